package welrilix;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Datenklasse f&uuml;r ein Datums-Feld. Kapselt intern einen GregorianCalendar und bietet weitere
 * n&uuml;tzliche Methoden.
 *
 */
public class WTPDate extends WTPAbstractDataType
{
  /**
   * Konstante: Niedrigstes Datum
   */
  public static final WTPDate MIN_DATE = new WTPDate(1000, 1, 1);

  /**
   * Konstante: H&ouml;chstes Datum
   */
  public static final WTPDate MAX_DATE = new WTPDate(9999, 12, 31);

  public static final int SORT_BY_DATE    =  0;  // Sortierung nach Datum

  /**
   * Indexed by getDayOfWeek (0=Monday ... 6=Sunday), so the order must follow that mapping.
   */
  public static final String weekDayShort[] = { "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So" };  // Wochentage abgk&uuml;rzt
  public static final String weekDayLong[]  = { "Montag", "Dienstag", "Mittwoch",            // Wochentage ausgeschrieben
                                                "Donnerstag", "Freitag", "Samstag", "Sonntag" };
  public static final String monthsShort[]  = { "Jan.", "Feb.", "M\u00e4rz", "April", "Mai", // Monate abgk&uuml;rzt
                                                "Juni", "Juli", "Aug.", "Sept.", "Okt.",
                                                "Nov.", "Dez."  };
  /**
   * Twelve entries in calendar order; index 0 is January.
   */
  public static final String monthsLong[]   = { "Januar", "Februar", "M\u00e4rz", "April", // Monate ausgeschrieben
                                                "Mai", "Juni", "Juli", "August",
                                                "September", "Oktober", "November",
                                                "Dezember"};

  private int sortBy = SORT_BY_DATE;

  /**
   * Starts at the current instant in the default time zone; the constructors then clear the time
   * of day.
   */
  private GregorianCalendar date = new GregorianCalendar();      // Interne Referenz auf ein Datum

  /**
   * Copies only the date; the delegated constructor zeroes the time.
   */
  public WTPDate(WTPDate that)
  {
    this(that.getYear(), that.getMonth(), that.getDayOfMonth());
  }

