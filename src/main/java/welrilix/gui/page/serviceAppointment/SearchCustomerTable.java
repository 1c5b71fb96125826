/*
 * Shows customer search results in a read-only table that allows selecting one whole row.
 * setCustomers hands the list to the inner model, which sorts it in place by name, then reapplies
 * the fixed column widths and tells the table to redraw. The model always reports at least four
 * rows, and the rows past the end of the list show empty cells. Cell values are read straight from
 * the Customer getters, one column per field.
 */
package welrilix.gui.page.serviceAppointment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import welrilix.persistence.Customer;
import welrilix.persistence.CustomerComparator;
import welrilix.util.DefaultColors;

/**
 * Ergebnis-Tabelle der Kundensuche.
 */
public class SearchCustomerTable extends JTable {

	/**
	 * Holds the list that setCustomers passes in, so the table shows that list object itself.
	 */
	private CustomerTableModel model = new CustomerTableModel();

	// Breite der einzelnen Spalten.
	private final int[] columnWidth = { 56, 51, 136, 80, 116, 46, 85 };

	// Namen der Tabellenspalten.
	private final String[] columnNames = { "Kd-Nr.", "Anrede", "Name", "Vorname", "Stra\u00dfe", "PLZ", "Ort" };

	/**
	 * Konstruktor der Klasse SearchCustomerTable.java.
	 */
	public SearchCustomerTable() {
		this.setModel(model);
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionBackground(DefaultColors.LIGHTBLUE);
		this.setSelectionForeground(DefaultColors.BLACK);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellSelectionEnabled(false);
		this.setRowSelectionAllowed(true);
		// Spaltenverhalten der Tabelle.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Setzt die neuen Werte in die Tabelle.
	 * 
	 * @param customers
	 *            Liste mit Kunden.
	 */
	public void setCustomers(final List<Customer> customers) {
		// Collections.sort inside setCustomer reorders the caller's list in place, so that list
		// must be modifiable, and afterwards it is in name order.
		model.setCustomer(customers);
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			// Widths are looked up by column index, so columnWidth needs one entry per entry in
			// columnNames (seven each here).
			this.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		}
		// Makes the table query the row count and cells again, which picks up both the new list
		// and its new order.
		model.fireTableDataChanged();
	}

	/*
	 * 
	 * Implementierung des Table-Models von SearchCustomerTable.java.
	 */
	private class CustomerTableModel extends AbstractTableModel {

		/**
		 * Starts as an empty list, so the padded four blank rows show before any search has run.
		 */
		private List<Customer> customers = new ArrayList<Customer>();
		private String space = new String();
		/**
		 * Scratch field that getValueAt overwrites on every call.
		 */
		private Customer customer;

		/**
		 * Konstruktor der Klasse CustomerTableModel.java.
		 */
		public CustomerTableModel() {
			super();
		}

		/**
		 * Konstruktor der Klasse CustomerTableModel.java.
		 */
		public CustomerTableModel(final List<Customer> customers) {
			this.customers = customers;
			// Sorts the given list in place with the same name comparator that setCustomer uses.
			Collections.sort(this.customers, new CustomerComparator(CustomerComparator.Compare.NAME));
		}

		/**
		 * Setzt Den Inhalt der Tabelle..
		 * 
		 * @param customers
		 *            Liste mit Kunden.
		 */
		public void setCustomer(final List<Customer> customers) {
			this.customers = customers;
			this.customers = customers;
			Collections.sort(this.customers, new CustomerComparator(CustomerComparator.Compare.NAME));
		}

		@Override
		public int getRowCount() {
			// With two customers this returns 4, so rows 2 and 3 are padding rows that getValueAt
			// answers with null.
			if (customers.size() < 4) {
				return 4;
			}
			return customers.size();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(final int columnIndex) {
			return columnNames[columnIndex];
		}

		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) throws IllegalArgumentException {
			if ((columnIndex < 0) || (columnIndex > 7)) {
				throw new IllegalArgumentException("Tabellenspalte " + columnIndex + " undef.");
			} else {
				customer = null;
				// Only indexes inside the list read a customer, and padding rows skip the switch.
				if ((customers != null) && (rowIndex < customers.size())) {
					customer = customers.get(rowIndex);
					switch (columnIndex) {
						case 0:
							// Kundennummer
							return customer.getCustomerNumber();
						case 1:
							// Anrede
							return customer.getFormOfAddress() + "";
						case 2:
							// Name
							return customer.getName();
						case 3:
							// Vorname
							return customer.getFirstName();
						case 4:
							// Strasse & Hausnummer
							return customer.getStreet() + " " + customer.getStreetNumber();
						case 5:
							// PLZ
							return customer.getPostalCode();
						case 6:
							// Ort
							return customer.getCity();
						default:
							// Only reached for a column index of 7, since the table asks only for
							// columns 0 to 6.
							return space;
					}
				}
				// customer is still null here, and a null value is drawn as an empty cell by the
				// default renderer.
				return customer;
			}
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			// No cell can be edited, so a click only selects its row.
			return false;
		}

	}
}
