/*
 * Holds one employee absence (an employee, a from and to date, a numeric reason, a status and a
 * note) and turns it into text and SQL for the abwesenheit table. The setters check reason, status
 * and sort codes against fixed ranges. compareTo orders records by the field chosen through
 * setSortBy and uses compareObjects so that null fields sort last. getInsertQuery, getUpdateQuery
 * and getDeleteQuery build complete SQL strings from the current field values, and the update and
 * delete statements locate the row by id.
 */
package welrilix;

import welrilix.util.ObjectEquality;
import welrilix.util.TextUtilities;

public class WTPAbsenteeism extends WTPAbstractDataType implements IDatabaseQuery {
	/**
	 * Sort codes handled by compareTo; any other accepted code makes compareTo return 0.
	 */
	public static final int SORT_BY_FROM = 0;
	public static final int SORT_BY_TO = 1;
	public static final int SORT_BY_EMPLOYEE = 2;
	public static final int SORT_BY_REASON = 3;
	
	/**
	 * The reason codes run without gaps from 10 to 13, so setReason and getReasonString can check
	 * them as one range.
	 */
	public static final int REASON_VACATION				= 10;
	public static final String STR_REASON_VACATION		= "Urlaub";
	public static final int REASON_ILLNESS				= 11;
	public static final String STR_REASON_ILLNESS		= "Krankheit";
	public static final int REASON_FURTHER_TRAINING		= 12;
	public static final String STR_REASON_FURTHER_TRAINING	= "Fortbildung";
	public static final int REASON_OTHER				= 13;
	public static final String STR_REASON_OTHER			= "Sonstige";
	
	public static final int STATUS_ACTIVE = 20;
	public static final String STR_STATUS_ACTIV = "Aktiv";	
	public static final int STATUS_INACTIVE = 21;
	public static final String STR_STATUS_INACTIV = "Erledigt";
	
	/**
	 * Only compareTo reads this field, and the copy constructor does not copy it, so a copy starts
	 * sorting by from-date again.
	 */
	private int sortBy = SORT_BY_FROM;
	/**
	 * Stays -1 until setId or the id constructor sets it; the update and delete queries use this
	 * value in their WHERE clause.
	 */
	private int id = -1;
	private WTPEmployee employee = null;
	private WTPDate from = null;
	private WTPDate to = null;
	private int reason = REASON_VACATION;
	private int status = STATUS_ACTIVE;
	/**
	 * Starts empty and setNotice turns null into an empty string, so equals and the query builders
	 * can call methods on the notice without a null check.
	 */
	private String notice = new String();

	public WTPAbsenteeism() {
		this.id = -1;
	}
	
	/**
	 * Constructor with ID.
	 * 
	 * @param id
	 */
	public WTPAbsenteeism(int id) {
		this.id = id;
	}
	
	/**
	 * Copy Constructor.
	 * 
	 * @param absenteeism
	 */
	public WTPAbsenteeism(WTPAbsenteeism absenteeism) {
		super(absenteeism);
		this.id = absenteeism.getId();
		// The employee and both dates are assigned by reference, so the copy and the original
		// share the same objects.
		this.employee		= absenteeism.getEmployee();
		this.from     		= absenteeism.getDateFrom();
		this.to 	  		= absenteeism.getDateTo();
		this.reason 		= absenteeism.getReason();
		this.status 		= absenteeism.getStatus();
		this.notice 		= absenteeism.getNotice();
	}

	/**
	 * Gets the id.
	 * 
	 * @return id of the absenteeism.
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            id of the absenteeism.
	 */
	public void setId(int id) throws IllegalArgumentException {
		this.id = id;
	}
	
	public WTPEmployee getEmployee() {
		return this.employee;
	}
	public void setEmployee(WTPEmployee employee) {
		this.employee = employee;
	}

	public int getReason() {
		return this.reason;
	}
	
	/**
	 * Sets reason for absenteeism.
	 * 
	 * @param reason of absenteeism.
	 * 
	 * @throws IllegalArgumentException if reason is undefined.
	 */
	public void setReason(int reason) throws IllegalArgumentException {
		if ((reason >= REASON_VACATION) && (reason <= REASON_OTHER)) {
			this.reason = reason;
		} else {
			throw new IllegalArgumentException("Absenteeism - reason not valid");
		}
	}
	
