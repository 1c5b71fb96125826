package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Instances of this class represent a service appointment (ServiceAppointment) 
 * with its corresponding vehicle appointment (VehicleAppointment).
 * 
 */
public class ServiceAndVehicleAppointment {
	/**
	 * Either part may be null. getVersion and toString allow for that.
	 */
	private ServiceAppointment 	serviceAppointment = null;
	private VehicleAppointment	vehicleAppointment = null;
	
	/**
	 * Returns the version of this appointment.
	 * @return The version of this appointment.
	 */
	public Long getVersion() {
		// Sums the versions of both parts and counts a missing part as 0, so the result is never
		// null. Example: versions 3 and 2 give 5, and a lone part of version 4 gives 4. Different
		// pairs can share the same sum.
		long version = 0;
		version += (this.serviceAppointment == null || this.serviceAppointment.getVersion() == null) ? 0 : this.serviceAppointment.getVersion();
		version += (this.vehicleAppointment == null || this.vehicleAppointment.getVersion() == null) ? 0 : this.vehicleAppointment.getVersion();
		return version;
	}

	/**
	 * Returns the service appointment of this instance.
	 * @return The service appointment of this instance.
	 */
	public ServiceAppointment getServiceAppointment() {
		return this.serviceAppointment;
	}

	/**
	 * Sets the service appointment of this instance.
	 * @param serviceAppointment The service appointment of this instance.
	 */
	public void setServiceAppointment(final ServiceAppointment serviceAppointment) {
		this.serviceAppointment = serviceAppointment;
	}
	
	/**
	 * Returns the corresponding vehicle appointment of this instance.
	 * @return The vehicle appointment of this instance.
	 */
	public VehicleAppointment getVehicleAppointment() {
		return this.vehicleAppointment;
	}
	
	/**
	 * Sets the vehicle appointment of this instance.
	 * @param vehicleAppointment The vehicle appointment of this instance.
	 */
	public void setVehicleAppointment(final VehicleAppointment vehicleAppointment) {
		this.vehicleAppointment  = vehicleAppointment;
	}

	/**
	 * Two service and vehicle appointments are equal if their service 
	 * appointments and their vehicle appointments are equal.
	 * <p>
	 * @param obj The reference object with which to compare.
	 * @return <tt>true</tt> if this object is the same as the obj argument; 
	 *         <tt>false</tt> otherwise.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ServiceAndVehicleAppointment)) {
			return false;
		}
		ServiceAndVehicleAppointment that = (ServiceAndVehicleAppointment) obj;
		ObjectEquality objects = new ObjectEquality();
		// Equal only when both parts compare equal through ObjectEquality. The version sum is not
		// compared.
		if (objects.areEqual(this.getServiceAppointment(), that.getServiceAppointment()) &&
		    objects.areEqual(this.getVehicleAppointment(), that.getVehicleAppointment())) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns a string representation of an instance of this class.
	 * 
	 * @return A string representation of an instance of this class.
	 */
	public String toString() {
		return new StringBuilder("service appointment complete: service appointment=").append(getServiceAppointment())
	           .append(", vehicle appointment=").append(getVehicleAppointment())
	           .toString();
	}
	
}
