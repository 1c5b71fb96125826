/*
 * Turns a Customer into display strings for the layout chosen by Format. The name helpers return a
 * field plus a trailing space, or an empty string, so optional parts such as title and first name
 * drop out without leaving gaps. The contact helpers put "-" in place of an empty phone or e-mail.
 * A null customer or format returns an empty string.
 */
package welrilix.util;

import welrilix.persistence.Customer;
import welrilix.persistence.Customer.FormOfAddress;
import welrilix.persistence.Customer.Title;

public class FormatCustomer
{
  public static enum Format
  {
    NAME_DEFAULT, NAME_SHORT, FIRSTNAME_LASTNAME, NAME_ADDRESS, ADDRESS, CONTACT
  }

  private String text = "";

  public synchronized static String format(Customer customer, Format format)
  {
    if (customer != null && format != null)
    {
      switch (format)
      {
      case NAME_DEFAULT:
        // The form of address is always added, followed by a space; only title and first name are
        // left out when they are absent.
        return getFormOfAdress(customer) + getTitle(customer) + getFirstName(customer) + customer.getName();

      case NAME_SHORT:
        return getFormOfAdress(customer) + getTitle(customer) + customer.getName();
      case FIRSTNAME_LASTNAME:
        // Company customers get only their name, with no title or first name. For others, a title
        // of Title.NULL means no title, and an empty first name leaves just the name, e.g. first
        // name "" and name "Berg" gives "Berg".
        if (customer.getFormOfAddress().equals(FormOfAddress.COMPANY))
          return customer.getName();
        else
        {
          if (customer.getTitle().equals(Title.NULL))
            return customer.getFirstName().equals("") ? customer.getName() : customer.getFirstName() + " " + customer.getName();
          else
            return customer.getTitle() + " " + (customer.getFirstName().equals("") ? customer.getName() : customer.getFirstName() + " " + customer.getName());

        }

      case NAME_ADDRESS:
        return getFormOfAdress(customer) + getTitle(customer) + getFirstName(customer) + customer.getName() + ", " + customer.getStreet() + ", " + customer.getPostalCode() + " " + customer.getCity();

      case ADDRESS:
        return customer.getStreet() + ", " + customer.getPostalCode() + " " + customer.getCity();

      case CONTACT:
        return "Tel. 1:" + getPhone1(customer) + "  Tel. 2:" + getPhone2(customer) + "  E-Mail:" + getEmail(customer);
      }
    }
    return "";
  }

  private static String getFormOfAdress(Customer customer)
  {
    return customer.getFormOfAddress() + " ";
  }

  private static String getTitle(Customer customer)
  {
    // Title.NULL stands for "no title", so it gives an empty string instead of printing the
    // constant.
    return customer.getTitle().equals(Title.NULL) ? "" : customer.getTitle() + " ";
  }

  private static String getFirstName(Customer customer)
  {
    return customer.getFirstName().equals("") ? "" : customer.getFirstName() + " ";
  }

  private static String getPhone1(Customer customer)
  {
    // The "-" placeholder keeps the label from ending bare, e.g. "Tel. 2:-" when the second number
    // is empty.
    return customer.getPhone1().equals("") ? "-" : customer.getPhone1();
  }

  private static String getPhone2(Customer customer)
  {
    return customer.getPhone2().equals("") ? "-" : customer.getPhone2();
  }

  private static String getEmail(Customer customer)
  {
    return customer.getEmail().equals("") ? "-" : customer.getEmail();
  }
}
