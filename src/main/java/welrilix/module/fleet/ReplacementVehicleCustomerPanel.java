/*
 * Shows and edits the customer of a vehicle appointment in a titled form of labels, text fields,
 * two combo boxes and a search button. The constructor picks the customer and the editable flag
 * from the appointment, then builds the components and calls fillData, which copies the customer
 * into the fields and greys out or enables them. getCustomer writes the field contents back into
 * that same customer object. The components are fields of the outer class but are created by the
 * inner edit panel, so fillData may only run after initialize. A listener on the form-of-address
 * combo disables first name and title while the company entry is selected and restores them when
 * it is left.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * <p>Dieses Panel dient der Anzeige der Kundendaten eines {@link VehicleAppointment}.</p>
 * <p>Ist der Termin bereits an eine Termin gebunden, werden die Daten dieses Kunden lesend angezeigt.</p>
 */
public class ReplacementVehicleCustomerPanel extends JPanel
{
	/**
	 * Suche nach Kunden
	 */
	protected JButton buttonSearch;
	
	/**
	 * Anrede des Kunden
	 */
	private JComboBox comboFormOfAddress;
	
	/**
	 * Titel des Kunden
	 */
	private JComboBox comboTitle;
	
	/**
	 * Label zur Kunden-ID
	 */
	private JLabel labelCustomerId;
	
	/**
	 * Label zur Anrede des Kunden
	 */
	private JLabel labelFormOfAddress;
	
	/**
	 * Label zum Titel des Kunden
	 */
	private JLabel labelTitle;
	
	/**
	 * Label zum Vorname des Kunden
	 */
	private JLabel labelFirstname;
	
	/**
	 * Label zum Nachnamen des Kunden
	 */
	private JLabel labelLastname;
	
	/**
	 * Label zur Strasse des Kunden 
	 */
	private JLabel labelStreet;
	
	/**
	 * Label zum Wohnort des Kunden
	 */
	private JLabel labelCity;
	
	/**
	 * Label zur Postleitzahl
	 */
	private JLabel labelZIPCode;
	
	/**
	 * Label zur ersten Telefonnummer
	 */
	private JLabel labelPhone1;
	
	/**
	 * Label zur zweiten Telefonnummer
	 */
	private JLabel labelPhone2;
	
	/**
	 * Eindeutiges Merkmal des Kunden
	 */
	private WTPTextField fieldCustomerId;
	
	/**
	 * Vorname des Kunden 
	 */
	private WTPTextField fieldFirstname;
	
	/**
	 * Nachname des Kunden
	 */
	private WTPTextField fieldLastname;
	
	/**
	 * Strasse und Hausnummer des Kunden
	 */
	private WTPTextField fieldStreet;
	
	/**
	 * Ort des Kunden
	 */
	private WTPTextField fieldCity;
	
	/**
	 * Postleitzahl des Kunden
	 */
	private WTPTextField fieldPostalCode;
	
	/**
	 * Erste Telefonnummer des Kunden
	 */
	private WTPTextField fieldPhone1;
	
	/**
	 * Zweite Telefonnummer des Kunden
	 */
	private WTPTextField fieldPhone2;
	
	/**
	 * Kunde, dem der Termin zugeordnet ist.
	 */
	private Customer customer = null;
	
	/**
	 * Die Felder werden editierbar angezeigt, wenn <code>editable</code> <code>true</code> ist.
	 */
	private boolean editable = true;
	
	/**
	 * Konstruktor der Klasse.
	 * @param app Termin, der bearbeitet wird.
	 */
	public ReplacementVehicleCustomerPanel(VehicleAppointment app)
	{
		// Without an appointment the customer stays null and the panel stays editable, so fillData
		// shows empty fields until setCustomer supplies one.
		if (app != null)
		{
			// Appointments of type OFFTIME show their customer read-only; every other type starts
			// editable.
			editable = app.getType() != VehicleAppointment.Type.OFFTIME;
			customer = new Customer();
			// A fresh Customer is the fallback, so getCustomer has an object to write into when
			// the appointment carries none.
			if (app.getCustomer() != null)
				this.customer = app.getCustomer();
			// A linked service appointment takes precedence: the customer loaded for it replaces
			// the appointment's own and locks the panel.
			if (app.getServiceAppointmentId() != null)
			{
				try
				{
					customer = CustomerDAO.findCustomerForAppointment(app.getServiceAppointmentId());
					editable = false;
				}
				catch (SQLException sqlEx)
				{
					// On a database error the customer chosen above and the editable flag from the
					// type are kept, so the panel still opens.
					sqlEx.printStackTrace();
				}
			}
		}
		
		// initialize must run first because it creates the components that fillData writes to.
		initialize();
		fillData();
	}
	
