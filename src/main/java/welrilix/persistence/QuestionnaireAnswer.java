package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * An answer to choose for a question, with its text and status. Null setter arguments fall back
 * to defaults.
 */
public class QuestionnaireAnswer {
	/** Primaerschluessel */
	private Long id = null;

	/** Text der Antwort */
	private String text = "";

	/**
	 * Status der Antwort. DELETE marks an answer that QuestionnaireDAO removes on the next save.
	 */
	private Status status = Status.ACTIVE;

	/**
	 * Initialisiert eine Antwort.
	 */
	public QuestionnaireAnswer() {
	}

	/**
	 * Gibt die Id zurueck.
	 * 
	 * @return Die Id oder <code>null</code>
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
	 * Gibt den Text der Antwort zurueck.
	 * 
	 * @return Die Antwort
	 */
	public String getText() {
		return text;
	}

	/**
	 * Setzt den Text der Antwort.
	 * 
	 * @param text
	 *            Die Antwort
	 */
	public void setText(String text) {
		// The text is never null, which equals relies on.
		this.text = (text == null ? "" : text);
	}

	/**
	 * Gibt den Status zurueck.
	 * 
	 * @return Den Status
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * Setzt den Status
	 * 
	 * @param status
	 *            Der Status
	 */
	public void setStatus(Status status) {
		// Null falls back to ACTIVE, so the status is never null.
		this.status = (status == null ? Status.ACTIVE : status);
	}

	/**
	 * Prueft, ob die uebergebene {@link QuestionnaireAnswer} gleich ist zu
	 * dieser {@link QuestionnaireAnswer}.
	 * 
	 * @param obj
	 *            zu pruefende {@link QuestionnaireAnswer}
	 * @return Ergebnis der Pruefung
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof QuestionnaireAnswer)) {
			return false;
		}

		QuestionnaireAnswer that = (QuestionnaireAnswer) obj;

		ObjectEquality objects = new ObjectEquality();

		// The text is compared ignoring case.
		if (!objects.areEqual(this.getId(), that.getId())
				|| !this.getText().equalsIgnoreCase(that.getText())
				|| !this.getStatus().equals(that.getStatus())) {
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		String msg = "questionnaire answer:";
		msg += " id=" + this.getId();
		msg += ", text=" + this.getText();
		msg += ", status=" + this.getStatus();
		return msg;
	}
}
