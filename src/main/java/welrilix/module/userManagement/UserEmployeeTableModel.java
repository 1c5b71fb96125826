/*
 * Serves the list of employee-user pairs held by UserManagementManager to a read-only table.
 * refresh() takes the manager's current list and fires a data change. Every column returns the
 * whole UserEmployee for its row, and the renderer chooses which field to show by column index.
 */
package welrilix.module.userManagement;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import welrilix.persistence.UserEmployee;

/**
 * TableModel UserEmployee
 */
public class UserEmployeeTableModel extends DefaultTableModel {
	private List<UserEmployee> userEmployee = new ArrayList<UserEmployee>();

	private final String[] columnNames = new String[] { "Mitarbeiter", "Benutzername", "Benutzergruppe", "Eingeloggt" };
	/**
	 * Preferred pixel widths by column index, read by UserEmployeeTable's constructor, so this
	 * needs one entry per column name.
	 */
	protected final int[] columnWidth = new int[] { 160, 80, 80, 40 };

	public UserEmployeeTableModel() {
		super();
	}

	
	/**
	 * Refresh the table model
	 */
	public void refresh() {
		userEmployee = UserManagementManager.getInstance().getUserEmployees();
		fireTableDataChanged();
	}


	@Override
	public int getRowCount() {
		// If the data list is not initialized, return 0
		if (userEmployee == null) return 0;

		// Else, return the size of the user employees data list
		return userEmployee.size();
	}

	@Override
	public int getColumnCount() {
		if (columnNames == null) return 0;
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		if ((column < 0) || (column >= columnNames.length)) return "";
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) throws IllegalArgumentException {
		if ((column >= 0) && (column <= columnNames.length)) {
			// A row past the end of the list gives null, which the renderer draws as an empty
			// cell.
			if (row < userEmployee.size()) {
				return userEmployee.get(row);
			}
			else {
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Reporting UserEmployee for every column makes JTable use the renderer registered for
		// that class in each cell.
		return UserEmployee.class;
	}

}
