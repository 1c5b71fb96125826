/*
 * Renders one cell of an appointment search table by reusing a single label for every cell and
 * switching on the column index to decide which part of a service appointment it shows. Each call
 * first resets text, colours, icon and tooltip, so nothing carries over from the cell painted
 * before. It then unpacks the ServiceAndVehicleAppointment value and fills text through the Format
 * helpers and tooltips through ToolTipTextFactory. Column 12 is the one exception: it returns a
 * separate shared feature panel instead of the label.
 */
package welrilix.module.appointmentSearch;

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

/**
 * Extends JLabel so that the renderer is itself the component handed back to Swing; Swing paints
 * it and then reuses the same instance for the next cell.
 */
public class ServiceAppointmentSearchTableRenderer extends JLabel implements TableCellRenderer {

    /**
     * Set at the start of each rendering call and overwritten on the next one, so these fields
     * only describe the cell currently being drawn.
     */
    private ServiceAndVehicleAppointment appointment;
    private ServiceAppointment serviceAppointment;
    private VehicleAppointment vehicleAppointment;
    private String tooltip;
    /**
     * A single panel instance serves every column-12 cell, and its features and selection are set
     * again on each call before it is returned.
     */
    private ServiceAppointmentTableFeaturePanel featurePanel = new ServiceAppointmentTableFeaturePanel();
    /**
     * Loaded once per renderer from classpath resources and shared by all cells, rather than
     * loaded on every paint.
     */
    private ImageIcon iconNotice = new ImageIcon(getClass().getResource("/welrilix/icons/iconNotice16.png"));
    private ImageIcon iconReplacementVehicle = new ImageIcon(getClass().getResource("/welrilix/icons/iconReplacementVehicle16.png"));
    private ImageIcon iconRentalVehicle = new ImageIcon(getClass().getResource("/welrilix/icons/iconRentalVehicle16.png"));

