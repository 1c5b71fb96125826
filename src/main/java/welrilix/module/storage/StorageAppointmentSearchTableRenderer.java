/*
 * Renders one cell of an appointment table in which every cell value is a
 * ServiceAndVehicleAppointment. The column index picks which property of its service appointment,
 * or of the attached vehicle appointment, is shown as text, icon and tooltip. A single JLabel
 * instance serves every cell: each call first resets text, colours, icon and tooltip, so nothing
 * from the previously painted cell carries over. Column 12 is the exception and returns a
 * separately held feature panel instead of the label. Done appointments are drawn in grey in the
 * label columns.
 */
package welrilix.module.storage;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import welrilix.gui.WTPTable;
import welrilix.module.appointment.ServiceAppointmentTableFeaturePanel;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultIcons;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatCustomerVehicle;
import welrilix.util.FormatDate;
import welrilix.util.FormatServiceAppointment;
import welrilix.util.ToolTipTextFactory;

public class StorageAppointmentSearchTableRenderer
                   extends     JLabel
                   implements  TableCellRenderer

{
    // ---------------- Data members definition -----------------------------------
    private ServiceAndVehicleAppointment    appointment;
    /**
     * These fields are overwritten on every call with the value of the cell being painted, so they
     * carry no meaning between calls.
     */
    private ServiceAppointment              serviceAppointment;
    private VehicleAppointment              vehicleAppointment;
    private String                          tooltip;
    /**
     * The feature panel is created once and reconfigured on each call, the same reuse scheme as
     * the label itself.
     */
    private ServiceAppointmentTableFeaturePanel featurePanel;

    /**
     * Icons are loaded once here from the classpath rather than on every paint.
     */
    private ImageIcon                       iconNotice;
    private ImageIcon                       iconReplacementVehicle;
    private ImageIcon                       iconRentalVehicle;

    
    
    // ---------------- Methods definition ----------------------------------------

    public StorageAppointmentSearchTableRenderer()
    {
        featurePanel = new ServiceAppointmentTableFeaturePanel();

        iconNotice             = new ImageIcon(getClass().getResource("/welrilix/icons/iconNotice16.png"));
        iconReplacementVehicle = new ImageIcon(getClass().getResource("/welrilix/icons/iconReplacementVehicle16.png"));
        iconRentalVehicle      = new ImageIcon(getClass().getResource("/welrilix/icons/iconRentalVehicle16.png"));
        
        // Places the text to the right of the icon, which matters in the columns that set both.
        setHorizontalTextPosition(RIGHT);
    }


    
    public Component getTableCellRendererComponent(JTable table,    Object  value,    boolean isSelected,
                                                   boolean hasFocus, int row,          int column       )
    {
        // Every property set in any column below must also be reset here; a property left out
        // would carry over from whatever cell was painted before.
        setText("");
        setOpaque(true);
        // The stripe colour is chosen by row parity: row 4 gives index 0 and row 5 gives index 1.
        // Selection never changes the label's colours; isSelected is only passed on in column 12.
        setBackground(WTPTable.unselectedBackground[row & 1]);
        setForeground(WTPTable.unselectedForeground);
        setIcon(null);
        setToolTipText(null);
        
        
        // A null value or a value of another type renders as a blank striped cell.
        if ((value == null) || !(value instanceof ServiceAndVehicleAppointment))
        {
            return this;
        }

        // --- Initialization ---
        appointment        = (ServiceAndVehicleAppointment)value;
        serviceAppointment = appointment.getServiceAppointment();
        vehicleAppointment = appointment.getVehicleAppointment();
        
        // Without a service appointment no column has data, so the cell stays blank even when a
        // vehicle appointment exists.
        if (serviceAppointment == null)
        {
            return this;
        }
        
        // --- Show done appointments in grey ---
        if (serviceAppointment.isDone())
        {
            // The grey foreground only affects the label columns; column 12 returns the feature
            // panel, which does not get this colour.
            setForeground(DefaultColors.GREY1);
        }
        
        // --- Set values and tooltip ---
        if (appointment == null)
        {
            return this;
        }
        
        switch (column)
        {
        // Arrival column: date and time when present. The tooltip is set even when the arrival is
        // missing.
        case  0: if (serviceAppointment.getArrivalDateTime() != null)
                 {
                     setText(FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.DATE_TIME));
                 }
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.ARRIVAL));
                 break;
        // Repairs column: one repair gives its date in day-month-year form, and three repairs give
        // "3 Tage". With no repairs the text stays empty, but the tooltip is still set.
        case  1: if (serviceAppointment.getRepairs().size() != 0)
                 {
                     if (serviceAppointment.getRepairs().size() == 1)
                     {
                         setText(FormatDate.format(serviceAppointment.getRepairs().get(0).getDate(), FormatDate.Format.DATE_DD_MM_YY));
                     }
                     else
                     {
                         setText(serviceAppointment.getRepairs().size() + " Tage");
                     }
                 }
                 
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.REPAIRS));
                 break;
        // Appointments flagged as wait-for show a fixed marker instead of a pickup time.
        case  2: if (serviceAppointment.getIsWaitFor())
                 {
                     setText("(Wartetermin)");
                 }
                 else
                 {
                     setText(FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.DATE_TIME));
                 }
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.PICKUP));
                 break;
        // The consultant column shows only the last name.
        case  3: if (serviceAppointment.getCustomerConsultant() != null)
                 {
                     setText(serviceAppointment.getCustomerConsultant().getLastName());
                 }
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.CUSTOMER_CONSULTANT));
                 break;
        // The customer and vehicle columns set a tooltip only when the object exists, unlike the
        // columns above.
        case  4: if (serviceAppointment.getCustomer() != null)
                 {
                     setText(FormatCustomer.format(serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_SHORT));
                     setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomer()));
                 }
                 break;
        case  5: if (serviceAppointment.getCustomerVehicle() != null)
                 {
                     setText(FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.MODEL));
                     setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomerVehicle()));
                 }
                 break;
        // Uses the same vehicle tooltip as column 5; only the text differs, showing the licence
        // number instead of the model.
        case  6: if (serviceAppointment.getCustomerVehicle() != null)
                 {
                     setText(FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.LICENSE_NUMBER));
                     setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomerVehicle()));
                 }
                 break;
        case  7: setText(FormatServiceAppointment.format(serviceAppointment, FormatServiceAppointment.Format.SERVICES));
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.SERVICES));
                 break;
        case  8: setText(serviceAppointment.getGuideNumber());
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.GUIDE_NUMBER));
                 break;
        // The notice column shows only an icon when the notice text is non-empty; the text itself
        // is reached through the tooltip.
        case  9: if (!serviceAppointment.getNotice().equals(""))
                 {
                     setText(" ");
                     setIcon(iconNotice);
                 }
                 setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment,
                                                                  ToolTipTextFactory.ServiceAppointmentType.NOTICE));
                 break;
        // A rental vehicle type gets the rental icon and any other type gets the replacement icon.
        // Without a vehicle appointment the cell stays empty.
        case 10: if (vehicleAppointment != null)
                 {
                     setText(" ");
                     if (vehicleAppointment.getType().equals(VehicleAppointment.Type.RENTAL_VEHICLE))
                     {
                         setIcon(iconRentalVehicle);
                     }
                     else
                     {
                         setIcon(iconReplacementVehicle);
                     }
                     setToolTipText(ToolTipTextFactory.getToolTipText(vehicleAppointment));
                 }
                 break;
        
        // The spare-part checks run in the order SPARE_CHECK, SPARE_ORDERED, SPARE_INSTOCK, and
        // each match overwrites the icon and tooltip. When several are set the last one wins, so
        // ordered plus in stock shows in stock. With none set, only the blank-space text remains.
        case  11: setText(" ");
                  if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_CHECK))
                  {
                      setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_CHECK));
                      setToolTipText("<html><b>Ersatzteile:</b> " + ServiceAppointment.Feature.SPARE_CHECK + "</html>");
                  }
                  if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_ORDERED))
                  {
                      setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_ORDERED));
                      setToolTipText("<html><b>Ersatzteile:</b> " + ServiceAppointment.Feature.SPARE_ORDERED + "</html>");
                  }
                  if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_INSTOCK))
                  {
                      setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_INSTOCK));
                      setToolTipText("<html><b>Ersatzteile:</b> " + ServiceAppointment.Feature.SPARE_INSTOCK + "</html>");
                  }
                  break;
        
        // Returns the feature panel instead of the label and hands it the selection state, which
        // the label columns ignore.
        case 12: featurePanel.setFeatures(serviceAppointment.getFeatures());
                 featurePanel.setSelected(isSelected, false);
                 return featurePanel;
                 
        // Status column: the icon is looked up by status value, and the tooltip shows the status
        // as text.
        case 13: setText(" ");
                 setIcon(DefaultIcons.getIcon(serviceAppointment.getStatus()));
                 setToolTipText("<html><b>Status:</b> " + serviceAppointment.getStatus() + "</html>");
                 break;
        // Columns beyond 13 stay blank.
        default: break;
        }
        
        return this;
               
    }

}
