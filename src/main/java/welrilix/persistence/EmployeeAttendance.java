package welrilix.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Transient;

import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Diese Klasse beschreibt die Anwesenheit eines Mitarbeiters in einem bestimmten zeitlichen Intervall. Aus den 
 * Urlaubs- und Krankheitseinträgen, den Feiertagen, den Arbeitskapazitätsänderungen und der Arbeitskapazität je 
 * Wochenarbeitszeit wird die Arbeitskapazität des Mitarbeiters für einzelne Tage des Intervalls ermittelt.
 * 
 *
 */
public class EmployeeAttendance {
	// Beginn des Intervalls
	private WTPDate dateFrom 							= null;
	// Ende des Intervalls
	private WTPDate dateTo 								= null;
	// Mitarbeiterinformationen
	private Employee employee							= null;
	// Urlaub und Krankfeiteinträge die im Intervall liegen
	private List<EmployeeAbsenteeism> absenteeism		= new ArrayList<EmployeeAbsenteeism>();
	// Arbeitskapazität je Wochenarbeitzeit
	private List<EmployeeWorkingCapacity> workingCapacity	= new ArrayList<EmployeeWorkingCapacity>();
	// Feiertagsinformation(en) die im Intervall liegen
	private List<PublicHoliday> publicHolidays			= new ArrayList<PublicHoliday>();
	// Arbeitskapazitätsänderung(en) die im Intervall liegen
	private List<WorkingCapacityChange> workingCapacityChanges	= new ArrayList<WorkingCapacityChange>();
	
	/**
	 * Defaultkonstruktor welcher die Zeitwerte initialisiert.
	 * 
	 * @param dateFrom - Beginn des Intervalls
	 * @param dateTo - Ende des Intervalls
	 */
	public EmployeeAttendance(WTPDate dateFrom, WTPDate dateTo) {
		// A null bound is replaced by DateTimeDAO.getDate(), so both bounds are non-null once the
		// constructor finishes.
		this.dateFrom = dateFrom == null ? DateTimeDAO.getDate() : dateFrom;
		this.dateTo = dateTo == null ? DateTimeDAO.getDate() : dateTo;
		
		// An end before the start collapses the interval to the start day. For example, from the
		// 10th to the 5th becomes the 10th to the 10th. The setters below store their argument as
		// given and do not apply this.
		if(this.dateTo.compareTo(this.dateFrom) < 0) {
			this.dateTo = this.dateFrom;
		}
	}

	/**
	 * Liefert den Beginn des Intervalls.
	 * 
	 * @return den Beginn des Intervalls
	 */
	public WTPDate getDateFrom() {
		return this.dateFrom;
	}

