/*
 * Models a named questionnaire with a title, an optional date, a status code and an ordered
 * in-memory list of questions, plus SQL builders for the listOfQuestions table. The add, remove
 * and index methods edit the question list in place and rely on WTPQualityQuestion.equals for
 * lookups by object. Status is limited to the three codes 20 to 22, each with a German label. The
 * sort key chosen with setSortBy decides how compareTo orders two questionnaires. The generated
 * statements cover only title, date and status, so the questions are not written by them.
 */
package welrilix;

import java.util.ArrayList;
import java.util.List;

/** 
* Liste von Fragen 
* @uml.annotations derived="true" 
*/
public class WTPQualityListOfQuestions extends WTPAbstractDataType implements IDatabaseAccess {
	///////////////////////////////////////////////////
	/////////////////// Attributes ////////////////////
	///////////////////////////////////////////////////
	public final static int SORT_BY_TITLE		    = 0;
	public final static int SORT_BY_DATE		    = 1;
	public final static int SORT_BY_STATUS		    = 2;
	
	/**
	 * The status codes form the contiguous range 20 to 22. setStatus and getStatusString reject
	 * anything outside it by checking only the two ends.
	 */
	public final static int STATUS_ACTIVE 			= 20;
	public final static String STR_STATUS_ACTIVE 	= "aktiv";
	public final static int STATUS_INACTIVE 		= 21;
	public final static String STR_STATUS_INACTIVE 	= "inaktiv";
	public final static int STATUS_DELETE 			= 22;
	public final static String STR_STATUS_DELETE 	= "gelöscht";
	
	private int sortBy 			= SORT_BY_TITLE;
	private int id				= -1;
	private String title		= "";
	/**
	 * Null means no date. The SQL builders then write SQL null, and compareTo sorts this
	 * questionnaire after dated ones.
	 */
	private WTPDate date		= null;
	/**
	 * Never null, because setQuestions replaces null with an empty list.
	 */
	private List<WTPQualityQuestion> questions = new ArrayList<WTPQualityQuestion>();
	private int status 			= STATUS_ACTIVE;
	
	
	
	////////////////////////////////////////////////////
	////////////////// Constructors ////////////////////
	////////////////////////////////////////////////////
	public WTPQualityListOfQuestions() {}
	
	public WTPQualityListOfQuestions(String title) {
		this.title = title;
	}
	
	/**
	 * The question list is copied into a new ArrayList, so adding or removing questions on the
	 * copy leaves the source's list untouched. The question objects and the date are still shared,
	 * and sortBy is not copied.
	 */
	public WTPQualityListOfQuestions(WTPQualityListOfQuestions that) {
		setId(that.getId());
		setTitle(that.getTitle());
		setDate(that.getDate());
		setQuestions(new ArrayList<WTPQualityQuestion>(that.getQuestions()));
		setStatus(that.getStatus());
	}
	
