package welrilix.module.appointment;

import java.awt.Cursor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import welrilix.PropertyManager;
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.gui.CalendarMonthEvent;
import welrilix.gui.CalendarMonthListener;
import welrilix.gui.CalendarMonthModel;
import welrilix.gui.MainFrame;
import welrilix.persistence.CheckIn;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAttendance;
import welrilix.persistence.EmployeeAttendanceDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.persistence.WorkingCapacityChangeDAO;
import welrilix.util.WTPDate;

/**
 * Singleton that keeps appointments, consultants, check-ins and attendances for the dates selected
 * in the calendar model. It refreshes them whenever the selection changes and every 30 seconds on
 * a timer.
 */
public class ServiceAppointmentManager implements CalendarMonthListener
{
    /**
     * Die View gibt an wie die Termine gefiltert werden sollen
     */
    public enum View
    {
        ALL("Alle Termine anzeigen"),
        ARRIVAL("Nur Bringtermine"),
        REPAIR("Nur Servicetage"),
        PICKUP("Nur Abholtermine"),
        NOT_DONE("Nur Termine in Bearbeitung");

        private String sText = "";
        View(String text) { this.sText = text == null ? "" : text; }

        @Override
        public String toString() { return this.sText; }
    }

    // Timer für das regelmäßige Aktualisieren der Datenbasis
    private Timer timer = null;

    // Referenz auf das Kalendermodell
    protected CalendarMonthModel calendarModel = null;
    // Repräsantiert die zu verwaltenden Termine
    protected List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
    // Liste der bearbeitenden Kundenberater
    protected List<Employee> customerConsultants = new ArrayList<Employee>();
    // Liste der CheckIns
    protected List<CheckIn> checkIns = new ArrayList<CheckIn>();
    // Liste der Anwesenheiten der Mitarbeiter
    protected List<EmployeeAttendance> attendances = new ArrayList<EmployeeAttendance>();

    protected View view = View.ALL;

    // Liste der Listener
    private static List<RefreshDatasetListener> refreshDatasetListeners = new ArrayList<RefreshDatasetListener>();
    // Instanz der Singleton-Klasse
    private static ServiceAppointmentManager instance = null;

    /**
     * Erzeugt ein neues ServiceAppointmentManager Objekt und initialisiert die einzelnen Properties.
     */
    private ServiceAppointmentManager()
    {
        this.calendarModel  = new CalendarMonthModel();
        // From here on, every change of the date selection triggers refreshDataset.
        this.calendarModel.addCalendarMonthListener(this); // Als Listener an der Kalender-Komponente anmelden
        this.startRefreshTimer();
    }

    /**
     * Ermöglicht den Zugriff auf die Singleton-Instanz dieser Klasse
     */
    public static ServiceAppointmentManager getInstance()
    {
        if (instance == null)
        {
            // The first call creates the instance, and with it the refresh timer starts running.
            instance = new ServiceAppointmentManager();
        }
        return instance;
    }

