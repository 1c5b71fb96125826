package welrilix.module.infoScreen;

import java.util.Comparator;

import welrilix.persistence.ServiceAppointmentComparator;
import welrilix.util.ObjectEquality;

/**
 * Einen Vergleicher für eine Tabelle von Werkstatttermine. <i>ServiceAppointmentTableRowComparator</i>
 * ist einen Vergleicher für eine Tabelle von Werkstatttermine im Infoscreen-Modul.
 *
 */
public class ServiceAppointmentTableRowComparator implements Comparator<ServiceAppointmentTableRow> {
	
	/**
	 * Types für Vergleicher für Werkstatttermin-Zeilen
	 */
	public enum Compare {
		DATETIME
	}
	private Compare compare;
	private static final Compare defaultCompare = Compare.DATETIME;
	
	private int compareValue = 0;
	private ObjectEquality objects = new ObjectEquality();
	/**
	 * Orders rows with equal times by customer.
	 */
	private ServiceAppointmentComparator serviceCompare = new ServiceAppointmentComparator(
		ServiceAppointmentComparator.Compare.CUSTOMER);
	
	
	/**
	 * Konstruktor von <i>ServiceAppointmentTableRowComparator</i>.  
	 */
	public ServiceAppointmentTableRowComparator() {
		this(defaultCompare);
	} 
	
	/**
	 * Konstruktor von <i>ServiceAppointmentTableRowComparator</i> für angegebener
	 * Vergleicher.  
	 * 
	 * @param compare - Type für Vergleicher für Werkstatttermin-Zeilen
	 */
	public ServiceAppointmentTableRowComparator(Compare compare) {
		setCompare(compare);
	} 
	
	/**
	 * Gibt Vergleicher für Werkstatttermin-Zeilen zurück.
	 * 
	 * @return compare - Type für Vergleicher für Werkstatttermin-Zeilen
	 */
	public Compare getCompare() {
		return compare;
	} 
	
	/**
	 * Setzt Vergleicher für Werkstatttermin-Zeilen.
	 * 
	 * @param compare - Type für Vergleicher für Werkstatttermin-Zeilen
	 */
	public void setCompare(Compare compare) {
		// A null value falls back to DATETIME.
		this.compare = compare == null ? Compare.DATETIME : compare;
	} 
	
	@Override
	public int compare(ServiceAppointmentTableRow c1, ServiceAppointmentTableRow c2) {
		// null-Einträge ans Ende sortieren
		if (c1 == null) {
			// Null rows sort after all others.
			return c2 == null ? 0 : 1;
		}
		if (c2 == null) {
			return -1;
		}
		
		switch (compare) {
			
			// Datum und Uhrzeit
			case DATETIME: {
				// Equal times, as judged by areEqual, fall back to customer order.
				if (objects.areEqual(c1.getDateTime(), c2.getDateTime())) {
					return serviceCompare.compare(c1.getServiceAppointment(),
							c2.getServiceAppointment());
				}
				// A row without time sorts after a row with one.
				return c1.getDateTime() == null
					 ? ((c2.getDateTime() == null) ? 0 : 1)
					 : (c2.getDateTime() == null) ? -1
					 : c1.getDateTime().compareTo(c2.getDateTime());
			}
			
			default:
				// Only reached by Compare values other than DATETIME, and treats them as equal.
				compareValue = 0;
		}
		
		return compareValue;
		
	} // Ende compare

} // Ende <i>ServiceAppointmentTableRowComparator</i>
