package welrilix;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Datenklasse f&uuml;r ein Datums/Zeit-Feld. Erweitert die Klasse WTPDate um weitere
 * n&uuml;tzliche Methoden.
 *
 */
public class WTPDateTime extends WTPDate
{
  /**
   * Konstante: Niedrigstes Datum
   */
  public static final WTPDateTime MIN_DATETIME = new WTPDateTime(1000, 1, 1, 0, 0, 0);

  /**
   * Konstante: H&ouml;chstes Datum
   */
  public static final WTPDateTime MAX_DATETIME = new WTPDateTime(9999, 12, 31, 23, 59, 59);

  /**
   * This class keeps its own calendar, and every accessor below is overridden to read and write
   * this field.
   */
  private GregorianCalendar date = new GregorianCalendar();      // Interne Referenz auf ein Datum

  /**
   * Current date and time to the minute; seconds and milliseconds are cleared.
   */
  public WTPDateTime()
  {
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
  }

  /**
   * The source's seconds are not copied; seconds are always 0.
   */
  public WTPDateTime(WTPDateTime datum)
  {
    date.set(Calendar.MILLISECOND, 0);
    setYear(datum.getYear());
    setMonth(datum.getMonth());
    setDayOfMonth(datum.getDayOfMonth());
    setHours(datum.getHours());
    setMinutes(datum.getMinutes());
    setSeconds(0);
  }

  /**
   * null gives today at 00:00:00.
   */
  public WTPDateTime(WTPDate datum)
  {
    date.set(Calendar.MILLISECOND, 0);
    if (datum == null)
    {
      WTPDate today = new WTPDate();
      setYear(today.getYear());
      setMonth(today.getMonth());
      setDayOfMonth(today.getDayOfMonth());
    }
    else
    {
      setYear(datum.getYear());
      setMonth(datum.getMonth());
      setDayOfMonth(datum.getDayOfMonth());
    }
    setHours(0);
    setMinutes(0);
    setSeconds(0);
  }

  public WTPDateTime(int year, int month, int day)
  {
    date.set(Calendar.MILLISECOND, 0);
    setYear(year);
    setMonth(month);
    setDayOfMonth(day);
    setHours(0);
    setMinutes(0);
    setSeconds(0);
  }

  /**
   * Milliseconds are cleared first because the calendar starts at the current instant, and
   * leftover milliseconds would shift getTimeInMinutes and add.
   */
  public WTPDateTime(int year, int month, int day, int hours, int minutes, int seconds)
  {
    date.set(Calendar.MILLISECOND, 0);
    setYear(year);
    setMonth(month);
    setDayOfMonth(day);
    setHours(hours);
    setMinutes(minutes);
    setSeconds(seconds);
  }

  /**
   * Liefert das interne Jahr des Datums.
   * @return Jahr
   */
  public int getYear()
  {
    return date.get(Calendar.YEAR);
  }

  /**
   * Setzt das interne Jahr des Datums.
   * @param year Jahr
   */
  public void setYear(int year)
  {
    date.set(Calendar.YEAR, year);
  }

  /**
   * Liefert intern den Monat des Datums.
   * @return Monat
   */
  public int getMonth()
  {
    return date.get(Calendar.MONTH) + 1;
  }

  /**
   * Setzt intern den Monat des Datums.
   * @param month Monat
   */
  public void setMonth(int month)
  {
    date.set(Calendar.MONTH, month - 1);
  }

  /**
   * Liefert in dem internen Datum, die Woche (Kalenderwoche) des Jahres.
   * @return Woche des Jahres
   */
  public int getWeekOfYear()
  {
    return date.get(Calendar.WEEK_OF_YEAR);
  }

  /**
   * Setzt in dem internen Datum, die Woche (Kalenderwoche) des Jahres.
   * @param week Woche des Jahres
   */
  public void setWeekOfYear(int week)
  {
    date.set(Calendar.WEEK_OF_YEAR, week);
  }


