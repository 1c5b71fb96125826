/*
 * Turns a list of service/vehicle appointment pairs into a flat table of string rows for a
 * JasperReports appointment list, with one row per booked service. The constructor builds the
 * whole table at once: fillHashMap maps report field names to column positions, and fillList
 * writes the rows into list. The report engine then walks the rows with next and reads columns
 * with getFieldValue through the shared index. moveFirst restarts the walk.
 */
package welrilix.print;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatDate;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * DataSource für den Druck einer Terminliste
 *
 */
public class JRDataSourcePartService implements JRRewindableDataSource {

	private List<ServiceAndVehicleAppointment> appointmentList = new ArrayList<ServiceAndVehicleAppointment>();
	private WTPDate fromDate = null;
	private WTPDate toDate = null;
	private String view = "";
	/**
	 * Finished rows, each a 16-element array indexed by the positions in columnNames; they are
	 * filled once in the constructor and only read afterwards.
	 */
	private Vector<String[]> list = new Vector<String[]>();
	private HashMap<String, Integer> columnNames = new HashMap<String, Integer>();
	/**
	 * Current row, where -1 means before the first row; getFieldValue is only valid after next has
	 * returned true.
	 */
	private int index = -1;

	/**
	 * Konstruktor
	 * @param fromDate Von - wird auf die Zeile Zeitraum ausgegeben
	 * @param toDate Bis - wird auf die Zeile Zeitraum ausgegeben
	 * @param view Wird auf die Zeile Ansicht ausgegeben
	 * @param appointmentList Tabelle
	 */
	public JRDataSourcePartService(WTPDate fromDate, WTPDate toDate, String view, List<ServiceAndVehicleAppointment> appointmentList) {
		// A null list keeps the empty default, so the report simply has no rows.
		if (appointmentList != null)
			this.appointmentList = appointmentList;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.view = view==null?"":view;
		fillHashMap();
		fillList();

	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#next()
	 */
	public boolean next() {
		++index;
		if (index < list.size())
			return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		int pos = -1;
		// Field names absent from columnNames get -1 and therefore read as an empty string rather
		// than failing.
		pos = columnNames.get(jrField.getName()) == null ? -1 : columnNames.get(jrField.getName());
		String[] row = list.get(index);
		if (pos >= 0 && pos < row.length)
			return row[pos];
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
		columnNames.put("TerminID", 0);
		columnNames.put("Bringtermin", 1);
		columnNames.put("Reparaturtermin", 2);
		columnNames.put("Abholtermin", 3);
		columnNames.put("KD-Berater", 4);
		columnNames.put("Kunde", 5);
		columnNames.put("Fahrzeug", 6);
		columnNames.put("Kennzeichen", 7);
		columnNames.put("Leistungen", 8);
		columnNames.put("AW", 9);
		columnNames.put("LZ", 10);
		columnNames.put("Ersatz", 11);
		columnNames.put("Notiz", 12);
		columnNames.put("Status", 13);
		columnNames.put("Zeitraum", 14);
		columnNames.put("Ansicht", 15);
	}

	/**
	 * Füllt die Liste
	 */
	private void fillList() {

		// One buffer is reused for all rows, and each row is stored as a clone. Every appointment
		// rewrites columns 0, 1, 3 to 7 and 10 to 15 before its first row, and columns 2, 8 and 9
		// are set in each branch that adds a row, so no value from the previous appointment
		// carries over.
		String[] column = new String[16];

		for(ServiceAndVehicleAppointment element : appointmentList) {
			ServiceAppointment serviceAppointment = element.getServiceAppointment();
			// Pairs without a service appointment are skipped entirely; the vehicle appointment
			// only decides the Ersatz column.
			if (serviceAppointment == null)
				continue;
			VehicleAppointment vehicleAppointment = element.getVehicleAppointment();
			// Termin-ID
			column[0] = "" + serviceAppointment.getId();

			// Bringtermin Anfang
			WTPDateTime from = new WTPDateTime(serviceAppointment.getArrivalDateTime());
			// Bringtermin Ende
			int fromDuration = serviceAppointment.getArrivalDuration();
			WTPDateTime to = new WTPDateTime(from);
			to.add(Calendar.MINUTE, fromDuration);
			if (from != null)
				column[1] = "" + (FormatDate.format(from, FormatDate.Format.DATE_DD_MM_YYYY) + " " + FormatDate.format(from, FormatDate.Format.TIME) + " Uhr");



			// Abholtermin
			if (serviceAppointment.getIsWaitFor())
				column[3] = "Wartetermin";
			else {
				from = serviceAppointment.getPickupDateTime() == null ? null : new WTPDateTime(serviceAppointment.getPickupDateTime());
				if (from == null)
					column[3] = "-";
				else {
					fromDuration = serviceAppointment.getPickupDuration();
					to = new WTPDateTime(from);
					to.add(Calendar.MINUTE, fromDuration);
					if (from != null)
						column[3] = "" + (FormatDate.format(from, FormatDate.Format.DATE_DD_MM_YYYY) + " " + FormatDate.format(from, FormatDate.Format.TIME) + " Uhr");
				}
			}
			// KD-Berater
			if (serviceAppointment.getCustomerConsultant() != null)
				column[4] = serviceAppointment.getCustomerConsultant().getLastName();
			else
				column[4] = "";

			// Kunde
			if (serviceAppointment.getCustomer() != null)
				column[5] = serviceAppointment.getCustomer().getName();
			else
				column[5] = "";

			// Fahrzeug
			if (serviceAppointment.getCustomerVehicle() != null) {
				column[6] = serviceAppointment.getCustomerVehicle().getModel();
				// Kennzeichen
				column[7] = serviceAppointment.getCustomerVehicle().getRegistrationNumber();
			}
			else {
				column[6] = "";
				column[7] = "";
			}

			column[10] = serviceAppointment.getGuideNumber();

			// Ersatz reads "ja" whenever a vehicle appointment is paired with the service
			// appointment, otherwise "-".
			if(vehicleAppointment == null)
				column[11] = "-";
			else
				column[11] = "ja";

			// Notiz
			column[12] = serviceAppointment.getNotice();


			// Status
			column[13] = "" + serviceAppointment.getStatus();

			ObjectEquality objects = new ObjectEquality();

			// Zeitraum
			if(objects.areEqual(fromDate, toDate)) {
				if (fromDate == null)
					column[14] = "";
				else
					column[14] = FormatDate.format(fromDate, FormatDate.Format.DATE_DD_MM_YYYY);
			}
			else {
				if (fromDate == null)
					column[14] = "";
				else
					column[14] = FormatDate.format(fromDate, FormatDate.Format.DATE_DD_MM_YYYY);
				if (toDate != null) {
					String s = column[14];
					column[14] = s + " - " + FormatDate.format(toDate, FormatDate.Format.DATE_DD_MM_YYYY);
				}
			}

			// View
			column[15] = "" + view;

			// An appointment without repairs yields exactly one row, with "-" for repair date,
			// services and work values.
			if (serviceAppointment.getRepairs().size() == 0) {
				// Reparaturtermin, Leistungen, AW
				column[2] = "-";
				column[8] = "-";
				column[9] = "-";
				list.add(column.clone());
				continue;
			}

			// count numbers the services of the whole appointment and countRepair those of the
			// current repair; together they pick one of three row shapes. An appointment whose
			// repairs all have empty service lists adds no row at all.
			int count = 0;
			int countRepair = 0;
			for (Repair repair : serviceAppointment.getRepairs()) {
				if (repair.getServices().size() == 0)
					continue;
				countRepair = 0;
				for (Service service : repair.getServices()) {
					// First service of the appointment: a full row with every appointment column.
					if (count == 0) {
						// Reparaturtermin
						column[2] = FormatDate.format(repair.getDate(), FormatDate.Format.DATE_DD_MM_YY);
						// Leistungen
						column[8] = "- " + service.getName();
						// AW
						column[9] = "" + service.getWorkValues();
						list.add(column.clone());
					}
					else {
						// First service of a later repair: the appointment columns are blanked and
						// the repair date is shown again. Example: repair A with s1 and s2 plus
						// repair B with s3 give the rows full/A/s1, blank/no date/s2, blank/B/s3.
						// TerminID, Zeitraum and Ansicht stay filled in all three rows.
						if (countRepair == 0) {
							column[1] = "";
							// Reparaturdatum
							column[2] = FormatDate.format(repair.getDate(), FormatDate.Format.DATE_DD_MM_YY);
							column[3] = "";
							column[4] = "";
							column[5] = "";
							column[6] = "";
							column[7] = "";
							column[10] = "";
							column[11] = "";
							column[12] = "";
							column[13] = "";

							// Leistungen
							column[8] = "- " + service.getName();
							// AW
							column[9] = "" + service.getWorkValues();
							list.add(column.clone());
						}
						else {
							// Further services of the same repair also blank the repair date, so
							// only the service name and work values appear.
							column[1] = "";
							column[2] = "";
							column[3] = "";
							column[4] = "";
							column[5] = "";
							column[6] = "";
							column[7] = "";
							column[10] = "";
							column[11] = "";
							column[12] = "";
							column[13] = "";

							// Leistungen
							column[8] = "- " + service.getName();
							// AW
							column[9] = "" + service.getWorkValues();
							list.add(column.clone());
						}

					}
					count++;
					countRepair++;
				}

			}

		}
	}
}
