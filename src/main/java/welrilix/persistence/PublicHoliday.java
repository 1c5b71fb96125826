package welrilix.persistence;

import java.util.Calendar;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Class that represents a public holiday.
 */
public class PublicHoliday {
	/**
	 * The public holiday's database id; indicates whether this PublicHoliday
	 * is persisted. NULL if it hasn't been persisted yet.
	 */
	private Long id = null;

	/**
	 * The branch this public holiday is assigned to; must not be null.
	 */
	private Branch branch = null;

	/**
	 * The public holiday preset this public holiday is based on; must not be
	 * null.
	 */
	private PublicHolidayPreset publicHolidayPreset = null;

	/**
	 * The public holiday's date.
	 */
	private WTPDate date = null;

	/**
	 * Returns the public holiday's database id. If this public holiday hasn't
	 * been persisted yet, NULL will be returned.
	 * 
	 * @return the public holiday's database id or NULL if it hasn't been persisted yet.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the public holiday's database id. If it is NULL this public holiday is not
	 * persisted yet. To set an id indicates that this public holiday has been
	 * persisted.
	 * 
	 * @param id the public holiday's database id; null if it hasn't been persisted yet
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the branch this public holiday is assigned to.
	 * 
	 * @return the branch the public holiday is assigned to; can't be NULL
	 */
	public Branch getBranch() {
		return branch;
	}

	/**
	 * Sets the branch this public holiday is assigned to. Can't be NULL.
	 * 
	 * @param branch branch this public holiday is assigned to; must not be NULL.
	 */
	public void setBranch(Branch branch) {
		// The setter does not check for null; keeping the branch non-null is up to callers.
		this.branch = branch;
	}

	/**
	 * Returns the public holiday preset this public holiday is based on.
	 *  
	 * @return the public holiday preset the public holiday is based on; can't be NULL
	 */
	public PublicHolidayPreset getPublicHolidayPreset() {
		return publicHolidayPreset;
	}

	/**
	 * Sets the public holiday preset this public holiday is based on. Can't be
	 * NULL.
	 * 
	 * @param publicHolidayPreset the public holiday preset this public holiday is based on
	 */
	public void setPublicHolidayPreset(PublicHolidayPreset publicHolidayPreset) {
		this.publicHolidayPreset = publicHolidayPreset;
	}

	/**
	 * Returns this public holiday's date;
	 * 
	 * @return this public holiday's date
	 */
	public Calendar getDate() {
		// The stored object itself is returned, so changes made by a caller alter this holiday's
		// date.
		return date;
	}

	/**
	 * Sets the public holiday's date.
	 * 
	 * @param date this public holiday's date; must be a WTPDate or null
	 */
	public void setDate(Calendar date) {
		// The cast requires a WTPDate. Any other Calendar throws ClassCastException; null stays
		// null.
		this.date = date == null ? null : (WTPDate) date;
	}

	/**
	 * Checks whether this <code>PublicHoliday</code> is equal to an object.
	 * 
	 * @param obj An object that may be equal to this <code>PublicHoliday</code>.
	 * @return <code>true</code> if the given object is equal to this <code>PublicHoliday</code>;
	 * otherwise <code>false</code>.
	 */
	@Override
	public boolean equals(Object obj) {
		// Because instanceof is used, an instance of a subclass can compare equal to a
		// PublicHoliday.
		if (obj == null || !(obj instanceof PublicHoliday))
			return false;

		PublicHoliday publicHoliday = (PublicHoliday)obj;

		ObjectEquality objectEquality = new ObjectEquality();
		// The id is part of the comparison, so two holidays with the same branch, preset and date
		// but different ids are not equal.
		return objectEquality.areEqual(getId(), publicHoliday.getId()) &&
			   objectEquality.areEqual(getBranch(), publicHoliday.getBranch()) &&
			   objectEquality.areEqual(getPublicHolidayPreset(), publicHoliday.getPublicHolidayPreset()) &&
			   objectEquality.areEqual(getDate(), publicHoliday.getDate());
	}

	/**
	 * Returns a string that describes this public holiday (long form).
	 * 
	 * @return a string that describes this public holiday
	 */
	@Override
	public String toString() {
		// Branch, preset and date are rendered through their own toString.
		return new StringBuilder("public holiday: ").
			append("id=").
			append(getId()).
			append(", ").
			append("branch=").
			append(getBranch()).
			append(", ").
			append("public holiday preset=").
			append(getPublicHolidayPreset()).
			append(", ").
			append("date=").
			append(getDate()).
			toString();
	}

}
