/*
 * Adapts an EmployeeWorkingCapacity to the calendar cell element interface. The constructor fixes
 * a display range whose end is exclusive, and the date getters convert that range to the other
 * WTPDateTime type through CalendarUtilities on every call. The element shows no text and uses
 * light blue styling, with darker blue when selected. Its tooltip depends on the weekday of the
 * hovered date. A null argument is replaced by a new working capacity whose dates come from the
 * WTPDate default constructor.
 */
package welrilix.module.personnel;

import java.awt.Color;
import java.awt.Insets;
import java.util.Calendar;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.ToolTipTextFactory;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * <code>WTPCellElementWorkingCapacity</code> is a cell element
 * displaying an employee working capacity in the visual calendar.
 */
public class WTPCellElementWorkingCapacity implements IWTPCalendarCellElement {
 
	/** Contains the base object of the cell element */
	private EmployeeWorkingCapacity workingCapacity	= null;
	
	/** Insets for each cell element */
	private Insets insets;
	
	/** These dates mark the absolute borders for call cell element display. */
	private final WTPDateTime past = new WTPDateTime(2000, 1, 1, 0, 0, 0);
	/**
	 * Used as the end when the working capacity has no end date; no day is added to it.
	 */
	private final WTPDateTime future = new WTPDateTime(2100, 1, 1, 0, 0, 0);
	
	/** Displayed range of the working capacity; the end is exclusive. */
	private WTPDateTime dateFrom;
	/**
	 * One day past the capacity's last date, because of the day added in the constructor.
	 */
	private WTPDateTime dateTo;
	
	/**
	 * Constructs a new <code>WTPCellElementWorkingCapacity</code>.
	 */
	public WTPCellElementWorkingCapacity(EmployeeWorkingCapacity workingCapacity) {
		
		// Leaves one pixel above and below the element.
		this.insets = new Insets(1,0,1,0);
		
		// The replacement object also becomes the backing element returned by getCalendarElement.
		if (workingCapacity ==null) {
			workingCapacity = new EmployeeWorkingCapacity();
			workingCapacity.setDateFrom(new WTPDate());
			workingCapacity.setDateTo(new WTPDate());
		}
		
		this.workingCapacity = workingCapacity;
		
		// A missing start date means the range starts at the fixed past bound.
		if (workingCapacity.getDateFrom() == null) {
			this.dateFrom = past;
		} else {
			this.dateFrom = new WTPDateTime(workingCapacity.getDateFrom());
		}
		
		if (workingCapacity.getDateTo() == null) {
			this.dateTo = future;
		} else {
			this.dateTo = new WTPDateTime(workingCapacity.getDateTo());
			// Turns the last day into an exclusive end: a capacity valid until the 30th ends on
			// the 31st, so the 30th is still shown.
			this.dateTo.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public welrilix.WTPDateTime getDateFrom() {
		return CalendarUtilities.getOldDateTime(dateFrom);
	}

	@Override
	public welrilix.WTPDateTime getDateTo() {
		return CalendarUtilities.getOldDateTime(dateTo);
	}

	@Override
	public String getText() {
		// The text is empty and also hidden by showText.
		return "";
	}

	@Override
	public boolean showText() {
		return false;
	}

	@Override
	public String getTooltipText(welrilix.WTPDateTime date) {
		// Calls getDayOfWeek on the hovered date, so the date must not be null; the tooltip can
		// differ from weekday to weekday.
		return ToolTipTextFactory.toToolTipText(workingCapacity, date.getDayOfWeek());
	}

	@Override
	public Color getBorderColor() {
		return DefaultColors.BORDER_LIGHTBLUE;
	}

	@Override
	public Color getCellColor() {
		return DefaultColors.FIELD_LIGHTBLUE;
	}

	@Override
	public Color getSelectedBorderColor() {
		return DefaultColors.BORDER_DARKBLUE;
	}

	@Override
	public Color getSelectedCellColor() {
		return DefaultColors.FIELD_BLUE;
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
		return insets;
	}

	@Override
	public Object getCalendarElement() {
		// Returns the constructor's argument, or the replacement created for a null argument.
		return workingCapacity;
	}

}
