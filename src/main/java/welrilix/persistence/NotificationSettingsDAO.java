package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Class that handles all database calls to access notification-settings.
 */
public class NotificationSettingsDAO {

	/**
	 * Finds a notification-settings object by database Id.
	 * 
	 * @param id
	 *            database Id of the requested notification-settings object
	 * @return the requested notification-settings object which was found by the given database
	 *         Id or null if no appropriate notification-settings object could be found
	 * @throws SQLException
	 *             if a database access error occurs while finding a notification-settings object
	 */
	public static synchronized NotificationSettings find(Long id) throws SQLException {
		if (id == null) {
			return null;
		}
		// Unlike the other finders, the id is placed in quotes here.
		List<NotificationSettings> settingslist = find("SELECT * FROM notificationSettings WHERE ID = '" + id + "'");
		return settingslist.size() >= 1 ? settingslist.get(0) : null;
	}

	/**
	 * Returns notification-settings specific to given branch
	 * 
	 * @param branch
	 *            branch must not be null
	 * @return the notification-settings object of the requested branch
	 * @throws SQLException
	 *             if a database access error occurs while finding notification-settings
	 */
	public static synchronized NotificationSettings find(Branch branch) throws SQLException {
		// An id of null or 0 is treated as unsaved and returns null.
		if (branch == null || branch.getId() == null || branch.getId() == 0) {
			return null;
		}
		List<NotificationSettings> settingslist = new ArrayList<NotificationSettings>();
		settingslist.addAll(find("SELECT * FROM notificationSettings WHERE BranchId=" + branch.getId()));
		// If several rows share a branch, only the first is returned.
		return (settingslist.size() > 0) ? settingslist.get(0) : null;
	}

	/**
	 * Finds all notification-settings stored in the database.
	 * 
	 * @return the found notification-settings contained in an ArrayList
	 * @throws SQLException
	 *             if a database access error occurs while finding notification-settings
	 */
	public static synchronized List<NotificationSettings> find() throws SQLException {
		// No filter, so this returns the settings of every branch.
		return find("SELECT * FROM notificationSettings");
	}

