package welrilix;

/**
 * Diese Klasse speichert alle Fähigkeiten sich auf einen konkreten Angestelltel
 * zu beziehen. Es ist möglich Zeitangaben für eine Woche zu speichern. Dabei
 * kann jeder Tag separat mit Arbeitswerten belegt werden.<br>
 * Über einen Status ist es möglich eine Kapazitätsangabe zu aktivieren oder zu
 * deaktivieren.
 */
public class WTPWorkingCapacity extends WTPAbstractDataType implements IDatabaseQuery {

	/**
	 * Konstante mit der Angabe, das der gespeicherte Index den Montag darstellt.
	 */
	public final static int MONDAY = 0;

	/**
	 * Konstante mit der Angabe, das der gespeicherte Index den Dienstag darstellt.
	 */
	public final static int TUESDAY = 1;

	/**
	 * Konstante mit der Angabe, das der gespeicherte Index den Mittwoch darstellt.
	 */
	public final static int WEDNESDAY = 2;

	/**
	 * Konstante mit der Angabe, das der gespeicherte Index den Donnerstag
	 * darstellt.
	 */
	public final static int THURSDAY = 3;

	/**
	 * Kontante mit der ANgabe, das der gespeicherte Index den Freitag darstellt.
	 */
	public final static int FRIDAY = 4;

	/**
	 * Konstante mit der Angabe, das der gespeicherte Index den Samstag darstellt.
	 */
	public final static int SATURDAY = 5;

	/**
	 * Konstante mit der Angabe, das der gespeicherte Index den Sonntag darstellt.
	 */
	public final static int SUNDAY = 6;

	/**
	 * Konstante, mit der angegeben wird, das die Werke nach der Anzahl der
	 * Arbeitseinheiten in der Woche sortiert werden sollen.
	 */
	public final static int SORT_BY_AW = 10;

	/**
	 * Konstante, mit der angegeben wird, das die Werke nach dem Mitarbeiter
	 * sortiert werden sollen.
	 */
	public final static int SORT_BY_EMPLOYEE = 11;

	/**
	 * Konstante, mit der angegeben wird, das die Werke nach dem Start der Zeit
	 * sortiert werden sollen.
	 */
	public final static int SORT_BY_FROM = 12;

	/**
	 * Konstante, mit der angegeben wird, das die Werke nach dem Ende der Zeit
	 * sortiert werden sollen.
	 */
	public final static int SORT_BY_TO = 13;

	/**
	 * Konstante mit der der entsprechende Satz Arbeitszeit als aktiv geschaltet
	 * wird.
	 */
	public final static int STATUS_ACTIVE = 20;

	/**
	 * Konstante mit der der entsprechende Satz Arbeitszeit als inaktiv geschaltet
	 * wird.
	 */
	public final static int STATUS_INACTIVE = 21;

	/**
	 * This counter contains the type of sorting.
	 */
	private int sortBy = SORT_BY_AW;

	/**
	 * -1 is the id both constructors start from. The update and delete queries put it into their
	 * WHERE clause unchanged.
	 */
	private int id = -1;

	private WTPEmployee employee = null;

	/**
	 * Index 0..6 follows the constants MONDAY..SUNDAY. The length of 7 is required by
	 * setWorkUnitWeek and assumed by every weekday range check.
	 */
	private int[] aw = new int[7];

	private WTPDate dateFrom = null;

	private WTPDate dateTo = null;

	/**
	 * Only STATUS_ACTIVE (20) or STATUS_INACTIVE (21) can be set through setStatus.
	 */
	private int status = STATUS_ACTIVE;

	/**
	 * The constructor sets the value for the id of a WTPWorkingCapacity object to
	 * -1 and nullifies the value of the fields.
	 */
	public WTPWorkingCapacity() {
		super();

		// These values repeat the field initializers; Java already fills a new int array with
		// zeros.
		id = -1;
		for (int i = 0; i < aw.length; i++) {
			aw[i] = 0;
		}
	}

