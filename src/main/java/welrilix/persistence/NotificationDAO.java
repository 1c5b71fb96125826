package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Class that handles all database calls for easy access.
 */
public class NotificationDAO {

	/**
	 * Finds and returns a notification given its primary key.
	 * 
	 * @param id
	 *            is the primary key of the selected notification
	 * @return the found notification (if non-existing, returns null)
	 * @throws SQLException
	 *             if a database access error occurs while finding notifications
	 */
	public static synchronized Notification find(Long id) throws SQLException {
		// A null id returns null without a database call.
		if (id == null) {
			return null;
		}
		List<Notification> notifications = find("SELECT * FROM notification WHERE ID=" + id);
		// If several rows match, only the first in result order is returned.
		return notifications.size() >= 1 ? notifications.get(0) : null;
	}

	/**
	 * Gives the requested notification for specified branch, type and service.
	 * 
	 * @param branch
	 *            is the branch of the notification (if branch is null, the default branch's id will be used)
	 * @param type
	 *            is the type of the notification, must not be null
	 * @param service
	 *            is the service of the notification, must not be null
	 * @return result as stated above or null if everything does not exist
	 * @throws SQLException
	 *             if a database access error occurs while finding notifications
	 */
	public static synchronized Notification find(Branch branch, Notification.Type type, Notification.Service service) throws SQLException {
		// type and service must not be null
		if (type == null || service == null) {
			// A missing type or service returns null, the same as a missing row.
			return null;
		}

		// A null branch falls back to the default branch. If that lookup also yields null,
		// branch.getId() throws NullPointerException.
		if (branch == null)
			branch = BranchDAO.findDefaultBranch();

		// Type and Service are stored as enum ordinals, so reordering or inserting constants in
		// Notification.Type or Notification.Service changes which stored rows match.
		List<Notification> notifications = find("SELECT * FROM notification WHERE BranchID=" + branch.getId() + " AND Type=" + type.ordinal() + " AND Service=" + service.ordinal());
		return notifications.size() >= 1 ? notifications.get(0) : null;
	}

