/*
 * Tallies questionnaire answers and exposes them to a JasperReports chart report as one record per
 * answer of each question. The constructor counts selections in fillData. next then walks
 * questionList with questionPos and answerPos, and getFieldValue reads the question and answer at
 * those positions together with the tallies. moveFirst resets both positions so the report can
 * iterate again.
 */
package welrilix.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireAnswer;
import welrilix.persistence.QuestionnaireAnswerResult;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.QuestionnaireResult;

/**
 * DataSource für den Ausdruck von Fragebögen (Grafiken)
 */

public class JRDataSourceQuestionnaireCharts implements JRRewindableDataSource {

	private ArrayList<QuestionnaireResult> results = new ArrayList<QuestionnaireResult>();
	private Questionnaire questionnaire = null;
	/**
	 * Number of results that selected each answer, keyed by answer id.
	 */
	private HashMap<Long, Integer> values = new HashMap<Long, Integer>();
	/**
	 * Number of selections per question, keyed by question id; for multi-select questions one
	 * result can add several.
	 */
	private HashMap<Long, Integer> valuesCount = new HashMap<Long, Integer>();
	private int questionPos = -1;
	private int answerPos = -1;
	private ArrayList<QuestionnaireQuestion> questionList = new ArrayList<QuestionnaireQuestion>();
	private HashMap<Long, List<QuestionnaireAnswer>> answers = new HashMap<Long, List<QuestionnaireAnswer>>();
	private String title = "";
	private String timeSpan = "";
	private int count = 0;

	/**
	 * Konstruktor
	 * @param results Fragebogen-Ergebnisse
	 * @param timeSpan Zeitraum
	 */
	public JRDataSourceQuestionnaireCharts(List<QuestionnaireResult> results, String timeSpan) {
		if (results != null)
			this.results.addAll(results);
		this.timeSpan = timeSpan;
		fillData();

	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() {
		// First call after construction or moveFirst: move to question 0, and stop at once if
		// there are no questions.
		if (questionPos < 0) {
			questionPos++;
			if (questionPos == questionList.size())
				return false;
		}
		QuestionnaireQuestion question = questionList.get(questionPos);
		answerPos++;
		// Questions with no remaining answers are skipped, so a question without answers yields no
		// record. Example: answer counts 2, 0 and 1 yield the (question, answer) pairs (0,0),
		// (0,1) and (2,0).
		while (answerPos >= question.getAnswers().size()) {
			answerPos = 0;
			questionPos++;
			if (questionPos == questionList.size())
				return false;
			question = questionList.get(questionPos);
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		String fieldName = jrField.getName();
		if (fieldName.equals("Title"))
			return this.title;
		if (fieldName.equals("TimeSpan"))
			return this.timeSpan;
		if (fieldName.equals("Count"))
			return "" + this.count;

		if (fieldName.equals("QuestionID"))
			return "" + this.questionList.get(this.questionPos).getId();
		if (fieldName.equals("Question"))
			return this.questionList.get(this.questionPos).getText();
		// True only for select-one and select-multiple questions.
		if (fieldName.equals("Type")){
			if (this.questionList.get(this.questionPos).getType().equals(QuestionnaireQuestion.Type.SELECT_MULTIPLE) ||
				this.questionList.get(this.questionPos).getType().equals(QuestionnaireQuestion.Type.SELECT_ONE))
				return true;
			else
			return false;
		}

		if (fieldName.equals("Answer"))
			return (this.questionList.get(this.questionPos).getAnswers().get(answerPos)).getText();

		if (fieldName.equals("Value")) {
			// Answers that nobody selected report 0 rather than null.
			Integer value = values.get(this.questionList.get(this.questionPos).getAnswers().get(answerPos).getId());
			if (value == null)
				value = 0;
			return value;
		}

		// Unlike Value, this returns null when no answer of the question was selected.
		if (fieldName.equals("AnswerCount"))
			return valuesCount.get(this.questionList.get(this.questionPos).getId());

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
	 */
	public void moveFirst() {
		questionPos = -1;
		answerPos = -1;

	}

	private void fillData() {
		// An empty result list leaves every collection empty, so next returns false at once and
		// the title stays empty.
		if (results != null)
			if (results.size() == 0)
				return;

		// The first result defines the questionnaire; results for any other questionnaire are
		// neither tallied nor counted.
		questionnaire = results.get(0).getQuestionnaire();

		this.title = questionnaire.getTitle();

		count = 0;

		for(QuestionnaireResult result : results) {
			if(!result.getQuestionnaire().equals(this.questionnaire))
				continue;
			for(QuestionnaireAnswerResult answerResult : result.getAnswerResults()) {
				// Only answers marked true are tallied. Example: one result selecting answers a
				// and b and another selecting a give a=2, b=1, an AnswerCount of 3 for the
				// question and a Count of 2.
				if(!answerResult.getResultBoolean())
					continue;
				if (values.get(answerResult.getAnswerId()) == null)
					values.put(answerResult.getAnswerId(), 1);
				else
					values.put(answerResult.getAnswerId(), values.get(answerResult.getAnswerId()) + 1);

				for(QuestionnaireQuestion question : this.questionnaire.getQuestions()) {
					for(QuestionnaireAnswer answer : question.getAnswers()) {
						if(answer.getId().equals(answerResult.getAnswerId())) {
							if (valuesCount.get(question.getId()) == null)
								valuesCount.put(question.getId(), 1);
							else
								valuesCount.put(question.getId(), valuesCount.get(question.getId()) + 1);
							// This leaves only the answer loop of this question; the remaining
							// questions are still scanned.
							break;
						}
					}
				}
			}
			count++;
		}

		for(QuestionnaireQuestion question : this.questionnaire.getQuestions()) {

			this.questionList.add(question);
			this.answers.put(question.getId(), question.getAnswers());
		}
	}

}
