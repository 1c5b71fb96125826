package welrilix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrilix.persistence.DateTimeDAO;

public class CalendarUtilities {
	/**
	 * Returns every day from "from" to "to", both inclusive, each as its own copy, so neither
	 * argument is changed. The list is empty if either argument is null or "from" lies after "to".
	 * Example: 30.01. to 02.02. gives four dates.
	 */
	public static synchronized List<WTPDate> getDates(WTPDate from, WTPDate to) {
		List<WTPDate> dates = new ArrayList<>();
		if (from == null || to == null || from.compareTo(to) > 0)
			return dates;
		// This is a copy because add() below moves the iterator itself forward.
		WTPDate iterator = new WTPDate(from);
		while (iterator.compareTo(to) <= 0) {
			// Each entry is a fresh copy. Adding the iterator itself would fill the list with one
			// shared object that ends up past "to".
			dates.add(new WTPDate(iterator));
			iterator.add(Calendar.DATE, 1);	// Ein Tag nach vorn!
		}
		return dates;
	}
	
	/**
	 * Joins the given days into runs of consecutive days, one WTPDatePeriod per run, with both
	 * ends inclusive. Null or empty input gives an empty list. Example: 1., 2., 3., 5., 6. give
	 * 1.–3. and 5.–6.
	 */
	public static synchronized List<WTPDatePeriod> getPeriod(List<WTPDate> dates) {
		List<WTPDatePeriod> periods = new ArrayList<>();
		if (dates == null || dates.size() == 0)
			return periods;
		if (dates.size() == 1) {
			WTPDate from = new WTPDate(dates.get(0));
			WTPDate to = new WTPDate(dates.get(0));
			periods.add(new WTPDatePeriod(new WTPDate(from), new WTPDate(to)));
			return periods;
		}
		// Sorts the caller's list in place. The run detection below needs ascending order.
		Collections.sort(dates);
		WTPDate from = new WTPDate(dates.get(0));
		WTPDate to = new WTPDate(dates.get(0));
		for (int i=0; i<dates.size();i++) {
			WTPDate date = dates.get(i);
			WTPDate nextDate = new WTPDate(date);
			// Days count as consecutive only if the next element equals this day plus one, so this
			// relies on WTPDate.equals matching the shifted copy.
			nextDate.add(Calendar.DATE, 1);
			
			// Am Ende angekommen -> Periode anhängen
			if (i == dates.size() - 1) {
				periods.add(new WTPDatePeriod(new WTPDate(from), new WTPDate(date)));
			}
			// Lücke gefunden -> neue Periode anfangen
			else if (!dates.get(i + 1).equals(nextDate)) {
				to = new WTPDate(date);
				periods.add(new WTPDatePeriod(new WTPDate(from), new WTPDate(to)));
				// The next period starts at the element after the gap.
				from = new WTPDate(dates.get(i + 1));
			}
		}
		return periods;
	}
	
	/**
	 * Liest einen String im Format [tag].[monat].[jahr] als WTPDate ein.
	 * Zweistellige Jahre werden als 20xx interpretiert.
	 * @param dateString Datumsstring
	 * @return WTPDate-Objekt oder null, wenn der String kein gültiges Datum ist
	 */
	public static synchronized WTPDate parseDate(String dateString) {
		if (dateString == null) return null;
		dateString = dateString.trim();
		if (dateString.equals("")) return null;
		
		// The dot is a regex metacharacter, hence the character class. split drops trailing empty
		// parts, so "1.2." has two parts and is rejected.
		String[] split = dateString.split("[.]");
		if (split.length != 3) 
			return null;

		int day, month, year;
		
		try {
			day = Integer.parseInt(split[0]);
			month = Integer.parseInt(split[1]);
			year = Integer.parseInt(split[2]);
		} catch (NumberFormatException numberEx) {
			return null;
		}
		if (month < 1 || month > 12) return null;
		
		// Jahr aufbereiten
		if (year < 100) year += 2000;
		// Two-digit years were already moved into 2000–2099, so "7.3.24" gives 2024.
		if (year < 1 || year > 2999) return null;
			
		// The date is built on the 1st so the month step below starts from a day that every month
		// has.
		WTPDate date = new WTPDate(year, month, 1);
		WTPDate lastDay = new WTPDate(date);
		lastDay.add(Calendar.MONTH, 1);
		// The last day of the month is the first of the next month minus one day. For February
		// 2024 this gives 29.
		lastDay.add(Calendar.DAY_OF_MONTH, -1);
		if (day < 1 || day > lastDay.getDayOfMonth()) return null;
		// The day is set only after it has been checked against that month's length.
		date.setDayOfMonth(day);			
		
		return date;
	}
	
