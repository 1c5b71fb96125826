package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Ersatzfahrzeug (Tabelle ersatzfahrzeug)
 *
 */
public class Vehicle {

	/**
	 * A null id marks a vehicle that is not yet stored; VehicleDAO.mergeVehicle then inserts it
	 * and sets the generated id.
	 */
	private Long id = null;
	private VehicleGroup group = null;
	/**
	 * Text fields start as "" and their setters turn null into "", so the getters never return
	 * null. FormatVehicle and the tree nodes call methods on them without checks.
	 */
	private String manufacturer = "";
	private String model = "";
	private String licenseNumber = "";
	private String notice = "";
	/**
	 * VehicleDAO calls equals on the status, so callers keep it non-null.
	 */
	private Status status = Status.ACTIVE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public VehicleGroup getGroup() {
		return group;
	}

	public void setGroup(VehicleGroup group) {
		this.group = group;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = (manufacturer == null) ? "" : manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = (model == null) ? "" : model;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = (licenseNumber == null) ? "" : licenseNumber;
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
	 * Two vehicles are equal when id, group, texts and status match. Vehicles are loaded anew on
	 * every refresh, so the calendars and trees rely on this to find the same vehicle again.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Vehicle)) {
			return false;
		}
		Vehicle that = (Vehicle) obj;
		ObjectEquality objects = new ObjectEquality();
		if (objects.areEqual(getId(), that.getId()) &&
			objects.areEqual(getGroup(), that.getGroup()) &&
			getManufacturer().equalsIgnoreCase(that.getManufacturer()) &&
			getModel().equalsIgnoreCase(that.getModel()) &&
			getLicenseNumber().equalsIgnoreCase(that.getLicenseNumber()) &&
			getNotice().equals(that.getNotice()) &&
			objects.areEqual(getStatus(), that.getStatus()))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "vehicle: id=" + getId() + ", " +
				"group=" + getGroup() + ", " +
				"manufacturer=" + getManufacturer() + ", " +
				"model=" + getModel() + ", " +
				"license number=" + getLicenseNumber() + ", " +
				"status=" + getStatus();
	}
}
