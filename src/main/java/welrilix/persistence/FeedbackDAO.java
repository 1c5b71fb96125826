package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.module.qualityAndService.QualityAndServiceManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Verwaltet Objekte vom Typ <CODE>Feedback</CODE>.
 * 
 * @see Feedback
 */
public class FeedbackDAO
{
  /********************
   * Public Methods. *
   ********************/

	 /**
   * Zählt alle Servicetermine, zu denen es ein Feedback gibt.
   *
   * @return Anzahl der Servicetermine, zu denen es ein Feedback gibt.
   * @throws SQLException
   *         Ungültige Anfrage.
   */
  public static synchronized int countFeedbackServiceAppointment(WTPDate from, WTPDate to, QualityAndServiceManager.FeedbackView view) throws SQLException
  {
    // from, to and view go to ServiceAppointmentDAO unchanged. The count is taken there, not from
    // the feedback table.
    return ServiceAppointmentDAO.countForFeedback(from, to, view);
  }//countFeedbackServiceAppointment
  
  /**
   * Liefert <CODE>ServiceAppointment</CODE>s mit und ohne Kundenumfragen um für die Kundenumfragen-
   * Ansicht verwendet zu werden.
   *
   * @return <CODE>ArrayList</CODE> mit Feedbacks der Servicetermine.
   * @throws SQLException
   *         Ungültige Anfrage.
   */
  public static synchronized List<FeedbackServiceAppointment> findFeedbackServiceAppointment(WTPDate from, WTPDate to, QualityAndServiceManager.FeedbackView view)
      throws SQLException
  {
    // -1 is the value the overload treats as no limit.
    return findFeedbackServiceAppointment(from, to, -1, view);
  }//findFeedbackServiceAppointment
  
  /**
   * Liefert <CODE>ServiceAppointment</CODE>s mit und ohne Kundenumfragen um für die Kundenumfragen-
   * Ansicht verwendet zu werden.
   *
   * @param maxCount
   *        Wie viele Servicetermine gelesen werden sollen, -1 falls alle gelesen werden sollen.
   * @return <CODE>ArrayList</CODE> mit Feedbacks der Servicetermine.
   * @throws SQLException
   *         Ungültige Anfrage.
   */
  public static synchronized List<FeedbackServiceAppointment> findFeedbackServiceAppointment(WTPDate from, WTPDate to, int maxCount, QualityAndServiceManager.FeedbackView view)
      throws SQLException
  {
    // Holds one entry per appointment, in the order findForFeedback returns them. The feedback in
    // an entry may be null.
    List<FeedbackServiceAppointment> list = new ArrayList<FeedbackServiceAppointment>();

    List<ServiceAppointment> appointments = ServiceAppointmentDAO.findForFeedback(from, to, maxCount, view);
    for (ServiceAppointment element : appointments)
    {
      FeedbackServiceAppointment feedback = new FeedbackServiceAppointment();
      feedback.setServiceAppointment(element);
      // Runs one extra query per appointment. An appointment without an ACTIVE or NOT_WANTED
      // feedback gets null.
      feedback.setFeedback(findFeedbackByAppointmentID(element.getId()));
      list.add(feedback);
    }

    return list;
  }//findFeedbackServiceAppointment

  /**
   * Liefert alle Feedback für alle Serviceterminen.
   * 
   * @return Liste von Feedback.
   * @throws SQLException
   *         Ungültiges SQL Statement.
   */
  public static synchronized List<Feedback> findFeedback() throws SQLException
  {//findFeedback()
    return findFeedback("SELECT * FROM feedback");
  }//findFeedback()

  /**
   * Liefert einen Feedback für einen Servicetermin.
   * 
   * @param feedbackID
   *        Der gewünschte Feedback.
   * @return <CODE>null</CODE>, falls es ihn nicht gibt.
   * @throws SQLException
   *         Ungültiges SQL Statement.
   */
  public static synchronized Feedback findFeedback(long feedbackID) throws SQLException
  {//findFeedback(long)
    // If more than one row matches, only the first is used.
    List<Feedback> list = findFeedback("SELECT * FROM feedback WHERE ID=" + feedbackID);
    if (list.size() > 0)
      return list.get(0);
    else
      return null;
  }//findFeedback(long)

  /**
   * Liefert den gültigen Feedback für einen Servicetermin.
   * 
   * @param appointmentID
   *        Servicetermin, zu dem der Feedback gehört.
   * @return <CODE>null</CODE>, falls es ihn nicht gibt.
   * @throws SQLException
   *         Ungültiges SQL Statement.
   */
  public static synchronized Feedback findFeedbackByAppointmentID(long appointmentID) throws SQLException
  {//findFeedbackByAppointmentID(long)
    // 20 and 22 are the codes that convertToStatus maps to ACTIVE and NOT_WANTED, so deleted
    // feedback is skipped. With no ORDER BY, the row chosen when several match is up to the
    // database.
    List<Feedback> list = findFeedback("SELECT * FROM feedback WHERE AppointmentID=" + appointmentID + " AND " +
                                       "(Status=20 OR Status=22)");
    if (list.size() > 0)
      return list.get(0);
    else
      return null;
  }//findFeedbackByAppointmentID(long)

