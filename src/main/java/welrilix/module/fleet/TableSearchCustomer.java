/*
 * A read-only customer table with single-row selection and seven fixed columns: number, form of
 * address, name, first name, street, postal code and city. setCustomer swaps the list inside the
 * inner model, reapplies the fixed column widths and fires a data change. With auto-resize off,
 * the widths stay as given and total 570 pixels.
 */
package welrilix.module.fleet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import welrilix.persistence.Customer;
import welrilix.util.DefaultColors;

public class TableSearchCustomer extends JTable
{
	private TableCustomerModel tModel = new TableCustomerModel();
	/**
	 * One width per entry of columnNames, in the same order; setCustomer indexes this array by
	 * column number.
	 */
	private final int[] columnWidth = { 56, 51, 136, 80, 116, 46, 85 };
	private final String[] columnNames = new String[] { "Kd-Nr.", "Anrede", "Name", "Vorname",
			"Straße", "PLZ", "Ort" };

	public TableSearchCustomer()
	{
		this.setModel(tModel);
		getTableHeader().setReorderingAllowed(false);
		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * The list is stored as passed, not copied; a null list yields four blank rows.
	 */
	public void setCustomer(List<Customer> customer)
	{
		tModel.setCustomers(customer);
		for(int i = 0; i < getColumnModel().getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		}
		tModel.fireTableDataChanged();
	}

	private class TableCustomerModel extends AbstractTableModel
	{
		private List<Customer> customers = new ArrayList<Customer>();
		private String space = new String();
		private Customer customer;

		public TableCustomerModel()
		{
		}

		public TableCustomerModel(List<Customer> customers)
		{
			this.customers = customers;
		}

		public void setCustomers(List<Customer> customers)
		{
			this.customers = customers;
		}

		@Override
		public int getRowCount()
		{
			// always show at least four (possibly empty) rows
			if(customers == null || customers.size() < 4)
				return 4;
			return customers.size();
		}

		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}

		@Override
		public String getColumnName(int index)
		{
			return columnNames[index];
		}

		@Override
		public Object getValueAt(int row, int column) throws IllegalArgumentException
		{
			// Column numbers below 0 or above 7 throw; within that range, rows past the end of the
			// list return an empty string.
			if(column < 0 || column > 7)
				throw new IllegalArgumentException("Tabellenspalte " + column + " undef.");
			space = new String();
			customer = null;
			if(customers == null || row >= customers.size())
				return space;
			customer = customers.get(row);
			switch(column)
			{
				case 0:
					return customer.getCustomerNumber();
				case 1:
					// Concatenating with an empty string turns the value into text, so a null
					// becomes "null".
					return customer.getFormOfAddress() + "";
				case 2:
					return customer.getName();
				case 3:
					return customer.getFirstName();
				case 4:
					return customer.getStreet();
				case 5:
					return customer.getPostalCode();
				case 6:
					return customer.getCity();
				case 7:
					return customer.getCity();
				default:
					return space;
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}
	}
}
