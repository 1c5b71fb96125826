package welrilix.persistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * The instances of this class represent the questionnaire results.
 *
 */
public class QuestionnaireResult {
    /**
     * Id and version stay null until assigned, and both take part in equals along with the data
     * fields.
     */
    private Long id = null;
    private Long version = null;
    private Questionnaire questionnaire = null; 
    private WTPDate date = null;
    private List<QuestionnaireAnswerResult> answerResults = new ArrayList<QuestionnaireAnswerResult>();
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersion() {
        return version;
    }
    
    public void setVersion(Long version) {
        this.version = version;
    }
    
    /**
     * Only WTPDate instances are accepted: any other Calendar subclass fails the cast with a
     * ClassCastException. Null clears the date.
     */
    public void setDate(Calendar date) {
        this.date = (date == null) ? null : (WTPDate) date;
    }

    public Calendar getDate() {
        return this.date;
    }
    
    public Questionnaire getQuestionnaire() {
        return this.questionnaire;
    }

    public void setQuestionnaire(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }
    
    /**
     * Returns the internal list itself, so changes made by a caller alter this result.
     */
    public List<QuestionnaireAnswerResult> getAnswerResults() {
        return this.answerResults;
    }

    /**
     * Null is replaced by an empty list, so the list is never null for addAnswerResult, equals or
     * toString.
     */
    public void setAnswerResults(List<QuestionnaireAnswerResult> answerResults)  {
        this.answerResults = (answerResults == null) ? new ArrayList<QuestionnaireAnswerResult>() : answerResults;
    }
    
    /**
     * A null answer is dropped without being stored.
     */
    public void addAnswerResult(QuestionnaireAnswerResult answerResult) {
        if (answerResult == null) {
            return;
        }
        this.answerResults.add(answerResult);
    }
    
    /**
     * Two questionnaire results are equal if their id, version, date,
     * questionnaire and answer results are equal.
     * <p>
     * @param obj The reference object with which to compare.
     * @return <tt>true</tt> if this object is the same as the obj argument; 
     *         <tt>false</tt> otherwise.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof QuestionnaireResult)) {
            return false;
        }
        QuestionnaireResult that = (QuestionnaireResult) obj;
        ObjectEquality objects = new ObjectEquality();
        ListEquality lists = new ListEquality();
        // All five parts must match. Answer results are compared through ListEquality rather than
        // List.equals.
        if (objects.areEqual(this.getId(), that.getId()) &&
            objects.areEqual(this.getVersion(), that.getVersion()) &&
            objects.areEqual(this.getDate(), that.getDate()) &&
            objects.areEqual(this.getQuestionnaire(), that.getQuestionnaire()) && 
            lists.areEqual(this.getAnswerResults(), that.getAnswerResults())) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns a string representation of an instance of this class.
     * 
     * @return A string representation of an instance of this class.
     */
    public String toString() {
        return new StringBuilder("questionnair result: id=").append(getId())
               .append(", version=").append(getVersion())
               .append(", date=").append(getDate())
               .append(", questionnaire=").append(getQuestionnaire())
               .append(", answer results=").append(getAnswerResults())
               .toString(); 
    }
    
}
