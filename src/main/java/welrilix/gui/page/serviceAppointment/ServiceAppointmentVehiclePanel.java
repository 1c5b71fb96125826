package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.UserManager;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatCustomerVehicle;
import welrilix.util.TextUtilities;

/**
 * Displays and edits the vehicle of a customer. The vehicles already stored for the customer
 * can be chosen from a list.
 */
public class ServiceAppointmentVehiclePanel extends JPanel {
	// Attributes
	private JComboBox                comboCustomerVehicles;
	private WTPTextField             fieldManufacturer;
	private WTPTextField             fieldModel;
	private WTPTextField             fieldLicenseNumber;
	private WTPTextField             fieldMileage;
	private WTPTextField             fieldVin;
	/**
	 * Set while the vehicle list is refilled, so the listener does not take the filling as a
	 * choice of the user.
	 */
	private boolean                  filling           = false;

	// References
	private Customer                 customer          = null;
	private CustomerVehicle          vehicle           = null;
	/**
	 * Stored vehicles of the customer, in the order of the list entries after the first entry,
	 * which stands for a new vehicle.
	 */
	private List<CustomerVehicle>    customerVehicles  = new ArrayList<CustomerVehicle>();

	// Inner Classes
	/**
	 * Specialized internal panel which handles the actual GUI elements.
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			initialize();
		}

		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(400, 180));
			setBorder(new TitledBorder(null, "Fahrzeugdaten",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			JLabel labelCustomerVehicles = new JLabel();
			labelCustomerVehicles.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerVehicles.setHorizontalAlignment(JLabel.RIGHT);
			labelCustomerVehicles.setText("Fahrzeug:");
			labelCustomerVehicles.setBounds(10, 45, 90, 20);
			add(labelCustomerVehicles);
			comboCustomerVehicles = new JComboBox();
			comboCustomerVehicles.setBounds(105, 45, 285, 20);
			add(comboCustomerVehicles);

			JLabel labelManufacturer = new JLabel();
			labelManufacturer.setFont(DefaultFonts.FONT_BOLD_11);
			labelManufacturer.setHorizontalAlignment(JLabel.RIGHT);
			labelManufacturer.setText("Hersteller:");
			labelManufacturer.setBounds(10, 70, 90, 20);
			add(labelManufacturer);
			fieldManufacturer = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldManufacturer.setBounds(105, 70, 100, 20);
			add(fieldManufacturer);

			JLabel labelModel = new JLabel();
			labelModel.setFont(DefaultFonts.FONT_BOLD_11);
			labelModel.setHorizontalAlignment(JLabel.RIGHT);
			labelModel.setText("Modell:");
			labelModel.setBounds(205, 70, 75, 20);
			add(labelModel);
			fieldModel = new WTPTextField();
			fieldModel.setBounds(285, 70, 105, 20);
			add(fieldModel);

			JLabel labelLicenseNumber = new JLabel();
			labelLicenseNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelLicenseNumber.setHorizontalAlignment(JLabel.RIGHT);
			labelLicenseNumber.setText("Kennzeichen:");
			labelLicenseNumber.setBounds(10, 95, 90, 20);
			add(labelLicenseNumber);
			fieldLicenseNumber = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldLicenseNumber.setBounds(105, 95, 100, 20);
			add(fieldLicenseNumber);

			JLabel labelMileage = new JLabel();
			labelMileage.setFont(DefaultFonts.FONT_BOLD_11);
			labelMileage.setHorizontalAlignment(JLabel.RIGHT);
			labelMileage.setText("KM-Stand:");
			labelMileage.setBounds(205, 95, 75, 20);
			add(labelMileage);
			fieldMileage = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldMileage.setBounds(285, 95, 105, 20);
			add(fieldMileage);

			JLabel labelVin = new JLabel();
			labelVin.setFont(DefaultFonts.FONT_BOLD_11);
			labelVin.setHorizontalAlignment(JLabel.RIGHT);
			labelVin.setText("FIN:");
			labelVin.setBounds(10, 120, 90, 20);
			add(labelVin);
			fieldVin = new WTPTextField();
			fieldVin.setBounds(105, 120, 285, 20);
			add(fieldVin);

			// Attached after all fields exist, because choosing a vehicle fills them.
			comboCustomerVehicles.addItemListener(new CustomerVehicleChangedListener());
		}

		/**
		 * Listener for {@link ItemEvent}s in the combo box listing the customer's vehicles.
		 * Shows the chosen vehicle, or an empty new vehicle for the first entry.
		 */
		private class CustomerVehicleChangedListener implements ItemListener {

			@Override
			public void itemStateChanged(ItemEvent event) {
				// Only the selection counts, and not the refilling of the list.
				if (filling || event.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				int index = comboCustomerVehicles.getSelectedIndex();
				vehicle = index > 0 ? customerVehicles.get(index - 1) : new CustomerVehicle();
				fillFields();
			}
		}
	}

