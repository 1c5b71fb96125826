/*
 * Reads and rewrites the rights of one user group in the accessright table, one row per group id
 * and right name. Each method takes a statement from the shared DatabaseManager and releases it in
 * a finally block. Writing is a replace: mergeAccessRight first calls deleteAccessRight and then
 * inserts the current list.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Data Access Object für Rechteauswahl
 */
public class AccessRightDAO {
	/**
	 * Returns the rights stored for the group's id in result-set order, or an empty list for a
	 * null group. Rows whose name is not a current constant are skipped.
	 */
	public static synchronized List<AccessRight> findAccessRight(UserGroup userGroup)throws SQLException {
		List<AccessRight> list = new ArrayList<AccessRight>();
		if (userGroup == null) {
			return list;
		}
		ResultSet rs = null;
		Statement statement = null;
	
		statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.execute("SELECT * FROM accessright WHERE UserGroupID =" + userGroup.getId());
			rs = statement.getResultSet();	
			while (rs.next()) {
				try
				{
					AccessRight accessRight = AccessRight.valueOf(rs.getString("AccessRight"));
					if (accessRight != null) {
						list.add(accessRight);
					}
				}
				catch (IllegalArgumentException iae)
				{}
			}
		} finally {
			// The nested finally releases the statement even when closing the result set throws.
			try {
				if (rs != null) {
					rs.close();
				}
			} finally {
				DatabaseManager.getInstance().releaseStatement(statement);
			}
		}
		return list;
	}
	
	/**
	 * Replaces the group's stored rights by deleting all its rows and then inserting one row per
	 * right in a single multi-row INSERT. An empty rights list only deletes; a null group or a
	 * missing id changes nothing.
	 */
	public static synchronized void mergeAccessRight(UserGroup userGroup)throws SQLException {
		if (userGroup == null || userGroup.getId() == null || userGroup.getAccessRights().size() == 0) {
			deleteAccessRight(userGroup);
			return;
		}	
		// Deleting first keeps a right from being stored twice for the group. If the insert then
		// fails, the group is left with no rights.
		deleteAccessRight(userGroup);
		Statement statement = DatabaseManager.getInstance().getStatement();
		String query ="INSERT INTO accessright (UserGroupID, AccessRight) VALUES ";
		for (AccessRight element : userGroup.getAccessRights()) {
			query += "(" + userGroup.getId() + ", '" + element.name() + "'), ";
		}
		// Drops the trailing comma and space. For group 5 with CUSTOMER_EDIT and CUSTOMER_PRINT,
		// the query ends "VALUES (5, 'CUSTOMER_EDIT'), (5, 'CUSTOMER_PRINT')".
		query = query.substring(0, query.length()-2);		
		try {
			statement.execute(query);
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	public static synchronized void deleteAccessRight(UserGroup userGroup)throws SQLException {
		if (userGroup == null || userGroup.getId() == null) {
			return;
		}	
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.executeUpdate("DELETE FROM accessright WHERE UserGroupID =" + userGroup.getId());
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}

	/**
	 * Always returns false and does not touch the database.
	 */
	public synchronized static boolean checkValidity() {
		return false;
	}
}
