/*
 * Modal dialog that edits a service appointment and its optional replacement-vehicle appointment
 * on three pages held in a PagePanel. The constructor turns a null appointment into a new one and
 * fills in default arrival and pickup times. It then builds the pages, toolbar and OK/Cancel
 * panel, and requires at least one customer consultant before showing.
 * getServiceAndVehicleAppointment writes the page values into the shared serviceAppointment field,
 * and both the OK button and every print button use it. OK checks the vehicle times against the
 * service times, merges into the database, closes and refreshes the search results. Cancel reloads
 * the service appointment from the database, closes and refreshes.
 */
package welrilix.module.appointmentSearch;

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

public class ServiceAppointmentSearchDialog extends JDialog
{
	// buttons
	private JButton buttonOk, buttonCancel;
	
	// panel
	private PagePanel panelMain;
	
	// Pages
	PageCustomerAndVehicle pageCustomer;
	/**
	 * The pages are kept as fields because getServiceAndVehicleAppointment reads each page's
	 * content by casting it to that page's content class.
	 */
	PageServices pageService;
	PageReplacementVehicle pageVehicle;
	
	private ImageIcon iconPrinter = new ImageIcon(getClass().getResource("/welrilix/images/iconPrinter24.png"));
	private ImageIcon iconPreview = new ImageIcon(getClass().getResource("/welrilix/images/iconPreview24.png"));
	private ImageIcon iconPrintContract = new ImageIcon(getClass().getResource("/welrilix/images/iconReplacementVehicle24.png"));
	private ImageIcon iconPrintChecklist = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecklist24.png"));

	private ServiceAndVehicleAppointment appointment;
	private ServiceAppointment serviceAppointment;
	private VehicleAppointment vehicleAppointment;
	/**
	 * The check-in read at construction is written back on every assembly before the CHECK_IN
	 * feature decides whether to keep it, look one up, or clear it.
	 */
	private CheckIn checkIn;

	/**
	 * @param component
	 *          -
	 * @param appointment
	 *          -
	 */
	public ServiceAppointmentSearchDialog(final Component component, final ServiceAndVehicleAppointment appointment)
	{
		// SwingUtilities.getRoot returns null when the component is null or not in a window
		// hierarchy; in that case a new JFrame becomes the owner.
		super(SwingUtilities.getRoot(component) == null ? new JFrame() : (Window) SwingUtilities.getRoot(component));

		// Both fallbacks make sure appointment and serviceAppointment are non-null for the rest of
		// the dialog, so a null argument opens an empty new appointment.
		this.appointment = appointment == null ? new ServiceAndVehicleAppointment() : appointment;
		serviceAppointment = this.appointment.getServiceAppointment() == null ? new ServiceAppointment() : appointment.getServiceAppointment();
		vehicleAppointment = this.appointment.getVehicleAppointment();
		checkIn = serviceAppointment.getCheckIn();
		// The default arrival is the next full hour after the time from DateTimeDAO: 14:37 becomes
		// 15:37, then 15:00; 23:20 becomes 00:00 on the following day.
		if (serviceAppointment.getArrivalDateTime() == null)
		{
			WTPDateTime bringen = DateTimeDAO.getDateTime();
			bringen.add(Calendar.HOUR_OF_DAY, 1);
			bringen.set(Calendar.MINUTE, 0);
			bringen.set(Calendar.SECOND, 0);
			bringen.set(Calendar.MILLISECOND, 0);
			serviceAppointment.setArrivalDateTime(bringen);
			serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
		}
		if (serviceAppointment.getPickupDateTime() == null)
		{
			// The default pickup is 17:00 on the arrival day; for example, arrival 15:00 gives
			// pickup 17:00 on the same day.
			WTPDateTime abholen = new WTPDateTime(serviceAppointment.getArrivalDateTime());
			abholen.set(Calendar.HOUR_OF_DAY, 17);
			abholen.set(Calendar.MINUTE, 0);
			abholen.set(Calendar.SECOND, 0);
			abholen.set(Calendar.MILLISECOND, 0);
			serviceAppointment.setPickupDateTime(abholen);
			serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
			// A positive compareTo means the arrival is after 17:00, for example 18:00, so the
			// pickup moves to 17:00 on the next day; an arrival at exactly 17:00 keeps the same
			// day.
			if (serviceAppointment.getArrivalDateTime().compareTo(serviceAppointment.getPickupDateTime()) > 0)
			{
				serviceAppointment.getPickupDateTime().add(Calendar.DATE, 1);
			}
		}

		// initialize must run before setLocation because it sets the 1030x650 size that the
		// centering math uses; on failure it has already shown an error, and the dialog is never
		// made visible.
		if (!initialize())
		{
			dispose();
			return;
		}

		// Positioniere den Dialog im Zentrum des Hauptfensters
		setLocation();
		// Because the dialog is modal, setVisible blocks until OK, Cancel or closing hides it, so
		// the constructor returns only after the user is done.
		setModal(true);
		setVisible(true);
	}

