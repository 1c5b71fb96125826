/*
 * Turns one VehicleAppointment into a map of report fields (vehicle model and plate, customer
 * name, street, town, phone, e-mail, start and end date and time) and serves it to JasperReports
 * as two identical rows. The map is filled once in the constructor, and getFieldValue only reads
 * it, returning "" for absent keys. The customer is always the appointment's own. The date fields
 * are filled only inside the customer branch, so an appointment without a customer prints no
 * dates. moveFirst resets the row counter only.
 */
package welrilix.print;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Customer;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;

public class JRDataSourceTestDriveContract implements JRRewindableDataSource {



  /**
   * May be null; fillHashMap then leaves the map empty and every field prints "".
   */
  private VehicleAppointment appointment = null;



  /**
   * Field name to printed text, built once and never rebuilt on rewind.
   */
  private HashMap<String, String> columnNames = new HashMap<String, String>();



  /**
   * Row counter; -1 before the first next.
   */
  private int index = -1;



  public JRDataSourceTestDriveContract (VehicleAppointment _appointment) {

    appointment = _appointment;
    fillHashMap();

  }



  @Override
  public boolean next() {

    index++;
    // The counter runs 0 and 1 as true, then 2 as false, giving two rows with the same values.
    if (index < 2) {
      return true;
    }
    else {
      return false;
    }

  }



  @Override
  public Object getFieldValue(JRField jrField) throws JRException {
    Object value = null;
    String fieldName = jrField.getName();

    // A missing key or a null value falls through to "".
    value = columnNames.get(fieldName);
    if (null != value) {
      return value;
    }

    return "";
  }



  @Override
  public void moveFirst() {

    index = -1;

  }



  private void fillHashMap() {

    if (appointment == null) {
      return;

    }
    // Vehicle
    Vehicle vehicle = appointment.getVehicle();

    if (null != vehicle) {
      String modell = "";
      // An empty manufacturer gives the model alone, e.g. "" and "K" give "K"; otherwise "M K".
      if (vehicle.getManufacturer().equals("")) {
        modell += vehicle.getModel();
      }
      else {
        modell += vehicle.getManufacturer() + " " + vehicle.getModel();
      }
      columnNames.put("Modell", "" + modell);
      columnNames.put("Kennzeichen", "" + vehicle.getLicenseNumber());
    }

    // Customer
    Customer customer = appointment.getCustomer();

    if (null != customer) {
      String name = "";

      // A company's prefixed name fills both Name and Nachname, and Vorname stays blank.
      if (customer.getFormOfAddress() == Customer.FormOfAddress.COMPANY) {
        name = Customer.FormOfAddress.COMPANY + " " + customer.getName();
        columnNames.put("Name", name);
        columnNames.put("Nachname", name);
        columnNames.put("Vorname", "");
      }

      else {
        columnNames.put("Name", FormatCustomer.format(customer, FormatCustomer.Format.FIRSTNAME_LASTNAME));
        columnNames.put("Nachname", customer.getName());
        columnNames.put("Vorname", customer.getFirstName());
      }

      // Street and number, then postcode and city, each joined by a space. No combined address
      // field is built.
      columnNames.put("Strasse", customer.getStreet() + " " + customer.getStreetNumber());
      columnNames.put("Ort", customer.getPostalCode() + " " + customer.getCity());

      String phone = "-";
      // Phone2 wins only when phone1 is empty and phone2 is not. Otherwise phone1 is used even if
      // it is empty, so "-" never survives.
      if (customer.getPhone1().equals("") && customer.getPhone2().equals("") == false) {
        phone = customer.getPhone2();
      }
      else {
        phone = customer.getPhone1();
      }
      columnNames.put("Telefon", phone);

      columnNames.put("EMail", customer.getEmail());

      // Dates
      if (appointment.getDateTimeFrom() == null) {
        columnNames.put("VonDatum", "");
        columnNames.put("VonUhrzeit", "");
      }
      else {
        // Time fields get " Uhr" appended. A null start stores "", which prints the same as no
        // key.
        columnNames.put("VonDatum", FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.DATE_DD_MM_YYYY));
        columnNames.put("VonUhrzeit", FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.TIME) + " Uhr");
      }

      if (appointment.getDateTimeTo() == null) {
        columnNames.put("BisDatum", "");
        columnNames.put("BisUhrzeit", "");
      }
      else {
        columnNames.put("BisDatum", FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.DATE_DD_MM_YYYY));
        columnNames.put("BisUhrzeit", FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.TIME) + " Uhr");
      }
    }
  }
}
