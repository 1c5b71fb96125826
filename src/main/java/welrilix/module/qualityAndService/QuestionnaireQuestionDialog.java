/*
 * A modal dialog that either appends a new question to a questionnaire or edits the question at a
 * given index, letting the user set its text, type and place in the list. The constructor picks or
 * creates the question, builds the panels, centres itself on the main frame, fills the combos and
 * then blocks in setVisible until the dialog is disposed. OK leaves the questionnaire reference in
 * place, while Abbruch or closing the window sets it to null. Afterwards the caller calls
 * getQuestionnaire, which writes text, type and position into the questionnaire's question list
 * and returns it, or returns null as the cancel signal.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.QuestionnaireQuestion.Type;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Dialog zum Bearbeiten von Fragebogenfragen
 * 
 */

public class QuestionnaireQuestionDialog extends JDialog {

	// Components
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	private JLabel labelQuestionType;
	private JLabel labelQuestion;
	private JLabel labelPosition;

	private WTPTextField fieldQuestion;

	/**
	 * Items are added in the fixed order SELECT_ONE, SELECT_MULTIPLE, NUMBER, TEXTFIELD, and both
	 * switch statements translate between a type and its combo index by that order.
	 */
	private JComboBox comboQuestionType;
	/**
	 * Item 0 means append at the end; item i (i >= 1) means list index i - 1.
	 */
	private JComboBox comboPosition;

	private JButton buttonOk;
	private JButton buttonCancel;

	// Objekte
	private Questionnaire questionnaire;
	private QuestionnaireQuestion question;
	/**
	 * -1 marks a new question; any other value is the list index of the question being edited.
	 */
	private int index = 0;

	/**
	 * Dialog neue Fragebogenfrage anzuhaengen
	 * 
	 * @param questionnaire
	 */
	public QuestionnaireQuestionDialog(Questionnaire questionnaire) {
		// -1 is out of range, so the other constructor treats this as adding a new question.
		this(questionnaire, -1);
	}

	/**
	 * Dialog um Fragebogenfrage zu bearbeiten
	 * 
	 * @param questionnaire
	 *            Der Fragebogen
	 * @param index
	 *            Index der Frage
	 */
	public QuestionnaireQuestionDialog(Questionnaire questionnaire, int index) {
		// With no questionnaire no components are built; the field stays null, so getQuestionnaire
		// returns null without reading the uncreated text field or combos.
		if (questionnaire == null) {
			dispose();
			return;
		}

		this.questionnaire = questionnaire;
		// Any out-of-range index, not only -1, switches to append mode with a fresh question; a
		// valid index edits the list's own question object in place.
		if (index < 0 || index >= questionnaire.getQuestions().size()) {
			this.index = -1;
			question = new QuestionnaireQuestion();
		} else {
			this.index = index;
			question = questionnaire.getQuestions().get(index);
		}

		// initialize creates the text field and combos that fillData fills, and sets the size that
		// setLocation centres on, so this order is required.
		initialize();
		setLocation();
		fillData();

		// Being modal, setVisible blocks here until OK, Abbruch or closing disposes the dialog.
		setModal(true);
		setVisible(true);
	}

	/**
	 * @return Den manipulierten Fragebogen
	 */
	public Questionnaire getQuestionnaire() {
		// The questionnaire is null after Cancel, a closed window or a null argument, and null is
		// then returned as the cancel signal.
		if (questionnaire != null) {
			if (question == null) {
				question = new QuestionnaireQuestion();
			}
			question.setText(fieldQuestion.getText());

			switch (comboQuestionType.getSelectedIndex()) {
			case 0:
				question.setType(QuestionnaireQuestion.Type.SELECT_ONE);
				break;
			case 1:
				question.setType(QuestionnaireQuestion.Type.SELECT_MULTIPLE);
				break;
			case 2:
				question.setType(QuestionnaireQuestion.Type.NUMBER);
				break;
			case 3:
				question.setType(QuestionnaireQuestion.Type.TEXTFIELD);
				break;
			default:
				break;
			}

			// Removing before inserting keeps an edited question from appearing twice; contains
			// and remove use the list's equality test.
			if (questionnaire.getQuestions().contains(question)) {
				questionnaire.getQuestions().remove(question);
			}

			// Example: four questions, editing index 2, which preselected item 3; after removal
			// three remain and add(2, question) puts it back in place.
			int index = comboPosition.getSelectedIndex();
			if (index <= 0) {
				questionnaire.getQuestions().add(question);
			} else {
				questionnaire.getQuestions().add(index - 1, question);
			}
		}
		return questionnaire;
	}

