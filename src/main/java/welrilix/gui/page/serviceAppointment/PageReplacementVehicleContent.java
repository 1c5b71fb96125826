/*
 * Content panel for choosing a replacement vehicle: a header panel sits above a calendar panel,
 * and both are given this content. The constructor takes any existing vehicle appointment and sets
 * up a week-view calendar model. The model's current date comes from that appointment's start,
 * otherwise from the service appointment's arrival, otherwise from the present time.
 * refreshDataset starts a background refresh thread that receives this content. Validation and
 * saving go through the header panel, which supplies the vehicle appointment stored back into the
 * shared appointment.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import welrilix.gui.CalendarCellModel;
import welrilix.gui.page.DefaultPageContent;
import welrilix.gui.page.PageContent;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleGroup;
import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDateTime;

/**
 * Content fuer die Auswahl eines Ersatzfahrzeugs im Kalender.
 *
 */
public class PageReplacementVehicleContent extends DefaultPageContent implements PageContent {
    private ReplacementVehicleAppointmentHeaderPanel headerPanel;
    protected ReplacementVehicleAppointmentCalendarPanel calendarPanel;

    /**
     * Shared appointment; saveContent writes the chosen vehicle appointment into it.
     */
    protected ServiceAndVehicleAppointment appointment;
    /**
     * Existing vehicle appointment of the shared appointment, or null when it has none; it decides
     * the calendar's starting date.
     */
    protected VehicleAppointment vehicleAppointment = null;

    // ********************************************************************************************************
    // dem Kalendertisch bereitgestellter Datensatz
    // ********************************************************************************************************

    protected List<VehicleAppointment> vehicleAppointments = new ArrayList<VehicleAppointment>();
    /**
     * These lists start empty, and this class itself never adds to them.
     */
    protected List<Vehicle> vehicles = new ArrayList<Vehicle>();
    protected List<VehicleGroup> groups = new ArrayList<VehicleGroup>();

    protected CalendarCellModel model;
    protected boolean updateTree = false;
   
    private boolean canceled = false;

    // ********************************************************************************************************
    // Konstruktoren
    // ********************************************************************************************************

    /**
     * Erzeuge eine Content-Zelle.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     */
    public PageReplacementVehicleContent(ServiceAndVehicleAppointment appointment) {
        this.appointment = appointment;
        
        if (appointment != null && appointment.getVehicleAppointment() != null) {
            this.vehicleAppointment = appointment.getVehicleAppointment();
        }
        
        // The model is configured before initialize, which creates both panels with this content.
        this.model = new CalendarCellModel();
        this.model.setCalenderView(CalendarCellModel.VIEW_WEEK);
        // Start-date priority: the vehicle appointment's start, then the service appointment's
        // arrival, then the present time, each passed through CalendarUtilities.getOldDateTime.
        if (this.vehicleAppointment == null) {
            if (appointment.getServiceAppointment() == null)
                this.model.setCurrentDate(CalendarUtilities.getOldDateTime(new WTPDateTime()));
            else
                this.model.setCurrentDate(CalendarUtilities.getOldDateTime(new WTPDateTime(appointment.getServiceAppointment().getArrivalDateTime())));
        } else {
            this.model.setCurrentDate(CalendarUtilities.getOldDateTime(new WTPDateTime(this.vehicleAppointment.getDateTimeFrom())));
        }

        initialize();
    }

    // ********************************************************************************************************
    // Methoden
    // ********************************************************************************************************

    /**
     * Aktualisiere die Panels.
     */
    public void refreshPanels() {
        // Does nothing until initialize has created the calendar panel.
        if (this.calendarPanel == null) {
            return;
        }
        
        this.calendarPanel.refresh();
    }

    /**
     * Aktualisiere den Header.
     */
    public void refreshHeader() {
        this.headerPanel.fillData();
    }

    /**
     * Aktualisiere den Dataset der CalendarCells.
     */
    public void refreshDataset() {
        // While the refresh thread reports itself active, further calls are dropped rather than
        // queued.
        if (RefreshReplacementVehicleAppointmentThread.isActive()) {
            return;
        }
        
        // The thread runs on its own, and this method returns right after starting it.
        RefreshReplacementVehicleAppointmentThread refreshReplacementVehicleThread = new RefreshReplacementVehicleAppointmentThread(this);
        refreshReplacementVehicleThread.start();
    }

    /**
     * Validiere den Content.
     * 
     * @return true bei erfolgreicher Validierung, sonst false
     */
    public boolean checkValidity() {
        // Validity is decided entirely by the header panel.
        return this.headerPanel.isValidVehicleAppointment();
    }

    /**
     * Erhalte den Fahrzeugtermin.
     * 
     * @return der Fahrzeugtermin
     */
    public VehicleAppointment getVehicleAppointment() {
        // Comes from the header panel rather than the vehicleAppointment field, so it reflects the
        // current selection.
        return this.headerPanel.getVehicleAppointment();
    }

    // ********************************************************************************************************
    // Interface-Implementierung: PageContent
    // ********************************************************************************************************

    public void disposeContent() {
    }

    public void saveContent() {
        // Replaces the appointment's vehicle appointment with the header panel's result, which the
        // replacement-vehicle menu then checks for its icon.
        this.appointment.setVehicleAppointment(getVehicleAppointment());
    }

    public boolean validateContent() {
        return checkValidity();
    }

    public JComponent getJComponent() {
        return this;
    }
    
    public void refreshContent(){
    }

    // ********************************************************************************************************
    // private Methoden
    // ********************************************************************************************************

    /**
     * Initialisierungsroutine.
     */
    private void initialize() {
        
        setLayout(new BorderLayout());

        // The header goes at the top (BEFORE_FIRST_LINE) and is created before the calendar panel.
        this.headerPanel = new ReplacementVehicleAppointmentHeaderPanel(this);
        add(this.headerPanel, BorderLayout.BEFORE_FIRST_LINE);

        this.calendarPanel = new ReplacementVehicleAppointmentCalendarPanel(this);
        add(this.calendarPanel, BorderLayout.CENTER);
    }
}
