package welrilix;

import java.util.regex.Pattern;

import welrilix.util.TextUtilities;

public class WTPCustomer extends WTPAbstractDataType implements IDatabaseQuery  {

	//Sortierungsarten für die Daten
	public static final int SORT_BY_KUNDENNUMMER	= 0; 
	public static final int SORT_BY_NAME        	= 1;
	public static final int SORT_BY_VORNAME     	= 2;
	public static final int SORT_BY_ANREDE      	= 3;
	public static final int SORT_BY_TITLE       	= 4;
	public static final int SORT_BY_STRASSE     	= 5;
	public static final int SORT_BY_LAND        	= 11;
	public static final int SORT_BY_PLZ         	= 6;
	public static final int SORT_BY_ORT         	= 7;
	public static final int SORT_BY_TELEFON1    	= 8;
	public static final int SORT_BY_TELEFON2    	= 9;
	public static final int SORT_BY_EMAIL       	= 10;
	
	public static final int ANREDE_FRAU = 10;
	public static final String STR_ANREDE_FRAU = "Frau";
	public static final int ANREDE_HERR = 11;
	public static final String STR_ANREDE_HERR = "Herr";
	public static final int ANREDE_FIRMA = 12;
	public static final String STR_ANREDE_FIRMA = "Firma";
	public static final int ANREDE_AUTOHAUS = 13;
	public static final String STR_ANREDE_AUTOHAUS = "Autoh.";
	
	public static final int TITEL_NULL = 20;
	public static final String STR_TITEL_NULL = "";
	public static final int TITEL_DR = 21;
	public static final String STR_TITEL_DR = "Dr.";
	public static final int TITEL_PROF = 22;
	public static final String STR_TITEL_PROF = "Prof.";
	public static final int TITEL_PROFDR = 23;
	public static final String STR_TITEL_PROFDR = "Prof. Dr.";
	
	public static final int STATUS_AKTIV = 30;
	public static final int STATUS_INAKTIV = 31;

	private int sortBy = WTPCustomer.SORT_BY_NAME;
	
	private int id = -1;				//Legt die ID des Kunden fest (primary key)
	private int formOfAdress = WTPCustomer.ANREDE_HERR;	//Eine der vier Anreden
	private int title = WTPCustomer.TITEL_NULL;	//Einer der vier Titel
	private String customerNumber = new String();	//Die Kundennummer
	private String firstName = new String();		//Der Vorname des Kunden
	private String name = new String();		//Der Nachname des Kunden
	private String street = new String();	//Strasse des Kunden (hausnr noch nicht gespeichert)
	private String country = new String();	//Land(Abkürzung) des Kunden, z.b. 'D' für Deutschland
	private String postalCode = new String();	//Postleitzahl
	private String city = new String();		//Wohnort des Kundes
	private String phone1 = new String();	//Telefonnummer des Kunden
	private String phone2 = new String();	//Handynummer od. 2 Tel.
	private String email = new String();	//E-Mail des Kunden (Schema prüfen)
	private int status = STATUS_AKTIV;	//Status des Kunden (Kunde auf inaktiv stellen statt löschen)
	
	/**
	 * Kopierkonstruktor
	 * @param kunde
	 */
	public WTPCustomer(WTPCustomer kunde){
		super(kunde);
		this.id = kunde.getId();
		this.customerNumber = kunde.getCustomerNumber();
		this.formOfAdress = kunde.getFormOfAdress();
		this.title = kunde.getTitle();
		this.name = kunde.getName();
		this.firstName = kunde.getFirstName();
		this.street = kunde.getStreet();
		this.country = kunde.getCountry();
		this.postalCode = kunde.getPostalCode();
		this.city = kunde.getCity();
		this.phone1 = kunde.getPhone1();
		this.phone2 = kunde.getPhone2();
		this.email = kunde.getEmail();
		this.status = kunde.getStatus();
	}
	
	/**
	 * Default Konstruktor.
	 */
	public WTPCustomer(){
		this.id = -1;
	}
	
	/**
	 * Konstruktor, bei dem die Kunden-ID angegeben wird
	 * @param id Kunden-ID
	 */
	public WTPCustomer(int id){
		this.id = id;
	}
	
	/**
	 * lifert die ID des Kunden zurück
	 * @return ID des Kunden
	 */
	public int getId() {
		return id;
	}

