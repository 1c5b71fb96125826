package welrilix.gui.page.serviceAppointment;

import welrilix.gui.page.DefaultPageHeader;
import welrilix.gui.page.Page;
import welrilix.persistence.ServiceAndVehicleAppointment;

/**
 * Page fuer den Wartetermin, wo alle ausgewaehlten Leistungen und Zusatzleistungen aufgelistet sind.
 * 
 */
public class PageServices extends Page {
    private ServiceAndVehicleAppointment appointment = null;
    
    /**
     * Standardkonstruktor.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     */
    public PageServices(ServiceAndVehicleAppointment appointment) {
        
        this.appointment = appointment;

        setPageHeader(new DefaultPageHeader(" Leistungen"));
        // Menu and content share this appointment, so the menu sees the repairs the content edits.
        setPageMenu(new PageServicesMenu(appointment));
        setPageContent(new PageServicesContent(appointment));
    }
}
