/*
 * Callback that CalendarMonthModel calls on each registered listener after its selection changes.
 */
package welrilix.gui;

import java.util.EventListener;

public interface CalendarMonthListener extends EventListener
{
	public void datesChanged(CalendarMonthEvent paramEvent);
}