	/**
	 * setzt die ID des Kunden
	 * @param id des Kunden
	 */
	public void setId(int id) throws IllegalArgumentException {
		if (id <= 0)
			throw new IllegalArgumentException("Kunde - Id ungültig");
		this.id = id;
	}
	
	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(final String kundenNr) {
		String number;
		if (kundenNr == null){
			number = "";
		}else{
			number = kundenNr;
		}
		this.customerNumber = number;
	}
	
	/**
	 * liefer die Anrede als Int zurück, (z.B. WTPCustomer.ANREDE_HERR)
	 * @return Anrede als Int
	 */
	public int getFormOfAdress() {
		return formOfAdress;
	}
	
	/**
	 * liefert die Anrede als String zurück, (z.B. 'Herr')
	 * @param anrede Anrede, die in einen String umgesetzt werden soll
	 * @return Anrede als String
	 */
	public static String getFormOfAdressString(int anrede){
		String strAnrede;
		
		switch (anrede){
		case WTPCustomer.ANREDE_AUTOHAUS:
			strAnrede = WTPCustomer.STR_ANREDE_AUTOHAUS;
			break;
		case WTPCustomer.ANREDE_FIRMA:
			strAnrede = WTPCustomer.STR_ANREDE_FIRMA;
			break;
		case WTPCustomer.ANREDE_FRAU:
			strAnrede = WTPCustomer.STR_ANREDE_FRAU;
			break;
		case WTPCustomer.ANREDE_HERR:
			strAnrede = WTPCustomer.STR_ANREDE_HERR;
			break;
		default:
			strAnrede = new String();
		}
		return strAnrede;
	}
	
	/**
	 * liefer die Int, die ein der Strings entspricht zurück
	 * @param anrede
	 * @return anrede die Anrede als "Int"
	 */
	public static int getFormOfAdressInt(String anrede){
		if (anrede == null)
			return WTPCustomer.ANREDE_HERR;

		if (anrede.equalsIgnoreCase(WTPCustomer.STR_ANREDE_FRAU)){
			return WTPCustomer.ANREDE_FRAU;
		}else if (anrede.equalsIgnoreCase(WTPCustomer.STR_ANREDE_FIRMA)){
			return WTPCustomer.ANREDE_FIRMA;
		}else if (anrede.equalsIgnoreCase(WTPCustomer.STR_ANREDE_AUTOHAUS)){
			return WTPCustomer.ANREDE_AUTOHAUS;
		}else{
			return WTPCustomer.ANREDE_HERR;
		}
	}

	/**
	 * setzt die Anrede für den Kunden
	 * @param anrede
	 */
	public void setFormOfAdress(int anrede) throws IllegalArgumentException{
		if ((anrede < WTPCustomer.ANREDE_FRAU) || (anrede > WTPCustomer.ANREDE_AUTOHAUS))
			throw new IllegalArgumentException("Kunde - Anrede existiert nicht");
		
		formOfAdress = anrede;
	}

	/**
	 * liefert den Titel als Int zurück
	 * @return Titel als Int
	 */
	public int getTitle() {
		return title;
	}

	/**
	 * Liefert den Wert des Titels als String zurück
	 * @param titel, der in einen String umgesetzt werden soll
	 * @return Titel als String
	 */
	public static String getTitleString(int titel){
		String strTitel;
		
		switch (titel){
		case WTPCustomer.TITEL_NULL:
			strTitel = WTPCustomer.STR_TITEL_NULL;
			break;
		case WTPCustomer.TITEL_DR:
			strTitel = WTPCustomer.STR_TITEL_DR;
			break;
		case WTPCustomer.TITEL_PROF:
			strTitel = WTPCustomer.STR_TITEL_PROF;
			break;
		case WTPCustomer.TITEL_PROFDR:
			strTitel = WTPCustomer.STR_TITEL_PROFDR;
			break;
		default:
			strTitel = new String();
		}
		return strTitel;
	}
	
	public static int getTitleInt(String titel){
		if (titel.equals(WTPCustomer.STR_TITEL_DR)){
			return WTPCustomer.TITEL_DR;
		}else if (titel.equals(WTPCustomer.STR_TITEL_PROF)){
			return WTPCustomer.TITEL_PROF;
		}else if (titel.equals(WTPCustomer.STR_TITEL_PROFDR)){
			return WTPCustomer.TITEL_PROFDR;
		}else{
			return WTPCustomer.TITEL_NULL;
		}
	}
	
