/*
 * Menu entry for the services tab: a bold label whose check-mark icon appears once the shared
 * appointment's service appointment has at least one repair. The constructor builds the label and
 * refreshes once, and each later refresh checks the repair count again.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import welrilix.gui.page.DefaultPageMenu;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.util.DefaultFonts;

/**
 * Menu fuer die Leistungen
 * 
 */
public class PageServicesMenu extends DefaultPageMenu

{
    private ImageIcon iconChecked = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecked16.png"));

    private ServiceAndVehicleAppointment appointment = null;
    private JLabel labelName = null;

    /**
     * Standardkonstruktor.
     * 
     * @param appointment
     *            referenz auf die serviceAndVehicleAppointments
     */
    public PageServicesMenu(ServiceAndVehicleAppointment appointment) {
        this.appointment = appointment;

        initialize();
    }

    /**
     * Initialisiere das Menü.
     */
    private void initialize() {

        // With no layout manager, the label's absolute bounds place it.
        setLayout(null);

        this.labelName = new JLabel("Leistungen");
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
        if (this.labelName == null)
            return;
        
        // Only the repair count is tested, so a service appointment with zero repairs shows no
        // icon.
        if (this.appointment != null && this.appointment.getServiceAppointment() != null && this.appointment.getServiceAppointment().getRepairs().size() != 0)
            this.labelName.setIcon(iconChecked);
        else
            this.labelName.setIcon(null);

        // The 200 by 30 preferred size is applied again on every refresh.
        setPreferredSize(new Dimension(200, 30));
    }
}
