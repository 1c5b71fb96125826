/*
 * Reads and writes the usergroup table through statements taken from the shared DatabaseManager,
 * and releases each one in a finally block. AccessRightDAO loads, stores and deletes each group's
 * rights. When a row named Administrator (any letter case) with status ACTIVE is read, it comes
 * back as a UserGroupAdministrator. Deleting only sets the status to DELETE. Every method is
 * static synchronized, so calls through this class run one at a time.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

public class UserGroupDAO {

	public synchronized static List<UserGroup> findUserGroup()
			throws SQLException {
		// Status is stored as the enum ordinal, so this returns only rows whose status is ACTIVE.
		return findUserGroup("SELECT * FROM usergroup WHERE Status="
				+ Status.ACTIVE.ordinal());
	}

	public synchronized static UserGroup findUserGroup(Long id)
			throws SQLException {
		List<UserGroup> list = findUserGroup("SELECT * FROM usergroup WHERE ID="
				+ id);
		// Returns the first matching row, or null if there is none.
		if (list.size() > 0)
			return list.get(0);
		return null;
	}

	public synchronized static List<UserGroup> findUserGroup(String query)
			throws SQLException {
		List<UserGroup> list = new ArrayList<UserGroup>();
		Statement statement = null;
		ResultSet result = null;
		UserGroupAdministrator userGroupAdministrator = null;

		statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.execute(query);
		result = statement.getResultSet();

		while (result.next()) {
			UserGroup userGroup = new UserGroup();
			userGroup.setId(result.getLong("ID"));
			userGroup.setName(result.getString("Name"));
			// The stored integer is used as an index into Status.values(). Reordering the enum
			// constants changes what existing rows mean, and a value outside the range throws
			// ArrayIndexOutOfBoundsException.
			userGroup.setStatus(Status.values()[result.getInt("Status")]);
			// The id must be set before this call, because AccessRightDAO looks up the rights for
			// this group object.
			userGroup.setAccessRights(AccessRightDAO
					.findAccessRight(userGroup));

			// The stored name, rights and status of an active Administrator row are dropped. Only
			// the id is copied into the replacement object, which supplies its own fixed values.
			if (userGroup.getName().equalsIgnoreCase(
					UserGroupAdministrator.ADMINISTRATOR)
					&& userGroup.getStatus().equals(Status.ACTIVE)) {
				userGroupAdministrator = new UserGroupAdministrator();
				userGroupAdministrator.setId(userGroup.getId());
				list.add(userGroupAdministrator);
			} else
				list.add(userGroup);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return list;
	}

	public synchronized static Long mergeUserGroup(UserGroup userGroup)
			throws SQLException {
		if (userGroup == null)
			return null;

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {

		// A null id means the group has never been stored, so it is inserted; otherwise the
		// existing row is updated.
		if (userGroup.getId() == null) {
			String query = "INSERT INTO usergroup (Name, Status) VALUES (";

			// Doubling single quotes keeps a quote inside the name from ending the SQL literal:
			// it's becomes 'it''s'.
			query += "'" + userGroup.getName().replace("'", "''") + "', ";
			query += userGroup.getStatus().ordinal() + ")";

			// The generated key is written back into the group before mergeAccessRight runs, so
			// the rights can be linked to the new id. If no key comes back, the id stays null and
			// the method returns null.
			statement.execute(query, Statement.RETURN_GENERATED_KEYS);
			ResultSet result = statement.getGeneratedKeys();
			if (result.next())
				userGroup.setId(result.getLong(1));

			AccessRightDAO.mergeAccessRight(userGroup);
		} else {
			String query = "UPDATE usergroup SET ";
			query += "Name='" + userGroup.getName().replace("'", "''") + "', ";
			query += "Status=" + userGroup.getStatus().ordinal() + " ";
			query += "WHERE ID=" + userGroup.getId();
			statement.executeUpdate(query);

			AccessRightDAO.mergeAccessRight(userGroup);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return userGroup.getId();
	}

	public synchronized static void deleteUserGroup(UserGroup userGroup)
			throws SQLException {
		if (userGroup == null || userGroup.getId() == null)
			return;

		// The Administrator group is never marked as deleted.
		if (userGroup instanceof UserGroupAdministrator)
			return;

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {

		String query = "UPDATE usergroup SET ";
		// A soft delete: the row stays in the table with status DELETE, so the no-argument
		// findUserGroup no longer returns it.
		query += "Status= " + Status.DELETE.ordinal() + " ";
		query += "WHERE ID= '" + userGroup.getId() + "' ";
		statement.executeUpdate(query);

		AccessRightDAO.deleteAccessRight(userGroup);

		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	public synchronized static void initUserGroup() throws SQLException {
		// Default groups are created only when the table has no rows at all, whatever their
		// status.
		List<UserGroup> list = findUserGroup("SELECT * FROM usergroup");
		
		if (list.size() == 0) {
			UserGroup userGroup = new UserGroup();
			userGroup.setName("Geschäftsführung");
			for (AccessRight element : AccessRight.values())
				userGroup.addAccessRight(element);
			UserGroupDAO.mergeUserGroup(userGroup);

			userGroup = new UserGroup();
			userGroup.setName("Kundendienstleiter");
			for (AccessRight element : AccessRight.values())
				userGroup.addAccessRight(element);
			UserGroupDAO.mergeUserGroup(userGroup);

			userGroup = new UserGroup();
			userGroup.setName("Kundenberater");
			// The rights of several groups are combined here. addAccessRight skips rights that
			// overlap between groups.
			userGroup.addAccessRights(AccessRightGroups.GROUP_SERVICE_APPOINTMENT
					.getAccessRights());
			userGroup.addAccessRights(AccessRightGroups.GROUP_CUSTOMER
					.getAccessRights());
			userGroup.addAccessRights(AccessRightGroups.GROUP_FLEET
					.getAccessRights());
			userGroup.addAccessRights(AccessRightGroups.GROUP_PERSONNEL
					.getAccessRights());
			userGroup.addAccessRights(AccessRightGroups.GROUP_QALITY_AND_SERVICE
					.getAccessRights());
			UserGroupDAO.mergeUserGroup(userGroup);

			userGroup = new UserGroup();
			userGroup.setName("Verkauf");
			// setAccessRights replaces the rights instead of adding to them. That makes no
			// difference here, because the group is new.
			userGroup.setAccessRights(AccessRightGroups.GROUP_FLEET
					.getAccessRights());
			UserGroupDAO.mergeUserGroup(userGroup);

			userGroup = new UserGroup();
			userGroup.setName("Empfang");
			userGroup.setAccessRights(AccessRightGroups.GROUP_SERVICE_APPOINTMENT
					.getAccessRights());
			// These three rights are added on top of the group's replaced set.
			userGroup.addAccessRight(AccessRight.MOD_FLEET);
			userGroup.addAccessRight(AccessRight.MOD_PERSONNEL);
			userGroup.addAccessRight(AccessRight.MOD_CUSTOMER);
			UserGroupDAO.mergeUserGroup(userGroup);
		}
		
		// This check runs whether or not the defaults were just created. It has no status filter,
		// so an existing Administrator row of any status counts, and no second one is created.
		list = UserGroupDAO.findUserGroup("SELECT * FROM usergroup WHERE Name='" + UserGroupAdministrator.ADMINISTRATOR + "'");
		if (list.size() == 0) {
			UserGroup userGroup = new UserGroup();
			userGroup.setName(UserGroupAdministrator.ADMINISTRATOR);
			for (AccessRight element : AccessRight.values())
				userGroup.addAccessRight(element);
			UserGroupDAO.mergeUserGroup(userGroup);
		}
	}

}
