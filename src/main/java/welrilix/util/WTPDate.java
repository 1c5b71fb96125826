package welrilix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Ein Datum ohne Uhrzeit auf Basis von GregorianCalendar.
 */

public class WTPDate extends GregorianCalendar {
	
	/**
	 * Shared, mutable bounds. WTPDatePeriod stores them by reference, so calling a setter on them
	 * moves the bound for every user.
	 */
	public static final WTPDate MAX_DATE = new WTPDate(3000,1,1);
	public static final WTPDate MIN_DATE = new WTPDate(1000,1,1);
	
	/**
	 * Weekdays here count from 0 = Monday, unlike Calendar, where SUNDAY is 1 and SATURDAY is 7.
	 */
	public static final int DAY_MONDAY = 0;
	public static final int DAY_TUESDAY = 1;
	public static final int DAY_WEDNESDAY = 2;
	public static final int DAY_THURSDAY = 3;
	public static final int DAY_FRIDAY = 4;
	public static final int DAY_SATURDAY = 5;
	public static final int DAY_SUNDAY = 6;	
	
	public static final String weekDayShort[] = {"Mo.","Di.","Mi.","Do.","Fr.","Sa.","So."};
	
	public static final String weekDayLong[] = {"Montag","Dienstag","Mittwoch","Donnerstag","Freitag","Samstag","Sonntag"};
	
	public static final String monthsShort[] = {"Jan.","Feb.","März","April","Mai","Juni","Juli","Aug.","Sept.","Okt.","Nov.","Dez."};
	
	public static final String monthsLong[] = {"Januar","Februar","März","April","Mai","Juni","Juli","August","September","Oktober","November","Dezember"};
	

	/**
	 * Erstellt ein neues WTPDate mit dem aktuellen Systemdatum. 
	 */
	
	public WTPDate(){
		super();
		this.set(Calendar.HOUR,0);
		// Same order as below: HOUR_OF_DAY is set last, so the time resolves to 00:00 whatever
		// AM_PM holds.
		this.set(Calendar.HOUR_OF_DAY,0);
		this.set(Calendar.MINUTE, 0);
		this.set(Calendar.SECOND, 0);
		this.set(Calendar.MILLISECOND,0);		
	}
	
	
	/**
	 * Erzeugt ein neues WTPDate, das mit dem übergebenem WTPDate übereinstimmt.
	 * 
	 * @param date das zu kopierende WTPDate
	 */
	
	public WTPDate(WTPDate date){
		// Only the date is copied; the new object gets midnight in the default time zone.
		this(date.getYear(),date.getMonth(),date.getDayOfMonth());
	}
	
	
	/**
	 * Erzeugt ein neues WTPDate mit dem Datum des übergebenen WTPDateTime.
	 * 
	 * @param date das zu kopierende WTPDateTime
	 */
	
	public WTPDate(WTPDateTime date){
		this(date.getYear(),date.getMonth(),date.getDayOfMonth());
	}
	
	/**
	 * Erzeugt ein neues WTPDate, das mit dem übergebenem Calendar übereinstimmt.
	 * 
	 * @param date der zu kopierende Calendar
	 */
	
	public WTPDate(Calendar date){
		super();
		this.set(Calendar.YEAR,date.get(Calendar.YEAR));
		this.set(Calendar.MONTH,date.get(Calendar.MONTH));
		this.set(Calendar.DATE,date.get(Calendar.DATE));
		this.set(Calendar.HOUR_OF_DAY, 0);
		this.set(Calendar.MINUTE, 0);
		this.set(Calendar.SECOND, 0);
		this.set(Calendar.MILLISECOND, 0);
	}
	
	
	/**
	 * erzeugt ein neues WTPDate mit den angegebenen Werten. Bei Bedarf werden die Daten angepasst, zum Beispiel 32.1.2010 wird
	 * zu 1.2.2010
	 * 
	 * @param year Jahr
	 * @param month Monat
	 * @param day Tag 
	 */
	
	public WTPDate(int year, int month, int day){
		super();
		// Calendar.set only stores fields and resolves them on the next get, using the lenient
		// default. An overflowing day therefore rolls forward: (2010, 1, 32) reads back as
		// 1.2.2010.
		this.setYear(year);
		this.setMonth(month);
		this.setDayOfMonth(day);
		
		this.set(Calendar.HOUR,0);
		// HOUR_OF_DAY is set after HOUR so that Calendar resolves the hour from it. Setting only
		// HOUR would leave AM_PM as it is and could yield noon instead of midnight.
		this.set(Calendar.HOUR_OF_DAY,0);
		this.set(Calendar.MINUTE, 0);
		this.set(Calendar.SECOND, 0);
		this.set(Calendar.MILLISECOND,0);	
	}


