/*
 * Wraps a PublicHoliday as a grey, unselectable, textless calendar cell element covering the
 * holiday's day. The range is held in welrilix.util date types and converted to the welrilix types
 * the interface uses whenever it is read. The tooltip converts the hovered date the other way
 * before formatting it.
 */
package welrilix.gui;

import java.awt.Color;
import java.awt.Insets;

import welrilix.persistence.PublicHoliday;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class WTPCellElementPublicHoliday implements IWTPCalendarCellElement {

	private PublicHoliday publicHoliday = null;
	private Insets insets = new Insets(0, 0, 0, 0);
	private WTPDateTime dateTimeFrom;
	private WTPDateTime dateTimeTo;
	private WTPDate date;
	
	public WTPCellElementPublicHoliday(PublicHoliday holiday) {
		// A null holiday is replaced by an empty one and a missing date by WTPDate.MIN_DATE, so
		// both range fields are always set.
		this.publicHoliday = holiday == null ? new PublicHoliday() : holiday;
		this.date = this.publicHoliday.getDate() == null ? WTPDate.MIN_DATE : (WTPDate) this.publicHoliday.getDate();
		dateTimeFrom = new WTPDateTime(date);
		dateTimeTo = new WTPDateTime(date);
		// The end is moved to 23:59:59 on the same date, so the element spans that single day.
		dateTimeTo.setHours(23);
		dateTimeTo.setMinutes(59);
		dateTimeTo.setSeconds(59);
	}

	@Override
	public welrilix.WTPDateTime getDateFrom() {
		// Converted to welrilix.WTPDateTime on each call, while the fields hold the
		// welrilix.util type.
		return CalendarUtilities.getOldDateTime(dateTimeFrom);
	}

	@Override
	public welrilix.WTPDateTime getDateTo() {
		return CalendarUtilities.getOldDateTime(dateTimeTo);
	}
	
	@Override
	public String getText() {
		return "";
	}

	@Override
	public boolean showText() {
		return false;
	}

	/**
	 * 
	 * @return Tooltip in the following syntax: <br>
	 * Weekday, DD.MM.YY <br>
	 * Bold Holidayname
	 */
	@Override
	public String getTooltipText(welrilix.WTPDateTime dateTime) {
		// The hovered date is converted to the welrilix.util type before FormatDate formats it;
		// the bold name comes from the holiday's preset.
		return "<html>" +
				FormatDate.format(CalendarUtilities.getNewDateTime(dateTime), FormatDate.Format.WEEKDAY_DDD_DD_MM_YY) + " " +
				"<b>" + 
				publicHoliday.getPublicHolidayPreset().name +
				"</b>" + 
				"</html>";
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

	/**
	 * 
	 * @return the <code>PublicHoliday</code>
	 */
	@Override
	public Object getCalendarElement() {
		return publicHoliday;
	}

}
