/*
 * Builds a Swing list with one calendar row per customer consultant followed by one row per
 * check-in, and turns mouse actions on those rows into service-appointment dialogs. fillData reads
 * the shared attendances and appointments from ServiceAppointmentManager and builds one
 * WTPCalendarCell per row into the cells vector. CellListModel serves that vector to the list, and
 * CellListRenderer returns the stored cell itself as the painted component. Row lookup everywhere
 * divides the mouse y coordinate by the fixed 16-pixel row height, so row i below the consultants
 * maps to checkIns[i - consultants.size()]. ListMouseListener keeps the element, row and rounded
 * time from the last press or release, and the popup menu's actions read that state later.
 */
package welrilix.module.appointment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import welrilix.PropertyManager;
import welrilix.UserManager;
import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPCellElementPublicHoliday;
import welrilix.gui.WTPCellElementSunday;
import welrilix.persistence.AccessRight;
import welrilix.persistence.CheckIn;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeAttendance;
import welrilix.persistence.PublicHoliday;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.util.CalendarUtilities;

/**
 * Liste mit allen Terminen fuer alle Kundenberater und Check-Ins.
 */
public class CustomerConsultantAppointmentCellList extends JList implements MouseMotionListener {

    /**
     * Rows in display order: all consultant cells first, then all check-in cells. The index
     * arithmetic in mouseMoved and ListMouseListener depends on this order.
     */
    private Vector<WTPCalendarCell> cells = new Vector<WTPCalendarCell>();
    /**
     * Supplies the date range for the Sunday scan, and is handed to every new WTPCalendarCell.
     */
    private CalendarCellModel cellModel;
    /**
     * Last consultant or check-in found under the mouse by mouseMoved, kept only for building the
     * tooltip text.
     */
    private Employee tempEmployee;
    private CheckIn tempCheckIn;
    private List<Employee> consultants = new ArrayList<Employee>();
    private List<CheckIn> checkIns = new ArrayList<CheckIn>();
    /**
     * Row index from the last mouse move. ListMouseListener declares its own tempPos, which hides
     * this one inside that class.
     */
    private int tempPos;

    /**
     * A null model is replaced by a new CalendarCellModel. Null lists leave the row lists empty.
     * Both lists are copied into this object's own lists, so later changes to the caller's lists
     * do not add or remove rows.
     */
    public CustomerConsultantAppointmentCellList(CalendarCellModel pCellModel, List<Employee> pConsultants, List<CheckIn> pCheckIns) {
        this.cellModel = pCellModel == null ? new CalendarCellModel() : pCellModel;
        if (pConsultants != null) {
            consultants.addAll(pConsultants);
        }
        if (pCheckIns != null) {
            checkIns.addAll(pCheckIns);
        }
        this.setModel(new CellListModel());
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Must match the divisor in getListPosition, or mouse positions would map to the wrong
        // row.
        this.setFixedCellHeight(16);
        this.setCellRenderer(new CellListRenderer());
        this.addMouseMotionListener(this);
        this.addMouseListener(new ListMouseListener());
        // Runs last, because fillData reads the consultants and check-ins copied above.
        fillData();
    }

    /**
     * Clears the selection in every row, so at most one element is selected before the mouse
     * listener selects a new one.
     */
    public void deselectAllElements() {
        Iterator<WTPCalendarCell> it = cells.iterator();
        while (it.hasNext()) {
            WTPCalendarCell cell = it.next();
            cell.deselectAllElements();
        }
    }

    /**
     * Maps a y coordinate to a row using the fixed row height. For example, y = 37 gives 37 / 16 =
     * 2, the third row. Negative y values in (-16, 0) also give 0, because integer division
     * truncates toward zero.
     */
    public int getListPosition(int yPos) {
        return yPos / 16;
    }