	/**
	 * The constructor sets the value for the id of a WTPWorkingCapacity.
	 *
	 * @param id
	 */
	public WTPWorkingCapacity(int id) {
		super();

		this.id = id;
		for (int i = 0; i < aw.length; i++) {
			aw[i] = 0;
		}
	}

	/**
	 * The constructor copies the values of all fields from another
	 * WTPWorkingCapacity object.
	 *
	 * @param that
	 */
	public WTPWorkingCapacity(WTPWorkingCapacity that) {
		// Employee and dates are taken over as references; no new objects are created here.
		super(that);
		this.id = that.getId();
		this.employee = that.getEmployee();
		this.aw = that.getWorkUnitWeek().clone();
		this.dateFrom = that.getDateFrom();
		this.dateTo = that.getDateTo();
		this.status = that.getStatus();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @param id
	 *          the id to set
	 * @throws IllegalArgumentException
	 */
	public void setId(int id) throws IllegalArgumentException {
		this.id = id;
	}

	/**
	 * @return the AW's in the week
	 */
	public int getWorkUnits() {
		// Sum of all seven days, for example {8, 8, 8, 8, 6, 0, 0} gives 38. SORT_BY_AW sorts by
		// this sum.
		int sum = 0;
		for (int temp : this.aw) {
			sum = sum + temp;
		}
		return sum;
	}

	/**
	 * Array order is MONDAY..SUNDAY, matching the columns Mo..So in the queries.
	 */
	public int[] getWorkUnitWeek() {
		return this.aw;
	}

	/**
	 * @param aw
	 *          the AW's of the seven weekdays to set
	 * @throws IllegalArgumentException
	 */
	public void setWorkUnitWeek(int[] aw) throws IllegalArgumentException {
		// A null array or one whose length is not 7 is rejected. The accepted array is stored as
		// it is.
		if ((aw != null) && (aw.length == 7)) {
			this.aw = aw;
		} else {
			throw new IllegalArgumentException("Shift - weekday undef.");
		}
	}

	/**
	 * A weekday outside 0..6 throws IllegalArgumentException instead of
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getWorkUnitDay(int weekday) throws IllegalArgumentException {
		if ((weekday >= MONDAY) && (weekday <= SUNDAY)) {
			return this.aw[weekday];
		}
		throw new IllegalArgumentException("Shift - weekday undef.");
	}

	public void setWorkUnitDay(int weekday, int value) {
		// Only the weekday is checked; the value itself is stored without any range check.
		if ((weekday >= MONDAY) && (weekday <= SUNDAY)) {
			this.aw[weekday] = value;
		} else {
			throw new IllegalArgumentException("Shift - weekday undef.");
		}
	}

	/**
	 * @return the date_from
	 */
	public WTPDate getDateFrom() {
		return this.dateFrom;
	}

	/**
	 * @param date
	 *          the date_from to set
	 */
	public void setDateFrom(WTPDate date) {
		this.dateFrom = date;
	}

	/**
	 * @return the date_to
	 */
	public WTPDate getDateTo() {
		return this.dateTo;
	}

	/**
	 * @param date
	 *          the date_to to set
	 */
	public void setDateTo(WTPDate date) {
		this.dateTo = date;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return this.status;
	}

	/**
	 * @param status
	 *          the status to set
	 * @throws IllegalArgumentException
	 */
	public void setStatus(int status) throws IllegalArgumentException {
		// This check relies on the two status constants being the consecutive values 20 and 21. A
		// new status outside that range needs a wider check here.
		if ((status >= STATUS_ACTIVE) && (status <= STATUS_INACTIVE)) {
			this.status = status;
		} else {
			throw new IllegalArgumentException("Shift - Status undef.");
		}
	}

	/**
	 * @return the employee
	 */
	public WTPEmployee getEmployee() {
		return this.employee;
	}

	/**
	 * @param employee
	 *          the employee to set
	 */
	public void setEmployee(WTPEmployee employee) {
		this.employee = employee;
	}

	/**
	 * This method returns the way in which the same object of this type are
	 * sorted.
	 *
	 * @return value, which represents the type of sorting.
	 */
	@Override
	public int getSortBy() {
		return this.sortBy;
	}

	/**
	 * With this method one can set a type of sorting for the same object of this
	 * type can be sorted.
	 *
	 * @param sortBy
	 *          value, which represents the type of sorting.
	 *
	 * @exception IllegalArgumentException
	 *              thrown, if the sortBy object is not defined.
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		// Relies on the four SORT_BY constants being the consecutive values 10..13.
		if ((sortBy >= SORT_BY_AW) && (sortBy <= SORT_BY_TO)) {
			this.sortBy = sortBy;
		} else {
			throw new IllegalArgumentException("WTPShift - type of sorting undef.");
		}
	}

	/**
	 * During the comparison of the objects the values are compared either by
	 * the AW's of the week, by employee, by start date or by end date.
	 *
	 * @param obj
	 *          object, with which one wants to compare this object.
	 *
	 * @return the difference between the values of the objects. if the value is <
	 *         0 then this object is < and if a value > 0 then this object is >.
	 *         value = 0 means they are the same values.
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		// Only another WTPWorkingCapacity is accepted; null or any other type throws. The key
		// comes from this object's sortBy, not the argument's, so all objects in one sorted list
		// should use the same sortBy.
		if ((obj != null) && (obj instanceof WTPWorkingCapacity)) {
			final WTPWorkingCapacity temp = (WTPWorkingCapacity) obj;
			switch (this.sortBy) {
			case SORT_BY_AW:
				// Difference of weekly totals, for example 40 against 38 gives 2, so this object
				// sorts after the other.
				return getWorkUnits() - temp.getWorkUnits();
			case SORT_BY_EMPLOYEE:
				return WTPUtilities.compareObjects(getEmployee(), temp.getEmployee());
			case SORT_BY_FROM:
				return WTPUtilities.compareObjects(getDateFrom(), temp.getDateFrom());
			case SORT_BY_TO:
				return WTPUtilities.compareObjects(getDateTo(), temp.getDateTo());
			// Not reached while sortBy is only changed through setSortBy, because it starts at
			// SORT_BY_AW and only 10..13 are accepted.
			default:
				return 0;
			}
		} else {
			throw new IllegalArgumentException("Objects are not compareable");
		}
	}

	/**
	 * The method checks if all fields have the same content.
	 *
	 * @param obj
	 *          object, with which one wants to compare this object.
	 *
	 * @return true, if all fields of the objects have the same values, else false.
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj != null) && (obj instanceof WTPWorkingCapacity)) {
			final WTPWorkingCapacity temp = (WTPWorkingCapacity) obj;
			// The id takes part, so two objects with equal data but different ids are unequal.
			// sortBy is not compared.
			if ((getId() == temp.getId()) && (getStatus() == temp.getStatus())
				&& (getWorkUnitDay(MONDAY) == temp.getWorkUnitDay(MONDAY))
				&& (getWorkUnitDay(TUESDAY) == temp.getWorkUnitDay(TUESDAY))
				&& (getWorkUnitDay(WEDNESDAY) == temp.getWorkUnitDay(WEDNESDAY))
				&& (getWorkUnitDay(THURSDAY) == temp.getWorkUnitDay(THURSDAY))
				&& (getWorkUnitDay(FRIDAY) == temp.getWorkUnitDay(FRIDAY))
				&& (getWorkUnitDay(SATURDAY) == temp.getWorkUnitDay(SATURDAY))
				&& (getWorkUnitDay(SUNDAY) == temp.getWorkUnitDay(SUNDAY))
				&& (WTPUtilities.equalsObjects(getEmployee(), temp.getEmployee()))
				&& (WTPUtilities.equalsObjects(getDateFrom(), temp.getDateFrom()))
				&& (WTPUtilities.equalsObjects(getDateTo(), temp.getDateTo()))) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * This method returns a formated string, which is usually used as tooltiptext
	 * in the graphic.
	 *
	 * @return string, which contains all information of the object in a formated
	 *         way.
	 */
	public String toToolTipText() {
		// -1 lies outside MONDAY..SUNDAY, so all seven days are listed.
		return toToolTipText(-1);
	}

	/**
	 * This method returns a formated tooltiptext, which shows only the AW's of
	 * the given weekday or, for a value outside MONDAY..SUNDAY, of all weekdays.
	 *
	 * @param day
	 *          index of the weekday to show.
	 * @return string, which contains the information of the object in a formated
	 *         way.
	 */
	public String toToolTipText(int day) {
		String string = new String();

		// The text is wrapped in <html> ... </html> so that the <b>, <u> and <br> tags are
		// rendered as markup.
		string = string + "<html><b><u>Arbeitskapazität</u></b> <br>";
		if (this.employee == null) {
			string = string + "Mitarbeiter: - <br>";
		} else {
			string = string + "Mitarbeiter: " + this.employee.getFirstName() + " " + this.employee.getLastName() + " <br>";
		}

		// A day in 0..6 shows a single line; any other value falls through to the full week below.
		if ((day >= MONDAY) && (day <= SUNDAY)) {
			switch (day) {
			case MONDAY:
				string = string + "Mo: " + getWorkUnitDay(0) + " AW <br>";
				break;
			case TUESDAY:
				string = string + "Di: " + getWorkUnitDay(1) + " AW <br>";
				break;
			case WEDNESDAY:
				string = string + "Mi: " + getWorkUnitDay(2) + " AW <br>";
				break;
			case THURSDAY:
				string = string + "Do: " + getWorkUnitDay(3) + " AW <br>";
				break;
			case FRIDAY:
				string = string + "Fr: " + getWorkUnitDay(4) + " AW <br>";
				break;
			case SATURDAY:
				string = string + "Sa: " + getWorkUnitDay(5) + " AW <br>";
				break;
			case SUNDAY:
				string = string + "So: " + getWorkUnitDay(6) + " AW <br>";
				break;
			// Not reached, because the enclosing range check already limits day to MONDAY..SUNDAY.
			default:
				break;
			}
		} else {
			string = string + "Mo: " + getWorkUnitDay(0) + " AW <br>";
			string = string + "Di: " + getWorkUnitDay(1) + " AW <br>";
			string = string + "Mi: " + getWorkUnitDay(2) + " AW <br>";
			string = string + "Do: " + getWorkUnitDay(3) + " AW <br>";
			string = string + "Fr: " + getWorkUnitDay(4) + " AW <br>";
			string = string + "Sa: " + getWorkUnitDay(5) + " AW <br>";
			string = string + "So: " + getWorkUnitDay(6) + " AW <br>";
		}

		if (getDateFrom() == null) {
			string = string + "Von: - <br>";
		} else {
			string = string + "Von: " + getDateFrom().toFieldString() + " <br>";
		}
		if (getDateTo() == null) {
			string = string + "Bis: - <br>";
		} else {
			string = string + "Bis: " + getDateTo().toFieldString() + " <br>";
		}
		string = string + "</html>";
		return string;
	}

	/**
	 * This method creates a string with all information.
	 *
	 * @return string, which contains all information of the object.
	 */
	@Override
	public String toString() {
		String string = new String();

		if (this.employee == null) {
			string = string + "- ";
		} else {
			string = string + this.employee.getFirstName() + " " + this.employee.getLastName() + " ";
		}
		string = string + "Mo:" + getWorkUnitDay(0) + ", ";
		string = string + "Di:" + getWorkUnitDay(1) + ", ";
		string = string + "Mi:" + getWorkUnitDay(2) + ", ";
		string = string + "Do:" + getWorkUnitDay(3) + ", ";
		string = string + "Fr:" + getWorkUnitDay(4) + ", ";
		string = string + "Sa:" + getWorkUnitDay(5) + ", ";
		string = string + "So:" + getWorkUnitDay(6) + ", ";

		if (getDateFrom() == null) {
			string = string + "Von: -, ";
		} else {
			string = string + "Von: " + getDateFrom().toFieldString() + ", ";
		}
		if (getDateTo() == null) {
			string = string + "Bis: -, ";
		} else {
			string = string + "Bis: " + getDateTo().toFieldString() + ", ";
		}
		// Status is written as its numeric constant, 20 or 21.
		string = string + "Status: " + getStatus();
		return string;
	}

	/**
	 * The method creates a SQL-command, which insert all values in the data base.
	 *
	 * @return string with the SQL-command.
	 */
	@Override
	public String getInsertQuery() {
		// The column order must match the order in which values are appended below: employee,
		// Mo..So, Von, Bis, Status. The ID column is not part of the list.
		String query = new String(
			"INSERT INTO wochenarbeitszeit (MitarbeiterID, Mo, Di, Mi, Do, Fr, Sa, So, Von, Bis, Status) VALUES (");

		// Insert the ID of the employee:
		if (getEmployee() == null) {
			// Without an employee, the MitarbeiterID column gets SQL NULL.
			query = query + "null, ";
		} else {
			query = query + getEmployee().getId() + " ,";
		}

		// aw[0]..aw[6] map in order to the columns Mo..So.
		query = query + this.aw[0] + ", ";
		query = query + this.aw[1] + ", ";
		query = query + this.aw[2] + ", ";
		query = query + this.aw[3] + ", ";
		query = query + this.aw[4] + ", ";
		query = query + this.aw[5] + ", ";
		query = query + this.aw[6] + ", ";

		// Insert the start date:
		if (getDateFrom() == null) {
			query = query + "null, ";
		} else {
			// The timestamp text is placed inside single quotes as an SQL string literal.
			query = query + "'" + getDateFrom().getSQLTimeStamp() + "',";
		}
		// Insert the end date:
		if (getDateTo() == null) {
			query = query + "null, ";
		} else {
			query = query + "'" + getDateTo().getSQLTimeStamp() + "',";
		}

		// Insert the status
		query = query + getStatus() + ")";

		return query;
	}

	/**
	 * The method creates a SQL-command, which updates all colums in the table,
	 * with the values of all fields of this object.
	 *
	 * @return string with the SQL-command.
	 */
	@Override
	public String getUpdateQuery() {
		String query = new String("UPDATE wochenarbeitszeit SET ");

		// Update the ID of the employee:
		if (this.employee == null) {
			query = query + "MitarbeiterID= null, ";
		} else {
			query = query + "MitarbeiterID= " + this.employee.getId() + ", ";
		}

		query = query + "Mo= " + this.aw[0] + ", ";
		query = query + "Di= " + this.aw[1] + ", ";
		query = query + "Mi= " + this.aw[2] + ", ";
		query = query + "Do= " + this.aw[3] + ", ";
		query = query + "Fr= " + this.aw[4] + ", ";
		query = query + "Sa= " + this.aw[5] + ", ";
		query = query + "So= " + this.aw[6] + ", ";

		// Update the start date:
		if (this.dateFrom == null) {
			query = query + "Von= null, ";
		} else {
			query = query + "Von= '" + this.dateFrom.getSQLTimeStamp() + "', ";
		}

		// Update the end date:
		if (this.dateTo == null) {
			query = query + "Bis= null, ";
		} else {
			query = query + "Bis= '" + this.dateTo.getSQLTimeStamp() + "', ";
		}

		// Update the status:
		query = query + "Status= " + this.status + " ";

		// Before calling this, id must hold the row's ID; the default -1 is used as it is.
		query = query + "WHERE ID=" + this.id;
		return query;
	}

	/**
	 * The method creates a SQL-command, which deletes the row with the same ID
	 * from the data base.
	 *
	 * @return string with the SQL-command.
	 */
	@Override
	public String getDeleteQuery() {
		// The row is selected by this.id only, so the id must be set before the query is built.
		return new String("DELETE FROM wochenarbeitszeit WHERE ID = " + this.id);
	}

}
