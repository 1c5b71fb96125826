package welrilix;

/**
 * Employee record that builds its own SQL for the mitarbeiter table. The sort key belongs to each
 * instance, so compareTo orders by this object's sortBy and ignores the other object's setting.
 */
public class WTPEmployee extends WTPAbstractDataType implements IDatabaseQuery {
    /*------------------------------------------------------------------------------------------+
	 |	Constants																				|
	 +------------------------------------------------------------------------------------------*/
    public static final int SORT_BY_GROUP		= 0;
    public static final int SORT_BY_LASTNAME	= 1;
    public static final int SORT_BY_FIRSTNAME	= 2;
    public static final int SORT_BY_BEGINDATE	= 3;
    public static final int SORT_BY_ENDDATE		= 4;
    
    /* Status */
    public static final int STATUS_ACTIVE 		= 20;
    public static final int STATUS_INACTIVE		= 21;
	   
	/*------------------------------------------------------------------------------------------+
	 |	Attributes																				|
	 +------------------------------------------------------------------------------------------*/
    private int sortBy					= SORT_BY_LASTNAME;
    /**
     * -1 marks an employee without a database id. setId accepts only positive values, so -1 can
     * only come from the constructors.
     */
    private int id						= -1;
    private String firstName 			= new String();				/* Vorname */
    private String lastName				= new String();				/* Nachname */
    private String notice				= new String();				/* Notiz zum Mitarbeiter */
    private WTPEmployeeGroup group		= null;						/* Mitarbeitergruppe */
    private boolean customerConsultant	= false;					/* Kundenberater? */
    private int status					= STATUS_ACTIVE;			/* Mitarbeiterstatus */
    private WTPDate beginDate;										/* Beginndatum */
    private WTPDate endDate;										/* Endedatum */
    
    /*------------------------------------------------------------------------------------------+
	 |	Constructors																			|
	 +------------------------------------------------------------------------------------------*/
    /**
     * WTPEmployee constructor.
     * 
     * @param that Ein Mitarbeiter
     */
    public WTPEmployee(WTPEmployee that) {
		// Group and both dates refer to the same objects as in that; only the references are
		// copied.
		super(that);
		this.id					= that.getId();						/* Id */
		this.firstName 			= that.getFirstName(); 				/* Vorname */
		this.lastName			= that.getLastName();				/* Nachname */
		this.notice				= that.getNotice();					/* Notiz zum Mitarbeiter */
		this.group				= that.getGroup();					/* Mitarbeitergruppe */
		this.customerConsultant	= that.isCustomerConsultant();		/* Kundenberater? */
		this.status				= that.getStatus();					/* Mitarbeiterstatus */
		this.beginDate 		 	= that.getBeginDate();				/* Beginndatum */
		this.endDate 		 	= that.getEndDate();				/* Endedatum */
    }
    
    /**
     * WTPEmployee constructor.
     */
    public WTPEmployee() {
		this.id = -1;
    }
    
    /**
     * WTPEmployee constructor.
     * 
     * @param id Id
     */
    public WTPEmployee(int id) {
		// Unlike setId, this stores any value, including 0 and negatives.
		this.id = id;
    }
    
    /*------------------------------------------------------------------------------------------+
	 |	Methods																					|
	 +------------------------------------------------------------------------------------------*/
	/**
	 * Liefert die Id des Objekts
	 *  
	 * @return Id
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * Setzt eine neue ID.
	 * 
	 * @param id Id
	 * @throws IllegalArgumentException
	 */
	public void setId(int id) throws IllegalArgumentException {
		if (id <= 0) {
		    throw new IllegalArgumentException("Employee - ID not valid");
		}
		this.id = id;
	}
	
    /**
     * Liefert den Vornamen des Mitarbeiters
     * @return Vorname Vorname
     */
    public String getFirstName() {
		return firstName;
    }
	
    /**
     * Setzt den Vornamen des Mitarbeiters
     * 
     * @param vorname Vorname
     */
    public void setFirstName(String vorname) {
		// Null becomes "" here and the fields start as empty strings, so names and notice are
		// never null for compareTo, equals or the query builders.
		if (vorname == null) {
		    vorname = "";
		}
		this.firstName = vorname;
    }
	
    /**
     * Liefert den Nachnamen des Mitarbeiters
     * 
     * @return Nachname
     */
    public String getLastName() {
		return lastName;
    }
    
    /**
     * Setzt den Nachname des Mitarbeiters
     * 
     * @param nachname Nachname
     */
    public void setLastName(String nachname) {
		if (nachname == null) {
		    nachname = "";
		}
		this.lastName = nachname;
    }
    
    /**
     * Liefert das Beginndatum des Mitarbeiters
     * 
     * @return Beginndatum
     */
    public WTPDate getBeginDate() {
		return beginDate;
    }

