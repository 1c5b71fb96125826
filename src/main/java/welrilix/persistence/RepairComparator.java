/*
 * Orders repairs by one key chosen through Compare: date, summed work values or derived status.
 * Null repairs sort after non-null ones, and under DATE, repairs without a date sort after dated
 * ones. The key can be changed later through setCompare.
 */
package welrilix.persistence;

import java.util.Comparator;

/**
 * A RepairComparator object is used to order (compare) Repairs.
 *
 */
public class RepairComparator implements Comparator<Repair> {
    /* enumerating different compare methods */
    public static enum Compare {
        DATE, 
        WORK_VALUES,
        STATUS
    }
    private Compare compare;
    
    private static final Compare defaultCompare = Compare.WORK_VALUES;
    
    public RepairComparator() {
        this(defaultCompare);
    }

    public RepairComparator(Compare compare) {
        this.setCompare(compare);
    }
    
    public Compare getCompare() {
        return this.compare;
    }
    
    public void setCompare(Compare compare) {
        // A null key falls back to WORK_VALUES.
        this.compare = (compare == null) ? defaultCompare : compare;
    }

    public int compare(Repair c1, Repair c2) {
        // Two nulls compare equal, and compare(null, r) gives 1.
        if (c1 == null) {
            return (c2 == null) ? 0 : 1;
        }
        if (c2 == null) {
            return -1;
        }
        switch (this.compare) {
        case DATE :
            // When both dates are present, Calendar.compareTo orders them by time.
            return (c1.getDate() == null) ? 
                       ((c2.getDate() == null) ? 0 : 1) :
                       ((c2.getDate() == null) ? -1 : c1.getDate().compareTo(c2.getDate()));
        case WORK_VALUES :
            // Sums the same values as Repair.getWorkValues(). For example 5 against 8 gives -3, so
            // the repair with less work comes first.
            int wv1 = 0, wv2 = 0;
            for (Service s: c1.getServices()) {
                wv1 += s.getWorkValues();
            }
            for (Service s: c2.getServices()) {
                wv2 += s.getWorkValues();
            }
            return wv1 - wv2;
        case STATUS : 
            // Orders by the declaration order of the StatusExecute constants.
            return c1.getStatus().compareTo(c2.getStatus());
        default :
            return 0;
        }
    }
    
}
