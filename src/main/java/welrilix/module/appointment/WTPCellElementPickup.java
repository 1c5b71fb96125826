/*
 * Turns the pickup slot of a service-and-vehicle appointment into a calendar cell element. It
 * reads the pickup date-time and pickup duration instead of the arrival fields, and a null pickup
 * time means there is no span and no tooltip. The constructor resolves a non-null
 * ServiceAppointment once, and all getters read from it. Unselected cells are light blue, selected
 * ones use a dark blue border on a blue field, and every colour turns grey once the appointment is
 * done.
 */
package welrilix.module.appointment;

import java.awt.Color;
import java.awt.Insets;
import java.util.Calendar;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatCustomerVehicle;
import welrilix.util.FormatDate;
import welrilix.util.WTPDateTime;

/**
 * Implementierung des IWTPCalendarCellElement für das Abholen.
 */
public class WTPCellElementPickup implements IWTPCalendarCellElement {

    /**
     * Never null after construction, and it is what getCalendarElement returns.
     */
    private ServiceAndVehicleAppointment appointment = null;
    /**
     * Taken once from the outer appointment in the constructor, or an empty ServiceAppointment
     * when none is attached.
     */
    private ServiceAppointment serviceAppointment = null;
    /**
     * Single Insets object, 1 pixel top and bottom and 0 at the sides, returned by reference from
     * getInsets.
     */
    private java.awt.Insets insets = new java.awt.Insets(1, 0, 1, 0);
    /**
     * Receives the end time on each getTooltipText call.
     */
    private WTPDateTime temp;

    /**
     * Konstruktor.
     *
     * @param appointment Objekt vom Typ ServiceAndVehicleAppointment
     */
    public WTPCellElementPickup(ServiceAndVehicleAppointment appointment) {
        // With a null argument, an empty ServiceAndVehicleAppointment is used so the service
        // appointment lookup below has an object to call.
        this.appointment = appointment == null ? new ServiceAndVehicleAppointment() : appointment;

        // set serviceAppointment
        serviceAppointment = this.appointment.getServiceAppointment() == null ? new ServiceAppointment() : this.appointment.getServiceAppointment();

    }

    @Override
    public welrilix.WTPDateTime getDateFrom() {
        // Unlike the arrival cells, an unset pickup is detected by null rather than by a sentinel
        // date-time.
        return serviceAppointment.getPickupDateTime() == null ? null : CalendarUtilities.getOldDateTime((WTPDateTime) serviceAppointment.getPickupDateTime());
    }

    @Override
    public welrilix.WTPDateTime getDateTo() {
        if (serviceAppointment.getPickupDateTime() == null) {
            return null;
        }
        // A new WTPDateTime is built so that the add below does not move the pickup time stored on
        // the service appointment.
        WTPDateTime dateTo = new WTPDateTime(serviceAppointment.getPickupDateTime());

        // Example: a pickup at 16:30 with a duration of 15 ends at 16:45.
        dateTo.add(Calendar.MINUTE, serviceAppointment.getPickupDuration());

        return CalendarUtilities.getOldDateTime(dateTo);
    }

    @Override
    public String getText() {
        // No label is drawn, because getText is empty and showText is false.
        return "";
    }

    @Override
    public boolean showText() {
        return false;
    }

    @Override
    public String getTooltipText(welrilix.WTPDateTime dateTime) {
        // The dateTime argument is ignored, and without a pickup time there is no tooltip.
        if (serviceAppointment.getPickupDateTime() == null) {
            return null;
        }

        // The end time is computed as in getDateTo, so the tooltip range matches the drawn span.
        temp = new WTPDateTime(serviceAppointment.getPickupDateTime());
        temp.add(Calendar.MINUTE, serviceAppointment.getPickupDuration());

        // The header reads "Abholtermin" with the weekday date and time range. It is followed by a
        // vehicle line ("- " when missing), a customer line (empty when missing) and the status.
        return "<html><b><u>Abholtermin: "
            + FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY)
            + " "
            + FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.TIME)
            + " - "
            + FormatDate.format(temp, FormatDate.Format.TIME)
            + " Uhr</u></b> <br>"
            + "Fahrzeug: " + (serviceAppointment.getCustomerVehicle() == null
            ? "- "
            : FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.DEFAULT))
            + " <br>"
            + "Kunde: "
            + (serviceAppointment.getCustomer() == null
            ? "<br>"
            : FormatCustomer.format(serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_DEFAULT) + " <br>")
            + "Status: " + serviceAppointment.getStatus() + "</html>";
    }

    @Override
    public Color getBorderColor() {
        // A done appointment is grey, and otherwise the colour is light blue.
        if (serviceAppointment.isDone()) {
            return DefaultColors.BORDER_GREY;
        } else {
            return DefaultColors.BORDER_LIGHTBLUE;
        }
    }

    @Override
    public Color getCellColor() {
        if (serviceAppointment.isDone()) {
            return DefaultColors.FIELD_GREY;
        } else {
            return DefaultColors.FIELD_LIGHTBLUE;
        }
    }

    @Override
    public Color getSelectedBorderColor() {
        // A done appointment gets the grey selected border, and otherwise a dark blue border
        // rather than a selected variant of light blue.
        if (serviceAppointment.isDone()) {
            return DefaultColors.BORDER_GREY_SELECTED;
        } else {
            return DefaultColors.BORDER_DARKBLUE;
        }
    }

    @Override
    public Color getSelectedCellColor() {
        // A done appointment gets the grey selected field, and otherwise FIELD_BLUE.
        if (serviceAppointment.isDone()) {
            return DefaultColors.FIELD_GREY_SELECTED;
        } else {
            return DefaultColors.FIELD_BLUE;
        }
    }

    @Override
    public boolean isSelectable() {
        // Always selectable.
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
        // Returns the outer appointment, not the service appointment.
        return appointment;
    }

}
