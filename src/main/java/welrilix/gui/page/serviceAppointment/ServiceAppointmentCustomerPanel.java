package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.UserManager;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Customer;
import welrilix.persistence.Customer.FormOfAddress;
import welrilix.persistence.Customer.Title;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Displays and edits information of a customer.
 */
public class ServiceAppointmentCustomerPanel extends JPanel {
	// Attributes
	private JComboBox                comboFormOfAddress;
	private JComboBox                comboTitle;
	private WTPTextField             fieldCustomerNumber;
	private WTPTextField             fieldFirstName;
	private WTPTextField             fieldName;
	private WTPTextField             fieldStreet;
	private WTPTextField             fieldStreetNumber;
	private WTPTextField             fieldCity;
	private WTPTextField             fieldPostalCode;
	private WTPTextField             fieldCountry;
	private WTPTextField             fieldPhone1;
	private WTPTextField             fieldPhone2;
	private WTPTextField             fieldPhone3;
	private WTPTextField             fieldFax;
	private WTPTextField             fieldEmail;
	private JCheckBox                checkCommercialAggreement;
	private JCheckBox                checkMonitorAggreement;
	/**
	 * Kept as fields, unlike the other labels, because the form-of-address listener greys them out
	 * and back.
	 */
	private JLabel                   labelFirstName    = new JLabel();
	private JLabel                   labelTitle        = new JLabel();
	protected JButton                buttonSearch;

	// References
	private Customer                 customer          = null;

	// Inner Classes
	/**
	 * Specialized internal panel which handles the actual GUI elements.
	 */
	private class InternalEditPanel extends JPanel {
		
		public InternalEditPanel() {
			initialize();
		}

