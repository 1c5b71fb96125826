/*
 * Holds one stored answer of a questionnaire as text, linked by id fields to a list of questions
 * and to an answer, and turns itself into INSERT, UPDATE and DELETE statements for the
 * answerResult table. The boolean and integer accessors read and write the same text field by
 * converting it. Ids start at -1 until set. The update and delete statements key on id, so id must
 * be set before they are built. The insert statement leaves the ID column out.
 */
package welrilix;

/** 
* Antwort eines Fragebogen 
* @uml.annotations derived="true" 
*/
public class WTPQualityAnswerResult extends WTPAbstractDataType implements IDatabaseQuery {
	/**
	 * The only sort key. setSortBy accepts nothing else, because its valid range runs from 0 up to
	 * this value.
	 */
	public static final int SORT_BY_NULL= 0;
	///////////////////////////////////////////////////
	/////////////////// Attributes ////////////////////
	///////////////////////////////////////////////////
	
	private int sortBy				= SORT_BY_NULL;
	private int id					= -1;
	private int listOfQuestionsId	= -1;
	private int answerId			= -1;
	private String result			= "";
	
	
	
	////////////////////////////////////////////////////
	////////////////// Constructors ////////////////////
	////////////////////////////////////////////////////
    public WTPQualityAnswerResult() {}
    
    /**
     * Copies the four data fields. sortBy keeps its default and is not taken from the source.
     */
    public WTPQualityAnswerResult(WTPQualityAnswerResult that) {
    	setId(that.getId());
    	setListOfQuestionsId(that.getListOfQuestionsId());
    	setAnswerId(that.getAnswerId());
    	setResult(that.getResult());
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
    
    public int getListOfQuestionsId() {
        return listOfQuestionsId;
    }
    
    public void setListOfQuestionsId(int listOfQuestionsId) {
        this.listOfQuestionsId = listOfQuestionsId;
    }
    
    public int getAnswerId() {
        return answerId;
    }
    
    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }
    
    public String getResult() {
        return result;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
    
    /**
     * Reads the text as a flag. Empty text or "0" gives false, and any other text, such as "1" or
     * "nein", gives true.
     */
    public boolean getResultBoolean() {
    	if (result.equals("") || result.equals("0"))
			return false;
		else
			return true;
    }
	
	/**
	 * Stores true as "1" and false as "0", which are the two values getResultBoolean maps back
	 * exactly.
	 */
	public void setResultBoolean(boolean result) {
		this.result = (result ? "1" : "0");
	}
	
	/**
	 * Parses the text as a decimal int. Text that is not a number, such as "abc", "" or a null
	 * result, yields 0 because Integer.parseInt throws NumberFormatException for it. A stored "0"
	 * therefore cannot be told apart from unparsable text.
	 */
	public int getResultInteger() {
		int value = 0;
		try {
			value = Integer.parseInt(result);
		} catch(NumberFormatException nfEx) {
			value = 0;
		}
		return value;
	}
	
	public void setResultInteger(int result) {
		this.result = "" + result;
	}
    
    
	///////////////////////////////////////////////////
	/////////// Interface WTPAbstractDataType /////////
	///////////////////////////////////////////////////
	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		if (sortBy < 0 || sortBy > SORT_BY_NULL){
			throw new IllegalArgumentException("WTPQualityAnswerResult: unknown sort by");
		}else {
			this.sortBy = sortBy;
		}
	}
	
	/**
	 * Every pair compares as equal, whatever sortBy holds.
	 */
	public int compareTo(WTPAbstractDataType that) throws IllegalArgumentException {
		return 0;
	}
	
	/**
	 * Equal when all three ids match and the result text matches ignoring case, so "Ja" equals
	 * "ja". sortBy is not compared.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof WTPQualityAnswerResult) )
			return false;
		
		WTPQualityAnswerResult that = (WTPQualityAnswerResult) obj;
		if ((this.getId()					== that.getId()) 
		&&	(this.getListOfQuestionsId()	== that.getListOfQuestionsId())
		&&	(this.getAnswerId()				== that.getAnswerId())
		&&	(this.getResult().equalsIgnoreCase(that.getResult())))
		{
			return true;
		}else{
			return false;
		}// if-else
	}
	
	
	public String toString() {
		return "Antwort: " + getAnswerId() +
			", Result : " + getResult();
	}
	
	/**
	 * Doubles single quotes so the text can be used inside an SQL string literal.
	 */
	private static String escapeSql(String text) {
		return (text == null ? null : text.replace("'", "''"));
	}
	

	///////////////////////////////////////////////////
	/////////////// Interface IDatabaseQuery ///////////
	///////////////////////////////////////////////////
	/** 
	 * @return String with the INSERT SQL statement.
	 */ 
	public String getInsertQuery() {
		// With listOfQuestionsId 3, answerId 7 and result it's, this yields INSERT INTO
		// answerResult (ListOfQuestionsID, AnswerID, Result) VALUES (3, 7, 'it''s'). The ids are
		// written as bare numbers, including -1 when unset.
		String query 				= new String("INSERT INTO answerResult (ListOfQuestionsID, AnswerID, Result) VALUES (");
		query 						+= getListOfQuestionsId() + ", ";
		query 						+= getAnswerId() + ", ";
		query 						+= "'" + escapeSql(getResult()) + "')";
		return query;
	} // Method: getInsertQuery  

	/** 
	 * @uml.property  name="updateQuery" 
	 */ 
	public String getUpdateQuery() {
		// Writes all three data columns and targets the row by id. While id is still -1, the WHERE
		// clause reads ID=-1.
		String query 				= new String("UPDATE answerResult SET ");
		query 						+= "ListOfQuestionsId = " +  getListOfQuestionsId() + ", "; 
		query 						+= "AnswerId = " +  getAnswerId() + ", "; 
		query 						+= "Result = '" +  escapeSql(getResult()) + "' "; 
		query 						+= "WHERE ID=" + id;
		return query;
	} // Method: getUpdateQuery 
	
	
	/**
	 * @return String with the DELETE SQL statement.
	 */
	public String getDeleteQuery() {
		// Targets only the row whose ID equals the id field.
		return new String("DELETE FROM answerResult WHERE ID = " + id);
	} // Method: getDeleteQuery
}