	/**
	 * Gets reason-String for reason-integer.
	 * 
	 * 
	 * @param reason
	 * @return
	 * @throws IllegalArgumentException
	 */
	public String getReasonString(int reason) throws IllegalArgumentException {
		if ((reason < REASON_VACATION) || (reason > REASON_OTHER)) {
			throw new IllegalArgumentException("Absenteeism - reason not valid");			
		}
		
		switch (reason) {
		case REASON_VACATION:		return STR_REASON_VACATION;
		case REASON_ILLNESS:		return STR_REASON_ILLNESS;
		case REASON_FURTHER_TRAINING: return STR_REASON_FURTHER_TRAINING;
		case REASON_OTHER:			return STR_REASON_OTHER;
		}
		
		return "";
	}

	public WTPDate getDateFrom() {
		return this.from;
	}

	public void setDateFrom(WTPDate from) {
		this.from = from;
	}

	public WTPDate getDateTo() {
		return this.to;
	}

	public void setDateTo(WTPDate to) {
		this.to = to;
	}
	
	public String getNotice() {
		return this.notice;
	}

	public void setNotice(String notice) {
		if (notice == null) {
			notice = new String();
		}
		this.notice = TextUtilities.clean(notice);
	}

	public int getStatus() {
		return this.status;
	}
	
	public void setStatus(int status) throws IllegalArgumentException {
		// Accepts every value from 20 through 23, which is two more values than the named status
		// constants.
		if ((status < STATUS_ACTIVE) || (status > (STATUS_ACTIVE + 3))) {
			throw new IllegalArgumentException("Shift - Status undef.");
		}
		this.status = status;
	}

	@Override
	public int getSortBy() {
		return this.sortBy;
	}
	
	/**
	 * 
	 * @param sortBy
	 * 
	 * @throws IllegalArgumentException if undefined value is given.
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		// Accepts 0 through 5, but compareTo sorts only on 0 through 3; for 4 or 5 it treats every
		// pair as equal.
		if ((sortBy < 0) || (sortBy > 5)) {
			throw new IllegalArgumentException("type of sorting undef.");
		}
		this.sortBy = sortBy;
	}
	
	@Override
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		// A null argument or one of another subtype throws instead of returning a value, so lists
		// handed to a sort must hold only absences.
		if ((obj == null) || !(obj instanceof WTPAbsenteeism)) {
			throw new IllegalArgumentException("Objects are not compareable");
		}

		WTPAbsenteeism temp = (WTPAbsenteeism) obj;
		
		switch (this.sortBy) {
		case SORT_BY_FROM:		return compareObjects(this.getDateFrom(), temp.getDateFrom());
		case SORT_BY_TO:		return compareObjects(this.getDateTo(), temp.getDateTo());
		case SORT_BY_EMPLOYEE:	return compareObjects(this.getEmployee(), temp.getEmployee());
		// Reasons lie in 10..13, so the difference stays within -3..3 and cannot overflow; for
		// example vacation (10) against other (13) gives -3, which puts vacation first.
		case SORT_BY_REASON:	return (this.getReason() - temp.getReason());
		}
		
		return 0;
	}
	
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof WTPAbsenteeism)) {
			return false;
		}
		
		WTPAbsenteeism temp = (WTPAbsenteeism) obj;
		
		// Two records are equal when id, employee, both dates and reason match and the notes match
		// with case ignored; status and sort order are not compared.
		if ((this.getId() == temp.getId()) && 
			(new ObjectEquality().areEqual(this.getEmployee(), temp.getEmployee())) &&
			(new ObjectEquality().areEqual(this.getDateFrom(), temp.getDateFrom())) && 
			(new ObjectEquality().areEqual(this.getDateTo(), temp.getDateTo())) &&
			(this.getReason() == temp.getReason()) &&
			(this.getNotice().equalsIgnoreCase(temp.getNotice()))) {

			return true;
		}
		
		return false;
	}
	
	public String toToolTipText() {
		// Produces HTML for a tooltip. The reason text comes from getReasonString, which throws
		// for reasons outside 10..13, but setReason never stores such a value.
		return new StringBuilder(2000).append("<html><b><u>Abwesenheit</u></b> <br>")
		.append("Mitarbeiter: ").append(this.getEmployee() == null ? "-" : this.getEmployee().toFieldString()).append(" <br>")
		.append("Datum: ").append(this.getDateFrom()).append(" bis ").append(this.getDateTo()).append(" <br>")
		.append("Grund: ").append(this.getReasonString(this.getReason())).append(" <br>")
		.append("Notiz: ").append(this.getNotice())		
		.append("</html>").toString();
	}
	
	/**
	 * Convert to string.
	 * 
	 * @return String contains absenteeism values.
	 */
	@Override
	public String toString() {
		// Unlike the tooltip, this shows the reason as its number and also appends the status.
		String string = new String();
		if (this.employee == null) {
			string = string + "- ";
		} else {
			string = string + this.employee.getFirstName() + " " + this.employee.getLastName() + " ";
		}
		
		if (this.getDateFrom() == null) {
			string = string + "Von: -, ";
		} else {
			string = string + "Von: " + this.getDateFrom().toFieldString() + ", ";
		}
		
		if (this.getDateTo() == null) {
			string = string + "Bis: -, ";
		} else {
			string = string + "Bis: " + this.getDateTo().toFieldString() + ", ";
		}
		string += "Reason: " + this.getReason() + ", ";
		string += "Notice: " + this.getNotice() + ", ";
		string += "Status: " + this.getStatus();
		return string;
	}
	
