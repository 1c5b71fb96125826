/*
 * Builds the Swing form for editing one service appointment together with an optional replacement
 * or external rental vehicle. The constructor fills in missing defaults on the model, builds the
 * widgets in initialize, and only then copies model values into them with fillData, because
 * fillData needs the widgets to exist. Other code reads the edited state back through
 * checkValidity, getServiceAppointment and getVehicleAppointment, which copy widget values into
 * the shared ServiceAppointment. The repairs tree and the nested vehicle panel work on the same
 * appointment objects, so each change is followed by a tree refresh or a vehicle-panel fillData.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import welrilix.LicenseManager;
import welrilix.PropertyManager;
import welrilix.UserManager;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRight;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeComparator;
import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.FormatVehicleAppointment;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

public class ServiceAppointmentRepairsPanel extends JPanel {

	/**
	 * Tree that shows the repairs grouped by day; resetPanel points it at the new appointment
	 * before refreshing it.
	 */
	protected ServiceAppointmentRepairsTree				treeRepairs;
	/**
	 * Top row with the guide number, consultant combo and wait-for checkbox; its initialize
	 * creates those outer fields.
	 */
	private InternalEditPanel											editPanel									= null;
	private InternalFeaturePanel									featurePanel							= null;
	private JTextField 														fieldGuideNumber						= null;
	/**
	 * Holds Employee objects directly; the custom renderer set up in InternalEditPanel formats
	 * them as names.
	 */
	private JComboBox<Employee>										comboCustomerConsultant			= null;
	private JCheckBox															checkWaitFor								= null;	
	private JTextArea															areaNotice									= null;
	private VehicleAppointmentPanel								vehiclePanel								= null;	
	
	/**
	 * Free text for a rental vehicle, or the formatted vehicle chosen in the search dialog for a
	 * replacement vehicle.
	 */
	private WTPTextField							fieldReplacementVehicle;
	private CalendarComboBox					comboRVFromDate;
	private CalendarComboBox					comboRVToDate;
	private WTPTextField							fieldRVFromTime;
	private WTPTextField							fieldRVToTime;
	/**
	 * The two vehicle checkboxes are kept mutually exclusive by their action listeners and
	 * checkVehicleAppointmentSelection.
	 */
	private JCheckBox								checkReplacementVehicle;
	private JCheckBox								checkRentalVehicle;
	private JButton									buttonSearch;		
	
	/**
	 * Combined appointment passed to the constructor; the search dialog writes the chosen vehicle
	 * appointment back into it.
	 */
	protected ServiceAndVehicleAppointment appointment = null;
	/**
	 * Null when no vehicle is booked; reset to null whenever the vehicle checkboxes change or both
	 * are cleared.
	 */
	protected VehicleAppointment vehicleAppointment = null;
	/**
	 * Being static, this one value is shared by every instance of the panel; each constructor call
	 * and each resetPanel replaces it.
	 */
	protected static ServiceAppointment serviceAppointment = null;
	
	
	public ServiceAppointmentRepairsPanel(ServiceAndVehicleAppointment appointment) {
		
		/** set appointments */
		this.appointment = appointment != null ? appointment : new ServiceAndVehicleAppointment();
		// A missing service appointment is replaced by a new one, so the rest of the panel can
		// assume it is non-null.
		serviceAppointment = this.appointment.getServiceAppointment() != null ? this.appointment.getServiceAppointment() : new ServiceAppointment();
		vehicleAppointment = this.appointment.getVehicleAppointment();
		
		/** set default data */
		if (serviceAppointment.getArrivalDateTime() == null) {
			// Default arrival is the next full hour: at 14:37 the hour is added to give 15:37 and
			// the minutes are cut to 15:00.
			WTPDateTime arrival = DateTimeDAO.getDateTime();
			arrival.add(Calendar.HOUR, 1);
			arrival.setMinutes(0);
			arrival.setSeconds(0);
			serviceAppointment.setArrivalDateTime(arrival);
			serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
			
			WTPDateTime pickup = new WTPDateTime(arrival);
			// Default pickup is 17:00 on the arrival day, or on the next day when that is earlier
			// than arrival: an 18:00 arrival gives pickup at 17:00 next day, while a 17:00 arrival
			// keeps the same day since compareTo returns 0.
			pickup.setHours(17);
			pickup.setMinutes(0);
			if (pickup.compareTo(arrival) < 0) {
				pickup.add(Calendar.DAY_OF_MONTH, 1);
			}
			serviceAppointment.setPickupDateTime(pickup);
			serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
		}
		
		/** set default customer consultant */
		if (serviceAppointment.getCustomerConsultant() == null) {
			// The logged-in user's employee is preferred as consultant if listed; otherwise the
			// first listed consultant is used, and with an empty list none is set.
			Employee employee = UserManager.getInstance().getUser().getEmployee();
			if (ServiceAppointmentManager.getInstance().customerConsultants.size() > 0) {
				if (ServiceAppointmentManager.getInstance().customerConsultants.contains(employee)) {
					serviceAppointment.setCustomerConsultant(employee);
				}
				else {
					serviceAppointment.setCustomerConsultant(ServiceAppointmentManager.getInstance().customerConsultants.get(0));
				}
			}
		}
				 
		// initialize must come first because fillData writes into widgets that initialize creates.
		initialize();
		fillData();
	}

	
	/**
	 * Copies the guide number, consultant, wait-for flag and notice from the widgets into the
	 * shared model and returns that same object, so every call also updates the model.
	 */
	public ServiceAppointment getServiceAppointment() {
		serviceAppointment.setGuideNumber(TextUtilities.clean(fieldGuideNumber.getText()));
		// Passes null through when the combo has no selection, so checkValidity can report the
		// missing consultant.
		serviceAppointment.setCustomerConsultant(comboCustomerConsultant.getSelectedItem() == null ? null : (Employee) comboCustomerConsultant.getSelectedItem());
		serviceAppointment.setIsWaitFor(checkWaitFor.isSelected());
		serviceAppointment.setNotice(TextUtilities.clean(areaNotice.getText()));
		return serviceAppointment;
	}
	
	
	/**
	 * Returns null when neither checkbox is ticked. For a replacement vehicle it returns the
	 * appointment chosen in the search dialog unchanged; for a rental vehicle it creates or
	 * updates the appointment from the date combos, time fields and vehicle text.
	 */
	public VehicleAppointment getVehicleAppointment() {

		if (checkRentalVehicle.isSelected() || checkReplacementVehicle.isSelected()) {		
					
			/** replacement vehicle */
			if (checkReplacementVehicle.isSelected()) {
				return vehicleAppointment;
			}
			
			/** rental vehicle */
			else if (checkRentalVehicle.isSelected()) {
			
				if (vehicleAppointment == null) {
					vehicleAppointment = new VehicleAppointment();
				}
				vehicleAppointment.setType(VehicleAppointment.Type.RENTAL_VEHICLE);
				
				// Date and time come from separate widgets and are merged with seconds zeroed; the
				// parsed times are used directly, so checkValidity's rental checks must have
				// passed first.
				WTPDateTime fromDate = new WTPDateTime(comboRVFromDate.getDate());
				WTPTime fromTime = CalendarUtilities.parseTime(fieldRVFromTime.getText());
				fromDate.setHours(fromTime.getHours());
				fromDate.setMinutes(fromTime.getMinutes());
				fromDate.setSeconds(0);
				
				WTPDateTime toDate = new WTPDateTime(comboRVToDate.getDate());
				WTPTime toTime = CalendarUtilities.parseTime(fieldRVToTime.getText());
				toDate.setHours(toTime.getHours());
				toDate.setMinutes(toTime.getMinutes());
				toDate.setSeconds(0);
	
				vehicleAppointment.setDateTimeFrom(fromDate);
				vehicleAppointment.setDateTimeTo(toDate);
				vehicleAppointment.setNotice(TextUtilities.clean(fieldReplacementVehicle.getText()));
			}
		}
		else {
			return null;
		}		
		
		return vehicleAppointment;
	}
	
	
	/**
	 * Starts a blank appointment with the same defaults as the constructor, then refreshes every
	 * view: the top row via fillData, the tree after it gets the new model, and the vehicle panel,
	 * which clears its fields since vehicleAppointment is now null.
	 */
	public void resetPanel() {
		appointment = new ServiceAndVehicleAppointment();
		serviceAppointment = new ServiceAppointment();
		vehicleAppointment = null;
		
		/** set default data */
		if (serviceAppointment.getArrivalDateTime() == null) {
			WTPDateTime arrival = DateTimeDAO.getDateTime();
			arrival.add(Calendar.HOUR, 1);
			arrival.setMinutes(0);
			arrival.setSeconds(0);
			serviceAppointment.setArrivalDateTime(arrival);
			serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
			
			WTPDateTime pickup = new WTPDateTime(arrival);
			pickup.setHours(17);
			pickup.setMinutes(0);
			if (pickup.compareTo(arrival) < 0) {
				pickup.add(Calendar.DAY_OF_MONTH, 1);
			}
			serviceAppointment.setPickupDateTime(pickup);
			serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
		}
		
		/** set default customer consultant */
		if (serviceAppointment.getCustomerConsultant() == null) {
			Employee employee = UserManager.getInstance().getUser().getEmployee();
			if (ServiceAppointmentManager.getInstance().customerConsultants.size() > 0) {
				if (ServiceAppointmentManager.getInstance().customerConsultants.contains(employee)) {
					serviceAppointment.setCustomerConsultant(employee);
				}
				else {
					serviceAppointment.setCustomerConsultant(ServiceAppointmentManager.getInstance().customerConsultants.get(0));
				}
			}
		}
				 
		fillData();
		treeRepairs.appointment = serviceAppointment;
		treeRepairs.refresh();
		vehiclePanel.fillData();
	}
	
	
	/**
	 * Shows a dialog on the first rule broken and returns false, otherwise returns true; the rules
	 * are checked in the order below. It also writes widget values into the model and drops
	 * repairs that have no services, so it changes the appointment even when it fails.
	 */
	public boolean checkValidity() {
		
		// This local name hides the appointment field; it refers to the service appointment
		// returned by getServiceAppointment.
		ServiceAppointment appointment = getServiceAppointment();
		
		/** check consultant */
		if (appointment.getCustomerConsultant() == null) {
			JOptionPane.showMessageDialog(this, 
					"Es wurde kein Kundenberater ausgewählt.", 
					"Termindaten vervollständigen",
					JOptionPane.WARNING_MESSAGE);		
			return false;
		}
		
		/** check arrival date */
		if (appointment.getArrivalDateTime() == null) {
			JOptionPane.showMessageDialog(this, 
					"Es wurde kein Bringtermin angegeben.", 
					"Termindaten vervollständigen",
					JOptionPane.WARNING_MESSAGE);		
			return false;
		}
		
		/** check pickup date */
		if (!appointment.getIsWaitFor()) {
			if (appointment.getPickupDateTime() == null) {
				JOptionPane.showMessageDialog(this, 
						"Es wurde kein Abholtermin angegeben.", 
					"Termindaten vervollständigen",
					JOptionPane.WARNING_MESSAGE);		
				return false;
			}
		}

		/** check pickup before arrival */
		if (!appointment.getIsWaitFor()) {
			// Equal arrival and pickup times pass; only a pickup strictly before arrival is
			// rejected.
			if (appointment.getArrivalDateTime().compareTo(appointment.getPickupDateTime()) > 0) {
				JOptionPane.showMessageDialog(this, 
						"Abholtermin liegt vor dem Bringtermin.",
						"Termindaten korrigieren", 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		/** remove repairs without services */
		List<Repair> removeRepairs = new ArrayList<Repair>();
		for (Repair repair : appointment.getRepairs()) {
			if (repair.getServices().size() == 0) {
				removeRepairs.add(repair);
			}
		}
		for (Repair repair : removeRepairs) {
			appointment.getRepairs().remove(repair);				
		}
		
		/** check repairs days in valid range */
		WTPDate from = new WTPDate(appointment.getArrivalDateTime());
		// For a wait-for appointment the allowed range shrinks to the arrival day alone.
		// Otherwise, for arrival on day 3 and pickup on day 5, repair days 3 through 5 pass and
		// days 2 or 6 are rejected.
		WTPDate to = appointment.getIsWaitFor() ? new WTPDate(from) : new WTPDate(appointment.getPickupDateTime());
		for (Repair repair : appointment.getRepairs()) {
			if (appointment.getIsWaitFor()) {
				if (from.compareTo(repair.getDate()) != 0) {
					JOptionPane.showMessageDialog(this, 
							"<html>Bei einem Wartetermin sind nur Leistungen " +
							"<br>am Tag des Bringtermins zugelassen.</html>",
							"Termindaten korrigieren", 
							JOptionPane.ERROR_MESSAGE);		
					return false;					
				}
			}
			else {
				if (from.compareTo(repair.getDate()) > 0 || to.compareTo(repair.getDate()) < 0) {
					JOptionPane.showMessageDialog(this, 
							"<html>Es existieren Service-Tage außerhalb von " +
							"<br>Bring- und Abholtermin.</html>",
							"Termindaten korrigieren", 
							JOptionPane.ERROR_MESSAGE);		
					return false;
				}
			}
		}
		
		/** check replacement vehicle */
		if (checkRentalVehicle.isSelected()) {
			if (!comboRVFromDate.isValidDate() || comboRVFromDate.getDate() == null) {
				JOptionPane.showMessageDialog(this, 
						"Kein bzw. fehlerhaftes Datums angegeben. (Format: TT.MM.JJJJ)", 
						"Ersatzfahrzeug",
						JOptionPane.ERROR_MESSAGE);		
				return false;				
			}
			if (CalendarUtilities.parseTime(fieldRVFromTime.getText()) == null) {
				JOptionPane.showMessageDialog(this, 
						"Keine bzw. fehlerhafte Uhrzeit angegeben. (Format: SS:MM)", 
						"Ersatzfahrzeug",
						JOptionPane.ERROR_MESSAGE);		
				return false;				
			}
			if (!comboRVToDate.isValidDate() || comboRVToDate.getDate() == null) {
				JOptionPane.showMessageDialog(this, 
						"Kein bzw. fehlerhaftes Datums angegeben. (Format: TT.MM.JJJJ)", 
						"Ersatzfahrzeug",
						JOptionPane.ERROR_MESSAGE);		
				return false;				
			}
			if (CalendarUtilities.parseTime(fieldRVToTime.getText()) == null) {
				JOptionPane.showMessageDialog(this, 
						"Keine bzw. fehlerhafte Uhrzeit angegeben. (Format: SS:MM)", 
						"Ersatzfahrzeug",
						JOptionPane.ERROR_MESSAGE);		
				return false;				
			}
			// The cleaned text is written back into the field, so text of only blank characters
			// counts as empty here.
			fieldReplacementVehicle.setText(TextUtilities.clean(fieldReplacementVehicle.getText()));
			if (fieldReplacementVehicle.getText().equals("")) {
				JOptionPane.showMessageDialog(this, 
					"Bitte ein Fahrzeug angeben.", 
					"Ersatzfahrzeug",
					JOptionPane.ERROR_MESSAGE);		
				return false;	
			}
		}
		
		return true;
	}
	
	
	/**
	 * Adds the service to the repair whose date equals the given date; if there is none, a new
	 * repair for that date is created, so each date gets at most one repair from this method. The
	 * tree is refreshed afterwards.
	 */
	protected void addService(WTPDate date, Service service) {
		boolean insert = false;
		for (Repair element : serviceAppointment.getRepairs()) {
			if (element.getDate().equals(date)) {
				element.addService(service);
				insert = true;
				break;
			}
		}
		if (!insert) {
			Repair repair = new Repair();
			repair.setDate(date);
			repair.addService(service);
			serviceAppointment.addRepair(repair);
		}
		treeRepairs.refresh();
	}
	

	/**
	 * Lays out the appointment block at the top, holding the edit row, the scrollable repairs tree
	 * and the notice area, with the vehicle block under it.
	 */
	private void initialize() {
		
		/** panel options */
		setLayout(new BorderLayout());
		
		/** service appointment panel */
		JPanel serviceAppointmentPanel = new JPanel(new BorderLayout());
		serviceAppointmentPanel.setPreferredSize(new Dimension(485, 330));
		serviceAppointmentPanel.setBorder(new TitledBorder(null, "Termindaten",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));	
				
		/** notice panel */
		JPanel noticePanel = new JPanel(new BorderLayout());
		
		/** create repairs tree */
		JScrollPane scrollPane = new JScrollPane();
		treeRepairs = new ServiceAppointmentRepairsTree();
		scrollPane.setViewportView(treeRepairs);

		/** create panels */
		editPanel = new InternalEditPanel();	
		// The plain panel created above is replaced here by the notice panel, whose initialize
		// creates areaNotice.
		noticePanel = new InternalNoticePanel();
		
		/** create sub panel options */
		JPanel inner1 = new JPanel(new BorderLayout());
		inner1.setPreferredSize(new Dimension(485, 220));
		
		/** add components to sub panel */
		inner1.add(editPanel, BorderLayout.PAGE_START);
		inner1.add(scrollPane, BorderLayout.CENTER);

		/** add components to service appointment panel */
		serviceAppointmentPanel.add(inner1, BorderLayout.CENTER);
		serviceAppointmentPanel.add(noticePanel, BorderLayout.PAGE_END);
		
		/** vehicle panel */
		vehiclePanel = new VehicleAppointmentPanel();
		
		/** add components to main panel */
		add(serviceAppointmentPanel, BorderLayout.PAGE_START);
		add(vehiclePanel, BorderLayout.CENTER);
	}

	
	/**
	 * Copies the model's guide number, wait-for flag and notice into the widgets and rebuilds the
	 * consultant list before selecting the model's consultant.
	 */
	private void fillData() {

		/** overview data */
		fieldGuideNumber.setText(serviceAppointment.getGuideNumber());
		checkWaitFor.setSelected(serviceAppointment.getIsWaitFor());
		areaNotice.setText(serviceAppointment.getNotice());

		/** customer consultants list */
		List<Employee> consultants = new ArrayList<Employee>();
		// A copy of the manager's list is used so adding the current consultant does not change
		// the shared list.
		consultants.addAll(ServiceAppointmentManager.getInstance().customerConsultants);
		if (serviceAppointment.getCustomerConsultant() != null) {
			// A consultant not in the manager's list is still offered, so an existing appointment
			// keeps its consultant.
			if (!ServiceAppointmentManager.getInstance().customerConsultants.contains(serviceAppointment.getCustomerConsultant())) {
				consultants.add(serviceAppointment.getCustomerConsultant());
			}
			// The list is sorted by last name only when the model has a consultant; otherwise the
			// manager's order is kept.
			Collections.sort(consultants, new EmployeeComparator(EmployeeComparator.Compare.LAST_NAME));
		}
		// Items are removed and added again, so calling fillData more than once does not duplicate
		// entries.
		comboCustomerConsultant.removeAllItems();
		for (Employee element : consultants) {
			comboCustomerConsultant.addItem(element);
		}
		comboCustomerConsultant.setSelectedItem(serviceAppointment.getCustomerConsultant());
	}
	
	
	/**
	 * Builds the top row with absolute positions and creates the outer guide number, consultant
	 * and wait-for fields.
	 */
	private class InternalEditPanel extends JPanel {
		
		public InternalEditPanel() {
			initialize();
		}
		
		private void initialize() {
			
			setLayout(null);
			setPreferredSize(new Dimension(485, 25));
			
			JLabel labelGuideNumber = new JLabel();
			labelGuideNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelGuideNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGuideNumber.setText("Leitzahl:");
			labelGuideNumber.setBounds(10, 0, 50, 20);
			add(labelGuideNumber);
		
			fieldGuideNumber = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldGuideNumber.setBounds(65, 0, 60, 20);		
			add(fieldGuideNumber);			
			
			JLabel labelCustomerConsultant = new JLabel();
			labelCustomerConsultant.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerConsultant.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCustomerConsultant.setText("KD-Berater:");
			labelCustomerConsultant.setBounds(130, 0, 70, 20);
			add(labelCustomerConsultant);
						
			comboCustomerConsultant = new JComboBox<Employee>();
			comboCustomerConsultant.setBounds(205, 0, 110, 20);
			comboCustomerConsultant.setRenderer(new ListCellRenderer() {
				// The renderer returns a new label for each cell; a null item renders as an empty
				// label, and selected rows use dark blue with white text.
				public Component getListCellRendererComponent(JList list, Object object, int index, boolean isSelected, boolean cellHasFocus) {
					if (object == null) {
						return new JLabel();
					}
					Employee employee = (Employee) object;
					JLabel label = new JLabel(FormatEmployee.format(employee, FormatEmployee.Format.NAME_COMMA_SEPARATED));
					label.setOpaque(true);
					if (isSelected) {
							label.setBackground(DefaultColors.DARKBLUE2);
							label.setForeground(DefaultColors.WHITE);
					}
					else {
							label.setBackground(DefaultColors.WHITE);
							label.setForeground(DefaultColors.BLACK);
					}
					return label;
				}
			});
			add(comboCustomerConsultant);

			checkWaitFor = new JCheckBox("Wartetermin");
			checkWaitFor.setFont(DefaultFonts.FONT_BOLD_11);
			checkWaitFor.setBounds(330, 0, 100, 20);
			// Ticking wait-for limits all services to the arrival day and may ask to move them;
			// unticking puts back a pickup time later than arrival.
			checkWaitFor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (checkWaitFor.isSelected()) {
						
						WTPDate from = new WTPDate(serviceAppointment.getArrivalDateTime());
						WTPDate to = new WTPDate(serviceAppointment.getPickupDateTime());
						// When arrival and pickup already fall on the same day, no repair can lie
						// outside it, so the flag is set without further checks.
						if (from.equals(to)) {
							serviceAppointment.setIsWaitFor(true);
							treeRepairs.refresh();
							return;
						}
						
						boolean outOfRange = false;
						for (Repair element : serviceAppointment.getRepairs()) {
							// Only repairs on another day that still have services count as
							// outside the range; empty ones are ignored.
							if (!from.equals(element.getDate())) {
								if (element.getServices().size() > 0) {
									outOfRange = true;
									break;
								}
							}
						}
						
						if (!outOfRange) {
							serviceAppointment.setIsWaitFor(true);
							treeRepairs.refresh();
							return;
						}
						
						int answer = JOptionPane.showConfirmDialog(ServiceAppointmentRepairsPanel.this, 
								"<html>Wartetermine erlauben nur Leistungen am selben Tag. " +
								"<br>Sollen alle Leistungen auf das Bringdatum " +
								"<br> verschoben werden ?</html>", "Wartetermin aktivieren",
								JOptionPane.YES_NO_OPTION);
						
						// On yes, pickup moves to the arrival date and every service from every
						// repair is merged into one new repair on that date, which replaces the
						// whole repair list. On no, the box is unticked again and the model stays
						// as it was.
						if (answer == JOptionPane.YES_OPTION) {
							serviceAppointment.setIsWaitFor(true);
							serviceAppointment.setPickupDateTime(new WTPDateTime(from));
							Repair repair = new Repair();
							repair.setDate(new WTPDate(from));
							for (Repair element : serviceAppointment.getRepairs()) {
								for (Service service : element.getServices()) {
									repair.addService(service);
								}
							}
							List<Repair> repairs = new ArrayList<Repair>();
							repairs.add(repair);
							serviceAppointment.setRepairs(repairs);
							treeRepairs.refresh();
						}
						else {
							checkWaitFor.setSelected(false);
						}
					}
					
					else {
						WTPDateTime dateTime;
						WTPDate from = new WTPDate(serviceAppointment.getArrivalDateTime());
						WTPDate to = new WTPDate(serviceAppointment.getPickupDateTime());						
						
						// When the days differ, pickup is set to 17:00 on the latest repair date,
						// or on the arrival date if no repair is later; when that is still before
						// arrival it moves one day forward.
						if (!from.equals(to)) {
							WTPDate maxDate = new WTPDate(serviceAppointment.getArrivalDateTime());
							for (Repair element : serviceAppointment.getRepairs()) {
								if (element.getDate().compareTo(maxDate) > 0) {
									maxDate = new WTPDate(element.getDate());
								}
							}
							dateTime = new WTPDateTime(maxDate);
							dateTime.setHours(17);
							dateTime.setMinutes(0);
							if (serviceAppointment.getArrivalDateTime().compareTo(dateTime) > 0) {
								dateTime.add(Calendar.DAY_OF_MONTH, 1);
							}
						}
						else {
							// When the days are equal, pickup is set to 17:00 on that day, or the
							// next day if that is not after arrival: a 17:30 arrival gives pickup
							// at 17:00 next day.
							dateTime = new WTPDateTime(to);
							dateTime.setHours(17);
							dateTime.setMinutes(0);
							if (dateTime.compareTo(serviceAppointment.getArrivalDateTime()) <= 0) {
								dateTime.add(Calendar.DAY_OF_MONTH, 1);
							}
						}
						serviceAppointment.setPickupDateTime(new WTPDateTime(dateTime));
						serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
						serviceAppointment.setIsWaitFor(false);
						treeRepairs.refresh();
					}
				}
			});
			add(checkWaitFor);	
		}
	}
	
	
	private class InternalFeaturePanel extends JPanel {
		
		public InternalFeaturePanel() {
			initialize();
		}
		
		private void initialize() {
			
			setLayout(null);
			setPreferredSize(new Dimension(485, 25));
			
			JLabel labelGuideNumber = new JLabel();
			labelGuideNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelGuideNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGuideNumber.setText("Leitzahl:");
			labelGuideNumber.setBounds(10, 0, 50, 20);
		}
	}

	
	private class InternalNoticePanel extends JPanel {
		
		public InternalNoticePanel() {
			initialize();
		}
	
		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(485, 70));

			JLabel labelNotice = new JLabel();
			labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			labelNotice.setHorizontalAlignment(SwingConstants.RIGHT);
			labelNotice.setText("Notiz:");
			labelNotice.setBounds(10, 5, 35, 20);
			add(labelNotice);
			
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBounds(50, 5, 418, 60);
			areaNotice = new JTextArea();
			scrollPane.setViewportView(areaNotice);
			add(scrollPane);
		}
	}
	

	/**
	 * Shows the vehicle booking in one of three modes chosen by the checkboxes. For a replacement
	 * vehicle the dates appear in read-only text fields and the search dialog is enabled; for an
	 * external rental vehicle the date combos and time fields can be edited; with neither ticked
	 * everything is cleared and locked.
	 */
	private class VehicleAppointmentPanel extends JPanel {
		
		/**
		 * Read-only date fields placed at the same bounds as the date combos; the two are shown
		 * one at a time.
		 */
		private WTPTextField 	fieldRVFromDate;
		private WTPTextField 	fieldRVToDate;
		
		/**
		 * fillData can run here because the outer constructor set vehicleAppointment before
		 * initialize was called.
		 */
		public VehicleAppointmentPanel() {
			initialize();
			fillData();
		}
		
		
		/**
		 * Loads the widgets from vehicleAppointment and switches to the matching mode; without the
		 * fleet module licence every vehicle control is cleared and disabled, and the method
		 * returns early.
		 */
		public void fillData() {
			
			/** no fleet module access */
			if (!LicenseManager.getInstance().getModules()
					.contains(AccessRight.MOD_FLEET.name())) {
				
				ServiceAppointmentRepairsPanel.this.checkRentalVehicle.setEnabled(false);
				ServiceAppointmentRepairsPanel.this.checkReplacementVehicle.setEnabled(false);
				ServiceAppointmentRepairsPanel.this.buttonSearch.setEnabled(false);

				ServiceAppointmentRepairsPanel.this.fieldReplacementVehicle.setText("");
				ServiceAppointmentRepairsPanel.this.fieldReplacementVehicle.setEditable(false);
				
				ServiceAppointmentRepairsPanel.this.comboRVFromDate.setDate(null);
				ServiceAppointmentRepairsPanel.this.comboRVFromDate.setVisible(false);
				ServiceAppointmentRepairsPanel.this.comboRVToDate.setDate(null);
				ServiceAppointmentRepairsPanel.this.comboRVToDate.setVisible(false);

				fieldRVFromDate.setText("");
				fieldRVFromDate.setVisible(true);
				fieldRVToDate.setText("");
				fieldRVToDate.setVisible(true);
				
				ServiceAppointmentRepairsPanel.this.fieldRVFromTime.setText("");
				ServiceAppointmentRepairsPanel.this.fieldRVFromTime.setEditable(false);
				ServiceAppointmentRepairsPanel.this.fieldRVToTime.setText("");
				ServiceAppointmentRepairsPanel.this.fieldRVToTime.setEditable(false);
				
				ServiceAppointmentRepairsPanel.this.buttonSearch.setEnabled(false);
				
				return;
			}

			/** fill data */
			if (vehicleAppointment == null) {
				ServiceAppointmentRepairsPanel.this.comboRVFromDate.setDate(null);
				ServiceAppointmentRepairsPanel.this.comboRVToDate.setDate(null);
				ServiceAppointmentRepairsPanel.this.fieldRVFromTime.setText("");
				ServiceAppointmentRepairsPanel.this.fieldRVToTime.setText("");
				ServiceAppointmentRepairsPanel.this.fieldReplacementVehicle.setText("");
				ServiceAppointmentRepairsPanel.this.checkRentalVehicle.setSelected(false);
				ServiceAppointmentRepairsPanel.this.checkReplacementVehicle.setSelected(false);
			}
			else {
				// The date combos are filled even for a replacement vehicle, where
				// checkVehicleAppointmentSelection hides them and shows the text fields.
				ServiceAppointmentRepairsPanel.this.comboRVFromDate.setDate(new WTPDate(vehicleAppointment.getDateTimeFrom()));
				ServiceAppointmentRepairsPanel.this.comboRVToDate.setDate(new WTPDate(vehicleAppointment.getDateTimeTo()));
				
				fieldRVFromDate.setText(
							vehicleAppointment.getDateTimeFrom() == null ? "" : 
							FormatDate.format(vehicleAppointment.getDateTimeFrom(),
							FormatDate.Format.DATE_DD_MM_YYYY));
				fieldRVToDate.setText(
						vehicleAppointment.getDateTimeFrom() == null ? "" : 
						FormatDate.format(vehicleAppointment.getDateTimeTo(),
						FormatDate.Format.DATE_DD_MM_YYYY));
				
				ServiceAppointmentRepairsPanel.this.fieldRVFromTime.setText(
						vehicleAppointment.getDateTimeFrom() == null ? "" : 
						FormatDate.format(vehicleAppointment.getDateTimeFrom(),
						FormatDate.Format.TIME));
				ServiceAppointmentRepairsPanel.this.fieldRVToTime.setText(
						vehicleAppointment.getDateTimeTo() == null ? "" :
						FormatDate.format(vehicleAppointment.getDateTimeTo(), 
						FormatDate.Format.TIME));
				// Any type other than RENTAL_VEHICLE is shown as a replacement vehicle, using the
				// formatted vehicle instead of the stored notice.
				if (vehicleAppointment.getType().equals(VehicleAppointment.Type.RENTAL_VEHICLE)) {
					ServiceAppointmentRepairsPanel.this.fieldReplacementVehicle.setText(vehicleAppointment.getNotice());
					ServiceAppointmentRepairsPanel.this.checkRentalVehicle.setSelected(true);
				}
				else {
					ServiceAppointmentRepairsPanel.this.fieldReplacementVehicle.setText(
							FormatVehicleAppointment.format(vehicleAppointment, 
									FormatVehicleAppointment.Format.VEHICLE));
					ServiceAppointmentRepairsPanel.this.checkReplacementVehicle.setSelected(true);
				}
			}
			
			checkVehicleAppointmentSelection();
		}

		
		/**
		 * Creates the outer vehicle checkboxes, text fields, date combos and search button at
		 * absolute positions.
		 */
		private void initialize() {
			
			setLayout(null);
			setPreferredSize(new Dimension(485, 80));
			setBorder(new TitledBorder(null, "Ersatzfahrzeug",TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			
			checkReplacementVehicle = new JCheckBox("Ersatzfahrzeug");
			checkReplacementVehicle.setBounds(90, 20, 100, 20);
			checkReplacementVehicle.setBorder(new LineBorder(DefaultColors.BLACK, 1));
			// Ticking one box unticks the other and clears the current booking and its fields, so
			// data from one mode is never carried into the other.
			checkReplacementVehicle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (checkReplacementVehicle.isSelected()) {
						checkRentalVehicle.setSelected(false);
						vehicleAppointment = null;
						comboRVFromDate.setDate(null);
						comboRVToDate.setDate(null);
						fieldRVFromTime.setText("");
						fieldRVToTime.setText("");
						fieldReplacementVehicle.setText("");
					}
					checkVehicleAppointmentSelection();
				}
			});
			add(checkReplacementVehicle);
			
			checkRentalVehicle = new JCheckBox("Leihwagen extern");
			checkRentalVehicle.setBounds(200, 20, 120, 20);
			checkRentalVehicle.setBorder(new LineBorder(DefaultColors.BLACK, 1));
			checkRentalVehicle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if (checkRentalVehicle.isSelected()) {
						checkReplacementVehicle.setSelected(false);
						vehicleAppointment = null;
						comboRVFromDate.setDate(null);
						comboRVToDate.setDate(null);
						fieldRVFromTime.setText("");
						fieldRVToTime.setText("");
						fieldReplacementVehicle.setText("");
					}
					checkVehicleAppointmentSelection();
				}
			});
			add(checkRentalVehicle);

			JLabel labelReplacementVehicle = new JLabel();
			labelReplacementVehicle.setText("Fahrzeug:");
			labelReplacementVehicle.setFont(DefaultFonts.FONT_BOLD_11);
			labelReplacementVehicle.setHorizontalAlignment(SwingConstants.RIGHT);
			labelReplacementVehicle.setBounds(10, 45, 55, 20);
			add(labelReplacementVehicle);
		
			fieldReplacementVehicle = new WTPTextField();
			fieldReplacementVehicle.setBounds(70, 45, 290, 20);			
			add(fieldReplacementVehicle);
			
			buttonSearch = new JButton("Ersatzfahrz.");
			buttonSearch.setBounds(370, 45, 100, 20);
			buttonSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The result is read right after the dialog is built; on cancel nothing
					// changes, otherwise the chosen appointment is stored both here and in the
					// combined appointment before the widgets are refilled.
					ReplacementVehicleAppointmentMainDialog dialog = 
						new ReplacementVehicleAppointmentMainDialog(
							ServiceAppointmentRepairsPanel.this, appointment, vehicleAppointment);
					if (dialog.isCanceled()) {return;}
					vehicleAppointment = dialog.getVehicleAppointment();
					appointment.setVehicleAppointment(vehicleAppointment);
					fillData();
				}
			});
			add(buttonSearch);
			
			JLabel labelRVFromDate = new JLabel();
			labelRVFromDate.setFont(DefaultFonts.FONT_BOLD_11);
			labelRVFromDate.setHorizontalAlignment(SwingConstants.RIGHT);
			labelRVFromDate.setText("Von:");
			labelRVFromDate.setBounds(10, 70, 55, 20);
			add(labelRVFromDate);

			fieldRVFromDate = new WTPTextField();
			fieldRVFromDate.setEditable(false);
			fieldRVFromDate.setVisible(false);
			fieldRVFromDate.setBounds(70, 70, 85, 20);
			add(fieldRVFromDate);

			comboRVFromDate = new CalendarComboBox();
			comboRVFromDate.setBounds(70, 70, 85, 20);
			add(comboRVFromDate);
			
			fieldRVFromTime = new WTPTextField(WTPTextField.Type.TIME);
			fieldRVFromTime.setBounds(160, 70, 35, 20);
			add(fieldRVFromTime);
			
			JLabel labelRVToDate = new JLabel();
			labelRVToDate.setFont(DefaultFonts.FONT_BOLD_11);
			labelRVToDate.setHorizontalAlignment(SwingConstants.RIGHT);
			labelRVToDate.setText("Bis:");
			labelRVToDate.setBounds(195, 70, 35, 20);
			add(labelRVToDate);

			fieldRVToDate = new WTPTextField();
			fieldRVToDate.setEditable(false);
			fieldRVToDate.setVisible(false);
			fieldRVToDate.setBounds(235, 70, 85, 20);
			add(fieldRVToDate);

			comboRVToDate = new CalendarComboBox();
			comboRVToDate.setBounds(235, 70, 85, 20);
			add(comboRVToDate);
			
			fieldRVToTime = new WTPTextField(WTPTextField.Type.TIME);
			fieldRVToTime.setBounds(325, 70, 35, 20);
			add(fieldRVToTime);
		}
		
		
		/**
		 * Sets which widgets are visible, editable and enabled from the checkbox state; when
		 * replacement is ticked it also unticks rental, so replacement wins if both are set.
		 */
		private void checkVehicleAppointmentSelection() {
			if (checkReplacementVehicle.isSelected()) {
				checkRentalVehicle.setSelected(false);
				fieldReplacementVehicle.setEditable(false);
				comboRVFromDate.setVisible(false);
				comboRVToDate.setVisible(false);
				fieldRVFromDate.setVisible(true);
				fieldRVToDate.setVisible(true);
				fieldRVFromTime.setEditable(false);
				fieldRVToTime.setEditable(false);
				buttonSearch.setEnabled(true);
			}
			else if (checkRentalVehicle.isSelected()){
				fieldReplacementVehicle.setEditable(true);
				comboRVFromDate.setVisible(true);
				comboRVToDate.setVisible(true);
				fieldRVFromDate.setVisible(false);
				fieldRVToDate.setVisible(false);
				fieldRVFromTime.setEditable(true);
				fieldRVToTime.setEditable(true);
				buttonSearch.setEnabled(false);
			}
			else {
				// With neither box ticked the booking is dropped, so getVehicleAppointment and the
				// fields agree on having no vehicle.
				vehicleAppointment = null;
				fieldReplacementVehicle.setText("");
				fieldReplacementVehicle.setEditable(false);
				comboRVFromDate.setDate(null);
				comboRVFromDate.setVisible(false);
				comboRVToDate.setDate(null);
				comboRVToDate.setVisible(false);
				fieldRVFromDate.setText("");
				fieldRVFromDate.setVisible(true);
				fieldRVToDate.setText("");
				fieldRVToDate.setVisible(true);
				fieldRVFromTime.setText("");
				fieldRVFromTime.setEditable(false);
				fieldRVToTime.setText("");
				fieldRVToTime.setEditable(false);
				buttonSearch.setEnabled(false);
			}
		}

	}
}
