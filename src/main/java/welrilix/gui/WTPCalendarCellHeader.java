/*
 * Draws a thin time scale above a calendar cell row and sets a tooltip for the date under the
 * mouse. paintComponent fills the background, then paints tick labels, grid ticks and a marker for
 * the current time. Each of these walks a date from a start point up to the model's toDate in
 * steps that depend on the view mode. getXPositionFromDate and getDateFromXPosition map linearly
 * between minutes in the model's from–to range and pixels, using the width cached by
 * paintHeaderText. So the header text must be painted before the grid and time line, and a paint
 * must happen before mouse moves yield usable dates.
 */
package welrilix.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;

import javax.swing.JComponent;

import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.util.DefaultFonts;

public class WTPCalendarCellHeader extends JComponent implements MouseListener, MouseMotionListener  {

	/**
	 * Supplies view mode, date range and colors, and is read on every paint and mouse move; it is
	 * assigned only in the constructor.
	 */
	private CalendarCellModel model;
	private boolean gridVisible = true;
	private boolean timeLineVisible = true;
	/**
	 * Holds the Graphics font while the small minute label is drawn, so that font can be put back
	 * before the next hour label.
	 */
	private Font tempFont;
	private Font upper = DefaultFonts.FONT_7;
	/**
	 * Last date computed from the cursor position; rebuilt on each handled mouse move.
	 */
	private WTPDateTime tempDate;
	/**
	 * Last tooltip text, kept between moves, so a view mode that mouseMoved does not handle sets
	 * the previous text again.
	 */
	private String tooltip;
	/**
	 * Component width cached at the start of paintHeaderText; both position conversions scale or
	 * divide by it, so it is zero until the first paint.
	 */
	private int width;
	
	public WTPCalendarCellHeader(CalendarCellModel model) {
		// A null model is replaced by a default model, so the rest of the class never checks model
		// for null.
		if (model == null)
			model = new CalendarCellModel();
		this.model = model;
		
		// register for Mouse Events
		this.addMouseMotionListener(this);
		
		// set the minimum and preferred size
		this.setMinimumSize(new Dimension(100, 25));
		this.setPreferredSize(new Dimension(100, 25));
	}

	/**
	 * @return the gridVisible
	 */
	public boolean isGridVisible() {
		return gridVisible;
	}

	/**
	 * @param gridVisible the gridVisible to set
	 */
	public void setGridVisible(boolean gridVisible) {
		this.gridVisible = gridVisible;
	}

	/**
	 * @return the timeLineVisible
	 */
	public boolean isTimeLineVisible() {
		return timeLineVisible;
	}

	/**
	 * @param timeLineVisible the timeLineVisible to set
	 */
	public void setTimeLineVisible(boolean timeLineVisible) {
		this.timeLineVisible = timeLineVisible;
	}

	@Override
	protected void paintComponent(Graphics g) {

		int x = this.getWidth();
		int y = this.getHeight();

		// set background
		g.setColor(this.getBackground());
		g.fillRect(0, 0, x, y);
		
		// paint header
		paintHeaderText(g);
		
		// paint the grid
		paintGridLines(g);
		
		paintTimeLine(g);
}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		// Each view turns the cursor x into a date and formats it at that view's granularity; day
		// and workday zero minutes and seconds so the tooltip names the whole hour under the
		// cursor.
		switch (model.getCalendarView())
		{
		case CalendarCellModel.VIEW_DAY:
			tempDate = getDateFromXPosition(e.getX());
			tempDate.setMinutes(0);
			tempDate.setSeconds(0);
			tooltip = tempDate.toFieldStringLong() + " " + tempDate.toFieldTimeString() + " Uhr";
			break;
		case CalendarCellModel.VIEW_MONTH:
			tempDate = getDateFromXPosition(e.getX());
			tooltip = tempDate.toFieldStringLong() + " KW " + tempDate.getWeekOfYear();
			break;
		case CalendarCellModel.VIEW_WEEK:
			tempDate = getDateFromXPosition(e.getX());
			tooltip = tempDate.toFieldStringLong();
			break;
		case CalendarCellModel.VIEW_YEAR:
			tempDate = getDateFromXPosition(e.getX());
			// getMonth is 1-based here, hence the -1 to index the month name array.
			tooltip = WTPDate.monthsLong[tempDate.getMonth()-1] + " " + tempDate.getYear();
			break;
		case CalendarCellModel.VIEW_WORKDAY:
			tempDate = getDateFromXPosition(e.getX());
			tempDate.setMinutes(0);
			tempDate.setSeconds(0);
			tooltip = tempDate.toFieldStringLong() + " " + tempDate.toFieldTimeString() + " Uhr";
		}
		
