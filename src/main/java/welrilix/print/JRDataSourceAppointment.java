package welrilix.print;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDateTime;

/**
 * JasperReports data source for one appointment. There is one record per service across all
 * repairs. Every other field comes from the map and has the same value on every record.
 */
public class JRDataSourceAppointment implements JRRewindableDataSource {	
	
	// Über diese Variablen werden die Daten zuerst ausgewählt
	// und danach in die Vectoren u. HashMap abgelegt
	private ServiceAndVehicleAppointment appointment  = null;
	private ServiceAppointment           serviceAppointment  = null;
	private VehicleAppointment           vehicleAppointment  = null;
	
	// Die nachfolgenden Variablen verweisen auf die Daten, welche zum Drucken
	// ausgesucht wurden und am Ende ausgedruckt werden
	private Vector<String> serviceDate = new Vector<String>();
	private Vector<String> services    = new Vector<String>();
	private Vector<String> workValues  = new Vector<String>();
	private HashMap<String, String> columnNames = new HashMap<String, String>();
	/**
	 * -1 means before the first record; next() must be called before getFieldValue can read the
	 * three vectors.
	 */
	private int index = -1;		
	
	/**
	 * Erzeugt die Datenquelle für den übergebenen Termin. Fehlt der Termin
	 * oder einer seiner Teiltermine, werden leere Standard-Termine verwendet.
	 * 
	 * @param appointment Termin, der ausgedruckt werden soll
	 */
	public JRDataSourceAppointment(ServiceAndVehicleAppointment appointment) 
	{		
		// Appointment setzen
		this.appointment = (appointment == null) ? new ServiceAndVehicleAppointment() 
						                        : appointment;
		// Über Appointment werden die Termine von ErsatzfahrzeugTermin
		// und Werkstatttermin initialisiert. Werden keine gefunden,
		// werden Standard-Termine erzeugt
		this.serviceAppointment = (this.appointment.getServiceAppointment() == null) 
									? new ServiceAppointment()
	                                : appointment.getServiceAppointment();
	    this.vehicleAppointment = (this.appointment.getVehicleAppointment() == null) 
	    								? new VehicleAppointment()
		                                : appointment.getVehicleAppointment();		
	    
	    // HashMap füllen	    
	    fillHashMap();
	}

	/**
	 * Diese Methode überprüft, ob ein weiterer Datensatz in der Datenquelle
	 * vorhanden ist und springt im positiven Fall auf diesen.
	 * Ist kein weiterer Datensatz verfügbar, wird false zurückgegeben
	 */
	@Override
	public boolean next() 
	{
		// Index erhöhen
		this.index++;
		
		// Die Anzahl der Datensätze richtet sich nach der Anzahl der Leistungen
		if (this.index < services.size())
			return true;			
		// fillHashMap always adds to all three vectors together, so the size of services also
		// bounds serviceDate and workValues.
		return false;
	}

