/*
 * Adapts a vehicle appointment into a calendar cell element, which supplies the calendar with its
 * time span, label, tooltip, colours and insets. The constructor settles two pieces of state that
 * every getter reads: the appointment, and the customer to display. The customer comes from a
 * linked service appointment when one can be loaded, and otherwise from the vehicle appointment
 * itself. The appointment's type selects the label and each colour.
 */
package welrilix.module.fleet;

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

public class WTPCellElementReplacementVehicleAppointment2 implements IWTPCalendarCellElement {
	
	/**
	 * Not null once the constructor has run, because a null argument is replaced by a placeholder
	 * appointment.
	 */
	private VehicleAppointment appointment	= null;
	/**
	 * May stay null; getText then shows an empty string.
	 */
	private Customer customer				= null;
	
	/**
	 * One pixel of space above and below the element, and none at the sides.
	 */
	private Insets insets = new Insets(1, 0, 1, 0);
	
	/**
	 * Constructor
	 * 
	 * @param appointment vehicle appointment
	 */
	public WTPCellElementReplacementVehicleAppointment2(
			VehicleAppointment appointment) {
		
		// The placeholder starts and ends at the same DateTimeDAO time, so the getters and
		// getCalendarElement never meet a null appointment.
		if (appointment == null) {
			appointment = new VehicleAppointment();
			appointment.setDateTimeFrom(DateTimeDAO.getDateTime());
			appointment.setDateTimeTo(DateTimeDAO.getDateTime());
		}
		
		this.appointment = appointment;
		customer = appointment.getCustomer();
		
		// A linked service appointment's customer overrides the vehicle appointment's own
		// customer, but only if the lookup returns a record.
		if (appointment.getServiceAppointmentId() != null) {
			ServiceAppointment serviceAppointment = null;
			try {
				serviceAppointment = ServiceAppointmentDAO.find(appointment.getServiceAppointmentId());
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
			if (serviceAppointment != null) {
				customer = serviceAppointment.getCustomer();
			}
		}
		
	}
	
	/**
	 * Copies year through seconds into a new WTPDateTime; returns null instead when the stored
	 * start equals MIN_DATETIME.
	 */
	public WTPDateTime getDateFrom() {
		WTPDateTime date = new WTPDateTime();
		welrilix.util.WTPDateTime temp = (welrilix.util.WTPDateTime)appointment.getDateTimeFrom();
		if (temp.equals(WTPDateTime.MIN_DATETIME)) {
			return null;
		}
		
		date.setYear(temp.getYear());
		date.setMonth(temp.getMonth());
		date.setDayOfMonth(temp.getDayOfMonth());
		date.setHours(temp.getHours());
		date.setMinutes(temp.getMinutes());
		date.setSeconds(temp.getSeconds());
		return date;
	}
	
	/**
	 * Mirrors getDateFrom, but returns null when the stored end equals MAX_DATETIME.
	 */
	public WTPDateTime getDateTo() {
		WTPDateTime date = new WTPDateTime();
		welrilix.util.WTPDateTime temp = (welrilix.util.WTPDateTime)appointment.getDateTimeTo();
		if (temp.equals(WTPDateTime.MAX_DATETIME)) {
			return null;
		}
		
		date.setYear(temp.getYear());
		date.setMonth(temp.getMonth());
		date.setDayOfMonth(temp.getDayOfMonth());
		date.setHours(temp.getHours());
		date.setMinutes(temp.getMinutes());
		date.setSeconds(temp.getSeconds());
		return date;
	}
	
	public String getText() {
		// OFFTIME entries always show the fixed label, even when a customer is set.
		if (appointment.getType().equals(VehicleAppointment.Type.OFFTIME)) {
			return "Sperrzeit";
		}
		return customer == null ? "" : customer.getName();
	}
	
	public boolean showText() {
		return true;
	}
	
	public String getTooltipText(WTPDateTime dateTime) {
		return ToolTipTextFactory.getToolTipText(appointment);
	}
	
	/**
	 * The four colour getters share one mapping: REPLACEMENT_VEHICLE is green, OFFTIME is orange,
	 * and every other type is blue.
	 */
	public Color getBorderColor() {
		switch (appointment.getType()) {
			case REPLACEMENT_VEHICLE:	return DefaultColors.BORDER_GREEN;
			case OFFTIME:				return DefaultColors.BORDER_ORANGE;
			default:					return DefaultColors.BORDER_LIGHTBLUE;
		}
	}
	
	public Color getCellColor() {
		switch (appointment.getType()) {
			case REPLACEMENT_VEHICLE:	return DefaultColors.FIELD_GREEN;
			case OFFTIME:				return DefaultColors.FIELD_ORANGE;
			default:					return DefaultColors.FIELD_LIGHTBLUE;
		}
	}
	
	/**
	 * For the default case the selected colours are dark blue and blue, not a _SELECTED variant as
	 * with the other two types.
	 */
	public Color getSelectedBorderColor() {
		switch (appointment.getType()) {
			case REPLACEMENT_VEHICLE:	return DefaultColors.BORDER_GREEN_SELECTED;
			case OFFTIME:				return DefaultColors.BORDER_ORANGE_SELECTED;
			default:					return DefaultColors.BORDER_DARKBLUE;
		}
	}
	
	public Color getSelectedCellColor() {
		switch (appointment.getType()) {
			case REPLACEMENT_VEHICLE:	return DefaultColors.FIELD_GREEN_SELECTED;
			case OFFTIME:				return DefaultColors.FIELD_ORANGE_SELECTED;
			default:					return DefaultColors.FIELD_BLUE;
		}
	}
	
	public boolean isSelectable() {
		return true;
	}
	
	public int getEdges() {
		return 3;
	}
	
	/**
	 * Returns the same Insets instance on every call.
	 */
	public Insets getInsets() {
		return insets;
	}
	
	public Object getCalendarElement() {
		return appointment;
	}
	
}