  /**
   * Liefert in dem internen Datum, die Woche des Monats.
   * @return Woche des Monats
   */
  public int getWeekOfMonth()
  {
    return date.get(Calendar.WEEK_OF_MONTH);
  }

  /**
   * Setzt in dem internen Datum, die Woche des Monats.
   * @param week Woche des Monats
   */
  public void setWeekOfMonth(int week)
  {
    date.set(Calendar.WEEK_OF_MONTH, week);
  }

  /**
   * Liefert den Tag der Woche des internen Datums (0=Montag ... 6=Sonntag)
   * @return Tag der Woche
   */
  public int getDayOfWeek()
  {
    // Same mapping as WTPDate: Sunday (1) wraps from -1 to 6.
    int temp = date.get(Calendar.DAY_OF_WEEK) - 2;
    if (temp < 0) temp += 7;
    return temp;
  }

  /**
   * Setzt den Tag der Woche  des internen Datums (0=Montag ... 6=Sonntag)
   * @param day Tag der Woche
   */
  public void setDayOfWeek(int day)
  {
    // 6 becomes 8, which wraps to 1 (SUNDAY).
    int temp = day + 2;
    if (temp > 7) temp -= 7;
    date.set(Calendar.DAY_OF_WEEK, temp);
  }

  /**
   * Liefert den Tag im Monat.
   * @return Tag im Monat
   */
  public int getDayOfMonth()
  {
    return date.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Setzt den Tag im Monat.
   * @param day Tag im Monat
   */
  public void setDayOfMonth(int day)
  {
    date.set(Calendar.DAY_OF_MONTH, day);
  }

  /**
   * Liefert die Stunden des internen Datums im 24-Stunden-Format (0 bis 23).
   * @return Stunden
   */
  public int getHours()
  {
    return date.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * Setzt die Stunden des internen Datums im 24-Stunden-Format (0 bis 23).
   * @param hours Stunden
   */
  public void setHours(int hours)
  {
    date.set(Calendar.HOUR_OF_DAY, hours);
  }

  /**
   * Liefert die Minuten der Stundenangabe des internen Datums (0 bis 59).
   * @return Minuten
   */
  public int getMinutes()
  {
    return date.get(Calendar.MINUTE);
  }

  /**
   * Setzt die Minuten der Stundenangabe des internen Datums (0 bis 59).
   * @param minutes Minuten
   */
  public void setMinutes(int minutes)
  {
    date.set(Calendar.MINUTE, minutes);
  }

  /**
   * Liefert die Sekunden der Stundenangabe des internen Datums.
   * @return Sekunden
   */
  public int getSeconds()
  {
    return date.get(Calendar.SECOND);
  }

  /**
   * Setzt die Sekunden der Stundenangabe des internen Datums.
   * @param seconds Sekunden
   */
  public void setSeconds(int seconds)
  {
    date.set(Calendar.SECOND, seconds);
  }

  /**
   * Intern gespeicherte Zeit in Minuten seit dem 01.01.1970 00:00 Uhr
   * @return Minuten seit 01.01.1970 bis zum aktuell eingestellten Datum und f&uuml;r die angegebene Zeit
   */
  public int getTimeInMinutes()
  {
    // The int range is about 4083 years either side of 1970.
    return (int)(date.getTimeInMillis() / 60000);
  }

  /**
   * Setzt intern die gespeicherte Zeit in Minuten und damit die Werte Jahr, Monat, Tag, Stunden und Minuten
   * seit dem 01.01.1970 00:00 Uhr
   * @param minutes Minuten
   */
  public void setTimeInMinutes(int minutes)
  {
    // This local calendar hides the field. Its fields are read in the default time zone and copied
    // over, and seconds are set to 0. Minute 0 gives 01.01.1970 00:00 UTC, shown as 01:00 in CET.
    GregorianCalendar date = new GregorianCalendar();
    // The multiplication is done in long: 40,000,000 minutes times 60000 would overflow int.
    date.setTimeInMillis(minutes * (long)60000);
    setYear(date.get(Calendar.YEAR));
    setMonth(date.get(Calendar.MONTH) + 1);
    setDayOfMonth(date.get(Calendar.DAY_OF_MONTH));
    setHours(date.get(Calendar.HOUR_OF_DAY));
    setMinutes(date.get(Calendar.MINUTE));
    setSeconds(0);
  }

  /**
   * Konvertiert ein Objekt der Klasse String in ein Objekt der Klasse WTPDateTime.
   *
   * @param datetime  String zum Konvertieren
   * @return  Das konvertierte WTPDateTime oder null, falls bei der Konvertierung ein Fehler ist
   */
  public static WTPDateTime convertToWTPDateTime(String datetime)
  {
    // The expected form is dd.MM.yy HH:mm:ss, 17 characters, e.g. "07.03.24 14:05:09". Characters
    // after index 16 are not checked.
    if (datetime.length() < 17) return null;               // L&auml;nge des Strings zu gering

    for (int i = 0; i < datetime.length(); i++)
    {
      char c = datetime.charAt(i);
      switch (i)
      {
      case 0:
        if (!Character.isDigit(c)) return null;
        break;
      case 1:
        if (!Character.isDigit(c)) return null;
        break;
      case 2:
        if (c != '.') return null;
        break;
      case 3:
        if (!Character.isDigit(c)) return null;
        break;
      case 4:
        if (!Character.isDigit(c)) return null;
        break;
      case 5:
        if (c != '.') return null;
        break;
      case 6:
        if (!Character.isDigit(c)) return null;
        break;
      case 7:
        if (!Character.isDigit(c)) return null;
        break;
      case 8:
        if (!Character.isWhitespace(c)) return null;
        break;
      case 9:
        if (!Character.isDigit(c)) return null;
        break;
      case 10:
        if (!Character.isDigit(c)) return null;
        break;
      case 11:
        if (c != ':') return null;
        break;
      case 12:
        if (!Character.isDigit(c)) return null;
        break;
      case 13:
        if (!Character.isDigit(c)) return null;
        break;
      case 14:
        if (c != ':') return null;
        break;
      case 15:
        if (!Character.isDigit(c)) return null;
        break;
      case 16:
        if (!Character.isDigit(c)) return null;
        break;

      }
    }

    // The first eight characters are parsed with the default locale's SHORT pattern. They match
    // only where that pattern is dd.MM.yy.
    DateFormat dateformat = DateFormat.getDateInstance(DateFormat.SHORT);
    dateformat.setLenient(false);            // Striktes Parsing
    Date convert;
    try
    {
      convert = dateformat.parse(datetime.substring(0,8));
    }
    catch (ParseException pe)            // String nicht als Datum auswertbar
    {
      return null;
    }

    // Every position was checked as a digit above, so parseInt does not throw here.
    int stunde = Integer.parseInt(datetime.substring(9,11));
    int minute = Integer.parseInt(datetime.substring(12,14));
    int sekunde = Integer.parseInt(datetime.substring(15,17));
    // Bounds are 0 to 23 hours and 0 to 59 minutes and seconds; the seconds are kept.
    if (stunde < 0 || stunde > 23 || minute < 0 || minute > 59
        || sekunde < 0 || sekunde > 59) return null;

    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(convert);
    return new WTPDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                           calendar.get(Calendar.DAY_OF_MONTH), stunde, minute, sekunde);
  }

  /**
   * Erzeugt einen String des Datums im SQL-Format
   */
  public String getSQLTimeStamp()
  {
    // Everything but the year is zero-padded, e.g. "2024-03-07 14:05:09", a form Timestamp.valueOf
    // accepts.
    return new StringBuilder(String.valueOf(getYear())).append("-").
               append(getMonth() < 10 ? ("0" + getMonth()) : "" + getMonth()).
               append("-").
               append(getDayOfMonth() < 10 ? ("0" + getDayOfMonth()) : "" + getDayOfMonth()).
               append(" ").
               append(getHours() < 10 ? ("0" + getHours()) : "" + getHours()).
               append(":").
               append(getMinutes() < 10 ? ("0" + getMinutes()) : "" + getMinutes()).
               append(":").
               append(getSeconds() < 10 ? ("0" + getSeconds()) : "" + getSeconds()).toString();
  }

  public void setSQLTimeStamp(String timestamp)
  {
    // For null the object stays unchanged.
    if (timestamp == null) return;
    // Keeps the first 19 characters (yyyy-MM-dd HH:mm:ss) and appends a zero fraction, so
    // milliseconds are always 0. "2024-03-07 14:05:09.123" becomes "2024-03-07
    // 14:05:09.000000000". A shorter string throws StringIndexOutOfBoundsException.
    timestamp = new StringBuilder(timestamp.substring(0, 19)).append(".000000000").toString();
    date.setTime(Timestamp.valueOf(timestamp));
  }

  public WTPDate getWTPDate()
  {
    return new WTPDate(getYear(), getMonth(), getDayOfMonth());
  }

  /**
   * The time is reset to 00:00:00.
   */
  public void setWTPDate(WTPDate date)
  {
    setYear(date.getYear());
    setMonth(date.getMonth());
    setDayOfMonth(date.getDayOfMonth());
    setHours(0);
    setMinutes(0);
    setSeconds(0);
  }

  /**
   * Addiert ein beliebiges Datum/Zeit-Feld dieses Objektes hoch.
   *
   * @param field  Feld
   * @param amount Wert zum Aufaddieren
   */
  public void add(int field, int amount)
  {
    date.add(field, amount);
  }

  /**
   * Only hours, minutes and seconds are compared; the date is ignored.
   */
  public boolean equalsTime(WTPDateTime date)
  {
    if (date == null) return false;
    if (date.getHours() == getHours() && date.getMinutes() == getMinutes() && date.getSeconds() == getSeconds()) return true;
      else return false;
  }

  /**
   * Only year, month and day are compared.
   */
  public boolean equalsDate(WTPDateTime date)
  {
    if (date == null) return false;
    if (date.getYear() == getYear() && date.getMonth() == getMonth() && date.getDayOfMonth() == getDayOfMonth()) return true;
      else return false;
  }

  /**
   * Vergleicht, ob dieses WTPDateTime kleiner, gleich oder gr&ouml;&szlig;er als das &uuml;bergebene
   * WTPDateTime ist.
   *
   * @param obj WTPDateTime zum Vergleichen
   * @return Integer-Wert: Differenz (dieses WTPDateTime minus &uuml;bergebenes WTPDateTime); 0, falls gleich
   * @throws IllegalArgumentException Bei nicht kompatiblen Objekten
   */
  public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException
  {
    // A plain WTPDate throws here.
    if (obj == null || !(obj instanceof WTPDateTime)) throw new IllegalArgumentException("Objects are not compareable");
    int value1, value2;

    WTPDateTime temp = (WTPDateTime)obj;
    // The first differing field decides, and its difference is returned, so only the sign is
    // reliable. Milliseconds are not compared.
    if ((value1 = getYear()) > (value2 = temp.getYear()) || value1 < value2) return value1 - value2;
    if ((value1 = getMonth()) > (value2 = temp.getMonth()) || value1 < value2) return value1 - value2;
    if ((value1 = getDayOfMonth()) > (value2 = temp.getDayOfMonth()) || value1 < value2) return value1 - value2;
    if ((value1 = getHours()) > (value2 = temp.getHours()) || value1 < value2) return value1 - value2;
    if ((value1 = getMinutes()) > (value2 = temp.getMinutes()) || value1 < value2) return value1 - value2;
    if ((value1 = getSeconds()) > (value2 = temp.getSeconds()) || value1 < value2) return value1 - value2;
    return 0;
  }

  /**
   * Vergleicht, ob dieses WTPDateTime gleich dem &uuml;bergebenen Objekt ist.
   *
   * @param obj Objekt zum Vergleichen
   * @return Ergebnis, ob das &uuml;bergebene Objekt gleich diesem WTPDateTime ist
   */
  public boolean equals(Object obj)
  {
    // A plain WTPDate is never equal to a WTPDateTime here.
    if (obj == null || !(obj instanceof WTPDateTime)) return false;

    WTPDateTime temp = (WTPDateTime)obj;
    if (temp.getYear() == getYear() && temp.getMonth() == getMonth() && temp.getDayOfMonth() == getDayOfMonth() &&
        temp.getHours() == getHours() && temp.getMinutes() == getMinutes() && temp.getSeconds() == getSeconds()) return true;

      else return false;
  }

  /**
   * Erzeugt eine Kopie von diesem Objekt.
   *
   * @return Kopie dieses Objektes
   */
  public WTPAbstractDataType clone()
  {
    // Unlike the copy constructor, this also copies the seconds.
    return new WTPDateTime(getYear(), getMonth(), getDayOfMonth(), getHours(), getMinutes(), getSeconds());
  }

  /**
   * Erzeugt aus diesem Objekt einen String im Format TT.MM.JJJJ HH:MM:SS.
   * @return String des Datums und der Zeit
   */
  public String toString()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    String hourStr = new String(getHours() < 10 ? "0" + getHours() : "" + getHours());
    String minStr = new String(getMinutes() < 10 ? "0" + getMinutes() : "" + getMinutes());
    String secStr = new String(getSeconds() < 10 ? "0" + getSeconds() : "" + getSeconds());
    return new String(dayStr + "." + monthStr + "." + getYear() + " " + hourStr + ":" + minStr + ":" + secStr);
  }