    /**
     * Entfernt die Instanz der Singleton-Klasse und beendet deren Timer.
     */
    public static void disposeInstance()
    {
        if (instance != null)
        {
            // A Timer created with new Timer() runs on a non-daemon thread. It would keep
            // refreshing until cancelled, even after the instance is dropped.
            instance.stopRefreshTimer();
            // The listener list is static and would otherwise carry over to the next instance
            // created by getInstance.
            instance.removeAllRefreshDatasetListener();
            instance = null;

            if (MainFrame.getInstance() != null)
            {
                //entfernt das Warte-Icon vom Fenster
                MainFrame.getInstance().getContentPane().setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /**
     * Startet und initialisiert den Timer, welcher das regelmäßige Aktualisieren der Datenbasis ermöglicht.
     */
    public void startRefreshTimer()
    {
        if (this.timer == null) // verhindert, dass der Timer mehrfach gestartet wird
        {
            this.timer = new Timer();
            // The first run is immediate (delay 0), then one run every 30000 ms, that is 30 s,
            // measured from each actual run.
            this.timer.schedule(new RefreshTimerTask(), 000, 30000); // führt alle 30 Sekunden den TimerTask aus
        }
    }

    /**
     * Stopt und entfernt den Timer, welcher das regelmäßige Aktualisieren der Datenbasis ermöglicht.
     */
    public void stopRefreshTimer()
    {
        // Needs a started timer. Clearing the field lets startRefreshTimer create a new one later.
        this.timer.cancel();
        this.timer = null;
    }

    /**
     * Liefert alle momentan ausgewählten Datumswerte
     */
    public synchronized List<WTPDate> getSelectedDates()
    {
        if (this.calendarModel == null)
        {
            // Returns an empty list, never null.
            return new ArrayList<WTPDate>();
        }
        return this.calendarModel.getSelectedDates();
    }

    /**
     * Liefert die über alle ausgewählten Daten aufaddierten Leistungswerte
     */
    public synchronized int getWorkValues()
    {
        int workValues = 0;
        List<WTPDate> selectedDates = getSelectedDates();
        for (WTPDate date : selectedDates)
        {
            workValues += getWorkValues(date);
        }
        return workValues;
    }

    /**
     * Liefert die Leistungswerte für ein bestimmtes Datum
     * @param date - das Datum für das die Leistungswerte abgefragt werden sollen.
     */
    public synchronized int getWorkValues(WTPDate date)
    {
        // Only dates selected in the calendar are loaded into memory, so any other date is queried
        // from the database. A database error yields 0.
        int workValues = 0;
        if (date == null)
        {
            return workValues;
        }
        // Ist das angeforderte Datum im Kalender ausgewählt? (Ansonsten wurde es nicht im lokalen Speicher geladen)
        if (this.calendarModel.getSelectedDates().contains(date))
        {
            // Termine im lokalen Speicher in den Berechnungen berücksichtigen
            for (ServiceAndVehicleAppointment appointment : this.appointments)
            {
                workValues += appointment.getServiceAppointment().getWorkValues(date);
            }
            return workValues;
        }

        // Terminzeiten direkt aus der Datenbank abrufen (Ausgewählter Tag ist nicht im Kalender ausgewählt)
        try
        {
            workValues = ServiceAppointmentDAO.getWorkValues(date);
        }
        catch (SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        return workValues;
    }

    /**
     * Liefert die Leistungswerte für einen bestimmten Servicetag an einem bestimmten Datum.
     * @param date - das Datum
     * @param subRepair - der zu prüfende Servicetag
     */
    public synchronized int getWorkValuesSubRepair(WTPDate date, Repair subRepair)
    {
        int workValues = 0;
        if (date == null)
        {
            return workValues;
        }
        // Ist das angeforderte Datum im Kalender ausgewählt? (Ansonsten wurde es nicht im lokalen Speicher geladen)
        if (this.calendarModel.getSelectedDates().contains(date))
        {
            // Termine im lokalen Speicher in den Berechnungen berücksichtigen
            for (ServiceAndVehicleAppointment appointment : this.appointments)
            {
                workValues += appointment.getServiceAppointment().getWorkValuesSubRepair(date, subRepair);
            }
            return workValues;
        }
        
        // Terminzeiten direkt aus der Datenbank abrufen (Ausgewählter Tag ist nicht im Kalender ausgewählt)
        try
        {
            workValues = ServiceAppointmentDAO.getWorkValuesSubRepair(date, subRepair);
        }
        catch (SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        return workValues;
    }

    /**
     * Liefert die Kapazität über alle ausgewählten Daten.
     */
    public synchronized int getWorkingCapacity()
    {
        int capacity = 0;
        for (WTPDate selectedDate : getSelectedDates())
        {
            capacity += getWorkingCapacity(selectedDate);
        }
        return capacity;
    }

    /**
     * Liefert die Kapazität für ein betimmtes Datum
     */
    public synchronized int getWorkingCapacity(WTPDate date)
    {
        // Priority order: a stored capacity change for the date wins. Next comes the fixed
        // per-weekday value if calculation is off. Otherwise the attendances are summed, from
        // memory for selected dates and from the database for others. Database errors count as "no
        // change" or as 0.
        int capacity = 0;
        if (date == null)
        {
            return capacity;
        }
        // Abfrage, ob für das Datum eine geänderte Kapazität hinterlegt ist
        List<WorkingCapacityChange> capacityChanges = new ArrayList<WorkingCapacityChange>();
        try
        {
            capacityChanges.addAll(WorkingCapacityChangeDAO.findWorkingCapacityChange(date, date));
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        if (capacityChanges.size() > 0)
        {
            // If several changes exist for the date, only the first one returned is used.
            return capacityChanges.get(0).getWorkValue();
        }

        if (!PropertyManager.getInstance().getCalculateWorkValues())
        {
            // Indexed by getDayOfWeek, so the array needs an entry for every value it can return.
            capacity = PropertyManager.getInstance().getFixWorkValues()[date.getDayOfWeek()];
        }
        else
        {
            // Ist das angeforderte Datum im Kalender ausgewählt? (Ansonsten wurde es nicht im lokalen Speicher geladen)
            if (this.calendarModel.getSelectedDates().contains(date))
        {
            // Wert über die Mitarbeiter-Kapazitäten ermitteln
            for (EmployeeAttendance attandance : this.attendances)
            {
                capacity += attandance.getWorkingCapacity(date);
            }
            return capacity;
        }
        // Arbeitskapazität direkt aus der Datenbank abrufen (Ausgewählter Tag ist nicht im Kalender ausgewählt)
        try
        {
            capacity += EmployeeAttendanceDAO.getWorkingCapacity(date);
        }
        catch (SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        }
        return capacity;
    }

    public synchronized int getUtilization()
    {
        // Work values and capacities are summed over all selected dates before dividing. The
        // result is therefore not an average of the daily percentages.
        return getUtilization(getWorkValues(), getWorkingCapacity());
    }

    public synchronized int getUtilization(WTPDate date)
    {
        if (date == null)
        {
            return 0;
        }
        return getUtilization(getWorkValues(date), getWorkingCapacity(date));
    }

    public synchronized int getUtilization(int workValues, int capacity)
    {
        // A capacity of zero or less becomes 1 to avoid dividing by zero. The result is truncated:
        // 45 at capacity 60 gives 75, 2 at capacity 3 gives 66, and 45 at capacity 0 gives 4500.
        if (capacity <= 0)
        {
            capacity = 1;
        }
        return (int) ((float) workValues / capacity * 100.0);
    }

    @Override
    public void datesChanged(CalendarMonthEvent evt)
    {
        this.refreshDataset();
    }

    /**
     * Startet das Aktualisieren aller Daten.
     * Wenn bereits ein Update in Ausführung ist, werden gleichzeitig gestartete Aktualisierungen vermieden.
     */
    public synchronized void refreshDataset()
    {
        // A request made while a refresh is running is dropped, not queued. Changes made during
        // that time are only picked up by the next call or timer tick.
        if (RefreshAppointmentThread.isActive()) // es ist bereits ein Aktualisierungsvorgang durch einen anderen Thread oder den Timer aktiv
        {
            return;
        }

        RefreshAppointmentThread updateAppointmentThread = new RefreshAppointmentThread();
        updateAppointmentThread.start();
    }

    /**
     * Fügt einen Listener hinzu, welcher über die Rückgabe der Termindaten informiert wird.
     * @param refreshDatasetListener - der anzumeldende Listener.
     */
    public synchronized void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener)
    {
        refreshDatasetListeners.add(refreshDatasetListener);
    }

    /**
     * Entfernt einen Listener von der Liste der Listener, welche über die Rückgabe der Termindaten informiert werden.
     * @param refreshDatasetListener - der zu entfernende Listener.
     */
    public synchronized void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener)
    {
        refreshDatasetListeners.remove(refreshDatasetListener);
    }

    /**
     * Entfernt alle registrierten Listener für die Termindaten
     */
    public synchronized void removeAllRefreshDatasetListener()
    {
        refreshDatasetListeners.clear();
    }

    /**
     * Informiert alle angemeldeten Listener über die Rückgabe der Termindaten.
     * @param refreshDatasetEvent - das Event welches Informationen über die Rückgabe der Termindaten enthält.
     */
    public synchronized void fireRefreshDatasetEvent(RefreshDatasetEvent refreshDatasetEvent)
    {
        // Runs on the caller's thread while holding this manager's lock. A listener must not add
        // or remove listeners from inside this loop, because the ArrayList iterator would throw
        // ConcurrentModificationException.
        for (RefreshDatasetListener refreshDatasetListener : refreshDatasetListeners)
        {
            refreshDatasetListener.refreshDataset(refreshDatasetEvent);
        }
    }

    /**
     * TimerTask für das regelmäßige Aktualisieren der Datenbasis
     */
    private class RefreshTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            // Same guard as in refreshDataset, but it runs on the timer thread without taking the
            // manager's lock.
            if (RefreshAppointmentThread.isActive()) // es ist bereits ein Aktualisierungsvorgang durch einen anderen Thread oder den Timer aktiv
            {
                return;
            }

            RefreshAppointmentThread updateAppointmentThread = new RefreshAppointmentThread();
            updateAppointmentThread.start();
        }
    }
}
