package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Ersatzfahrzeuggruppe (Tabelle ersatzfahrzeuggruppe)
 *
 */
public class VehicleGroup {

	private Long id = null;
	/**
	 * VehicleGroupDAO neither reads nor writes version and branch; ReplacementVehicleGroupDialog
	 * carries them over when it copies a group.
	 */
	private Long version = null;
	private Branch branch = null;
	/**
	 * A new group has no name yet (null) until ReplacementVehicleGroupDialog sets one.
	 */
	private String name = null;
	private String notice = "";
	/**
	 * VehicleGroupDAO calls equals on the status, so callers keep it non-null.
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

	public void setVersion(Long version) {
		this.version = version;
	}

	public Branch getBranch() {
		return branch;
	}

	public void setBranch(Branch branch) {
		this.branch = branch;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Two groups are equal when id, version, name, notice and status match. Every vehicle loads
	 * its own copy of its group, so the trees match vehicles to groups through this.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof VehicleGroup)) {
			return false;
		}
		VehicleGroup that = (VehicleGroup) obj;
		ObjectEquality objects = new ObjectEquality();
		if (objects.areEqual(getId(), that.getId()) &&
			objects.areEqual(getVersion(), that.getVersion()) &&
			objects.areEqual(getName(), that.getName()) &&
			objects.areEqual(getNotice(), that.getNotice()) &&
			objects.areEqual(getStatus(), that.getStatus()))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return "vehicle group: id=" + getId() + ", version=" + getVersion() + ", name=" + getName() +
				", status=" + getStatus();
	}
}
