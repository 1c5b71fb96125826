package welrilix;

import welrilix.util.TextUtilities;

public class WTPService extends WTPAbstractDataType implements IDatabaseQuery{
	
	public static final int SORT_BY_GROUP = 0;
	public static final int SORT_BY_NAME = 1;
	public static final int SORT_BY_RICHTZEIT = 2;
	public static final int SORT_BY_EMPLOYEE = 3;
	public static final int SORT_BY_DATE = 4;
	
	public static final int STATUS_ACTIVE = 20;
	public static final String STR_STATUS_ACTIV = "Aktiv";
	public static final int STATUS_DONE = 21;
	public static final String STR_STATUS_DONE = "Erledigt";

	private int sortBy = SORT_BY_GROUP;	
	private int id = -1;
	private WTPEmployee employee = null;
	private WTPAppointment appointment = null;
	private int status = STATUS_ACTIVE;
	private String serviceName = "";
	private String group = "";
	private WTPDate date = new WTPDate();
	private int workValue = 0;
	
	/**
	 * Copy constructor creates a new WTPService object instance from an old one.
	 * @param that Old WTPService object instance
	 */
	public WTPService(WTPService that) {
		super(that);
		this.id = that.getId();
		this.appointment = that.getAppointment();
		this.employee = that.getEmployee();
		this.serviceName = that.getServiceName();
		this.group = that.getGroup();
		this.workValue = that.getWorkValue();
		this.date = that.getDate();
		this.status = that.getStatus();
	}
	
	public WTPService() {
		this.id = -1;
	}
	
	public WTPService(int id) {
		this.id = id;
	}
	
	/**
	 * Gets the unique ID of the WTPService object
	 * @return The ID of the object
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Set the ID of the WPTService object
	 * @param id The ID of the object
	 */
	public void setId(int id) throws IllegalArgumentException {
		this.id = id;
	}
	
	/**
	 * Gets the linked appointment. 
	 * @return Appointment object that containts the service
	 */
	public WTPAppointment getAppointment() {
		return this.appointment;
	}

	/**
	 * Set the appointment, where the service was done.  
	 * @param termin Appointment object, that containts the service 
	 */
	public void setAppointment(WTPAppointment termin) {
		this.appointment = termin;
	}

	/**
	 * Gets the status of the service.<p>
	 * Status constants allowed: {@link #STATUS_ACTIVE}, {@link #STATUS_DONE}
	 * @return The status
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) throws IllegalArgumentException{
		if(status < STATUS_ACTIVE || status > STATUS_DONE){
			throw new IllegalArgumentException("Leistung - Status undef.");
		}
		this.status = status;
	}
	
	/**
	 * Returns the status of the service as String 
	 * @param status The status of the service
	 * @return Status as String
	 */
	public static String getStatusString(int status) {
		switch(status){
		case STATUS_DONE: return STR_STATUS_DONE;
		default: return STR_STATUS_ACTIV;
		}
	}
	
	/**
	 * Returns the status of the service as int
	 * @param status The status of the service
	 * @return Status as int
	 */
	public static int getStatusInt(String status) {
		if(status.equals(STR_STATUS_DONE))
			return STATUS_DONE;
		else
			return STATUS_ACTIVE;
	}
	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * Sets the name of the service
	 * @param leistung The name of the service
	 */
	public void setServiceName(String leistung) {
		if(leistung == null)
			leistung = "";
		this.serviceName = TextUtilities.clean(leistung);
	}

	public void setGroup(String gruppe) {
		this.group = gruppe;
	}

	public String getGroup() {
		return this.group;
	}

	/**
	 * Returns the associated worth value (award points) 
	 * @return The associated worth values
	 */
	public int getWorkValue() {
		return this.workValue;
	}

	/**
	 * Sets the worth value (award points) associated with the service
	 * @param richtzeit The worth value to set
	 */
	public void setWorkValue(int richtzeit) {
		if(richtzeit < 0)
			richtzeit = 0;
			
		this.workValue = richtzeit;
	}

	/**
	 * Gets the date, on which the service was done
	 * @return Date on which the service was done
	 */
	public WTPDate getDate() {
		return date;
	}

	public void setDate(WTPDate zeitpunkt) {
		this.date = zeitpunkt;
	}

	/**
	 * Gets the employee, who has done this service
	 * @return The employee
	 */
	public WTPEmployee getEmployee() {
		return employee;
	}
	
	/**
	 * Sets the employee, who has done this service
	 * @param mitarbeiter the mitarbeiter to set
	 */
	public void setEmployee(WTPEmployee mitarbeiter) {
		this.employee = mitarbeiter;
	}

	/**
	 * Gets the kind of sorting
	 * @return One of the following sorting constants: {@link #SORT_BY_GROUP},
	 * {@link #SORT_BY_NAME}, {@link #SORT_BY_RICHTZEIT}, {@link #SORT_BY_EMPLOYEE},
	 * {@link #SORT_BY_DATE}
	 */
	@Override
	public int getSortBy() {
		return sortBy;
	}

