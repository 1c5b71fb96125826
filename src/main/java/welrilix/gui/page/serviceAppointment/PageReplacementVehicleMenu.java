/*
 * Menu entry for the replacement-vehicle tab: a bold label whose check-mark icon appears once the
 * shared appointment holds a vehicle appointment. The constructor builds the label and refreshes
 * once, and each later refresh checks the appointment again.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import welrilix.gui.page.DefaultPageMenu;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.util.DefaultFonts;

/**
 * Menu fuer das Ersatzfahrzeug
 * 
 */
public class PageReplacementVehicleMenu extends DefaultPageMenu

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
    public PageReplacementVehicleMenu(ServiceAndVehicleAppointment appointment) {
        this.appointment = appointment;

        initialize();

    }

    private void initialize() {
        // With no layout manager, the label is placed by its absolute bounds.
        setLayout(null);

        this.labelName = new JLabel("Ersatzfahrzeug");
        this.labelName.setFont(DefaultFonts.FONT_BOLD_12);
        this.labelName.setBounds(10, 2, 150, 20);
        
        this.add(labelName);

        this.refreshContent();
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // Skips the update while the label has not been created yet.
        if (this.labelName == null)
            return;
        
        // Only the presence of a vehicle appointment is checked, not its contents.
        if (this.appointment != null && this.appointment.getVehicleAppointment() != null)
            this.labelName.setIcon(iconChecked);
        else
            this.labelName.setIcon(null);

        // The 200 by 30 preferred size is applied again on every refresh.
        setPreferredSize(new Dimension(200, 30));
    }
}
