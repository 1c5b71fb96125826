package welrilix.module.qualityAndService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.Questionnaire;
import welrilix.util.WTPDate;

/**
 * Implements the listener itself so a refresh event from elsewhere can trigger a reload.
 */
public class QualityAndServiceManager implements RefreshDatasetListener
{
	// ---------------------------------------------------------------------------
	//	static enums
	// ---------------------------------------------------------------------------  
	public static enum FeedbackView
	{
		FEEDBACK("Termine mit Feedback anzeigen"),
		WITHOUT_FEEDBACK("Termine ohne Feedback anzeigen"),
		ALL("Alle Termine anzeigen");
		
		
		// Constructor
		private FeedbackView(String text)
		{
			this.text = text;
		}	
		
		// text of enums
		private String text;
		
		@Override
		public String toString()
		{
			return text;
		}
	}
	
	public List<Questionnaire> questionnaires = new ArrayList<Questionnaire>();
	public List<FeedbackServiceAppointment> appointments = new ArrayList<FeedbackServiceAppointment>();
	public WTPDate dateTo = null;
	public WTPDate dateFrom = null;
	public FeedbackView feedbackView = FeedbackView.WITHOUT_FEEDBACK;
    	
	/**
	 * Null until startTimer; nothing runs until then.
	 */
	private Timer timer = null;
	
	/**
	 * Static, so registrations outlive a disposed instance unless removed; dispose clears them.
	 */
	private static Vector<RefreshDatasetListener> refreshDatasetListeners = new Vector<RefreshDatasetListener>();
	
	// ---------------------------------------------------------------------------
	//	Singleton
	// ---------------------------------------------------------------------------
	/**
	 * Singleton using a private static member class
	 */	
	private static class Holder
    {
        /**
         * Null until the first getInstance call and again after dispose.
         */
        private static QualityAndServiceManager INSTANCE = null;
    }
	
    private QualityAndServiceManager ()
    {
    	dateTo = DateTimeDAO.getDate();
	    // dateFrom is a separate object, so shifting it by 14 days leaves dateTo unchanged.
	    dateFrom = new WTPDate(dateTo);
	    dateFrom.add(Calendar.DATE, -14);
    }
    
    /**
     * QualityAndServiceManager is a singleton.
     * @return QualityAndServiceManager instance
     */
    public static QualityAndServiceManager getInstance()
    {
    	if(Holder.INSTANCE == null) { 
    		Holder.INSTANCE = new QualityAndServiceManager();
    	}   	    
    	return Holder.INSTANCE;
    }
    
 	public static void dispose() 
	{
 	    if(Holder.INSTANCE != null) {
 	    	Holder.INSTANCE.removeAllRefreshDatasetListener();
			Holder.INSTANCE.stopTimer();
		}		
		// The next getInstance creates a new instance with its own timer.
		Holder.INSTANCE = null;
	}
 	
 	

	public void stopTimer() 
	{
		if(timer == null)
			return;
			
		timer.cancel();
		// Set to null so repeated stopTimer calls return early. A cancelled Timer cannot be
		// scheduled again, which is why startTimer creates a new one.
		timer = null;
	}
	
	public void startTimer() 
	{
		stopTimer();
		timer = new Timer();
		// The first refresh runs immediately, then one every 20000 ms (20 s).
		timer.schedule(new Task(), 0, 20000);
	}
	
	private class Task extends TimerTask 
	{	
		public void run() 
		{
			// Goes through getInstance, so it refreshes whichever instance is current, not
			// necessarily the one that owns this timer.
			QualityAndServiceManager.getInstance().refreshDataset();
		}
	}
	
    
	/**
	 * Method to handle RefreshDatasetListener
	 */
	@Override
	public void refreshDataset(RefreshDatasetEvent refreshDatasetEvent) 
	{
		refreshDataset();
	}
    
    public void refreshDataset() 
    {
    	// Each refresh thread is only started when none of its kind is running. "refresh start" is
    	// only fired together with a new feedback thread, matching the "refresh done" sent by
    	// refreshFeedback.
    	if(!RefreshFeedbackThread.isActive()) 
    	{
    		// inform listeners about changes
    		fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh start"));
    		
    		// create threads
    		RefreshFeedbackThread feedbackThread = new RefreshFeedbackThread();
    		feedbackThread.start();
    	}
    	
    	if(!RefreshQuestionnaireThread.isActive()) 
    	{
    		// create threads    		
    		RefreshQuestionnaireThread questionnaireThread = new RefreshQuestionnaireThread();
    		questionnaireThread.start();
    	}
    	
    	
    }
    
    /**
     * Informs listeners that the feedback data has been refreshed.
     */
    public synchronized void refreshFeedback() 
	{
    	// "feedback" is fired before "refresh done", so listeners see the new data before the
    	// cursor is reset.
    	fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "feedback"));
    	fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh done"));
	}
    
    /**
     * Informs listeners that the questionnaires have been refreshed.
     */
    public synchronized void refreshQuestionnaire() 
	{
    	fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "questionnaire"));
	}
    
    
    // ---------------------------------------------------------------------------
	//	RefreshDatasetListener 
	// ---------------------------------------------------------------------------
	/**
	 * Normal method to add RefreshDatasetListener.
	 * 
	 * @param refreshDatasetListener
	 */
	public void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) 
	{
		refreshDatasetListeners.add(refreshDatasetListener);
	}

	/**
	 * Normal method to remove RefreshDatasetListener.
	 * 
	 * @param refreshDatasetListener
	 */
	public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) 
	{
		refreshDatasetListeners.remove(refreshDatasetListener);
	}

	/**
	 * Normal method to remove all RefreshDatasetListeners.
	 */
	public void removeAllRefreshDatasetListener() 
	{
		refreshDatasetListeners.removeAllElements();
	}

	/**
	 * Communication class to communicate the changed data
	 * of this class to all registered listeners.
	 * 
	 * @param refreshDatasetEvent
	 */
	protected void fireRefreshDatasetEvent(
			RefreshDatasetEvent refreshDatasetEvent) 
	{
		// Iterates over a snapshot, so listeners may be added or removed while being notified.
		for (RefreshDatasetListener refreshDatasetListener : new ArrayList<RefreshDatasetListener>(refreshDatasetListeners)) {
			refreshDatasetListener.refreshDataset(refreshDatasetEvent);
		}
	}
}