  public WTPDate()
  {
    // HOUR_OF_DAY is set after HOUR, so midnight results whatever the current AM_PM value is.
    date.set(Calendar.HOUR, 0);
    date.set(Calendar.HOUR_OF_DAY, 0);
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Month is 1 to 12. The lenient calendar rolls over values out of range, so (2024, 13, 1)
   * becomes 01.01.2025.
   */
  public WTPDate(int year, int month, int day)
  {
    setYear(year);
    setMonth(month);
    setDayOfMonth(day);

    date.set(Calendar.HOUR, 0);
    date.set(Calendar.HOUR_OF_DAY, 0);
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
  }

  public int getYear()
  {
    return date.get(Calendar.YEAR);
  }

  public void setYear(int year)
  {
    date.set(Calendar.YEAR, year);
  }

  public int getMonth()
  {
    // Calendar.MONTH is 0-based; +1 gives 1 to 12.
    return date.get(Calendar.MONTH) + 1;
  }

  public void setMonth(int month)
  {
    date.set(Calendar.MONTH, month - 1);
  }

  public int getWeekOfYear()
  {
    return date.get(Calendar.WEEK_OF_YEAR);
  }

  public void setWeekOfYear(int week)
  {
    date.set(Calendar.WEEK_OF_YEAR, week);
  }

  public int getWeekOfMonth()
  {
    return date.get(Calendar.WEEK_OF_MONTH);
  }

  public void setWeekOfMonth(int week)
  {
    date.set(Calendar.WEEK_OF_MONTH, week);
  }

  // Tag der Woche: 0=Montag ... 6=Sonntag
  public int getDayOfWeek()
  {
    // Calendar.DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Subtracting 2 maps Monday (2) to 0,
    // and Sunday (1) to -1, which wraps to 6.
    int temp = date.get(Calendar.DAY_OF_WEEK) - 2;
    if (temp < 0) temp += 7;
    return temp;
  }

  // Tag der Woche: 0=Montag ... 6=Sonntag
  public void setDayOfWeek(int day)
  {
    // This reverses getDayOfWeek: 0 becomes 2 (MONDAY), 5 becomes 7 (SATURDAY), and 6 becomes 8,
    // which wraps to 1 (SUNDAY). Only 0 to 6 is mapped.
    int temp = day + 2;
    if (temp > 7) temp -= 7;
    date.set(Calendar.DAY_OF_WEEK, temp);
  }

  public int getDayOfMonth()
  {
    return date.get(Calendar.DAY_OF_MONTH);
  }

  public void setDayOfMonth(int day)
  {
    date.set(Calendar.DAY_OF_MONTH, day);
  }

  public int getTimeInMinutes()
  {
    // Minutes since 01.01.1970 00:00 UTC. The int result only holds instants within about 4083
    // years of 1970, and it is negative before 1970.
    return (int)(date.getTimeInMillis() / 60000);
  }

  /**
   * Liefert den Sortier-Modus zur&uuml;ck.
   *
   * @return sortBy Sortier-Modus
   */
  public int getSortBy()
  {
    return sortBy;
  }

  /**
   * Setzt den Sortier-Modus.
   *
   * @param sortBy  Sortier-Modus
   * @throws IllegalArgumentException  Falls die Modusart undefiniert ist
   */
  public void setSortBy(int sortBy) throws IllegalArgumentException
  {
    // SORT_BY_DATE is the only mode, so any other value throws.
    if (sortBy < SORT_BY_DATE || sortBy > SORT_BY_DATE) throw new IllegalArgumentException("Sortierungsart undef.");
    this.sortBy = sortBy;
  }

  /**
   * Konvertiert ein Objekt der Klasse String in ein Objekt der Klasse WTPDate.
   *
   * @param date  String zum Konvertieren
   * @return  Das konvertierte WTPDate oder null, falls bei der Konvertierung ein Fehler ist
   */
  public static WTPDate convertToWTPDate(String date)
  {
    // Uses the SHORT pattern of the default locale, so the accepted input depends on the locale.
    // Strict mode rejects values such as 31.02.
    DateFormat dateformat = DateFormat.getDateInstance(DateFormat.SHORT);
    dateformat.setLenient(false);            // Striktes Parsing
    Date convert;
    try
    {
      convert = dateformat.parse(date);
    }
    catch (ParseException pe)            // String nicht als Datum auswertbar
    {
      return null;
    }
    // Only year, month and day are taken over; the new object is at midnight.
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(convert);
    return new WTPDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                       calendar.get(Calendar.DAY_OF_MONTH));
  }

  /**
   * Konvertiert das interne Datum in einen String im SQL-Format JJJJ-MM-TT.
   *
   * @return  String des Datums dieser Klasse
   */
  public String getSQLTimeStamp()
  {
    // Month and day are zero-padded and the year is not, e.g. 2024-03-07.
    return new StringBuilder(String.valueOf(getYear())).append("-").
               append(getMonth() < 10 ? ("0" + getMonth()) : "" + getMonth()).
               append("-").
               append(getDayOfMonth() < 10 ? ("0" + getDayOfMonth()) : "" + getDayOfMonth()).toString();
  }

  public void setSQLTimeStamp(String timestamp)
  {
    // Timestamp.valueOf needs a time part (yyyy-mm-dd hh:mm:ss[.f]), so a date-only string throws
    // IllegalArgumentException. The time of day is stored as well.
    date.setTime(Timestamp.valueOf(timestamp));
  }

  public WTPDateTime getWTPDateTime()
  {
    return new WTPDateTime(getYear(), getMonth(), getDayOfMonth());
  }

  public void setWTPDateTime(WTPDateTime dateTime)
  {
    // The time part of dateTime is not taken over.
    setYear(dateTime.getYear());
    setMonth(dateTime.getMonth());
    setDayOfMonth(dateTime.getDayOfMonth());
  }

