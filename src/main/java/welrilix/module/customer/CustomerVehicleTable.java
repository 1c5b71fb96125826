/*
 * Shows one customer's vehicles in a read-only, sortable Swing table. setCustomer empties the
 * shared vehicles list, refills it from CustomerVehicleDAO and fires a data change. The inner
 * model then returns the whole CustomerVehicle as the value of every cell in a row. The renderer
 * picks the field to show from the column index, and the row sorter's per-column comparators
 * likewise compare whole vehicle objects. Column titles and widths come from two parallel arrays
 * that the constructor, setCustomer and the model all read by the same index.
 */
package welrilix.module.customer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import welrilix.gui.WTPTable;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleComparator;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.ToolTipTextFactory;

public class CustomerVehicleTable extends WTPTable {
	
	// Datenvariablen
	private List<CustomerVehicle> vehicles = new ArrayList<CustomerVehicle>();

	// Tabellenmodel
	private TableVehicleModel tModel = new TableVehicleModel();
	
	// Spaltenbreite
	private final int[] columnWidth = new int[] { 120, 150, 70, 60, 140 };
	
	// Spaltennamen
	private final String[] columnNames = new String[] { "Hersteller", "Modell", "Kennz.", "KM-Stand", "FIN" };
	
	/**
	 * Konstruktor
	 */
	public CustomerVehicleTable() {
		
		// TableModel setzen
		this.setModel(this.tModel);
		
		// TableRowSorter setzen
		TableRowSorter<TableVehicleModel> rowSorter = new TableRowSorter<TableVehicleModel>(this.tModel);
		// The comparators receive whole CustomerVehicle objects, because the model returns the
		// vehicle for every column; each comparator selects the field that belongs to its column.
		rowSorter.setComparator(0, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.MANUFACTURER));
		rowSorter.setComparator(1, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.MODEL));
		rowSorter.setComparator(2, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.LICENSE_NUMBER));
		rowSorter.setComparator(3, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.MILAGE));
		rowSorter.setComparator(4, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.VIN));
		// Starts the table sorted ascending by manufacturer.
		rowSorter.toggleSortOrder(0);
		this.setRowSorter(rowSorter);
				
		// EinstellungenTabelle
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The selection mode, cell selection and auto-resize set in this block are replaced by the
		// settings at the end of the constructor, which leave single-row selection with resizing
		// off.
		this.setSelectionBackground(DefaultColors.LIGHTBLUE);
		this.setSelectionForeground(DefaultColors.BLACK);
		this.setGridColor(DefaultColors.BORDER_BLUE);
		this.setCellSelectionEnabled(true);
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);

		// columnWidth is indexed by column, so it needs at least as many entries as columnNames; a
		// column added without a width throws ArrayIndexOutOfBoundsException here and in
		// setCustomer.
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++)
			this.getColumnModel().getColumn(i).setPreferredWidth(this.columnWidth[i]);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// ToolTipManager
		ToolTipManager.sharedInstance().setInitialDelay(0);
        // ToolTipManager is a shared singleton, so the zero delay and unlimited display time apply
        // to every component in the application, not only to this table.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

		// Tabellenrenderer
		this.setDefaultRenderer(Object.class, new TableVehicleRenderer());

		// Customize Tableheader
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);

		// Abschließende Auswahl- und Größeneinstellungen
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellSelectionEnabled(false);
		this.setRowSelectionAllowed(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	}
	
	/**
	 * Fahrzeuge des Kunden laden
	 */
	public void setCustomer(Customer customer) {

		// Alte Daten aus der Tabelle entfernen
		this.vehicles.clear();

		// Evtl. Felder zurücksetzen
		if (customer == null) {
			
			// Noch die Tabelle neuladen!!!
			this.tModel.fireTableDataChanged();
			
			// Und abbrechen
			return;
			
		}
		
		// Fahrzeuge laden
		try {
			// The DAO result replaces the list object, and the model reads the field on each call,
			// so it sees the new list. On SQLException the assignment never happens and the table
			// stays empty after the error dialog.
			this.vehicles = CustomerVehicleDAO.findCustomerVehicle(customer);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(this, "Die Fahrzeuge des Kunden konnten nicht geladen werden.",
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}

		// Spaltenbreiten
		for(int i = 0; i < this.getColumnModel().getColumnCount(); i++)
			this.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		
		// Tabelle neu laden
		this.tModel.fireTableDataChanged();
		
	}

	/**
	 *  Renderer-Klasse für die Fahrzeug-Tabelle
	 */
	private class TableVehicleRenderer extends JLabel implements TableCellRenderer {

		// Datenvariablen
		CustomerVehicle vehicle;

		/**
		 * Darstellung der Zelle
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			// Datenvariablen
			this.setText("");
			// A JLabel paints its background only when opaque; row parity chooses the colour, so
			// neighbouring rows alternate. Text, icon and tooltip are reset first because the same
			// label is reused for every cell.
			this.setOpaque(true);
			this.setBackground(unselectedBackground[row % 2]);
			this.setForeground(unselectedForeground);
			this.setIcon(null);
			this.setToolTipText(null);

			// Abfragen, ob Objekt ein Kundenfahrzeug ist
			if (value == null || !(value instanceof CustomerVehicle)) return null;
			else this.vehicle = (CustomerVehicle)value;
			
			// Spalte setzen
			switch(column) {
				// Every column gets the same tooltip built from the whole vehicle, so hovering any
				// cell of a row shows the full details.
				case 0: 
					this.setText(vehicle.getManufacturer());
					this.setToolTipText(ToolTipTextFactory.getToolTipText(this.vehicle));
					break;
				case 1: 
					this.setText(vehicle.getModel());
					this.setToolTipText(ToolTipTextFactory.getToolTipText(this.vehicle));
					break;
				case 2: 
					this.setText(vehicle.getRegistrationNumber());
					this.setToolTipText(ToolTipTextFactory.getToolTipText(this.vehicle));
					break;
				case 3: 
					// Concatenating with an empty string turns the number into text, e.g. 12345
					// becomes "12345".
					this.setText(vehicle.getMileage() + "");
					this.setToolTipText(ToolTipTextFactory.getToolTipText(this.vehicle));
					break;
				case 4: 
					this.setText(vehicle.getVin());
					this.setToolTipText(ToolTipTextFactory.getToolTipText(this.vehicle));
					break;

			}
			
			// Komponente Returnen
			return this;
			
		}
		
	}
	
	/**
	 * Model
	 */
	private class TableVehicleModel extends AbstractTableModel {

		// Konstruktor
		public TableVehicleModel() {
		}
		
		// Implementierte Methoden
		public int getRowCount() { return vehicles.size(); }
		public int getColumnCount() { return columnNames.length; }
		public String getColumnName(int index) { return columnNames[index]; }
		public Object getValueAt(int row, int column) throws IllegalArgumentException {
			if(column < 0 || column > 5) throw new IllegalArgumentException("Tabellenspalte " + column + " undef.");
			// A row index past the end of the list yields null; otherwise the whole vehicle is
			// returned, whatever the column.
			if(vehicles == null || row >= vehicles.size()) return null;
			else return vehicles.get(row);
		}
	    public boolean isCellEditable(int rowIndex, int columnIndex) { return false; }

	}
	
		/**
	 * Adapter
	 */
	private class TableMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e) {
			if(!(e.getSource() instanceof CustomerTable)) return;
			int selectedRow = CustomerVehicleTable.this.getSelectedRow();
            if(e.getClickCount() > 1 && vehicles.size() > 0);
		}
	}

}
