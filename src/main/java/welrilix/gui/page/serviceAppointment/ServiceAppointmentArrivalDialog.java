/*
 * Modal editor for the arrival date, time and duration of a ServiceAppointment; it changes the
 * given appointment object itself. The constructor builds the panels, loads the current arrival
 * values into the fields, centres the dialog and blocks while it is shown. On OK the date and time
 * are checked, the new arrival and duration are stored, and the change is measured in whole days.
 * Depending on the wait-for flag or the user's answer, the pickup time and the repair dates are
 * then either moved by the same number of days or only pulled forward so that none is earlier than
 * the new arrival. Cancel closes the dialog without any change.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

public class ServiceAppointmentArrivalDialog extends JDialog {

    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;

    private CalendarComboBox comboDate;
    private WTPTextField fieldTime;
    private WTPTextField fieldDuration;

    private JButton buttonOk;
    private JButton buttonCancel;

    /**
     * All edits are made on this object, so the caller sees them through its own reference as well
     * as through getServiceAppointment.
     */
    private ServiceAppointment appointment;

    public ServiceAppointmentArrivalDialog(final Component component, final ServiceAppointment appointment) {
        // The owner is the root window of the component. If the component has no root, the dialog
        // has no owner.
        super((Window) SwingUtilities.getRoot(component));
        this.appointment = appointment;
        initialize();
        fillData();
        setLocation();
        setModal(true);
        setVisible(true);
    }

    public ServiceAppointment getServiceAppointment() {
        return appointment;
    }

    private void initialize() {
        this.setSize(400, 150);
        this.setTitle("Bringtermin");
        JPanel panelMain = new JPanel(new BorderLayout());
        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();
        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);
        this.getContentPane().add(panelMain);
        this.setResizable(false);
    }

    private void fillData() {
        // Without an appointment the date and time fields start from DateTimeDAO.getDateTime().
        WTPDateTime dateTime = (appointment == null) ? (DateTimeDAO.getDateTime()) : new WTPDateTime(
                appointment.getArrivalDateTime());
        comboDate.setDate(new WTPDate(dateTime));
        // The combo box takes the date part, and the text field takes only the time in TIME
        // format.
        fieldTime.setText(FormatDate.format(dateTime, FormatDate.Format.TIME));
        // The duration is shown as plain digits, matching the NUMERIC field that it is parsed from
        // on OK.
        fieldDuration.setText(appointment.getArrivalDuration() + "");
    }

    private void setLocation() {
        int xPos = 0;
        int yPos = 0;
        // Centres over the owner window when it is showing, otherwise over the screen, and clamps
        // negative positions to 0.
        Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
        if (component == this) {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            xPos = dim.width / 2 - this.getSize().width / 2;
            yPos = dim.height / 2 - this.getSize().height / 2;
        } else {
            xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
            yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
        }
        if (xPos < 0) {
            xPos = 0;
        }
        if (yPos < 0) {
            yPos = 0;
        }
        this.setLocation(xPos, yPos);
    }

    /*
     * 
     * Implementierung des Panels fuer die Eingabefelder von
     * ServiceAppointmentArrivalDialog.java.
     */
    private class InternalEditPanel extends JPanel {

        /**
         * Konstruktor der Klasse InternalEditPanel.java.
         */
        public InternalEditPanel() {
            initialize();
            fillData();
        }

        private void fillData() {
        }

        private void initialize() {
            // Null layout: the fields sit side by side at fixed x positions that fit the
            // 400-pixel-wide dialog.
            this.setLayout(null);
            this.setBorder(new javax.swing.border.TitledBorder(null, "Bringtermin bearbeiten",
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));
            JLabel labelDate = new JLabel();
            labelDate.setFont(DefaultFonts.FONT_BOLD_11);
            labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
            labelDate.setText("Datum:");
            labelDate.setBounds(10, 30, 50, 20);
            this.add(labelDate);
            comboDate = new CalendarComboBox();
            comboDate.setBounds(65, 30, 90, 20);
            this.add(comboDate);
            JLabel labelTime = new JLabel();
            labelTime.setFont(DefaultFonts.FONT_BOLD_11);
            labelTime.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTime.setText("Uhrzeit:");
            labelTime.setBounds(160, 30, 60, 20);
            this.add(labelTime);
            fieldTime = new WTPTextField(WTPTextField.Type.TIME);
            fieldTime.setBounds(225, 30, 40, 20);
            this.add(fieldTime);
            JLabel labelDuration = new JLabel();
            labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
            labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
            labelDuration.setText("Dauer:");
            labelDuration.setBounds(270, 30, 50, 20);
            this.add(labelDuration);
            fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldDuration.setBounds(325, 30, 30, 20);
            this.add(fieldDuration);
        }

    }

    /*
     * 
     * Implementierung des Panels fuer die Buttons von
     * ServiceAppointmentArrivalDialog.java.
     */
    private class InternalButtonPanel extends JPanel {

        /**
         * Konstruktor der Klasse InternalButtonPanel.java.
         */
        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {
            this.setLayout(null);
            this.setPreferredSize(new Dimension(300, 40));
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    // On any validation error the method returns before touching the appointment,
                    // and the dialog stays open for correction.
                    WTPDate date = comboDate.getDate();
                    if ((date == null) || !comboDate.isValidDate()) {
                        JOptionPane.showMessageDialog(ServiceAppointmentArrivalDialog.this,
                                "Fehlerhaftes Datums. (Format: TT.MM.JJJ)", "Bringtermin", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // parseTime returns null for text that cannot be read as a time.
                    WTPTime time = CalendarUtilities.parseTime(fieldTime.getText());
                    if (time == null) {
                        JOptionPane.showMessageDialog(ServiceAppointmentArrivalDialog.this,
                                "Fehlerhafte Uhrzeit. (Format: SS:MM)", "Bringtermin", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // An empty duration field counts as 0.
                    int duration = Integer.parseInt(fieldDuration.getText().equals("") ? "0" : fieldDuration
                            .getText());
                    // The new arrival always has its seconds set to 0.
                    WTPDateTime newArrivalDateTime = new WTPDateTime(date.getYear(), date.getMonth(),
                            date.getDayOfMonth(), time.getHours(), time.getMinutes(), 0);
                    // Both values are built before the appointment is changed, so pickupDateTime
                    // keeps the pickup hour and minute as they were before the edit.
                    WTPDateTime oldArrivalDateTime = new WTPDateTime(appointment.getArrivalDateTime());
                    WTPDateTime pickupDateTime = new WTPDateTime(appointment.getPickupDateTime());

                    // Comparing date-only values makes the difference count calendar days and
                    // ignore the time of day.
                    WTPDate newArrivalDate = new WTPDate(newArrivalDateTime);
                    WTPDate oldArrivalDate = new WTPDate(oldArrivalDateTime);
                    long diffMillis = newArrivalDate.getTimeInMillis() - oldArrivalDate.getTimeInMillis();
                    // Rounding absorbs days of 23 or 25 hours, e.g. 23 h / 24 h = 0.96 rounds to
                    // 1; moving from the 10th to the 13th gives 3, and moving back gives a
                    // negative count.
                    int diffDays = (int) Math.round((double) diffMillis / (1000 * 86400));

                    // Bringtermin wird auf jeden Fall veraendert
                    appointment.setArrivalDateTime(newArrivalDateTime);
                    // Arrival and duration are stored before any branching, so every path below
                    // keeps them.
                    appointment.setArrivalDuration(duration);

                    // Wenn sich das Datum nicht geaendert hat, muessen keine weiteren Aktionen
                    // durchgefuehrt werden
                    if (diffDays == 0) {
                        dispose();
                        return;
                    }

                    // Wait-for appointments move pickup and repairs without asking the user.
                    if (appointment.getIsWaitFor()) {
                        // bei kurzfiristigem Termin wird autom. der Abholtermin mit verschoben (dessen
                        // Zeit bleibt)
                        appointment.getPickupDateTime().add(Calendar.DAY_OF_MONTH, diffDays);
                        for (Repair repair : appointment.getRepairs()) {
                            // Every repair date moves by the same number of days, so each keeps
                            // its distance to the arrival.
                            repair.getDate().add(Calendar.DAY_OF_MONTH, diffDays);
                        }
                    } else {
                        // nachfragen, ob Abholtermin mit verschoben werden soll
                        int dialogResult = JOptionPane
                                .showConfirmDialog(
                                        ServiceAppointmentArrivalDialog.this,
                                        "<html>Sie m\u00f6chten den Bringtermin verschieben. <br>Sollen Abholtermin und Leistungen <br>parallel verschoben werden ? </html>",
                                        "Bringtermin verschieben", JOptionPane.YES_NO_CANCEL_OPTION);

                        // Cancel, or closing the question window, keeps the new arrival that was
                        // already set above. Only the shifting of pickup and repairs is skipped.
                        if (dialogResult == JOptionPane.CANCEL_OPTION || dialogResult == JOptionPane.CLOSED_OPTION) {
                            dispose();
                            return;
                        }

                        // Yes moves pickup and repairs by diffDays, the same as for wait-for
                        // appointments.
                        if (dialogResult == JOptionPane.YES_OPTION) {
                            appointment.getPickupDateTime().add(Calendar.DAY_OF_MONTH, diffDays);
                            for (Repair repair : appointment.getRepairs()) {
                                repair.getDate().add(Calendar.DAY_OF_MONTH, diffDays);
                            }
                        } else {
                            // Abholtermin darf nicht vor Bringtermin liegen
                            if (newArrivalDateTime.compareTo(pickupDateTime) > 0) {
                                // The pickup takes the new arrival's date, and the next two lines
                                // restore the old pickup hour and minute from the snapshot.
                                appointment.setPickupDateTime(newArrivalDateTime);
                                appointment.getPickupDateTime().set(Calendar.HOUR_OF_DAY, pickupDateTime.get(Calendar.HOUR_OF_DAY));
                                appointment.getPickupDateTime().set(Calendar.MINUTE, pickupDateTime.get(Calendar.MINUTE));
                                // Pickup on the 12th at 17:00 and a new arrival on the 14th at
                                // 08:00 give a pickup on the 14th at 17:00; an arrival at 18:00
                                // instead pushes the pickup to the 15th at 17:00.
                                if (appointment.getPickupDateTime().compareTo(newArrivalDateTime) < 0) {
                                    // verschiebt Abholtermin ggf. auf Folgetag
                                    appointment.getPickupDateTime().add(Calendar.DAY_OF_MONTH, 1);
                                }
                            }

                            // Leistungsdatum darf nicht vor Bringtermin liegen
                            for (Repair repair : appointment.getRepairs()) {
                                // Only repairs dated before the new arrival day are raised to it,
                                // e.g. the 11th becomes the 14th, and later repairs stay as they
                                // are.
                                if (repair.getDate().compareTo(newArrivalDate) < 0) {
                                    repair.setDate(newArrivalDate);
                                }
                            }
                        }
                    }

                    // Closes the dialog after any of the date paths, and the constructor call in
                    // the caller then returns.
                    dispose();
                }

            });
            this.add(buttonOk);
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    // The appointment is changed only inside the OK handler, so Cancel leaves it
                    // as it was.
                    dispose();
                }

            });
            this.add(buttonCancel);
        }

    }

}