  /**
   * Liefert alle Feedback der übergebenen <code>ServiceTermine</code>.
   * 
   * @param appointments
   *        Liste von Servicetermine.
   * @return Liste von Feedback.
   * @throws SQLException
   *         Ungültiges SQL Statement.
   */
  public static synchronized List<Feedback> findFeedback(List<ServiceAppointment> appointments) throws SQLException
  {//findFeedback(List<ServiceAppointment>)
    List<Feedback> feedback = new LinkedList<Feedback>();
    for (ServiceAppointment element : appointments)
    {
      // Adds null where nothing matched, so the result always has the same size as the input list.
      feedback.add(findFeedbackByAppointmentID(element.getId().longValue()));
    }
    return feedback;
  }//findFeedback(List<ServiceAppointment>)

  /**
   * Liefert alle Feedback für die entsprechenden SQL-Query, falls sie exitieren.
   * 
   * @param query
   *        String mit SQL Abfrage.
   * @return Liste von Feedback.
   * @throws SQLException
   *         Ungültiges SQL Statement.
   */
  public static synchronized List<Feedback> findFeedback(String query) throws SQLException
  {//findFeedback(String)
    ArrayList<Feedback> list = new ArrayList<Feedback>();
    Statement statement = DatabaseManager.getInstance().getStatement();
    try
    {
    statement.execute(query);
    ResultSet result = statement.getResultSet();
    while (result.next())
    {
      Feedback feedback = new Feedback();
      feedback.setId(result.getLong("ID"));
      // JDBC getLong returns 0 for SQL NULL, so 0 is turned back into null here.
      // QuestionnaireResultID below gets the same mapping.
      feedback.setServiceAppointmentId((result.getLong("AppointmentID") == 0 ? null : result.getLong("AppointmentID")));
      // The date is stored as text and parsed by DateTimeDAO. mergeFeedback writes it the same
      // way.
      feedback.setDate(DateTimeDAO.convert2Date(result.getString("Date")));
      feedback.setEditor(EmployeeDAO.findEmployee(result.getLong("EmployeeID")));
      feedback.setNotice(result.getString("Notice"));
      feedback.setQuestionnaireResultId(result.getLong("QuestionnaireResultID") == 0 ? null : result
          .getLong("QuestionnaireResultID"));
      // Any code other than 20 or 22 comes back as DELETE.
      feedback.setStatus(convertToStatus(result.getInt("Status")));
      list.add(feedback);
    }//while
    }
    finally
    {
    // Released only after the rows are read, since the ResultSet belongs to this statement.
    DatabaseManager.getInstance().releaseStatement(statement);
    }
    return list;
  }//findFeedback(String)

  /**
   * Erzeugt einen neuer Feedback, falls dieser nicht existiert. Ansonsten wird der bestehende Feedback verändert.
   *
   * @param feedback
   *        Neuer Feedback für einen Servicetermin.
   * @return <CODE>true</CODE>, falls sich der Feedback verändern ließ, ansonsten <CODE>false</CODE>.
   * @throws SQLException
   *         Ungültige Anfrage.
   */
  public static synchronized boolean mergeFeedback(Feedback feedback) throws SQLException
  {
    return mergeFeedback(feedback, null);
  }//mergeFeedback(Feedback)

