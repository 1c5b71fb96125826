/*
 * Holds one replacement-vehicle booking (vehicle, customer, linked service appointment, time
 * range, type, note and status) and turns it into display text and SQL statements. Setters check
 * type, status and sort key against contiguous code ranges and keep the note non-null, which
 * equals and the query builders rely on. compareTo orders two bookings by the single field chosen
 * through setSortBy on the left-hand object. toString, toFieldString and toToolTipText build plain
 * or HTML text for display. getInsertQuery, getUpdateQuery and getDeleteQuery build literal SQL
 * for the ersatzfahrzeugtermin table, mapping missing references to null.
 */
package welrilix;

/**********************************************
 * Datentyp für Ersatzfahrzeugtermine
 **********************************************
 
 __Ersatzfahrzeug_Terminplanung__
 - id : int = -1
 - typ : int = 0 [0=Ersatzfahrzeug, 1=Testfahrt, 2=Sperrzeit, 3=Sonstige, 4=Leihwagen extern]
 - fahrzeug : WTPReplacementVehicle
 - kunde : WTPCustomer
 - termin : WTPAppointment
 - von : WTPDateTime
 - bis : WTPDateTime
 - notiz : String
 - status : int = 20 [20=aktiv, 21=inaktiv]
 - sortby : int = 0 [-1=keine, 0=Fahrzeug, 1=Kunde, 2=von, 3=bis, 4=notiz, 5=status]
 *
 
 + WTPReplacementVehicleAppointment()
 + WTPReplacementVehicleAppointment(WTPReplacementVehicleAppointment)
 + WTPReplacementVehicleAppointment(int id)
 
 + getId() : int
 + setId( int ) : void
 
 + getType() : int
 + setType( int ) : void
 + getTypeString( int ) : String
 + getTypeInt( String ) : int
 
 + getReplacementVehicle() : WTPReplacementVehicle
 + setReplacementVehicle( WTPReplacementVehicle ) : void
 
 + getCustomer() : WTPCustomer
 + setCustomer( WTPCustomer ) : void;
 
 + getServiceAppointment() : WTPAppointment
 + setServiceAppointment( WTPAppointment ) : void
 
 + getDateFrom() : WTPDateTime
 + setDateFrom( WTPDateTime ) : void
 
 + getDateTo() : WTPDateTime
 + setDateTo( WTPDateTime ) : void
 
 + getNotice() : String
 + setNotice( String ) : void
 
 + getStatus() : int
 + setStatus( int ) : void
 
 + setSortBy( int ) : void
 + getSortBy() : int
 + compareTo( WTPAbstractDataType ) : int
 + equals( Object ) : boolean
 + toString() : String
 
 + getInsertQuery() : String
 + getUpdateQuery() : String
 + getDeleteQuery() : String
 
 */
