/*
 * Builds a panel that edits the vehicle appointment of a service appointment. The appointment is
 * either a replacement vehicle from the fleet ("internal") or an external rental car ("external"),
 * and the panel also hosts a calendar and a view chooser. Two boolean flags select one of three
 * modes: none, internal or external. fillData rebuilds every widget from those flags and from the
 * shared appointment object. The type radios, the delete button and property changes alter the
 * state and then call fillData again. Callers check isValidVehicleAppointment before
 * getVehicleAppointment, which writes the form back into that same appointment object.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import welrilix.WTPDate;
import welrilix.WTPSortedList;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.CalendarPanel;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleComparator;
import welrilix.persistence.VehicleDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupComparator;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.FormatVehicle;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

/**
 * Header Panel for the {@link PageReplacementVehicleContent}. Available to edit replacement vehicle- and rental-appointment information.
 */
public class ReplacementVehicleAppointmentHeaderPanel extends JPanel implements PropertyChangeListener {
	private JButton buttonRemove;
	private JToggleButton radioViewDay;
	private JToggleButton radioViewWeek;
	private JToggleButton radioViewMonth;
	private JToggleButton radioViewYear;
	private JButton buttonView;
	/**
	 * Makes the four calendar view radios mutually exclusive.
	 */
	private ButtonGroup buttonGroupView = new ButtonGroup();
	/**
	 * Replaced by a new instance when the edit panel is built; the delete button clears the
	 * selection of that instance.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	protected JRadioButton radioInternal;
	protected JRadioButton radioExternal;

	private JLabel labelFrom, labelTo, labelVehicle, labelNotice, labelGroup;
	private CalendarComboBox comboFrom, comboTo;
	protected WTPTextField fieldFromTime, fieldToTime;
	private JComboBox comboVehicle, comboGroup;
	protected WTPTextArea textAreaNotice;
	private JScrollPane scrollNotice;
	/**
	 * Handed to the calendar when it is constructed; this class never adds to it.
	 */
	private WTPSortedList<WTPDate> dates = new WTPSortedList<WTPDate>();
	protected CalendarPanel calendar;
	/**
	 * The constructor overwrites both flags. Every assignment in this class sets them so they are
	 * never both true, and both false means no appointment.
	 */
	private boolean internal = true;
	private boolean external = false;
	/**
	 * Vehicles of the selected group, in the same order as the entries of comboVehicle, so a combo
	 * index maps directly into this list; fillData and the group listener both rebuild it.
	 */
	private List<Vehicle> vehicles = new ArrayList<Vehicle>();
	private PageReplacementVehicleContent page = null;
	/**
	 * Starts as the page's stored appointment. fillData creates a new one when a mode is active
	 * but none exists, and the delete button sets it back to null.
	 */
	private VehicleAppointment appointment = null;

	/**
	 * Public Constructor
	 */
	public ReplacementVehicleAppointmentHeaderPanel(PageReplacementVehicleContent page) {
		// The mode comes from the stored appointment: null gives none, REPLACEMENT_VEHICLE gives
		// internal, and any other type gives external.
		this.page = page;
		appointment = page.vehicleAppointment;
		if (appointment == null) {
			internal = false;
			external = false;
		} else if (appointment.getType()
				.equals(VehicleAppointment.Type.REPLACEMENT_VEHICLE)) {
			internal = true;
			external = false;
		} else {
			internal = false;
			external = true;
		}

		// initialize must run first, because fillData touches widgets that only exist after it.
		initialize();
		fillData();
	}

