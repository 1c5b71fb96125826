package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Class that represents a public holiday branch preset.
 */
public class PublicHolidayBranchPreset {
	/**
	 * The public holiday branch preset's database id; indicates whether this
	 * PublicHolidayBranchPreset is persisted. NULL if it hasn't been persisted yet.
	 */
	private Long id = null;

	/**
	 * The branch this public holiday branch preset is assigned to; must not be
	 * null.
	 */
	private Branch branch = null;

	/**
	 * The public holiday preset this public holiday branch preset is based on;
	 * must not be null.
	 */
	private PublicHolidayPreset publicHolidayPreset = null;

	/**
	 * Indicates whether this public holiday branch preset is selected. Defaults
	 * to true.
	 */
	private boolean isSelected = true;

	/**
	 * Returns the public holiday branch preset's database id. If this public
	 * holiday branch preset hasn't been persisted yet, NULL will be returned.
	 * 
	 * @return the public holiday branch preset's database id or NULL if it
	 *         hasn't been persisted yet.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the public holiday branch preset's database id. If it is NULL this
	 * public holiday branch preset is not persisted yet. To set an id indicates
	 * that this public holiday branch preset has been persisted.
	 * 
	 * @param id
	 *            the public holiday branch preset's database id; NULL if it
	 *            hasn't been persisted yet
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the branch this public holiday branch preset is assigned to.
	 * 
	 * @return the branch the public holiday branch preset is assigned to; can't
	 *         be NULL
	 */
	public Branch getBranch() {
		return branch;
	}

	/**
	 * Sets the branch this public holiday branch preset is assigned to. Can't
	 * be NULL.
	 * 
	 * @param branch
	 *            branch this public holiday branch preset is assigned to; must
	 *            not be NULL.
	 */
	public void setBranch(Branch branch) {
		// The setter does not check for null; a null branch makes a later merge throw when it
		// reads the branch id.
		this.branch = branch;
	}

	/**
	 * Returns the public holiday preset this public holiday branch preset is
	 * based on.
	 * 
	 * @return the public holiday preset this public holiday branch preset
	 *         is based on; can't be NULL.
	 */
	public PublicHolidayPreset getPublicHolidayPreset() {
		return publicHolidayPreset;
	}

	/**
	 * Sets the public holiday preset this public holiday branch preset is based
	 * on. Can't be NULL.
	 * 
	 * @param publicHolidayPreset
	 *            the public holiday preset this public holiday branch preset is
	 *            based on; can't be null.
	 */
	public void setPublicHolidayPreset(PublicHolidayPreset publicHolidayPreset) {
		// Not checked for null here; initPublicHolidayBranchPreset compares this value and would
		// throw on null.
		this.publicHolidayPreset = publicHolidayPreset;
	}

	/**
	 * Returns whether this public holiday branch preset is selected.
	 * 
	 * @return the public holiday branch preset's selection state
	 */
	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * Sets whether this public holiday branch preset is selected.
	 * 
	 * @param isSelected
	 *            indicates whether this public holiday branch preset is
	 *            selected; if yes, true.
	 */
	public void setIsSelected(boolean isSelected) {
		// A new preset starts selected, so this only needs calling to deselect it.
		this.isSelected = isSelected;
	}

	/**
	 * Checks whether this <code>PublicHolidayBranchPreset</code> is equal to an
	 * object.
	 * 
	 * @param obj
	 *            An object that may be equal to this
	 *            <code>PublicHolidayBranchPreset</code>.
	 * @return <code>true</code> if the given object is equal to this
	 *         <code>PublicHolidayBranchPreset</code>; otherwise <code>false</code>.
	 */
	@Override
	public boolean equals(Object obj) {
		// Because instanceof is used, an instance of a subclass can compare equal.
		if (obj == null || !(obj instanceof PublicHolidayBranchPreset))
			return false;

		PublicHolidayBranchPreset preset = (PublicHolidayBranchPreset) obj;

		ObjectEquality objectEquality = new ObjectEquality();
		// All four fields must match. The id is included, so an unsaved preset never equals its
		// stored copy once that copy has an id.
		return objectEquality.areEqual(getId(), preset.getId())
				&& objectEquality.areEqual(getBranch(), preset.getBranch())
				&& objectEquality.areEqual(getPublicHolidayPreset(),
						preset.getPublicHolidayPreset())
				&& getIsSelected() == preset.getIsSelected();
	}

	/**
	 * Returns a string that describes this public holiday branch preset
	 * (long form).
	 * 
	 * @return a string that describes this public holiday branch preset
	 */
	@Override
	public String toString() {
		// The branch and preset are rendered through their own toString.
		return new StringBuilder("public holiday preset: ").append("id=")
				.append(getId()).append(", ").append("branch=")
				.append(getBranch()).append(", ").append("default preset=")
				.append(getPublicHolidayPreset()).append(", ")
				.append("selected=").append(getIsSelected()).toString();
	}

}
