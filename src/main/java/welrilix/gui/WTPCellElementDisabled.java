/*
 * Represents a blocked, unselectable span in the calendar grid with no text or tooltip, drawn in
 * the window system color for normal and selected states alike. Its date range is clamped at
 * construction to the fixed past and future bounds.
 */
package welrilix.gui;

import java.awt.Color;
import java.awt.Insets;

import welrilix.WTPDateTime;
import welrilix.util.DefaultColors;

public class WTPCellElementDisabled implements IWTPCalendarCellElement {

	private Insets insets = new Insets(0, 0, 0, 0);
	/**
	 * Some more constants: 2000 - 2100
	 * (I know: Small, but I hope this will work at least for some years.)
	 */
	private final WTPDateTime past = new WTPDateTime(2000, 1, 1, 0, 0, 0);
	private final WTPDateTime future = new WTPDateTime(2100, 1, 1, 0, 0, 0);
	
	
	private WTPDateTime dateFrom;
	
	
	private WTPDateTime dateTo;
	
	/**
	 * creates a <code>WTPCellElementDisabled</code>.
	 * For missing or out-of-range parameters, it uses the constants above.
	 * @param dateFrom from when
	 * @param dateTo end
	 */
	public WTPCellElementDisabled(WTPDateTime dateFrom, WTPDateTime dateTo) {
		// A null or too early start falls back to past. Example: 1999-12-31 compares below
		// 2000-01-01, so the range starts at 2000-01-01; a valid start keeps the caller's own
		// object.
		if(dateFrom != null && dateFrom.compareTo(past) >= 0) {
			this.dateFrom = dateFrom;
		}
		else {
			this.dateFrom = past;
		}
		// Likewise a null end, or one after 2100-01-01, becomes future.
		if(dateTo != null && dateTo.compareTo(future) <= 0) {
			this.dateTo = dateTo;
		}
		else {
			this.dateTo = future;
		}
	}
	
	@Override
	public WTPDateTime getDateFrom() {
		return dateFrom;
	}

	@Override
	public WTPDateTime getDateTo() {
		return dateTo;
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
	public String getTooltipText(WTPDateTime dateTime) {
		return null;
	}

	@Override
	public Color getBorderColor() {
		return DefaultColors.SYSTEMCOLOR_WINDOW;
	}

	@Override
	public Insets getInsets() {
		return insets;
	}

	@Override
	public Color getCellColor() {
		return DefaultColors.SYSTEMCOLOR_WINDOW;
	}

	@Override
	public Color getSelectedBorderColor() {
		return DefaultColors.SYSTEMCOLOR_WINDOW;
	}

	@Override
	public Color getSelectedCellColor() {
		return DefaultColors.SYSTEMCOLOR_WINDOW;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public int getEdges() {
		return 0;
	}

	@Override
	public Object getCalendarElement() {
		return "";
	}

}