	/**
	 * Sets the kind of sorting
	 * @param sortBy One of the following sorting constants: {@link #SORT_BY_GROUP},
	 * {@link #SORT_BY_NAME}, {@link #SORT_BY_RICHTZEIT}, {@link #SORT_BY_EMPLOYEE},
	 * {@link #SORT_BY_DATE}
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		if(sortBy < SORT_BY_GROUP || sortBy > SORT_BY_DATE)
			throw new IllegalArgumentException("Sortierungsart undef.");
		this.sortBy = sortBy;
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		if(obj != null && obj instanceof WTPService) {
			WTPService temp = (WTPService) obj;
			switch(sortBy) {
			case SORT_BY_DATE:
				return this.getDate().compareTo(temp.getDate());
			case SORT_BY_EMPLOYEE:
				return WTPUtilities.compareObjects(this.getEmployee(), temp.getEmployee());
			case SORT_BY_RICHTZEIT:
				return this.getWorkValue() - temp.getWorkValue();
			case SORT_BY_NAME:
				return this.getServiceName().compareToIgnoreCase(temp.getServiceName());
			case SORT_BY_GROUP:
				return this.getGroup().compareToIgnoreCase(temp.getGroup());
			default: return 0;
			}
		}
		throw new IllegalArgumentException("Objects are not compareable");
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof WTPService) {
			WTPService temp = (WTPService) obj;
			if(this.getEmployee() == null) {
				if(this.getId() == temp.getId() &&
						this.getGroup().equals(temp.getGroup()) &&
						this.getStatus() == temp.getStatus() &&
						this.getServiceName().equals(temp.getServiceName()) &&
						this.getWorkValue() == temp.getWorkValue() &&
						temp.getEmployee() == null) {
					return true;
				}
			}
			else {
				if(this.getId() == temp.getId() &&
						this.getGroup().equals(temp.getGroup()) &&
						this.getStatus() == temp.getStatus() &&
						this.getServiceName().equals(temp.getServiceName()) &&
						this.getWorkValue() == temp.getWorkValue() &&
						this.getEmployee().equals(temp.getEmployee()) &&
						this.getDate().equals(temp.getDate()) ) {
					return true;
				}
			}
		}
		return false;
	}

	public String toFieldString() {
		return new String(this.serviceName+", "+this.group+" ("+this.workValue+" AW)");
	}
	
	/**
	 * Returns a string representation of the service
	 * @return String representation of the service
	 */
	@Override
	public String toString() {
		return new String("Gruppe: "+this.group+", Leistung: "+this.serviceName+", AW: "+this.workValue);
	}

	/**
	 * Gets the SQL string to insert a new service in the DB. 
	 * @return An SQL INSERT query
	 */
	@Override
	public String getInsertQuery() {
		String query = new String("INSERT INTO leistung (TerminID, MitarbeiterID, Gruppe, Leistung, Richtzeit, Zeitpunkt, " +
				"Status) VALUES (");
		if(this.getAppointment() == null) {
			query += "null, ";
		}
		else {
			query += this.getAppointment().getId()+" ,";
		}
		if(this.getEmployee() == null) {
			query += "null, ";
		}
		else {
			query += this.getEmployee().getId()+" ,";
		}
		query += "'"+TextUtilities.clean(this.getGroup())+"', ";
		query += "'"+TextUtilities.clean(this.getServiceName())+"', ";
		query += this.getWorkValue()+", ";
		if(this.date == null) {
			query += "null, ";
		}
		else {
			query += "'"+this.getDate().getSQLTimeStamp()+"', ";
		}
		query += this.getStatus()+")";
		return query;
	}

	/**
	 * Gets the SQL string to update the service instance. 
	 * @return An SQL UPDATE query
	 */
	@Override
	public String getUpdateQuery() {
		String query = new String("UPDATE leistung SET ");
		if(this.appointment == null) {
			query += "TerminId= null, ";
		}
		else {
			query += "TerminId= "+appointment.getId()+", ";
		}
		if(this.employee == null) {
			query += "MitarbeiterID= null, ";
		}
		else {
			query += "MitarbeiterID= "+this.employee.getId()+", ";
		}
		query += "Gruppe= '"+TextUtilities.clean(this.group)+"', ";
		query += "Leistung= "+"'"+TextUtilities.clean(this.serviceName)+"', ";
		query += "Richtzeit= "+this.workValue+", ";
		if(this.date == null)
			query += "Zeitpunkt= null, ";
		else
			query +="Zeitpunkt= '"+this.date.getSQLTimeStamp()+"', ";
		query += "Status= "+this.status+" ";
		query += "WHERE ID="+id;
		return query;
	}

	/**
	 * Gets the SQL string to delete the service instance. 
	 * @return An SQL DELETE query
	 */
	@Override
	public String getDeleteQuery() {
		return new String("DELETE FROM leistung WHERE ID = "+this.id);
	}
}
