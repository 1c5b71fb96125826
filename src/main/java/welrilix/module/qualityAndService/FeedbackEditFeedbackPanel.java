/*
 * Edits the customer feedback of one service appointment: an editor chosen from the customer
 * consultants, a date, a read-only questionnaire title with an edit button, and a free-text
 * notice. The constructor resolves the Feedback, giving a new one today's date and the appointment
 * link, then builds the controls and fills them. fillData loads the consultant list and any linked
 * questionnaire result. getFeedback writes the control state back into the same Feedback instance
 * and returns it. The button's listener is attached from outside, and results come back through
 * setQuestionnaireResult.
 */
package welrilix.module.qualityAndService;

import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeComparator;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.Feedback;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.QuestionnaireResult;
import welrilix.persistence.ServiceAppointmentComplete;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatEmployee;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;

@SuppressWarnings("serial")
public class FeedbackEditFeedbackPanel extends JPanel
{
  //========
  // Fields
  //========

  private Feedback feedback;
  /**
   * The feedback's stored editor, kept so fillData can preselect it in the combo.
   */
  private Employee editor = null;
  private QuestionnaireResult result = null;
  /**
   * Parallel to comboEditor's items: combo index i shows editors.get(i). getFeedback relies on
   * this.
   */
  private List<Employee> editors = new ArrayList<Employee>();

  private JComboBox comboEditor;
  private CalendarComboBox comboDate;
  private JTextField fieldQuestionnaireResult;
  private JTextArea textAreaNotice;
  /**
   * Protected so the enclosing dialog in the same package can add its listener.
   */
  protected JButton buttonQuestionnaire;

  //==============
  // Constructors
  //==============
  
  /**
   * Panel für das Kunden-Feedback.
   * 
   * @param appointment Dienstleistungstermin
   * @throws IllegalArgumentException
   * @see JPanel
   */
  public FeedbackEditFeedbackPanel(ServiceAppointmentComplete appointment) throws IllegalArgumentException
  {
    super();

    if (appointment == null)
      throw new IllegalArgumentException("FeedbackEditFeedbackPanel: appointment == null");
    
    // An appointment without feedback gets a fresh Feedback.
    this.feedback = appointment.getFeedback() == null ? new Feedback() : appointment.getFeedback();
    // A null id marks feedback that has not been stored yet. It gets the current date from
    // DateTimeDAO and the appointment id, which requires getServiceAppointment() to be non-null.
    if (this.feedback.getId() == null)
    {
    	this.feedback.setDate(DateTimeDAO.getDate());
    	this.feedback.setServiceAppointmentId(appointment.getServiceAppointment().getId());
    }
    if (this.feedback.getEditor() != null)
      this.editor = this.feedback.getEditor();
    // Also applied to existing feedback, so it always points at the appointment shown.
    this.feedback.setServiceAppointmentId(appointment.getServiceAppointment().getId());

    // initialize must run first because fillData writes into the controls it creates.
    this.initialize();
    this.fillData();
  }

  //============
  // Get + Set
  //============

  /**
   * Gibt Feedback mit aktualisierten Daten zurück
   * 
   * @return Feedback
   */
  public Feedback getFeedback()
  {
    // Editor
    if(this.comboEditor.getSelectedIndex() < 0)
      this.feedback.setEditor(null);
    else
      this.feedback.setEditor(this.editors.get(this.comboEditor.getSelectedIndex()));

    // Datum
    this.feedback.setDate(this.comboDate.getDate());
    
    // Notiz
    this.textAreaNotice.setText(this.textAreaNotice.getText().trim());
    // The cleaned text is written back to the area, so the user sees exactly what is stored.
    this.textAreaNotice.setText(TextUtilities.clean(this.textAreaNotice.getText()));
    this.feedback.setNotice(textAreaNotice.getText());

 // Fragebogen
    if (this.result != null)
      this.feedback.setQuestionnaireResultId(this.result.getId());
    
    // The same instance is returned on every call, mutated each time, so callers share it.
    return this.feedback;
  }
  
  //-------------------------------------------------------------------
  
  /**
   * Gibt das aktuelle QuestionnaireResult zurück
   * 
   * @return QuestionnaireResult
   */
  public QuestionnaireResult getQuestionaireResult()
  {
	  // Null until a result is loaded in fillData or set through setQuestionnaireResult.
	  return this.result;
  }
  
  //-------------------------------------------------------------------
  
  /**
   * Setzt das angegebene QuestionnaireResult
   * 
   * @param result QuestionnaireResult
   */
  public void setQuestionnaireResult(QuestionnaireResult result)
  {
	  // Null is ignored, so an attached result cannot be cleared here; fillData passing null
	  // leaves the title field empty.
	  if(result == null)
		  return;
	  
	  this.result = result;
	  
	  // Requires the result to carry a questionnaire, whose title fills the read-only field.
	  this.fieldQuestionnaireResult.setText(this.result.getQuestionnaire().getTitle());
  }

