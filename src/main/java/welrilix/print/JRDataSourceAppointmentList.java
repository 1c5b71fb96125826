/*
 * Turns a list of service appointments into flat string rows for a JasperReports appointment list
 * and serves them through the rewindable data source contract. The constructor stores its inputs,
 * maps each report field name to a column position, then builds every row at once. Afterwards
 * next() advances a cursor over those rows, getFieldValue() reads the current row by field
 * position, and moveFirst() rewinds the cursor so the report can be filled again. Each appointment
 * yields one row per service of its repairs, or a single dash row when it has no repairs, and
 * follow-up rows blank the appointment-level columns.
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

import welrilix.module.appointment.ServiceAppointmentManager;
import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatDate;
import welrilix.util.FormatDate.Format;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Klasse die für den Ausdruck von Terminlisten gedacht ist.
 *
 */
public class JRDataSourceAppointmentList implements JRRewindableDataSource {

	/**
	 * Kept as an empty default when the constructor gets null, so fillList never iterates over
	 * null.
	 */
	private List<ServiceAndVehicleAppointment> appointmentList = new ArrayList<ServiceAndVehicleAppointment>();
	/**
	 * Report dates printed in the Zeitraum column; null in the constructor leaves this empty list.
	 */
	private List<WTPDate> dates = new ArrayList<WTPDate>();
	/**
	 * Built rows, each a 16-element array indexed by the positions from fillHashMap.
	 */
	private Vector<String[]> list = new Vector<String[]>();
	private HashMap<String, Integer> columnNames = new HashMap<String, Integer>();
	private ServiceAppointmentManager.View selectionType;
	/**
	 * Cursor into list; starting at -1 means the first next() call moves onto row 0.
	 */
	private int index = -1;

	public JRDataSourceAppointmentList(List<WTPDate> dates, List<ServiceAndVehicleAppointment> appointmentList, ServiceAppointmentManager.View selectionType) {

		if (appointmentList != null) {
			this.appointmentList = appointmentList;
		}

		if (dates != null) {
			this.dates = dates;
		}

		this.selectionType = selectionType;

		// Every row is built here, so later changes to the passed lists do not reach the report.
		fillHashMap();
		fillList();
	}

	public boolean next() {
		// True while the incremented cursor still points at a built row; with 3 rows, calls one to
		// three return true and the fourth returns false.
		index++;

		if (index < list.size()) {
			return true;
		} else {
			return false;
		}
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		// Unknown field names give -1 and therefore an empty string. list.get(index) requires
		// next() to have returned true first.
		int pos = columnNames.get(jrField.getName()) == null ? -1 : columnNames.get(jrField.getName());

		String[] row = list.get(index);
		if (pos >= 0 && pos < row.length)
			return row[pos];
		return "";
	}

	public void moveFirst() {
		// Resetting to -1 rather than 0 leaves stepping onto the first row to next().
		index = -1;
	}

	private void fillHashMap() {
		// Positions 0 to 15 match the 16 slots of the row buffer in fillList; a field name not
		// listed here reads as an empty string.
		columnNames.put("TerminID", 0);
		columnNames.put("Bringtermin", 1);
		columnNames.put("Reparaturtermin", 2);
		columnNames.put("Abholtermin", 3); // Datum
		columnNames.put("KD-Berater", 4); // Berater
		columnNames.put("Kunde", 5);
		columnNames.put("Fahrzeug", 6); // Modell
		columnNames.put("Kennzeichen", 7);
		columnNames.put("Leistungen", 8); // Name
		columnNames.put("AW", 9);
		columnNames.put("LZ", 10); // Nummer
		columnNames.put("Ersatz", 11);
		columnNames.put("Notiz", 12);
		columnNames.put("Status", 13);
		columnNames.put("Zeitraum", 14);
		columnNames.put("Ansicht", 15);
	}

