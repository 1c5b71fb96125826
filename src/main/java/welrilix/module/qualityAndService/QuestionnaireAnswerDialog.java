/*
 * Shows a modal dialog in which the user types the text of one answer and picks where it goes in
 * the answer list of one question of the given questionnaire. The constructor checks the indices
 * and takes the existing answer when answerIndex is in range. It then builds the panels, centres
 * the dialog, fills the position combo and blocks while the dialog is shown. Afterwards the caller
 * calls getQuestionnaire, which writes the text into the answer and puts it into the list at the
 * chosen place, or gets null if the dialog was cancelled or closed.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireAnswer;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * This dialog is used to add or edit answers to a question of a questionnaire.
 * 
 */
public class QuestionnaireAnswerDialog extends JDialog
{
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	private JLabel labelAnswer;
	private JLabel labelPosition;
	private WTPTextField fieldAnswer;
	private JComboBox comboPosition;

	private JButton buttonOk;
	private JButton buttonCancel;

	// changeable references -- will be overwritten if this dialog fails
	private Questionnaire questionnaire;
	/**
	 * Null means add mode: getQuestionnaire then creates a new QuestionnaireAnswer. Otherwise it
	 * refers to the object inside the question's answer list, so edits change that list directly.
	 */
	private QuestionnaireAnswer answer;
	private int questionIndex = 0;
	private int answerIndex = 0;

	/**
	 * Show a dialog to add a answer.
	 * 
	 * @param questionnare
	 * @param questionIndex
	 */
	public QuestionnaireAnswerDialog(Questionnaire questionnare, int questionIndex)
	{
		// -1 is always out of range, so the other constructor treats it as adding a new answer.
		this(questionnare, questionIndex, -1);
	}

	/**
	 * Show a dialog to add or edit an answer.
	 * 
	 * @param questionnaire
	 * @param questionIndex
	 * @param answerIndex
	 */
	public QuestionnaireAnswerDialog(Questionnaire questionnaire, int questionIndex, int answerIndex)
	{
		// check parameters
		if(questionnaire == null || questionnaire.getQuestions() == null || questionIndex < 0 || questionIndex >= questionnaire.getQuestions().size())
		{
			// The questionnaire field stays null, so getQuestionnaire returns null without
			// touching the fields, which were never created.
			dispose();
			return;
		}

		// reference data
		this.questionnaire = questionnaire;
		this.questionIndex = questionIndex;

		// Any out-of-range answerIndex, not only -1, falls back to add mode; -1 later makes
		// fillData preselect combo entry 0 ("Ans Ende stellen").
		if(answerIndex < 0 || answerIndex >= questionnaire.getQuestions().get(questionIndex).getAnswers().size())
		{
			this.answerIndex = -1;
			this.answer = null;
		}
		else
		{
			this.answerIndex = answerIndex;
			this.answer = questionnaire.getQuestions().get(questionIndex).getAnswers().get(answerIndex);
		}

		// Order matters: InternalEditPanel reads answer for its border title, setLocation needs
		// the size set in initialize, and fillData needs the combo and text field to exist.
		initialize();
		setLocation();
		fillData();

		setModal(true);
		// Because the dialog is modal, this call blocks until OK, Abbruch or the close box hides
		// it.
		setVisible(true);
	}

	/**
	 * Return the new / modified questionnaire with the modified answer.
	 * 
	 * @return
	 */
	public Questionnaire getQuestionnaire()
	{
		// Null after Abbruch, a closed window or invalid constructor arguments.
		if(questionnaire != null)
		{
			// This changes the caller's questionnaire in place and returns the same object.
			if(answer == null)
				answer = new QuestionnaireAnswer();

			answer.setText(fieldAnswer.getText());

			// Removing first means an edited answer is moved instead of being listed twice. It
			// also shrinks the list before the insert index below is used.
			if(questionnaire.getQuestions().get(questionIndex).getAnswers().contains(answer))
				questionnaire.getQuestions().get(questionIndex).getAnswers().remove(answer);

			// Combo entry 0 appends; entry k inserts at list index k-1. Example: when editing the
			// answer at index 1 of three, picking "3. Position" (k=3) removes it, leaving two,
			// then add(2, answer) makes it third again.
			int index = comboPosition.getSelectedIndex();
			if(index <= 0)
				questionnaire.getQuestions().get(questionIndex).getAnswers().add(answer);
			else
				questionnaire.getQuestions().get(questionIndex).getAnswers().add(index - 1, answer);
		}
		return questionnaire;
	}

	// Initialize-Methods

