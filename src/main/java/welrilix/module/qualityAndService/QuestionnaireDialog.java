/*
 * Shows a modal editor for a questionnaire's title and its questions, held in a
 * QuestionnaireEditTable. It works in two modes, chosen by whether result is set. In edit mode, OK
 * checks the questionnaire and merges it into the database through QuestionnaireDAO. In fill mode,
 * OK takes the answered QuestionnaireResult from the table. Every constructor sets the state
 * first, then builds the panels, fills the title and blocks while the dialog is shown. The caller
 * then reads getQuestionnaireResult, which is null after Abbruch and in edit mode.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.QuestionnaireResult;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Dialog for creating and editing questionnaires.
 * 
 */
public class QuestionnaireDialog extends JDialog
{
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	/**
	 * Built with either the result or the questionnaire, depending on the mode. OK reads the
	 * edited data back from it.
	 */
	private QuestionnaireEditTable questionTable;

	private JButton buttonOk;
	private JButton buttonCancel;

	private JTextField fieldTitle;

	// changeable references -- will be overwritten if this dialog fails
	private Questionnaire questionnaire = null;
	/**
	 * Non-null selects fill mode for the title, the table constructor and the OK action.
	 */
	private QuestionnaireResult result = null;

	/*
	 * Constructors
	 * ------------------------------------------------------------------------
	 */

	/**
	 * Show a dialog for creating a questionnaire.
	 */
	public QuestionnaireDialog()
	{
		super(MainFrame.getInstance());
		// fillData treats a questionnaire without an id as new, giving the "anlegen" title and an
		// editable title field.
		this.questionnaire = new Questionnaire();

		initialize();
		fillData();

		setLocation();

		setModal(true);
		setVisible(true);
	}

	/**
	 * Show a dialog for editing a questionnaire or creating a questionnaire.
	 * 
	 * @param questionnaire
	 *            use null for a new questionnaire
	 */
	public QuestionnaireDialog(Questionnaire questionnaire)
	{
		super(MainFrame.getInstance());
		// Null is replaced by an empty questionnaire, so later code never checks for null.
		if(questionnaire == null)
			questionnaire = new Questionnaire();

		this.questionnaire = questionnaire;

		initialize();
		fillData();

		setLocation();

		setModal(true);
		setVisible(true);
	}

	/**
	 * Show a dialog for filling a questionnaire. The answers of the questions
	 * are modifiable.
	 * 
	 * @param result
	 */
	public QuestionnaireDialog(QuestionnaireResult result)
	{
		super(MainFrame.getInstance());
		this.result = result;
		// A null result leaves result null, so the dialog behaves as a plain create dialog.
		this.questionnaire = result != null ? result.getQuestionnaire() : new Questionnaire();

		// initialize must run after result and questionnaire are set, because the edit panel
		// chooses the table constructor from them. fillData needs fieldTitle, which initialize
		// creates.
		initialize();
		fillData();

		setLocation();

		setModal(true);
		setVisible(true);
	}

	/**
	 * Returns the filled QuestionnaireResult, or null if the dialog was
	 * cancelled.
	 * 
	 * @return
	 */
	public QuestionnaireResult getQuestionnaireResult()
	{
		return result;
	}

	/*
	 * Initialize-Methods
	 * ------------------------------------------------------------------------
	 */

	private void initialize()
	{
		setSize(800, 500);
		setResizable(false);

		// Main-Panel
		JPanel panelMain = new JPanel(new BorderLayout());
		{
			panelEdit = new InternalEditPanel();
			panelButton = new InternalButtonPanel();

			panelMain.add(panelEdit, BorderLayout.CENTER);
			panelMain.add(panelButton, BorderLayout.PAGE_END);
		}
		getContentPane().add(panelMain, BorderLayout.CENTER);
	}

	/**
	 * Fill an existing questionnaire into this dialog.
	 */
	private void fillData()
	{
		// Fill mode wins over the id check, so a result's questionnaire is titled "ausfüllen"
		// whether it has an id or not.
		if(result != null)
			setTitle("Fragebogen ausfüllen");
		else if(questionnaire.getId() == null)
			setTitle("Fragebogen anlegen");
		else
			setTitle("Fragebogen bearbeiten");

		// Only questionnaires without an id get an editable, empty title. Saved ones show their
		// stored title read-only.
		if(questionnaire.getId() == null)
		{
			fieldTitle.setEditable(true);
		}
		else
		{
			fieldTitle.setEditable(false);
			fieldTitle.setText(questionnaire.getTitle());
		}
	}

	/**
	 * Calculate and set the location of the dialog.
	 */
	private void setLocation()
	{
		JFrame frame = MainFrame.getInstance();

		// Centres the dialog over MainFrame and clamps negative positions to 0, as the other
		// dialogs of this package do.
		int xPos = frame.getWidth() / 2 - getSize().width / 2 + frame.getLocation().x;
		int yPos = frame.getHeight() / 2 - getSize().height / 2 + frame.getLocation().y;

		if(xPos < 0)
			xPos = 0;

		if(yPos < 0)
			yPos = 0;

		setLocation(xPos, yPos);
	}

