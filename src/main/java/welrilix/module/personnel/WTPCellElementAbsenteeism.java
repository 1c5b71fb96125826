/*
 * Adapts an EmployeeAbsenteeism to the calendar cell element interface. The constructor fixes a
 * display range whose end is exclusive, and the date getters convert that range to the other
 * WTPDateTime type through CalendarUtilities on every call. The other methods return the reason as
 * visible text, a tooltip built from the absenteeism, fixed orange styling and the absenteeism as
 * the backing element. A null argument is replaced by a new absenteeism whose dates come from the
 * WTPDate default constructor.
 */
package welrilix.module.personnel;

import java.awt.Color;
import java.awt.Insets;
import java.util.Calendar;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.ToolTipTextFactory;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * <code>WTPCellElementAbsenteeism</code> is a cell element
 * displaying an employee absenteeism in the visual calendar.
 */
public class WTPCellElementAbsenteeism implements IWTPCalendarCellElement {
 
	/** Contains the base object of the cell element */
	private EmployeeAbsenteeism absenteeism	= null;
	
	/** Insets for each cell element */
	private Insets insets;
	
	/** These dates mark the absolute borders for call cell element display. */
	private final WTPDateTime past = new WTPDateTime(2000, 1, 1, 0, 0, 0);
	/**
	 * Used as the end when the absenteeism has no end date; unlike a real end date, no day is
	 * added to it.
	 */
	private final WTPDateTime future = new WTPDateTime(2100, 1, 1, 0, 0, 0);
	
	/** Displayed range of the absenteeism; the end is exclusive. */
	private WTPDateTime dateFrom;
	/**
	 * One day past the absenteeism's last date, because of the day added in the constructor.
	 */
	private WTPDateTime dateTo;
	
	/**
	 * Constructs a new <code>WTPCellElementAbsenteeism</code>.
	 */
	public WTPCellElementAbsenteeism(EmployeeAbsenteeism absenteeism) {
		
		// Leaves two pixels above and below the element.
		this.insets = new Insets(2,0,2,0);

		// The replacement object is also what getCalendarElement returns afterwards.
		if (absenteeism ==null) {
			absenteeism = new EmployeeAbsenteeism();
			absenteeism.setDateFrom(new WTPDate());
			absenteeism.setDateTo(new WTPDate());
		}
		
		this.absenteeism = absenteeism;
		
		// A missing start date means the range starts at the fixed past bound.
		if (absenteeism.getDateFrom() == null) {
			this.dateFrom = past;
		} else {
			this.dateFrom = new WTPDateTime(absenteeism.getDateFrom());
		}
		
		if (absenteeism.getDateTo() == null) {
			this.dateTo = future;
		} else {
			this.dateTo = new WTPDateTime(absenteeism.getDateTo());
			// Turns the last day into an exclusive end: an absenteeism ending on the 5th gets an
			// end on the 6th, so the 5th is still covered.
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
		// Concatenating with an empty string always yields a String; a null reason shows as the
		// text "null".
		return "" + absenteeism.getReason();
	}

	@Override
	public boolean showText() {
		return true;
	}

	@Override
	public String getTooltipText(welrilix.WTPDateTime date) {
		
		// The hovered date is ignored, so every day of the range shows the same tooltip.
		return ToolTipTextFactory.toToolTipText(absenteeism);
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
		return insets;
	}

	@Override
	public Object getCalendarElement() {
		// Returns the absenteeism given to the constructor, or the replacement created for a null
		// argument.
		return absenteeism;
	}

}
