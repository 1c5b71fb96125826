package welrilix.persistence;

import java.util.Calendar;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDateTime;

/**
 * Ersatzfahrzeug-Termin (Tabelle ersatzfahrzeugtermin): Ersatzfahrzeug, Leihwagen, Probefahrt,
 * Sperrzeit oder sonstiger Termin eines Fahrzeugs.
 *
 */
public class VehicleAppointment {

	/**
	 * VehicleAppointmentDAO stores its own codes (0 replacement, 1 test drive, 2 offtime,
	 * 3 miscellaneous, 4 rental), not the ordinal. toString returns the German label that
	 * combo boxes and tooltips show.
	 */
	public enum Type {
		REPLACEMENT_VEHICLE("Ersatzfahrzeug-Termin"),
		RENTAL_VEHICLE("Leihwagen extern"),
		TEST_DRIVE("Probefahrt"),
		OFFTIME("Sperrzeit"),
		MISCELLANEOUS("Sonstiger Termin");

		private String text;

		Type(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private Long id = null;
	/**
	 * The table has no version column, so the version stays 0. ServiceAndVehicleAppointment adds
	 * it to the version of the service appointment.
	 */
	private Long version = 0L;
	private Vehicle vehicle = null;
	/**
	 * Null for an offtime, which has no customer.
	 */
	private Customer customer = null;
	/**
	 * Id of the linked service appointment; null when there is none.
	 */
	private Long serviceAppointmentId = null;
	/**
	 * VehicleAppointmentDAO switches on the type, so callers keep it non-null.
	 */
	private Type type = Type.REPLACEMENT_VEHICLE;
	/**
	 * Kept as WTPDateTime, because VehicleAppointmentDAO casts the getters' results to it. Null
	 * means open on that side.
	 */
	private WTPDateTime dateTimeFrom = null;
	private WTPDateTime dateTimeTo = null;
	private String notice = "";
	/**
	 * VehicleAppointmentDAO calls equals on the status, so callers keep it non-null.
	 */
	private Status status = Status.ACTIVE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getVersion() {
		return version;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Long getServiceAppointmentId() {
		return serviceAppointmentId;
	}

	public void setServiceAppointmentId(Long serviceAppointmentId) {
		this.serviceAppointmentId = serviceAppointmentId;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * @return the German label of the type, "" without a type
	 */
	public String getTypeString() {
		return type == null ? "" : type.toString();
	}

	public Calendar getDateTimeFrom() {
		return dateTimeFrom;
	}

	/**
	 * The value is copied, so later changes to the argument do not reach this appointment.
	 */
	public void setDateTimeFrom(Calendar dateTimeFrom) {
		this.dateTimeFrom = dateTimeFrom == null ? null : new WTPDateTime(dateTimeFrom);
	}

	public Calendar getDateTimeTo() {
		return dateTimeTo;
	}

	public void setDateTimeTo(Calendar dateTimeTo) {
		this.dateTimeTo = dateTimeTo == null ? null : new WTPDateTime(dateTimeTo);
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = (notice == null) ? "" : notice;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Two appointments are equal when every field matches. The refresh threads compare freshly
	 * loaded lists with the shown ones through this.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof VehicleAppointment)) {
			return false;
		}
		VehicleAppointment that = (VehicleAppointment) obj;
		ObjectEquality objects = new ObjectEquality();
		if (objects.areEqual(getId(), that.getId()) &&
			objects.areEqual(getVehicle(), that.getVehicle()) &&
			objects.areEqual(getCustomer(), that.getCustomer()) &&
			objects.areEqual(getServiceAppointmentId(), that.getServiceAppointmentId()) &&
			objects.areEqual(getType(), that.getType()) &&
			objects.areEqual(getDateTimeFrom(), that.getDateTimeFrom()) &&
			objects.areEqual(getDateTimeTo(), that.getDateTimeTo()) &&
			getNotice().equals(that.getNotice()) &&
			objects.areEqual(getStatus(), that.getStatus()))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "vehicle appointment: id=" + getId() + ", " +
				"type=" + getTypeString() + ", " +
				"vehicle=" + getVehicle() + ", " +
				"service appointment id=" + getServiceAppointmentId() + ", " +
				"from=" + getDateTimeFrom() + ", " +
				"to=" + getDateTimeTo() + ", " +
				"status=" + getStatus();
	}
}
