/*
 * Holds one ServiceAppointment.Feature tied to an appointment ID, plus its own row ID; all three
 * start null and are set through the setters. equals and hashCode cover exactly these three
 * fields, so instances are equal and hash alike only when all three match.
 */
package welrilix.persistence;

import welrilix.util.ObjectEquality;

public class ServiceAppointmentFeature {
    private Long id = null;
    private Long serviceAppointmentId = null;
    private ServiceAppointment.Feature feature = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServiceAppointmentId() {
        return serviceAppointmentId;
    }

    public void setServiceAppointmentId(Long serviceAppointmentId) {
        this.serviceAppointmentId = serviceAppointmentId;
    }

    public ServiceAppointment.Feature getFeature() {
        return feature;
    }

    public void setFeature(ServiceAppointment.Feature feature) {
        this.feature = feature;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test alone already rejects null; the fields are then compared in turn,
        // stopping at the first mismatch.
        if (obj == null || !(obj instanceof ServiceAppointmentFeature)) {
            return false;
        }
        ServiceAppointmentFeature that = (ServiceAppointmentFeature) obj;
        ObjectEquality objects = new ObjectEquality();
        if (objects.areEqual(this.getId(), that.getId()) == false) {
            return false;
        }
        if (objects.areEqual(this.getServiceAppointmentId(), that.getServiceAppointmentId()) == false) {
            return false;
        }
        if (objects.areEqual(this.getFeature(), that.getFeature()) == false) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects give equal hashes;
        // null fields count as 0 inside Objects.hash.
        return java.util.Objects.hash(getId(), getServiceAppointmentId(), getFeature());
    }

    @Override
    public String toString() {
        return "service appointment feature: id=" + getId() + ", service appointment id=" + getServiceAppointmentId()
                + ", feature=" + getFeature();
    }
}
