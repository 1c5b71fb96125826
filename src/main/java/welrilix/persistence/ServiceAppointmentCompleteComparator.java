/*
 * Orders service appointments by one key chosen through setCompare, starting at ARRIVAL and
 * falling back to it for a null key. compare puts null appointments last, and the date keys also
 * put null dates last. The consultant, customer and vehicle keys build a new delegate comparator
 * on each call. The text and status keys compare directly, and REPARATION orders by summed work
 * values. Unlike ServiceAppointmentComparator, PICKUP uses only the pickup time, and no scratch
 * state is kept besides the key.
 */
package welrilix.persistence;

import java.util.Comparator;

public class ServiceAppointmentCompleteComparator implements Comparator<ServiceAppointment>
{
    public Compare getCompare()
    {
        return compare;
    }

    public enum Compare
    {
        ARRIVAL, // Ankunft
        CUSTOMER_CONSULTANT, // Kundenberater
        PICKUP, // Abholung
        CUSTOMER, // Kunde
        PHONE, // Telefon
        MODEL, // Modell
        LICENSE_NUMBER, // Kennzeichen
        SERVICES, // Dienstleistungen
        NOTICE, // Hinweise
        GUIDE_NUMBER, // Leitzahl
        STATUS, // Status
        REPARATION // Reparation
    }

    /**
     * ARRIVAL is both the starting key and the fallback used by setCompare.
     */
    private Compare compare = Compare.ARRIVAL;

    public void setCompare(Compare compare)
    {
        this.compare = compare == null ? Compare.ARRIVAL : compare;
    }

    @Override
    public int compare(ServiceAppointment c1, ServiceAppointment c2)
    {
        // compare(null, x) gives 1 and compare(x, null) gives -1, so nulls sort last.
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
                        : c2.getArrivalDateTime() == null ? -1 : c1.getArrivalDateTime().compareTo(c2.getArrivalDateTime());
            case CUSTOMER_CONSULTANT:
                // A fresh comparator is created for every comparison of this key.
                return new EmployeeComparator().compare(c1.getCustomerConsultant(), c2.getCustomerConsultant());
            case PICKUP:
                // The pickup time is used even when the customer waits. A missing pickup time
                // sorts last.
                return c1.getPickupDateTime() == null ? c2.getPickupDateTime() == null ? 0 : 1 : c2.getPickupDateTime() == null ? -1 : c1.getPickupDateTime().compareTo(c2.getPickupDateTime());
            case CUSTOMER:
                return new CustomerComparator().compare(c1.getCustomer(), c2.getCustomer());
            case PHONE:
                return new CustomerComparator(CustomerComparator.Compare.PHONE).compare(c1.getCustomer(), c2.getCustomer());
            case MODEL:
                return new CustomerVehicleComparator().compare(c1.getCustomerVehicle(), c2.getCustomerVehicle());
            case LICENSE_NUMBER:
                return new CustomerVehicleComparator(CustomerVehicleComparator.Compare.LICENSE_NUMBER).compare(c1.getCustomerVehicle(), c2.getCustomerVehicle());
            case SERVICES:
                // Every pair ties here, so a stable sort keeps the input order.
                return 0;
            case NOTICE:
                return c1.getNotice().compareToIgnoreCase(c2.getNotice());
            case GUIDE_NUMBER:
                return c1.getGuideNumber().compareToIgnoreCase(c2.getGuideNumber());
            case STATUS:
                return c1.getStatus().compareTo(c2.getStatus());
            case REPARATION:
                // Work values of all services in all repairs are summed per appointment. Totals of
                // 10 and 3 give 7, placing the first after the second.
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
        // Every constant returns inside the switch; this return only ends the method after the
        // switch.
        return 0;
    }
}
