package welrilix;

import welrilix.util.TextUtilities;

/**
 * Repräsentiert einen Fahrdienst
 */
public class WTPFahrdienst extends WTPAbstractDataType implements IDatabaseAccess {

	
	/*------------------------------------------------------------------------------------------+
	 |	Konstanten																				|
	 +------------------------------------------------------------------------------------------*/
	public static final int SORT_BY_ZEITPUNKT = 0;
	public static final int SORT_BY_ORT = 1;	

	/*------------------------------------------------------------------------------------------+
	 |	Attributdeklaration																		|
	 +------------------------------------------------------------------------------------------*/
	protected int sortBy = SORT_BY_ZEITPUNKT;
    /**
     * The sign of the id selects which queries are built: insert only while it is negative, update
     * and delete only when it is 0 or above.
     */
    private int id = -1; 					/* Id */
    /**
     * Starts as null. Insert, update, toString and sorting by time all dereference it, so it must
     * be set first.
     */
    private WTPDateTime zeitpunkt = null;	/* Zeitpunkt */
    private String ort = new String();		/* Ort */
	private String notiz = new String();    /* Notiz zum Fahrdienst */

	/*------------------------------------------------------------------------------------------+
	 |	Constructors																			|
	 +------------------------------------------------------------------------------------------*/    
    /**
     * WTPFahrdienst constructor.
     * 
     * @param that Ein Fahrdienst
     */
    public WTPFahrdienst(WTPFahrdienst that) {
    	super(that);
    	this.id = that.getId();
    	// Shares the same WTPDateTime object with that.
    	this.zeitpunkt = that.getZeitpunkt();
    	this.ort = that.getOrt();
    	this.notiz = that.getNotiz();
    }
    
    /**
     * WTPFahrdienst constructor.
     */
    public WTPFahrdienst() {
    	this.id = -1;
    }
    
    /**
     * WTPFahrdienst constructor.
     * 
     * @param id Id
     */
    public WTPFahrdienst(int id) {
    	// Stores the id without the check setId applies.
    	this.id = id;
    }

    
    /*------------------------------------------------------------------------------------------+
	 |	Methods																					|
	 +------------------------------------------------------------------------------------------*/
	/**
	 * Liefert die Id des Fahrdienstes
	 * 
	 * @return Id
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * Setzt neue Id.
	 * 
	 * @param id Id
	 */
	public void setId(int id) throws IllegalArgumentException {
		if(id <= 0) {
			throw new IllegalArgumentException("Fahrdienst - Id ungültig");
		}
		this.id = id;
	}
	
    /**
     * Liefert den Zeitpunkt des Fahrdienstes
     * 
     * @return Datum
     */
    public WTPDateTime getZeitpunkt() {
		return zeitpunkt;
    }

    /**
     * Setzt den Zeitpunkt des Fahrdienstes
     * 
     * @param zeitpunkt Zeitpunkt
     */
    public void setZeitpunkt(WTPDateTime zeitpunkt) {
		this.zeitpunkt = zeitpunkt;
    }

	/**
	 * Liefert den Ort des Fahrdienstes
	 * 
	 * @return Ort
	 */
	public String getOrt() {
		return ort;
	}
	
	/**
	 * Setzt den Ort des Fahrdienstes
	 * 
	 * @param ort Ort
	 */
	public void setOrt(String ort) {
		if(ort == null) {
			ort = "";
		}
		// Null becomes "" before cleaning, so ort is never null.
		this.ort = TextUtilities.clean(ort);
	}

	/**
	 * Liefert dem Notiz zum Fahrdienstes
	 * 
	 * @return Notiz
	 */
	public String getNotiz() {
		return notiz;
	}
	
	/**
	 * Setzt die Notiz zum Fahrdienstes
	 * 
	 * @param notiz Notiz
	 */
	public void setNotiz(String notiz) {
		if(notiz == null) {
			notiz = "";
		}
		this.notiz = TextUtilities.clean(notiz);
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
		if(sortBy < SORT_BY_ZEITPUNKT || sortBy > SORT_BY_ORT) {
			throw new IllegalArgumentException("Sortierungsart undef.");
		}
		this.sortBy = sortBy;
	}
	
	/**
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		if(obj == null || !(obj instanceof WTPFahrdienst)) {
			throw new IllegalArgumentException("Objects are not compareable");
		}
		
		WTPFahrdienst temp = (WTPFahrdienst) obj;
		int sort = 0;
		switch(sortBy) {
			case SORT_BY_ZEITPUNKT:
				sort = this.getZeitpunkt().compareTo(temp.getZeitpunkt());
				break;
			case SORT_BY_ORT:
				// Case-sensitive comparison, unlike the name comparisons in the employee classes.
				sort = this.getOrt().compareTo(temp.getOrt());
				break;
			default:
				sort = 0;
		}
		
		return sort;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof WTPFahrdienst)) {
			return false;
		}
		
		WTPFahrdienst temp = (WTPFahrdienst) obj;
		
		// zeitpunkt is compared by value; two null times count as equal.
		if(	this.getId() 			!= temp.getId() 		|| 
			(this.getZeitpunkt() == null ? temp.getZeitpunkt() != null
				: !this.getZeitpunkt().equals(temp.getZeitpunkt())) 	|| 
			!this.getOrt().equals(temp.getOrt()) 		|| 
			!this.getNotiz().equals(temp.getNotiz())
			) {
			return false;
		}
			
		return true;
	}
	
    /**
     * Liefert den Fahrdienst als String
     * 
     * @return Fahrdienst als String
     */
    public String toString() {
		return zeitpunkt.toFieldString() + ", " + ort + ", " + notiz;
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
		// Returns null once the service has an id of 0 or above, so callers must handle a null
		// query.
		if(id >= 0){
			return null;
		}
		String query = new String(	"INSERT INTO fahrdienst " +
									"(Zeitpunkt, Ort, Bemerkung) VALUES (");
		
		query += "'" + zeitpunkt.getSQLTimeStamp() + "', ";
		query += "'" + escapeSql(ort) + "', ";
		query += "'" + escapeSql(notiz) + "')";
		
		return query;
	}

	/**
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	public String getUpdateQuery() {
		// Returns null while the id is negative.
		if(id < 0 ){ 
			return null;
		}
		String query = new String("UPDATE fahrdienst SET ");
		
		query += "Zeitpunkt='" + zeitpunkt.getSQLTimeStamp() + "', ";
		query += "Ort='" + escapeSql(ort) + "', ";
		query += "Bemerkung='" + escapeSql(notiz) + "' ";
		query += "WHERE Id=" + id;
		
		return query;
	}

	/**
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	public String getDeleteQuery() {
		// Returns null while the id is negative.
		if(id < 0){
			return null;
		}
		return new String("DELETE FROM fahrdienst WHERE ID = " + id );
	}
}
