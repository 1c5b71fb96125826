/*
 * Provides a fixed one-day blocking element: every color getter returns the same grey, so
 * selection changes nothing visible, and no tooltip is offered.
 */
package welrilix.gui;

import java.awt.Color;
import java.awt.Insets;
import java.util.Calendar;

import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.util.DefaultColors;

/**
 * Grey, unselectable element spanning from date to date advanced by add(Calendar.DAY_OF_YEAR, 1). The name is kept
 * but not shown.
 */
public class WTPCellElementSunday implements IWTPCalendarCellElement {

	private String name = null;
	private Insets insets = new Insets(0, 0, 0, 0);
	private WTPDateTime dateFrom;
	private WTPDateTime dateTo;
	
	public WTPCellElementSunday(String name, WTPDate date) {
		this.name = name;
		dateFrom = new WTPDateTime(date); 
		// dateTo is created as its own object from dateFrom before the day is added, rather than
		// referring to dateFrom. Example: a date of the 5th gives a span from the 5th to the 6th.
		dateTo = new WTPDateTime(dateFrom);
		dateTo.add(Calendar.DAY_OF_YEAR, 1);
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
		return name;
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
		return DefaultColors.GREY3;
	}

	@Override
	public Insets getInsets() {
		return insets;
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
		return false;
	}

	@Override
	public int getEdges() {
		return 0;
	}

	@Override
	public Object getCalendarElement() {
		// The name passed to the constructor is returned both here and by getText, and may be
		// null.
		return name;
	}
	
}
