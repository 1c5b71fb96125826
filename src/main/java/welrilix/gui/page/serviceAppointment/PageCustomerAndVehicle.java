package welrilix.gui.page.serviceAppointment;

import welrilix.gui.page.DefaultPageHeader;
import welrilix.gui.page.Page;
import welrilix.persistence.ServiceAndVehicleAppointment;

/**
 * Page zum Bearbeiten eines Wartetermins. Stellt den Kunden und Fahrzeug bereit. Baut alle Menu-, Content- <br>
 * und Header-Bausteine zusammen.
 * 
 */
public class PageCustomerAndVehicle extends Page {
    private ServiceAndVehicleAppointment appointment = null;

    /**
     * Standardkonstruktor.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     */
    public PageCustomerAndVehicle(ServiceAndVehicleAppointment appointment) {
        this.appointment = appointment;

        // Menu and content get this same appointment object. The content saves into it and the
        // menu reads it for its check icon, so both must keep sharing one instance.
        setPageHeader(new DefaultPageHeader("Kunde & Fahrzeug"));
        setPageMenu(new PageCustomerAndVehicleMenu(appointment));
        setPageContent(new PageCustomerAndVehicleContent(appointment));
    }
}
