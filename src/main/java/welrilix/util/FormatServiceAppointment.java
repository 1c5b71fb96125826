/*
 * Builds German display text for a ServiceAppointment: arrival and pickup times, the repair date
 * and a list of booked services. Dates are rendered through FormatDate, and "-" stands in for a
 * missing arrival, pickup or repair. In the DATES variants, getIsWaitFor decides whether the text
 * ends with the pickup time or with "(Wartetermin)". A null appointment or format returns an empty
 * string.
 */
package welrilix.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceComparator;

public class FormatServiceAppointment
{
  public static enum Format
  {
    ARRIVAL, PICKUP, DATES, DATES_SHORT, SERVICES
  }

  public synchronized static String format(ServiceAppointment appointment, Format format)
  {
    if (appointment != null && format != null)
    {
      switch (format)
      {
      case ARRIVAL:
        return getArrival(appointment);

      case PICKUP:
        return getPickup(appointment);

      case DATES:
        if (appointment.getIsWaitFor())
          return "Ankunft: " + getArrival(appointment) + ", Reparatur: " + getReparationDate(appointment) + " (Wartetermin)";
        else
          return "Ankunft: " + getArrival(appointment) + ", Reparatur: " + getReparationDate(appointment) + ", Abholung: " + getPickup(appointment);

      // Same content as DATES, with abbreviated labels.
      case DATES_SHORT:
        if (appointment.getIsWaitFor())
          return "An.: " + getArrival(appointment) + ", Rep.: " + getReparationDate(appointment) + " (Wartetermin)";
        else
          return "An.: " + getArrival(appointment) + ", Rep.: " + getReparationDate(appointment) + ", Ab.: " + getPickup(appointment);

      case SERVICES:
        return getServices(appointment);
      }
    }
    return "";
  }

  private static String getArrival(ServiceAppointment appointment)
  {
    return appointment.getArrivalDateTime() == null ? "-" : FormatDate.format(appointment.getArrivalDateTime(), FormatDate.Format.DATE_TIME);
  }

  private static String getReparationDate(ServiceAppointment appointment)
  {
    List<Repair> repairs = appointment.getRepairs();

    // Only the first repair's date is shown. Unlike getServices, this method does not check the
    // repairs list for null before reading its size.
    return repairs.size() > 0 ? FormatDate.format(repairs.get(0).getDate(), FormatDate.Format.DATE_DD_MM_YY) : "-";
  }

  private static String getPickup(ServiceAppointment appointment)
  {
    return appointment.getPickupDateTime() == null ? "-" : FormatDate.format(appointment.getPickupDateTime(), FormatDate.Format.DATE_TIME);
  }

  private static String getServices(ServiceAppointment appointment)
  {
    String text = "";
    if (appointment != null)
      if (appointment.getRepairs() != null)
      {
        // Flattens the services of every repair into one list, keeping duplicates.
        List<Service> services = new ArrayList<Service>();
        for (Repair element : appointment.getRepairs())
          for (Service service : element.getServices())
            services.add(service);

        // Sorting by name makes the output order independent of how repairs and their services are
        // ordered.
        Collections.sort(services, new ServiceComparator(ServiceComparator.Compare.NAME));

        for (Service service : services)
          text += service.getName() + " (" + service.getWorkValues() + " AW), ";

        // Drops the separator after the last entry. With no services, the text stays empty.
        if (text.endsWith(", "))
          text = text.substring(0, text.length() - 2);
      }

    return text;
  }
}
