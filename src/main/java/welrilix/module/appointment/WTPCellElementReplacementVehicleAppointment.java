/*
 * Shows a replacement vehicle appointment as a grey calendar cell labelled with the customer's
 * name. Start and end come straight from the vehicle appointment's from and to times, each wrapped
 * in a welrilix.util.WTPDateTime and converted by CalendarUtilities. The tooltip is empty, and the
 * same grey is returned whether or not the cell is selected.
 */
package welrilix.module.appointment;

import java.awt.Color;
import java.awt.Insets;

import welrilix.WTPDateTime;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;

/**
 * Implementierung des IWTPCalendarCellElement für Ersatzfahrzeugtermine.
 */
public class WTPCellElementReplacementVehicleAppointment implements IWTPCalendarCellElement {

    /**
     * Never null after construction, and getCalendarElement hands it out.
     */
    private VehicleAppointment appointment = null;
    /**
     * One Insets object, 1 pixel top and bottom, returned by reference.
     */
    private java.awt.Insets insets = new java.awt.Insets(1, 0, 1, 0);

    /**
     * Konstruktor.
     *
     * @param appointment Objekt vom Typ VehicleAppointment
     */
    public WTPCellElementReplacementVehicleAppointment(VehicleAppointment appointment) {
        // A null argument becomes a new VehicleAppointment whose from and to are both set from
        // DateTimeDAO.getDateTime. This gives a span that starts and ends at the same moment.
        if (appointment == null) {
            appointment = new VehicleAppointment();
            appointment.setDateTimeFrom(DateTimeDAO.getDateTime());
            appointment.setDateTimeTo(DateTimeDAO.getDateTime());
        }
        this.appointment = appointment;
    }

    @Override
    public WTPDateTime getDateFrom() {
        // No sentinel check is done, so every stored start is converted and returned.
        return CalendarUtilities.getOldDateTime(new welrilix.util.WTPDateTime(appointment.getDateTimeFrom()));
    }

    @Override
    public WTPDateTime getDateTo() {
        return CalendarUtilities.getOldDateTime(new welrilix.util.WTPDateTime(appointment.getDateTimeTo()));
    }

    @Override
    public String getText() {
        // Shows the customer's name, or an empty string when no customer is set.
        return appointment.getCustomer() == null ? "" : appointment.getCustomer().getName();
    }

    @Override
    public boolean showText() {
        return true;
    }

    @Override
    public String getTooltipText(WTPDateTime dateTime) {
        // The dateTime argument is ignored, and the tooltip is always empty.
        return "";
    }

    @Override
    public Color getBorderColor() {
        return DefaultColors.BORDER_GREY;
    }

    @Override
    public Color getCellColor() {
        return DefaultColors.FIELD_GREY;
    }

    @Override
    public Color getSelectedBorderColor() {
        // The selected colours repeat the unselected grey, so selection does not change how the
        // cell looks.
        return DefaultColors.BORDER_GREY;
    }

    @Override
    public Color getSelectedCellColor() {
        return DefaultColors.FIELD_GREY;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getEdges() {
        return 3;
    }

    @Override
    public Insets getInsets() {
        return insets;
    }

    @Override
    public Object getCalendarElement() {
        return appointment;
    }

}
