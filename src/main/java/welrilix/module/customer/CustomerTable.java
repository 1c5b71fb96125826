/*
 * Lists customers in a sortable, read-only table and opens a customer for editing on double-click.
 * setCustomers installs the list the model reads. Each cell's value is the whole Customer, so a
 * TableRowSorter with one CustomerComparator per column does the ordering, and the renderer picks
 * the field and adds a tooltip. Double-click editing needs the CUSTOMER_EDIT right; without it an
 * access-denied dialog appears. The constructor also changes the shared ToolTipManager delays,
 * which affects every component in the application.
 */
package welrilix.module.customer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTable;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerComparator;
import welrilix.persistence.CustomerVehicle;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.ToolTipTextFactory;

/**
 * Kunden-Tabelle
 * 
 */
public class CustomerTable extends WTPTable {

	/**
	 * Liste mit allen Kunden
	 */
	private List<Customer> customers = new ArrayList<Customer>();

	/**
	 * Tabellen-Datenmodell
	 */
	private TableCustomerModel tModel = new TableCustomerModel();

	/**
	 * Spalten-Breite
	 */
	private final int[] columnWidth = { 60, 56, 144, 86, 134, 46, 116, 69, 69 };

	/**
	 * Spalten-Namen
	 */
	private final String[] columnNames = { "Kd-Nr.", "Anrede", "Name", "Vorname", "Stra\u00dfe", "PLZ", "Ort",
			"Telefon 1", "Telefon 2" };

