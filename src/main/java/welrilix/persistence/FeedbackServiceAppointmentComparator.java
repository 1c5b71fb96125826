package welrilix.persistence;

import java.util.Comparator;

/**
 * Vergleicht zwei Objekte vom Typ <CODE>FeedbackServiceAppointment</CODE> miteinander.
 *
 * @see Feedback
 * @see ServiceAppointment
 */
public class FeedbackServiceAppointmentComparator implements Comparator<FeedbackServiceAppointment>
{//Class FeedbackServiceAppointmentComparator

  /*****************
   * Enumarations. *
   *****************/

  /**
   * Vergleichskriterien, die von diesem <CODE>Comparator</CODE> unterstützt werden.
   */
  public static enum Compare
  {
    /**
     * FEEDBACK compares the attached feedback. Every other constant compares a property of the
     * service appointment.
     */
    FEEDBACK,
    ARRIVAL,
    CUSTOMER_CONSULTANT,
    PICKUP,
    CUSTOMER,
    PHONE,
    MODEL,
    LICENSE_NUMBER,
    NOTICE,
    GUIDE_NUMBER,
    STATUS,
    REPAIRS
  }

  /***********
   * Fields. *
   ***********/

  private Compare compare;
  /**
   * As an instance field initializer this is assigned before the constructor body calls
   * setCompare, so the default is never null there.
   */
  private final Compare defaultCompare = Compare.ARRIVAL;

  /* Comparator für Servicetermin. */
  private EmployeeComparator employeeComparator = new EmployeeComparator();
  /**
   * These comparators are built once and reused for every call. The ServiceAppointmentComparator
   * cases below create a new one on each call.
   */
  private CustomerComparator customerComparator = new CustomerComparator();
  private CustomerComparator phoneComparator = new CustomerComparator(CustomerComparator.Compare.PHONE);
  private CustomerVehicleComparator vehicleComparator = new CustomerVehicleComparator();
  private CustomerVehicleComparator licenseNumberComparator = new CustomerVehicleComparator(CustomerVehicleComparator.Compare.LICENSE_NUMBER);

  /********************
   * Public Methods. *
   ********************/

  /**
   * Liefert das verwendete Vergleichskriterium für ein Objekt vom Typ <CODE>FeedbackServiceAppointment</CODE>.
   *
   * @return Vergleichskriterium für ein Objekt vom Typ <CODE>FeedbackServiceAppointment</CODE>.
   */
  public Compare getCompare()
  {
    return compare;
  }//getCompare

  /**
   * Erzeuge einen neuen <CODE>FeedbackServiceAppointmentComparator</CODE>.
   */
  public FeedbackServiceAppointmentComparator()
  {
    setCompare(defaultCompare);
  }//FeedbackServiceAppointmentComparator

  /**
   * Erzeuge einen neuen <CODE>FeedbackServiceAppointmentComparator</CODE>.
   *
   * @param compare
   *        Vergleichskriterium oder <CODE>null</CODE>, falls das Standardvergleichskriterium verwendet werden soll.
   */
  public FeedbackServiceAppointmentComparator(Compare compare)
  {
    setCompare(compare);
  }//FeedbackServiceAppointmentComparator

  /**
   * Legt fest, welches Vergleichskriterium für ein Objekt vom Typ <CODE>FeedbackServiceAppointment</CODE> verwendet
   * werden soll.
   *
   * @param compare
   *        Vergleichskriterium für ein Objekt vom Typ <CODE>FeedbackServiceAppointment</CODE> oder <CODE>null</CODE>,
   *        falls das Standardvergleichskriterium verwendet werden soll.
   */
  public void setCompare(Compare compare)
  {
    this.compare = (compare == null ? defaultCompare : compare);
  }//setCompare

  /****************************************
   * Methods from superclass and others. *
   ****************************************/

  /**
   * Vergleicht zwei Objekte von <CODE>FeedbackServiceAppointment</CODE> miteinander.
   *
   * @param c1
   *        Objekt 1, das mit Objekt 2 verglichen werden soll.
   * @param c2
   *        Objekt 2, das mit Objekt 1 verglichen werden soll.
   * @return Liefert -1 zurück, wenn Objekt 1 nach dem Vergleich vor Objekt 2 kommt. Liefert 1 zurück, wenn Objekt 1
   *         nach dem Vergleich hinter Objekt 2 kommt. Liefert 0 zurück, falls sich beide Objekte nicht unterscheiden.
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  @Override
  public int compare(FeedbackServiceAppointment c1, FeedbackServiceAppointment c2)
  {
    // null entries sort after all others, and two nulls compare as equal.
    if (c1 == null)
      return (c2 == null ? 0 : 1);
    else if (c2 == null)
      return -1;

    switch (compare)
    {
      case FEEDBACK:
        // FeedbackComparator puts a null feedback last, so appointments without feedback sort
        // after those with one.
        return new FeedbackComparator().compare(c1.getFeedback(), c2.getFeedback());
      case ARRIVAL:
        return new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.ARRIVAL).compare(
          c1.getServiceAppointment(), c2.getServiceAppointment());
      case CUSTOMER_CONSULTANT:
        // This and all later cases call getServiceAppointment() without a null check, so every
        // entry must carry an appointment.
        return employeeComparator.compare(c1.getServiceAppointment().getCustomerConsultant(),
          c2.getServiceAppointment().getCustomerConsultant());
      case PICKUP:
        return new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.PICKUP).compare(
          c1.getServiceAppointment(), c2.getServiceAppointment());
      case CUSTOMER:
        return customerComparator.compare(c1.getServiceAppointment().getCustomer(),
          c2.getServiceAppointment().getCustomer());
      case PHONE:
        return phoneComparator.compare(c1.getServiceAppointment().getCustomer(), c2.getServiceAppointment()
            .getCustomer());
      case MODEL:
        return vehicleComparator.compare(c1.getServiceAppointment().getCustomerVehicle(),
          c2.getServiceAppointment().getCustomerVehicle());
      case LICENSE_NUMBER:
        return licenseNumberComparator.compare(c1.getServiceAppointment().getCustomerVehicle(), c2
            .getServiceAppointment().getCustomerVehicle());
      case NOTICE:
        // Case is ignored. Both notices must be non-null, since compareToIgnoreCase is called on
        // the first.
        return c1.getServiceAppointment().getNotice()
            .compareToIgnoreCase(c2.getServiceAppointment().getNotice());
      case GUIDE_NUMBER:
        // Case is ignored, and both guide numbers must be non-null.
        return c1.getServiceAppointment().getGuideNumber()
            .compareToIgnoreCase(c2.getServiceAppointment().getGuideNumber());
      case STATUS:
        return c1.getServiceAppointment().getStatus()
            .compareTo(c2.getServiceAppointment().getStatus());
      case REPAIRS:
        return new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.REPAIRS)
            .compare(c1.getServiceAppointment(), c2.getServiceAppointment());
    }//switch-case compare

    // Reached only when a Compare constant has no case above. Such entries then compare as equal.
    return 0;
  }//compare

}//Class FeedbackServiceAppointmentComparator
