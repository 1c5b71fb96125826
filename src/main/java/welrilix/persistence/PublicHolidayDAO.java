package welrilix.persistence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welrilix.util.WTPDate;

/**
 * Computes public holidays from the presets a branch has selected. All methods are static
 * synchronized, so calls share one class-wide lock.
 */
public class PublicHolidayDAO {
	/**
	 * 
	 * @param year the year the date is affected
	 * @return List of public holiday
	 */
	public static synchronized List<PublicHoliday> findPublicHoliday(int year) throws SQLException {
		Branch branch = null;
		List<Branch> branches = null;
		
		// Only the first branch returned is used. With no branch at all, an empty list comes back.
		branches = BranchDAO.findBranch();
		if (branches.size() == 0) {
			return new ArrayList<PublicHoliday>();
		} else {
			branch = branches.get(0);
		}
		
		return findPublicHoliday(branch, year);
	}
	
	/**
	 * 
	 * @param branch public holiday is affected
	 * @param year the year the date is affected
	 * @return List of public holiday
	 */
	public static synchronized List<PublicHoliday> findPublicHoliday(Branch branch, int year) throws SQLException {
		WTPDate dateFrom = null;
		WTPDate dateTo = null;
		
		if (branch == null) {
			return new ArrayList<PublicHoliday>();
		} else {
			// Covers the whole calendar year, with both ends inclusive.
			dateFrom = new WTPDate(year, 1, 1);
			dateTo = new WTPDate(year, 12, 31);
		}
		
		return findPublicHoliday(branch, dateFrom, dateTo);
	}

	/**
	 * 
	 * @param fromDate date the list search should begin
	 * @param toDate date the list search should end
	 * @return List of public holiday
	 */
	public static synchronized List<PublicHoliday> findPublicHoliday(WTPDate fromDate, WTPDate toDate) throws SQLException {
		Branch branch = null;
		List<Branch> branches = null;
		
		// Only the first branch returned is used. With no branch at all, an empty list comes back.
		branches = BranchDAO.findBranch();
		if (branches.size() == 0) {
			return new ArrayList<PublicHoliday>();
		} else {
			branch = branches.get(0);
		}
		
		return findPublicHoliday(branch, fromDate, toDate);
	}

	/**
	 * 
	 * @param branch public holiday is affected
	 * @param fromDate date the list search should begin
	 * @param toDate date the list search should end
	 * @return List of public holiday
	 */
	public static synchronized List<PublicHoliday> findPublicHoliday(Branch branch, WTPDate fromDate, WTPDate toDate) throws SQLException {
		List<PublicHoliday> list = new ArrayList<PublicHoliday>();
		List<PublicHoliday> publicHolidays = new ArrayList<PublicHoliday>();
		List<Integer> years;
		int year;
		
		// A null branch or a start after the end gives an empty list rather than an error.
		if (branch == null || fromDate.compareTo(toDate) > 0) {
			return list;
		}
		
		// Holidays are computed year by year. For example, 2023-12-20 to 2024-01-05 computes both
		// years and keeps only the dates inside the range.
		years = getAffectedYears(fromDate, toDate);
		for (int affectedYear : years) {
			year = affectedYear;
			publicHolidays = calculatePublicHoliday(branch, year);
			for (PublicHoliday element : publicHolidays) {
				// Both bounds are inclusive.
				if (element.getDate().compareTo(fromDate) >=0 && element.getDate().compareTo(toDate) <= 0) {
					list.add(element);
				}
			}
		}
		
		return list;
	}

