/*
 * Models one question of a questionnaire, with SQL builders for the question table. It holds the
 * question text, an answer type, a position within its list, the id of the list it belongs to, and
 * its answer choices. The add and remove methods edit the answer list in place, and the generated
 * statements do not include it. The setters check type, position and sort key against their ranges
 * and throw IllegalArgumentException when a value is out of range. compareTo orders questions by
 * text or by position, depending on the sort key chosen beforehand.
 */
package welrilix;

import java.util.ArrayList;
import java.util.List;

/** 
* Frage 
* @uml.annotations derived="true" 
*/
public class WTPQualityQuestion extends WTPAbstractDataType implements IDatabaseAccess {
	///////////////////////////////////////////////////
	/////////////////// Attributes ////////////////////
	///////////////////////////////////////////////////
	
	public final static int TYPE_SELECT_ONE			= 0;
	/**
	 * The four type codes form the range 0 to 3 that setType checks.
	 */
	public final static int TYPE_SELECT_MULTIPLE	= 1;
	public final static int TYPE_NUMBER				= 2;
	public final static int TYPE_STRING				= 3;
	
	public final static int SORT_BY_QUESTION 		= 0;
	public final static int SORT_BY_POSITION 		= 1;
	
	private int id						= -1;
	/**
	 * Stays -1 until the question is tied to a list. Insert and update write the value as it is.
	 */
	private int listOfQuestionsId		= -1;
	/**
	 * Never null, because every write goes through setQuestionText, which replaces null with an
	 * empty string.
	 */
	private String questionText			= "";
	private int type					= TYPE_SELECT_ONE;
	private List<WTPQualityAnswer> answers = new ArrayList<WTPQualityAnswer>();
	
	private int sortBy = SORT_BY_QUESTION;
	/**
	 * setPosition accepts 0 and up and rejects negative values.
	 */
	private int position = 0;
	
	
	////////////////////////////////////////////////////
	////////////////// Constructors ////////////////////
	////////////////////////////////////////////////////
    public WTPQualityQuestion() {}
    
    public WTPQualityQuestion(String question) {
        this(question, null);
    }
    
    /**
     * Null answers yield an empty list. A given list is kept by reference, not copied.
     */
    public WTPQualityQuestion(String question, List<WTPQualityAnswer> answers) {
        
        setQuestionText(question);
        
        // ggf. alle bestehenden Antworten löschen
        setAnswers(answers);
    }
    
