/*
 * Renders a Calendar as German date and time text for the layouts listed in Format. Each case
 * reads fields straight from the Calendar and pads day, month, hour and minute to two digits
 * through getNumerics. Month and weekday names come from fixed German tables. Calendar months
 * count from zero, so numeric output adds 1, while name lookups use the raw value as the array
 * index. A null date or format returns an empty string.
 */
package welrilix.util;

import java.util.Calendar;

public class FormatDate
{
  public static enum Format
  {
    /**
     * DD.(+1)MM.
     */
    DATE_DD_MM,

    /**
     * DD.(+1)MM.YY
     */
    DATE_DD_MM_YY,

    /**
     * DD.(+1)MM.YYYY
     */
    DATE_DD_MM_YYYY,

    /**
     * YYYY-(+1)MM-DD
     */
    DATE_YYYY_MM_DD,

    /**
     * DDD DD.(+1)MM.YY
     */
    WEEKDAY_DDD_DD_MM_YY,

    /**
     * DDD DD.(+1)MM.YYYY
     */
    WEEKDAY_DDD_DD_MM_YYYY,

    /**
     * DDDD DD.(+1)MM.YYYY
     */
    WEEKDAY_DDDD_DD_MM_YYYY,

    /**
     * DDD DD.(+1)MM.YYYY HH:MM
     */
    WEEKDAY_TIME_DDD_DD_MM_YYYY,

    /**
     * MMM
     */
    MONTH_MMM,

    /**
     * MMMM
     */
    MONTH_MMMM,

    /**
     * MMM YYYY
     */
    MONTH_YEAR_SHORT,

    /**
     * MMMM YYYY
     */
    MONTH_MMMM_YYYY,

    /**
     * DD.(+1)MM.YY HH:MM
     */
    DATE_TIME,

    /**
     * HH:MM
     */
    TIME;
  }

  /**
   * Both weekday tables are ordered Monday at index 0 through Sunday at index 6.
   */
  private final static String[] weekDayShort   = { "Mo.", "Di.", "Mi.", "Do.", "Fr.", "Sa.", "So." };
  private final static String[] weekDayLong    = { "Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag", "Sonntag" };
  /**
   * Indexed directly by Calendar.MONTH, where 0 is January and 11 is December.
   */
  private final static String[] monthsShort    = { "Jan.", "Feb.", "März", "April", "Mai", "Juni", "Juli", "Aug.", "Sept.", "Okt.", "Nov.", "Dez." };
  private final static String[] monthsLong     = { "Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember" };

  /**
   * Fields are read in the Calendar's own time zone, and the Calendar is not changed.
   */
  public synchronized static String format(Calendar dateTime, Format format)
  {
    if (format == null || dateTime == null)
      return "";

    switch (format)
    {
    case DATE_DD_MM:
      // Example: the 5th day of month index 2 gives day "05" and month 2 + 1 = 3, so the result is
      // "05.03.".
      return getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + ".";

    case DATE_DD_MM_YY:
      return getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + getYearShort(dateTime);

    case DATE_DD_MM_YYYY:
      return getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + dateTime.get(Calendar.YEAR);

    case DATE_YYYY_MM_DD:
      return dateTime.get(Calendar.YEAR) + "-" + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "-" + getNumerics(dateTime.get(Calendar.DAY_OF_MONTH));

    case MONTH_MMM:
      // No +1 here, because the array index counts from zero just like Calendar.MONTH.
      return monthsShort[dateTime.get(Calendar.MONTH)];

    case MONTH_MMMM:
      return monthsLong[dateTime.get(Calendar.MONTH)];

    case MONTH_YEAR_SHORT:
      return monthsShort[dateTime.get(Calendar.MONTH)] + " " + dateTime.get(Calendar.YEAR);

    case MONTH_MMMM_YYYY:
      return monthsLong[dateTime.get(Calendar.MONTH)] + " " + dateTime.get(Calendar.YEAR);

    case DATE_TIME:
      // Uses the 24-hour HOUR_OF_DAY field, so 9:05 in the evening gives "21:05".
      return getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + getYearShort(dateTime) + " " + getNumerics(dateTime.get(Calendar.HOUR_OF_DAY)) + ":"
          + getNumerics(dateTime.get(Calendar.MINUTE));

    case TIME:
      return getNumerics(dateTime.get(Calendar.HOUR_OF_DAY)) + ":" + getNumerics(dateTime.get(Calendar.MINUTE));

    case WEEKDAY_DDD_DD_MM_YYYY:
      return getWeekdayShort(dateTime) + " " + getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + dateTime.get(Calendar.YEAR);

    case WEEKDAY_DDDD_DD_MM_YYYY:
      return getWeekdayLong(dateTime) + " " + getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + dateTime.get(Calendar.YEAR);

    case WEEKDAY_TIME_DDD_DD_MM_YYYY:
      return getWeekdayShort(dateTime) + " " + getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + dateTime.get(Calendar.YEAR) + " "
          + getNumerics(dateTime.get(Calendar.HOUR_OF_DAY)) + ":" + getNumerics(dateTime.get(Calendar.MINUTE));

    case WEEKDAY_DDD_DD_MM_YY:
      return getWeekdayShort(dateTime) + " " + getNumerics(dateTime.get(Calendar.DAY_OF_MONTH)) + "." + getNumerics(dateTime.get(Calendar.MONTH) + 1) + "." + getYearShort(dateTime);

    default:
      return "";
    }
  }

  private static String getYearShort(Calendar dateTime)
  {
    // Keeps every digit after the first two of the year's decimal text, so a four-digit year
    // yields its last two digits.
    return (dateTime.get(Calendar.YEAR) + "").substring(2);
  }

  // Calendar starts the week on Sunday; the name tables start on Monday
  private static String getWeekdayShort(Calendar dateTime)
  {
    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Monday (2) maps to 2 - 2 = 0, which is
    // "Mo.". Sunday (1) gives -1, so it takes the other branch, 1 + 5 = 6, which is "So.".
    return weekDayShort[(dateTime.get(Calendar.DAY_OF_WEEK) - 2) < 0 ? dateTime.get(Calendar.DAY_OF_WEEK) + 5 : dateTime.get(Calendar.DAY_OF_WEEK) - 2] + "";
  }

  private static String getWeekdayLong(Calendar dateTime)
  {
    return weekDayLong[(dateTime.get(Calendar.DAY_OF_WEEK) - 2) < 0 ? dateTime.get(Calendar.DAY_OF_WEEK) + 5 : dateTime.get(Calendar.DAY_OF_WEEK) - 2] + "";
  }

  private static String getNumerics(int value)
  {
    // Pads 0 to 9 with a leading zero, e.g. 7 gives "07". Values of 10 or more are returned
    // unchanged.
    return value < 10 ? "0" + value : value + "";
  }
}