	/**
	 * Übernimmt die Eingaben der GUI in den Kunden.
	 * @return Kunde, oder <code>null</code>, wenn die Daten nicht editierbar sind
	 */
	public Customer getCustomer()
	{
		// Read-only data is never handed back, so callers receive null and must not store that
		// over the existing customer.
		if (!editable)
			return null;

		// The values are written into the held customer object itself, so the returned reference
		// is the same one passed to setCustomer or taken from the appointment.
		customer.setCustomerNumber(TextUtilities.clean(fieldCustomerId.getText()));
		customer.setFormOfAddress(comboFormOfAddress.getSelectedItem() == null ? null : (Customer.FormOfAddress) comboFormOfAddress.getSelectedItem());
		customer.setTitle(comboTitle.getSelectedItem() == null ? null : (Customer.Title) comboTitle.getSelectedItem());
		customer.setFirstName(TextUtilities.clean(fieldFirstname.getText()));
		customer.setName(TextUtilities.clean(fieldLastname.getText()));
		// fillData shows street and number joined by one space in a single field; here the cleaned
		// text is split back, element 0 becoming the street and element 1 the number.
		String[] street = TextUtilities.separateStreetNameAndNumber(TextUtilities.clean(fieldStreet.getText()));
		customer.setStreet(street[0]);
		customer.setStreetNumber(street[1]);
		customer.setPostalCode(TextUtilities.clean(fieldPostalCode.getText()));
		customer.setCity(TextUtilities.clean(fieldCity.getText()));
		customer.setPhone1(TextUtilities.clean(fieldPhone1.getText()));
		customer.setPhone2(TextUtilities.clean(fieldPhone2.getText()));
		
		return customer;
	}
	
	/**
	 * Setzt Daten eines Kunden, der dem übergebenen Termin zugeordnet werden wird.
	 * @param customer Kundendaten
	 */
	public void setCustomer(Customer customer)
	{
		// The new customer is shown at once; its id decides in fillData whether its values appear
		// or the fields are cleared.
		this.customer = customer;

		fillData();
	}
	
	/**
	 * Setzt, ob der Termin bearbeitet werden darf oder nicht.
	 * @param editable S.o.
	 */
	public void setEditable(boolean editable)
	{
		// Refills as well as recolouring, because fillData applies the editable state to every
		// label and component.
		this.editable = editable;
		fillData();
	}
	