  /**
   * Erzeugt einen neuer Feedback, falls dieser nicht existiert. Ansonsten wird der bestehende Feedback verändert.
   *
   * @param feedback
   *        Neuer Feedback für einen Servicetermin.
   * @param questionnaireResult
   *        Bestehender oder neuer Fragebogen.
   * @return <CODE>true</CODE>, falls sich der Feedback verändern ließ, ansonsten <CODE>false</CODE>.
   * @throws SQLException
   *         Ungültige Anfrage.
   */
  public static synchronized boolean mergeFeedback(Feedback feedback, QuestionnaireResult questionnaireResult)
      throws SQLException
  {
    // Apart from this case, the method returns true or throws SQLException.
    if (feedback == null)
      return false;
    
    // Saved first so the new result ID goes into the same feedback row. Any ID already held by
    // feedback is replaced.
    if (questionnaireResult != null)
      feedback.setQuestionnaireResultId(QuestionnaireDAO.mergeQuestionnaireResult(questionnaireResult));
    
    String query;
    // On insert the generated key is not read back, so feedback keeps a null id. Merging the same
    // object again inserts another row.
    if (feedback.getId() == null)
    {
      query =
        "INSERT INTO feedback (AppointmentID, Date, EmployeeID, Notice, QuestionnaireResultID, Status) " +
        "VALUES(?, ?, ?, ?, ?, ?)";
    }//if
    else
    {
      query =
        "UPDATE feedback SET " +
        "AppointmentID = ?, " +
        "Date=?, " +
        "EmployeeID=?, " +
        "Notice=?, " +
        "QuestionnaireResultID=?, " +
        "Status=?" +
        " WHERE ID=?";
    }//else
    Statement statement = DatabaseManager.getInstance().getStatement();
    try
    {
    // Opened on the pooled statement's connection. It is closed in finally, and the pooled
    // statement is released afterwards.
    PreparedStatement prepared = statement.getConnection().prepareStatement(query);
    try
    {
      setNullableId(prepared, 1, feedback.getServiceAppointmentId());
      prepared.setString(2, String.valueOf(DateTimeDAO.convert2Timestamp(new WTPDateTime(feedback.getDate()))));
      setNullableId(prepared, 3, (feedback.getEditor() == null ? null : feedback.getEditor().getId()));
      prepared.setString(4, feedback.getNotice());
      setNullableId(prepared, 5, feedback.getQuestionnaireResultId());
      // The code written here reads back through convertToStatus to the same status: 20, 22 or 21.
      prepared.setInt(6, convertFromStatus(feedback.getStatus()));
      // Parameter 7 exists only in the UPDATE text. Setting it for an INSERT would fail.
      if (feedback.getId() != null)
        prepared.setLong(7, feedback.getId().longValue());
      prepared.execute();
    }
    finally
    {
      prepared.close();
    }
    }
    finally
    {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
    return true;
  }//mergeFeedback(Feedback, QuestionnaireResult)

  /**
   * Setzt einen Schlüsselwert als Parameter, der auch <CODE>null</CODE> sein kann.
   */
  private static void setNullableId(PreparedStatement prepared, int index, Object value) throws SQLException
  {
    // JDBC setNull needs a SQL type. BIGINT matches the Long keys passed in.
    if (value == null)
      prepared.setNull(index, Types.BIGINT);
    else
      prepared.setObject(index, value);
  }//setNullableId

  /**
   * Löscht einen Feedback. Alle von diesem Feedback referenzierten Objekte bleiben unverändert.<br>
   * <br>
   * <b>Achtung:</b> Der übergebene Feedback muss nicht unbedingt bereits in der Datenbank stehen. Sollte es ihn
   * bereits geben, wird er zerstört, d.h. nicht mehr in der Datenbank stehen und das Objekt kann nicht mehr verwendet
   * werden.
   *
   * @param feedback
   *        Objekt, das gelöscht werden soll. Dieses Objekt ist danach ungültig.
   * @throws SQLException
   *         Ungültige Anfrage.
   */
  public static void deleteFeedback(Feedback feedback) throws SQLException
  {
    // An unsaved feedback has no row, so there is nothing to delete.
    if (feedback == null || feedback.getId() == null)
      return;

    Statement statement = DatabaseManager.getInstance().getStatement();
    try
    {
    // The linked result ID is read first, because it can no longer be looked up once the feedback
    // row is gone.
    statement.execute("SELECT questionnaireResultID FROM feedback WHERE ID = " + feedback.getId());
    ResultSet result = statement.getResultSet();
    Long resultID = null;
    if (result.next())
      resultID = result.getLong(1);
    // The feedback row is removed before the questionnaire result it points to.
    statement.execute("DELETE FROM feedback WHERE ID = " + feedback.getId());
    if (resultID != null)
      statement.execute("DELETE FROM listOfQuestionsResult WHERE ID = " + resultID);
    
    }
    finally
    {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
  }//deleteFeedback
  
  /******************************
   * Protected Methods. *
   ******************************/

  /**
   * Ermittelt den Status eines Feedbacks aus seinem numerischen Wert.
   *
   * @param status
   *        Der numerische Wert.
   * @return Der Status des Feedbacks.
   */
  protected static Feedback.FeedbackStatus convertToStatus(int status)
  {
    // Only 20 and 22 are mapped explicitly. Every other code, including 21, becomes DELETE.
    if (status == 20) return Feedback.FeedbackStatus.ACTIVE;
    if (status == 22) return Feedback.FeedbackStatus.NOT_WANTED;
    return Feedback.FeedbackStatus.DELETE;
  }//convertToStatus
  
  /**
   * Ermittelt den numerischen Wert eines Status.
   *
   * @param status
   *        Der Status des Feedbacks.
   * @return Der numerische Wert.
   */
  protected static int convertFromStatus(Feedback.FeedbackStatus status)
  {
    // Matches Feedback.setStatus, which also treats null as ACTIVE.
    if (status == null) return 20;
    if (status.equals(Feedback.FeedbackStatus.ACTIVE)) return 20;
    if (status.equals(Feedback.FeedbackStatus.NOT_WANTED)) return 22;
    return 21; // Als Standardwert soll angenommen werden, dass der Feedback gelöscht ist.
  }//convertFromStatus
  
}//Class FeedbackDAO
