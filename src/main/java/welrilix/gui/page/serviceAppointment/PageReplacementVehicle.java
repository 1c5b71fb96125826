package welrilix.gui.page.serviceAppointment;

import welrilix.gui.page.DefaultPageHeader;
import welrilix.gui.page.Page;
import welrilix.persistence.ServiceAndVehicleAppointment;

/**
 * Page fuer den Wartetermin, der hierueber fuer die Wartezeit ein Ersatzfahrzeug reserviert.<br>
 * Hierzu wird ein Fahrzeugtermin angelegt.
 * 
 */
public class PageReplacementVehicle extends Page {
    private ServiceAndVehicleAppointment appointment = null;
    
    /**
     * Standardkonstruktor.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     */
    public PageReplacementVehicle(ServiceAndVehicleAppointment appointment) {
        
        this.appointment = appointment;

        setPageHeader(new DefaultPageHeader("Ersatzfahrzeug"));
        // Menu and content share this appointment. The content stores the vehicle appointment in
        // it, and the menu shows its check icon from it.
        setPageMenu(new PageReplacementVehicleMenu(appointment));
        setPageContent(new PageReplacementVehicleContent(appointment));
    }
}
