/*
 * Content panel for the services of a service appointment, combining repairs, service preset,
 * features and notice panels. The constructor settles the service appointment and fills in default
 * arrival and pickup times when they are missing. It then loads customer consultants from the
 * database, makes sure the appointment's consultant can be selected or picks one, and sorts the
 * list by last name before building the panels. checkValidity enforces rules on the consultant,
 * the dates and the repair days, and it removes repair days that have no services.
 * getServiceAppointment copies the notice, features, guide number and consultant from the panels
 * into the appointment.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.gui.page.DefaultPageContent;
import welrilix.gui.page.PageContent;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeComparator;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Bausteine fuers Leistungen-Panel.
 * 
 */
public class PageServicesContent extends DefaultPageContent implements PageContent {
    /**
     * Loaded once in the constructor and sorted by last name before the panels are created.
     */
    protected List<Employee> consultants = new ArrayList<Employee>();
    
    /**
     * Never null after construction: either the appointment's own service appointment or a new
     * one.
     */
    protected ServiceAppointment serviceAppointment;
    private ServiceAppointmentRepairsPanel panelRepairs = null;
    private ServiceAppointmentServicePresetPanel panelServicePresets = null;
    private ServiceAppointmentFeaturesPanel panelFeatures = null;
    private ServiceAppointmentNoticePanel panelNotice = null;
    
// ************************************************************************************************************************************
// Konstruktoren
// ************************************************************************************************************************************