	/**
	 * Liest eine Uhrzeit ein im Format [stunde]:[minute]
	 * @param timeString Uhrzeitstring
	 * @return WTPTime-Objekt oder null, wenn der String keine gültige Uhrzeit ist
	 */
	public static synchronized WTPTime parseTime(String timeString) {
		if (timeString == null) return null;
		timeString = timeString.trim();
		if (timeString.equals("")) return null;
		
		String[] split = timeString.split("[:]");
		if (split.length != 2) 
			return null;
		
		int hours, minutes;
		
		try {
			hours = Integer.parseInt(split[0]);
			minutes = Integer.parseInt(split[1]);
		} catch (NumberFormatException numberEx) {
			return null;
		}
		
		// Only 0:00 to 23:59 is accepted. Seconds are always 0.
		if (hours < 0 || hours > 23) return null;
		if (minutes < 0 || minutes > 59) return null;
		
		return new WTPTime(hours, minutes, 0);
	}
	
	
	/**
	 * Liefert ein neues DateTime-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * @param oldDateTime Zu uebertragende DateTime.
	 * @return neues DateTime-Objekt oder null
	 */
	public static WTPDateTime getNewDateTime(welrilix.WTPDateTime oldDateTime) throws IllegalArgumentException{
		// Converts the welrilix-package WTPDateTime into this package's WTPDateTime, obtained
		// from DateTimeDAO. Unqualified WTP names in this class refer to welrilix.util. Year
		// and month are set before the day.
		if (oldDateTime == null) return null;
		WTPDateTime dateTime = DateTimeDAO.getDateTime();
		dateTime.setYear(oldDateTime.getYear());
		dateTime.setMonth(oldDateTime.getMonth());
		dateTime.setDayOfMonth(oldDateTime.getDayOfMonth());
		dateTime.setHours(oldDateTime.getHours());
		dateTime.setMinutes(oldDateTime.getMinutes());
		dateTime.setSeconds(oldDateTime.getSeconds());
		return dateTime;
	}
	
	/**
	 * Liefert ein neues DateTime-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * Die Uhrzeit wird auf 00:00:00 gesetzt.
	 * @param oldDateTime Zu uebertragendes Datum.
	 * @return neues DateTime-Objekt oder null
	 */
	public static WTPDateTime getNewDateTime(welrilix.WTPDate oldDateTime) throws IllegalArgumentException{
		if (oldDateTime == null) return null;
		WTPDateTime dateTime = DateTimeDAO.getDateTime();
		dateTime.setYear(oldDateTime.getYear());
		dateTime.setMonth(oldDateTime.getMonth());
		dateTime.setDayOfMonth(oldDateTime.getDayOfMonth());
		dateTime.setHours(0);
		dateTime.setMinutes(0);
		dateTime.setSeconds(0);
		return dateTime;
	}
	/**
	 * Liefert ein neues Date-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * @param oldDateTime Zu uebertragendes Datum.
	 * @return neues Date-Objekt oder null
	 */
	public static WTPDate getNewDate(welrilix.WTPDate oldDateTime) throws IllegalArgumentException{
		if (oldDateTime == null) return null;
		WTPDate dateTime = DateTimeDAO.getDate();
		dateTime.setYear(oldDateTime.getYear());
		dateTime.setMonth(oldDateTime.getMonth());
		dateTime.setDayOfMonth(oldDateTime.getDayOfMonth());
		return dateTime;
	}
	/**
	 * Liefert ein neues Date-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * @param oldDateTime Zu uebertragende DateTime.
	 * @return neues Date-Objekt oder null
	 */
	public static WTPDate getNewDate(welrilix.WTPDateTime oldDateTime) throws IllegalArgumentException{
		if (oldDateTime == null) return null;
		WTPDate dateTime = DateTimeDAO.getDate();
		dateTime.setYear(oldDateTime.getYear());
		dateTime.setMonth(oldDateTime.getMonth());
		dateTime.setDayOfMonth(oldDateTime.getDayOfMonth());
		return dateTime;
	}
	