	/**
	 * Überprüfe, ob die aktuellen Seiteninhalte gültig sind
	 * 
	 * @return boolean -
	 */
	public boolean checkValidity()
	{
		return panelMain.checkValidity();
	}

	/**
	 * Get-Methode
	 * 
	 * @return ServiceAndVehicleAppointment -
	 */
	public ServiceAndVehicleAppointment getServiceAndVehicleAppointment()
	{
		// A new wrapper is created on each call, but the serviceAppointment field itself is
		// changed in place, so printing and then pressing OK update the same object.
		ServiceAndVehicleAppointment serviceAndvehicleAppointment = new ServiceAndVehicleAppointment();
		// The casts assume each page returns its matching content class; any other type throws
		// ClassCastException.
		serviceAppointment.setCustomer(((PageCustomerAndVehicleContent) pageCustomer.getPageContent()).getCustomer());
		serviceAppointment.setCustomerVehicle(((PageCustomerAndVehicleContent) pageCustomer.getPageContent()).getCustomerVehicle());
		serviceAppointment.setCheckIn(checkIn);
		ServiceAppointment temp = ((PageServicesContent) pageService.getPageContent()).getServiceAppointment();
		serviceAppointment.setCustomerConsultant(temp.getCustomerConsultant());
		serviceAppointment.setNotice(temp.getNotice());
		serviceAppointment.setGuideNumber(temp.getGuideNumber());
		serviceAppointment.setCustomerConsultant(temp.getCustomerConsultant());
		serviceAppointment.setRepairs(temp.getRepairs());
		serviceAppointment.setFeatures(temp.getFeatures());

		// The check-in is kept only while the CHECK_IN feature is selected.
		if (temp.getFeatures().indexOf(ServiceAppointment.Feature.CHECK_IN) >= 0)
		{
			if (serviceAppointment.getCheckIn() == null)
			{
				// When no check-in is set, the first record from CheckInDAO.find is used; if the
				// query fails or finds nothing, the check-in stays null.
				List<CheckIn> checkins = new ArrayList<CheckIn>();
				try
				{
					checkins.addAll(CheckInDAO.find());
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
				if (checkins.size() > 0)
				{
					serviceAppointment.setCheckIn(checkins.get(0));
				}
			}
		}
		else
		{
			// Without the feature, any existing check-in is removed from the saved appointment.
			serviceAppointment.setCheckIn(null);
		}

		serviceAndvehicleAppointment.setServiceAppointment(serviceAppointment);
		// The vehicle appointment always comes from the replacement-vehicle page, not from the
		// vehicleAppointment field.
		serviceAndvehicleAppointment.setVehicleAppointment(((PageReplacementVehicleContent) pageVehicle.getPageContent()).getVehicleAppointment());
		return serviceAndvehicleAppointment;
	}

	/**
	 * @return true falls erfolgreich initialisiert
	 * 
	 */
	private boolean initialize()
	{
		// Setze Attribute des Fensters
		setSize(1030, 650);
		// A null id marks an appointment that has not been stored yet, which selects the "add"
		// title rather than the "edit" title.
		setTitle(serviceAppointment.getId() == null ? "Werkstatt-Termin hinzufügen" : "Werkstatt-Termin bearbeiten");

		pageCustomer = new PageCustomerAndVehicle(appointment);
		pageService = new PageServices(appointment);
		pageVehicle = new PageReplacementVehicle(appointment);

		List<Page> pageList = new ArrayList<Page>();
		pageList.add(pageCustomer);
		pageList.add(pageService);
		pageList.add(pageVehicle);

		if (serviceAppointment.getId() == null)
		{
			panelMain = new PagePanel(this, pageList);
		}
		else
		{
			// Existing appointments pass pageService as an extra PagePanel argument; new ones use
			// the two-argument form.
			panelMain = new PagePanel(this, pageList, pageService);
		}

		// Panel in das Fenster einfügen
		getContentPane().add(new AppointmentToolBar(), BorderLayout.PAGE_START); // Toolbar
		getContentPane().add(panelMain, BorderLayout.CENTER); // Hauptinhalt
		getContentPane().add(new InternalButtonPanel(), BorderLayout.PAGE_END);

		// The consultant check runs after the components are added. A failed query or an empty
		// result disposes the dialog, and the false return tells the constructor not to show it.
		List<Employee> consultants = new ArrayList<Employee>();
		try
		{
			consultants.addAll(EmployeeDAO.findCustomerConsultant());
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
			dispose();
			return false;
		}
		// For an empty result or a failed query, an error message is shown and the dialog is not
		// opened.
		if (consultants.size() == 0)
		{
			JOptionPane.showMessageDialog(this, "<html>Es existiert kein Kundenberater. Bitte <br> legen Sie einen über das Menü 'Personal' an. </html>", "Kundenberater anlegen", JOptionPane.ERROR_MESSAGE);
			dispose();
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Setzt die Position des Dialogs
	 * 
	 */
	@SuppressWarnings("hiding")
	private void setLocation()
	{
		JFrame jFrame = MainFrame.getInstance();
		int x, y;
		// Centers the dialog over MainFrame: a 1200x800 frame at (100,50) gives x = 600 - 515 +
		// 100 = 185 and y = 400 - 325 + 50 = 125.
		x = jFrame.getWidth() / 2 - (this.getSize().width) / 2 + jFrame.getLocation().x;
		y = jFrame.getHeight() / 2 - (this.getSize().height) / 2 + jFrame.getLocation().y;

		// Clamping keeps the dialog on screen: an 800-wide frame at x 0 gives 400 - 515 = -115,
		// which becomes 0.
		if (x < 0)
		{
			x = 0;
		}
		if (y < 0)
		{
			y = 0;
		}

		setLocation(x, y);
	}

	// Inner class
	/**
	 * Innere Klasse: InternalButtonPanel zum Anzeigen der beiden Button "Ok" und
	 * "Abbruch"
	 */
	private class InternalButtonPanel extends JPanel
	{
		/**
		 * Konstruktor
		 */
		public InternalButtonPanel()
		{
			initialize();
		}

		/**
		 * Initialisiere das Panel, indem Buttons hinzugefügt werden
		 * 
		 * 
		 */
		private void initialize()
		{
			// With a null layout, the buttons are placed at fixed bounds: OK at x 380 and Cancel
			// at x 500, each 110 wide, leaving a 10-pixel gap.
			setLayout(null);
			setPreferredSize(new Dimension(800, 40));

			// Füge einen "Ok" Button hinzu, der die Eingabe speichert
			buttonOk = new JButton("OK");
			buttonOk.setBounds(380, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					// Überprüfe vor dem Speichern, ob alle Eingabefelder gefüllt
					// wurden
					if (!checkValidity())
					{
						return;
					}
					boolean exceedCapacity = false;
					if (exceedCapacity)
					{
						if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM))
						{
							new AccessRightDeniedDialog(ServiceAppointmentSearchDialog.this, AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM);
							return;
						}
						else
						{
							int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "<html>An mindestens einem Tag ist die <br>Auslastung bereits 100%. Soll der <br>Termin dennoch speichern werden ?</html>",
									"Hinweis", JOptionPane.YES_NO_OPTION);
							if (dialogResult != JOptionPane.YES_OPTION)
							{
								return;
							}
						}
					}

					// The appointment is assembled from the current page values only after the
					// validity check has passed.
					ServiceAndVehicleAppointment _appointment = getServiceAndVehicleAppointment();

					VehicleAppointment _serviceVehicleAppointment = _appointment.getVehicleAppointment();
					ServiceAppointment _newServiceAppointment = _appointment.getServiceAppointment();

					// Time checks run only when a replacement-vehicle appointment exists. Only an
					// explicit No aborts; Yes or closing the confirm dialog continues with saving.
					if (_serviceVehicleAppointment != null)
					{
						WTPDateTime serviceBringDateTime = new WTPDateTime(_newServiceAppointment.getArrivalDateTime());
						WTPDateTime serviceGetDateTime = new WTPDateTime(_newServiceAppointment.getPickupDateTime());
						WTPDateTime vehicleFrom = new WTPDateTime(_serviceVehicleAppointment.getDateTimeFrom());
						WTPDateTime vehicleTo = new WTPDateTime(_serviceVehicleAppointment.getDateTimeTo());

						// For a customer who waits, only the vehicle start is checked: with
						// arrival 08:00, a vehicle from 07:30 asks for confirmation.
						if (_newServiceAppointment.getIsWaitFor())
						{
							if (vehicleFrom.compareTo(serviceBringDateTime) < 0)
							{
								int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "<html>Der Leihfahrzeug-Termin liegt vor dem Bringtermin. <br>Dennoch speichern ?</html>", "Hinweis",
										JOptionPane.YES_NO_OPTION);
								if (dialogResult == JOptionPane.NO_OPTION)
								{
									return;
								}
							}
						}
						else
						{
							// Otherwise the vehicle must lie within arrival and pickup: with 08:00
							// to 17:00, a vehicle from 08:00 to 18:00 asks for confirmation
							// because it ends too late.
							if (vehicleFrom.compareTo(serviceBringDateTime) < 0 || vehicleTo.compareTo(serviceGetDateTime) > 0)
							{
								int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "<html>Der Leihfahrzeug-Termin liegt außerhalb der Bring- und <br>Abholzeiten. Dennoch speichern ?</html>",
										"Hinweis", JOptionPane.YES_NO_OPTION);
								if (dialogResult == JOptionPane.NO_OPTION)
								{
									return;
								}
							}
						}
					}
					// Without the fleet module, the saved appointment gets the stored vehicle
					// appointment in place of the page value.
					if (!LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_FLEET))
					{
						// The lookup uses the service appointment of the appointment passed to the
						// constructor; if it fails, null stays and the saved appointment has no
						// vehicle appointment.
						VehicleAppointment tempVehicleAppointment = null;
						try
						{
							tempVehicleAppointment = VehicleAppointmentDAO.findVehicleAppointment(appointment.getServiceAppointment());
						}
						catch (SQLException sqlEx)
						{
							sqlEx.printStackTrace();
						}
						_appointment.setVehicleAppointment(tempVehicleAppointment);
					}

