package welrilix.persistence;

import java.io.Serializable;
import java.util.Calendar;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Enthält die Daten von einem Feedback.
 */
public class Feedback implements Serializable
{//Class Feedback

  /*****************
   * Enumarations. *
   *****************/

  /**
   * Einzelne Stati des Feedbacks.
   */
  public static enum FeedbackStatus
  {

    /**
     * Feedback ist aktiv.
     */
    ACTIVE("aktiv"),
    /**
     * Feedback ist gelöscht.
     */
    DELETE("gelöscht"),
    /**
     * Feedback ist nicht gewünscht.
     */
    NOT_WANTED("nicht gewünscht");

    /***********
     * Fields. *
     ***********/

    private String text = null;

    /***************************
     * Constructors and Init. *
     ***************************/

    /**
     * Legt die einzelnen Typen der Feedbacks mit ihren Beschreibungen fest.
     * 
     * @param text
     *        Beschreibung.
     */
    FeedbackStatus(String text)
    {
      // This German text is what toString returns. Code that needs a stable identifier should use
      // name() instead.
      this.text = text;
    }//FeedbackStatus

    /********************
     * Public Methods. *
     ********************/

    /**
     * Retrieves a description for a feedback status.
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
      return text;
    }//toString

  }//Enumeration FeedbackStatus

  /***********
   * Fields. *
   ***********/

  /* Attributes. */
  private Long id = null;
  /**
   * findFeedback in FeedbackDAO never sets this, so loaded objects keep null here. Because equals
   * compares it, a copy with a version set is unequal to one without.
   */
  private Long version = null;
  /**
   * null means no linked service appointment. FeedbackDAO stores null as SQL NULL and reads a
   * stored 0 back as null.
   */
  private Long serviceAppointmentId = null;
  /**
   * null means no questionnaire result, with the same 0-to-null mapping in FeedbackDAO.
   */
  private Long questionnaireResultId = null;
  private WTPDate date = null;
  private Employee editor = null;
  /**
   * Never null, because setNotice turns null into "". equals and FeedbackComparator call methods
   * on it without checks.
   */
  private String notice = "";
  /**
   * Never null, because setStatus maps null to ACTIVE. equals calls getStatus().equals without a
   * check.
   */
  private FeedbackStatus status = FeedbackStatus.ACTIVE;

  /********************
   * Public Methods. *
   ********************/

  /**
   * Liefert die ID des Feedbacks.
   * 
   * @return ID des Feedbacks.
   */
  public Long getId()
  {
    return id;
  }//getId

  /**
   * Setzt die ID des Feedbacks.
   * 
   * @param id
   *        ID des Feedbacks.
   */
  public void setId(Long id)
  {
    this.id = id;
  }//setId

  /**
   * Liefert die Version des Feedbacks.
   * 
   * @return Version des Feedbacks.
   */
  public Long getVersion()
  {
    return version;
  }//getVersion

  /**
   * Setzt die Version des Feedbacks.
   * 
   * @param version
   *        Version des Feedbacks.
   */
  public void setVersion(Long version)
  {
    this.version = version;
  }//setVersion

  /**
   * Liefert die ID des Servicetermins zum Feedback.
   * 
   * @return ID des Servicetermins zum Feedback.
   */
  public Long getServiceAppointmentId()
  {
    return serviceAppointmentId;
  }//getServiceAppointmentID

  /**
   * Setzt die ID des Servicetermins zum Feedback.
   * 
   * @param serviceAppointmentId
   *        ID des Servicetermins zum Feedback.
   */
  public void setServiceAppointmentId(Long serviceAppointmentId)
  {
    this.serviceAppointmentId = serviceAppointmentId;
  }//setServiceAppointmentID

  /**
   * Liefert das Datum, wann der Feedback erstellt wurde.
   * 
   * @return Datum, wann der Feedback erstellt wurde.
   */
  public Calendar getDate()
  {
    return date;
  }//getDate

  /**
   * Setzt das Datum, wann der Feedback erstellt wurde.
   * 
   * @param date
   *        Datum, wann der Feedback erstellt wurde.
   */
  public void setDate(Calendar date)
  {
    // null stays null, but any other Calendar must be a WTPDate or the cast throws
    // ClassCastException.
    this.date = (date == null ? null : (WTPDate) date);
  }//setDate

  /**
   * Liefert den Editor, der Feedback erstellt hat.
   * 
   * @return Editor, der Feedback erstellt hat.
   */
  public Employee getEditor()
  {
    return editor;
  }//getEditor