public class WTPReplacementVehicleAppointment extends WTPAbstractDataType
	implements IDatabaseQuery 
{
	/**
	 * Sort keys that select the field compareTo uses; SORT_BY_NULL makes every pair compare as 0,
	 * so a sort keeps the existing order.
	 */
	public static final int SORT_BY_NULL  	= -1;
	public static final int SORT_BY_VEHICLE = 0;
	public static final int SORT_BY_CUSTOMER = 1;
	public static final int SORT_BY_FROM 	= 2;
	public static final int SORT_BY_TO 		= 3;
	public static final int SORT_BY_NOTICE 	= 4;
	public static final int SORT_BY_STATUS 	= 5;
	
	
	//Valide Termintypen
	public static final int TYPE_REPLACEMENT_VEHICLE = 0;
	/**
	 * Type codes run contiguously from 0 to 4; setType and getTypeString check only the two ends,
	 * so a new type must extend the range. The strings are what getTypeString returns and
	 * getTypeInt parses back.
	 */
	public static final String STR_TYPE_REPLACEMENT_VEHICLE = "Ersatzfahrzeug-Termin";
	public static final int TYPE_TESTRUN 			= 1;
	public static final String STR_TYPE_TESTRUN 	= "Probefahrt";
	public static final int TYPE_OFFTIME 			= 2;
	public static final String STR_TYPE_OFFTIME 	= "Sperrzeit";
	public static final int TYPE_OTHER 				= 3;
	public static final String STR_TYPE_OTHER 		= "Sonstiger Termin";
	public static final int TYPE_RENTAL_VEHICLE		= 4;
	public static final String STR_TYPE_RENTAL_VEHICLE = "Leihwagen extern";
	
	/**
	 * Status codes are contiguous (20 and 21), and setStatus checks only that range.
	 */
	public static final int STATUS_ACTIVE	= 20;
	public static final int STATUS_INACTIVE = 21;
	
	/**
	 * -1, set by the no-argument constructor, marks a booking not yet stored; setId accepts only
	 * positive values, so the id cannot be set back to -1 later.
	 */
	private int id;
	private WTPReplacementVehicle vehicle;
	private WTPCustomer customer;
	private WTPAppointment serviceAppointment;
	private WTPDateTime from;
	private WTPDateTime to;
	private int type;
	private int status;
	/**
	 * Kept non-null by the constructors and setNotice, because equals calls equalsIgnoreCase on it
	 * directly.
	 */
	private String notice;
	/**
	 * Chosen per object; compareTo reads only the left-hand object's value, so sorting a list
	 * needs every element set to the same key.
	 */
	private int sortBy;
	
	
	/*----------------*
	 * Konstruktoren
	 *----------------*/
	public WTPReplacementVehicleAppointment( WTPReplacementVehicleAppointment term ){
		// Copies references, not deep copies: the copy shares its vehicle, customer, appointment
		// and date objects with the source, so changing one of those objects shows in both.
		super();
		this.id = term.getId();
		this.type = term.getType();
		this.vehicle = term.getReplacementVehicle();
		this.customer = term.getCustomer();
		this.serviceAppointment = term.getServiceAppointment();
		this.from = term.getDateFrom();
		this.to = term.getDateTo();
		this.notice = term.getNotice();
		this.status = term.getStatus();
		this.sortBy = term.getSortBy();
	}
	public WTPReplacementVehicleAppointment(){
		super();
		// A new booking starts unsaved (id -1), as replacement-vehicle type and active, with no
		// vehicle, customer or dates.
		this.id = -1;
		this.type = TYPE_REPLACEMENT_VEHICLE;
		this.from = null;
		this.to = null;
		this.notice = new String();
		this.vehicle = null;
		this.customer = null;
		this.serviceAppointment = null;
		this.status = STATUS_ACTIVE;
		this.sortBy = SORT_BY_VEHICLE;
	}
	public WTPReplacementVehicleAppointment( int id ){
		super();
		// Assigns the id directly without setId's check, so 0 or a negative value is accepted
		// here.
		this.id = id;
		this.type = TYPE_REPLACEMENT_VEHICLE;
		this.from = null;
		this.to = null;
		this.notice = new String();
		this.vehicle = null;
		this.customer = null;
		this.serviceAppointment = null;
		this.status = STATUS_ACTIVE;
		this.sortBy = SORT_BY_VEHICLE;
	}
	
	/*-------------*
	 * Funktionen
	 *-------------*/
	 
	public int getId()
	{
		return( this.id );
	}
	 
	public void setId( int id ) throws IllegalArgumentException{
		// Rejects 0 and all negative ids.
		if( id <= 0 ){
			throw( new IllegalArgumentException( "Ersatzfahrzeug - id ungültig" ) );
		}
		
		this.id = id;
	}
	
	
	public int getType()
	{
		return( this.type );
	}
	
	public void setType( int type ) throws IllegalArgumentException
	{
		// Accepts only 0 to 4, so 5 or -1 throws and the type stays as it was.
		if( type < TYPE_REPLACEMENT_VEHICLE || type > TYPE_RENTAL_VEHICLE )
			throw( new IllegalArgumentException( "Ersatzfahrzeug - Status undef." ) );
		this.type = type;
	}
	
	public static String getTypeString( int type )
	{
		// Out-of-range codes throw before the switch; for example, 4 returns "Leihwagen extern"
		// and 7 throws.
		if( type < TYPE_REPLACEMENT_VEHICLE || type > TYPE_RENTAL_VEHICLE )
			throw( new IllegalArgumentException( "Ersatzfahrzeug - Status undef." ) );
		
		switch( type ){
			case TYPE_REPLACEMENT_VEHICLE:
				return( STR_TYPE_REPLACEMENT_VEHICLE );
				
			case TYPE_TESTRUN:
				return( STR_TYPE_TESTRUN );
				
			case TYPE_OFFTIME:
				return( STR_TYPE_OFFTIME );
				
			case TYPE_OTHER:
				return( STR_TYPE_OTHER );
				
			case TYPE_RENTAL_VEHICLE:
				return( STR_TYPE_RENTAL_VEHICLE );
		}
		
		return( null );
	}
	
	public static int getTypeInt( String typeStr )
	{
		// Matching is exact and case-sensitive: null, "probefahrt" or any unknown text gives
		// TYPE_OTHER (3) instead of an exception.
		if( typeStr == null )
			return( TYPE_OTHER );
		
		if( typeStr.equals( STR_TYPE_REPLACEMENT_VEHICLE ) )
			return( TYPE_REPLACEMENT_VEHICLE );
			
		else if( typeStr.equals( STR_TYPE_TESTRUN ) )
			return( TYPE_TESTRUN );
			
		else if( typeStr.equals( STR_TYPE_OFFTIME ) )
			return( TYPE_OFFTIME );
			
		else if( typeStr.equals( STR_TYPE_OTHER ) )
			return( TYPE_OTHER );
		
		else if( typeStr.equals( STR_TYPE_RENTAL_VEHICLE ) )
			return( TYPE_RENTAL_VEHICLE );
		
		return( TYPE_OTHER );
	}
	
	
	public WTPReplacementVehicle getReplacementVehicle()
	{
		return( this.vehicle );
	}
	
	public void setReplacementVehicle( WTPReplacementVehicle vehicle )
	{
		this.vehicle = vehicle;
	}
	
	
	public WTPCustomer getCustomer()
	{
		return( this.customer );
	}
	
	public void setCustomer( WTPCustomer customer )
	{
		this.customer = customer;
	}
	
	public WTPAppointment getServiceAppointment()
	{
		return( this.serviceAppointment );
	}
	
	public void setServiceAppointment( WTPAppointment appointment )
	{
		this.serviceAppointment = appointment;
	}
	
	
	public WTPDateTime getDateFrom()
	{
		return( this.from );
	}
	
	public void setDateFrom( WTPDateTime from )
	{
		this.from = from;
	}
	
	public WTPDateTime getDateTo()
	{
		return( this.to );
	}
	
	public void setDateTo( WTPDateTime to )
	{
		this.to = to;
	}
	
	public String getNotice()
	{
		return( this.notice );
	}
	
	public void setNotice( String notice )
	{
		// A null note is stored as an empty string to keep the field non-null.
		if( notice == null )
			notice = "";
		
		this.notice = notice;
	}
	
	
	public int getStatus()
	{
		return( this.status );
	}
	
	public void setStatus( int status ) throws IllegalArgumentException
	{
		// Only 20 or 21 pass; 0 (the int default) is rejected.
		if( status < STATUS_ACTIVE || status > STATUS_INACTIVE )
			throw( new IllegalArgumentException( "Ersatzfahrzeug-Termin - Status existiert nicht" ) );
		
		this.status = status;
	}
	
	public int getSortBy()
	{
		return( this.sortBy );
	}
	
	public void setSortBy( int sortBy ) throws IllegalArgumentException
	{
		// Allows -1 to 5; SORT_BY_NULL is a valid choice that turns ordering off.
		if( sortBy < SORT_BY_NULL || sortBy > SORT_BY_STATUS )
			throw( new IllegalArgumentException( "Ersatzfahrzeug: Sortierungsart undef." ) );
		
		this.sortBy = sortBy;
	}
	
	/*
	 * Objekte vergleichen.
	 * Das uebergebene Objekt wird von diesem Objekt abgezogen,
	 * entstandener Wert D (delta/differenz) wird zurueckgegeben.
	 *
	 * D = 0 => Objekte gleich
	 * D > 0 => Objekt > uebergebenes-Objekt
	 * D < 0 => Objekt < uebergebenes Objekt
	 */
	public int compareTo( WTPAbstractDataType obj ) throws IllegalArgumentException
	{
		// Any object that is not a booking, including null, throws instead of returning a value.
		if( obj == null || obj instanceof WTPReplacementVehicleAppointment == false )
			throw( new IllegalArgumentException( "Objects are not compareable" ) );
		
		WTPReplacementVehicleAppointment temp = (WTPReplacementVehicleAppointment) obj;
		
		switch( this.sortBy ){
			case SORT_BY_NULL:
				return( 0 );
			
			case SORT_BY_VEHICLE:
				// If either side lacks the field, the pair compares as 0, so bookings without a
				// vehicle sit as equal to every other booking in the sort.
				if( this.getReplacementVehicle() == null || temp.getReplacementVehicle() == null )
					return( 0 );
				else return( this.getReplacementVehicle().compareTo( temp.getReplacementVehicle() ) );
			
			case SORT_BY_CUSTOMER:
				if( this.getCustomer() == null || temp.getCustomer() == null )
					return( 0 );
				else return( this.getCustomer().compareTo( temp.getCustomer() ) );
			
			case SORT_BY_FROM:
				if( this.getDateFrom() == null || temp.getDateFrom() == null )
					return( 0 );
				else return( this.getDateFrom().compareTo( temp.getDateFrom() ) );
			
			case SORT_BY_TO:
				if( this.getDateTo() == null || temp.getDateTo() == null )
					return( 0 );
				else return( this.getDateTo().compareTo( temp.getDateTo() ) );
			
			case SORT_BY_NOTICE:
				if( this.getNotice() == null || temp.getNotice() == null )
					return( 0 );
				else return( this.getNotice().compareToIgnoreCase( temp.getNotice() ) );
			
			case SORT_BY_STATUS:
				// The difference of the status codes: active (20) minus inactive (21) gives -1, so
				// active bookings sort first.
				return( this.getStatus() - temp.getStatus() );
			
			default:
				return( 0 );
		}
	}
	
	/*
	 * Ziel- und uebergebenes-Objekt vergleichen.
	 * Sind sie gleich?
	 */
	public boolean equals( Object obj )
	{
		if( obj == null || obj instanceof WTPReplacementVehicleAppointment == false )
			return( false );
		
		WTPReplacementVehicleAppointment temp = (WTPReplacementVehicleAppointment) obj;
		
		// Compares id, type, all four references and both dates by their own equals, then the note
		// ignoring case; status and sortBy are not compared.
		if( this.getId() != temp.getId() )
			return( false );
		if( this.getType() != temp.getType() )
			return( false );
		
		if( this.getReplacementVehicle() == null ){
			if( temp.getReplacementVehicle() != null )
				return( false );
		}
		else if( !(this.getReplacementVehicle().equals( temp.getReplacementVehicle() ) ) )
			return( false );
		
		if( this.getCustomer() == null ){
			if( temp.getCustomer() != null )
				return( false );
		}
		else if( !(this.getCustomer().equals( temp.getCustomer() ) ) )
			return( false );
		
		if( this.getServiceAppointment() == null ){
			if( temp.getServiceAppointment() != null )
				return( false );
		}
		else if( !(this.getServiceAppointment().equals( temp.getServiceAppointment() ) ) )
			return( false );
		
		if( this.getDateFrom() == null ){
			if( temp.getDateFrom() != null )
				return( false );
		}
		else if( !(this.getDateFrom().equals( temp.getDateFrom() ) ) )
			return( false );
		
		if( this.getDateTo() == null ){
			if( temp.getDateTo() != null )
				return( false );
		}
		else if( !(this.getDateTo().equals( temp.getDateTo() ) ) )
			return( false );
		
		// Safe only while both notes are non-null, which the constructors and setNotice keep.
		if( this.getNotice().equalsIgnoreCase( temp.getNotice() ) == false )
			return( false );
		
		return( true );
	}
	
	/*
	 * Ersatzfahrzeugtermin in einen String konvertieren
	 */
	public String toString(){
		// Includes type, customer, vehicle and both dates, and writes "-" for missing ones; note,
		// status and service appointment are left out.
		String string = new String();
		
		string += "Typ: " + getTypeString( type );
		
		if( customer == null ){
			string += "; Kunde: -";
		}else{
			string += "; Kunde: " + customer.toString();
		}
		
		if( vehicle == null ){
			string += "; Fahrzeug: -";
		}else{
			string += "; Fahrzeug: " + vehicle.toString();
		}
		
		if( from == null ){
			string += "; Von: -";
		}else{
			string += "; Von: " + from.toString();
		}
		
		if( to == null ){
			string += "; Bis: -";
		}else{
			string += "; Bis: " + to.toString();
		}
		
		return( string );
	}
	
	public String toFieldString()
	{
		// HTML cell text whose first line is the date range. With both dates null it starts
		// "<html> -  <br>".
		String string = new String( "<html>" );
		
		//Von
		if( this.from == null )
			string += " - ";
		else string += this.from.toFieldStringShort() + " " + from.toFieldTimeString() + " - ";
		
		//Bis
		if( this.to == null )
			string += " ";
		else string += this.to.toFieldStringShort() + " " + to.toFieldTimeString() + " ";
		
		string += "<br>";
		string += "Typ: " + getTypeString( this.type ) + "<br>";
		
		string += "Fahrzeug: ";
		if( this.vehicle == null )
			string += "-";
		else string += this.vehicle.toFieldString();
		string += "<br>";
		
		string += "Kunde: ";
		if( this.customer == null )
			string += "-";
		else string += this.customer.toFieldString();
		
		return( string );
	}
	
	public String toToolTipText()
	{
		String string = new String();
		String typeString = new String();
		
		string += "<html>";
		
		// The default branch still applies only to values no case matches, so TYPE_OTHER and any
		// unknown code get STR_TYPE_OTHER. Types 0 and 1 use shorter labels than their STR
		// constants.
		switch( this.getType() ){
			case TYPE_OFFTIME:
				typeString = STR_TYPE_OFFTIME;
				break;
			default:
				typeString = STR_TYPE_OTHER;
				break;
			case TYPE_REPLACEMENT_VEHICLE:
				typeString = "Ersatzfahrzeug";
				break;
			case TYPE_TESTRUN:
				typeString = "Testfahrt";
				break;
			case TYPE_RENTAL_VEHICLE:
				typeString = STR_TYPE_RENTAL_VEHICLE;
				break;
		}
		string += "<b><u>" + typeString + "</u></b> <br>";
			
		//fahrzeug
		if( this.getType() == TYPE_RENTAL_VEHICLE ){
			string += "Fahrzeug: " + this.getNotice() + " <br>";
		}
		else{
			if( this.getReplacementVehicle() == null ){
				string += "Fahrzeug: - <br>";
			}else{
				string += "Fahrzeug: " + this.getReplacementVehicle().toFieldString() + " <br>";
			}
		}
		
		//von
		if( this.getDateFrom() == null ){
			string += "Von: <br>";
		}else{
			string += "Von: " + this.getDateFrom().toFieldStringMiddle() + " " + this.getDateFrom().toFieldTimeString() + " Uhr <br>";
		}
		
		//bis
		if( this.getDateTo() == null ){
			string += "Bis: <br>";
		}else{
			string += "Bis: " + this.getDateTo().toFieldStringMiddle() + " " + this.getDateTo().toFieldTimeString() + " Uhr <br>";
		}
		
		//Kunde
		if( this.getCustomer() != null ){
			string += "Kunde: " + this.getCustomer().toFieldString() + " <br>";
		}else if( this.getServiceAppointment() != null &&
				this.getServiceAppointment().getCustomer() != null )
		{
			string += "Kunde: " + this.getServiceAppointment().getCustomer().toFieldString() + " <br>";
		}
		
		//notiz
		if( this.getType() != TYPE_RENTAL_VEHICLE ){
			string += "Notiz: " + this.getNotice() + " <br>";
		}
		
		string += "</html>";
		
		return( string );
	}
	
	/*---------------*
	 * Datenbank
	 *---------------*/
	 
	/*
	 * Insert String erzeugen
	 * Ohne ID 
	 */
	public String getInsertQuery(){
		// Columns are listed without ID, so the booking's own id is not written; each value below
		// must follow this column order.
		String query = "INSERT INTO ersatzfahrzeugtermin (FahrzeugID, KundenID , TerminID, Typ, Von, Bis, Notiz, Status) VALUES (";
		
		// A missing vehicle or one with a negative id becomes SQL null; an id of 0 is written as
		// 0.
		if( this.vehicle == null || this.vehicle.getId() < 0 ){
			query += "null, ";
		}else{
			query += vehicle.getId() + ", ";
		}
		
		if( this.customer == null || this.customer.getId() < 0 ){
			query += "null, ";
		}else{
			query += this.customer.getId() + ", ";
		}
		
		// Unlike vehicle and customer, the appointment id is written without a sign check, so an
		// unsaved appointment's id goes in as it is.
		if( this.serviceAppointment == null ){
			query += "null, ";
		}else{
			query += this.serviceAppointment.getId() + ", ";
		}
		
		query += this.type + ", ";
		
		if( this.from == null )
			query += "null, ";
		else query += "'" + this.from.getSQLTimeStamp() + "', ";
		
		if( this.to == null )
			query += "null, ";
		else query += "'" + this.to.getSQLTimeStamp() + "', ";
		
		//Hochkommas in der Notiz maskieren
		query += "'" + String.valueOf( this.notice ).replace( "'", "''" ) + "', ";
		// By this point the note has been written with single quotes doubled, so it's becomes
		// 'it''s'. Status is the last value and closes the list.
		query += this.status + ")";
		
		return( query );
	}
	
	/*
	 * Update String Erzeugen
	 */
	public String getUpdateQuery(){
		// Sets every column with the same null rules as the insert, so fields left unset on this
		// object overwrite stored values with null.
		String query = new String( "UPDATE ersatzfahrzeugtermin SET " );
		
		if( this.vehicle == null || this.vehicle.getId() < 0 ){
			query += "FahrzeugID= null, ";
		}else{
			query += "FahrzeugID= " + this.vehicle.getId() + ", ";
		}
		
		if( this.customer == null || this.customer.getId() < 0 ){
			query += "KundenID= null, ";
		}else{
			query += "KundenID= " + this.customer.getId() + ", ";
		}
		
		if( this.serviceAppointment == null ){
			query += "TerminID= null, ";
		}else{
			query += "TerminID=" + this.serviceAppointment.getId() + ", ";
		}
		
		query += "Typ=" + this.type + ", ";
		
		if( this.from != null )
			query += "Von='" + this.from.getSQLTimeStamp() + "', ";
		else query += "Von= null, ";
		
		if( this.to != null )
			query += "Bis='" + this.to.getSQLTimeStamp() + "', ";
		else query += "Bis= null, ";
		//Hochkommas in der Notiz maskieren
		query += "Notiz= '" + String.valueOf( this.notice ).replace( "'", "''" ) + "', ";
		query += "Status= " + this.status + " ";
		// The row is chosen by id, so with an unsaved id of -1 only a row whose ID is -1 would
		// change.
		query += "WHERE ID=" + this.id;
		
		return( query );
	}
	
	
	/*
	 * Delete String erzegen
	 * Ersatzfahrzeugtermin nach ID 
	 */
	public String getDeleteQuery(){
		// Deletes the single row chosen by id; the other fields play no part.
		return( new String( "DELETE FROM ersatzfahrzeugtermin WHERE ID = " + this.id) );
	}
}
