/*
 * Builds the sortable, row-selecting results table over StorageAppointmentSearchTableModel and
 * keeps it in step with StorageManager. The constructor sets a comparator for each column and a
 * renderer for all cells. Only for users with the STORAGE_EDIT right does it install the combo-box
 * editor. refreshDataset is the callback StorageManager calls after reloading its appointment
 * list; it makes the table and its sorter re-read rows from the model.
 */
package welrilix.module.storage;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableRowSorter;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.WTPTable;
import welrilix.persistence.AccessRight;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentComparator;
import welrilix.persistence.ServiceAndVehicleAppointmentComparator.Compare;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class StorageAppointmentSearchTable extends WTPTable implements RefreshDatasetListener {
	
	
	private StorageAppointmentSearchTableModel tableModel = new StorageAppointmentSearchTableModel();
	
	
	public StorageAppointmentSearchTable() {
		super();
		setModel(tableModel);

		
		// Every cell value is the whole appointment object, so each column needs a comparator that
		// names the appointment field it sorts by.
		TableRowSorter<StorageAppointmentSearchTableModel> rowSorter = new TableRowSorter<StorageAppointmentSearchTableModel>(tableModel);
		rowSorter.setComparator(0, new ServiceAndVehicleAppointmentComparator(Compare.ARRIVAL, false));
		rowSorter.setComparator(1, new ServiceAndVehicleAppointmentComparator(Compare.REPARATION, false));
		rowSorter.setComparator(2, new ServiceAndVehicleAppointmentComparator(Compare.PICKUP, false));
		rowSorter.setComparator(3, new ServiceAndVehicleAppointmentComparator(Compare.CUSTOMER_CONSULTANT, false));
		rowSorter.setComparator(4, new ServiceAndVehicleAppointmentComparator(Compare.CUSTOMER, false));
		rowSorter.setComparator(5, new ServiceAndVehicleAppointmentComparator(Compare.VEHICLE_MODEL, false));
		rowSorter.setComparator(6, new ServiceAndVehicleAppointmentComparator(Compare.VEHICLE_LICENSE_NUMBER, false));
		rowSorter.setComparator(7, new ServiceAndVehicleAppointmentComparator(Compare.REPAIRS, false));
		rowSorter.setComparator(8, new ServiceAndVehicleAppointmentComparator(Compare.GUIDE_NUMBER, false));
		rowSorter.setComparator(9, new ServiceAndVehicleAppointmentComparator(Compare.NOTICE, false));
		rowSorter.setComparator(10, new ServiceAndVehicleAppointmentComparator(Compare.REPLACEMENT_VEHICLE, false));
		rowSorter.setComparator(11, new ServiceAndVehicleAppointmentComparator(Compare.SPARE, true));
		rowSorter.setComparator(12, new ServiceAndVehicleAppointmentComparator(Compare.FEATURE, false));
		rowSorter.setComparator(13, new ServiceAndVehicleAppointmentComparator(Compare.STATUS, false));
		/* Sortiere standardmäßig nach Bringtermin */
		rowSorter.toggleSortOrder(0);
		this.setRowSorter(rowSorter);
		
		// The model reports FeedbackServiceAppointment as the class of every column, so this one
		// renderer draws all cells.
		this.setDefaultRenderer(FeedbackServiceAppointment.class, new StorageAppointmentSearchTableRenderer());
		
		// JTable falls back to the Object editor for the model's column class, so this editor
		// serves the editable columns 11 and 13.
		if (UserManager.getInstance().hasAccessRights(AccessRight.STORAGE_EDIT)) {
			this.setDefaultEditor(Object.class, new StorageAppointmentSearchTableEditor());
		}
		
		// Fixed column order keeps view positions equal to model indices. The width loop relies on
		// this, as do the editor's and panel's checks for columns 11 and 13.
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.setSelectionBackground(DefaultColors.LIGHTBLUE);
		this.setSelectionForeground(DefaultColors.BLACK);
		this.setGridColor(DefaultColors.BORDER_BLUE);
		// Enabling cell selection turns on both row and column selection; switching column
		// selection off afterwards leaves whole-row selection.
		this.setCellSelectionEnabled(true);
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);
		
		// Widths are taken by position from the model's array, as far as the table's column count
		// reaches.
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			this.getColumnModel().getColumn(i).setPreferredWidth(tableModel.columnWidth[i]);
		}

		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		this.getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);
		
		// ToolTipManager is a shared singleton, so immediate, never-dismissed tooltips apply to
		// every component in the application.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
	}


	@Override
	public void refreshDataset(RefreshDatasetEvent event) {
		
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			this.getColumnModel().getColumn(i).setPreferredWidth(tableModel.columnWidth[i]);
		}
		
		// Makes the table and its row sorter re-query the row count and values from
		// StorageManager's current list, and re-sort them.
		tableModel.fireTableDataChanged();
		repaint();
	}
	
	
}
