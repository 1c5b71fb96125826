package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Diese Klasse dient dem Einlesen und Speichern von Mitarbeiterinformationen in der Datenbank (Tabelle mitarbeiter).
 * 
 *
 */
public class EmployeeDAO {
	/**
	 * Liefert aus der Datenbank alle Mitarbeiter welche einen aktiven Status besitzen.
	 * 
	 * @throws SQLException 
	 * 
	 * @return alle Mitarbeiter welche einen aktiven Status (Aktiv) besitzen
	 */
	public static synchronized List<Employee> findEmployee() throws SQLException {
		// The Status column stores ACTIVE as 20 (see convertFromStatus).
		return findEmployee("SELECT * FROM mitarbeiter WHERE Status = " + convertFromStatus(Status.ACTIVE));
	}
	
	/**
	 * Liefert aus der Datenbank den Mitarbeiter dekodiert über seine ID
	 * 
	 * @param ID die die Datenbank ID des Mitarbeiters
	 * @return den Mitarbeiter anhand der übergebenen ID
	 * @throws SQLException
	 */
	public static Employee findEmployee(Long ID) throws SQLException  {
		// Only the first matching row is returned, and null is returned when nothing matches.
		List<Employee> employee = EmployeeDAO.findEmployee("SELECT * FROM mitarbeiter WHERE ID=" + ID);
		if(employee.size() > 0) {
			return employee.get(0);
		}
		return null;
	}
	
	/**
	 * Liefert aus der Datenbank alle Mitarbeiter, die in einem bestimmten Intervall Deployment(Beginn, Ende) besitzen.
	 * 
	 * @param dateFrom - das von Datum
	 * @param dateTo - das bis Datum
	 * 
	 * @throws SQLException
	 * 
	 * @return alle aktiven Mitarbeiter, deren Arbeitseinsatz das Intervall berührt
	 */
	public static synchronized List<Employee> findEmployee(WTPDate dateFrom, WTPDate dateTo) throws SQLException {
		// Overlap test: an employee is excluded only if a known start lies after dateTo or a known
		// end lies before dateFrom. A null start or end counts as open. For the interval March 1
		// to March 31, an employee starting March 31 is included and one starting April 1 is not.
		return findEmployee("SELECT * FROM mitarbeiter " + 
							"WHERE NOT (" + (dateTo == null ? "1=0" : "(Beginn IS NOT NULL AND Beginn > '" + DateTimeDAO.convert2Timestamp(new WTPDateTime(dateTo)) + "')") + " " +
							"OR " + (dateFrom == null ? "1=0" : "(Ende IS NOT NULL AND Ende < '" + DateTimeDAO.convert2Timestamp(new WTPDateTime(dateFrom)) + "')") + ") " +
							"AND Status = " + convertFromStatus(Status.ACTIVE));
	}

	/**
	 * Liefert aus der Datenbank alle Mitarbeiter, die Kundenberater sind.
	 * 
	 * @throws SQLException
	 * 
	 * @return alle Mitarbeiter welche Kundenberater sind und einen aktiven Status (Aktiv) besitzen
	 */
	public static List<Employee> findCustomerConsultant() throws SQLException {
		// Funktion > 0 matches convert2IsCustomerConsultant, which treats any value of at least 1
		// as a consultant.
		return findEmployee("SELECT * FROM mitarbeiter WHERE Status = " + convertFromStatus(Status.ACTIVE) + " AND Funktion > 0");
	}
	
