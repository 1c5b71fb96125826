package welrilix;

/**
 * The Class WTPReplacementVehicle.
 */
public class WTPReplacementVehicle extends WTPAbstractDataType implements IDatabaseQuery{
	
	/** The Constant SORT_BY_NULL. */
	public static final int SORT_BY_NULL = -1;
	
	/** The Constant SORT_BY_GROUP. */
	public static final int SORT_BY_GROUP = 0;
	
	/** The Constant SORT_BY_MANUFACTURER. */
	public static final int SORT_BY_MANUFACTURER = 1;
	
	/** The Constant SORT_BY_MODEL. */
	public static final int SORT_BY_MODEL = 2;
	
	/** The Constant SORT_BY_LICENSENUMBER. */
	public static final int SORT_BY_LICENSENUMBER = 3;
	
	/** The Constant SORT_BY_COLOR. */
	public static final int SORT_BY_COLOR = 4;
	
	/** The Constant SORT_BY_MILEAGE. */
	public static final int SORT_BY_MILEAGE = 5;
	
	/** The Constant SORT_BY_KW. */
	public static final int SORT_BY_KW = 6;
	
	/** The Constant SORT_BY_NOTICE. */
	public static final int SORT_BY_NOTICE = 7;
	
	/** The Constant STATUS_ACTIVE. */
	public static final int STATUS_ACTIVE = 10;
	
	/** The Constant STATUS_INACTIVE. */
	public static final int STATUS_INACTIVE = 11;
	
	/** The sort by. */
	public int sortBy = SORT_BY_LICENSENUMBER;
	
	/** The id. */
	private int id = -1;
	
	/** The status. */
	private int status = STATUS_ACTIVE;
	
	/** The group. */
	private WTPReplacementVehicleGroup group = null;
	
	/** The manufacturer. */
	private String manufacturer = new String();
	
	/** The model. */
	private String model = new String();
	
	/** The license number. */
	private String licenseNumber = new String();
	
	/** The color. */
	private String color = new String();
	
	/** The kw. */
	private int kw=0;
	
	/** The mileage. */
	private int mileage=0;
	
	/** The notice. */
	private String notice = new String();
	
	/**
	 * Instantiates a new wTP replacement vehicle.
	 *
	 * @param that the that
	 */
	public WTPReplacementVehicle(WTPReplacementVehicle that){
		super(that);
		this.id=that.getId();
		this.status=that.getStatus();
		this.group=that.getGroup();
		this.manufacturer=that.getManufacturer();
		this.model=that.getModel();
		this.licenseNumber=that.getLicenseNumber();
		this.color=that.getColor();
		this.notice=that.getNotice();
		this.kw=that.getKW();
		this.mileage=that.getMileage();
	}
	
	/**
	 * Instantiates a new wTP replacement vehicle.
	 */
	public WTPReplacementVehicle(){
		super();
		this.id=-1;
	}
	
	/**
	 * Instantiates a new wTP replacement vehicle.
	 *
	 * @param id the id
	 */
	public WTPReplacementVehicle(int id){
		super();
		this.id=id;
	}
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId(){
		return id;
	}
	
	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public void setId(int id) throws IllegalArgumentException{
		if (id>0){
			this.id=id;
		}
		else{
			throw new IllegalArgumentException("Ersatzfahrzeug - Id ungültig");
		}
	}
	
	/**
	 * Sets the group.
	 *
	 * @param temp the new group
	 */
	public void setGroup(WTPReplacementVehicleGroup temp){
		this.group=temp;
	} 
	
	/**
	 * Gets the group.
	 *
	 * @return the group
	 */
	public WTPReplacementVehicleGroup getGroup(){
		return this.group;
	}
	  
	/**
	 * Gets the manufacturer.
	 *
	 * @return the manufacturer
	 */
	public String getManufacturer(){
		return this.manufacturer;
	}
	
	/**
	 * Sets the manufacturer.
	 *
	 * @param temp the new manufacturer
	 */
	public void setManufacturer(String temp){
		if (temp==null){
			temp="";
		}
		
		this.manufacturer=temp;
	}
	
	/**
	 * Gets the model.
	 *
	 * @return the model
	 */
	public String getModel(){
		return this.model;
	}
	
	/**
	 * Sets the model.
	 *
	 * @param temp the new model
	 */
	public void setModel(String temp){
		if (temp==null){
			temp="";
		}
		
		this.model=temp;
	}
	
