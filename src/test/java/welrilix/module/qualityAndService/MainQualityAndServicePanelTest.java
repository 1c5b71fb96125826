/*
 * Drives the quality and service module through its menus: a new questionnaire with a question and
 * two answers, a feedback that answers it, and its statistic; then how the question table acts
 * after a deletion and after windows closed without Ok. Each step registers a
 * DialogDriver.whenShown handler first and only then clicks the item that opens that dialog.
 * Handlers for nested dialogs are registered inside the outer handler, before the click that leads
 * to them. Values read inside a handler go into one-element arrays, which the lambdas may write,
 * and are asserted after the triggering call returns.
 */
package welrilix.module.qualityAndService;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Questionnaire;

public class MainQualityAndServicePanelTest {

	@Test(timeout = 240000)
	public void aNewQuestionnaireIsAnsweredInAFeedbackAndShownInItsStatistic() throws Exception {
		MainQualityAndServicePanel panel = (MainQualityAndServicePanel) DemoStart.module("Qualität & Service");
		final FeedbackTable feedbacks = DialogDriver.findAll(panel, FeedbackTable.class).get(0);
		final QuestionnaireTable questionnaires = DialogDriver.findAll(panel, QuestionnaireTable.class).get(0);
		// Both tables load after the panel shows; the menus below are opened on row 0, which must
		// exist.
		DialogDriver.await(() -> feedbacks.getRowCount() > 0 && questionnaires.getRowCount() > 0);

		// questionnaire menu Fragebogen neu: a question with two answers from the question's menu
		DialogDriver.whenShown(QuestionnaireDialog.class, dialog -> {
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("Probefahrt");
			QuestionnaireEditTable questions = DialogDriver.findAll(dialog, QuestionnaireEditTable.class).get(0);
			DialogDriver.whenShown(QuestionnaireQuestionDialog.class, question -> {
				DialogDriver.findAll(question, WTPTextField.class).get(0).setText("Wieder bei uns?");
				DialogDriver.click(question, "Ok");
			});
			// The point 10,10 lies in the top row of the edit table; with no question yet, Frage
			// neu adds the first one.
			DialogDriver.popupItem(questions, 10, 10, "Frage neu").doClick();
			for (final String text : new String[] {"Ja", "Nein"}) {
				DialogDriver.whenShown(QuestionnaireAnswerDialog.class, answer -> {
					DialogDriver.findAll(answer, WTPTextField.class).get(0).setText(text);
					DialogDriver.click(answer, "Ok");
				});
				// Each pass registers a new answer handler before clicking, so "Ja" and then
				// "Nein" go to the question in the top row; the loop variable is captured per
				// pass.
				DialogDriver.popupItem(questions, 10, 10, "Antwort neu").doClick();
			}
			DialogDriver.click(dialog, "OK");
		});
		// Row 0 of the questionnaire table is clicked at y = 5; the new questionnaire is saved
		// when the dialog's OK runs.
		choose(questionnaires, 0, "Fragebogen neu");
		// rowOf returns -1 until the saved questionnaire shows up as a row.
		DialogDriver.await(() -> rowOf(questionnaires, "Probefahrt") >= 0);

		// feedback menu Feedback hinzufügen on a finished appointment: the questionnaire answered "Ja"
		final int before = feedbacks.getRowCount();
		// The choice and form handlers are registered before Bearbeiten, which leads to the choice
		// of a questionnaire and then to its form to fill in.
		DialogDriver.whenShown(FeedbackEditDialog.class, dialog -> {
			DialogDriver.whenShown(QuestionnaireChooseDialog.class, choose -> {
				JList<?> list = DialogDriver.findAll(choose, JList.class).get(0);
				// Selects each entry equal to "Probefahrt", so with several the last one stays
				// selected; with none the selection is left as it was.
				for (int i = 0; i < list.getModel().getSize(); i++)
					if ("Probefahrt".equals(list.getModel().getElementAt(i))) list.setSelectedIndex(i);
				DialogDriver.click(choose, "OK");
			});
			DialogDriver.whenShown(QuestionnaireDialog.class, fill -> {
				QuestionnaireEditTable questions = DialogDriver.findAll(fill, QuestionnaireEditTable.class).get(0);
				// Cell 0,0 of the form holds a container with the radio buttons of the first
				// question; the first button is "Ja", the answer added first.
				DialogDriver.findAll((Container) questions.getValueAt(0, 0), JRadioButton.class).get(0).setSelected(true);
				DialogDriver.click(fill, "OK");
			});
			DialogDriver.click(dialog, "Bearbeiten");
			DialogDriver.click(dialog, "Ok");
		});
		// Row 0 of the feedback table is the appointment the feedback is added to.
		choose(feedbacks, 0, "Feedback hinzufügen");
		// The appointment with its new feedback leaves the table, so the count drops by exactly
		// one, e.g. from 5 rows to 4.
		DialogDriver.await(() -> feedbacks.getRowCount() == before - 1);

		// questionnaire menu Statistik: this month's one result, all "Ja"
		final Number[] shown = new Number[2];
		DialogDriver.whenShown(QuestionnaireStatisticDialog.class, dialog -> {
			QuestionnaireStatisticTable statistic = DialogDriver.findAll(dialog, QuestionnaireStatisticTable.class).get(0);
			// One feedback was given with this questionnaire, so one result is expected.
			shown[0] = statistic.getResults().size();
			ChartPanel chart = DialogDriver.findAll((Container) statistic.getValueAt(0, 0), ChartPanel.class).get(0);
			// The pie's value for the key "Ja" is the share of that answer.
			shown[1] = ((PiePlot) chart.getChart().getPlot()).getDataset().getValue("Ja");
			DialogDriver.click(dialog, "OK");
		});
		// rowOf is read on the test thread before the click; it must not be -1 here, as the await
		// above ensured.
		choose(questionnaires, rowOf(questionnaires, "Probefahrt"), "Statistik");
		assertEquals(1, shown[0]);
		// One answer out of one is "Ja": 1 / 1 × 100 = 100; the pie value is a double, so it is
		// compared within 0.01.
		assertEquals(100, shown[1].doubleValue(), 0.01);
	}