    /**
     * The answer list is copied into a new ArrayList, so the copy's list can change on its own,
     * though the answer objects are shared. sortBy is not copied.
     */
    public WTPQualityQuestion(WTPQualityQuestion that) {
    	setId(that.getId());
    	setListOfQuestionsId(that.getListOfQuestionsId());
    	setQuestionText(that.getQuestionText());
    	setAnswers(new ArrayList<WTPQualityAnswer>(that.getAnswers()));
    	setType(that.getType());
    	setPosition(that.getPosition());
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
    
    public int getListOfQuestionsId() {
        return listOfQuestionsId;
    }
    
    public void setListOfQuestionsId(int listOfQuestionsId) {
        this.listOfQuestionsId = listOfQuestionsId;
    }
    
    public String getQuestionText() {
        return questionText;
    }
    
    public void setQuestionText(String question) {
        this.questionText = (question != null ? question : "");
    }
     
    /**
     * Accepts only the four codes 0 to 3.
     */
    public void setType(int type) throws IllegalArgumentException {
        if (type < 0 || type > TYPE_STRING){
			throw new IllegalArgumentException("WTPQualityQuestion: unknown type");
		}else {
			this.type = type;
		}
    }
    
    public int getType() {
        return type;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
    	if (position < 0){
			throw new IllegalArgumentException("WTPQualityAnswer: position must be > 0");
		}else {
			this.position = position;
		}
    }
    
    public List<WTPQualityAnswer> getAnswers() {
        return answers;
    }
    
    public void setAnswers(List<WTPQualityAnswer> answers) {
        this.answers = (answers == null ? new ArrayList<WTPQualityAnswer>() : answers);
    }
    
    public int getNumberOfAnswers() {
    	return answers.size();
    }
    
    public void addAnswer(WTPQualityAnswer answer) {
        answers.add(answer);
    }
    
    public void addAnswer(int index, WTPQualityAnswer answer) {
        answers.add(index, answer);
    }
    
    /**
     * List.remove throws IndexOutOfBoundsException for an index outside the list.
     * WTPQualityListOfQuestions.removeQuestion returns false in that case instead.
     */
    public void removeAnswer(int index) {
        answers.remove(index);
    }
    
    public void removeAllAnswers() {
    	answers.clear();
	}
    
	
	
	///////////////////////////////////////////////////
	/////////// Interface WTPAbstractDataType /////////
	///////////////////////////////////////////////////
	public int getSortBy() {
		return sortBy;
	}
	
	public void setSortBy(int sortBy) {
		if (sortBy < 0 || sortBy > SORT_BY_POSITION){
			throw new IllegalArgumentException("WTPQualityQuestion: unknown sort by");
		}else {
			this.sortBy = sortBy;
		}
	}
	
	/**
	 * An argument that is not a question, null included, throws IllegalArgumentException. Text
	 * compares ignoring case. By position, the difference is returned, so 2 minus 5 gives -3 and
	 * lower positions come first.
	 */
	public int compareTo(WTPAbstractDataType that) throws IllegalArgumentException {
		if(!(that instanceof WTPQualityQuestion)){
	        throw new IllegalArgumentException("objects not compareable");
	    }
	    if(that == null){
	    	return 1;
	    }
	    switch (sortBy){
	    case SORT_BY_QUESTION:
	    	return questionText.compareToIgnoreCase(((WTPQualityQuestion)that).getQuestionText());
	    case SORT_BY_POSITION:
	    	return this.getPosition() - ((WTPQualityQuestion)that).getPosition();
	    default:
	    	return 0;
	    }// switch
	}
	
	/**
	 * Compares id, text (case-sensitive), position and the answer lists element by element. Type
	 * and list id are not compared.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof WTPQualityQuestion) ){
			return false;
		
		}else {
			WTPQualityQuestion that = (WTPQualityQuestion) obj;
			if (this.getId() == that.getId() 
			&&	this.getQuestionText().equals(that.getQuestionText())
			&&	this.getPosition() == that.getPosition()
			&&  equalsObjects(this.getAnswers(), that.getAnswers())) {
				return true;
			}else {
				return false;
			}// if-else
		}
	}
		
	
	public String toString() {
		return "Frage: " + getQuestionText() + 
			", Antworten: " + getAnswers();
	}
	
	private boolean equalsObjects (Object object1, Object object2) {
		return (object1 == null ? object2 == null : object1.equals(object2));
	}
	
	/**
	 * Doubles single quotes so the text can be used inside an SQL string literal.
	 */
	private static String escapeSql(String text) {
		return (text == null ? null : text.replace("'", "''"));
	}
	
	
	
	///////////////////////////////////////////////////
	/////////////// Interface IDatabaseAccess //////////
	///////////////////////////////////////////////////
	/** 
	 * @return String with the INSERT SQL statement.
	 */ 
	public String getInsertQuery() {
		// With list id 4, text It's clear, type 2 and position 1, this yields INSERT INTO question
		// (ListOfQuestionsId, Question, Type, Position) VALUES (4, 'It''s clear', 2, 1).
		String query 	= new String("INSERT INTO question (ListOfQuestionsId, Question, Type, Position) VALUES (");
		query 			+= getListOfQuestionsId() + ", ";
		query 			+= (getQuestionText() == null ? "'', " : "'" + escapeSql(getQuestionText()) + "', ");
		query 			+= getType() + ", ";
		query 			+= getPosition() + ")";
		return query;
	} // Method: getInsertQuery 

	/** 
	 * @uml.property  name="updateQuery" 
	 */ 
	public String getUpdateQuery() {
		// Writes the same four columns as the insert and targets the row by id, so id must already
		// hold the stored row's key.
		String query 	= new String("UPDATE question SET ");
		query 			+= "ListOfQuestionsId = " +  getListOfQuestionsId() + ", "; 
		query 			+= "Question = " +  (getQuestionText() == null ? "'', " : "'" + escapeSql(getQuestionText()) + "', "); 
		query 			+= "Type = " +  getType() + ", "; 
		query 			+= "Position = " +  getPosition() + " "; 
		query 			+= "WHERE ID=" + id;
		return query;
	} // Method: getUpdateQuery
	
	
	
	/**
	 * @return String with the DELETE SQL statement.
	 */
	public String getDeleteQuery() {
		return new String("DELETE FROM question WHERE ID = " + id);
	} // Method: getDeleteQuery


}
