package welrilix.module.appointment;

import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.WTPDateTime;

/**
 * Edit panel of the {@link ReplacementVehicleAppointmentDialog}. The fields and checks are those of
 * the fleet's panel; a new appointment takes its period from the service appointment held by
 * {@link ReplacementVehicleAppointmentMainDialog}.
 */
public class ReplacementVehicleAppointmentPanel extends welrilix.module.fleet.ReplacementVehicleAppointmentPanel {

    /**
     * @param vehicleAppointment the appointment to edit, or null for a new replacement vehicle appointment.
     * @param vehicle the chosen vehicle, or null to keep the appointment's vehicle.
     */
    public ReplacementVehicleAppointmentPanel(VehicleAppointment vehicleAppointment, Vehicle vehicle) {
        super(vehicleAppointment == null ? createVehicleAppointment() : vehicleAppointment, vehicle);
    }

    /**
     * Creates a new replacement vehicle appointment from arrival to pickup of the service appointment.
     */
    private static VehicleAppointment createVehicleAppointment() {
        VehicleAppointment vehicleAppointment = new VehicleAppointment();
        vehicleAppointment.setType(VehicleAppointment.Type.REPLACEMENT_VEHICLE);

        ServiceAndVehicleAppointment appointment = ReplacementVehicleAppointmentMainDialog.appointment;
        if (appointment != null && appointment.getServiceAppointment() != null) {
            vehicleAppointment.setDateTimeFrom(new WTPDateTime(appointment.getServiceAppointment().getArrivalDateTime()));
            vehicleAppointment.setDateTimeTo(new WTPDateTime(appointment.getServiceAppointment().getPickupDateTime()));
        }
        return vehicleAppointment;
    }
}