	/**
	 * Gives a list of notifications specified by SQL-query which must return the columns
	 * (ID, BranchID, Type, Service, Subject, Name, Message, Status).
	 * 
	 * @param query
	 *            is the SQL-query to get results from the DB
	 * @return the list of notifications, which has exactly the same size as the number of rows
	 *         of the select result set
	 * @throws SQLException
	 *             if a database access error occurs while finding notifications
	 */
	public static synchronized List<Notification> find(String query) throws SQLException {
		// A query with no rows yields an empty list, never null.
		List<Notification> notifications = new ArrayList<Notification>();
		// The statement is borrowed and handed back at the end, also when querying or
		// mapping throws.
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(query);
		ResultSet resultset = statement.getResultSet();
		while (resultset.next()) {
			Notification notification = new Notification();
			notification.setId(resultset.getLong("Id"));
			notification.setBranch(BranchDAO.findBranch(resultset.getLong("BranchId")));
			// The stored number indexes values() directly. A number outside the enum's range
			// throws ArrayIndexOutOfBoundsException: with three constants, only 0 to 2 are
			// accepted.
			notification.setType(Notification.Type.values()[resultset.getInt("Type")]);
			notification.setService(Notification.Service.values()[resultset.getInt("Service")]);
			notification.setSubject(resultset.getString("Subject"));
			notification.setMessage(resultset.getString("Message"));
			notification.setName(resultset.getString("Name"));
			notification.setStatus(Status.values()[resultset.getInt("Status")]);
			notifications.add(notification);
		}
		} finally {
		DatabaseManager.getInstance().releaseStatement(statement);
		}
		return notifications;
	}

	/**
	 * Updates/Creates a notification. Updates the notifications database id.
	 * 
	 * @param notification
	 *            the notification to persist/update.
	 * @return the updated database-Id of the notification
	 * @throws SQLException
	 *             if a database access error occurs while storing the notification
	 */
	public static synchronized Long merge(Notification notification) throws SQLException {
		// return null,因为branch不能为null
		if (notification == null || notification.getBranch() == null) {
			// Nothing is written and the id is left as it was.
			return null;
		}

		String query;
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		// A null id means the notification has not been stored yet, so it is inserted; otherwise
		// the row with that id is updated.
		if (notification.getId() == null) {
			query = "INSERT INTO notification (BranchId, Type, Service, Subject, Name, Message, Status) VALUES (";
			// mergeBranch saves the branch first and returns its id, so saving a notification also
			// saves its branch.
			query += BranchDAO.mergeBranch(notification.getBranch()) + ", ";
			query += notification.getType().ordinal() + ", ";
			// Text columns are quoted and passed through escape; numeric columns are written bare.
			query += notification.getService().ordinal() + ", '";
			query += escape(notification.getSubject()) + "', '";
			query += escape(notification.getName()) + "', '";
			query += escape(notification.getMessage()) + "',";
			// Type, Service and Status must be set; calling ordinal() on null throws
			// NullPointerException.
			query += notification.getStatus().ordinal() + ")";
			statement.execute(query, Statement.RETURN_GENERATED_KEYS);
			// The generated key is written back to the object, so merging the same instance again
			// updates the row instead of inserting a second one. If no key is returned, the id
			// stays null.
			ResultSet resultset = statement.getGeneratedKeys();
			if (resultset.next()) {
				notification.setId(resultset.getLong(1));
			}
		} else {
			query = "UPDATE notification SET ";
			query += "BranchId=" + BranchDAO.mergeBranch(notification.getBranch()) + ", ";
			query += "Type=" + notification.getType().ordinal() + ", ";
			query += "Service=" + notification.getService().ordinal() + ", ";
			query += "Subject='" + escape(notification.getSubject()) + "', ";
			query += "Name='" + escape(notification.getName()) + "', ";
			query += "Message='" + escape(notification.getMessage()) + "', ";
			query += "Status=" + notification.getStatus().ordinal() + " ";
			// If no row has this id, nothing changes and the id is still returned.
			query += "WHERE Id=" + notification.getId();
			statement.executeUpdate(query);
		}
		} finally {
		DatabaseManager.getInstance().releaseStatement(statement);
		}
		return notification.getId();
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 * 
	 * @param value
	 *            the value to escape; null becomes "null"
	 * @return the escaped value
	 */
	private static String escape(String value) {
		// String.valueOf turns null into the text "null", so a null subject or message is stored
		// as those four letters rather than SQL NULL. Doubling quotes turns O'Brien into O''Brien.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Deletes a notification.
	 * 
	 * @param notification
	 *            the to be deleted notification
	 * @throws SQLException
	 *             if a database access error occurs while removing the notification
	 */
	public static synchronized void delete(Notification notification) throws SQLException {
		if (notification == null || notification.getId() == null) {
			return;
		}

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		// Deleting an id that no longer exists affects no rows and raises no error.
		statement.executeUpdate("DELETE FROM notification WHERE Id=" + notification.getId());
		} finally {
		DatabaseManager.getInstance().releaseStatement(statement);
		}
	}

	/**
	 * Initializes inital standard-notification-settings for
	 * the default-branch. Creates some default-notifications
	 * appointment and finishing for Email and Sms.
	 */
	public static synchronized void init() {
		// SQLExceptions are printed and swallowed, so init never fails its caller. A failure on
		// one default skips the ones after it.
		try {
			// A default is created only when no row exists for the default branch, type and
			// service, so calling init again leaves texts that were edited in place.
			Notification notification = NotificationDAO.find(BranchDAO.findDefaultBranch(), Notification.Type.APPOINTMENT, Notification.Service.EMAIL);
			if (notification == null) {
				notification = new Notification();
				notification.setBranch(BranchDAO.findDefaultBranch());
				notification.setType(Notification.Type.APPOINTMENT);
				notification.setService(Notification.Service.EMAIL);
				notification.setSubject("Ihr Werkstatt-Termin");
				String message = "Guten Tag %name%,\n";
				message += "\n";
				message += "wir haben folgenden Werkstatt-Termin mit Ihnen vereinbart:\n";
				message += "\n";
				message += "%vom% Uhr\n";
				message += "\n";
				message += "Ihr Kundenberater ist %kundenberater%. Wir freuen uns auf Ihren Besuch.\n";
				message += "\n";
				message += "\n";
				message += "Autohaus (...)";
				notification.setMessage(message);
				// merge sets the new id on the object itself, so the return value is not needed.
				NotificationDAO.merge(notification);
			}

			notification = NotificationDAO.find(BranchDAO.findDefaultBranch(), Notification.Type.FINISHING, Notification.Service.EMAIL);
			if (notification == null) {
				notification = new Notification();
				notification.setBranch(BranchDAO.findDefaultBranch());
				notification.setType(Notification.Type.FINISHING);
				notification.setService(Notification.Service.EMAIL);
				notification.setSubject("Ihr Werkstatt-Termin");
				String message = "Guten Tag %name%,\n";
				message += "\n";
				message += "die Arbeiten an Ihrem Fahrzeug sind abgeschlossen. Es steht\n";
				message += "am %bis% Uhr für Sie zur Abholung bereit.\n";
				message += "\n";
				message += "\n";
				message += "Autohaus (...)";
				notification.setMessage(message);
				NotificationDAO.merge(notification);
			}

			notification = NotificationDAO.find(BranchDAO.findDefaultBranch(), Notification.Type.APPOINTMENT, Notification.Service.SMS);
			if (notification == null) {
				notification = new Notification();
				notification.setBranch(BranchDAO.findDefaultBranch());
				notification.setType(Notification.Type.APPOINTMENT);
				notification.setService(Notification.Service.SMS);
				// SMS defaults use an empty subject, which is stored as empty text rather than
				// "null".
				notification.setSubject("");
				String message = "Guten Tag %name%, ";
				message += "wir haben einen Werkstatt-Termin am %vom% mit Ihnen vereinbart. ";
				message += "Ihr Kundenberater ist %kundenberater%. ";
				message += "Ihr Autohaus (...)";
				notification.setMessage(message);
				NotificationDAO.merge(notification);
			}

			notification = NotificationDAO.find(BranchDAO.findDefaultBranch(), Notification.Type.FINISHING, Notification.Service.SMS);
			if (notification == null) {
				notification = new Notification();
				notification.setBranch(BranchDAO.findDefaultBranch());
				notification.setType(Notification.Type.FINISHING);
				notification.setService(Notification.Service.SMS);
				notification.setSubject("");
				String message = "Guten Tag %name%, ";
				message += "die Arbeiten an Ihrem Fahrzeug sind abgeschlossen. ";
				message += "Es steht für Sie am %bis% Uhr zur Abholung bereit. ";
				message += "Ihr Autohaus (...)";
				notification.setMessage(message);
				NotificationDAO.merge(notification);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