    /**
     * Rebuilds every row from the current data in ServiceAppointmentManager. The cells are
     * recreated rather than updated, so any selection in the old cells is lost.
     */
    public void fillData() {
        cells.clear();
        // Sonntage
        List<WTPCellElementSunday> sundays = new ArrayList<WTPCellElementSunday>();
        // A new WTPDate is built from the fields of the from-date, so stepping it with add does
        // not move the model's own from-date.
        WTPDate stepDate = new WTPDate(cellModel.getFromDate().getYear(), cellModel.getFromDate().getMonth(),
                cellModel.getFromDate().getDayOfMonth());
        while (stepDate.compareTo(cellModel.getToDate()) <= 0) {
            if (stepDate.compareTo(cellModel.getFromDate()) >= 0) {
                // Only days for which getDayOfWeek() returns 6 get a Sunday element. The same
                // element objects are later added to every row.
                if (stepDate.getDayOfWeek() == 6) {
                    sundays.add(new WTPCellElementSunday(null, stepDate));
                }
            }
            stepDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Feiertage
        List<WTPCellElementPublicHoliday> holidays = new ArrayList<WTPCellElementPublicHoliday>();
        List<WTPCellElementWorkingCapacityChange> capacityChange = new ArrayList<WTPCellElementWorkingCapacityChange>();
        // Public holidays and working-capacity changes come only from the first attendance entry,
        // and every row shows them. If there are no attendances, no row shows holidays or capacity
        // changes.
        if (ServiceAppointmentManager.getInstance().attendances.size() > 0) {
            EmployeeAttendance attendance = ServiceAppointmentManager.getInstance().attendances.get(0);
            Iterator<PublicHoliday> it = attendance.getPublicHoliday().iterator();
            while (it.hasNext()) {
                PublicHoliday element = it.next();
                holidays.add(new WTPCellElementPublicHoliday(element));
            }
            Iterator<WorkingCapacityChange> changeIt = attendance.getWorkingCapacityChange().iterator();
            while (changeIt.hasNext()) {
                WorkingCapacityChange element = changeIt.next();
                capacityChange.add(new WTPCellElementWorkingCapacityChange(element));
            }
        }
        // Auftraege fuer Kundenberater
        for (Employee consultant : consultants) {
            // Each consultant row layers day markers on LAYER_1, absences on LAYER_2 and
            // appointments on LAYER_3.
            WTPCalendarCell cell = new WTPCalendarCell(cellModel);
            // Uses the same duration raster that mousePressed uses to round clicked times down.
            cell.setWorkdayGridRaster(PropertyManager.getInstance().getDurationRaster());
            // Sonntage
            for (WTPCellElementSunday element : sundays) {
                cell.addCalendarElement(element, WTPCalendarCell.LAYER_1);
            }
            // Feiertage
            for (WTPCellElementPublicHoliday element : holidays) {
                cell.addCalendarElement(element, WTPCalendarCell.LAYER_1);
            }
            // Arbeitszeitenänderungen
            for (WTPCellElementWorkingCapacityChange element : capacityChange) {
                cell.addCalendarElement(element, WTPCalendarCell.LAYER_1);
            }
            // Abwesenheiten
            for (EmployeeAttendance element : ServiceAppointmentManager.getInstance().attendances) {
                // Only attendance entries whose employee equals this consultant add absences, so
                // one consultant's absences never appear in another consultant's row.
                if (element.getEmployee().equals(consultant)) {
                    for (EmployeeAbsenteeism absents : element.getAbsenteeism()) {
                        WTPCellElementAbsenteeism elementAbsenteeism = new WTPCellElementAbsenteeism(absents, consultant);
                        cell.addCalendarElement(elementAbsenteeism, WTPCalendarCell.LAYER_2);
                    }
                }
            }
            // Termine
            for (ServiceAndVehicleAppointment element : ServiceAppointmentManager.getInstance().appointments) {
                if (element.getServiceAppointment() != null) {
                    ServiceAppointment appointment = element.getServiceAppointment();
                    if (appointment.getCustomerConsultant() != null && appointment.getCustomerConsultant().equals(consultant)) {
                        // An arrival equal to MIN_DATETIME counts as not set, so no arrival marker
                        // is drawn.
                        if (!appointment.getArrivalDateTime().equals(WTPDateTime.MIN_DATETIME)) {
                            // An arrival without a check-in is drawn as an arrival element. An
                            // arrival with a check-in is drawn as a check-in element, so it
                            // appears both here and in the matching check-in row.
                            if (appointment.getCheckIn() == null) {
                                WTPCellElementArrival arrival = new WTPCellElementArrival(element);
                                cell.addCalendarElement(arrival, WTPCalendarCell.LAYER_3);
                            } else {
                                WTPCellElementCheckIn arrival = new WTPCellElementCheckIn(element);
                                cell.addCalendarElement(arrival, WTPCalendarCell.LAYER_3);
                            }
                        }
                        // A pickup equal to MAX_DATETIME counts as not set. Appointments marked as
                        // wait-for get no pickup marker, even when a pickup time is set.
                        if (!appointment.getPickupDateTime().equals(WTPDateTime.MAX_DATETIME)) {
                            if (!appointment.getIsWaitFor()) {
                                WTPCellElementPickup pickup = new WTPCellElementPickup(element);
                                cell.addCalendarElement(pickup, WTPCalendarCell.LAYER_3);
                            }
                        }
                    }
                }
            }
            // Lets mouse movement over the cell component reach this list's mouseMoved, which
            // updates the tooltip.
            cell.addMouseMotionListener(this);
            cells.add(cell);
        }
        // Auftraege fuer Check-Ins
        for (CheckIn checkIn : checkIns) {
            WTPCalendarCell cell = new WTPCalendarCell(cellModel);
            cell.setWorkdayGridRaster(PropertyManager.getInstance().getDurationRaster());
            // Sonntage
            for (WTPCellElementSunday element : sundays) {
                cell.addCalendarElement(element, WTPCalendarCell.LAYER_1);
            }
            // Feiertage
            for (WTPCellElementPublicHoliday element : holidays) {
                cell.addCalendarElement(element, WTPCalendarCell.LAYER_1);
            }
            // Arbeitszeitenänderungen
            for (WTPCellElementWorkingCapacityChange element : capacityChange) {
                cell.addCalendarElement(element, WTPCalendarCell.LAYER_1);
            }
            // Termine
            for (ServiceAndVehicleAppointment element : ServiceAppointmentManager.getInstance().appointments) {
                if (element.getServiceAppointment() != null) {
                    ServiceAppointment appointment = element.getServiceAppointment();
                    if (appointment.getCheckIn() != null && appointment.getCheckIn().equals(checkIn)) {
                        if (!appointment.getArrivalDateTime().equals(WTPDateTime.MIN_DATETIME)) {
                            WTPCellElementCheckIn arrival = new WTPCellElementCheckIn(element);
                            cell.addCalendarElement(arrival, WTPCalendarCell.LAYER_3);
                        }
                    }
                }
            }
            cell.addMouseMotionListener(this);
            cells.add(cell);
        }

        // The model reads the cells vector directly, so after the rebuild the list is laid out
        // again and repainted.
        this.revalidate();
        this.repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The row index decides whether the tooltip names a consultant, names a check-in, or is
        // cleared when the pointer is below the last row.
        tempPos = getListPosition(e.getY());
        if (tempPos >= 0 && tempPos < consultants.size()) {
            tempEmployee = consultants.get(tempPos);
            // Combines the cell's own tooltip for the pointer position with the consultant's last
            // name in parentheses.
            this.setToolTipText(cells.get(tempPos).toToolTipText(e) + " (" + tempEmployee.getLastName() + ")");
        } else if (tempPos >= consultants.size() && tempPos < consultants.size() + checkIns.size()) {
            // Subtracts the consultant count to turn the list row into a check-in index. For
            // example, with 3 consultants, row 4 gives checkIns[1].
            tempCheckIn = checkIns.get(tempPos - consultants.size());
            this.setToolTipText(cells.get(tempPos).toToolTipText(e) + " (" + tempCheckIn.getName() + ")");
        } else {
            this.setToolTipText(null);
        }
    }

    /**
     * Draws each row by returning the WTPCalendarCell stored in the model, so the cell paints its
     * own elements. The selection and focus arguments are ignored.
     */
    public class CellListRenderer extends DefaultListCellRenderer {

        private WTPCalendarCell cell;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Das Zellenobjekt wird als value uebergeben, da es im Model vorhanden ist
            cell = (WTPCalendarCell) value;
            // The list's fixed cell height of 16 still sets the row height. Only the width from
            // this size takes part in the list's layout.
            cell.setPreferredSize(new Dimension(20, 20));
            cell.repaint();
            return cell;
        }
    }