	/**
	 * Trägt Werte in die GUI ein.
	 */
	public void fillData()
	{
		// A customer without id is treated like no customer and the text fields are cleared; the
		// combos keep their current selection in that case.
		if (customer != null && customer.getId() != null)
		{
			fieldCustomerId.setText(customer.getCustomerNumber());

			fieldFirstname.setText(customer.getFirstName());
			fieldLastname.setText(customer.getName());
			// Example: street "Hauptstraße" and number "12" appear as "Hauptstraße 12", which
			// getCustomer splits again.
			fieldStreet.setText(customer.getStreet() + " " + customer.getStreetNumber());
			fieldPostalCode.setText(customer.getPostalCode());
			fieldCity.setText(customer.getCity());
			fieldPhone1.setText(customer.getPhone1());
			fieldPhone2.setText(customer.getPhone2());
		
			// Changing the selection here fires the form-of-address listener, which may clear or
			// restore first name and title as if the user had changed it.
			comboFormOfAddress.setSelectedItem(customer.getFormOfAddress());
			comboFormOfAddress.setEditable(false);
			comboTitle.setSelectedItem(customer.getTitle());
			// The listener may have restored an older first name, so the customer's own is set again.
			fieldFirstname.setText(customer.getFirstName());

			// Sollte die Anrede Firma vorgegeben sein, werden die Bearbeitungsfelder für den Vorname abgeschaltet
			if (Customer.FormOfAddress.COMPANY.equals(comboFormOfAddress.getSelectedItem()))
			{
				// Repeats what the listener does on entering company, because the listener does
				// not run when the selection is unchanged, and it also undoes the title and first
				// name set just above.
				labelFirstname.setForeground(DefaultColors.GREY1);
				fieldFirstname.setEditable(false);
				fieldFirstname.setText("");
		
				labelTitle.setForeground(DefaultColors.GREY1);
				comboTitle.setEnabled(false);
				// Index 0 is the Title.NULL entry, so a company carries no title.
				comboTitle.setSelectedIndex(0);
			}
		}
		else
		{
			fieldCustomerId.setText("");
			fieldFirstname.setText("");
			fieldLastname.setText("");
			fieldStreet.setText("");
			fieldPostalCode.setText("");
			fieldCity.setText("");
			fieldPhone1.setText("");
			fieldPhone2.setText("");
		}
		// The editable flag only decides enabled state and colours; whether the first name accepts
		// typing is left to the listener and the company branch above.
		if (editable)
		{
			// Read from the combo rather than the customer, so it also holds when no customer with
			// id is shown.
			boolean company = Customer.FormOfAddress.COMPANY.equals(comboFormOfAddress.getSelectedItem());
			labelFormOfAddress.setForeground(DefaultColors.BLACK);
			labelTitle.setForeground(company ? DefaultColors.GREY1 : DefaultColors.BLACK);
			labelCustomerId.setForeground(DefaultColors.BLACK);
			labelFirstname.setForeground(company ? DefaultColors.GREY1 : DefaultColors.BLACK);
			labelLastname.setForeground(DefaultColors.BLACK);
			labelStreet.setForeground(DefaultColors.BLACK);
			labelZIPCode.setForeground(DefaultColors.BLACK);
			labelCity.setForeground(DefaultColors.BLACK);
			labelPhone1.setForeground(DefaultColors.BLACK);
			labelPhone2.setForeground(DefaultColors.BLACK);
			
			fieldCustomerId.setEnabled( true );
			fieldFirstname.setEnabled( true );
			fieldLastname.setEnabled( true );
			fieldStreet.setEnabled( true );
			fieldPostalCode.setEnabled( true );
			fieldCity.setEnabled( true );
			fieldPhone1.setEnabled( true );
			fieldPhone2.setEnabled( true );
			
			comboFormOfAddress.setEnabled( true );
			comboFormOfAddress.getSelectedItem();
			// The title stays disabled for companies even on an editable panel, matching its grey
			// label above.
			comboTitle.setEnabled( !company );
			
			buttonSearch.setEnabled( true );
		}
		else
		{
			// In read-only mode every label is grey and every component, the search button
			// included, is disabled, whatever the form of address.
			labelFormOfAddress.setForeground(DefaultColors.GREY1);
			labelTitle.setForeground(DefaultColors.GREY1);
			labelCustomerId.setForeground(DefaultColors.GREY1);
			labelFirstname.setForeground(DefaultColors.GREY1);
			labelLastname.setForeground(DefaultColors.GREY1);
			labelStreet.setForeground(DefaultColors.GREY1);
			labelZIPCode.setForeground(DefaultColors.GREY1);
			labelCity.setForeground(DefaultColors.GREY1);
			labelPhone1.setForeground(DefaultColors.GREY1);
			labelPhone2.setForeground(DefaultColors.GREY1);
			
			fieldCustomerId.setEnabled( false );
			fieldFirstname.setEnabled( false );
			fieldLastname.setEnabled( false );
			fieldStreet.setEnabled( false );
			fieldPostalCode.setEnabled( false );
			fieldCity.setEnabled( false );
			fieldPhone1.setEnabled( false );
			fieldPhone2.setEnabled( false );
			
			comboFormOfAddress.setEnabled( false );
			comboTitle.setEnabled( false );
			
			buttonSearch.setEnabled( false );
		}
	}
	
	/**
	 * Initialisiert die GUI.
	 */
	private void initialize()
	{
		// The outer panel only hosts the edit panel in its centre; all input components live in
		// InternalEditPanel.
		setLayout(new BorderLayout());
		InternalEditPanel edit = new InternalEditPanel();
		this.add(edit, BorderLayout.CENTER);
	}
	
