/*
 * Shows and edits the customer data of a service appointment in a fixed-layout form, backed by one
 * Customer object that the panel holds. The constructor and setCustomer copy that object into the
 * fields through fillData, and getCustomer writes the field contents back into the same object.
 * checkValidity reads the fields the same way before it checks the name. A listener on the
 * form-of-address combo greys out and clears first name and title while COMPANY is selected, and
 * brings the earlier values back when the user switches to a person again.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.UserManager;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Customer;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Panel für Auftragsbearbeitung - Kundendaten
 */
public class ServiceAppointmentCustomerPanel extends JPanel
{
    private JComboBox       comboFormOfAddress;
    private JComboBox       comboTitle;
    /**
     * Customer number is shown but never editable here, since the edit panel sets it read-only at
     * creation.
     */
    private WTPTextField    fieldCustomerNumber;
    private WTPTextField    fieldFirstName;
    private WTPTextField    fieldName;
    private WTPTextField    fieldStreet;
    private WTPTextField    fieldCity;
    private WTPTextField    fieldPostalCode;
    private WTPTextField    fieldCountry;
    private WTPTextField    fieldPhone1;
    private WTPTextField    fieldPhone2;
    /**
     * First-name and title labels are fields rather than locals because the form-of-address
     * listener recolours them.
     */
    private JLabel          labelFirstName         = new JLabel();
    private JLabel          labelTitle = new JLabel();
    /**
     * The search button is created with no action attached in this class; it is protected so code
     * outside can wire it up.
     */
    protected JButton       buttonSearch;

    /**
     * The customer being shown; the constructor and setCustomer never leave it null.
     */
    private Customer    customer = null;

    /**
     * Konstruktor
     *
     * @param customer anzuzeigender Kunde (bei null wird ein neuer Kunde angelegt)
     */
    public ServiceAppointmentCustomerPanel(Customer customer)
    {
        // A null argument gets a fresh Customer, so fillData and getCustomer can call getters
        // without null checks on the object itself.
        this.customer = (customer==null)?new Customer():customer;
        // initialize must run before any field access, because the text fields and combos are only
        // created inside InternalEditPanel.
        initialize();
    }

    /**
     * Kunden neu einlesen
     *
     * @return         ermittelte Customer
     */
    public Customer getCustomer()
    {
        // The held instance is changed in place and returned, so a caller's reference from the
        // constructor or setCustomer sees the edited values too.
        customer.setCustomerNumber(TextUtilities.clean(fieldCustomerNumber.getText()));
        customer.setFormOfAddress((Customer.FormOfAddress)comboFormOfAddress.getSelectedItem());
        customer.setTitle((Customer.Title)comboTitle.getSelectedItem());
        customer.setFirstName(TextUtilities.clean(fieldFirstName.getText()));
        customer.setName(TextUtilities.clean(fieldName.getText()));
        customer.setStreet(TextUtilities.clean(fieldStreet.getText()));
        customer.setPostalCode(TextUtilities.clean(fieldPostalCode.getText()));
        customer.setCity(TextUtilities.clean(fieldCity.getText()));
        customer.setPhone1(TextUtilities.clean(fieldPhone1.getText()));
        customer.setPhone2(TextUtilities.clean(fieldPhone2.getText()));
        return customer;
    }

    /**
     * Prüfung, ob die gemachten Einträge vollständig sind.
     * @return true, falls ein Kundenname angegeben ist
     */
    public boolean checkValidity ()
    {
        // Calling getCustomer copies all field contents into the held customer first, so this
        // check also updates it as a side effect.
        Customer customer = getCustomer();
        // Only the name is required; when it is empty the user gets a warning dialog and the
        // caller receives false.
        if (customer.getName().equals(""))
        {
            JOptionPane.showMessageDialog(this, "Bitte einen Kundennamen angeben", "Kundendaten vervollst\u00e4ndigen", JOptionPane.WARNING_MESSAGE);
            return (false);
        }
        return (true);
    }

    /**
     * Kundendaten setzen
     *
     * @param customer Customer (wird zum Anzeigen verwendet)
     */
    public void setCustomer(Customer customer)
    {
        // The given object itself is kept, not copied, and the fields are refilled from it at
        // once.
        this.customer = (customer==null)?new Customer():customer;
        fillData();
    }

    /**
     * Panel initialisieren
     */
    private void initialize()
    {
        setLayout(new BorderLayout());
        // Building the inner panel creates and assigns every text field and combo of the outer
        // class.
        InternalEditPanel edit = new InternalEditPanel ();
        add(edit, BorderLayout.CENTER);
        // fillData has to follow the inner panel's creation, or the field references would still
        // be null.
        fillData();
    }

