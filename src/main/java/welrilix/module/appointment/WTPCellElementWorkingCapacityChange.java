/*
 * Wraps one WorkingCapacityChange as a selectable calendar cell that spans one day, from the
 * change's date to the same time on the next day. The date getters convert the stored util dates
 * to the welrilix.WTPDateTime type that the interface requires. The cell shows no text, uses the
 * same ocher color whether selected or not, and puts the date, capacity and reason in an HTML
 * tooltip. getCalendarElement hands the wrapped change back to the caller.
 */
package welrilix.module.appointment;

import java.awt.Color;
import java.awt.Insets;
import java.util.Calendar;

import welrilix.gui.IWTPCalendarCellElement;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.FormatDate;
import welrilix.util.WTPDateTime;

public class WTPCellElementWorkingCapacityChange implements IWTPCalendarCellElement
{
	// the workingCapacityChange
	private WorkingCapacityChange workingCapacityChange = null;

	// holds dateFrom and dateTo
	private WTPDateTime dateFrom, dateTo;
	
	// dummy insets
	private Insets insets = new Insets(0, 0, 0, 0);

	/**
	 * Constructor
	 * 
	 * @param workingCapacityChange
	 *          WorkingCapacityChange containing relevant data for the
	 *          CellElement
	 */	
	public WTPCellElementWorkingCapacityChange(WorkingCapacityChange workingCapacityChange)
	{
		this.workingCapacityChange = workingCapacityChange;
		this.dateFrom = new WTPDateTime(this.workingCapacityChange.getDate());
		// dateTo is built as a separate copy of dateFrom, so the following add moves only the end
		// of the span.
		this.dateTo = new WTPDateTime(this.dateFrom);
		// Calendar.add carries into larger fields, so a change at 00:00 on the last day of a year
		// ends at 00:00 on the first day of the next year.
		this.dateTo.add(Calendar.DAY_OF_YEAR, 1);
	}
	
	@Override
	public welrilix.WTPDateTime getDateFrom()
	{
		// The interface expects welrilix.WTPDateTime, so the stored util date is converted on
		// every call.
		return CalendarUtilities.getOldDateTime(this.dateFrom);
	}
	
	@Override
	public welrilix.WTPDateTime getDateTo()
	{
		return CalendarUtilities.getOldDateTime(this.dateTo);
	}

	@Override
	public String getText()
	{
		// The cell shows no text; the data is visible only in the tooltip.
		return "";
	}

	@Override
	public boolean showText()
	{
		return false;
	}

	@Override
	public String getTooltipText(welrilix.WTPDateTime dateLine)
	{
		// The html prefix makes Swing render the tooltip as HTML, so the br tags produce line
		// breaks.
		StringBuilder tooltipBuilder = new StringBuilder("<html><b><u>Kapazitätsänderung</u></b> <br>");
		tooltipBuilder.append("Datum: ")
									.append(FormatDate.format(this.workingCapacityChange.getDate(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY))
									.append(" <br>")
									.append("Kapazität: ")
									.append(this.workingCapacityChange.getWorkValue())
									.append(" AW <br>")
									.append("Grund: ")
									.append(this.workingCapacityChange.getReason())
									.append(" <br></html>");
		
		return tooltipBuilder.toString();
	}

	@Override
	public Color getBorderColor()
	{
		return DefaultColors.OCHER1;
	}
	
	@Override
	public Color getCellColor()
	{
		return DefaultColors.OCHER1;
	}

	/**
	 * The selected colors match the normal ones, so selecting the cell does not change how it
	 * looks.
	 */
	@Override
	public Color getSelectedBorderColor()
	{
		return DefaultColors.OCHER1;
	}
	
	@Override
	public Color getSelectedCellColor()
	{
		return DefaultColors.OCHER1;
	}
	
	@Override
	public boolean isSelectable()
	{
		return true;
	}
	
	@Override
	public int getEdges()
	{
		return 0;
	}
	
	@Override
	public Insets getInsets()
	{
		// The same zero Insets object is returned on every call.
		return this.insets;
	}

	@Override
	public Object getCalendarElement()
	{
		return this.workingCapacityChange;
	}
}
