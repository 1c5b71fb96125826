/*
 * Builds a Swing search panel with a keyword field, three mutually exclusive search targets and
 * two date ranges, and runs a search whenever Enter is pressed in the field or the search button
 * is clicked. The search cleans the keyword, may swap a service-preset shortcut for the preset's
 * name, and checks the four dates. It then builds an SQL query for the chosen target, appends date
 * bounds and a row limit, and loads each found appointment together with its vehicle data. Results
 * and a readable summary of the parameters are written into the shared
 * ServiceAppointmentSearchManager singleton, and only then are its listeners told to refresh.
 */
package welrilix.module.appointmentSearch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDateTime;

/**
 * This class represents the panel for searching ServiceAppointment
 * in desired db tables. Starting the search from this panel
 * gets informations about the searched appointments and publishes to
 * ServiceAppointmentSearchManager, to which all controls should listen
 * in order to update their shown dataset. 
 *
 */
public class ServiceAppointmentSearchOptionPanel extends JPanel {
	
	// elements of control panel
	private WTPTextField fieldSearch;
	/**
	 * These controls are created inside InternalSearchPanel.initialize, so they stay null until
	 * the inner panel has been constructed.
	 */
	private CalendarComboBox comboArrivalFrom;
	private CalendarComboBox comboArrivalTo;
	private CalendarComboBox comboPickupFrom;
	private CalendarComboBox comboPickupTo;
	private JButton buttonSearch;
	
	private JRadioButton radioCustomer;
	private JRadioButton radioVehicle;
	private JRadioButton radioServices;
	
	/**
	 * Working buffer for one search; it is cleared at the start of each database read, and its
	 * contents are copied into the manager.
	 */
	private List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
	
	/*
	 * Constants 
	 */
	private final int limit = 100;
	
	/**
	 * The order matters: initialize builds the inner panel that creates the combo boxes, and
	 * fillData dereferences them, so calling fillData first would throw a NullPointerException.
	 */
	public ServiceAppointmentSearchOptionPanel() {
		initialize();
		
		fillData();
	}
	
	/**
	 * Fill data to elements
	 */
	public void fillData() {
		// A null date means no bound: the search turns it into a null WTPDateTime, and
		// addQueryLimits then appends no condition for it.
		comboArrivalFrom.setDate(null);
		comboArrivalTo.setDate(null);
		comboPickupFrom.setDate(null);
		comboPickupTo.setDate(null);
	}
	
	/*
	 * INITIALIZE ELEMENTS AND LISTENERS
	 */
	private void initialize() {
		// general properties
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(null, "Suchoptionen", 
				TitledBorder.DEFAULT_JUSTIFICATION, 
				TitledBorder.DEFAULT_POSITION, 
				DefaultFonts.FONT_BOLD_11, 
				DefaultColors.BORDER_DARKBLUE));
		
