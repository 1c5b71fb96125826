/*
 * Supplies the appointment search table without storing rows itself. Row count and cell values are
 * read from the search manager's appointments list, and every column of a row returns the same
 * appointment object; renderer, comparators and editor decide what each column shows. Only columns
 * 11 and 13 are editable, and setValueAt discards values because the editor changes the
 * appointment directly.
 */
package welrilix.module.appointmentSearch;

import javax.swing.table.DefaultTableModel;

import welrilix.persistence.FeedbackServiceAppointment;

/**
 * Tabellen-Modell fuer die Termine-Suche/Uebersicht
 */
public class ServiceAppointmentSearchTableModel extends DefaultTableModel {

	/**
	 * Fixes the count and order of columns; comparators and editor use the same indexes (0 to 13).
	 */
	private final String[] columnNames = { "Bringtermin", "Service",
			"Abholtermin", "KD-Berater", "Kunde", "Fahrzeug", "Kennz.",
			"Leistungen (AW)", "LZ", "N", "E", "T", "B", "S" };

	/**
	 * Preferred widths in pixels, read by the table at index i for column i.
	 */
	protected final int[] columnWidth = { 83, 55, 83, 80, 130, 80, 75, 230, 35,
			25, 25, 25, 70, 25, 25 };

	/**
	 * Konstruktor
	 * 
	 */
	public ServiceAppointmentSearchTableModel() {
		super();
	}

	// +++ getter +++

	// --- Spalten/Zeilenanzahl ---

	@Override
	public int getRowCount() {
		// A null list counts as an empty table.
		if (ServiceAppointmentSearchManager.getInstance().appointments == null)
			return 0;
		return ServiceAppointmentSearchManager.getInstance().appointments
				.size();
	}

	@Override
	public int getColumnCount() {
		if (columnNames == null)
			return 0;
		return columnNames.length;
	}

	@Override
	public String getColumnName(final int column) {
		if (column < 0 || column >= columnNames.length)
			return "";
		return columnNames[column];
	}

	@Override
	public void setValueAt(final Object value, final int rowIndex,
			final int columnIndex) {
		// Values are ignored; edits reach the appointment through the editor.
		return;
	}

	@Override
	public Object getValueAt(final int row, final int column)
			throws IllegalArgumentException {
		// pruefe auf gueltige spalten- und zeilennr.
		if (column < 0 || column > columnNames.length
				|| row >= ServiceAppointmentSearchManager.getInstance().appointments
						.size()) {
			return null;
		}

		// The whole appointment is returned whatever the column index.
		return ServiceAppointmentSearchManager.getInstance().appointments
				.get(row);
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		// Column 11 is spare parts (T) and column 13 is status (S).
		if (columnIndex != 11 && columnIndex != 13) // Ersatzteile und Status
			return false;

		return true;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		// Every column reports this class, so the table uses the renderer registered for it for
		// every cell.
		return FeedbackServiceAppointment.class;
	}
}
