/*
 * Shows a modal dialog for creating or editing a service appointment together with an optional
 * vehicle appointment. The dialog is split into customer/vehicle, services and replacement-vehicle
 * pages inside a PagePanel. The constructor fills in default arrival and pickup times, builds the
 * dialog and shows it, returning only after the dialog closes. getServiceAndVehicleAppointment
 * copies the page contents into the held ServiceAppointment and pairs it with the vehicle
 * appointment. OK validates, warns about time mismatches, saves with merge and refreshes the
 * StorageManager; Cancel reloads the service appointment from the database, and the toolbar prints
 * the current page contents.
 */
package welrilix.module.storage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import welrilix.LicenseManager;
import welrilix.PropertyManager;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.page.Page;
import welrilix.gui.page.PagePanel;
import welrilix.gui.page.serviceAppointment.PageCustomerAndVehicle;
import welrilix.gui.page.serviceAppointment.PageCustomerAndVehicleContent;
import welrilix.gui.page.serviceAppointment.PageReplacementVehicle;
import welrilix.gui.page.serviceAppointment.PageReplacementVehicleContent;
import welrilix.gui.page.serviceAppointment.PageServices;
import welrilix.gui.page.serviceAppointment.PageServicesContent;
import welrilix.persistence.AccessRight;
import welrilix.persistence.CheckIn;
import welrilix.persistence.CheckInDAO;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.print.PrintManager;
import welrilix.util.WTPDateTime;

/**
 * Dialog for showing details of a ServiceAppointment and a corresponding VehicleAppointment.
 * 
 *
 */
public class StorageAppointmentSearchDialog extends JDialog {
		
		/* button fields */
		private JButton buttonOk;
		private JButton buttonCancel;
		
		/**
		 * Holds the three pages; checkValidity delegates to it.
		 */
		private PagePanel panelMain;
		
		/**
		 * getServiceAndVehicleAppointment reads these pages by casting getPageContent to the
		 * matching content type.
		 */
		PageCustomerAndVehicle pageCustomer;
		PageServices pageService;
		PageReplacementVehicle pageVehicle;
		
		// for dialog buttons
		private ImageIcon iconPrinter = new ImageIcon(getClass().getResource("/welrilix/images/iconPrinter24.png"));
		private ImageIcon iconPreview = new ImageIcon(getClass().getResource("/welrilix/images/iconPreview24.png"));
		private ImageIcon iconPrintContract = new ImageIcon(getClass().getResource("/welrilix/images/iconReplacementVehicle24.png"));
		private ImageIcon iconPrintChecklist = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecklist24.png"));
		
		/* user input fields that will be populated on success */
		private ServiceAndVehicleAppointment appointment;
		/**
		 * The instance being edited in place: every call of getServiceAndVehicleAppointment writes
		 * page data into it, and Cancel replaces it with a copy loaded by id.
		 */
		private ServiceAppointment serviceAppointment;
		private VehicleAppointment vehicleAppointment;
		/**
		 * Keeps the CheckIn the appointment had when the dialog opened; it is reapplied before the
		 * CHECK_IN feature decides whether a CheckIn stays.
		 */
		private CheckIn checkIn;
		