	/**
	 * Panel mit den Eingabefeldern der Kundendaten.
	 */
	private class InternalEditPanel extends JPanel
	{
		/**
		 * Konstruktor der Klasse.
		 */
		public InternalEditPanel()
		{
			initialize();
		}
		
		/**
		 * Initialisiert die GUI.
		 */
		private void initialize()
		{
			// Null layout: each component is placed by the absolute setBounds values below, in
			// rows 25 pixels apart starting at y 30, inside the fixed preferred size of 580 by
			// 300.
			setLayout(null);
			setPreferredSize(new Dimension(580,300));
			
			setBorder(new TitledBorder(null,"Kundendaten", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));
			
			labelCustomerId = new JLabel();
			labelCustomerId.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerId.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCustomerId.setText("Kundennr.:");
			labelCustomerId.setBounds(10,30,65,20);
			add(labelCustomerId);
			fieldCustomerId = new WTPTextField();
			fieldCustomerId.setBounds(80,30,200,20);
			// The customer number can be shown but not typed; it reaches the field only through a
			// customer set on the panel.
			fieldCustomerId.setEditable(false);
			add(fieldCustomerId);
			
			buttonSearch = new JButton();
			buttonSearch.setText("Suche (F3)");
			buttonSearch.setBounds(460,30,100,20);
			add(buttonSearch);
			
			labelFormOfAddress = new JLabel();
			labelFormOfAddress.setFont(DefaultFonts.FONT_BOLD_11);
			labelFormOfAddress.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFormOfAddress.setText("Anrede:");
			labelFormOfAddress.setBounds(10,55,65,20);
			add(labelFormOfAddress);
			// The item order matters to the listener, which compares selected indices; COMPANY is
			// index 2.
			comboFormOfAddress = new JComboBox();
			comboFormOfAddress.addItem(Customer.FormOfAddress.MR);
			comboFormOfAddress.addItem(Customer.FormOfAddress.MRS);
			comboFormOfAddress.addItem(Customer.FormOfAddress.COMPANY);
			comboFormOfAddress.setBounds(80,55,75,20);
			add(comboFormOfAddress);
			
			labelTitle = new JLabel();
			labelTitle.setFont(DefaultFonts.FONT_BOLD_11);
			labelTitle.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTitle.setText("Titel:");
			labelTitle.setBounds(155,55,45,20);
			add(labelTitle);
			comboTitle = new JComboBox();
			// Title.NULL must stay first, because company handling resets the title with
			// setSelectedIndex(0).
			comboTitle.addItem(Customer.Title.NULL);
			comboTitle.addItem(Customer.Title.DOCTOR);
			comboTitle.addItem(Customer.Title.PROFESSOR);
			comboTitle.addItem(Customer.Title.PROFESSOR_DOCTOR);
			comboTitle.setBounds(205,55,75,20);
			add(comboTitle);

			labelLastname = new JLabel();
			labelLastname.setFont(DefaultFonts.FONT_BOLD_11);
			labelLastname.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLastname.setText("Name:");
			labelLastname.setBounds(10,80,65,20);
			add(labelLastname);
			fieldLastname = new WTPTextField();
			fieldLastname.setBounds(80,80,200,20);
			add(fieldLastname);
			
			labelFirstname = new JLabel();
			labelFirstname.setFont(DefaultFonts.FONT_BOLD_11);
			labelFirstname.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFirstname.setText("Vorname:");
			labelFirstname.setBounds(290,80,65,20);
			add(labelFirstname);
			fieldFirstname = new WTPTextField();
			fieldFirstname.setBounds(360,80,200,20);
			add(fieldFirstname);
			
			labelStreet = new JLabel();
			labelStreet.setFont(DefaultFonts.FONT_BOLD_11);
			labelStreet.setHorizontalAlignment(SwingConstants.RIGHT);
			labelStreet.setText("Straße:");
			labelStreet.setBounds(10,105,65,20);
			add(labelStreet);
			fieldStreet = new WTPTextField();
			fieldStreet.setBounds(80,105,200,20);
			add(fieldStreet);
			
			labelZIPCode = new JLabel();
			labelZIPCode.setFont(DefaultFonts.FONT_BOLD_11);
			labelZIPCode.setHorizontalAlignment(SwingConstants.RIGHT);
			labelZIPCode.setText("PLZ:");
			labelZIPCode.setBounds(310,105,45,20);
			add(labelZIPCode);
			fieldPostalCode = new WTPTextField(WTPTextField.Type.POSTAL_CODE);
			fieldPostalCode.setBounds(360,105,50,20);
			add(fieldPostalCode);
			
			labelCity = new JLabel();
			labelCity.setFont(DefaultFonts.FONT_BOLD_11);
			labelCity.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCity.setText("Ort:");
			labelCity.setBounds(410,105,25,20);
			add(labelCity);
			fieldCity = new WTPTextField();
			fieldCity.setBounds(440,105,120,20);
			add(fieldCity);
			
			labelPhone1 = new JLabel();
			labelPhone1.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone1.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPhone1.setText("Telefon 1:");
			labelPhone1.setBounds(10,130,65,20);
			add(labelPhone1);
			fieldPhone1 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone1.setBounds(80,130,200,20);
			add(fieldPhone1);

			labelPhone2 = new JLabel();
			labelPhone2.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone2.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPhone2.setText("Telefon 2:");
			labelPhone2.setBounds(300,130,55,20);
			add(labelPhone2);
			fieldPhone2 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone2.setBounds(360,130,200,20);
			add(fieldPhone2);
			
			// Added after the items, so the automatic selection of the first entry by addItem does
			// not reach the listener, and after the first name and title components it uses exist.
			comboFormOfAddress.addItemListener(new FormOfAdressChangedListener() );
			
		}
	}
	
