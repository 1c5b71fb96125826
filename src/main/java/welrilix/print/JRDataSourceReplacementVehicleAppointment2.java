/*
 * Prints a single replacement-vehicle appointment from persistence objects. fillHashMap runs once
 * in the constructor: it loads the linked service appointment through ServiceAppointmentDAO, picks
 * the customer, and stores a display string per report field name. next yields exactly two records
 * and getFieldValue reads the same map for both. Unknown or unset fields read as empty strings.
 */
package welrilix.print;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Customer;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;
import welrilix.util.WTPDateTime;

/**
 * DataSource für den Ersatzfahrzeugtermin
 *
 */
public class JRDataSourceReplacementVehicleAppointment2 implements JRRewindableDataSource {

	private VehicleAppointment appointment = null;
	/**
	 * Maps each field name to ready-formatted text; it is built once and read for every record.
	 */
	private HashMap<String, String> columnNames = new HashMap<String, String>();
	private int index = -1;

	/**
	 * Konstruktor
	 * @param appointment Ersatzfahrzeugtermin
	 */
	public JRDataSourceReplacementVehicleAppointment2(VehicleAppointment appointment) {

		this.appointment = appointment;
		fillHashMap();

	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() {
		++index;
		// Yields two identical records, at index 0 and 1.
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
		// A null appointment leaves the map empty, so every field prints empty and no database
		// lookup takes place.
		if (this.appointment == null)
			return;
		ServiceAppointment serviceAppointment;
		try {
			// The service appointment is loaded by id on every construction. On SQLException only
			// the vehicle appointment's own fields are filled.
			serviceAppointment = ServiceAppointmentDAO.find(this.appointment.getServiceAppointmentId());
		} catch (SQLException e) {
			e.printStackTrace();
			serviceAppointment = null;
		}
		Customer customer;

		// The customer of the service appointment takes precedence over the appointment's own
		// customer, unless the service appointment has none.
		if (serviceAppointment != null && serviceAppointment.getCustomer() != null)
			customer = serviceAppointment.getCustomer();
		else
			customer = this.appointment.getCustomer();
		// Fahrzeug and Gruppe are set only when a vehicle is attached.
		Vehicle replacementVehicle = this.appointment.getVehicle();
		if (replacementVehicle != null) {
			// Fahrzeug
			columnNames.put("Fahrzeug", replacementVehicle.getLicenseNumber() + " - " + replacementVehicle.getManufacturer() + " " + replacementVehicle.getModel());
			// Gruppe
			columnNames.put("Gruppe", replacementVehicle.getGroup().getName() + "");
		}
		// Terminart
		columnNames.put("Terminart", "" + this.appointment.getType());
		// Von
		if (this.appointment.getDateTimeFrom() == null)
			columnNames.put("Von", "-");
		else
			columnNames.put("Von", FormatDate.format(this.appointment.getDateTimeFrom(), FormatDate.Format.DATE_TIME) + " Uhr");
		// Bis
		if (this.appointment.getDateTimeTo() == null)
			columnNames.put("Bis", "-");
		else
			columnNames.put("Bis", FormatDate.format(this.appointment.getDateTimeTo(), FormatDate.Format.DATE_TIME) + " Uhr");


		// Notiz
		columnNames.put("Notiz", "" + this.appointment.getNotice());

		// When neither appointment supplies a customer, the customer fields stay unset and read as
		// empty; empty phone numbers print as "-".
		if (customer != null) {
			// Name des Kunden
			columnNames.put("Name", FormatCustomer.format(customer, FormatCustomer.Format.NAME_DEFAULT));
			// Kunde-Strasse
			columnNames.put("Strasse", customer.getStreet() + " " + customer.getStreetNumber());
			// Kunde-Stadt
			columnNames.put("Ort", customer.getPostalCode() + " " + customer.getCity());
			// Kunde-Telefon1
			columnNames.put("Telefon1", customer.getPhone1().equals("")?"-":customer.getPhone1());
			// Kunde-Telefon2
			columnNames.put("Telefon2", customer.getPhone2().equals("")?"-":customer.getPhone2());
		}

		// Bringtermin, Reparaturdatum, Abholtermin, KD-Berater and Status need the service
		// appointment and stay empty when it is null, including after a failed lookup.
		if (serviceAppointment != null) {
			// Bringtermin
			if (serviceAppointment.getArrivalDateTime() == null)
				columnNames.put("Bringtermin", "-");
			else {
				// The cast requires getArrivalDateTime to return a WTPDateTime, otherwise it
				// throws ClassCastException. The end time adds the arrival duration in minutes to
				// a separately constructed WTPDateTime; for example, 14:00 plus 45 gives the range
				// 14:00-14:45.
				WTPDateTime tempFrom = (WTPDateTime) serviceAppointment.getArrivalDateTime();
				WTPDateTime tempTo = new WTPDateTime(tempFrom);
				// Dauer in Minuten
				tempTo.add(Calendar.MINUTE, serviceAppointment.getArrivalDuration());
				columnNames.put("Bringtermin", FormatDate.format(tempFrom, FormatDate.Format.DATE_DD_MM_YY) + " " + FormatDate.format(tempFrom, FormatDate.Format.TIME) + "-" + FormatDate.format(tempTo, FormatDate.Format.TIME) + " Uhr");
			}
			// Reparaturtermin
			columnNames.put("Reparaturdatum", "" + (serviceAppointment.getArrivalDateTime() == null ? " - " : FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.DATE_DD_MM_YY)));
			// Abholtermin
			WTPDateTime tempFrom = (WTPDateTime) serviceAppointment.getPickupDateTime();
			// A wait appointment prints "(Wartetermin)" whatever its pickup time, although the
			// pickup value has already been cast above. Otherwise the pickup range is formatted
			// like Bringtermin, from the pickup time and the pickup duration.
			if (serviceAppointment.getIsWaitFor())
				columnNames.put("Abholtermin", "(Wartetermin)");
			else {
				if (tempFrom == null)
					columnNames.put("Abholtermin", "-");
				else {
					WTPDateTime tempTo = new WTPDateTime(tempFrom);
					tempTo.add(Calendar.MINUTE, serviceAppointment.getPickupDuration());
					columnNames.put("Abholtermin", FormatDate.format(tempFrom, FormatDate.Format.DATE_DD_MM_YY) + " " + FormatDate.format(tempFrom, FormatDate.Format.TIME) + "-" + FormatDate.format(tempTo, FormatDate.Format.TIME) + " Uhr");
				}
			}

			// Kundenberater
			columnNames.put("KD-Berater",
					serviceAppointment.getCustomerConsultant() == null ? "-" :
						serviceAppointment.getCustomerConsultant().getFirstName() + " " +
						serviceAppointment.getCustomerConsultant().getLastName());

			// Status
			columnNames.put("Status", "" + serviceAppointment.getStatus());
		}
	}
}
