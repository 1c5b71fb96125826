package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.WTPDateTime;

public class ReplacementVehicleAppointmentDialog extends JDialog {

    // Dialog internal
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    private ReplacementVehicleAppointmentPanel panelAppointment;
    private JButton buttonOk, buttonCancel;

    // Dialog data
    private VehicleAppointment vehicleAppointment;
    private Vehicle vehicle;
    /**
     * Stays true unless OK succeeds, so closing the window any other way counts as canceled.
     */
    private boolean canceled = true;

    /**
     * Displays a modal dialog to insert a new or edit an existing replacement vehicle appointment.
     *
     * @param parent the parent of this dialog.
     */
    public ReplacementVehicleAppointmentDialog(Component parent, VehicleAppointment vehicleAppointment,
            Vehicle vehicle) {
        // getRoot returns null when the parent is null or not inside a window, so the dialog
        // then has no owner.
        super(SwingUtilities.getRoot(parent) == null ? null
                : (Window) SwingUtilities.getRoot(parent));
        this.vehicle = vehicle;

        //Check for existing Vehicle Appointment
        if (vehicleAppointment == null) {
            this.vehicleAppointment = null;
        } else {
            // The dialog works on a new object, so edits in the panel do not write into the
            // caller's appointment. Customer and vehicle stay shared references; only the two
            // date-times are rebuilt as new WTPDateTime objects.
            this.vehicleAppointment = new VehicleAppointment();
            this.vehicleAppointment.setId(vehicleAppointment.getId());
            this.vehicleAppointment.setType(vehicleAppointment.getType());
            this.vehicleAppointment.setServiceAppointmentId(vehicleAppointment.getServiceAppointmentId());
            this.vehicleAppointment.setCustomer(vehicleAppointment.getCustomer());
            this.vehicleAppointment.setDateTimeFrom(new WTPDateTime(vehicleAppointment.getDateTimeFrom()));
            this.vehicleAppointment.setDateTimeTo(new WTPDateTime(vehicleAppointment.getDateTimeTo()));
            this.vehicleAppointment.setVehicle(vehicleAppointment.getVehicle());
            this.vehicleAppointment.setNotice(vehicleAppointment.getNotice() + "");
            this.vehicleAppointment.setStatus(vehicleAppointment.getStatus());
        }

        // Init dialog components
        initialize();

        // Adjust the dialog location to the current size of the window and show it.
        setLocation();
        // Because the dialog is modal, setVisible blocks until dispose runs, so the constructor
        // returns only after the dialog is closed. Callers read isCanceled and
        // getVehicleAppointment afterwards. initialize must run before setLocation, which reads
        // the size set there.
        setModal(true);
        setVisible(true);

    }

    /**
     * Checks all given information.
     *
     * @return true, if the appointment is ok otherwise false.
     */
    public boolean isValidVehicleAppointment() {
        return panelAppointment.isValidVehicleAppointment();
    }

    /**
     * Gets the appointment.
     *
     * @return the created appointment.
     */
    public VehicleAppointment getVehicleAppointment() {
        return panelAppointment.getVehicleAppointment();
    }

    /**
     * Checks, if the user canceled this dialog.
     *
     * @return true, if the user canceled this dialog, otherwise false.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Initializes all components of this dialog.
     */
    private void initialize() {
        // Frame properties
        setSize(560, 235);
        setResizable(false);
        setTitle("Ersatzfahrzeug-Termin");

        // Main panel
        JPanel panelMain = new JPanel(
                new BorderLayout());

        // Internal panel components
        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();

        // Add content
        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);
        getContentPane().add(panelMain);
    }

    /**
     * Sets the location of this dialog to an appropriate position.
     */
    private void setLocation() {
        int xPos = 0;
        int yPos = 0;

        Component component = getOwner();
        // Centers on the screen, e.g. a 1920x1080 screen and a 560x235 dialog give x = 960 - 280 =
        // 680 and y = 540 - 117 = 423 (integer division).
        if (component == null) {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            xPos = dim.width / 2 - getSize().width / 2;
            yPos = dim.height / 2 - getSize().height / 2;
        } else {
            xPos = component.getWidth() / 2 - getSize().width / 2
                    + component.getLocation().x;
            yPos = component.getHeight() / 2 - getSize().height / 2
                    + component.getLocation().y;
        }
        // Clamps the position so the top-left corner never goes off-screen when the dialog is
        // larger than the area it is centered on.
        if (xPos < 0) {
            xPos = 0;
        }
        if (yPos < 0) {
            yPos = 0;
        }
        setLocation(xPos, yPos);
    }

    private class InternalEditPanel extends
            JPanel {

        public InternalEditPanel() {
            initialize();
        }

        private void initialize() {
            setLayout(new BorderLayout());
            // Receives null for a new appointment; isValidVehicleAppointment and
            // getVehicleAppointment depend on this panel existing.
            panelAppointment = new ReplacementVehicleAppointmentPanel(vehicleAppointment, vehicle);

            add(panelAppointment, BorderLayout.PAGE_START);
        }

    }

    private class InternalButtonPanel extends
            JPanel {

        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {
            // With the null layout the buttons are placed by their bounds, so the preferred size
            // supplies the 40 pixel height of the bottom area.
            setLayout(null);
            setPreferredSize(new Dimension(800, 40));

            buttonOk = new JButton("OK");
            buttonOk.setBounds(160, 10, 110, 20);
            buttonOk.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(
                                ActionEvent evt
                        ) {
                            // Invalid input keeps the dialog open and leaves canceled unchanged.
                            if (!isValidVehicleAppointment()) {
                                return;
                            }
                            canceled = false;
                            panelButton.setVisible(false);
                            ReplacementVehicleAppointmentDialog.this.dispose();
                        }
                    }
            );
            add(buttonOk);

            buttonCancel = new JButton("Abbruch");
            buttonCancel.setBounds(280, 10, 110, 20);
            buttonCancel.addActionListener(
                    new ActionListener() {
                        @Override
                        public void actionPerformed(
                                ActionEvent evt
                        ) {
                            canceled = true;
                            panelButton.setVisible(false);
                            ReplacementVehicleAppointmentDialog.this.dispose();
                        }
                    }
            );
            add(buttonCancel);
        }
    }
}
