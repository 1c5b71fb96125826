/*
 * Shows the editable header of a service appointment, namely guide number, customer consultant and
 * a wait-for checkbox, above a tree of its repairs grouped by day. All reads and writes go to the
 * shared page.serviceAppointment, and the consultant list comes from page.consultants. After each
 * change to repairs or dates, treeRepairs.refresh redraws the tree. Toggling the wait-for box
 * keeps the rule that a wait-for appointment has its services on the arrival day only, and
 * unticking it computes a new pickup time.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.PropertyManager;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Employee;
import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatEmployee;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class ServiceAppointmentRepairsPanel extends JPanel {

	private InternalEditPanel editPanel = null;
	private JTextField fieldGuideNumber = null;
	private JComboBox comboCustomerConsultant = null;
	private JCheckBox checkWaitFor = null;

	protected ServiceAppointmentRepairsTree treeRepairs;
	protected PageServicesContent page = null;

	/**
	 * initialize must come first because fillData writes into the fields created by
	 * InternalEditPanel.
	 */
	public ServiceAppointmentRepairsPanel(PageServicesContent page) {
		this.page = page;
		initialize();
		fillData();
	}

	/**
	 * Keeps one Repair per day: the service joins the first repair whose date equals the given
	 * date, and a new repair for that date is added only when none matches.
	 */
	protected void addService(WTPDate date, Service service) {
		boolean insert = false;
		for (Repair element : page.serviceAppointment.getRepairs()) {
			if (element.getDate().equals(date)) {
				element.addService(service);
				insert = true;
				break;
			}
		}

		if (!insert) {
			final Repair repair = new Repair();
			repair.setDate(date);
			repair.addService(service);
			page.serviceAppointment.addRepair(repair);
		}
		treeRepairs.refresh();
	}

	/**
	 * Returns the field text after TextUtilities.clean, not the raw input.
	 */
	public String getGuideNumber() {
		return TextUtilities.clean(fieldGuideNumber.getText());
	}

	/**
	 * Returns null when the combo has no selection, for example when page.consultants is empty.
	 */
	public Employee getCustomerConsultant() {
		return (Employee) comboCustomerConsultant.getSelectedItem();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(460, 330));
		this.setBorder(new TitledBorder(null, "Termindaten", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

		JScrollPane scrollPane = new JScrollPane();
		treeRepairs = new ServiceAppointmentRepairsTree(page);
		scrollPane.setViewportView(treeRepairs);

		editPanel = new InternalEditPanel();

		this.add(editPanel, BorderLayout.PAGE_START);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	private void fillData() {
		fieldGuideNumber.setText(page.serviceAppointment.getGuideNumber());
		checkWaitFor.setSelected(page.serviceAppointment.getIsWaitFor());

		// Clearing first stops repeated calls from listing consultants twice. The first added item
		// becomes selected, and a non-editable combo keeps that selection when the stored
		// consultant matches no listed employee.
		comboCustomerConsultant.removeAllItems();
		for (Employee element : page.consultants) {
			comboCustomerConsultant.addItem(element);
		}
		comboCustomerConsultant.setSelectedItem(page.serviceAppointment.getCustomerConsultant());
	}

	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			initialize();
		}

		private void initialize() {
			this.setLayout(null);
			this.setPreferredSize(new Dimension(485, 25));

			JLabel labelGuideNumber = new JLabel();
			labelGuideNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelGuideNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGuideNumber.setText("Leitzahl:");
			labelGuideNumber.setBounds(new Rectangle(10, 0, 50, 20));
			this.add(labelGuideNumber);

			fieldGuideNumber = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldGuideNumber.setBounds(new Rectangle(65, 0, 60, 20));
			this.add(fieldGuideNumber);

			JLabel labelCustomerConsultant = new JLabel();
			labelCustomerConsultant.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerConsultant.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCustomerConsultant.setText("KD-Berater:");
			labelCustomerConsultant.setBounds(new Rectangle(130, 0, 70, 20));
			this.add(labelCustomerConsultant);

			comboCustomerConsultant = new JComboBox();
			comboCustomerConsultant.setBounds(new Rectangle(205, 0, 110, 20));
			// Draws each employee as a comma-separated name on an opaque label so its background
			// colour shows; a null value, as with an empty combo, gives a blank label.
			comboCustomerConsultant.setRenderer(new ListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (value == null)
						return new JLabel();
					Employee employee = (Employee) value;
					final JLabel label = new JLabel(FormatEmployee.format(employee, FormatEmployee.Format.NAME_COMMA_SEPARATED));
					label.setOpaque(true);
					if (isSelected) {
						label.setBackground(DefaultColors.DARKBLUE2);
						label.setForeground(DefaultColors.WHITE);
					} else {
						label.setBackground(DefaultColors.WHITE);
						label.setForeground(DefaultColors.BLACK);
					}
					return label;
				}
			});
			this.add(comboCustomerConsultant);

			checkWaitFor = new JCheckBox("Wartetermin");
			checkWaitFor.setFont(DefaultFonts.FONT_BOLD_11);
			checkWaitFor.setBounds(new Rectangle(330, 0, 100, 20));
			// Changes the model as soon as the box is clicked, not when the page is saved.
			checkWaitFor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (checkWaitFor.isSelected()) {
						WTPDate from = new WTPDate(page.serviceAppointment.getArrivalDateTime());
						WTPDate to = new WTPDate(page.serviceAppointment.getPickupDateTime());
						if (from.equals(to)) {
							page.serviceAppointment.setIsWaitFor(true);
							treeRepairs.refresh();
						} else {
							// Only repairs that hold services on a day other than the arrival day
							// block the change; empty repairs on other days are ignored. With
							// arrival on the 3rd, pickup on the 5th and a service on the 4th, the
							// user is asked first.
							boolean outOfRange = false;
							for (Repair element : page.serviceAppointment.getRepairs()) {
								if (!from.equals(element.getDate()) && element.getServices().size() > 0) {
									outOfRange = true;
									break;
								}
							}
							if (!outOfRange) {
								page.serviceAppointment.setIsWaitFor(true);
								treeRepairs.refresh();
							} else {
								if (JOptionPane
										.showConfirmDialog(
												ServiceAppointmentRepairsPanel.this,
												"<html>Wartetermine erlauben nur Leistungen am selben Tag. <br>Sollen alle Leistungen auf das Bringdatum <br> verschoben werden ?</html>",
												"Wartetermin aktivieren", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
									// Yes moves the pickup to the arrival date and replaces the
									// repair list with a single repair on that day holding every
									// service from all repairs.
									page.serviceAppointment.setIsWaitFor(true);
									page.serviceAppointment.setPickupDateTime(new WTPDateTime(from));
									
									final Repair repair = new Repair();
									repair.setDate(new WTPDate(from));
									
									for (Repair element : page.serviceAppointment.getRepairs()) {
										for (Service service : element.getServices()) {
											repair.addService(service);
										}									
									}
									
									List<Repair> repairs = new ArrayList<Repair>();
									repairs.add(repair);
									page.serviceAppointment.setRepairs(repairs);
									treeRepairs.refresh();
								} else {
									// No unticks the box again and leaves the flag and data as
									// they were.
									checkWaitFor.setSelected(false);
								}
							}
						}
					} else {
						// Unticking sets a new pickup at 17:00, the default pickup duration and a
						// cleared flag. When arrival and pickup fall on different days, the pickup
						// goes to the latest of the arrival day and every repair day.
						WTPDate from = new WTPDate(page.serviceAppointment.getArrivalDateTime());
						WTPDate to = new WTPDate(page.serviceAppointment.getPickupDateTime());
						WTPDateTime dateTime;
						if (!from.equals(to)) {
							WTPDate maxDate = new WTPDate(page.serviceAppointment.getArrivalDateTime());
							for (Repair element : page.serviceAppointment.getRepairs()) {
								if (element.getDate().compareTo(maxDate) > 0)
									maxDate = new WTPDate(element.getDate());
							}
							dateTime = new WTPDateTime(maxDate);
							dateTime.setHours(17);
							dateTime.setMinutes(0);
							// Pushed to the next day only when the arrival is later than 17:00 on
							// that day, so the pickup never comes before the arrival.
							if (page.serviceAppointment.getArrivalDateTime().compareTo(dateTime) > 0)
								dateTime.add(Calendar.DATE, 1);
						} else {
							dateTime = new WTPDateTime(to);
							dateTime.setHours(17);
							dateTime.setMinutes(0);
							// For a same-day appointment the pickup becomes 17:00 that day, or the
							// next day if the arrival is not earlier: an arrival at 18:30 on the
							// 3rd gives a pickup at 17:00 on the 4th.
							if (dateTime.compareTo(page.serviceAppointment.getArrivalDateTime()) <= 0)
								dateTime.add(Calendar.DATE, 1);
						}
						page.serviceAppointment.setPickupDateTime(new WTPDateTime(dateTime));
						// The duration comes from PropertyManager's pickup setting, not from the
						// value entered earlier.
						page.serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
						page.serviceAppointment.setIsWaitFor(false);
						treeRepairs.refresh();
					}
				}
			});
			this.add(checkWaitFor);
		}
	}
}
