/*
 * Tracks which dates are selected in a month calendar and notifies registered listeners when the
 * selection changes. A reference date anchors selections: selectDate, selectWeek and the type and
 * limit setters rebuild the selectedDays list around a date according to the SelectionType.
 * increaseSelection and decreaseSelection shift the current selection one period forward or back.
 * Day mode supports single, toggled and range selections capped at maxSelectableDays, while week,
 * month and year modes select the whole period containing the date. Each change replaces the list
 * contents and then fires datesChanged.
 */
package welrilix.gui;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import welrilix.persistence.DateTimeDAO;
import welrilix.util.ListEquality;
import welrilix.util.WTPDate;

public class CalendarMonthModel
{
	/**
	 * DAY selects individual dates; the other values expand each selection to the full week, month
	 * or year around the chosen date.
	 */
	public enum SelectionType
	{
		DAY, 
		WEEK, 
		MONTH, 
		YEAR
	}
	
	/**
	 * default reference date. by default, this will be this date
	 */
	private WTPDate referenceDate = DateTimeDAO.getDate();
	
	/**
	 * selected days
	 */
	private List<WTPDate> selectedDays = new ArrayList<WTPDate>();
	
	private static final int DEFAULT_MAX_DAYS = 14;
	
	/**
	 * maximal selectable numbers of days
	 */
	private int maxSelectableDays = DEFAULT_MAX_DAYS;
	
	/**
	 * type of selector
	 */
	private SelectionType selectionType = SelectionType.DAY;
	
	/**
	 * Being a set, it registers a listener only once even if it is added twice, and notification
	 * order follows the HashSet, not the order of adding.
	 */
	private HashSet<CalendarMonthListener> listeners;
	
	/**
	 * create a new CalendarMonthModel with selectionType = DAY
	 */
	public CalendarMonthModel()
	{
		this(SelectionType.DAY,DEFAULT_MAX_DAYS);
	}
	
	/**
	 * create a new CalendarMonthModel with a given selectionType
	 * 
	 * @param selectionType
	 */
	public CalendarMonthModel(SelectionType selectionType)
	{
		this((selectionType == null) ? SelectionType.DAY : selectionType,DEFAULT_MAX_DAYS);
	}
	
	/**
	 * create a new CalendarMonthModel with a given selectionType and maximal selectable numbers of days
	 * 
	 * @param selectionType
	 * @param maxSelectableDays
	 */
	public CalendarMonthModel(SelectionType selectionType,int maxSelectableDays)
	{
		super();
		
		listeners = new HashSet<CalendarMonthListener>();
		
		this.selectionType = (selectionType == null) ? SelectionType.DAY : selectionType;
		// A negative limit falls back to 14, while zero is kept; setMaxSelectableDays instead
		// raises anything below 1 to 1.
		this.maxSelectableDays = (maxSelectableDays < 0) ? DEFAULT_MAX_DAYS : maxSelectableDays;
		
		referenceDate = DateTimeDAO.getDate();
		// Starts with the reference date selected and expanded per selection type; the event this
		// fires reaches no one, since no listener exists yet.
		selectDate(new WTPDate(referenceDate));
	}
	
	/**
	 * returns the maximal selectable numbers of days
	 */
	public int getMaxSelectableDays()
	{
		return maxSelectableDays;
	}
	
	/**
	 * sets the maximal selectable numbers of days
	 * 
	 * @param maxSelectableDays
	 */
	public void setMaxSelectableDays(int maxSelectableDays)
	{
		this.maxSelectableDays = (maxSelectableDays < 1) ? 1 : maxSelectableDays;
		// Changing the limit discards the current selection and reselects only the reference date.
		selectDate(new WTPDate(referenceDate));
	}
	
	/**
	 * selects the given date
	 * 
	 * @param date
	 */
	public void selectDate(WTPDate date)
	{
		selectDate(date,false,false);
	}
	