    /**
     * Setzt das Beginndatum des Mitarbeiters
     * 
     * @param beginDate Beginndatum
     */
    public void setBeginDate(WTPDate beginDate) {
		this.beginDate = beginDate;
    } 

    /**
     * Liefert das Endedatum des Mitarbeiters
     * 
     * @return Endedatum
     */
    public WTPDate getEndDate() {
		return endDate;
    }

    /**
     * Setzt das Endedatum des Mitarbeiters
     * 
     * @param endDate Endedatum
     */
    public void setEndDate(WTPDate endDate) {
		this.endDate = endDate;
    } 

	/**
	 * Liefert dem Notiz zum Mitarbeiter
	 * 
	 * @return Notiz
	 */
	public String getNotice() {
		return notice;
	}
	
	/**
	 * Setzt die Notiz zum Mitarbeiter
	 * 
	 * @param notiz Notiz
	 */
	public void setNotice(String notiz) {
		if(notiz == null) {
			notiz = "";
		}
		this.notice = notiz;
	}

    /**
     * Liefert die Mitarbeitergruppe
     * 
     * @return Mitarbeitergruppe
     */
    public WTPEmployeeGroup getGroup() {
		return group;
    }

    /**
     * Setzt die Mitarbeitergruppe
     * 
     * @param group Mitarbeitergruppe
     */
    public void setGroup(WTPEmployeeGroup group) {
		this.group = group;
    }

    /**
     * Liefert, ob der Mitarbeiter Kundenberater ist.
     * 
     * @return <code>true</code> wenn Kundenberater<br>
     * 		   <code>false</code> sonst
     */
    public boolean isCustomerConsultant() {
		return customerConsultant;
    }

    /**
     * Setzt, ob der Mitarbeiter Kundenberater ist.
     * 
     * @param b <code>true</code> wenn Kundenberater
     */
    public void setCustomerConsultant(boolean b) {
		customerConsultant = b;
    }

    /**
     * Liefert den Mitarbeiterstatus
     * 
     * @return Mitarbeiterstatus
     */
    public int getStatus() {
		return status;
    }

    /**
     * Setzt den Mitarbeiterstatus
     * 
     * @param status Mitarbeiterstatus
     * @throws IllegalArgumentException
     */
    public void setStatus(int status) throws IllegalArgumentException {
		// Relies on the two status codes being adjacent: only 20 and 21 pass.
		if (status < STATUS_ACTIVE || status > STATUS_INACTIVE) {
		    throw new IllegalArgumentException("Employee - Status not valid");
		}
		this.status = status;
    }

	/**
	 * @see welrilix.IDatabaseAccess#getSortBy()
	 */
	public int getSortBy() {
		return sortBy;
	}
	
