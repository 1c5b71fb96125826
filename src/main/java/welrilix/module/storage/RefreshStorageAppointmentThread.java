/*
 * Reloads the storage appointment list on its own thread. It reads the StorageManager's date
 * range, loads the matching appointments through the DAO and keeps those that pass the spare-part
 * filter flags. It then refills the manager's list and fires a refresh event. A static volatile
 * flag, set through the synchronized tryActivate, lets only one run proceed at a time, and a run
 * started while another is active returns at once. The flag is cleared when a run completes or
 * when loading fails with an SQLException.
 */
package welrilix.module.storage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welrilix.RefreshDatasetEvent;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.WTPDate;

/**
 * Thread for refeshing a dataset containing ServiceAppointment instances.
 * 
 *
 */
public class RefreshStorageAppointmentThread extends Thread {
	
		/**
		 * True from a successful tryActivate until the run ends; volatile so that isActive on
		 * another thread sees the current value.
		 */
		private static volatile boolean active = false;
	
	
	    @Override
	    public void run() {
	    	
			if (!RefreshStorageAppointmentThread.tryActivate())
				return;
	    	
			//
			// collect all appointments for given date range. 
			//
			List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
			try {
				WTPDate from = StorageManager.getInstance().dateFrom;
				WTPDate to = StorageManager.getInstance().dateTo;
				// If this throws, the refresh is abandoned and the storage list is kept.
				appointments = ServiceAndVehicleAppointmentDAO.findCached(from, to);
			} catch (SQLException sqlEx) { 
				sqlEx.printStackTrace();
				RefreshStorageAppointmentThread.active = false;
				return;
			}
			
			//
			// filter list for spare parts state
			//
			List<ServiceAndVehicleAppointment> newAppointments = new ArrayList<ServiceAndVehicleAppointment>();
			// Each appointment is kept by the first enabled flag it matches, and continue stops it
			// being added twice. Example: with spareCheck and spareOrdered both on, an appointment
			// carrying both features is added once, through the SPARE_CHECK test. With spareNone
			// on, every appointment is kept whatever its features.
			for(ServiceAndVehicleAppointment element : appointments){
				if (StorageManager.getInstance().spareCheck){
					if (element.getServiceAppointment().getFeatures().indexOf(ServiceAppointment.Feature.SPARE_CHECK) >= 0){
						newAppointments.add(element);
						continue;
					}
				}
				if (StorageManager.getInstance().spareOrdered){
					if (element.getServiceAppointment().getFeatures().indexOf(ServiceAppointment.Feature.SPARE_ORDERED) >= 0){
						newAppointments.add(element);
						continue;
					}
				}
				if (StorageManager.getInstance().spareInStock){
					if (element.getServiceAppointment().getFeatures().indexOf(ServiceAppointment.Feature.SPARE_INSTOCK) >= 0){
						newAppointments.add(element);
						continue;
					}
				}
				if (StorageManager.getInstance().spareNone){
					newAppointments.add(element);
					continue;
				}
			}	
			
			
			// The same list object is cleared and refilled rather than replaced, so code holding a
			// reference to it sees the new content.
			StorageManager.getInstance().appointments.clear();
			StorageManager.getInstance().appointments.addAll(newAppointments);
			//fire refresh dataset event to renew display
			StorageManager.getInstance().fireRefreshDatasetEvent(
					new RefreshDatasetEvent(appointments, null));
			
			
			RefreshStorageAppointmentThread.active = false;
		}
		
		public static boolean isActive(){
			return RefreshStorageAppointmentThread.active;
		}
		
		/**
		 * Check and set run under the class lock, so two threads starting together cannot both
		 * find false and both proceed.
		 */
		private static synchronized boolean tryActivate(){
			if (RefreshStorageAppointmentThread.active)
				return false;
			RefreshStorageAppointmentThread.active = true;
			return true;
		}
}
