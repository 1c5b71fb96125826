/*
 * Turns the arrival slot of a service-and-vehicle appointment into a calendar cell element. The
 * constructor resolves a non-null ServiceAppointment once, and every getter reads from it. The
 * cell spans the arrival date-time plus the arrival duration in minutes, and the tooltip is an
 * HTML block built from the same values. All four colour getters switch from green to grey once
 * the service appointment reports done. getCalendarElement returns the outer appointment, not the
 * inner service appointment.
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
 * Implementierung des IWTPCalendarCellElement für das Bringen.
 */
public class WTPCellElementArrival implements IWTPCalendarCellElement {

    /**
     * Never null after construction, because the constructor replaces a null argument with an
     * empty object.
     */
    private ServiceAndVehicleAppointment appointment = null;
    /**
     * Resolved once in the constructor, so later changes to the outer appointment's service
     * appointment are not picked up here.
     */
    private ServiceAppointment serviceAppointment = null;
    /**
     * One Insets object for the lifetime of the cell, 1 pixel top and bottom and 0 left and right,
     * handed out by getInsets on every call.
     */
    private java.awt.Insets insets = new java.awt.Insets(1, 0, 1, 0);
    /**
     * Holds the end time computed by the latest getTooltipText call and is overwritten on each
     * call.
     */
    private WTPDateTime temp;

    /**
     * Konstruktor.
     *
     * @param appointment Objekt vom Typ ServiceAndVehicleAppointment
     */
    public WTPCellElementArrival(ServiceAndVehicleAppointment appointment) {
        // Without this replacement, the getServiceAppointment call below would fail on a null
        // argument.
        this.appointment = appointment == null ? new ServiceAndVehicleAppointment() : appointment;

        // set serviceAppointment
        serviceAppointment = this.appointment.getServiceAppointment() == null ? new ServiceAppointment() : this.appointment.getServiceAppointment();
    }

    @Override
    public welrilix.WTPDateTime getDateFrom() {
        // MIN_DATETIME marks an unset arrival and gives no start. Otherwise the time is passed
        // through getOldDateTime to get the welrilix.WTPDateTime the interface returns.
        return serviceAppointment.getArrivalDateTime().equals(WTPDateTime.MIN_DATETIME) ? null : CalendarUtilities.getOldDateTime((WTPDateTime) serviceAppointment.getArrivalDateTime());
    }

    /**
     * The end is the arrival time plus getArrivalDuration minutes, e.g. an arrival at 08:00 with a
     * duration of 30 ends at 08:30.
     */
    @Override
    public welrilix.WTPDateTime getDateTo() {
        if (serviceAppointment.getArrivalDateTime().equals(WTPDateTime.MAX_DATETIME)) {
            return null;
        }
        // Builds a new WTPDateTime from the arrival time so that the add below changes this object
        // rather than the one held by the service appointment.
        WTPDateTime dateTo = new WTPDateTime(serviceAppointment.getArrivalDateTime());

        dateTo.add(Calendar.MINUTE, serviceAppointment.getArrivalDuration());

        // Converts the end time to the welrilix.WTPDateTime type that the interface returns.
        return CalendarUtilities.getOldDateTime(dateTo);
    }

    @Override
    public String getText() {
        // The cell draws no label, because getText is empty and showText is false.
        return "";
    }

    @Override
    public boolean showText() {
        return false;
    }

    @Override
    public String getTooltipText(welrilix.WTPDateTime dateTime) {
        // The dateTime argument is not used, and a null arrival time gives no tooltip.
        if (serviceAppointment.getArrivalDateTime() == null) {
            return null;
        }

        // The end time is computed the same way as in getDateTo, e.g. 14:15 plus 45 minutes gives
        // 14:15 - 15:00 in the header.
        temp = new WTPDateTime(serviceAppointment.getArrivalDateTime());
        temp.add(Calendar.MINUTE, serviceAppointment.getArrivalDuration());

        // The HTML has a bold, underlined header with the weekday date and the time range. It is
        // followed by a vehicle line that reads "- " when there is no vehicle, a customer line
        // left empty when there is no customer, and the status as returned by getStatus.
        return "<html><b><u>Bringtermin: "
            + FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY)
            + " "
            + FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.TIME)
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
        // isDone picks grey, and every other state is green; the selected variants below follow
        // the same rule.
        if (serviceAppointment.isDone()) {
            return DefaultColors.BORDER_GREY;
        } else {
            return DefaultColors.BORDER_GREEN;
        }
    }

    @Override
    public Color getCellColor() {
        if (serviceAppointment.isDone()) {
            return DefaultColors.FIELD_GREY;
        } else {
            return DefaultColors.FIELD_GREEN;
        }
    }

    @Override
    public Color getSelectedBorderColor() {
        if (serviceAppointment.isDone()) {
            return DefaultColors.BORDER_GREY_SELECTED;
        } else {
            return DefaultColors.BORDER_GREEN_SELECTED;
        }
    }

    @Override
    public Color getSelectedCellColor() {
        if (serviceAppointment.isDone()) {
            return DefaultColors.FIELD_GREY_SELECTED;
        } else {
            return DefaultColors.FIELD_GREEN_SELECTED;
        }
    }

    @Override
    public boolean isSelectable() {
        // Selection is always allowed, and the selected colours below apply then.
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
        // Returns the ServiceAndVehicleAppointment wrapper rather than its service appointment.
        return appointment;
    }

}
