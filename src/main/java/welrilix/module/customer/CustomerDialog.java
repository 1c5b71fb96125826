/*
 * Shows a modal dialog that edits one customer and its vehicles, then saves them through the DAO
 * classes when OK is pressed. The constructor builds three inner panels, and those panels create
 * the shared input fields and the vehicle table. fillData then copies the customer into those
 * fields, and the constructor stays blocked until the dialog is disposed. On OK, the customer
 * panel writes the field values back into the same Customer object. The customer is merged first,
 * and its returned id is stamped on every vehicle from the table before each vehicle is merged.
 */
package welrilix.module.customer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class CustomerDialog extends JDialog {
	private JComboBox comboFormOfAddress;
	private JComboBox comboTitle;
	private WTPTextField fieldCustomerNumber;
	private WTPTextField fieldFirstName;
	private WTPTextField fieldName;
	private WTPTextField fieldStreet;
	private WTPTextField fieldCity;
	private WTPTextField fieldPostalCode;
	private WTPTextField fieldPhone1;
	private WTPTextField fieldPhone2;
	private JLabel labelFirstName;
	private JLabel labelTitle;
	/**
	 * Created by InternalVehiclePanel; it holds the vehicle list that OK saves.
	 */
	private CustomerDialogVehicleTable tableVehicles;
	private JButton buttonOk;
	private JButton buttonCancel;

	private InternalCustomerPanel customerPanel;
	private InternalVehiclePanel vehiclePanel;
	private InternalButtonPanel buttonPanel;

	/**
	 * The object being edited; getCustomer writes the form values straight into it rather than
	 * into a copy.
	 */
	private Customer customer = null;

	/**
	 * The owner is the window that contains comp, or a fresh JFrame when comp has no root window.
	 * A null customer means a new Customer is edited.
	 */
	public CustomerDialog(Component comp, Customer customerForDialog) {
		super(SwingUtilities.getRoot(comp) == null ? new JFrame()
				: (Window) SwingUtilities.getRoot(comp));

		// This must be set before initialize, because the vehicle panel hands this object to the
		// table and fillData reads it.
		customer = customerForDialog == null ? new Customer()
				: customerForDialog;

		initialize();
	}

	/**
	 * The panels must be built before fillData, since their constructors create every field it
	 * fills. Setting the dialog modal before setVisible makes setVisible, and so the constructor,
	 * return only after the dialog is disposed.
	 */
	private void initialize() {
		// setLocation reads this size, so the size must be set before centering.
		setSize(585, 380);
		setTitle("Kundendaten");
		setLayout(new BorderLayout());

		customerPanel = new InternalCustomerPanel();
		vehiclePanel = new InternalVehiclePanel();
		buttonPanel = new InternalButtonPanel();

		JPanel inner = new JPanel(new BorderLayout());
		inner.add(customerPanel, BorderLayout.PAGE_START);
		inner.add(vehiclePanel, BorderLayout.CENTER);
		add(inner, BorderLayout.PAGE_START);

		add(buttonPanel, BorderLayout.CENTER);

		fillData();

		setLocation();
		setResizable(false);
		setModal(true);
		setVisible(true);
	}

	/**
	 * Centers the dialog and keeps its top-left corner on screen.
	 */
	private void setLocation() {
		int xPos = 0, yPos = 0;

		Component comp = SwingUtilities.getRoot(this);

		// Example: on a 1920x1080 screen the 585x380 dialog gets x = 960 - 292 = 668 and y = 540 -
		// 190 = 350.
		if (comp == this) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = dim.width / 2 - this.getSize().width / 2;
			yPos = dim.height / 2 - this.getSize().height / 2;
		} else {
			// Centers over comp's bounds, offset by comp's own position.
			xPos = comp.getWidth() / 2 - this.getSize().width / 2
					+ comp.getLocation().x;
			yPos = comp.getHeight() / 2 - this.getSize().height / 2
					+ comp.getLocation().y;
		}

		// A dialog wider or taller than the area it is centered in would get a negative
		// coordinate, so that coordinate is clamped to 0.
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}
		this.setLocation(xPos, yPos);
	}

	private void fillData() {
		// The first name is filled before the form-of-address combo is set. So when a company
		// customer is loaded, the combo listener saves that first name and then clears the field.
		fieldCustomerNumber.setText(customer.getCustomerNumber());
		fieldFirstName.setText(customer.getFirstName());
		fieldName.setText(customer.getName());
		// Street and number are shown as one text joined by a space; getCustomer splits them apart
		// again.
		fieldStreet.setText(customer.getStreet() + " "
				+ customer.getStreetNumber());
		fieldPostalCode.setText(customer.getPostalCode());
		fieldCity.setText(customer.getCity());
		fieldPhone1.setText(customer.getPhone1());
		fieldPhone2.setText(customer.getPhone2());

		// Changing the selection fires the combo listener, which greys out first name and title
		// for COMPANY.
		comboFormOfAddress.setSelectedItem(customer.getFormOfAddress());
		comboTitle.setSelectedItem(customer.getTitle());
	}

	/**
	 * Places OK and Cancel at fixed pixel positions, because its layout is null.
	 */
	private class InternalButtonPanel extends JPanel {
		public InternalButtonPanel() {
			super();
			initialize();
		}

		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(150, 10, 110, 20);
			buttonOk.addActionListener(new ButtonOkPressed());
			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(270, 10, 110, 20);
			// Cancel closes the dialog without calling getCustomer, so neither the customer object
			// nor the database is changed.
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					CustomerDialog.this.dispose();
				}
			});
			add(buttonCancel);
		}

		private class ButtonOkPressed implements ActionListener {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// getCustomer has already written the form into the customer object before the
				// name check. So even a rejected attempt leaves the edited values in that object.
				Customer temp = customerPanel.getCustomer();
				if (temp == null || temp.getName().equals("")) {
					JOptionPane
							.showMessageDialog(CustomerDialog.this,
									"Bitte einen Kundennamen angeben",
									"Kundendaten vervollständigen",
									JOptionPane.WARNING_MESSAGE);
					// The dialog stays open so the user can enter a name and press OK again.
					return;
				}

				List<CustomerVehicle> vehicles = vehiclePanel.getVehicles();
				try {
					// The id from merging the customer is set on each vehicle, so vehicles of a
					// newly created customer point to the new record.
					long id = CustomerDAO.mergeCustomer(temp);
					for (CustomerVehicle element : vehicles) {
						element.setCustomerId(id);
						CustomerVehicleDAO.mergeCustomerVehicle(element);
					}
				} catch (SQLException sqlEx) {
					sqlEx.printStackTrace();
					JOptionPane.showMessageDialog(CustomerDialog.this,
							"Die Kundendaten konnten nicht gespeichert werden",
							"Fehler beim Speichern", JOptionPane.ERROR_MESSAGE);
					// On a database error the dialog stays open with the entered data intact, so
					// saving can be retried.
					return;
				}

				InternalButtonPanel.this.setVisible(false);
				CustomerDialog.this.dispose();
			}
		}
	}

	/**
	 * Lays out the customer fields at fixed pixel positions and converts them back into a
	 * Customer.
	 */
	private class InternalCustomerPanel extends JPanel {
		public InternalCustomerPanel() {
			super();
			initialize();
		}

		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(580, 170));
			setBorder(new TitledBorder(null,
					"Kunden- und Fahrzeugdaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			JLabel labelCustomerNumber = new JLabel();
			labelCustomerNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerNumber.setHorizontalAlignment(JLabel.RIGHT);
			labelCustomerNumber.setText("Kundennr.:");
			labelCustomerNumber.setBounds(10, 30, 65, 20);
			add(labelCustomerNumber);

			// The customer number is shown read-only; getCustomer never writes it back.
			fieldCustomerNumber = new WTPTextField();
			fieldCustomerNumber.setEditable(false);
			fieldCustomerNumber.setBounds(80, 30, 200, 20);
			add(fieldCustomerNumber);

			JLabel labelFormOfAddress = new JLabel();
			labelFormOfAddress.setFont(DefaultFonts.FONT_BOLD_11);
			labelFormOfAddress.setHorizontalAlignment(JLabel.RIGHT);
			labelFormOfAddress.setText("Anrede:");
			labelFormOfAddress.setBounds(10, 55, 65, 20);
			add(labelFormOfAddress);

			comboFormOfAddress = new JComboBox<Customer.FormOfAddress>();
			comboFormOfAddress.addItem(Customer.FormOfAddress.MR);
			comboFormOfAddress.addItem(Customer.FormOfAddress.MRS);
			comboFormOfAddress.addItem(Customer.FormOfAddress.COMPANY);
			comboFormOfAddress.setBounds(80, 55, 75, 20);
			add(comboFormOfAddress);

			labelTitle = new JLabel();
			labelTitle.setFont(DefaultFonts.FONT_BOLD_11);
			labelTitle.setHorizontalAlignment(JLabel.RIGHT);
			labelTitle.setText("Titel:");
			labelTitle.setBounds(155, 55, 45, 20);
			add(labelTitle);

			comboTitle = new JComboBox<Customer.Title>();
			// NULL is the first title entry, and the company handling resets the title to it.
			comboTitle.addItem(Customer.Title.NULL);
			comboTitle.addItem(Customer.Title.DOCTOR);
			comboTitle.addItem(Customer.Title.PROFESSOR);
			comboTitle.addItem(Customer.Title.PROFESSOR_DOCTOR);
			comboTitle.setBounds(205, 55, 75, 20);
			add(comboTitle);

			JLabel labelName = new JLabel();
			labelName.setFont(DefaultFonts.FONT_BOLD_11);
			labelName.setHorizontalAlignment(JLabel.RIGHT);
			labelName.setText("Name:");
			labelName.setBounds(10, 80, 65, 20);
			add(labelName);

			fieldName = new WTPTextField();
			fieldName.setBounds(80, 80, 200, 20);
			add(fieldName);

			labelFirstName = new JLabel();
			labelFirstName.setFont(DefaultFonts.FONT_BOLD_11);
			labelFirstName.setHorizontalAlignment(JLabel.RIGHT);
			labelFirstName.setText("Vorname:");
			labelFirstName.setBounds(290, 80, 65, 20);
			add(labelFirstName);

			fieldFirstName = new WTPTextField();
			fieldFirstName.setBounds(360, 80, 200, 20);
			add(fieldFirstName);

			JLabel labelStreet = new JLabel();
			labelStreet.setFont(DefaultFonts.FONT_BOLD_11);
			labelStreet.setHorizontalAlignment(JLabel.RIGHT);
			labelStreet.setText("Stra\u00dfe:");
			labelStreet.setBounds(10, 105, 65, 20);
			add(labelStreet);

			fieldStreet = new WTPTextField();
			fieldStreet.setBounds(80, 105, 200, 20);
			add(fieldStreet);

			JLabel labelPostalCode = new JLabel();
			labelPostalCode.setFont(DefaultFonts.FONT_BOLD_11);
			labelPostalCode.setHorizontalAlignment(JLabel.RIGHT);
			labelPostalCode.setText("PLZ:");
			labelPostalCode.setBounds(310, 105, 45, 20);
			add(labelPostalCode);

			// Postal code and phone fields use dedicated WTPTextField types, unlike the plain text
			// fields.
			fieldPostalCode = new WTPTextField(WTPTextField.Type.POSTAL_CODE);
			fieldPostalCode.setBounds(360, 105, 50, 20);
			add(fieldPostalCode);

			JLabel labelCity = new JLabel();
			labelCity.setFont(DefaultFonts.FONT_BOLD_11);
			labelCity.setHorizontalAlignment(JLabel.RIGHT);
			labelCity.setText("Ort:");
			labelCity.setBounds(410, 105, 25, 20);
			add(labelCity);

			fieldCity = new WTPTextField();
			fieldCity.setBounds(440, 105, 120, 20);
			add(fieldCity);

			JLabel labelPhone1 = new JLabel();
			labelPhone1.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone1.setHorizontalAlignment(JLabel.RIGHT);
			labelPhone1.setText("Telefon 1:");
			labelPhone1.setBounds(10, 130, 65, 20);
			add(labelPhone1);

			fieldPhone1 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone1.setBounds(80, 130, 200, 20);
			add(fieldPhone1);

			JLabel labelPhone2 = new JLabel();
			labelPhone2.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone2.setHorizontalAlignment(JLabel.RIGHT);
			labelPhone2.setText("Telefon 2:");
			labelPhone2.setBounds(290, 130, 65, 20);
			add(labelPhone2);

			fieldPhone2 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone2.setBounds(360, 130, 200, 20);
			add(fieldPhone2);

			// The listener is attached only after all fields exist, because it reads and changes
			// the first-name field and the title combo.
			comboFormOfAddress.addItemListener(new FormOfAdressChangedListener());
		}

		/**
		 * Every text value passes through TextUtilities.clean before it is stored. The OK handler
		 * checks the cleaned name for emptiness.
		 */
		public Customer getCustomer() {
			customer.setFormOfAddress((Customer.FormOfAddress) comboFormOfAddress.getSelectedItem());
			customer.setTitle((Customer.Title) comboTitle.getSelectedItem());
			customer.setFirstName(TextUtilities.clean(fieldFirstName.getText()));
			customer.setName(TextUtilities.clean(fieldName.getText()));

			// The cleaned street text is split into a street name and a number; index 0 becomes
			// the street and index 1 the number.
			String[] street = TextUtilities
					.separateStreetNameAndNumber(TextUtilities
							.clean(fieldStreet.getText()));
			customer.setStreet(street[0]);
			customer.setStreetNumber(street[1]);

			customer.setPostalCode(TextUtilities.clean(fieldPostalCode
					.getText()));
			customer.setCity(TextUtilities.clean(fieldCity.getText()));
			customer.setPhone1(TextUtilities.clean(fieldPhone1.getText()));
			customer.setPhone2(TextUtilities.clean(fieldPhone2.getText()));

			return customer;
		}

		/**
		 * Keeps the first name and title while COMPANY is selected, and restores them when another
		 * form of address is chosen.
		 */
		private class FormOfAdressChangedListener implements ItemListener {
			String savedFirstName = "";
			Customer.Title savedTitle = null;
			Customer.FormOfAddress savedFormOfAddress = null;
			/**
			 * savedFormOfAddress holds the last selection this listener handled; it is null until
			 * the first change.
			 */
			Customer.FormOfAddress formOfAddress = null;
			boolean company = false;

			@Override
			public void itemStateChanged(ItemEvent event) {
				formOfAddress = (Customer.FormOfAddress) comboFormOfAddress
						.getSelectedItem();

				// Swing fires a DESELECTED and a SELECTED event for each change, and both read the
				// new selection. The second call therefore ends here, as it does when the
				// selection has not actually changed.
				if (formOfAddress.equals(savedFormOfAddress)) {
					return;
				}

				if (formOfAddress.equals(Customer.FormOfAddress.COMPANY)) {
					// The current first name and title are stored before the fields are cleared,
					// so switching away from COMPANY can put them back.
					savedFirstName = fieldFirstName.getText();
					savedTitle = (Customer.Title) comboTitle.getSelectedItem();

					labelFirstName.setForeground(DefaultColors.GREY1);
					fieldFirstName.setEditable(false);
					fieldFirstName.setText("");

					labelTitle.setForeground(DefaultColors.GREY1);
					comboTitle.setEnabled(false);
					comboTitle.setSelectedItem(Customer.Title.NULL);
				} else {
					// Values are restored only when leaving COMPANY. A switch between MR and MRS
					// keeps whatever is typed.
					if (savedFormOfAddress != null
							&& savedFormOfAddress
									.equals(Customer.FormOfAddress.COMPANY)) {
						fieldFirstName.setText(savedFirstName);
						comboTitle.setSelectedItem(savedTitle);
					}

					labelFirstName.setForeground(DefaultColors.BLACK);
					fieldFirstName.setEditable(true);

					labelTitle.setForeground(DefaultColors.BLACK);
					comboTitle.setEnabled(true);
				}

				// Recording the handled selection lets the next event detect both a repeat and a
				// change away from COMPANY.
				savedFormOfAddress = formOfAddress;
			}
		}
	}

	/**
	 * Wraps the vehicle table in a fixed-size scroll area and exposes the table's vehicle list to
	 * the OK handler.
	 */
	private class InternalVehiclePanel extends JPanel {
		public InternalVehiclePanel() {
			super();
			initialize();
		}

		public CustomerVehicle getVehicle() {
			int selection = tableVehicles.getSelectedRow();
			List<CustomerVehicle> temp = tableVehicles.getVehicles();

			if (selection >= 0 && selection < temp.size()) {
				return temp.get(selection);
			} else {
				return null;
			}
		}

		/**
		 * Returns the table's list as is; the OK handler sets the customer id on each element and
		 * merges it.
		 */
		public List<CustomerVehicle> getVehicles() {
			return tableVehicles.getVehicles();
		}

		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(580, 120));
			setBorder(new TitledBorder(null, "Fahrzeugdaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			tableVehicles = new CustomerDialogVehicleTable();
			// The table gets the same customer object that this dialog edits.
			tableVehicles.setCustomer(customer);
			// Fills the viewport, so a right-click below the rows (or into an empty table) reaches
			// the table and its popup offers Add.
			tableVehicles.setFillsViewportHeight(true);

			JScrollPane scrollPane = new JScrollPane();
			// The scroll pane has fixed bounds inside the panel, because the panel's layout is
			// null.
			scrollPane.setBounds(20, 30, 540, 71);
			scrollPane.setViewportView(tableVehicles);
			add(scrollPane);
		}
	}

}
