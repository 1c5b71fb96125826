/*
 * Edits the status and spare-part columns of the search table with two icon-only combo boxes and
 * saves the choice straight to the database. When editing starts, getTableCellEditorComponent
 * remembers the row's appointment. It returns the spare combo for column 11 and the status combo
 * otherwise. Opening a popup loads both combos from that appointment. Closing it cancels editing,
 * and the editor, listening to itself, copies both combos back, merges through
 * ServiceAndVehicleAppointmentDAO and has StorageManager reload.
 */
package welrilix.module.storage;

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

public class StorageAppointmentSearchTableEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener {

	private JComboBox comboStatus;
	private JComboBox comboSpare;
		
	
	/**
	 * Appointment of the cell being edited. It stays null until the first edit starts, and saving
	 * and popup syncing then do nothing.
	 */
	private ServiceAndVehicleAppointment appointment = null;
	
	
	public StorageAppointmentSearchTableEditor() {
		super();
		
		comboStatus = new JComboBox();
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
		// The leading null entry stands for no spare-part feature; index 0 selects it when the
		// appointment has none.
		comboSpare.addItem(null);
		comboSpare.addItem(Feature.SPARE_CHECK);
		comboSpare.addItem(Feature.SPARE_ORDERED);
		comboSpare.addItem(Feature.SPARE_INSTOCK);
		comboSpare.setRenderer(new ComboBoxSpareRenderer());
		comboSpare.addPopupMenuListener(new StatusPopup());
		
		
		// Self-registration routes the cancel fired on popup close into editingCanceled, where the
		// save happens.
		this.addCellEditorListener(this);
	}
	

	@Override
	public void editingCanceled(ChangeEvent e) {
		if (appointment == null) {
			return;
		}
		
		// Both combos are written back whichever one was shown. That is why opening a popup first
		// reloads both from the appointment.
		appointment.getServiceAppointment().setStatus((Status)comboStatus.getSelectedItem());
		
		// The three spare features are kept mutually exclusive: all are removed, then at most the
		// selected one is added. Choosing the null entry leaves none.
		appointment.getServiceAppointment().getFeatures().remove(Feature.SPARE_CHECK);
		appointment.getServiceAppointment().getFeatures().remove(Feature.SPARE_ORDERED);
		appointment.getServiceAppointment().getFeatures().remove(Feature.SPARE_INSTOCK);
		if (comboSpare.getSelectedItem() != null) {
			appointment.getServiceAppointment().getFeatures().add((Feature)comboSpare.getSelectedItem());
		}
		
		
		try {
			ServiceAndVehicleAppointmentDAO.merge(appointment);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(null, "Die Änderung konnte nicht gespeichert werden:\n" + sqlEx.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		StorageManager.getInstance().refreshDataset();
	}
	
	
	@Override
	public void editingStopped(ChangeEvent e) {
		// No value is saved on this path: getCellEditorValue returns null and the model ignores
		// setValueAt.
		comboStatus.setPopupVisible(false);
		comboSpare.setPopupVisible(false);
	}
	

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (!(value instanceof ServiceAndVehicleAppointment)) {
			return null;
		}

		appointment = (ServiceAndVehicleAppointment)value;
		
		// This is a view index; with reordering disabled it matches model column 11, the
		// spare-part column.
		if (column == 11) {
			/* Wähle die Ersatzteil-ComboBox aus */
			return comboSpare;
		} else {
			/* Ansonsten wird die Status ComboBox gezeigt */
			return comboStatus;
		}
	}

	
	public Object getCellEditorValue() {
		return null;
	}
	
	
	private class StatusPopup implements PopupMenuListener {
		
		public void popupMenuCanceled(PopupMenuEvent e) {
			
		}

		
		/**
		 * Closing either popup, by choosing or by dismissing, cancels editing and so triggers the
		 * save in editingCanceled.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			/* Wenn Auswahlfeld verschwindet... */
			cancelCellEditing();
		}
	
		
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			/* Wenn Auswahlfeld erscheint... */
			
			if (appointment == null) {
				return;
			}
			
			// The status combo is synced even when the spare combo opens, so the status written
			// back on close is the appointment's own.
			comboStatus.setSelectedItem(appointment.getServiceAppointment().getStatus());
			
			boolean featureSelected = false;
			// Takes the first spare feature in the set's iteration order. A set holding only
			// SPARE_ORDERED selects SPARE_ORDERED; a set with none leaves featureSelected false.
			for (Feature element : appointment.getServiceAppointment().getFeatures()) {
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
			if (!featureSelected) {
				comboSpare.setSelectedIndex(0);
			}
		}
	}

	
	private class ComboBoxStatusRenderer extends JLabel implements ListCellRenderer {
		
		private Status status;
		
		
		public ComboBoxStatusRenderer() {
			super();
			// Opaque is needed for the per-entry background colours to be painted.
			setOpaque(true);
			setPreferredSize(new Dimension(100, 16));			
		}


		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			status = (Status)value;
			
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			setIcon(DefaultIcons.getIcon(status));
			// Entries show only the status icon; the status name appears in the HTML tooltip.
			setText("");
			setToolTipText(new StringBuilder("<html><b>Status:</b> ").append(status).append("</html>").toString());
			
			return this;
		}
	}

	
	private class ComboBoxSpareRenderer extends JLabel implements ListCellRenderer {
		
		private Feature feature;
		
		
		public ComboBoxSpareRenderer() {
			super();
			setOpaque(true);
			setPreferredSize(new Dimension(100, 16));			
		}


		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			feature = (Feature)value;
			// One label renders every list entry, so text and icon are reset each time. Otherwise
			// the null entry would keep the previous entry's icon.
			setText("");
			setIcon(null);
			
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			if (feature != null) {
				setIcon(DefaultIcons.getIcon(feature));
				if (feature.equals(Feature.SPARE_CHECK) || feature.equals(Feature.SPARE_INSTOCK) || feature.equals(Feature.SPARE_ORDERED)) {
					setToolTipText(new StringBuilder("<html><b>Ersatzteile:</b> ").append(feature).toString());
				}
			} else {
				setToolTipText("<html><b>Ersatzteile:</b> keine");
			}
		
			
			return this;
		}
	}
}
