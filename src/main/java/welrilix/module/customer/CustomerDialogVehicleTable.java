/*
 * Shows a customer's vehicles in a read-only table and lets the user add, edit or delete them from
 * a context menu, or open one with a double-click. setCustomer fills the shared vehicles list from
 * CustomerVehicleDAO. The model returns the whole CustomerVehicle for every column, and the
 * renderer picks the field to show by column index. The mouse listener and its popup change that
 * same list, then call fireTableDataChanged so the view reads it again. The Add, Edit and Delete
 * actions are enabled only for users with CUSTOMER_VEHICLE_EDIT or
 * SERVICE_APPOINTMENT_CUSTOMER_VEHICLE_EDIT.
 */
package welrilix.module.customer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import welrilix.UserManager;
import welrilix.VehicleBrand;
import welrilix.VehicleInformationManager;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTable;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Customer-Dialog - Tabelle Fahrzeuge
 * 
 */
public class CustomerDialogVehicleTable extends WTPTable {

	/**
	 * Tabellen-Datenmodell für die Fahrzeuge
	 */
	private TableVehicleModel tModel = new TableVehicleModel();
	/**
	 * Rows of the table, read live by TableVehicleModel on every call. getVehicles returns this
	 * list object itself, so callers see the changes the popup actions make.
	 */
	private List<CustomerVehicle> vehicles = new ArrayList<CustomerVehicle>();

	/**
	 * Spalten-Breite
	 */
	private final int[] columnWidth = { 100, 135, 70, 50, 130, 55 };

	/**
	 * Spalten-Namen/Bezeichnungen
	 */
	private final String[] columnNames = { "Hersteller", "Modell", "Kennz.", "KM-St.", "FIN" };

	/**
	 * Konstruktor
	 */
	public CustomerDialogVehicleTable() {
		super();
		setModel(tModel);

		// One renderer for Object.class covers all columns, because getValueAt returns a
		// CustomerVehicle for every cell.
		setDefaultRenderer(Object.class, new TableVehicleCellRenderer());

		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);
		setGridColor(DefaultColors.BORDER_BLUE);

