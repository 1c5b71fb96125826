/*
 * Records one filled-in questionnaire: which list of questions was answered, the answer results,
 * an optional date, an appointment id and an active or inactive status, plus SQL builders for the
 * listOfQuestionsResult table. The list of questions is held as an object, and the statements
 * store only its id, writing SQL null when none is set. The answer results are kept only in memory
 * here, and the generated statements carry neither them nor their ids. compareTo orders by the
 * list's title or by date, depending on the sort key set beforehand.
 */
package welrilix;

import java.util.ArrayList;
import java.util.List;

/** 
* Ergebnis einer Liste von Fragen 
* @uml.annotations derived="true" 
*/
public class WTPQualityListOfQuestionsResult extends WTPAbstractDataType implements IDatabaseQuery {
	/**
	 * Uses the same codes 20 and 21 as WTPQualityListOfQuestions, but a result accepts only these
	 * two and has no deleted status.
	 */
	public final static int STATUS_ACTIVE 					= 20;
	public final static String STR_STATUS_ACTIVE 	= "aktiv";
	public final static int STATUS_INACTIVE 			= 21;
	public final static String STR_STATUS_INACTIVE 	= "inaktiv";
	
	/**
	 * With SORT_BY_NULL, which is the default, compareTo treats every pair as equal.
	 */
	public final static int SORT_BY_NULL			          = 0;
	public final static int SORT_BY_LISTOFQUESTIONS   = 1;
	public final static int SORT_BY_DATE			          = 2;
	
	
	///////////////////////////////////////////////////
	/////////////////// Attributes ////////////////////
	///////////////////////////////////////////////////
	private int sortBy					= SORT_BY_NULL;
	private int id							= -1;
	private WTPQualityListOfQuestions listOfQuestions 	= null;
	/**
	 * Never null, because setAnswerResults replaces null with an empty list.
	 */
	private List<WTPQualityAnswerResult> answersResults	= new ArrayList<WTPQualityAnswerResult>();
	private WTPDate date				= null;
	private int appointmentId			= -1;
	private int status					= STATUS_ACTIVE;
	
	
	////////////////////////////////////////////////////
	////////////////// Constructors ////////////////////
	////////////////////////////////////////////////////
	public WTPQualityListOfQuestionsResult() {}
	
	/**
	 * Takes over the references to the list of questions, the answer-result list and the date.
	 * Adding an answer result through one object therefore shows in the other. sortBy is not
	 * copied.
	 */
	public WTPQualityListOfQuestionsResult(WTPQualityListOfQuestionsResult that) {
		setId(that.getId());
		setListOfQuestions(that.getListOfQuestions());
		setAnswerResults(that.getAnswerResults());
		setDate(that.getDate());
	    setAppointmentId(that.getAppointmentId());
	    setStatus(that.getStatus());
	}
	
	////////////////////////////////////////////////////
	////////////////// Bean Methods ////////////////////
	////////////////////////////////////////////////////
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public WTPQualityListOfQuestions getListOfQuestions() {
        return listOfQuestions;
    }
    
    public void setListOfQuestions(WTPQualityListOfQuestions listOfQuestions) {
        this.listOfQuestions = listOfQuestions;
    }
    
    public WTPDate getDate() {
        return date;
    }
    
    public void setDate(WTPDate date) {
        this.date = date;
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public List<WTPQualityAnswerResult> getAnswerResults() {
        return answersResults;
    }
    
    public void setAnswerResults(List<WTPQualityAnswerResult> answerResults) {
        this.answersResults = (answerResults == null ? new ArrayList<WTPQualityAnswerResult>() : answerResults);
    }
    
    public int getAppointmentId() {
        return appointmentId;
    }
    
    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }
    
    public int getStatus() {
		return status;
	}
	
	/**
	 * Maps 20 to "aktiv" and 21 to "inaktiv". Codes below 20 or above 22 throw
	 * IllegalArgumentException.
	 */
	public static String getStatusString(int status) {
		if ((status < STATUS_ACTIVE) || (status > WTPQualityListOfQuestions.STATUS_DELETE)){
			throw new IllegalArgumentException("WTPQualityListOfQuestions - Status undef.");
		}else {
			switch (status) {
			case WTPQualityListOfQuestionsResult.STATUS_ACTIVE:
				return STR_STATUS_ACTIVE;
			case WTPQualityListOfQuestionsResult.STATUS_INACTIVE:
				return STR_STATUS_INACTIVE;
			default:
				return null;
			}// switch
		}// if-else
	}
	
	/**
	 * Only 20 and 21 pass. The field starts at 20, so status always holds one of those two.
	 */
	public void setStatus(int status) throws IllegalArgumentException {
		if (status < STATUS_ACTIVE || status > STATUS_INACTIVE){
			throw new IllegalArgumentException("WTPQualityListOfQuestions - unknown status");
		}else {
			this.status = status;
		}
	}
	
