/*
 * Shows a modal dialog for editing an appointment's pickup date, time and duration. On OK it
 * writes the result into the given ServiceAppointment and, as the user chooses, shifts its arrival
 * and its repairs' dates as well. The constructor builds the panels, fills the fields from the
 * appointment, places the window and opens it, and setVisible blocks until the dialog is disposed.
 * The OK listener checks the date and time, then handles one of four cases: the same day, a wait
 * appointment, an appointment with services, or one without. Each early return keeps the dialog
 * open, and the caller reads the appointment afterwards through getServiceAppointment.
 */
package welrilix.module.appointment;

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
import javax.swing.JFrame;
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

/**
 * ServiceAppointmentPickupDialog ist ein Dialog zum bearbeiten des Abholtermins.
 *
 */
@SuppressWarnings("serial")
public class ServiceAppointmentPickupDialog extends JDialog {
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    private CalendarComboBox comboDate;
    private WTPTextField fieldTime;
    private WTPTextField fieldDuration;
    private JButton buttonOk;
    private JButton buttonCancel;

    /**
     * The OK listener edits this object in place, and getServiceAppointment returns this same
     * object whether it was changed or not.
     */
    private ServiceAppointment appointment;

    public ServiceAppointmentPickupDialog(Component parent, ServiceAppointment appointment) {
        super((SwingUtilities.getRoot(parent) == null ? new JFrame() : (Window) SwingUtilities.getRoot(parent)));
        this.appointment = appointment;

        initialize();
        // Must follow initialize, because comboDate, fieldTime and fieldDuration are created by
        // InternalEditPanel.
        fillData();
        setLocation();
        setModal(true);
        setVisible(true);
    }

    public ServiceAppointment getServiceAppointment() {
        return this.appointment;
    }

    private void initialize() {
        // Dialog
        setSize(400, 150);
        setTitle("Abholtermin");

        // Panel - Parent
        JPanel panelMain = new JPanel(new BorderLayout());

        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();

        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);

        this.getContentPane().add(panelMain);

