package welrilix.persistence;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;

/**
 * A question with its answer type, answers and status. Null setter arguments fall back to
 * defaults.
 */
public class QuestionnaireQuestion {
	/**
	 * toString returns the German label for display, while name() and valueOf still use the
	 * constant names.
	 */
	public enum Type {
		/** Nur etwas einmal auswaehlbar */
		SELECT_ONE("Eine Antwort selektierbar"),
		/** Mehrfachauswahl moeglich */
		SELECT_MULTIPLE("Mehrere Antworten selektierbar"),
		/** Eingabe von Zahlenwerten */
		NUMBER("Zahlenwerte"),
		/** Eingabe von Text */
		TEXTFIELD("Text");
		
		/** Name des Typs */
		private String name;

		/**
		 * Initialisiert die Instanzvariablen von
		 * {@link QuestionnaireQuestion.Type}.
		 * 
		 * @param name
		 *            Der Name
		 */
		private Type(String name) {
			this.name = name;
		}

		/**
		 * Gibt dieses Typ als lesbaren Text zurueck.
		 */
		@Override
		public String toString() {
			return this.name;
		}
	}

	/** Primaerschluessel */
	private Long id = null;

	/** Optimistic Locking */
	private Long version = null;

	/** Text der Frage */
	private String text = "";

	/** Antworttyp */
	private Type type = Type.SELECT_ONE;
	
	/** Liste der Antworten */
	private List<QuestionnaireAnswer> answers = new ArrayList<QuestionnaireAnswer>();

	/** Status der Frage */
	private Status status = Status.ACTIVE;
	
	/**
	 * Initialisiert eine Frage.
	 */
	public QuestionnaireQuestion() {
	}

	/**
	 * Initialisiert eine Frage mit der uebergebenen Frage.
	 * 
	 * @param question
	 *            Die Frage
	 */
	public QuestionnaireQuestion(String question) {
		// Null answers become an empty list via setAnswers.
		this(question, null);
	}

	/**
	 * Initialisiert eine Frage mit der uebergebenen Frage und der Liste
	 * der Antworten.
	 * 
	 * @param question
	 *            Die Frage
	 * @param answers
	 *            Die Liste der Antworten
	 */
	public QuestionnaireQuestion(String question,
			List<QuestionnaireAnswer> answers) {
		this.setText(question);
		this.setAnswers(answers);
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
	 * Gibt den Text der Frage zurueck.
	 * 
	 * @return Die Frage
	 */
	public String getText() {
		return text;
	}

	/**
	 * Setzt die Frage.
	 * 
	 * @param question
	 *            Die Frage
	 */
	public void setText(String question) {
		// The text is never null, which equals relies on.
		this.text = (question == null ? "" : question);
	}

	/**
	 * Gibt die Liste der Antworten zurueck.
	 * 
	 * @return Die Liste aller Antworten
	 */
	public List<QuestionnaireAnswer> getAnswers() {
		return answers;
	}

	/**
	 * Setzt die Liste der Antworten.
	 * 
	 * @param answers
	 *            Die Liste
	 */
	public void setAnswers(List<QuestionnaireAnswer> answers) {
		// The given list is kept, not copied, so later changes by the caller show up here.
		this.answers = answers == null ? new ArrayList<QuestionnaireAnswer>()
				: answers;
	}
	
	
	/**
	 * Setzt den Typ.
	 * 
	 * @param type Der Typ
	 */
	public void setType(Type type) {
		// Null falls back to SELECT_ONE.
		this.type = (type == null ? Type.SELECT_ONE : type);
	}

	/**
	 * Gibt den Typ zurueck.
	 * 
	 * @return Der Typ
	 */
	public Type getType() {
		return type;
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
	 * Gibt die Anzahl der Antworten zurueck.
	 * 
	 * @return Die Anzahl der Antworten
	 */
	@Transient
	public int getNumberOfAnswers() {
		return answers.size();
	}

	/**
	 * Fuegt eine Antwort hinzu.
	 * 
	 * @param answer
	 *            Die Antwort
	 */
	@Transient
	public void addAnswer(QuestionnaireAnswer answer) {
		this.answers.add(answer);
	}

	/**
	 * Entfernt eine Antwort.
	 * 
	 * @param index
	 *            Position der Antwort
	 */
	@Transient
	public void removeAnswer(int index) {
		// The index must be inside the list. Unlike Questionnaire.removeQuestion, an out-of-range
		// index throws an IndexOutOfBoundsException.
		this.answers.remove(index);
	}

	/**
	 * Loescht die Liste der Antworten.
	 */
	@Transient
	public void removeAllAnswers() {
		this.answers.clear();
	}

	/**
	 * Prueft, ob die uebergebene {@link QuestionnaireQuestion} gleich ist zu
	 * diesem {@link QuestionnaireQuestion}.
	 * 
	 * @param obj
	 *            zu pruefende {@link QuestionnaireQuestion}
	 * @return Ergebnis der Pruefung
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof QuestionnaireQuestion)) {
			return false;
		}

		QuestionnaireQuestion that = (QuestionnaireQuestion) obj;

		ObjectEquality objects = new ObjectEquality();
		ListEquality lists = new ListEquality();

		// The text is compared ignoring case. Type and status are never null here because the
		// setters replace null.
		if (!objects.areEqual(this.getId(), that.getId())
				|| !objects.areEqual(this.getVersion(), that.getVersion())
				|| !this.getText().equalsIgnoreCase(that.getText())
				|| !this.getType().equals(that.getType())
				|| !lists.areEqual(this.getAnswers(), that.getAnswers())
				|| !this.getStatus().equals(that.getStatus())) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Only type and status are used, as they are compared with plain equals above.
		return 31 * this.getType().hashCode() + this.getStatus().hashCode();
	}

	@Override
	public String toString() {
		String msg = "questionnaire question:";
		msg += " id=" + this.getId();
		msg += ", version=" + this.getVersion();
		msg += ", text=" + this.getText();
		msg += ", type=" + this.getType();
		msg += ", answers=" + this.getAnswers();
		msg += ", status=" + this.getStatus();
		return msg;
	}
}
