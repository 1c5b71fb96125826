package welrilix.print;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSaver;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.WTPReplacementVehicleAppointment;
import welrilix.WTPSortedList;
import welrilix.database.DatabaseManager;
import welrilix.module.appointment.ServiceAppointmentManager;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.QuestionnaireResult;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointmentComplete;
import welrilix.persistence.User;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.FileUtilities;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

/**
 * Manager zum Drucken von Terminen, Probefahrt-Verträgen, Annahme-Checklisten, etc.
 *
 */
public class PrintManager {

    /** Gibt an, ob die Druckvorlagen kompiliert sind oder nicht. */
    private boolean compiled = false;

    // jasper reports
    // termine
    private JasperReport reportAppointment                      = null;
    private JasperReport reportAppointmentList                  = null;
    private JasperReport reportAppointmentSearchList            = null;
    
    // Ersatzteil Service
    private JasperReport reportPartService                      = null;

    // ersatzfahrzeugtermine
    private JasperReport reportReplacementVehicleAppointmentList = null;
    private JasperReport reportReplacementVehicleAppointment    = null;
    private JasperReport reportReplacementVehicleContract        = null;
    private JasperReport reportTestDriveContract                 = null;

    // feedback
    private JasperReport reportFeedback                         = null;
    
    // questionnaire
    private JasperReport reportQuestionnaireChart               = null;
    
    // myAccount
    private JasperReport reportUser                             = null;
    
    // Anmeldecheckliste
    private JasperReport reportCheckList                        = null;

    /** PrintManager-Singleton. */
    private static PrintManager INSTANCE = null;

    /** PrintDatasetListener welche auf Ereignisse hören. */
    private List<PrintDatasetListener> printDatasetListeners = new ArrayList<PrintDatasetListener>();

    /**
     * Konstruktor
     */
    private PrintManager() {

        // templates compilieren
        compile();
    }

    /**
     * Liefert Singleton des PrintManagers.
     *
     * @return PrintManager zum Drucken
     */
    public static PrintManager getInstance() {
        // The instance is created on first use, and its constructor loads or compiles every
        // template. The first call therefore does all the file work.
        if(INSTANCE == null) {
            INSTANCE = new PrintManager();
        }

        return INSTANCE;
    }

    /**
     * Listeners are cleared before the instance is dropped. The next getInstance() builds a new
     * manager and loads every template again. A caller still holding the old instance keeps a
     * manager without listeners.
     */
    public static void dispose() {
        if(INSTANCE != null) {
            INSTANCE.removeAllPrintDatasetListener();
            INSTANCE = null;
        }
    }

    /**
     * Fügt einen PrintDatasetListener hinzu, welche auf Ereignisse reagiert.
     *
     * @param printDatasetListener  Ein PrintDatasetListener
     */
    public synchronized void addPrintDatasetListener(PrintDatasetListener printDatasetListener) {
        // Duplicates are not prevented. A listener added twice is notified twice, and one remove
        // call takes out only one of the entries.
        this.printDatasetListeners.add(printDatasetListener);
    }

    /**
     * Entfernt einen PrintDatasetListener, denn es nicht mehr auf Ereignisse reagieren soll.
     *
     * @param printDatasetListener  Ein PrintDatasetListener
     */
    public synchronized void removePrintDatasetListener(PrintDatasetListener printDatasetListener) {
        this.printDatasetListeners.remove(printDatasetListener);
    }

    /**
     * Enfernt alle PrintDatasetListener, welche über Ereignisse per Beobachter informiert wurden.
     */
    public synchronized void removeAllPrintDatasetListener() {
        this.printDatasetListeners.clear();
    }

    /**
     * Teilt allen betroffenen Beobachtern über ein Ereignis in einem Dataset mit.
     *
     * @param printDatasetEvent Das Ereignis
     */
    public synchronized void firePrintDatasetEvent(PrintDatasetEvent printDatasetEvent) {
        // The lock is held while the listeners run. Listeners on other threads wait until every
        // callback has returned. The lock is reentrant, so a listener that adds or removes a
        // listener during the callback on this thread changes the list mid-iteration, and the loop
        // can throw ConcurrentModificationException.
        for(PrintDatasetListener printDatasetListener : printDatasetListeners) {
            printDatasetListener.printDataset(printDatasetEvent);
        }
    }

