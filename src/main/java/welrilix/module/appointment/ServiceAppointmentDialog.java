/*
 * Shows a modal dialog for creating or editing a workshop appointment and saves it through the
 * persistence DAOs. The constructor fills in default arrival and pickup times and builds three
 * pages that share one appointment holder. It checks that customer consultants exist and then
 * shows the dialog, blocking until it closes. The OK handler validates the pages and rebuilds the
 * appointment from their contents via getServiceAndVehicleAppointment. It then checks capacity and
 * the replacement-vehicle window, merges the result and refreshes ServiceAppointmentManager.
 * Cancel reloads the stored service appointment, and the toolbar prints from the shared fields.
 */
package welrilix.module.appointment;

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
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.print.PrintManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/* Diese Klasse stellt den Dialog zum Anlegen und Bearbeiten eines
 * Werkstatt-Termins bereit.
 */
public class ServiceAppointmentDialog extends JDialog {

	/**
	 * Created in InternalButtonPanel.initialize, not in the dialog's own initialize.
	 */
	private JButton buttonOk;
	private JButton buttonCancel;
	/**
	 * Assigned in initialize; checkValidity delegates to it, so it must not be called before
	 * initialize has run.
	 */
	private PagePanel panelMain;
	
	// Panels die im PagePanel dargestellt werden
	PageCustomerAndVehicle pageCustomer;
	/**
	 * Each page is built from the same appointment holder; their contents are read back in
	 * getServiceAndVehicleAppointment.
	 */
	PageServices pageService;
	PageReplacementVehicle pageVehicle;

	// Icons für die Buttons, die sich in der angedockten Toolbar befinden und
	// für bestimmte Drucker-Operationen vorgesehen sind.

	private ImageIcon iconPrinter = new ImageIcon(
			getClass().getResource("/welrilix/images/iconPrinter24.png"));

	private ImageIcon iconPreview = new ImageIcon(this.getClass()
			.getResource("/welrilix/images/iconPreview24.png"));

	private ImageIcon iconPrintContract = new ImageIcon(this.getClass()
			.getResource("/welrilix/images/iconReplacementVehicle24.png"));
	
	private ImageIcon iconPrintChecklist = new ImageIcon(
			getClass().getResource("/welrilix/icons/iconChecklist24.png"));

	// Platzhalter für den Appointment
	private ServiceAndVehicleAppointment appointment;

	/**
	 * The object being edited; getServiceAndVehicleAppointment writes page values into it on every
	 * call, so the field changes while the dialog is open.
	 */
	private ServiceAppointment serviceAppointment;
	/**
	 * May be null; the contract print button uses this reference captured at construction, not the
	 * page's current vehicle appointment.
	 */
	private VehicleAppointment vehicleAppointment;

	/**
	 * Captured once at construction and written back on each collection, so an existing check-in
	 * stays linked while the CHECK_IN feature is selected.
	 */
	private CheckIn checkIn;