	/**
	 * Filtert anhand einer bestimmten Query die Informationen zu den Mitarbeiter aus der Datenbank (Tabelle mitarbeiter) heraus.
	 * @param query - die auszuführende Query
	 * 
	 * @throws SQLException
	 * 
	 * @return eine Liste der Mitarbeiter welche auf Grundlage der übergebenen Query gefunden wurden.
	 */
	public static synchronized List<Employee> findEmployee(String query) throws SQLException {
		List<Employee> listEmployee 			= new ArrayList<Employee>();
		Employee employee						= null;
		Hashtable<Long, EmployeeGroup> hashGroup = new Hashtable<Long, EmployeeGroup>();
		
		// Lese zu aller Mitarbeiter Groupen aus
		for(EmployeeGroup groupElement : EmployeeGroupDAO.findEmployeeGroup()) {
			hashGroup.put(groupElement.getId(), groupElement);
		}
		
		// The statement comes from DatabaseManager and has to be handed back through
		// releaseStatement.
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.execute(query);
		ResultSet rs = statement.getResultSet();

		while(rs.next()) {
			// Erzeuge Mitarbeiterobjekt aus Datenbankinformationen
			employee = new Employee();
			employee.setId(rs.getLong("ID"));
			employee.setFirstName(rs.getString("Vorname"));
			employee.setLastName(rs.getString("Nachname"));
			// Each row triggers its own group lookup by the stored Gruppe id.
			employee.setGroup(EmployeeGroupDAO.findEmployeeGroup(Long.valueOf(rs.getLong("Gruppe"))));
			employee.setIsCustomerConsultant(convert2IsCustomerConsultant(rs.getInt("Funktion")));
			employee.setStatus(convert2Status(rs.getInt("Status")));
			employee.setNotice(rs.getString("Notiz"));
			employee.setDeploymentStart(DateTimeDAO.convert2Date(rs.getString("Beginn")));
			employee.setDeploymentEnd(DateTimeDAO.convert2Date(rs.getString("Ende")));

			listEmployee.add(employee);
		}
		// Released only after every row has been read, because the result set belongs to this
		// statement.
		} finally {
		DatabaseManager.getInstance().releaseStatement(statement);
		}
				
