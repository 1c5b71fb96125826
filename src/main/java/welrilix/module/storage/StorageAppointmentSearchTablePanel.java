/*
 * Shows the search table in a titled scroll pane, subscribes it to StorageManager's refreshes and
 * opens the appointment dialog on a double-click. The dialog is opened only for users with the
 * STORAGE_EDIT right.
 */
package welrilix.module.storage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.persistence.AccessRight;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class StorageAppointmentSearchTablePanel extends JScrollPane {
	
	private StorageAppointmentSearchTable table;


	public StorageAppointmentSearchTablePanel() {
		super();
		initialize();
		
		this.setBorder(new TitledBorder(null, "Suchergebnis", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
		table.addMouseListener(new TableMouseListener());
	}

	
	private void initialize() {
		table = new StorageAppointmentSearchTable();
		setViewportView(table);
		// The table must be registered before the refresh on the next line, so it receives the
		// event from the initial load.
		StorageManager.getInstance().addRefreshDatasetListener(table);
		StorageManager.getInstance().refreshDataset();
	}
	
	
	private class TableMouseListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			if (!(e.getSource() instanceof StorageAppointmentSearchTable)) {
				return;
			}
			
			int row = ((StorageAppointmentSearchTable)e.getSource()).rowAtPoint(e.getPoint());
			int column = ((StorageAppointmentSearchTable)e.getSource()).columnAtPoint(e.getPoint());
				
			StorageAppointmentSearchTable table = ((StorageAppointmentSearchTable)e.getSource());
			
			// Each press selects the single row under the pointer, so a double-click acts on the
			// row the user sees selected.
			table.getSelectionModel().setSelectionInterval(row, row);
			
			if (e.getClickCount() > 1) {
				
				/* Auf Zugriffsrechte prüfen */
				if (!UserManager.getInstance().hasAccessRights(AccessRight.STORAGE_EDIT)) {
					new AccessRightDeniedDialog(StorageAppointmentSearchTablePanel.this, AccessRight.STORAGE_EDIT);
					return;
				}
				
				/* Bei Klick auf die Spalte mit der Auswahlbox soll nichts geschehen */
				if (column == 11 || column == 13) {
					return;
				}
				
				/* Neues Fenster zur Bearbeitung des Termins */
				if (row < 0) {
					return;
				}
				// The pressed row is a view index into the sorted rows, so it is converted to the
				// model index. Column 1 is arbitrary, since every column yields the whole
				// appointment.
				Object selectedRow = table.getModel().getValueAt(table.convertRowIndexToModel(row), 1);
				if (selectedRow == null) {
					return;
				}
				
				new StorageAppointmentSearchDialog(StorageAppointmentSearchTablePanel.this, (ServiceAndVehicleAppointment)selectedRow);
				
				StorageManager.getInstance().refreshDataset();
			}
		}

		public void mouseReleased(MouseEvent e) {

		}
	}
}
