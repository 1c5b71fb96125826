package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Enthält einen Servicetermin und allenfalls den entsprechenden Feedback zum Termin.
 */
public class FeedbackServiceAppointment
{
  /***********
   * Fields. *
   ***********/

  private ServiceAppointment serviceAppointment;
  /**
   * null when findFeedbackByAppointmentID found no ACTIVE or NOT_WANTED feedback for the
   * appointment.
   */
  private Feedback feedback;

  /********************
   * Public Methods. *
   ********************/

  /**
   * Liefert den Servicetermin.
   *
   * @return Servicetermin.
   */
  public ServiceAppointment getServiceAppointment()
  {
    return serviceAppointment;
  }//getServiceAppoint

  /**
   * Legt den neuen Servicetermin fest.
   *
   * @param serviceAppointment
   *        neuer Servicetermin.
   */
  public void setServiceAppointment(ServiceAppointment serviceAppointment)
  {
    this.serviceAppointment = serviceAppointment;
  }//setServiceAppoint

  /**
   * Liefert den Feedback zum Servicetermin.
   *
   * @return Feedback zum Servicetermin.
   */
  public Feedback getFeedback()
  {
    // May be null, and callers must allow for that. The FEEDBACK sort puts such entries last.
    return feedback;
  }//getFeedback

  /**
   * Legt den neuen Feedback fest.
   *
   * @param feedback
   *        neuer Feedback.
   */
  public void setFeedback(Feedback feedback)
  {
    this.feedback = feedback;
  }//setFeedback

  /****************************************
   * Methods from superclass and others. *
   ****************************************/

  /**
   * Vergleicht ein Objekt mit diesem Objekt auf Gleichheit der Attribute.
   *
   * @param obj
   *        Zu vergleichendes Objekt
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof FeedbackServiceAppointment))
      return false;
    FeedbackServiceAppointment otherFeedbackServicetermin = (FeedbackServiceAppointment) obj;
    // ObjectEquality is used because either field may be null.
    ObjectEquality objects = new ObjectEquality();
    // Both the appointment and its feedback must match. The appointment comparison depends on
    // ServiceAppointment.equals.
    if (!objects.areEqual(this.getServiceAppointment(), otherFeedbackServicetermin.getServiceAppointment()) ||
        !objects.areEqual(this.getFeedback(), otherFeedbackServicetermin.getFeedback()))
      return false;
    else
      return true;
  }//equals

  /**
   * Liefert einen Hashcode passend zu equals.
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // The appointment is hashed by its id, which its equals compares exactly.
    int result = serviceAppointment == null || serviceAppointment.getId() == null ? 0 : serviceAppointment.getId().hashCode();
    return 31 * result + (feedback == null ? 0 : feedback.hashCode());
  }//hashCode

  /**
   * Gibt eine textuelle Beschreibung des Objekts zurück.
   *
   * @return Beschreibung des Objekts.
   *
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("feedback service appointment: ");
    builder.append("service appointment=");
    builder.append(this.getServiceAppointment());
    builder.append(", ");
    builder.append("feedback=");
    builder.append(this.getFeedback());
    return builder.toString();
  }//toString

}//Class FeedbackServiceAppointment