    /**
     * Versendet eine Nachricht, um ein Panel zu drucken.
     */
    public void print() {
        // Both events carry no source. The string is the only thing that tells listeners whether
        // to print or to show a preview.
        firePrintDatasetEvent(new PrintDatasetEvent(null, "print"));
    }

    /**
     * Versendet eine Nachricht, um ein Panel für die Druckvorschau zu drucken.
     */
    public void printPreview() {
        // Listeners must compare against exactly "printPreview" and "print"; any other spelling
        // reaches no handler.
        firePrintDatasetEvent(new PrintDatasetEvent(null, "printPreview"));
    }
    
    /**
     * Termin (Auftrag) drucken
     *
     * @param component Die Eltern-Komponente für Dialoge
     * @param appointmentOrigin    Ein zu druckender Termin (Auftrag)
     * @param preview   Gibt an, ob eine Druckvorschau gezeigt werden soll oder nicht
     */
    public void printAppointment(Component component, ServiceAndVehicleAppointment appointmentOrigin, boolean preview) {

        // der Termin ist nicht ausgewählt
        if(appointmentOrigin == null) {
            // Missing input is reported to the user in a dialog, and the method returns without
            // throwing.
            JOptionPane.showMessageDialog(component, "Keinen Termin ausgewählt.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        // No report parameters are passed, so everything the template shows comes from the data
        // source.
        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportAppointment, params, new JRDataSourceAppointment(appointmentOrigin));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            // A JRException from filling or printing is only written to standard error. The caller
            // gets neither a return value nor an exception.
            jrEx.printStackTrace();
        }
    }