		/**
		 * If no appointment is passed, then a new appointment will be created,
		 * otherwise the selected appointment will be edited in the dialog.
		 * 
		 * @param component
		 * @param appointment
		 */
		public StorageAppointmentSearchDialog(final Component component, ServiceAndVehicleAppointment appointment){
			// Uses the window that contains the given component as owner, or a new JFrame when the
			// component has no root.
			super((SwingUtilities.getRoot(component) == null ? 
					new JFrame() : 
					(Window) SwingUtilities.getRoot(component)));
			
			// A null argument starts a new appointment, and a missing service appointment is
			// replaced by a new one; vehicleAppointment and checkIn may stay null.
			this.appointment = (appointment == null ? new ServiceAndVehicleAppointment() : appointment);
			this.serviceAppointment =  (this.appointment.getServiceAppointment() 
											== null ? new ServiceAppointment() : appointment.getServiceAppointment());
			this.vehicleAppointment = this.appointment.getVehicleAppointment();
			this.checkIn = this.serviceAppointment.getCheckIn();
			
				
			// Default arrival is the time from DateTimeDAO plus one hour, cut to the full hour.
			// Example: 14:20 becomes 15:20 and then 15:00. The arrival duration comes from the
			// PropertyManager.
			if (this.serviceAppointment.getArrivalDateTime() == null){
				WTPDateTime arrival = DateTimeDAO.getDateTime();
				arrival.add(Calendar.HOUR_OF_DAY, 1);
				arrival.set(Calendar.MINUTE, 0);
				arrival.set(Calendar.SECOND, 0);
				arrival.set(Calendar.MILLISECOND, 0);
				this.serviceAppointment.setArrivalDateTime(arrival);
				this.serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
			}
			// Default pickup is 17:00 on the arrival day, moved one day on when the arrival is
			// later. Example: an arrival at 18:00 gives 17:00 that day, which is earlier, so
			// pickup becomes 17:00 the next day. An arrival at exactly 17:00 compares equal and
			// stays on the same day.
			if (this.serviceAppointment.getPickupDateTime() == null){
				WTPDateTime pickUp = new WTPDateTime(this.serviceAppointment.getArrivalDateTime());
				pickUp.set(Calendar.HOUR_OF_DAY, 17);
				pickUp.set(Calendar.MINUTE, 0);
				pickUp.set(Calendar.SECOND, 0);
				pickUp.set(Calendar.MILLISECOND, 0);
				this.serviceAppointment.setPickupDateTime(pickUp);
				
				this.serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
				if (this.serviceAppointment.getArrivalDateTime().compareTo(this.serviceAppointment.getPickupDateTime()) > 0){
					this.serviceAppointment.getPickupDateTime().add(Calendar.DAY_OF_MONTH, 1);
				}
			}
						
			// If initialize returns false, because consultants cannot be loaded or none exist, the
			// dialog is disposed without ever being shown.
			if (!this.initialize()) {
				this.dispose();
				return;			
			}
			this.setLocation();	
			// Modality is set before setVisible, because setVisible(true) on a modal dialog blocks
			// until the dialog is hidden; the constructor therefore returns only once the dialog
			// closes.
			this.setModal(true);	
			this.setVisible(true);
		}

				
		/**
		 * Called by button action listener to check if the user has entered 
		 * valid data.
		 * 
		 * @return
		 */
		public boolean checkValidity(){
			return this.panelMain.checkValidity();
		}
		
		
		/**
		 * Construct ServiceAndVehicleAppointment instance with set properties to be returned.
		 * 
		 * @return
		 */
		public ServiceAndVehicleAppointment getServiceAndVehicleAppointment(){

			// A new wrapper is built on each call, but it holds the shared serviceAppointment
			// field, so results from earlier calls also reflect later edits.
			ServiceAndVehicleAppointment appointment = new ServiceAndVehicleAppointment();

			//
			// collect service appointment data, but leave out transient value holders
			//
			serviceAppointment.setCustomer(((PageCustomerAndVehicleContent)
					this.pageCustomer.getPageContent()).getCustomer());
			serviceAppointment.setCustomerVehicle(((PageCustomerAndVehicleContent)
					this.pageCustomer.getPageContent()).getCustomerVehicle());
			// Reapplying the original checkIn first means a CheckIn assigned automatically in an
			// earlier call is dropped and chosen again below.
			serviceAppointment.setCheckIn(this.checkIn);
			
			// temp is the services page's own ServiceAppointment; only the consultant, notice,
			// guide number, repairs and features are taken from it.
			ServiceAppointment temp = ((PageServicesContent)
					this.pageService.getPageContent()).getServiceAppointment();

			serviceAppointment.setCustomerConsultant(temp.getCustomerConsultant());
						
			serviceAppointment.setNotice(temp.getNotice());
			serviceAppointment.setGuideNumber(temp.getGuideNumber());
			serviceAppointment.setCustomerConsultant(temp.getCustomerConsultant());
			serviceAppointment.setRepairs(temp.getRepairs());
			serviceAppointment.setFeatures(temp.getFeatures());
			//if the CHECK_IN feature is set but no CheckIn is assigned,
			//use the first available CheckIn
			if (temp.getFeatures().indexOf(ServiceAppointment.Feature.CHECK_IN) >= 0){
				// A failed lookup is only printed, and if no CheckIn is found the appointment
				// keeps none.
				if (serviceAppointment.getCheckIn() == null){
					List<CheckIn> checkins = new ArrayList<CheckIn>();
					try	{
						checkins.addAll(CheckInDAO.find());
					} catch (SQLException e)	{
						e.printStackTrace();
					}			
					if (checkins.size() > 0)
						serviceAppointment.setCheckIn(checkins.get(0));
				}
			}else {
				// Without the CHECK_IN feature any CheckIn, including the original one, is
				// removed.
				serviceAppointment.setCheckIn(null);
			}
			
			
			appointment.setServiceAppointment(serviceAppointment);
			
			//
			// collect vehicle appointment data
			//
			appointment.setVehicleAppointment(((PageReplacementVehicleContent)
					this.pageVehicle.getPageContent()).getVehicleAppointment());
			
			return appointment;
		}
				
		
		/**
		 * Initialize dialog, create subpanels, set layout, and add elements
		 * @return If no customer consultant exists yet, return false, so that the
		 * calling component knows that it should not expect a VehicleAppointment
		 * instance to be returned.
		 */
		private boolean initialize(){
		
			this.setSize(1030, 650);
			// A service appointment without an id counts as new; this picks the title here and the
			// PagePanel constructor below.
			this.setTitle((this.serviceAppointment.getId() == null ? "Werkstatt-Termin hinzufügen" : "Werkstatt-Termin bearbeiten"));
			
			this.pageCustomer = new PageCustomerAndVehicle(appointment);
			this.pageService = new PageServices(appointment);
			this.pageVehicle = new PageReplacementVehicle(appointment);
			
			List<Page> pageList = new ArrayList<Page>();
			pageList.add(pageCustomer);
			pageList.add(pageService);
			pageList.add(pageVehicle);
			
			if(serviceAppointment.getId() == null){
				this.panelMain = new PagePanel(this, pageList);
			}else{
				// When an existing appointment is edited, pageService is passed as an extra
				// argument to the PagePanel.
				this.panelMain = new PagePanel(this, pageList, pageService);
				
			}

			this.getContentPane().add(new AppointmentToolBar(), BorderLayout.PAGE_START);
			this.getContentPane().add(this.panelMain, BorderLayout.CENTER);
			this.getContentPane().add(new InternalButtonPanel(), BorderLayout.PAGE_END);
			
			//
			//make sure at least one customer consultant (Kundenberater) has been created
			//
			List<Employee> consultants = new ArrayList<Employee>();
			// An SQLException is reported as a database error and the dialog is not shown.
			try {
				consultants.addAll(EmployeeDAO.findCustomerConsultant());
			} catch (SQLException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this,
						"Die Kundenberater konnten nicht geladen werden: " + e.getMessage(),
					    "Datenbankfehler",
					    JOptionPane.ERROR_MESSAGE);
				this.dispose();
				return false;
			}
			
