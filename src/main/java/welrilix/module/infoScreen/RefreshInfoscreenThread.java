package welrilix.module.infoScreen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrilix.RefreshDatasetEvent;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.InfoscreenPage;
import welrilix.persistence.InfoscreenPageComparator;
import welrilix.persistence.InfoscreenPageDAO;

/**
 * Background thread which retrieves infoscreen pages
 * from database and caches them.
 */
public class RefreshInfoscreenThread extends Thread {
	/**
	 * Static, so the flag is shared by all instances. A thread started while another is refreshing
	 * returns without doing anything.
	 */
	private static volatile boolean active = false;
	private List<InfoscreenPage> pages = new ArrayList<InfoscreenPage>();
	
	@Override
	public void run() {
		synchronized (RefreshInfoscreenThread.class) {
			if (isActive())
				return;
			
			active = true;
		}
		
		refreshInfoscreen();
		
		active = false;
	}
	
	/**
	 * Returns if thread is currently running.
	 * @return true if thread is currently running, otherwise false
	 */
	public static boolean isActive() {
		return active;
	}
	
	/**
	 * Refreshes list of infoscreen pages cached in memory.
	 */
	private void refreshInfoscreen() {
		try {
			// If find throws, the list stays empty. The manager's cache is then emptied, and
			// "refresh done" still fires, so listeners always get the done event.
			pages.clear();
			pages.addAll(InfoscreenPageDAO.find(BranchDAO.findDefaultBranch()));
			Collections.sort(pages, new InfoscreenPageComparator());
		} catch (SQLException exception) {
			exception.printStackTrace();
		}
		// The manager's list is replaced only after sorting, so it receives the pages already in
		// comparator order.
		InfoscreenManager.getInstance().pages.clear();
		InfoscreenManager.getInstance().pages.addAll(pages);
		InfoscreenManager.getInstance().fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh done"));
	}
}
