/*
 * Orders master data accesses either by DMS display text, ignoring case, or by interval. Null
 * entries are placed after all others.
 */
package welrilix.persistence;

import java.util.Comparator;

public class MasterDataAccessComparator implements Comparator<MasterDataAccess> {
	
	private Compare compare;
	private final static Compare defaultCompare = Compare.DMS;
	
	public MasterDataAccessComparator() {
		this(defaultCompare);
	}
	
	public MasterDataAccessComparator(Compare compare) {
		setCompare(compare);
	}
	
	public Compare getCompare() {
		return compare;
	}
	
	public void setCompare(Compare compare) {
		// A null mode falls back to DMS.
		this.compare = (compare == null)? defaultCompare:compare;
	}
	
	@Override
	public int compare(MasterDataAccess c1, MasterDataAccess c2) {
		if (c1 == null) {
			if (c2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else {
			if (c2 == null) {
				return -1;
			} else {

				switch (compare) {
				case DMS: return c1.getDMS().toString().compareToIgnoreCase(c2.getDMS().toString());
				// Positive when c1 has the longer interval: 60 and 30 give 30, so c1 sorts after
				// c2.
				case INTERVAL: return c1.getInterval() - c2.getInterval();
				default:
					return 0;
				}
			}
		}
	}

	public static enum Compare {DMS, INTERVAL};

}