		// Whole rows are selected, not single cells, so getSelectedRow gives the vehicle a
		// double-click acts on.
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);

		// This one listener handles both the context menu and the double-click edit.
		addMouseListener(new TableMouseListener());
	}

	/**
	 * Model oder Tabelle leeren
	 */
	public void reset() {
		// The list is cleared in place and the view is told, so no rows show until setCustomer
		// loads again.
		vehicles.clear();
		tModel.fireTableDataChanged();
	}

	/**
	 * Fahrzeuge des Kunden laden und anzeigen
	 * 
	 * @param customer
	 */
	public void setCustomer(final Customer customer) {
		// The current list is emptied before loading. With a null customer the method returns
		// right after this, without firing a model change.
		vehicles.clear();

		if (customer == null)
			return;

		try {
			// The DAO result replaces the list object, and the model reads the field each time, so
			// it sees the new list. If the query throws, the assignment never happens and the list
			// stays empty after the clear above.
			vehicles = CustomerVehicleDAO.findCustomerVehicle(customer);

		} catch (final SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Fahrzeuge des Kunden konnten nicht geladen werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
		}

		// Widths are applied again on each load, one per column in the column model, each taken
		// from columnWidth at the same index.
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);

		// The view is notified first so it reads the new row count. Then only the last column
		// takes up any extra width.
		tModel.fireTableDataChanged();
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	/**
	 * 
	 * @return Fahrzeuge in der Tabelle
	 */
	public List<CustomerVehicle> getVehicles() {
		return vehicles;
	}

	/**
	 * Tabellen-Datenmodell
	 * 
	 */
	private class TableVehicleModel extends AbstractTableModel {

		/**
		 * Konstruktor
		 */
		public TableVehicleModel() {
			super();
		}

		@Override
		public int getRowCount() {
			return vehicles.size();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(final int columnIndex) {
			return columnNames[columnIndex];
		}

		@Override
		public Object getValueAt(final int row, final int column) throws IllegalArgumentException {
			// Only column indexes 0 to 5 are accepted. Any other index throws.
			if (column < 0 || column > 5)
				throw new IllegalArgumentException("Tabellenspalte " + column + " undef.");

			// A row outside the list gives null, and the renderer shows null as a blank cell.
			if (row < 0 || row >= vehicles.size())
				return null;

			// Every column of a row returns the same CustomerVehicle. The renderer picks the
			// field, not the model.
			return vehicles.get(row);
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			return false;
		}
	}

	/**
	 * Tabellen-Zell-Renderer
	 * 
	 */
	private class TableVehicleCellRenderer extends JLabel implements TableCellRenderer {

		private CustomerVehicle vehicle;

		/**
		 * Konstruktor
		 */
		public TableVehicleCellRenderer() {
			super();
		}

		@Override
		public Component getTableCellRendererComponent(
				final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus,
				final int row, final int column) {
			// The same JLabel is reused for every cell, so text, tooltip and opacity are reset
			// first. Otherwise values from the previous cell would stay.
			setText("");
			setToolTipText(null);
			setOpaque(true);

			// row & 1 switches between the two stripe colours: even rows use index 0 and odd rows
			// use index 1.
			setBackground(unselectedBackground[row & 1]);
			setForeground(unselectedForeground);

			// A null or non-vehicle value keeps the blank, striped label.
			if (!(value instanceof CustomerVehicle))
				return this;
			vehicle = (CustomerVehicle) value;

			switch (column) {
			case 0:
				setText(vehicle.getManufacturer());
				break;
			case 1:
				setText(vehicle.getModel());
				break;
			case 2:
				setText(vehicle.getRegistrationNumber());
				break;
			case 3:
				// The cell is blank only when the mileage is zero and row equals vehicles.size().
				// In every other case the number is turned into text by concatenation, e.g. 0
				// becomes "0".
				if (vehicle.getMileage() == 0 && row == vehicles.size())
					setText("");
				else
					setText(vehicle.getMileage() + "");
				break;
			case 4:
				setText(vehicle.getVin());
				break;
			default:
				break;
			}

			return this;
		}
	}

	// Info-Button

	private class ButtonInfo extends JButton implements ActionListener {

		/**
		 * Fahrgestell-Nummer
		 */
		private String fahrgestellNr = new String();

		/**
		 * Km-Stand
		 */
		private int kmStand = 0;

		/**
		 * Konstruktor
		 */
		public ButtonInfo() {
			setBackground(DefaultColors.YELLOW);
			setOpaque(false);
			setFont(DefaultFonts.FONT_9);
			setText("Info");
			addActionListener(this);
		}

		/**
		 * Setzen der Fahrgestell-Nummer
		 * 
		 * @param fahrgestellNr
		 */
		public void setFahrgestellNr(final String fahrgestellNr) {
			this.fahrgestellNr = fahrgestellNr;
		}

		/**
		 * Setzen des KM-Standes
		 * 
		 * @param kmStand
		 */
		public void setKmStand(final int kmStand) {
			this.kmStand = kmStand;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// The info application opens only when the brand derived from fahrgestellNr is
			// RENAULT. Otherwise a warning is shown and nothing is launched.
			if (!VehicleBrand.RENAULT.equals(VehicleInformationManager.getInstance().getVehicleBrandFromVIN(fahrgestellNr))) {
				JOptionPane.showMessageDialog(this, "<html>Fahrzeug-Information nur f\u00fcr Renault Fahrzeuge m\u00f6glich.</html>", "Fahrzeug-Information",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// kmStand is passed as the only extra argument, in text form, e.g. 45000 becomes
			// "45000". A false return is reported as a failure.
			if (!VehicleInformationManager.getInstance().openVehicleInformationApplication(fahrgestellNr, new String[] { String.valueOf(kmStand) })) {
				JOptionPane.showMessageDialog(this, "Aufruf der Fahrzeug-Informationen fehlgeschlagen.", "Fehler", JOptionPane.WARNING_MESSAGE);
				return;
			}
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
			// The popup opens only when the event is the platform's popup trigger.
			if (!e.isPopupTrigger())
				return;

			// Guards the cast on the next line.
			if (!(e.getSource() instanceof CustomerDialogVehicleTable))
				return;

			// rowAtPoint gives the view row under the pointer, or -1 outside any row. With -1 the
			// popup offers Add only.
			final int row = ((CustomerDialogVehicleTable) e.getSource()).rowAtPoint(e.getPoint());

			Object selectedRow;
			// The view index is mapped to a model index before reading. Column 1 returns the same
			// vehicle as any other column.
			if (row >= 0 && row < getModel().getRowCount())
				selectedRow = getModel().getValueAt(convertRowIndexToModel(row), 1);
			else
				selectedRow = null;

			final TablePopup popup = new TablePopup(selectedRow);
			// ToolTipManager is shared, so this turns tooltips off in the whole application while
			// the menu is open and back on when it hides.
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

			// The menu opens at the pointer position, relative to the clicked component.
			popup.show(e.getComponent(), e.getX(), e.getY());
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			// Some platforms signal the popup trigger on press and others on release, so a press
			// that is a trigger is passed on to mouseReleased.
			if (e.isPopupTrigger()) {
				mouseReleased(e);
				return;
			}
			if (!(e.getSource() instanceof CustomerDialogVehicleTable))
				return;

			// Uses the selected row, not the row under the pointer.
			final int row = getSelectedRow();

			// Doppelklick?
			if (e.getClickCount() <= 1)
				return;

			// Also catches -1, which getSelectedRow returns when nothing is selected.
			if (row < 0 || row >= vehicles.size())
				return;

			final Object selectedRow = getModel().getValueAt(convertRowIndexToModel(row), 1);
			if (selectedRow == null || !(selectedRow instanceof CustomerVehicle))
				return;

			// The dialog gets this table as owner and the vehicle to edit. The table is refreshed
			// once the constructor returns.
			new CustomerVehicleDialog(CustomerDialogVehicleTable.this, (CustomerVehicle) selectedRow);
			tModel.fireTableDataChanged();

			setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		}

		// Popup-Menu
		private class TablePopup extends JPopupMenu {
			CustomerVehicle vehicle = null;

			public TablePopup(final Object selectedRow) {
				super();

				ToolTipManager.sharedInstance().unregisterComponent(this);
				// A null selection means the pointer was not over a row, and the menu then stops
				// after Add.
				vehicle = (selectedRow == null ? null : (CustomerVehicle) selectedRow);

				// Fahrzeug hinzufügen
				final JMenuItem menuAdd = new JMenuItem("Hinzuf\u00fcgen");
				menuAdd.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						// If getCustomerVehicle returns null, nothing is added. Otherwise the
						// vehicle is appended to the list and shown.
						CustomerVehicleDialog dialog = new CustomerVehicleDialog(CustomerDialogVehicleTable.this, null);
						CustomerVehicle vehicle = dialog.getCustomerVehicle();
						if (vehicle == null)
							return;
						vehicles.add(vehicle);
						tModel.fireTableDataChanged();
						setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
					}
				});
				// Hinzufügen Berechtigung?
				if (!UserManager.getInstance().hasAccessRights(AccessRight.CUSTOMER_VEHICLE_EDIT)
						&& !UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_VEHICLE_EDIT))
					menuAdd.setEnabled(false);
				add(menuAdd);

				// Kein Fahrzeug gewählt
				if (vehicle == null)
					return;

				// Fahrzeug bearbeiten
				final JMenuItem menuEdit = new JMenuItem("Bearbeiten");
				menuEdit.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						// The vehicle under the pointer goes to the dialog. The list itself is not
						// changed here; the table is only refreshed when a non-null vehicle comes
						// back.
						CustomerVehicleDialog dialog = new CustomerVehicleDialog(CustomerDialogVehicleTable.this, vehicle);
						CustomerVehicle vehicle = dialog.getCustomerVehicle();
						if (vehicle == null)
							return;
						tModel.fireTableDataChanged();
						setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
					}
				});
				// Bearbeiten Berechtigung?
				if (!UserManager.getInstance().hasAccessRights(AccessRight.CUSTOMER_VEHICLE_EDIT)
						&& !UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_VEHICLE_EDIT))
					menuEdit.setEnabled(false);
				add(menuEdit);

				// Fahrzeug löschen
				final JMenuItem menuDelete = new JMenuItem("L\u00f6schen");
				menuDelete.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
								"<html>Markiertes Fahrzeug l\u00f6schen ?</html>", "Hinweis",
								JOptionPane.YES_NO_OPTION);

						// YES_OPTION and OK_OPTION share the value 0, so only Yes goes on. No, or
						// closing the dialog, returns.
						if (dialogResult != JOptionPane.OK_OPTION)
							return;

						// The row leaves the table only after the database is updated. On
						// SQLException it stays and the user is informed.
						try {
							vehicle.setStatus(Status.DELETE);
							CustomerVehicleDAO.mergeCustomerVehicle(vehicle);
							vehicles.remove(vehicle);

						} catch (final SQLException sqlEx) {
							sqlEx.printStackTrace();
							// The status is set back to ACTIVE so the in-memory vehicle does not
							// keep DELETE after the failed merge.
							vehicle.setStatus(Status.ACTIVE);
							JOptionPane.showMessageDialog(MainFrame.getInstance(), "Fahrzeug konnte nicht gel\u00f6scht werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
						}

						// The refresh runs on both the success and the failure path.
						tModel.fireTableDataChanged();
						setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
					}
				});
				// Löschen Berechtigung?
				if (!UserManager.getInstance().hasAccessRights(AccessRight.CUSTOMER_VEHICLE_EDIT)
						&& !UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_VEHICLE_EDIT))
					menuDelete.setEnabled(false);
				add(menuDelete);
			}
		}
	}
}