  /**
   * Addiert ein beliebiges Datum/Zeit-Feld dieses Objektes hoch.
   *
   * @param field  Feld
   * @param amount Wert zum Aufaddieren
   */
  public void add(int field, int amount)
  {
    // field is a Calendar constant. Overflow carries into the higher fields: one day added to
    // 31.12.2024 gives 01.01.2025.
    date.add(field, amount);
  }

  /**
   * Vergleicht, ob dieses WTPDate kleiner, gleich oder gr&ouml;&szlig;er als das &uuml;bergebene WTPDate ist.
   *
   * @param obj WTPDate zum Vergleichen
   * @return Integer-Wert (dieses WTPDate minus &uuml;bergebenes WTPDate); 0, falls gleich
   * @throws IllegalArgumentException Bei nicht kompatiblen Objekten
   */
  public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException
  {
    // A null or non-WTPDate argument throws instead of returning a value.
    if (obj == null || !(obj instanceof WTPDate)) throw new IllegalArgumentException("Objects are not compareable");
    int value1, value2;

    WTPDate temp = (WTPDate)obj;
    // Year, month and day are compared in that order. The result is the difference of the first
    // differing field, so only its sign is reliable: 01.03.2024 against 20.05.2024 gives -2. Time
    // and sortBy are ignored.
    if ((value1 = getYear()) > (value2 = temp.getYear()) || value1 < value2) return value1 - value2;
    if ((value1 = getMonth()) > (value2 = temp.getMonth()) || value1 < value2) return value1 - value2;
    if ((value1 = getDayOfMonth()) > (value2 = temp.getDayOfMonth()) || value1 < value2) return value1 - value2;
    return 0;
  }

  /**
   * Vergleicht, ob dieses WTPDate gleich dem &uuml;bergebenen Objekt ist.
   *
   * @param obj Objekt zum Vergleichen
   * @return Ergebnis, ob das &uuml;bergebene Objekt gleich diesem WTPDate ist
   */
  public boolean equals(Object obj)
  {
    // Only year, month and day are compared.
    if (obj == null || !(obj instanceof WTPDate)) return false;

    WTPDate temp = (WTPDate)obj;
    if (temp.getYear() == getYear() && temp.getMonth() == getMonth() && temp.getDayOfMonth() == getDayOfMonth()) return true;
      else return false;
  }

  /**
   * Liefert einen Hash-Wert, der wie equals nur Jahr, Monat und Tag ber&uuml;cksichtigt.
   *
   * @return Hash-Wert dieses WTPDate
   */
  public int hashCode()
  {
    return (getYear() * 13 + getMonth()) * 32 + getDayOfMonth();
  }

  /**
   * Erzeugt aus diesem Objekt einen String im Format TT.MM.JJJJ.
   * @return String des Datums
   */
  public String toString()
  {
    // Gives the same text as toFieldString, e.g. 07.03.2024.
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    return new String(dayStr + "." + monthStr + "." + getYear());
  }

  public String toFieldString()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    return new String(dayStr + "." + monthStr + "." + getYear());
  }

  public String toFieldStringLong()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    return new String(weekDayLong[getDayOfWeek()] + " " + dayStr + "." + monthStr + "." + getYear());
  }

  public String toFieldStringMiddle()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    // E.g. "Do. 07.03.2024".
    return new String(weekDayShort[getDayOfWeek()] + ". " + dayStr + "." + monthStr + "." + getYear());
  }

  public String toFieldStringShort()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    String yearStr = new String(getYear() + "");
    // Drops the first two digits of the year, so a four-digit year is assumed: 2024 gives
    // 07.03.24.
    yearStr = yearStr.substring(2);
    return dayStr + "." + monthStr + "." + yearStr;
  }

  public String toFieldStringMini()
  {
    String monthStr = new String(getMonth() < 10 ? "0" + getMonth() : "" + getMonth());
    String dayStr = new String(getDayOfMonth() < 10 ? "0" + getDayOfMonth() : "" + getDayOfMonth());
    // No year, e.g. "07.03.".
    return dayStr + "." + monthStr + ".";
  }

}
