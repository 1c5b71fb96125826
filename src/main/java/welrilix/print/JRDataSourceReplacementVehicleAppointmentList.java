/*
 * Feeds a sorted list of replacement vehicle appointments to JasperReports, one row per entry.
 * next advances the shared index and moveFirst resets it. getFieldValue maps each field name to
 * data from the current entry: the replacement vehicle's group, plate and model, the start and end
 * as a short date plus time, the type text and the customer name. The period string is the same on
 * every row. Unknown names, and fields whose source object is null, print "-".
 */
package welrilix.print;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import welrilix.WTPReplacementVehicleAppointment;
import welrilix.WTPSortedList;

public class JRDataSourceReplacementVehicleAppointmentList implements JRRewindableDataSource {



  /**
   * Must not be null, because next calls size on it.
   */
  private WTPSortedList<WTPReplacementVehicleAppointment> appointmentList	= null;

  /**
   * Returned unchanged for "Zeitraum" on every row.
   */
  private String period																				= "";

  private int index 																					= -1;



  public JRDataSourceReplacementVehicleAppointmentList(WTPSortedList<WTPReplacementVehicleAppointment> _appointmentList, String _periode) {
    appointmentList = _appointmentList;
    period = _periode;
  }



  @Override
  public boolean next() {

    index++;

    // With an empty list, the first call makes index 0, and 0 < 0 fails, so the report gets no
    // rows.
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

    // Checked first because it needs no current entry.
    if (fieldName.equals("Zeitraum")) {
      return period;
    }
    // The null check covers only the replacement vehicle, not its group. When the vehicle is null,
    // the test fails and later checks run, ending at "-".
    if (fieldName.equals("Gruppe") && appointmentList.get(index).getReplacementVehicle() != null) {
      return appointmentList.get(index).getReplacementVehicle().getGroup().getName();
    }
    if (fieldName.equals("Kennzeichen") && appointmentList.get(index).getReplacementVehicle() != null) {
      return appointmentList.get(index).getReplacementVehicle().getLicenseNumber();
    }
    if (fieldName.equals("Fahrzeug") && appointmentList.get(index).getReplacementVehicle() != null) {
      return appointmentList.get(index).getReplacementVehicle().getModel();
    }
    if (fieldName.equals("Von") && appointmentList.get(index).getDateFrom() != null) {
      // Short date, a space, then the time.
      return appointmentList.get(index).getDateFrom().toFieldStringShort() + " " + appointmentList.get(index).getDateFrom().toFieldTimeString();
    }
    if (fieldName.equals("Bis") && appointmentList.get(index).getDateTo() != null) {
      return appointmentList.get(index).getDateTo().toFieldStringShort() + " " + appointmentList.get(index).getDateTo().toFieldTimeString();
    }
    if (fieldName.equals("Typ")) {
      return WTPReplacementVehicleAppointment.getTypeString(appointmentList.get(index).getType());
    }
    if (fieldName.equals("Kunde") && appointmentList.get(index).getCustomer() != null) {
      return appointmentList.get(index).getCustomer().getName();
    }

    // Fallback for unknown names and null sources.
    return "-";
  }



  @Override
  public void moveFirst() {

    // Rewinds so the next call to next returns the first entry again.
    index = -1;

  }





}