	/**
	 * Orders null after any non-null value: null against a date gives 1, a date against null gives
	 * -1, and two nulls give 0.
	 */
	private int compareObjects(WTPAbstractDataType object1, WTPAbstractDataType object2) {
		if (object1 == null) {
			if (object2 == null) {
				return 0;
			}
			return 1;
		} else {
			if (object2 == null) {
				return -1;
			}
			return object1.compareTo(object2);
		}
	}
	
	// -------------------------------------------------------------------------------
	// -------------------- Queries
	// -------------------------------------------------------------------------------
	/**
	 * Get insert query for the absent.
	 */
	@Override
	public String getInsertQuery() {
		// Each missing employee or date is written as SQL null; otherwise the employee id goes in
		// unquoted and the dates go in as quoted timestamp literals.
		String query = new String("INSERT INTO abwesenheit (MitarbeiterID, Von, Bis, Grund, Notiz, Status) VALUES (");

		if (this.getEmployee() == null) {
			query += "null, ";
		} else {
			query += this.getEmployee().getId() + " ,";
		}
		
		if (this.getDateFrom() == null) {
			query += "null, ";
		} else {
			query += "'" + this.getDateFrom().getSQLTimeStamp() + "' ,";
		}
		
		if (this.getDateTo() == null) {
			query += "null, ";
		} else {
			query += "'" + this.getDateTo().getSQLTimeStamp() + "' ,";
		}
		
		query += this.getReason() + " ,";
		// Each single quote in the note is doubled so that the note stays inside its quoted SQL
		// literal.
		query += "'" + this.getNotice().replace("'", "''") + "' ,";
		query += this.getStatus() + ")";
		return query;
	}

	@Override
	public String getUpdateQuery() {
		// Sets every column on every call, so a field that is null here overwrites the stored
		// value with null.
		String query = new String("UPDATE abwesenheit SET ");

		if (this.employee == null) {
			query += "MitarbeiterID= null, ";
		} else {
			query += "MitarbeiterID= " + this.employee.getId() + ", ";
		}

		if (this.from == null) {
			query += "Von= null, ";
		} else {
			query += "Von= '" + this.from.getSQLTimeStamp() + "', ";
		}
				
		if (this.to == null) {
			query += "Bis= null, ";
		} else {
			query += "Bis= '" + this.to.getSQLTimeStamp() + "', ";
		}

		query += "Grund= " + this.reason + ", ";
		query += "Notiz= '" + this.notice.replace("'", "''") + "', ";
		query += "Status= " + this.status + " ";		
		// Because of this WHERE clause, a record whose id is still -1 can only match a row whose
		// ID is -1.
		query += "WHERE ID=" + this.id;
		return query;
	}

	@Override
	public String getDeleteQuery() {
		return new String("DELETE FROM abwesenheit WHERE ID = " + this.id);
	}
}