	/**
	 * selects the given date
	 * 
	 * @param date
	 * @param toggleSelection
	 * @param contSelection
	 */
	public void selectDate(WTPDate date,boolean toggleSelection,boolean contSelection)
	{
		if (date == null)
		{
			return;
		}
		
		// A range selection keeps the old reference date as its fixed end; any other selection
		// moves the reference to the given date.
		if (contSelection == false)
		{
			referenceDate = new WTPDate(date);
		}
		
		List<WTPDate> newDates = new ArrayList<WTPDate>();
		
		switch (selectionType)
		{
			// day selection type
			case DAY:
				if (contSelection == true)
				{
					// Selecting the anchor itself in range mode leaves the selection unchanged and
					// notifies no one.
					if (referenceDate.equals(date))
					{
						return;
					}
					
					// With toggle also set, the new range is added to the existing dates; the cap
					// counts those existing dates, so a full list gains nothing.
					if (toggleSelection == true)
					{
						newDates.addAll(selectedDays);
					}
					
					WTPDate temp = new WTPDate(referenceDate);
					// Walks day by day from the anchor toward the given date, inclusive, stopping
					// at maxSelectableDays; an anchor on the 3rd and a date on the 6th with limit
					// 14 give the 3rd to the 6th, while limit 2 gives only the 3rd and 4th.
					if (referenceDate.compareTo(date) < 0)
					{
						while ((temp.compareTo(date) <= 0) && (newDates.size() < maxSelectableDays))
						{
							if (newDates.contains(temp) == false)
							{
								newDates.add(new WTPDate(temp));
							}
							
							temp.add(Calendar.DAY_OF_MONTH,1);
						}
					}
					else
					{
						// The backward walk stores dates in descending order, so an anchor on the
						// 6th and a date on the 3rd give 6th, 5th, 4th, 3rd.
						while ((temp.compareTo(date) >= 0) && (newDates.size() < maxSelectableDays))
						{
							if (newDates.contains(temp) == false)
							{
								newDates.add(new WTPDate(temp));
							}
							
							temp.add(Calendar.DAY_OF_MONTH,-1);
						}
					}
				}
				else if (toggleSelection == true)
				{
					newDates.addAll(selectedDays);
					// Toggling removes a selected date unless it is the last one, and adds an
					// unselected date only while under the limit; each refusal returns without
					// notifying.
					if (newDates.contains(date))
					{
						if (newDates.size() == 1)
						{
							return;
						}
						
						newDates.remove(date);
					}
					else
					{
						if (newDates.size() >= maxSelectableDays)
						{
							return;
						}
						
						newDates.add(new WTPDate(date));
					}
				}
				else
				{
					// A plain selection keeps just this date, even when maxSelectableDays is 0.
					newDates.clear();
					newDates.add(new WTPDate(date));
				}
			break;
			
			// week selection type
			case WEEK:
				// The toggle and range flags have no effect for the period types; the whole period
				// containing the date is selected.
				newDates.addAll(getWeek(date));
			break;
			
			// month selection type
			case MONTH:
				newDates.addAll(getMonth(date));
			break;
			
			// year selection type
			case YEAR:
				newDates.addAll(getYear(date));
			break;
		}
		
		selectedDays.clear();
		selectedDays.addAll(newDates);
		
		fireDatesChanged();
	}
	
	/**
	 * selects the week of the given date
	 * 
	 * @param date
	 */
	public void selectWeek(WTPDate date)
	{
		if (date == null)
		{
			return;
		}
		
		// The reference moves to the given date even when the selection turns out unchanged and
		// the method returns early.
		referenceDate = new WTPDate(date);
		switch (selectionType)
		{
			// day selection type
			case DAY:
				List<WTPDate> newDates = new ArrayList<WTPDate>();
				// In day mode the week is cut to its first maxSelectableDays days, counted from
				// the day getWeek starts on, so a limit of 5 keeps five days.
				for (WTPDate element : getWeek(date))
				{
					if (newDates.size() >= maxSelectableDays)
					{
						break;
					}
					newDates.add(new WTPDate(element));
				}
				
				// No event fires when ListEquality reports the new dates equal to the current
				// ones.
				if ((new ListEquality()).areEqual(selectedDays,newDates))
				{
					return;
				}
				
				selectedDays.clear();
				selectedDays.addAll(newDates);
			break;
			
			// week selection type
			case WEEK:
				List<WTPDate> week = getWeek(date);
				
				if ((new ListEquality()).areEqual(selectedDays,week))
				{
					return;
				}
				
				selectedDays.clear();
				selectedDays.addAll(week);
			break;
			
			// month selection type
			case MONTH:
				List<WTPDate> month = getMonth(date);
				
				if ((new ListEquality()).areEqual(selectedDays,month))
				{
					return;
				}
				
				selectedDays.clear();
				selectedDays.addAll(month);
			break;
			
			// year selection type
			case YEAR:
				List<WTPDate> year = getYear(date);
				
				if ((new ListEquality()).areEqual(selectedDays,year))
				{
					return;
				}
				
				selectedDays.clear();
				selectedDays.addAll(year);
			break;
		}
		fireDatesChanged();
	}
	