			// With no consultant an appointment cannot be entered, so the user is pointed to the
			// staff menu and the constructor receives false.
			if (consultants.size() == 0){
				JOptionPane.showMessageDialog(this,
						"<html>Es existiert kein Kundenberater. Bitte <br> "
						+ "legen Sie einen über das Menü 'Personal' an. </html>",
					    "Kundenberater anlegen",
					    JOptionPane.ERROR_MESSAGE);
				this.dispose();
				
				return false;		
			}
			return true;
		}
		

		/**
		 * Set location of dialog. 
		 */
		private void setLocation(){
			
			JFrame frame = MainFrame.getInstance();
			
	    	// Centres the dialog over the main frame and moves negative coordinates to 0. Example:
	    	// a frame of 800x600 at (100, 50) and the 1030x650 dialog give x = 400 - 515 + 100 =
	    	// -15, set to 0, and y = 300 - 325 + 50 = 25.
	    	int xPos = (frame.getWidth() / 2) - (this.getSize().width / 2) + frame.getLocation().x;
	    	int yPos = (frame.getHeight() / 2) - (this.getSize().height / 2) + frame.getLocation().y;
	    	
	    	if(xPos < 0){
	    		xPos = 0;
	    	}
	    	
	    	if(yPos < 0){
	    		yPos = 0;
	    	}
	    	
	    	this.setLocation(xPos, yPos);
		
		}
		

		/**
		 * Inner panel with OK and Cancel buttons.
		 * 
		 *
		 */
		private class InternalButtonPanel extends JPanel {
	
			public InternalButtonPanel(){
				this.initialize();
			}
			
			
			/**
			 * Initialize the sub panel, set layout an add buttons
			 */
			private void initialize(){
				
				// With no layout manager the buttons rely on their absolute bounds; the preferred
				// size gives the strip its 40-pixel height at the dialog's bottom edge.
				this.setLayout(null);
				this.setPreferredSize(new Dimension(800, 40));
		
				buttonOk = new JButton("OK");
				buttonOk.setBounds(380, 10, 110, 20);
				buttonOk.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e){
				
						// Invalid input keeps the dialog open and saves nothing.
						if (!checkValidity())
							return;
						
						//
						// capacity check is currently disabled, exceedCapacity stays false
						//
						boolean exceedCapacity = false;

						if (exceedCapacity){
							
							// Overriding a full day needs the capacity right, and the save also
							// stops unless the user answers Yes.
							if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM)){
								new AccessRightDeniedDialog(StorageAppointmentSearchDialog.this, 
										AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM);
								return;
							}
							
							int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), 
									"<html>An mindestens einem Tag ist die <br>" +
									"Auslastung bereits 100%. Soll der <br>" +
									"Termin dennoch speichern werden ?</html>", 
									"Hinweis", 
									JOptionPane.YES_NO_OPTION);
							if (dialogResult != JOptionPane.YES_OPTION) {
								return;
							}
						}
						
						
						//
						// warn the user about a time mismatch between the arrival and
						// pickup times of the service appointment and the vehicle
						// appointment (e.g. the vehicle appointment goes well beyond
						// the pickup of the vehicle...)
						//
						ServiceAndVehicleAppointment newAppointment = getServiceAndVehicleAppointment();
						VehicleAppointment newVehicleAppointment = newAppointment.getVehicleAppointment();
						ServiceAppointment newServiceAppointment = newAppointment.getServiceAppointment();
						
						// Without a vehicle appointment there are no times to compare.
						if (newVehicleAppointment != null){
							
							WTPDateTime sfrom = new WTPDateTime(newServiceAppointment.getArrivalDateTime());
							WTPDateTime sto = new WTPDateTime(newServiceAppointment.getPickupDateTime());
							WTPDateTime vfrom = new WTPDateTime(newVehicleAppointment.getDateTimeFrom());
							WTPDateTime vto = new WTPDateTime(newVehicleAppointment.getDateTimeTo());
							// A customer who waits (getIsWaitFor) is warned only when the vehicle
							// period starts before arrival; otherwise the period must also end by
							// pickup. Example: service 08:00–17:00 with vehicle 08:00–18:00 gives
							// a warning only when the customer does not wait.
							if (newServiceAppointment.getIsWaitFor()){
								if (vfrom.compareTo(sfrom) < 0){
									int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), 
											"<html>Der Leihfahrzeug-Termin liegt vor dem Bringtermin. <br>" +
											"Dennoch speichern ?</html>", 
											"Hinweis", 
											JOptionPane.YES_NO_OPTION);
									// Only an explicit No cancels, so closing the confirmation
									// goes on to save.
									if (dialogResult == JOptionPane.NO_OPTION){
										return;
									}
								}								
							}else{
								if (vfrom.compareTo(sfrom) < 0 
										|| vto.compareTo(sto) > 0){
									int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), 
											"<html>Der Leihfahrzeug-Termin liegt außerhalb der Bring- und <br>" +
											"Abholzeiten. Dennoch speichern ?</html>", 
											"Hinweis", 
											JOptionPane.YES_NO_OPTION);
									if (dialogResult == JOptionPane.NO_OPTION){
										return;
									}
								}							
							}
						}
						
						
						
						//
						// if fleet module is not activated, no vehicle data should
						// and can be entered into the appointment... BUT there
						// exists a VehicleAppointment for the service in the database.
						//
						if (!LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_FLEET)){
							
							// A failed lookup leaves null on the appointment that is merged.
							VehicleAppointment vehicleAppointment = null;
							try {
								vehicleAppointment 
										= VehicleAppointmentDAO.findVehicleAppointment(
										StorageAppointmentSearchDialog.this.appointment.getServiceAppointment());
							} catch (SQLException sqlEx) {
								sqlEx.printStackTrace();
							}
							newAppointment.setVehicleAppointment(vehicleAppointment);
						}
							
						// A failed save is reported and the dialog stays open.
						try {
							// Service and vehicle appointment are merged together, and the dialog
							// closes only after the merge succeeds.
							ServiceAndVehicleAppointmentDAO.merge(newAppointment);
						} catch (SQLException sqlEx) {
							sqlEx.printStackTrace();
							JOptionPane.showMessageDialog(StorageAppointmentSearchDialog.this,
									"Der Termin konnte nicht gespeichert werden: " + sqlEx.getMessage(),
									"Datenbankfehler",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
				
						//hide and get rid of dialog
						setVisible(false);
						StorageAppointmentSearchDialog.this.dispose();
						
						//update after merge
						StorageManager.getInstance().refreshDataset();
					}
				});
				this.add(buttonOk);
		
		
				buttonCancel = new JButton("Abbruch");
				buttonCancel.setBounds(500, 10, 110, 20);
				buttonCancel.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent evt){
						
						// Reloads the service appointment by id to discard changes that
						// getServiceAndVehicleAppointment wrote into the shared instance, for
						// example when printing. If the reload fails, only the stack trace is
						// printed and the edited instance stays.
						try {
							serviceAppointment 
								= ServiceAppointmentDAO.find(serviceAppointment.getId());
							appointment.setServiceAppointment(serviceAppointment);
						} catch (SQLException sqlEx) {
							sqlEx.printStackTrace();
						}
						
						setVisible(false);
						StorageAppointmentSearchDialog.this.dispose();
						
						//update display
						StorageManager.getInstance().refreshDataset();
					}
				});
				this.add(buttonCancel);
			}
		}
		
		/**
		 * Inner class for toolbar. Initialize with preview and print buttons.
		 * 
		 *
		 */
		private class AppointmentToolBar extends JToolBar {
			
			public AppointmentToolBar(){
				this.initialize();
			}
			
			private void initialize(){

				// Keeps the toolbar fixed in place inside the dialog.
				this.setFloatable(false);

				this.addSeparator();
				
				JButton buttonPreview = new JButton();
				buttonPreview.setIcon(iconPreview);
				buttonPreview.setToolTipText("Druckvorschau");
				buttonPreview.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						// Printing uses the current page contents, which are also written into the
						// shared service appointment; this is why Cancel reloads it.
						ServiceAndVehicleAppointment newAppointment = getServiceAndVehicleAppointment();
						
						PrintManager.getInstance().printAppointment(
								StorageAppointmentSearchDialog.this, newAppointment, true);
		
					}
				});
				this.add(buttonPreview);
				
				JButton buttonPrinter = new JButton();		
				buttonPrinter.setIcon(iconPrinter);
				buttonPrinter.setToolTipText("Drucken");
				buttonPrinter.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						ServiceAndVehicleAppointment newAppointment = getServiceAndVehicleAppointment();

						// The preview and print buttons differ only in the boolean passed to
						// printAppointment.
						PrintManager.getInstance().printAppointment(
								StorageAppointmentSearchDialog.this, newAppointment, false);
					}
				});
				this.add(buttonPrinter);
						
				
				JButton buttonPrintContract = new JButton();	
				buttonPrintContract.setIcon(iconPrintContract);
				buttonPrintContract.setToolTipText("Leihfahrzeug-Vertrag drucken");
				buttonPrintContract.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						ServiceAndVehicleAppointment newAppointment = getServiceAndVehicleAppointment();
						
						// The contract is printed only for a REPLACEMENT_VEHICLE appointment; no
						// appointment or any other type shows a warning instead.
						if (newAppointment.getVehicleAppointment() != null && 
								newAppointment.getVehicleAppointment().getType().equals(VehicleAppointment.Type.REPLACEMENT_VEHICLE)){
							PrintManager.getInstance().printWordDocument(
									StorageAppointmentSearchDialog.this, 
									newAppointment.getVehicleAppointment());

						}else{
							JOptionPane.showMessageDialog(StorageAppointmentSearchDialog.this, 
		    						"Kein Ersatzfahrzeug ausgewählt.", 
		    						"Ersatzfahrzeug-Vertrag drucken", 
		    						JOptionPane.WARNING_MESSAGE); 
						}
						

					}
				});
				this.add(buttonPrintContract);
				
				
				JButton buttonPrintChecklist = new JButton();	
				buttonPrintChecklist.setIcon(iconPrintChecklist);
				buttonPrintChecklist.setToolTipText("Checkliste Wartungsdiagnose drucken");
				buttonPrintChecklist.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						
						ServiceAndVehicleAppointment newAppointment = getServiceAndVehicleAppointment();
						ServiceAppointment serviceAppointment = newAppointment.getServiceAppointment();
						// Customer and vehicle are passed as null when the result holds no service
						// appointment.
						Customer customer = serviceAppointment == null ? null : serviceAppointment.getCustomer();
						CustomerVehicle vehicle = serviceAppointment == null ? null : serviceAppointment.getCustomerVehicle();

						PrintManager.getInstance().printCheckList(StorageAppointmentSearchDialog.this, customer, vehicle, true);
					}
				});				
				this.add(buttonPrintChecklist);
				
				this.addSeparator();
			}
		}

}
