package welrilix.persistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Transient;

import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Ein Fragebogen mit Namen ({@link Questionnaire#title}), dem Datum
 * der letzten Aenderung ({@link Questionnaire#date}), und einer Liste von
 * Fragen.
 * 
 */
public class Questionnaire {
	/**
	 * toString returns the German label for display, while name() and valueOf still use the
	 * constant names.
	 */
	public enum QuestionnaireStatus {
		/** active questionnaire */
		ACTIVE("aktiv"),
		/** questionnaire should not be seen */
		INACTIVE("inaktiv"),
		/** questionnaire should be deleted */
		DELETE("gelöscht");

		/** status text */
		private String text;

		/**
		 * Initialisiert die Instanzvariablen von
		 * {@link Questionnaire.QuestionnaireStatus}.
		 * 
		 * @param text
		 *            Der Text
		 */
		private QuestionnaireStatus(String text) {
			this.text = text;
		}

		/**
		 * Gibt diesen Status als lesbaren Text zurueck.
		 */
		@Override
		public String toString() {
			return this.text;
		}
	}

	/** Primaerschluessel */
	private Long id = null;

	/** Optimistic Locking */
	private Long version = null;

	/** Titel des Fragebogenes */
	private String title = "";

	/** Datum der letzten Aenderung */
	private WTPDate date = null;

	/** Liste der Fragen */
	private List<QuestionnaireQuestion> questions = new ArrayList<QuestionnaireQuestion>();
	
	/** Status des Fragebogens */
	private QuestionnaireStatus status = QuestionnaireStatus.ACTIVE;

	/**
	 * Initialisiert eine Questionnaire ohne Fragen.
	 */
	public Questionnaire() {
	}

	/**
	 * Initialisiert eine Questionnaire mit dem uebergebenen Titel.
	 * 
	 * @param title
	 *            Name des Fragebogen
	 */
	public Questionnaire(String title) {
		// Goes through the setter, so a null title becomes an empty one.
		setTitle(title);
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
	 * Setzt den Titel des Fragebogens.
	 * 
	 * @param title
	 *            Der Titel oder <code>null</code>
	 */
	public void setTitle(String title) {
		// The title is never null, which equals and the comparator rely on.
		this.title = (title == null ? "" : title);
	}

	/**
	 * Gibt den Titel des Fragebogens zurueck.
	 * 
	 * @return Den Titel
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Setzt das Datum der letzten Aenderung.
	 * 
	 * @param date
	 *            Das Datum oder <code>null</code>
	 */
	public void setDate(Calendar date) {
		// Only WTPDate instances are accepted. Any other Calendar fails the cast with a
		// ClassCastException.
		this.date = (date == null ? null : (WTPDate) date);
	}

	/**
	 * Gibt das Datum der letzten Aenderung zurueck.
	 * 
	 * @return Das Datum
	 */
	public Calendar getDate() {
		// Returns the stored object itself, so changing it changes this questionnaire.
		return this.date;
	}

	/**
	 * Gibt die Liste der Fragen zurueck.
	 * 
	 * @return Die Liste aller Fragen
	 */
	public List<QuestionnaireQuestion> getQuestions() {
		return questions;
	}

	/**
	 * Setzt die Liste der Fragen,
	 * 
	 * @param questions
	 *            Die Liste
	 */
	public void setQuestions(List<QuestionnaireQuestion> questions) {
		// The given list is kept, not copied, so later changes by the caller show up here.
		this.questions = questions == null ? new ArrayList<QuestionnaireQuestion>()
				: questions;
	}

	/**
	 * Gibt den Status zurueck.
	 * 
	 * @return Der Status
	 */
	public QuestionnaireStatus getStatus() {
		return status;
	}

	/**
	 * Setzt den Status
	 * 
	 * @param status
	 *            Der Status
	 */
	public void setStatus(QuestionnaireStatus status) {
		// Null falls back to ACTIVE, so the status is never null.
		this.status = status == null ? QuestionnaireStatus.ACTIVE : status;
	}

	/**
	 * Gibt die Anzahl der Fragen zurueck.
	 * 
	 * @return Die Anzahl der Fragen
	 */
	@Transient
	public int getNumberOfQuestions() {
		return questions.size();
	}

	/**
	 * Fuegt eine Frage hinzu.
	 * 
	 * @param question
	 *            Die Frage
	 */
	@Transient
	public void addQuestion(QuestionnaireQuestion question) {
		questions.add(question);
	}

	/**
	 * Entfernt eine Frage.
	 * 
	 * @param index
	 *            Position der Frage
	 */
	@Transient
	public void removeQuestion(int index) {
		// Indexes outside the list are ignored.
		if (index >= 0 && index < questions.size()) {
			questions.remove(index);
		}
	}

	/**
	 * Loescht die Liste der Fragen.
	 */
	@Transient
	public void removeAllQuestions() {
		questions.clear();
	}

	/**
	 * Prueft, ob die uebergebene {@link Questionnaire} gleich ist zu diesem
	 * {@link Questionnaire}.
	 * 
	 * @param obj
	 *            zu pruefende {@link Questionnaire}
	 * @return Ergebnis der Pruefung
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Questionnaire)) {
			return false;
		}

		Questionnaire that = (Questionnaire) obj;

		ObjectEquality objects = new ObjectEquality();
		ListEquality lists = new ListEquality();

		// The title is compared ignoring case, and the change date is not part of equality. Title
		// and status are never null here because the setters replace null.
		if (!objects.areEqual(this.getId(), that.getId())
				|| !objects.areEqual(this.getVersion(), that.getVersion())
				|| !this.getTitle().equalsIgnoreCase(that.getTitle())
				|| !lists.areEqual(this.getQuestions(), that.getQuestions())
				|| !this.getStatus().equals(that.getStatus())) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Only fields whose equality in equals matches their own hashCode are used.
		int result = (id == null ? 0 : id.hashCode());
		result = 31 * result + (version == null ? 0 : version.hashCode());
		result = 31 * result + status.hashCode();
		return result;
	}

	@Override
	public String toString() {
		String msg = "questionnaire:";
		msg += " id=" + this.getId();
		msg += ", version=" + this.getVersion();
		msg += ", title=" + this.getTitle();
		msg += ", questions=" + this.getQuestions();
		msg += ", status=" + this.getStatus();
		return msg;
	}
}