	/**
	 * Diese Methode delegiert an die entsprechende Variable und verwendet dazu 
	 * jeweils die Namen der abgefragten Spalte
	 * 
	 * @param jrField Spalte, für die der Wert zurückgegeben werden soll
	 *   
	 * @return Spaltenwert für gewünschte Spalte. Der Rückgabewert wird als Object gecastet.
	 */
	@Override
	public Object getFieldValue(JRField jrField) throws JRException 
	{						
		// Spaltenname und return-Objekt anlegen		
		Object value = null;
		String fieldName = jrField.getName();
		// Die Felder der Leistungsliste werden zeilenweise aus den Vektoren gelesen
		if (fieldName.equals("Reparaturdatum")) {
			// With the index still at -1 or past the end, Vector.get throws
			// ArrayIndexOutOfBoundsException.
			return this.serviceDate.get(this.index);
		}
		if (fieldName.equals("Leistung")) {
			return this.services.get(this.index);
		}
		if (fieldName.equals("AW")) {
			return this.workValues.get(this.index);
		}
		// Den Rest ganz normal aus der HashMap holen
		value = this.columnNames.get(fieldName);
		// A name missing from the map and a name mapped to null both raise JRException, so fields
		// filled with null, such as Notiz, Strasse or FIN, fail here.
		if (value == null)
			throw new JRException("Unknown column name : " + fieldName);
		return value;
	}
	@Override
	public void moveFirst() {
		// Rewinding only resets the position; the collected data is reused as it is.
		this.index = -1;
	}
	private void fillHashMap() 
	{
		if (this.appointment == null)
			return;
				
		// 1. Werkstatttermin-Daten
		this.columnNames.put("ID",          this.serviceAppointment.getId() + "");
		this.columnNames.put("Leitzahl",    this.serviceAppointment.getGuideNumber() + "");		
		
		// Bringzeitpunkt + voraussichtliche Dauer
		WTPDateTime tempFrom = (this.serviceAppointment.getArrivalDateTime() == null) ? null
								: new WTPDateTime(this.serviceAppointment.getArrivalDateTime());
		
		if (tempFrom == null) {
			this.columnNames.put("Bringtermin", "-");
		}
		else {
			WTPDateTime tempTo = new WTPDateTime(tempFrom);
			tempTo.add(Calendar.MINUTE, this.serviceAppointment.getArrivalDuration());
			this.columnNames.put("Bringtermin", FormatDate.format(tempFrom, FormatDate.Format.DATE_TIME) 
										   	    + " Uhr");			
		}
		// Abholzeitpunkt + voraussichtliche Dauer (Spezialfall 'Wartetermin')
		tempFrom = (this.serviceAppointment.getPickupDateTime() == null) ? null
					: new WTPDateTime(this.serviceAppointment.getPickupDateTime());
		
		// This check comes first, so a wait appointment shows (Wartetermin) whatever pickup time
		// is set.
		if (this.serviceAppointment.getIsWaitFor()) {
			this.columnNames.put("Abholtermin", "(Wartetermin)");
		}
		else if (tempFrom == null) {
			this.columnNames.put("Abholtermin", "-");
		}
		else {
			WTPDateTime tempTo = new WTPDateTime(tempFrom);
			tempTo.add(Calendar.MINUTE, this.serviceAppointment.getPickupDuration());
			this.columnNames.put("Abholtermin", FormatDate.format(this.serviceAppointment.getPickupDateTime(),
																  FormatDate.Format.DATE_TIME) 
										         + " Uhr");
		}		
		this.columnNames.put("KD-Berater", (this.serviceAppointment.getCustomerConsultant() == null) 
											? "-"
	                                		: FormatEmployee.format(this.serviceAppointment.getCustomerConsultant(), 
									   		                      	FormatEmployee.Format.NAME_DEFAULT));
		this.columnNames.put("Status", this.serviceAppointment.getStatus() + "");	
		this.columnNames.put("Notiz",  this.serviceAppointment.getNotice());	
		
		// 2. Kundendaten (am Termin)
		if (this.serviceAppointment.getCustomer() == null) {
			this.columnNames.put("Name", "-");
			this.columnNames.put("Strasse", "-");
			this.columnNames.put("Ort", "-");	
			this.columnNames.put("Telefon1", "-");
			this.columnNames.put("Telefon2", "-");
		}
		else {
			this.columnNames.put("Name", FormatCustomer.format(this.serviceAppointment.getCustomer(),
                                                               FormatCustomer.Format.NAME_DEFAULT));
			this.columnNames.put("Strasse", this.serviceAppointment.getCustomer().getStreet() + " " + this.serviceAppointment.getCustomer().getStreetNumber());
			this.columnNames.put("Ort", this.serviceAppointment.getCustomer().getPostalCode() 
										+ " " 
										+ this.serviceAppointment.getCustomer().getCity());
			// An empty phone number is printed as -; the value itself must not be null.
			this.columnNames.put("Telefon1", (this.serviceAppointment.getCustomer().getPhone1().equals("")) ? "-" 
											: this.serviceAppointment.getCustomer().getPhone1());
			this.columnNames.put("Telefon2", (this.serviceAppointment.getCustomer().getPhone2().equals("")) ? "-" 
											: this.serviceAppointment.getCustomer().getPhone2());
		}
		
		// 3. Fahrzeugdaten (am Termin)
		if (this.serviceAppointment.getCustomerVehicle() == null) {
			this.columnNames.put("Fahrzeug", "-");
			this.columnNames.put("Kennzeichen", "-");	
			this.columnNames.put("KM-Stand", "-");
			this.columnNames.put("FIN", "-");
		}
		else {
			this.columnNames.put("Fahrzeug", this.serviceAppointment.getCustomerVehicle().getManufacturer() 
										     + " " + this.serviceAppointment.getCustomerVehicle().getModel());
			this.columnNames.put("Kennzeichen", this.serviceAppointment.getCustomerVehicle().getRegistrationNumber());	
			this.columnNames.put("KM-Stand", this.serviceAppointment.getCustomerVehicle().getMileage() + "");
			this.columnNames.put("FIN", this.serviceAppointment.getCustomerVehicle().getVin());
		}
			
		// 4. Leistungen
		int sum = 0;
		
		// If no repair has any service, the placeholder below is written as the only record. Example:
		// repair A with services of 3 and 5 AW and repair B with one of 2 AW give three records
		// with dates A, empty and B, and a Gesamt of 10.
		if (this.serviceAppointment.getRepairs().size() != 0) {
			for (Repair repair : this.serviceAppointment.getRepairs()) {
				int count = 0;
				// A repair without services adds no record, so its date is not printed either.
				if (repair.getServices().size() == 0)
					continue;				
				for (Service service : repair.getServices()) {
					// Bei der ersten Leistung pro Reparatur wird noch das Datum
					// geschrieben, danach nur noch ein leerer Eintrag, damit
					// erkennbar ist, wann eine neue Reparatur anfängt
					if (count == 0)
						this.serviceDate.add(repair.getDate() + "");
					else
						this.serviceDate.add("");
					this.services.add(service.getName());
					// The printed value gets a leading space, while the sum uses the plain number.
					this.workValues.add(" " + service.getWorkValues());
					sum += service.getWorkValues();
					count++;
				}
			}
		}
		if (this.services.size() == 0) {
			// Wenn es gar keine Leistungen gibt, wird ein Platzhalter geschrieben
			this.serviceDate.add(" - ");
			this.services.add("keine Leistungen");
			this.workValues.add("0");
		}
		// Gesamt is 0 when no service exists, matching the placeholder's AW of 0.
		this.columnNames.put("Gesamt", sum + "");
	}
}