  //========
  // Methods
  //========

  /** Füllt Daten in entsprechenden Controls */
  private void fillData()
  {
    // Cleared before loading; this method assumes it runs once, since the combo itself is never
    // emptied.
    this.editors.clear();

    try
    {
      this.editors.addAll(EmployeeDAO.findCustomerConsultant());
    }
    catch(SQLException sqlEx)
    {
      // On failure the list stays empty, so the combo has no entries and Ok will warn about the
      // missing editor.
      sqlEx.printStackTrace();
    }
    
    if (this.feedback.getQuestionnaireResultId() != null)
    {
       try
       {
         this.result = QuestionnaireDAO.findQuestionnaireResult(this.feedback.getQuestionnaireResultId());
       }
       catch (SQLException sqlEx)
       {
          sqlEx.printStackTrace();
       }
    }

    // contains depends on Employee.equals. An editor who is no longer a customer consultant is
    // added so the stored choice can still be shown.
    if(this.editor != null && !this.editors.contains(this.editor))
      this.editors.add(this.feedback.getEditor());

    // Sorting before the combo is filled keeps indices aligned. For example, consultants loaded as
    // [Z, A] become [A, Z], and combo index 1 then maps to Z.
    Collections.sort(this.editors, new EmployeeComparator(EmployeeComparator.Compare.LAST_NAME));

    for(Employee element : this.editors)
      this.comboEditor.addItem(FormatEmployee.format(element, FormatEmployee.Format.NAME_DEFAULT));

    // indexOf is taken after sorting, matching the combo order.
    if(this.editor != null)
      this.comboEditor.setSelectedIndex(this.editors.indexOf(this.editor));

    // The feedback date is wrapped in WTPDate for the calendar combo.
    this.comboDate.setDate(new WTPDate(this.feedback.getDate()));

    this.textAreaNotice.setText(this.feedback.getNotice());
    
    this.setQuestionnaireResult(this.result);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------

  /** Initialisale gui components */
  private void initialize()
  {
    // Null layout; every control is placed by setBounds on rows at y = 30, 55 and 80.
    this.setLayout(null);
    this.setBorder(new TitledBorder(null, "Kunden-Feedback", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
    this.setPreferredSize(new Dimension(700, 190));

    JLabel labelEditor = new JLabel();
    labelEditor.setFont(DefaultFonts.FONT_BOLD_11);
    labelEditor.setHorizontalAlignment(SwingConstants.RIGHT);
    labelEditor.setText("Bearbeiter:");
    labelEditor.setBounds(10, 30, 85, 20);
    this.add(labelEditor);

    this.comboEditor = new JComboBox();
    this.comboEditor.setBounds(100, 30, 150, 20);
    this.add(this.comboEditor);

    JLabel labelDate = new JLabel();
    labelDate.setFont(DefaultFonts.FONT_BOLD_11);
    labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
    labelDate.setText("Datum:");
    labelDate.setBounds(260, 30, 65, 20);
    this.add(labelDate);

    this.comboDate = new CalendarComboBox();
    this.comboDate.setBounds(330, 30, 90, 20);
    this.add(this.comboDate);
    
    JLabel labelQuestionnaireResult = new JLabel();
    labelQuestionnaireResult.setFont(DefaultFonts.FONT_BOLD_11);
    labelQuestionnaireResult.setHorizontalAlignment(SwingConstants.RIGHT);
    labelQuestionnaireResult.setText("Fragebogen:");
    labelQuestionnaireResult.setBounds(10, 55, 85, 20);
    this.add(labelQuestionnaireResult);
    
    this.fieldQuestionnaireResult = new WTPTextField();
    // Read-only, because the title only changes through setQuestionnaireResult.
    this.fieldQuestionnaireResult.setEditable(false);
    this.fieldQuestionnaireResult.setBounds(100, 55, 465, 20);
    this.add(this.fieldQuestionnaireResult);
    
    // This button has no listener of its own; the enclosing dialog supplies it.
    this.buttonQuestionnaire = new JButton("Bearbeiten");
    this.buttonQuestionnaire.setBounds(570, 55, 110, 20);
    this.add(this.buttonQuestionnaire);

    JLabel labelNotice = new JLabel();
    labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
    labelNotice.setHorizontalAlignment(SwingConstants.RIGHT);
    labelNotice.setText("Notiz:");
    labelNotice.setBounds(10, 80, 85, 20);
    this.add(labelNotice);

    this.textAreaNotice = new WTPTextArea();
    // The scroll pane carries the bounds; the text area only sets the viewport.
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setBounds(100, 80, 580, 60);
    scrollPane.setViewportView(this.textAreaNotice);
    this.add(scrollPane);
  }
}
