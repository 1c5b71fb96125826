/*
 * Shows one pie chart per choice question of a questionnaire, giving for each answer the share of
 * completed results in which it was marked. Either constructor stores the questionnaire and
 * optional date range, then calls initialize, which installs the model and renderer, and then
 * fillData. fillData loads the results, counts marked answers per answer id, and builds a
 * QuestionRowPanel for each chartable question. Each panel reads those shared counts and the
 * result total while it builds its chart. The model serves the panels as rows, and the renderer
 * hands back each panel as its own cell component.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;

import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireAnswer;
import welrilix.persistence.QuestionnaireAnswerResult;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.QuestionnaireResult;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Diese Klasse repräsentiert eine Tabelle, die  alle statistischen Auswerten bzgl.
 * eines Fragebogen anzeigt. 
 */
class QuestionnaireStatisticTable extends JTable {

	/**
	 * One panel per chartable question, in questionnaire order; the table model reads its rows
	 * straight from this vector.
	 */
	private Vector<QuestionRowPanel> questionRows 		= new Vector<QuestionRowPanel>();
	/**
	 * All loaded results; their count is the denominator of every percentage in the charts.
	 */
	private ArrayList<QuestionnaireResult> results 		= new ArrayList<QuestionnaireResult>(); 
	private Questionnaire questionnaire					= null;
	private WTPDate dateFrom 							= null;
	private WTPDate dateTo 								= null;
	/**
	 * Maps an answer id to the number of results in which that answer was marked true; an answer
	 * that was never marked has no entry and is read as zero.
	 */
	private Hashtable<Long, Integer> hashAnswerResult   = new Hashtable<Long, Integer>(); 
	/**
	 * Scratch value that the counting loop in fillData reuses for each answer.
	 */
	private Integer answerResultCount;
	
	/**
	 * Pie section colors, assigned by answer position and cycling; with these six colors the
	 * seventh answer takes the first color again.
	 */
	private static Color[] colors = new Color[]{new Color(80, 183, 52), new Color(64, 89, 189), new Color(182, 64, 158), new Color(226, 35, 44), new Color(255, 160, 41), new Color(253, 206, 68)};
	
	/**
	 * Konstruiert ein <code>QuestionnaireStatisticTable</code> zur Darstellung einer 
	 * statistischen Auswertung für den <code>questionnaire</code> über das 
	 * gesamte Datenarchiv. 
	 * 
	 * @param questionnaire Fragenkatalog
	 */
	public QuestionnaireStatisticTable(Questionnaire questionnaire) {
		
		// The fields must be set before fillData runs, because it builds the query from them.
		this.questionnaire = questionnaire;
		this.dateFrom = null;
		this.dateTo = null;
		initialize();
		fillData();
	}
	
	/**
	 * Konstruiert ein <code>QuestionnaireStatisticTable</code> zur Darstellung einer 
	 * statistischen Auswertung für den <code>questionnaire</code> im angegebenen
	 * zeitlichen Rahmen. 
	 * 
	 * @param questionnaire Fragenkatalog
	 * @param dateFrom Beginn des Datums
	 * @param dateTo Ende des Datums
	 */
	public QuestionnaireStatisticTable(Questionnaire questionnaire, WTPDate dateFrom, WTPDate dateTo) {
		
		this.questionnaire = questionnaire;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		initialize();
		fillData();
	}
	
