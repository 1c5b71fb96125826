package welrilix;

/**
 * Employee group with a single sort key, the name, and its own SQL for mitarbeitergruppe.
 */
public class WTPEmployeeGroup extends WTPAbstractDataType implements IDatabaseQuery {
    /*------------------------------------------------------------------------------------------+
	 |	Konstanten																				|
	 +------------------------------------------------------------------------------------------*/
    public static final int SORT_BY_GROUP	= 0;
	   
	/*------------------------------------------------------------------------------------------+
	 |	Attributdeklaration																		|
	 +------------------------------------------------------------------------------------------*/
    private int sortBy	= SORT_BY_GROUP;
    private int id		= -1;
    private String name	= new String();	/* Mitarbeitergruppenbezeichnung */
    
    /*------------------------------------------------------------------------------------------+
	 |	Constructors																			|
	 +------------------------------------------------------------------------------------------*/
    /**
     * WTPEmployeeGroup constructor.
     * 
     * @param that Ein WTPEmployeeGroup
     */
    public WTPEmployeeGroup(WTPEmployeeGroup that) {
        super(that);
        this.id = that.getId();
        this.name = that.getName();
    }
    
    /**
     * WTPEmployeeGroup constructor.
     */
    public WTPEmployeeGroup() {
        this.id = -1;
    }
    
    /**
     * WTPEmployeeGroup constructor.
     * 
     * @param id Id
     */
    public WTPEmployeeGroup(int id) {
        // Stores the id without any range check.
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
		// Unlike the employee setter, any id is accepted here, including 0 and -1.
		this.id = id;
	}
    
    /**
     * Setzt den Mitarbeitergruppennamen
     * 
     * @param name Mitarbeitergruppennamen
     */
    public void setName(String name) {
        // Null is stored as is. compareTo and equals then call methods on the null name.
        this.name = name;
    }
    
    /**
     * Liefert den Gruppennamen
     * 
     * @return Gruppenname
     */
    public String getName() {
        return this.name;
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
		// Only SORT_BY_GROUP, value 0, passes.
		if(sortBy < SORT_BY_GROUP || sortBy > SORT_BY_GROUP) {
			throw new IllegalArgumentException("Sortierungsart undef.");
		}
		this.sortBy = sortBy;
	}
	
	/**
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		// A null argument throws here instead of sorting first as it does for employees.
		if(obj == null || !(obj instanceof WTPEmployeeGroup)) {
			throw new IllegalArgumentException("Objects are not compareable");
		}

		WTPEmployeeGroup temp = (WTPEmployeeGroup) obj;
		
		switch(sortBy) {
			case SORT_BY_GROUP:
				return this.getName().compareToIgnoreCase(temp.getName());
		}
		
		return 0;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof WTPEmployeeGroup)) {
			return false;
		}
		
		WTPEmployeeGroup temp = (WTPEmployeeGroup) obj;
		
		// Name equality ignores case, matching the ordering in compareTo.
		if(	this.getId() 		!= temp.getId() 		|| 
			!this.getName().equalsIgnoreCase(temp.getName())
			) {
			return false;
		}
			
		return true;
	}
	
    /**
     * Liefert einen HTML-formatierte Infostring über den die Mitarbeitergruppe
     * 
     * @return Infostring
     */
    public String toToolTipText() {
		return	"<html><b><u>Mitarbeitergruppe:</u></b> <br>Name: " 	+ this.getName() 		+ " <br>" +						
		   						"</html>";
    }

	/**
	 * Gibt den Mitarbeitergruppennamen als String zurück
	 * @return Mitarbeitergruppe als String
	 */
	public String toString() {
		return new String("Mitarbeitergruppe: " + name);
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
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * @see welrilix.IDatabaseQuery#getInsertQuery()
	 */
	public String getInsertQuery() {
		// Only the name is written. ID is not in the column list.
		return new String(	"INSERT mitarbeitergruppe " +
							"(Gruppe) " +
							"VALUES ('" +  escapeSql(name) + "')");
	}
	
	/**
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	public String getUpdateQuery() {
		// Uses this object's id, which is -1 if it was never set.
		return new String(	"UPDATE mitarbeitergruppe " +
		    				"SET Gruppe = '" + escapeSql(name) + "' " +
		    				"WHERE ID = " + id );
	}
	
	/**
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	public String getDeleteQuery() {
		return new String("DELETE FROM mitarbeitergruppe WHERE ID = " + id );
	}
}
