/*
 * Turns an employee absence into a calendar cell element. The constructor stores the absence and
 * its employee, using empty objects when either is null, and turns the absence dates into a
 * date-time interval. A missing start or end becomes the minimum or maximum date-time, so the
 * interval is open on that side. The getters convert the interval to the interface's date-time
 * type and supply the text, tooltip, orange colours and insets the calendar needs.
 */
package welrilix.module.appointment;

import java.awt.Color;
import java.awt.Insets;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Represents an Absenteeism element in the part for {@link ServiceAppointment}s.
 * 
 */
public class WTPCellElementAbsenteeism implements IWTPCalendarCellElement {

    /** The absenteeism. */
    private EmployeeAbsenteeism absenteeism = null;
    
    /** The employee. */
    private Employee employee = null;
    
    /** The insets. */
    private Insets insets = new Insets(2, 0, 2, 0);
    
    /** The date from. */
    private WTPDateTime dateFrom;
    
    /** The date to. */
    private WTPDateTime dateTo;

    /**
     * Standard constructor.
     * 
     * @param absenteeism the absenteeism
     * @param employee the employee
     */
    public WTPCellElementAbsenteeism(EmployeeAbsenteeism absenteeism, Employee employee) {
        // A null employee is replaced so the tooltip can always read names and the notice.
        this.employee = employee == null ? new Employee() : employee;
        // A null absence becomes a placeholder whose start and end are both a fresh WTPDate.
        if (absenteeism == null) {
            absenteeism = new EmployeeAbsenteeism();
            absenteeism.setDateFrom(new WTPDate());
            absenteeism.setDateTo(new WTPDate());
        }
        this.absenteeism = absenteeism;

        // beginning
        if (absenteeism.getDateFrom() == null) {
            this.dateFrom = WTPDateTime.MIN_DATETIME;
        } else {
            // date from datatype WTPDate to WTPDateTime
            this.dateFrom = new WTPDateTime(absenteeism.getDateFrom());
        }

        // end
        if (absenteeism.getDateTo() == null) {
            this.dateTo = WTPDateTime.MAX_DATETIME;
        } else {
        		// date from datatype WTPDate to WTPDateTime
            this.dateTo = new WTPDateTime(absenteeism.getDateTo());
            // The end is moved to 23:59:59 of its day so that the whole last day of the absence
            // lies inside the interval.
            this.dateTo.setHours(23);
            this.dateTo.setMinutes(59);
            this.dateTo.setSeconds(59);
        }
    }

    @Override
    public welrilix.WTPDateTime getDateFrom() {
        // Converts to the welrilix.WTPDateTime type the interface expects.
        return CalendarUtilities.getOldDateTime(this.dateFrom);
    }

    @Override
    public welrilix.WTPDateTime getDateTo() {
        // Converts the adjusted end, not the stored absence date, to the interface type.
        return CalendarUtilities.getOldDateTime(this.dateTo);
    }

    @Override
    public String getText() {
        // Concatenating with "" gives the text "null" instead of failing when no reason is set.
        return "" + this.absenteeism.getReason();
    }

    @Override
    public boolean showText() {
        return true;
    }

    @Override
    public String getTooltipText(welrilix.WTPDateTime dateTime) {
        // The tooltip shows the stored absence dates, not the adjusted interval, together with the
        // employee's notice.
        return "<html><b><u>Abwesenheit:</u></b>" +
        		" <br>" +
        		"Name: " + this.employee.getFirstName() + " " + this.employee.getLastName() + " <br>" +
  				"Datum: " + this.absenteeism.getDateFrom() + " - " + this.absenteeism.getDateTo() + " <br>" + 
        		"Grund: " + this.absenteeism.getReason() + " <br>" +
        		"Notiz: " + this.employee.getNotice() + "</html>";
    }

    @Override
    public Color getBorderColor() {
        return DefaultColors.BORDER_ORANGE;
    }

    @Override
    public Color getCellColor() {
        return DefaultColors.FIELD_ORANGE;
    }

    @Override
    public Color getSelectedBorderColor() {
        return DefaultColors.BORDER_ORANGE_SELECTED;
    }

    @Override
    public Color getSelectedCellColor() {
        return DefaultColors.FIELD_ORANGE_SELECTED;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getEdges() {
        return 3;
    }

    @Override
    public Insets getInsets() {
        // Two pixels of inset at the top and bottom, none at the sides.
        return this.insets;
    }

    @Override
    public Object getCalendarElement() {
        // Returns the absence, which may be the placeholder made in the constructor.
        return this.absenteeism;
    }
}