	/**
	 * Method to search in the database for a entry.
	 * 
	 * @param query
	 *            the SQL query to find the entry/entries
	 * @return the found notification-settings contained in an ArrayList
	 * @throws SQLException
	 *             if a database access error occurs while finding notification-settings
	 */
	public static synchronized List<NotificationSettings> find(String query) throws SQLException {
		List<NotificationSettings> notificationSettings = new ArrayList<NotificationSettings>();
		// The statement is returned at the end, also when an exception occurs.
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(query);
		ResultSet resultset = statement.getResultSet();
		while (resultset.next()) {
			NotificationSettings settings = new NotificationSettings();
			settings.setId(resultset.getLong("Id"));
			settings.setBranch(BranchDAO.findBranch(resultset.getLong("BranchId")));
			settings.setPop3Host(resultset.getString("Pop3Host"));
			// getInt returns 0 for SQL NULL, so a missing port reads back as 0.
			settings.setPop3Port(resultset.getInt("Pop3Port"));
			settings.setSmtpHost(resultset.getString("SmtpHost"));
			settings.setSmtpPort(resultset.getInt("SmtpPort"));
			settings.setUserName(resultset.getString("UserName"));
			settings.setPassword(resultset.getString("Password"));
			settings.setSmsUrl(resultset.getString("SmsUrl"));
			settings.setSmsFromAddress(resultset.getString("SmsFromAddress"));
			settings.setEmailFromAddress(resultset.getString("EmailFromAddress"));
			notificationSettings.add(settings);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return notificationSettings;
	}

	/**
	 * Returns notification-settings of default branch.
	 * 
	 * @return the default notification-settings for the default branch; created if missing
	 * @throws SQLException
	 *             if a database access error occurs while finding notification-settings
	 */
	public static synchronized NotificationSettings findDefaultNotificationSettings() throws SQLException {
		// Without a saved default branch there is nothing to attach settings to, so null is
		// returned and nothing is created.
		Branch branch = BranchDAO.findDefaultBranch();
		if (branch == null || branch.getId() == null) {
			return null;
		}

		List<NotificationSettings> list = find("SELECT * FROM notificationSettings WHERE BranchID=" + branch.getId());
		if (list.size() > 0) {
			return list.get(0);
		} else {
			NotificationSettings settings = new NotificationSettings();
			// Only the branch is set before merging. The other columns get whatever the fresh
			// object's getters return, with null strings stored as the text "null".
			settings.setBranch(BranchDAO.findDefaultBranch());
			// merge already sets the id on the object; assigning its return value keeps the same
			// id.
			settings.setId(merge(settings));
			return settings;
		}
	}

	/**
	 * Update/Create a notification-settings in the database.
	 * 
	 * @param notificationSettings
	 *            the notification-settings to update
	 * @return the database-id of the notification-settings (the parameter object will have the database-id after calling this method as well)
	 * @throws SQLException
	 *             if a database access error occurs while merging notification-settings
	 */
	public static synchronized Long merge(NotificationSettings notificationSettings) throws SQLException {
		// A null object or a missing branch writes nothing and returns null.
		if (notificationSettings == null) {
			return null;
		}
		if (notificationSettings.getBranch() == null) {
			return null;
		}

		String query;
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		// A null id inserts a new row and stores the generated key on the object; otherwise the
		// row with that id is updated.
		if (notificationSettings.getId() == null) {
			query = "INSERT INTO notificationSettings (BranchId, Pop3Host, Pop3Port, SmtpHost, SmtpPort, UserName, Password, SmsUrl, SmsFromAddress, EmailFromAddress) ";
			// mergeBranch saves the branch first, and its returned id becomes BranchId.
			query += "VALUES (" + BranchDAO.mergeBranch(notificationSettings.getBranch()) + ", ";
			query += "'" + escape(notificationSettings.getPop3Host()) + "', ";
			// Ports are ints and are written bare; an unset port is written as 0.
			query += notificationSettings.getPop3Port() + ", ";
			query += "'" + escape(notificationSettings.getSmtpHost()) + "', ";
			query += notificationSettings.getSmtpPort() + ", ";
			query += "'" + escape(notificationSettings.getUserName()) + "', ";
			// The password goes through the same escaping as the other text columns.
			query += "'" + escape(notificationSettings.getPassword()) + "', ";
			query += "'" + escape(notificationSettings.getSmsUrl()) + "', ";
			query += "'" + escape(notificationSettings.getSmsFromAddress()) + "', ";
			query += "'" + escape(notificationSettings.getEmailFromAddress()) + "')";
			statement.execute(query, Statement.RETURN_GENERATED_KEYS);
			ResultSet resultset = statement.getGeneratedKeys();
			if (resultset.next()) {
				notificationSettings.setId(resultset.getLong(1));
			}
		} else {
			query = "UPDATE notificationSettings SET ";
			query += "BranchId=" + BranchDAO.mergeBranch(notificationSettings.getBranch()) + ", ";
			query += "Pop3Host='" + escape(notificationSettings.getPop3Host()) + "', ";
			query += "Pop3Port=" + notificationSettings.getPop3Port() + ", ";
			query += "SmtpHost='" + escape(notificationSettings.getSmtpHost()) + "', ";
			query += "SmtpPort=" + notificationSettings.getSmtpPort() + ", ";
			query += "UserName='" + escape(notificationSettings.getUserName()) + "', ";
			query += "Password='" + escape(notificationSettings.getPassword()) + "', ";
			query += "SmsUrl='" + escape(notificationSettings.getSmsUrl()) + "', ";
			query += "smsFromAddress='" + escape(notificationSettings.getSmsFromAddress()) + "', ";
			query += "emailFromAddress='" + escape(notificationSettings.getEmailFromAddress()) + "' ";
			query += "WHERE ID=" + notificationSettings.getId();
			statement.executeUpdate(query);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return notificationSettings.getId();
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 * 
	 * @param value
	 *            the value to escape; null becomes "null"
	 * @return the escaped value
	 */
	private static String escape(String value) {
		// Null becomes the text "null"; single quotes are doubled.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Deletes a NotificationSettings-entry in the database.
	 * 
	 * @param notificationSettings
	 *            the notification-settings to delete (must be already persisted, NotificationSettings' id must not be null)
	 * @throws SQLException
	 *             if a database access error occurs while deleting the notification-settings
	 */
	public static synchronized void delete(NotificationSettings notificationSettings) throws SQLException {
		// Unsaved or null settings are ignored.
		if (notificationSettings == null || notificationSettings.getId() == null) {
			return;
		}

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeUpdate("DELETE FROM notificationSettings WHERE Id = " + notificationSettings.getId());
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}

	}

}
