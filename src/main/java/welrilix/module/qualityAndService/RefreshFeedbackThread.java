package welrilix.module.qualityAndService;

import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;

import welrilix.RefreshDatasetEvent;
import welrilix.gui.MainFrame;
import welrilix.persistence.FeedbackDAO;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.util.ListEquality;

/**
 * Dieser Thread bezieht sich auf die Aktualisierung des spezifischen Datensatzes im Modul
 * Quality And Service und sorgt dafür, dass
 * der spezifische Datensatz im Hintergrund verfügbar ist.
 *
 */
public class RefreshFeedbackThread extends Thread {

	/* Status des Threads - läuft oder läuft nicht */
	private static volatile boolean active = false;
	private List<FeedbackServiceAppointment> appointments;
	/**
	 * Upper limit of appointments loaded per refresh. The count query below is used only to decide
	 * whether to warn.
	 */
	private final int maxCount = 150;

	
	@Override
	public void run() {
		
		// Rückkehr, sobald der Thread bereits aktiv ist.
		synchronized (RefreshFeedbackThread.class) {
			if (isActive()) return;
			// The flag is static and shared by all instances, so a second thread started during a run
			// returns at once without loading.
			active = true;
		}

		try {
			refreshAppointment();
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
	
	
	private void refreshAppointment() {

		try {
			
			// If there are more than maxCount matches, only a warning is shown; loading still goes
			// on, capped at maxCount.
			if(FeedbackDAO.countFeedbackServiceAppointment(
					QualityAndServiceManager.getInstance().dateFrom,
					QualityAndServiceManager.getInstance().dateTo,
					QualityAndServiceManager.getInstance().feedbackView) > maxCount)
			{	
				JOptionPane.showMessageDialog(
						MainFrame.getInstance(), 
						"<html>Die Anzahl der Datensätze wurde auf " + maxCount + " beschränkt. <br>" +
						"Verkleinern Sie ggf. den Suchzeitraum.</html>", 
						"Kunden-Feedback", 
						JOptionPane.WARNING_MESSAGE);	
			}
			
			
			appointments = FeedbackDAO.findFeedbackServiceAppointment(
					QualityAndServiceManager.getInstance().dateFrom,
					QualityAndServiceManager.getInstance().dateTo,
					maxCount,
					QualityAndServiceManager.getInstance().feedbackView);
			
			// The manager's list is replaced and refreshFeedback is called only when the loaded
			// content differs, so an unchanged result triggers no redraw.
			if (!new ListEquality().areEqual(appointments, QualityAndServiceManager.getInstance().appointments)){
				QualityAndServiceManager.getInstance().appointments.clear();
				QualityAndServiceManager.getInstance().appointments.addAll(appointments);
				QualityAndServiceManager.getInstance().refreshFeedback();
			}

		} catch (SQLException exception) {exception.printStackTrace();}
		
		
		// Listener benachrichtigen, dass die Aktualisierung abgeschlossen ist
		QualityAndServiceManager.getInstance().fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh done"));
	}
}