	////////////////////////////////////////////////////
	////////////////// Bean Methods ////////////////////
	////////////////////////////////////////////////////
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setTitle(String title) {
		this.title = (title != null ? title : "");
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setDate(WTPDate date) {
		this.date = date;
	}
	
	public WTPDate getDate() {
		return date;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it change this questionnaire.
	 */
	public List<WTPQualityQuestion> getQuestions() {
        return questions;
    }
    
    public void setQuestions(List<WTPQualityQuestion> questions) {
        this.questions = (questions == null ? new ArrayList<WTPQualityQuestion>() : questions);
    }
    
    public int getNumberOfQuestions() {
    	return questions.size();
    }
    
    public boolean addQuestion(WTPQualityQuestion question) {
        return questions.add(question);
    }
    
    /**
     * ArrayList.add throws IndexOutOfBoundsException for an index below 0 or above the current
     * size.
     */
    public void addQuestion(int index, WTPQualityQuestion question) {
        questions.add(index, question);
    }
    
    /**
     * Returns false for an out-of-range index instead of throwing, unlike the list's own remove.
     * For example, index 3 on a list of three questions returns false.
     */
    public boolean removeQuestion(int index) {
        if (index < 0 || index >= questions.size()) {
            return false;
        }
        questions.remove(index);
        return true;
    }
    
    /**
     * Removes the first question that is equal under WTPQualityQuestion.equals, which compares id,
     * text, position and answers rather than identity.
     */
    public boolean removeQuestion(WTPQualityQuestion question) {
        return questions.remove(question);
    }
    
    public void removeAllQuestions() {
        questions.clear();
    }
    
    public boolean containsQuestions(WTPQualityQuestion question) {
    	return questions.contains(question);
    }
    
    public int indexOfQuestion(WTPQualityQuestion question) {
    	return questions.indexOf(question);
    }
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * Maps a status code to its label, for example 21 to "inaktiv". Codes outside 20 to 22 throw
	 * IllegalArgumentException.
	 */
	public static String getStatusString(int status) {
		if ((status < STATUS_ACTIVE) || (status > STATUS_DELETE)){
			throw new IllegalArgumentException("WTPQualityListOfQuestions - Status undef.");
		}else {
			switch (status) {
			case WTPQualityListOfQuestions.STATUS_ACTIVE:
				return STR_STATUS_ACTIVE;
			case WTPQualityListOfQuestions.STATUS_INACTIVE:
				return STR_STATUS_INACTIVE;
			case WTPQualityListOfQuestions.STATUS_DELETE:
				return STR_STATUS_DELETE;
			default:
				return null;
			}// switch
		}// if-else
	}
	
	/**
	 * Rejects codes outside 20 to 22. The field starts at 20 and the copy constructor also goes
	 * through here, so status always holds one of the three defined codes.
	 */
	public void setStatus(int status) throws IllegalArgumentException {
		if (status < STATUS_ACTIVE || status > STATUS_DELETE){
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
		if (sortBy < 0 || sortBy > SORT_BY_STATUS){
			throw new IllegalArgumentException("WTPQualityListOfQuestions: unknown sort by");
		}else {
			this.sortBy = sortBy;
		}
	}
	
	/**
	 * An argument that is not a questionnaire, null included, throws IllegalArgumentException.
	 * Titles compare ignoring case. By status, the difference of the codes is returned, so 20
	 * minus 22 gives -2 and active sorts before deleted.
	 */
	public int compareTo(WTPAbstractDataType that) throws IllegalArgumentException {
		if(!(that instanceof WTPQualityListOfQuestions)){
	        throw new IllegalArgumentException("objects not compareable");
	    }
	    if(that == null){
	    	return 1;
	    }
	    switch (sortBy){
	    case SORT_BY_TITLE:
	    	return getTitle().compareToIgnoreCase(((WTPQualityListOfQuestions)that).getTitle());
	    case SORT_BY_DATE:
	    	// An undated questionnaire sorts after a dated one and ties with another undated one.
	    	if (getDate() == null) {
	    		return (((WTPQualityListOfQuestions) that).getDate() == null ? 0 : 1);
	    	} else {
	    		return (getDate().compareTo(((WTPQualityListOfQuestions) that).getDate()));
	    	}
	    case SORT_BY_STATUS:
	    	return this.getStatus() - ((WTPQualityListOfQuestions)that).getStatus();
	    default:
	    	return 0;
	    }// switch
	}
	
	/**
	 * Equality uses id, title (case-sensitive) and status only, so date and questions are ignored.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof WTPQualityListOfQuestions)) {
			return false;
		}// if
		
		WTPQualityListOfQuestions that = (WTPQualityListOfQuestions) obj;
		if ((this.getId()	== that.getId()) 
		&&	(this.getTitle().equals(that.getTitle()))
		&&	(this.getStatus() == that.getStatus()))
		{
			return true;
		}else{
			return false;
		}// if-else
	}
	
	public String toString() {
		return "Fragenkatalog: " + getTitle() + 
			", Fragen: " + getQuestions();
	}
	
	/**
	 * Doubles single quotes so the text can be used inside an SQL string literal.
	 */
	private static String escapeSql(String text) {
		return (text == null ? null : text.replace("'", "''"));
	}
	
	
	///////////////////////////////////////////////////
	/////////////// Interface IDatabaseAccess /////////
	///////////////////////////////////////////////////
	/** 
	 * @return String with the INSERT SQL statement.
	 */ 
	public String getInsertQuery() {
		// With title Test's, no date and status 20, this yields INSERT INTO listOfQuestions
		// (Title, Date, Status) VALUES ('Test''s', null, 20). A set date is written as quoted text
		// from getSQLTimeStamp.
		String query 	= new String("INSERT INTO listOfQuestions (Title, Date, Status) VALUES (");
		query 			+= "'" + escapeSql(getTitle()) + "', ";
		query 			+= (getDate() == null ? "null, " : "'" + getDate().getSQLTimeStamp() + "', ");
		query 			+= getStatus() + ")";
		return query;
	} // Method: getInsertQuery  

	/** 
	 * @uml.property  name="updateQuery" 
	 */ 
	public String getUpdateQuery() {
		// Sets the same three columns as the insert and targets the row by id, so id must already
		// hold the stored row's key.
		String query 	= new String("UPDATE listOfQuestions SET ");
		query 			+= "Title = '" + escapeSql(getTitle()) + "', "; 
		query 			+= "Date = " + (getDate() == null ? "null, " : "'" + getDate().getSQLTimeStamp() + "', ");
		query 			+= "Status = " + getStatus() + " "; 
		query 			+= "WHERE ID=" + id;
		return query;
	} // Method: getUpdateQuery 
	
	
	/**
	 * @return String with the DELETE SQL statement.
	 */
	public String getDeleteQuery() {
		return new String("DELETE FROM listOfQuestions WHERE ID = " + id);
	} // Method: getDeleteQuery
}