    /**
     * Read-only view of the cells vector. Its size and elements always reflect the vector's
     * current contents.
     */
    public class CellListModel extends AbstractListModel {

        public Object getElementAt(int index) {
            return cells.get(index);
        }

        public int getSize() {
            return cells.size();
        }
    }

    /**
     * Handles selection, double-click creation or editing, and the right-click menu. The fields
     * below carry the pressed element, row and time over to the popup's action listeners.
     */
    private class ListMouseListener extends MouseAdapter {

        private IWTPCalendarCellElement element;
        private WTPCalendarCell cell;
        private WTPDateTime dateTime;
        /**
         * Hides the outer tempPos. The popup actions use this value, which is set by the last
         * press or release.
         */
        int tempPos;
        int tempX;

        /**
         * A double click either opens the pressed appointment or creates a new one at the rounded
         * time in the pressed row. A single click only reselects the element and repaints.
         */
        public void mousePressed(MouseEvent e) {
            // A popup trigger can arrive on press or on release, depending on the platform, so it
            // is handled in one place, mouseReleased.
            if (e.isPopupTrigger()) {
                mouseReleased(e);
                return;
            }
            tempPos = getListPosition(e.getY());
            if (tempPos >= 0 && tempPos < cells.size()) {
                cell = cells.get(tempPos);
                tempX = e.getX();
                // Clears the selection in all rows, so only the element picked in this row stays
                // selected.
                deselectAllElements();
                // Selects whatever element lies at the clicked x position, or yields null when the
                // spot is empty. The result decides between editing and creating.
                element = cell.selectCellElementAt(tempX, 0);
                // Zeitpunkt auf das eingestellte Raster abrunden
                dateTime = cell.getDateTimeAt(tempX);
                // Rounds the minutes down to a multiple of the raster. For example, with a raster
                // of 15, minute 37 becomes (37 / 15) * 15 = 30. A raster of 0 would throw
                // ArithmeticException here.
                dateTime.setMinutes((dateTime.getMinutes() / PropertyManager.getInstance().getDurationRaster()) * PropertyManager
                        .getInstance().getDurationRaster());

                // Doppelclick auf leerer Position bzw. vorhanden Termin
                if (e.getClickCount() > 1) {
                    // Without the edit right, a denial dialog is shown and nothing is opened or
                    // refreshed.
                    if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
                        new AccessRightDeniedDialog(CustomerConsultantAppointmentCellList.this, AccessRight.SERVICE_APPOINTMENT_EDIT);
                        return;
                    }
                    // zum Editieren
                    if (element instanceof WTPCellElementPickup || element instanceof WTPCellElementArrival
                            || element instanceof WTPCellElementCheckIn) {
                        // Arrival, pickup and check-in elements all wrap a
                        // ServiceAndVehicleAppointment, so the same dialog edits whichever one was
                        // hit.
                        new ServiceAppointmentDialog(CustomerConsultantAppointmentCellList.this,
                                (ServiceAndVehicleAppointment) element.getCalendarElement());
                    } else {
                        // zum Erstellen
                        Employee consultant = null;
                        // Stays null on consultant rows. On check-in rows it is set further down,
                        // and the consultant may then come from the logged-in user.
                        CheckIn newCheckIn = null;
                        // The default consultant comes from the row position only for consultant
                        // rows. Check-in rows leave it null at this point.
                        if (tempPos >= 0 && tempPos < consultants.size()) {
                            consultant = consultants.get(tempPos);
                        }

                        if (consultant != null) {
                            for (EmployeeAttendance element : ServiceAppointmentManager.getInstance().attendances) {
                                if (element.getEmployee().equals(consultant)) {
                                    // Checks the calendar date of the rounded time against this
                                    // consultant's absences, and asks before booking on a day when
                                    // the consultant is absent.
                                    if (element.isAbsent(new welrilix.util.WTPDate(CalendarUtilities.getNewDate(dateTime)))) {
                                        int dialogResult = JOptionPane
                                                .showConfirmDialog(
                                                        CustomerConsultantAppointmentCellList.this,
                                                        "<html>Kundenberater ist zu diesem Zeitpunkt abwesend. <br>Dennoch einen Termin anlegen ? </html>",
                                                        "Hinweis", JOptionPane.YES_NO_OPTION);
                                        if (dialogResult != JOptionPane.YES_OPTION) {
                                            return;
                                        }
                                        // Stops after the first attendance that reports the
                                        // consultant absent and was confirmed, so the question is
                                        // asked at most once per click.
                                        break;
                                    }
                                }
                            }
                        }
                        // Row indices past the consultants select a check-in with the same offset
                        // arithmetic as mouseMoved.
                        if (tempPos >= consultants.size() && tempPos < consultants.size() + checkIns.size()) {
                            newCheckIn = checkIns.get(tempPos - consultants.size());
                        }

                        // Terminanlage durch Kundenberater
                        if (newCheckIn != null && UserManager.getInstance().getUser().getEmployee() != null
                                && UserManager.getInstance().getUser().getEmployee().getIsCustomerConsultant()) {
                            // For check-in rows, a logged-in user who is a customer consultant
                            // becomes the appointment's consultant. Otherwise the consultant stays
                            // null.
                            consultant = UserManager.getInstance().getUser().getEmployee();
                        }

                        // The new appointment has no database record yet. Saving it is left to the
                        // dialog.
                        ServiceAndVehicleAppointment appointment = new ServiceAndVehicleAppointment();
                        ServiceAppointment serviceAppointment = new ServiceAppointment();
                        serviceAppointment.setCustomerConsultant(consultant);
                        serviceAppointment.setArrivalDateTime(CalendarUtilities.getNewDateTime(dateTime));
                        // Consultant-row appointments use the configured arrival duration.
                        // Check-in appointments use the check-in duration, link the check-in and
                        // carry the CHECK_IN feature, so fillData draws them as check-in elements.
                        if (newCheckIn == null) {
                            serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
                            appointment.setServiceAppointment(serviceAppointment);
                        } else {
                            serviceAppointment.setCheckIn(newCheckIn);
                            serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationCheckIn());
                            serviceAppointment.addFeature(ServiceAppointment.Feature.CHECK_IN);
                            appointment.setServiceAppointment(serviceAppointment);
                        }
                        new ServiceAppointmentDialog(CustomerConsultantAppointmentCellList.this, appointment);
                    }
                    // Reloads the shared data after the dialog, whether an appointment was created
                    // or edited.
                    ServiceAppointmentManager.getInstance().refreshDataset();
                } else {
                    // Einfacher Click
                    CustomerConsultantAppointmentCellList.this.repaint();
                }
            }
        }

        /**
         * Selects the element under the pointer again on release. If the release is a popup
         * trigger and the user has the edit right, the context menu is built from that selection.
         */
        public void mouseReleased(MouseEvent e) {
            tempPos = getListPosition(e.getY());
            if (tempPos >= 0 && tempPos < cells.size()) {
                cell = cells.get(tempPos);
                tempX = e.getX();
                deselectAllElements();
                element = cell.selectCellElementAt(tempX, 0);

                // Rechtsclick: Kontextmenue
                if (e.isPopupTrigger()
                        && UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
                    // A new menu is built for each opening, so its items match the element
                    // selected right now.
                    CellListPopup popup = new CellListPopup();
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }

        /**
         * Menu for the last released row. Its actions read the element, tempPos and dateTime of
         * the enclosing listener. dateTime is set only in mousePressed, so it holds the time of
         * the last press.
         */
        private class CellListPopup extends JPopupMenu {

            /**
             * "Neu" is always added. "Bearbeiten", with separators, and "Löschen" are added only
             * when an appointment element is the current selection in some row.
             */
            public CellListPopup() {
                JMenuItem item = null;
                item = new JMenuItem("Neu");
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // If an appointment element was hit, "Neu" opens that appointment for
                        // editing instead of creating one. Unlike the double-click path, this
                        // action does not refresh the dataset afterwards.
                        if (element instanceof WTPCellElementPickup || element instanceof WTPCellElementArrival
                                || element instanceof WTPCellElementCheckIn) {
                            new ServiceAppointmentDialog(CustomerConsultantAppointmentCellList.this, (ServiceAndVehicleAppointment) element
                                    .getCalendarElement());
                        } else {
                            // zum Erstellen
                            Employee consultant = null;
                            CheckIn newCheckIn = null;
                            // The same row rules, absence check and check-in defaults as the
                            // double-click path decide the consultant and check-in of the new
                            // appointment.
                            if (tempPos >= 0 && tempPos < consultants.size()) {
                                consultant = consultants.get(tempPos);
                            }

                            if (consultant != null) {
                                for (EmployeeAttendance element : ServiceAppointmentManager.getInstance().attendances) {
                                    if (element.getEmployee().equals(consultant)) {
                                        if (element.isAbsent(new welrilix.util.WTPDate(CalendarUtilities.getNewDate(dateTime)))) {
                                            int dialogResult = JOptionPane
                                                    .showConfirmDialog(
                                                            CustomerConsultantAppointmentCellList.this,
                                                            "<html>Kundenberater ist zu diesem Zeitpunkt abwesend. <br>Dennoch einen Termin anlegen ? </html>",
                                                            "Hinweis", JOptionPane.YES_NO_OPTION);
                                            if (dialogResult != JOptionPane.YES_OPTION) {
                                                return;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (tempPos >= consultants.size() && tempPos < consultants.size() + checkIns.size()) {
                                newCheckIn = checkIns.get(tempPos - consultants.size());
                            }

                            // Terminanlage durch Kundenberater
                            if (newCheckIn != null && UserManager.getInstance().getUser().getEmployee() != null
                                    && UserManager.getInstance().getUser().getEmployee().getIsCustomerConsultant()) {
                                consultant = UserManager.getInstance().getUser().getEmployee();
                            }

                            ServiceAndVehicleAppointment appointment = new ServiceAndVehicleAppointment();
                            ServiceAppointment serviceAppointment = new ServiceAppointment();
                            serviceAppointment.setCustomerConsultant(consultant);
                            serviceAppointment.setArrivalDateTime(CalendarUtilities.getNewDateTime(dateTime));
                            if (newCheckIn == null) {
                                serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
                                appointment.setServiceAppointment(serviceAppointment);
                            } else {
                                serviceAppointment.setCheckIn(newCheckIn);
                                serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationCheckIn());
                                serviceAppointment.addFeature(ServiceAppointment.Feature.CHECK_IN);
                                appointment.setServiceAppointment(serviceAppointment);
                            }
                            // The new appointment has arrival time dateTime, which is rounded to
                            // the raster and comes from the last press.
                            new ServiceAppointmentDialog(CustomerConsultantAppointmentCellList.this, appointment);
                        }
                    }
                });
                this.add(item);

                // This item is created for every menu, but it is added only by the selection check
                // below.
                item = new JMenuItem("Bearbeiten");
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Takes the appointment from whichever of the three element types is
                        // selected. Any other element, or none, leaves it null and the action does
                        // nothing.
                        ServiceAndVehicleAppointment appointment = null;
                        if (element instanceof WTPCellElementArrival) {
                            appointment = (ServiceAndVehicleAppointment) ((WTPCellElementArrival) element).getCalendarElement();
                        }
                        if (element instanceof WTPCellElementPickup) {
                            appointment = (ServiceAndVehicleAppointment) ((WTPCellElementPickup) element).getCalendarElement();
                        }
                        if (element instanceof WTPCellElementCheckIn) {
                            appointment = (ServiceAndVehicleAppointment) ((WTPCellElementCheckIn) element).getCalendarElement();
                        }
                        // Protects against the menu item running when the remembered element is
                        // not an appointment element.
                        if (appointment == null) {
                            return;
                        }
                        new ServiceAppointmentDialog(CustomerConsultantAppointmentCellList.this, appointment);
                        ServiceAppointmentManager.getInstance().refreshDataset();
                    }
                });
                // Looks for a row that reports the remembered element as selected. Only the first
                // match counts, and the item is added only if that element is an appointment type.
                for (WTPCalendarCell cell : cells) {
                    if (cell.isCellElementSelected(element)) {
                        if (element instanceof WTPCellElementArrival || element instanceof WTPCellElementPickup
                                || element instanceof WTPCellElementCheckIn) {
                            // Separators set the edit item apart from "Neu" above and from the
                            // delete item that may follow.
                            this.add(new JSeparator());
                            this.add(item);
                            this.add(new JSeparator());
                        }
                        break;
                    }
                }

                // Delete is offered under the same selection and type rules as edit.
                item = new JMenuItem("Löschen");
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ServiceAndVehicleAppointment appointment = null;
                        if (element instanceof WTPCellElementArrival) {
                            appointment = (ServiceAndVehicleAppointment) ((WTPCellElementArrival) element).getCalendarElement();
                        }
                        if (element instanceof WTPCellElementPickup) {
                            appointment = (ServiceAndVehicleAppointment) ((WTPCellElementPickup) element).getCalendarElement();
                        }
                        if (element instanceof WTPCellElementCheckIn) {
                            appointment = (ServiceAndVehicleAppointment) ((WTPCellElementCheckIn) element).getCalendarElement();
                        }
                        if (appointment == null) {
                            return;
                        }
                        // Asks for confirmation with the main frame as the dialog's parent. Any
                        // answer other than yes cancels the deletion.
                        int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                                "Selektierten Werkstatt-Termin wirklich löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);
                        if (dialogResult != JOptionPane.YES_OPTION) {
                            return;
                        }
                        // Deletion only sets the DELETE status and merges the record. An
                        // SQLException is printed and reported to the user, and the data is refreshed anyway.
                        appointment.getServiceAppointment().setStatus(ServiceAppointment.Status.DELETE);
                        try {
                            ServiceAndVehicleAppointmentDAO.merge(appointment);
                        } catch (SQLException sqlEx) {
                            sqlEx.printStackTrace();
                            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                    "Werkstatt-Termin konnte nicht gelöscht werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
                        }
                        ServiceAppointmentManager.getInstance().refreshDataset();
                    }
                });
                // Uses the same selected-element check as the edit item, so edit and delete appear
                // together or not at all.
                for (WTPCalendarCell cell : cells) {
                    if (cell.isCellElementSelected(element)) {
                        if (element instanceof WTPCellElementArrival || element instanceof WTPCellElementPickup
                                || element instanceof WTPCellElementCheckIn) {
                            this.add(item);
                        }
                        break;
                    }
                }
            }
        }

    }
}
