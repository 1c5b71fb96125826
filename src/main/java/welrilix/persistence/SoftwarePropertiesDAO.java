package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import welrilix.database.DatabaseManager;

/**
 * In dieser Klasse befinden sich die Methoden um die allgemeinen Einstellungen
 * zu laden und zu speichern.
 */
public class SoftwarePropertiesDAO {

	/**
	 * Kommuniziert mit der Datenbank um die Einstellungen des Systems zu
	 * laden. Die verschiedenen Eigenschaften des Systems werden in ein
	 * neu angelegtes SoftwareProperties Objekt gespeichert und zurückgegeben.
	 * 
	 * @return das Objekt mit den geladenen Informationen
	 * @throws SQLException 	Datenbankfehler
	 */
	public synchronized static SoftwareProperties findSoftwareProperties() throws SQLException {
		/* Variables */
		SoftwareProperties softwareProperties = null;
		Statement statement = null;
		String query = null;
		ResultSet result = null;
		int temp = 0;

		/* Perform Data Execution Statement */
		statement = DatabaseManager.getInstance().getStatement();
		try {
		query = new String("SELECT * FROM stammdaten WHERE Name = 'default'");
		statement.execute(query);
		result = statement.getResultSet();

		/* Convert Data */
		result = statement.getResultSet();
		if (result.next()) {
			softwareProperties = new SoftwareProperties();
			temp = result.getInt("AWBerechnung");
			softwareProperties.setCalculateWorkValues(temp > 0 ? true : false);

			int[] fixWorkValues = { 0, 0, 0, 0, 0, 0, 0 };
			fixWorkValues[0] = result.getInt("AWMo");
			fixWorkValues[1] = result.getInt("AWDi");
			fixWorkValues[2] = result.getInt("AWMi");
			fixWorkValues[3] = result.getInt("AWDo");
			fixWorkValues[4] = result.getInt("AWFr");
			fixWorkValues[5] = result.getInt("AWSa");
			fixWorkValues[6] = result.getInt("AWSo");
			softwareProperties.setFixWorkValues(fixWorkValues);
			
			softwareProperties.setIcmURL(result.getString("ICMURL"));
			softwareProperties.setDatabaseVersion(result.getString("Version"));
			softwareProperties.setDurationArrival(result.getInt("ArrivalDuration"));
			softwareProperties.setDurationPickup(result.getInt("PickupDuration"));
			softwareProperties.setDurationCheckIn(result.getInt("CheckInDuration"));
			softwareProperties.setDurationRaster(result.getInt("DurationRaster"));
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return softwareProperties;
	}

	/**
	 * Kommuniziert mit der Datenbank um die übergebenen Systemeinstellungen zu
	 * speichern.
	 * 
	 * @param systemProperties 
	 * 			das Objekt welches die Eigenschaften hält
	 *
	 * @throws SQLException 	Datenbankfehler
	 */
	public synchronized static void mergeSoftwareProperties(SoftwareProperties systemProperties)
			throws SQLException {
		/* Variables */
		if (systemProperties == null) {
			return;
		}
		Statement statement = null;
		String query = null;
		
		/* Perfom Data Execution Statement */
		statement = DatabaseManager.getInstance().getStatement();
		query = "UPDATE stammdaten SET ";
		query += "AWBerechnung=" + (systemProperties.getCalculateWorkValues() ? "1" : "0") + ", ";
		query += "AWMo=" + systemProperties.getFixWorkValues()[0] + ", ";
		query += "AWDi=" + systemProperties.getFixWorkValues()[1] + ", ";
		query += "AWMi=" + systemProperties.getFixWorkValues()[2] + ", ";
		query += "AWDo=" + systemProperties.getFixWorkValues()[3] + ", ";
		query += "AWFr=" + systemProperties.getFixWorkValues()[4] + ", ";
		query += "AWSa=" + systemProperties.getFixWorkValues()[5] + ", ";
		query += "AWSo=" + systemProperties.getFixWorkValues()[6] + ", ";
		query += "Version=?, ";
		query += "ICMUrl=?, ";
		query += "ArrivalDuration=" + systemProperties.getDurationArrival() + ", ";
		query += "PickupDuration=" + systemProperties.getDurationPickup() + ", ";
		query += "CheckInDuration=" + systemProperties.getDurationCheckIn() + ", ";
		query += "DurationRaster=" + systemProperties.getDurationRaster() + " ";
		query += "WHERE Name='default'";
		try {
			PreparedStatement prepared = statement.getConnection().prepareStatement(query);
			try {
				prepared.setString(1, systemProperties.getDatabaseVersion());
				prepared.setString(2, systemProperties.getIcmUrl());
				prepared.executeUpdate();
			} finally {
				prepared.close();
			}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}

	/**
	 * Diese Methode initialisiert beim starten der Datenbank die Eigenschaften der Software.
	 * Das heißt, dass die Objekt in der Datenbank mit Werten belegt werden, wenn diese Felder
	 * leer sind.
	 * 
	 * @throws SQLException 	Datenbankfehler
	 */
	public synchronized static void initSoftwareProperties()
			throws SQLException {
		/* Variables */
		Statement statement = null;
		SoftwareProperties properties = findSoftwareProperties();

		/* Defaults */
		if (properties != null) {
			if (properties.getDurationArrival() == 0) {
				properties.setDurationArrival(15);
			}
			if (properties.getDurationPickup() == 0) {
				properties.setDurationPickup(15);
			}
			if (properties.getDurationRaster() == 0) {
				properties.setDurationRaster(15);
			}
			if (properties.getIcmUrl().equals("")) {
				properties.setIcmURL("https://dcs.renault.com/icm/jsp/ServletLogin?VIN=%1&KM=%2");
			}
		} else {
			/* Create Database Entry */
			statement = DatabaseManager.getInstance().getStatement();
			try {
				statement.executeUpdate("INSERT INTO stammdaten (Name) VALUES ('default')");
			} finally {
				DatabaseManager.getInstance().releaseStatement(statement);
			}

			/* Default Values Data */
			properties = new SoftwareProperties();
			properties.setDatabaseVersion("1.3");
			properties.setCalculateWorkValues(true);
			int[] fixWorkValues = { 100, 100, 100, 100, 100, 50, 0 };
			properties.setFixWorkValues(fixWorkValues);
			properties.setDurationArrival(15);
			properties.setDurationPickup(15);
			properties.setDurationCheckIn(15);
			properties.setDurationRaster(15);
			properties.setIcmURL("https://dcs.renault.com/icm/jsp/ServletLogin?VIN=%1&KM=%2");
		}

		/* Write Data in the Database */
		mergeSoftwareProperties(properties);
	}

}
