/*
 * Orders vehicle groups by name, ignoring case, with null groups sorted after all others.
 */
package welrilix.persistence;

import java.util.Comparator;

public class VehicleGroupComparator implements Comparator<VehicleGroup> {

	public enum Compare {NAME};

	private Compare compare;
	private static final Compare defaultCompare = Compare.NAME;
	
	public VehicleGroupComparator() {
		this(defaultCompare);
	}
	
	public VehicleGroupComparator(Compare compare) { 
		this.setCompare(compare);
	}
	
	public Compare getCompare() {
		return compare;
	}
	
	public void setCompare(Compare compare) {
		// NAME is the only key, so both the no-argument constructor and a null argument compare by
		// name.
		this.compare = compare == null ? defaultCompare : compare;
	}

	@Override
	public int compare(VehicleGroup c1, VehicleGroup c2) {
		// compare(null, g) is 1 and compare(g, null) is -1; two nulls are equal.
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
		case NAME:
			return c1.getName().compareToIgnoreCase(c2.getName());
		default:
			return 0;
		}
	};

}
