/*
 * Flattens a list of service appointments into string rows for a JasperReports search-result
 * report and serves them through the rewindable data source contract. The constructor replaces
 * null inputs with empty values, maps each field name to a column position and builds all rows at
 * once. next() then walks a cursor over the rows, getFieldValue() reads the current row by
 * position, and moveFirst() rewinds for another fill. The four search parameters are copied into
 * every row. Each appointment yields one row per service of its repairs, or one dash row when it
 * has no repairs.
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
import welrilix.util.FormatDate.Format;
import welrilix.util.WTPDateTime;

public class JRDataSourceAppointmentSearchList implements JRRewindableDataSource {

	/** Liste der auszugebenden Termine*/
	private List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
	/** Die Daten die in des Druckformats eingebracht werden sollen*/
	private Vector<String[]> list = new Vector<String[]>();
	/** Mapt Namen der Felder auf deren Position*/
	private HashMap<String, Integer> columnNames = new HashMap<String, Integer>();
	
	/** Suchbegriff*/
	private String searchKey;
	/**
	 * These and searchKey become empty strings when null and are copied into columns 14 to 17 of
	 * every row, so the query appears next to the results.
	 */
	private String searchIn;
	private String searchArrival;
	private String searchFinished;
	
	/** Position im Feld*/
	private int index = -1;
	
	/**
	 * Konstruiert ein JRDataSourceAppointmentSearchList
	 * @param appointments auszugebende Termine
	 */
	public JRDataSourceAppointmentSearchList(List<ServiceAndVehicleAppointment> appointments, String searchKey, String searchIn, String searchArrival, String searchFinished) {
		// A null list keeps the empty default, which produces a report with no rows.
		if (appointments != null) {
			this.appointments = appointments;
		}
		
		if (searchKey == null) {
			searchKey = "";
		}
		this.searchKey = searchKey;
		
		if (searchIn == null) {
			searchIn = "";
		}
		this.searchIn = searchIn;
		
		if (searchArrival == null) {
			searchArrival = "";
		}
		this.searchArrival = searchArrival;
		
		if (searchFinished == null) {
			searchFinished = "";
		}
		this.searchFinished = searchFinished;
		
		fillHashMap();
		fillList();
	}

	@Override
	public boolean next(){
		// True while the advanced cursor lies on a built row. After the last row every further
		// call returns false until moveFirst().
		index ++;
		
		if (index < list.size()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Object getFieldValue(JRField jrField) throws JRException {
		// Unknown names give -1 and an empty string. The bound check uses the map size, 20, which
		// equals the row length, so every mapped position is a valid index. list.get(index)
		// requires next() to have returned true first.
		int pos=columnNames.get(jrField.getName()) == null ? -1 : columnNames.get(jrField.getName());
		
		String[] row = list.get(index);
		if (pos >= 0 && pos < columnNames.size())
			return row[pos];
		return "";
	}

	@Override
	public void moveFirst(){
		// Rewinds to before the first row, so the following next() call lands on row 0 again.
		index = -1;
	}
	
	/**
	 * Verbindet Namen der Felder mit der jeweiligen Stelle als Int
	 */
	private void fillHashMap(){
		// Positions 0 to 13 follow the layout of JRDataSourceAppointmentList. Positions 14 to 17
		// carry the search parameters, and 18 and 19 carry the vehicle version and mileage.
		columnNames.put("TerminID", 0);
		columnNames.put("Bringtermin", 1); // Datum Uhrzeit UHrzeit
		columnNames.put("Reparaturtermin", 2); // Datum
		columnNames.put("Abholtermin", 3); // Datum
		columnNames.put("KD-Berater", 4); // Berater
		columnNames.put("Kunde", 5);
		columnNames.put("Fahrzeug", 6);  // Modell
		columnNames.put("Kennzeichen", 7);
		columnNames.put("Leistungen", 8); // Name
		columnNames.put("AW", 9);
		columnNames.put("LZ", 10); // Nummer
		columnNames.put("Ersatz", 11);
		columnNames.put("Notiz", 12);
		columnNames.put("Status", 13);
		columnNames.put("Suchbegriff", 14);
		columnNames.put("Suchort", 15);
		columnNames.put("Bringterminbereich", 16);
		columnNames.put("Abholterminbereich", 17);
		columnNames.put("Version", 18);
		columnNames.put("KMStand", 19);
	}
	
	private void fillList(){
		
		// One row buffer of 20 entries, matching positions 0 to 19, is created anew for each
		// appointment and reused for its rows. Each
		// add stores a clone, so later writes do not change stored rows.
		String[] column = new String[20];
		ServiceAppointment serviceAppointment;
		VehicleAppointment vehicleAppointment;
		WTPDateTime from;
		WTPDateTime to;
		int fromDuration;
		
		for(ServiceAndVehicleAppointment element : appointments){
			serviceAppointment = element.getServiceAppointment();
			
			if (serviceAppointment == null) {
				continue;
			}
			
			vehicleAppointment = element.getVehicleAppointment();
			// Slots not set below for this appointment, such as consultant or vehicle fields when
			// their source is missing, therefore stay null.
			column = new String[20];
			
			// Termin ID
			column[0] = serviceAppointment.getId()+"";
			
			// Bringtermin
			from = new WTPDateTime(serviceAppointment.getArrivalDateTime());
			fromDuration = serviceAppointment.getArrivalDuration();
			to = new WTPDateTime(from);
			to.add( Calendar.MINUTE, fromDuration );
			
			if(from != null){
				// Date, start time and end time, where the end is the start plus
				// getArrivalDuration() minutes; a start at 8:00 with 30 minutes ends at 8:30.
				column[1] = FormatDate.format(from, Format.DATE_DD_MM_YYYY)+" "+FormatDate.format(from,Format.TIME)+"-"+FormatDate.format(to,Format.TIME);
			}
				
			// Abholtermin
			if(serviceAppointment.getIsWaitFor()){
				// Wait-for appointments print this label instead of a pickup range; without a
				// pickup time the slot is '-'.
				column[3] = "Wartetermin";
			}else {
				from = serviceAppointment.getPickupDateTime()==null?null:new WTPDateTime(serviceAppointment.getPickupDateTime());
				if (from == null) {
					column[3] = "-";
				} else {
					fromDuration = serviceAppointment.getPickupDuration();
					to = new WTPDateTime(from);
					to.add( Calendar.MINUTE, fromDuration );
					
					if(from != null){
						// The pickup range is built the same way, from the pickup time plus
						// getPickupDuration() minutes.
						column[3] = FormatDate.format(from, Format.DATE_DD_MM_YYYY)+" "+FormatDate.format(from,Format.TIME)+"-"+FormatDate.format(to,Format.TIME);
					}
				}
			}
			
			// Kundenberater
			if(serviceAppointment.getCustomerConsultant()!=null){
				column[4] = serviceAppointment.getCustomerConsultant().getLastName();
			}
			
			// Kunde
			if(serviceAppointment.getCustomer()!=null){
				column[5] = serviceAppointment.getCustomer().getName();
			}
			
			// Fahrzeug und Kennzeichen
			if(serviceAppointment.getCustomerVehicle() != null){
				column[6] = serviceAppointment.getCustomerVehicle().getModel();
				column[7] = serviceAppointment.getCustomerVehicle().getRegistrationNumber();
				// Version and mileage are only filled here, so without a vehicle they stay null.
				column[18] = serviceAppointment.getCustomerVehicle().getVersionNumber();
				column[19] = serviceAppointment.getCustomerVehicle().getMileage() + "";	
			}
			
			// Leitzahl
			column[10] = serviceAppointment.getGuideNumber();
			
			// Ersatzfahrzeug
			if(vehicleAppointment == null){
				// '-' when no replacement-vehicle appointment is attached, 'ja' otherwise.
				column[11] = "-";
			}else{
				column[11] = "ja";
			}
			
			// Notiz
			column[12] = serviceAppointment.getNotice();
			
			// Status
			column[13] = serviceAppointment.getStatus() + "";
			
			// Suchbegriff
			column[14] = this.searchKey;
			
			// Suchort
			column[15] = this.searchIn;
			
			// Bringterminbereich
			column[16] = this.searchArrival;
			
			// Abholterminbereich
			column[17] = this.searchFinished;
			
			// Reparaturtermin und Leistungen
			// wenn keine Reparaturen vorliegen -> 1x '-' in Spalte (werte id Serviceappointment bei erster Reparatur eingetragen)
			if(serviceAppointment.getRepairs().size()==0){
				// No repairs still gives one row, with '-' for repair date, services and work
				// values.
				column[2] = "-";
				column[8] = "-";
				column[9] = "-";
				list.add(column.clone());
			}else{
				// count runs over all services of the appointment and countRepair restarts per
				// repair. For example, repair R1 with services S1 and S2 plus repair R2 with S3
				// gives three rows. S1 carries full details and R1's date. S2 has everything
				// blanked except the ID, search columns and service. S3 carries R2's date. Repairs
				// without services are skipped; if all are skipped, the appointment gets no row.
				int count=0;
				int countRepair=0;
				for(Repair repair : serviceAppointment.getRepairs()){
					if(repair.getServices().size()==0){
						continue;
					}
					countRepair=0;
					for(Service service : repair.getServices()){
						if(count==0){
							column[2] = FormatDate.format(repair.getDate(), Format.DATE_DD_MM_YY);
							column[8] = "- " +service.getName();
							column[9] = service.getWorkValues() + "";
							list.add(column.clone());
						}else if (countRepair==0) {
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
							column[18] = "";
							column[19] = "";
							column[8] = "- " +service.getName();
							column[9] = service.getWorkValues() + "";
							list.add(column.clone());
						}else {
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
							column[18] = "";
							column[19] = "";
							column[8] = "- " +service.getName();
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
