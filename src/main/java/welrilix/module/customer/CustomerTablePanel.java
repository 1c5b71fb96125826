/*
 * Builds a customer search panel in which the search field and button call searchCustomer. That
 * method runs up to three queries in turn and fills a customer table with the matching active
 * customers and their active vehicles. The customers and vehicles lists are shared state: the
 * search replaces them and hands both to the customer table, and the selection listener reads
 * customers to bound the selected row. Selecting a customer row passes the Customer object from
 * model column 1 to the vehicle table. The inner panel creates every widget the search uses, so it
 * is built in the constructor before any search can run.
 */
package welrilix.module.customer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class CustomerTablePanel extends JPanel  {
	
	private JLabel labelSearch;
	private WTPTextField fieldSearch;
	private JButton buttonSearch;
	private JLabel labelCustomer;
	private JLabel labelVehicle;
	private JScrollPane scrollCustomer;
	private JScrollPane scrollVehicle;
	private CustomerTable tableCustomer;
	private CustomerVehicleTable tableVehicle;
	private InternalSearchPanel panelSuche;
	
	/**
	 * Results of the last search. The DAO calls assign new lists to these fields instead of
	 * filling the old ones, so other code must read the fields again rather than hold on to an
	 * earlier reference.
	 */
	private List<Customer> customers = new ArrayList<Customer>();
	private List<CustomerVehicle> vehicles = new ArrayList<CustomerVehicle>();
	
	private ImageIcon iconSearch = new ImageIcon(getClass().getResource("/welrilix/images/iconSearch16.png"));
	
	public CustomerTablePanel() {
		initialize();
	}
	
	private void initialize() {
		setLayout(new BorderLayout());
		
		panelSuche = new InternalSearchPanel();
		add(panelSuche, BorderLayout.NORTH);		
	}
	
	/**
	 * Uses the cleaned text of the search field. It tries an exact registration number match
	 * first, then an exact VIN match, then a broad match on customer number, names, street, postal
	 * code or city capped at 100 rows. The first query that returns rows wins. The vehicles of all
	 * found customers are then loaded in one query, both lists go to the table, and the first row
	 * is selected.
	 */
	protected void searchCustomer() {
		String keyword = TextUtilities.clean(fieldSearch.getText());
		// A keyword shorter than three characters stops here before the lists are cleared, so the
		// tables keep showing the previous result.
		if(keyword.length()<3) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Suchwort bitte mindestens 3 Zeichen lang.", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		customers.clear();
		vehicles.clear();
		if(keyword.equals("")) {
			customers.clear();
			tableCustomer.setCustomers(customers, vehicles);
			return;			
		}
			
		// Writes the cleaned keyword back so the field shows exactly what was searched for.
		fieldSearch.setText(keyword);
		// Das Suchwort geht als SQL-Parameter in die Abfragen
		keyword = keyword.trim().toLowerCase();
				
		try {
			// The status is embedded as the enum ordinal, so the stored Status column depends on
			// the declaration order of the Status constants.
			String query = "SELECT customer." + "*" + " FROM customer, customerVehicle " + "WHERE customer.Status = " + Status.ACTIVE.ordinal() + " AND LOWER(customerVehicle.RegistrationNumber) = ? AND customer.Id = customerVehicle.CustomerId";
			customers = CustomerDAO.findCustomer(query, Integer.MAX_VALUE, keyword);
			
			//Wenn nichts gefunden wurde, suche nach vin mit exakter Übereinstimmung des Keywords
			if(customers.size() == 0) {
				query = "SELECT customer." + "*" + " FROM customer, customerVehicle " + "WHERE customer.Status = " + Status.ACTIVE.ordinal() + " AND LOWER(customerVehicle.VIN) = ? AND customer.Id = customerVehicle.CustomerId";
				customers = CustomerDAO.findCustomer(query, Integer.MAX_VALUE, keyword);
			}
			
			if(customers.size()==0) {
				final int MAX_CUSTOMERS = 100;
				// Parameters bind in placeholder order. CustomerNumber and PostalCode take the
				// bare keyword, and the four LIKE columns take it wrapped in percent signs. For
				// example, "mai" matches a city stored as "Mainz" via LOWER(City) LIKE "%mai%".
				query = "SELECT " + "*" + " FROM customer " + "WHERE Status = " + Status.ACTIVE.ordinal() + " AND (" + // Alle aktiven Kunden + Suchwort
						"CustomerNumber = ? OR " +
						"LOWER(FirstName) LIKE ? OR " +
						"LOWER(Name) LIKE ? OR " +
						"LOWER(Street) LIKE ? OR " +
						"PostalCode = ? OR " +
						"LOWER(City) LIKE ?)";
				String like = "%" + keyword + "%";
				customers = CustomerDAO.findCustomer(query, MAX_CUSTOMERS, keyword, like, like, like, keyword, like);
				// Reaching the cap means more rows may exist, so the user is told the list was cut
				// at 100.
				if(customers.size() >= MAX_CUSTOMERS)
					JOptionPane.showMessageDialog(MainFrame.getInstance(), "Ausgabe auf " + MAX_CUSTOMERS + " Kunden begrenzt", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
			}
			if(customers.size()==0) {
				tableCustomer.setCustomers(customers, vehicles);
				JOptionPane.showMessageDialog(this, "Es wurde kein Kunde bzw. Fahrzeug gefunden.", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
			}
			if(customers.size()>0) {
				// Adds one OR term per customer id. For ids 4 and 9 the text ends "CustomerId=9 OR
				// ", substring drops the last four characters " OR ", and the closing bracket
				// gives "(CustomerId=4 OR CustomerId=9)".
				query =	"SELECT * FROM customerVehicle WHERE STATUS = " + Status.ACTIVE.ordinal() + " AND (";
				for(Customer element : customers)
					query += "CustomerId=" + element.getId() + " OR ";
				query = query.substring(0, query.length() - 4);
				query += ")";
				
				vehicles = CustomerVehicleDAO.findCustomerVehicle(query);
			}
			tableCustomer.setCustomers(customers, vehicles);			
					
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			customers = new ArrayList<Customer>();
			vehicles = new ArrayList<CustomerVehicle>();
			tableCustomer.setCustomers(customers, vehicles);
			JOptionPane.showMessageDialog(this, "Fehler bei der Kundensuche.", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		
		// Selecting row 0 fires CustomerSelectionListener, which loads the first customer's
		// vehicles. With no result, focus goes to the customer table instead.
		if(customers.size()>0)
			tableCustomer.getSelectionModel().setSelectionInterval(0, 0);
		else
			tableCustomer.requestFocus();
	}	
	
	/**
	 * 
	 * Suchbereich mit Suchfeld, Kundentabelle und Fahrzeugtabelle
	 *
	 */
	private class InternalSearchPanel extends JPanel {
		
		public InternalSearchPanel() {
			initialize();
		}
		
		private void initialize() {
			// With a null layout, every child below needs explicit pixel bounds to be visible.
			this.setLayout(null);
			this.setPreferredSize(new Dimension(500,300));
			this.setBorder(new TitledBorder(null, "Kundensuche", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			
			labelSearch = new JLabel();
			labelSearch.setText("Suche:");
			labelSearch.setFont(DefaultFonts.FONT_BOLD_11);
			labelSearch.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSearch.setBounds(10,30, 65, 20);
			add(labelSearch);
			
			fieldSearch = new WTPTextField();
			fieldSearch.setBounds(80,30,170,20);
			// Pressing Enter in the field and clicking the button both start the same search.
			fieldSearch.addActionListener(new StartSearchListener());
			add(fieldSearch);
			
			buttonSearch = new JButton();
			buttonSearch.setIcon(iconSearch);
			buttonSearch.setBounds(255,30,20,20);
			buttonSearch.addActionListener(new StartSearchListener());
			add(buttonSearch);
			
			labelCustomer = new JLabel();
			labelCustomer.setText("Kunde:");
			labelCustomer.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomer.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCustomer.setBounds(10,55, 65, 20);
			add(labelCustomer);
			
			tableCustomer = new CustomerTable(CustomerTablePanel.this);
			tableCustomer.getSelectionModel().addListSelectionListener(new CustomerSelectionListener());			
			scrollCustomer = new JScrollPane();
			scrollCustomer.setBounds(80,55,800,119);
			scrollCustomer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollCustomer.setViewportView(tableCustomer);
			add(scrollCustomer);			
			
			labelVehicle = new JLabel();
			labelVehicle.setText("Fahrzeug:");
			labelVehicle.setFont(DefaultFonts.FONT_BOLD_11);
			labelVehicle.setHorizontalAlignment(SwingConstants.RIGHT);
			labelVehicle.setBounds(10,190, 65, 20);
			add(labelVehicle);
			
			tableVehicle = new CustomerVehicleTable();
			// This listener also fires for vehicle table selections, but it always reads the
			// customer table's selected row, never the vehicle row.
			tableVehicle.getSelectionModel().addListSelectionListener(new CustomerSelectionListener());
			scrollVehicle = new JScrollPane();
			scrollVehicle.setBounds(80,190,550,88);
			scrollVehicle.setViewportView(tableVehicle);
			this.add(scrollVehicle);
		}
		
		private class StartSearchListener implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchCustomer();				
			}
		}
	}
	
	/**
	 * Keeps the vehicle table in step with the selected customer row.
	 */
	private class CustomerSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			int row = tableCustomer.getSelectedRow();
			// No selection (-1), or a row outside the current result list, clears the vehicle
			// table by passing null.
			if(row<0 || row>=customers.size()) {
				tableVehicle.setCustomer(null);
				return;
			}
			// Spalte 1 enthält das Kundenobjekt
			Object selectedRow = tableCustomer.getModel().getValueAt(tableCustomer.convertRowIndexToModel(row), 1);
			if(selectedRow != null && selectedRow instanceof Customer)
				tableVehicle.setCustomer((Customer)selectedRow);

		}

	}	

}
