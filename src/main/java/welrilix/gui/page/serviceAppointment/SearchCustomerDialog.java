/*
 * Runs a modal dialog in which the user finds an active customer by keyword and picks one of that
 * customer's vehicles. The constructor builds the layout, positions the dialog and shows it,
 * returning only once the dialog is closed; callers then read getCustomer and getCustomerVehicle.
 * A search tries an exact registration number, then a lowercased VIN, then customer number, name,
 * street, postal code and city, stopping at the first pass that finds anyone. Selecting a customer
 * row loads that customer's vehicles into the lower table. OK or a double-click on a vehicle keeps
 * the choice, while Cancel clears it.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class SearchCustomerDialog extends JDialog {

    private WTPTextField fieldKeyword;
    private JButton buttonSearch;
    private SearchCustomerTable tableCustomer;
    private SearchCustomerVehicleTable tableVehicle;
    /**
     * The icon is loaded from the classpath when the dialog is built.
     */
    private javax.swing.ImageIcon iconSearch = new javax.swing.ImageIcon(getClass().getResource("/welrilix/images/iconSearch16.png"));
    private Customer customer = null;
    private CustomerVehicle customerVehicle = null;
    /**
     * Each query result replaces this field's list. The customer table and the selection listener
     * both index into it, so table rows match its positions.
     */
    private List<Customer> customers = new ArrayList<Customer>();
    /**
     * Replaced with a new list each time a customer is selected, and cleared at the start of each
     * search.
     */
    private List<CustomerVehicle> selectedVehicles = new ArrayList<CustomerVehicle>();
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    private javax.swing.JButton buttonOk;
    private javax.swing.JButton buttonCancel;

    /**
     * comp must sit inside a window, whose root becomes the owner. Because the dialog is modal,
     * setVisible(true) blocks until dispose, so the constructor returns only after the user is
     * done.
     */
    public SearchCustomerDialog(java.awt.Component comp) {
        super((java.awt.Window) SwingUtilities.getRoot(comp));
        initialize();
        this.setLocation();
        this.setModal(true);
        this.setVisible(true);
    }

    public Customer getCustomer() {
        return customer;
    }

    /**
     * The vehicle is read from the vehicle table's selection at call time, and only when a
     * customer is set. Cancel nulls the customer, so this then returns null.
     */
    public CustomerVehicle getCustomerVehicle() {
        if (customer == null) {
            return null;
        }
        customerVehicle = tableVehicle.getCustomerVehicle();
        return customerVehicle;
    }

    private void initialize() {
        this.setSize(700, 360);
        this.setTitle("Kundensuche");
        this.setResizable(false);

        JPanel panelMain = new javax.swing.JPanel(new java.awt.BorderLayout());

        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();
        panelMain.add(panelEdit, java.awt.BorderLayout.CENTER);
        panelMain.add(panelButton, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(panelMain);
    }

    /**
     * Centers the dialog over the owner if the owner is showing, otherwise on the screen, and
     * clamps negative positions to 0. Example: an owner of 1000x800 at (100,50) and a 700x360
     * dialog give x = 500 − 350 + 100 = 250 and y = 400 − 180 + 50 = 270.
     */
    private void setLocation() {
        int xPos = 0;
        int yPos = 0;
        java.awt.Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
        if (component == this) {
            java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            xPos = dim.width / 2 - this.getSize().width / 2;
            yPos = dim.height / 2 - this.getSize().height / 2;
        } else {
            xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
            yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;

        }
        if (xPos < 0) {
            xPos = 0;
        }
        if (yPos < 0) {
            yPos = 0;
        }
        setLocation(xPos, yPos);
    }

    private class InternalEditPanel extends javax.swing.JScrollPane {

        public InternalEditPanel() {
            initialize();
        }

        private void initialize() {

            // With a null layout, every child below is placed only by its setBounds call.
            this.setLayout(null);

            this.setPreferredSize(new java.awt.Dimension(525, 320));

            this.setBorder(new javax.swing.border.TitledBorder(null, "Suche", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

            JLabel labelKeyword = new JLabel();
            labelKeyword.setText("Suche:");
            labelKeyword.setFont(DefaultFonts.FONT_BOLD_11);
            labelKeyword.setHorizontalAlignment(SwingConstants.RIGHT);
            labelKeyword.setBounds(10, 30, 65, 20);
            this.add(labelKeyword);

            fieldKeyword = new WTPTextField();
            fieldKeyword.setBounds(80, 30, 170, 20);
            // Enter in the field and the search button each get their own listener instance with
            // the same behavior.
            fieldKeyword.addActionListener(new StartSearchListener());
            this.add(fieldKeyword);

            buttonSearch = new javax.swing.JButton();
            buttonSearch.setIcon(iconSearch);
            buttonSearch.setBounds(255, 30, 20, 20);
            buttonSearch.addActionListener(new StartSearchListener());
            this.add(buttonSearch);

            JLabel labelCustomer = new JLabel();
            labelCustomer.setText("Kunde:");
            labelCustomer.setFont(DefaultFonts.FONT_BOLD_11);
            labelCustomer.setHorizontalAlignment(SwingConstants.RIGHT);
            labelCustomer.setBounds(10, 55, 65, 20);
            this.add(labelCustomer);

            tableCustomer = new SearchCustomerTable();
            tableCustomer.getSelectionModel().addListSelectionListener(new CustomerSelectionListener());
            tableCustomer.addKeyListener(new TableKundenKeyListener());
            tableCustomer.setCustomers(customers);

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setBounds(80, 55, 590, 87);
            scrollPane.setViewportView(tableCustomer);
            scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

            this.add(scrollPane);

            JLabel labelVehicle = new JLabel();
            labelVehicle.setText("Fahrzeug:");
            labelVehicle.setFont(DefaultFonts.FONT_BOLD_11);
            labelVehicle.setHorizontalAlignment(SwingConstants.RIGHT);
            labelVehicle.setBounds(10, 150, 65, 20);
            this.add(labelVehicle);

            tableVehicle = new SearchCustomerVehicleTable();
            tableVehicle.setCustomerVehicles(selectedVehicles);
            tableVehicle.addMouseListener(new TableFahrzeugListener());

            JScrollPane scrollVehicle = new JScrollPane();

            scrollVehicle.setBounds(80, 150, 590, 87);
            scrollVehicle.setViewportView(tableVehicle);
            scrollVehicle.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

            this.add(scrollVehicle);

        }

        private class StartSearchListener implements ActionListener {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The cleaned keyword must have at least 3 characters; for example, "ab" only
                // shows the hint and nothing is queried.
                String keyword = TextUtilities.clean(fieldKeyword.getText());
                if (keyword.length() < 3) {
                    javax.swing.JOptionPane.showMessageDialog(SearchCustomerDialog.this, "Suchwort bitte mindestens 3 Zeichen lang.", "Hinweis", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // The vehicle table is emptied before any query, so vehicles of an earlier
                // customer are not left on screen.
                selectedVehicles.clear();
                tableVehicle.setCustomerVehicles(selectedVehicles);
                if (keyword.equals("")) {
                    customers.clear();
                    tableCustomer.setCustomers(customers);
                    return;
                }
                // The cleaned text is written back so the field shows what was actually searched.
                fieldKeyword.setText(keyword);
                // the keyword goes into the queries as a SQL parameter
                keyword = keyword.toLowerCase();

                // First pass: exact registration number match with no row limit; the active status
                // is inlined as the ordinal of ACTIVE.
                String query = "SELECT customer.* FROM customer, customerVehicle "
                        + "WHERE customer.Status = " + Status.ACTIVE.ordinal() + " "
                        + "AND customerVehicle.RegistrationNumber = ? "
                        + "AND customer.Id = customerVehicle.CustomerId";

                // The old list is cleared before the field is reassigned to the query result.
                customers.clear();
                try {
                    customers = CustomerDAO.findCustomer(query, Integer.MAX_VALUE, keyword);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                    javax.swing.JOptionPane.showMessageDialog(SearchCustomerDialog.this, "Fehler bei der Kundensuche.", "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (customers.size() > 0) {
                    tableCustomer.setCustomers(customers);

                    // Selecting row 0 fires CustomerSelectionListener, which loads that customer's
                    // vehicles. With a single hit, focus jumps straight to the vehicle table.
                    tableCustomer.setRowSelectionInterval(0, 0);
                    if (customers.size() == 1) {
                        tableVehicle.requestFocus();
                    } else {
                        tableCustomer.requestFocus();
                    }

                    return;
                }

                // Second pass, reached only when no registration matched: the VIN is lowercased in
                // SQL and compared with the already lowercased keyword.
                query = new String("SELECT customer.* FROM customer, customerVehicle "
                        + "WHERE customer.Status = " + Status.ACTIVE.ordinal() + " "
                        + "AND LOWER(customerVehicle.VIN) = ? "
                        + "AND customer.Id = customerVehicle.CustomerId");

                try {
                    customers = CustomerDAO.findCustomer(query, Integer.MAX_VALUE, keyword);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                    javax.swing.JOptionPane.showMessageDialog(SearchCustomerDialog.this, "Fehler bei der Kundensuche.", "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (customers.size() > 0) {
                    tableCustomer.setCustomers(customers);
                    tableCustomer.setRowSelectionInterval(0, 0);
                    if (customers.size() == 1) {
                        tableVehicle.requestFocus();
                    } else {
                        tableCustomer.requestFocus();
                    }
                    return;
                }

                // Third pass: customer number and postal code must match exactly, first name, name
                // and street match as substrings, and city matches in lowercase. At most 100 rows
                // are returned. The six arguments below must follow the placeholder order.
                query = "SELECT * FROM customer WHERE "
                        + "Status = " + Status.ACTIVE.ordinal() + " AND "
                        + "("
                        + "CustomerNumber = ? OR "
                        + "LOWER(FirstName) LIKE ? OR "
                        + "LOWER(Name) LIKE ? OR "
                        + "LOWER(Street) LIKE ? OR "
                        + "PostalCode = ? OR "
                        + "LOWER(City) = ?" + ")";
                // Example: keyword "berlin" becomes "%berlin%" for the three LIKE placeholders.
                String like = "%" + keyword + "%";
                try {
                    customers = CustomerDAO.findCustomer(query, 100, keyword, like, like, like, keyword, keyword);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                    javax.swing.JOptionPane.showMessageDialog(SearchCustomerDialog.this, "Fehler bei der Kundensuche.", "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // With no hit, customer is reset so OK then yields no customer, and the table is
                // shown empty.
                if (customers.size() == 0) {
                    customer = null;
                    tableCustomer.setCustomers(customers);
                    javax.swing.JOptionPane.showMessageDialog(SearchCustomerDialog.this, "Es wurde kein Kunde bzw. Fahrzeug gefunden.", "Hinweis", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                tableCustomer.setCustomers(customers);
                if (customers.size() > 0) {
                    tableCustomer.setRowSelectionInterval(0, 0);
                    if (customers.size() == 1) {
                        tableVehicle.requestFocus();
                    } else {
                        tableCustomer.requestFocus();
                    }
                }
            }
        }

        private class CustomerSelectionListener implements ListSelectionListener {

            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                long customerId = -1;

                int row = tableCustomer.getSelectedRow();
                // Returns when the selection is cleared (row -1) or the row lies past the list,
                // for example while the table is being refilled.
                if (row < 0 || row >= customers.size()) {
                    return;
                }
                if (customerId == customers.get(tableCustomer.getSelectedRow()).getId()) {
                    return;
                }
                // customer follows the highlighted row, so getCustomer reflects the last row
                // selected.
                customer = customers.get(tableCustomer.getSelectedRow());
                customerId = customer.getId();
                selectedVehicles = new ArrayList<CustomerVehicle>();
                try {
                    // If loading fails, the error is shown and the vehicle table gets the
                    // still-empty list below.
                    selectedVehicles.addAll(CustomerVehicleDAO.findCustomerVehicle(customer));
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                    javax.swing.JOptionPane.showMessageDialog(SearchCustomerDialog.this, "Fehler beim Laden der Fahrzeuge.", "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
                }

                tableVehicle.setCustomerVehicles(selectedVehicles);
            }
        }

        private class TableKundenKeyListener extends KeyAdapter {

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // The check passes for any row inside the list and also when nothing is selected,
                // since -1 + 1 = 0.
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && (tableCustomer.getSelectedRow() + 1 <= customers.size())) {
                    tableVehicle.requestFocus();
                }
            }
        }
    }

    private class InternalButtonPanel extends javax.swing.JPanel {

        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {
            this.setLayout(null);
            this.setPreferredSize(new java.awt.Dimension(300, 40));

            buttonOk = new javax.swing.JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(230, 10, 110, 20);
            buttonOk.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // OK keeps customer as selected. The vehicle is read later by
                    // getCustomerVehicle from the table selection.
                    dispose();
                }
            });
            this.add(buttonOk);

            buttonCancel = new javax.swing.JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(350, 10, 110, 20);
            buttonCancel.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // Cancel clears both fields so both getters return null.
                    customer = null;
                    customerVehicle = null;
                    dispose();
                }
            });
            this.add(buttonCancel);
        }
    }

    private class TableFahrzeugListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // A double-click on a valid vehicle row closes the dialog like OK; clicks without a
            // valid selection are ignored.
            if (e.getClickCount() > 1) {
                int sel = tableVehicle.getSelectedRow();
                if (sel < 0 || sel >= selectedVehicles.size()) {
                    return;
                }
                dispose();
            }
        }
    }
}