	@Test(timeout = 120000)
	public void anAnswerGoesToTheQuestionOfItsRowAfterAQuestionAboveWasDeleted() throws Exception {
		MainQualityAndServicePanel panel = (MainQualityAndServicePanel) DemoStart.module("Qualität & Service");
		final QuestionnaireTable questionnaires = DialogDriver.findAll(panel, QuestionnaireTable.class).get(0);
		DialogDriver.await(() -> questionnaires.getRowCount() > 0);

		// Fragebogen neu: questions A and B, A deleted, then Antwort neu on the first row, now B's
		final String[] shown = new String[1];
		// Builds questions A? and B?, deletes the top one, then adds an answer on the top row.
		DialogDriver.whenShown(QuestionnaireDialog.class, dialog -> {
			QuestionnaireEditTable questions = DialogDriver.findAll(dialog, QuestionnaireEditTable.class).get(0);
			for (final String text : new String[] {"A?", "B?"}) {
				DialogDriver.whenShown(QuestionnaireQuestionDialog.class, question -> {
					DialogDriver.findAll(question, WTPTextField.class).get(0).setText(text);
					DialogDriver.click(question, "Ok");
				});
				DialogDriver.popupItem(questions, 10, 10, "Frage neu").doClick();
			}
			// The confirmation of the deletion is answered with its first button.
			DialogDriver.whenShown(JDialog.class, JOptionPane.class, confirm -> DialogDriver.findAll(confirm, JButton.class).get(0).doClick());
			// Deletes A?, the question in the top row, so B? moves up to that row.
			DialogDriver.popupItem(questions, 10, 10, "Frage löschen").doClick();
			DialogDriver.whenShown(QuestionnaireAnswerDialog.class, answer -> {
				DialogDriver.findAll(answer, WTPTextField.class).get(0).setText("Ja");
				DialogDriver.click(answer, "Ok");
			});
			// The answer must attach to the question now shown in the top row, B?.
			DialogDriver.popupItem(questions, 10, 10, "Antwort neu").doClick();
			// Reads the item text under Antwort bearbeiten; "1. Ja" shows the answer listed for
			// the top row's question.
			shown[0] = DialogDriver.popupItem(questions, 10, 10, "Antwort bearbeiten", "1. Ja").getText();
			// Abbruch leaves the questionnaire unsaved.
			DialogDriver.click(dialog, "Abbruch");
		});
		choose(questionnaires, 0, "Fragebogen neu");
		assertEquals("1. Ja", shown[0]);
	}