	/**
	 * Liefert das Jahr.
	 * 
	 * @return Das Jahr.
	 */

	public int getYear() {
		return this.get(Calendar.YEAR);
	}
	

	/**
	 * Setzt das Jahr.
	 * 
	 * @param year Das Jahr
	 */

	public void setYear(int year) {
		this.set(Calendar.YEAR, year);
	}
	

	/**
	 * Liefert den Monat.
	 * 
	 * @return Der Monat als Ganzzahl. Wird mit 1 = Januar indiziert.
	 */
	
	public int getMonth() {
		return (this.get(Calendar.MONTH) + 1);
	}
	

	/**
	 * Setzt den Monat.
	 * 
	 * @param month Der Monat
	 */

	public void setMonth(int month) {
		// Calendar months count from 0 and this class from 1, so month 1 is stored as
		// Calendar.JANUARY (0). A value of 13 rolls into January of the next year.
		this.set(Calendar.MONTH, month - 1);
	}
	

	/**
	 * Liefert die Woche im aktuellen Jahr zurück.
	 * 
	 * @return Woche im Jahr
	 */

	public int getWeekOfYear() {
		return this.get(Calendar.WEEK_OF_YEAR);
	}
	
	
	/**
	 * Setzt die aktuelle Woche in diesem Jahr.
	 * 
	 * @param week Die Woche.
	 */

	public void setWeekOfYear(int week) {
		this.set(Calendar.WEEK_OF_YEAR, week);
	}
	

	/**
	 * Liefert die Woche im aktuellen Monat zurück.
	 * 
	 * @return Woche im aktuelle Monat
	 */

	public int getWeekOfMonth() {
		return this.get(Calendar.WEEK_OF_MONTH);
	}

	

	/**
	 * Setzt die aktuelle Woche in diesem Monat.
	 * 
	 * @param week Die Woche.
	 */

	public void setWeekOfMonth(int week) {
		this.set(Calendar.WEEK_OF_MONTH, week);
	}
	

	/**
	 * Liefert den Tag der aktuellen Woche.
	 * 
	 * @return Der Tag der Woche. Wird mit 0 = Montag indiziert.
	 */

	public int getDayOfWeek() {
		
		switch (this.get(Calendar.DAY_OF_WEEK)){
		
			case Calendar.MONDAY: return DAY_MONDAY;
			
			case Calendar.TUESDAY: return DAY_TUESDAY;
			
			case Calendar.WEDNESDAY: return DAY_WEDNESDAY;
			
			case Calendar.THURSDAY: return DAY_THURSDAY;
			
			case Calendar.FRIDAY: return DAY_FRIDAY;
			
			case Calendar.SATURDAY: return DAY_SATURDAY;
			
			case Calendar.SUNDAY: return DAY_SUNDAY;			
		}
		
		return 0;
		
	}
	

	/**
	 * Setzt den Tag der aktuellen Woche. Nummerierungstabelle siehe getDayOfWeek
	 * 
	 * @param day Der Tag. 
	 * 
	 * @throws IllegalArgumentException Es wurde ein nicht existierender Tag übergeben.
	 * 
	 * @see getDayOfWeek
	 */

