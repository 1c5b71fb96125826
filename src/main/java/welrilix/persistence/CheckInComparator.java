package welrilix.persistence;

import java.util.Comparator;

/**
 * Helps to compare two checkIns
 * 
 *  to order a checkIn table :
 *  Collections.sort(listOfCheckIn, new CheckIncomparator());
 *  
 *  to compare two db entry
 *  new CheckIncomparator().compare(checkIn1, checkIn2);
 * 
 *
 */
public class CheckInComparator implements Comparator<CheckIn>
{

    public enum Compare
    {
        NAME,
        VALID_FROM,
        VALID_TO,
        STATUS;
    }
	
	private Compare compare;
	private static final Compare defaultCompare = Compare.NAME;
	
	/**
	 * Default contructor
	 * Creates a new CheckIncomparator with ascending sort
	 */
	public CheckInComparator()
	{
		this(defaultCompare);
	}
	
	/**
	 * Parameter constructor
	 * Creates a new CheckIncomparator with given member
	 * after comparison
	 */
	public CheckInComparator(Compare compare)
	{
		this.setCompare(compare);
	}
	
	/**
	 * Returns the comparison function
	 * @return the compare
	 */
	public Compare getCompare()
	{
		return compare;
	}

	/**
	 * Set the comparison function, to change sort
	 * @param compare the compare to set
	 */
	public void setCompare(Compare compare)
	{
		// A null selection falls back to NAME, so the switch in compare never sees null.
		this.compare = compare == null?defaultCompare:compare;
	}

	/**
	 * Compares two single checkIns, compare is used to select the member
	 */
	@Override
	public int compare(CheckIn c1, CheckIn c2)
	{
		// Null check-ins sort after every non-null one; two nulls compare equal.
		if (c1 == null)
		{
			if (c2 == null) return 0;
			else            return 1;
		}
		else if (c2 == null) return -1;
		else
		{
			switch (compare)
			{
			    case NAME:       return c1.getName().compareToIgnoreCase(c2.getName());
				// Both check-ins must have a non-null value in the selected date field.
				case VALID_FROM: return c1.getValidFrom().compareTo(c2.getValidFrom());
				case VALID_TO:   return c1.getValidTo().compareTo(c2.getValidTo());
				case STATUS:     return c1.getStatus().compareTo(c2.getStatus());
				default: return 0;

			}
		}
	}

}