	/**
	 * Checks whether a model and a license number have been entered and the mileage is a number.
	 * Pops up a warning dialog box if not.
	 * 
	 * @return true iff the vehicle data is complete
	 */
	public boolean checkValidity() {
		if (getMileage() == null) {
			JOptionPane.showMessageDialog(this,
					"Bitte einen gültigen KM-Stand angeben.",
					"Fahrzeugdaten vervollst\u00e4ndigen",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		CustomerVehicle vehicle = getCustomerVehicle();

		if (vehicle.getModel().equals("") || vehicle.getRegistrationNumber().equals("")) {
			JOptionPane.showMessageDialog(this,
					"Bitte Fahrzeugmodell und Kennzeichen angeben.",
					"Fahrzeugdaten vervollst\u00e4ndigen",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Sets the customer and the vehicle to be shown. The list offers the vehicles stored for
	 * this customer. A missing vehicle is replaced by a new {@link CustomerVehicle}.
	 * 
	 * @param customer
	 *            - owner of the vehicle
	 * @param vehicle
	 *            - vehicle to be edited
	 */
	public void setCustomerAndVehicle(Customer customer, CustomerVehicle vehicle) {
		this.customer = customer == null ? new Customer() : customer;
		this.vehicle = vehicle == null ? new CustomerVehicle() : vehicle;
		fillData();
	}

	/**
	 * Returns the currently edited vehicle with the data entered by the user.
	 * Use {@link #checkValidity()} to check the data.
	 * 
	 * @return - vehicle with the changes made in the panel
	 */
	public CustomerVehicle getCustomerVehicle() {
		vehicle.setManufacturer(TextUtilities.clean(fieldManufacturer.getText()));
		vehicle.setModel(TextUtilities.clean(fieldModel.getText()));
		vehicle.setRegistrationNumber(TextUtilities.clean(fieldLicenseNumber.getText()));
		Integer mileage = getMileage();
		if (mileage != null) {
			vehicle.setMileage(mileage);
		}
		vehicle.setVin(TextUtilities.clean(fieldVin.getText()));

		return vehicle;
	}

	/**
	 * Reads the mileage field. An empty field counts as 0.
	 * 
	 * @return the mileage, or null if it is no number
	 */
	private Integer getMileage() {
		String mileage = fieldMileage.getText().trim();
		if (mileage.equals("")) {
			return 0;
		}
		try {
			return Integer.valueOf(mileage);
		} catch (NumberFormatException nfEx) {
			return null;
		}
	}

	/**
	 * Inserts static components for the vehicle panel and makes calls to {@link #fillData()}.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		InternalEditPanel edit = new InternalEditPanel();
		add(edit, BorderLayout.CENTER);
		fillData();
	}

	/**
	 * Loads the stored vehicles of the customer into the list, selects the current vehicle and
	 * shows its data.
	 */
	private void fillData() {
		customerVehicles.clear();
		// A customer without id is not stored yet and has no vehicles.
		if (customer.getId() != null) {
			try {
				customerVehicles.addAll(CustomerVehicleDAO.findCustomerVehicle(customer));
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
				JOptionPane.showMessageDialog(this,
						"Die gespeicherten Fahrzeuge des Kunden konnten nicht geladen werden.",
						"Fahrzeuge laden",
						JOptionPane.ERROR_MESSAGE);
			}
		}

		filling = true;
		comboCustomerVehicles.removeAllItems();
		comboCustomerVehicles.addItem("Neues Fahrzeug");
		int selected = 0;
		for (int i = 0; i < customerVehicles.size(); i++) {
			CustomerVehicle element = customerVehicles.get(i);
			// The list entry is replaced by the object being edited, so its changes are kept.
			if (vehicle.getId() != null && vehicle.getId().equals(element.getId())) {
				customerVehicles.set(i, vehicle);
				selected = i + 1;
			}
			comboCustomerVehicles.addItem(FormatCustomerVehicle.format(customerVehicles.get(i),
					FormatCustomerVehicle.Format.DEFAULT));
		}
		// A stored vehicle that is not among the customer's vehicles is listed as well.
		if (selected == 0 && vehicle.getId() != null) {
			customerVehicles.add(vehicle);
			comboCustomerVehicles.addItem(FormatCustomerVehicle.format(vehicle,
					FormatCustomerVehicle.Format.DEFAULT));
			selected = customerVehicles.size();
		}
		comboCustomerVehicles.setSelectedIndex(selected);
		filling = false;

		fillFields();

		// Sperrt die Felder, wenn kein Recht zum Bearbeiten der Kundendaten
		// vorliegt
		if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_EDIT)) {
			fieldManufacturer.setEditable(false);
			fieldModel.setEditable(false);
			fieldLicenseNumber.setEditable(false);
			fieldMileage.setEditable(false);
			fieldVin.setEditable(false);
		}
	}

	/**
	 * Inserts the data of the current vehicle into the edit fields.
	 */
	private void fillFields() {
		fieldManufacturer.setText(vehicle.getManufacturer());
		fieldModel.setText(vehicle.getModel());
		fieldLicenseNumber.setText(vehicle.getRegistrationNumber());
		fieldMileage.setText(vehicle.getMileage() + "");
		fieldVin.setText(vehicle.getVin());
	}

	/**
	 * Creates a new vehicle panel containing data from the passed in vehicle.
	 * 
	 * @param customer
	 *            - owner of the vehicle
	 * @param vehicle
	 *            - data to be edited
	 */
	public ServiceAppointmentVehiclePanel(Customer customer, CustomerVehicle vehicle) {
		// Must be set before initialize, because initialize calls fillData, which reads them.
		this.customer = customer == null ? new Customer() : customer;
		this.vehicle = vehicle == null ? new CustomerVehicle() : vehicle;
		initialize();
	}
}
