/*
 * Swing panel that shows and edits the customer and vehicle of a combined service and vehicle
 * appointment. The constructor resolves the appointment, its service appointment, customer and
 * vehicle, putting a new empty object in place of each missing one, and then builds a customer
 * panel and a vehicle panel from them. The customer panel's search button opens a search dialog,
 * and the customer and vehicle chosen there are pushed into both panels. Validation asks the
 * customer panel first and then the vehicle panel. saveContent copies the panels' current customer
 * and vehicle into the service appointment and attaches it to the appointment.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.gui.MainFrame;
import welrilix.gui.page.Page;
import welrilix.gui.page.PageContent;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;

/**
 * Bausteine fuers Kunde & Fahrzeug-Panel.
 * 
 */
public class PageCustomerAndVehicleContent extends JPanel implements PageContent {
    /**
     * Working customer, never null after construction because a missing one is replaced by a new
     * Customer; setCustomerAndVehicle keeps the same rule.
     */
    private Customer customer = null;
    private CustomerVehicle vehicle = null;
    /**
     * Owning page, stored by setPage and returned by getPage; it stays null until setPage is
     * called.
     */
    private Page page = null;
    
    /**
     * Protected, and initialize reaches into it for its search button.
     */
    protected ServiceAppointmentCustomerPanel panelCustomer = null;
    private ServiceAppointmentVehiclePanel panelVehicle = null;

    /**
     * Appointment that saveContent writes into; never null after construction.
     */
    ServiceAndVehicleAppointment appointment;
    /**
     * Either the appointment's own service appointment or a new one when it had none, so
     * saveContent links that new one to the appointment.
     */
    ServiceAppointment serviceAppointment;

    // ************************************************************************************************************************************
    // Konstruktoren
    // ************************************************************************************************************************************

    /**
     * Erzeugt einen neuen Content.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     * @see ServiceAndVehicleAppointment
     */
    public PageCustomerAndVehicleContent(ServiceAndVehicleAppointment appointment) {
	// A null argument is replaced by a fresh appointment so the lookups below never dereference
	// null.
	if (appointment == null) {
	    appointment =
		    new ServiceAndVehicleAppointment();
	}
	this.appointment = appointment;
	// Resolved top-down, so each lookup uses the level resolved just before it.
	this.serviceAppointment = this.appointment.getServiceAppointment() == null ? new ServiceAppointment() : this.appointment.getServiceAppointment();
	this.customer = this.serviceAppointment.getCustomer() == null ? new Customer() : this.serviceAppointment.getCustomer();
	this.vehicle = this.serviceAppointment.getCustomerVehicle() == null ? new CustomerVehicle() : this.serviceAppointment.getCustomerVehicle();

	// Must run after customer and vehicle are set, because both panels are constructed from them.
	initialize();
    }

    // ************************************************************************************************************************************
    // Methoden
    // ************************************************************************************************************************************

    /**
     * Validiert die benoetigten Daten fuer die Kundendaten.
     * 
     * @return gibt true zurueck bei Erfolg, sonst false
     */
    public boolean checkValidity() {

	// If the customer panel fails, the vehicle panel is not checked at all.
	if (!panelCustomer.checkValidity()) {
	    return false;
	}

	if (!panelVehicle.checkValidity()) {
	    return false;
	}

	return true;
    }

    /**
     * Gibt eine Referenz auf die Kundendaten zurueck.
     * 
     * @return Kundendaten
     */
    public Customer getCustomer() {

	// Reads from the customer panel rather than the customer field, so edits and search results
	// made in the panel are included.
	return panelCustomer.getCustomer();
    }

    /**
     * Gibt eine Referenz auf die Fahrzeugdaten zurueck.
     * 
     * @return Fahrzeugdaten
     */
    public CustomerVehicle getCustomerVehicle() {

	return panelVehicle.getCustomerVehicle();
    }

    /**
     * Setzt den Kunden und die Fahrzeugdaten.
     * 
     * @param customer der auszuwaehlende Kunde
     * @param vehicle das auszuwaehlende Fahrzeug
     */
    public void setCustomerAndVehicle(Customer customer, CustomerVehicle vehicle) {
	// The fields get non-null fallbacks, while the panels below receive the arguments exactly as
	// passed.
	this.customer = customer == null ? new Customer() : customer;
	this.vehicle = vehicle == null ? new CustomerVehicle() : vehicle;

	panelCustomer.setCustomer(customer);
	// The vehicle panel is given the customer as well as the vehicle.
	panelVehicle.setCustomerAndVehicle(customer, vehicle);
    }

    // ***********************************************************************************************************************************
    // Interface-Implementierung: PageContent
    // ***********************************************************************************************************************************

    public void disposeContent() {
		// Leaving this content shows this informational notice centered on the main frame, and the
		// call waits until the user dismisses it.
		JOptionPane.showMessageDialog(MainFrame.getInstance(),
			"<html>Bei Wartungsarbeiten den Kunden bitte an das <br>Wartungheft erinnern.</html>", "Hinweis",
			JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Takes the values from the panels through getCustomer and getCustomerVehicle, then links the
     * service appointment to the appointment.
     */
    public void saveContent() {
	serviceAppointment.setCustomer(getCustomer());
	serviceAppointment.setCustomerVehicle(getCustomerVehicle());
	appointment.setServiceAppointment(serviceAppointment);
    }

    public boolean validateContent() {
	return checkValidity();
    }

    public JComponent getJComponent() {
	return this;
    }
    
    public void refreshContent(){        
    }

    public Page getPage() {
	return this.page;
    }

    public void setPage(Page page) {

	this.page = page;
    }

    // ************************************************************************************************************************************
    // private Methoden
    // ************************************************************************************************************************************

    /**
     * Initialisiert den Contentbereich.
     */
    private void initialize() {

	this.setLayout(new BorderLayout());

	// The customer panel has to exist before its search button can receive the listener.
	this.panelCustomer = new ServiceAppointmentCustomerPanel(this.customer);
	this.panelCustomer.buttonSearch.addActionListener(new SearchCustomerActionListener());

	this.panelVehicle = new ServiceAppointmentVehiclePanel(this.customer, this.vehicle);

	// The customer panel sits at the line start (the left side in left-to-right layouts), and the
	// vehicle panel fills the center.
	this.add(this.panelCustomer, BorderLayout.BEFORE_LINE_BEGINS);
	this.add(this.panelVehicle, BorderLayout.CENTER);
    }

    // ************************************************************************************************************************************
    // private Klassen
    // ************************************************************************************************************************************

    /**
     * Action Listener, der den Kundensuchdialog startet und den dort gewaehlten Kunden <br>
     * samt Fahrzeug uebernimmt.
     * 
     */
    private class SearchCustomerActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {

	    // The dialog gets this content as parent, and its result is read as soon as the
	    // constructor returns.
	    SearchCustomerDialog dialog = new SearchCustomerDialog(PageCustomerAndVehicleContent.this);

	    // A null customer means nothing was chosen, so the current selection stays unchanged.
	    if (dialog.getCustomer() == null)

	    {
		return;
	    }

	    // The chosen vehicle may be null; setCustomerAndVehicle then stores an empty
	    // CustomerVehicle in the field.
	    setCustomerAndVehicle(dialog.getCustomer(), dialog.getCustomerVehicle());
	}
    }
}
