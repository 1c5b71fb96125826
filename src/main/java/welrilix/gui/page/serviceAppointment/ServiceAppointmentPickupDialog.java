/*
 * Lets the user edit a service appointment's pickup date, time and duration in a modal dialog and
 * writes the result back into the same appointment object. The constructor builds two inner panels
 * that create the shared input fields, fills them from the appointment, centres the window and
 * then blocks until the dialog is disposed. Only the OK handler changes data: it validates the
 * entries, stores the new pickup, and when the pickup moves to another day it can shift or clamp
 * the arrival time and repair dates to match.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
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

public class ServiceAppointmentPickupDialog extends JDialog {

	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	private CalendarComboBox comboDate;
	private WTPTextField fieldTime;
	private WTPTextField fieldDuration;

	private JButton buttonOk;
	private JButton buttonCancel;

	private ServiceAppointment appointment;

	/**
	 * The order matters: initialize creates the fields that fillData writes, and setLocation reads
	 * the size set in initialize. Because the dialog is modal, setVisible blocks until dispose, so
	 * a caller can read getServiceAppointment as soon as the constructor returns.
	 */
	public ServiceAppointmentPickupDialog(Component parent, ServiceAppointment appointment) {
		// Without a window ancestor the dialog has no owner window.
		super((Window) SwingUtilities.getRoot(parent));
		this.appointment = appointment;
		initialize();
		fillData();
		setLocation();
		setModal(true);
		setVisible(true);
	}

	/**
	 * Returns the object passed to the constructor; OK changes it in place, while Abbruch closes
	 * without touching it.
	 */
	public ServiceAppointment getServiceAppointment() {
		return appointment;
	}

	private void initialize() {
		this.setSize(400, 150);
		this.setTitle("Abholtermin");

		JPanel panelMain = new JPanel(new BorderLayout());

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

		this.getContentPane().add(panelMain);
		this.setResizable(false);
	}

	/**
	 * With no appointment the fields start at the current date and time from DateTimeDAO;
	 * otherwise the stored pickup is split into the date combo and an hour:minute text.
	 */
	private void fillData() {
		WTPDateTime dateTime = appointment == null ? DateTimeDAO.getDateTime() : new WTPDateTime(appointment.getPickupDateTime());
		comboDate.setDate(new WTPDate(dateTime));
		fieldTime.setText(FormatDate.format(dateTime, FormatDate.Format.TIME));
		
		// Ohne Termin bleibt die Dauer leer
		fieldDuration.setText(appointment == null ? "" : appointment.getPickupDuration() + "");
	}

	/**
	 * Centres the dialog over its owner when the owner is showing, otherwise over the screen; for
	 * example, a 1920x1080 screen and this 400x150 dialog give x = 960 - 200 = 760 and y = 540 -
	 * 75 = 465.
	 */
	private void setLocation() {
		int xPos = 0;
		int yPos = 0;
		Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;

		if (component == this) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = (dim.width / 2) - (this.getSize().width / 2);
			yPos = (dim.height / 2) - (this.getSize().height / 2);
		} else {
			xPos = (((component.getWidth()) / 2) - (this.getSize().width / 2) + component.getLocation().x);
			yPos = (((component.getHeight()) / 2) - (this.getSize().height / 2) + component.getLocation().y);
		}

		// Negative positions come from an owner smaller than the dialog near the screen edge, such
		// as an owner at x 0 that is 300 wide giving 150 - 200 = -50, which is clamped to 0.
		if (xPos < 0)
			xPos = 0;
		if (yPos < 0)
			yPos = 0;

		this.setLocation(xPos, yPos);
	}

	/**
	 * Uses absolute bounds and assigns the outer dialog's comboDate, fieldTime and fieldDuration,
	 * which fillData and the OK handler rely on.
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			initialize();
			fillData();
		}

		private void fillData() {

		}

		private void initialize() {
			this.setLayout(null);
			this.setBorder(new TitledBorder(null, "Abholtermin bearbeiten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));

			JLabel labelDate = new JLabel();
			labelDate.setFont(DefaultFonts.FONT_BOLD_11);
			labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
			labelDate.setText("Datum:");
			labelDate.setBounds(new Rectangle(10, 30, 50, 20));
			this.add(labelDate);

			comboDate = new CalendarComboBox();
			comboDate.setBounds(new Rectangle(65, 30, 90, 20));
			this.add(comboDate);

			JLabel labelTime = new JLabel();
			labelTime.setFont(DefaultFonts.FONT_BOLD_11);
			labelTime.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTime.setText("Uhrzeit:");
			labelTime.setBounds(new Rectangle(160, 30, 60, 20));
			this.add(labelTime);

			fieldTime = new WTPTextField(WTPTextField.Type.TIME);
			fieldTime.setBounds(225, 30, 40, 20);
			this.add(fieldTime);

			JLabel labelDuration = new JLabel();
			labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
			labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
			labelDuration.setText("Dauer:");
			labelDuration.setBounds(new Rectangle(270, 30, 50, 20));
			this.add(labelDuration);

			fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldDuration.setBounds(new Rectangle(325, 30, 30, 20));
			this.add(fieldDuration);
		}
	}

	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			this.setLayout(null);
			this.setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(new Rectangle(80, 10, 110, 20));
			buttonOk.addActionListener(new ActionListener() {
				// Each validation failure shows a message and returns with the dialog still open;
				// every successful path ends in dispose.
				public void actionPerformed(ActionEvent evt) {
					WTPDate date = comboDate.getDate();
					if (date == null || !comboDate.isValidDate()) {
						JOptionPane.showMessageDialog(ServiceAppointmentPickupDialog.this, "Fehlerhaftes Datums. (Format: TT.MM.JJJ)", "Abholtermin",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					WTPTime time = CalendarUtilities.parseTime(fieldTime.getText());
					if (time == null) {
						JOptionPane.showMessageDialog(ServiceAppointmentPickupDialog.this, "Fehlerhafte Uhrzeit. (Format: SS:MM)", "Abholtermin",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					// An empty duration field counts as 0 minutes.
					int duration = Integer.parseInt(fieldDuration.getText().equals("") ? "0" : fieldDuration.getText());
					WTPDateTime newPickupDateTime = new WTPDateTime(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHours(), time.getMinutes(),
							0);
					WTPDateTime oldPickupDateTime = new WTPDateTime(appointment.getPickupDateTime());
					WTPDateTime arrivalDateTime = new WTPDateTime(appointment.getArrivalDateTime());
					WTPDate newPickupDate = new WTPDate(newPickupDateTime);
					WTPDate oldPickupDate = new WTPDate(oldPickupDateTime);

					// Both values are date-only, so the time of day is ignored; rounding instead
					// of truncating still counts a 23- or 25-hour span as one day. Moving the
					// pickup from the 10th to the 12th gives diffDays = 2.
					long diffMillis = newPickupDate.getTimeInMillis() - oldPickupDate.getTimeInMillis();
					int diffDays = (int) Math.round(diffMillis / (24.0 * 60 * 60 * 1000));

					// The new pickup and duration are stored before the prompt, so they are kept
					// even if the user later cancels it.
					appointment.setPickupDateTime(newPickupDateTime);
					appointment.setPickupDuration(duration);

					//soll parallel gezogen werden ?
					if (!appointment.getIsWaitFor() && diffDays != 0) {
						int dialogResult = JOptionPane.showConfirmDialog(ServiceAppointmentPickupDialog.this,
								"<html>Sie m\u00f6chten den Abholtermin verschieben. <br>Sollen Bringtermin und Leistungen <br>parallel verschoben werden ? </html>",
								"Abholtermin verschieben", JOptionPane.YES_NO_CANCEL_OPTION);

						// Cancel or closing the prompt leaves the arrival and repairs unchanged
						// but keeps the new pickup.
						if (dialogResult == JOptionPane.CANCEL_OPTION || dialogResult == JOptionPane.CLOSED_OPTION) {
							dispose();
							return;
						}

						//ja
						if (dialogResult == JOptionPane.YES_OPTION) {
							// Yes shifts the arrival and every repair date by the same number of
							// days; with diffDays = 2 an arrival on the 8th moves to the 10th.
							appointment.getArrivalDateTime().add(Calendar.DATE, diffDays);
							for (Repair repair : appointment.getRepairs()) {
								repair.getDate().add(Calendar.DATE, diffDays);
							}
						//nein
						} else {
							// No only repairs the order: an arrival later than the new pickup is
							// moved to the pickup's day with its own hour and minute kept, and one
							// day earlier if that still falls after the pickup. Arrival on the
							// 12th at 14:00 with pickup on the 10th at 09:00 becomes the 10th at
							// 14:00, then the 9th at 14:00.
							if (newPickupDateTime.compareTo(arrivalDateTime) < 0) {
								appointment.setArrivalDateTime(newPickupDateTime);
								appointment.getArrivalDateTime().set(Calendar.HOUR_OF_DAY, arrivalDateTime.get(Calendar.HOUR_OF_DAY));
								appointment.getArrivalDateTime().set(Calendar.MINUTE, arrivalDateTime.get(Calendar.MINUTE));
								if (appointment.getArrivalDateTime().compareTo(newPickupDateTime) > 0)
									appointment.getArrivalDateTime().add(Calendar.DATE, -1);
							}

							// Repair days later than the new pickup day are pulled back to that
							// day; earlier ones stay.
							for (Repair repair : appointment.getRepairs()) {
								if (repair.getDate().compareTo(newPickupDate) > 0)
									repair.setDate(newPickupDate);
							}
						}

						dispose();
						return;
					}
					dispose();
				}
			});
			this.add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(new Rectangle(210, 10, 110, 20));
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					dispose();
				}
			});
			this.add(buttonCancel);
		}
	}
}
