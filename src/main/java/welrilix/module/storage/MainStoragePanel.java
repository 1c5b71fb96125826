/*
 * Builds the storage module's screen, with a search option panel above an appointment table in a
 * BorderLayout. On construction the panel registers itself with the PrintManager. Each
 * PrintDatasetEvent is first checked against the STORAGE_PRINT right. If the right is held, a copy
 * of the StorageManager's appointments, sorted by arrival, is printed for the manager's date
 * range. disposeContent releases the StorageManager instance and clears the PrintManager's print
 * listeners.
 */
package welrilix.module.storage;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.ModuleContent;
import welrilix.persistence.AccessRight;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentComparator;
import welrilix.print.PrintManager;

/**
 * Main Panel for the storage module
 * 
 *
 */
public class MainStoragePanel extends JPanel implements ModuleContent, 
                                                        PrintDatasetListener{

		
	
	
		protected StorageAppointmentSearchTablePanel panelAppointments;
		
		public MainStoragePanel() {
			initialize();
			// This registration lets printDataset receive print requests until disposeContent
			// removes it.
			PrintManager.getInstance().addPrintDatasetListener(this);
			
		}
		
		
		@Override
		public void printDataset(PrintDatasetEvent event){
			
			if (!UserManager.getInstance().hasAccessRights(AccessRight.STORAGE_PRINT)){
				new AccessRightDeniedDialog(this, AccessRight.STORAGE_PRINT);
				return;
			}
			// Only the message "print", compared ignoring case, prints directly; any other message
			// gives a preview.
			boolean preview = !event.getMessage().equalsIgnoreCase("print");
			
			//
			// sort appointments in list according to arrival date time
			//
			List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
			// Copying before sorting leaves the order of the StorageManager's own list untouched.
			for(ServiceAndVehicleAppointment element : StorageManager.getInstance().appointments){
				appointments.add(element);
			}
			Collections.sort(appointments, 
					new ServiceAndVehicleAppointmentComparator(ServiceAndVehicleAppointmentComparator.Compare.ARRIVAL));
			

			PrintManager.getInstance().printPartService(this,  
					StorageManager.getInstance().dateFrom,
					StorageManager.getInstance().dateTo,
					"Terminliste", 
					appointments, 
					preview);
		}		
		
		@Override
		public void disposeContent() {
			StorageManager.disposeInstance();
			// Removes every listener registered with the PrintManager, not only this panel.
			PrintManager.getInstance().removeAllPrintDatasetListener();
		}

		
		@Override
		public void refreshContent() {
		}
		
		@Override
		public void saveContent() {
		}
		
		@Override
		public boolean validateContent() {
			return true;
		}
	
		
		/**
		 * Initialize panel, create subpanels, set layout, and add elements
		 */
	    private void initialize() {
	    	
	        StorageSearchOptionPanel panelSSearch = new StorageSearchOptionPanel();
	        panelAppointments = new StorageAppointmentSearchTablePanel();
	        
	        setLayout(new BorderLayout());
			setBorder(new EmptyBorder(new Insets(0, 0, 5, 5)));
	        add(panelSSearch, BorderLayout.PAGE_START);
		    add(panelAppointments, BorderLayout.CENTER);
		}
}
