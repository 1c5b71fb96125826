/*
 * Shows vehicle search results in a read-only table that allows selecting one row, and maps the
 * selected row back to its CustomerVehicle. setCustomerVehicles sorts the list in place by model
 * and stores it both in the table and in the inner model, so both refer to the same list object in
 * the order shown on screen. The model pads the display to at least four rows and returns an empty
 * string for padding rows. getCustomerVehicle turns the selected row index into the vehicle at
 * that position, falls back to the first vehicle, and returns null when the list is empty.
 */
package welrilix.gui.page.serviceAppointment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleComparator;
import welrilix.util.DefaultColors;

/**
 * Ergebnis-Tabelle der Fahrzeugsuche.
 */
public class SearchCustomerVehicleTable extends JTable {

	// Liste der gefundenen KFZ.
	private List<CustomerVehicle> vehicles = new ArrayList<CustomerVehicle>();
	/**
	 * The model keeps its own reference to the list, and setCustomerVehicles points it at the same
	 * object as the outer vehicles field.
	 */
	private VehicleTableModel model = new VehicleTableModel();

	// Breite der einzelnen Spalten.
	private final int[] columnWidth = { 115, 175, 80, 65, 135 };

	// Namen der Tabellenspalten.
	private final String[] columnNames = { "Hersteller", "Modell", "Kennzeichen", "KM-Stand",
			"Fahrgestell-Nr." };

	/**
	 * Konstruktor der Klasse SearchCustomerVehicleTable.java.
	 */
	public SearchCustomerVehicleTable() {
		this.setModel(model);
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionBackground(DefaultColors.LIGHTBLUE);
		this.setSelectionForeground(DefaultColors.BLACK);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellSelectionEnabled(false);
		this.setRowSelectionAllowed(true);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Setzt die neuen Werte in die Tabelle.
	 * 
	 * @param vehicles
	 *            Liste mit KFZ.
	 */
	public void setCustomerVehicles(final List<CustomerVehicle> vehicles) {
		// The outer field is kept so that getCustomerVehicle can translate a row index without
		// asking the model.
		this.vehicles = vehicles;
		// The list is sorted in place before the model gets it, so index i here is row i on
		// screen; setVehicles sorts it again with the same comparator.
		Collections.sort(this.vehicles, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.MODEL));
		model.setVehicles(this.vehicles);
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			// Widths are looked up by column index, so columnWidth needs one entry for each of the
			// five column names.
			this.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		}
		// Redraws all rows so the table shows the new list and its new order.
		model.fireTableDataChanged();
	}

	/**
	 * Gibt die Selektierte Zeile zurück.
	 * 
	 * @return CustomerVehicle-Objekt.
	 */
	public CustomerVehicle getCustomerVehicle() {
		// getSelectedRow returns -1 when no row is selected.
		int index = this.getSelectedRow();
		// Padding rows have indexes at or past the list size, e.g. with two vehicles a click on
		// row 3 falls through to the first vehicle.
		if ((index >= 0) && (index < vehicles.size())) {
			return vehicles.get(index);
		} else if (vehicles.size() > 0) {
			return vehicles.get(0);
		}
		// Reached only when the list is empty, whatever row is selected.
		return null;
	}

	/*
	 * 
	 * Implementierung des Table-Models von SearchCustomerVehicleTable.java.
	 */
	private class VehicleTableModel extends AbstractTableModel {

		/**
		 * Replaced by the outer list on every setVehicles call.
		 */
		private List<CustomerVehicle> vehicles = new ArrayList<CustomerVehicle>();
		private CustomerVehicle vehicle;
		/**
		 * Reset to the empty string on every getValueAt call and returned for cells that have no
		 * vehicle value.
		 */
		private String space = new String();

		/**
		 * Konstruktor der Klasse VehicleTableModel.java.
		 */
		public VehicleTableModel() {
			super();
		}

		/**
		 * Konstruktor der Klasse VehicleTableModel.java.
		 */
		public VehicleTableModel(final List<CustomerVehicle> vehicles) {
			// Keeps the given list as it is, without sorting it.
			this.vehicles = vehicles;
		}

		/**
		 * Setzt Den Inhalt der Tabelle..
		 * 
		 * @param vehicles
		 *            Liste mit KFZ.
		 */
		public void setVehicles(final List<CustomerVehicle> vehicles) {
			this.vehicles = vehicles;
			// Sorts by model, the same order the outer table already applied.
			Collections.sort(this.vehicles, new CustomerVehicleComparator(CustomerVehicleComparator.Compare.MODEL));
		}

		@Override
		public int getRowCount() {
			/*
			 * Es sollen mind. 4 Zeilen angezeigt werden.
			 */
			if ((vehicles == null) || (vehicles.size() < 4)) {
				// Padding keeps the visible table at four rows even while vehicles is null.
				return 4;
			}
			return vehicles.size();
		}

		@Override
		public int getColumnCount() {
			if (vehicles == null) {
				// A null list gives the table no columns at all.
				return 0;
			}
			return columnNames.length;
		}

		@Override
		public String getColumnName(final int columnIndex) {
			// Indexes into the outer columnNames array, so the order of the headers matches the
			// cases in getValueAt.
			return columnNames[columnIndex];
		}

		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) throws IllegalArgumentException {
			if ((columnIndex < 0) || (columnIndex > 5)) {
				// The check accepts index 5, but case 4 is the highest case in the switch, so
				// column 5 falls through to the empty string.
				throw new IllegalArgumentException("Tabellenspalte " + columnIndex + " undef.");
			} else {
				space = "";
				// A negative index, an index past the list, or a null list all skip the lookup and
				// give an empty cell.
				if ((vehicles != null) && (rowIndex >= 0) && (rowIndex < vehicles.size())) {
					vehicle = vehicles.get(rowIndex);
					switch (columnIndex) {
						case 0:
							// Hersteller
							return vehicle.getManufacturer();
						case 1:
							// Modell
							return vehicle.getModel();
						case 2:
							// Kennzeichen (amtliches)
							return vehicle.getRegistrationNumber();
						case 3:
							// KM-Stand
							return vehicle.getMileage();
						case 4:
							// Fahrgestell-Nr. (VIN)
							return vehicle.getVin();
					}
				}
				// Padding rows and unmatched columns both end here with an empty string.
				return space;
			}
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			// Cells are never editable, so the table only serves for row selection.
			return false;
		}

	}
}