    /**
     * Erzeugt einen neuen Content.
     * 
     * @param appointment referenz auf die serviceAndVehicleAppointments
     * @see ServiceAndVehicleAppointment
     */
    public PageServicesContent(ServiceAndVehicleAppointment appointment) {
        // A missing appointment or a missing service appointment both lead to a new
        // ServiceAppointment.
        if (appointment != null && appointment.getServiceAppointment() != null) {
            this.serviceAppointment = appointment.getServiceAppointment();
        } else {
            this.serviceAppointment = new ServiceAppointment();
        }
        if (appointment == null) {
            this.serviceAppointment = new ServiceAppointment();
        }

        // Standardwerte fuer Bring- und Abholtermin setzen, falls nicht vorhanden
        if (this.serviceAppointment.getArrivalDateTime() == null) {
            
            
            // Default arrival: adds one hour to the time from DateTimeDAO, then zeroes the minute,
            // second and millisecond, so 10:37:12 becomes 11:00:00.000.
            WTPDateTime arrival = DateTimeDAO.getDateTime();
            arrival.add(GregorianCalendar.HOUR_OF_DAY, 1);
            arrival.set(GregorianCalendar.MINUTE, 0);
            arrival.set(GregorianCalendar.SECOND, 0);
            arrival.set(GregorianCalendar.MILLISECOND, 0);
            
            this.serviceAppointment.setArrivalDateTime(arrival);
        }
        if (this.serviceAppointment.getPickupDateTime() == null) {

            // Default pickup: 17:00 on the arrival day, built from a new WTPDateTime based on the
            // arrival time.
            WTPDateTime pickUp = new WTPDateTime(this.serviceAppointment.getArrivalDateTime());
            pickUp.set(GregorianCalendar.HOUR_OF_DAY, 17);
            pickUp.set(GregorianCalendar.MINUTE, 0);
            pickUp.set(GregorianCalendar.SECOND, 0);
            pickUp.set(GregorianCalendar.MILLISECOND, 0);
            
            this.serviceAppointment.setPickupDateTime(pickUp);

            // An arrival after 17:00, such as 18:30, moves the pickup to 17:00 the next day; an
            // arrival at exactly 17:00 compares equal and is not shifted.
            if (this.serviceAppointment.getArrivalDateTime().compareTo(this.serviceAppointment.getPickupDateTime()) > 0) {
                this.serviceAppointment.getPickupDateTime().add(GregorianCalendar.DATE, 1);
            }
        }
        
        // A failed query only prints the stack trace; the list then stays empty and construction
        // continues.
        try {
            this.consultants.addAll(EmployeeDAO.findCustomerConsultant());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A consultant already set but missing from the loaded list (tested with indexOf, so by
        // equals) is appended, but only when a customer vehicle is also set.
        if (this.serviceAppointment.getCustomerVehicle() != null && this.serviceAppointment.getCustomerConsultant() != null
                && this.consultants.indexOf(this.serviceAppointment.getCustomerConsultant()) < 0) 
            this.consultants.add(this.serviceAppointment.getCustomerConsultant());

        // This runs before sorting, so the default is the first consultant in query order, not
        // alphabetical order; with an empty list it stays null and checkValidity rejects it.
        if (this.serviceAppointment.getCustomerConsultant() == null && consultants.size()>0) 
                this.serviceAppointment.setCustomerConsultant(this.consultants.get(0));

        // Sorted last, so the panels created in initialize see the final order.
        Collections.sort(this.consultants, new EmployeeComparator(EmployeeComparator.Compare.LAST_NAME));

        initialize();
    }

// ************************************************************************************************************************************
// Methoden
// ************************************************************************************************************************************

    /**
     * Validiere den Contentbereich fuer den Termin und seine Leistungspositionen.
     * 
     * @return true, wenn die Daten valide sind
     */
    public boolean checkValidity() {

        // The checks run in order and stop at the first failure, each showing its own dialog:
        // consultant, arrival, pickup, pickup not before arrival, then repair days.
        if (this.serviceAppointment.getCustomerConsultant() == null) {
            JOptionPane.showMessageDialog(this, "Es wurde kein Kundenberater ausgewählt.", "Termindaten vervollständigen", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (this.serviceAppointment.getArrivalDateTime() == null) {
            JOptionPane.showMessageDialog(this, "Es wurde kein Bringtermin angegeben.", "Termindaten vervollständigen", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // A wait-for appointment needs no pickup time, so both pickup checks are skipped for it.
        if (!this.serviceAppointment.getIsWaitFor() && (this.serviceAppointment.getPickupDateTime() == null)) {
            JOptionPane.showMessageDialog(this, "Es wurde kein Abholtermin angegeben.", "Termindaten vervollständigen", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!this.serviceAppointment.getIsWaitFor() && this.serviceAppointment.getArrivalDateTime().compareTo(this.serviceAppointment.getPickupDateTime()) > 0) {
            JOptionPane.showMessageDialog(this, "Abholtermin liegt vor dem Bringtermin.", "Termindaten korrigieren", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Entferne leere Service-Tage
        List<Repair> removeRepairs = new ArrayList<Repair>();
        // Empty repair days are collected here and removed in a second loop, not while iterating
        // the same collection; this removal stays in effect even when a later check fails.
        for (Repair repair : this.serviceAppointment.getRepairs()) {
            if (repair.getServices().size() == 0) {
                removeRepairs.add(repair);
            }
        }
        for (Repair repair : removeRepairs) {
            this.serviceAppointment.getRepairs().remove(repair);
        }

        // Termin-Zeitspanne mit den vorhandenen Reparaturen abgleichen
        WTPDate from = new WTPDate(this.serviceAppointment.getArrivalDateTime());
        // For a wait-for appointment the allowed range shrinks to the arrival day alone.
        WTPDate to =
                this.serviceAppointment.getIsWaitFor() ? new WTPDate(from) : new WTPDate(this.serviceAppointment.getPickupDateTime());

        // Wait-for appointments need every repair on the arrival day. Otherwise each repair date
        // must lie between from and to inclusive: with arrival on Monday and pickup on Wednesday,
        // Monday through Wednesday pass and Thursday fails.
        for (Repair repair : this.serviceAppointment.getRepairs()) {
            if (this.serviceAppointment.getIsWaitFor()) {
                if (from.compareTo(repair.getDate()) != 0) {
                    JOptionPane
                            .showMessageDialog(
                                    this,
                                    "<html>Bei einem Wartetermin sind nur Leistungen <br>am Tag des Bringtermins zugelassen.</html>",
                                    "Termindaten korrigieren",
                                    JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                if (from.compareTo(repair.getDate()) > 0 || to.compareTo(repair.getDate()) < 0) {
                    JOptionPane
                            .showMessageDialog(this,
                                               "<html>Es existieren Service-Tage außerhalb von <br>Bring- und Abholtermin.</html>",
                                               "Termindaten korrigieren",
                                               JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Uebernimmt Notiz, Zusatzleistungen, Leitnummer und Kundenberater aus den Panels.
     * 
     * @return Leistungsdaten
     */
    public ServiceAppointment getServiceAppointment() {
        // Each call copies the current panel values into the service appointment and returns that
        // same object; the consultant comes from the repairs panel, so it can replace the default
        // picked in the constructor.
        this.serviceAppointment.setNotice(this.panelNotice.getNotice());
        this.serviceAppointment.setFeatures(this.panelFeatures.getFeatures());
        this.serviceAppointment.setGuideNumber(this.panelRepairs.getGuideNumber());
        this.serviceAppointment.setCustomerConsultant(this.panelRepairs.getCustomerConsultant());
    	return this.serviceAppointment;
    }

// ***********************************************************************************************************************************
// Interface-Implementierung: PageContent
// ***********************************************************************************************************************************

    public void disposeContent() {
    }

    public void saveContent() {
    }

    public boolean validateContent() {
        return checkValidity();
    }

    public JComponent getJComponent() {
        return this;
    }

    public void refreshContent(){        
    }

// ************************************************************************************************************************************
// private Methoden
// ************************************************************************************************************************************

    /**
     * Initialisiert den Contentbereich.
     */
    
    private void initialize() {

        setLayout(new BorderLayout());

        // The repairs panel is created first because the preset panel is built on top of it.
        this.panelRepairs = new ServiceAppointmentRepairsPanel(this);
  
        this.panelServicePresets = new ServiceAppointmentServicePresetPanel(panelRepairs);
       
        
        // The features and notice panels start from the service appointment's current values.
        this.panelFeatures = new ServiceAppointmentFeaturesPanel(this.serviceAppointment.getFeatures());
        this.panelNotice = new ServiceAppointmentNoticePanel(this.serviceAppointment.getNotice());

        // Gebe alle Panels ihren Platz
        JPanel pageUp = new JPanel(new BorderLayout());
        pageUp.add(this.panelRepairs, BorderLayout.BEFORE_LINE_BEGINS);
        pageUp.add(this.panelServicePresets, BorderLayout.CENTER);

        // The bottom row holds the features at the line start and the notice in the center, while
        // repairs and presets take the space above.
        JPanel pageButtom = new JPanel(new BorderLayout());
        pageButtom.add(this.panelFeatures, BorderLayout.BEFORE_LINE_BEGINS);
        pageButtom.add(this.panelNotice, BorderLayout.CENTER);

        add(pageUp, BorderLayout.CENTER);
        add(pageButtom, BorderLayout.PAGE_END);
    }
}
