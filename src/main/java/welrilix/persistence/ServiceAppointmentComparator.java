/*
 * Orders service appointments by one key chosen through setCompare, which falls back to ARRIVAL
 * when no key or a null key is given. compare first puts null appointments last, then switches on
 * the key. Date keys also put missing dates last. The consultant, customer and vehicle keys
 * delegate to comparators held in fields, and the other keys compare text, status, feature counts,
 * spare-part stage or summed work values. REPARATION writes the shared dates list and the date1
 * and date2 fields, so concurrent calls on one instance overwrite each other's values.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceAppointmentComparator implements Comparator<ServiceAppointment>
{
    public Compare getCompare()
    {
        return compare;
    }

    public enum Compare
    {
        ARRIVAL, // Ankunft
        PICKUP, // Abholung
        REPARATION, // Reparation
        CUSTOMER_CONSULTANT, // Kundenberater
        CUSTOMER, // Kunde
        CUSTOMER_PHONE, // Kundentelefon
        VEHICLE_MODEL, // Fahrzeug
        VEHICLE_LICENSE_NUMBER, // Fzg. Kennzeichen
        NOTICE, // Hinweis
        GUIDE_NUMBER, // Leitzahl
        STATUS, // Status
        FEATURES, // Merkmale
        SPARE, // Ersatzteile
        REPAIRS // Reparatur
    }

    private Compare compare;
    private final Compare defaultCompare = Compare.ARRIVAL;
    /**
     * Scratch state for REPARATION, overwritten on every such comparison rather than kept between
     * calls.
     */
    private List<Calendar> dates = new ArrayList<>();
    private Calendar date1;
    private Calendar date2;
    boolean c1Carry;
    boolean c2Carry;
    /**
     * Created once per instance and reused for every comparison of the matching key.
     */
    private EmployeeComparator employeeComparator = new EmployeeComparator();
    private CustomerComparator customerComparator = new CustomerComparator();
    private CustomerComparator phoneComparator =
            new CustomerComparator(CustomerComparator.Compare.PHONE);
    private CustomerVehicleComparator vehicleComparator = new CustomerVehicleComparator();
    private CustomerVehicleComparator licenseNumberComparator =
            new CustomerVehicleComparator(CustomerVehicleComparator.Compare.LICENSE_NUMBER);

    public ServiceAppointmentComparator()
    {
        setCompare(defaultCompare);
    }

    public ServiceAppointmentComparator(Compare compare)
    {
        setCompare(compare);
    }

    public void setCompare(Compare compare)
    {
        // A null key becomes ARRIVAL, so the switch in compare never sees null.
        this.compare = compare == null ? defaultCompare : compare;
    }

    @Override
    public int compare(ServiceAppointment c1, ServiceAppointment c2)
    {
        // Null appointments sort after non-null ones: compare(null, x) gives 1 and compare(x,
        // null) gives -1.
        if (c1 == null)
        {
            if (c2 == null)
                return 0;
            else
                return 1;
        }
        else
        {
            if (c2 == null)
                return -1;
        }
        switch (compare)
        {
            case ARRIVAL:
                return c1.getArrivalDateTime() == null ? c2.getArrivalDateTime() == null ? 0 : 1
                        : c2.getArrivalDateTime() == null ? -1
                        : c1.getArrivalDateTime().compareTo(c2.getArrivalDateTime());
            case PICKUP:
                // When the customer waits for the vehicle, the arrival time stands in for the
                // pickup time.
                Calendar c1DateTime = c1.getIsWaitFor() ? c1.getArrivalDateTime() : c1.getPickupDateTime();
                Calendar c2DateTime = c2.getIsWaitFor() ? c2.getArrivalDateTime() : c2.getPickupDateTime();
                return c1DateTime == null ? c2DateTime == null ? 0 : 1
                        : c2DateTime == null ? -1 : c1DateTime.compareTo(c2DateTime);
            case REPARATION:
                // earliest repair date of each appointment
                dates.clear();
                for (welrilix.persistence.Repair repair : c1.getRepairs())
                {
                    dates.add(repair.getDate());
                }
                Collections.sort(dates);
                // An appointment without repairs gets a null date and, as with the other date
                // keys, sorts last.
                date1 = dates.size() >= 1 ? dates.get(0) : null;
                // Clearing again drops c1's dates, so date2 comes from c2's repairs alone.
                dates.clear();
                for (welrilix.persistence.Repair repair : c2.getRepairs())
                {
                    dates.add(repair.getDate());
                }
                Collections.sort(dates);
                date2 = dates.size() >= 1 ? dates.get(0) : null;
                return date1 == null ? date2 == null ? 0 : 1 : date2 == null ? -1 : date1.compareTo(date2);
            case CUSTOMER_CONSULTANT:
                return employeeComparator.compare(c1.getCustomerConsultant(), c2.getCustomerConsultant());
            case CUSTOMER:
                return customerComparator.compare(c1.getCustomer(), c2.getCustomer());
            case CUSTOMER_PHONE:
                return phoneComparator.compare(c1.getCustomer(), c2.getCustomer());
            case VEHICLE_MODEL:
                return vehicleComparator.compare(c1.getCustomerVehicle(), c2.getCustomerVehicle());
            case VEHICLE_LICENSE_NUMBER:
                return licenseNumberComparator.compare(c1.getCustomerVehicle(), c2.getCustomerVehicle());
            case NOTICE:
                // Notice and guide number are compared ignoring case, so "abc" and "ABC" tie.
                return c1.getNotice().compareToIgnoreCase(c2.getNotice());
            case GUIDE_NUMBER:
                return c1.getGuideNumber().compareToIgnoreCase(c2.getGuideNumber());
            case STATUS:
                return c1.getStatus().compareTo(c2.getStatus());
            case FEATURES:
                // The difference of the feature counts sorts appointments with more features
                // later, e.g. 3 against 1 gives 2.
                return c1.getFeatures().size() - c2.getFeatures().size();
            case SPARE:
                // Spare stage ranks none 0, check 1, ordered 2, in stock 3. Later checks overwrite
                // earlier ones, so the highest stage present wins: CHECK together with INSTOCK
                // gives 3.
                int v1 = 0;
                int v2 = 0;
                if( c1.getFeatures().contains(ServiceAppointment.Feature.SPARE_CHECK))
                    v1=1;
                if( c1.getFeatures().contains(ServiceAppointment.Feature.SPARE_ORDERED))
                    v1=2;
                if( c1.getFeatures().contains(ServiceAppointment.Feature.SPARE_INSTOCK))
                    v1=3;
                if( c2.getFeatures().contains(ServiceAppointment.Feature.SPARE_CHECK))
                    v2=1;
                if( c2.getFeatures().contains(ServiceAppointment.Feature.SPARE_ORDERED))
                    v2=2;
                if( c2.getFeatures().contains(ServiceAppointment.Feature.SPARE_INSTOCK))
                    v2=3;
                return v1-v2;
            case REPAIRS:
                // Work values of every service across all repairs are summed per appointment, e.g.
                // services worth 2 and 5 give 7. The difference is the result.
                int wv1 = 0;
                int wv2 = 0;
                for (welrilix.persistence.Repair repairs : c1.getRepairs())
                {
                    for (Service service : repairs.getServices())
                    {
                        wv1 += service.getWorkValues();
                    }
                }
                for (welrilix.persistence.Repair repairs : c2.getRepairs())
                {
                    for (Service service : repairs.getServices())
                    {
                        wv2 += service.getWorkValues();
                    }
                }
                return wv1 - wv2;
        }
        // Every Compare constant returns inside the switch, but Java requires a return after a
        // switch without a default.
        return 0;
    }
}