	public ServiceAppointmentDialog(Component component,
			ServiceAndVehicleAppointment appointment) {
		// Without a window root, for example when component is null or not yet displayed, the
		// dialog has no owner.
		super(
				(SwingUtilities.getRoot(component) == null ? null
						: (Window) SwingUtilities.getRoot(component)));

		// A null argument starts a new, empty appointment holder.
		this.appointment = (appointment == null ? new ServiceAndVehicleAppointment()
				: appointment);

		// Falls back to a new ServiceAppointment when the holder carries none.
		this.serviceAppointment = (this.appointment.getServiceAppointment() == null ? new ServiceAppointment()
				: appointment.getServiceAppointment());
		
		this.vehicleAppointment = this.appointment.getVehicleAppointment();
		this.checkIn = serviceAppointment.getCheckIn();

		// wenn "Bringen" nicht gefüllt, dann setze die nächste volle Stunde
		if (serviceAppointment.getArrivalDateTime() == null) {
			// Default arrival is the next full hour after the time from DateTimeDAO, e.g. 14:37:12
			// becomes 15:37:12 and is then truncated to 15:00:00; at 23:20 the Calendar add rolls
			// over to 00:00 the next day.
			WTPDateTime arrival = DateTimeDAO.getDateTime();
			arrival.add(Calendar.HOUR_OF_DAY, 1);

			arrival.set(Calendar.MINUTE, 0);
			arrival.set(Calendar.SECOND, 0);
			arrival.set(Calendar.MILLISECOND, 0);
			serviceAppointment.setArrivalDateTime(arrival);

			// The arrival duration default is applied only together with a defaulted arrival time.
			serviceAppointment.setArrivalDuration(PropertyManager.getInstance()
					.getDurationArrival());
		}

		// wenn "Abholen" nicht gefüllt, dann Setze Zeit der Standard-Terminendzeit
		if (serviceAppointment.getPickupDateTime() == null) {
			// Pickup starts as a copy of arrival so it shares its date, then gets the fixed 17:00
			// end time.
			WTPDateTime pickUp = new WTPDateTime(
					serviceAppointment.getArrivalDateTime());

			pickUp.set(Calendar.HOUR_OF_DAY, 17);
			pickUp.set(Calendar.MINUTE, 0);
			pickUp.set(Calendar.SECOND, 0);
			pickUp.set(Calendar.MILLISECOND, 0);
			
			serviceAppointment.setPickupDateTime(pickUp);

			serviceAppointment.setPickupDuration(PropertyManager.getInstance()
					.getDurationPickup());

			// An arrival after 17:00 (e.g. 18:00) would put pickup before arrival, so pickup moves
			// to 17:00 the next day; an arrival of exactly 17:00 compares equal and is not moved.
			if (serviceAppointment.getArrivalDateTime().compareTo(
					serviceAppointment.getPickupDateTime()) > 0) {
				serviceAppointment.getPickupDateTime().add(Calendar.DATE, 1);
			}
		}
		
		// Writes the defaulted objects back before initialize, so the pages constructed there see
		// the filled-in times.
		this.appointment.setServiceAppointment(serviceAppointment);
		this.appointment.setVehicleAppointment(vehicleAppointment);
		
		// Wird false zurückgegeben, so kann die component nicht initialisiert
		// werden.
		if (!initialize()) {
			// Returning here skips positioning and showing, so a dialog without consultants never
			// appears.
			dispose();
			return;
		}

		// Position setzen
		this.setLocation();

		setModal(true);
		// Because the dialog is modal, this call blocks until the dialog is disposed by OK or
		// Cancel.
		setVisible(true);
	}

	public boolean checkValidity() {
		return panelMain.checkValidity();
	}

