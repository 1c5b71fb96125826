package welrilix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Datum mit Uhrzeit (ohne Millisekunden) auf Basis von GregorianCalendar.
 */

public class WTPDateTime extends GregorianCalendar {
	
	
	/**
	 * Shared, mutable bounds from 1.1.2000 to 1.1.3000, both at midnight.
	 */
	public static final WTPDateTime MAX_DATETIME = new WTPDateTime(3000,1,1,0,0,0);
	public static final WTPDateTime MIN_DATETIME = new WTPDateTime(2000,1,1,0,0,0);
	

	/**
	 * Erstellt ein WTPDateTime mit dem aktuellen Systemdatum und -zeit.
	 */
	
	public WTPDateTime(){
		super();

		// The current seconds are kept; only milliseconds are cleared.
		this.set(Calendar.MILLISECOND, 0);
	}

	

	/**
	 * Erstellt ein WTPDateTime mit dem Datum und der Zeit des uebergebenen WTPDateTime,
	 * jedoch werden Millisekunden und Sekunden entfernt.
	 * 
	 * @param dateTime Das zu kopierende Date-Objekt
	 */
	
	public WTPDateTime(WTPDateTime dateTime){
		super();
			
		this.setYear(dateTime.getYear());
		this.setMonth(dateTime.getMonth());
		this.setDayOfMonth(dateTime.getDayOfMonth());
		
		// Seconds are dropped, so the copy equals its source only when the source's seconds are 0.
		this.setHours(dateTime.getHours());
		this.setMinutes(dateTime.getMinutes());
		this.setSeconds(0);

		this.set(Calendar.MILLISECOND,0);
	}
	
	
	/**
	 * Erstellt ein WTPDateTime mit dem Datum des uebergebenen WTPDate und der Zeit um Mitternacht.
	 * 
	 * @param dateTime Das WTPDate-Objekt, das kopiert werden soll.
	 */
	
	public WTPDateTime(WTPDate dateTime){
		super();
			
		this.setYear(dateTime.getYear());
		this.setMonth(dateTime.getMonth());
		this.setDayOfMonth(dateTime.getDayOfMonth());
		
		this.setHours(0);
		this.setMinutes(0);
		this.setSeconds(0);
	
		this.set(Calendar.MILLISECOND,0);
	}
	
	
	
	/**
	 * Erzeugt ein WTPDateTime mit den Werten des Calendars, ohne Millisekunden.
	 * 
	 * @param dateTime Der Calendar, der kopiert werden soll.
	 */
	
	public WTPDateTime(Calendar dateTime){
		super();
			
		this.set(Calendar.YEAR, dateTime.get(Calendar.YEAR));
		this.set(Calendar.MONTH, dateTime.get(Calendar.MONTH));
		this.set(Calendar.DATE, dateTime.get(Calendar.DATE));

		this.set(Calendar.HOUR_OF_DAY, dateTime.get(Calendar.HOUR_OF_DAY));
		this.set(Calendar.MINUTE, dateTime.get(Calendar.MINUTE));
		this.set(Calendar.SECOND, dateTime.get(Calendar.SECOND));
		
		this.set(Calendar.MILLISECOND,0);
	}
	
	
	
	/**
	 * Erstellt ein WTPDateTime mit dem angegebenen Datum und der Zeit um Mitternacht.
	 * 
	 * @param year Jahr
	 * @param month Monat, 1 = Januar
	 * @param day Tag im Monat
	 */
	
	public WTPDateTime(int year, int month, int day){
		super();
			
		// Fields are only stored by set and are resolved together on the next get, so (2010, 1,
		// 32) reads back as 1.2.2010.
		this.setYear(year);
		this.setMonth(month);
		this.setDayOfMonth(day);
		
		this.setHours(0);
		this.setMinutes(0);
		this.setSeconds(0);
	
		this.set(Calendar.MILLISECOND,0);
	}
	
	
	/**
	 * Erstellt ein WTPDateTime mit dem angegebenen Datum und der angegebenen Uhrzeit, ohne Millisekunden.
	 * 
	 * @param year Jahr
	 * @param month Monat, 1 = Januar
	 * @param day Tag im Monat
	 * @param hours Stunden
	 * @param minutes Minuten
	 * @param seconds Sekunden
	 */
	
	public WTPDateTime(int year, int month, int day, int hours, int minutes, int seconds){
		super();
 
		this.setYear(year);
		this.setMonth(month);
		this.setDayOfMonth(day);
		
		this.setHours(hours);
		this.setMinutes(minutes);
		this.setSeconds(seconds);

		this.set(Calendar.MILLISECOND,0);
	}
	
	


