/*
 * Orders vehicles by the one field chosen through the Compare value. The choice defaults to MODEL
 * and falls back to MODEL when set to null, and null vehicles sort after all others.
 */
package welrilix.persistence;

import java.util.Comparator;

public class CustomerVehicleComparator implements Comparator<CustomerVehicle> {

    public enum Compare {
        MANUFACTURER,
        MODEL,
        LICENSE_NUMBER,
        VIN,
        MILAGE,
        STATUS
    }
    private Compare compare;
    private final static Compare defaultCompare = Compare.MODEL;

    public CustomerVehicleComparator() {
        this(defaultCompare);
    }

    public CustomerVehicleComparator(Compare compare) {
        this.setCompare(compare);
    }

    public Compare getCompare() {
        return compare;
    }

    public void setCompare(Compare compare) {
        this.compare = (compare == null) ? defaultCompare : compare;
    }

    @Override
    public int compare(CustomerVehicle c1, CustomerVehicle c2) {
        if (c1 == null) {
            // Nulls go last: compare(null, v) gives 1 and compare(v, null) gives -1, so a sorted
            // list ends with its null entries.
            return (c2 == null) ? 0 : 1;
        } else if (c2 == null) {
            return -1;
        }

        switch (compare) {
            case MANUFACTURER:
                return c1.getManufacturer().compareToIgnoreCase(c2.getManufacturer());
            case MODEL:
                return c1.getModel().compareToIgnoreCase(c2.getModel());
            case LICENSE_NUMBER:
                return c1.getRegistrationNumber().compareToIgnoreCase(c2.getRegistrationNumber());
            // The VIN is compared case-sensitively, unlike the other text keys, so "abc" sorts
            // after "XYZ".
            case VIN:
                return c1.getVin().compareTo(c2.getVin());
            case MILAGE:
                return c1.getMileage() - c2.getMileage();
            case STATUS:
                return c1.getStatus().compareTo(c2.getStatus());
            // Not reached while setCompare keeps compare non-null and every constant has a case.
            default:
                return 0;
        }
    }
}
