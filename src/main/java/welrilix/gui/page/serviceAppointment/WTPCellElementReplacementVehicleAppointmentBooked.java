/*
 * Adapts a VehicleAppointment to the calendar cell-element interface as a grey, selectable block
 * labelled with a customer name, or "Sperrzeit" for OFFTIME entries. The constructor fixes the
 * appointment and the customer once. When a service appointment id is set, it queries
 * ServiceAppointmentDAO, so constructing an element can reach the database. Each date getter
 * builds a new welrilix.WTPDateTime from the stored value, and getCalendarElement hands back the
 * wrapped appointment.
 */
package welrilix.gui.page.serviceAppointment;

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

public class WTPCellElementReplacementVehicleAppointmentBooked implements IWTPCalendarCellElement {

	private VehicleAppointment appointment = null;
	private Customer customer = null;
	/**
	 * In Insets order (top, left, bottom, right) this is 1 at top and bottom and 0 at the sides.
	 * The same object is returned on every getInsets call.
	 */
	private Insets insets = new Insets(1, 0, 1, 0);

	public WTPCellElementReplacementVehicleAppointmentBooked(VehicleAppointment appointment) {
		// A null argument becomes a new appointment starting and ending at
		// DateTimeDAO.getDateTime, so later getters can read the field without checks.
		if (appointment == null) {
			appointment = new VehicleAppointment();
			appointment.setDateTimeFrom(DateTimeDAO.getDateTime());
			appointment.setDateTimeTo(DateTimeDAO.getDateTime());
		}
		this.appointment = appointment;

		this.customer = appointment.getCustomer();

		// If the lookup finds a service appointment, its customer wins, even when null. A
		// SQLException only prints its trace and leaves the vehicle appointment's customer in
		// place.
		if (appointment.getServiceAppointmentId() != null) {
			ServiceAppointment sa = null;
			try {
				sa = ServiceAppointmentDAO.find(appointment.getServiceAppointmentId());
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
			if (sa != null) {
				customer = sa.getCustomer();
			}
		}
	}

	@Override
	public WTPDateTime getDateFrom() {
		WTPDateTime date = new WTPDateTime();

		// The stored value must be a welrilix.util.WTPDateTime, or the cast throws.
		welrilix.util.WTPDateTime temp = (welrilix.util.WTPDateTime) appointment.getDateTimeFrom();
		// A start equal to MIN_DATETIME yields null.
		if (temp.equals(WTPDateTime.MIN_DATETIME)) {
			return null;
		}

		// Copies year through seconds into a fresh object on each call.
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

		welrilix.util.WTPDateTime temp = (welrilix.util.WTPDateTime) appointment.getDateTimeTo();
		// An end equal to MAX_DATETIME yields null.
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

	@Override
	public String getText() {
		// OFFTIME takes precedence over any customer, so such an entry always reads "Sperrzeit".
		if (appointment.getType().equals(VehicleAppointment.Type.OFFTIME)) {
			return "Sperrzeit";
		}
		// Returns an empty string when no customer was resolved.
		return customer == null ? "" : customer.getName();
	}

	@Override
	public boolean showText() {
		return true;
	}

	@Override
	public String getTooltipText(WTPDateTime dateTime) {
		// The dateTime argument is ignored, and the text comes from the appointment alone.
		return ToolTipTextFactory.getToolTipText(appointment);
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
		// The selected colours equal the unselected grey ones, so selection leaves these colours
		// unchanged.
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