	/**
	 * Liefert das Jahr zur dem Datum, das gesetzt ist.
	 * 
	 * @return Das Jahr. 
	 */
	
	public int getYear() {
		return this.get(Calendar.YEAR);
	}
	

	/**
	 * Setzt das Jahr, das gespeichert wird.
	 * 
	 * @param year Das zu setzende Jahr.
	 */
	
	public void setYear(int year) {
		this.set(Calendar.YEAR, year);
	}
	

	/**
	 * Liefert den Monat des Jahres als ganzzahligen Wert. Wird mit 1 = Januar indiziert.
	 * 
	 * @return Der Monat wird mit 1 = Januar indiziert.
	 */
	
	public int getMonth() {
		return (this.get(Calendar.MONTH) + 1);
	}
	

	/**
	 * Setzt den Monat.
	 * 
	 * @param month Der Monat, 1 = Januar.
	 */
	
	public void setMonth(int month) {
		// Month 1 = January maps to Calendar's 0-based MONTH. Out-of-range values roll over on the
		// next get, e.g. 13 becomes January of the following year.
		this.set(Calendar.MONTH, month - 1);
	}
	

	/**
	 * Liefert die Woche im Jahr.
	 * 
	 * @return Woche im Jahr
	 */
	
	public int getWeekOfYear() {
		return this.get(Calendar.WEEK_OF_YEAR);
	}
	
	
	/**
	 * Setzt die Woche im Jahr.
	 * 
	 * @param week Die zu setzende Woche im Jahr.
	 */
	
	public void setWeekOfYear(int week) {
		this.set(Calendar.WEEK_OF_YEAR, week);
	}
	

	/**
	 * Liefert die Woche im Monat.
	 * 
	 * @return Woche im Monat
	 */
	
	public int getWeekOfMonth() {
		return this.get(Calendar.WEEK_OF_MONTH);
	}
	

	/**
	 * Setzt die aktuelle Woche im Monat.
	 * 
	 * @param week Die Woche im Monat.
	 */
	
	public void setWeekOfMonth(int week) {
		this.set(Calendar.WEEK_OF_MONTH, week);
	}
	

	/**
	 * Liefert den aktuellen Wochentag.
	 * 
	 * @return Aktueller Wochentag. Wird mit 0 = Montag indiziert.
	 */
	
	public int getDayOfWeek() {
		
		// Calendar counts SUNDAY = 1 to SATURDAY = 7. Subtracting 2 gives 0 = Monday, and Sunday
		// wraps: 1 + 5 = 6. SATURDAY (7) gives 5.
		return (this.get(Calendar.DAY_OF_WEEK) - 2 < 0)?(this.get(Calendar.DAY_OF_WEEK) + 5):(this.get(Calendar.DAY_OF_WEEK) - 2);
		
	}

	
	/**
	 * Setzt den aktuellen Wochentag.
	 * 
	 * @param day Der Wochentag. Wird mit 0 = Montag indiziert.
	 */
	
	public void setDayOfWeek(int day) {
		
		// This is the inverse of getDayOfWeek: 0 (Monday) becomes 2, and 6 (Sunday) becomes 6 - 5
		// = 1. The value is not range-checked.
		this.set(Calendar.DAY_OF_WEEK,(day + 2 > 7)?(day - 5):(day + 2));
	}
	

	/**
	 * Liefert den aktuellen Tag im Monat.
	 * 
	 * @return Tag im Monat.
	 */
	
	public int getDayOfMonth() {
		return this.get(Calendar.DAY_OF_MONTH);
	}
	

	/**
	 * Setzt den Tag im Monat.
	 * 
	 * @param day Der Tag im Monat.
	 */
	
	public void setDayOfMonth(int day) {
		this.set(Calendar.DAY_OF_MONTH, day);
	}
	
	
	/**
	 * Liefert die Stunden dieses DateTime-Objekts.
	 * 
	 * @return Die Stunden
	 */
	
	public int getHours() {
		return this.get(Calendar.HOUR_OF_DAY);
	}
	
	
	/**
	 * Setzt die Stunden des DateTime-Objektes.
	 * 
	 * @param hours Die Stunden.
	 */
	
	public void setHours(int hours) {
		// Using HOUR_OF_DAY makes the hour independent of AM_PM, so 0 means midnight.
		this.set(Calendar.HOUR_OF_DAY, hours);
	}
	

