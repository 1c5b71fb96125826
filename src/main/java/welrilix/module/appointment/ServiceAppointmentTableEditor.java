/*
 * Edits the status and spare-part state of a service appointment in the table through two combo
 * boxes, saving from the editor's own cancel notification. getTableCellEditorComponent remembers
 * the appointment, preselects both combos from its current status and features and returns the
 * spare combo for column 11 or the status combo otherwise. Closing either combo's popup calls
 * cancelCellEditing; because the editor listens to itself, editingCanceled then writes both
 * selections back, merges the appointment through the DAO and asks the manager to refresh.
 * getCellEditorValue returns null, while the change itself is written in editingCanceled.
 */
package welrilix.module.appointment;

import java.awt.Component;
import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;

import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.DefaultIcons;

public class ServiceAppointmentTableEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener
{
    /**
     * Lists the eight statuses in a fixed order; its renderer shows them as icons.
     */
    private JComboBox comboStatus;
    /**
     * Starts with a null entry meaning no spare-part state, followed by the three spare states.
     */
    private JComboBox comboSpare;
    
    /**
     * Set by getTableCellEditorComponent and read by the popup listener and editingCanceled; while
     * null both return without doing anything.
     */
    private ServiceAndVehicleAppointment appointment = null;
    
    public ServiceAppointmentTableEditor()
    {
        this.comboStatus = new JComboBox();
            this.comboStatus.addItem(ServiceAppointment.Status.NEW_APPOINTMENT);
            this.comboStatus.addItem(ServiceAppointment.Status.VEHICLE_PRESENT);
            this.comboStatus.addItem(ServiceAppointment.Status.IN_PROCESS);
            this.comboStatus.addItem(ServiceAppointment.Status.INTERRUPTED);
            this.comboStatus.addItem(ServiceAppointment.Status.FINAL_ACCEPTANCE);
            this.comboStatus.addItem(ServiceAppointment.Status.INVOICE);
            this.comboStatus.addItem(ServiceAppointment.Status.INFORMED);
            this.comboStatus.addItem(ServiceAppointment.Status.PICKED_UP);
            this.comboStatus.setRenderer(new ComboBoxStatusRenderer());
            // Each combo gets its own StatusPopup, whose invisible event ends editing.
            this.comboStatus.addPopupMenuListener(new StatusPopup());
        this.comboSpare = new JComboBox();
            this.comboSpare.addItem(null);
            this.comboSpare.addItem(ServiceAppointment.Feature.SPARE_CHECK);
            this.comboSpare.addItem(ServiceAppointment.Feature.SPARE_ORDERED);
            this.comboSpare.addItem(ServiceAppointment.Feature.SPARE_INSTOCK);
            this.comboSpare.setRenderer(new ComboBoxSpareRenderer());
            this.comboSpare.addPopupMenuListener(new StatusPopup());
        // Listening to itself turns every cancelCellEditing into the save path in editingCanceled.
        this.addCellEditorListener(this);
    }
    
