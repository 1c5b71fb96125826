package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Instances of this class represent the booked or achieved Services
 * with corresponding group (String), name (String) and work value (int).
 * 
 */
public class Service {
	private Long id = null;
	private Long version = null;
	private Long repairId = null;
	/**
	 * Group and name are never null, because the setters map null to an empty string. equals
	 * relies on this for equalsIgnoreCase.
	 */
	private String group = "";
	private String name = "";
	private int workValue = 0;
	/**
	 * New services start as EXECUTE, the same value setStatus uses for null.
	 */
	private StatusExecute status = StatusExecute.EXECUTE; 
	
	/**
	 * Returns the ID of this instance.
	 * @return The ID of this instance.
	 */
	public Long getId() {
		return this.id;
	}
	
	/**
	 * Sets the ID of this instance.
	 * @param id The ID of this instance. (null if not defined yet.)
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Returns the version of this service.
	 * @return The version of this service.
	 */
	protected Long getVersion() {
		return this.version;
	}

	/**
	 * Sets the version of this service.
	 * @param version The version of this service. (null if not defined yet.)
	 */
	protected void setVersion(final Long version) {
		this.version = version;
	}
	
	/**
	 * Returns the ID of the repair that contains this service.
	 * @return The ID of the repair that contains this service.
	 */
	public Long getRepairId() {
		return this.repairId;
	}
	
	/**
	 * Sets the repair ID of this instance (to which the service belongs).
	 * @param repairId The repair ID of this instance (to which the service belongs).
	 */
	protected void setRepairId(final Long repairId) {
		this.repairId = repairId;
	}

	/**
	 * Returns the status of this instance.
	 * @return The status of this instance.
	 */
	public StatusExecute getStatus() {
		return this.status;
	}

	/**
	 * Sets the status of this instance.
	 * @param status The status (StatusExecute).
	 */
	public void setStatus(StatusExecute status) {
		this.status = (status == null) ? StatusExecute.EXECUTE : status;
	}
	
	/**
	 * Returns the group of this instance.
	 * @return The group of this instance.
	 */
	public String getGroup() {
		return this.group;
	}

	/**
	 * Sets the group of this instance.
	 * @param group The group of the service.
	 */
	public void setGroup(String group) {
		this.group = (group == null) ? "" : group;
	}
	
	/**
	 * Returns the name of the service of this instance.
	 * @return The name of the service of this instance.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Sets the name of the service of this instance.
	 * @param name The name of the service of this instance.
	 */
	public void setName(String name) {
		this.name = (name == null) ? "" : name;
	}
	
	/**
	 * Returns the work values of this instance.
	 * @return The work values of this instance.
	 */
	public int getWorkValues() {
		return this.workValue;
	}
	
	/**
	 * Sets the work values of this instance.
	 * @param workValue The work values of this instance.
	 */
	public void setWorkValues(int workValue) throws IllegalArgumentException {
		// A negative value throws and leaves the old value in place, while zero is allowed. Repair
		// and RepairComparator add these up, so each term is non-negative.
		if (workValue < 0) {
			throw new IllegalArgumentException("Service: work value < 0");
		}
		this.workValue = workValue;
	}
	
	/**
	 * Two services are equal if their persistent state is equal. 
	 * Contained objects (associations) are in this case of no relevance. 
	 * <p>
	 * @param obj The reference object with which to compare.
	 * @return <tt>true</tt> if this object is the same as the obj argument; 
	 *         <tt>false</tt> otherwise.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Service)) {
			return false;
		}
		Service that = (Service) obj;
		ObjectEquality objects = new ObjectEquality();
		// Group and name compare case-insensitively. Id, version and repair id go through
		// ObjectEquality, and work value and status must match exactly.
		if (objects.areEqual(this.getId(), that.getId()) &&
		    objects.areEqual(this.getVersion(), that.getVersion()) &&
		    objects.areEqual(this.getRepairId(), that.getRepairId()) &&
		    this.getGroup().equalsIgnoreCase(that.getGroup()) &&
		    this.getName().equalsIgnoreCase(that.getName()) && 
		    this.getWorkValues() == that.getWorkValues() && 
            this.getStatus() == that.getStatus()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns a hash code consistent with equals. Group and name contribute only
	 * their lengths, since they are compared case-insensitively.
	 * 
	 * @return A hash code for this instance.
	 */
	public int hashCode() {
		int result = 17;
		result = 31 * result + getGroup().length();
		result = 31 * result + getName().length();
		result = 31 * result + getWorkValues();
		result = 31 * result + getStatus().hashCode();
		return result;
	}

	/**
	 * Returns a string representation of this instance.
	 * 
	 * @return A String representation of this instance.
	 */
	public String toString() {
		return new StringBuilder("service: id=").append(getId())
               .append(", version=").append(getVersion())
               .append(", repair id=").append(getRepairId())
               .append(", group=").append(getGroup())
               .append(", name=").append(getName())
               .append(", work values=").append(getWorkValues())
               .append(", status=").append(getStatus())
               .toString(); 
	}
	
}
