package welrilix.module.infoScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.Infoscreen;
import welrilix.persistence.InfoscreenPage;

/**
 * Singleton class to hold active infoscreen pages
 *
 */
public class InfoscreenManager implements RefreshDatasetListener {

	// Active pages
	public List<InfoscreenPage> pages = new ArrayList<>();

	// Infoscreen
	public Infoscreen screen = null;

	// List of refresh listeners
	private static Vector<RefreshDatasetListener> refreshDatasetListeners = new Vector<>();

	/**
	 * static class for instance management.
	 */
	private static class Holder {
		/**
		 * Created on first getInstance. After dispose, the next call creates a fresh instance.
		 */
		private static InfoscreenManager INSTANCE = null;
	}

	/**
	 * Default constructor
	 */
	private InfoscreenManager() {
	}

	/**
	 * Returns the only instance of the singleton.
	 *
	 * @return The singleton
	 */
	public static InfoscreenManager getInstance() {
		if (Holder.INSTANCE == null) {
			Holder.INSTANCE = new InfoscreenManager();
		}
		return Holder.INSTANCE;
	}

	/**
	 * Cleans up
	 */
	public static void dispose() {
		if (Holder.INSTANCE != null) {
			// The listener list is static and outlives instances, so dispose empties it
			// explicitly.
			Holder.INSTANCE.removeAllRefreshDatasetListener();
		}
		Holder.INSTANCE = null;
	}

	@Override
	public void refreshDataset(RefreshDatasetEvent refreshDatasetEvent) {
		refreshDataset();
	}

	/**
	 * Starts a refresh of the infoscreen pages unless one is already running.
	 */
	public void refreshDataset() {
		// Update is currently running
		if (RefreshInfoscreenThread.isActive()) {
			return;
		}
		// Fired synchronously on the caller's thread. AdvertisingEditPanel ignores it and reloads
		// only on "refresh done".
		fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh start"));

		// Starte RefreshThread
		RefreshInfoscreenThread infoscreenThread = new RefreshInfoscreenThread();

		infoscreenThread.start();
	}

	/**
	 * Fügt einen RefreshDatasetListener hinzu.
	 *
	 * @param listener Der RefreshDatasetListener
	 */
	public void addRefreshDatasetListener(RefreshDatasetListener listener) {
		refreshDatasetListeners.add(listener);
	}

	/**
	 * Löscht einen RefreshDatasetListener.
	 *
	 * @param refreshDatasetListener Der zu löschende RefreshDatasetListener
	 */
	public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		refreshDatasetListeners.remove(refreshDatasetListener);
	}

	/**
	 * Löscht alle registrierten RefreshDatasetListener.
	 *
	 */
	public void removeAllRefreshDatasetListener() {
		refreshDatasetListeners.removeAllElements();
	}

	/**
	 * Feuert an alle RefreshDatasetListener ein RefreshDatasetEvent.
	 *
	 * @param refreshDatasetEvent Das RefreshDatasetEvent
	 */
	protected void fireRefreshDatasetEvent(RefreshDatasetEvent refreshDatasetEvent) {
		// Iterates over a snapshot, so listeners may be added or removed while being notified.
		for (RefreshDatasetListener refreshDatasetListener : new ArrayList<RefreshDatasetListener>(refreshDatasetListeners)) {
			refreshDatasetListener.refreshDataset(refreshDatasetEvent);
		}
	}
}
