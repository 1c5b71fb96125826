package welrilix.module.appointmentSearch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.ServiceAndVehicleAppointment;

public class ServiceAppointmentSearchManager {
	
	public enum View {
		ALL("Alle Termine anzeigen"),
		ARRIVAL("Nur Bringtermine"),
		REPAIR("Nur Servicetage"),
		PICKUP("Nur Abholtermine"),
		NOT_DONE("Nur Termine in Bearbeitung");
		
		private String text = "";
		
		View(String text) {
			this.text = (text == null) ? "" : text;
		}

		@Override
		public String toString() {
			return this.text;
		}
	}

	protected List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
	
	private Vector<RefreshDatasetListener> refreshDatasetListeners =
		new Vector<RefreshDatasetListener>();
	
	public String searchKeyword = new String();
	public String searchIn = new String();
	public String searchArrival = new String();
	public String searchPickup = new String();
	
	protected View view = View.ALL;
	
	private static ServiceAppointmentSearchManager instance = null;

	/**
	 * This class represents a search manager for searching ServiceAppointment.
	 * The search option panel stores the found appointments and the search
	 * parameters here and fires the registered listeners to refresh their dataset.
	 */
	private ServiceAppointmentSearchManager() {
		
	}
	
	/** 
	 * Create a instance of this manager and returns this
	 * @return instance	the instance of this manager
	 */
	public static ServiceAppointmentSearchManager getInstance() {
		
		if (instance == null) {
			instance = new ServiceAppointmentSearchManager();
		}
		
		return instance;
	}
	
	/** Dispose instance of this manager (remove all listener and
	 * and set it to null)
	 */
	public static void disposeInstance() {
		if (instance != null) {
			instance.removeAllRefreshDatasetListener();
			instance = null;
		}
	}
	
	/** 
	 * Fire refresh dataset event to listeners.
	 */
	public void refreshDataset() {
		fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh"));
	}
	
	/**
	 * Register a RefreshDatasetListener
	 * @param refreshDatasetListener
	 */
	public void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		this.refreshDatasetListeners.add(refreshDatasetListener);
	}
	
	/**
	 * Remove a registered RefreshDatasetListener
	 * @param refreshDatasetListener
	 */
	public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener) {
		this.refreshDatasetListeners.remove(refreshDatasetListener);
	}
	
	/**
	 * Delete all registered RefreshDatasetListeners
	 */
	public void removeAllRefreshDatasetListener() {
		this.refreshDatasetListeners.removeAllElements();
	}
	
	/**
	 * Publish RefreshDatasetEvent to all registered RefreshDatasetListener
	 * @param refreshDatasetEvent
	 */
	public void fireRefreshDatasetEvent(RefreshDatasetEvent refreshDatasetEvent) {
		Iterator<RefreshDatasetListener> iter = this.refreshDatasetListeners.iterator();
		while (iter.hasNext()) {
			RefreshDatasetListener refreshDatasetListener = iter.next();
			refreshDatasetListener.refreshDataset(refreshDatasetEvent);
		}
	}
}
