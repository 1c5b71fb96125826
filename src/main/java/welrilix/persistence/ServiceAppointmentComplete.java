/*
 * Holds a service appointment together with its vehicle appointment and feedback, each set on its
 * own and possibly null. equals compares all three parts through ObjectEquality. hashCode instead
 * uses the two appointments' ids and the feedback object.
 */
package welrilix.persistence;

import java.util.Objects;

import welrilix.util.ObjectEquality;

public class ServiceAppointmentComplete
{
    private ServiceAppointment serviceAppointment;
    private VehicleAppointment vehicleAppointment;
    private Feedback feedback;

    public ServiceAppointment getServiceAppointment()
    {
        return serviceAppointment;
    }

    public void setServiceAppointment(ServiceAppointment serviceAppointment)
    {
        this.serviceAppointment = serviceAppointment;
    }

    public VehicleAppointment getVehicleAppointment()
    {
        return vehicleAppointment;
    }

    public void setVehicleAppointment(VehicleAppointment vehicleAppointment)
    {
        this.vehicleAppointment = vehicleAppointment;
    }

    public Feedback getFeedback()
    {
        return feedback;
    }

    public void setFeedback(Feedback feedback)
    {
        this.feedback = feedback;
    }

    @Override
    public boolean equals(Object obj)
    {
        // instanceof is false for null, so a null argument or any other type returns false.
        if (obj != null && obj instanceof ServiceAppointmentComplete)
        {
            ServiceAppointmentComplete that = (ServiceAppointmentComplete)obj;
            ObjectEquality objects = new ObjectEquality();
            return objects.areEqual(getServiceAppointment(), that.getServiceAppointment()) && objects.areEqual(getVehicleAppointment(), that.getVehicleAppointment())
                    && objects.areEqual(getFeedback(), that.getFeedback());
        }
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        // The appointments are hashed by their ids, which their equals compare exactly.
        return Objects.hash(getServiceAppointment() == null ? null : getServiceAppointment().getId(),
                getVehicleAppointment() == null ? null : getVehicleAppointment().getId(), getFeedback());
    }

    @Override
    public String toString()
    {
        return "service appointment complete: service appointment="+getServiceAppointment()+", vehicle appointment="+getVehicleAppointment()+", feedback="+getFeedback();
    }
}