	/*
	 * Initialisiere die Tabelle
	 */
	private void initialize() {
		
		// Zelleneigenschaften
		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);
		setShowGrid(false);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);

		// Tabelleneingenschaften
		setTableHeader(null);
		// Tall rows so that each chart panel, which asks for 200 by 200 pixels, fits in its row.
		setRowHeight(200);
	
		// Model und Renderer
		setModel(new QuestionTableModel());
		setDefaultRenderer(Object.class, new QuestionTableRenderer());
	}
	
	/*
	 * Fülle das Model für die Tabelle. 
	 */
	private void fillData() {

		// Without a questionnaire no query is run and the table stays empty.
		if (questionnaire == null) return;
		String query 				= "";
		
		// If either bound is missing, the whole archive is searched; both queries count only rows
		// with Status 20.
		if (dateFrom == null || dateTo == null) {
			query = "SELECT * FROM listOfQuestionsResult WHERE ListOfQuestionsId = " + questionnaire.getId() + " AND Status = 20";
		}
		else {
			
			WTPDateTime dateTimeFrom 	= dateFrom == null ? null : new WTPDateTime(dateFrom);
			WTPDateTime dateTimeTo 		= dateTo == null ? null : new WTPDateTime(dateTo);
			
			if (dateTimeTo != null) {
				// The end date is moved to 23:59:59 so that results from the whole last day fall
				// within the range.
				dateTimeTo.setHours(23);
				dateTimeTo.setMinutes(59);
				dateTimeTo.setSeconds(59);
			}
			
			query = "SELECT * FROM listOfQuestionsResult WHERE ListOfQuestionsId = " + questionnaire.getId()
						+ " AND Date >= '" + DateTimeDAO.convert2Timestamp(dateTimeFrom) + "' AND Date <= '" + DateTimeDAO.convert2Timestamp(dateTimeTo) + "' AND Status = 20";
		}
		
		// An SQL error is printed and reported in its own error dialog; no rows are built then.
		try {
			results.addAll(QuestionnaireDAO.findQuestionnaireResult(query));
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(
					this, 
					"<html>Die Fragebogen-Ergebnisse konnten nicht geladen werden. <br>" +
					"Eine statistische Auswertung ist nicht möglich.</html>", 
					"Fragebogen-Statistik", 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// With no results the user is warned and no rows are built, so the percentage never
		// divides by zero.
		if (results.size() == 0) {
			
			JOptionPane.showMessageDialog(
					this, 
					"<html>Dieser Fragebogen wurde im angegeben Zeitraum bisher <br>" +
					"von keinem Kunden-Feedback ausgefüllt. Eine <br>" +
					"statistische Auswertung ist nicht möglich.</html>", 
					"Fragebogen-Statistik", 
					JOptionPane.WARNING_MESSAGE);
			return;
		}


		// Counts marked answers across all results; for example, two results that both mark answer
		// 7 leave the entry 7 → 2, and unmarked answers add nothing.
		for (QuestionnaireResult questionnaireResult : results) {
		
			for (QuestionnaireAnswerResult anserResult : questionnaireResult.getAnswerResults()) {
				
				if (!anserResult.getResultBoolean()) continue;
				answerResultCount = hashAnswerResult.get(anserResult.getAnswerId());
				if (answerResultCount == null) {
					answerResultCount = 1;
				} else {
					answerResultCount = answerResultCount + 1;
				}
				hashAnswerResult.put(anserResult.getAnswerId(), answerResultCount);
			}
		}
		
		// Questions of type NUMBER or TEXTFIELD get no chart. The panels are built only after
		// counting, because each one reads hashAnswerResult in its constructor.
		for (QuestionnaireQuestion question : questionnaire.getQuestions()) {
		
			if (question.getType().equals(QuestionnaireQuestion.Type.NUMBER) || question.getType().equals(QuestionnaireQuestion.Type.TEXTFIELD)) {
				continue;
			}
			questionRows.add(new QuestionRowPanel(question));
		}
	}
	
	/**
	 * Liefert alle Fragebogen-Ergebnisse, die in den Graphen
	 * zusammen gefasst wurden zurück. 
	 * 
	 * @return Liste der Fragebogen-Ergebnisse
	 */
	public List<QuestionnaireResult> getResults() {
		// Returns the field itself, so callers work on the same list the charts were built from.
		return results;
	}
	
	/**
	 * One column, whose rows are the panels in questionRows; cells cannot be edited.
	 */
	private class QuestionTableModel extends DefaultTableModel {
		
		public int getColumnCount() {
			return 1;
		}
		
		public int getRowCount() {
			return questionRows.size();
		}
		
		public Object getValueAt(int row, int column) {
			
			if (row >= 0 && row < questionRows.size()) { 
				return questionRows.get(row);
			}
			else {
				return null;
			}	
		}
		
		/**
		 * Replaces the panel in the row and notifies the table so that the cell is repainted.
		 */
		public void setValueAt(Object value, int row, int col) {
			
			questionRows.set(row, (QuestionRowPanel) value);
		    fireTableCellUpdated(row, col);
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}
	
	/**
	 * Returns the stored panel itself as the cell component, so each row paints its own prebuilt
	 * chart.
	 */
	private class QuestionTableRenderer extends JComponent implements TableCellRenderer {
		
		private QuestionRowPanel questionRow;
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			if (value == null || !(value instanceof QuestionRowPanel))
				return null;
			
			questionRow = (QuestionRowPanel) value;
			return questionRow;
		 }
	}
	
	private class QuestionRowPanel extends JPanel {
		
		private QuestionnaireQuestion question = null;
		
		public QuestionRowPanel(QuestionnaireQuestion question) {
			
			setQuestion(question);	
			initialize();
		}
		
		public QuestionnaireQuestion getQuestion() {
			return question;
		}
		
		public void setQuestion(QuestionnaireQuestion question) {
			this.question = question;
		}
		
		private void initialize() {
			
			setLayout(new BorderLayout());
			setOpaque(true);
			setBackground(DefaultColors.FIELD_LIGHTBLUE);			
			setBorder(new LineBorder(DefaultColors.BORDER_LIGHTBLUE, 1, true));
			
			// The number in the title is the position in the full question list, so skipped
			// question types still use up a number; for example, the third question gets "3. ". A
			// question that is not found gets the last number.
			int index = questionnaire.getQuestions().indexOf(question);
			if (index < 0) index = questionnaire.getQuestions().size() - 1;
			index++;
			
			DefaultPieDataset dataset = new DefaultPieDataset();
			
			for (QuestionnaireAnswer element : question.getAnswers()) {
				
				// Each value is the percentage of all results that marked the answer; for example,
				// 3 of 12 results gives 25. Answers never marked get 0.
				Integer count = hashAnswerResult.get(element.getId());
				if (count == null) {
					count = 0;
				}
				dataset.setValue(element.getText(), ((float)count / results.size()) * 100);
			}


			// Pie chart with a legend and tooltips but no URLs.
			JFreeChart chart = ChartFactory.createPieChart(index + ". " + question.getText(), dataset, true, true, false);
			chart.getTitle().setFont(DefaultFonts.FONT_BOLD_14);
			chart.getLegend().setPosition(RectangleEdge.RIGHT);
			PiePlot piePlot = (PiePlot) chart.getPlot();
			// Zero sections are kept, so answers that nobody chose still appear in the chart.
			piePlot.setIgnoreZeroValues(false);
			piePlot.setIgnoreNullValues(true);
			piePlot.setLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 10));
			// Section labels show the answer text ({0}) and the section's percentage of the pie
			// total ({2}); the legend shows only the text.
			StandardPieSectionLabelGenerator standardPieSectionLabelGenerator = new StandardPieSectionLabelGenerator("{0} ({2}) ");
			piePlot.setLabelFont(piePlot.getLabelFont().deriveFont(10));
			piePlot.setLabelGenerator(standardPieSectionLabelGenerator);
			piePlot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0}"));

			// Farben
			int datasetSize = dataset.getKeys().size();
			// Colors follow the answer order, taken from the static array modulo its length.
			for (int i = 0; i < datasetSize; i++)
				piePlot.setSectionPaint((Comparable<?>) dataset.getKeys().get(i), QuestionnaireStatisticTable.colors[i % QuestionnaireStatisticTable.colors.length]);

			
			ChartPanel chartPanel = new ChartPanel(chart); // create a panel.
			chartPanel.setOpaque(false); // see through.
			chartPanel.setPreferredSize(new Dimension(200, 200));
			add(chartPanel, BorderLayout.CENTER);

		}
	}
}
