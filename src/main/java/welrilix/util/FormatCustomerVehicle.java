/*
 * Builds display strings for a CustomerVehicle in the layout chosen by Format. The manufacturer
 * and model helpers add a trailing space only when the field is non-empty, and the registration
 * number is put in brackets for the default layout. A null vehicle or format returns an empty
 * string.
 */
package welrilix.util;

import welrilix.persistence.CustomerVehicle;

public class FormatCustomerVehicle
{
  public static enum Format
  {
    DEFAULT, MODEL, MANUFACTURER_MODEL, LICENSE_NUMBER
  }

  public synchronized static String format(CustomerVehicle vehicle, Format format)
  {
    if (vehicle != null && format != null)
    {
      switch (format)
      {
      case DEFAULT:
        return getManufacturer(vehicle) + getModel(vehicle) + " " + getLicenseNumber(vehicle);
      case MODEL:
        // When the model is non-empty, the MODEL and MANUFACTURER_MODEL results keep the helper's
        // trailing space.
        return getModel(vehicle);
      case MANUFACTURER_MODEL:
        return getManufacturer(vehicle) + getModel(vehicle);
      case LICENSE_NUMBER:
        // Returns the plain registration number, without the brackets that getLicenseNumber adds.
        return vehicle.getRegistrationNumber();
      }
    }
    return "";
  }

  private static String getManufacturer(CustomerVehicle vehicle)
  {
    return vehicle.getManufacturer().equals("") ? "" : vehicle.getManufacturer() + " ";
  }

  private static String getModel(CustomerVehicle vehicle)
  {
    return vehicle.getModel().equals("") ? "" : vehicle.getModel() + " ";
  }

  private static String getLicenseNumber(CustomerVehicle vehicle)
  {
    return vehicle.getRegistrationNumber().equals("") ? "" : "(" + vehicle.getRegistrationNumber() + ") ";
  }
}