        // Settings
        setResizable(false);
    }

    private void fillData() {
        // With no appointment the fields take the value from DateTimeDAO.getDateTime() and the
        // duration stays empty.
        WTPDateTime dateTime = (appointment == null ? DateTimeDAO.getDateTime() : new WTPDateTime(appointment.getPickupDateTime()));

        comboDate.setDate(new WTPDate(dateTime));
        fieldTime.setText(FormatDate.format(dateTime, FormatDate.Format.TIME));
        fieldDuration.setText(appointment == null ? "" : appointment.getPickupDuration() + "");

    }

    private void setLocation() {
        int xPos = 0;
        int yPos = 0;
        // getRoot on a Window returns that Window, so here component is the dialog itself and the
        // first branch centers on the screen: 1920 by 1080 gives 760 and 465 for this 400 by 150
        // dialog.
        Component component = SwingUtilities.getRoot(this);

        if (component == this) {
            // Ohne Parent, Position über Ermittlung der Bildschirmgröße
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            xPos = (dim.width / 2) - (this.getSize().width / 2);
            yPos = (dim.height / 2) - (this.getSize().height / 2);
        } else {
            // Ermittlung der Parent-Position
            xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
            yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
        }

        // Korrektur bei negativen Positionen
        if (xPos < 0)
            xPos = 0;
        // Negative results are clamped to 0 so the top-left corner stays on screen.
        if (yPos < 0)
            yPos = 0;

        this.setLocation(xPos, yPos);
    }

    /***************************************************************************
     *** Editier-Panel *********************************************************
     **************************************************************************/
    private class InternalEditPanel extends JPanel {

        public InternalEditPanel() {
            initialize();
            fillData();
        }

        private void fillData() {

        }

        private void initialize() {
            // Panel
            setLayout(null);
            setBorder(new TitledBorder(null,
                    "Abholtermin bearbeiten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));

            // Datum - Label
            JLabel labelDate = new JLabel();
            labelDate.setFont(DefaultFonts.FONT_BOLD_11);
            labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
            labelDate.setText("Datum:");
            labelDate.setBounds(10, 30, 50, 20);
            add(labelDate);

            // Datum - Feld
            comboDate = new CalendarComboBox();
            comboDate.setBounds(65, 30, 90, 20);
            add(comboDate);

            // Uhrzeit - Label
            JLabel labelTime = new JLabel();
            labelTime.setFont(DefaultFonts.FONT_BOLD_11);
            labelTime.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTime.setText("Uhrzeit:");
            labelTime.setBounds(160, 30, 60, 20);
            add(labelTime);

            // Uhrzeit - Feld
            fieldTime = new WTPTextField(WTPTextField.Type.TIME);
            fieldTime.setBounds(225, 30, 40, 20);
            add(fieldTime);

            // Dauer - Label
            JLabel labelDuration = new JLabel();
            labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
            labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
            labelDuration.setText("Dauer:");
            labelDuration.setBounds(270, 30, 50, 20);
            add(labelDuration);

            // Dauer - Feld
            fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldDuration.setBounds(325, 30, 30, 20);
            add(fieldDuration);
        }
    }

    /***************************************************************************
     *** Button-Panel **********************************************************
     **************************************************************************/
    private class InternalButtonPanel extends JPanel {

        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {
            // Panel
            setLayout(null);
            setPreferredSize(new Dimension(300, 40));

            // Button - Ok
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					// Parameter

					WTPDate date = comboDate.getDate();

					// A missing date or one that isValidDate rejects stops here with a message,
					// and the dialog stays open for correction.
					if (date == null || !comboDate.isValidDate()) {
						JOptionPane.showMessageDialog(ServiceAppointmentPickupDialog.this, "Fehlerhaftes Datums. (Format: TT.MM.JJJ)", "Abholtermin", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// parseTime yields null for text it cannot read, which keeps the dialog open
					// after the message.
					WTPTime time = CalendarUtilities.parseTime(fieldTime.getText());

					if (time == null) {
						JOptionPane.showMessageDialog(ServiceAppointmentPickupDialog.this, "Fehlerhafte Uhrzeit. (Format: SS:MM)", "Abholtermin", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// An empty duration field counts as 0.
					int duration = Integer.parseInt(fieldDuration.getText().equals("") ? "0" : fieldDuration.getText());

					// Abholtermin bearbeiten
					WTPDateTime newPickupDateTime = new WTPDateTime(date.getYear(), date.getMonth(), date.getDayOfMonth(),
							time.getHours(), time.getMinutes(), 0);
					WTPDate newPickupDate = new WTPDate(newPickupDateTime); //only date without time

					// Arrival and pickup are read before anything changes, so arrivalDateTime
					// keeps the old hour and minute that the branches below reuse.
					WTPDateTime arrivalDateTime = new WTPDateTime(appointment.getArrivalDateTime());
					WTPDate arrivalDate = new WTPDate(arrivalDateTime); //Only Date without time

					WTPDateTime pickupDateTime = new WTPDateTime(appointment.getPickupDateTime());
					WTPDate pickupDate = new WTPDate(pickupDateTime); //Only Date without time

					int dialogResult;
					// Both operands are dates without time, so the difference is positive when
					// pickup moves later and negative when it moves earlier. Moving three days
					// later across a spring daylight-saving change spans 71 hours, 255600000 ms or
					// 2.96 days, which rounds to 3.
					long dayDiff = newPickupDate.getTimeInMillis() - pickupDate.getTimeInMillis();
					// Whole calendar days between the dates; rounding absorbs a daylight-saving hour.
					int dayCount = (int) Math.round(dayDiff / 86400000.0);


					// On the same day only the pickup time and duration change; nothing else moves.
					if(dayDiff == 0){
						appointment.setPickupDateTime(newPickupDateTime);
						appointment.setPickupDuration(duration);
					}
					else if(appointment.getIsWaitFor()== true){ // Wartetermin wird nicht verschoben
						// When getIsWaitFor is true and the day differs, the listener returns
						// without a message, nothing is written and the dialog stays open.
						return;
					}
					else if(appointment.countServices() != 0) { // Leistungen vorhanden
										// ==> Abholen, Bringen und Leistungen verschieben

						dialogResult = JOptionPane.showConfirmDialog(ServiceAppointmentPickupDialog.this,
								"<html>Sie möchten den Abholtermin verschieben. <br>Sollen der Bringtermin und die Leistungen <br>parallel verschoben werden ? </html>",
								"Abholtermin verschieben", JOptionPane.YES_NO_CANCEL_OPTION);
						// Cancel or closing the box changes nothing and leaves the dialog open for another input.
						if (dialogResult == JOptionPane.CANCEL_OPTION || dialogResult == JOptionPane.CLOSED_OPTION) {
							return;
						} else if (dialogResult == JOptionPane.YES_OPTION) {
							//Bring- und Leistungstermin parallel verschieben
							appointment.setPickupDateTime(newPickupDateTime);
							// Arrival and every repair then move by the same dayCount as pickup,
							// so a two-day move later puts each of them two days later as well.
							appointment.setPickupDuration(duration);


							// The shift is applied in whole calendar days, so a daylight-saving
							// change in between keeps the time of day. Moving the arrival by the
							// same number of days keeps the span between arrival and pickup.
							appointment.getArrivalDateTime().add(Calendar.DATE, dayCount);

							// Each repair's date is shifted through the object returned by
							// getDate.
							for (Repair repair : appointment.getRepairs()) {
								repair.getDate().add(Calendar.DATE, dayCount);
							}

						} else {
							//Nur Abholtermin verschieben, Bringtermin und Leistungen nicht nach dem Abholtermin

							appointment.setPickupDateTime(newPickupDateTime);
							// In this branch only pickup moves; arrival and repairs are pulled
							// back only when they would fall after the new pickup.
							appointment.setPickupDuration(duration);

							// For example, take an old arrival at 14:00 and a new pickup at 10:00
							// on an earlier day. Arrival gets the pickup's day at 14:00, which is
							// still after 10:00, so the check below moves it to 14:00 on the day
							// before.
							if (newPickupDateTime.compareTo(arrivalDateTime) < 0) { //neuer Abholtermin vor dem Bringtermin
									// Bringtermin auf den Abholtag mit bisheriger Uhrzeit legen
									appointment.setArrivalDateTime(newPickupDateTime);
									// Hour and minute come from arrivalDateTime, read before the
									// change, so the old time of day of the arrival is kept.
									appointment.getArrivalDateTime().set(Calendar.HOUR_OF_DAY, arrivalDateTime.get(Calendar.HOUR_OF_DAY));
									appointment.getArrivalDateTime().set(Calendar.MINUTE, arrivalDateTime.get(Calendar.MINUTE));

								// Bringtermin nach dem Abholtermin ==> einen Tag vorher
								if (appointment.getArrivalDateTime().compareTo(newPickupDateTime) > 0) {
									appointment.getArrivalDateTime().add(Calendar.DATE, -1);
								}
							}

							// Only repairs dated after the new pickup day are set to that day, and
							// earlier ones keep their dates. With repairs on days 4 and 6 and a
							// new pickup on day 5, day 6 becomes day 5 and day 4 stays.
							for (Repair repair : appointment.getRepairs()) {
									if (repair.getDate().compareTo(newPickupDate) > 0) {
										repair.setDate(newPickupDate);
									}
								}

						}


						} else { //keine Leistungen ==> Abholen und Bringen verschieben


							// This is the same three-way choice without repairs: Yes shifts
							// arrival by dayCount, No pulls arrival back only when it falls after
							// the new pickup, and Cancel or closing returns with the dialog open.
							dialogResult = JOptionPane.showConfirmDialog(ServiceAppointmentPickupDialog.this,
									"<html>Sie möchten den Abholtermin verschieben. <br>Soll der Bringtermin parallel verschoben werden ? </html>",
									"Abholtermin verschieben", JOptionPane.YES_NO_CANCEL_OPTION);
							if (dialogResult == JOptionPane.CANCEL_OPTION || dialogResult == JOptionPane.CLOSED_OPTION) {
								return;
							} else if (dialogResult == JOptionPane.YES_OPTION) {

								//Bringtermin parallel verschieben
								appointment.setPickupDateTime(newPickupDateTime);
								appointment.setPickupDuration(duration);
								appointment.getArrivalDateTime().add(Calendar.DATE, dayCount);

							} else {
								//Nur Abholtermin verschieben, Bringtermin nach dem Abholtermin ==> auf den Abholtag bzw. Tag davor


								appointment.setPickupDateTime(newPickupDateTime);
								appointment.setPickupDuration(duration);

								// This follows the same rule as with services: arrival takes the
								// pickup's day with its old time of day, and moves one day earlier
								// if that is still after the new pickup.
								if(newPickupDateTime.compareTo(arrivalDateTime)<0){
									appointment.setArrivalDateTime(newPickupDateTime);
									appointment.getArrivalDateTime().set(Calendar.HOUR_OF_DAY, arrivalDateTime.get(Calendar.HOUR_OF_DAY));
									appointment.getArrivalDateTime().set(Calendar.MINUTE, arrivalDateTime.get(Calendar.MINUTE));

									if(appointment.getArrivalDateTime().compareTo(newPickupDateTime)>0){
										appointment.getArrivalDateTime().add(Calendar.DATE, -1);
									}
									System.out.println("");
								}
							}

						}

				        // Reached only after one of the change branches; the earlier returns skip
				        // it so the user can correct the input or choose again.
				        dispose();
					}
                        });
            add(buttonOk);

            // Button - Abbruch
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    // Nothing on the appointment has been changed at this point, so the caller
                    // gets it back as it was passed in.
                    dispose();
                }
            });
            add(buttonCancel);
        }
    }
}
