package welrilix.persistence;

import java.util.Comparator;

/**
 * Helps to compare two branches
 * 
 *  to order a branch table :
 *  Collections.sort(listOfBranch, new Branchcomparator());
 *  
 *  to compare two db entry
 *  new Branchcomparator().compare(branch1, branch2);
 * 
 *
 */
public class BranchComparator implements Comparator<Branch>
{

	/**
	 * member helps to compare two branch
	 *
	 */
	public enum Compare
	{
		NAME,
		NOTICE,
		STATUS;
	}
	
	private Compare compare;
	private static final Compare defaultCompare = Compare.NAME;
	
	/**
	 * Default contructor
	 * Creates a new Branchcomparator with ascending sort
	 */
	public BranchComparator()
	{
		this(defaultCompare);
	}
	
	/**
	 * Parameter constructor
	 * Creates a new Branchcomparator with given member
	 * after comparison
	 */
	public BranchComparator(Compare compare)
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
	 * Compares two single branches, compare is used to select the member
	 */
	@Override
	public int compare(Branch c1, Branch c2)
	{
		// Null branches sort after every non-null branch; two nulls compare equal.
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
				// The name order ignores case, so "berlin" and "Berlin" compare equal. Both names
				// must be non-null for the selected field.
				case NAME:   return c1.getName().compareToIgnoreCase(c2.getName());
				case NOTICE: return c1.getNotice().compareTo(c2.getNotice());
				case STATUS: return c1.getStatus().compareTo(c2.getStatus());
				default: return 0;
			}
		}
	}

}
