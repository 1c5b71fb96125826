/*
 * Shows a modal dialog for editing the customer feedback of one service appointment. The dialog
 * stacks a read-only appointment summary above an editable feedback panel, with an Ok/Abbruch
 * button row at the bottom. The constructor builds the layout, centres the dialog over the parent
 * window and then shows it modally, so the constructor only returns once the dialog is disposed.
 * Ok reads the feedback back from the panel, checks editor, date and notice-or-questionnaire,
 * marks it active and merges it through FeedbackDAO. The questionnaire button either picks a new
 * questionnaire or reuses the attached result, then passes it through QuestionnaireDialog and back
 * into the panel.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.persistence.Feedback;
import welrilix.persistence.FeedbackDAO;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireResult;
import welrilix.persistence.ServiceAppointmentComplete;

@SuppressWarnings("serial")
public class FeedbackEditDialog extends JDialog
{
  // Variablen
  // =========
  private FeedbackEditServiceAppointmentPanel panelAppointment;
  /**
   * Owns the editable Feedback; both listeners read from it and write the questionnaire result
   * into it.
   */
  private FeedbackEditFeedbackPanel panelFeedback;

  private InternalButtonPanel panelButton;

  /**
   * Created and wired by InternalButtonPanel, not by initialize.
   */
  private JButton buttonOk;
  private JButton buttonCancel;

  private ServiceAppointmentComplete appointment;
  /**
   * Set only by QuestionnaireListener after a questionnaire dialog returns a result; Ok reads the
   * result from panelFeedback instead.
   */
  private QuestionnaireResult result = null;
  private Window window;

  // Konstruktoren
  // =============

  /**
   * Standard Konstruktor für <code>FeedbackEditDialog</code>.
   * Zeigt Dialog zum bearbeiten des Kunden-Feedbacks für einen
   * Dienstleistungstermin an.
   *
   * @param window übergeordnetes Fenster für Windows-Layout
   * @param appointment Kompletter Dienstleistungstermin
   */
  public FeedbackEditDialog(Window window, ServiceAppointmentComplete appointment)
  {
    super();

    // A null appointment is replaced so the panels built in initialize are never handed null.
    this.appointment = appointment == null ? new ServiceAppointmentComplete() : appointment;
    // A fresh JFrame has zero size at the origin, so setLocation then yields negative coordinates
    // that are clamped to the top-left corner.
    this.window = window == null ? new JFrame() : window;

    // The order matters: setLocation needs the size set in initialize, and setVisible must come
    // last.
    this.initialize();
    this.setLocation();
    this.fillData();

    // Modal must be set before setVisible(true), otherwise the constructor would not block until
    // Ok or Abbruch disposes the dialog.
    this.setModal(true);
    this.setResizable(false);

    this.setVisible(true);
  }

  //-----------------------------------------------------------------------------------------------------------------------------------

  // Methoden
  // ========

  /** Initialisierung */
  private void initialize()
  {
    this.setSize(700, 420);
    this.setTitle("Kunden-Feedback bearbeiten");

    JPanel panelMain = new JPanel(new BorderLayout());

    this.panelAppointment = new FeedbackEditServiceAppointmentPanel(this.appointment);
    this.panelFeedback = new FeedbackEditFeedbackPanel(this.appointment);

    // buttonQuestionnaire is protected in the panel so this dialog, in the same package, can
    // attach its listener.
    this.panelFeedback.buttonQuestionnaire.addActionListener(new QuestionnaireListener());

    panelMain.add(this.panelAppointment, BorderLayout.PAGE_START);
    panelMain.add(this.panelFeedback, BorderLayout.CENTER);

    // Its constructor also assigns buttonOk and buttonCancel on this dialog.
    this.panelButton = new InternalButtonPanel();

    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(panelMain, BorderLayout.CENTER);
    this.getContentPane().add(this.panelButton, BorderLayout.PAGE_END);
  }

  //-----------------------------------------------------------------------------------------------------------------------------------

  /** Setzt die Position des Fensters in Abhängigkeit vom übergeordneten Fenster */
  private void setLocation()
  {
    // Centres on the parent. Example: parent at (100, 50) sized 1000x800 with this 700x420 dialog
    // gives x = 500 - 350 + 100 = 250 and y = 400 - 210 + 50 = 240.
    int xPos = this.window.getWidth() / 2 - this.getSize().width / 2 + this.window.getLocation().x;
    int yPos = this.window.getHeight() / 2 - this.getSize().height / 2 + this.window.getLocation().y;

    // Clamping keeps the dialog on screen when the parent is smaller than the dialog. For example,
    // a 400-wide parent at x = 0 gives -150, which becomes 0.
    if (xPos < 0)
      xPos = 0;
    if (yPos < 0)
      yPos = 0;

    this.setLocation(xPos, yPos);
  }

  //-----------------------------------------------------------------------------------------------------------------------------------

  /** Füllt Daten in entsprechenden Controls */
  private void fillData()
  {

  }

  //-----------------------------------------------------------------------------------------------------------------------------------

  // Klassen
  // =======

  /**
   * Klasse <code>InternalButtonPanel</code>.
   *
   * Stellt Panel mit Buttons zur Verfügung.
   */
  private class InternalButtonPanel extends JPanel
  {

    // Konstruktoren
    // =============

    /**
     * Standard Konstruktor für <code>InternalButtonPanel</code>.
     * Stellt Panel für Buttons zur Verfügung.
     */
    public InternalButtonPanel()
    {
      super();

      this.initialize();
    }

    // Methoden
    // ========

    /** Initialisierung */
    private void initialize()
    {
      // Null layout, so the buttons rely on their absolute bounds; the preferred height of 40
      // leaves room for the 20-pixel buttons at y = 10.
      this.setLayout(null);
      this.setPreferredSize(new Dimension(300, 40));

      FeedbackEditDialog.this.buttonOk = new JButton();
      FeedbackEditDialog.this.buttonOk.setText("Ok");
      FeedbackEditDialog.this.buttonOk.setBounds(220, 10, 110, 20);
      FeedbackEditDialog.this.buttonOk.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          // getFeedback copies the combo, date and notice back into the panel's Feedback object
          // and returns that object.
          Feedback feedback = FeedbackEditDialog.this.panelFeedback.getFeedback();
          QuestionnaireResult result = FeedbackEditDialog.this.panelFeedback.getQuestionaireResult();

          // The editor is null when nothing is selected in the combo, for example when no customer
          // consultants could be loaded.
          if (feedback.getEditor() == null)
          {
            JOptionPane.showMessageDialog(FeedbackEditDialog.this, "<html>Bitte geben Sie einen Bearbeiter an. <br>Es können nur Mitarbeiter ausgewählt werden, " +
                "<b>die den Status <b>Kundenberater</b> besitzen.</html>", "Kunden-Feedback", JOptionPane.WARNING_MESSAGE);
            // Each failed check returns and leaves the dialog open, so the user can correct the
            // input.
            return;
          }

          if (feedback.getDate() == null)
          {
            JOptionPane.showMessageDialog(FeedbackEditDialog.this, "<html>Bitte geben Sie ein korrektes Datum an. <br>Format: <b>TT.MM.YY</b> </html>", "Kunden-Feedback",
                JOptionPane.WARNING_MESSAGE);
            return;
          }

          // Either a notice or a questionnaire result is required. The notice has already been
          // trimmed and cleaned by getFeedback, so whitespace alone counts as empty.
          if (feedback.getNotice().equals("") && result == null)
          {
            JOptionPane.showMessageDialog(FeedbackEditDialog.this, "<html>Es wurde kein Fragebogen ausgefüllt. Bitte notieren Sie <br>das Ergebnis des Kunden-Feedbacks im Feld <b>Notiz</b>.</html>",
                "Kunden-Feedback", JOptionPane.WARNING_MESSAGE);
            return;
          }

          // The status is set only after all checks have passed.
          feedback.setStatus(Feedback.FeedbackStatus.ACTIVE);

          try
          {
            // On SQLException the dialog stays open after the error message, so saving can be
            // retried.
            FeedbackDAO.mergeFeedback(feedback, result);
          }
          catch (SQLException sqlEx)
          {
            sqlEx.printStackTrace();
            JOptionPane.showMessageDialog(FeedbackEditDialog.this, "Das Kunden-Feedback konnte nicht gespeichert werden.", "Kunden-Feedback",
                JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Dispose ends the modal loop and lets the constructor return.
          FeedbackEditDialog.this.dispose();
        }
      });

      this.add(FeedbackEditDialog.this.buttonOk);

      FeedbackEditDialog.this.buttonCancel = new JButton();
      FeedbackEditDialog.this.buttonCancel.setText("Abbruch");
      FeedbackEditDialog.this.buttonCancel.setBounds(350, 10, 110, 20);
      FeedbackEditDialog.this.buttonCancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          // Closes without calling getFeedback or the DAO, so nothing is saved.
          FeedbackEditDialog.this.dispose();
        }
      });

      this.add(FeedbackEditDialog.this.buttonCancel);
    }

  }

  //-----------------------------------------------------------------------------------------------------------------------------------

  /**
   * Listener für Fragebogen anhängen Button
   */
  private class QuestionnaireListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      QuestionnaireResult tempResult;

      // With no result attached yet, a questionnaire must be chosen first; an existing result is
      // edited again instead.
      if (FeedbackEditDialog.this.panelFeedback.getQuestionaireResult() == null)
      {
        QuestionnaireChooseDialog chooseDialog = new QuestionnaireChooseDialog(FeedbackEditDialog.this);
        Questionnaire questionnaire = chooseDialog.getQuestionnaire();

        // A null questionnaire from the choose dialog ends the action with nothing changed.
        if (questionnaire == null)
          return;

        tempResult = new QuestionnaireResult();
        tempResult.setQuestionnaire(questionnaire);
      }
      else
        tempResult = FeedbackEditDialog.this.panelFeedback.getQuestionaireResult();

      QuestionnaireDialog resultDialog = new QuestionnaireDialog(tempResult);

      // A null result from QuestionnaireDialog leaves the current result in place.
      if (resultDialog.getQuestionnaireResult() != null)
      {
        FeedbackEditDialog.this.result = resultDialog.getQuestionnaireResult();
        // Stores the result in the panel so getQuestionaireResult and the read-only title field
        // reflect it.
        FeedbackEditDialog.this.panelFeedback.setQuestionnaireResult(FeedbackEditDialog.this.result);
      }
    }

  }

  //-----------------------------------------------------------------------------------------------------------------------------------
}
