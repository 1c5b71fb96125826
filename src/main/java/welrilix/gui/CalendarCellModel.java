/*
 * Holds the display settings for a calendar cell and derives the time range it shows from a
 * current date and a view type. Setting the current date, or changing the view, recomputes
 * fromDate and toDate as a day, a month, a week, a year, or a 14-hour working day from 06:00. The
 * grid, time-line and background colours and the visibility flags are plain state with defaults.
 * fromDate and toDate can also be set directly, but the next current-date or view change
 * overwrites them.
 */
package welrilix.gui;

import java.awt.Color;
import java.util.Calendar;

import welrilix.WTPDateTime;
import welrilix.util.DefaultColors;

public class CalendarCellModel
{
	/**
	 * Codes 1 to 5 are the views setCurrentDate builds a range for; VIEW_OTHER is accepted only by
	 * setCalenderView.
	 */
	public static final int VIEW_DAY = 1;

	public static final int VIEW_MONTH = 2;

	public static final int VIEW_WEEK = 3;

	public static final int VIEW_YEAR = 4;

	public static final int VIEW_WORKDAY = 5;

	public static final int VIEW_OTHER = 6;

	public static final int ALIGNMENT_VERTICAL = 0;

	public static final int ALIGNMENT_HORIZONTAL = 1;

	/**
	 * One of the VIEW_ constants; it picks the branch setCurrentDate uses to build the range.
	 */
	private int view;

	private int alignment = ALIGNMENT_HORIZONTAL;

	private boolean gridMainVisible = true;

	private boolean gridSubVisible = false;

	private boolean timeLineVisible = true;

	private Color gridMainColor = DefaultColors.BORDER_BLUE;

	private Color gridSubColor = DefaultColors.BORDER_LIGHTBLUE2;

	private Color timeLineColor = DefaultColors.BLACK;

	private Color backgroundColor = DefaultColors.WHITE;

	private int gridSubCount = 1;

	/**
	 * Together with toDate, bounds the range computed in setCurrentDate, where toDate is built by
	 * advancing a copy of fromDate by one period.
	 */
	private WTPDateTime fromDate;

	private WTPDateTime toDate;

	private WTPDateTime currentDate;

	public CalendarCellModel()
	{
		this(VIEW_DAY);
	}

	/**
	 * Only VIEW_DAY to VIEW_WORKDAY pass here, so VIEW_OTHER (6) is rejected even though
	 * setCalenderView accepts it.
	 */
	public CalendarCellModel(int type) throws IllegalArgumentException
	{
		if (type < CalendarCellModel.VIEW_DAY || type > CalendarCellModel.VIEW_WORKDAY)
		{
			throw new IllegalArgumentException("DefaultCalendarCellModel: calendar type not valid.");
		}
		this.view = type;
		// Computes the initial range from a newly constructed WTPDateTime, so fromDate and toDate
		// are set once construction finishes.
		this.setCurrentDate(new WTPDateTime());
	}

	public WTPDateTime getCurrentDate()
	{
		return this.currentDate;
	}

	public void setCurrentDate(WTPDateTime currentDate)
	{
		// A null date is ignored, leaving the previous date and range in place.
		if (currentDate == null)
		{
			return;
		}
		this.currentDate = currentDate;
		switch (this.view)
		{
			case VIEW_DAY:
				this.fromDate = new WTPDateTime(currentDate.getYear(), currentDate.getMonth(), currentDate.getDayOfMonth(), 0, 0, 0);
				// Copying keeps fromDate unchanged while toDate is advanced; a date of the 5th at
				// 14:30 gives the 5th at 00:00 to the 6th at 00:00.
				this.toDate = new WTPDateTime(this.fromDate);
				this.toDate.add(Calendar.DAY_OF_MONTH, 1);
				break;
			case VIEW_MONTH:
				this.fromDate = new WTPDateTime(currentDate.getYear(), currentDate.getMonth(), 1, 0, 0, 0);
				this.toDate = new WTPDateTime(this.fromDate);
				this.toDate.add(Calendar.MONTH, 1);
				break;
			case VIEW_WEEK:
				this.fromDate = new WTPDateTime(currentDate.getYear(), currentDate.getMonth(), currentDate.getDayOfMonth(), 0, 0, 0);
				// Steps back one day at a time until getDayOfWeek returns 0, so the week begins on
				// that day and the range covers seven days from there.
				while (this.fromDate.getDayOfWeek() != 0)
				{
					this.fromDate.add(Calendar.DAY_OF_WEEK, -1);
				}
				this.toDate = new WTPDateTime(this.fromDate);
				this.toDate.add(Calendar.DAY_OF_WEEK, 7);
				break;
			case VIEW_YEAR:
				this.fromDate = new WTPDateTime(currentDate.getYear(), 1, 1, 0, 0, 0);
				this.toDate = new WTPDateTime(this.fromDate);
				this.toDate.add(Calendar.YEAR, 1);
				break;
			case VIEW_WORKDAY:
				// The working-day range starts at 06:00 on the current date and adds 14 hours,
				// ending at 20:00 the same day.
				this.fromDate = new WTPDateTime(currentDate.getYear(), currentDate.getMonth(), currentDate.getDayOfMonth(), 6, 0, 0);
				this.toDate = new WTPDateTime(this.fromDate);
				this.toDate.add(Calendar.HOUR, 14);
				break;
		}
	}

