/*
 * Serves the search table's rows straight from StorageManager's appointment list rather than
 * DefaultTableModel's own storage. Each row is one appointment, and each of its columns returns
 * that whole object. The renderer, comparators and editor pick the field per column. Only columns
 * 11 and 13 are editable, and edits bypass setValueAt.
 */
package welrilix.module.storage;

import javax.swing.table.DefaultTableModel;

import welrilix.persistence.FeedbackServiceAppointment;

public class StorageAppointmentSearchTableModel extends DefaultTableModel {
	
	private final String[] columnNames = {"Bringtermin", "Service", "Abholtermin", "KD-Berater", "Kunde", "Fahrzeug", "Kennz.", "Leistungen (AW)", "LZ", "N", "E", "T", "B", "S"};
	
	/**
	 * Preferred pixel widths by column position, read by the table at construction and on each
	 * refresh.
	 */
	protected final int[] columnWidth = {83, 55, 83, 80, 130, 80, 75, 230, 35, 25, 25, 25, 70, 25, 25};
	
	
	public StorageAppointmentSearchTableModel() {
		super();
		fillData();
	}
	
	protected void fillData() {
	}

	public int getRowCount() {
		// Reports no rows until StorageManager holds a list.
		if (StorageManager.getInstance().appointments == null) {
			return 0;
		}
		
		return StorageManager.getInstance().appointments.size();
	}

	public int getColumnCount() {
		if (columnNames == null) {
			return 0;
		}
		
		return columnNames.length;
	}
	
	public String getColumnName(int column) {
		if (column < 0 || column >= columnNames.length) {
			return "";
		}
		
		return columnNames[column];
	}

	public void setValueAt(Object value, int row, int column) {
		/* Änderungen erfolgen über den Editor, daher findet kein Setzen von Werten statt */
	}
	
	public Object getValueAt(int row, int column) throws IllegalArgumentException {
		if (column < 0 || column > columnNames.length || row >= StorageManager.getInstance().appointments.size()) {
			return null;
		}
		
		// The column is not used here; all of a row's columns yield the same appointment.
		return StorageManager.getInstance().appointments.get(row);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		/* Nur für Ersatzteile und Status soll der Editor existieren */
		if (columnIndex == 11 || columnIndex == 13) {
			return true;
		} else {
			return false;
		}
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		return FeedbackServiceAppointment.class;
	}
}
