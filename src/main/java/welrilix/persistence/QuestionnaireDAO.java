package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDateTime;

/**
 * This class is responsible for the data persistence of the
 * <code>Questionnaires</code> 
 *
 */
public class QuestionnaireDAO {

	/**
	 * This method finds all active questionnaires contained in the database. 
	 * An active questionnaire is defined as not marked for deletion. 
	 * @return This method returns a list of all <code>Questionnaires</code> which are not marked for deletion.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<Questionnaire> findQuestionnaire() throws SQLException{
		String 				query 					= null;
		
		// 22 is the stored code for DELETE; inactive questionnaires, code 21, are still returned.
		query = "SELECT * FROM listofquestions WHERE Status <> 22";
		return findQuestionnaire(query);
	}
	
	
	/**
	 * This method will find for a given questionnaire id the questionnaire which is responsible for this id.
	 * @param id This is the id of the questionnaire requested and should not be negative.
	 * @return The method returns the <code>Questionnaire</code> which has the given id or null, if their is no questionnaire with this id.
	 * @throws This method throws an <code>SQLException</code>, when an sql error occured while accessing the database. 
	 */
	public synchronized static Questionnaire findQuestionnaire(long id) throws SQLException{
		String 				query 					= null;
		List<Questionnaire>	questionnaires			= new ArrayList<Questionnaire>();
	
		query = "SELECT * FROM listofquestions WHERE ID=" + id;
		questionnaires.addAll(findQuestionnaire(query));
		// No row with this id gives null; otherwise the first row is taken.
		if(questionnaires.size() == 0) return null;
		return questionnaires.get(0);
	}
	
	
	/**
	 * This method is a source method called by some of the <code>findQuestionnaire()</code> methods.
	 * It returns a list of questionnaire.
	 * @param query This is the sql query that is executed.
	 * @return This method return a list of <code>Questionnaires</code> that match the given sql query.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<Questionnaire> findQuestionnaire(String query) throws SQLException{
		List<Questionnaire>	questionnairs			= new ArrayList<Questionnaire>();
		Questionnaire		questionnaire			= null;
		Statement			statement 				= DatabaseManager.getInstance().getStatement();
		ResultSet			result					= null;
		
		try{
		statement.execute(query);
		result = statement.getResultSet();
		while(result.next()){
			questionnaire = new Questionnaire();
			questionnaire.setId(result.getLong("ID"));
			questionnaire.setTitle(result.getString("Title"));
			questionnaire.setDate(DateTimeDAO.convert2Date(result.getString("Date")));
			// Each row triggers further queries for its questions and, per question, for their
			// answers. Each nested lookup asks DatabaseManager for its own statement while this
			// result set is still being read.
			questionnaire.setQuestions(findQuestionnaireQuestion(questionnaire.getId()));
			// 21 maps to INACTIVE, 22 to DELETE and any other code to ACTIVE.
			questionnaire.setStatus(convert2QuestionnaireStatus(result.getInt("Status")));
			questionnairs.add(questionnaire);	
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return questionnairs;
	}
	
	
	/**
	 * Returns true when at least one questionnaire result refers to the given questionnaire id,
	 * otherwise false.
	 */
	public synchronized static boolean isQuestionnaireAllreadyFilledOut(long id) throws SQLException{
		String		query			= null;
		Statement	statement 		= null;
		ResultSet	result			= null;
		boolean		bool			= true;
		
		// MIN over no rows still yields one row holding NULL, so the NULL test below tells whether
		// any result exists.
		query = "SELECT MIN(ID) FROM listofquestionsresult WHERE ListOfQuestionsID = " + id;
		statement = DatabaseManager.getInstance().getStatement();
		try{
		statement.executeQuery(query);
		result = statement.getResultSet();
		if(result.next()){
			if(result.getString(1) == null) bool = false;
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return bool;
	}
	
	
	/**
	 * This is a source method called by some of the find... methods.
	 * It returns a list of questions for an entire questionnaire.
	 * @param id This is the id of the questionnaire for which the questions are searched.
	 * @return This method will return the questions for a given questionnaire.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<QuestionnaireQuestion> findQuestionnaireQuestion(long id) throws SQLException{
		String 	query =   "SELECT * FROM question ";
				query += "WHERE question.ListOfQuestionsID=" + id + " ";
				// Ordering by Position returns the questions in the order mergeQuestionnaire
				// numbered them.
				query += "ORDER BY question.Position ASC";
		return findQuestionnaireQuestion(query);
	}
	
	
	/**
	 * This is a source method called by some of the findQuestion... methods.
	 * It returns a list of questions.
	 * @param query This is the query that will be executed.
	 * @return This method will return a list of questionnaire question searched by the sql query.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<QuestionnaireQuestion> findQuestionnaireQuestion(String query) throws SQLException{
		List<QuestionnaireQuestion> questions		= new ArrayList<QuestionnaireQuestion>();
		QuestionnaireQuestion		question		= null;
		Statement					statement		= DatabaseManager.getInstance().getStatement();
		ResultSet					result			= null;
		
		try{
		statement.executeQuery(query);
		result = statement.getResultSet();
		while(result.next()){
			question = new QuestionnaireQuestion();
			question.setId(result.getLong("ID"));
			question.setText(result.getString("Question"));
			question.setType(convert2QuestionType(result.getInt("Type")));
			question.setAnswers(findQuestionnaireAnswer(question.getId()));
			questions.add(question);
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return questions;
	}
	
	
	/**
	 * This is a source method called by some of the findAnswer... methods.
	 * It returns a list of answers for a given question.
	 * @param id This is the id of the question for which the answers are searched.
	 * @return This method will return the questionnaire answers for the given id.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<QuestionnaireAnswer> findQuestionnaireAnswer(long id) throws SQLException{
		// Answers come back in the order of their stored Position, as numbered by
		// mergeQuestionnaire.
		String query =  "SELECT * FROM answer WHERE answer.QuestionID = " + id + " ORDER BY answer.Position ASC";
		return findQuestionnaireAnswer(query);
	}

	
	/**
	 * This is a source method called by some of the findAnswer... methods.
	 * It returns a list of answers.
	 * @param query This is the query that will be executed.
	 * @return This method will return a list of questionnaire answers.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<QuestionnaireAnswer> findQuestionnaireAnswer(String query) throws SQLException{
		List<QuestionnaireAnswer> answers		= new ArrayList<QuestionnaireAnswer>();
		QuestionnaireAnswer		  answer		= null;
		Statement				  statement		= DatabaseManager.getInstance().getStatement();
		ResultSet				  result		= null;
		
		try{
		statement.executeQuery(query);
		result = statement.getResultSet();
		while(result.next()){
			answer = new QuestionnaireAnswer();
			answer.setId(result.getLong("ID"));
			answer.setText(result.getString("Answer"));
			answers.add(answer);
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return answers;
	}
	
	
	/**
	 * With this method you can find all results for a given questionnaire id.
	 * @param id This is the questionnaires id for which the results are searched and should not be negative.
	 * @return This method will return a list of <code>QuestionnaireResult</code> for the given <code>Questionnaires</code> id.
	 * If the id is invalid the list will be empty.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<QuestionnaireResult> findQuestionnaireResultByQuestionnaireId(long id) throws SQLException{
		String 						query		= null;
		List<QuestionnaireResult>	results		= null;
		
		query = "SELECT * FROM listofquestionsresult WHERE ListOfQuestionsID= " + id;
		results = findQuestionnaireResult(query);
		return results;
	}
	
	
	/**
	 * This method will search for a given id the result. 
	 * @param id This is the questionnaire result id for which this method will search.
	 * @return The method will return the questionnaire result for a given id. 
	 * If the inserted id is invalid this method will return null;
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static QuestionnaireResult findQuestionnaireResult(long id) throws SQLException{
		List<QuestionnaireResult>	results		= null;
		String						query		= null;
		
		query = "SELECT * FROM listofquestionsresult WHERE ID = " + id;
		results = findQuestionnaireResult(query);
		// No result row with this id gives null; otherwise the first row is taken.
		if(results.size() == 0) return null;
		return results.get(0);
	}
	
	
	/**
	 * This is a source method called by some of the findQuestionnaireResult... methods.
	 * It returns a list of questionnaire questionnaire results.
	 * @param query This is the query that will be executed.
	 * @return This method will return a list of questionnaire results.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static List<QuestionnaireResult> findQuestionnaireResult(String query) throws SQLException{
		List<QuestionnaireResult>	list					= new ArrayList<QuestionnaireResult>();
		QuestionnaireResult			questionnaireResult		= null;
		Statement					statement				= DatabaseManager.getInstance().getStatement();
		ResultSet					result					= null;
		
		try{
		statement.executeQuery(query);
		result = statement.getResultSet();
		while(result.next()){
			questionnaireResult = new QuestionnaireResult();
			// Columns are read by position and rely on the column order of listofquestionsresult:
			// ID, questionnaire id, date.
			questionnaireResult.setId(result.getLong(1));
			// Loads the complete questionnaire, with its questions and answers, for every result
			// row.
			questionnaireResult.setQuestionnaire(findQuestionnaire(result.getLong(2)));
			questionnaireResult.setDate(DateTimeDAO.convert2Date(result.getString(3)));
			questionnaireResult.setAnswerResults(findQuestionnaireAnswerResult(questionnaireResult.getId()));
			list.add(questionnaireResult);
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return list;
	}
	
	
	/**
	 * Returns the answer results stored for one questionnaire result, identified by the result id.
	 */
	public synchronized static List<QuestionnaireAnswerResult> findQuestionnaireAnswerResult(long questionnaireResultId) throws SQLException{
		String query  = null;
		// The ListOfQuestionsID column of answerresult holds the id of the questionnaire result,
		// not of the questionnaire; the insert and update queries for answer results write the
		// result id into this column.
		query = "SELECT * FROM answerresult WHERE ListOfQuestionsID = " + questionnaireResultId;
		return findQuestionnaireAnswerResult(query);
	}
	
	
	public synchronized static List<QuestionnaireAnswerResult> findQuestionnaireAnswerResult(String query) throws SQLException{
		List<QuestionnaireAnswerResult> results	= new ArrayList<QuestionnaireAnswerResult>();
		QuestionnaireAnswerResult 		result	= null;
		Statement						statement= DatabaseManager.getInstance().getStatement();
		ResultSet						sqlset	= null;
		
		try{
		statement.executeQuery(query);
		sqlset = statement.getResultSet();
		while(sqlset.next()){
			result = new QuestionnaireAnswerResult();
			// Columns are read by position: ID, questionnaire result id, answer id, result text.
			result.setId(sqlset.getLong(1));
			result.setQuestionnaireResultId(sqlset.getLong(2));
			result.setAnswerId(sqlset.getLong(3));
			result.setResult(sqlset.getString(4));
			results.add(result);
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return results;
	}

	/**
	 * This method save a given questionnaire to the database.
	 * If the questionnaire is new it is saved with a new creation date.
	 * @param questionnaire This is the questionnaire that will be saved to the database.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static void mergeQuestionnaire(Questionnaire questionnaire) throws SQLException{
		ResultSet					resultSet				= null;
		Long 						listOfQuestionId		= null;
		Long						questionId				= null;
		int							answerPos				= 0;
		int							questionPos				= 0;
		Statement					statement				= null;
		
		if(questionnaire == null) return;
		
		statement = DatabaseManager.getInstance().getStatement();
		try{
		// A null id marks a new questionnaire; its creation date is set to now before the insert.
		if(questionnaire.getId() == null){
			questionnaire.setDate(DateTimeDAO.getDate());
			statement.execute(getInsertQuery(questionnaire), Statement.RETURN_GENERATED_KEYS);
			resultSet = statement.getGeneratedKeys();
			// The key generated for the new row becomes the parent id of the questions merged
			// below.
			if(resultSet.next()) listOfQuestionId = resultSet.getLong(1);
		}
		else{
			// An existing questionnaire keeps its id, and the update writes title, date and
			// status.
			listOfQuestionId = questionnaire.getId();
			statement.executeUpdate(getUpdateQuery(questionnaire));
		}
		
		// Positions count only rows that were stored. A question or answer whose merge returns
		// null does not advance its counter. Example: with questions A active, B marked for
		// deletion and C active, A is stored at position 0 and C at position 1.
		if((questionnaire.getQuestions() != null) && (questionnaire.getQuestions().size() != 0)){
			questionPos = 0;
			for(QuestionnaireQuestion question: questionnaire.getQuestions()){
				// questionPos is passed before it is incremented, so the first stored question
				// gets position 0.
				questionId = mergeQuestionnaireQuestion(question, listOfQuestionId, questionPos);
				// A null id means the question was deleted, or was new and not active; its answers
				// are then not merged at all.
				if(questionId == null) continue;
				questionPos++;
				if((question.getAnswers() != null) && (question.getAnswers().size() != 0)){
					answerPos = 0;
					for(QuestionnaireAnswer answer: question.getAnswers()){
						// The same rule applies to answers: a deleted or new inactive answer takes
						// no position.
						if(mergeQuestionnaireAnswer(answer, questionId, answerPos) == null) continue;
						answerPos++;
					}
				}
			}
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	

	/**
	 * This method saves a given questionnaire question to the database.
	 * @param question This is the question that will bes saved.
	 * @param listOfQuestionId This is the id of the questionnaire in which the question is located.
	 * @param questionPos This is the position of the question in the belonging questionnaire.
	 * @return This method will return the id of the merged question.
	 * If the question is marked for deletion <code>null</code> will be returned. 
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.	 
	 */
	public synchronized static Long mergeQuestionnaireQuestion(QuestionnaireQuestion question, Long listOfQuestionId, int questionPos) throws SQLException{
		Long 		questionId 		= null;
		Statement	statement		= null;
		ResultSet	resultSet		= null;
		
		if(question == null) return null;
		
		statement = DatabaseManager.getInstance().getStatement();
		try{
		if(question.getId() == null){
			// getStatus() must not return null here. A new question that is not active is not
			// stored and yields null.
			if(question.getStatus().equals(Status.ACTIVE)){
				statement.execute(getInsertQuery(question, listOfQuestionId, questionPos), Statement.RETURN_GENERATED_KEYS);
				resultSet = statement.getGeneratedKeys();
				if(resultSet.next()) questionId = resultSet.getLong(1);
			}
		}
		else{
			if(question.getStatus().equals(Status.ACTIVE)){
				statement.execute(getUpdateQuery(question, listOfQuestionId, questionPos));
				questionId = question.getId();
			}
			else statement.execute(getDeleteQuery(question));
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return questionId;
	}
	

	/**
	 * This method saves a given questionnaire answer to the database.
	 * @param answer This is the questionnaire answer that will be saves.
	 * @param questionId This is the questions id in which the answers questions is located.
	 * @param answerPos This is the position of the answer in the belonging question.
	 * @return This method will return the answers id.
	 * If the questionnaire answer is marked for deletion <code>null</code> will be returned.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static Long mergeQuestionnaireAnswer(QuestionnaireAnswer answer, Long questionId, int answerPos) throws SQLException{
		Long		answerId	= null;
		Statement	statement	= null;
		ResultSet	resultSet	= null;
		
		if(answer == null) return null;
		
		statement = DatabaseManager.getInstance().getStatement();
		try{
		if(answer.getId() == null){
			// getStatus() must not return null here. A new answer that is not active is not stored
			// and yields null.
			if(answer.getStatus().equals(Status.ACTIVE)){
				statement.execute(getInsertQuery(answer, questionId, answerPos), Statement.RETURN_GENERATED_KEYS);
				resultSet = statement.getGeneratedKeys();
				// The generated id is returned but never set on the answer object, so the object
				// still has a null id afterwards.
				if(resultSet.next()) answerId = resultSet.getLong(1);
			}
		}
		else{
			if(answer.getStatus().equals(Status.ACTIVE)){
				statement.execute(getUpdateQuery(answer, questionId, answerPos));
				answerId = answer.getId();
			}
			else statement.execute(getDeleteQuery(answer));
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return answerId;
	}
	
	
	/**
	 * Saves a questionnaire result together with its answer results and returns the result's id. A
	 * null id leads to an insert, otherwise the existing row is updated.
	 */
	public synchronized static Long mergeQuestionnaireResult(QuestionnaireResult result) throws SQLException{
		Statement		statement					= null;
		ResultSet		resultSet					= null;
		Long			questionnaireResultId		= null;
		
		if(result == null) return null;
			
		statement = DatabaseManager.getInstance().getStatement();
		try{
		if(result.getId() == null){
			statement.execute(getInsertQuery(result), Statement.RETURN_GENERATED_KEYS);
			resultSet = statement.getGeneratedKeys();
			if(resultSet.next()) questionnaireResultId = resultSet.getLong(1);
		}
		else{
			questionnaireResultId = result.getId();
			statement.executeUpdate(getUpdateQuery(result));	
		}
			
		// All stored answer results of this result are removed first, so the list passed in
		// decides which answer results the table holds afterwards.
		statement.execute("DELETE FROM answerresult WHERE ListOfQuestionsID = " + questionnaireResultId);
		// getAnswerResults() must not return null; an empty list leaves the result with no answer
		// results.
		for(QuestionnaireAnswerResult answerResult: result.getAnswerResults()){
			// Each entry gets the owning result id here, because for a new result that id is only
			// known after the insert above.
			answerResult.setQuestionnaireResultId(questionnaireResultId);
			if(answerResult.getId() == null) statement.execute(getInsertQuery(answerResult));
			else if(statement.executeUpdate(getUpdateQuery((answerResult))) == 0) statement.execute(getInsertQuery(answerResult));
		}
		}
		finally{
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return questionnaireResultId;
	}
	
	
	/**
	 * This method is responsible to create an initial standard questionnaire for this application,
	 * unless a questionnaire with the same title already exists.
	 * @throws An <code>SQLException</code> will be thrown, when an sql error occured while accessing the database.
	 */
	public synchronized static void initQuestionnaire() throws SQLException{
		Questionnaire 			questionnaire		= null;
		QuestionnaireQuestion	question1			= null;
		QuestionnaireQuestion	question2			= null;
		QuestionnaireQuestion	question3			= null;
		QuestionnaireQuestion	question4			= null;
		QuestionnaireQuestion	question5			= null;
		QuestionnaireAnswer     answer11			= null;
		QuestionnaireAnswer     answer12			= null;
		QuestionnaireAnswer     answer13			= null;
		QuestionnaireAnswer     answer14			= null;
		QuestionnaireAnswer     answer21			= null;
		QuestionnaireAnswer     answer22			= null;
		QuestionnaireAnswer		answer23			= null;
		List<Questionnaire>		list				= findQuestionnaire();
		
		for(Questionnaire element: list){
			// The title match ignores case and covers only questionnaires not marked for deletion,
			// so a deleted questionnaire with this title does not stop a new one from being
			// created.
			if(element.getTitle().equalsIgnoreCase("Kundenzufriedenheit")) return;
		}
		
		questionnaire = new Questionnaire();
		questionnaire.setTitle("Kundenzufriedenheit");
		questionnaire.setDate(DateTimeDAO.getDate());
		
		answer11 = new QuestionnaireAnswer();
		answer11.setText("sehr zufrieden");
		answer12 = new QuestionnaireAnswer();
		answer12.setText("zufrieden");
		answer13 = new QuestionnaireAnswer();
		answer13.setText("eher unzufrieden");
		answer14 = new QuestionnaireAnswer();
		answer14.setText("keine Angabe");
		answer21 = new QuestionnaireAnswer();
		answer21.setText("ja");
		answer22 = new QuestionnaireAnswer();
		answer22.setText("nein");
		answer23 = new QuestionnaireAnswer();
		answer23.setText("keine Angabe");
		
		question1 =  new QuestionnaireQuestion();
		question1.setText("Wie zufrieden sind Sie mit der Qualität der ausgeführten Arbeiten ?");
		question1.setType(QuestionnaireQuestion.Type.SELECT_ONE);
		question1.addAnswer(answer11);
		question1.addAnswer(answer12);
		question1.addAnswer(answer13);
		question1.addAnswer(answer14);
		
		question2 =  new QuestionnaireQuestion();
		question2.setText("Wie zufrieden waren Sie mit der Wartezeit zwischen Terminvereinbarung und Reparaturtermin ?");
		question2.setType(QuestionnaireQuestion.Type.SELECT_ONE);
		// The same answer objects are shared by several questions. Because
		// mergeQuestionnaireAnswer never writes the generated id back onto the object, each
		// question still gets its own answer rows.
		question2.addAnswer(answer11);
		question2.addAnswer(answer12);
		question2.addAnswer(answer13);
		question2.addAnswer(answer14);

		question3 =  new QuestionnaireQuestion();
		question3.setText("Wie zufrieden sind Sie mit der Wartezeit bei der Annahme Ihres Fahrzeugs ?");
		question3.setType(QuestionnaireQuestion.Type.SELECT_ONE);
		question3.addAnswer(answer11);
		question3.addAnswer(answer12);
		question3.addAnswer(answer13);
		question3.addAnswer(answer14);	
		
		question4 =  new QuestionnaireQuestion();
		question4.setText("Wurde die Ihnen zugesagte Reparaturdauer eingehalten ?");
		question4.setType(QuestionnaireQuestion.Type.SELECT_ONE);
		question4.addAnswer(answer21);
		question4.addAnswer(answer22);
		question4.addAnswer(answer23);
		
		question5 =  new QuestionnaireQuestion();
		question5.setText("Wie zufrieden sind Sie mit den Öffnungszeiten des Autohauses ?");
		question5.setType(QuestionnaireQuestion.Type.SELECT_ONE);
		question5.addAnswer(answer11);
		question5.addAnswer(answer12);
		question5.addAnswer(answer13);
		question5.addAnswer(answer14);
		
		questionnaire.addQuestion(question1);
		questionnaire.addQuestion(question2);
		questionnaire.addQuestion(question3);
		questionnaire.addQuestion(question4);
		questionnaire.addQuestion(question5);
		
		mergeQuestionnaire(questionnaire);
	}
	
	/**
	 * Doubles single quotes so a text value can be placed inside an sql string literal.
	 * @param value The text value; <code>null</code> is returned unchanged.
	 * @return The escaped text value.
	 */
	private static String escape(String value){
		if(value == null) return null;
		// Example: the text it's becomes it''s, which the database reads back as it's.
		return value.replace("'", "''");
	}
	
	/**
	 * This method builds an sql insertation query for a given questionnaire.
	 * @param questionnaire This is the questionnaire for which the sql query should be created.
	 * @return This method will return the sql insertation query.
	 */
	private synchronized static String getInsertQuery(Questionnaire questionnaire){
		String query = new String("INSERT INTO listofquestions (Title, Date, Status) VALUES (");
		
		// escape leaves null unchanged, so a null title ends up as the quoted text 'null' rather
		// than SQL NULL.
		query += "'" + escape(questionnaire.getTitle()) + "', ";
		// A null date is stored as SQL NULL; otherwise the timestamp is placed in quotes as a
		// string literal.
		query += ((questionnaire.getDate() == null) ? "null, " : "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(questionnaire.getDate())) + "', ");
		// A null status is stored as 20, the code that is read back as ACTIVE.
		query += reconvert2QuestionnaireStatus(questionnaire.getStatus()) + ")";
		return query;
	}

	/**
	 * This method builds an sql update query for a given questionnaire.
	 * @param questionnaire This is the questionnaire for which the sql query should be created.
	 * @return This method will return the sql update query.
	 */
	private synchronized static String getUpdateQuery(Questionnaire questionnaire){
		String query = new String("UPDATE listofquestions SET ");
		
		query += "Title = '" + escape(questionnaire.getTitle()) + "', ";
		query += "Date = " +((questionnaire.getDate() == null) ? "null, " : "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(questionnaire.getDate())) + "', "); 
		query += "Status = " + reconvert2QuestionnaireStatus(questionnaire.getStatus()) + " " ;
		query += "WHERE ID=" + questionnaire.getId();
		return query;
	}
	
	
	/**
	 * This method builds an sql insertation query for a given questionnaire question.
	 * @param question This is the questionnaire question for which the sql query should be created.
	 * @param questionnaireId This is the id of the questionnaire which contains the question.
	 * @param position This is the position of the question in the questionnaire.
	 * @return This method will return the sql insertation query.
	 */
	private synchronized static String getInsertQuery(QuestionnaireQuestion question, long questionnaireId, int position){
		String query = "INSERT INTO question (ListOfQuestionsId, Question, Type, Position) VALUES (";

		query += questionnaireId + ", ";
		query += "'" + escape(question.getText()) + "', ";
		// A null type is stored as 0, which is read back as SELECT_ONE.
		query += reconvert2QuestionType(question.getType()) + ", ";
		query += position + ")";
		return query;
	}
	
	
	/**
	 * This method builds an sql update query for a given questionnaire question.
	 * @param question This is the questionnaire question for which the sql query should be created.
	 * @param questionnaireId This is the id of the questionnaire which contains the question.
	 * @param position This is the position of the question in the questionnaire.
	 * @return This method will return the sql update query.
	 */
	private synchronized static String getUpdateQuery(QuestionnaireQuestion question, long questionnaireId, int position){
		String query = "UPDATE question SET ";
		
		query += "ListOfQuestionsId = " + questionnaireId +", ";
		query += "Question = '" + escape(question.getText()) +"', ";
		query += "Type = " + reconvert2QuestionType(question.getType()) + ", ";
		query += "Position = " + position +" " ;
		query += "WHERE ID=" + question.getId();
		return query;
	}
	
	/**
	 * This method builds an sql delete query for a given questionnaire question.
	 * @param question This is the question that will be deleted.
	 * @return This method returns the sql delete query.
	 */
	private synchronized static String getDeleteQuery(QuestionnaireQuestion question){
		// Only rows already stored can be deleted; for an unsaved question null is returned.
		// mergeQuestionnaireQuestion calls this only when the id is set.
		if((question == null) || (question.getId() == null)) return null;
		return "DELETE FROM question WHERE ID=" + question.getId();
	}
	
	
	/**
	 * This method builds an sql insertation query for a given questionnaire answer.
	 * @param answer This is the questionnaire answer for which the sql query should be created.
	 * @param questionId This is the questions id in which the answer is contained.
	 * @param position This is the position of the answer in the question.
	 * @return This method will return the sql insertation query.
	 */
	private synchronized static String getInsertQuery(QuestionnaireAnswer answer, long questionId, int position){
		String query = "INSERT INTO answer (QuestionId, Answer, Position) VALUES (";

		query += questionId + ", ";
		query += "'" + escape(answer.getText()) + "', ";
		query += position + ")";
		return query;
	}
	
	
	/**
	 * This method builds an sql update query for a given questionnaire answer.
	 * @param answer This is the questionnaire answer for which the sql query should be created.
	 * @param questionId This is the questions id in which the answer is contained.
	 * @param position This is the position of the answer in the question.
	 * @return This method will return the sql update query.
	 */
	private synchronized static String getUpdateQuery(QuestionnaireAnswer answer, long questionId, int position){
		String query = "UPDATE answer SET ";
		
		query += "QuestionId = " + questionId +", ";
		query += "Answer = '" + escape(answer.getText()) +"', ";
		query += "Position = " + position +" " ;
		query += "WHERE ID=" + answer.getId();
		return query;
	}
	
	
	/**
	 * This method builds an sql delete query for a given questionnaire answer.
	 * @param answer This is the answer that will be deleted.
	 * @return This method returns the sql delete query.
	 */
	private synchronized static String getDeleteQuery(QuestionnaireAnswer answer){
		if((answer == null) || (answer.getId() == null)) return null;
		return "DELETE FROM answer WHERE ID=" + answer.getId();
	}
	
	/**
	 * Builds the insert query for a questionnaire result from its questionnaire id and date.
	 */
	private synchronized static String getInsertQuery(QuestionnaireResult result){
		Questionnaire 	questionnaire	= result.getQuestionnaire();
		String 			query			= "";
		
		// Without an attached questionnaire an empty query string is returned.
		if(questionnaire == null) return query;
		query = new String("INSERT INTO listofquestionsresult (ListOfQuestionsID, AppointmentID, Date, Status) VALUES (");
		query += questionnaire.getId() + ", ";
		// Results are always stored without an appointment and with status 20.
		query += "null, ";
		query += ((result.getDate() == null) ? "null, " : "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(result.getDate())) + "', ");
		query += "20 )";
		return query;
	}
	
	
	/**
	 * Builds the update query for a questionnaire result; appointment and status are reset to the
	 * same fixed values as on insert.
	 */
	private synchronized static String getUpdateQuery(QuestionnaireResult result){
		Questionnaire 	questionnaire	= result.getQuestionnaire();
		String			query			= "";
		
		if(questionnaire == null) return query;
		query = new String("UPDATE listofquestionsresult SET ");
		query += "ListOfQuestionsID = " + questionnaire.getId() + ", ";
		query += "AppointmentID = NULL, ";
		query += "Date = " + ((result.getDate() == null) ? "null, " : "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(result.getDate())) + "', ");
		query += "Status = 20 ";		
		query += "WHERE ID = " + result.getId();
		return query;
	}
	
	
	/**
	 * Builds the insert query for an answer result; a null answer result gives null.
	 */
	private synchronized static String getInsertQuery(QuestionnaireAnswerResult result){
		String query = null;
		
		if(result == null) return query;
		query = new String("INSERT INTO answerresult (ListOfQuestionsID, AnswerID, Result) VALUES (");
		// ListOfQuestionsID receives the questionnaire result id, which is the value
		// findQuestionnaireAnswerResult(long) looks up.
		query += result.getQuestionnaireResultId() + ", ";
		query += result.getAnswerId() + ", ";
		query += "'" + escape(result.getResult()) + "' ";
		query += ")";
		return query;
	}
	
	
	/**
	 * Builds the update query for an answer result; a null answer result gives null.
	 */
	private synchronized static String getUpdateQuery(QuestionnaireAnswerResult result){
		String query = null;
		
		if(result == null) return query;
		query = new String("UPDATE answerresult SET ");
		query += "ListOfQuestionsID = " + result.getQuestionnaireResultId() + ", ";
		query += "AnswerID = " + result.getAnswerId() + ", ";
		query += "Result = '" + escape(result.getResult()) + "' ";
		query += "WHERE ID = " + result.getId();
		return query;
	}
	
	
	/**
	 * Maps stored status codes to enum values. 20 and any unknown code give ACTIVE, so ACTIVE
	 * written as 20 is read back unchanged.
	 */
	private synchronized static Questionnaire.QuestionnaireStatus convert2QuestionnaireStatus(int number){
		switch(number){
			case 21: return Questionnaire.QuestionnaireStatus.INACTIVE;
			case 22: return Questionnaire.QuestionnaireStatus.DELETE;
			default: return Questionnaire.QuestionnaireStatus.ACTIVE;
		}
	}
	
	
	/**
	 * Inverse of convert2QuestionnaireStatus: ACTIVE or null gives 20, INACTIVE gives 21, DELETE
	 * gives 22.
	 */
	public synchronized static int reconvert2QuestionnaireStatus(Questionnaire.QuestionnaireStatus status){
		if(status == null) return 20;
		switch(status){
			case INACTIVE: return 21;
			case DELETE: return 22;
			default: return 20;
		}
	}
	
	
	/**
	 * 0 and any unknown code give SELECT_ONE, matching reconvert2QuestionType.
	 */
	private synchronized static QuestionnaireQuestion.Type convert2QuestionType(int number){
		switch(number){
			case 1: return QuestionnaireQuestion.Type.SELECT_MULTIPLE; 
			case 2: return QuestionnaireQuestion.Type.NUMBER;
			case 3: return QuestionnaireQuestion.Type.TEXTFIELD;
			default: return QuestionnaireQuestion.Type.SELECT_ONE;
		}
	}
	
	
	/**
	 * Inverse of convert2QuestionType: SELECT_ONE or null gives 0, SELECT_MULTIPLE 1, NUMBER 2,
	 * TEXTFIELD 3.
	 */
	private synchronized static int reconvert2QuestionType(QuestionnaireQuestion.Type type){
		if(type == null) return 0;
		switch(type){
			case SELECT_MULTIPLE: return 1;
			case NUMBER: return 2;
			case TEXTFIELD: return 3;
			default: return 0;
		}
	}
}
