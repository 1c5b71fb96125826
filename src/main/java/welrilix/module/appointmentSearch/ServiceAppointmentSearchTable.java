/*
 * Shows the search manager's service appointments in a sortable Swing table with 14 columns. Every
 * cell holds the whole appointment object, so each column gets its own comparator that picks the
 * attribute to sort by, and the custom renderer draws the cell. The cell editor is installed only
 * when the user has the edit right. refreshDataset is the listener callback: it reapplies the
 * preferred column widths and fires a data change, so rows are read again from the manager's list.
 */
package welrilix.module.appointmentSearch;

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

/**
 * UI-Klasse fuer die ServiceAppointment-Tabelle i.d.r. fuer das Suchmodul. Die
 * individuelle Formatierung der Appointment-Darstellung erfolgt in einem
 * eigenen Renderer
 */
public class ServiceAppointmentSearchTable extends WTPTable implements RefreshDatasetListener {

	/**
	 * Same instance passed to setModel; kept typed so its columnWidth array can be read and change
	 * events fired on it directly.
	 */
	private ServiceAppointmentSearchTableModel tableModel;

	/**
	 * Konstruktor
	 * 
	 */
	public ServiceAppointmentSearchTable() {
		tableModel = new ServiceAppointmentSearchTableModel();
		setModel(tableModel);

		// jede Spalte erhaelt einen eigenen Comparator zur Sortierung
		TableRowSorter<ServiceAppointmentSearchTableModel> rowSorter = new TableRowSorter<ServiceAppointmentSearchTableModel>(
				tableModel);
		// The model returns the same appointment for every column, so sort order depends only on
		// which Compare attribute each column's comparator uses; column indexes must match the
		// model's column names.
		rowSorter.setComparator(0, new ServiceAndVehicleAppointmentComparator(
				Compare.ARRIVAL, false));
		rowSorter.setComparator(1, new ServiceAndVehicleAppointmentComparator(
				Compare.REPARATION, false));
		rowSorter.setComparator(2, new ServiceAndVehicleAppointmentComparator(
				Compare.PICKUP, false));
		rowSorter.setComparator(3, new ServiceAndVehicleAppointmentComparator(
				Compare.CUSTOMER_CONSULTANT, false));
		rowSorter.setComparator(4, new ServiceAndVehicleAppointmentComparator(
				Compare.CUSTOMER, false));
		rowSorter.setComparator(5, new ServiceAndVehicleAppointmentComparator(
				Compare.VEHICLE_MODEL, false));
		rowSorter.setComparator(6, new ServiceAndVehicleAppointmentComparator(
				Compare.VEHICLE_LICENSE_NUMBER, false));
		rowSorter.setComparator(7, new ServiceAndVehicleAppointmentComparator(
				Compare.REPAIRS, false));
		rowSorter.setComparator(8, new ServiceAndVehicleAppointmentComparator(
				Compare.GUIDE_NUMBER, false));
		rowSorter.setComparator(9, new ServiceAndVehicleAppointmentComparator(
				Compare.NOTICE, false));
		rowSorter
				.setComparator(10, new ServiceAndVehicleAppointmentComparator(
						Compare.REPLACEMENT_VEHICLE, false));
		rowSorter.setComparator(11, new ServiceAndVehicleAppointmentComparator(
				Compare.SPARE, false));
		rowSorter.setComparator(12, new ServiceAndVehicleAppointmentComparator(
				Compare.FEATURE, false));
		rowSorter.setComparator(13, new ServiceAndVehicleAppointmentComparator(
				Compare.STATUS, false));
		// initial nach Bringtermin sortieren
		rowSorter.toggleSortOrder(0);

		// The sorter already holds an ascending sort on column 0 from toggleSortOrder, so the
		// table opens sorted by arrival date.
		this.setRowSorter(rowSorter);

		// setze eigene Darstellung fuer Appointment-Spalten
		this.setDefaultRenderer(FeedbackServiceAppointment.class,
				new ServiceAppointmentSearchTableRenderer());

		// Editor nur mit Bearbeitungsrecht
		if (UserManager
				.getInstance()
				.hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
			// Registered under Object.class; JTable looks up editors by walking the column class's
			// superclass chain, so the FeedbackServiceAppointment column class reaches this
			// editor.
			setDefaultEditor(Object.class,
					new ServiceAppointmentSearchTableEditor());
		}

		// Spaltennamen koennen nicht neu arrangiert werden
		getTableHeader().setReorderingAllowed(false);

		// Mehrfache Selektion der Tabellenzeilen
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Selectionfarbe und Grid
		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);
		setGridColor(DefaultColors.BORDER_BLUE);

		// setCellSelectionEnabled(true) turns on both row and column selection, so column
		// selection must be switched off afterwards to select whole rows.
		this.setCellSelectionEnabled(true);
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);

		// Groessenaenderung wirkt nur auf die letzte Spalte
		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// init spaltendaten
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			// Widths are looked up by column index; with 14 columns only the first 14 entries of
			// columnWidth are used.
			this.getColumnModel().getColumn(i)
					.setPreferredWidth(tableModel.columnWidth[i]);
		}

		getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);

		// ToolTipManager is a single shared instance, so these delays apply to every tooltip in
		// the application, not just this table.
		ToolTipManager.sharedInstance().setInitialDelay(0); // ToolTip wird
															// sofort angezeigt
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE); // lange
																			// Anzeige
																			// des
																			// ToolTips
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refreshDataset(final RefreshDatasetEvent event) {
		// pruefe Objekt-Typ
		if (!(getModel() instanceof ServiceAppointmentSearchTableModel))
			return;

		// init spaltendaten
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++)
			this.getColumnModel().getColumn(i)
					.setPreferredWidth(tableModel.columnWidth[i]);

		// The table and row sorter then re-query the model, which reads the manager's current
		// list, so rows are re-sorted with the existing sort keys.
		tableModel.fireTableDataChanged();
		repaint();
	}
}
