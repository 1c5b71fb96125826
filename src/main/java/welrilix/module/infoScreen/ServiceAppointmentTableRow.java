package welrilix.module.infoScreen;

import java.sql.SQLException;

import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.util.WTPDateTime;

/**
 * Eine Zeile für eine Tabelle von Werkstatttermine. <i>ServiceAppointmentTableRow</i> ist eine 
 * Zeile für eine Tabelle von Werkstatttermine im Infoscreen-Modul.
 *
 */
public class ServiceAppointmentTableRow {

	/**
	 * Types für Werkstatt-Termine
	 */
	public enum Type {
		ARRIVAL,
		PICKUP,
		WAIT_FOR
	}
	// Type und Service-Appointment-Beziehung
	private Type type = Type.ARRIVAL;
	private ServiceAppointment appointment = null;
	
	// Datum und Uhrzeit des Eintrags
	private WTPDateTime dateTime = null;
	
	// Ersatzfahrzeug vorhanden
	private boolean replacementVehicle = false;
	
	
	/**
	 * Konstruktor von <i>ServiceAppointmentTableRow</i>.
	 * 
	 * @param appointment - Werkstatt-Termin.
	 * @param type - Type des Terminzeile.
	 */
	public ServiceAppointmentTableRow(ServiceAppointment appointment, Type type) {
		// Must run before setServiceAppointment, which reads type to choose pickup or arrival
		// time.
		setType(type);
		setServiceAppointment(appointment);
		
		// One lookup per row. On SQLException the flag keeps its default of false.
		try {
			// Pruefen ob ein Ersatzfahrzeug-Termin existiert
			if (VehicleAppointmentDAO.findVehicleAppointment(appointment)!= null) {
				setReplacementVehicleAppointment(true);
			}
			else {
				setReplacementVehicleAppointment(false);
			}
		}
		catch(SQLException e) {
			e.printStackTrace();
		}
		
	} // Ende Konstruktor
	
	public Type getType() {
		return type;
	}
	
	public void setType(Type type) {
		// A null type falls back to ARRIVAL.
		this.type = type == null ? Type.ARRIVAL : type;
	}
	
	public WTPDateTime getDateTime() {
		return dateTime;
	}
	
	public void setDateTime(WTPDateTime dateTime) {
		this.dateTime = dateTime;
	}
	
	public ServiceAppointment getServiceAppointment() {
		return appointment;
	}
	
	/**
	 * Setzt ob Termin ein Ersatzfahrzeug braucht oder nicht.
	 * 
	 * @param replacementVehicle - true oder false für Ersatzfahrzeug-Termin.
	 */
	public void setReplacementVehicleAppointment(boolean replacementVehicle) {
		this.replacementVehicle = replacementVehicle;
	}
	
	/**
	 * Gibt zurück ob Termin ein Ersatzfahrzeug braucht oder nicht.
	 * 
	 * @return replacementVehicle - true oder false für Ersatzfahrzeug-Termin.
	 */
	public boolean getReplacementVehicle() {
		return this.replacementVehicle;
	}
	
	/**
	 * Setzt Werkstatttermin und übernimmt je nach Type Bring- oder Abholzeit.
	 * 
	 * @param appointment - Werkstatttermin.
	 */
	public void setServiceAppointment(ServiceAppointment appointment) {
		// A null appointment is replaced by an empty one and dateTime stays null. The table skips
		// rows without time.
		if (appointment == null) {
			this.appointment = new ServiceAppointment();
			return;
		}
		else if (type.equals(Type.PICKUP)) {
			// The cast throws ClassCastException if the stored value is not a WTPDateTime.
			dateTime = (WTPDateTime)appointment.getPickupDateTime();
		}
		else {
			// ARRIVAL and WAIT_FOR both use the arrival time.
			dateTime = (WTPDateTime)appointment.getArrivalDateTime();
		}
		this.appointment = appointment;
	}

} // Ende <i>ServiceAppointmentTableRow</i>