	public void setDayOfWeek(int day) throws IllegalArgumentException{
		
		// Only 0 to 6 pass. The switch below maps each to Calendar's constant, e.g. 6 to
		// Calendar.SUNDAY (1).
		if (day < DAY_MONDAY || day > DAY_SUNDAY)
			throw new IllegalArgumentException("WTPDate: day of week must be a value between 0 (monday) and 6 (sunday)");
		
		switch (day){
		case DAY_MONDAY: this.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); break;
		case DAY_TUESDAY: this.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY); break;
		case DAY_WEDNESDAY:  this.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY); break;
		case DAY_THURSDAY:  this.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY); break;
		case DAY_FRIDAY:  this.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY); break;
		case DAY_SATURDAY:  this.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY); break;
		case DAY_SUNDAY:  this.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); break;
		}
	}
	


	/**
	 * Liefert den Tag des aktuellen Monats zurück.
	 * 
	 * @return Der Tag im Monat.
	 */

	public int getDayOfMonth() {
		return this.get(Calendar.DAY_OF_MONTH);
	}
	

	/**
	 * Setzt den Tag im aktuellen Monat.
	 * 
	 * @param day Der Tag im Monat.
	 */

	public void setDayOfMonth(int day) {
		this.set(Calendar.DAY_OF_MONTH, day);
	}
	/**
	 * Liefert den Zeitpunkt des aktuellen Date - Objektes als Anzahl an Minuten seit dem 1.1.1970 (UTC) zurück.
	 * 
	 * @return Anzahl an Minuten seit dem 1.1.1970 (UTC).
	 */

	public int getTimeInMinutes() {
		// Milliseconds of local midnight divided by 60000, truncated toward zero. An int holds
		// about 2.1 billion minutes, roughly 4080 years either side of 1970, so MIN_DATE and
		// MAX_DATE both fit.
		return (int)(this.getTimeInMillis() / 60000);
	}
	
	
	/**
	 * Erzeugt eine WTPDate - Instanz zu einem übergebenen String.
	 * 
	 * @param date Der String mit dem Datum im kurzen deutschen Datumsformat (TT.MM.JJ).
	 * 
	 * @return Erzeugte WTPDate-Instanz. null wenn das Datum nicht gültig war oder im String ungültige Zeichen standen
	 */
	
	public static WTPDate convertToWTPDate(String date){
		
		DateFormat dateformat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.GERMANY);	
		
		Date convert;			
		// Non-lenient parsing rejects impossible dates such as 31.02.10 with a ParseException,
		// which becomes null.
		dateformat.setLenient(false); 		
		
		try {	
			ParsePosition pos = new ParsePosition(0);
			convert = dateformat.parse(date, pos);
			if (convert == null || pos.getIndex() != date.length())
				throw new ParseException(date, pos.getIndex());
		
		}
		
		catch (ParseException pe){			
			return null;
		}
		
		// The parsed Date carries a time of day. Reading its fields in the default zone and
		// rebuilding through the int constructor drops that time.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(convert);
		
		return new WTPDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
		
	}
	

	/**
	 * Liefert eine WTPDateTime Instanz, die das selbe Datum enthält, wobei die Uhrzeit auf 00:00:00 gesetzt wird.
	 * 
	 * @return die erzeugte WTPDateTime - Instanz.
	 */
	
	public WTPDateTime getWTPDateTime(){
		return new WTPDateTime(this.getYear(),this.getMonth(),this.getDayOfMonth());	
	}


	/**
	 * Setzt das Additum auf das Datum der übergebenen WTPDateTime - Instanz.
	 * 
	 * @param dateTime die zu kopierende Instanz.
	 */
	
	public void setWTPDateTime(WTPDateTime dateTime){
		
		this.setYear(dateTime.getYear());
		this.setMonth(dateTime.getMonth());
		this.setDayOfMonth(dateTime.getDayOfMonth());
		
	}
	

	/**
	 *Vergleicht 2 WTPDate-Objet auf gleichheit.
	 *
	 *@param obj das zu vergleichende Objekt 
	 *
	 *@return true, wenn Objekt gleich, sonst false
	 */
	 
	public boolean equals(Object obj) {
		

		// A WTPDateTime is never equal, even on the same day, since it does not extend WTPDate.
		// Only year, month and day are compared; zone and other fields are ignored.
		if (obj == null || !(obj instanceof WTPDate ))		
		return false;
		      
		
		WTPDate that = (WTPDate) obj;
		      
        if (this.getYear() != that.getYear())
        	return false;

        if (this.getMonth() != that.getMonth())        
        	return false;

       if (this.getDayOfMonth() != that.getDayOfMonth())
       		return false;

       return true;
	}
	
	
	/**
	 * Stellt das Datum im Format "dd.mm.yyyy" dar.
	 * 
	 * @return "dd.mm.yyyy"
	 */
	
	public String toString(){
		
		// Day and month are padded to two digits and the year is not, e.g. 5.3.2010 gives
		// "05.03.2010".
		String monthStr = new String(((this.getMonth() < 10)? ("0" + this.getMonth()):(""+this.getMonth())));
		String dayStr = new String(((this.getDayOfMonth() < 10)? ("0" + this.getDayOfMonth()):(""+this.getDayOfMonth())));
		
		return new String(dayStr + "." + monthStr + "." + this.getYear());
	}


}
