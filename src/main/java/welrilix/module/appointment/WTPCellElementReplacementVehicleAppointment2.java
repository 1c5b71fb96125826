/*
 * Shows a replacement vehicle appointment as a green calendar cell whose label is a customer name.
 * The constructor resolves that customer once, preferring the customer of a linked service
 * appointment loaded through ServiceAppointmentDAO over the vehicle appointment's own customer.
 * getDateFrom and getDateTo rebuild the stored times field by field as welrilix.WTPDateTime,
 * returning null at the MIN and MAX sentinels. The tooltip comes from ToolTipTextFactory.
 */
package welrilix.module.appointment;

import java.awt.Color;
import java.awt.Insets;
import java.sql.SQLException;

import welrilix.WTPDateTime;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.Customer;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.ToolTipTextFactory;

/**
 * Implementierung des IWTPCalendarCellElement für Ersatzfahrzeugtermine.
 */
public class WTPCellElementReplacementVehicleAppointment2 implements IWTPCalendarCellElement {

    /**
     * Never null after construction, and it is what getCalendarElement returns.
     */
    private VehicleAppointment appointment = null;
    /**
     * Resolved only in the constructor, so a customer changed later on either appointment is not
     * reflected in getText.
     */
    private Customer customer = null;
    /**
     * Shared Insets object, 1 pixel top and bottom, no side padding.
     */
    private java.awt.Insets insets = new java.awt.Insets(1, 0, 1, 0);

    /**
     * Konstruktor.
     *
     * @param appointment Objekt vom Typ VehicleAppointment
     */
    public WTPCellElementReplacementVehicleAppointment2(VehicleAppointment appointment) {
        // A null argument becomes a VehicleAppointment whose from and to are both set from
        // DateTimeDAO.getDateTime, giving a zero-length span.
        if (appointment == null) {
            appointment = new VehicleAppointment();
            appointment.setDateTimeFrom(DateTimeDAO.getDateTime());
            appointment.setDateTimeTo(DateTimeDAO.getDateTime());
        }
        this.appointment = appointment;
        // The vehicle appointment's own customer is the default, used when there is no linked id,
        // the lookup fails or the lookup finds nothing.
        customer = appointment.getCustomer();
        
        // prefer the customer of the linked service appointment
        if (appointment.getServiceAppointmentId() != null) {
            ServiceAppointment serviceAppointment = null;

            try {
                // Hits the database during construction, so building many cells issues one lookup
                // per linked appointment.
                serviceAppointment = ServiceAppointmentDAO.find(appointment.getServiceAppointmentId());
            } catch (SQLException sqlEx) {
                // A failed lookup is only printed, and construction continues with the default
                // customer.
                sqlEx.printStackTrace();
            }

            if (serviceAppointment != null) {
                // A found service appointment replaces the customer even when its own customer is
                // null, which leaves getText empty.
                customer = serviceAppointment.getCustomer();
            }
        }  
    }

    @Override
    public WTPDateTime getDateFrom() {
        // A fresh welrilix.WTPDateTime is filled field by field below instead of being converted
        // through CalendarUtilities.
        WTPDateTime date = new WTPDateTime();

        // The cast requires the start to be a welrilix.util.WTPDateTime.
        welrilix.util.WTPDateTime temp = (welrilix.util.WTPDateTime) appointment.getDateTimeFrom();

        // A start equal to MIN_DATETIME means no start, and no date is returned.
        if (temp.equals(WTPDateTime.MIN_DATETIME)) {
            return null;
        }

        // Only year through seconds are carried over into the welrilix.WTPDateTime.
        date.setYear(temp.getYear());
        date.setMonth(temp.getMonth());
        date.setDayOfMonth(temp.getDayOfMonth());
        date.setHours(temp.getHours());
        date.setMinutes(temp.getMinutes());
        date.setSeconds(temp.getSeconds());

        return date;
    }

    @Override
    public WTPDateTime getDateTo() {
        WTPDateTime date = new WTPDateTime();

        // Like the start, the end must be a welrilix.util.WTPDateTime for this cast to succeed.
        welrilix.util.WTPDateTime temp = (welrilix.util.WTPDateTime) appointment.getDateTimeTo();

        // An end equal to MAX_DATETIME means no end.
        if (temp.equals(WTPDateTime.MAX_DATETIME)) {
            return null;
        }

        // Copies year through seconds, e.g. 2.3.2015 17:45:00 is carried over unchanged.
        date.setYear(temp.getYear());
        date.setMonth(temp.getMonth());
        date.setDayOfMonth(temp.getDayOfMonth());
        date.setHours(temp.getHours());
        date.setMinutes(temp.getMinutes());
        date.setSeconds(temp.getSeconds());

        return date;
    }

    @Override
    public String getText() {
        // Shows the resolved customer's name, or an empty string when none was resolved.
        return customer == null? "" : customer.getName();
    }

    @Override
    public boolean showText() {
        return true;
    }

    @Override
    public String getTooltipText(WTPDateTime dateTime) {
        // The text is built from the vehicle appointment alone, and the dateTime argument is not
        // used.
        return ToolTipTextFactory.getToolTipText(appointment);
    }

    @Override
    public Color getBorderColor() {
        // Green is returned regardless of the appointment's state, and the selected getters use
        // the green selected variants.
        return DefaultColors.BORDER_GREEN;
    }

    @Override
    public Color getCellColor() {
        return DefaultColors.FIELD_GREEN;
    }

    @Override
    public Color getSelectedBorderColor() {
        return DefaultColors.BORDER_GREEN_SELECTED;
    }

    @Override
    public Color getSelectedCellColor() {
        return DefaultColors.FIELD_GREEN_SELECTED;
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
