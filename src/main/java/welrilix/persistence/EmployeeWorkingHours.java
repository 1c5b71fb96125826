package welrilix.persistence;

import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Version;

import welrilix.util.WTPTime;

/**
 * Arbeitszeit für einen Mitarbeiter.
 * 
 * @see Employee
 */
public class EmployeeWorkingHours
{//Class EmployeeWorkingHours

  /**
   * Stays null until the row is stored. equals compares it, so an unsaved copy never equals a
   * stored one with the same times.
   */
  private Long id = null;
  private int version;
  /**
   * null only until setTimeFrom runs, because the setter maps null to WTPTime.MIN_TIME. equals
   * calls equals on it, so it must be set before two objects are compared.
   */
  private WTPTime timeFrom = null;
  /**
   * null only until setTimeTo runs, because the setter maps null to WTPTime.MAX_TIME. Like
   * timeFrom, it must be set before equals is used.
   */
  private WTPTime timeTo = null;
  private int breakDuration = 0;

  /**
   * Liefert den Primärschlüssel des Objekts.
   * 
   * @return Primärschlüssel des Objekts oder <CODE>null</CODE>, falls es noch nicht auf der Datenbank gespeichert worden
   *         ist.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "ID")
  public Long getId()
  {
    return id;
  }

  /**
   * Setzt den Primärschlüssel des Objekts.<br>
   * <B>Achtung:</B> In der Regel sollte diese Methode nicht verwendet werden, d.h. der Primärschlüssel wird nicht von
   * Menschen vergeben!
   * 
   * @param id
   *        Primärschlüssel des Objekts.
   */
  protected void setId(Long id)
  {
    this.id = id;
  }

  /**
   * Retrieves the version of this entity.
   * 
   * @return Version.
   */
  @Version
  @Column(name = "VERSION")
  protected int getVersion()
  {
    return version;
  }

  /**
   * Sets the version of this entity.
   * 
   * @param version
   *        Version to set.
   */
  protected void setVersion(int version)
  {
    this.version = version;
  }

  /**
   * Ermittelt die Uhrzeit des Tages, ab der der Mitarbeiter arbeitet.
   * 
   * @return Uhrzeit, ab der der Mitarbeiter arbeitet.
   */
  @Column(name = "TIME_FROM")
  public Calendar getTimeFrom()
  {
    return timeFrom;
  }//getTimeFrom

  /**
   * Legt fest, zu welcher Uhrzeit am Tag der Mitarbeiter mit der Arbeit beginnt. Wenn der übergebene Wert
   * <CODE>null</CODE> ist, wird als Arbeitsbeginn {@link WTPTime#MIN_TIME} verwendet.
   * 
   * @param timeFrom
   *        Uhrzeit, ab der der Mitarbeiter arbeitet.
   */
  public void setTimeFrom(Calendar timeFrom)
  {
    // Any Calendar that is not a WTPTime throws ClassCastException here. Values read back from
    // getTimeFrom can always be passed in again.
    this.timeFrom = (timeFrom == null ? WTPTime.MIN_TIME : (WTPTime) timeFrom);
  }//setTimeFrom

  /**
   * Ermittelt die Uhrzeit des Tages, bis zu der der Mitarbeiter arbeitet.
   * 
   * @return Uhrzeit, bis zu der der Mitarbeiter arbeitet.
   */
  @Column(name = "TIME_TO")
  public Calendar getTimeTo()
  {
    return timeTo;
  }//getTimeTo

  /**
   * Legt fest, zu welcher Uhrzeit am Tag der Mitarbeiter mit der Arbeit endet. Wenn der übergebene Wert
   * <CODE>null</CODE> ist, wird als Arbeitsende {@link WTPTime#MAX_TIME} verwendet.
   * 
   * @param timeTo
   *        Uhrzeit, bis zu der der Mitarbeiter arbeitet.
   */
  public void setTimeTo(Calendar timeTo)
  {
    // Same cast rule as setTimeFrom. A missing end means the latest possible time, not no work at
    // all.
    this.timeTo = (timeTo == null ? WTPTime.MAX_TIME : (WTPTime) timeTo);
  }//setTimeTo

  /**
   * Ermittelt die Gesamtdauer der Mittagspausen am Tag.
   * 
   * @return Gesamtdauer der Mittagspausen am Tag in Millisekunden.
   */
  @Column(name = "BREAK_DURATION")
  public int getBreakDuration()
  {
    return breakDuration;
  }//getBreakDuration

  /**
   * Legt fest, wie lange am Tag Mittagspause ist.
   * 
   * @param breakDuration
   *        Dauer der Mittagspause in Millisekunden. Wenn der Wert negativ ist, ist die Mittagspause 0 Millisekunden
   *        lang.
   */
  public void setBreakDuration(int breakDuration)
  {
    // Negative input is clamped, so -500 becomes 0. An int of milliseconds holds about 24.8 days,
    // far more than one day.
    this.breakDuration = (breakDuration < 0 ? 0 : breakDuration);
  }//setBreakDuration

  /**
   * Vergleicht diese Arbeitsstunden mit einem anderen Objekt. Diese Methode liefert nur dann <CODE>true</CODE> zurück,
   * wenn sich das Objekt auf die gleichen Arbeitszeiten für den Mitarbeiter bezieht (d.h. ID, Beginn, Ende und Dauer
   * der Mittagspause stimmen überein).
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof EmployeeWorkingHours))
      return false;
    EmployeeWorkingHours otherEmployeeWorkingHours = (EmployeeWorkingHours) obj;
    // Objects.equals lets two unsaved objects, both with a null id, still be equal when their
    // times and break match.
    if (!Objects.equals(this.getId(), otherEmployeeWorkingHours.getId()) ||
        !this.getTimeFrom().equals(otherEmployeeWorkingHours.getTimeFrom()) ||
        !this.getTimeTo().equals(otherEmployeeWorkingHours.getTimeTo()) ||
        this.getBreakDuration() != otherEmployeeWorkingHours.getBreakDuration())
      return false;
    return true;
  }//equals

  /**
   * Liefert einen Hashwert, der zu {@link #equals(Object)} passt.
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // The times are left out: WTPTime.equals compares only the time of day, its hashCode the whole
    // calendar.
    return Objects.hash(this.getId(), this.getBreakDuration());
  }//hashCode

  /**
   * Liefert eine textuelle Beschreibung für die Arbeitszeit.
   * 
   * @return Textuelle Beschreibung für die Arbeitszeit.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("employee working hours: ");
    builder.append("id=");
    builder.append(this.getId());
    builder.append(", ");
    builder.append("version=");
    builder.append(this.getVersion());
    builder.append(", ");
    builder.append("time from=");
    builder.append(this.getTimeFrom());
    builder.append(", ");
    builder.append("time to=");
    builder.append(this.getTimeTo());
    builder.append(", ");
    builder.append("break duration=");
    builder.append(this.getBreakDuration());
    return builder.toString();
  }//toString
}//Class EmployeeWorkingHours
