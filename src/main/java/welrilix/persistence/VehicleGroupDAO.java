package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Diese Klasse stellt Methoden bereit, um alle aktiven Ersatzfahrzeuggruppen,
 * eine bestimmte Ersatzfahrzeuggruppe über ihre Id <i>(null, wenn keine
 * gefunden wurde)</i> oder die Ersatzfahrzeuggruppen, die einer Suchanfrage
 * entsprechen <i>(leere Liste bei keinem Ergebnis)</i>, zu laden, Änderungen an
 * einer Ersatzfahrzeuggruppe zu speichern oder eine Ersatzfahrzeuggruppe mit
 * allen zugehörigen Ersatzfahrzeugen zu löschen.
 */
public class VehicleGroupDAO {
	
	/**
	 * Über diese Methode kann man sich eine Liste aller aktiven
	 * Ersatzfahrzeuggruppen geben lassen.
	 *
	 * @return aktive Ersatzfahrzeuggruppen
	 *
	 * @throws SQLException
	 */
	public static synchronized List<VehicleGroup> findVehicleGroup()
			throws SQLException
	{
		// Only rows with Status 10 are returned, and convert2Status maps exactly that value to
		// ACTIVE, so this list holds only active groups.
		String sql = "SELECT * FROM ersatzfahrzeuggruppe WHERE Status = 10";
		return findVehicleGroup(sql);
	}
	
	/**
	 * Über diese Methode kann man sich die Ersatzfahrzeuggruppe mit der
	 * angegebenen ID geben lassen.
	 *
	 * @param id
	 *            ID der gesuchten Ersatzfahrzeuggruppe
	 *
	 * @return Ersatzfahrzeuggruppe mit dieser ID; null, wenn keine gefunden
	 *         wurde
	 *
	 * @throws SQLException
	 */
	public static synchronized VehicleGroup findVehicleGroup(int id)
			throws SQLException
	{
		// Status is not filtered here, so a group already marked as deleted is still found by its
		// id.
		List<VehicleGroup> list = findVehicleGroup("SELECT * FROM ersatzfahrzeuggruppe" + " WHERE ID="
				+ id);
		VehicleGroup vehicleGroup = null;
		// No matching row gives null; if several rows matched, only the first one delivered is
		// used.
		if (list.size() >= 1) {
			vehicleGroup = list.get(0);
		}
		return vehicleGroup;
	}
	
	/**
	 * Über diese Methode kann man sich eine Liste aller Ersatzfahrzeuggruppen
	 * geben lassen, die von der übergebenen SQL-Abfrage geliefert werden.
	 *
	 * @param sql
	 *            SQL-Abfrage auf die Tabelle der Ersatzfahrzeuggruppen
	 *
	 * @return Ersatzfahrzeuggruppen, die zur SQL-Abfrage passen; leere Liste,
	 *         wenn die Abfrage null ist
	 *
	 * @throws SQLException
	 */
	public static synchronized List<VehicleGroup> findVehicleGroup(String sql)
			throws SQLException
	{
		// Über diese ArrayList wird das Ergebnis der Abfrage zurückgegeben
		ArrayList<VehicleGroup> vehicleGroups = new ArrayList<VehicleGroup>();
		// A null query gives an empty list without touching the database.
		if (sql == null) {
			return vehicleGroups;
		}
		// Wird für jede Zeile des Ergebnisses neu angelegt und gefüllt
		VehicleGroup vehicleGroup = null;
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.executeQuery(sql);
			ResultSet result = statement.getResultSet();
			// Each row becomes a new VehicleGroup, added in the order the result set delivers the
			// rows.
			while (result.next()) {
				vehicleGroup = new VehicleGroup();
				// VehicleGroup füllen:
				vehicleGroup.setId(result.getLong("ID"));
				vehicleGroup.setName(result.getString("Gruppe"));
				vehicleGroup.setNotice(result.getString("Notiz"));
				// Every stored status other than 10 is read as DELETE.
				vehicleGroup.setStatus(convert2Status(result.getInt("Status")));
				vehicleGroups.add(vehicleGroup);
			}
		}
		finally {
			// Bevor die Methode mit dem return beendet wird, muss
			// das Statement an den Datenbankmanager zurückgegeben werden:
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		// und die ArrayList zurückgegeben
		return vehicleGroups;
	}
	
