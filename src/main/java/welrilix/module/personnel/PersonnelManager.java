/*
 * Holds the personnel module's shared state as a lazily created singleton: the calendar model, the
 * displayed date range, the loaded employee, group, capacity, change and absence lists, and the
 * display flags. Both a timer and explicit calls go through refreshDataset, which starts a
 * RefreshPersonnelThread. That thread fills these fields and, when something changed, calls
 * fireRefreshDatasetEvent so the registered panels update. dispose stops the timer and drops the
 * listeners and the instance, so the next getInstance builds a new manager with a new timer.
 */
package welrilix.module.personnel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.WTPDateTime;
import welrilix.gui.CalendarCellModel;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeGroup;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.util.WTPDate;

public class PersonnelManager implements PrintDatasetListener
{
	/** Startdatum des aktuell angezeigten Zeitraums */
	protected WTPDate dateFrom = null;
	
	/** Enddatum des aktuell angezeigten Zeitraums */
	protected WTPDate dateTo = null;
	
	/** Kalendermodell zur Anzeige des Datumabschnitts */
	protected CalendarCellModel model = new CalendarCellModel();
	
	/** Liste mit allen Mitarbeitern */
	protected List<Employee> employee = new ArrayList<Employee>();
	
  /** Liste mit allen Mitarbeitergruppen */
  protected List<EmployeeGroup> groups = new ArrayList<EmployeeGroup>();

  /** Liste mit allen Arbeitskapazitäten gemäß des aktuell angezeigten Zeitraums */
  protected List<EmployeeWorkingCapacity> workingCapacities = new ArrayList<EmployeeWorkingCapacity>();
  
  /** Liste mit allen Abwesenheiten gemäß des aktuell angezeigten Zeitraums */
  protected List<EmployeeAbsenteeism> absenteeisms = new ArrayList<EmployeeAbsenteeism>();
  
  /**
   * Capacity changes in the displayed period; the refresh thread keeps this list empty while
   * showWorkingCapacityChange is off.
   */
  protected List<WorkingCapacityChange> workingCapacityChanges = new ArrayList<WorkingCapacityChange>();
  
  /**
   * Captures the model's view once, when the manager is built.
   */
  protected int calendarView = model.getCalendarView();
  /**
   * Display flags written by the header panel's check boxes and read by each refresh pass; each
   * starts true.
   */
  protected boolean showAbsenteeism = true;
  protected boolean showWorkingCapacity = true;
  protected boolean showWorkingCapacityChange = true;
  
	/** Liste, die bei einer Aktualisierung der Daten informiert wird */
	private Vector<RefreshDatasetListener> refreshDatasetListeners = new Vector<RefreshDatasetListener>();
	
	private Timer timer = null;
	
	private static PersonnelManager instance = null;
	
	// ****************************************************************************************
	// * Konstruktion, Initialisierung, Aktualisierung
	// ****************************************************************************************
	
	private PersonnelManager()
	{
		// Building the manager starts the timer, so the first getInstance call already schedules
		// reloads.
		startRefreshTimer();
	}
	
	public static PersonnelManager getInstance()
	{
		if( instance == null )
			instance = new PersonnelManager();
		return instance;
	}
	
	public static void dispose()
	{
		if( instance != null )
		{
			instance.stopRefreshTimer();
			instance.removeAllRefreshDatasetListener();
			instance = null;
		}
	}
	
	public void startRefreshTimer()
	{
		if( timer == null )
		{
			timer = new Timer();
			// The first reload comes after 100 ms, then one every 30000 ms, on the timer's own
			// thread.
			timer.schedule(new RefreshTimerTask(), 100, 30000);
		}
	}
	
	public void stopRefreshTimer()
	{
		// Expects a started timer; after a stop the field is null until startRefreshTimer runs
		// again.
		timer.cancel();
		timer = null;
	}
	
	@Override
	public void printDataset(PrintDatasetEvent printDatasetEvent)
	{
	}
	
	public void refreshDataset()
	{
		// While a pass is running this call does nothing instead of queuing another. The thread
		// checks again under a lock, because two callers can both pass this unlocked test.
		if( RefreshPersonnelThread.isActive() )
			return;
		RefreshPersonnelThread refreshPersonnelThread = new RefreshPersonnelThread();
		refreshPersonnelThread.start();
	}
	
  /**
   * Setzt die Kalenderansicht und aktualisiert die Daten.
   */ 
  public void setCalendarView( int view )
  {
		// Accepts the day, week, month and year views; any other value changes nothing and starts
		// no reload.
		if( view == CalendarCellModel.VIEW_DAY || view == CalendarCellModel.VIEW_WEEK || view == CalendarCellModel.VIEW_MONTH || view == CalendarCellModel.VIEW_YEAR )
		{
			model.setCalenderView(view);
			refreshDataset();
		}
  }
  
  public void setCurrentDateAndCalendarView( WTPDateTime dateTime, int view )
  {
		// Only week, month and year replace the view; for any other value, e.g. VIEW_DAY, the
		// current view stays. The date is always set and a reload always starts.
		if (view == CalendarCellModel.VIEW_WEEK || view == CalendarCellModel.VIEW_MONTH || view == CalendarCellModel.VIEW_YEAR )
			model.setCalenderView(view);
		model.setCurrentDate(dateTime);
		refreshDataset();
  }
	
	// ****************************************************************************************
	// * Verwaltung des Listener Events
	// ****************************************************************************************
	
	public void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener)
	{
		refreshDatasetListeners.add(refreshDatasetListener);
	}
	
	public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener)
	{
		refreshDatasetListeners.remove(refreshDatasetListener);
	}
	
	public void removeAllRefreshDatasetListener()
	{
		refreshDatasetListeners.removeAllElements();
	}
	
	protected void fireRefreshDatasetEvent( RefreshDatasetEvent refreshDatasetEvent )
	{
		// Dispatch runs over an array copy, so a listener may add or remove listeners during the
		// loop. Listeners are called on the caller's thread, which is the refresh thread when a
		// pass fires.
		for( RefreshDatasetListener refreshDatasetListener : refreshDatasetListeners.toArray(new RefreshDatasetListener[0]) )
			refreshDatasetListener.refreshDataset(refreshDatasetEvent);
	}
	
	// ****************************************************************************************
	// * interne Klassen
	// ****************************************************************************************
	
	private class RefreshTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the timer thread; each tick asks for a reload, which is skipped while a pass
			// is still active.
			refreshDataset();
		}
	}
}