		private void initialize() {
			// Absolute positioning. Every component below is placed with explicit bounds, so
			// moving one means adjusting its neighbours by hand.
			setLayout(null);
			setPreferredSize(new Dimension(400, 305));
			setBorder(new TitledBorder(null, "Kundendaten",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			// No action is attached to this button in this class. Callers reach it through the
			// protected field.
			buttonSearch = new JButton("Suche");
			buttonSearch.setBounds(290, 20, 100, 20);
			add(buttonSearch);
			
			JLabel labelCustomerNumber = new JLabel();
			labelCustomerNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerNumber.setHorizontalAlignment(JLabel.RIGHT);
			labelCustomerNumber.setText("Kundennr.:");
			labelCustomerNumber.setBounds(10, 45, 65, 20);
			add(labelCustomerNumber);
			fieldCustomerNumber = new WTPTextField();
			// Never editable here, but getCustomer still copies its text back into the customer.
			fieldCustomerNumber.setEditable(false);
			fieldCustomerNumber.setBounds(80, 45, 120, 20);
			add(fieldCustomerNumber);

			JLabel labelFormOfAddress = new JLabel();
			labelFormOfAddress.setFont(DefaultFonts.FONT_BOLD_11);
			labelFormOfAddress.setHorizontalAlignment(JLabel.RIGHT);
			labelFormOfAddress.setText("Anrede:");
			labelFormOfAddress.setBounds(10, 70, 65, 20);
			add(labelFormOfAddress);
			comboFormOfAddress = new JComboBox();
			// MR is added first, so it is the initial selection, and the listener sees no event
			// until something else is chosen.
			comboFormOfAddress.addItem(FormOfAddress.MR);
			comboFormOfAddress.addItem(FormOfAddress.MRS);
			comboFormOfAddress.addItem(FormOfAddress.COMPANY);
			comboFormOfAddress.setBounds(80, 70, 120, 20);

			add(comboFormOfAddress);

			labelTitle.setFont(DefaultFonts.FONT_BOLD_11);
			labelTitle.setHorizontalAlignment(JLabel.RIGHT);
			labelTitle.setText("Titel:");
			labelTitle.setBounds(200, 70, 65, 20);
			add(labelTitle);
			comboTitle = new JComboBox();
			// Title.NULL comes first and is the selection forced for companies.
			comboTitle.addItem(Title.NULL);
			comboTitle.addItem(Title.DOCTOR);
			comboTitle.addItem(Title.PROFESSOR);
			comboTitle.addItem(Title.PROFESSOR_DOCTOR);
			comboTitle.setBounds(270, 70, 120, 20);
			add(comboTitle);

			JLabel labelName = new JLabel();
			labelName.setFont(DefaultFonts.FONT_BOLD_11);
			labelName.setHorizontalAlignment(JLabel.RIGHT);
			labelName.setText("Name:");
			labelName.setBounds(10, 95, 65, 20);
			add(labelName);
			fieldName = new WTPTextField();
			fieldName.setBounds(80, 95, 120, 20);
			add(fieldName);

			labelFirstName.setFont(DefaultFonts.FONT_BOLD_11);
			labelFirstName.setHorizontalAlignment(JLabel.RIGHT);
			labelFirstName.setText("Vorname:");
			labelFirstName.setBounds(200, 95, 65, 20);
			add(labelFirstName);
			fieldFirstName = new WTPTextField();
			fieldFirstName.setBounds(270, 95, 120, 20);
			add(fieldFirstName);

			JLabel labelStreet = new JLabel();
			labelStreet.setFont(DefaultFonts.FONT_BOLD_11);
			labelStreet.setHorizontalAlignment(JLabel.RIGHT);
			labelStreet.setText("Stra\u00dfe:");
			labelStreet.setBounds(10, 120, 65, 20);
			add(labelStreet);
			fieldStreet = new WTPTextField();
			fieldStreet.setBounds(80, 120, 120, 20);
			add(fieldStreet);

			JLabel labelStreetNumber = new JLabel();
			labelStreetNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelStreetNumber.setHorizontalAlignment(JLabel.RIGHT);
			labelStreetNumber.setText("Hausnr.:");
			labelStreetNumber.setBounds(200, 120, 65, 20);

			add(labelStreetNumber);
			fieldStreetNumber = new WTPTextField();
			fieldStreetNumber.setBounds(270, 120, 120, 20);

			add(fieldStreetNumber);

			
			JLabel labelCountry = new JLabel();
			labelCountry.setFont(DefaultFonts.FONT_BOLD_11);
			labelCountry.setHorizontalAlignment(JLabel.RIGHT);
			labelCountry.setText("Land:");
			labelCountry.setBounds(10, 145, 65, 20);

			add(labelCountry);
			// Uppercase field with "DE" as its initial text. fillData overwrites it with the
			// customer's country or the same default.
			fieldCountry = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldCountry.setText("DE");
			fieldCountry.setBounds(80, 145, 30, 20);

			add(fieldCountry);
			
			JLabel labelPostalCode = new JLabel();
			labelPostalCode.setFont(DefaultFonts.FONT_BOLD_11);
			labelPostalCode.setHorizontalAlignment(JLabel.RIGHT);
			labelPostalCode.setText("PLZ:");
			labelPostalCode.setBounds(105, 145, 40, 20);

			add(labelPostalCode);
			fieldPostalCode = new WTPTextField(WTPTextField.Type.POSTAL_CODE);
			fieldPostalCode.setBounds(150, 145, 50, 20);

			add(fieldPostalCode);
			
			JLabel labelCity = new JLabel();
			labelCity.setFont(DefaultFonts.FONT_BOLD_11);
			labelCity.setHorizontalAlignment(JLabel.RIGHT);
			labelCity.setText("Ort:");
			labelCity.setBounds(200, 145, 65, 20);
			add(labelCity);

			fieldCity = new WTPTextField();
			fieldCity.setBounds(270, 145, 120, 20);
			add(fieldCity);

			JLabel labelPhone1 = new JLabel();
			labelPhone1.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone1.setHorizontalAlignment(JLabel.RIGHT);
			labelPhone1.setText("Tel. privat:");
			labelPhone1.setBounds(10, 170, 65, 20);
			add(labelPhone1);
			fieldPhone1 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone1.setBounds(80, 170, 120, 20);
			add(fieldPhone1);

			JLabel labelPhone2 = new JLabel();
			labelPhone2.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone2.setHorizontalAlignment(JLabel.RIGHT);
			labelPhone2.setText("Tel. mobil:");
			labelPhone2.setBounds(200, 170, 65, 20);
			add(labelPhone2);
			fieldPhone2 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone2.setBounds(270, 170, 120, 20);
			add(fieldPhone2);

			JLabel labelPhone3 = new JLabel();
			labelPhone3.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone3.setHorizontalAlignment(JLabel.RIGHT);
			labelPhone3.setText("Tel. gesch.:");
			labelPhone3.setBounds(10, 195, 65, 20);
			add(labelPhone3);
			fieldPhone3 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone3.setBounds(80, 195, 120, 20);
			add(fieldPhone3);

			JLabel labelFax = new JLabel();
			labelFax.setFont(DefaultFonts.FONT_BOLD_11);
			labelFax.setHorizontalAlignment(JLabel.RIGHT);
			labelFax.setText("Fax:");
			labelFax.setBounds(200, 195, 65, 20);
			add(labelFax);
			fieldFax = new WTPTextField(WTPTextField.Type.PHONE);
			fieldFax.setBounds(270, 195, 120, 20);
			add(fieldFax);

			JLabel labelEmail = new JLabel();
			labelEmail.setFont(DefaultFonts.FONT_BOLD_11);
			labelEmail.setHorizontalAlignment(JLabel.RIGHT);
			labelEmail.setText("E-Mail:");
			labelEmail.setBounds(10, 220, 65, 20);
			add(labelEmail);
			fieldEmail = new WTPTextField();
			fieldEmail.setBounds(80, 220, 120, 20);
			add(fieldEmail);

			checkMonitorAggreement = new JCheckBox(
					"Termindaten d\u00fcrfen auf dem Willkommensbildschirm dargestellt werden.");
			checkMonitorAggreement.setBounds(10, 250, 380, 20);
			add(checkMonitorAggreement);

			checkCommercialAggreement = new JCheckBox(
					"Kundenzustimmung zur Weitergabe von Daten.");
			checkCommercialAggreement.setBounds(10, 275, 350, 20);
			add(checkCommercialAggreement);

			// The listener is attached only after every field exists, because it touches the
			// first-name and title widgets. Since fillData runs later, selecting the customer's
			// form of address there already fires it, so a COMPANY customer opens with first name
			// and title locked.
			comboFormOfAddress.addItemListener(new FormOfAdressChangedListener());
		}

		/**
		 * Listener for {@link ItemEvent}s in the combo box displaying the
		 * {@link FormOfAddress}. Manages the company-like behavior for text
		 * fields and the title combo box.
		 */
		private class FormOfAdressChangedListener implements ItemListener {
			// Attributes
			String              savedFirstName    = "";                // Save
			                                                           // name
			                                                           // and
			                                                           // title
			                                                           // of a
			                                                           // natural
			                                                           // person
			                                                           // if
			                                                           // the
			                                                           // user
			                                                           // selects
			                                                           // one
			                                                           // that
			                                                           // represents
			                                                           // a
			                                                           // company
			Title               savedTitle        = null;
			                                                           // If the
			                                                           // user
			                                                           // selects
			                                                           // a
			                                                           // natural
			                                                           // person
			                                                           // again,
			                                                           // restore
			                                                           // data
			                                                           // from
			                                                           // above
			                                                           // vars.
			FormOfAddress       savedFormOfAddress = null;
			FormOfAddress       formOfAddress     = null;

			boolean             company           = false;

			@Override
			public void itemStateChanged(ItemEvent event) {
				// Swing sends a DESELECTED and a SELECTED event for one change. Both read the
				// current selection, so the second one hits the early return below and each change
				// is handled once.
				formOfAddress = (Customer.FormOfAddress) comboFormOfAddress.getSelectedItem();

				// Nothing to do if the form of address did not change
				if (formOfAddress.equals(savedFormOfAddress)) {
					// This also skips re-selecting the same item.
					return;
				}

				// Met a company: save name and title, disable text fields
				if (formOfAddress.equals(Customer.FormOfAddress.COMPANY)) {
					// Save name and title
					savedFirstName = fieldFirstName.getText();
					// Must be read before the title is forced to Title.NULL below, or the saved
					// title would always be NULL.
					savedTitle = (Title) comboTitle.getSelectedItem();

					// Disable edit fields
					labelFirstName.setForeground(DefaultColors.GREY1);
					fieldFirstName.setEditable(false);
					// Cleared so that getCustomer stores an empty first name and Title.NULL for a
					// company; the typed values survive only in this listener.
					fieldFirstName.setText("");
					labelTitle.setForeground(DefaultColors.GREY1);
					comboTitle.setEnabled(false);
					comboTitle.setSelectedItem(Title.NULL);
				}
				// Met another object, re-enable edit fields
				else {
					// If previously a company was seen, restore previously saved values
					if (savedFormOfAddress != null
							&& savedFormOfAddress
									.equals(Customer.FormOfAddress.COMPANY)) {
						// Restores only when leaving COMPANY. On the very first event
						// savedFormOfAddress is null, so nothing is restored, and MR to MRS keeps
						// the current entries.
						fieldFirstName.setText(savedFirstName);
						comboTitle.setSelectedItem(savedTitle);
					}

					// Re-enable edit fields
					labelFirstName.setForeground(DefaultColors.BLACK);
					fieldFirstName.setEditable(true);
					labelTitle.setForeground(DefaultColors.BLACK);
					comboTitle.setEnabled(true);
				}

				// Recorded last so that the next event compares against the form of address just
				// applied.
				savedFormOfAddress = formOfAddress;
			}
		}
	}

	/**
	 * Checks whether a customer name and at least one phone number have been
	 * entered. Pops up a warning dialog box if one of them is missing.
	 * 
	 * @return true iff a name and at least one phone number are present
	 */
	public boolean checkValidity() {
		Customer customer = getCustomer();
		// getCustomer writes all field contents into the customer, so this check also commits the
		// panel's edits to that object. A name of only spaces counts as missing.
		String name = customer.getName().trim();

		if (name.equals("")) {
			JOptionPane.showMessageDialog(this,
					"Bitte einen Kundennamen angeben",
					"Kundendaten vervollst\u00e4ndigen",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		String phone1 = customer.getPhone1().trim();
		String phone2 = customer.getPhone2().trim();
		String phone3 = customer.getPhone3().trim();
		// Any one of the three phone fields is enough. The fax number does not count.
		if (phone1.equals("") && phone2.equals("") && phone3.equals("")) {
			JOptionPane.showMessageDialog(this,
					"Bitte geben Sie eine Telefonnummer an.",
					"Kundendaten vervollst\u00e4ndigen",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Sets a given customer and changes the panel to display the given
	 * customer's data. If no customer is specified a new empty
	 * {@link Customer} is used.
	 * 
	 * @param customer
	 *            - customer to be edited
	 */
	public void setCustomer(Customer customer) {
		// A null argument becomes an empty Customer, so fillData and getCustomer never see a null
		// customer.
		this.customer = customer == null ? new Customer() : customer;
		// Reloads every field and reapplies the access-right lock. A changed form of address also
		// runs the listener.
		fillData();
	}

	/**
	 * Returns the currently edited customer. This customer equals the one
	 * specified in {@link #setCustomer(Customer)} except any entered data by the
	 * user. Performs no checks on the data except cutting values to their
	 * maximum length. <b>Note:</b> The returned data may be incoherent. Use
	 * {@link #checkValidity()} to check on the coherence of the returned data
	 * instead.
	 * 
	 * @return - customer with the changes made in the panel
	 */
	public Customer getCustomer() {
		// Writes into the same Customer instance that was passed to the constructor or
		// setCustomer, so the caller's object changes too. Lengths are capped per field, for
		// example a 120-character name is kept to 108 and the country to 5.
		customer.setCustomerNumber(TextUtilities.clean(fieldCustomerNumber.getText(),
				30));
		customer.setFormOfAddress((FormOfAddress) comboFormOfAddress.getSelectedItem());
		customer.setTitle((Title) comboTitle.getSelectedItem());
		customer.setFirstName(TextUtilities.clean(fieldFirstName.getText(),
				45));
		customer.setName(TextUtilities.clean(fieldName.getText(),
				108));
		customer.setStreet(TextUtilities.clean(fieldStreet.getText(),
				50));
		customer.setStreetNumber(TextUtilities.clean(fieldStreetNumber.getText(),
				16));
		customer.setPostalCode(TextUtilities.clean(fieldPostalCode.getText(),
				16));
		customer.setCity(TextUtilities.clean(fieldCity.getText(),
				35));
		customer.setCountry(TextUtilities.clean(fieldCountry.getText(),
				5));
		customer.setPhone1(TextUtilities.clean(fieldPhone1.getText(),
				22));
		customer.setPhone2(TextUtilities.clean(fieldPhone2.getText(),
				22));
		customer.setPhone3(TextUtilities.clean(fieldPhone3.getText(),
				22));
		customer.setFax(TextUtilities.clean(fieldFax.getText(),
				22));
		customer.setEmail(TextUtilities.clean(fieldEmail.getText(),
				100));
		customer.setCommercialAgreement(checkCommercialAggreement.isSelected());
		customer.setMonitorAgreement(checkMonitorAggreement.isSelected());

		return customer;
	}

	/**
	 * Inserts static components for the customer panel and makes calls to
	 * {@link #fillData()} to insert the values of a customer from
	 * {@link #setCustomer(Customer)}.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		InternalEditPanel edit = new InternalEditPanel();
		add(edit, BorderLayout.CENTER);
		// Runs after the edit panel is built, since the fields it fills are created there.
		fillData();
	}

	/**
	 * Inserts the data from the customer saved in {@link #customer} into the
	 * edit fields. If the customer is fresh and has not been set with a call to
	 * {@link ServiceAppointmentCustomerPanel#setCustomer(Customer)} default values from the
	 * {@link Customer} class are used.
	 */
	private void fillData() {
		fieldCustomerNumber.setText(customer.getCustomerNumber());
		fieldFirstName.setText(customer.getFirstName());
		fieldName.setText(customer.getName());
		fieldStreet.setText(customer.getStreet());
		fieldStreetNumber.setText(customer.getStreetNumber());
		fieldPostalCode.setText(customer.getPostalCode());
		fieldCity.setText(customer.getCity());
		// An empty or blank country shows "DE". getCountry must not return null here, because it
		// is trimmed.
		fieldCountry.setText(customer.getCountry().trim().equals("") ? "DE" : customer
				.getCountry());
		fieldPhone1.setText(customer.getPhone1());
		fieldPhone2.setText(customer.getPhone2());
		fieldPhone3.setText(customer.getPhone3());
		fieldFax.setText(customer.getFax());
		fieldEmail.setText(customer.getEmail());
		checkCommercialAggreement.setSelected(customer.isCommercialAgreement());
		checkMonitorAggreement.setSelected(customer.isMonitorAgreement());
		// The form of address is applied after the first name, so the listener saves the
		// customer's first name before clearing it for a company.
		comboFormOfAddress.setSelectedItem(customer.getFormOfAddress());
		// For any other form of address the first name is set again, since the listener may have
		// put back a name saved from an earlier company.
		if (!FormOfAddress.COMPANY.equals(customer.getFormOfAddress())) {
			fieldFirstName.setText(customer.getFirstName());
		}
		comboTitle.setSelectedItem(customer.getTitle());

		// Sperrt die Felder, wenn kein Recht zum Bearbeiten der Kundendaten
		// vorliegt
		if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_EDIT)) {
			// Without the edit right, the text fields and both combo boxes are locked. Nothing in
			// this class unlocks them again. The two agreement check boxes stay editable.
			fieldCustomerNumber.setEditable(false);
			fieldFirstName.setEditable(false);
			fieldName.setEditable(false);
			fieldStreet.setEditable(false);
			fieldStreetNumber.setEditable(false);
			fieldPostalCode.setEditable(false);
			fieldCity.setEditable(false);
			fieldCountry.setEditable(false);
			fieldPhone1.setEditable(false);
			fieldPhone2.setEditable(false);
			fieldPhone3.setEditable(false);
			fieldFax.setEditable(false);
			fieldEmail.setEditable(false);
			comboFormOfAddress.setEnabled(false);
			comboTitle.setEnabled(false);
		}
	}

	/**
	 * Creates a new customer panel containing data from the passed in customer.
	 * 
	 * @param customer
	 *            - data to be edited
	 */
	public ServiceAppointmentCustomerPanel(Customer customer) {
		// Must be set before initialize, because initialize calls fillData, which reads this
		// customer.
		this.customer = customer == null ? new Customer() : customer;
		initialize();
	}
}
