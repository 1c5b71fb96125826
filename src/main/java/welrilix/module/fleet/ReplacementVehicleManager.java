/*
 * Holds the shared state of the replacement-vehicle view in a lazily created single instance and
 * drives its reloads. refreshDataset starts a RefreshReplacementVehicleThread unless one is
 * already running; it is called by the dialogs after a save and by the timer that
 * startRefreshTimer sets up. stopRefreshTimer and the static dispose shut that timer down.
 * Listeners are kept in a static list and notified by fireRefreshDatasetEvent, and
 * getRefreshPeriod turns the calendar model's current view into a display label.
 */
package welrilix.module.fleet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.WTPDateTime;
import welrilix.gui.CalendarCellModel;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleGroup;
import welrilix.util.CalendarUtilities;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class ReplacementVehicleManager {

	protected WTPDateTime dateFrom = null;
	protected WTPDateTime dateTo = null;
	protected CalendarCellModel model = new CalendarCellModel();
	protected List<Vehicle> vehicles = new ArrayList<>();
	protected List<VehicleGroup> groups = new ArrayList<>();
	protected List<VehicleAppointment> appointments = new ArrayList<>();
	protected boolean updateTree = false;
	protected boolean showReplacementVehicle = true;
	protected boolean showTestrun = true;
	protected boolean showOfftime = true;
	protected boolean showOther = true;
	/**
	 * Static, so registrations are not tied to one instance; dispose clears them explicitly.
	 */
	private static Vector<RefreshDatasetListener> refreshDatasetListeners = new Vector<>();
	private Timer timer = null;
	private static ReplacementVehicleManager instance = null;
	private static RefreshReplacementVehicleThread lastRefreshThread = null;

	private ReplacementVehicleManager() {
		// Prevent instantiation outside this class.
	}

	public static ReplacementVehicleManager getInstance() {
		if (instance == null) {
			instance = new ReplacementVehicleManager();
		}
		return instance;
	}

	/**
	 * Clears the listeners and cancels the timer before dropping the instance, so the next
	 * getInstance starts fresh with no timer running.
	 */
	public static void dispose() {
		if (instance != null) {
			instance.removeAllRefreshDatasetListener();
			instance.stopRefreshTimer();
			instance = null;
		}
	}

	protected void startRefreshTimer() {
		if (timer == null) {
			timer = new Timer();
			// First refresh after 150 ms, then every 30 seconds; the null check above keeps
			// repeated calls from creating a second timer.
			timer.schedule(new RefreshTimerTask(), 150L, 30000L);
		}
	}

	protected void stopRefreshTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void refreshDataset() {
		// The class-level lock makes the check and the start one step, so the timer and a dialog
		// cannot both start a thread; a request arriving while a refresh runs is dropped, not
		// queued.
		synchronized (ReplacementVehicleManager.class) {
			if (RefreshReplacementVehicleThread.isActive()
					|| (lastRefreshThread != null && lastRefreshThread.isAlive())) {
				return;
			}

			RefreshReplacementVehicleThread refreshReplacementVehicleThread = new RefreshReplacementVehicleThread();
			lastRefreshThread = refreshReplacementVehicleThread;
			refreshReplacementVehicleThread.start();
		}
	}

	public String getRefreshPeriod() {
		String period = "";

		welrilix.util.WTPDateTime fromDate = CalendarUtilities.getNewDateTime(model.getFromDate());
		welrilix.util.WTPDateTime toDate = CalendarUtilities.getNewDateTime(model.getToDate());
		// The model's to-date is moved back one day so the week label ends on the last day inside
		// the range; a to-date on a Monday shows the Sunday before.
		toDate.add(Calendar.DATE, -1);
		welrilix.util.WTPDateTime currentDate = CalendarUtilities.getNewDateTime(model.getCurrentDate());

		switch (model.getCalendarView()) {
			case CalendarCellModel.VIEW_WEEK:
				period = "KW " + currentDate.getWeekOfYear() + " ("
						+ FormatDate.format(fromDate, FormatDate.Format.DATE_DD_MM_YYYY) + " - "
						+ FormatDate.format(toDate, FormatDate.Format.DATE_DD_MM_YYYY) + ")";
				break;
			case CalendarCellModel.VIEW_MONTH:
				// getMonth is used 1-based here, so month 3 reads monthsLong[2].
				period = WTPDate.monthsLong[currentDate.getMonth() - 1] + " " + currentDate.getYear();
				break;
			case CalendarCellModel.VIEW_YEAR:
				period = "" + currentDate.getYear();
				break;
			case CalendarCellModel.VIEW_DAY:
			case CalendarCellModel.VIEW_WORKDAY:
				period = FormatDate.format(currentDate, FormatDate.Format.DATE_TIME);
				break;
			// Any other view yields the empty label.
			default:
				break;
		}

		return period;
	}

	public void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		refreshDatasetListeners.add(refreshDatasetListener);
	}

	public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		refreshDatasetListeners.remove(refreshDatasetListener);
	}

	public void removeAllRefreshDatasetListener() {
		refreshDatasetListeners.removeAllElements();
	}

	/**
	 * Calls the listeners in registration order on the calling thread.
	 */
	protected synchronized void fireRefreshDatasetEvent(RefreshDatasetEvent refreshDatasetEvent) {
		for (RefreshDatasetListener refreshDatasetListener : refreshDatasetListeners) {
			refreshDatasetListener.refreshDataset(refreshDatasetEvent);
		}
	}

	private class RefreshTimerTask extends TimerTask {

		@Override
		public void run() {
			refreshDataset();
		}
	}

}
