/*
 * Edits the spare-parts cell (column 11) and the status cell (other editable columns) of an
 * appointment row using icon combo boxes. getTableCellEditorComponent stores the row's appointment
 * and presets both combos. When either popup closes, cancelCellEditing notifies this editor, which
 * is registered as its own listener. editingCanceled then writes the chosen status and spare
 * feature into the appointment, merges it through the DAO and asks the search manager to refresh.
 * editingStopped only hides the popups and saves nothing.
 */
package welrilix.module.appointmentSearch;

import java.awt.Component;
import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;

import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment.Feature;
import welrilix.persistence.ServiceAppointment.Status;
import welrilix.util.DefaultIcons;

public class ServiceAppointmentSearchTableEditor extends AbstractCellEditor
		implements TableCellEditor, CellEditorListener {

	/**
	 * One combo instance of each kind is reused for every edited cell; its selection is always
	 * reset from the current appointment before use.
	 */
	private JComboBox comboStatus;
	private JComboBox comboSpare;

	/**
	 * Appointment of the cell being edited; null until the first edit starts, which both
	 * editingCanceled and the popup preset check for.
	 */
	private ServiceAndVehicleAppointment appointment = null;

	public ServiceAppointmentSearchTableEditor() {
		// init ComboBox und deren Renderer und Optionen
		comboStatus = new JComboBox();
		// The order of addItem calls is the order in which statuses appear in the dropdown.
		comboStatus.addItem(Status.NEW_APPOINTMENT);
		comboStatus.addItem(Status.VEHICLE_PRESENT);
		comboStatus.addItem(Status.IN_PROCESS);
		comboStatus.addItem(Status.INTERRUPTED);
		comboStatus.addItem(Status.FINAL_ACCEPTANCE);
		comboStatus.addItem(Status.INVOICE);
		comboStatus.addItem(Status.INFORMED);
		comboStatus.addItem(Status.PICKED_UP);
		comboStatus.setRenderer(new ComboBoxStatusRenderer());
		comboStatus.addPopupMenuListener(new StatusPopup());

		comboSpare = new JComboBox();
		// The null entry at index 0 stands for no spare-part feature; the preset selects it by
		// index and the renderer shows "keine" for it.
		comboSpare.addItem(null);
		comboSpare.addItem(Feature.SPARE_CHECK);
		comboSpare.addItem(Feature.SPARE_ORDERED);
		comboSpare.addItem(Feature.SPARE_INSTOCK);
		comboSpare.setRenderer(new ComboBoxSpareRenderer());
		// The same listener type is used on both combos, so closing either popup saves the current
		// selection of both.
		comboSpare.addPopupMenuListener(new StatusPopup());

		// Editor hat sich selbst als CellEditorListener
		addCellEditorListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void editingCanceled(final ChangeEvent e) {
		// Status vom Appointment wird geaendert
		if (appointment == null) {
			// Nothing to save if no cell has been edited yet.
			return;
		}

		// status aktualisieren von appointment
		appointment.getServiceAppointment().setStatus(
				(Status) comboStatus.getSelectedItem());

		// ersatzteile aktualisieren von appointment
		appointment.getServiceAppointment().getFeatures()
				.remove(Feature.SPARE_CHECK);
		// All three spare features are removed before the selected one is added, so at most one
		// remains. For example, features {SPARE_CHECK} with SPARE_ORDERED chosen become
		// {SPARE_ORDERED}; choosing the null entry leaves none.
		appointment.getServiceAppointment().getFeatures()
				.remove(Feature.SPARE_ORDERED);
		appointment.getServiceAppointment().getFeatures()
				.remove(Feature.SPARE_INSTOCK);
		if (comboSpare.getSelectedItem() != null)
			appointment.getServiceAppointment().getFeatures()
					.add((Feature) comboSpare.getSelectedItem());

		// in DB pers.
		try {
			// On a database error the stack trace is printed and a message is shown; the refresh
			// below still runs.
			ServiceAndVehicleAppointmentDAO.merge(appointment);
		} catch (final SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Speichern fehlgeschlagen: " + sqlEx.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
		// Runs whether or not merge succeeded; the in-memory appointment keeps the edited values
		// in both cases.
		ServiceAppointmentSearchManager.getInstance().refreshDataset();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void editingStopped(final ChangeEvent e) {
		// nur Combo unsichtbar machen, evtl. Statuswechsel fuehrt spaeter zur
		// Datenaktualisierung
		comboStatus.setPopupVisible(false);
		// Stopping an edit, for example by clicking another cell, only closes the popups; saving
		// happens only on the cancel path.
		comboSpare.setPopupVisible(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTableCellEditorComponent(final JTable table,
			final Object value, final boolean isSelected, final int row,
			final int column) {
		// Any other value gets no editor component.
		if (!(value instanceof ServiceAndVehicleAppointment)) {
			return null;
		}
		// Stored for the popup preset and for editingCanceled, which saves it later.
		appointment = (ServiceAndVehicleAppointment) value;
		// Preset both combos now, in case editing ends before a popup opens.
		new StatusPopup().popupMenuWillBecomeVisible(null);
		// The table passes a view column index, but column reordering is disabled, so view 11 is
		// model column 11 (spare parts). Model column 13, the only other editable column, gets the
		// status combo.
		if (column == 11) {
			return comboSpare;
		}
		// The status combo is the default for every other column.
		return comboStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getCellEditorValue() {
		// Changes are written straight into the appointment object, and the model's setValueAt
		// ignores values, so no editor value is needed.
		return null;
	}

	/**
	 * Status-Popup-Menu Listener
	 */
	private class StatusPopup implements PopupMenuListener {

		/**
		 * Does nothing; saving is triggered in popupMenuWillBecomeInvisible.
		 */
		@Override
		public void popupMenuCanceled(final PopupMenuEvent e) {
		}

		/**
		 * Closing the popup after a selection goes cancelCellEditing, then editingCanceled, then
		 * merge and refresh.
		 */
		@Override
		public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
			// beende Popup, startet StatusEditor automatisch Datenaenderung
			cancelCellEditing();
		}

		/**
		 * The event argument is never read, so the editor can call this directly with null.
		 */
		@Override
		public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			// Preselection der ComboBox mit Status des momentanen Appointments
			if (appointment == null) {
				return;
			}
			comboStatus.setSelectedItem(appointment.getServiceAppointment()
					.getStatus());

			// Selects the first spare feature met in the features collection's iteration order; if
			// none of the three is present, index 0 (the null entry) is selected.
			boolean featureSelected = false;
			for (final Feature element : appointment.getServiceAppointment()
					.getFeatures()) {
				if (element.equals(Feature.SPARE_INSTOCK)) {
					comboSpare.setSelectedItem(Feature.SPARE_INSTOCK);
					featureSelected = true;
					break;
				} else if (element.equals(Feature.SPARE_CHECK)) {
					comboSpare.setSelectedItem(Feature.SPARE_CHECK);
					featureSelected = true;
					break;
				} else if (element.equals(Feature.SPARE_ORDERED)) {
					comboSpare.setSelectedItem(Feature.SPARE_ORDERED);
					featureSelected = true;
					break;
				}
			}
			if (featureSelected == false)
				comboSpare.setSelectedIndex(0);
		}
	}

	/**
	 * Private Klasse zur Status Selektion
	 */
	private class ComboBoxStatusRenderer extends JLabel implements
			ListCellRenderer {

		private Status status;

		public ComboBoxStatusRenderer() {
			setOpaque(true);
			setPreferredSize(new Dimension(100, 16));
		}

		// Liefert das Label mit dem Icon zum Status, ohne Text
		@Override
		public Component getListCellRendererComponent(final JList list,
				final Object value, final int index, final boolean isSelected,
				final boolean cellHasFocus) {
			// Set on every call, because one renderer instance draws all entries.
			status = (Status) value;

			// Farben je nach Selektion
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// The icon alone identifies the status; the name appears only in the tooltip, built
			// from the Status string form.
			setIcon(DefaultIcons.getIcon(status));
			setText("");
			setToolTipText("<html><b>Status:</b> " + status + "</html>");

			return this;
		}
	}

	/**
	 * Private Klasse zur Ersatzteile Selektion
	 */
	private class ComboBoxSpareRenderer extends JLabel implements
			ListCellRenderer {

		private Feature feature;

		public ComboBoxSpareRenderer() {
			setOpaque(true);
			setPreferredSize(new Dimension(100, 16));
		}

		// Liefert das Label mit dem Icon zum Ersatzteil-Merkmal, ohne Text
		@Override
		public Component getListCellRendererComponent(final JList list,
				final Object value, final int index, final boolean isSelected,
				final boolean cellHasFocus) {
			feature = (Feature) value;
			setText("");
			// Reset on every call because the instance is reused; otherwise the null entry would
			// keep the icon of the previously drawn entry.
			setIcon(null);

			// Farben je nach Selektion
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// The null entry has no icon and gets the "keine" tooltip.
			if (feature != null) {
				setIcon(DefaultIcons.getIcon(feature));
				// Only the three spare features get a spare-part tooltip.
				if (feature.equals(Feature.SPARE_CHECK)
						|| feature.equals(Feature.SPARE_INSTOCK)
						|| feature.equals(Feature.SPARE_ORDERED))
					setToolTipText("<html><b>Ersatzteile:</b> " + feature);
			} else
				setToolTipText("<html><b>Ersatzteile:</b> keine");

			return this;
		}
	}

}