	/**
	 * Copies customer, vehicle, consultant, notice, guide number, repairs and features from the
	 * pages into the shared serviceAppointment. Returns a fresh holder with that object and the
	 * replacement page's vehicle appointment, so repeated calls re-read the current page state.
	 */
	public ServiceAndVehicleAppointment getServiceAndVehicleAppointment() {

		ServiceAndVehicleAppointment appointment = new ServiceAndVehicleAppointment();
		
		serviceAppointment.setCustomer(((PageCustomerAndVehicleContent) pageCustomer
				.getPageContent()).getCustomer());
		
		serviceAppointment.setCustomerVehicle(((PageCustomerAndVehicleContent) pageCustomer
				.getPageContent()).getCustomerVehicle());
		
		serviceAppointment.setCheckIn(this.checkIn);

		ServiceAppointment temp = ((PageServicesContent) pageService
				.getPageContent()).getServiceAppointment();
		
		serviceAppointment.setCustomerConsultant(temp.getCustomerConsultant());
		serviceAppointment.setNotice(temp.getNotice());
		serviceAppointment.setGuideNumber(temp.getGuideNumber());
		serviceAppointment.setCustomerConsultant(temp.getCustomerConsultant());
		serviceAppointment.setRepairs(temp.getRepairs());
		serviceAppointment.setFeatures(temp.getFeatures());
		
		// With CHECK_IN selected, an existing check-in is kept; otherwise the first one from
		// CheckInDAO.find() is linked. If the query fails or returns nothing, the check-in stays
		// null; without the feature it is cleared.
		if (temp.getFeatures().indexOf(ServiceAppointment.Feature.CHECK_IN) >= 0) {

			if (serviceAppointment.getCheckIn() == null) {

				List<CheckIn> checkins = new ArrayList<CheckIn>();
				try {
					checkins.addAll(CheckInDAO.find());
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (checkins.size() > 0) {
					serviceAppointment.setCheckIn(checkins.get(0));
				}
			}
		}
		else {
			serviceAppointment.setCheckIn(null);
		}

		appointment.setServiceAppointment(serviceAppointment);

		// The vehicle appointment comes from the replacement-vehicle page, not from the
		// vehicleAppointment field.
		appointment
				.setVehicleAppointment(((PageReplacementVehicleContent) pageVehicle
						.getPageContent()).getVehicleAppointment());

		return appointment;
	}

	private boolean initialize() {
		this.setSize(1030, 650);
		
		// A null id marks an appointment not yet stored.
		this.setTitle(serviceAppointment.getId() == null ? 
				"Werkstatt-Termin hinzufügen" 
				: "Werkstatt-Termin bearbeiten");

		pageCustomer = new PageCustomerAndVehicle(appointment);
		
		pageService = new PageServices(appointment);
		pageVehicle = new PageReplacementVehicle(appointment);

		List<Page> pageList = new ArrayList<Page>();
		pageList.add(pageCustomer);
		pageList.add(pageService);
		pageList.add(pageVehicle);
		
		// New appointments get the plain page list; existing ones also hand pageService to the
		// PagePanel.
		if (this.serviceAppointment.getId() == null) {
			panelMain = new PagePanel(this, pageList);
		}
		else {
			panelMain = new PagePanel(this, pageList, pageService);
		}
		
		getContentPane().add(new AppointmentToolBar(), BorderLayout.PAGE_START);
		getContentPane().add(panelMain, BorderLayout.CENTER);
		getContentPane().add(new InternalButtonPanel(), BorderLayout.PAGE_END);

		/* ********************************************************************
		 * Damit ein Werkstatttermin eingetragen werden kann, werden
		 * Kundenberater (im folgenden KB) benötigt. Sollte kein KB gefunden
		 * werden, so muss der entsprechende Fall behandelt werden.
		 * ********************************************************************/
		List<Employee> consultants = new ArrayList<Employee>();
		// A query error shows an error message and the dialog closes.
		try {
			// The consultant check runs after the UI is built; both failure paths dispose and
			// return false so the constructor stops.
			consultants.addAll(EmployeeDAO.findCustomerConsultant());
		} catch (SQLException exD) {
			exD.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"Die Kundenberater konnten nicht geladen werden.",
					"Fehler", JOptionPane.ERROR_MESSAGE);
			dispose();
			return false;
		}
		if (consultants.size() == 0) {
			JOptionPane
					.showMessageDialog(
							this,
							"<html>Es existiert kein Kundenberater."
									+ " Bitte <br> legen Sie einen über "
									+ "das Menü 'Personal' an. </html>",
							"Kundenberater anlegen", JOptionPane.ERROR_MESSAGE);
			dispose();
			return false;
		}

		return true;
	}

	// Zentriert den Dialog über dem Hauptfenster
	private void setLocation() {
		JFrame frame = MainFrame.getInstance();
		// Centers on the main frame, e.g. a 1280x800 frame at (100,50) with this 1030x650 dialog
		// gives x = 640-515+100 = 225 and y = 400-325+50 = 125.
		int xPos = (frame.getWidth() / 2 - this.getSize().width / 2)
				+ frame.getLocation().x;
		int yPos = (frame.getHeight() / 2 - this.getSize().height / 2)
				+ frame.getLocation().y;

		// Clamps to the screen origin when the dialog is larger than the frame, e.g. an 800-wide
		// frame at x=0 gives 400-515 = -115, which becomes 0.
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}