	public WTPDateTime getFromDate()
	{
		return this.fromDate;
	}

	public void setFromDate(WTPDateTime fromDate)
	{
		this.fromDate = fromDate;
	}

	public WTPDateTime getToDate()
	{
		return this.toDate;
	}

	public void setToDate(WTPDateTime toDate)
	{
		this.toDate = toDate;
	}

	public int getCalendarView()
	{
		return this.view;
	}

	/**
	 * VIEW_OTHER is accepted here; setCurrentDate has no case for it, so fromDate and toDate keep
	 * whatever the previous view or the setters left.
	 */
	public void setCalenderView(int view) throws IllegalArgumentException
	{
		if (view < CalendarCellModel.VIEW_DAY || view > CalendarCellModel.VIEW_OTHER)
		{
			throw new IllegalArgumentException("DefaultCalendarCellModel: calendar type not valid.");
		}
		this.view = view;
		// Recomputes the range for the new view from the stored current date.
		this.setCurrentDate(this.currentDate);
	}

	public int getAlignment()
	{
		return this.alignment;
	}

	public void setAlignment(int alignment) throws IllegalArgumentException
	{
		if (alignment < CalendarCellModel.ALIGNMENT_VERTICAL || alignment > CalendarCellModel.ALIGNMENT_HORIZONTAL)
		{
			throw new IllegalArgumentException("DefaultCalendarCellModel: alignment not valid.");
		}
		this.alignment = alignment;
	}

	public boolean isGridMainVisible()
	{
		return this.gridMainVisible;
	}

	public void setGridMainVisible(boolean visible)
	{
		this.gridMainVisible = visible;
	}

	public boolean isGridSubVisible()
	{
		return this.gridSubVisible;
	}

	public void setGridSubVisible(boolean visible)
	{
		this.gridSubVisible = visible;
	}

	public boolean isTimeLineVisible()
	{
		return this.timeLineVisible;
	}

	public void setTimeLineVisible(boolean visible)
	{
		this.timeLineVisible = visible;
	}

	public Color getGridMainColor()
	{
		return this.gridMainColor;
	}

	public void setGridMainColor(Color color)
	{
		this.gridMainColor = color;
	}

	public Color getGridSubColor()
	{
		return this.gridSubColor;
	}

	public void setGridSubColor(Color color)
	{
		this.gridSubColor = color;
	}

	public Color getBackgroundColor()
	{
		return this.backgroundColor;
	}

	public void setBackgroundColor(Color color)
	{
		this.backgroundColor = color;
	}

	public int getGridSubCount()
	{
		return this.gridSubCount;
	}

	public void setGridSubCount(int count)
	{
		this.gridSubCount = count;
	}

	public Color getTimeLineColor()
	{
		return this.timeLineColor;
	}

	public void setTimeLineColor(Color color)
	{
		this.timeLineColor = color;
	}

	/**
	 * Joins the string forms of the three dates in the order start, current, end.
	 */
	public String toTimespanSpring()
	{
		return this.fromDate + " - " + this.currentDate + " - " + this.toDate;
	}
}