	/**
	 * Liefert die Minuten dieses DateTime-Objekts.
	 * 
	 * @return Die Minuten
	 */
	
	public int getMinutes() {
		return this.get(Calendar.MINUTE);
	}
	
	
	/**
	 * Setzt die Minuten des DateTime-Objektes.
	 * 
	 * @param minutes Die zu setzenden Minuten
	 */
	
	public void setMinutes(int minutes) {
		this.set(Calendar.MINUTE, minutes);
	}
	

	/**
	 * Liefert die Sekunden dieses DateTime-Objekts.
	 * 
	 * @return Die Sekunden
	 */
	
	public int getSeconds() {
		return this.get(Calendar.SECOND);
	}
	
	
	/**
	 * Setzt die Sekunden des DateTime-Objektes.
	 * 
	 * @param seconds Die Sekunden
	 */
	
	public void setSeconds(int seconds) {
		this.set(Calendar.SECOND, seconds);
	}
	

	/**
	 * Erzeugt ein WTPDateTime Objekt zu einem übergebenen String.
	 * 
	 * @param datetime Der String mit Datum und Uhrzeit im Format 'dd.mm.yy hh:mm:ss'.
	 * 
	 * Tag, Monat, Jahr, Stunden, Minuten und Sekunden haben je genau 2 Ziffern; der Datumsteil wird
	 * im Format dd.MM.yy gelesen.
	 * Der String muss mindestens die 17 Zeichen umfassen
	 * 
	 * @return Erzeugte WTPDateTime-Instanz. null wenn das Datum nicht gültig war oder im String ungültige Zeichen standen
	 */