	/**
	 * Setzt den Beginn des Intervalls.
	 * 
	 * @param dateFrom den Beginn des Intervalls
	 */
	public void setDateFrom(WTPDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	/**
	 * Liefert das Ende des Intervalls.
	 * 
	 * @return das Ende des Intervalls
	 */
	public WTPDate getDateTo() {
		return this.dateTo;
	}

	/**
	 * Setzt das Ende des Intervalls.
	 * 
	 * @param dateTo - das Ende des Intervalls
	 */
	public void setDateTo(WTPDate dateTo) {
		this.dateTo = dateTo;
	}

	/**
	 * Liefert den Mitarbeiter der Kapazität.
	 * 
	 * @return den Mitarbeiter der Kapazität
	 */
	public Employee getEmployee() {
		return this.employee;
	}

	/**
	 * Setzt den Mitarbeiter der Kapazität.
	 * 
	 * @param employee - den Mitarbeiter der Kapazität
	 */
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
	
	/**
	 * Liefert die Urlaub- und Krankeinträge des Mitarbeiters für das Intervall.
	 * 
	 * @return die Urlaub- und Krankeinträge des Mitarbeiters für das Intervall.
	 */
	public List<EmployeeAbsenteeism> getAbsenteeism() {
		return this.absenteeism;
	}

	/**
	 * Setzt die Urlaub- und Krankeinträge des Mitarbeiters für das Intervall.
	 * 
	 * @param absenteeism - die Urlaub- und Krankeitsänderungen
	 */
	public void setAbsenteeism(List<EmployeeAbsenteeism> absenteeism) {
		// Null becomes an empty list, so the loops in isAbsent and getWorkingCapacity can iterate
		// without a null check. The given list itself is stored, so later changes to it are
		// visible here.
		this.absenteeism = absenteeism == null ? new ArrayList<EmployeeAbsenteeism>() : absenteeism;
	}
	
	/**
	 * Liefert die verfügbare Arbeitskapazität je Wochenarbeitszeit.
	 * 
	 * @return die verfügbare Arbeitskapazität je Wochenarbeitszeit.
	 */
	public List<EmployeeWorkingCapacity> getWorkingCapacity() {
		return this.workingCapacity;
	}

	/**
	 * Setzt die verfügbare Arbeitskapazität zu bestimmten Wochenarbeitszeiten.
	 * 
	 * @param workingCapacity - die verfügbare Arbeitskapazität als Faktor zu einer bestimmten Wochenarbeitszeit
	 */
	public void setWorkingCapacity(List<EmployeeWorkingCapacity> workingCapacity) {
		this.workingCapacity = workingCapacity == null ? new ArrayList<EmployeeWorkingCapacity>() : workingCapacity;
	}
	
	/**
	 * Liefert die Feiertage, welche innerhalb des Intervalls liegen.
	 * 
	 * @return die Feiertage, welche innerhalb des Intervalls liegen
	 */
	public List<PublicHoliday> getPublicHoliday() {
		return this.publicHolidays;
	}
	
	/**
	 * Setzt die Feiertage, welche innerhalb des Intervalls liegen.
	 * 
	 * @param publicHolidays Feiertage, welche innerhalb des Intervalls liegen
	 */
	public void setPublicHoliday(List<PublicHoliday> publicHolidays) {
		this.publicHolidays = publicHolidays == null ? new ArrayList<PublicHoliday>() : publicHolidays;
	}
	
	/**
	 * Liefert die Kapazitätsänderungen innerhalb des Intervalls.
	 * 
	 * @return die Kapazitätsänderungen innerhalb des Intervalls
	 */
	public List<WorkingCapacityChange> getWorkingCapacityChange() {
		return this.workingCapacityChanges;
	}
	
	/**
	 * Setzt die Kapazitätsänderungen innerhalb des Intervalls.
	 * 
	 * @param workingCapacityChanges - die Kapazitätsänderungen innerhalb des Intervalls
	 */
	public void setWorkingCapacityChange(List<WorkingCapacityChange> workingCapacityChanges) {
		this.workingCapacityChanges = workingCapacityChanges == null ? new ArrayList<WorkingCapacityChange>() : workingCapacityChanges; 
	}
	
	/**
	 * Liefert <code>true</code>, wenn der Mitarbeiter am angegebenen Datum außerhalb seines Arbeitseinsatzes liegt 
	 * oder innerhalb seines Intervalls des Arbeitseinsatzes nicht anwesend ist. Ansonsten <code>false</code>. 
	 * 
	 * @param date - das zu überprüfende Datum
	 * @return <code>true</code>, wenn der Mitarbeiten nicht anwesend ist, sonst <code>false</code>
	 */
	@Transient
	public boolean isAbsent(WTPDate date) {
		// An attendance without an employee counts every day as absent.
		if(this.employee == null) {
			return true;
		} else {
			// A missing deployment start or end is treated as open. The dates 1900-01-01 and
			// 3000-01-01 stand in as bounds that any planned day falls inside.
			WTPDate fromDate = this.employee.getDeploymentStart() == null ? new WTPDate(1900,1,1) : this.employee.getDeploymentStart();
			WTPDate toDate = this.employee.getDeploymentEnd() == null ? new WTPDate(3000,1,1) : this.employee.getDeploymentEnd();
			
			// Both deployment bounds are inclusive, so the first and last deployment day count as
			// present.
			if(date.compareTo(fromDate) < 0 || date.compareTo(toDate) > 0)
				return true;
		
		
			// Prüfe, ob Tag im Absenzzeitintervall liegt und die Absenz entweder durch eine Urlaub- oder Krankabsenz besteht.
			for(EmployeeAbsenteeism element : this.absenteeism) {
				// Absence ranges are inclusive at both ends. Unlike getWorkingCapacity, this check
				// ignores public holidays and capacity changes.
				if(date.compareTo(element.getDateFrom()) >= 0 && date.compareTo(element.getDateTo()) <= 0) {
					return true;
				}
			}
		
			return false;
		}
	}
	
	/**
	 * Liefert den Arbeitskapazitätsfaktor für ein bestimmtes Datum.
	 * 
	 * @param date - das zu überprüfende Datum
	 * @return den Arbeitskapazitätsfaktor für ein bestimmtes Datum.
	 */
	@Transient
	public int getWorkingCapacity(WTPDate date) {
		// Precedence is: capacity change, then public holiday, then absence, then the sum of
		// weekly capacities. Reordering the loops changes results, e.g. a change on a holiday
		// currently returns the change value, not 0.
		int day = 0;
		
		if(date == null) {
			return day;
		}
		
		// A working capacity change on the given day overrides all other values
		for(WorkingCapacityChange element : this.workingCapacityChanges) {
			// The change must match the date exactly. If several changes share a date, the first
			// in the list wins.
			if(date.equals(element.getDate())) {
				return element.getWorkValue();
			}
		}
		
		// Check whether there is a public holiday on the given day
		for(PublicHoliday element : this.publicHolidays) {
			if(date.equals(element.getDate())) {
				return 0;
			}
		}		
		
		// Prüfe, ob Tag im Absenzzeitintervall liegt und die Absenz entweder durch eine Urlaub- oder Krankabsenz besteht.
		for(EmployeeAbsenteeism element : this.absenteeism) {
			// day is still 0 here, so an absent day yields 0.
			if(date.compareTo(element.getDateFrom()) >= 0 && date.compareTo(element.getDateTo()) <= 0) {
				return day;
			}
		}

		// Summiere die Arbeitskapazitäten, deren Von- und Bis-Intervall das gesuchte Datum enthält
		if(date.compareTo(this.dateFrom) >= 0 && date.compareTo(this.dateTo) <= 0) {
			for(EmployeeWorkingCapacity element : this.workingCapacity) {
				if(date.compareTo(element.getDateFrom()) >= 0 && date.compareTo(element.getDateTo()) <= 0) {
					// Overlapping capacity entries are added, not replaced. For example, two
					// entries covering the date with 4 and 3 units for its weekday give 7.
					day += element.getWorkUnitDay(date.getDayOfWeek());
				}
			}
		}
		
		return day;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof EmployeeAttendance)) {
			return false;
		}
		EmployeeAttendance attendance 	= (EmployeeAttendance) obj;
		ObjectEquality objEquality		= new ObjectEquality();
		ListEquality listEquality		= new ListEquality();
		
		// All seven fields take part, including the holiday and change lists, which toString
		// leaves out.
		if(objEquality.areEqual(this.getDateFrom(), attendance.getDateFrom()) 				&& 
		   objEquality.areEqual(this.getDateTo(), attendance.getDateTo()) 					&&
		   objEquality.areEqual(this.getEmployee(), attendance.getEmployee()) 				&&
		   listEquality.areEqual(this.getAbsenteeism(), attendance.getAbsenteeism()) 		&&
		   listEquality.areEqual(this.getPublicHoliday(), attendance.getPublicHoliday())	&&
		   listEquality.areEqual(this.getWorkingCapacityChange(), attendance.getWorkingCapacityChange())	&&
		   listEquality.areEqual(this.getWorkingCapacity(), attendance.getWorkingCapacity())) {
		
			return true;
		} else
			return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new String("employee attendance: date from=" + this.getDateFrom() + 
						  ", date to=" + this.getDateTo() +
						  ", employee=" + this.getEmployee() + 
						  ", absenteeism=" + this.getAbsenteeism() +
						  ", working capacity=" + this.getWorkingCapacity());
	}
}
