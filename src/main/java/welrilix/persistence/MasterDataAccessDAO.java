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

public class MasterDataAccessDAO {

	/**
	 * Sucht alle verfügbaren Stammdatenzugänge in der Datenbank.
	 * @return
	 * 		gefundene Stammdatenzugänge
	 * @throws SQLException
	 */
	public static synchronized List<MasterDataAccess> findMasterDataAccess() throws SQLException {
		String query = "SELECT * FROM masterdataaccess";
		return findMasterDataAccess(query);
	}
	
	/**
	 * Finde den Stammdatenzugang mit der vorgegebenen Id.
	 * @param id
	 * 		Identifikationsnummer des zu suchenden Stammdatenzugangs
	 * @return
	 * 		gefundener Stammdatenzugang
	 * @throws SQLException
	 */
	public static synchronized MasterDataAccess findMasterDataAccess(long id) throws SQLException {
		String query = "SELECT * FROM masterdataaccess WHERE ID="+id;
		List<MasterDataAccess> list = findMasterDataAccess(query);
		// Only the first row is used, and null is returned when nothing matches.
		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Sucht alle Stammdatenzugänge bezüglich einer Filiale.
	 * @param branch
	 * 		Filiale zu der die Stammdatenzugänge gefunden werden sollen
	 * @return
	 * 		Stammdatenzugänge der vorgegebenen Filiale
	 * @throws SQLException
	 */
	public static synchronized List<MasterDataAccess> findMasterDataAccess(Branch branch) throws SQLException {
		List<MasterDataAccess> list = new ArrayList<MasterDataAccess>();
		// A null branch gives an empty list without touching the database.
		if (branch == null) {
			return list;
		}
		String query = "SELECT * FROM masterdataaccess WHERE BranchID="+branch.getId();
		return findMasterDataAccess(query);
	}

	/**
	 * Führt eine Suche nach Stammdatenzugängen mit der vorgegebener SQL-Anfrage durch.
	 * @param query
	 * 		SQL-Anfrage um Stammdatenzugänge zu finden
	 * @return
	 * 		gefundene Stammdatenzugänge
	 * @throws SQLException
	 */
	public static synchronized List<MasterDataAccess> findMasterDataAccess(String query) throws SQLException {
		// The query must return every column read below, because each row is mapped by column
		// name.
		List<MasterDataAccess> list = new ArrayList<MasterDataAccess>();
		if (query == null) {
			return list;
		}
		MasterDataAccess access;
		
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(query);
		ResultSet result = statement.getResultSet();
		while (result.next()) {
			access = new MasterDataAccess();
			access.setId(result.getLong("ID"));
			// Each row triggers a separate branch lookup.
			access.setBranch(BranchDAO.findBranch(result.getLong("BranchID")));
			// The column holds an ordinal. A value outside the constants throws
			// ArrayIndexOutOfBoundsException.
			access.setDMS(MasterDataAccess.DMS.values()[result.getInt("DMS")]);
			access.setInterval(result.getInt("IntervalDuration"));
			access.setLocation(result.getString("Location"));
			access.setUser(result.getString("User"));
			access.setPassword(result.getString("Password"));
			// Same ordinal rule as DMS.
			access.setLocationType(MasterDataAccess.LocationType.values()[result.getInt("LocationType")]);
			access.setLastUpdate(DateTimeDAO.convert2DateTime(result.getString("LastUpdate")));
			list.add(access);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return list;
	}

	/**
	 * Führt ein Update oder ein Insert eines Stammdatenzugangs in die Datenbank durch.
	 * @param access
	 * 		Zu aktualisierenter bzw. einzufügender Stammdatenzugang
	 * @return
	 * 		Id des Stammdatenzugangs
	 * @throws SQLException
	 */
	public static synchronized Long mergeMasterDataAccess(MasterDataAccess access) throws SQLException {
		// Nothing is written without an access and its branch, and null is returned instead of an
		// id.
		if (access == null || access.getBranch() == null) {
			return null;
		}
		String query;
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		// A missing timestamp becomes one day before now. This changes the passed object.
		if (access.getLastUpdate() == null) {
			WTPDateTime yesterday = DateTimeDAO.getDateTime();
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			access.setLastUpdate(yesterday);
		}		

		if (access.getId() == null) {   // insert
			query = "INSERT INTO masterdataaccess (BranchID, DMS, IntervalDuration, Location, LocationType, User, Password, LastUpdate) VALUES (";
			// The branch is merged first, and the value mergeBranch returns is written as
			// BranchID.
			query += BranchDAO.mergeBranch(access.getBranch())+", ";
			query += access.getDMS().ordinal()+", ";
			query += access.getInterval()+", ";
			// Text values are escaped and then wrapped in single quotes.
			query += "'"+escape(access.getLocation())+"', ";
			query += access.getLocationType().ordinal() + ", ";
			query += "'"+escape(access.getUser())+"', ";
			query += "'"+escape(access.getPassword())+"', ";
			if (access.getLastUpdate() == null) {
				query += "null)";
			} else {
				query += "'"+DateTimeDAO.convert2Timestamp(access.getLastUpdate())+"')";
			}
			statement.execute(query, Statement.RETURN_GENERATED_KEYS);
			// The generated key is stored on the object, so merging it again takes the update
			// path. If the driver returns no key, the id stays null.
			ResultSet resultSet = statement.getGeneratedKeys();
			try {
				if (resultSet.next()) {
					access.setId(resultSet.getLong(1));
				}
			} finally {
				resultSet.close();
			}
		} else {
			// Writes branch, DMS, interval, location, location type, user, password and timestamp.
			query = "UPDATE masterdataaccess SET ";
			query += "BranchID ="+BranchDAO.mergeBranch(access.getBranch())+", ";
			query += "DMS ="+access.getDMS().ordinal()+", ";
			query += "IntervalDuration ="+access.getInterval()+", ";
			query += "Location ='"+escape(access.getLocation())+"', ";
			query += "LocationType ="+access.getLocationType().ordinal()+", ";
			query += "User = ?, Password = ?, ";
			if (access.getLastUpdate() == null) {
				query += "LastUpdate = null ";
			} else {
				query += "LastUpdate = '"+DateTimeDAO.convert2Timestamp(access.getLastUpdate())+"' ";
			}
			query += "WHERE ID = "+access.getId();
			PreparedStatement update = statement.getConnection().prepareStatement(query);
			try {
				update.setString(1, access.getUser());
				update.setString(2, access.getPassword());
				update.executeUpdate();
			} finally {
				update.close();
			}
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return access.getId();
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String value) {
		return (value == null)? null:value.replace("'", "''");
	}
	
	/**
	 * Löscht einen Stammdatenzugang aus der Datenbank.
	 * @param access
	 * 		Zu löschender Stammdatenzugang
	 * @throws SQLException
	 */
	public static synchronized void deleteMasterDataAccess(MasterDataAccess access) throws SQLException {
		if (access == null) {
			return;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeUpdate("UPDATE customer SET MasterDataAccess = null WHERE MasterDataAccess="+access.getId());
		statement.executeUpdate("DELETE FROM masterdataaccess WHERE ID = "+access.getId());
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	/**
	 * Setzt die letzte Aktualisierung aller Stammdatenzugänge auf jetzt.
	 * @throws SQLException
	 */
	public static synchronized void resetNextRefresh() throws SQLException {
		// Every access is merged one at a time, which also merges its branch again.
		List<MasterDataAccess> list = findMasterDataAccess();
		WTPDateTime now = DateTimeDAO.getDateTime();
		for (MasterDataAccess access : list) {
			access.setLastUpdate(now);
			mergeMasterDataAccess(access);
		}
	}
	
	@Deprecated
	public static synchronized void relocateMasterDataAccess(MasterDataAccess masterDataAccess) throws SQLException {
		if ((masterDataAccess == null) || (masterDataAccess.getId() == null) ) {
			return;
			
		}
	}
	
	// test only
	public static void main(String[] args) {
		DatabaseManager.getInstance().addDefaultDatabase();
		try {
			Branch branch = BranchDAO.findBranch(1L);
			MasterDataAccess access = new MasterDataAccess();
			access.setBranch(branch);
			access.setLastUpdate(null);
			mergeMasterDataAccess(access);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