		this.setToolTipText(tooltip);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		e.getClickCount();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Paint the HeaderText
	 * 
	 * @param g The Graphics thats draws the stuff
	 */
	private void paintHeaderText(Graphics g) {
		// Example for getXPositionFromDate: a range of 00:00 to 24:00 gives 1440 minutes; at width
		// 720, 12:00 maps to (720 - 1) / 1440 * 720 = 359.5, truncated to 359.
		width = this.getWidth();
		
		WTPDateTime fromDate = model.getFromDate();
		WTPDateTime toDate = model.getToDate();
		// The loops advance this new WTPDateTime built from fromDate, not fromDate itself.
		WTPDateTime stepDate = new WTPDateTime(fromDate);
		
		g.setColor(Color.BLACK);
		
		switch (model.getCalendarView())
		{
		case CalendarCellModel.VIEW_DAY:
			
			// Start Date
			stepDate.setSeconds(0);
			stepDate.setMinutes(0);
			stepDate.setHours(0);
			// Steps hourly from midnight on the first of fromDate's month; the compareTo check
			// skips hours before fromDate. Example: a fromDate of the 15th at 00:00 skips 14 * 24
			// = 336 steps before the first label.
			stepDate.setDayOfMonth(1);
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					// mark hours
					// lower number: hour
					g.drawString(stepDate.getHours() < 10 ? "0"+stepDate.getHours() : ""+stepDate.getHours(), 
							this.getXPositionFromDate(stepDate)+3, this.getHeight()-4);
					// upper number: minutes
					tempFont = g.getFont();
					// Minutes always read "00", drawn in the smaller font 12 px right of and 5 px
					// above the hour digits.
					g.setFont(upper);
					g.drawString("00",								
							this.getXPositionFromDate(stepDate)+15, this.getHeight()-9);
					// Putting the saved font back keeps the next hour label in the regular font.
					g.setFont(tempFont);
				}
				
				stepDate.add(Calendar.HOUR_OF_DAY, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_MONTH:
			
			// Start Date
			stepDate.setSeconds(0);
			stepDate.setMinutes(0);
			stepDate.setHours(0);
			stepDate.setDayOfMonth(1);
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					g.drawString(stepDate.getDayOfMonth()+".", 
							this.getXPositionFromDate(stepDate)+3, this.getHeight()-4);
				}
				
				stepDate.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_WEEK:
			
			// Start Date
			stepDate.setSeconds(0);
			stepDate.setMinutes(0);
			stepDate.setHours(0);
			
			// Steps back one day at a time until getDayOfWeek returns 0, so the labels start at
			// that day, possibly before fromDate.
			while (stepDate.getDayOfWeek() != 0)
			{
				stepDate.add(Calendar.DAY_OF_WEEK, -1);
			}
			
			// toDate is replaced locally by the week start plus 7 days, so the model's toDate is
			// ignored here and, because the end is inclusive, up to 8 day labels are drawn.
			toDate = new WTPDateTime(stepDate);
			toDate.add(Calendar.DAY_OF_WEEK, 7);
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					g.drawString(stepDate.toFieldStringMiddle(), 
							this.getXPositionFromDate(stepDate)+3, this.getHeight()-4);
				}
				
				stepDate.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_YEAR:
			