					try
					{
						// A failed merge is reported and the dialog stays open with the entries.
						ServiceAndVehicleAppointmentDAO.merge(_appointment);
					}
					catch (SQLException sqlEx)
					{
						sqlEx.printStackTrace();
						JOptionPane.showMessageDialog(ServiceAppointmentSearchDialog.this, sqlEx.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The dialog closes only after a successful merge, and the search manager then
					// reloads so the result list shows the saved data.
					setVisible(false);

					// Schließe Dialog
					dispose();

					ServiceAppointmentSearchManager.getInstance().refreshDataset();
				}
			});
			add(buttonOk);

			// Füge einen "Abbruch" Button hinzu, der nur den Dialog schließt
			buttonCancel = new JButton("Abbruch");
			buttonCancel.setBounds(500, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent evt)
				{
					try
					{
						// The print buttons may already have written page values into
						// serviceAppointment, so Cancel reloads it by id to discard those changes;
						// if the reload fails, the changed object stays in place.
						serviceAppointment = ServiceAppointmentDAO.find(serviceAppointment.getId());
						appointment.setServiceAppointment(serviceAppointment);
					}
					catch (SQLException sqlEx)
					{
						sqlEx.printStackTrace();
					}

					// Schließe Panel
					setVisible(false);

					// Schließe Dialog
					dispose();

					ServiceAppointmentSearchManager.getInstance().refreshDataset();
				}
			});
			add(buttonCancel);
		}
	}

	/**
	 * Toolbar at the upper part
	 * 
	 */
	private class AppointmentToolBar extends JToolBar
	{
		public AppointmentToolBar()
		{
			initialize();
		}

		/**
		 * Creates the Toolbar
		 * 
		 */
		private void initialize()
		{
			setFloatable(false);

			addSeparator();

			JButton buttonPreview = new JButton();
			buttonPreview.setIcon(iconPreview);
			buttonPreview.setToolTipText("Druckvorschau");
			buttonPreview.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					// Preview and print use the current unsaved page values; the last argument is
					// true for the preview button and false for the print button.
					ServiceAndVehicleAppointment _appointment = getServiceAndVehicleAppointment();
					PrintManager.getInstance().printAppointment(ServiceAppointmentSearchDialog.this, _appointment, true);
				}
			});
			add(buttonPreview);

			JButton buttonPrinter = new JButton();
			buttonPrinter.setIcon(iconPrinter);
			buttonPrinter.setToolTipText("Drucken");
			buttonPrinter.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					ServiceAndVehicleAppointment _appointment = getServiceAndVehicleAppointment();
					PrintManager.getInstance().printAppointment(ServiceAppointmentSearchDialog.this, _appointment, false);
				}
			});
			add(buttonPrinter);

			JButton buttonPrintContract = new JButton();
			buttonPrintContract.setIcon(iconPrintContract);
			buttonPrintContract.setToolTipText("Leihfahrzeug-Vertrag drucken");
			buttonPrintContract.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					ServiceAndVehicleAppointment _appointment = getServiceAndVehicleAppointment();
					// Vertrag wird nur für Ersatzfahrzeuge gedruckt
					if (_appointment.getVehicleAppointment() != null && _appointment.getVehicleAppointment().getType().equals(VehicleAppointment.Type.REPLACEMENT_VEHICLE))
					{
						PrintManager.getInstance().printWordDocument(ServiceAppointmentSearchDialog.this, _appointment.getVehicleAppointment());
					}
					else
					{
						JOptionPane.showMessageDialog(ServiceAppointmentSearchDialog.this, "Kein Ersatzfahrzeug ausgewählt.", "Ersatzfahrzeug-Vertrag drucken", JOptionPane.WARNING_MESSAGE);
					}
				}
			});
			add(buttonPrintContract);

			JButton buttonPrintChecklist = new JButton();
			buttonPrintChecklist.setIcon(iconPrintChecklist);
			buttonPrintChecklist.setToolTipText("Checkliste Wartungsdiagnose drucken");
			buttonPrintChecklist.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent e)
				{
					// Customer and vehicle come from the assembled appointment and are passed as
					// null when it has no service appointment.
					ServiceAndVehicleAppointment _appointment = getServiceAndVehicleAppointment();
					ServiceAppointment _serviceAppointment = _appointment.getServiceAppointment();
					Customer customer = _serviceAppointment == null ? null : _serviceAppointment.getCustomer();
					CustomerVehicle vehicle = _serviceAppointment == null ? null : _serviceAppointment.getCustomerVehicle();
					PrintManager.getInstance().printCheckList(ServiceAppointmentSearchDialog.this, customer, vehicle, true);
				}
			});
			add(buttonPrintChecklist);

			addSeparator();
		}
	}
}