	/**
	 * Method fills the panel with data from DataSet.
	 */
	public void fillData() {
		// Syncs the calendar and the view radio with page.model first; a view value matching no
		// case leaves the radios unchanged.
		calendar.setSelection(new WTPDate(page.model.getCurrentDate()));
		switch (page.model.getCalendarView()) {
		case CalendarCellModel.VIEW_MONTH:
			radioViewMonth.setSelected(true);
			break;
		case CalendarCellModel.VIEW_WEEK:
			radioViewWeek.setSelected(true);
			break;
		case CalendarCellModel.VIEW_YEAR:
			radioViewYear.setSelected(true);
			break;
		case CalendarCellModel.VIEW_WORKDAY:
			radioViewDay.setSelected(true);
			break;
		}
		// No-appointment mode: every edit widget is emptied and disabled, then the method returns
		// early.
		if (!internal && !external) {
			comboFrom.setDate(null);
			comboFrom.setEnabled(false);
			comboTo.setDate(null);
			comboTo.setEnabled(false);
			fieldFromTime.setText("");
			fieldFromTime.setEnabled(false);
			fieldToTime.setText("");
			fieldToTime.setEnabled(false);
			comboVehicle.removeAllItems();
			comboVehicle.setEnabled(false);
			comboGroup.removeAllItems();
			comboGroup.setEnabled(false);
			textAreaNotice.setText("");
			textAreaNotice.setEnabled(false);
			repaint();
			return;
		} else {
			comboFrom.setEnabled(true);
			comboTo.setEnabled(true);
			fieldFromTime.setEnabled(true);
			fieldToTime.setEnabled(true);
			comboVehicle.setEnabled(true);
			comboGroup.setEnabled(true);
			textAreaNotice.setEnabled(true);

			if (internal) {
				comboGroup.removeAllItems();
				comboVehicle.removeAllItems();
				comboGroup.setEnabled(true);
				comboVehicle.setEnabled(true);

				// Groups and vehicles are reloaded from the database on every internal fill; on
				// SQLException the trace is printed and the page keeps its previous lists.
				try {
					page.groups = VehicleGroupDAO.findVehicleGroup();
					page.vehicles = VehicleDAO.findVehicle();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Sorting before filling matters because comboGroup entries are added in
				// page.groups order, so the combo index and the list index stay equal.
				Collections.sort(page.vehicles, new VehicleComparator(
						VehicleComparator.Compare.LICENSE_NUMBER));
				Collections.sort(page.groups, new VehicleGroupComparator());
				Vehicle vehicle = null;
				if (appointment != null && appointment.getVehicle() != null)
					vehicle = appointment.getVehicle();

				// Selects the group of the appointment's vehicle, if there is one, as its name is
				// added.
				for (VehicleGroup element : page.groups) {
					comboGroup.addItem(element.getName());

					if (vehicle != null && vehicle.getGroup().equals(element)) {
						comboGroup.setSelectedItem(element.getName());
					}
				}

				// Falls back to the first group when the appointment has no vehicle or no group
				// matched.
				if (comboGroup.getSelectedItem() == null && comboGroup.getModel().getSize() > 0)
					comboGroup.setSelectedIndex(0);

				// Works only because the combo was filled from page.groups in order, as noted
				// above.
				VehicleGroup group = page.groups.get(comboGroup.getSelectedIndex());
				// the group listener may have filled the combo already while the groups were added
				comboVehicle.removeAllItems();
				vehicles.clear();

				// Rebuilds the vehicle combo and the parallel list for the chosen group, and
				// reselects the appointment's vehicle by its formatted label.
				for (Vehicle element : page.vehicles) {
					if (group != null && group.equals(element.getGroup())) {
						comboVehicle.addItem(FormatVehicle.format(element, FormatVehicle.Format.LICENSE_NUMBER_2));
						vehicles.add(element);
					}
					if (element.equals(vehicle)) {
						comboVehicle.setSelectedItem(FormatVehicle.format(element, FormatVehicle.Format.LICENSE_NUMBER_2));
					}
				}

				// A new appointment takes its customer and its default period from the service
				// appointment, running from its arrival to its pickup date-time.
				if (appointment == null) {
					appointment = new VehicleAppointment();
					appointment.setType(VehicleAppointment.Type.REPLACEMENT_VEHICLE);
					appointment.setCustomer(page.appointment.getServiceAppointment().getCustomer());
					WTPDateTime from = new WTPDateTime(page.appointment.getServiceAppointment().getArrivalDateTime());
					WTPDateTime to = new WTPDateTime(page.appointment.getServiceAppointment().getPickupDateTime());
					comboFrom.setDate(new welrilix.util.WTPDate(from));
					fieldFromTime.setText(FormatDate.format(from, FormatDate.Format.TIME));
					comboTo.setDate(new welrilix.util.WTPDate(to));
					fieldToTime.setText(FormatDate.format(to, FormatDate.Format.TIME));
				} else {
					// An existing appointment is forced to REPLACEMENT_VEHICLE in memory, so
					// switching an external appointment to internal changes its type. The MIN and
					// MAX date-times mark an open end and appear as empty fields.
					appointment.setType(VehicleAppointment.Type.REPLACEMENT_VEHICLE);
					if (appointment.getDateTimeFrom().equals(welrilix.WTPDateTime.MIN_DATETIME)) {
						comboFrom.setDate(null);
						fieldFromTime.setText("");
					} else {
						comboFrom.setDate(new welrilix.util.WTPDate(appointment.getDateTimeFrom()));
						fieldFromTime.setText(FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.TIME));
					}
					if (appointment.getDateTimeTo().equals(welrilix.WTPDateTime.MAX_DATETIME)) {
						comboTo.setDate(null);
						fieldToTime.setText("");
					} else {
						comboTo.setDate(new welrilix.util.WTPDate(appointment.getDateTimeTo()));
						fieldToTime.setText(FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.TIME));
					}
				}
				textAreaNotice.setText(appointment.getNotice());

			} else {
				// External mode offers no group or vehicle choice, so both combos stay empty.
				comboGroup.removeAllItems();
				comboVehicle.removeAllItems();
				comboGroup.setEditable(false);
				comboVehicle.setEditable(false);
				if (appointment == null) {
					appointment = new VehicleAppointment();
					appointment.setType(VehicleAppointment.Type.RENTAL_VEHICLE);
					appointment.setCustomer(page.appointment.getServiceAppointment().getCustomer());
					WTPDateTime from = new WTPDateTime(page.appointment.getServiceAppointment().getArrivalDateTime());
					WTPDateTime to = new WTPDateTime(page.appointment.getServiceAppointment().getPickupDateTime());
					comboFrom.setDate(new welrilix.util.WTPDate(from));
					fieldFromTime.setText(FormatDate.format(from, FormatDate.Format.TIME));
					comboTo.setDate(new welrilix.util.WTPDate(to));
					fieldToTime.setText(FormatDate.format(to, FormatDate.Format.TIME));
				} else {
					// Only a REPLACEMENT_VEHICLE type is changed to RENTAL_VEHICLE; any other type
					// is kept as stored.
					if (appointment.getType().equals(VehicleAppointment.Type.REPLACEMENT_VEHICLE))
						appointment.setType(VehicleAppointment.Type.RENTAL_VEHICLE);
					if (appointment.getDateTimeFrom().equals(welrilix.WTPDateTime.MIN_DATETIME)) {
						comboFrom.setDate(null);
						fieldFromTime.setText("");
					} else {
						comboFrom.setDate(new welrilix.util.WTPDate(appointment.getDateTimeFrom()));
						fieldFromTime.setText(FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.TIME));
					}
					if (appointment.getDateTimeTo().equals(welrilix.WTPDateTime.MAX_DATETIME)) {
						comboTo.setDate(null);
						fieldToTime.setText("");
					} else {
						comboTo.setDate(new welrilix.util.WTPDate(appointment.getDateTimeTo()));
						fieldToTime.setText(FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.TIME));
					}
				}
				textAreaNotice.setText(appointment.getNotice());
			}

			// setSelected fires no ActionEvent, so syncing the radios here does not re-enter the
			// type listener and call fillData again.
			if (internal) {
				radioInternal.setSelected(true);
			}
			if (external) {
				radioExternal.setSelected(true);
			}
		}
		repaint();
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change, from whatever source this panel is registered with, rebuilds the
		// form from the current flags and appointment.
		fillData();
	}

	/**
	 * Method checks if vehicle appointment is valid and can be stored into Database
	 * 
	 * @return <code>true</code> if vehicle appointment is valid <code>false</code> if not
	 */
	public boolean isValidVehicleAppointment() {
		// No-appointment mode and external mode pass without checks. Internal mode checks, in this
		// order, the vehicle, the start, the end, the ordering and the overlap, and stops at the
		// first failure with a warning.
		if (!internal && !external) {
			return true;
		}
		// Only check if its replacement vehicle
		if (internal) {

			Vehicle vehicle = null;
			// A selection of -1, or one past the list's end, leaves vehicle null.
			if (comboVehicle.getSelectedIndex() >= 0 &&
					comboVehicle.getSelectedIndex() < vehicles.size()) {
				vehicle = vehicles.get(comboVehicle.getSelectedIndex());
			}

			// vehicle must be filled
			if (vehicle == null) {
				JOptionPane.showMessageDialog(this, "Es wurde kein Ersatzfahrzeug ausgewählt.", "Ersatzfahrzeug auswählen", JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// check date time information from
			WTPDateTime dateTimeFrom = null;
			WTPDateTime dateTimeTo = null;
			WTPTime time = null;

			// The date and the typed time are combined with seconds set to zero; for example, a
			// date of 03.05. with "14:30" becomes 14:30:00 on that date. An empty date or an
			// unparsable time makes the value null.
			if (comboFrom.getDate() == null) {
				dateTimeFrom = null;
			} else {
				dateTimeFrom = new WTPDateTime(comboFrom.getDate());
				time = CalendarUtilities.parseTime(fieldFromTime.getText());
				if (time == null) {
					dateTimeFrom = null;
				} else {
					dateTimeFrom.setHours(time.getHours());
					dateTimeFrom.setMinutes(time.getMinutes());
					dateTimeFrom.setSeconds(0);
				}
			}
			if (dateTimeFrom == null) {
				JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes Von-Datum angeben.<br>Format: Datum TT.MM.JJ, Zeit: SS:MM", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// check date time information to
			time = null;
			if (comboTo.getDate() == null) {
				dateTimeTo = null;
			} else {
				dateTimeTo = new WTPDateTime(comboTo.getDate());
				time = CalendarUtilities.parseTime(fieldToTime.getText());
				if (time == null) {
					dateTimeTo = null;
				} else {
					dateTimeTo.setHours(time.getHours());
					dateTimeTo.setMinutes(time.getMinutes());
					dateTimeTo.setSeconds(0);
				}
			}
			if (dateTimeTo == null) {
				JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes Bis-Datum angeben.<br>Format: Datum TT.MM.JJ, Zeit: SS:MM", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// check if date time information from equal date time to
			if (dateTimeFrom.equals(dateTimeTo)) {
				JOptionPane.showMessageDialog(this, "<html>Bitte Datumsangaben korrigieren. <b>Von</b>- und <b>Bis</b>-Datum sind gleich.</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (dateTimeFrom.compareTo(dateTimeTo) > 0) {
				JOptionPane.showMessageDialog(this, "<html>Bitte Datumsangaben korrigieren. <b>Bis</b>-Datum liegt vor <b>Von</b>-Datum.</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// Finds this vehicle's appointments with status 20 whose period overlaps the new one:
			// stored Von before new To and stored Bis after new From. Touching ranges do not
			// clash; with stored 10:00–12:00 and new 12:00–14:00, the test Bis > From is 12:00 >
			// 12:00, which is false, so there is no hit.
			String query = new StringBuilder("SELECT * FROM ersatzfahrzeugtermin WHERE FahrzeugID = ").append(vehicle.getId()).append(" AND ").append("Von < '").append(
					DateTimeDAO.convert2Timestamp(dateTimeTo)).append("' AND Bis > '").append(DateTimeDAO.convert2Timestamp(dateTimeFrom)).append(
					"' AND Status = 20").toString();
			List<VehicleAppointment> vehicleAppointments = new ArrayList<VehicleAppointment>();

			try {
				vehicleAppointments.addAll(VehicleAppointmentDAO.findVehicleAppointment(query));
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
				JOptionPane.showMessageDialog(this, "<html>Die Verfügbarkeit des Fahrzeugs konnte nicht geprüft werden.</html>", "Ersatzfahrzeug-Termin", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// The appointment being edited is already stored and would always overlap itself, so
			// it is dropped from the hits by id. On SQLException validation has already failed
			// above.
			VehicleAppointment removeMe = null;
			// Ids are compared with equals, so getId must return matching objects for the self-hit
			// to be recognised.
			if (page.vehicleAppointment != null) {
				for (VehicleAppointment element : vehicleAppointments) {
					if (element.getId().equals(page.vehicleAppointment.getId())) {
						removeMe = element;
					}
				}
			}

			if (removeMe != null)
				vehicleAppointments.remove(removeMe);

			// Any hit left over means a real overlap with another appointment.
			if (vehicleAppointments.size() > 0) {
				JOptionPane.showMessageDialog(
						this,
						"<html>Das Fahrzeug steht zu diesem Zeitpunkt nicht <br>zur Verfügung. Der Termin überschneidet sich mit <br>einem bereits bestehenden Ersatzfahrzeug-Termin.</html>",
						"Ersatzfahrzeug-Termin bereits belegt", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Method returns filled {@link VehicleAppointment} to be stored into Database
	 * 
	 * @return VehicleAppointment VehicleAppointment to be stored
	 */
	public VehicleAppointment getVehicleAppointment() {
		// Returns null in no-appointment mode. Otherwise it fills and returns the same appointment
		// instance that fillData prepared.
		if (!internal && !external)
			return null;
		WTPDateTime dateTime = comboFrom.getDate() == null ? null : new WTPDateTime(comboFrom.getDate());
		// An empty date or an unparsable time stores null, not the MIN or MAX sentinel that
		// fillData shows as empty.
		if (dateTime == null) {
			appointment.setDateTimeFrom(null);
		} else {
			WTPTime time = CalendarUtilities.parseTime(fieldFromTime.getText());
			if (time == null) {
				appointment.setDateTimeFrom(null);
			} else {
				dateTime.setHours(time.getHours());
				dateTime.setMinutes(time.getMinutes());
				dateTime.setSeconds(0);
				appointment.setDateTimeFrom(dateTime);
			}
		}

		dateTime = comboTo.getDate() == null ? null : new WTPDateTime(comboTo.getDate());
		if (dateTime == null) {
			appointment.setDateTimeTo(null);
		} else {
			WTPTime time = CalendarUtilities.parseTime(fieldToTime.getText());
			if (time == null) {
				appointment.setDateTimeTo(null);
			} else {
				dateTime.setHours(time.getHours());
				dateTime.setMinutes(time.getMinutes());
				dateTime.setSeconds(0);
				appointment.setDateTimeTo(dateTime);
			}
		}

		radioExternal.isSelected();
		// In external mode the combo is empty, so the vehicle becomes null. In internal mode the
		// combo index selects from the parallel vehicles list.
		if (comboVehicle.getSelectedItem() == null) {
			appointment.setVehicle(null);
		} else {
			appointment.setVehicle(vehicles.get(comboVehicle
					.getSelectedIndex()));
		}

		// The notice text passes through TextUtilities.clean before it is stored.
		appointment.setNotice(TextUtilities.clean(textAreaNotice.getText()));
		return appointment;
	}

	/**
	 * This method initializes this panel
	 */
	private void initialize() {
		// The calendar sits at the line start, and the view and edit panels share the remaining
		// space.
		setLayout(new BorderLayout());

		// define panels for view mode and edit mode
		InternalViewPanel view = new InternalViewPanel();
		InternalEditPanel edit = new InternalEditPanel();

		// define calendar and its properties
		calendar = new CalendarPanel(dates);
		// Single selection held on whole weeks; the view radios later change the selection type.
		calendar.setMultiSelectable(false);
		calendar.setSelectionTypeHold(true);
		calendar.setSelectionType(CalendarPanel.SELECTION_WEEK);
		// Each property change on the calendar moves the model's current date to the calendar's
		// reference date and reloads the page's data.
		calendar.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				page.model.setCurrentDate(new welrilix.WTPDateTime(
						calendar.getReferenceDate()));
				page.model.setCurrentDate(new welrilix.WTPDateTime(
						calendar.getReferenceDate()));
				page.refreshDataset();

			}
		});

		JPanel innerPanel = new JPanel(new BorderLayout());
		innerPanel.add(view, BorderLayout.LINE_START);
		innerPanel.add(edit, BorderLayout.CENTER);

		add(innerPanel, BorderLayout.CENTER);
		add(calendar, BorderLayout.LINE_START);
	}

	/**
	 * Panel to choose the calendar view.
	 */
	private class InternalViewPanel extends JPanel {

		/**
		 * Public Constructor
		 */
		public InternalViewPanel() {
			initialize();
		}

		/**
		 * This method initializes this panel
		 */
		private void initialize() {
			// Absolute layout: children are placed with setBounds, and the fixed preferred size
			// reserves room for them.
			setLayout(null);

			setPreferredSize(new Dimension(120, 70));
			setBorder(new TitledBorder(null, "Ansicht",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			radioViewDay = new JRadioButton("Tagesansicht");
			// ButtonGroup.add keeps only the first pre-selected button, so day stays selected and
			// week is deselected when it is added. fillData then selects the radio that matches
			// the model's view.
			radioViewDay.setSelected(true);
			radioViewDay.setBounds(10, 30, 100, 20);
			// Each view radio stores its view in the model and reapplies the matching calendar
			// selection type at the current reference date.
			radioViewDay.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					page.model.setCalenderView(CalendarCellModel.VIEW_WORKDAY);
					calendar.setSelectionType(CalendarPanel.SELECTION_DAY,
							calendar.getReferenceDate());
				}
			});
			add(radioViewDay);
			buttonGroupView.add(radioViewDay);

			radioViewWeek = new JRadioButton("Wochenansicht");
			radioViewWeek.setSelected(true);
			radioViewWeek.setBounds(10, 50, 100, 20);
			radioViewWeek.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					page.model.setCalenderView(CalendarCellModel.VIEW_WEEK);
					calendar.setSelectionType(CalendarPanel.SELECTION_WEEK,
							calendar.getReferenceDate());
				}
			});
			add(radioViewWeek);
			buttonGroupView.add(radioViewWeek);

			radioViewMonth = new JRadioButton("Monatsansicht");
			radioViewMonth.setBounds(10, 70, 100, 20);
			radioViewMonth.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					page.model.setCalenderView(CalendarCellModel.VIEW_MONTH);
					calendar.setSelectionType(CalendarPanel.SELECTION_MONTH,
							calendar.getReferenceDate());
				}
			});
			add(radioViewMonth);
			buttonGroupView.add(radioViewMonth);

			radioViewYear = new JRadioButton("Jahresansicht");
			radioViewYear.setBounds(10, 90, 100, 20);
			radioViewYear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					page.model.setCalenderView(CalendarCellModel.VIEW_YEAR);
					calendar.setSelectionType(CalendarPanel.SELECTION_YEAR,
							calendar.getReferenceDate());
				}
			});
			add(radioViewYear);
			buttonGroupView.add(radioViewYear);

			buttonView = new JButton("Termin");
			buttonView.setBounds(10, 125, 100, 20);
			// Jumps to the week in which the stored appointment starts; with no stored appointment
			// it only shows a notice.
			buttonView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (page.vehicleAppointment == null) {
						MessageDialogFactory.showMessageDialog(
								ReplacementVehicleAppointmentHeaderPanel.this,
								"Ersatzfahrzeug",
								"<html>Bisher wurde kein Ersatzfahrzeug-Termin <br> eingetragen.</html>",
								MessageDialogFactory.IconType.INFORMATION,
								MessageDialogFactory.ConfirmType.OK);
						return;
					}
					page.model.setCalenderView(CalendarCellModel.VIEW_WEEK);
					page.model.setCurrentDate(CalendarUtilities
							.getOldDateTime(new WTPDateTime(
									page.vehicleAppointment.getDateTimeFrom())));
					calendar
							.setSelectionType(
									CalendarPanel.SELECTION_WEEK,
									new WTPDate(
											CalendarUtilities
													.getOldDate(new welrilix.util.WTPDate(
															page.vehicleAppointment
																	.getDateTimeFrom()))));
					// doClick fires the week radio's listener, which sets the week view and the
					// selection type once more and updates the radio state.
					radioViewWeek.doClick();
				}
			});
			add(buttonView);
		}
	}

	/**
	 * Panel to edit the vehicle appointment.
	 */
	private class InternalEditPanel extends JPanel {

		/**
		 * Public Constructor
		 */
		public InternalEditPanel() {
			initialize();
		}

		/**
		 * This method initializes this panel
		 */
		private void initialize() {
			// Absolute layout; the preferred size leaves room for the delete button below the
			// notice area.
			setLayout(null);

			setPreferredSize(new Dimension(580, 200));
			setBorder(new TitledBorder(null, "Ersatzfahrzeug-Termin",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			radioInternal = new JRadioButton("Ersatzfahrzeug (Fuhrpark)");
			radioInternal.setBounds(80, 30, 170, 20);
			// Both type radios get their own instance of the same stateless listener.
			radioInternal.addActionListener(new AppointmentTypeActionListener());
			add(radioInternal);

			radioExternal = new JRadioButton("Leihwagen extern");
			radioExternal.setBounds(260, 30, 120, 20);
			radioExternal.addActionListener(new AppointmentTypeActionListener());
			add(radioExternal);

			buttonGroup = new ButtonGroup();
			buttonGroup.add(radioInternal);
			buttonGroup.add(radioExternal);

			labelGroup = new JLabel();
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setHorizontalAlignment(JLabel.RIGHT);
			labelGroup.setText("Gruppe:");
			labelGroup.setBounds(10, 55, 65, 20);
			add(labelGroup);

			comboGroup = new JComboBox();
			comboGroup.setBounds(80, 55, 200, 20);
			// Keeps the vehicle combo and its parallel list in step with the chosen group.
			comboGroup.addItemListener(new VehicleGroupChangedListener());
			add(comboGroup);

			labelFrom = new JLabel();
			labelFrom.setFont(DefaultFonts.FONT_BOLD_11);
			labelFrom.setHorizontalAlignment(JLabel.RIGHT);
			labelFrom.setText("Von:");
			labelFrom.setBounds(290, 55, 45, 20);
			add(labelFrom);

			comboFrom = new CalendarComboBox();
			comboFrom.setBounds(340, 55, 90, 20);
			add(comboFrom);

			fieldFromTime = new WTPTextField();
			fieldFromTime.setBounds(435, 55, 40, 20);
			add(fieldFromTime);

			labelVehicle = new JLabel();
			labelVehicle.setFont(DefaultFonts.FONT_BOLD_11);
			labelVehicle.setHorizontalAlignment(JLabel.RIGHT);
			labelVehicle.setText("Fahrzeug:");
			labelVehicle.setBounds(10, 80, 65, 20);
			add(labelVehicle);

			comboVehicle = new JComboBox();
			comboVehicle.setBounds(80, 80, 200, 20);
			add(comboVehicle);

			labelTo = new JLabel();
			labelTo.setFont(DefaultFonts.FONT_BOLD_11);
			labelTo.setHorizontalAlignment(JLabel.RIGHT);
			labelTo.setText("Bis:");
			labelTo.setBounds(290, 80, 45, 20);
			add(labelTo);

			comboTo = new CalendarComboBox();
			comboTo.setBounds(340, 80, 90, 20);
			add(comboTo);

			fieldToTime = new WTPTextField();
			fieldToTime.setBounds(435, 80, 40, 20);
			add(fieldToTime);

			labelNotice = new JLabel();
			labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			labelNotice.setHorizontalAlignment(JLabel.RIGHT);
			labelNotice.setText("Notiz:");
			labelNotice.setBounds(10, 105, 65, 20);
			add(labelNotice);

			scrollNotice = new JScrollPane();
			scrollNotice.setBounds(80, 105, 395, 67);
			textAreaNotice = new WTPTextArea();
			textAreaNotice.setLineWrap(true);
			textAreaNotice.setWrapStyleWord(true);
			textAreaNotice.setFont(DefaultFonts.FONT_11);
			scrollNotice.setViewportView(textAreaNotice);
			add(scrollNotice);

			buttonRemove = new JButton("Löschen");
			buttonRemove.setBounds(80, 177, 100, 20);
			// Clears only this panel's appointment and flags; page.vehicleAppointment is left
			// untouched. Afterwards getVehicleAppointment returns null.
			buttonRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int result = JOptionPane
							.showConfirmDialog(
									ReplacementVehicleAppointmentHeaderPanel.this,
									"Leih-/Ersatzwagentermin entfernen ?",
									"Termin löschen",
									JOptionPane.OK_CANCEL_OPTION);
					if (result != JOptionPane.OK_OPTION) {
						return;
					}
					appointment = null;
					internal = false;
					external = false;

					fillData();
					// A button inside a ButtonGroup cannot be deselected through
					// setSelected(false), so clearSelection is what actually unselects both
					// radios.
					radioInternal.setSelected(false);
					radioExternal.setSelected(false);
					buttonGroup.clearSelection();
				}
			});
			add(buttonRemove);
		}
	}

	/**
	 * Listener for action events of radioInternal and radioExternal
	 */
	private class AppointmentTypeActionListener implements ActionListener {
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// If there is no vehicle in list no internal appointment is allowed
			if (radioInternal.isSelected() && page.vehicles.size() == 0) {
				JOptionPane.showMessageDialog(
						ReplacementVehicleAppointmentHeaderPanel.this,
						"<html>Bitte tragen Sie zuvor Ersatzfahrzeuge im <br> Bereich 'Fuhrpark' ein.</html>",
						"Kein Ersatzfahrzeuge eingestellt",
						JOptionPane.ERROR_MESSAGE);
				internal = false;
				external = true;
			} else {
				if (radioInternal.isSelected()) {
					// Clicking the radio of the mode already active returns before fillData, so
					// edits in the form are not discarded.
					if (internal)
						return;
					internal = true;
					external = false;
				}
				if (radioExternal.isSelected()) {
					if (external)
						return;
					internal = false;
					external = true;
				}
			}
			fillData();
		}
	}

	/**
	 * Instance to listen to item changes of comboGroup
	 */
	private class VehicleGroupChangedListener implements ItemListener {

		/**
		 * Remembers the last group index handled, so the repeated item events for one selection
		 * refill the vehicle combo only once. When fillData re-adds the groups at the same index,
		 * this check skips the refill.
		 */
		VehicleGroup group = null;
		int selectedIndex = -1;

		/**
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent e) {
			// The selection is null while fillData empties the combo.
			if (comboGroup.getSelectedItem() == null)
				return;
			if (comboGroup.getSelectedIndex() == (selectedIndex))
				return;

			selectedIndex = comboGroup.getSelectedIndex();
			// Assumes the combo order equals the order of page.groups.
			group = page.groups.get(selectedIndex);
			comboVehicle.removeAllItems();
			vehicles.clear();

			for (Vehicle element : page.vehicles) {
				if (group != null && group.equals(element.getGroup())) {
					comboVehicle.addItem(FormatVehicle.format(element,
							FormatVehicle.Format.LICENSE_NUMBER_2));
					vehicles.add(element);
				}
			}
		}
	}
}
