/*
 * Supplies a customer's name and a vehicle's registration number to a JasperReports checklist
 * through the rewindable data source contract. The constructor swaps null arguments for new empty
 * objects and stores both values in a name-to-string map. next() reports exactly two records, and
 * getFieldValue() returns the same map value for both, or an empty string for names not in the
 * map.
 */
package welrilix.print;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;

/**
 * 
 * Hilfsklasse um Daten an den Jasper Report Ausdruck (Checkkliste) weiter zu reichen
 *
 */
public class JRDataSourceChecklist implements JRRewindableDataSource {
	
	private Customer customer = null;
	private CustomerVehicle vehicle = null;
	
	// Speichert Namen eines Feldes mit String
	private HashMap<String, String> columnNames = new HashMap<String, String>();
	private int index = -1;

	public JRDataSourceChecklist(Customer customer, CustomerVehicle vehicle) {
		// Übergebene Informationen werden intern gespeichert
		this.customer = customer == null ? new Customer():customer;
		this.vehicle = vehicle == null ? new CustomerVehicle():vehicle;
		fillHashMap();
	}

	public boolean next(){
		index ++;
		// Index 0 and 1 pass, giving two records; the index is not read by getFieldValue, so both
		// records carry identical values.
		if (index<2) {
			return true;
		} else {
			return false;
		}
	}

	public Object getFieldValue(JRField jrField) throws JRException {
		Object value=null;
		String fieldName = jrField.getName();

		value = columnNames.get(fieldName);

		if (value!=null)
			return value;
		return "";
	}

	public void moveFirst() {
		index = -1;
	}
	
	private void fillHashMap(){
		if (vehicle!=null) {
			columnNames.put("Kennzeichen",vehicle.getRegistrationNumber()+"");
		}
		if (customer!=null) {
			columnNames.put("Name",customer.getName());
		}
		
	}
}