    @Override
    public void editingCanceled(ChangeEvent e)
    {
        // Nothing to save before a cell has been opened for editing.
        if (appointment==null)
            return;
        // Both combos are written back whichever one was edited; since both were preselected from
        // the appointment, the untouched one writes its existing value again.
        this.appointment.getServiceAppointment().setStatus((ServiceAppointment.Status)comboStatus.getSelectedItem());
        // From the collection returned by getFeatures all three spare states are removed and then
        // the selected one, if any, is added; choosing SPARE_INSTOCK for an appointment with
        // SPARE_ORDERED thus leaves SPARE_INSTOCK as the only spare state there.
        this.appointment.getServiceAppointment().getFeatures().remove(ServiceAppointment.Feature.SPARE_CHECK);
        this.appointment.getServiceAppointment().getFeatures().remove(ServiceAppointment.Feature.SPARE_ORDERED);
        this.appointment.getServiceAppointment().getFeatures().remove(ServiceAppointment.Feature.SPARE_INSTOCK);
        if (this.comboSpare.getSelectedItem()!=null)
            this.appointment.getServiceAppointment().getFeatures().add((ServiceAppointment.Feature)this.comboSpare.getSelectedItem());
        try
        {
            // A failed merge is only printed; the refresh below still runs.
            ServiceAndVehicleAppointmentDAO.merge(this.appointment);
        }
        catch(SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        // ServiceAppointmentTable registers with this manager for refresh events, so the table
        // reloads its rows and reselects the edited appointment.
        ServiceAppointmentManager.getInstance().refreshDataset();
    }
    
    @Override
    public void editingStopped(ChangeEvent e)
    {
        // If a popup is still open, hiding it fires popupMenuWillBecomeInvisible, which goes
        // through cancelCellEditing and so still saves.
        this.comboStatus.setPopupVisible(false);
        this.comboSpare.setPopupVisible(false);
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column)
    {
        // For any other value JTable receives null and does not start editing.
        if ((value instanceof ServiceAndVehicleAppointment)==false)
            return null;
        this.appointment = (ServiceAndVehicleAppointment)value;
        // Calls the listener method directly, with no event, so both combos show this
        // appointment's state before either is displayed.
        new StatusPopup().popupMenuWillBecomeVisible(null);
        // Column 11 holds the spare state; every other edited column changes the status.
        if (column==11) // SPARE
            return this.comboSpare;
        return this.comboStatus;
    }

    @Override
    public Object getCellEditorValue()
    {
        return null;
    }
    
    private class StatusPopup implements PopupMenuListener
    {
        /**
         * Left empty because a cancelled popup also fires popupMenuWillBecomeInvisible, which
         * handles both cases.
         */
        @Override
        public void popupMenuCanceled(PopupMenuEvent e)
        {
        }
        
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
            // Any close of the popup, with or without a new choice, ends editing and so saves the
            // combos' current values.
            ServiceAppointmentTableEditor.this.cancelCellEditing();
        }
        
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
            if (appointment==null)
                return;
            // Also runs each time either popup opens, re-syncing both combos with the stored
            // appointment.
            comboStatus.setSelectedItem(appointment.getServiceAppointment().getStatus());
            boolean featureSelected = false;
            // Selects the first of the three spare states met in the collection's iteration order;
            // any further spare state is ignored here and removed on the next save.
            for(ServiceAppointment.Feature element : appointment.getServiceAppointment().getFeatures())
            {
                if (element.equals(ServiceAppointment.Feature.SPARE_INSTOCK)==true)
                {
                    comboSpare.setSelectedItem(ServiceAppointment.Feature.SPARE_INSTOCK);
                    featureSelected = true;
                    break;
                }
                else if (element.equals(ServiceAppointment.Feature.SPARE_CHECK)==true)
                {
                    comboSpare.setSelectedItem(ServiceAppointment.Feature.SPARE_CHECK);
                    featureSelected = true;
                    break;
                }
                else if (element.equals(ServiceAppointment.Feature.SPARE_ORDERED)==true)
                {
                    comboSpare.setSelectedItem(ServiceAppointment.Feature.SPARE_ORDERED);
                    featureSelected = true;
                    break;
                }
            }
            // Index 0 is the null entry, meaning no spare state.
            if (featureSelected==false)
                comboSpare.setSelectedIndex(0);
        }
    }
    
    /**
     * Renderer für die StatusComboBox-Spalte
     */
    private class ComboBoxStatusRenderer extends JLabel implements ListCellRenderer
    {
        /**
         * Holds only the value being drawn; the same label instance renders every list row.
         */
        private ServiceAppointment.Status status;
        
        public ComboBoxStatusRenderer()
        {
            this.setOpaque(true);
            this.setPreferredSize(new Dimension(100, 16));
        }
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // Every item in comboStatus is a Status, so the cast holds for its list rows.
            this.status = (ServiceAppointment.Status)value;
            if (isSelected==true)
            {
                this.setBackground(list.getSelectionBackground());
                this.setForeground(list.getSelectionForeground());
            }
            else
            {
                this.setBackground(list.getBackground());
                this.setForeground(list.getForeground());
            }
            this.setIcon(DefaultIcons.getIcon(this.status));
            // Text is cleared so only the icon shows; the status name appears in the tooltip.
            this.setText("");
            this.setToolTipText("<html><b>Status:</b> "+this.status+"</html>");
            return this;
        }
    }
    
    /**
     * Renderer für die SpareTeile-Spalte
     */
    private class ComboBoxSpareRenderer extends JLabel implements ListCellRenderer
    {
        private ServiceAppointment.Feature feature;
        
        public ComboBoxSpareRenderer()
        {
            this.setOpaque(true);
            this.setPreferredSize(new Dimension(100, 16));
        }
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            this.feature = (ServiceAppointment.Feature)value;
            // The same label renders every row, so text and icon are reset first; otherwise the
            // null entry would keep the previous row's icon.
            this.setText("");
            this.setIcon(null);
            if (isSelected==true)
            {
                this.setBackground(list.getSelectionBackground());
                this.setForeground(list.getSelectionForeground());
            }
            else
            {
                this.setBackground(list.getBackground());
                this.setForeground(list.getForeground());
            }
            if (this.feature!=null)
            {
                this.setIcon(DefaultIcons.getIcon(this.feature));
                if (this.feature.equals(ServiceAppointment.Feature.SPARE_CHECK)||
                    this.feature.equals(ServiceAppointment.Feature.SPARE_INSTOCK)||
                    this.feature.equals(ServiceAppointment.Feature.SPARE_ORDERED))
                {
                    this.setToolTipText("<html><b>Ersatzteile:</b> "+this.feature+"");
                }
            }
            else
                this.setToolTipText("<html><b>Ersatzteile:</b> keine");
            return this;
        }
    }
}