	private void initialize()
	{
		// The fixed size is what setLocation centres on.
		setSize(400, 180);
		setTitle("Fragebogen bearbeiten");
		// Closing the window cancels like Abbruch.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				// Closing by the title bar counts as Abbruch: with questionnaire null,
				// getQuestionnaire leaves the list unchanged.
				questionnaire = null;
			}
		});

		// main-panel
		JPanel panelMain = new JPanel(new BorderLayout());
		{
			panelEdit = new InternalEditPanel();
			panelButton = new InternalButtonPanel();

			panelMain.add(panelEdit, BorderLayout.CENTER);
			panelMain.add(panelButton, BorderLayout.PAGE_END);
		}
		getContentPane().add(panelMain);

		setResizable(false);
	}

	/**
	 * Calculate and set the location of the dialog.
	 */
	private void setLocation()
	{
		// Centres the dialog over the MainFrame and clamps it to 0. Example: a frame 1000 wide at
		// x=100 and a dialog 400 wide give 500-200+100=400.
		int xPos = MainFrame.getInstance().getWidth() / 2 - getSize().width / 2 + MainFrame.getInstance().getLocation().x;
		int yPos = MainFrame.getInstance().getHeight() / 2 - getSize().height / 2 + MainFrame.getInstance().getLocation().y;

		if(xPos < 0)
			xPos = 0;

		if(yPos < 0)
			yPos = 0;

		setLocation(xPos, yPos);
	}

	/**
	 * Fill data into fields.
	 */
	private void fillData()
	{
		// There is one entry for "end" plus one per existing answer. Selecting answerIndex+1
		// preselects the answer's current slot, e.g. index 2 selects "3. Position".
		comboPosition.removeAllItems();
		comboPosition.addItem("Ans Ende stellen");
		for(int i = 1; i <= questionnaire.getQuestions().get(questionIndex).getAnswers().size(); i++)
			comboPosition.addItem(i + ". Position");
		comboPosition.setSelectedIndex(answerIndex + 1);

		if(answer != null)
			fieldAnswer.setText(answer.getText());
	}

	// private classes --------------------------------------------------------

	/**
	 * The representation of an answer.
	 * 
	 */
	private class InternalEditPanel extends JPanel
	{
		public InternalEditPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// Null layout: every child is placed by the setBounds calls below.
			setLayout(null);
			setBorder(new TitledBorder(null, answer == null ? "Antwort hinzufügen" : "Antwort ändern", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			// label and text
			labelAnswer = new JLabel();
			{
				labelAnswer.setFont(DefaultFonts.FONT_BOLD_11);
				labelAnswer.setHorizontalAlignment(JLabel.RIGHT);
				labelAnswer.setText("Antwort:");
				labelAnswer.setBounds(10, 30, 55, 20);
			}
			add(labelAnswer);

			fieldAnswer = new WTPTextField();
			{
				fieldAnswer.setBounds(70, 30, 300, 20);
			}
			add(fieldAnswer);

			// label and text
			labelPosition = new JLabel();
			{
				labelPosition.setFont(DefaultFonts.FONT_BOLD_11);
				labelPosition.setHorizontalAlignment(JLabel.RIGHT);
				labelPosition.setText("Position:");
				labelPosition.setBounds(10, 55, 55, 20);
			}
			add(labelPosition);

			comboPosition = new JComboBox();
			{
				comboPosition.setBounds(70, 55, 200, 20);
			}
			add(comboPosition);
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
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			{
				buttonOk.setText("Ok");
				buttonOk.setBounds(80, 10, 110, 20);
				buttonOk.addActionListener(new java.awt.event.ActionListener()
				{
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						// The cleaned text is written back into the field, so getQuestionnaire
						// stores the cleaned version.
						fieldAnswer.setText(TextUtilities.clean(fieldAnswer.getText()));
						if(fieldAnswer.getText().equals(""))
						{
							JOptionPane.showMessageDialog(QuestionnaireAnswerDialog.this, "<html>Bitte einen Fragetext eingeben.<br></html>",
									"Frage vervollständigen", JOptionPane.WARNING_MESSAGE);
							// If the text is empty after cleaning, the dialog stays open.
							return;
						}
						// questionnaire is kept, so getQuestionnaire will apply the answer.
						dispose();
					}
				});
			}
			add(buttonOk);

			buttonCancel = new JButton();
			{
				buttonCancel.setText("Abbruch");
				buttonCancel.setBounds(210, 10, 110, 20);
				buttonCancel.addActionListener(new java.awt.event.ActionListener()
				{
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						// Clearing questionnaire makes getQuestionnaire return null and leaves the
						// answer list untouched.
						questionnaire = null;
						dispose();
					}
				});
			}
			add(buttonCancel);
		}
	}
}
