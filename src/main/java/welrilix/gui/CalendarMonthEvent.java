/*
 * Event that CalendarMonthModel passes to its listeners, carrying the model as its source and the
 * selected-date list; getModel casts the source back to the model.
 */
package welrilix.gui;

import java.util.EventObject;
import java.util.List;

import welrilix.util.WTPDate;

public class CalendarMonthEvent extends EventObject
{
	private List<WTPDate> selectedDates;
	
	public CalendarMonthEvent(CalendarMonthModel paramModel,List<WTPDate> paramDates)
	{
		super(paramModel);
		this.selectedDates = paramDates;
	}
	
	public CalendarMonthModel getModel()
	{
		return ((CalendarMonthModel) super.getSource());
	}
	
	public List<WTPDate> getSelectedDates()
	{
		return this.selectedDates;
	}
}
