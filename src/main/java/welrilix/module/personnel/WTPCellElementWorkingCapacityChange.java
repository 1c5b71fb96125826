/*
 * Adapts a WorkingCapacityChange to the calendar cell element interface as a marker that spans
 * exactly one day, from the change date to the following day. The date getters convert that range
 * to the other WTPDateTime type through CalendarUtilities on every call. The element shows no
 * text, has zero insets and uses the same ochre colour in every state. A null argument is replaced
 * by a new change dated by the WTPDate default constructor.
 */
package welrilix.module.personnel;

import java.awt.Color;
import java.awt.Insets;
import java.util.Calendar;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.ToolTipTextFactory;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * <code>WTPCellElementWorkingCapacityChange</code> is a cell element
 * displaying a working capacity change in the visual calendar.
 */
public class WTPCellElementWorkingCapacityChange implements IWTPCalendarCellElement {
 
	/** Contains the base object of the cell element */
	private WorkingCapacityChange workingCapacityChange	= null;
	
	/** Insets for each cell element */
	private Insets insets;
	
	/** These dates mark the absolut borders for call cell element display. */
	private WTPDateTime dateFrom;
	/**
	 * Exclusive end, exactly one day after dateFrom.
	 */
	private WTPDateTime dateTo;
	
	/**
	 * Constructs a new <code>WTPCellElementWorkingCapacityChange</code>.
	 */
	public WTPCellElementWorkingCapacityChange(WorkingCapacityChange workingCapacityChange) {
		
		// Zero insets let the marker fill the whole cell height.
		this.insets = new Insets(0,0,0,0);
		
		// The replacement object also becomes the backing element returned by getCalendarElement.
		if (workingCapacityChange ==null) {
			workingCapacityChange = new WorkingCapacityChange();
			workingCapacityChange.setDate(new WTPDate());
		}
		
		this.workingCapacityChange = workingCapacityChange;

		// The change date is read without a null check, so a change must carry a date.
		dateFrom = new WTPDateTime(this.workingCapacityChange.getDate());
		dateTo = new WTPDateTime(dateFrom);
		// A change on the 10th covers the 10th and ends at the start of the 11th.
		dateTo.add(Calendar.DAY_OF_YEAR, 1);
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
		return "";
	}

	@Override
	public boolean showText() {
		return false;
	}

	@Override
	public String getTooltipText(welrilix.WTPDateTime date) {
		// The hovered date is ignored, so the tooltip depends only on the change.
		return ToolTipTextFactory.toToolTipText(workingCapacityChange);
	}

	@Override
	public Color getBorderColor() {
		return DefaultColors.OCHER1;
	}

	@Override
	public Color getCellColor() {
		return DefaultColors.OCHER1;
	}

	@Override
	public Color getSelectedBorderColor() {
		// The selected colours match the normal ones, so selecting the element does not change its
		// look.
		return DefaultColors.OCHER1;
	}

	@Override
	public Color getSelectedCellColor() {
		return DefaultColors.OCHER1;
	}

	@Override
	public boolean isSelectable() {
		// Selectable even though selection gives no visual difference.
		return true;
	}

	@Override
	public int getEdges() {
		return (0);
	}

	@Override
	public Insets getInsets() {
		return insets;
	}

	@Override
	public Object getCalendarElement() {
		return workingCapacityChange;
	}

}
