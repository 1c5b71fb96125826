/*
 * Builds ServiceAppointmentComplete objects by attaching the feedback and vehicle appointment
 * loaded for a service appointment. This is done either for one appointment or for each
 * appointment ServiceAppointmentDAO finds between two dates.
 */
package welrilix.persistence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welrilix.util.WTPDate;

public class ServiceAppointmentCompleteDAO
{
    public static ServiceAppointmentComplete findServiceAppointmentComplete(ServiceAppointment serviceAppointment) throws SQLException
    {
        // Without an id nothing can be looked up, so null is returned instead of a partial object.
        if (serviceAppointment != null && serviceAppointment.getId() != null)
        {
            ServiceAppointmentComplete appointment = new ServiceAppointmentComplete();
            appointment.setServiceAppointment(serviceAppointment);
            // Feedback is looked up by the appointment id, while the vehicle appointment is looked
            // up from the whole appointment.
            appointment.setFeedback(FeedbackDAO.findFeedbackByAppointmentID(serviceAppointment.getId()));
            appointment.setVehicleAppointment(VehicleAppointmentDAO.findVehicleAppointment(serviceAppointment));
            return appointment;
        }
        return null;
    }

    public static List<ServiceAppointmentComplete> findServiceAppointmentComplete(WTPDate from, WTPDate to) throws SQLException
    {
        List<ServiceAppointmentComplete> list = new ArrayList<>();
        // Each found appointment needs two further lookups, and the results keep the order of
        // find. An SQLException from any lookup propagates and discards the list.
        List<ServiceAppointment> appointments = ServiceAppointmentDAO.find(from, to);
        for (ServiceAppointment appointment : appointments)
        {
            // An appointment without an id adds a null entry.
            list.add(findServiceAppointmentComplete(appointment));
        }
        return list;
    }
}
