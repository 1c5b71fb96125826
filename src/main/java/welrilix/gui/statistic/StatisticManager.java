/*
 * Builds tabular statistic reports over an inclusive date range, each returned as a list of string
 * rows whose first row is a header. Every report loads the service appointments of the range
 * through ServiceAppointmentDAO. Three reports then walk the range day by day and emit one row per
 * day: utilization, check-ins and appointments per consultant. The other two tally the whole range
 * into a single value row: features and statuses. One shared instance is handed out by getInstance
 * and can be dropped with disposeInstance. Database failures are printed and the report carries on
 * with whatever was loaded, so an error shows up as zero counts rather than an exception.
 */
package welrilix.gui.statistic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAttendanceDAO;
import welrilix.persistence.EmployeeComparator;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.persistence.WorkingCapacityChangeDAO;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDate;

public class StatisticManager {

    /**
     * Lazily created shared instance; it is null until getInstance is first called, and again
     * after disposeInstance.
     */
    private static StatisticManager instance = null;

    private StatisticManager() {

    }

    public static StatisticManager getInstance() {
        // Creates the instance on first use; later calls return the same object until
        // disposeInstance clears it.
        if (instance == null) {
            instance = new StatisticManager();
        }
        return instance;
    }

    public static void disposeInstance() {
        // Clearing the reference makes the next getInstance call build a fresh instance.
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Gibt eine Liste von String Arrays zurück, die die Daten für die
     * Auslastung pro Tag enthalten.
     * 
     * @param fromDate
     *            Startdatum des Berichtest
     * @param toDate
     *            Enddatum des Berichtes
     * @return Liste mit den Auslastungsdaten pro Tag
     */
    public List<String[]> getAppointmentUtilization(WTPDate fromDate,
            WTPDate toDate) {
        List<String[]> list = new ArrayList<String[]>();
        // An absent or reversed range returns an empty list, without even the header row, so
        // callers must cope with a list of size zero.
        if (fromDate == null || toDate == null || fromDate.compareTo(toDate) > 0) {
            return list;
        }

        List<ServiceAppointment> appointmentList = new ArrayList<ServiceAppointment>();
        try {
            // If the query throws, nothing is added, so every day of the report shows zero work
            // values.
            appointmentList.addAll(ServiceAppointmentDAO.find(fromDate, toDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<WorkingCapacityChange> changeList = new ArrayList<WorkingCapacityChange>();
        try {
            changeList.addAll(WorkingCapacityChangeDAO
                    .findWorkingCapacityChange(fromDate, toDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Keys are the date's toString form, so each day's lookup must use the same form. If two
        // changes share a date, the later one in list order overwrites the earlier.
        HashMap<String, Integer> changeMap = new HashMap<String, Integer>();
        for (WorkingCapacityChange change : changeList) {
            changeMap.put(change.getDate().toString(), change.getWorkValue());
        }

        // Header row; every day row below has the same four columns in this order.
        String[] strings = new String[4];
        strings[0] = "Datum";
        strings[1] = "Leistungen (AW)";
        strings[2] = "Arbeitskapazität (AW)";
        strings[3] = "Prozent";
        list.add(strings);

        // The counter is a copy, so advancing it with add leaves the caller's fromDate untouched.
        // The loop includes both ends: a range from the 23rd to the 25th gives three day rows
        // after the header.
        WTPDate countDate = new WTPDate(fromDate);
        while (countDate.compareTo(toDate) <= 0) {
            // entferne infos innerhalb des strings (nur datum rein)
            strings = new String[4];
            strings[0] = FormatDate.format(countDate,
                    FormatDate.Format.DATE_DD_MM_YYYY);

            // alle werteinheiten zusammenrechnen eines tages
            int workValues = 0;

            // Sums what each appointment of the range reports for this one day through
            // getWorkValues; how an appointment's work is assigned to days is decided there.
            for (ServiceAppointment app : appointmentList) {
                workValues += app.getWorkValues(countDate);
            }
            strings[1] = "" + workValues;

            // arbeitskapazitaet aus kapazitaetsaenderung oder anwesenheit
            int capacity = 0;
            // A capacity change recorded for the day takes precedence over attendance. If the
            // attendance lookup fails, capacity stays 0.
            Integer mapValue = changeMap.get(countDate.toString());
            if (mapValue != null) {
                capacity = mapValue.intValue();
            } else {
                try {
                    capacity = EmployeeAttendanceDAO
                            .getWorkingCapacity(countDate);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }
            strings[2] = capacity + "";

            // prozent
            if (capacity <= 0) {
                capacity = 1;
            }
            // Float division, then truncation toward zero when cast to int: 7 work values against
            // capacity 9 give 77.7…, shown as "77".
            strings[3] = (int) ((float) workValues / capacity * 100.0) + "";

            list.add(strings);
            // datum im kalender einen tag weitersetzen
            countDate.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Gibt eine Liste von String Arrays zurück, die die Daten für die
     * Dialogannahmen pro Tag enthalten.
     * 
     * @param fromDate
     *            Startdatum des Berichtest
     * @param toDate
     *            Enddatum des Berichtes
     * @return Liste mit den Annahmen und Dialogannahmen pro Tag
     */
    public List<String[]> getCheckIn(WTPDate fromDate, WTPDate toDate) {
        List<String[]> list = new ArrayList<String[]>();
        // Same guard as the other reports: a missing or reversed range yields an empty list with
        // no header.
        if (fromDate == null || toDate == null || fromDate.compareTo(toDate) > 0) {
            return list;
        }

        List<ServiceAppointment> appointmentList = new ArrayList<ServiceAppointment>();
        try {
            appointmentList.addAll(ServiceAppointmentDAO.find(fromDate, toDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        String[] strings = new String[3];
        strings[0] = "Datum";
        strings[1] = "Annahmen";
        strings[2] = "Dialogannahmen";
        list.add(strings);

        WTPDate countDate = new WTPDate(fromDate);
        // The full appointment list is scanned once per day, so the work grows with days times
        // appointments.
        while (countDate.compareTo(toDate) <= 0) {
            int countArrival = 0;
            int countCheckIn = 0;
            for (ServiceAppointment element : appointmentList) {
                // An appointment counts for the day its arrival falls on, decided by WTPDate
                // equality with the day counter.
                WTPDate arrival = new WTPDate(element.getArrivalDateTime());

                // Tag ungleich
                if (!countDate.equals(arrival)) {
                    continue;
                }

                // Every matching appointment counts as an arrival, but only those with a non-null
                // check-in count as a dialog reception, so column 2 never exceeds column 1.
                if (element.getCheckIn() != null) {
                    countCheckIn++;
                }// if
                countArrival++;
            }// for

            // entferne infos innerhalb des strings (nur datum rein)
            strings = new String[3];
            strings[0] = FormatDate.format(countDate,
                    FormatDate.Format.DATE_DD_MM_YYYY);
            strings[1] = countArrival + "";
            strings[2] = countCheckIn + "";

            list.add(strings);
            // datum im kalender einen tag weitersetzen
            countDate.add(Calendar.DATE, 1);
        }
        return list;
    }

    /**
     * Gibt eine Liste von String Arrays zurück, die die Daten der Termine fuer
     * Kundenberater enthalten.
     * 
     * @param fromDate
     *            Startdatum des Berichtest
     * @param toDate
     *            Enddatum des Berichtes
     * @return Liste mit der Anzahl Termine pro Kundenberater und Tag
     */
    public List<String[]> getCustomerConsultantAppointments(WTPDate fromDate,
            WTPDate toDate) {
        List<String[]> list = new ArrayList<String[]>();
        if (fromDate == null || toDate == null || fromDate.compareTo(toDate) > 0) {
            return list;
        }

        List<ServiceAppointment> appointmentList = new ArrayList<ServiceAppointment>();
        List<Employee> employees = new ArrayList<Employee>();
        try {
            // Both loads share one try block. If the appointment query fails, employees are never
            // loaded and only the header row is returned.
            appointmentList.addAll(ServiceAppointmentDAO.find(fromDate, toDate));
            employees.addAll(EmployeeDAO.findEmployee(fromDate, toDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Per-consultant day counts keyed by date string. The map is reused and cleared for each
        // consultant so counts don't carry over.
        HashMap<String, Integer> dateMap = new HashMap<String, Integer>();

        String[] strings = new String[3];
        strings[0] = "Kundenberater";
        strings[1] = "Datum";
        strings[2] = "Anzahl Termine";
        list.add(strings);

        // Row blocks follow the order defined by EmployeeComparator.
        Collections.sort(employees, new EmployeeComparator());
        for (Employee emp : employees) {
            // Employees not flagged as customer consultants produce no rows.
            if (!emp.getIsCustomerConsultant()) {
                continue;
            }

            // Each consultant gets a fresh copy of fromDate, so every consultant gets one row for
            // every day of the range, zero days included.
            WTPDate countDate = new WTPDate(fromDate);
            String name = FormatEmployee.format(emp,
                    FormatEmployee.Format.NAME_COMMA_SEPARATED);
            dateMap.clear();

            // termine datum kundenberater
            for (ServiceAppointment app : appointmentList) {
                // nur wenn kundenberater
                if (app.getCustomerConsultant() != null
                        && app.getCustomerConsultant().equals(emp)) {
                    // rechne arrival
                    WTPDate arrival = new WTPDate(app.getArrivalDateTime());
                    // Arrivals before fromDate are skipped. Arrivals after toDate still enter the
                    // map but are never printed, because the row loop stops at toDate.
                    if (fromDate.compareTo(arrival) > 0) {
                        continue;
                    }

                    // lege arrival/counter in map ab
                    Integer count = dateMap.get(arrival.toString());
                    // The first arrival on a date stores 1 and later ones increment: three
                    // appointments of one consultant on the same day give "3".
                    if (count == null) {
                        dateMap.put(arrival.toString(), 1);
                    } else {
                        dateMap.put(arrival.toString(), count + 1);
                    }
                }
            }

            while (countDate.compareTo(toDate) <= 0) {
                strings = new String[3];
                strings[0] = name;
                strings[1] = FormatDate.format(countDate,
                        FormatDate.Format.DATE_DD_MM_YYYY);
                // Days with no map entry print "0" instead of "null".
                strings[2] = dateMap.get(countDate.toString()) == null ? "0"
                        : dateMap.get(countDate.toString()) + "";
                list.add(strings);

                // datum im kalender einen tag weitersetzen
                countDate.add(Calendar.DATE, 1);
            }
        }
        return list;
    }

    /**
     * Gibt eine Liste von String Arrays zurück, die die Daten der
     * Besonderheiten enthalten.
     * 
     * @param fromDate
     *            Startdatum des Berichtest
     * @param toDate
     *            Enddatum des Berichtes
     * @return Liste mit Kopfzeile und den Anzahlen der Besonderheiten im
     *         Zeitraum
     */
    public List<String[]> getAppointmentsFeature(WTPDate fromDate,
            WTPDate toDate) {
        List<String[]> list = new ArrayList<String[]>();
        if (fromDate == null || toDate == null || fromDate.compareTo(toDate) > 0) {
            return list;
        }

        List<ServiceAppointment> appointmentList = new ArrayList<ServiceAppointment>();
        try {
            appointmentList.addAll(ServiceAppointmentDAO.find(fromDate, toDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // zaehler je besonderheit
        int newAppointment = 0;
        // One counter per feature column of the value row below.
        int prepared = 0;
        int customerPickup = 0;
        int customerDeliver = 0;
        int vip = 0;
        int dialogReception = 0;
        int overnight = 0;
        int ots = 0;
        int repeatedVisit = 0;
        int internal = 0;
        int huAu = 0;
        int spareCheck = 0;
        int spareOrdered = 0;
        int spareInstock = 0;
        int wheelChange = 0;

        // Counting is per feature, so one appointment with several features adds to several
        // columns. Column totals can therefore exceed the appointment count.
        for (ServiceAppointment app : appointmentList) {
            for (ServiceAppointment.Feature feature : app.getFeatures()) {
                // Deleted appointments add no feature counts. They are still part of
                // appointmentList.size(), which fills the total column.
                if (app.getStatus().equals(ServiceAppointment.Status.DELETE)) {
                    continue;
                }
                switch (feature) {
                case APPOINTMENT:
                    newAppointment++;
                    break;
                case PREPARED:
                    prepared++;
                    break;
                case CUSTOMER_PICKUP:
                    customerPickup++;
                    break;
                case CUSTOMER_DELIVER:
                    customerDeliver++;
                    break;
                case VIP:
                    vip++;
                    break;
                case CHECK_IN:
                    dialogReception++;
                    break;
                case OVERNIGHT:
                    overnight++;
                    break;
                case OTS:
                    ots++;
                    break;
                case REPEATED_VISIT:
                    repeatedVisit++;
                    break;
                case INTERNAL:
                    internal++;
                    break;
                case HU_AU:
                    huAu++;
                    break;
                case SPARE_CHECK:
                    spareCheck++;
                    break;
                case SPARE_ORDERED:
                    spareOrdered++;
                    break;
                case SPARE_INSTOCK:
                    spareInstock++;
                    break;
                case WHEEL_CHANGE:
                    wheelChange++;
                    break;
                // Features without a column of their own are ignored.
                default:
                }
            }
        }

        // header
        String[] strings = new String[17];
        // Header with 17 columns, index-aligned with the value row built below.
        strings[0] = "Zeitraum";
        strings[1] = "Terminanzahl";
        strings[2] = "Terminvereinbarung";
        strings[3] = "Auftrag vorbereitet";
        strings[4] = "Kunde abholen";
        strings[5] = "Kunde bringen";
        strings[6] = "V.I.P.";
        strings[7] = "Dialogannahme";
        strings[8] = "Nachtannahme";
        strings[9] = "OTS";
        strings[10] = "Wiederholter Werkstattbesuch";
        strings[11] = "Intern GW NW VFW";
        strings[12] = "HU/AU";
        strings[13] = "Ersatzteile zu prüfen";
        strings[14] = "Ersatzteile bestellt";
        strings[15] = "Ersatzteile vorhanden";
        strings[16] = "Räder wechseln";
        list.add(strings);

        strings = new String[17];
        // The single value row is labelled with the range as "from - to", both in the
        // DATE_DD_MM_YYYY format.
        strings[0] = FormatDate.format(fromDate,
                FormatDate.Format.DATE_DD_MM_YYYY)
                + " - "
                + FormatDate.format(toDate, FormatDate.Format.DATE_DD_MM_YYYY);
        // This total includes appointments with status DELETE, unlike the feature columns.
        strings[1] = appointmentList.size() + "";
        strings[2] = newAppointment + "";
        strings[3] = prepared + "";
        strings[4] = customerPickup + "";
        strings[5] = customerDeliver + "";
        strings[6] = vip + "";
        strings[7] = dialogReception + "";
        strings[8] = overnight + "";
        strings[9] = ots + "";
        strings[10] = repeatedVisit + "";
        strings[11] = internal + "";
        strings[12] = huAu + "";
        strings[13] = spareCheck + "";
        strings[14] = spareOrdered + "";
        strings[15] = spareInstock + "";
        strings[16] = wheelChange + "";
        list.add(strings);

        return list;
    }

    /**
     * Gibt eine Liste von String Arrays zurück, die die Daten der
     * Termin-Status enthalten.
     * 
     * @param fromDate
     *            Startdatum des Berichtest
     * @param toDate
     *            Enddatum des Berichtes
     * @return Liste mit Kopfzeile und den Anzahlen der Status im Zeitraum
     */
    public List<String[]> getAppointmentsStatus(WTPDate fromDate,
            WTPDate toDate) {
        List<String[]> list = new ArrayList<String[]>();
        // A missing or reversed range again yields an empty list with no header.
        if (fromDate == null || toDate == null || fromDate.compareTo(toDate) > 0) {
            return list;
        }

        List<ServiceAppointment> appointmentList = new ArrayList<ServiceAppointment>();
        try {
            appointmentList.addAll(ServiceAppointmentDAO.find(fromDate, toDate));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // zaehler je status
        int newAppointment = 0;
        int vehiclePresent = 0;
        int inProcess = 0;
        int interrupted = 0;
        int finalAcceptance = 0;
        int inVoice = 0;
        int informed = 0;
        int pickUp = 0;

        // Each appointment lands in at most one status column. Statuses without a column, such as
        // DELETE, fall to default but still count in the total. Columns 2–9 can therefore sum to
        // less than column 1.
        for (ServiceAppointment app : appointmentList) {
            switch (app.getStatus()) {
            case NEW_APPOINTMENT:
                newAppointment++;
                break;
            case VEHICLE_PRESENT:
                vehiclePresent++;
                break;
            case IN_PROCESS:
                inProcess++;
                break;
            case INTERRUPTED:
                interrupted++;
                break;
            case FINAL_ACCEPTANCE:
                finalAcceptance++;
                break;
            case INVOICE:
                inVoice++;
                break;
            case INFORMED:
                informed++;
                break;
            case PICKED_UP:
                pickUp++;
                break;
            default:
            }
        }

        // header
        String[] strings = new String[10];
        // Header with 10 columns, index-aligned with the value row below.
        strings[0] = "Zeitraum";
        strings[1] = "Terminanzahl";
        strings[2] = "Termin vereinbart";
        strings[3] = "Fahrzeug da";
        strings[4] = "In Bearbeitung";
        strings[5] = "Arbeit unterbrochen";
        strings[6] = "Endabnahme";
        strings[7] = "Rechnung geschrieben";
        strings[8] = "Kunde informiert";
        strings[9] = "Fahrzeug abgeholt";
        list.add(strings);

        // werte
        strings = new String[10];
        // Range label built the same way as in the feature report.
        strings[0] = FormatDate.format(fromDate,
                FormatDate.Format.DATE_DD_MM_YYYY)
                + " - "
                + FormatDate.format(toDate, FormatDate.Format.DATE_DD_MM_YYYY);
        // Total appointments loaded for the range, whatever their status.
        strings[1] = "" + appointmentList.size();
        strings[2] = "" + newAppointment;
        strings[3] = "" + vehiclePresent;
        strings[4] = "" + inProcess;
        strings[5] = "" + interrupted;
        strings[6] = "" + finalAcceptance;
        strings[7] = "" + inVoice;
        strings[8] = "" + informed;
        strings[9] = "" + pickUp;
        list.add(strings);
        return list;
    }

    /**
     * Manual check: registers the default database and prints the status report for a three-day
     * range. Only the first four columns of each row are printed, separated by semicolons.
     */
    public static void main(String[] args) {
        DatabaseManager.getInstance().addDefaultDatabase();

        WTPDate from = new WTPDate(2010, 1, 23);
        WTPDate to = new WTPDate(2010, 1, 25);

        List<String[]> list = StatisticManager.getInstance()
                .getAppointmentsStatus(from, to);

        for (String[] stringArray : list) {
            System.out.println(stringArray[0] + ";" + stringArray[1] + ";"
                    + stringArray[2] + ";" + stringArray[3]);
        }
    }

}