  public String toFieldString()
  {

    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    String hourStr = new String(getHours() < 10 ? "0" + getHours() : "" + getHours());
    String minStr = new String(getMinutes() < 10 ? "0" + getMinutes() : "" + getMinutes());
    // Seconds are left out and there are two spaces before the time, e.g. "Do 07.03.2024  14:05".
    return new String(weekDayShort[getDayOfWeek()] + " " + dayStr + "." + monthStr + "." + getYear() + "  " + hourStr + ":" + minStr);
  }

  public String toFieldTimeString()
  {
    String hourStr = new String(getHours() < 10 ? "0" + getHours() : "" + getHours());
    String minStr = new String(getMinutes() < 10 ? "0" + getMinutes() : "" + getMinutes());
    return new String(hourStr + ":" + minStr);
  }

  public String toTableString()
  {
    // Characters 2 to 3 of a four-digit year: 2024 gives "24".
    String yearStr = new String(getYear() + "").substring(2, 4);
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    String hourStr = new String(getHours() < 10 ? "0" + getHours() : "" + getHours());
    String minStr = new String(getMinutes() < 10 ? "0" + getMinutes() : "" + getMinutes());
    return new String(dayStr + "." + monthStr + "." + yearStr + "  " + hourStr + ":" + minStr);
  }

  public String toToolTipText()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    String hourStr = new String(getHours() < 10 ? "0" + getHours() : "" + getHours());
    String minStr = new String(getMinutes() < 10 ? "0" + getMinutes() : "" + getMinutes());
    // E.g. "Donnerstag 07.03.2024  14:05 Uhr".
    return new String(weekDayLong[getDayOfWeek()] + " " + dayStr + "." + monthStr + "." + getYear() + "  " + hourStr + ":" + minStr + " Uhr");
  }
}