		return listEmployee;
	}

	/**
	 * Speichert einen neuen Mitarbeiter oder den geänderten Mitarbeiter in die Datenbank.
	 * 
	 * @param employee - der neue oder geänderte Mitarbeiter
	 * @return die Datenbank ID
	 * @throws SQLException
	 */
	public static synchronized Long mergeEmployee(Employee employee) throws SQLException {
		if(employee == null) {
			return null;
		}
		
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
        ResultSet rs;
		
        // A null id means the employee has not been stored yet, so it is inserted; otherwise the
        // existing row is updated.
        if(employee.getId() == null) {
        	// Neuer Eintrag
        	String query 	= "INSERT INTO mitarbeiter " +
			  				  "(Vorname, Nachname, Gruppe, Funktion, Status, Notiz, Beginn, Ende) VALUES (";
    		query += "'" + escapeSql(employee.getFirstName())								+ "', ";
    		query += "'" + escapeSql(employee.getLastName())								+ "', ";
    		// The group is saved first, and the value returned by mergeEmployeeGroup goes into the
    		// Gruppe column. Saving an employee therefore also saves its group.
    		query += EmployeeGroupDAO.mergeEmployeeGroup(employee.getGroup())				+ ", ";
    		// Stored as 1 or 0 and read back with the at-least-1 rule in
    		// convert2IsCustomerConsultant.
    		query += (employee.getIsCustomerConsultant() ? "1"	: "0")						+ ", ";
    		query += convertFromStatus(employee.getStatus())								+ ", ";
    		query += "'" + escapeSql(employee.getNotice())									+ "', ";
    		if(employee.getDeploymentStart() == null) {
    			query += "null" + ", ";
    		} else {
    			query += "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(employee.getDeploymentStart())) + "', ";
    		}
    		if(employee.getDeploymentEnd() == null) {
    			query += "null";
    		} else {
    			query += "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(employee.getDeploymentEnd())) + "'";
    		}
    		query += ")";
    		        		
    		// The key has to be requested, or H2 and MySQL return none (Connector/J throws).
    		statement.execute(query, Statement.RETURN_GENERATED_KEYS);
    		// The generated key becomes the new id. If the driver returns none, the id stays null
    		// and null is returned.
    		rs = statement.getGeneratedKeys();
    		if (rs.next()) {
    			employee.setId(rs.getLong(1));
    		}        	
        } else {
        	// Aktualisiere bestehenden Eintrag
        	String query 	= "UPDATE mitarbeiter SET ";
    		query += "Vorname='" + escapeSql(employee.getFirstName())						+ "', ";
    		query += "Nachname='" + escapeSql(employee.getLastName())						+ "', ";
    		query += "Gruppe=" + EmployeeGroupDAO.mergeEmployeeGroup(employee.getGroup())	+ ", ";
    		query += "Funktion=" + (employee.getIsCustomerConsultant() ? "1"	: "0")		+ ", ";
    		query += "Status=" + convertFromStatus(employee.getStatus())					+ ", ";
    		query += "Notiz='" + escapeSql(employee.getNotice())							+ "', ";
    		if(employee.getDeploymentStart() == null) {
    			query += "Beginn=null" + ", ";
    		} else {
    			query += "Beginn='" + DateTimeDAO.convert2Timestamp(new WTPDateTime(employee.getDeploymentStart())) + "', ";
    		}
    		if(employee.getDeploymentEnd() == null) {
    			query += "Ende=null ";
    		} else {
    			query += "Ende='" + DateTimeDAO.convert2Timestamp(new WTPDateTime(employee.getDeploymentEnd())) + "'";
    		}
    		query += "WHERE ID= " + employee.getId() +" ";
    		
    		statement.execute(query);
        }

		} finally {
        DatabaseManager.getInstance().releaseStatement(statement);
		}
		return employee.getId();
	}
	
	/**
	 * Löscht einen Mitarbeiter aus der Datenbank indem der Status des Mitarbeiters auf 
	 * Status.DELETE gewechselt wird.
	 * 
	 * @param employee - der zu löschende Mitarbeiter
	 * @throws SQLException
	 */
	public static synchronized void deleteEmployee(Employee employee) throws SQLException {
		if(employee == null || employee.getId() == null) {
			return;
		}
		// Deletion keeps the row and only sets the status, which is written through mergeEmployee.
		// Absences and capacity entries are then removed. An employee without an id is never
		// deleted.
		employee.setStatus(Status.DELETE);
		mergeEmployee(employee);
		
		// Lösche alle Abserzen zu Mitarbeiter
		EmployeeAbsenteeismDAO.deleteAbsenteeism(employee);
		
		// Lösche alle Kapazitäteninformationen zu Mitarbeiter
		EmployeeWorkingCapacityDAO.deleteWorkingCapacity(employee);
	}
	
	/*
	 * Verdoppelt einfache Anführungszeichen, damit der Wert sicher in einem SQL-Stringliteral steht
	 */
	private static String escapeSql(String value) {
		// Example: O'Neil becomes O''Neil, which stays within a single-quoted literal.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Konvertiere von Datenbankformat in Employee eigene Formate
	/*
	 * Konvertiere Status zu int
	 */
	private static int convertFromStatus(Status status) {
		// Only ACTIVE maps to 20, and every other status is written as 21. status must not be
		// null.
		if(status.equals(Status.ACTIVE)) {
			return 20;
		}
		return 21;
	}
	
	/*
	 * Konvertiere Datenbankwert Status zum Objekt Status
	 */
	private static Status convert2Status(int status) {
		// Any value other than 20 reads back as DELETE, so a non-active status always returns as
		// DELETE after a round trip.
		if(status == 20) {
			return Status.ACTIVE;
		}
		return Status.DELETE;
	}
	
	/*
	 * Konvertiere int zum Objekt isCustomerAdvisor
	 */
	private static boolean convert2IsCustomerConsultant(int isCustomerAdvisor) {
		// Any value of 1 or more counts as consultant, while 0 and negative values do not.
		if(isCustomerAdvisor >= 1) {
			return true;
		}
		return false;
	}
}
