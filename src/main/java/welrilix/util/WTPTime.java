package welrilix.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Eine Uhrzeit ohne Millisekunden auf Basis von GregorianCalendar.
 */

public class WTPTime extends GregorianCalendar {
	
	/**
	 * Shared, mutable bounds of the day, from 00:00:00 to 23:59:59.
	 */
	public static final WTPTime MAX_TIME = new WTPTime(23,59,59);
	public static final WTPTime MIN_TIME = new WTPTime(0,0,0);

	
	/**
	 * Erstellt ein WTPTime mit der Uhrzeit 00:00:00.
	 */
	
	public WTPTime(){
		// Delegates so that the fixed date and cleared milliseconds match the int constructor.
		this(0,0,0);		
	}

	/**
	 * Erstellt ein WTPTime mit der Uhrzeit des uebergebenen Calendars,
	 * jedoch werden Millisekunden entfernt.
	 * 
	 * @param dateTime Der zu kopierende Calendar.
	 */
	
	public WTPTime(Calendar dateTime){
		super();
					
		this.set(Calendar.YEAR,0);
		this.set(Calendar.MONTH,Calendar.JANUARY);
		this.set(Calendar.DATE,1);
		
		this.set(Calendar.HOUR_OF_DAY, dateTime.get(Calendar.HOUR_OF_DAY));
		this.set(Calendar.MINUTE, dateTime.get(Calendar.MINUTE));
		this.set(Calendar.SECOND, dateTime.get(Calendar.SECOND));
		
		this.set(Calendar.MILLISECOND,0);
	}
	
	
	/**
	 * Erstellt ein Time mit der Uhrzeit des uebergebenen WTPDateTime,
	 * jedoch werden Millisekunden entfernt.
	 * 
	 * @param dateTime Das zu kopierende Date-Objekt.
	 */
	
	public WTPTime(WTPDateTime dateTime){
		super();
					
		this.set(Calendar.YEAR,0);
		this.set(Calendar.MONTH,Calendar.JANUARY);
		this.set(Calendar.DATE,1);
		
		this.set(Calendar.HOUR_OF_DAY, dateTime.getHours());
		this.set(Calendar.MINUTE, dateTime.getMinutes());
		this.set(Calendar.SECOND, dateTime.getSeconds());
		
		this.set(Calendar.MILLISECOND,0);
	}
	
	
	/**
	 * Erstellt  ein neues WTPTime anhand eines anderen
	 * 
	 * @param time das Template
	 */
	
	public WTPTime(WTPTime time){
		super();
		
		this.set(Calendar.YEAR,0);
		this.set(Calendar.MONTH,Calendar.JANUARY);
		this.set(Calendar.DATE,1);
		
		this.set(Calendar.HOUR_OF_DAY, time.getHours());
		this.set(Calendar.MINUTE, time.getMinutes());
		this.set(Calendar.SECOND, time.getSeconds());
		
		this.set(Calendar.MILLISECOND,0);
	}
	
	/**
	 * Erstellt ein WTPTime mit der angegebenen Uhrzeit.
	 * 
	 * @param hour Stunden
	 * @param minute Minuten
	 * @param second Sekunden
	 */
	
	public WTPTime(int hour, int minute, int second){
		super();
					
		// The date part is fixed at year 0, January 1, so instances differ only in their time.
		// Equals compares only hours, minutes and seconds in any case.
		this.set(Calendar.YEAR,0);
		this.set(Calendar.MONTH,Calendar.JANUARY);
		this.set(Calendar.DATE,1);
		
		// Unlike the setters, these values are not clamped. With the lenient default, new
		// WTPTime(25, 0, 0) rolls into 01:00 on the following day.
		this.set(Calendar.HOUR_OF_DAY, hour);
		this.set(Calendar.MINUTE, minute);
		this.set(Calendar.SECOND, second);
		
		this.set(Calendar.MILLISECOND,0);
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
	 * @param hours Die Stunden
	 */
	
	public void setHours(int hours) {
		// Out-of-range hours become 0 rather than rolling over, e.g. setHours(25) gives hour 0
		// with the date unchanged. The same rule applies to minutes and seconds below.
		this.set(Calendar.HOUR_OF_DAY, ((hours >= 0 && hours < 24)? hours:0));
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
	 * @param minutes Die Minuten
	 */
	
	public void setMinutes(int minutes) {
		this.set(Calendar.MINUTE, ((minutes >= 0 && minutes < 60)? minutes:0));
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
		this.set(Calendar.SECOND, ((seconds >= 0 && seconds < 60)? seconds:0));
	}
	
	/**
	 *Vergleicht 2 WTPTime - Objet auf gleichheit.
	 *
	 *@param obj das zu vergleichende Objekt 
	 *
	 *@return true, wenn Objekt gleich, sonst false
	 */
	
	public boolean equals(Object obj) {
		

		if (obj == null || !(obj instanceof WTPTime ))		
		return false;
		      
		
		WTPTime that = (WTPTime) obj;
				    
       // Only the time is compared; the stored date part and time zone are ignored.
       if (this.getHours() != that.getHours())
       	return false;

       if (this.getMinutes() != that.getMinutes())        
       	return false;

      if (this.getSeconds() != that.getSeconds())
      		return false;

       return true;
	}
	
	/**
	 * Stellt das Zeitdatum im Format "hh:mm:ss" dar.
	 * 
	 * @return "hh:mm:ss"
	 */
	
	public String toString(){
		
		// Each part is padded to two digits, e.g. 9:05:00 gives "09:05:00".
		String timestring = (this.getHours() < 10)? ("0" + this.getHours()):(""+this.getHours());
		timestring = timestring + ":";
		timestring = timestring + ((this.getMinutes() < 10)? ("0" + this.getMinutes()):(""+this.getMinutes()));
		timestring = timestring + ":";
		timestring = timestring + ((this.getSeconds() < 10)? ("0" + this.getSeconds()):(""+this.getSeconds()));
		
		return timestring;
	}


}