			// Start Date
			stepDate.setSeconds(0);
			stepDate.setMinutes(0);
			stepDate.setHours(0);
			stepDate.setDayOfMonth(1);
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					g.drawString(WTPDate.monthsShort[stepDate.getMonth()-1], 
							this.getXPositionFromDate(stepDate)+3, this.getHeight()-4);
				}
				
				stepDate.add(Calendar.MONTH, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_WORKDAY:
			
			// Start Date
			stepDate.setSeconds(0);
			stepDate.setMinutes(0);
			// Workday labels begin at 06:00 on fromDate's own day, not the first of the month, and
			// step hourly up to toDate.
			stepDate.setHours(6);
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					// mark hours
					// lower number: hour
					g.drawString(stepDate.getHours() < 10 ? "0"+stepDate.getHours() : ""+stepDate.getHours(), 
							this.getXPositionFromDate(stepDate)+3, this.getHeight()-4);
					// upper number: minutes
					tempFont = g.getFont();
					g.setFont(upper);
					g.drawString("00",								
							this.getXPositionFromDate(stepDate)+15, this.getHeight()-9);
					g.setFont(tempFont);
				}
				
				stepDate.add(Calendar.HOUR_OF_DAY, 1);
			}
			
			break;
		}
	}
	
	/**
	 * Paint the GridLines
	 * 
	 * @param g The Graphics thats draws the stuff
	 */
	private void paintGridLines(Graphics g) {
		
		if (!gridVisible)
			return;
		
		// Every grid view starts from midnight on the first of fromDate's month and draws a 12 px
		// tick at each step within fromDate to toDate; the workday view has no case, so it gets no
		// ticks.
		WTPDateTime fromDate = model.getFromDate();
		WTPDateTime toDate = model.getToDate();
		WTPDateTime stepDate = new WTPDateTime(fromDate);
		
		// Start Date
		stepDate.setSeconds(0);
		stepDate.setMinutes(0);
		stepDate.setHours(0);
		stepDate.setDayOfMonth(1);
		
		g.setColor(model.getGridMainColor());
		
		switch (model.getCalendarView())
		{
		case CalendarCellModel.VIEW_DAY:
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					// mark hours
					g.drawLine(this.getXPositionFromDate(stepDate), 
							this.getHeight()-12, this.getXPositionFromDate(stepDate), this.getHeight());
				}
				
				stepDate.add(Calendar.HOUR_OF_DAY, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_MONTH:
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					// mark a day
					g.drawLine(this.getXPositionFromDate(stepDate), 
							this.getHeight()-12, this.getXPositionFromDate(stepDate), this.getHeight());
				}
				
				stepDate.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_WEEK:
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					// mark a day
					g.drawLine(this.getXPositionFromDate(stepDate), 
							this.getHeight()-12, this.getXPositionFromDate(stepDate), this.getHeight());
				}
				
				stepDate.add(Calendar.DAY_OF_MONTH, 1);
			}
			
			break;
		case CalendarCellModel.VIEW_YEAR:
			
			while (stepDate.compareTo(toDate) <= 0)
			{
				if (stepDate.compareTo(fromDate) >= 0)
				{
					// mark a month
					g.drawLine(this.getXPositionFromDate(stepDate), 
							this.getHeight()-12, this.getXPositionFromDate(stepDate), this.getHeight());
				}
				
				stepDate.add(Calendar.MONTH, 1);
			}
			
			break;
		}
	}
	
	/**
	 * Paint the TimeLine
	 * 
	 * @param g The Graphics thats draws the stuff
	 */
	private void paintTimeLine(Graphics g) {
		
		if (!timeLineVisible)
			return;
		
		Graphics2D g2 = (Graphics2D) g;
		
		// The marker is placed at the current time; when now lies outside fromDate to toDate the
		// computed x falls left of 0 or right of the width.
		int linePosition = this.getXPositionFromDate(new WTPDateTime());
		
		g2.setColor(model.getTimeLineColor());
		// A 2 px square-capped stroke over a 2 px vertical span gives a small mark at the bottom
		// edge.
		g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
		g2.drawLine(linePosition, this.getHeight()-2, linePosition, this.getHeight());
	}

	/**
	 * Calculates the X position from the given date
	 * 
	 * @param date  The date you want to know the position to
	 * @return      The x position to the given date
	 */
	private int getXPositionFromDate(WTPDateTime date) {
		// preparations
		int diff = model.getToDate().getTimeInMinutes() - model.getFromDate().getTimeInMinutes();

		// calculate time factor and give it back
		return (int) (
				(
					(double) (date.getTimeInMinutes() - model.getFromDate().getTimeInMinutes() - 1) / diff
				) * this.width
			);
	}

	/**
	 * Calculates the date to the given x position
	 * 
	 * @param x  The x position to the date you want
	 * @return   The date to a given x position
	 */
	private WTPDateTime getDateFromXPosition(int x) {
		
		WTPDateTime date = new WTPDateTime();
		
		// preparations
		int diff = model.getToDate().getTimeInMinutes() - model.getFromDate().getTimeInMinutes();
		
		// Reverse mapping without the one-minute offset: x = 360 at width 720 over 1440 minutes
		// gives 360 / 720 * 1440 = 720 minutes after fromDate, truncated to whole minutes.
		int pos = (int) ((double) x / this.width * diff) + model.getFromDate().getTimeInMinutes(); 
				
		date.setTimeInMinutes(pos);
		
		return date;
	}
	
}
