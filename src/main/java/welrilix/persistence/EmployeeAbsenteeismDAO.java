package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class EmployeeAbsenteeismDAO
{
	// liefert alle Abwesenheiten, die ihre gemeinsame Schnittmenge mit dem angegebenen Zeitraum besitzen
	public static synchronized List<EmployeeAbsenteeism> findAbsenteeism(WTPDate from, WTPDate to) throws SQLException
	{
		WTPDateTime dateFrom = from == null ? null : new WTPDateTime(from);
		WTPDateTime dateTo   = to   == null ? null : new WTPDateTime(to);
		
		// wegen den Daten an sich (und wie sie in der Datenbank abgelegt sind)
		if(dateTo != null)
		{
			// The bound is a plain date, so moving its time to 23:59:59 keeps entries whose Von
			// lies on that last day after midnight.
			dateTo.setHours(23); dateTo.setMinutes(59); dateTo.setSeconds(59);
		}
		
		// NOT vor der Klammer: alle Abwesenheiten, die nicht komplett ausserhalb des Zeitraums liegen
		String query =	"SELECT * FROM abwesenheit WHERE NOT ((" + 
						(dateTo   == null ? "1=0" : "Von IS NOT NULL AND Von > '" + DateTimeDAO.convert2Timestamp(dateTo) + "'") + ") OR (" + 
						(dateFrom == null ? "1=0" : "Bis IS NOT NULL AND Bis < '" + DateTimeDAO.convert2Timestamp(dateFrom) + "'") + ")) AND Status = 20";
		// The WHERE keeps rows that do not lie wholly outside the range, meaning Von <= to and Bis
		// >= from. A NULL Von or Bis never excludes a row. Only rows with Status 20, active, are
		// read.
		return findAbsenteeism(query);
	}

	public static synchronized List<EmployeeAbsenteeism> findAbsenteeism(Employee employee) throws SQLException
	{
		if(employee == null) return new ArrayList<EmployeeAbsenteeism>();		
		// Covers the whole range from MIN_DATE to MAX_DATE, so it finds every active entry of the
		// employee.
		return findAbsenteeism(employee, WTPDate.MIN_DATE, WTPDate.MAX_DATE);
	}
	
	// liefert alle Abswesenheiten, die ihre gemeinsame Schnittmenge mit dem angegebenen Zeitraum besitzen
	public static synchronized List<EmployeeAbsenteeism> findAbsenteeism(Employee employee, WTPDate from, WTPDate to) throws SQLException
	{
		if(employee == null) return new ArrayList<EmployeeAbsenteeism>();
		List<Employee> employees = new ArrayList<Employee>();
		employees.add(employee);
		return findAbsenteeism(employees, from, to);
	}
	
	// liefert alle Abwesenheiten, die ihre gemeinsame Schnittmenge mit dem angegebenen Zeitraum besitzen
	public static synchronized List<EmployeeAbsenteeism> findAbsenteeism(List<Employee> employees, WTPDate from, WTPDate to) throws SQLException
	{
		// Returns before any query, since an empty OR clause would give invalid SQL.
		if(employees == null || employees.size() == 0) return new ArrayList<EmployeeAbsenteeism>();
		
		WTPDateTime dateFrom = from == null ? null : new WTPDateTime(from);
		WTPDateTime dateTo   = to   == null ? null : new WTPDateTime(to);
		
		// wegen den Daten an sich (und wie sie in der Datenbank abgelegt sind)
		if(dateTo != null)
		{
			dateTo.setHours(23); dateTo.setMinutes(59); dateTo.setSeconds(59);
		}
		
		// Builds "MitarbeiterID=a OR MitarbeiterID=b". The query wraps it in parentheses so the OR
		// stays inside the surrounding AND.
		String employeeQuery = "";
		int counter = 0;
		for(Employee element: employees)
		{
			if(counter != 0) employeeQuery += " OR";
			employeeQuery += " MitarbeiterID=" + element.getId();
			counter++;
		}
		
		// NOT vor der Klammer: alle Abwesenheiten, die nicht komplett ausserhalb des Zeitraums liegen.
		// Status=20 für aktiv, Status=21 für gelöscht (DELETE)
		String query =	"SELECT * FROM abwesenheit WHERE NOT ((" + 
						(dateTo   == null ? "1=0" : "Von IS NOT NULL AND Von > '" + DateTimeDAO.convert2Timestamp(dateTo) + "'") + ") OR (" + 
						(dateFrom == null ? "1=0" : "Bis IS NOT NULL AND Bis < '" + DateTimeDAO.convert2Timestamp(dateFrom) + "'") + ")) AND (" + employeeQuery + ") AND Status = 20";
		
		return findAbsenteeism(query);
	}
	
	// liefert die zur Query passenden Abwesenheiten
	public static synchronized List<EmployeeAbsenteeism> findAbsenteeism(String query) throws SQLException
	{
		ArrayList<EmployeeAbsenteeism> list = new ArrayList<EmployeeAbsenteeism>();
		
		Statement statement = DatabaseManager.getInstance().getStatement();
		
		ResultSet result = null;
		try
		{
		result = statement.getResultSet();
	    
	    statement.executeQuery(query);
	    
	    result = statement.getResultSet();
	    
	    while (result.next()) 
	    {
	    	EmployeeAbsenteeism absenteeism = new EmployeeAbsenteeism();
			// Version is not read and stays null. A NULL or unparsable Von or Bis makes
			// convert2Date return null, which the setters turn into MIN_DATE or MAX_DATE.
			absenteeism.setId(result.getLong("ID"));
			// One employee lookup is made per row.
			absenteeism.setEmployee(EmployeeDAO.findEmployee(result.getLong("MitarbeiterID")));
			absenteeism.setDateFrom(DateTimeDAO.convert2Date(result.getString("Von")));
			absenteeism.setDateTo(DateTimeDAO.convert2Date(result.getString("Bis")));
			absenteeism.setReason(convert2AbsenteeismReason(result.getInt("Grund")));
			absenteeism.setNotice(result.getString("Notiz"));
			absenteeism.setStatus(convert2Status(result.getInt("Status")));
			list.add(absenteeism);
	    }
	    	    
		}
		finally
		{
			try { if(result != null) result.close(); }
			finally { DatabaseManager.getInstance().releaseStatement(statement); }
		}
		
		return list;
    }
	
	// speichert die uebergebene Abwesenheit in der Datenbank
	// sollte die uebergebene Id noch null sein (also ein neues Objekt, das noch nicht in der DB gespeichert ist)
	// so wird die entsprechende Id nach dem Speichern in das uebergebene Objekt geschrieben
	public static synchronized Long mergeAbsenteeism(EmployeeAbsenteeism absenteeism) throws SQLException
	{
		if (absenteeism == null)
			return null;

		Statement statement = DatabaseManager.getInstance().getStatement();
		
		String query = null;

		try
		{

		// A null id means the entry is not stored yet. It is then inserted and the generated key
		// is written back into the object; otherwise the row with that ID is updated.
		if (absenteeism.getId() == null) 
		{		
			query = "INSERT INTO abwesenheit (";
			query += "MitarbeiterID, ";
			query += "Von, ";
			query += "Bis, ";
			query += "Grund, ";
			query += "Notiz, ";
			query += "Status";
			query += ") ";
			query += "VALUES ";
			query += "(";
			// The employee is merged first and its return value is stored as MitarbeiterID.
			query += EmployeeDAO.mergeEmployee(absenteeism.getEmployee()) + ", ";
			query += "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(absenteeism.getDateFrom())) + "', ";
			query += "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(absenteeism.getDateTo())) + "', ";
			query += convertFromAbsenteeismReason(absenteeism.getReason()) + ", ";
			query += "'" + escapeString(absenteeism.getNotice()) + "', ";
			query += convertFromStatus(absenteeism.getStatus());
			query += ")";

			statement.execute(query, Statement.RETURN_GENERATED_KEYS);

			ResultSet result = statement.getGeneratedKeys();

			try
			{
				if (result.next())
					absenteeism.setId(result.getLong(1));
			}
			finally
			{
				result.close();
			}
		} 
		else 
		{
			// Version is neither written nor compared.
			query = "UPDATE abwesenheit SET ";
			query += "MitarbeiterID=" + EmployeeDAO.mergeEmployee(absenteeism.getEmployee()) + ", ";
			query += "Von='" + DateTimeDAO.convert2Timestamp(new WTPDateTime(absenteeism.getDateFrom())) + "', ";
			query += "Bis='" + DateTimeDAO.convert2Timestamp(new WTPDateTime(absenteeism.getDateTo())) + "', ";
			query += "Grund=" + convertFromAbsenteeismReason(absenteeism.getReason()) + ", ";
			query += "Notiz='" + escapeString(absenteeism.getNotice()) + "', ";
			query += "Status=" + convertFromStatus(absenteeism.getStatus()) + " ";
			query += "WHERE ID=" + absenteeism.getId();

			statement.executeUpdate(query);
		}

		}
		finally
		{
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return absenteeism.getId();
	}

	// maskiert Backslashes und Hochkommas, damit der Text sicher in einem SQL-String-Literal steht
	private static String escapeString(String value)
	{
		if(value == null) return null;
		// Backslashes are doubled, then single quotes, so it's becomes it''s and a\b becomes a\\b.
		// Null stays null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// beschneidet alle Abwesenheitseintraege von employee auf den Zeitbereich
	// von from bis to (auf einfache Datumsebene) so, dass sie passen
	public static synchronized void clipAbsenteeism(Employee employee, WTPDate from, WTPDate to) throws SQLException
	{
		if(employee == null) return;
		WTPDate fromDate = from == null ? WTPDate.MIN_DATE : from;
		WTPDate toDate   = to   == null ? WTPDate.MAX_DATE : to; 
		
		// Only active entries are loaded, so already deleted ones are left untouched.
		List<EmployeeAbsenteeism> absenteeisms = findAbsenteeism(employee);
		List<EmployeeAbsenteeism> remainingAbsenteeism = new ArrayList<EmployeeAbsenteeism>();
		List<EmployeeAbsenteeism> removeAbsenteeism = new ArrayList<EmployeeAbsenteeism>();
		
		for(EmployeeAbsenteeism element: absenteeisms)
		{
			// The comparisons are strict, so an entry ending on fromDate or starting on toDate
			// still overlaps and is trimmed rather than removed.
			if(element.getDateFrom().compareTo(toDate) > 0 || element.getDateTo().compareTo(fromDate) < 0)
				removeAbsenteeism.add(element);
			else
			{
				if(element.getDateFrom().compareTo(fromDate) < 0)
					element.setDateFrom(new WTPDate(from));
				
				if(element.getDateTo().compareTo(toDate) > 0)
					element.setDateTo(new WTPDate(toDate));
				
				remainingAbsenteeism.add(element);
			}
		}

		// Nothing is stored until the loop has finished. Trimmed entries are merged before the
		// ones wholly outside are logically deleted.
		for(EmployeeAbsenteeism element: remainingAbsenteeism)
			EmployeeAbsenteeismDAO.mergeAbsenteeism(element);
		
		for(EmployeeAbsenteeism element: removeAbsenteeism)
			EmployeeAbsenteeismDAO.deleteAbsenteeism(element);
	}
	
	// liefert true, wenn sich in den Abwesenheitseintraegen von employee dahingehend ein Fehler befindet, dass
	// entweder Abwesenheitseintraege ausserhalb des Zeitbereichs von from bis to sind oder ein Abwesenheitseintrag
	// die Zeitraumgrenzen von from bis to ueberschreitet
	public static synchronized boolean outOfRangeAbsenteeism(Employee employee, WTPDate from, WTPDate to) throws SQLException
	{
		if(employee == null) return false;
		WTPDate fromDate = from == null ? WTPDate.MIN_DATE : from;
		WTPDate toDate   = to   == null ? WTPDate.MAX_DATE : to; 
		
		List<EmployeeAbsenteeism> absenteeisms = findAbsenteeism(employee);

		for(EmployeeAbsenteeism element: absenteeisms)
		{
			// Returns at the first offending entry. An employee with no entries gives false.
			if(element.getDateFrom().compareTo(toDate) > 0 || element.getDateTo().compareTo(fromDate) < 0)
				return true;
			
			if(element.getDateFrom().compareTo(fromDate) < 0) return true;
			if(element.getDateTo().compareTo(toDate) > 0)     return true;
		}
		
		return false;
	}
	
	// del = delete: loescht logisch den uebergebenen Abwesenheitseintrag aus der Datenbank
	public static synchronized void deleteAbsenteeism(EmployeeAbsenteeism absenteeism) throws SQLException
	{
		if(absenteeism == null) return;
		
		// Logical delete: Status 21 is stored through the normal merge and the row remains.
		absenteeism.setStatus(Status.DELETE);
		EmployeeAbsenteeismDAO.mergeAbsenteeism(absenteeism);
	}
	
	// del = delete: loescht logisch alle Abwesenheitseintraege von employee aus der Datenbank
	public static synchronized void deleteAbsenteeism(Employee employee) throws SQLException
	{
		if(employee == null) return;
		if(employee.getId() == null) return;
		
		// The entries are copied into their own list before each one is changed.
		List<EmployeeAbsenteeism> list = new ArrayList<EmployeeAbsenteeism>();
		list.addAll(EmployeeAbsenteeismDAO.findAbsenteeism(employee));
		
		for(EmployeeAbsenteeism element: list)
		{
			element.setStatus(Status.DELETE);
			EmployeeAbsenteeismDAO.mergeAbsenteeism(element);
		}
	}
	
	private static Status convert2Status(int value)
	{
		// Any value other than 20 counts as deleted.
		if(value == 20) return Status.ACTIVE;
		else return Status.DELETE;
	}
	
	private static int convertFromStatus(Status status)
	{
		// Null and every status except DELETE are stored as 20.
		if(status == null) return 20;
		if(status.equals(Status.DELETE)) return 21;
		else return 20;
	}
	
	private static EmployeeAbsenteeism.Reason convert2AbsenteeismReason(int value)
	{
		// 10 to 12 map to their reasons. 13 and any unknown value read back as OTHER.
		switch(value)
		{
			case 10: return EmployeeAbsenteeism.Reason.VACATION;
			case 11: return EmployeeAbsenteeism.Reason.ILLNESS;
			case 12: return EmployeeAbsenteeism.Reason.FURTHER_TRAINING;
			default: return EmployeeAbsenteeism.Reason.OTHER;
		}
	}
	
	private static int convertFromAbsenteeismReason(EmployeeAbsenteeism.Reason reason)
	{
		// A null reason is stored as 10 and reads back as VACATION.
		if(reason == null) return 10;
		
		switch(reason)
		{
			case VACATION:         return 10;
			case ILLNESS:          return 11;
			case FURTHER_TRAINING: return 12;
			case OTHER:            return 13;
			default:               return 10;
		}
	}
}