	/**
	 * increases the selection
	 */
	public void increaseSelection()
	{
		// The reference date is not moved here, so a later type or limit change reselects around
		// the old reference.
		List<WTPDate> newDates = new ArrayList<WTPDate>();
		switch (selectionType)
		{
			case DAY:
				for (WTPDate element : selectedDays)
				{
					// Each stored date object is moved in place before a copy is collected, so any
					// reference to those objects held elsewhere also sees the new date.
					element.add(Calendar.DAY_OF_MONTH,1);
					newDates.add(new WTPDate(element));
				}
			break;
			
			case WEEK:
				for (WTPDate element : selectedDays)
				{
					element.add(Calendar.DAY_OF_MONTH,7);
					newDates.add(new WTPDate(element));
				}
			break;
			
			case MONTH:
				// Uses the first selected date as the period start, as getMonth builds it; day 1
				// of January plus one month gives day 1 of February, and days are then collected
				// until the month changes. get(0) needs a non-empty selection.
				WTPDate counter = new WTPDate(selectedDays.get(0));
				counter.add(Calendar.MONTH,1);
				int value = counter.getMonth();
				while (counter.getMonth() == value)
				{
					newDates.add(new WTPDate(counter));
					counter.add(Calendar.DAY_OF_MONTH,1);
				}
			break;
			
			case YEAR:
				// Moves the first entry to year N + 1 and collects days while the year stays N +
				// 1, so a selection of year N becomes all of year N + 1.
				counter = new WTPDate(selectedDays.get(0));
				value = counter.getYear() + 1;
				counter.setYear(value);
				while (counter.getYear() == value)
				{
					newDates.add(new WTPDate(counter));
					counter.add(Calendar.DAY_OF_MONTH,1);
				}
			break;
		}
		selectedDays.clear();
		selectedDays.addAll(newDates);
		
		fireDatesChanged();
	}
	
	/**
	 * decreases the selection
	 */
	public void decreaseSelection()
	{
		List<WTPDate> newDates = new ArrayList<WTPDate>();
		switch (selectionType)
		{
			case DAY:
				for (WTPDate element : selectedDays)
				{
					element.add(Calendar.DAY_OF_MONTH,-1);
					newDates.add(new WTPDate(element));
				}
			break;
			
			case WEEK:
				for (WTPDate element : selectedDays)
				{
					element.add(Calendar.DAY_OF_MONTH,-7);
					newDates.add(new WTPDate(element));
				}
			break;
			
			case MONTH:
				// Going back one month from the first selected date, e.g. from day 1 of March to
				// day 1 of February, and then forward until the month changes selects all of
				// February.
				WTPDate counter = new WTPDate(selectedDays.get(0));
				counter.add(Calendar.MONTH,-1);
				int value = counter.getMonth();
				while (counter.getMonth() == value)
				{
					newDates.add(new WTPDate(counter));
					counter.add(Calendar.DAY_OF_MONTH,1);
				}
			break;
			
			case YEAR:
				counter = new WTPDate(selectedDays.get(0));
				// Moves the first entry to year N - 1 and collects every day while the year stays
				// N - 1.
				value = counter.getYear() - 1;
				counter.setYear(value);
				while (counter.getYear() == value)
				{
					newDates.add(new WTPDate(counter));
					counter.add(Calendar.DAY_OF_MONTH,1);
				}
			break;
		}
		selectedDays.clear();
		selectedDays.addAll(newDates);
		fireDatesChanged();
	}
	
	/**
	 * @return
	 * the referenceDate
	 */
	public WTPDate getReferenceDate()
	{
		return referenceDate;
	}
	