	public static WTPDateTime convertToWTPDateTime(String datetime){
		
		// A null argument throws NullPointerException here. At least 17 characters are needed for
		// "dd.mm.yy hh:mm:ss", e.g. "24.12.10 18:30:00".
		if (datetime.length() < 17)
			return null;

		
		for (int i=0; i < datetime.length(); i++){
			
			char c = datetime.charAt(i);
			
			// Fixed layout: digits at 0-1, 3-4, 6-7, 9-10, 12-13 and 15-16; '.' at 2 and 5; any
			// whitespace at 8; ':' at 11 and 14. Characters from index 17 on match no case and are
			// ignored.
			switch (i){
			
				case 0: if (!Character.isDigit(c)) return null; break;
				case 1: if (!Character.isDigit(c)) return null; break;
				case 2: if (c != '.') return null; break;
				case 3: if (!Character.isDigit(c)) return null; break;
				case 4: if (!Character.isDigit(c)) return null; break;
				case 5: if (c != '.') return null; break;
				case 6: if (!Character.isDigit(c)) return null; break;
				case 7: if (!Character.isDigit(c)) return null; break;
				case 8: if (!Character.isWhitespace(c)) return null; break;
				case 9: if (!Character.isDigit(c)) return null; break;
				case 10: if (!Character.isDigit(c)) return null; break;
				case 11: if (c != ':') return null; break;
				case 12: if (!Character.isDigit(c)) return null; break;
				case 13: if (!Character.isDigit(c)) return null; break;
				case 14: if (c != ':') return null; break;
				case 15: if (!Character.isDigit(c)) return null; break;
				case 16: if (!Character.isDigit(c)) return null; break;
				
			}
		}
		

		DateFormat dateformat = new SimpleDateFormat("dd.MM.yy", Locale.GERMANY);	
		
		Date convert;			
		dateformat.setLenient(false); 
		
		try {	
			// Only "dd.mm.yy" is parsed, with the fixed pattern dd.MM.yy regardless of the default
			// locale. Non-lenient parsing rejects dates such as 31.02.10.
			convert = dateformat.parse(datetime.substring(0, 8));			
		}
		
		catch (ParseException pe){			
			return null;
		}
		
		
		// These parses cannot fail, because the loop above has checked that each position holds a
		// digit.
		int stunde = Integer.parseInt(datetime.substring(9,11));	
		int minute = Integer.parseInt(datetime.substring(12,14));
		int sekunde = Integer.parseInt(datetime.substring(15,17));
		
		// Two digits give 0 to 99, so this check rejects values such as 24:00:00 or 12:60:00.
		if ( (stunde < 0 || stunde > 23) || (minute < 0 || minute > 59) || (sekunde < 0 || sekunde > 59) )
			return null;
		
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(convert);
		
		return new WTPDateTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH),stunde,minute,sekunde);		
		
	}
	
	/**
	 * Erzeugt für dieses WTPDateTime eine WTPDate - Instanz mit dem selben Datum. Die Uhrzeit wird nicht verwendet.
	 * 
	 * @return die erzeugte WTPDate-Instanz.
	 */
	
	public WTPDate getWTPDate(){		
		// The time of day is dropped; the WTPDate is at midnight in the default zone.
		return new WTPDate(this.getYear(),this.getMonth(),this.getDayOfMonth());	
	}

	/**
	 * Setzt das Additum auf das Datum der übergebenen WTPDate - Instanz und die Uhrzeit auf 00:00:00.
	 * 
	 * @param date die zu kopierende Instanz.
	 */
	
	public void setWTPDate(WTPDate date){		
		this.setYear(date.getYear());
		this.setMonth(date.getMonth());
		this.setDayOfMonth(date.getDayOfMonth());
		// Milliseconds are left as they were.
		this.setHours(0);
		this.setMinutes(0);
		this.setSeconds(0);
		
	}

	/**
	 * Vergleicht die Uhrzeit dieses DateTime-Objekts mit der eines anderen DateTime Objekts.
	 * 
	 * @param date Das Objekt, welches zum Vergleich herangezogen wird, es wird nur die Uhrzeit verwendet.
	 *  
	 * @return True, wenn die Uhrzeiten der Objekte gleich sind, sonst false
	 */
	
	public boolean equalsTime(WTPDateTime date) {
			
		// Only hours, minutes and seconds are compared; the dates may differ.
		if (date == null)
			return false;
		
        if (date.getHours() != this.getHours())
        	return false;

        if (date.getMinutes() != this.getMinutes())        
        	return false;

       if (date.getSeconds() != this.getSeconds())
       		return false;

       return true;
       
	}
	

	/**
	 * Vergleicht das Datum dieses DateTime-Objekts mit der eines anderen DateTime-Objekts.
	 * 
	 * @param date Das Objekt, welches zum Vergleich herangezogen wird, es wird nur der Tagteil verwendet.  
	 * @return True, wenn die Daten der Objekte gleich sind, sonst false
	 */
	
	public boolean equalsDate(WTPDateTime date) {
			
		if (date == null)
			return false;
		
        if (date.getYear() != this.getYear())
        	return false;

        if (date.getMonth() != this.getMonth())        
        	return false;

        if (date.getDayOfMonth() != this.getDayOfMonth())
        	return false;

        return true;
       
	}
	
	/**
	 *Vergleicht 2 WTPDateTime-Objekte auf gleichheit.
	 *
	 *@param obj das zu vergleichende Objekt 
	 *
	 *@return true, wenn Objekt gleich, sonst false
	 */
	
	public boolean equals(Object obj) {
		

		// A WTPDate is never equal here, even at midnight on the same day. Time zone and
		// milliseconds are not compared.
		if (obj == null || !(obj instanceof WTPDateTime ))		
		return false;
		      
		
		WTPDateTime that = (WTPDateTime) obj;
		      
        if (this.getYear() != that.getYear())
        	return false;

        if (this.getMonth() != that.getMonth())        
        	return false;

       if (this.getDayOfMonth() != that.getDayOfMonth())
       		return false;
       
       if (this.getHours() != that.getHours())
       	return false;

       if (this.getMinutes() != that.getMinutes())        
       	return false;

      if (this.getSeconds() != that.getSeconds())
      		return false;

       return true;
	}
	
	/**
	 * Stellt das Zeitdatum im Format "dd.mm.yyyy hh:mm:ss" dar.
	 * 
	 * @return "dd.mm.yyyy hh:mm:ss"
	 */
	
	public String toString(){
		
		String monthStr = new String(((this.getMonth() < 10)? ("0" + this.getMonth()):(""+this.getMonth())));
		String dayStr = new String(((this.getDayOfMonth() < 10)? ("0" + this.getDayOfMonth()):(""+this.getDayOfMonth())));
		String hourStr = new String(((this.getHours() < 10)? ("0" + this.getHours()):(""+this.getHours())));
		String minStr = new String(((this.getMinutes() < 10)? ("0" + this.getMinutes()):(""+this.getMinutes())));
		String secStr = new String(((this.getSeconds() < 10)? ("0" + this.getSeconds()):(""+this.getSeconds())));		
		
		// The year is unpadded and the other parts have two digits, e.g. 5.3.2010 9:07:00 gives
		// "05.03.2010 09:07:00".
		return new String(dayStr + "." + monthStr + "." + this.getYear() +" " + hourStr + ":" + minStr + ":" + secStr);
	}




}
