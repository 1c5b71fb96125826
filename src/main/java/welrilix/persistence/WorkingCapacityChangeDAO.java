package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Diese Klasse besteht nur aus Methoden, die mit der Datenbank interagieren.
 * Sie dient dazu, Änderungen der Arbeitskapazität zu laden, zu speichern und
 * zu löschen.
 */
public class WorkingCapacityChangeDAO {

	/**
	 * Über diese Methode kann man sich eine Liste aller Kapazitätsänderungen
	 * geben lassen, deren Datum innerhalb der Zeitspanne liegt (Beginn und
	 * Ende eingeschlossen).
	 *
	 * @return Kapazitätsänderungen, die innerhalb der Zeitspanne liegen; leere
	 *         Liste, wenn ein Datum fehlt oder der Beginn nach dem Ende liegt
	 *
	 * @throws SQLException
	 */
	public static synchronized List<WorkingCapacityChange> findWorkingCapacityChange(
			WTPDate startDate, WTPDate endDate) throws SQLException
	{
		List<WorkingCapacityChange> list = new ArrayList<WorkingCapacityChange>();

		// A missing bound or a start after the end gives an empty list without querying.
		if (startDate == null || endDate == null) {
			return list;
		}
		if (startDate.compareTo(endDate) > 0) {
			return list;
		}
		// Ende auf den letzten Zeitpunkt des Tages setzen, auf einer Kopie: das Datum des
		// Aufrufers bleibt unverändert
		endDate = new WTPDate(endDate);
		endDate.set(Calendar.HOUR_OF_DAY, 23);
		endDate.set(Calendar.MINUTE, 59);
		endDate.set(Calendar.SECOND, 59);
		// Rows with Datum NULL make both inner conditions false and are therefore returned too.
		// All other rows must lie between start and end, both included; a change at 15:00 on the
		// end day is found because the end was moved to 23:59:59.
		StringBuilder sql = new StringBuilder(
				"SELECT * FROM kapazitaetsaenderungen WHERE NOT ((Datum IS NOT NULL AND Datum > '");
		sql.append(endDate == null ? "null" : DateTimeDAO
				.convert2Timestamp(new WTPDateTime(endDate)));
		sql.append("') OR (Datum IS NOT NULL AND Datum < '");
		sql.append(startDate == null ? "null" : DateTimeDAO
				.convert2Timestamp(new WTPDateTime(startDate)));
		sql.append("'))");

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(sql.toString());

		ResultSet result = statement.getResultSet();
		while (result.next()) {
			// Kapazitätsänderung initialisieren
			WorkingCapacityChange workingCapacityChange = new WorkingCapacityChange();
			// Version is not read from the table, so loaded changes keep version null.
			workingCapacityChange.setId(result.getLong("ID"));
			workingCapacityChange
					.setDate(DateTimeDAO.convert2Date(result.getString("Datum")));
			// A negative AW in the table makes setWorkValue throw IllegalArgumentException, which
			// stops the whole load.
			workingCapacityChange.setWorkValue(result.getInt("AW"));
			workingCapacityChange.setReason(result.getString("Grund"));
			list.add(workingCapacityChange);
		}
		} finally {
			// Bevor die Methode mit dem return beendet wird, muss
			// das Statement an den Datenbankmanager zurückgegeben werden:
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return list;
	}

	/**
	 * Speichert die übergebene Kapazitätsänderung in der Datenbank: ohne Id
	 * wird sie neu angelegt, sonst wird der vorhandene Eintrag aktualisiert.
	 *
	 * @param workingCapacityChange
	 *            Das, was in die Datenbank übernommen wird
	 *
	 * @return Id der Kapazitätsänderung; null, wenn keine übergeben wurde
	 *
	 * @throws SQLException
	 */
	public static synchronized Long mergeWorkingCapacityChange(
			WorkingCapacityChange workingCapacityChange) throws SQLException
	{
		if (workingCapacityChange == null) {
			return null;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		// A null id means the change was never stored. The generated key is written back, so a
		// later merge updates this row.
		if (workingCapacityChange.getId() == null) {
			String sql = new String(
					"INSERT INTO kapazitaetsaenderungen (Datum, AW, Grund) VALUES (");
			sql += "'"
					+ DateTimeDAO.convert2Timestamp(workingCapacityChange
							.getDate()) + "', ";
			// The work value is an int and goes into the statement without quotes.
			sql += workingCapacityChange.getWorkValue() + ", ";
			sql += "'" + escapeSql(workingCapacityChange.getReason()) + "')";
			statement.execute(sql, Statement.RETURN_GENERATED_KEYS);
			ResultSet resultSet = statement.getGeneratedKeys();
			try {
				if (resultSet.next()) {
					workingCapacityChange.setId(resultSet.getLong(1));
				}
			} finally {
				resultSet.close();
			}
		}
		else {
			String sql = new String("UPDATE kapazitaetsaenderungen SET ");
			sql += "Datum='"
					+ DateTimeDAO.convert2Timestamp(workingCapacityChange
							.getDate()) + "', ";
			sql += "AW=" + workingCapacityChange.getWorkValue() + ", ";
			sql += "Grund='" + escapeSql(workingCapacityChange.getReason()) + "' ";
			sql += "WHERE Id=" + workingCapacityChange.getId();
			statement.executeUpdate(sql);
		}
		} finally {
			// Bevor die Methode mit dem return beendet wird, muss
			// das Statement an den Datenbankmanager zurückgegeben werden:
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return workingCapacityChange.getId();
	}

	/**
	 * Löscht die übergebene Kapazitätsänderung aus der Datenbank <i>("Delete"-Befehl)</i>.
	 *
	 * @param workingCapacityChange
	 *            Kapazitätsänderung, die gelöscht werden soll
	 *
	 * @throws SQLException
	 */
	public static synchronized void deleteWorkingCapacityChange(
			WorkingCapacityChange workingCapacityChange) throws SQLException
	{
		// Changes without an id were never stored and are ignored. Unlike vehicle groups, the row
		// is removed, not marked.
		if (workingCapacityChange == null || workingCapacityChange.getId() == null) {
			return;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement
				.executeUpdate("DELETE FROM kapazitaetsaenderungen WHERE ID="
						+ workingCapacityChange.getId());

		} finally {
			// Statement an den Datenbankmanager zurückgeben
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}

	/**
	 * Maskiert Backslashes und Hochkommas, damit der Wert sicher in einem
	 * SQL-String-Literal steht; null bleibt null.
	 */
	private static String escapeSql(String value)
	{
		if (value == null) {
			return null;
		}
		// Example: it's becomes it''s, and a\b becomes a\\b; null is passed through unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