	/**
	 * Setzt den Titel des Kunden
	 * @param titel neuer akademischer Titel
	 */
	public void setTitle(int titel)throws IllegalArgumentException {
		if ((titel < WTPCustomer.TITEL_NULL) || (titel > WTPCustomer.TITEL_PROFDR))
			throw new IllegalArgumentException("Kunde - Titel existiert nicht");
		
		this.title = titel;
	}

	/**
	 * liefert den Vornamen zurück
	 * @return Vorname des Kunden
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * setzt den Vornamen des Kunden
	 * @param vorname
	 */
	public void setFirstName(final String vorname) {
		this.firstName = TextUtilities.clipString(vorname, 64);
	}

	/**
	 * liefert den Nachnamen des Kunden
	 * @return Nachname des Kunden
	 */
	public String getName() {
		return name;
	}

	/**
	 * setzt den Nachnamen des Kunden
	 * @param name
	 */
	public void setName(final String name) {
		this.name = TextUtilities.clipString(name, 64);
	}

	/**
	 * liefert die Strasse des Kunden ohne Hausnummer zurück
	 * @return Strasse des Kunden
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * setzt die Strasse des Kunden
	 * @param strasse
	 */
	public void setStreet(final String strasse) {
		this.street = TextUtilities.clipString(strasse, 64);
	}

	/**
	 * gibt das Land(abkürzung) Türkei -> "TR" zurück
	 * @return country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * setzt das Land
	 * @param country
	 */
	public void setCountry(String country) {
		this.country = TextUtilities.clipString(country, 3);
	}

	/**
	 * liefert die PLZ des Kunden zurück
	 * @return PLZ des Kunden als String
	 */
	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * setzt die PLZ des Kunden
	 * @param postalCode
	 */
	public void setPostalCode(final String postalCode) {
		this.postalCode = TextUtilities.clipString(postalCode, 16);
	}

	/**
	 * liefert den Wohnort des Kunden zurück
	 * @return Wohnort des Kunden
	 */
	public String getCity() {
		return city;
	}

	/**
	 * setzt den Wohnort des Kunden
	 * @param city Name des Wohnortes
	 */
	public void setCity(String city) {
		this.city = TextUtilities.clipString(city, 64);
	}

	/**
	 * liefert die private Telefon-Nummer des Kunden
	 * @return Telefon-Nummer des Kunden
	 */
	public String getPhone1() {
		return phone1;
	}

	/**
	 * setzt die private Telefon-Nummer des Kunden
	 * @param phone1
	 */
	public void setPhone1(String phone1) {
		this.phone1 = TextUtilities.clipString(phone1, 64);
	}

	/**
	 * liefert die Handy-Nummer des Kunden zurück
	 */
	public String getPhone2() {
		return phone2;
	}

	/**
	 * setzt die Handy-Nummer des Kunden
	 * @param phone2
	 */
	public void setPhone2(String phone2) {
		this.phone2 = TextUtilities.clipString(phone2, 64);
	}

	/**
	 * gibt die Email-Adresse des Kunden zurück
	 * @return email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * setzt die Email-Adresse des Kunden
	 * @param email
	 * @throws IllegalArgumentException falls die email ungültig ist
	 */
	public void setEmail(String email) throws IllegalArgumentException{
		if (email == null){
			this.email = "";
			return;
		}
		
		email = TextUtilities.clean(email);
		if (email.equals("")){
			this.email = "";
			return;
		}
		
		if (!Pattern.matches("[a-zA-Z0-9_\\.-]{2,}@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,4}", email))
			throw new IllegalArgumentException("Kunde - E-Mail Format fehlerhaft");
		
		this.email = email;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) throws IllegalArgumentException {
		if ((status < WTPCustomer.STATUS_AKTIV) || (status> WTPCustomer.STATUS_INAKTIV))
			throw new IllegalArgumentException("Kunde - Status existiert nicht");
		
		this.status = status;
	}

	/**
	 * liefert die Sortierungsart zurück
	 */
	@Override
	public int getSortBy(){
		return this.sortBy;
	}
	
	/**
	 * Legt die Sortierungsart fest. (siehe SORT_BY_NAME usw.)
	 * @param sort Sortiertyp
	 * @throws IllegalArgumentException, falls der Sortiertyp unbekannt ist
	 */
	@Override
	public void setSortBy(int sort) throws IllegalArgumentException {
		if (sort < 0 || sort > WTPCustomer.SORT_BY_LAND)
			throw new IllegalArgumentException("Sortierungsart undef.");
			
		this.sortBy = sort;
	}
	