	/**
	 * Gets the license number.
	 *
	 * @return the license number
	 */
	public String getLicenseNumber(){
		return this.licenseNumber;
	}
	
	/**
	 * Sets the license number.
	 *
	 * @param kennzeichen the new license number
	 */
	public void setLicenseNumber(String kennzeichen){
		if (kennzeichen==null){
			kennzeichen="";
		}
		
		this.licenseNumber=kennzeichen;
	}
	
	/**
	 * Gets the kw.
	 *
	 * @return the kw
	 */
	public int getKW(){
		return this.kw;
	}
	
	/**
	 * Sets the kw.
	 *
	 * @param tempKW the new kw
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public void setKW(int tempKW)throws IllegalArgumentException {
		if (tempKW<0){
			throw new IllegalArgumentException("Ersatzfahrzeug: KW-Wert ungültig");
		}
		else{
			this.kw=tempKW;
		}
	}
	
	/**
	 * Gets the mileage.
	 *
	 * @return the mileage
	 */
	public int getMileage(){
		return this.mileage;
	}
	
	/**
	 * Sets the mileage.
	 *
	 * @param tempMileage the new mileage
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public void setMileage(int tempMileage) throws IllegalArgumentException {
		if (tempMileage<0){
			throw new IllegalArgumentException("Ersatzfahrzeug: KM-Stand ungültig");
		}
		else{
			this.mileage=tempMileage;
		}
	}
	
	/**
	 * Gets the color.
	 *
	 * @return the color
	 */
	public String getColor(){
		return this.color;
	}
	
	/**
	 * Sets the color.
	 *
	 * @param tempColor the new color
	 */
	public void setColor(String tempColor){
		if (tempColor==null){
			tempColor="";
		}
		
		this.color=tempColor;
	}
	
	/**
	 * Gets the notice.
	 *
	 * @return the notice
	 */
	public String getNotice(){
		return this.notice;
	}
	
	/**
	 * Sets the notice.
	 *
	 * @param tempNotice the new notice
	 */
	public void setNotice(String tempNotice){
		if (tempNotice==null){
			tempNotice="";
		}
		
		this.notice=tempNotice;
	}
	
	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public int getStatus(){
		return this.status;
	}
	
	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	public void setStatus(int status) throws IllegalArgumentException{
		if (status>=STATUS_ACTIVE&& status<=STATUS_INACTIVE){
			this.status=status;
		}
		else{
			throw new IllegalArgumentException("Ersatzfahrzeug - Status existiert nicht");
		}
	}
	/**
	 * Gets the sort by.
	 *
	 * @return the sort by
	 */
	@Override
	public int getSortBy(){
		return sortBy;
	}
	  
