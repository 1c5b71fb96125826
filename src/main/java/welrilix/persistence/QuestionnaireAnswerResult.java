package welrilix.persistence;

import javax.persistence.Transient;

import welrilix.util.ObjectEquality;

/**
 * One stored answer value, held as text and read back as text, boolean or integer.
 */
public class QuestionnaireAnswerResult {
	/** Primaerschluessel */
	private Long id = null;

	/** Optimistic Locking */
	private Long version = null;

	/** Id des Questionnaire, die das Resultat beinhaltet */
	private Long questionnaireResultId = null;
	
	/** Id der Antwort, die das Resultat beinhaltet */
	private Long answerId = null;
	
	/** Das Ergebnis der Antwort */
	private String result = "";
	
	/**
	 * Initialisiert eine Result.
	 */
	public QuestionnaireAnswerResult() {
	}

	/**
	 * Gibt die Id zurueck.
	 * 
	 * @return Die Id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setzt die Id.
	 * 
	 * @param id
	 *            Die Id oder <code>null</code>
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gibt die Versionsnummer zurueck.
	 * 
	 * @return Die Versionsnummer oder <code>null</code>
	 */
	public Long getVersion() {
		return version;
	}

	/**
	 * Setzt die Versionsnummer.
	 * 
	 * @param version
	 *            Die Versionsnummer oder <code>null</code>
	 */
	public void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * Gibt die Id des Questionnaire zurueck, die das Resultat beinhaltet.
	 * 
	 * @return Die Id des Questionnaire
	 */
	public Long getQuestionnaireResultId() {
		return questionnaireResultId;
	}
	
	/**
	 * Setzt die Id des Questionnaire, die das Resultat beinhaltet.
	 * 
	 * @param questionnaireResultId
	 *            Die Id oder <code>null</code>
	 */
	public void setQuestionnaireResultId(Long questionnaireResultId) {
		this.questionnaireResultId = questionnaireResultId;
	}

	/**
	 * Gibt die Id zurueck, die das Resultat beinhaltet.
	 * 
	 * @return Die Id
	 */
	public Long getAnswerId() {
		return answerId;
	}

	/**
	 * Setzt die Id vom Answer, die das Resultat beinhaltet.
	 * 
	 * @param answerId
	 *            Die Id oder <code>null</code>
	 */
	public void setAnswerId(Long answerId) {
		this.answerId = answerId;
	}
	
	/**
	 * Gibt das Ergebnis der Antwort zurueck.
	 * 
	 * @return Das Ergebnis der Antwort
	 */
	public String getResult() {
		return result;
	}
	
	/**
	 * Setzt das Ergebnis der Antwort.
	 * 
	 * @param result
	 *            Das Ergebnis der Antwort
	 */
	public void setResult(String result) {
		// Null becomes an empty string, so the result is never null.
		this.result = result == null ? "" : result;
	}

	/**
	 * Gibt das Ergebnis der Antwort als Boolean zurueck.
	 * 
	 * @return Das Ergebnis der Antwort
	 */
	@Transient
	public boolean getResultBoolean() {
		// Only an empty text or "false" in any case counts as false. For example, "0" counts as
		// true.
		return !result.equals("") && !result.equalsIgnoreCase("false");
	}
	
	/**
	 * Setzt das Ergebnis der Antwort
	 * 
	 * @param result
	 *            Das Ergebnis der Antwort
	 */
	@Transient
	public void setResultBoolean(boolean result) {
		// Stored as the text "true" or "false".
		this.result = result + "";
	}

	/**
	 * Gibt das Ergebnis der Antwort als Integer zurueck.
	 * 
	 * @return Das Ergebnis der Antwort
	 */
	@Transient
	public int getResultInteger() {
		// The same false values as in getResultBoolean give 0.
		if (result.equals("") || result.equalsIgnoreCase("false")) {
			return 0;
		}
		
		try {
			return Integer.parseInt(result);
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "true", reads as 1.
			return 1;
		} 
	}
	
	/**
	 * Setzt das Ergebnis der Antwort
	 * 
	 * @param result
	 *            Das Ergebnis der Antwort
	 */
	@Transient
	public void setResultInteger(int result) {
		this.result = result + "";
	}
	
	/**
	 * Prueft, ob die uebergebene {@link QuestionnaireAnswerResult} gleich ist zu diesem
	 * {@link QuestionnaireAnswerResult}.
	 * 
	 * @param obj
	 *            zu pruefende {@link QuestionnaireAnswerResult}
	 * @return Ergebnis der Pruefung
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof QuestionnaireAnswerResult)) {
			return false;
		}
		
		QuestionnaireAnswerResult that = (QuestionnaireAnswerResult) obj;

		ObjectEquality objects = new ObjectEquality();

		// The result text is compared ignoring case, so "TRUE" equals "true".
		if (!objects.areEqual(this.getId(), that.getId())
				|| !objects.areEqual(this.getVersion(), that.getVersion())
				|| !objects.areEqual(this.getQuestionnaireResultId(), that.getQuestionnaireResultId())
				|| !objects.areEqual(this.getAnswerId(), that.getAnswerId())
				|| !this.getResult().equalsIgnoreCase(that.getResult())) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 17;
		hash = 31 * hash + (this.getId() == null ? 0 : this.getId().hashCode());
		hash = 31 * hash + (this.getVersion() == null ? 0 : this.getVersion().hashCode());
		hash = 31 * hash + (this.getQuestionnaireResultId() == null ? 0 : this.getQuestionnaireResultId().hashCode());
		hash = 31 * hash + (this.getAnswerId() == null ? 0 : this.getAnswerId().hashCode());
		// The result text contributes only its length, which equalsIgnoreCase requires to match.
		hash = 31 * hash + this.getResult().length();
		return hash;
	}

	@Override
	public String toString() {
		String msg = "questionnaire answer:";
		msg += " id=" + this.getId();
		msg += ", version=" + this.getVersion();
		msg += ", questionnaire result id=" + this.getQuestionnaireResultId();
		msg += ", answer id=" + this.getAnswerId();
		msg += ", result=" + this.getResult();
		return msg;
	}
}
