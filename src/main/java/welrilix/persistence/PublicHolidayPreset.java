package welrilix.persistence;

import welrilix.util.WTPDate;

/**
 * All possible public holiday in germany from which the user can select
 */
public enum PublicHolidayPreset {
	/**
	 * Declaration order is the order in which holidays come out for each year. Easter-relative
	 * entries ignore month and day (set to 1, 1) and use the difference as days from Easter
	 * Sunday, e.g. -2 for Karfreitag.
	 */
	DE_NEUJAHR(Country.DE, "Neujahr", 1, 1, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_HEILIGE_DREI_KOENIGE(Country.DE, "Heilige drei Könige", 1, 6, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, false),
	DE_KARFREITAG(Country.DE, "Karfreitag", 1, 1, Type.RELATIV_TO_EASTERN, -2, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_OSTERMONTAG(Country.DE, "Ostermontag", 1, 1, Type.RELATIV_TO_EASTERN, 1, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_TAGE_DER_ARBEIT(Country.DE, "Tag der Arbeit", 5, 1, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_CHRISTI_HIMMELFAHRT(Country.DE, "Christi Himmelfahrt", 1, 1, Type.RELATIV_TO_EASTERN, 39, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_PFINGSTMONTAG(Country.DE, "Pfingstmontag", 1, 1, Type.RELATIV_TO_EASTERN, 50, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_FRONLEICHNAME(Country.DE, "Fronleichnam", 1, 1, Type.RELATIV_TO_EASTERN, 60, WTPDate.MIN_DATE, WTPDate.MAX_DATE, false),
	DE_MARIAE_HIMMELFAHRT(Country.DE, "Mariä Himmelfahrt", 8, 15, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, false),
	/**
	 * Applies only from 3 October 1990. A year is included when it overlaps this window, so 1990
	 * itself counts.
	 */
	DE_TAG_DER_DEUTSCHEN_EINHEIT(Country.DE, "Tag der Deutschen Einheit", 10, 3, Type.FIX_DATE, 0, new WTPDate(1990, 10, 3), WTPDate.MAX_DATE, true),
	DE_REFORMATIONSTAG(Country.DE, "Reformationstag", 10, 31, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, false),
	DE_ALLERHEILIGEN(Country.DE, "Allerheiligen", 11, 1, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	/**
	 * 23 November is the reference date. The difference -2 is the weekday offset used when
	 * stepping back from it.
	 */
	DE_BUSS_UND_BETTAG(Country.DE, "Buß- und Bettag", 11, 23, Type.RELATIV_WEEKDAY, -2, WTPDate.MIN_DATE, WTPDate.MAX_DATE, false),
	DE_ERSTER_WEIHNACHTSTAG(Country.DE, "1. Weihnachtstag", 12, 25, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true),
	DE_ZWEITER_WEIHNACHTSTAG(Country.DE, "2. Weihnachtstag", 12, 26, Type.FIX_DATE, 0, WTPDate.MIN_DATE, WTPDate.MAX_DATE, true);
	
	public Country country;
	
	/**
	 * Name of public holiday
	 */
	public String name;
	
	/**
	 * Month when public holiday be in calender month
	 */
	public int month;
	
	/**
	 * Day-Number in month when public holiday be in calender month and year
	 */
	public int dayOfMonth;

	/**
	 * Type of calculating
	 */
	public Type type;

	/**
	 * Number of day the public holiday should move
	 */
	public int difference;

	/**
	 * WTPDate should set when public holiday starts
	 */
	public WTPDate dateFrom;
	
	/**
	 * WTPDate should set when public holiday ends
	 */
	public WTPDate dateTo;
	
	/**
	 * Boolean value that define default selection for branch preset
	 */
	public boolean defaultSelection;
	
	public enum Type {
		FIX_DATE,
		RELATIV_TO_EASTERN, 
		RELATIV_WEEKDAY
	}
	
	/**
	 * Arguments follow the field order. The from and to dates bound the years in which the preset
	 * applies.
	 */
	PublicHolidayPreset(Country country, String name, int month, int dayOfMonth, Type type, int difference, WTPDate from, WTPDate to, boolean defaultSelection) {
		this.country = country;
		this.name = name;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
		this.type = type;
		this.difference = difference;
		this.dateFrom = from;
		this.dateTo = to;
		this.defaultSelection = defaultSelection;
	}
}
