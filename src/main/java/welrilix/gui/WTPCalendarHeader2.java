package welrilix.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;

import javax.swing.JComponent;

import welrilix.WTPDate;
import welrilix.WTPDateTime;

/**
 * Painted headline. It draws the period text at the left of the bottom edge and, in view 4, shows
 * a month tooltip over the lower strip.
 */
public class WTPCalendarHeader2 extends JComponent implements MouseMotionListener  {

	private CalendarCellModel model;
	private boolean gridVisible = true;
	private boolean timeLineVisible = true;
	private Font headline = new Font("Sans Serif", Font.BOLD, 16);
	
	public WTPCalendarHeader2(CalendarCellModel model) {
		if (model == null)
			model = new CalendarCellModel();
		this.model = model;
		
		// register for Mouse Events
		this.addMouseMotionListener(this);
		
		// set the minimum and preferred size
		this.setMinimumSize(new Dimension(100, 40));
		this.setPreferredSize(new Dimension(100, 40));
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
}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		// Cleared first so the tooltip disappears outside the lower strip and in views other than
		// 4.
		setToolTipText(null);
		// only the lower 16 pixels show a tooltip
		if(e.getY() < this.getHeight()-16) {
			return;
		}
		int gridWidth = 0;
		int gridPos = 0;
		WTPDateTime gridDate = new WTPDateTime(model.getFromDate());
		switch(model.getCalendarView()) {
			case CalendarCellModel.VIEW_YEAR:
				// The width is split into 12 equal columns. Example: width 600 gives 50 px
				// columns, so x = 175 is column 3 and fromDate is advanced by add(Calendar.MONTH, 3).
				gridWidth = getWidth() / 12;
				gridPos = e.getX() / gridWidth;
				gridDate.add(Calendar.MONTH, gridPos);
				setToolTipText(WTPDate.monthsLong[gridDate.getMonth() - 1] + " " + gridDate.getYear());
				break;
			default:
				break;
		}
	}

	/**
	 * Paint the HeaderText
	 * 
	 * @param g The Graphics thats draws the stuff
	 */
	private void paintHeaderText(Graphics g) {
		
		WTPDateTime fromDate = model.getFromDate();
		
		g.setColor(Color.BLACK);
		
		// The headline font is set on g and not restored.
		g.setFont(headline);
		// View 5 draws no text here. Text starts at x 0 with its baseline 4 px above the bottom.
		switch (model.getCalendarView())
		{
		case CalendarCellModel.VIEW_DAY:
			g.drawString(fromDate.toFieldStringMiddle(), 
					0, this.getHeight()-4);
			break;
		case CalendarCellModel.VIEW_MONTH:
			g.drawString(WTPDate.monthsLong[fromDate.getMonth()-1] + " " + fromDate.getYear(), 
					0, this.getHeight()-4);
			break;
		case CalendarCellModel.VIEW_WEEK:
			g.drawString(WTPDate.monthsLong[fromDate.getMonth()-1] + " " + fromDate.getYear() + " - KW " + fromDate.getWeekOfYear(), 
					0, this.getHeight()-4);
			break;
		case CalendarCellModel.VIEW_YEAR:
			g.drawString((fromDate.getYear()) + "", 
					0, this.getHeight()-4);
			break;
		}
	}
}