	@Test(timeout = 120000)
	public void closingTheQuestionOrAnswerWindowAddsNothing() throws Exception {
		MainQualityAndServicePanel panel = (MainQualityAndServicePanel) DemoStart.module("Qualität & Service");
		final QuestionnaireTable questionnaires = DialogDriver.findAll(panel, QuestionnaireTable.class).get(0);
		DialogDriver.await(() -> questionnaires.getRowCount() > 0);

		// Fragebogen neu: Frage neu closed by the window, a question with Ok, Antwort neu closed by the window
		final int[] shown = new int[2];
		DialogDriver.whenShown(QuestionnaireDialog.class, dialog -> {
			QuestionnaireEditTable questions = DialogDriver.findAll(dialog, QuestionnaireEditTable.class).get(0);
			DialogDriver.whenShown(QuestionnaireQuestionDialog.class, question -> {
				DialogDriver.findAll(question, WTPTextField.class).get(0).setText("Zufrieden?");
				// Closes the dialog by a window-closing event instead of a button, after text was
				// typed.
				question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING));
			});
			DialogDriver.popupItem(questions, 10, 10, "Frage neu").doClick();
			// A question dialog closed by the window must add no question, so 0 is expected.
			shown[0] = questions.getQuestionnaire().getQuestions().size();
			DialogDriver.whenShown(QuestionnaireQuestionDialog.class, question -> {
				DialogDriver.findAll(question, WTPTextField.class).get(0).setText("Wieder bei uns?");
				DialogDriver.click(question, "Ok");
			});
			DialogDriver.popupItem(questions, 10, 10, "Frage neu").doClick();
			DialogDriver.whenShown(QuestionnaireAnswerDialog.class, answer -> {
				DialogDriver.findAll(answer, WTPTextField.class).get(0).setText("Ja");
				answer.dispatchEvent(new WindowEvent(answer, WindowEvent.WINDOW_CLOSING));
			});
			DialogDriver.popupItem(questions, 10, 10, "Antwort neu").doClick();
			// The answer dialog closed by the window must leave the one saved question with no
			// answers.
			shown[1] = questions.getQuestionnaire().getQuestions().get(0).getAnswers().size();
			DialogDriver.click(dialog, "Abbruch");
		});
		choose(questionnaires, 0, "Fragebogen neu");
		assertEquals(0, shown[0]);
		assertEquals(0, shown[1]);
	}

	/** Right click on the table row and the menu item. */
	private static void choose(javax.swing.JTable table, int row, String... path) throws Exception {
		// The click goes 5 px into the wanted row: row 2 at a row height of 16 gives y = 16 × 2 +
		// 5 = 37.
		final JMenuItem item = DialogDriver.popupItem(table, 10, table.getRowHeight() * row + 5, path);
		SwingUtilities.invokeAndWait(() -> item.doClick());
	}

	/**
	 * Linear search by title over column 0, whose values are Questionnaire objects; -1 when no row
	 * matches.
	 */
	private static int rowOf(QuestionnaireTable table, String title) {
		for (int row = 0; row < table.getRowCount(); row++)
			if (title.equals(((Questionnaire) table.getValueAt(row, 0)).getTitle())) return row;
		return -1;
	}
}