    public ServiceAppointmentSearchTableRenderer() {
        // Places the text to the right of the icon, so the icon columns show their icon followed
        // by the one-space text.
        setHorizontalTextPosition(JLabel.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Resets every property the switch below may set, since a property left over from another
        // cell would otherwise still show here.
        setText("");
        setOpaque(true);
        // Alternates stripes by row parity: even rows use index 0 and odd rows use index 1, so row
        // 5 gets index 1.
        setBackground(WTPTable.unselectedBackground[row & 1]);
        setForeground(WTPTable.unselectedForeground);

        setIcon(null);
        setToolTipText(null);

        // Null values and anything that is not an appointment render as an empty striped cell.
        if (value == null || !(value instanceof ServiceAndVehicleAppointment)) {
            return this;
        } else {
            this.appointment = (ServiceAndVehicleAppointment) value;
            this.serviceAppointment = appointment.getServiceAppointment();
            this.vehicleAppointment = appointment.getVehicleAppointment();
            // An entry with no service part renders blank in every column.
            if (serviceAppointment == null) {
                return this;
            }
            // Greying happens before the switch, so every label column of a completed appointment
            // shows grey text.
            if (serviceAppointment.isDone()) {
                setForeground(DefaultColors.GREY1);
            }
            if (appointment == null) {
                return this;
            }
            // Columns outside 0 to 13 match no case and keep the blank reset label.
            switch (column) {
                case 0:
                    if (serviceAppointment.getArrivalDateTime() != null) {
                        setText(FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.DATE_TIME));
                    }
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.ARRIVAL));
                    break;
                case 1:
                    // With no repairs the text stays empty, one repair shows its date, and several
                    // show a count, so three repairs give "3 Tage"; the tooltip is set in all
                    // three cases.
                    if (serviceAppointment.getRepairs().size() != 0) {
                        if (serviceAppointment.getRepairs().size() == 1) {
                            setText(FormatDate.format(serviceAppointment.getRepairs().get(0).getDate(), FormatDate.Format.DATE_DD_MM_YY));
                        } else {
                            setText(serviceAppointment.getRepairs().size() + " Tage");
                        }
                    }
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.REPAIRS));
                    break;
                case 2:
                    // Wait-for appointments show a fixed marker instead of the pickup time.
                    if (serviceAppointment.getIsWaitFor()) {
                        setText("(Wartetermin)");
                    } else {
                        setText(FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.DATE_TIME));
                    }
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.PICKUP));
                    break;
                case 3:
                    if (serviceAppointment.getCustomerConsultant() != null) {
                        setText(serviceAppointment.getCustomerConsultant().getLastName());
                    }
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.CUSTOMER_CONSULTANT));
                    break;
                case 4:
                    // Both text and tooltip depend on a customer being present, so an empty
                    // customer cell has no tooltip either.
                    if (serviceAppointment.getCustomer() != null) {
                        setText(FormatCustomer.format(serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_SHORT));
                        setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomer()));
                    }
                    break;
                case 5:
                    if (serviceAppointment.getCustomerVehicle() != null) {
                        setText(FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.MODEL));
                        setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomerVehicle()));
                    }
                    break;
                case 6:
                    if (serviceAppointment.getCustomerVehicle() != null) {
                        setText(FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.LICENSE_NUMBER));
                        setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomerVehicle()));
                    }
                    break;
                case 7:
                    setText(FormatServiceAppointment.format(serviceAppointment, FormatServiceAppointment.Format.SERVICES));
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.SERVICES));
                    break;
                case 8:
                    setText(serviceAppointment.getGuideNumber());
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.GUIDE_NUMBER));
                    break;
                case 9:
                    // A non-empty notice shows only the notice icon with a one-space text; the
                    // notice itself is left to the tooltip.
                    if (!serviceAppointment.getNotice().equals("")) {
                        setText(" ");
                        setIcon(iconNotice);
                    }
                    setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.NOTICE));
                    break;
                case 10:
                    if (vehicleAppointment != null) {
                        setText(" ");
                        // Any vehicle type other than RENTAL_VEHICLE gets the replacement-vehicle
                        // icon.
                        if (vehicleAppointment.getType().equals(VehicleAppointment.Type.RENTAL_VEHICLE)) {
                            setIcon(iconRentalVehicle);
                        } else {
                            setIcon(iconReplacementVehicle);
                        }
                        setToolTipText(ToolTipTextFactory.getToolTipText(vehicleAppointment));
                    }
                    break;
                case 11:
                    // The three spare-part checks run in order, and each match overwrites the icon
                    // and tooltip from the one before. The last match therefore wins: INSTOCK
                    // beats ORDERED, which beats CHECK, so with CHECK and ORDERED both set the
                    // ORDERED icon shows.
                    setText(" ");
                    if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_CHECK)) {
                        setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_CHECK));
                        setToolTipText("<html><b>Ersatzteile:</b> "
                                + ServiceAppointment.Feature.SPARE_CHECK + "</html>");
                    }
                    if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_ORDERED)) {
                        setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_ORDERED));
                        setToolTipText("<html><b>Ersatzteile:</b> "
                                + ServiceAppointment.Feature.SPARE_ORDERED + "</html>");
                    }
                    if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_INSTOCK)) {
                        setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_INSTOCK));
                        setToolTipText("<html><b>Ersatzteile:</b> "
                                + ServiceAppointment.Feature.SPARE_INSTOCK + "</html>");
                    }
                    break;
                case 12:
                    // Returns the shared panel instead of this label, so the label's reset colours
                    // and greying do not apply to this column.
                    featurePanel.setFeatures(serviceAppointment.getFeatures());
                    featurePanel.setSelected(isSelected, false);
                    return featurePanel;
                case 13:
                    setText(" ");
                    // Both the icon and the tooltip come from the status value, and the tooltip
                    // shows it in its string form.
                    setIcon(DefaultIcons.getIcon(serviceAppointment.getStatus()));
                    setToolTipText("<html><b>Status:</b> "
                            + serviceAppointment.getStatus() + "</html>");
                    break;
            }
        }

        // The label columns all end here after their case has filled in text, icon and tooltip.
        return this;
    }
}
