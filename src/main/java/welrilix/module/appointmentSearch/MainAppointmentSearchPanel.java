package welrilix.module.appointmentSearch;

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
 * Tab content for the appointment search: search options on top and the result table below. It
 * also handles print and preview requests from the toolbar.
 */
public class MainAppointmentSearchPanel extends JPanel implements ModuleContent, PrintDatasetListener
{
	// Panel containing the search results
	protected ServiceAppointmentSearchTablePanel panelAppointments;

	/**
	 * Konstruktor
	 * 
	 * 
	 */
	public MainAppointmentSearchPanel()
	{
		// Initialize the panel
		initialize();
		// Registered for print events here. disposeContent removes every registered print
		// listener, not only this one.
		PrintManager.getInstance().addPrintDatasetListener(this);
	}

	/**
	 * Method is called by an Event. Prints the appointments found by the
	 * search.
	 * 
	 * @param printDataset
	 *          Event with data descibing preview or print from toolbar
	 */
	@Override
	public void printDataset(final PrintDatasetEvent printDataset)
	{
		// Without the print right, only the denial dialog is shown and nothing is printed.
		if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_PRINT))
		{
			new AccessRightDeniedDialog(this, AccessRight.SERVICE_APPOINTMENT_PRINT);
		}
		else
		{
			// Any message other than "print" (case ignored) is treated as a preview.
			boolean isPreview = !(printDataset.getMessage().equalsIgnoreCase("print"));
			List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
			for (ServiceAndVehicleAppointment element : ServiceAppointmentSearchManager.getInstance().appointments)
			{
				appointments.add(element);
			}
			Collections.sort(appointments, new ServiceAndVehicleAppointmentComparator(ServiceAndVehicleAppointmentComparator.Compare.ARRIVAL));
			// Prints the sorted copy of the result list together with the search criteria stored in the
			// manager.
			PrintManager.getInstance()
									.printAppointmentSearch(this, appointments, ServiceAppointmentSearchManager.getInstance().searchKeyword,
											ServiceAppointmentSearchManager.getInstance().searchIn, ServiceAppointmentSearchManager.getInstance().searchArrival, ServiceAppointmentSearchManager.getInstance().searchPickup,
											isPreview);
		}
	}

	/**
	 * Während des Herunterfahrens oder beim Verlassen des Reiters wird der
	 * Manager geschlossen, d.h., alle Daten werden verworfen
	 */
	public void disposeContent()
	{
		// Discards all search data held by the manager.
		ServiceAppointmentSearchManager.disposeInstance();
		PrintManager.getInstance().removeAllPrintDatasetListener();
	}

	public void refreshContent()
	{}

	public void saveContent()
	{}

	@Override
	public boolean validateContent()
	{
		return true;
	}

	/**
	 * Initializes the panel.
	 */
	private void initialize()
	{
		ServiceAppointmentSearchOptionPanel panelSuche = new ServiceAppointmentSearchOptionPanel();
		panelAppointments = new ServiceAppointmentSearchTablePanel();

		setLayout(new BorderLayout());
		// 5 px margin on the bottom and right only.
		setBorder(new EmptyBorder(new Insets(0, 0, 5, 5)));
		add(panelSuche, BorderLayout.PAGE_START);
		add(panelAppointments, BorderLayout.CENTER);
	}
}
