/*
 * Keeps the activeuser table of logged-in sessions and treats any session not refreshed within
 * timeOutMillis as gone. Every read goes through findActiveUser(String), which loads the rows,
 * resolves each user with UserDAO.findUser, then deletes timed-out rows and drops them from the
 * result, so even counting purges. A client keeps its session alive by calling refreshActiveUser
 * within the timeout. Once a session is purged, refreshActiveUser no longer brings it back.
 */
package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDateTime;

/**
 * Data Access Object für AktiveNutzer
 */
public class ActiveUserDAO {
	/**
	 * Session timeout in milliseconds (10 s), read at each purge.
	 */
	public static long timeOutMillis = 10000L;
	
	/**
	 * Counts only the sessions that survive the purge, deleting the timed-out ones as a side
	 * effect.
	 */
	public static synchronized int countActiveUser() throws SQLException {
		return findActiveUser().size();
	}
	
	public static synchronized List<ActiveUser> findActiveUser() throws SQLException {
		return findActiveUser("SELECT * FROM activeuser");
	}
	
	/**
	 * Returns the row with that id, or null when none exists or it has just timed out.
	 */
	public static synchronized ActiveUser findActiveUser(Long id) throws SQLException {
		List<ActiveUser> list = findActiveUser("SELECT * FROM activeuser WHERE ID=" + id);
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	
	public static synchronized List<ActiveUser> findActiveUser(String query) throws SQLException {
		List<ActiveUser> list = new ArrayList<ActiveUser>();
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(query);
		ResultSet result = statement.getResultSet();
		while (result.next()) {
			ActiveUser activeUser = new ActiveUser();
			activeUser.setId(result.getLong("ID"));
			activeUser.setUser(UserDAO.findUser( result.getLong("UserID")));
			activeUser.setLocation(result.getString("Location"));
			activeUser.setLastRefresh(DateTimeDAO.convert2DateTime(result.getString("LastRefresh")));				
			list.add(activeUser);
		}
	
//remove timed out users
		long lastRefreshMillis = 0;
		// Now is taken once, after all rows are read, so every row is measured against the same
		// instant; deletes run only after the result set has been fully read.
		long nowMillis = DateTimeDAO.getDateTime().getTimeInMillis();	
		List<ActiveUser> removeFromlist = new ArrayList<ActiveUser>();
		for (ActiveUser element : list) {
			// A missing refresh time is backdated one day, far past a 10 s timeout, so such a row
			// gets purged.
			if (element.getLastRefresh() == null) {
				WTPDateTime yesterday = DateTimeDAO.getDateTime();
				yesterday.add(Calendar.DAY_OF_MONTH, -1);
				element.setLastRefresh(yesterday);
			}
			lastRefreshMillis = element.getLastRefresh().getTimeInMillis();
			// The comparison is strictly greater. With now at 100,000 ms, a refresh at 89,000
			// (11,000 old) is purged, while one at 90,000 (exactly 10,000 old) is kept.
			if (nowMillis - lastRefreshMillis > ActiveUserDAO.timeOutMillis) {
				ActiveUserDAO.deleteActiveUser(element);				
				removeFromlist.add(element);
			}
		}
		// Removal happens in a second loop because removing from list inside the for-each above
		// would throw ConcurrentModificationException.
		for (ActiveUser element : removeFromlist) {
			list.remove(element);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return list;
	}
	
	/**
	 * Updates lastRefresh only when the session is still listed after the purge, matched by
	 * ActiveUser.equals. A timed-out or unknown session is not written.
	 */
	public static synchronized void refreshActiveUser(ActiveUser activeUser) throws SQLException {
		if (activeUser == null) {
			return;
		}
		List<ActiveUser> activeUserList = ActiveUserDAO.findActiveUser();
		if (activeUserList.contains(activeUser)) {
			activeUser.setLastRefresh(DateTimeDAO.getDateTime());
			mergeActiveUser(activeUser);
		}
	}
	
	/**
	 * Inserts when the id is null and writes the generated key back into the object; otherwise it
	 * updates the row with that id. The user must be set, since its id goes into the query.
	 * Returns the id, which stays null if the insert yields no key.
	 */
	public static synchronized Long mergeActiveUser(ActiveUser activeUser) throws SQLException {
		if (activeUser == null) {
			return null;
		}
		if (activeUser.getLastRefresh() == null) {
			activeUser.setLastRefresh(DateTimeDAO.getDateTime());
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		if (activeUser.getId() == null) {
			// INSERT
			String query = "INSERT INTO activeuser (UserId, Location, LastRefresh) VALUES (" + 
					activeUser.getUser().getId() + ", ?, '" +
					DateTimeDAO.convert2Timestamp((WTPDateTime) activeUser.getLastRefresh()) + "')";
			PreparedStatement preparedStatement = statement.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			try {
			preparedStatement.setString(1, activeUser.getLocation());
			preparedStatement.executeUpdate();
			ResultSet result = preparedStatement.getGeneratedKeys();
			if (result.next()){
				activeUser.setId(result.getLong(1));
			}
			} finally {
				preparedStatement.close();
			}
		} else {
			// UPDATE
			String query = "UPDATE activeuser SET " +
					"UserId = " + activeUser.getUser().getId() + ", " +
					"Location=?, " +
					"LastRefresh='" + DateTimeDAO.convert2Timestamp((WTPDateTime) activeUser.getLastRefresh()) + "' " +
					"WHERE ID= " + activeUser.getId();
			PreparedStatement preparedStatement = statement.getConnection().prepareStatement(query);
			try {
			preparedStatement.setString(1, activeUser.getLocation());
			preparedStatement.executeUpdate();
			} finally {
				preparedStatement.close();
			}
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return activeUser.getId();
	}
	
	public static synchronized void deleteActiveUser(ActiveUser activeUser)throws SQLException {
		if (activeUser == null || activeUser.getId() == null) {
			return;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.executeUpdate("DELETE FROM activeuser WHERE ID=" + activeUser.getId());
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	/**
	 * Removes every session at once, regardless of age.
	 */
	public static synchronized void deleteActiveUser()throws SQLException {
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.executeUpdate("DELETE FROM activeuser");
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}	
}
