package welrilix.module.qualityAndService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireDAO;

public class RefreshQuestionnaireThread extends Thread {

	/* Status des Threads - läuft oder läuft nicht */
	private static volatile boolean active = false;
	private List<Questionnaire> questionnaire = new ArrayList<Questionnaire>();

	
	@Override
	public void run() {
		
		// Rückkehr, sobald der Thread bereits aktiv ist.
		synchronized (RefreshQuestionnaireThread.class) {
			if (isActive()) return;
			// The flag is static, as in RefreshFeedbackThread: a thread started while another runs
			// does nothing.
			active = true;
		}

		try {
			refreshQuestionnaire();
		} finally {
			active = false;
		}
	}
	
	/**
	 * Liefert den Status des Threads zurück.
	 *  
	 * @return Status des Threads
	 */
	public static boolean isActive() {
		return active;
	}
	
	
	private void refreshQuestionnaire() {

		questionnaire.clear();
		
		try {
			questionnaire = QuestionnaireDAO.findQuestionnaire();
		} catch (SQLException exception) {exception.printStackTrace(); return;}
				
		// Skipped after an SQL error, so the manager keeps its previous questionnaires and
		// no refresh fires.
		QualityAndServiceManager.getInstance().questionnaires.clear();
		QualityAndServiceManager.getInstance().questionnaires.addAll(questionnaire);
		QualityAndServiceManager.getInstance().refreshQuestionnaire();
	}
}
