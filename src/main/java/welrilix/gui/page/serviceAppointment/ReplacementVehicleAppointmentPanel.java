package welrilix.gui.page.serviceAppointment;

import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.WTPDateTime;

/**
 * Edit panel of the {@link ReplacementVehicleAppointmentDialog}. The fields and checks are those of
 * the fleet's panel; a new appointment takes its period from the service appointment of the
 * {@link PageReplacementVehicleContent}.
 */
public class ReplacementVehicleAppointmentPanel extends welrilix.module.fleet.ReplacementVehicleAppointmentPanel
{
    /**
     * @param vehicleAppointment the appointment to edit, or null for a new replacement vehicle appointment
     * @param vehicle the chosen vehicle, or null to keep the appointment's vehicle
     * @param page the page whose service appointment gives the period of a new appointment
     */
    public ReplacementVehicleAppointmentPanel(VehicleAppointment vehicleAppointment, Vehicle vehicle, PageReplacementVehicleContent page)
    {
        super(vehicleAppointment == null ? createVehicleAppointment(page) : vehicleAppointment, vehicle);
    }

    /**
     * Creates a new replacement vehicle appointment from arrival to pickup of the page's service appointment.
     */
    private static VehicleAppointment createVehicleAppointment(PageReplacementVehicleContent page)
    {
        VehicleAppointment vehicleAppointment = new VehicleAppointment();
        vehicleAppointment.setType(VehicleAppointment.Type.REPLACEMENT_VEHICLE);

        if (page != null && page.appointment != null && page.appointment.getServiceAppointment() != null)
        {
            vehicleAppointment.setDateTimeFrom(new WTPDateTime(page.appointment.getServiceAppointment().getArrivalDateTime()));
            vehicleAppointment.setDateTimeTo(new WTPDateTime(page.appointment.getServiceAppointment().getPickupDateTime()));
        }
        return vehicleAppointment;
    }
}