    /**
     * Druckt, oder zeigt, eine Liste von Terminen für einen bestimmten Zeitraum.
     *
     * @param component         Die Eltern-Komponente in die das Ergebnis als Dialog angezeigt wird
     * @param dates             Eine Liste von Datumsobjekten (WTPDate), welche den Zeitraum beschreiben für den die Termine benötigt werden
     * @param appointments      Eine Liste von Terminen aus denen gewählt wird
     * @param selectedBy        Andere Information die gezeigt werden soll
     * @param preview                 preview true or false
     */
    public void printAppointment(Component component, List<WTPDate> dates, List<ServiceAndVehicleAppointment> appointments, ServiceAppointmentManager.View selectedBy, boolean preview) {

        // The list must not be null; only an empty list is caught here.
        if(appointments.size() == 0) {
            JOptionPane.showMessageDialog(component, "Es befinden sich keine Termine in der Termintabelle.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportAppointmentList, params, new JRDataSourceAppointmentList(dates, appointments, selectedBy));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }

    public void printAppointmentSearch(Component component, List<ServiceAndVehicleAppointment> appointments, String searchFor, String searchIn,
                                       String byArrival, String byCompleted, boolean preview) {

        if(appointments == null || appointments.size() == 0) {
            JOptionPane.showMessageDialog(component, "Es befinden sich keine Termine in der Termintabelle.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportAppointmentSearchList, params, new JRDataSourceAppointmentSearchList(appointments,
                    searchFor, searchIn, byArrival, byCompleted));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }

    public void printPartService(Component component, WTPDate dateFrom, WTPDate dateTo, String view,  List<ServiceAndVehicleAppointment> appointments,  boolean preview) {

        if(appointments == null || appointments.size() == 0) {
            JOptionPane.showMessageDialog(component, "Es befinden sich keine Termine in der Tabelle.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportPartService, params, new JRDataSourcePartService(dateFrom, dateTo, view, appointments));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }
    
    /**
     * Ersatzfahrzeugvertrag drucken
     *
     * @param component       Die Eltern-Komponente für Dialoge
     * @param appointment     Ein zu druckender Termin (Auftrag)
     * @param preview         Gibt an, ob eine Druckvorschau gezeigt werden soll oder nicht
     */
    public void printReplacementVehicleContract(Component component, VehicleAppointment appointment, boolean preview) {

        // der Termin ist nicht ausgewählt
        if(appointment == null) {
            JOptionPane.showMessageDialog(component, "Kein Termin ausgewählt.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportReplacementVehicleContract, params, new JRDataSourceReplacementVehicleAppointmentContract(appointment));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }
    
    /**
     * Probefahrtvertrag drucken
     *
     * @param component       Die Eltern-Komponente für Dialoge
     * @param appointment     Ein zu druckender Ersatzfahrzeugtermin
     * @param preview         Gibt an, ob eine Druckvorschau gezeigt werden soll oder nicht
     */
    public void printTestDriveContract(Component component, VehicleAppointment appointment, boolean preview) {

        // Das Template ist nicht vorhanden
        if(reportTestDriveContract == null) {
            // This template is checked before the appointment, so its message wins when both are
            // missing. The field is null when compile() threw at or before the test drive contract
            // block.
            JOptionPane.showMessageDialog(component, "Bisher wurde kein Probefahrt-Vertrag eingestellt.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // der Termin ist nicht ausgewählt
        if(appointment == null) {
            JOptionPane.showMessageDialog(component, "Kein Termin ausgewählt.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportTestDriveContract, params, new JRDataSourceTestDriveContract(appointment));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }
    
    /**
     * Ersatzfahrzeugvertrag öffnen
     *
     * @param component       Die Eltern-Komponente
     * @param appointment     Ein zu druckender Termin (Auftrag)
     */
    public void printWordDocument(Component component, VehicleAppointment appointment) {

        // This overload always uses the replacement vehicle contract template, whatever the
        // appointment.
        File source = new File("print/replacementVehicleContract.dot");
        File target = null;

        // The template is copied to a new temporary file named wtp*.dot, and only the copy's path
        // goes to the external program. The file under print/ is never handed on. deleteOnExit
        // removes the copy only when the JVM exits normally.
        try {

            // Vorlage in temporäres Verzeichnis kopieren
            target = File.createTempFile("wtp", ".dot");
            FileUtilities.copy(source.getAbsolutePath(), target.getAbsolutePath());

            // löschen bei Beendigung
            target.deleteOnExit();

        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            if(target != null) {
                target.delete();
                target = null;
            }
        }

        // keine temporäre Kopie der Vorlage vorhanden
        if(target == null) {
            // target is null when creating or filling the temporary file failed, and this return
            // is then taken.
            return;
        }

        // Termin in Zeichenkette umwandeln
        String encodedString = getEncodedString(target, appointment);

        try {
            // Runtime.exec(String) splits the command at whitespace. The encoded string has no raw
            // spaces, because spaces, '=', ';' and path separators are all percent-encoded, so
            // openDocument.exe receives it as exactly one argument.
            Runtime.getRuntime().exec("openDocument.exe " + encodedString);
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
    }
    
    /**
     * Word-Dokument öffnen
     *
     * @param component     Die Eltern-Komponente
     * @param type          Dokumentart
     * @param customer      Ein Kunde
     * @param vehicle      Ein Kundenfahrzeug
     */
    public void printWordDocument(Component component, PrintDocumentType type, Customer customer, CustomerVehicle vehicle) {

        File source = null;
        switch(type) {

            case REPLACEMENT_VEHICLE_CONTRACT:
                // The file name is the constant's toString(). Renaming a PrintDocumentType
                // constant, or changing its toString(), changes which file under print/ is opened.
                // The default branch leaves source null.
                source = new File("print/" + PrintDocumentType.REPLACEMENT_VEHICLE_CONTRACT);
                break;
            case CHECKLIST_DACIA:
                source = new File("print/" + PrintDocumentType.CHECKLIST_DACIA);
                break;
            case CHECKLIST_RENAULT_2002:
                source = new File("print/" + PrintDocumentType.CHECKLIST_RENAULT_2002);
                break;
            case CHECKLIST_RENAULT:
                source = new File("print/" + PrintDocumentType.CHECKLIST_RENAULT);
                break;
            case SEASON_CHECK_RENAULT:
                source = new File("print/" + PrintDocumentType.SEASON_CHECK_RENAULT);
                break;
            case SEASON_CHECK_DACIA:
                source = new File("print/" + PrintDocumentType.SEASON_CHECK_DACIA);
                break;
            default:
                break;
        }

        File target = null;
        try {

            // Vorlage in temporäres Verzeichnis kopieren
            target = File.createTempFile("wtp", ".dot");
            FileUtilities.copy(source.getAbsolutePath(), target.getAbsolutePath());

            // löschen bei Beendigung
            target.deleteOnExit();

        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            if(target != null) {
                target.delete();
                target = null;
            }
        }

        // keine temporäre Kopie der Vorlage vorhanden
        if(target == null) {
            // Same rule as in the other overload: a failed creation or copy of the temporary file
            // ends the method here.
            return;
        }

        // Kunden- und Fahrzeugdaten in Zeichenkette umwandeln
        String encodedString = getEncodedString(target, customer, vehicle);

        try {
            Runtime.getRuntime().exec("openDocument.exe " + encodedString);
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
    }
    
    /**
     * Termin (Auftrag) für Ersatzfahrzeug drucken
     *
     * @param component                 Die Eltern-Komponente für Dialoge
     * @param vehicleAppointment        Ein zu druckender Ersatzfahrzeugtermin
     * @param preview                   Preview
     */
    public void printPreviewReplacementVehicleAppointment2(Component component, VehicleAppointment vehicleAppointment, boolean preview) {

        // der Termin ist nicht ausgewählt
        if(vehicleAppointment == null) {
            JOptionPane.showMessageDialog(component, "Keinen Ersatzfahrzeug-Termin ausgewählt.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // The preview flag decides between preview and print, whatever the method name says.
        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportReplacementVehicleAppointment, params, new JRDataSourceReplacementVehicleAppointment2(vehicleAppointment));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }

    /**
     * Druckt, oder zeigt, eine Liste von Ersatzfahrzeugterminen für einen bestimmten Zeitraum.
     *
     * @param component                 Die Eltern-Komponente in die das Ergebnis als Dialog angezeigt wird
     * @param replacementVehicleAppointments Eine Liste von Ersatzfahrzeugterminen aus denen gewählt wird
     * @param filter                    Zusatztext welche Termine angezeigt werden sollen
     * @param preview                   preview true or false
     */
    public void printReplacementVehicleAppointment(Component component, WTPSortedList<WTPReplacementVehicleAppointment> replacementVehicleAppointments,
                                               String filter, boolean preview) {

        if(replacementVehicleAppointments == null || replacementVehicleAppointments.size() == 0) {
            JOptionPane.showMessageDialog(component, "Es befinden sich keine Termine in der Terminübersicht.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportReplacementVehicleAppointmentList, params, new JRDataSourceReplacementVehicleAppointmentList(replacementVehicleAppointments, filter));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }
    
    /**
     * Druckt, oder zeigt, eine Liste von Ersatzfahrzeugterminen für einen bestimmten Zeitraum.
     *
     * @param component                 Die Eltern-Komponente in die das Ergebnis als Dialog angezeigt wird
     * @param replacementVehicleAppointments Eine Liste von Ersatzfahrzeugterminen aus denen gewählt wird
     * @param filter                    Möglicher Zusatztext (zum Beispiel welche Termine angezeigt werden)
     * @param preview                   preview true or false
     */
    public void printReplacementVehicleAppointment2(Component component, List<VehicleAppointment> replacementVehicleAppointments, String filter, boolean preview) {

        if(replacementVehicleAppointments == null || replacementVehicleAppointments.size() == 0) {
            JOptionPane.showMessageDialog(component, "Es befinden sich keine Termine in der Terminübersicht.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        // This uses the same list template as printReplacementVehicleAppointment. Both data
        // sources therefore have to supply the fields that template reads.
        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportReplacementVehicleAppointmentList, params, new JRDataSourceReplacementVehicleAppointmentList2(replacementVehicleAppointments, filter));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }

    /**
     * Feedback für einen Kunden drucken
     *
     * @param component                   Die Eltern-Komponente für Dialoge
     * @param serviceAppointmentComplete  Ein abgeschlossener Serviceauftrag mit Feedback
     * @param preview                     Preview
     */
    public void printFeedback(Component component, ServiceAppointmentComplete serviceAppointmentComplete, boolean preview) {

        if(serviceAppointmentComplete == null) {
            JOptionPane.showMessageDialog(component, "Bitte ein Kunden-Feedback auswählen.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportFeedback, params, new JRDataSourceFeedback(serviceAppointmentComplete));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }

    /**
     * Ergebnisse einer Fragebogenauswertung drucken
     *
     * @param component     Die Eltern-Komponente für Dialoge
     * @param results       Resultate eines Fragenbogens (Liste)
     * @param timeSpan      Zeitraum
     * @param preview       Preview
     */
    public void printQuestionnaireChart(Component component, List<QuestionnaireResult> results, String timeSpan, boolean preview) {

        // Only null is rejected. An empty result list still produces a report.
        if(results == null) {
            JOptionPane.showMessageDialog(component, "Bitte einen Fragebogen auswählen.", "Drucken", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if(!compiled) {
            new PrintManager();
        }

        try {

            // parameters
            HashMap params = new HashMap();

            // fill report
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportQuestionnaireChart, params, new JRDataSourceQuestionnaireCharts(results, timeSpan));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }
    
    /**
     * Benutzer drucken
     *
     * @param component     Die Eltern-Komponente für Dialoge
     * @param user          Liste von Benutzern
     * @param preview       Preview
     */
    public void printUser(Component component, List<User> user, boolean preview) {

        // There is no null or empty check. The user list goes unchanged to the data source.
        if(!compiled) {
            new PrintManager();
        }

        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportUser, new HashMap(), new JRDataSourceUser(user));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }
    
    /**
     * Anmeldecheckliste drucken
     *
     * @param component           Die Eltern-Komponente für Dialoge
     * @param customer            Ein Kundenobjekt
     * @param vehicle             Ein Fahrzeugobjekt
     * @param preview             Preview
     */
    public void printCheckList(Component component, Customer customer, CustomerVehicle vehicle, boolean preview) {

        // Customer and vehicle are passed to the data source unchecked.
        if(!compiled) {
            new PrintManager();
        }

        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(reportCheckList, new HashMap(), new JRDataSourceChecklist(customer, vehicle));

            printReport(component, jasperPrint, preview);

        } catch (JRException jrEx) {
            jrEx.printStackTrace();
        }
    }

    /**
     * Druckt einen Report.
     *
     * @param component     Eine Eltern Komponente für den Druckdialog
     * @param jasperPrint   Der Report
     * @param preview       Druckvorschau anzeigen
     */
    private void printReport(Component component, JasperPrint jasperPrint, boolean preview) {

        if(preview) {

            PrintPreviewDialog viewer = new PrintPreviewDialog(component, jasperPrint);
            // The preview opens at 40 percent zoom in an 800 x 600 pixel window.
            viewer.setZoomRatio(0.4f);
            viewer.setSize(800, 600);
            viewer.setVisible(true);
        }
        else {
            // Printing runs in its own thread, so this method returns without waiting for the
            // print job.
            PrintThread thread = new PrintThread(jasperPrint);
            thread.start();
        }
    }

    /**
     * Templates für die Druckvorlagen compilieren.
     */
    private void compile() {

        // All templates share one outer catch. A failed compile or save for one template skips
        // every later block, and those fields stay null. Each block first loads the precompiled
        // .jasper file. Only if that fails is the .jrxml compiled and saved as .jasper, so the
        // next start loads it directly. Keep the two file names of each block in step.
        try {

            try {
                // "print/..." and "./print/..." both resolve against the working directory, so the
                // program has to start in the folder that contains print/.
                reportAppointment = (JasperReport) JRLoader.loadObject("print/appointment.jasper");
            }
            catch(JRException jrEx) {
                reportAppointment = JasperCompileManager.compileReport("./print/appointment.jrxml");
                JRSaver.saveObject(reportAppointment, "./print/appointment.jasper");
            }

            try {
                reportAppointmentList = (JasperReport) JRLoader.loadObject("print/appointmentList.jasper");
            }
            catch(JRException jrEx) {
                reportAppointmentList = JasperCompileManager.compileReport("./print/appointmentList.jrxml");
                JRSaver.saveObject(reportAppointmentList, "./print/appointmentList.jasper");
            }
            
            try {
                reportAppointmentSearchList = (JasperReport) JRLoader.loadObject("print/appointmentSearchList.jasper");
            }
            catch(JRException jrEx) {
                reportAppointmentSearchList = JasperCompileManager.compileReport("./print/appointmentSearchList.jrxml");
                JRSaver.saveObject(reportAppointmentSearchList, "./print/appointmentSearchList.jasper");
            }
            
            try {
                reportPartService = (JasperReport) JRLoader.loadObject("print/partService.jasper");
            }
            catch(JRException jrEx) {
                reportPartService = JasperCompileManager.compileReport("./print/partService.jrxml");
                JRSaver.saveObject(reportPartService, "./print/partService.jasper");
            }

            try {
                reportReplacementVehicleAppointmentList = (JasperReport) JRLoader.loadObject("print/replacementVehicleAppointmentList.jasper");
            }
            catch(JRException jrEx) {
                reportReplacementVehicleAppointmentList = JasperCompileManager.compileReport("./print/replacementVehicleAppointmentList.jrxml");
                JRSaver.saveObject(reportReplacementVehicleAppointmentList, "./print/replacementVehicleAppointmentList.jasper");
            }
            
            try {
                reportReplacementVehicleAppointment = (JasperReport) JRLoader.loadObject("print/replacementVehicleAppointment.jasper");
            }
            catch(JRException jrEx) {
                reportReplacementVehicleAppointment = JasperCompileManager.compileReport("./print/replacementVehicleAppointment.jrxml");
                JRSaver.saveObject(reportReplacementVehicleAppointment, "./print/replacementVehicleAppointment.jasper");
            }
            
            try {
                reportReplacementVehicleContract = (JasperReport) JRLoader.loadObject("print/replacementVehicleContract.jasper");
            }
            catch(JRException jrEx) {
                reportReplacementVehicleContract = JasperCompileManager.compileReport("./print/replacementVehicleContract.jrxml");
                JRSaver.saveObject(reportReplacementVehicleContract, "./print/replacementVehicleContract.jasper");
            }
            
            try {
                reportTestDriveContract = (JasperReport) JRLoader.loadObject("print/testDriveContract.jasper");
            }
            catch(JRException jrEx) {
                reportTestDriveContract = JasperCompileManager.compileReport("./print/testDriveContract.jrxml");
                JRSaver.saveObject(reportTestDriveContract, "./print/testDriveContract.jasper");
            }
            
            try {
                reportFeedback = (JasperReport) JRLoader.loadObject("print/feedback.jasper");
            }
            catch(JRException jrEx) {
                reportFeedback = JasperCompileManager.compileReport("./print/feedback.jrxml");
                JRSaver.saveObject(reportFeedback, "./print/feedback.jasper");
            }
            
            try {
                reportQuestionnaireChart = (JasperReport) JRLoader.loadObject("print/questionnaireChart.jasper");
            }
            catch(JRException jrEx) {
                reportQuestionnaireChart = JasperCompileManager.compileReport("./print/questionnaireChart.jrxml");
                JRSaver.saveObject(reportQuestionnaireChart, "./print/questionnaireChart.jasper");
            }

            try {
                reportUser = (JasperReport) JRLoader.loadObject("print/user.jasper");
            }
            catch(JRException jrEx) {
                reportUser = JasperCompileManager.compileReport("./print/user.jrxml");
                JRSaver.saveObject(reportUser, "./print/user.jasper");
            }
            
            try {
                reportCheckList = (JasperReport) JRLoader.loadObject("print/checklist.jasper");
            }
            catch(JRException jrEx) {
                reportCheckList = JasperCompileManager.compileReport("./print/checklist.jrxml");
                JRSaver.saveObject(reportCheckList, "./print/checklist.jasper");
            }
        }
        catch(JRException jrEx) {
            jrEx.printStackTrace();
        }

        compiled = true;
    }
    
    /**
     * Erzeugt eine Zeichenkette mit Ersetzungstext für COM-Word (für den Ersatzfahrzeugvertrag).
     *
     * @param file          Eine Datei (.dot)
     * @param appointment   VehicleAppointment-Objekt
     * @return              Zeichenkette mit Bookmarks für COM-Word
     */
    private static String getEncodedString(File file, VehicleAppointment appointment) {

        // Variable für den String
        String encodedString = "";

        // Datei ist nicht vorhanden
        if(file == null) {
            // A null file yields an empty string, and no keys are written.
            return encodedString;
        }

        Customer kunde = null;
        Vehicle fahrzeug = null;

        // Auftragsobjekt vorhanden
        if(appointment != null) {

            // Kunde aus dem Auftrag holen
            kunde = appointment.getCustomer();

            // wenn eine Auftragsnummer vorhanden ist
            if(appointment.getServiceAppointmentId() != null) {

                // With a service appointment id, the customer found through CustomerDAO for that
                // id replaces the one held by the vehicle appointment. If the query throws or
                // returns null, the vehicle appointment's customer is kept.
                try {
                    Customer gefunden = CustomerDAO.findCustomerForAppointment(appointment.getServiceAppointmentId());
                    if(gefunden != null) {
                        kunde = gefunden;
                    }
                }
                catch(SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }

            // Fahrzeug aus dem Auftrag holen
            fahrzeug = appointment.getVehicle();
        }

        // Each "Key=value;" pair is encoded on its own and appended, so '=' and ';' arrive as %3D
        // and %3B. The receiver has to decode before it splits the pairs. Datei and Datum are
        // always written; the other keys only when their object is not null. Keys are UTF-8
        // encoded too, so "Straße" leaves as "Stra%C3%9Fe".
        try {

            // Pfad zur Vorlage (.dot) [Pflicht]
            encodedString += URLEncoder.encode("Datei=" + file.getAbsolutePath() + ";", "UTF-8");

            // aktuelles Datum [Pflicht]
            encodedString += URLEncoder.encode("Datum=" + FormatDate.format(new WTPDate(), FormatDate.Format.DATE_DD_MM_YYYY) + ";", "UTF-8");

            // Auftragsbezogene Daten
            if(appointment != null) {

                // Datum und Uhrzeit
                encodedString += URLEncoder.encode("Von=" + FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.DATE_TIME) + " Uhr;", "UTF-8");
                // Von and Bis carry date and time followed by " Uhr". The separate date and time
                // keys below let a template place the two parts apart.
                encodedString += URLEncoder.encode("Bis=" + FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.DATE_TIME) + " Uhr;", "UTF-8");

                // Datum
                encodedString += URLEncoder.encode("VonDatum=" + FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.DATE_DD_MM_YYYY) + ";", "UTF-8");
                encodedString += URLEncoder.encode("BisDatum=" + FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.DATE_DD_MM_YYYY) + ";", "UTF-8");

                // Uhrzeit
                encodedString += URLEncoder.encode("VonUhrzeit=" + FormatDate.format(appointment.getDateTimeFrom(), FormatDate.Format.TIME) + " Uhr;", "UTF-8");
                encodedString += URLEncoder.encode("BisUhrzeit=" + FormatDate.format(appointment.getDateTimeTo(), FormatDate.Format.TIME) + " Uhr;", "UTF-8");
            }

            // Kundendaten
            if(kunde != null) {

                // Name
                encodedString += URLEncoder.encode("Kunde=" + FormatCustomer.format(kunde, FormatCustomer.Format.FIRSTNAME_LASTNAME) + ";", "UTF-8");

                // Adresse
                encodedString += URLEncoder.encode("Adresse=" + FormatCustomer.format(kunde, FormatCustomer.Format.ADDRESS) + ";", "UTF-8");

                // weitere Details
                encodedString += URLEncoder.encode("Title=" + kunde.getTitle().name() + ";", "UTF-8");
                // A getter that returns null is concatenated as the text "null", so the bookmark
                // gets that word instead of staying empty.
                encodedString += URLEncoder.encode("Vorname=" + kunde.getFirstName() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Nachname=" + kunde.getName() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Straße=" + kunde.getStreet() + " " + kunde.getStreetNumber() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Ort=" + kunde.getPostalCode() + " " + kunde.getCity() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Telefon=" + kunde.getPhone1() + ";", "UTF-8");
            }

            // Fahrzeugdaten
            if(fahrzeug != null) {

                encodedString += URLEncoder.encode("Hersteller=" + fahrzeug.getManufacturer() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Modell=" + fahrzeug.getModel() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Kennzeichen=" + fahrzeug.getLicenseNumber() + ";", "UTF-8");

                // Auto
                encodedString += URLEncoder.encode("Fahrzeug=" + fahrzeug.getManufacturer() + " " + fahrzeug.getModel() + ";", "UTF-8");
            }
        }
        catch(UnsupportedEncodingException ueEx) {
            // If the encoding throws, the pairs appended so far are still returned, so the string
            // can be cut short.
            ueEx.printStackTrace();
        }

        // URLEncoder turns spaces into '+'. A '+' that was already in the data is %2B by now, so
        // this replacement only touches encoded spaces. Example: "Ort=12345 Musterstadt;" is
        // encoded as "Ort%3D12345+Musterstadt%3B" and becomes "Ort%3D12345%20Musterstadt%3B".
        encodedString = encodedString.replace("+", "%20");

        return encodedString;
    }
    
    /**
     * Erzeugt eine Zeichenkette mit Ersetzungstext für COM-Word.
     *
     * @param file      Eine Datei (.dot)
     * @param customer  Customer-Objekt
     * @param vehicle   CustomerVehicle-Objekt
     * @return          Zeichenkette mit Bookmarks für COM-Word
     */
    private static String getEncodedString(File file, Customer customer, CustomerVehicle vehicle) {

        // Variable für den String
        String encodedString = "";

        // Datei ist nicht vorhanden
        if(file == null) {
            // As in the other overload, a null file yields an empty string, and no keys are
            // written.
            return encodedString;
        }

        try {

            // Pfad zur Vorlage (.dot) [Pflicht]
            encodedString += URLEncoder.encode("Datei=" + file.getAbsolutePath() + ";", "UTF-8");

            // aktuelles Datum [Pflicht]
            encodedString += URLEncoder.encode("Datum=" + FormatDate.format(new WTPDate(), FormatDate.Format.DATE_DD_MM_YYYY) + ";", "UTF-8");

            // Kundendaten
            if(customer != null) {

                // Name
                encodedString += URLEncoder.encode("Kunde=" + FormatCustomer.format(customer, FormatCustomer.Format.FIRSTNAME_LASTNAME) + ";", "UTF-8");

                // Adresse
                encodedString += URLEncoder.encode("Adresse=" + FormatCustomer.format(customer, FormatCustomer.Format.ADDRESS) + ";", "UTF-8");

                // weitere Details
                encodedString += URLEncoder.encode("Title=" + customer.getTitle().name() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Vorname=" + customer.getFirstName() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Nachname=" + customer.getName() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Straße=" + customer.getStreet() + " " + customer.getStreetNumber() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Ort=" + customer.getPostalCode() + " " + customer.getCity() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Telefon=" + customer.getPhone1() + ";", "UTF-8");
            }

            // Fahrzeugdaten
            if(vehicle != null) {

                encodedString += URLEncoder.encode("Hersteller=" + vehicle.getManufacturer() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Modell=" + vehicle.getModel() + ";", "UTF-8");
                // Here Kennzeichen comes from getRegistrationNumber, while the appointment
                // overload uses getLicenseNumber. Only this overload writes Km-Stand.
                encodedString += URLEncoder.encode("Kennzeichen=" + vehicle.getRegistrationNumber() + ";", "UTF-8");
                encodedString += URLEncoder.encode("Km-Stand=" + vehicle.getMileage() + ";", "UTF-8");

                // Auto
                encodedString += URLEncoder.encode("Fahrzeug=" + vehicle.getManufacturer() + " " + vehicle.getModel() + ";", "UTF-8");
            }
        }
        catch(UnsupportedEncodingException ueEx) {
            ueEx.printStackTrace();
        }

        encodedString = encodedString.replace("+", "%20");

        return encodedString;
    }

    /**
     * Main zum Testen.
     *
     * @param args
     */
    public static void main(String[] args) {

        // set jdbc
        DatabaseManager.getInstance().addDefaultDatabase();

        // customer
        Customer customer = new Customer();
        customer.setFirstName("Max");
        customer.setName("Mustermann");
        customer.setStreet("Musterstraße 1");
        customer.setPostalCode("12345");
        customer.setCity("Musterstadt");

        // vehicle
        Vehicle vehicle = new Vehicle();
        vehicle.setManufacturer("RENAULT");
        vehicle.setModel("Clio");
        vehicle.setLicenseNumber("XX-AB 000");

        // appointment
        VehicleAppointment appointment = new VehicleAppointment();
        appointment.setCustomer(customer);
        appointment.setVehicle(vehicle);
    }
}