  /**
   * Setzt den Editor, der Feedback erstellt hat.
   * 
   * @param editor
   *        Editor, der Feedback erstellt hat.
   */
  public void setEditor(Employee editor)
  {
    this.editor = editor;
  }//setEditor

  /**
   * Liefert die Bemerkung zum Feedback.
   * 
   * @return Bemerkung zum Feedback.
   */
  public String getNotice()
  {
    return notice;
  }//getNotice

  /**
   * Setzt die Bemerkung zum Feedback.
   * 
   * @param notice
   *        Bemerkung zum Feedback.
   */
  public void setNotice(String notice)
  {
    this.notice = (notice == null ? "" : notice);
  }//setNotice

  /**
   * Liefert die ID des beantworteten Fragebogens.
   * 
   * @return ID des beantworteten Fragebogens.
   */
  public Long getQuestionnaireResultId()
  {
    return questionnaireResultId;
  }//getQuestionnaireID

  /**
   * Setzt die ID des beantworteten Fragebogens.
   * 
   * @param questionnaireResultId
   *        ID des beantworteten Fragebogens.
   */
  public void setQuestionnaireResultId(Long questionnaireResultId)
  {
    this.questionnaireResultId = questionnaireResultId;
  }//setQuestionnaireID

  /**
   * Liefert den Status des Feedbacks.
   * 
   * @return Status des Feedbacks.
   */
  public FeedbackStatus getStatus()
  {
    return status;
  }//getStatus

  /**
   * Setzt den Status des Feedbacks.
   * 
   * @param status
   *        Status des Feedbacks.
   */
  public void setStatus(FeedbackStatus status)
  {
    // ACTIVE is also the status convertFromStatus writes for null, so both paths agree.
    this.status = (status == null ? FeedbackStatus.ACTIVE : status);
  }//setStatus

  /****************************************
   * Methods from superclass and others. *
   ****************************************/

  /**
   * Vergleich zweier Objekte auf Gleichheit.
   * 
   * @param obj
   *        Zu vergleichendes Objekt
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null || !(obj instanceof Feedback))
      return false;
    Feedback otherFeedback = (Feedback) obj;
    // Used for the fields that may be null. notice and status are never null, so they are compared
    // directly.
    ObjectEquality objects = new ObjectEquality();
    // notice is compared ignoring case, so "OK" and "ok" count as equal. All other fields must
    // match exactly, including version.
    if (!objects.areEqual(this.getId(), otherFeedback.getId()) || !objects.areEqual(this.getVersion(), otherFeedback.getVersion()) ||
        !objects.areEqual(this.getServiceAppointmentId(), otherFeedback.getServiceAppointmentId()) ||
        !objects.areEqual(this.getDate(), otherFeedback.getDate()) ||
        !objects.areEqual(this.getEditor(), otherFeedback.getEditor()) ||
        !this.getNotice().equalsIgnoreCase(otherFeedback.getNotice()) ||
        !objects.areEqual(this.getQuestionnaireResultId(), otherFeedback.getQuestionnaireResultId()) ||
        !this.getStatus().equals(otherFeedback.getStatus()))
      return false;
    else
      return true;
  }//equals

  /**
   * Liefert einen Hashwert passend zu equals.
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // Only fields whose equality in equals matches their own hashCode are used here.
    int result = 17;
    result = 31 * result + (this.getId() == null ? 0 : this.getId().hashCode());
    result = 31 * result + (this.getVersion() == null ? 0 : this.getVersion().hashCode());
    result = 31 * result + (this.getServiceAppointmentId() == null ? 0 : this.getServiceAppointmentId().hashCode());
    result = 31 * result + (this.getQuestionnaireResultId() == null ? 0 : this.getQuestionnaireResultId().hashCode());
    result = 31 * result + this.getStatus().hashCode();
    return result;
  }//hashCode

  /**
   * Gibt eine textuelle Beschreibung des Objekts zurück.
   * 
   * @return Beschreibung des Feedbacks.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("feedback: ");
    builder.append("id=");
    builder.append(this.getId());
    builder.append(", ");
    builder.append("version=");
    builder.append(this.getVersion());
    builder.append(", ");
    builder.append("service appointment id=");
    builder.append(this.getServiceAppointmentId());
    builder.append(", ");
    builder.append("date=");
    builder.append(this.getDate());
    builder.append(", ");
    builder.append("editor=");
    builder.append(this.getEditor());
    builder.append(", ");
    builder.append("notice=");
    builder.append(this.getNotice());
    builder.append(", ");
    builder.append("questionnaire result id=");
    builder.append(this.getQuestionnaireResultId());
    builder.append(", ");
    builder.append("status=");
    builder.append(this.getStatus());
    return builder.toString();
  }//toString

}//Class Feedback