	/**
	 * Konstruktor
	 * 
	 * @param panel
	 */
	public CustomerTable(final CustomerTablePanel panel) {
		super();
		setModel(tModel);

		// Sortieren Spalteninhalte
		final TableRowSorter<TableCustomerModel> rowSorter = new TableRowSorter<TableCustomerModel>(tModel);
		rowSorter.setComparator(0, new CustomerComparator(CustomerComparator.Compare.CUSTOMER_NUMBER));
		rowSorter.setComparator(1, new CustomerComparator(CustomerComparator.Compare.FORM_OF_ADRESS));
		rowSorter.setComparator(2, new CustomerComparator(CustomerComparator.Compare.NAME));
		rowSorter.setComparator(3, new CustomerComparator(CustomerComparator.Compare.FIRST_NAME));
		rowSorter.setComparator(4, new CustomerComparator(CustomerComparator.Compare.STREET));
		rowSorter.setComparator(5, new CustomerComparator(CustomerComparator.Compare.POSTAL_CODE));
		rowSorter.setComparator(6, new CustomerComparator(CustomerComparator.Compare.CITY));
		rowSorter.setComparator(7, new CustomerComparator(CustomerComparator.Compare.PHONE1));
		rowSorter.setComparator(8, new CustomerComparator(CustomerComparator.Compare.PHONE2));
		// The table starts sorted ascending by Name, which is column 2.
		rowSorter.toggleSortOrder(2);
		setRowSorter(rowSorter);

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);
		setGridColor(DefaultColors.BORDER_BLUE);
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);

		// Each column gets the columnWidth entry at its own index.
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// The shared ToolTipManager is changed, so tooltips everywhere in the application appear
		// at once and stay up until the pointer leaves.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

		setDefaultRenderer(Object.class, new TableCustomerRenderer());
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);

		// These calls come after the ones above and set the final state: one row at a time, with
		// no cell selection.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);

		addMouseListener(new TableMouseListener());

		// This last call replaces AUTO_RESIZE_LAST_COLUMN set above, so columns keep their set
		// widths instead of stretching to fit.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Alle Kunden in der Tabelle setzen
	 * 
	 * @param customers
	 * @param customerVehicles
	 */
	public void setCustomers(final List<Customer> customers, final List<CustomerVehicle> customerVehicles) {
		// A null list becomes an empty one so getRowCount never meets null. A non-null list is
		// stored as given.
		this.customers = (customers == null ? new ArrayList<Customer>() : customers);

		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);

		tModel.fireTableDataChanged();
	}

	/**
	 * Tabellen-Datenmodell
	 * 
	 */
	private class TableCustomerModel extends AbstractTableModel {

		/**
		 * Konstruktor
		 */
		public TableCustomerModel() {
			super();
		}

		@Override
		public int getRowCount() {
			return customers.size();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(final int index) {
			return columnNames[index];
		}

		@Override
		public Object getValueAt(final int row, final int column) throws IllegalArgumentException {
			// Only columns 0 to 8 are accepted. Any other index throws.
			if (column < 0 || column > 8)
				throw new IllegalArgumentException("Tabellenspalte " + column + " undef.");

			// A row past the end of the list gives null.
			if (customers == null || row >= customers.size())
				return null;

			// Every column returns the same Customer. The sorter and the renderer pick the field.
			return customers.get(row);
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			return false;
		}
	}

	/**
	 * Tabellen-Renderer
	 * 
	 */
	private class TableCustomerRenderer extends JLabel implements TableCellRenderer {

		Customer customer;

		/**
		 * Konstruktor
		 */
		public TableCustomerRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(
				final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus,
				final int row, final int column) {
			// The same label is reused for every cell, so text, icon and tooltip are reset first.
			// Otherwise nothing from the previous cell would be cleared.
			setText("");
			setOpaque(true);

			// row & 1 picks the stripe: even rows use index 0 and odd rows use index 1. row is the
			// view row, so the stripes follow the sorted order.
			setBackground(unselectedBackground[row & 1]);
			setForeground(unselectedForeground);
			setIcon(null);
			setToolTipText(null);

			// A null or non-customer value ends rendering early.
			if (value == null || !(value instanceof Customer))
				return null;
			customer = (Customer) value;

			switch (column) {
			case 0:
				setText(customer.getCustomerNumber());
				// Every column sets the same customer tooltip, so hovering anywhere on a row shows
				// the same ToolTipTextFactory text.
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 1:
				// Concatenating with an empty string turns the form of address into text, whatever
				// its type.
				setText(customer.getFormOfAddress() + "");
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 2:
				setText(customer.getName());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 3:
				setText(customer.getFirstName());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 4:
				setText(customer.getStreet());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 5:
				setText(customer.getPostalCode());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 6:
				setText(customer.getCity());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 7:
				setText(customer.getPhone1());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			case 8:
				setText(customer.getPhone2());
				setToolTipText(ToolTipTextFactory.getToolTipText(customer));
				break;
			default:
				break;
			}
			return this;
		}
	}

	private class TableMouseListener extends MouseAdapter {
		/**
		 * Konstruktor
		 */
		public TableMouseListener() {
			super();
		}

		@Override
		public void mouseReleased(final MouseEvent e) {
			if (!e.isPopupTrigger())
				return;

			if (!(e.getSource() instanceof CustomerTable))
				return;

			// rowAtPoint gives the view row under the pointer, or -1 outside any row.
			final int row = ((CustomerTable) e.getSource()).rowAtPoint(e.getPoint());

			Object selectedRow;
			// The view index is mapped to a model index because the sorter reorders rows. Without
			// this, a sorted table would return the wrong customer.
			if (row >= 0 && row < getModel().getRowCount())
				selectedRow = getModel().getValueAt(convertRowIndexToModel(row), 1);
			else
				selectedRow = null;

			final TablePopup popup = new TablePopup(selectedRow);
			// ToolTipManager is shared, so this turns tooltips off in the whole application while
			// the menu is visible and back on when it hides.
			popup.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuCanceled(final PopupMenuEvent e) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(
						final PopupMenuEvent e) {
					ToolTipManager.sharedInstance().setEnabled(true);
				}

				@Override
				public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
					ToolTipManager.sharedInstance().setEnabled(false);
				}
			});
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			// A press that is the platform's popup trigger is handled like a release.
			if (e.isPopupTrigger()) { mouseReleased(e); return; }
			if (!(e.getSource() instanceof CustomerTable))
				return;

			// getSelectedRow gives a view index, which is mapped to a model index below.
			final int row = getSelectedRow();

			// Doppelklick?
			if (e.getClickCount() <= 1)
				return;

			// Without CUSTOMER_EDIT, a denial dialog gets the missing right and no editor opens.
			if (!UserManager.getInstance().hasAccessRights(AccessRight.CUSTOMER_EDIT)) {
				new AccessRightDeniedDialog(CustomerTable.this, AccessRight.CUSTOMER_EDIT);
				return;
			}

			// Also catches -1, which getSelectedRow returns when nothing is selected.
			if (row < 0 || row >= customers.size())
				return;

			// Mapped to the model index because the sorter reorders rows, as in mouseReleased.
			final Object selectedRow = getModel().getValueAt(convertRowIndexToModel(row), 1);
			if (selectedRow == null || !(selectedRow instanceof Customer))
				return;

			// The dialog gets the main frame as owner. The table is refreshed and repainted after
			// the constructor returns.
			new CustomerDialog(MainFrame.getInstance(), (Customer) selectedRow);
			tModel.fireTableDataChanged();

			repaint();
		}

		// Popup-Menu
		private class TablePopup extends JPopupMenu {

			Customer customer = null;

			public TablePopup(final Object selectedRow) {
				super();

				// The popup itself is taken out of tooltip handling.
				ToolTipManager.sharedInstance().unregisterComponent(this);
				// customer is null when the pointer was not over a row.
				customer = (selectedRow == null ? null : (Customer) selectedRow);
			}
		}
	}
}
