package welrilix.module.userManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.ActiveUser;
import welrilix.persistence.User;
import welrilix.persistence.UserEmployee;
import welrilix.persistence.UserGroup;
import welrilix.util.ObjectEquality;

/**
 * Manager UserManagementManager
 */
public class UserManagementManager {
	private List<UserEmployee> userEmployees = new ArrayList<UserEmployee>();
	private List<UserGroup> userGroups = new ArrayList<UserGroup>();
	private List<ActiveUser> activeUser = new ArrayList<ActiveUser>();

	private UserGroup selectedUserGroup = null;

	// Timer
	private Timer timer = null;

	// Refresh dataset thread
	private RefreshDatasetThread refreshDatasetThread = null;
	
	// Vector of refresh event listeners
	private static Vector<RefreshDatasetListener> refreshDatasetListeners = new Vector<RefreshDatasetListener>();

	// The instance
	private static class Holder {
		/**
		 * Created on first getInstance. disposeInstance sets it back to null, so a later call
		 * builds a fresh manager.
		 */
		private static UserManagementManager INSTANCE = null;
	}

	
	/**
	 * Constructor private, singleton pattern is used
	 * call UserManagementManager.getInstance() to get the instance
	 */
	private UserManagementManager() {}

	
	/**
	 * Get the instance
	 */
	public static synchronized UserManagementManager getInstance() {
		if (Holder.INSTANCE == null)
			Holder.INSTANCE = new UserManagementManager();
		return Holder.INSTANCE;
	}


	/**
	 * Dispose the instance
	 */
	public static synchronized void disposeInstance() {
		if (Holder.INSTANCE != null) {
			// The listener vector is static and outlives the instance, so it is emptied here.
			// Otherwise old tables would still receive events.
			Holder.INSTANCE.removeAllRefreshDatasetListener();
			Holder.INSTANCE.stopTimer();
		}
		Holder.INSTANCE = null;
	}


	/**
	 * Stop timer
	 */
	public void stopTimer() {
		// A second call does nothing, because the timer is nulled after cancel.
		if (timer == null) return;
		timer.cancel();
		timer = null;
	}


	/**
	 * Start timer
	 */
	public void startTimer() {
		// A cancelled Timer cannot be reused, so each start creates a new one.
		stopTimer();
		timer = new Timer();
		// The first run is immediate, then one every 10000 ms (10 s).
		timer.schedule(new Task(), 0, 10000);
	}


	/**
	 * Get list of user employees
	 */
	public List<UserEmployee> getUserEmployees() {
		return userEmployees;
	}


	/**
	 * Set list of user employees
	 */
	public synchronized void setUserEmployees(List<UserEmployee> userEmployees) {
		// A null list is replaced by an empty one, so callers can iterate without null checks.
		this.userEmployees = (userEmployees == null) ? new ArrayList<UserEmployee>() : userEmployees;
	}


	/**
	 * Get the selected user group
	 */
	public UserGroup getSelectedUserGroup() {
		return selectedUserGroup;
	}


	/**
	 * Set the selected user group
	 */
	public synchronized void setSelectedUserGroup(UserGroup selectedUserGroup) {
		// Firing only on a real change keeps repeated clicks on the same group from re-notifying
		// listeners.
		if (!new ObjectEquality().areEqual(this.selectedUserGroup, selectedUserGroup)) {
			this.selectedUserGroup = selectedUserGroup;
			// Listeners run on the calling thread while this object's monitor is held.
			fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "selected user group changed"));
		}
	}


	/**
	 * Get the user groups
	 */
	public List<UserGroup> getUserGroups() {
		return userGroups;
	}


	/**
	 * Set the user groups
	 */
	public synchronized void setUserGroups(List<UserGroup> userGroups) {
		this.userGroups = (userGroups == null) ? new ArrayList<UserGroup>() : userGroups;
	}


	/**
	 * Get the active user
	 */
	public List<ActiveUser> getActiveUser() {
		return activeUser;
	}


	/**
	 * Get the active user
	 */
	public List<ActiveUser> getActiveUser(User user) {
		List<ActiveUser> loggedInUser = new ArrayList<ActiveUser>();

		for (ActiveUser element : getActiveUser()) {
			// An entry whose user was removed has no user and belongs to nobody.
			if (element.getUser() != null && element.getUser().equals(user)) {
				loggedInUser.add(element);
			}
		}

		return loggedInUser;
	}


	/**
	 * Set the active user
	 */
	public synchronized void setActiveUser(List<ActiveUser> activeUser) {
		this.activeUser = (activeUser == null) ? new ArrayList<ActiveUser>() : activeUser;
	}


	/**
	 * Refresh the data set
	 */
	public synchronized void refreshDataset() {
		// Do not create a new thread if the current one is still active
		if ((refreshDatasetThread != null) && (refreshDatasetThread.isActive())) {
			// A request made while a refresh is still running is dropped, not queued.
			return;
		}

		// Start thread
		refreshDatasetThread = new RefreshDatasetThread(this);
		refreshDatasetThread.start();
	}


	/**
	 * Add a refresh dataset listener
	 */
	public void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		refreshDatasetListeners.add(refreshDatasetListener);
	}


	/**
	 * Remove a refresh dataset listener
	 */
	public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		refreshDatasetListeners.remove(refreshDatasetListener);
	}


	/**
	 * Remove all refresh dataset listeners
	 */
	public void removeAllRefreshDatasetListener() {
		refreshDatasetListeners.removeAllElements();
	}


	/**
	 * Throw refresh dataset event
	 */
	protected void fireRefreshDatasetEvent(RefreshDatasetEvent refreshDatasetEvent) {
		for (RefreshDatasetListener refreshDatasetListener : new ArrayList<RefreshDatasetListener>(refreshDatasetListeners)) {
			refreshDatasetListener.refreshDataset(refreshDatasetEvent);
		}
	}


	/**
	 * Task
	 */
	private class Task extends TimerTask {
		/**
		 * This runs on the Timer's own thread, not the Swing event thread.
		 */
		public void run() {
			// Start refresh dataset
			refreshDataset();
		}
	}

}
