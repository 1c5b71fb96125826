/*
 * Assembles Vehicle display strings from manufacturer, model and license number in the layout
 * chosen by Format. The optional parts contribute nothing when empty and otherwise carry a
 * trailing space. A null vehicle or format returns an empty string.
 */
package welrilix.util;

import welrilix.persistence.Vehicle;

public class FormatVehicle
{
  public static enum Format
  {
    DEFAULT, MODEL, MANUFACTURER_MODEL, LICENSE_NUMBER, LICENSE_NUMBER_2
  }

  public synchronized static String format(Vehicle vehicle, Format format)
  {
    if (vehicle != null && format != null)
    {
      switch (format)
      {
      case DEFAULT:
        return getManufacturer(vehicle) + getModel(vehicle) + " " + getLicenseNumber(vehicle);
      case MODEL:
        return getModel(vehicle);
      case MANUFACTURER_MODEL:
        return getManufacturer(vehicle) + getModel(vehicle);
      case LICENSE_NUMBER:
        return vehicle.getLicenseNumber();
      case LICENSE_NUMBER_2:
        // The plate comes first, e.g. "AB 123", "VW" and "Golf" give "AB 123 - VW Golf " with the
        // model's trailing space.
        return vehicle.getLicenseNumber() + " - " + getManufacturer(vehicle) + getModel(vehicle);
      }
    }
    return "";
  }

  private static String getManufacturer(Vehicle vehicle)
  {
    return vehicle.getManufacturer().equals("") ? "" : vehicle.getManufacturer() + " ";
  }

  private static String getModel(Vehicle vehicle)
  {
    return vehicle.getModel().equals("") ? "" : vehicle.getModel() + " ";
  }

  private static String getLicenseNumber(Vehicle vehicle)
  {
    // Adds brackets and a trailing space only when a license number exists, so DEFAULT shows no
    // empty "()".
    return vehicle.getLicenseNumber().equals("") ? "" : "(" + vehicle.getLicenseNumber() + ") ";
  }
}
