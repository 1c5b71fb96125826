package welrilix.module.personnel;

import java.awt.Color;
import java.awt.Insets;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * <code>WTPCellElementNotEmployed</code> is a cell element marking
 * the time outside an employment period in the visual calendar.
 */
public class WTPCellElementNotEmployed implements IWTPCalendarCellElement {
	
	/** Insets for each cell element */
	private Insets insets;
	
	/** These dates mark the absolute borders for call cell element display. */
	private WTPDateTime from;
	private WTPDateTime to;
	
	/**
	 * Constructs a new <code>WTPCellElementNotEmployed</code>.
	 */
	public WTPCellElementNotEmployed(WTPDate from, WTPDate to) {
		
		this.insets = new Insets(0,0,0,0);
		
		
		// A null start, or one equal to WTPDate.MAX_DATE, counts as open and begins at
		// MIN_DATETIME.
		if(from == null || from.equals(WTPDate.MAX_DATE)) {
			this.from = WTPDateTime.MIN_DATETIME;
		} else {
			this.from = new WTPDateTime(from);
		}
		// Likewise, a null end or one equal to WTPDate.MIN_DATE runs to MAX_DATETIME. Unlike the
		// other elements, a given end is used as is, with no extra day.
		if(to == null || to.equals(WTPDate.MIN_DATE)) {
			this.to = WTPDateTime.MAX_DATETIME;
		} else {
			this.to = new WTPDateTime(to);
		}
		
		// without any bounds the range collapses so that nothing is marked
		if (this.from.equals(WTPDateTime.MIN_DATETIME) && this.to.equals(WTPDateTime.MAX_DATETIME)) {
			// For example, from and to both null give MIN_DATETIME to MIN_DATETIME. from null and
			// to X give MIN_DATETIME to X.
			this.to = WTPDateTime.MIN_DATETIME;
		}
		
	}

	@Override
	public welrilix.WTPDateTime getDateFrom() {
		return CalendarUtilities.getOldDateTime(from);
	}

	@Override
	public welrilix.WTPDateTime getDateTo() {
		return CalendarUtilities.getOldDateTime(to);
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public boolean showText() {
		return false;
	}

	@Override
	public String getTooltipText(welrilix.WTPDateTime dateTime) {
		// The tooltip is fixed and ignores the hovered dateTime.
		return "<html><b>Außerhalb des Beschäftigungszeitraums.</b></html>";
	}

	@Override
	public Color getBorderColor() {
		return DefaultColors.GREY3;
	}

	@Override
	public Color getCellColor() {
		return DefaultColors.GREY3;
	}

	@Override
	public Color getSelectedBorderColor() {
		return DefaultColors.GREY3;
	}

	@Override
	public Color getSelectedCellColor() {
		return DefaultColors.GREY3;
	}

	@Override
	public boolean isSelectable() {
		// No entity backs this element, so it cannot be selected and getCalendarElement returns
		// null.
		return false;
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
		return null;
	}

}