	/**
	 * übrprüft, ob ein Kunde gleich oder kleiner als ein anderer Kunde ist
	 * @param obj Vergleichs-Kunde
	 * @return 0, falls Sortierungsfeld gleich oder unbekannt ist, SmallerThan < 0, LargerThen > 0
	 * @throws IllegalArgumentException, falls das Objekt kein Kunde ist
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException{
		if (obj == null)
			return 1;
		
		if (obj instanceof WTPCustomer){
			WTPCustomer temp = (WTPCustomer)obj;
			
			switch (this.sortBy){
			case WTPCustomer.SORT_BY_ANREDE:
				return this.getFormOfAdress() - temp.getFormOfAdress();
			case WTPCustomer.SORT_BY_EMAIL:
				return this.getEmail().compareToIgnoreCase(temp.getEmail());
			case WTPCustomer.SORT_BY_KUNDENNUMMER:
				return this.getCustomerNumber().compareToIgnoreCase(temp.getCustomerNumber());
			case WTPCustomer.SORT_BY_NAME:
				return this.getName().compareToIgnoreCase(temp.getName());
			case WTPCustomer.SORT_BY_VORNAME:
				return this.getFirstName().compareToIgnoreCase(temp.getFirstName());
			case WTPCustomer.SORT_BY_ORT:
				return this.getCity().compareToIgnoreCase(temp.getCity());
			case WTPCustomer.SORT_BY_PLZ:
				return this.getPostalCode().compareToIgnoreCase(temp.getPostalCode());
			case WTPCustomer.SORT_BY_TELEFON1:
				return this.getPhone1().compareToIgnoreCase(temp.getPhone1());
			case WTPCustomer.SORT_BY_TELEFON2:
				return this.getPhone2().compareToIgnoreCase(temp.getPhone2());
			case WTPCustomer.SORT_BY_LAND:
				return this.getCountry().compareToIgnoreCase(temp.getCountry());
			case WTPCustomer.SORT_BY_TITLE:
				return this.getTitle() - temp.getTitle();
			case WTPCustomer.SORT_BY_STRASSE:
				return this.getStreet().compareToIgnoreCase(temp.getStreet());
			default:
				return 0;
			}		
		}else{
			throw new IllegalArgumentException("Objects are not compareable");
		}
	}
	
	/**
	 * überprüft auf Gleichheit, wenn sämtlich Attribute gleich sind, ansonsten false
	 * @param obj zu vergleichender Kunde
	 * @return true: falls die Kunden vollständig gleich sind, false: ansonsten
	 */
	@Override
	public boolean equals(Object obj){
		if (obj == null)
			return false;
		
		if (obj instanceof WTPCustomer){
			WTPCustomer temp = (WTPCustomer)obj;
			if ((this.getId() != temp.getId())
					|| (!this.getCustomerNumber().equals(temp.getCustomerNumber()))
					|| (this.getFormOfAdress() != temp.getFormOfAdress())
					|| (this.getTitle() != temp.getTitle())
					|| (!this.getName().equals(temp.getName()))
					|| (!this.getFirstName().equals(temp.getFirstName()))
					|| (!this.getStreet().equals(temp.getStreet()))
					|| (!this.getCountry().equals(temp.getCountry()))
					|| (!this.getPostalCode().equals(temp.getPostalCode()))
					|| (!this.getCity().equals(temp.getCity()))
					|| (!this.getPostalCode().equals(temp.getPostalCode()))
					|| (!this.getPhone1().equals(temp.getPhone1()))
					|| (!this.getPhone2().equals(temp.getPhone2()))
					|| (!this.getEmail().equals(temp.getEmail()))){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * liefert den Kunden als String zurück
	 */
	@Override
	public String toString() {
		String string = new String();
		
		string = string + getFormOfAdressString(this.formOfAdress) + " ";
		string = string + getTitleString(this.title) + " ";
		string = string + this.firstName+" "+this.name+", ";
		string = string + this.street+", ";
		string = string + this.country+"-";
		string = string + this.postalCode+" ";
		string = string + this.city;
		
		string = string + ", Tel. 1: ";
		if (this.phone1.equals("")){
			string = string + "-";
		}else{
			string = string + this.phone1;
		}

		string = string + ", Tel. 2: ";
		if (this.phone2.equals("")){
			string = string + "-";
		}else{
			string = string + this.phone2;
		}
		
		string = string + ", Email: ";
		if (this.email.equals("")){
			string = string + "-";
		}else{
			string = string + this.email;
		}
		return string;
	}

	/**
	 * Zeigt Anrede, Titel (falls vorhanden) und Nachname an
	 * @return Kurzform des Kunden
	 */
	public String toFieldString() {
		String string = new String();
		
		string = string + getFormOfAdressString(this.getFormOfAdress()) + " ";
		if (this.getTitle() != WTPCustomer.TITEL_NULL)
			string = string + getTitleString(this.getTitle()) +" ";
		string = string + this.getName();
		
		return string;
	}

	/**
	 * liefert den gesamten Kunden als ToolTip-Text zurück
	 * @return tooltiptext
	 */
	public String toToolTipText(){
		String string = new String();	

		string = string +"<html>Kundennr.: "+this.getCustomerNumber()+"<br>";
		string = string +"Name: "+getFormOfAdressString(this.getFormOfAdress())+" ";
		
		if (this.getTitle() != WTPCustomer.TITEL_NULL)
			string = string + getTitleString(this.getTitle()) +" ";
		string = string + this.getFirstName()+" ";
		string = string + this.getName()+"<br>";
		string = string + "Straße: "+this.getStreet()+"<br>";
		
		string = string + "Ort: "+this.getPostalCode()+" "+this.getCity()+"<br>";
		string = string + "Telefon 1: ";
		if (this.phone1.equals(""))
			string = string + "-<br>";
		else
			string = string + this.getPhone1()+"<br>";

		string = string + "Telefon 2: ";
		if (this.phone2.equals(""))
			string = string + "-<br>";
		else
			string = string + this.getPhone2()+"<br>";
		
		string = string + "</html>";
		return string;
	}
	
	/**
	 * erzeugt den Insert-String für die Datenbank
	 */
	@Override
	public String getInsertQuery() {
		String query = new String("INSERT INTO kunde (Anrede, Titel, Vorname, Nachname, Strasse, PLZ, Ort, Telefon1, Telefon2, Email, Status, KundenNr) VALUES (");
		
		query = query + "'" + getFormOfAdressString(this.formOfAdress) + "', ";
		query = query + "'" + getTitleString(this.title) + "', ";
		query = query + "'" + TextUtilities.clean(this.firstName) + "', ";
		query = query + "'" + TextUtilities.clean(this.name) + "', ";
		query = query + "'" + TextUtilities.clean(this.street) + "', ";
		query = query + "'" + TextUtilities.clean(this.postalCode)+ "', ";
		query = query + "'" + TextUtilities.clean(this.city) + "', ";
		query = query + "'" + TextUtilities.clean(this.phone1) + "', ";
		query = query + "'" + TextUtilities.clean(this.phone2) + "', ";
		query = query + "'" + TextUtilities.clean(this.email) + "', ";
		query = query + this.status + ", ";
		query = query + "'" + TextUtilities.clean(this.customerNumber) + "')";

		return query;
	}

	/**
	 * erzeugt den Update-String für die Datenbank
	 */
	@Override
	public String getUpdateQuery() {
		String query = new String("UPDATE kunde SET ");
		
		query = query + "Anrede='" + getFormOfAdressString(this.formOfAdress) + "', ";
		query = query + "Titel='" + getTitleString(this.title) + "', ";
		query = query + "Vorname='" + TextUtilities.clean(this.firstName) + "', ";
		query = query + "Nachname='" + TextUtilities.clean(this.name) + "', ";
		query = query + "Strasse='" + TextUtilities.clean(this.street) + "', ";
		query = query + "PLZ='" + TextUtilities.clean(this.postalCode)+ "', ";
		query = query + "Ort='" + TextUtilities.clean(this.city) + "', ";
		query = query + "Telefon1='" + TextUtilities.clean(this.phone1) + "', ";
		query = query + "Telefon2='" + TextUtilities.clean(this.phone2) + "', ";
		query = query + "Email='" + TextUtilities.clean(this.email) + "', ";
		query = query + "Status="+ this.status+" ,";
		query = query + "KundenNr='"+TextUtilities.clean(this.customerNumber)+"' ";
		
		query = query + "WHERE ID=" + this.id;
		return query;
	}

	/**
	 * erzeugt den Delete-String für die Datenbank
	 * @return deleteStr
	 */
	@Override
	public String getDeleteQuery() {
		return new String("DELETE FROM kunde WHERE ID = "+this.id);
	}
}
