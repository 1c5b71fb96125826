/*
 * Feeds a list of VehicleAppointment entries to JasperReports, one row per entry, with the index
 * advanced by next and reset by moveFirst. For the current entry, getFieldValue gives the
 * vehicle's group, plate and model, the start and end as date-time text, the type and a short
 * customer name. The period string is the same on every row. Unknown names, and fields whose
 * source is null, print "-".
 */
package welrilix.print;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.persistence.VehicleAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;

public class JRDataSourceReplacementVehicleAppointmentList2 implements JRRewindableDataSource {



  /**
   * Must not be null, because next calls size on it.
   */
  private List<VehicleAppointment> appointmentList	= null;

  private String period											= "";

  private int index 												= -1;



  public JRDataSourceReplacementVehicleAppointmentList2(List<VehicleAppointment> _appointmentList, String _periode) {
    appointmentList = _appointmentList;
    period = _periode;
  }



  @Override
  public boolean next() {

    index++;

    // An empty list makes the first call return false, so no rows are printed.
    if (index < appointmentList.size()) {
      return true;
    }
    else {
      return false;
    }

  }



  @Override
  public Object getFieldValue(final JRField jrField) throws JRException {
    String fieldName = jrField.getName();

    if (fieldName.equals("Zeitraum")) {
      return period;
    }
    // Only the vehicle is checked for null, not its group.
    if (fieldName.equals("Gruppe") && appointmentList.get(index).getVehicle() != null) {
      return appointmentList.get(index).getVehicle().getGroup().getName();
    }
    if (fieldName.equals("Kennzeichen") && appointmentList.get(index).getVehicle() != null) {
      return appointmentList.get(index).getVehicle().getLicenseNumber();
    }
    if (fieldName.equals("Fahrzeug") && appointmentList.get(index).getVehicle() != null) {
      return appointmentList.get(index).getVehicle().getModel();
    }
    if (fieldName.equals("Von") && appointmentList.get(index).getDateTimeFrom() != null) {
      // Date and time come from a single DATE_TIME format call.
      return FormatDate.format(appointmentList.get(index).getDateTimeFrom(), FormatDate.Format.DATE_TIME);
    }
    if (fieldName.equals("Bis") && appointmentList.get(index).getDateTimeTo() != null) {
      return FormatDate.format(appointmentList.get(index).getDateTimeTo(), FormatDate.Format.DATE_TIME);
    }
    if (fieldName.equals("Typ")) {
      // String concatenation turns any type value into text, so a null type prints as "null", not
      // "-".
      return "" + appointmentList.get(index).getType();
    }
    if (fieldName.equals("Kunde") && appointmentList.get(index).getCustomer() != null) {
      // The customer is shown in the short name format.
      return FormatCustomer.format(appointmentList.get(index).getCustomer(), FormatCustomer.Format.NAME_SHORT);
    }

    // Fallback for unknown names and null sources.
    return "-";
  }



  @Override
  public void moveFirst() {

    index = -1;

  }





}