	/**
	 * ItemListener, welcher die Anrede eines Kunden überwacht. <br>
	 * Ist der Kunde als Firma gespeichert, so ist ein Vorname nicht erforderlich.
	 *
	 */
	private class FormOfAdressChangedListener implements ItemListener
	{
		public FormOfAdressChangedListener()
		{
		}
		
		/**
		 * Scratch value holding the index read in the current event.
		 */
		int index;
		/**
		 * Index handled by the previous event; -1 until the first one, so that the first event
		 * never matches it.
		 */
		int savedIndex = -1;
		/**
		 * savedFirstname and savedTitle are only written on entering company and only read on
		 * leaving it, so they always come from the last switch to company.
		 */
		String savedFirstname = new String();
		int savedTitle = -1;
		
		@Override
		public void itemStateChanged(ItemEvent arg0)
		{
			// A selection change sends two item events, deselecting the old entry and selecting
			// the new one; both see the same selected index.
			index = comboFormOfAddress.getSelectedIndex();

			// So the second event of a pair returns here. Example: from MR (0) to COMPANY (2) the
			// first event runs with index 2 and stores savedIndex 2; the second sees 2 equal to 2
			// and does nothing.
			if (index == savedIndex)
				return;
			
			// Compared by identity, which works because the combo holds the enum constants
			// themselves.
			if (comboFormOfAddress.getSelectedItem() == Customer.FormOfAddress.COMPANY)
			{
				// Keeps the typed first name and the title index so that switching away from
				// company brings them back.
				savedFirstname =  fieldFirstname.getText();
				savedTitle = comboTitle.getSelectedIndex();
				
				labelFirstname.setForeground(DefaultColors.GREY1);
				fieldFirstname.setEditable(false);
				fieldFirstname.setText("");
		
				labelTitle.setForeground(DefaultColors.GREY1);
				comboTitle.setEnabled(false);
				comboTitle.setSelectedIndex(0);
			}
			else
			{
				// Beim Wechsel weg von Firma die zuvor gemerkten Werte wiederherstellen
				if (comboFormOfAddress.getItemAt(savedIndex) == Customer.FormOfAddress.COMPANY )
				{
					// Example: first name "Anna" and title DOCTOR (index 1) entered before picking
					// COMPANY come back when MRS is picked afterwards.
					fieldFirstname.setText(savedFirstname);
					comboTitle.setSelectedIndex(savedTitle);
				}
				
				labelFirstname.setForeground(DefaultColors.BLACK);
				fieldFirstname.setEditable(true);
		
				labelTitle.setForeground(DefaultColors.BLACK);
				comboTitle.setEnabled(true);
			}
			
			// Stored after handling, so the next event compares against the entry just processed
			// and the restore check looks at the entry being left.
			savedIndex = index;
		}
	}
}
