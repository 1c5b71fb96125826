package welrilix;

/**
 * Repräsentiert eine Antwort
 */
public class WTPQualityAnswer extends WTPAbstractDataType implements IDatabaseQuery {

	/*------------------------------------------------------------------------------------------+
	 |	Constants																				|
	 +------------------------------------------------------------------------------------------*/
	public static final int SORT_BY_ANSWER 		= 0;
	public static final int SORT_BY_POSITION 	= 1;

	/*------------------------------------------------------------------------------------------+
	 |  Attributes                                                                              |
	 +------------------------------------------------------------------------------------------*/
	private int sortBy			= SORT_BY_POSITION;
	/**
	 * -1 until an id is set. setId accepts any value.
	 */
	private int id				= -1;
	/**
	 * Never range-checked. Insert and update write it unchanged, -1 included.
	 */
	private int questionId  	= -1;
	private String answerText 	= "";
	/**
	 * setPosition keeps this at 0 or above.
	 */
	private int position 		= 0;
	
	/*------------------------------------------------------------------------------------------+
	 |  Contructors                                                                             |
	 +------------------------------------------------------------------------------------------*/
	/**
	 * Konstruktor
	 */
	public WTPQualityAnswer() {
	}

	/**
	 * Konstruktor
	 * 
	 * @param answer Antworttext
	 */
	public WTPQualityAnswer(String answer) {
		this.answerText = (answer == null)? "" : answer;
	}
	
	/**
	 * Konstruktor
	 * 
	 * @param that Eine Antwort
	 */
	public WTPQualityAnswer(WTPQualityAnswer that) {
		// Only id and text are copied. questionId, position and sortBy keep their defaults: -1, 0
		// and SORT_BY_POSITION.
		setId(that.getId());
		setAnswerText(that.getAnswerText());
	}

	
	/*------------------------------------------------------------------------------------------+
	 |  Methods                                                                                  |
	 +------------------------------------------------------------------------------------------*/
	/**
	 * Liefert die Id der Antwort
	 * 
	 * @return int
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Legt die Id der Antwort fest
	 * 
	 * @param id int
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Liefert die Id der Frage
	 * 
	 * @return int
	 */
	public int getQuestionId() {
		return this.questionId;
	}

	/**
	 * Legt die Id der Frage fest
	 * 
	 * @param questionId int
	 */
	public void setQuestionID(int questionId) {
		this.questionId = questionId;
	}

	/**
	 * Liefert die Antwort zurück
	 * 
	 * @return Antwort
	 */
	public String getAnswerText() {
		return this.answerText;
	}

	/**
	 * Legt die Antwort fest
	 * 
	 * @param answer Antwort
	 */
	public void setAnswerText(String answer) {
		this.answerText = (answer == null)? "" : answer; 
	}

	/**
	 * Liefert die Position der Antwort
	 * 
	 * @return Position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Legt die Position der Antwort fest
	 * 
	 * @param position int 
	 */
	public void setPosition(int position) {
		// 0 is allowed; only negative positions throw.
		if(position < 0) {
			throw new IllegalArgumentException("WTPQualityAnswer: position must be > 0");
		}
		this.position = position;
	}

	/**
	 * @see welrilix.IDatabaseAccess#getSortBy()
	 */
	public int getSortBy() {
		return sortBy;
	}
	
	/**
	 * @see welrilix.IDatabaseAccess#setSortBy(int)
	 */
	public void setSortBy(int sortBy) {
		if(sortBy < SORT_BY_ANSWER || sortBy > 2) {
			throw new IllegalArgumentException("WTPQualityAnswer: unknown sort by");
		}
		this.sortBy = sortBy;
	}
	
	/**
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	public int compareTo(WTPAbstractDataType that) throws IllegalArgumentException{
		// Null also fails instanceof, so a null argument throws here.
		if(!(that instanceof WTPQualityAnswer)) {
			throw new IllegalArgumentException("Objects are not compareable");
		}
		if(that == null) {
			return 1;
		}
		switch(sortBy) {
			case SORT_BY_ANSWER:
				return this.getAnswerText().compareToIgnoreCase(((WTPQualityAnswer) that).getAnswerText());
			case SORT_BY_POSITION:
				// Positions are never negative, so the difference cannot overflow. For example, 2
				// - 5 = -3 puts position 2 first.
				return this.getPosition() - ((WTPQualityAnswer) that).getPosition();
		}
		return 0;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if( obj == null || !(obj instanceof WTPQualityAnswer) ) {
			return false;
		}
		WTPQualityAnswer that = (WTPQualityAnswer) obj;
		// Text is compared ignoring case. questionId is not compared.
		if(	this.getId() != that.getId() 
			|| !this.getAnswerText().equalsIgnoreCase(that.getAnswerText())
			|| this.getPosition() != that.getPosition() ) {
			return false;
		}		
		return true;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "Answer: " + getAnswerText() + ", Position: " + this.getPosition();
	}

	/**
	 * Maskiert Backslashes und Hochkommas für ein SQL-Stringliteral
	 * 
	 * @param value Text
	 * @return maskierter Text
	 */
	private static String escapeSql(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * @see welrilix.IDatabaseQuery#getInsertQuery()
	 */
	public String getInsertQuery() {
		String query = new String("INSERT INTO answer (QuestionId, Answer, Position) VALUES (");
		
		query += getQuestionId() + ", ";
		// Text is quoted and escaped, e.g. it's is written as 'it''s'.
		query += ((getAnswerText() == null)? "\'\', " : "\'" + escapeSql(getAnswerText()) + "\', ");
		query += getPosition() + ")";

		return query;
	}

	/**
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	public String getUpdateQuery() {
		String query = new String("UPDATE answer SET ");
		
		query += "QuestionId = " + getQuestionId() + ", ";
		query += "Answer = " + ((getAnswerText() == null)? "\'\', " : "\'" + escapeSql(getAnswerText()) + "\', ");
		query += "Position = " + getPosition() + " ";
		// An answer that still has id -1 targets ID=-1.
		query += "WHERE ID=" + id;

		return query;
	}

	/**
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	public String getDeleteQuery() {
		return new String("DELETE FROM answer WHERE ID = " + id );
	}

}