	/**
	 * @return
	 * the selectedDays
	 */
	public List<WTPDate> getSelectedDates()
	{
		// Returns the model's own list, not a copy; every event built in fireDatesChanged carries
		// this same list, so it reflects later changes.
		return selectedDays;
	}
	
	/**
	 * @return
	 * the minimum selected date
	 */
	public WTPDate getMinDate()
	{
		// The earliest list entry; throws IndexOutOfBoundsException if nothing is selected.
		WTPDate min = getSelectedDates().get(0);
		// The list is not sorted, because backward ranges are stored descending and toggled dates
		// are appended at the end, so every entry is scanned.
		for (WTPDate element : selectedDays)
		{
			if (element.compareTo(min) < 0)
			{
				min = element;
			}
		}
		return min;
	}
	
	/**
	 * @return
	 * the maximum selected date
	 */
	public WTPDate getMaxDate()
	{
		// The latest list entry; throws IndexOutOfBoundsException if nothing is selected.
		WTPDate max = getSelectedDates().get(selectedDays.size() - 1);
		// The scan is needed for the same reason as in getMinDate: the last entry is not
		// necessarily the latest date.
		for (WTPDate element : selectedDays)
		{
			if (element.compareTo(max) > 0)
			{
				max = element;
			}
		}
		return max;
	}
	
	/**
	 * @return
	 * the selectionType
	 */
	public SelectionType getSelectionType()
	{
		return selectionType;
	}
	
	/**
	 * @param selectionType
	 * the selectionType to set
	 */
	public void setSelectionType(SelectionType selectionType)
	{
		// A null or unchanged type is ignored; a new type discards the selection and reselects
		// around the reference date.
		if ((selectionType != null) && (this.selectionType.equals(selectionType) == false))
		{
			this.selectionType = selectionType;
			selectDate(new WTPDate(referenceDate));
		}
	}
	
	/**
	 * add a CalendarMonthListener
	 */
	public void addCalendarMonthListener(CalendarMonthListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * remove a CalendarMonthListener
	 */
	public void removeCalendarMonthListener(CalendarMonthListener listener)
	{
		listeners.remove(listener);
	}
	
	/**
	 * remove all CalendarMonthListeners
	 */
	public void removeAllCalendarMonthListener()
	{
		listeners.clear();
	}
	
	private void fireDatesChanged()
	{
		List<WTPDate> selectedDates = getSelectedDates();
		for (CalendarMonthListener listener : listeners)
		{
			// Each listener gets its own event object, but all of them share the one selectedDays
			// list.
			listener.datesChanged(new CalendarMonthEvent(this,selectedDates));
		}
	}
	
	/*
	 * get the week of given date
	 */
	private List<WTPDate> getWeek(WTPDate date)
	{
		List<WTPDate> days = new ArrayList<WTPDate>();
		
		WTPDate counter = new WTPDate(date);
		// Steps back to the day whose getDayOfWeek is 0; the do-while then collects forward until
		// that value comes round again, so the start day is included exactly once.
		while (counter.getDayOfWeek() != 0)
		{
			counter.add(Calendar.DAY_OF_MONTH,-1);
		}
		do
		{
			days.add(new WTPDate(counter));
			counter.add(Calendar.DAY_OF_MONTH,1);
		}
		while (counter.getDayOfWeek() != 0);
		
		return days;
	}
	
	/*
	 * get the month of given date
	 */
	private List<WTPDate> getMonth(WTPDate date)
	{
		List<WTPDate> days = new ArrayList<WTPDate>();
		
		// Begins at day 1 of the date's month and collects days until the month number changes.
		WTPDate counter = new WTPDate(date.getYear(),date.getMonth(),1);
		while (counter.getMonth() == date.getMonth())
		{
			days.add(new WTPDate(counter));
			counter.add(Calendar.DAY_OF_MONTH,1);
		}
		
		return days;
	}
	
	/*
	 * get the year of given date
	 */
	private List<WTPDate> getYear(WTPDate date)
	{
		List<WTPDate> days = new ArrayList<WTPDate>();
		
		// Begins at month 1, day 1 of the date's year and collects days until the year changes.
		WTPDate counter = new WTPDate(date.getYear(),1,1);
		while (counter.getYear() == date.getYear())
		{
			days.add(new WTPDate(counter));
			counter.add(Calendar.DAY_OF_MONTH,1);
		}
		
		return days;
	}
}