	/**
	 * Speichert die übergebene Gruppe in der Datenbank: ohne Id wird sie neu
	 * angelegt, sonst wird der vorhandene Eintrag aktualisiert.
	 *
	 * @param vehicleGroup
	 *            Gruppe, die gespeichert werden soll
	 *
	 * @return Id der Gruppe; null, wenn keine Gruppe übergeben wurde
	 *
	 * @throws SQLException
	 */
	public static synchronized Long mergeVehicleGroup(VehicleGroup vehicleGroup)
			throws SQLException
	{
		if (vehicleGroup == null) {
			return null;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			// A null id means the group was never stored. The generated key is written back into the
			// object, so a second merge updates the row instead of inserting it again.
			if (vehicleGroup.getId() == null) {
				String sql = new String("INSERT INTO ersatzfahrzeuggruppe "
						+ "(Gruppe, Notiz, Status) VALUES (");
				sql += escapeSql(vehicleGroup.getName()) + ", ";
				sql += escapeSql(vehicleGroup.getNotice()) + ", ";
				sql += convertFromStatus(vehicleGroup.getStatus()) + ")";
				
				statement.execute(sql, Statement.RETURN_GENERATED_KEYS);
				ResultSet resultSet = statement.getGeneratedKeys();
				try {
					// If no generated key comes back, the id stays null and null is returned.
					if (resultSet.next()) {
						vehicleGroup.setId(resultSet.getLong(1));
					}
				}
				finally {
					resultSet.close();
				}
			}
			else {
				String sql = new String("UPDATE ersatzfahrzeuggruppe SET ");
				sql += "Gruppe=" + escapeSql(vehicleGroup.getName()) + ", ";
				sql += "Notiz=" + escapeSql(vehicleGroup.getNotice()) + ", ";
				sql += "Status=" + convertFromStatus(vehicleGroup.getStatus())
						+ " ";
				sql += "WHERE Id=" + vehicleGroup.getId();
				statement.executeUpdate(sql);
			}
		}
		finally {
			// Bevor die Methode mit dem return beendet wird, muss
			// das Statement an den Datenbankmanager zurückgegeben werden:
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return vehicleGroup.getId();
	}
	
	/**
	 * Markiert die übergebene Gruppe in der Datenbank als gelöscht und löscht
	 * alle zugehörigen Ersatzfahrzeuge.
	 *
	 * @param vehicleGroup
	 *            Gruppe, die gelöscht werden soll
	 *
	 * @throws SQLException
	 */
	public static synchronized void deleteVehicleGroup(VehicleGroup vehicleGroup)
			throws SQLException
	{
		if (vehicleGroup == null || vehicleGroup.getId() == null) {
			return;
		}
		// Nur Gruppen, die schon in der Datenbank sind, können gelöscht werden.
		// Änderung vom Status (Aktiv -> Gelöscht) in der Datenbank
		vehicleGroup.setStatus(Status.DELETE);
		// The id is not null here, so this call takes the update branch and only rewrites the
		// existing row with status 11.
		mergeVehicleGroup(vehicleGroup);
		// Nach der Gruppe kommen die zugehörigen Fahrzeuge dran
		List<Vehicle> vehicles = VehicleDAO.findVehicle(vehicleGroup);
		// Each vehicle of the group goes through VehicleDAO.deleteVehicle, after the group itself
		// is marked.
		for (Vehicle element : vehicles) {
			VehicleDAO.deleteVehicle(element);
		}
	}
	
	/**
	 * Wandelt den Status aus der Datenbank (Status der Ersatzfahrzeuggruppe)
	 * in den Status des Projektes um <i>(Aktiv || Gelöscht)</i>.
	 *
	 * @param status
	 *            Int, der in Status umgewandelt werden soll
	 */
	private static Status convert2Status(int status)
	{
		if (status == 10) {
			return Status.ACTIVE;
		}
		return Status.DELETE;
	}
	
	/**
	 * Wandelt einen Status des Projektes in den Status aus der Datenbank
	 * (Status der Ersatzfahrzeuggruppe) um.
	 *
	 * @param status
	 *            Status, welcher in einen Int umgewandelt werden soll
	 */
	private static int convertFromStatus(Status status)
	{
		// The status must not be null. Every status other than ACTIVE, including DELETE, is stored
		// as 11.
		if (status.equals(Status.ACTIVE)) {
			return 10;
		}
		return 11;
	}
	
	/**
	 * Maskiert Backslashes und Hochkommas und setzt den Wert in Hochkommas,
	 * damit er sicher als SQL-String-Literal steht; null wird zu NULL.
	 */
	private static String escapeSql(String value)
	{
		if (value == null) {
			return "NULL";
		}
		// Example: it's becomes 'it''s', and a\b becomes 'a\\b'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
