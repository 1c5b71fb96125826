package welrilix.persistence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welrilix.util.WTPDate;

/**
 * Die Klasse liest aus der Datenbank alle Urlaubs- und Krankeiteinträge ein, die innerhalb eines bestimmen Intervalls 
 * liegen.  Ausgehend von diesen Urlaub- und Krankheitseinträgen wird die Anwesenheit eines Mitarbeiters als Tage
 * des nicht Anwesend seins berechnet. Alle Mitarbeiteranwesenheiten können dann herangezogen werden um die Arbeits-
 * kapazität zu den verschiedenen Mitarbeiter zu berechnen.
 * 
 *
 */
public class EmployeeAttendanceDAO {
	/**
	 * Liest aus der Datenbank alle Urlaubs- und Krankeiteinträge zu allen Mitarbeitern, die innerhalb eines bestimmen 
	 * Intervalls liegen, ein.  Ausgehend von diesen Urlaub- und Krankheitseinträgen wird die Anwesenheit eines 
	 * Mitarbeiters als Tage des nicht Anwesend seins berechnet. Die Erhebung erfolgt für das angegebene Intervall.
	 * 
	 * @param dateFrom - Beginn des Intervalls
	 * @param dateTo - Ende des Intervalls
	 * 
	 * @return eine Liste der Mitarbeiter mit den zugehörenden Urlauben und Krankheitseinträge, welche innerhalb des Intervalls liegen
	 * 
	 * @throws SQLException
	 */
	public static synchronized List<EmployeeAttendance> findAttendance(WTPDate dateFrom, WTPDate dateTo) throws SQLException {
		
		// Only employees whose deployment touches the interval are loaded. Each one is then
		// expanded into an attendance.
		return findAttendance(EmployeeDAO.findEmployee(dateFrom, dateTo), dateFrom, dateTo);
	}
	
	/**
	 * Lies aus der Datenbank den Mitarbeiter mit seinen zugehörenden Urlauben und Krankheitseinträge ein, welche 
	 * innerhalb des einzuschränkenten Intervalls liegen. Ausgehend von diesen Urlaub- und Krankheitseinträgen wird 
	 * die Anwesenheit des einen Mitarbeiters als Tage des nicht Anwesend seins berechnet. Die Erhebung erfolgt für 
	 * das angegebene Intervall.
	 * 
	 * @param employee - der einzuschränkende Mitarbeiter
	 * @param dateFrom - Beginn des Intervalls
	 * @param dateTo- Ende des Intervalls

	 * @return den Mitarbeiter mit den zugehörenden Urlauben und Krankheitseinträge, welche innerhalb des Intervalls liegen
	 * 
	 * @throws SQLException
	 */
	public static synchronized List<EmployeeAttendance> findAttendance(Employee employee, WTPDate dateFrom, WTPDate dateTo) throws SQLException {
		
		// A null employee yields an empty list without any database access.
		if(employee == null) {
			return new ArrayList<EmployeeAttendance>();
		} else {
			List<Employee> list = new ArrayList<Employee>();
			list.add(employee);
			
			return findAttendance(list, dateFrom, dateTo);
		}
	}
	
	/**
	 * Lies aus der Datenbank alle Mitarbeiter mit den zugehörenden Urlauben und Krankheitseinträge ein, welche 
	 * innerhalb eines vorgegebenen Mitarbeiterlisteneinschränkenten Intervalls liegen. Ausgehend von diesen Urlaub- 
	 * und Krankheitseinträgen wird die Anwesenheit des einen Mitarbeiters als Tage des nicht Anwesend seins berechnet.
	 * Die Erhebung erfolgt für das angegebene Intervall.
	 * 
	 * @param employeeList - die einzuschränkende Mitarbeiterliste 
	 * @param dateFrom - Beginn des Intervalls
	 * @param dateTo- Ende des Intervalls

	 * @return der Mitarbeiter mit den zugehörenden Urlauben und Krankheitseinträge, welche innerhalb des Intervalls liegen
	 * 
	 * @throws SQLException
	 */
	public static synchronized List<EmployeeAttendance> findAttendance(List<Employee> employeeList, WTPDate dateFrom, WTPDate dateTo) throws SQLException {
		List<EmployeeAttendance> listAttendance = new ArrayList<EmployeeAttendance>();
		
		// A null or empty list returns early, so no queries are run.
		if(employeeList == null || employeeList.size() == 0) {
			return listAttendance;
		}
		
		for(Employee element : employeeList) {
			// The attendance normalizes null or inverted bounds, but the DAO calls below receive
			// the original dateFrom and dateTo.
			EmployeeAttendance attendance = new EmployeeAttendance(dateFrom, dateTo);
			attendance.setEmployee(element);
			attendance.setWorkingCapacity(EmployeeWorkingCapacityDAO.findWorkingCapacity(element, dateFrom, dateTo));
			attendance.setAbsenteeism(EmployeeAbsenteeismDAO.findAbsenteeism(element, dateFrom, dateTo));
			// Holidays and capacity changes are not tied to the employee. They are queried again
			// for every employee and are identical for all of them.
			attendance.setPublicHoliday(PublicHolidayDAO.findPublicHoliday(dateFrom, dateTo));
			attendance.setWorkingCapacityChange(WorkingCapacityChangeDAO.findWorkingCapacityChange(dateFrom, dateTo));
						
			// Employees with neither capacity entries nor absences are left out, even if a
			// capacity change falls inside the interval.
			if(attendance.getWorkingCapacity().size() > 0 || attendance.getAbsenteeism().size() > 0)
				listAttendance.add(attendance);
		}
		
		return listAttendance;
	}

	/**
	 * Die Methode setzt die Arbeitskapazität des Tages aus den gefundenen Arbeitstundenkapazität zusammen.
	 * 
	 * @param day - the day to look for
	 * 
	 * @return the working capacity to the given date
	 */
	public static synchronized int getWorkingCapacity(WTPDate day) throws SQLException {
		int workingCapacity = 0;
		
		if(day == null) {
			return workingCapacity;
		}

		// Single-day interval. Because capacity changes apply to every included employee, a change
		// of 8 on that day with three included employees adds 24 to the total.
		List<EmployeeAttendance> listAttendance = findAttendance(day, day);
			
		for(EmployeeAttendance elementAttendance:listAttendance) {
			workingCapacity += elementAttendance.getWorkingCapacity(day);
		}
		
		return workingCapacity;
	}
}
