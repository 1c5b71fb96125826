/*
 * Builds HTML tooltip strings with German labels for persistence entities, one static overload per
 * entity type. Each overload reads getters, joins labelled values into lines separated by "<br>"
 * and wraps the result in "<html>", leaving date, employee and customer formatting to FormatDate,
 * FormatEmployee and FormatCustomer. No state is kept, so calls may come in any order. Several
 * overloads return null instead of text when their input is null or the shown field is absent.
 */
package welrilix.util;

import java.util.Iterator;

import welrilix.persistence.Country;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeGroup;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.persistence.Feedback;
import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetGroup;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.WorkingCapacityChange;

public class ToolTipTextFactory {

    /**
     * Picks which single aspect of a ServiceAppointment the first overload renders; each constant
     * has exactly one case in its switch.
     */
    public static enum ServiceAppointmentType {
        ARRIVAL,
        REPAIRS,
        PICKUP,
        CUSTOMER_CONSULTANT,
        SERVICES,
        GUIDE_NUMBER,
        NOTICE
    }

    /**
     * Returns null when either argument is null, or when the aspect chosen by type has nothing to
     * show, so callers get either a full tooltip or none.
     */
    public static String getToolTipText(ServiceAppointment appointment, ServiceAppointmentType type) {

        if (appointment == null || type == null)
            return null;

        switch (type) {
        case ARRIVAL:
            if (appointment.getArrivalDateTime() == null)
                return null;
            // Weekday, date and time come from FormatDate, and the literal " Uhr" is appended
            // after them.
            return "<html><b><u>Bringtermin:</u></b> <br>" + FormatDate.format(appointment.getArrivalDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY) + " Uhr";
        case REPAIRS:
            // The repairs list must be non-null in this case; an empty list yields null rather
            // than a bare header.
            if (appointment.getRepairs().size() == 0)
                return null;
            String tooltip = "<html><b><u>Service:</u></b> ";
            for(Repair repair : appointment.getRepairs()) {
                // One line per repair: its date, its service count with singular or plural
                // wording, and its work values. Example: three services with work values 12 give
                // ": 3 Leistungen (12 AW)", while one service gives ": 1 Leistung (12 AW)".
                tooltip += "<br>" + FormatDate.format(repair.getDate(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY) + ": " + repair.getServices().size() +
                	(repair.getServices().size() == 1 ? " Leistung" : " Leistungen") +
                    " (" + repair.getWorkValues() + " AW)";
            }
            return tooltip + "</html>";
        case PICKUP:
            // The wait-for flag is checked before the pickup date, so a waiting appointment shows
            // its arrival time and its pickup date is ignored.
            if (appointment.getIsWaitFor())
                return "<html><b><u>Wartetermin:</u></b> <br>" + FormatDate.format(appointment.getArrivalDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY) ;
            if (appointment.getPickupDateTime() == null)
                return null;
            return "<html><b><u>Abholtermin:</u></b> <br>Datum: " + FormatDate.format(appointment.getPickupDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY) + " Uhr";
        case CUSTOMER_CONSULTANT:
            if (appointment.getCustomerConsultant() == null)
                return null;
            return "<html><b><u>Kundenberater: </u></b><br>" + FormatEmployee.format(appointment.getCustomerConsultant(), FormatEmployee.Format.NAME_DEFAULT);
        // Unlike REPAIRS, this case also accepts a null repairs list and returns null for it.
        case SERVICES:
             if (appointment.getRepairs() == null || appointment.getRepairs().size() == 0)
                 return null;
            String html = "<html><b><u>Leistungen:</u></b>";
            for(Repair repair : appointment.getRepairs()) {
                html += "<br>" + FormatDate.format(repair.getDate(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY) + ": " + repair.getServices().size() +
            		(repair.getServices().size() == 1 ? " Leistung" : " Leistungen") +
                    " (" + repair.getWorkValues() + " AW)";
                // Each service is listed under the line of its repair, giving a two-level list of
                // repairs and their services.
                for(Iterator<Service> iter = repair.getServices().iterator(); iter.hasNext(); ) {
                    Service service = iter.next();
                    // Non-breaking spaces are used because HTML collapses ordinary runs of spaces,
                    // which would remove the indent.
                    html += "<br> &nbsp;&nbsp;&nbsp;- " + service.getName() + " (" + service.getWorkValues() + " AW)";
                }
            }
            return html + "</html>";
        case GUIDE_NUMBER:
            // An empty guide number yields no tooltip. The getter must not return null here, since
            // equals is called on its result.
            if(appointment.getGuideNumber().equals(""))
                return null;
            return "<html><b><u>Leitzahl: </u></b><br>" + appointment.getGuideNumber() + "</html>";
        // Same pattern as GUIDE_NUMBER: the notice must be non-null, and an empty notice yields
        // null.
        case NOTICE:
            if(appointment.getNotice().equals(""))
                return null;
            return "<html><b><u>Notiz: </u></b><br>" + appointment.getNotice() + "</html>";
        // None of the seven constants reaches this branch; it gives the switch a return on every
        // path.
        default:
            return null;
        }
    }

    /**
     * Builds an address card: mandatory name, street and city lines, followed by optional lines
     * that are left out when their value is empty.
     */
    public static String getToolTipText(Customer customer) {
        if(customer == null)
            return null;
        // The title and its trailing space appear only when the title is not Title.NULL, and the
        // first name only for MR or MRS. Country is hidden when empty or equal to DE ignoring
        // case; the country, phone and email getters must be non-null because equals is called on
        // them.
        return "<html><b><u>Kunde:</u></b> <br>Name: "
		            + customer.getFormOfAddress() + " "
		            + customer.getTitle() + (customer.getTitle() == Customer.Title.NULL ? "" : " ")
		            + ((customer.getFormOfAddress() == Customer.FormOfAddress.MR || customer.getFormOfAddress() == Customer.FormOfAddress.MRS) ? customer.getFirstName() + " " : "")
		            + customer.getName() + " <br>"
		            + "Straße: " + customer.getStreet() + " " + customer.getStreetNumber() + " <br>"
		            + "Ort: " + customer.getPostalCode() + " " + customer.getCity() + " <br>"
		            + (customer.getCountry().equals("") || customer.getCountry().equalsIgnoreCase(Country.DE.name()) ? "" : "Land: " + customer.getCountry() + " <br>")
		            + (customer.getPhone1().equals("") ? "" : "Tel. privat: " + customer.getPhone1() + " <br>")
		            + (customer.getPhone2().equals("") ? "" : "Tel. mobil: " + customer.getPhone2() + " <br>")
		            + (customer.getPhone3().equals("") ? "" : "Tel. geschäftl.: " + customer.getPhone3() + " <br>")
		            + (customer.getEmail().equals("") ? "" : "E-Mail: " + customer.getEmail() + " <br>")
		            + "</html>";
    }

    /**
     * Every field is printed without a check, so a null value appears as the text "null".
     */
    public static String getToolTipText(CustomerVehicle customerVehicle) {
        if(customerVehicle == null)
            return null;
        return "<html><b><u>Fahrzeug:</u></b> <br>Modell: "
                + customerVehicle.getManufacturer() + " " + customerVehicle.getModel() + " <br>"
                + "Kennzeichen: " + customerVehicle.getRegistrationNumber() + " <br>"
                + "Km-Stand: " + customerVehicle.getMileage() + " <br>"
                + "FIN: " + customerVehicle.getVin() + "</html>";
    }

    /**
     * Passes false, which selects the detailed employee card.
     */
    public static String getToolTipText(Employee employee) {
        return getToolTipText(employee, false);
    }

    /**
     * When true, only the formatted name is shown under a consultant header. When false, a full
     * card is built in which the group must be non-null. Null deployment dates render as empty
     * text.
     */
    public static String getToolTipText(Employee employee, boolean customerConsultant) {
        if(employee == null)
            return null;
        if (customerConsultant) {
            return "<html><b><u>KD-Berater:</u></b> <br>Name: " + FormatEmployee.format(employee, FormatEmployee.Format.NAME_DEFAULT) + " <br></html>";
        } else {
            return "<html><b><u>Mitarbeiter:</u></b> <br>Name: "
                    + employee.getFirstName() + " " + employee.getLastName() + " <br>"
                    + "Gruppe: " + employee.getGroup().getName() + " <br>"
                    + "Kundenberater: " + (employee.getIsCustomerConsultant() ? "ja" : "nein") + " <br>"
                    + "tätig von: " + (employee.getDeploymentStart() == null ? "" : employee.getDeploymentStart()) + " <br>"
                    + "tätig bis: " + (employee.getDeploymentEnd() == null ? "" : employee.getDeploymentEnd()) + " <br>"
                    + "Notiz: " + employee.getNotice() + "</html>";
        }
    }

    /**
     * Name and notice are printed as they are, with no empty check.
     */
    public static String getToolTipText(EmployeeGroup employeeGroup) {
        if(employeeGroup == null)
            return null;
        return "<html><b><u>Mitarbeitergruppe:</u></b> <br>Name: "
                + employeeGroup.getName() + " <br>"
                + "Notiz: " + employeeGroup.getNotice() + "</html>";
    }

    /**
     * The repair is not null-checked. Its date is concatenated through string conversion rather
     * than FormatDate, and each service adds a line with its name and work values.
     */
    public static String getToolTipText(Repair reparation) {
        String toolTip = new String();
        toolTip += "<html>Reparatur: "+" <br>Datum: "+reparation.getDate()+" <br>";
        for (Iterator<Service> iter = reparation.getServices().iterator(); iter.hasNext();) {
            Service service =  iter.next();;
            toolTip += "Leistung: "+service.getName()+" "+service.getWorkValues()+" AW <br>";
        }
        toolTip += "</html>";

        return toolTip;
    }

    public static String getToolTipText(ServicePreset servicePreset) {
        // The group line is empty when the preset has no group; duration and shortcut are printed
        // unchecked.
        return "<html>Leistung: "+" <br>Gruppe: "+(servicePreset.getGroup() == null ? "" : servicePreset.getGroup().getName())+" <br>"+"Richtzeit: "+servicePreset.getDuration()+" AW<br>Kürzel: "+servicePreset.getShortcut()+"</html>";
    }

    /**
     * Returns null for a null group; otherwise shows only the group name.
     */
    public static String getToolTipText(ServicePresetGroup servicePresetGroup) {
        if(servicePresetGroup == null)
            return null;
        return "<html><b><u>Leistungsgruppe:</u></b> <br>Name: "
                + servicePresetGroup.getName();
    }

    /**
     * The vehicle is not null-checked; model, licence number and notice are printed as they are.
     */
    public static String getToolTipText(Vehicle replacementVehicle) {
        return "<html><b><u>Ersatzfahrzeug</u></b> <br>Modell: "
                + replacementVehicle.getManufacturer() + " " + replacementVehicle.getModel() + " <br>"
                + "Kennzeichen: " + replacementVehicle.getLicenseNumber() + " <br>"
                + "Notiz: " + replacementVehicle.getNotice() + "</html>";
    }

    /**
     * Shows only the group name; the argument is not null-checked.
     */
    public static String getToolTipText(VehicleGroup replacementVehicleGroup) {
        return "<html><b><u>Ersatzfahrzeuggruppe</u></b> <br>Name: "
                + replacementVehicleGroup.getName() + "</html>";
    }

    /**
     * Passes -1, which lies outside 0 to 6, so every weekday is listed.
     */
    public static String toToolTipText(EmployeeWorkingCapacity workingCapacity) {
        return toToolTipText(workingCapacity, -1);
    }

    /** day: 0 = Monday ... 6 = Sunday; any other value lists all days. */
    public static String toToolTipText(EmployeeWorkingCapacity workingCapacity, int day) {
        String tooltip = new String();
        tooltip += "<html><b><u>Arbeitskapazität</u></b> <br>";
        tooltip += "Mitarbeiter: " + (workingCapacity.getEmployee() == null ? "- <br>" : FormatEmployee.format(workingCapacity.getEmployee(), FormatEmployee.Format.NAME_DEFAULT) + " <br>");

        // A day from 0 to 6 prints only that weekday's line. Example: day 2 prints just "Mi: ...
        // AW", while 7 or -1 falls to the else branch and prints all seven.
        if (day >= 0 && day <= 6) {
            switch (day) {
                case 0:
                    tooltip += "Mo: " + workingCapacity.getWorkUnitMonday() + " AW <br>";
                    break;
                case 1:
                    tooltip += "Di: " + workingCapacity.getWorkUnitTuesday() + " AW <br>";
                    break;
                case 2:
                    tooltip += "Mi: " + workingCapacity.getWorkUnitWednesday() + " AW <br>";
                    break;
                case 3:
                    tooltip += "Do: " + workingCapacity.getWorkUnitThursday() + " AW <br>";
                    break;
                case 4:
                    tooltip += "Fr: " + workingCapacity.getWorkUnitFriday() + " AW <br>";
                    break;
                case 5:
                    tooltip += "Sa: " + workingCapacity.getWorkUnitSaturday() + " AW <br>";
                    break;
                case 6:
                    tooltip += "So: " + workingCapacity.getWorkUnitSunday() + " AW <br>";
                    break;
            }
        } else {
	        tooltip += "Mo: " + workingCapacity.getWorkUnitMonday() + " AW <br>";
	        tooltip += "Di: " + workingCapacity.getWorkUnitTuesday() + " AW <br>";
	        tooltip += "Mi: " + workingCapacity.getWorkUnitWednesday() + " AW <br>";
	        tooltip += "Do: " + workingCapacity.getWorkUnitThursday() + " AW <br>";
	        tooltip += "Fr: " + workingCapacity.getWorkUnitFriday() + " AW <br>";
	        tooltip += "Sa: " + workingCapacity.getWorkUnitSaturday() + " AW <br>";
	        tooltip += "So: " + workingCapacity.getWorkUnitSunday() + " AW <br>";
        }

        // WTPDate.MIN_DATE and MAX_DATE stand for an open-ended range and render as "-". Any other
        // date is concatenated through string conversion.
        tooltip += "Von: " + (workingCapacity.getDateFrom().equals(WTPDate.MIN_DATE) ? "- <br>" : workingCapacity.getDateFrom() + " <br>");
        tooltip += "Bis: " + (workingCapacity.getDateTo().equals(WTPDate.MAX_DATE) ? "- <br>" : workingCapacity.getDateTo() + " <br>");

        tooltip += "</html>";
        return tooltip;
    }

    /**
     * Same layout as the capacity tooltip: an employee line with "-" when none is set, the reason,
     * and an open-ended range shown with "-".
     */
    public static String toToolTipText(EmployeeAbsenteeism absenteeism) {
        String tooltip = new String();
        tooltip += "<html><b><u>Abwesenheit</u></b> <br>";
        tooltip += "Mitarbeiter: " + (absenteeism.getEmployee() == null ? "- <br>" : FormatEmployee.format(absenteeism.getEmployee(), FormatEmployee.Format.NAME_DEFAULT) + " <br>");
        tooltip += "Grund: " + absenteeism.getReason() + " <br>";
        // The from and to dates must be non-null, because equals is called on them.
        tooltip += "Von: " + (absenteeism.getDateFrom().equals(WTPDate.MIN_DATE) ? "- <br>" : absenteeism.getDateFrom() + " <br>");
        tooltip += "Bis: " + (absenteeism.getDateTo().equals(WTPDate.MAX_DATE) ? "- <br>" : absenteeism.getDateTo() + " <br>");
        tooltip += "</html>";
        return tooltip;
    }

    /**
     * The date goes through FormatDate in day-month-year form; reason and work value are printed
     * as they are.
     */
    public static String toToolTipText(WorkingCapacityChange capacityChange) {
        String tooltip = new String();
        tooltip += "<html><b><u>Kapazitätsänderung</u></b> <br>";
        tooltip += "Datum: " + FormatDate.format(capacityChange.getDate(), FormatDate.Format.DATE_DD_MM_YYYY) + " <br>";
        tooltip += "Grund: " + capacityChange.getReason() + " <br>";
        tooltip += "AW: " + capacityChange.getWorkValue() + "<br>";
        tooltip += "</html>";
        return tooltip;
    }

    /**
     * The appointment type, in its string form, becomes the bold header.
     */
    public static String getToolTipText(VehicleAppointment appointment) {
        String tooltip = new String();
        tooltip += "<html><b><u>" + appointment.getType() + "</u></b> <br>";
        // Uses the same MIN_DATE and MAX_DATE sentinels as the capacity and absence tooltips, so
        // unbounded ends render as "-".
        tooltip += "Von: " + (appointment.getDateTimeFrom().equals(WTPDate.MIN_DATE) ? "- <br>" : appointment.getDateTimeFrom() + " <br>");
        tooltip += "Bis: " + (appointment.getDateTimeTo().equals(WTPDate.MAX_DATE) ? "- <br>" : appointment.getDateTimeTo() + " <br>");
        tooltip += "Kunde: " + (appointment.getCustomer() == null ? "- <br>" : FormatCustomer.format(appointment.getCustomer(), FormatCustomer.Format.NAME_SHORT) + " <br>");
        // The service-appointment row appears only for replacement-vehicle appointments, showing
        // "ja" when an id is linked and "nein" when it is null.
        if (appointment.getType().equals(VehicleAppointment.Type.REPLACEMENT_VEHICLE))
            tooltip += "Werkstatt-Termin: " + (appointment.getServiceAppointmentId() == null ? "nein <br>" : "ja <br>");
        tooltip += "Notiz: " + appointment.getNotice();
        tooltip += "</html>";
        return tooltip;
    }

    /**
     * Returns null for null input. A NOT_WANTED status is checked first and returns a fixed line,
     * so editor and date are read only for other statuses.
     */
    public static String getToolTipText(Feedback feedback) {
        if (feedback == null)
            return null;
        if (feedback.getStatus().equals(Feedback.FeedbackStatus.NOT_WANTED))
            return "<html><b><u>Kunden-Feedback:</u></b> <br>Nicht gewünscht. </html>";
        // The questionnaire line shows only whether a result id exists, "ja" or "nein", not the
        // result itself.
        return "<html><b><u>Kunden-Feedback:</u></b> <br>Bearbeiter: "
                + FormatEmployee.format(feedback.getEditor(), FormatEmployee.Format.NAME_DEFAULT) + " <br>"
                + "Datum: " + FormatDate.format(feedback.getDate(), FormatDate.Format.DATE_DD_MM_YY) + " <br>"
                + "Fragebogen: " + (feedback.getQuestionnaireResultId() == null ? "nein" : "ja") + " <br>"
                + "Notiz: " + feedback.getNotice() + "</html>";
    }
}
