/*
 * Holds one replacement-vehicle group (name, note, status) for sorting, display and storage.
 * Setters keep name and note non-null and check status and sort key ranges. compareTo orders by
 * the key chosen on the left-hand object, and the query methods build literal SQL for the
 * ersatzfahrzeuggruppe table with quotes in text doubled.
 */
package welrilix;

/*
 * Repräsentation einer Ersatzfahrzeuggruppe
 */
public class WTPReplacementVehicleGroup extends WTPAbstractDataType
	implements IDatabaseQuery
{
	/**
	 * Sort keys 0 to 2 are contiguous, and setSortBy checks only the ends of that range.
	 */
	public static final int SORT_BY_GROUP = 0;
	public static final int SORT_BY_NOTICE = 1;
	public static final int SORT_BY_STATUS = 2;
	
	/**
	 * Status codes 10 and 11 are contiguous; setStatus rejects everything else.
	 */
	public static final int STATUS_ACTIVE = 10;
	public static final int STATUS_INACTIVE = 11;
	
	/**
	 * Public, so it can also be changed directly without setSortBy's range check.
	 */
	public int sortBy;
	private int id;
	private String name;
	private String notice;
	private int status;
	
	/*-------------------*
	 * Konstruktoren
	 *-------------------*/
	public WTPReplacementVehicleGroup( WTPReplacementVehicleGroup group ){
		super( group );
		// sortBy is not assigned here, so it keeps Java's int default of 0, which is
		// SORT_BY_GROUP.
		this.id = group.getId();
		this.name = group.getName();
		this.notice = group.getNotice();
		this.status = group.getStatus();
		//TODO:sortBy einfuegen
	}
	
	public WTPReplacementVehicleGroup(){
		super();
		this.id = -1;
		// Name and note start as empty strings, so compareTo and equals can call methods on them
		// without null checks.
		this.name = new String();
		this.notice = new String();
		this.sortBy = SORT_BY_GROUP;
		this.status = STATUS_ACTIVE;
	}
	
	public WTPReplacementVehicleGroup( int id ){
		super();
		this.id = id;
		this.name = new String();
		this.notice = new String();
		this.sortBy = SORT_BY_GROUP;
		this.status = STATUS_ACTIVE;
	}
	
	/*----------------*
	 * Funktionen
	 *----------------*/
	public int getId() {
		return( this.id );
	}
	public void setId( int id ) throws IllegalArgumentException {
		// Rejects 0 and all negative ids, so -1 marks only a group that was never stored.
		if( id <= 0 ){
			throw( new IllegalArgumentException( "Ersatzfahrzeuggruppe - Id ungültig" ) );
		}
		this.id = id;
	}
	
	public String getName() {
		return( this.name );
	}
	public void setName( String name ) {
		// A null name is stored as an empty string.
		if( name==null )
			name = "";
		this.name = name;
	}
	
	public String getNotice() {
		return( this.notice );
	}
	public void setNotice( String notice ) {
		if(  notice==null )
			notice="";
		this.notice = notice;
	}
	
	public int getStatus(){
		return( this.status );
	}
	public void setStatus( int status ) throws IllegalArgumentException {
		if( status < STATUS_ACTIVE || status > STATUS_INACTIVE ){
			throw( new IllegalArgumentException( "Ersatzfahrzeuggruppe - Status undef." ) );
		}
		this.status = status;
	}
	
	public int getSortBy(){
		return( this.sortBy );
	}
	public void setSortBy( int sortBy ) throws IllegalArgumentException{
		if( sortBy < SORT_BY_GROUP || sortBy > SORT_BY_STATUS ){
			throw( new IllegalArgumentException( "Ersatzfahrzeuggruppe: Sortierungsart undef." ) );
		}
		this.sortBy = sortBy;
	}
	
	/*
	 * Objekte vergleichen.
	 * Das uebergebene Objekt wird von diesem Gruppen-Objekt abgezogen,
	 * entstandener Wert D (delta/differenz) wird zurueckgegeben.
	 *
	 * D = 0 => Objekte gleich
	 * D > 0 => Objekt > uebergebenes-Objekt
	 * D < 0 => Objekt < uebergebenes Objekt
	 */
	public int compareTo( WTPAbstractDataType obj ) throws IllegalArgumentException
	{
		if( obj == null || obj instanceof WTPReplacementVehicleGroup == false )
			throw( new IllegalArgumentException( "Objects are not compareable" ) );
		
		WTPReplacementVehicleGroup temp = (WTPReplacementVehicleGroup) obj;
		
		// Name and note are ordered ignoring case; status is a difference, so active (10) minus
		// inactive (11) gives -1.
		switch( this.sortBy ){
			case( SORT_BY_GROUP ):
				return( this.getName().compareToIgnoreCase( temp.getName() ) );
			
			case( SORT_BY_NOTICE) :
				return( this.getNotice().compareToIgnoreCase( temp.getNotice() ) );
			
			case( SORT_BY_STATUS) :
				return( this.getStatus() - temp.getStatus() );
			
			default :
				return( 0 );
		}
	}
	
	/*
	 * Ziel- und uebergebenes-Objekt vergleichen.
	 * Sind sie gleich?
	 */
	public boolean equals( Object obj ){
		if( obj == null || obj instanceof WTPReplacementVehicleGroup == false )
			return( false );
		
		WTPReplacementVehicleGroup temp = (WTPReplacementVehicleGroup) obj; 
		
		// Equal only when id, name and note all match; name and note are compared case-sensitively
		// here, unlike in compareTo, and status is not compared.
		if( this.getId() == temp.getId() &&
				this.getName().equals( temp.getName() ) &&
				this.getNotice().equals( temp.getNotice() ) )
		{
			return( true );
		}
		
		return( false );
	}
	
	/*
	 * Gruppe in einen String konvertieren
	 */
	public String toString(){
		return( "Ersatzfahrzeuggruppe: " + this.name );
	}
	
	/*
	 * In einen formatierten ToolTipp-String konvertieren
	 */
	public String toToolTipText(){
		String tooltip = new String();
		
		tooltip += "<html><b><u>Ersatzfahrzeuggruppe</u></b> <br>";
		tooltip += "Name: " + this.name + " <br>";
		tooltip += "Notiz: " + this.notice + " <br>";
		tooltip += "</html>";
		
		return( tooltip );
	}
	
	/*----------------*
	 * Datenbank
	 *----------------*/
	
	/*
	 * Einfuegen query ezeugen
	 * OHNE id
	 * Hochkommas in Name und Notiz werden maskiert
	 */
	public String getInsertQuery(){
		// No ID column is written. Quotes in name and note are doubled, so Joe's becomes 'Joe''s'.
		String query = new String( "INSERT INTO ersatzfahrzeuggruppe (Gruppe, Notiz, Status) VALUES (" );
		
		query += "'" + String.valueOf( this.name ).replace( "'", "''" ) + "', ";
		query += "'" + String.valueOf( this.notice ).replace( "'", "''" ) + "', ";
		query += this.status + ")";
	
		return( query );
	}
	
	/*
	 * Update Query erzeugen
	 * Hochkommas in Name und Notiz werden maskiert
	 */
	public String getUpdateQuery(){
		String query = new String( "UPDATE ersatzfahrzeuggruppe SET " );
		
		query += "Gruppe='" + String.valueOf( this.name ).replace( "'", "''" ) + "', ";
		query += "Notiz='" + String.valueOf( this.notice ).replace( "'", "''" ) + "', ";
		query += "Status=" + this.status + " ";
		// Updates only the row whose Id equals this group's id.
		query += "WHERE Id=" + this.id;
		
		return( query );
	}
	
	/*
	 * Datensatz loeschen
	 */
	public String getDeleteQuery(){
		// Deletes by id alone; name, note and status play no part.
		return( new String( "DELETE FROM ersatzfahrzeuggruppe WHERE ID = " + this.id) );
	}
}
