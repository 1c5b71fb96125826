/*
 * Menu entry for the customer-and-vehicle tab: a bold label at a fixed position whose check-mark
 * icon shows whether the shared appointment already has a service appointment with both a customer
 * and a customer vehicle. The constructor builds the label and calls refreshContent once, and each
 * later refresh checks the same condition again.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import welrilix.gui.page.DefaultPageMenu;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.util.DefaultFonts;

/**
 * Menu für das Tab Kunde & Fahrzeug
 * 
 */
public class PageCustomerAndVehicleMenu extends DefaultPageMenu

{
    /**
     * Loaded from the classpath each time a menu is created.
     */
    private ImageIcon iconChecked = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecked16.png"));

    private ServiceAndVehicleAppointment appointment = null;
    private JLabel labelName = null;

    /**
     * Standardkonstruktor.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     */
    public PageCustomerAndVehicleMenu(ServiceAndVehicleAppointment appointment) {
        this.appointment = appointment;
        initialize();
    }

    /**
     * Initialisiere das Menü.
     */
    private void initialize() {
        // With no layout manager, the label's absolute bounds decide where it appears.
        setLayout(null);

        this.labelName = new JLabel("Kunde & Fahrzeug");
        this.labelName.setFont(DefaultFonts.FONT_BOLD_12);
        this.labelName.setBounds(10, 2, 150, 20);
        
        this.add(labelName);

        this.refreshContent();
    }

    /**
     * Aktualisiere das Menü.
     */
    @Override
    public void refreshContent() {
        super.refreshContent();
        // Skips the update while the label has not been created yet.
        if (this.labelName == null) {
            return;
        }
        // Each link is checked in turn, so a missing appointment, service appointment, customer or
        // vehicle clears the icon instead of throwing.
        if (this.appointment != null && this.appointment.getServiceAppointment() != null && this.appointment.getServiceAppointment().getCustomer() != null
                && this.appointment.getServiceAppointment().getCustomerVehicle() != null) {
            this.labelName.setIcon(iconChecked);
        } else {
            this.labelName.setIcon(null);
        }

        // The 200 by 30 preferred size is applied again on every refresh.
        setPreferredSize(new Dimension(200, 30));
    }
}