		setLocation(xPos, yPos);
	}

	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			// Absolute positioning with setBounds; the preferred height of 40 is what the dialog's
			// BorderLayout gives this bottom strip.
			this.setLayout(null);
			this.setPreferredSize(new Dimension(800, 40));

			buttonOk = new JButton("OK");
			buttonOk.setBounds(380, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				// Steps run in order and any of them may abort with the dialog still open:
				// validation, capacity check, replacement-vehicle window check, fleet-module
				// adjustment, then merge.
				public void actionPerformed(ActionEvent e) {

					// Führe erst die Prüfung durch
					if (!checkValidity()) {
						return;
					}
					
					boolean exceedCapacity = false;
					
					ServiceAndVehicleAppointment appointment = getServiceAndVehicleAppointment();
					
					if (appointment.getServiceAppointment() != null) {
						// Capacity counts as exceeded when any repair with at least one service
						// falls on a day whose utilization is 100 or more.
						for (Repair element : getServiceAndVehicleAppointment().getServiceAppointment().getRepairs()) {
							if (element.getServices().size() > 0 
									&& ServiceAppointmentManager.getInstance().getUtilization(new WTPDate(element.getDate())) >= 100) {
								exceedCapacity = true;
							}
						}
					}

					if (exceedCapacity) {
						// Without the override right the save is refused outright; with it the
						// user must confirm.
						if (!UserManager.getInstance().hasAccessRights(
								AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM)) {
							new AccessRightDeniedDialog(
									ServiceAppointmentDialog.this,
									AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM);
							return;
						} else {
							int dialogResult = JOptionPane
									.showConfirmDialog(
											MainFrame.getInstance(),
											"<html>An mindestens einem Tag ist die <br>Auslastung bereits 100%. Soll der <br>Termin dennoch speichern werden ?</html>",
											"Hinweis",
											JOptionPane.YES_NO_OPTION);

							// Any answer but YES, including closing the confirmation, cancels the
							// save.
							if (dialogResult != JOptionPane.YES_OPTION) {
								return;
							}
						}
					}
					
					// This freshly collected holder is the one that gets checked and merged.
					ServiceAndVehicleAppointment c_app = getServiceAndVehicleAppointment();
							
					/* ************************************************************
					 * Prüfe, ob der Mietfahrzeug-Termin mit den Werkstatt Terminen
					 * ubereinstimmt. Steht die Bring-Zeit auf Warten, wird nur
					 * geprüft, ob er vor dem Bringtermin liegt.
					 * ************************************************************/

					VehicleAppointment vApp = c_app.getVehicleAppointment();
					ServiceAppointment saApp = c_app.getServiceAppointment();
					
					// The time-window check applies only when a vehicle appointment is attached.
					if (vApp != null) {
						WTPDateTime sfrom = new WTPDateTime(
								saApp.getArrivalDateTime());
						WTPDateTime sto = new WTPDateTime(
								saApp.getPickupDateTime());

						WTPDateTime vfrom = new WTPDateTime(vApp.getDateTimeFrom());
						WTPDateTime vto = new WTPDateTime(vApp.getDateTimeTo());

						// For wait-for appointments only the start is checked, e.g. arrival 08:00
						// and vehicle from 07:30 triggers the warning.
						if (saApp.getIsWaitFor()) {

							if (vfrom.compareTo(sfrom) < 0) {
								int dialogResult = JOptionPane
										.showConfirmDialog(
												MainFrame.getInstance(),
												"<html>Der Leihfahrzeug-Termin liegt vor dem Bringtermin. <br>Dennoch speichern ?</html>",
												"Hinweis",
												JOptionPane.YES_NO_OPTION);

								// Only an explicit NO cancels here; closing the confirmation lets
								// the save continue.
								if (dialogResult == JOptionPane.NO_OPTION) {
									return;
								}
							}
						} else {

							// Otherwise the vehicle period must lie within arrival and pickup,
							// e.g. arrival 08:00, pickup 17:00 and vehicle 08:00–17:30 warns
							// because the end is later.
							if (vfrom.compareTo(sfrom) < 0
									|| vto.compareTo(sto) > 0) {
								int dialogResult = JOptionPane
										.showConfirmDialog(
												MainFrame.getInstance(),
												"<html>Der Leihfahrzeug-Termin liegt außerhalb der Bring- und "
														+ "<br>Abholzeiten. Dennoch speichern ?</html>",
												"Hinweis",
												JOptionPane.YES_NO_OPTION);

								if (dialogResult == JOptionPane.NO_OPTION) {
									return;
								}
							}
						}
					}
					
					// Speichere den Werkstatt-Termin, der entweder neu angelegt oder
					// bearbeitet wurde.
					
					if (!LicenseManager.getInstance().isModuleActivated(
							AccessRight.MOD_FLEET)) {

						// Without the fleet module, the page's vehicle appointment is replaced by
						// the one looked up for this service appointment; a query error leaves it
						// null.
						VehicleAppointment vehicleAppointment = null;
						try {
							vehicleAppointment = VehicleAppointmentDAO
									.findVehicleAppointment(appointment
											.getServiceAppointment());
						} catch (SQLException sqlEx) {
							sqlEx.printStackTrace();
						}

						c_app.setVehicleAppointment(vehicleAppointment);
					}

					try {
						
						// A failed merge shows an error message and keeps the dialog open.
						ServiceAndVehicleAppointmentDAO.merge(c_app);
						
					} catch (SQLException sqlEx) {
						sqlEx.printStackTrace();
						JOptionPane.showMessageDialog(
								ServiceAppointmentDialog.this,
								"Der Werkstatt-Termin konnte nicht gespeichert werden.",
								"Fehler", JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					// Reached only after a successful merge; the manager is refreshed after
					// disposal.
					InternalButtonPanel.this.setVisible(false);
					ServiceAppointmentDialog.this.dispose();
					ServiceAppointmentManager.getInstance().refreshDataset();
				}
			});
			this.add(buttonOk);

			buttonCancel = new JButton("Abbruch");
			buttonCancel.setBounds(500, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					
					try {
						// Replaces the edited object with the stored version so changes copied
						// into it are dropped from the shared holder. A query error is only
						// printed, and the dialog closes anyway.
						serviceAppointment = ServiceAppointmentDAO
								.find(serviceAppointment.getId());
						appointment.setServiceAppointment(serviceAppointment);
					} catch (SQLException sqlEx) {
						sqlEx.printStackTrace();
					}
					
					InternalButtonPanel.this.setVisible(false);
					ServiceAppointmentDialog.this.dispose();
					
					ServiceAppointmentManager.getInstance().refreshDataset();
				}
			});
			this.add(buttonCancel);
		}
	}
	
	private class AppointmentToolBar extends JToolBar {

		public AppointmentToolBar() {
			initialize();
		}

		private void initialize() {

			// Prevents the toolbar from being dragged out of the dialog.
			this.setFloatable(false);
			this.addSeparator();

			JButton buttonPreview; // Ansehen
			buttonPreview = new JButton();
			buttonPreview.setIcon(iconPreview);
			buttonPreview.setToolTipText("Druckvorschau");
			buttonPreview.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					/* Zeigt den Termin in der Druckvorschau */
					PrintManager.getInstance().printAppointment(
							ServiceAppointmentDialog.this, appointment, true);
				}
			});
			add(buttonPreview);

			JButton buttonPrinter; // Drucken
			buttonPrinter = new JButton();
			buttonPrinter.setIcon(iconPrinter);
			buttonPrinter.setToolTipText("Drucken");
			buttonPrinter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PrintManager.getInstance().printAppointment(
							ServiceAppointmentDialog.this, appointment, false);
				}
			});
			add(buttonPrinter);

			JButton buttonPrintContract;
			buttonPrintContract = new JButton();
			buttonPrintContract.setIcon(iconPrintContract);
			buttonPrintContract.setToolTipText("Leihfahrzeug-Vertrag drucken");
			buttonPrintContract.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// The contract gets the customer currently set on the holder's service
					// appointment.
					if (vehicleAppointment != null) {
						vehicleAppointment.setCustomer(appointment.getServiceAppointment()
								.getCustomer());
					}
					
					// Prints only for a REPLACEMENT_VEHICLE; a null or other type shows a warning
					// instead.
					if (vehicleAppointment != null
							&& vehicleAppointment
									.getType()
									.equals(VehicleAppointment.Type.REPLACEMENT_VEHICLE)) {
						PrintManager.getInstance()
								.printReplacementVehicleContract(
										ServiceAppointmentDialog.this,
										vehicleAppointment, true);
						
					} else {
						JOptionPane
								.showMessageDialog(
										ServiceAppointmentDialog.this,
										"Kein Ersatzfahrzeug ausgewählt.",
										"Ersatzfahrzeug-Vertrag drucken",
										JOptionPane.WARNING_MESSAGE);
					}
				}
			});
			add(buttonPrintContract);
			
			JButton buttonPrintChecklist;
			buttonPrintChecklist = new JButton();
			buttonPrintChecklist.setIcon(iconPrintChecklist);
			buttonPrintChecklist.setToolTipText("Checkliste Wartungsdiagnose drucken");
			buttonPrintChecklist.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// Collecting first makes the checklist use the customer and vehicle currently
					// chosen on the first page; this also writes those values into
					// serviceAppointment.
					ServiceAndVehicleAppointment c_app = 
							getServiceAndVehicleAppointment();
					
					ServiceAppointment _serviceAppointment = c_app.getServiceAppointment();
					
					if (_serviceAppointment != null) {
					
						PrintManager
							.getInstance()
							.printCheckList(
									ServiceAppointmentDialog.this,
									_serviceAppointment.getCustomer(),
									_serviceAppointment.getCustomerVehicle(), 
									true);
					}
				}
			});
			add(buttonPrintChecklist);

			this.addSeparator();
		}
	}
}