    /**
     * Kundendaten in die Felder der Auftragsverwaltung schreiben
     */
    private void fillData()
    {
        fieldCustomerNumber.setText(customer.getCustomerNumber());
        fieldFirstName.setText(customer.getFirstName());
        fieldName.setText(customer.getName());
        fieldStreet.setText(customer.getStreet());
        fieldPostalCode.setText(customer.getPostalCode());
        fieldCity.setText(customer.getCity());
        fieldPhone1.setText(customer.getPhone1());
        fieldPhone2.setText(customer.getPhone2());

        // Changing the selection fires the form-of-address listener, which may clear the first
        // name for COMPANY or restore an earlier saved one when leaving COMPANY.
        comboFormOfAddress.setSelectedItem(customer.getFormOfAddress());
        // The first name is set again after the combo change, because the listener may have
        // overwritten it with a first name saved earlier; for COMPANY the listener's cleared field
        // stays empty.
        if (!Customer.FormOfAddress.COMPANY.equals(customer.getFormOfAddress())) fieldFirstName.setText(customer.getFirstName());
        // The title is selected last so that a title the listener restored or reset does not
        // replace the customer's own.
        comboTitle.setSelectedItem(customer.getTitle());
        // Without the edit right every input is locked; customer data can then only be viewed.
        if (UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_EDIT) == false)
        {
            fieldCustomerNumber .setEditable(false);
            fieldFirstName      .setEditable(false);
            fieldName           .setEditable(false);
            fieldStreet         .setEditable(false);
            fieldPostalCode     .setEditable(false);
            fieldCity           .setEditable(false);
            fieldPhone1         .setEditable(false);
            fieldPhone2         .setEditable(false);
            comboFormOfAddress  .setEnabled (false);
            comboTitle          .setEnabled (false);
        }
    }

    /**
     * Builds the titled form; its initialize assigns the outer panel's component fields, so it
     * must run once before fillData.
     */
    private class InternalEditPanel extends JPanel
    {
        /**
         * Konstruktor
         */
        public InternalEditPanel ()
        {
            initialize();
        }

        /**
         * Panel initialisieren
         */
        private void initialize()
        {
            // With a null layout every component is placed by setBounds, and nothing is laid out
            // again when the panel is resized.
            this.setLayout(null);
            // A null layout cannot compute a preferred size, so it is given here for the outer
            // BorderLayout; the right column ends at 320 + 150 = 470, inside the 485 width.
            this.setPreferredSize(new Dimension(485, 180));
            this.setBorder(new TitledBorder(null, "Kundendaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                                            DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

            // Button - Suche
            buttonSearch = new JButton("Suche");
            // Rows are 25 pixels apart (y = 20, 45, 70, 95, 120, 145); left labels end at 10 + 75
            // = 85, left fields start at 90.
            buttonSearch.setBounds(370, 20, 100, 20);
            add(buttonSearch);

            JLabel label;

            // Kundennummer
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Kundennr.:");
            label.setBounds(10, 20, 75, 20);
            add(label);

            fieldCustomerNumber = new WTPTextField();
            // Read-only from the start, independent of the access right check in fillData.
            fieldCustomerNumber.setEditable(false);
            fieldCustomerNumber.setBounds(90, 20, 150, 20);
            add(fieldCustomerNumber);

            // Anrede
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Anrede:");
            label.setBounds(10, 45, 75, 20);
            add(label);

            comboFormOfAddress = new JComboBox();
            comboFormOfAddress.addItem(Customer.FormOfAddress.MR);
            comboFormOfAddress.addItem(Customer.FormOfAddress.MRS);
            comboFormOfAddress.addItem(Customer.FormOfAddress.COMPANY);
            comboFormOfAddress.setBounds(90, 45, 150, 20);
            add(comboFormOfAddress);

            // Titel (optionale Combo)
            labelTitle.setFont(DefaultFonts.FONT_BOLD_11);
            labelTitle.setHorizontalAlignment(JLabel.RIGHT);
            labelTitle.setText("Titel:");
            labelTitle.setBounds(240, 45, 75, 20);
            add(labelTitle);

            comboTitle = new JComboBox();
            // Title.NULL is the first entry and is what the listener selects while COMPANY is
            // chosen.
            comboTitle.addItem(Customer.Title.NULL);
            comboTitle.addItem(Customer.Title.DOCTOR);
            comboTitle.addItem(Customer.Title.PROFESSOR);
            comboTitle.addItem(Customer.Title.PROFESSOR_DOCTOR);
            comboTitle.setBounds(320, 45, 150, 20);
            add(comboTitle);

            // Name
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Name:");
            label.setBounds(10, 70, 75, 20);
            add(label);

            fieldName = new WTPTextField();
            fieldName.setBounds(90, 70, 150, 20);
            add(fieldName);

            // Vorname
            labelFirstName.setFont(DefaultFonts.FONT_BOLD_11);
            labelFirstName.setHorizontalAlignment(JLabel.RIGHT);
            labelFirstName.setText("Vorname:");
            labelFirstName.setBounds(240, 70, 75, 20);
            add(labelFirstName);

            fieldFirstName = new WTPTextField();
            fieldFirstName.setBounds(320, 70, 150, 20);
            add(fieldFirstName);

            // Strasse
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Stra\u00dfe:");
            label.setBounds(10, 95, 75, 20);
            add(label);

            fieldStreet = new WTPTextField();
            fieldStreet.setBounds(90, 95, 150, 20);
            add(fieldStreet);

            // Land
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Land:");
            label.setBounds(10, 120, 75, 20);
            add(label);

            // Country is shown with a fixed upper-case value "D", is not editable, and is neither
            // filled by fillData nor read by getCustomer.
            fieldCountry = new WTPTextField(WTPTextField.Type.UPPERTEXT);
            fieldCountry.setText("D");
            fieldCountry.setEditable(false);
            fieldCountry.setBounds(90, 120, 30, 20);
            add(fieldCountry);

            // PLZ
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("PLZ:");
            label.setBounds(120, 120, 45, 20);
            add(label);

            fieldPostalCode = new WTPTextField(WTPTextField.Type.POSTAL_CODE);
            fieldPostalCode.setBounds(170, 120, 70, 20);
            add(fieldPostalCode);

            // Ort
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Ort:");
            label.setBounds(240, 120, 75, 20);
            add(label);

            fieldCity = new WTPTextField();
            fieldCity.setBounds(320, 120, 150, 20);
            add(fieldCity);

            // Telefon 1
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Telefon 1:");
            label.setBounds(10, 145, 75, 20);
            add(label);

            fieldPhone1 = new WTPTextField(WTPTextField.Type.PHONE);
            fieldPhone1.setBounds(90, 145, 150, 20);
            add(fieldPhone1);

            // Telefon 2
            label = new JLabel();
            label.setFont(DefaultFonts.FONT_BOLD_11);
            label.setHorizontalAlignment(JLabel.RIGHT);
            label.setText("Telefon 2:");
            label.setBounds(240, 145, 75, 20);
            add(label);

            fieldPhone2 = new WTPTextField(WTPTextField.Type.PHONE);
            fieldPhone2.setBounds(320, 145, 150, 20);
            add(fieldPhone2);

            // FormOfAddress changed listener
            comboFormOfAddress.addItemListener(new FormOfAdressChangedListener ());
        }

        /**
         * Event, das ausgelöst wird, wenn die Anrede geändert wird.
         */
        private class FormOfAdressChangedListener implements ItemListener
        {
            /**
             * First name and title as they were before switching to COMPANY, kept so they can be
             * restored when switching back to a person.
             */
            String                    savedFirstName = "";
            Customer.Title savedTitle = null;
            /**
             * The last form of address this listener handled; it starts null, so a selection that
             * never changed fires no event and leaves it null.
             */
            Customer.FormOfAddress   savedFormOfAddress = null;
            Customer.FormOfAddress   formOfAddress = null;
            boolean                     company = false;

            @Override
            public void itemStateChanged(ItemEvent event)
            {
                // JComboBox fires a DESELECTED and a SELECTED event per change, and both see the
                // new item here.
                formOfAddress = (Customer.FormOfAddress)comboFormOfAddress.getSelectedItem();
                // Of each event pair only the first does work; the second finds the item equal to
                // the one just remembered and returns.
                if (formOfAddress.equals(savedFormOfAddress)) return;
                
                if (formOfAddress.equals(Customer.FormOfAddress.COMPANY))
                {
                    // Firma
                    savedFirstName = fieldFirstName.getText();
                    savedTitle     = (Customer.Title)comboTitle.getSelectedItem();

                    labelFirstName.setForeground(DefaultColors.GREY1);
                    fieldFirstName.setEditable(false);
                    fieldFirstName.setText("");

                    labelTitle.setForeground(DefaultColors.GREY1);
                    comboTitle.setEnabled(false);
                    // A company carries no title, so the combo is reset to Title.NULL while
                    // disabled.
                    comboTitle.setSelectedItem(Customer.Title.NULL);
                }
                else
                {
                    // Privatperson
                    if (savedFormOfAddress != null && savedFormOfAddress.equals(Customer.FormOfAddress.COMPANY))
                    {
                        fieldFirstName.setText(savedFirstName);
                        comboTitle.setSelectedItem(savedTitle);
                    }

                    labelFirstName.setForeground(DefaultColors.BLACK);
                    fieldFirstName.setEditable(true);

                    labelTitle.setForeground(DefaultColors.BLACK);
                    comboTitle.setEnabled(true);
                }
                // Remembered here so that the following event of the same change, and any
                // re-selection of this item, is skipped by the check above.
                savedFormOfAddress = formOfAddress;
            }
        }
    }
}
