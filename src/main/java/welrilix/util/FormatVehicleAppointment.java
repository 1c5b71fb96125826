/*
 * Builds a one-line text for a vehicle appointment in one of two fixed layouts: the vehicle alone,
 * or the vehicle followed by its period. format picks the layout and uses a blank Vehicle when the
 * appointment has none. Each vehicle helper returns its part with a trailing space, or an empty
 * string when that part is empty, so the parts can be joined directly.
 */
package welrilix.util;

import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;

/**
 * formatiert einen VehicleAppointment(Fahrzeug-Termin) in einen String in verschiedenen festgelegten Formaten
 * 
 *
 */

public class FormatVehicleAppointment {

	public enum Format {
		
		DEFAULT,
		VEHICLE;
	}



	/**
	 * Returns "" for a null appointment or format. Example in DEFAULT layout with manufacturer X,
	 * model Y and license AB 1: "X " + "Y " + " " + "(AB 1) " + " (" + period + ")" gives "X Y
	 * (AB 1)  (vom D1 bis D2 )".
	 */
	public static synchronized String format(VehicleAppointment vehicleAppointment, Format format) {

		if (vehicleAppointment == null || format == null) {

			return "";
		}
		
		Vehicle vehicle;
		
		if (vehicleAppointment.getVehicle() == null) {

			// A blank vehicle is created here so that the helpers below always have an object to
			// read from.
			vehicle = new Vehicle();
		} else {

			vehicle = vehicleAppointment.getVehicle();
		}

		switch (format) {

			case DEFAULT:

				return getManufacturer(vehicle) + getModel(vehicle) + " " + getLicenseNumber(vehicle) + " (" + getPeriod(vehicleAppointment) + ")";
			case VEHICLE:

				return getManufacturer(vehicle) + getModel(vehicle) + " " + getLicenseNumber(vehicle);
		}

		// Reached only if the switch has no case for the given constant, because both current
		// constants return inside it.
		return "";
	}

	private static String getManufacturer(Vehicle vehicle) {

		return vehicle.getManufacturer().equals("") ? "" : vehicle.getManufacturer() + " ";
	}

	private static String getModel(Vehicle vehicle) {

		return vehicle.getModel().equals("") ? "" : vehicle.getModel() + " ";
	}

	private static String getLicenseNumber(Vehicle vehicle) {

		return vehicle.getLicenseNumber().equals("") ? "" : "(" + vehicle.getLicenseNumber() + ") ";
	}

	/**
	 * Both dates are formatted by FormatDate in its DATE_TIME layout. The result ends with a
	 * space, which DEFAULT places before the closing bracket.
	 */
	private static String getPeriod(VehicleAppointment vehicleAppointment) {

		return "vom " + FormatDate.format(vehicleAppointment.getDateTimeFrom(), FormatDate.Format.DATE_TIME) + " bis " + FormatDate.format(vehicleAppointment.getDateTimeTo(), FormatDate.Format.DATE_TIME) + " " ;
	}

}
