/*
 * Formats an Employee's first and last name in one of three layouts chosen by Format. A null
 * employee or format returns an empty string.
 */
package welrilix.util;

import welrilix.persistence.Employee;

public class FormatEmployee
{
  public static enum Format
  {
    NAME_DEFAULT, NAME_SHORT, NAME_COMMA_SEPARATED
  }

  public synchronized static String format(Employee employee, Format format)
  {
    if (employee != null && format != null)
    {
      switch (format)
      {
      case NAME_DEFAULT:
        // No emptiness check here, so an empty first name leaves a leading space.
        return employee.getFirstName() + " " + employee.getLastName();

      case NAME_SHORT:
        // Example: "Anna" and "Berg" give "A. Berg". The length check skips charAt(0) on an empty
        // first name, which would throw.
        return employee.getFirstName().length() > 0 ? employee.getFirstName().charAt(0) + ". " + employee.getLastName() : employee.getLastName();
      case NAME_COMMA_SEPARATED:
        return employee.getLastName() + ", " + employee.getFirstName();
      }
    }
    return "";
  }
}