	/**
	 * Sets the sort by.
	 *
	 * @param sortBy the new sort by
	 * @throws IllegalArgumentException the illegal argument exception
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException{
		if (sortBy>=SORT_BY_NULL && sortBy<=SORT_BY_NOTICE){
			this.sortBy=sortBy;
		}
		else{
			throw new IllegalArgumentException("Ersatzfahrzeug: Sortierungsart undef.");
		}
	}
	
	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj)throws IllegalArgumentException{
		int result=0;
		if ((obj==null)||(!(obj instanceof WTPReplacementVehicle))){
			throw new IllegalArgumentException("Objects are not compareable");
		}
		WTPReplacementVehicle temp = (WTPReplacementVehicle) obj;
		switch(this.sortBy){
			case SORT_BY_GROUP:
				result= WTPUtilities.compareObjects(this.getGroup(), temp.getGroup());
				break;
			case SORT_BY_LICENSENUMBER:
				result=this.getLicenseNumber().compareToIgnoreCase(temp.getLicenseNumber());
				break;
			case SORT_BY_MANUFACTURER:
				result=this.getManufacturer().compareToIgnoreCase(temp.getManufacturer());
				break;
			case SORT_BY_MODEL:
				result= this.getModel().compareToIgnoreCase(temp.getModel());
				break;
			case SORT_BY_COLOR:
				result= this.getColor().compareToIgnoreCase(temp.getColor());
				break;
			case SORT_BY_MILEAGE:
				result= this.getMileage()-temp.getMileage();
				break;
			case SORT_BY_KW:
				result= this.getKW()-temp.getKW();
				break;
			case SORT_BY_NOTICE:
				result=this.getNotice().compareToIgnoreCase(temp.getNotice());
			default: break;
		}
		return result;
	}
	
	/**
	 * Equals.
	 *
	 * @param obj the obj
	 * @return true, if successful
	 */
	@Override
	public boolean equals(Object obj){
		if ((obj==null)||(!(obj instanceof WTPReplacementVehicle))){
			return false;
		}
		WTPReplacementVehicle temp = (WTPReplacementVehicle) obj;
		if(this.getId()==temp.getId()&&
			this.getManufacturer().equals(temp.getManufacturer())&& 
	  		this.getModel().equals(temp.getModel())&&
	  		this.getLicenseNumber().equals(temp.getLicenseNumber())&&
	  		this.getColor().equals(temp.getColor())&&
	  		this.getNotice().equals(temp.getNotice())&&
	  		this.getKW()==(temp.getKW())&&
	  		this.getMileage()==temp.getMileage()){
			if (this.getGroup()!=null){
				if ((temp.getGroup()==null)||(!this.getGroup().equals(temp.getGroup()))){
					return false;
				}
			}
			else{
				if (temp.getGroup()!=null){
					return false;
				}
			}
			return true;
		}
		else{
			return false;
		}

	}
	
	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString(){
		String string= new String();
		if (this.group==null){
			string+="Ersatzfahrzeug: -";
		}
		else{
			string+="Ersatzfahrzeug: "+group.toString();
		}
		string+=", Hersteller: "+this.manufacturer+" "+this.model+", "+this.licenseNumber+", Farbe: "+this.color+",  KW: "+this.kw+", KM-Stand: "+this.mileage+", Notiz: "+this.notice;
		return string;
	}
	/**
	 * To field string.
	 *
	 * @return the string
	 */
	public String toFieldString() {
		return new String (this.manufacturer + " " + this.model +" (" + this.licenseNumber +")");
	}

	/**
	 * To tool tip text.
	 *
	 * @return the string
	 */
	public String toToolTipText() {
		String string= new String();
		string += "<html><b><u>Ersatzfahrzeug</u></b> <br>";
		string += "Modell: " + this.manufacturer+ " "+ this.model + " <br>";
		string += "Kennzeichen: " + this.licenseNumber + " <br>";
		string += "Notiz: " + this.notice + " <br>";
		string += "</html>";
		return string;
	}

	/**
	 * Doubles single quotes so a value can be placed inside an SQL string literal.
	 *
	 * @param value the value
	 * @return the escaped value
	 */
	private static String escape(String value){
		if (value==null){
			return null;
		}
		return value.replace("'", "''");
	}
	
	/* ---------------------- INTERFACE METHODES ----------------------- */
	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getInsertQuery()
	 */
	@Override
	public String getInsertQuery() {
		String query = new String("INSERT INTO ersatzfahrzeug (GruppenID, Status, Hersteller, Modell , Kennzeichen, Farbe, KW, KMStand, Notiz) VALUES (");
		if (this.group==null){
			query+="null , ";	
		}
		else{
			query+=this.group.getId() + " , ";
		}
		query+=this.status+ ", ";
		query+= "'"+ escape(this.manufacturer) + "', ";
		query+= "'"+escape(this.model) + "', "; 
		query+= "'"+escape(this.licenseNumber) + "', ";
		query+= "'"+escape(this.color) + "', ";
		query+=this.kw + ", ";
		query+=this.mileage + ", ";
		query+= "'"+escape(this.notice) + "')";
		return query;
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	@Override
	public String getUpdateQuery() {
		String query = "UPDATE ersatzfahrzeug SET ";
		if (this.group==null){
			query += "GruppenID= null, ";	
		}
		else{
			query+= "GruppenID= " + this.group.getId()+ ", ";
		}
		query+= "Status=" + this.status+ ", ";
		query+= "Hersteller='"+ escape(this.manufacturer) + "', ";
		query+= "Modell='"+escape(this.model) + "', ";
		query+= "Kennzeichen='"+escape(this.licenseNumber) + "', ";
		query+="KW=" + this.kw + ", ";
		query+= "Farbe='"+escape(this.color) + "', ";
		query+="KMStand="+this.mileage + ", ";
		query+= "Notiz='" +escape(this.notice) + "' ";
		query+= "WHERE Id=" + this.id;
		return query;
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	@Override
	public String getDeleteQuery() {
		return new String( "DELETE FROM ersatzfahrzeug WHERE ID = " + this.id);
	}
	
}