	private void fillList() {

		// One buffer is reused for all appointments. Every add stores a clone, so later writes do
		// not alter stored rows, but a slot that is not rewritten keeps the previous appointment's
		// value.
		String[] column = new String[16];
		ServiceAppointment serviceAppointment;
		VehicleAppointment vehicleAppointment;
		WTPDateTime from;
		WTPDateTime to;
		int fromDuration;
		String tempDateString = new String();

		for (ServiceAndVehicleAppointment element : appointmentList) {
			serviceAppointment = element.getServiceAppointment();

			// Entries without a service appointment produce no rows.
			if (serviceAppointment == null) {
				continue;
			}

			vehicleAppointment = element.getVehicleAppointment();

			// Termin ID
			column[0] = serviceAppointment.getId() + "";

			// Bringtermin
			from = new WTPDateTime(serviceAppointment.getArrivalDateTime());
			fromDuration = serviceAppointment.getArrivalDuration();
			to = new WTPDateTime(from);
			to.add(Calendar.MINUTE, fromDuration);

			if (from != null) {
				column[1] = FormatDate.format(from, Format.DATE_DD_MM_YYYY) + " " + FormatDate.format(from, Format.TIME) + " Uhr";
			}

			// Abholtermin
			if (serviceAppointment.getIsWaitFor()) {
				// Wait-for appointments print this label instead of a pickup time; otherwise a
				// missing pickup time prints '-'.
				column[3] = "Wartetermin";
			} else {
				from = serviceAppointment.getPickupDateTime() == null ? null : new WTPDateTime(serviceAppointment.getPickupDateTime());
				if (from == null) {
					column[3] = "-";
				} else {
					fromDuration = serviceAppointment.getPickupDuration();
					to = new WTPDateTime(from);
					to.add(Calendar.MINUTE, fromDuration);

					if (from != null) {
						column[3] = FormatDate.format(from, Format.DATE_DD_MM_YYYY) + " " + FormatDate.format(from, Format.TIME) + " Uhr";
					}
				}
			}

			// Cleared here because the following fields are only set when their source object
			// exists. Without this, the previous appointment's text, or the blanks from its
			// follow-up rows, would remain.
			column[4] = column[5] = column[6] = column[7] = null;
			// Kundenberater
			if (serviceAppointment.getCustomerConsultant() != null) {
				column[4] = serviceAppointment.getCustomerConsultant().getLastName();
			}

			// Kunde
			if (serviceAppointment.getCustomer() != null) {
				column[5] = serviceAppointment.getCustomer().getName();
			}

			// Fahrzeug und Kennzeichen
			if (serviceAppointment.getCustomerVehicle() != null) {
				column[6] = serviceAppointment.getCustomerVehicle().getModel();
				column[7] = serviceAppointment.getCustomerVehicle().getRegistrationNumber();
			}

			// Leitzahl
			column[10] = serviceAppointment.getGuideNumber();

			// Ersatzfahrzeug
			if (vehicleAppointment == null) {
				// '-' when no replacement-vehicle appointment is attached, 'ja' otherwise.
				column[11] = "-";
			} else {
				column[11] = "ja";
			}

			// Notiz
			column[12] = serviceAppointment.getNotice();

			// Status
			column[13] = serviceAppointment.getStatus() + "";

			// Zeitraum
			if (dates.size() != 1) {
				// With zero dates this yields an empty string. With more, each date is followed by
				// ', ' and the final separator is cut, so dates A and B give 'A, B'.
				tempDateString = "";
				for (WTPDate date : dates) {
					tempDateString = tempDateString + FormatDate.format(date, Format.DATE_DD_MM_YY) + ", ";
				}
				if (dates.size() > 0)
					tempDateString = tempDateString.substring(0, tempDateString.length() - 2);
				column[14] = tempDateString;

			} else {
				// Exactly one date prints without a separator.
				column[14] = FormatDate.format(dates.get(0), Format.DATE_DD_MM_YY);
			}

			// Ansicht
			column[15] = selectionType + "";

			// Reparaturtermin und Leistungen
			// wenn keine Reparaturen vorliegen -> 1x '-' in Spalte (werte id
			// Serviceappointment bei erster Reparatur eingetragen)
			if (serviceAppointment.getRepairs().size() == 0) {
				// An appointment without repairs still gets one row, with '-' for repair date,
				// services and work values.
				column[2] = "-";
				column[8] = "-";
				column[9] = "-";
				list.add(column.clone());
			} else {
				// count numbers services across all repairs of this appointment, and countRepair
				// restarts for each repair. The very first service keeps the full appointment row.
				// The first service of each later repair blanks the appointment columns but prints
				// its repair date, and every other service blanks the repair date too. Columns 0,
				// 14 and 15 stay filled on every row. Repairs without services are skipped, so an
				// appointment whose repairs all lack services yields no row.
				int count = 0;
				int countRepair = 0;
				for (Repair repair : serviceAppointment.getRepairs()) {
					if (repair.getServices().size() == 0)
						continue;
					countRepair = 0;
					for (Service service : repair.getServices()) {
						if (count == 0) {
							column[2] = FormatDate.format(repair.getDate(), Format.DATE_DD_MM_YY);
							column[8] = "- " + service.getName();
							column[9] = service.getWorkValues() + "";
							list.add(column.clone());
						} else if (countRepair == 0) {
							column[1] = "";
							column[2] = FormatDate.format(repair.getDate(), Format.DATE_DD_MM_YY);
							column[3] = "";
							column[4] = "";
							column[5] = "";
							column[6] = "";
							column[7] = "";
							column[10] = "";
							column[11] = "";
							column[12] = "";
							column[13] = "";
							column[8] = "- " + service.getName();
							column[9] = service.getWorkValues() + "";
							list.add(column.clone());
						} else {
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
							column[8] = "- " + service.getName();
							column[9] = service.getWorkValues() + "";
							list.add(column.clone());
						}
						count++;
						countRepair++;
					}
				}
			}
		}
	}
}