	/**
	 * Liefert ein neues DateTime-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * @param newDateTime Zu uebertragende DateTime.
	 * @return neues DateTime-Objekt oder null
	 */
	public static welrilix.WTPDateTime getOldDateTime(WTPDateTime newDateTime) throws IllegalArgumentException{
		// The getOld methods do the reverse and build new welrilix-package objects directly.
		if (newDateTime == null) return null;
		welrilix.WTPDateTime dateTime = new welrilix.WTPDateTime();
		dateTime.setYear(newDateTime.getYear());
		dateTime.setMonth(newDateTime.getMonth());
		dateTime.setDayOfMonth(newDateTime.getDayOfMonth());
		dateTime.setHours(newDateTime.getHours());
		dateTime.setMinutes(newDateTime.getMinutes());
		dateTime.setSeconds(newDateTime.getSeconds());
		return dateTime;
	}
	/**
	 * Liefert ein neues DateTime-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * Die Uhrzeit wird auf 00:00:00 gesetzt.
	 * @param newDateTime Zu uebertragendes Datum.
	 * @return neues DateTime-Objekt oder null
	 */
	public static welrilix.WTPDateTime getOldDateTime(WTPDate newDateTime) throws IllegalArgumentException{
		if (newDateTime == null) return null;
		welrilix.WTPDateTime dateTime = new welrilix.WTPDateTime();
		dateTime.setYear(newDateTime.getYear());
		dateTime.setMonth(newDateTime.getMonth());
		dateTime.setDayOfMonth(newDateTime.getDayOfMonth());
		dateTime.setHours(0);
		dateTime.setMinutes(0);
		dateTime.setSeconds(0);
		return dateTime;
	}
	
	/**
	 * Liefert ein neues Date-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * @param newDateTime Zu uebertragendes Datum.
	 * @return neues Date-Objekt oder null
	 */
	public static welrilix.WTPDate getOldDate(WTPDate newDateTime) throws IllegalArgumentException{
		if (newDateTime == null) return null;
		welrilix.WTPDate dateTime = new welrilix.WTPDate();
		dateTime.setYear(newDateTime.getYear());
		dateTime.setMonth(newDateTime.getMonth());
		dateTime.setDayOfMonth(newDateTime.getDayOfMonth());
		return dateTime;
	}
	
	/**
	 * Liefert ein neues Date-Objekt, welches aus den uebergebenen Daten befuellt ist.
	 * @param newDateTime Zu uebertragende DateTime.
	 * @return neues Date-Objekt oder null
	 */
	public static welrilix.WTPDate getOldDate(WTPDateTime newDateTime) throws IllegalArgumentException{
		if (newDateTime == null) return null;
		welrilix.WTPDate dateTime = new welrilix.WTPDate();
		dateTime.setYear(newDateTime.getYear());
		dateTime.setMonth(newDateTime.getMonth());
		dateTime.setDayOfMonth(newDateTime.getDayOfMonth());
		return dateTime;
	}
	
	/**
	 * Verwandeln eines String in eine WTPDate
	 * @param dateString string of date
	 * @return WTPDate or null
	 */
	public static WTPDate getStringToWTPDate(String dateString) {
		// The pattern comes from the default locale's short date style, so the accepted input
		// varies by locale, unlike the fixed d.m.y of parseDate.
		DateFormat dateformat = DateFormat.getDateInstance(DateFormat.SHORT);
	    // Non-lenient, so an impossible date such as 31.02. fails instead of rolling over into
	    // March.
	    dateformat.setLenient(false);
	    Date convert = null;
	    try {
	        // parse(String) need not consume the whole string, so text after a valid date is
	        // ignored.
	        convert = dateformat.parse(dateString);
	    } catch (ParseException pe){
	        return null;
	    }
	    GregorianCalendar calendar = new GregorianCalendar();
	    calendar.setTime(convert);
	    // Calendar.MONTH is zero-based, hence +1.
	    return new WTPDate(calendar.get(GregorianCalendar.YEAR), calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DAY_OF_MONTH));
	}

	
}
