/*
 * Prints a single replacement-vehicle appointment. fillHashMap runs once in the constructor and
 * turns the appointment, its optional service appointment and the chosen customer into a map from
 * report field names to display strings. next reports exactly two records, and getFieldValue
 * answers from the same map regardless of index, so both records show identical values.
 */
package welrilix.print;

import java.util.Calendar;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.WTPAppointment;
import welrilix.WTPCustomer;
import welrilix.WTPDateTime;
import welrilix.WTPReplacementVehicle;
import welrilix.WTPReplacementVehicleAppointment;

/**
 * DataSource für den Ersatzfahrzeugtermin
 *
 */
public class JRDataSourceReplacementVehicleAppointment implements JRRewindableDataSource {

	private WTPReplacementVehicleAppointment appointment = null;
	/**
	 * Maps each field name to ready-formatted text; fields never put, such as those of a missing
	 * customer, read as an empty string.
	 */
	private HashMap<String, String> columnNames = new HashMap<String, String>();
	private int index = -1;

	/**
	 * Konstruktor
	 * @param appointment Ersatzfahrzeugtermin
	 */
	public JRDataSourceReplacementVehicleAppointment(WTPReplacementVehicleAppointment appointment) {

		this.appointment = appointment;
		fillHashMap();

	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() {
		++index;
		// Yields two records, at index 0 and 1, before returning false.
		if (index < 2)
			return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		Object value = null;
		String fieldName = jrField.getName();
		value = columnNames.get(fieldName);
		if (value != null)
			return value;
		return "";
	}

	/*
	 *  (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
	 */
	public void moveFirst() {
		index = -1;
	}

	/**
	 * Füllt die HashMap
	 */
	private void fillHashMap() {
		// Without an appointment the map stays empty and every field prints as an empty string.
		if (this.appointment == null)
			return;

		WTPCustomer customer;
		WTPAppointment serviceAppointment = this.appointment.getServiceAppointment();
		// When a service appointment exists, its customer is used even if that is null; the
		// appointment's own customer is used only otherwise.
		if (serviceAppointment != null)
			customer = serviceAppointment.getCustomer();
		else
			customer = this.appointment.getCustomer();
		WTPReplacementVehicle replacementVehicle = this.appointment.getReplacementVehicle();
		// Without a vehicle, Fahrzeug and Gruppe are left out and read as empty.
		if (replacementVehicle != null) {
			// Fahrzeug
			columnNames.put("Fahrzeug", replacementVehicle.getLicenseNumber() + " - " + replacementVehicle.getManufacturer() + " " + replacementVehicle.getModel());
			// Gruppe
			columnNames.put("Gruppe", replacementVehicle.getGroup().getName() + "");
		}
		// Terminart
		columnNames.put("Terminart", "" + WTPReplacementVehicleAppointment.getTypeString(this.appointment.getType()));
		// Von
		WTPDateTime tempFrom = this.appointment.getDateFrom();
		if (tempFrom == null)
			columnNames.put("Von", "-");
		else
			columnNames.put("Von", tempFrom.toFieldStringMiddle() + " " + tempFrom.toFieldTimeString() + " Uhr");
		// Bis
		WTPDateTime tempTo = this.appointment.getDateTo();
		if (tempTo == null)
			columnNames.put("Bis", "-");
		else {
			columnNames.put("Bis", tempTo.toFieldStringMiddle() + " " + tempTo.toFieldTimeString() + " Uhr");
		}

		// Notiz
		columnNames.put("Notiz", "" + this.appointment.getNotice());

		if (customer != null) {
			// Name des Kunden
			columnNames.put("Name", customer.toFieldString());
			// Kunde-Strasse
			columnNames.put("Strasse", customer.getStreet());
			// Kunde-Stadt
			columnNames.put("Ort", customer.getPostalCode() + " " + customer.getCity());
			// Kunde-Telefon1
			columnNames.put("Telefon1", customer.getPhone1().equals("")?"-":customer.getPhone1());
			// Kunde-Telefon2
			columnNames.put("Telefon2", customer.getPhone2().equals("")?"-":customer.getPhone2());
		}

		// The service-appointment fields are set only when one is linked; otherwise they print
		// empty.
		if (serviceAppointment != null) {
			// Bringtermin
			tempFrom = serviceAppointment.getArrivalDate();

			if (tempFrom == null)
				columnNames.put("Bringtermin", "-");
			else {
				// The end time is the start plus the arrival duration in minutes, computed on a
				// separately constructed WTPDateTime. For example, a start of 08:00 with 30
				// minutes prints as the range 08:00-08:30.
				tempTo = new WTPDateTime(tempFrom);
				// Dauer in Minuten
				tempTo.add(Calendar.MINUTE, serviceAppointment.getArrivalDuration());
				columnNames.put("Bringtermin", tempFrom.toFieldStringMiddle() + " " + tempFrom.toFieldTimeString() + "-" + tempTo.toFieldTimeString() + " Uhr");
			}
			// Reparaturtermin
			columnNames.put("Reparaturdatum", "" + (serviceAppointment.getArrivalDate() == null ? " - " : serviceAppointment.getArrivalDate().toFieldStringMiddle() + " "));
			// Abholtermin
			tempFrom = serviceAppointment.getFinishedDate();
			// The wait flag takes precedence over any finished date; otherwise the pickup range is
			// built like Bringtermin, from the finished date and the finished duration.
			if (serviceAppointment.isWaitForDate())
				columnNames.put("Abholtermin", "(Wartetermin)");
			else {
				if (tempFrom == null)
					columnNames.put("Abholtermin", "-");
				else {
					tempTo = new WTPDateTime(tempFrom);
					tempTo.add(Calendar.MINUTE, serviceAppointment.getFinishedDuration());
					columnNames.put("Abholtermin", tempFrom.toFieldStringMiddle() + " " +
							tempFrom.toFieldTimeString() + "-" + tempTo.toFieldTimeString() + " Uhr");
				}
			}

			// Kundenberater
			columnNames.put("KD-Berater",
					serviceAppointment.getCustomerConstultant() == null ? "-" :
						serviceAppointment.getCustomerConstultant().getFirstName() + " " +
						serviceAppointment.getCustomerConstultant().getLastName());

			// Status
			columnNames.put("Status", WTPAppointment.getStatusString(serviceAppointment.getStatus()));
		}
	}
}
