/*
 * Turns one VehicleAppointment into a flat map of report fields (vehicle model and plate, customer
 * name, address, phone, e-mail, start and end date and time) and serves it to JasperReports as a
 * data source of exactly two rows. The map is built once in the constructor, and getFieldValue
 * reads only the map, so both rows carry the same values. When the appointment carries a service
 * appointment id, the customer is looked up through CustomerDAO first. moveFirst only resets the
 * row counter, so the report can run through the two rows again without rebuilding the map.
 */
package welrilix.print;

import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;

public class JRDataSourceReplacementVehicleAppointmentContract implements JRRewindableDataSource {



  /**
   * May be null; fillHashMap then leaves the map empty and every field prints as "".
   */
  private VehicleAppointment appointment = null;



  /**
   * Field name to printed text, filled once in the constructor and not changed afterwards.
   */
  private HashMap<String, String> columnNames = new HashMap<String, String>();



  /**
   * Row counter; -1 means next has not been called yet.
   */
  private int index = -1;



  public JRDataSourceReplacementVehicleAppointmentContract (VehicleAppointment _appointment) {

    appointment = _appointment;
    // The map must be complete before the report asks for any field, because getFieldValue never
    // fills it lazily.
    fillHashMap();

  }



  @Override
  public boolean next() {

    index++;
    // Gives two rows: from -1, the first call makes 0 and the second 1, both true; the third makes
    // 2 and returns false. The counter is not used elsewhere, so both rows print identical values.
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

    // A missing key, or a key mapped to null, falls through to the empty string.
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
      // An empty manufacturer leaves only the model, e.g. "" and "K" give "K", while "M" and "K"
      // give "M K".
      if (vehicle.getManufacturer().equals("")) {
        modell += vehicle.getModel();
      }
      else {
        modell += vehicle.getManufacturer() + " " + vehicle.getModel();
      }
      columnNames.put("Modell", "" + modell);
      columnNames.put("Kennzeichen", "" + vehicle.getLicenseNumber());
    }

    // Customer: wenn serviceappointment vorhanden, dann nachschauen, ob der Kunde
    // in der Zeit dort so stattgefunden hat, dann diesen nehmen.
    Customer customer = appointment.getCustomer();

    // With a service appointment id, the customer found by CustomerDAO replaces the appointment's
    // own customer, unless the lookup returns null. On SQLException the appointment's customer
    // is kept.
    if (appointment.getServiceAppointmentId() != null) {

      try {
        Customer found = CustomerDAO.findCustomerForAppointment(appointment.getServiceAppointmentId());
        if (found != null) {
          customer = found;
        }
      } catch (SQLException sqlEx) {
        sqlEx.printStackTrace();
      }
    }

    if (null != customer) {
      String name = "";

      // A company gets its name, prefixed with the COMPANY constant's text, in both Name and
      // Nachname, and a blank Vorname. Any other form of address splits first and last name.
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

      // Strasse and Ort each join two parts with a space; Anschrift joins them as "street number,
      // postcode city".
      columnNames.put("Strasse", customer.getStreet() + " " + customer.getStreetNumber());
      columnNames.put("Ort", customer.getPostalCode() + " " + customer.getCity());
      columnNames.put("Anschrift", customer.getStreet() + " " + customer.getStreetNumber() + ", " + customer.getPostalCode() + " " + customer.getCity());

      String phone = "-";
      // Phone2 is used only when phone1 is empty and phone2 is not. Otherwise phone1 is taken even
      // when both are empty, so the "-" start value is always replaced.
      if (customer.getPhone1().equals("") && customer.getPhone2().equals("") == false) {
        phone = customer.getPhone2();
      }
      else {
        phone = customer.getPhone1();
      }
      columnNames.put("Telefon", phone);

      columnNames.put("EMail", customer.getEmail());

    }

    // Dates
    if (appointment.getDateTimeFrom() == null) {
      columnNames.put("VonDatum", "");
      columnNames.put("VonUhrzeit", "");
    }
    else {
      // Start date and time go into separate fields, with " Uhr" after the time. A null start
      // stores empty strings, which print the same as a missing key.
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