	/**
	 * Setzt die Standard-Werte
	 */
	private void initialize() {
		setSize(400, 205);
		setTitle("Fragebogen bearbeiten");
		// Closing the window cancels like Abbruch.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				questionnaire = null;
			}
		});

		JPanel panelMain = new JPanel(new BorderLayout());

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

		getContentPane().add(panelMain);
		setResizable(false);
	}

	/**
	 * Positioniert den Dialog
	 */
	private void setLocation() {
		// Centres on the main frame, clamped at 0. Example: frame 1000x800 at (100, 50) and dialog
		// 400x205 gives x = 500 - 200 + 100 = 400 and y = 400 - 102 + 50 = 348.
		int xPos = (MainFrame.getInstance().getWidth() / 2 - getSize().width / 2 + MainFrame
				.getInstance().getLocation().x);
		int yPos = (MainFrame.getInstance().getHeight() / 2 - getSize().height
				/ 2 + MainFrame.getInstance().getLocation().y);
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}

		setLocation(xPos, yPos);
	}

	/**
	 * Initialisiert die Comboboxen mit Daten
	 */
	private void fillData() {
		// Typ
		comboQuestionType.removeAllItems();
		comboQuestionType.addItem(QuestionnaireQuestion.Type.SELECT_ONE + "");
		comboQuestionType.addItem(QuestionnaireQuestion.Type.SELECT_MULTIPLE + "");
		comboQuestionType.addItem(QuestionnaireQuestion.Type.NUMBER + "");
		comboQuestionType.addItem(QuestionnaireQuestion.Type.TEXTFIELD + "");

		// Position
		comboPosition.removeAllItems();
		comboPosition.addItem("Ans Ende stellen");

		// One entry per existing question, so a question can be placed before any of them or at
		// the end.
		for (int i = 1; i <= questionnaire.getQuestions().size(); i++) {
			comboPosition.addItem(i + ". Position");
		}
		// index -1 selects item 0 (append); index 2 selects "3. Position", the question's current
		// place.
		comboPosition.setSelectedIndex(index + 1);

		// Daten
		if (question != null) {
			fieldQuestion.setText(question.getText());

			switch (question.getType()) {
			case SELECT_ONE:
				comboQuestionType.setSelectedIndex(0);
				break;
			case SELECT_MULTIPLE:
				comboQuestionType.setSelectedIndex(1);
				break;
			case NUMBER:
				comboQuestionType.setSelectedIndex(2);
				break;
			case TEXTFIELD:
				comboQuestionType.setSelectedIndex(3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * InternalButtonPanel stellt die Buttons dar
	 * 
	 */
	private class InternalButtonPanel extends JPanel {
		/**
		 * Konstruktor
		 */
		public InternalButtonPanel() {
			initialize();
		}

		/**
		 * Initialisiert alles
		 */
		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("Ok");
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The cleaned text is written back before the check, so the stored text is
					// always the cleaned one.
					fieldQuestion.setText(TextUtilities.clean(fieldQuestion
							.getText()));

					// An empty text after cleaning shows a warning and keeps the dialog open
					// without disposing.
					if (fieldQuestion.getText().equals("")) {
						JOptionPane
								.showMessageDialog(
										QuestionnaireQuestionDialog.this,
										"<html>Bitte einen Fragetext eingeben.<br></html>",
										"Frage vervollständigen",
										JOptionPane.WARNING_MESSAGE);
						return;
					}

					// Disposing without clearing questionnaire is what tells getQuestionnaire to
					// apply the edits.
					dispose();
				}
			});
			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Null is the cancel signal read by getQuestionnaire.
					questionnaire = null;
					dispose();
				}
			});
			add(buttonCancel);
		}
	}

	/**
	 * Das Panel in dem sich die Drop-Down-Boxen befinden
	 * 
	 */
	private class InternalEditPanel extends JPanel {
		/**
		 * Konstruktor
		 */
		public InternalEditPanel() {
			initialize();
		}

		/**
		 * Initialisieren des Panels und Einfuegen von Elementen
		 */
		private void initialize() {
			// Absolute layout: every label, field and combo below gets fixed bounds that fit the
			// 400x205 dialog.
			setLayout(null);
			setBorder(new TitledBorder(null, question == null ? "Frage hinzufügen"
					: "Frage ändern", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			labelQuestion = new JLabel();
			labelQuestion.setFont(DefaultFonts.FONT_BOLD_11);
			labelQuestion.setHorizontalAlignment(SwingConstants.RIGHT);
			labelQuestion.setText("Frage:");
			labelQuestion.setBounds(10, 30, 55, 20);
			add(labelQuestion);

			fieldQuestion = new WTPTextField();
			fieldQuestion.setBounds(70, 30, 300, 20);
			add(fieldQuestion);

			labelQuestionType = new JLabel();
			labelQuestionType.setFont(DefaultFonts.FONT_BOLD_11);
			labelQuestionType.setHorizontalAlignment(SwingConstants.RIGHT);
			labelQuestionType.setText("Typ:");
			labelQuestionType.setBounds(10, 55, 55, 20);
			add(labelQuestionType);

			comboQuestionType = new JComboBox();
			comboQuestionType.setBounds(70, 55, 200, 20);
			add(comboQuestionType);

			labelPosition = new JLabel();
			labelPosition.setFont(DefaultFonts.FONT_BOLD_11);
			labelPosition.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPosition.setText("Position:");
			labelPosition.setBounds(10, 80, 55, 20);
			add(labelPosition);

			comboPosition = new JComboBox();
			comboPosition.setBounds(70, 80, 200, 20);
			add(comboPosition);
		}
	}
}