		/* Internal Panel */
		JPanel panel = new ServiceAppointmentSearchOptionPanel.InternalSearchPanel();
		// Constructing the inner panel is what assigns the outer class's control fields, which
		// fillData relies on afterwards.
		add(panel, BorderLayout.PAGE_START);
	}
	
	/**
	 * This class represents the internal search panel
	 * for searching ServiceAppointment in db ...
	 *
	 */
	private class InternalSearchPanel extends JPanel {
		
		public InternalSearchPanel() {
			initialize();
		}
		
		/*
		 * INITIALIZE ELEMENTS AND LISTENERS
		 */
		private void initialize() {
			// With a null layout every child needs explicit bounds, and the panel reports no
			// useful size of its own.
			setLayout(null);
			
			// An explicit preferred size is needed because BorderLayout.PAGE_START sizes the panel
			// by its preferred height, and the null layout computes none.
			setPreferredSize(new Dimension(500, 160));
			
			// SEARCH CONTROL ELEMENTS
			JLabel labelSearch = new JLabel();
			labelSearch.setText("Suchbegriff:");
			labelSearch.setFont(DefaultFonts.FONT_BOLD_11);
			labelSearch.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSearch.setBounds(10, 10, 75, 20);
			add(labelSearch);
			
			fieldSearch = new WTPTextField();
			fieldSearch.setBounds(90, 10, 165, 20);
			// An ActionListener on the text field fires on Enter, so pressing Enter searches
			// exactly like clicking the button.
			fieldSearch.addActionListener( new StartSearchListener());
			add(fieldSearch);
			
			buttonSearch = new JButton();
			buttonSearch.setText("Suche");
			buttonSearch.setBounds(260, 10, 100, 20);
			buttonSearch.addActionListener( new StartSearchListener());
			add(buttonSearch);
			
			JLabel labelSearchIn = new JLabel();
			labelSearchIn.setText("Suche in:");
			labelSearchIn.setFont(DefaultFonts.FONT_BOLD_11);
			labelSearchIn.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSearchIn.setBounds(10, 35, 75, 20);
			add(labelSearchIn);
			
			radioCustomer = new JRadioButton();
			radioCustomer.setText("Kundendaten");
			radioCustomer.setBounds(90, 35, 120, 20);
			add(radioCustomer);			
			
			radioVehicle = new JRadioButton();
			radioVehicle.setText("Fahrzeugdaten");
			radioVehicle.setBounds(90, 55, 120, 20);
			add(radioVehicle);			
			
			radioServices = new JRadioButton();
			radioServices.setText("Leistungen");
			radioServices.setBounds(90, 75, 120, 20);
			add(radioServices);
			
			
			// The ButtonGroup lets only one target be selected at a time. Preselecting the
			// customer option means one of the three query branches always applies.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(radioCustomer);
			buttonGroup.add(radioVehicle);
			buttonGroup.add(radioServices);
			radioCustomer.setSelected(true);			
			
			// CALENDAR CONTROL ELEMENTS
			JLabel labelArrival = new JLabel();
			labelArrival.setFont(DefaultFonts.FONT_BOLD_11);
			labelArrival.setHorizontalAlignment(SwingConstants.RIGHT);
			labelArrival.setText("Bringtermin:");
			labelArrival.setBounds(10, 100, 75, 20);
			add(labelArrival);
			
			comboArrivalFrom = new CalendarComboBox();
			comboArrivalFrom.setBounds(90, 100, 90, 20);
			add(comboArrivalFrom);
			
			JLabel labelArrivalTo = new JLabel();
			labelArrivalTo.setText("bis");
			labelArrivalTo.setBounds(185, 100, 20, 20);
			add(labelArrivalTo);
	
			comboArrivalTo = new CalendarComboBox();
			comboArrivalTo.setBounds(205, 100, 90, 20);
			add(comboArrivalTo);
			
			JLabel labelPickup = new JLabel();
			labelPickup.setFont(DefaultFonts.FONT_BOLD_11);
			labelPickup.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPickup.setText("Abholtermin:");
			labelPickup.setBounds(10, 125, 75, 20);
			add(labelPickup);
			
			comboPickupFrom = new CalendarComboBox();
			comboPickupFrom.setBounds(90, 125, 90, 20);
			add(comboPickupFrom);
			
			JLabel labelPickupTo = new JLabel();
			labelPickupTo.setText("bis");
			labelPickupTo.setBounds(185, 125, 25, 20);
			add(labelPickupTo);
	
			comboPickupTo = new CalendarComboBox();
			comboPickupTo.setBounds(205, 125, 90, 20);
			add(comboPickupTo);
		}
		
		/**
		 * Listener class for starting the search if any search action occurs.
		 *
		 */
		private class StartSearchListener implements ActionListener {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both triggers end here and run the outer class's searchAppointments on the event
				// thread, so the dialogs and database reads block the UI until they finish.
				searchAppointments();
			}
		}
	}
	
	/**
	 * Start searching appointments in desired db table(s) and view results in
	 * search panel VIA ServiceAppointmentSearchManager
	 */
	// INTERN ---------------------------------------------------------------------------------------------
	private void searchAppointments() {
		// Trim and clean keywords
		String keyword = TextUtilities.clean(fieldSearch.getText());
		// The cleaned keyword is written back so the user sees exactly what was searched for.
		fieldSearch.setText(keyword);
			
		/*
		 * When search in services, check if the keyword can be a service preset's shortcut.
		 * (a keyword which is very short can be a serivce preset's shortcut.) 
		 * 
		 * Look up a service preset by this shortcut. If there is one whose name
		 * differs from the keyword (ignore case), offer to replace the shortcut
		 * with the name of the service preset.
		 */
		if (radioServices.isSelected()) {
			ServicePreset preset = null;
			try {
				// If the lookup throws, the trace is printed and preset stays null, so the search
				// simply goes on with the typed keyword.
				preset = ServicePresetDAO.findServicePresetByShortcut(keyword);
				
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			} 
			
			// No prompt appears when the preset name already equals the keyword apart from case,
			// because the replacement would change nothing.
			if (preset != null && !(preset.getName().equalsIgnoreCase(keyword))) {
				// Ask the user if the keyword is a shortcut of a service preset.
				if (JOptionPane.showConfirmDialog(this, "<html>Soll der Suchbegriff '<b>" + keyword + "'</b> durch <br>"
						+ "<b>'" + preset.getName() + "'</b> ersetzt werden ? </html>", "Kürzel ersetzen", 
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					// The keyword is replaced only when the user answers Yes; No or closing the
					// dialog keeps the original text.
					keyword = new String(preset.getName());
				}
			}
		}
		// The field is updated again so that an accepted replacement shows up in the input.
		fieldSearch.setText(keyword);
			
		/* if all date fields are OK
		 *  continue
		 * else
		 *  show error message box
		 */
		WTPDateTime arrivalFrom = null;
		WTPDateTime arrivalTo = null;
		WTPDateTime pickupFrom = null;
		WTPDateTime pickupTo = null;
		// The dates are checked in a fixed order: arrival from, arrival to, pickup from, pickup
		// to. The first invalid one shows its message and ends the search without touching the
		// manager.
		if(!comboArrivalFrom.isValidDate()) {
			MessageDialogFactory.showMessageDialog(this, 
				"Bringtermin", 
				"<html><b>Bringtermin-Datum ist fehlerhaft</b></html>", 
				MessageDialogFactory.IconType.INPUT_ERROR, 
				MessageDialogFactory.ConfirmType.OK);
		} else {
			// The else branch for an invalid arrival-to date comes at the end of the method.
			if(comboArrivalTo.isValidDate()) {
				if(!comboPickupFrom.isValidDate()) {
					MessageDialogFactory.showMessageDialog(this, 
						"Abholtermin", 
						"<html><b>Abholtermin-Datum ist fehlerhaft</b></html>", 
						MessageDialogFactory.IconType.INPUT_ERROR, 
						MessageDialogFactory.ConfirmType.OK);
				} else {
					// The else branch for an invalid pickup-to date comes just before the
					// arrival-to else branch.
					if(comboPickupTo.isValidDate()) {
						// COLLECT DATA
						// ARRIVAL
						arrivalFrom = (comboArrivalFrom.getDate() == null) ? null : new WTPDateTime(comboArrivalFrom.getDate());
						// Start dates are moved to 00:00:00 so the whole first day counts; the
						// matching end dates go to 23:59:59 below. For example, a range from day 3
						// to day 5 covers day 3 at 00:00:00 through day 5 at 23:59:59.
						if(arrivalFrom != null) {
							arrivalFrom.setHours(0);
							arrivalFrom.setMinutes(0);
							arrivalFrom.setSeconds(0);
						}
						arrivalTo = (comboArrivalTo.getDate() == null) ? null : new WTPDateTime(comboArrivalTo.getDate());
						if(arrivalTo != null) {
							arrivalTo.setHours(23);
							arrivalTo.setMinutes(59);
							arrivalTo.setSeconds(59);
						}
						// PICKUP
						pickupFrom = (comboPickupFrom.getDate() == null) ? null : new WTPDateTime(comboPickupFrom.getDate());
						if(pickupFrom != null) {
							pickupFrom.setHours(0);
							pickupFrom.setMinutes(0);
							pickupFrom.setSeconds(0);
						}
						pickupTo = (comboPickupTo.getDate() == null) ? null : new WTPDateTime(comboPickupTo.getDate());
						if(pickupTo != null) {
							pickupTo.setHours(23);
							pickupTo.setMinutes(59);
							pickupTo.setSeconds(59);
						}
						
						// A reversed range is rejected only when both ends are set. The same day
						// on both sides passes, because 23:59:59 is not before 00:00:00. From day
						// 5 to day 3 fails, since day 3 at 23:59:59 is earlier than day 5 at
						// 00:00:00.
						if((arrivalFrom != null) && (arrivalTo != null) && (arrivalTo.compareTo(arrivalFrom) < 0)) {
							MessageDialogFactory.showMessageDialog(this, 
								"Bringtermin", 
								"<html><b>Bitte Bringtermine überprüfen <br>Zeitspanne nicht korrekt.</b></html>", 
								MessageDialogFactory.IconType.INPUT_ERROR, 
								MessageDialogFactory.ConfirmType.OK);
							return;
							
						} else if((pickupFrom != null) && (pickupTo != null) && (pickupTo.compareTo(pickupFrom) < 0)) {
							MessageDialogFactory.showMessageDialog(this, 
								"Abholtermin", 
								"<html><b>Bitte Abholtermine überprüfen <br>Zeitspanne nicht korrekt.</b></html>", 
								MessageDialogFactory.IconType.INPUT_ERROR, 
								MessageDialogFactory.ConfirmType.OK);
							return;
							
						}
		
						/* 
						 * CHOOSE SEARCH VIEW BY USING RADIOBUTTONS
						 */
						String query = new String();
						
						// searching in customer tables and the keyword is compared with the customer number 
						// (compare case insensitive)
						keyword = keyword.toLowerCase();
						// quotes are doubled so the keyword stays inside the SQL string literal
						String escapedKeyword = keyword.replace("'", "''");
						// The keyword was lowercased above and each text column is wrapped in
						// LOWER, so matching ignores case. The customer number must match exactly,
						// while names, postal code and city match as substrings. Only active
						// customers and appointments not marked as deleted are found.
						if(radioCustomer.isSelected()) {
							
							query = 
								"SELECT termin.* FROM termin, customer " +
								"WHERE customer.Status = " + Status.ACTIVE.ordinal() + " " +
								"AND (LOWER(customer.CustomerNumber) = '" + escapedKeyword + "' OR " +
									"LOWER(customer.FirstName) LIKE '%" + escapedKeyword + "%' OR " +
									"LOWER(customer.Name) LIKE '%" + escapedKeyword + "%' OR " +
									"customer.PostalCode LIKE '%" + escapedKeyword + "%' OR " +
									"LOWER(customer.City) LIKE '%" + escapedKeyword + "%' ) " +
								"AND termin.KundenID = customer.Id " +
								" AND termin.Status <> " + ServiceAppointment.Status.DELETE.ordinal();
							
							query = addQueryLimits(query, arrivalFrom, arrivalTo, pickupFrom, pickupTo);
						}
						else if(radioVehicle.isSelected()) {
						
							// Manufacturer, registration number and VIN need an exact match,
							// ignoring case; only the model matches as a substring.
							query = 
								"SELECT termin.* FROM termin, customerVehicle " +
								"WHERE customerVehicle.Status = " + Status.ACTIVE.ordinal() + " " +
								"AND (LOWER(customerVehicle.Manufacturer) = '" + escapedKeyword + "' OR " +
									"LOWER(customerVehicle.Model) LIKE '%" + escapedKeyword + "%' OR " +
									"LOWER(customerVehicle.RegistrationNumber) = '" + escapedKeyword + "' OR " +
									"LOWER(customerVehicle.VIN) = '" + escapedKeyword + "' ) " +
								"AND termin.FahrzeugID = customerVehicle.Id " +
								" AND termin.Status <> " + ServiceAppointment.Status.DELETE.ordinal();
								
							query = addQueryLimits(query, arrivalFrom, arrivalTo, pickupFrom, pickupTo);
							
						}
						else if(radioServices.isSelected()) {
							
							// DISTINCT is needed because the three-way join would return an
							// appointment once for each of its services that matches the keyword.
							query =
								"SELECT DISTINCT termin.* FROM termin, repair, service " +
								"WHERE LOWER(service.Name) LIKE '%" + escapedKeyword + "%' " +
								"AND service.RepairID = repair.ID AND " +
								"repair.ServiceAppointmentID = termin.ID " +
								" AND termin.Status <> " + ServiceAppointment.Status.DELETE.ordinal();
					  				
							query = addQueryLimits(query, arrivalFrom, arrivalTo, pickupFrom, pickupTo);
							
						}
		
						// READ DATA FROM DB
						List<ServiceAppointment> list = null;
						ServiceAndVehicleAppointment appointment = null;
						// The buffer is cleared before reading, so a failed read can never leave
						// the previous search's rows in it.
						appointments.clear();
								
						try { 
							
							// Each row from the query is loaded a second time into a combined
							// appointment-and-vehicle object, which means one extra DAO call per
							// row, up to limit calls.
							list = ServiceAppointmentDAO.find(query);
							
							for(ServiceAppointment element : list) {
								
								appointment = ServiceAndVehicleAppointmentDAO.find(element);
								appointments.add(appointment);
								
							}
							
						} catch (SQLException sqlEx) {
							// On a read failure the method returns before writing to the manager,
							// so the listeners keep showing the results of the previous search.
							sqlEx.printStackTrace();
							appointments.clear();
							MessageDialogFactory.showMessageDialog(
									this, 
									"Terminsuche", 
									"<html><b>Die Termine konnten nicht gelesen werden.</b></html>", 
									MessageDialogFactory.IconType.ERROR, 
									MessageDialogFactory.ConfirmType.OK);
							return;
						}
								
						// An empty result is still published further down, so the listeners
						// refresh to an empty list after this notice.
						if(appointments.size() == 0)
							MessageDialogFactory.showMessageDialog(
									this, 
									"Terminsuche", 
									"<html><b>Es wurden keine Termine gefunden.</b></html>", 
									MessageDialogFactory.IconType.INFORMATION, 
									MessageDialogFactory.ConfirmType.OK);
												
						// The check uses greater than or equal because the query never returns
						// more than limit rows. A search with exactly 100 real matches also shows
						// this notice.
						if(appointments.size() >= limit)
							MessageDialogFactory.showMessageDialog(
									this, 
									"Terminsuche", 
									"<html><b>Suchergebnis wurde auf " + limit + " Treffer <br>begrenzt. " +
									"Schränken Sie ggf. die Suche <br>durch Angabe von Bring- und Abhol- <br>" +
									"Zeiträumen weiter ein.</b></html>", 
									MessageDialogFactory.IconType.INFORMATION, 
									MessageDialogFactory.ConfirmType.OK);
										
						/*
						 * Fire search data to search result panel
						 */
						ServiceAppointmentSearchManager.getInstance().appointments.clear();
						// The manager's own list is cleared and refilled, not replaced, so anyone
						// holding a reference to that list sees the new content.
						ServiceAppointmentSearchManager.getInstance().appointments.addAll(appointments);
						
						// keyword
						ServiceAppointmentSearchManager.getInstance().searchKeyword = keyword;
						
						// search view
						ServiceAppointmentSearchManager.getInstance().searchIn = "";
						// The three checks are written as if several could add text, but the
						// button group ensures exactly one is selected, so searchIn ends up
						// holding a single label.
						if(radioCustomer.isSelected()) { 
							ServiceAppointmentSearchManager.getInstance()
								.searchIn = ServiceAppointmentSearchManager.getInstance().searchIn + "Kundendaten";
						}
						if(radioVehicle.isSelected()) { 
							ServiceAppointmentSearchManager.getInstance()
							.searchIn = ServiceAppointmentSearchManager.getInstance().searchIn + "Fahrzeugdaten";
						}
						if(radioServices.isSelected()) { 
							ServiceAppointmentSearchManager.getInstance()
							.searchIn = ServiceAppointmentSearchManager.getInstance().searchIn + "Leistungen";
						}
						
						// arrival period
						ServiceAppointmentSearchManager.getInstance().searchArrival = "";
						// For example, a start and an end date give "ab <from> bis <to>", while
						// leaving both empty gives an empty string. The same pattern builds
						// searchPickup below.
						if(arrivalFrom != null)
							ServiceAppointmentSearchManager.getInstance()
							.searchArrival = ServiceAppointmentSearchManager.getInstance().searchArrival + "ab " + arrivalFrom + " ";
						if(arrivalTo != null)
							ServiceAppointmentSearchManager.getInstance()
							.searchArrival = ServiceAppointmentSearchManager.getInstance().searchArrival + "bis " + arrivalTo;
						
						// pickup period
						ServiceAppointmentSearchManager.getInstance().searchPickup = "";
						if(pickupFrom != null)
							ServiceAppointmentSearchManager.getInstance()
							.searchPickup = ServiceAppointmentSearchManager.getInstance().searchPickup + "ab " + pickupFrom + " ";
						if(pickupTo != null)
							ServiceAppointmentSearchManager.getInstance()
							.searchPickup = ServiceAppointmentSearchManager.getInstance().searchPickup + "bis " + pickupTo;
						
						// notify listener to refresh
						ServiceAppointmentSearchManager.getInstance().refreshDataset();
						
					} else {
						// Reached when the pickup-to date is invalid; the arrival dates and
						// pickup-from date have already passed their checks.
						MessageDialogFactory.showMessageDialog(this, 
							"Abholtermin", 
							"<html><b>Abholtermin-Datum ist fehlerhaft</b></html>", 
							MessageDialogFactory.IconType.INPUT_ERROR, 
							MessageDialogFactory.ConfirmType.OK);
					}
					
				}
				
			} else {
				// Reached when the arrival-to date is invalid after the arrival-from date passed.
				MessageDialogFactory.showMessageDialog(this, 
					"Bringtermin", 
					"<html><b>Bringtermin-Datum ist fehlerhaft</b></html>", 
					MessageDialogFactory.IconType.INPUT_ERROR, 
					MessageDialogFactory.ConfirmType.OK);
			}
		}
	}
	
	/**
	 * Used for add limits on queries and limits the result set size.
	 * 
	 * @param query
	 * @param arrivalFrom
	 * @param arrivalTo
	 * @param pickupFrom
	 * @param pickupTo
	 * @return String query with added limits
	 */
	private String addQueryLimits(String query, WTPDateTime arrivalFrom,
			WTPDateTime arrivalTo, WTPDateTime pickupFrom,
			WTPDateTime pickupTo) {
		
		// For a null query the method returns an empty string, with no bounds or limit added.
		String result = "";

		// The bounds are appended with AND, so the query passed in must already contain a WHERE
		// clause, as all three queries built above do.
		if (query != null) {
			result += query;

			// try to get the bounds of arrival date and pickup date.
			if (arrivalFrom != null)
				result += " AND termin.Ankunft >= '"
						+ DateTimeDAO.convert2Timestamp(arrivalFrom) + "' ";
			if (arrivalTo != null)
				result += " AND termin.Ankunft <= '"
						+ DateTimeDAO.convert2Timestamp(arrivalTo) + "' ";
			if (pickupFrom != null)
				result += " AND termin.Abholung >= '"
						+ DateTimeDAO.convert2Timestamp(pickupFrom) + "' ";
			// After the bounds, the result is sorted by arrival with the newest first and capped
			// at limit rows. This cap is why searchAppointments warns when it gets back limit
			// appointments.
			if (pickupTo != null)
				result += " AND termin.Abholung <= '"
						+ DateTimeDAO.convert2Timestamp(pickupTo) + "' ";

			// order result
			result += " ORDER BY termin.Ankunft DESC LIMIT " + limit;
		}
		return result;
	}
}