	/**
	 * Save a changed or created questionnaire to the database.
	 * 
	 * @return true on success; false on fail
	 */
	private boolean saveQuestionnaire()
	{
		// The questions come from the table's current state, not from the questionnaire field. The
		// title is then taken from the text field.
		Questionnaire questionnaire = questionTable.getQuestionnaire();
		if(questionnaire == null)
			questionnaire = new Questionnaire();

		// check title
		fieldTitle.setText(TextUtilities.clean(fieldTitle.getText()));
		if(fieldTitle.getText().equals(""))
		{
			JOptionPane.showMessageDialog(QuestionnaireDialog.this, "<html>Bitte einen Titel eingeben.<br></html>", "Fragebogen vervollständigen",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		questionnaire.setTitle(fieldTitle.getText());

		// check question count
		if(questionnaire.getQuestions().size() == 0)
		{
			JOptionPane.showMessageDialog(QuestionnaireDialog.this, "<html>Bisher wurde noch keine Frage hinzugefügt.</html>",
					"Fragebogen vervollständigen", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// check answer count
		for(QuestionnaireQuestion element : questionnaire.getQuestions())
			if(element.getAnswers().size() == 0)
			{
				JOptionPane.showMessageDialog(QuestionnaireDialog.this, "<html>Zu jeder Frage muss mindestens eine Antwort existieren.</html>",
						"Fragebogen vervollständigen", JOptionPane.WARNING_MESSAGE);
				return false;
			}

		// check question count
		if(questionnaire.getQuestions().size() == 0)
		{
			JOptionPane.showMessageDialog(QuestionnaireDialog.this, "<html>Bisher wurde noch keine Frage hinzugefügt.</html>",
					"Fragebogen vervollständigen", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// write to database
		try
		{
			// On an SQLException the user gets an error message and false is returned, which keeps
			// the dialog open.
			QuestionnaireDAO.mergeQuestionnaire(questionnaire);
		}
		catch(SQLException sqlEx)
		{
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(QuestionnaireDialog.this, "Der Fragebogen konnte nicht gespeichert werden.", "Fehler",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Clearing result is how Abbruch is reported to getQuestionnaireResult callers.
	 */
	private void resetQuestionnaireResults()
	{
		this.result = null;
	}

	// private classes --------------------------------------------------------

	/**
	 * The representation of a questionnaire in an edit table and other fields.
	 * 
	 */
	private class InternalEditPanel extends JPanel
	{
		public InternalEditPanel()
		{
			initialize();
		}

		/*
		 * Initialize-Methods
		 * --------------------------------------------------------
		 */

		private void initialize()
		{
			setLayout(new BorderLayout());
			setBorder(new TitledBorder(null, "Fragebogen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			// header-panel with title
			JPanel headerPanel = new JPanel(null);
			{
				// Fixed height for the title row. BorderLayout takes this height but stretches the
				// width.
				headerPanel.setPreferredSize(new Dimension(100, 45));

				JLabel titleLabel = new JLabel();
				{
					titleLabel.setFont(DefaultFonts.FONT_BOLD_11);
					titleLabel.setHorizontalAlignment(JLabel.RIGHT);
					titleLabel.setText("Titel:");
					titleLabel.setBounds(10, 10, 45, 20);
				}
				headerPanel.add(titleLabel);

				fieldTitle = new WTPTextField();
				{
					// Starts read-only; fillData makes it editable only for a new questionnaire.
					fieldTitle.setEditable(false);
					fieldTitle.setBounds(60, 10, 400, 20);
				}
				headerPanel.add(fieldTitle);
			}
			add(headerPanel, BorderLayout.PAGE_START);

			// question edit table
			if(result != null)
				questionTable = new QuestionnaireEditTable(result);
			else
				questionTable = new QuestionnaireEditTable(questionnaire);
			{
				// The table's mouse listener is also put on the viewport, so presses in the empty
				// area below the rows reach it too.
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.setViewportView(questionTable);
				scrollPane.getViewport().addMouseListener(questionTable.tableMouseListener);
				add(scrollPane, BorderLayout.CENTER);
			}
		}
	}

	/**
	 * Internal panel containing cancel and ok button.
	 * 
	 */
	private class InternalButtonPanel extends JPanel
	{
		public InternalButtonPanel()
		{
			initialize();
		}

		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(800, 40));

			buttonOk = new JButton("OK");
			{
				buttonOk.setBounds(280, 10, 110, 20);
				buttonOk.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						// create or edit questionnaire -- write to database
						if(result == null)
						{
							// In edit mode a failed check or save returns early, and the dialog
							// stays open for correction.
							if(!saveQuestionnaire())
								return;
						}
						// answering of the questions
						else
							result = questionTable.getQuestionnaireResult();

						// Hiding the dialog ends the modal block in the constructor that showed
						// it.
						setVisible(false);
						dispose();
					}
				});
			}
			add(buttonOk);

			buttonCancel = new JButton("Abbruch");
			{
				buttonCancel.setBounds(400, 10, 110, 20);
				buttonCancel.addActionListener(new java.awt.event.ActionListener()
				{
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						// result becomes null in both modes, so getQuestionnaireResult returns
						// null after Abbruch.
						resetQuestionnaireResults();

						setVisible(false);
						dispose();
					}
				});
			}
			add(buttonCancel);
		}
	}
}
