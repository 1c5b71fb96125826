/*
 * Orders vehicles by license number, manufacturer or model, with null vehicles sorted after all
 * others.
 */
package welrilix.persistence;

import java.util.Comparator;

public class VehicleComparator implements Comparator<Vehicle> {
	
	public enum Compare {LICENSE_NUMBER, MANUFACTURER, MODEL}

	private Compare compare;
	private Compare defaultCompare = Compare.LICENSE_NUMBER;
	
	public VehicleComparator() {
		this(null);
	}
	
	public VehicleComparator(Compare compare) { 
		this.setCompare(compare);
	}
	
	public Compare getCompare() {
		return compare;
	}
	
	public void setCompare(Compare compare) {
		// A null argument falls back to LICENSE_NUMBER, so compare never switches on a null key.
		this.compare = compare == null ? defaultCompare : compare;
	}

	@Override
	public int compare(Vehicle c1, Vehicle c2) {
		// Nulls sort last: compare(null, v) is 1, compare(v, null) is -1, and two nulls are equal.
		if(c1 == null) {
			if(c2 == null) {
				return 0;
			}
			return 1;
		}
		
		if(c2 == null) {
			return -1;
		}
		
		switch (compare) {		
		case LICENSE_NUMBER:
			return c1.getLicenseNumber().compareToIgnoreCase(c2.getLicenseNumber());
		case MANUFACTURER:
			return c1.getManufacturer().compareToIgnoreCase(c2.getManufacturer());
		case MODEL:
			// Unlike the other two keys, model is compared case-sensitively.
			return c1.getModel().compareTo(c2.getModel());
		default:
			return 0;
		}
	}
}