	///////////////////////////////////////////////////
	/////////// Interface WTPAbstractDataType /////////
	///////////////////////////////////////////////////
	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		if (sortBy < 0 || sortBy > SORT_BY_DATE){
			throw new IllegalArgumentException("WTPQualityResult: unknown sort by");
		}else {
			this.sortBy = sortBy;
		}
	}
	
	/**
	 * An argument that is not of this class, null included, throws IllegalArgumentException.
	 */
	public int compareTo(WTPAbstractDataType that) throws IllegalArgumentException {
		if (!(that instanceof WTPQualityListOfQuestionsResult) ){
	        throw new IllegalArgumentException("Objects are not compareable");
	    }
	    if (that == null){
	    	return 1;
	    }
	    switch (sortBy){
	    case SORT_BY_LISTOFQUESTIONS:
	    	// Results without a list of questions sort after those with one, and two such results
	    	// tie. Otherwise the list titles compare ignoring case.
	    	if (getListOfQuestions() == null) {
	    		return (((WTPQualityListOfQuestionsResult) that).getListOfQuestions() == null ? 0 : 1);
	    	} else if (((WTPQualityListOfQuestionsResult) that).getListOfQuestions() == null) {
	    		return -1;
	    	} else {
	    		return (getListOfQuestions().getTitle()).compareToIgnoreCase(((WTPQualityListOfQuestionsResult)that).getListOfQuestions().getTitle()); 
	    	}
	    case SORT_BY_DATE:
	    	// Undated results sort after dated ones and tie with each other.
	    	if (getDate() == null) {
	    		return (((WTPQualityListOfQuestionsResult) that).getDate() == null ? 0 : 1);
	    	} else {
	    		return (getDate().compareTo(((WTPQualityListOfQuestionsResult) that).getDate()));
	    	}
	    default:
	    	return 0;
	    }// switch
	}
	
	
	/**
	 * Compares id, list of questions, answer results, appointment id and date, each null-safe
	 * through equalsObjects. Status and sortBy are not compared. By List.equals, the answer-result
	 * lists are equal when they hold equal elements in the same order.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof WTPQualityListOfQuestionsResult)){
			return false;
		
		}else {
			WTPQualityListOfQuestionsResult that = (WTPQualityListOfQuestionsResult) obj;
			if ((this.getId()				== that.getId()) 
			&&	equalsObjects(this.getListOfQuestions(), that.getListOfQuestions())
			&&	equalsObjects(this.getAnswerResults(), that.getAnswerResults())
			&&	(this.getAppointmentId() == that.getAppointmentId())
			&&	equalsObjects(this.getDate(), that.getDate())) {
				return true;
			}else {
				return false;
			}// if-else
		}// if-else
	}
	
	
	public String toString() {
		return 
		"ListOfQuestionResult: " +
		"ListOfQuestion = " + getListOfQuestions() + ", " +
		"AnswerResults = " + getAnswerResults() + ", " +
		"Date = " + getDate() +  ", " +
		"AppointmentID = " + getAppointmentId()  ;
	}
	
	/**
	 * Treats two nulls as equal and a null against a non-null as unequal, without ever calling
	 * equals on null.
	 */
	private boolean equalsObjects (Object object1, Object object2) {
		return (object1 == null ? object2 == null : object1.equals(object2));
	}
	
	///////////////////////////////////////////////////
	/////////////// Interface IDatabaseQuery ///////////
	///////////////////////////////////////////////////
	/** 
	 * @return String with the INSERT SQL statement.
	 */ 
	public String getInsertQuery() {
		// With list id 5, appointment 12, no date and status 20, this yields INSERT INTO
		// listOfQuestionsResult (ListOfQuestionsID, AppointmentID, Date, Status) VALUES (5, 12,
		// null, 20 ). An unset appointment id is written as -1.
		String query 	= new String("INSERT INTO listOfQuestionsResult (ListOfQuestionsID, AppointmentID, Date, Status) VALUES (");
		query 			+= (getListOfQuestions() == null ? "null, " : getListOfQuestions().getId() + ", ");
		query 			+= getAppointmentId() + ", ";
		query 			+= (getDate() == null ? "null, " : "'" + getDate().getSQLTimeStamp() + "', ");
		query 			+= getStatus() + " ";
		query 			+= ")";
		return query;
	} // Method: getInsertQuery 

	/** 
	 * @uml.property  name="updateQuery" 
	 */ 
	public String getUpdateQuery() {
		// Writes the same four columns as the insert and targets the row by id.
		String query 	= new String("UPDATE listOfQuestionsResult SET ");
		query 			+= "ListOfQuestionsID = " + (getListOfQuestions() == null ? "null, " : getListOfQuestions().getId() + ", "); 
		query 			+= "AppointmentID = " + getAppointmentId() + ", "; 
		query 			+= "Date = " + (getDate() == null ? "null, " : "'" + getDate().getSQLTimeStamp() + "', ");
		query 			+= "Status = " + getStatus() + " ";
		query 			+= "WHERE ID=" + id;
		return query;
	} // Method: getUpdateQuery
	
	
	/**
	 * @return String with the DELETE SQL statement.
	 */
	public String getDeleteQuery() {
		return new String("DELETE FROM listOfQuestionsResult WHERE ID = " + id);
	} // Method: getDeleteQuery
}