	/**
	 * @see welrilix.IDatabaseAccess#setSortBy(int)
	 */
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		// Accepts the contiguous range 0 to 4, one value for each case in compareTo.
		if(sortBy < SORT_BY_GROUP || sortBy > SORT_BY_ENDDATE) {
			throw new IllegalArgumentException("Sortierungsart undef.");
		}
		this.sortBy = sortBy;
	}
	
	/**
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		// A null argument does not throw; this employee sorts after null.
		if(obj == null) {
			return 1;
		}
		if(!(obj instanceof WTPEmployee)) {
			throw new IllegalArgumentException("Objects are not compareable");
		}
		
		WTPEmployee temp = (WTPEmployee) obj;
		
		switch(sortBy) {
			case SORT_BY_GROUP:
				return WTPUtilities.compareObjects(this.getGroup(), temp.getGroup());
			case SORT_BY_LASTNAME:
				return this.getLastName().compareToIgnoreCase(temp.getLastName());
			case SORT_BY_FIRSTNAME:
				return this.getFirstName().compareToIgnoreCase(temp.getFirstName());
			case SORT_BY_BEGINDATE:
				return WTPUtilities.compareObjects(this.getBeginDate(), temp.getBeginDate());
			case SORT_BY_ENDDATE:
				return WTPUtilities.compareObjects(this.getEndDate(), temp.getEndDate());
		}
		
		// Reached only if sortBy were outside 0 to 4, which setSortBy prevents.
		return 0;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof WTPEmployee)) {
			return false;
		}
		
		WTPEmployee temp = (WTPEmployee) obj;
		
		// Notice, status and the consultant flag are not compared, so employees that differ only
		// there are equal. Names compare case-sensitively here, while compareTo ignores case.
		if(	this.getId() 		!= temp.getId() 		|| 
			!this.getLastName().equals(temp.getLastName()) || 
			!this.getFirstName().equals(temp.getFirstName()) ||
			!WTPUtilities.equalsObjects(this.getGroup(), temp.getGroup()) ||
			!WTPUtilities.equalsObjects(this.getBeginDate(), temp.getBeginDate()) ||
			!WTPUtilities.equalsObjects(this.getEndDate(), temp.getEndDate()) 
			) {
			return false;
		}
			
		return true;
	}
	
    /**
     * Liefert den vollen Namen des Mitarbeiters
     * 
     * @return Mitarbeiter als String
     */
    public String toString() {
		String string = new String(firstName + " " + lastName + ", Status: ");

		switch (this.status) {
			case STATUS_ACTIVE :
			    string += "aktiv";
			    break;
			case STATUS_INACTIVE :
			    string += "inaktiv";
			    break;
			// Reached only for status values that setStatus rejects.
			default :
			    string += "-";
		}
		
		return string;
    }

    /**
     * Liefert den Namen in der Form "Nachname, Vorname"
     * 
     * @return Nachname, Vorname
     */
    public String toFieldString() {
		return new String(this.lastName + ", " + this.firstName);
    }

    /**
     * Liefert den HTML-formatierte Infostring über den Mitarbeiter
     * 
     * @return Infostring
     */
    public String toToolTipText() {
		// A missing group or date is shown as empty text rather than as "null".
		return	"<html><b><u>Mitarbeiter:</u></b> <br>Name: " 	+ this.getFirstName() 		+ " " 	+ this.getLastName() + " <br>" +
		    					"Gruppe: "   				+ ( this.getGroup() == null? "" : this.getGroup().getName() )			+ " <br>" +
		    					"Kundenberater: "			+ ( this.isCustomerConsultant() ? "ja" : "nein" ) 						+ " <br>" +
		    					"tätig von: " 				+ ( this.getBeginDate() == null? "" : this.getBeginDate().toFieldStringShort() ) + " <br>" +						
		    					"tätig bis: " 				+ ( this.getEndDate() == null? "" : this.getEndDate().toFieldStringShort() ) 	+ " <br>" +						
		   						"Notiz: " 					+ this.getNotice() + 
		   						"</html>";
    }

	/**
	 * Maskiert Backslashes und Hochkommas für ein SQL-Stringliteral
	 * 
	 * @param value Text
	 * @return maskierter Text
	 */
	private static String escapeSql(String value) {
		if(value == null) {
			return null;
		}
		// Doubles backslashes and single quotes, e.g. it's becomes it''s and a\b becomes a\\b.
		// Neither replacement adds the other's character, so their order does not change the
		// result.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * @see welrilix.IDatabaseQuery#getInsertQuery()
	 */
	public String getInsertQuery() {
		// The values below must follow this column order. Funktion stores the consultant flag as 1
		// or 0.
		String query = new String(	"INSERT INTO mitarbeiter " +
									"(Vorname , Nachname, Gruppe, Funktion, Status, Notiz, Beginn, Ende) VALUES (");
		
		query += "'" + escapeSql(firstName) + "', ";
		query += "'" + escapeSql(lastName) + "', ";
		if(group == null) {
			query += "-1, ";
		}
		else {
			query += group.getId() + ", ";
		}
		if(customerConsultant) {
			query += "1, ";
		}
		else {
			query += "0, ";
		}
		query += status + ", ";
		query += "'" + escapeSql(notice) + "', ";
		// A missing date is written as SQL NULL, without quotes.
		if(this.getBeginDate() == null) {
			query += "null, ";
		}
		else {
			query += "'" + this.getBeginDate().getSQLTimeStamp() + "', ";
		}
		if(this.getEndDate() == null) {
			query += "null ";
		}
		else {
			query += "'" + this.getEndDate().getSQLTimeStamp() + "' ";
		}
		
		query += ")";
			
		return query;
	}
	
	/**
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	public String getUpdateQuery() {
		String query = new String("UPDATE mitarbeiter SET ");
		
		query += "Vorname='"  + escapeSql(firstName) + "', ";
		query += "Nachname='" + escapeSql(lastName) + "', ";
		if(group == null) {
			query += "Gruppe=" + "-1, ";
		}
		else {
			query += "Gruppe=" + group.getId() + ", ";
		}
		if(customerConsultant) {
			query += "Funktion=1, ";
		}
		else {
			query += "Funktion=0, ";
		}
		query += "Notiz='" + escapeSql(notice) + "', ";
		query += "Status=" + status + ", ";
		if(this.getBeginDate() == null) {
			query += "Beginn=null, ";
		}
		else {
			query += "Beginn='" + this.getBeginDate().getSQLTimeStamp() + "', ";
		}
		if(this.getEndDate() == null) {
			query += "Ende=null ";
		}
		else {
			query += "Ende='" + this.getEndDate().getSQLTimeStamp() + "' ";
		}
		// An employee that still has id -1 targets ID=-1.
		query += "WHERE ID=" + this.id;

		return query;
	}
	
	/**
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	public String getDeleteQuery() {
		return new String("DELETE FROM mitarbeiter WHERE ID = " + this.id );
	}
}
