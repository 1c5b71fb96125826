package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

public class UserDAO {

	/**
	 * Diese Methode ließt alle Benutzer aus der Datenbank deren Status = Aktiv
	 * ist, die zu der Benutzergruppe gehören und gibt die passenden Daten
	 * zurück.
	 * 
	 * @param userGroup
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized static List<User> findUserForUserGroup(UserGroup userGroup) throws SQLException {
		/* Check Arguments */
		if (userGroup == null) {
			return new ArrayList<User>();
		}
		if (userGroup.getId() == null) {
			return new ArrayList<User>();
		}

		/* Query */
		String query = "SELECT * FROM user ";
		query += "WHERE Status=" + Status.ACTIVE.ordinal() + " AND UserGroupID=" + userGroup.getId();
		return UserDAO.findUser(query);
	}

	/**
	 * Diese Methode ließt alle Benutzer aus der Datenbank deren Status = Aktiv
	 * ist und und gibt die passenden Daten zurück.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized static List<User> findUser() throws SQLException {
		String query = "SELECT * FROM user WHERE Status=" + Status.ACTIVE.ordinal();
		return UserDAO.findUser(query);
	}

	/**
	 * Diese Methode ließt einen Benutzer anhand der übergebenen ID und gibt die
	 * passenden Daten zurück
	 * 
	 * @param id
	 * @return
	 * @throws SQLException
	 */
	public synchronized static User findUser(Long id) throws SQLException {
		String query = "SELECT * FROM user WHERE ID=" + id;
		List<User> list = UserDAO.findUser(query);

		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Diese Methode ließt einen Benutzer seinem übergebenen Username und
	 * Passwort aus und gibt die passenden Daten zurück
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws SQLException
	 */
	public synchronized static User findUser(String username, String password) throws SQLException {
		/* Arguments */
		if (username == null) {
			username = "";
		}
		if (password == null) {
			password = "";
		}

		/* Parameterized lookup, the matching user is then loaded by its ID */
		Statement statement = DatabaseManager.getInstance().getStatement();
		PreparedStatement prepared = null;
		Long id = null;
		try {
			prepared = statement.getConnection().prepareStatement(
					"SELECT ID FROM user WHERE LOWER(UserName) = ? AND Password = ? AND Status=" + Status.ACTIVE.ordinal());
			prepared.setString(1, username.toLowerCase());
			prepared.setString(2, password);
			ResultSet result = prepared.executeQuery();
			id = result.next() ? Long.valueOf(result.getLong("ID")) : null;
		} finally {
			if (prepared != null) {
				prepared.close();
			}
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		if (id != null) {
			return UserDAO.findUser(id);
		} else {
			return null;
		}
	}

	public synchronized static boolean doesUserExist(String username) throws SQLException {
		Statement statement = DatabaseManager.getInstance().getStatement();
		PreparedStatement prepared = statement.getConnection().prepareStatement(
				"SELECT ID FROM user WHERE UserName = LOWER(?) AND Status=" + Status.ACTIVE.ordinal());
		boolean exists;
		try {
			prepared.setString(1, username.toLowerCase());
			ResultSet result = prepared.executeQuery();
			exists = result.next();
		} finally {
			prepared.close();
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return exists;
	}

	/**
	 * Diese Methode ließt alle Benutzer aus der Datenbank und gibt die passenden
	 * Daten zurück
	 * 
	 * @param query
	 * @return
	 * @throws SQLException
	 */
	public synchronized static List<User> findUser(String query) throws SQLException {
		/* Variables */
		List<User> list = new ArrayList<User>();
		Statement statement = null;
		ResultSet result = null;
		User user = null;
		User userAdministrator = null;

		/* Perform Data Execution Statement */
		statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.execute(query);
			result = statement.getResultSet();

			/* Convert Data */
			while (result.next()) {
				user = new User();
				user.setId(result.getLong("ID"));
				user.setUserName(result.getString("UserName"));
				user.setPassword(result.getString("Password"));
				user.setUserGroup(UserGroupDAO.findUserGroup(result.getLong("UserGroupID")));
				user.setEmployee(EmployeeDAO.findEmployee(result.getLong("EmployeeID")));
				user.setStatus(Status.values()[result.getInt("Status")]);

				/*
				 * Ein aktiver Benutzer mit dem Namen "Administrator" wird als
				 * UserAdministrator geführt, da der Administrator anders behandelt
				 * wird als andere Benutzer.
				 */
				if (user.getUserName().equalsIgnoreCase(UserAdministrator.userNameAdministrator) && user.getStatus().equals(Status.ACTIVE)) {
					userAdministrator = new UserAdministrator();
					userAdministrator.setId(user.getId());
					userAdministrator.setUserGroup(user.getUserGroup());
					userAdministrator.setPassword(user.getPassword());
					list.add(userAdministrator);
				} else {
					list.add(user);
				}
			}
		} finally {
			if (result != null) {
				result.close();
			}
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return list;
	}

	/**
	 * Diese Methode schreibt den übergebenen Benutzer in die Datenbank und gibt
	 * dessen ID zurück
	 * 
	 * @param user
	 * @return
	 * @throws SQLException
	 */
	public synchronized static Long mergeUser(User user) throws SQLException {
		/* Variables */
		if (user == null) {
			return null;
		}
		Statement statement = null;
		PreparedStatement prepared = null;
		String query = null;
		ResultSet result = null;

		/* Perfom Data Execution Statement */
		statement = DatabaseManager.getInstance().getStatement();
		try {
			if (user.getId() == null) {
				query = "INSERT INTO user (UserName, Password, UserGroupID, EmployeeID, Status) VALUES (?, ?, ?, ?, ?)";
				prepared = statement.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
				prepared.setString(1, user.getUserName());
				prepared.setString(2, user.getPassword());
				setNullableId(prepared, 3, UserGroupDAO.mergeUserGroup(user.getUserGroup()));
				setNullableId(prepared, 4, EmployeeDAO.mergeEmployee(user.getEmployee()));
				prepared.setInt(5, user.getStatus().ordinal());
				prepared.executeUpdate();
				result = prepared.getGeneratedKeys();
				if (result.next()) {
					user.setId(result.getLong(1));
				}
			} else {
				query = "UPDATE user SET ";
				query += "UserName=?, ";
				query += "Password=?, ";
				query += "UserGroupID=?, ";
				query += "EmployeeID=?, ";
				query += "Status=? ";
				query += "WHERE ID=?";
				prepared = statement.getConnection().prepareStatement(query);
				prepared.setString(1, user.getUserName());
				prepared.setString(2, user.getPassword());
				setNullableId(prepared, 3, UserGroupDAO.mergeUserGroup(user.getUserGroup()));
				setNullableId(prepared, 4, EmployeeDAO.mergeEmployee(user.getEmployee()));
				prepared.setInt(5, user.getStatus().ordinal());
				prepared.setLong(6, user.getId());
				prepared.executeUpdate();
			}
		} finally {
			if (prepared != null) {
				prepared.close();
			}
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return user.getId();
	}

	private static void setNullableId(PreparedStatement prepared, int index, Object id) throws SQLException {
		if (id == null) {
			prepared.setNull(index, Types.BIGINT);
		} else {
			prepared.setObject(index, id);
		}
	}

	/**
	 * Löscht den übergebenen User aus der Datenbank. Der Administrator kann
	 * nicht gelöscht werden
	 * 
	 * @param user
	 * @throws SQLException
	 */
	public synchronized static void deleteUser(User user) throws SQLException {
		if (user == null || user.getId() == null || user instanceof UserAdministrator) {
			return;
		}

		Statement statement = DatabaseManager.getInstance().getStatement();
		String query = "DELETE FROM user WHERE ID = " + user.getId();
		try {
			statement.executeUpdate(query);
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}

	/**
	 * Diese Methode überprüft ob die Benutzergruppe "Administrator" bereits
	 * angelegt wurde. Wenn nicht wird diese mit allen Rechten erzeugt.
	 * Gibt es keinen aktiven Benutzer "Administrator", wird dieser ebenfalls
	 * neu erzeugt.
	 * 
	 * @throws SQLException
	 */
	public synchronized static void initUser() throws SQLException {

		UserGroup administratorGroup = null;

		UserGroupDAO.initUserGroup();

		/* Check if there is a Administrator Usergroup */
		List<UserGroup> groups = UserGroupDAO.findUserGroup("SELECT * FROM usergroup WHERE Name='Administrator'");

		/* If there is no Administrator Usergroup, create it */
		if (groups.size() == 0) {
			UserGroup userGroup = new UserGroup();
			userGroup.setName("Administrator");
			for (AccessRight element : AccessRight.values()) {
				userGroup.addAccessRight(element);
			}
			userGroup.setId(UserGroupDAO.mergeUserGroup(userGroup));
			administratorGroup = userGroup;
		} else {
			administratorGroup = groups.get(0);
		}

		/* Look if the Administrator already exists */
		String query = "SELECT * FROM user ";
		query += "WHERE LOWER(UserName) = '" + UserAdministrator.userNameAdministrator.toLowerCase() + "' AND ";
		query += "Status=" + Status.ACTIVE.ordinal();

		List<User> users = UserDAO.findUser(query);
		if (users.size() == 0) {
			User user = new User();
			user.setUserGroup(administratorGroup);
			user.setUserName(UserAdministrator.userNameAdministrator);
			user.setPassword("");
			UserDAO.mergeUser(user);
		}

	}

}