	/**	 
	 * @param branch for calculating public holiday
	 * @param year year for calculating public holiday
	 * @return The list of possible public holiday in requested year.
	 */
	private static synchronized List<PublicHoliday> calculatePublicHoliday(Branch branch, int year) throws SQLException {
		boolean backward;
		WTPDate dateFrom;
		WTPDate dateTo;
		WTPDate date;
		int weekdayDate;
		int weekdayDiff;
		int daysDiff;
		WTPDate easterSunday;
		List<PublicHoliday> list = new ArrayList<PublicHoliday>();
		PublicHoliday publicHoliday;
		List<PublicHolidayBranchPreset> presets;
	
		// Years outside 1000 to 3000 yield no holidays.
		if (branch == null || year < 1000 || year > 3000) {
			return list;
		}
		
		dateFrom = new WTPDate(year, 1, 1);
		dateTo = new WTPDate(year, 12, 31);
		date = DateTimeDAO.getDate();
		weekdayDate = 0;
		weekdayDiff = 0;
		daysDiff = 0;
		presets = PublicHolidayBranchPresetDAO.findPublicHolidayBranchPreset(branch);
		
		
		for (PublicHolidayPreset element : PublicHolidayPreset.values()) {
			// Skips presets whose validity window does not touch this year, such as Tag der
			// Deutschen Einheit before 1990.
			if (dateFrom.compareTo(element.dateTo) > 0 || dateTo.compareTo(element.dateFrom) < 0) {
				continue;
			}
			
			backward = true;			

			// Every case builds a new date object, so holidays added to the list never share one.
			switch (element.type) {
				case FIX_DATE:
					date = new WTPDate(year, element.month, element.dayOfMonth);
					break;
				case RELATIV_TO_EASTERN:
					// A fresh Easter date is built for each preset, so shifting it in place leaves
					// other presets untouched. For 2024, Easter is 31 March, and 31 March plus 39
					// days is 9 May.
					easterSunday = calculateEasterSunday(year);
					date = easterSunday;
					date.add(Calendar.DATE, element.difference);
					break;
				case RELATIV_WEEKDAY:
					date = new WTPDate(year, element.month, element.dayOfMonth);
					weekdayDate = date.getDayOfWeek();
					if (element.difference <= 0) {
						backward = true;
						weekdayDiff = element.difference * -1;
					} else {
						backward = false;
					}
					daysDiff = weekdayDate - weekdayDiff;
					// A weekday difference of zero or less is raised by seven days before the date
					// is moved back.
					if (daysDiff <= 0) {
						daysDiff = daysDiff + 7;
					}
					
					daysDiff = daysDiff * -1;
					
					date.add(Calendar.DATE, daysDiff);						
					break;
				default:
					date = new WTPDate(year, element.month, element.dayOfMonth);			
			}
			
			// Only presets the branch has selected become holidays. The break keeps a duplicated
			// branch preset from adding the same day twice.
			for (PublicHolidayBranchPreset preset : presets) {
				if (preset.getPublicHolidayPreset().equals(element) && preset.getIsSelected()) {
					publicHoliday = new PublicHoliday();
					publicHoliday.setBranch(branch);
					publicHoliday.setPublicHolidayPreset(element);
					publicHoliday.setDate(date);						
					list.add(publicHoliday);
					break;
				}
			}
		}

		return list;	
	}
	
	/**
	 * 
	 * @param fromDate WTPDate the range begin the year should affected
	 * @param toDate WTPDate the range end
	 * @return List of all affected with range betwenn the 2 WTPDate instances
	 */
	private static synchronized List<Integer> getAffectedYears(WTPDate fromDate, WTPDate toDate) throws SQLException {
		List<Integer> list = new ArrayList<Integer>();
		int fromYear;
		int toYear;

		// Null dates give an empty list.
		if (fromDate == null || toDate == null) {
			return list;
		}

		fromYear = fromDate.getYear();
		toYear = toDate.getYear();

		// Includes both years. A start year after the end year returns an empty list.
		while (fromYear <= toYear) {
			list.add(fromYear);
			fromYear++;
		}

		return list;
	}

	/**
	 * Gregorian Easter Sunday by integer arithmetic. For 2024: a=10, b=20, c=4, d=4, e=1, f=3,
	 * which gives month 3 and day 31, i.e. 31 March.
	 */
	private static synchronized WTPDate calculateEasterSunday(int year) {
		int a = year % 19;
		int b = year / 100;
		int c = (b - (b / 4) - ((8 * b + 13) / 25) + 19 * a + 15) % 30;
		int d = c - (c / 28) * (1 - (29 / (c + 1)) * (21 - a) / 11);
		int e = (year + (year / 4) + d + 2 - b + (b / 4)) % 7;
		int f = d - e;

		// When f is 4 or more the date rolls into April, where the day becomes f minus 3.
		int month = 3 + ((f + 40) / 44);
		int day = f + 28 - 31 * (month / 4);
		return new WTPDate(year, month, day);
	}
}
