/*
 * Orders user groups by name, ignoring case. NAME is the only criterion, and null groups sort
 * last.
 */
package welrilix.persistence;

import java.util.Comparator;

public class UserGroupComparator implements Comparator<UserGroup> {

	public static enum Compare {
		NAME;
	}

	private Compare compare;

	private static final Compare defaultCompare = Compare.NAME;

	public UserGroupComparator() {
		this(defaultCompare);
	}

	public UserGroupComparator(Compare compare) {
		setCompare(compare);
	}

	public Compare getCompare() {
		return compare;
	}

	public void setCompare(Compare compare) {
		// A null criterion falls back to NAME, so the switch in compare always has a case to
		// match.
		this.compare = compare == null ? defaultCompare : compare;
	}

	@Override
	public int compare(UserGroup c1, UserGroup c2) {
		// Nulls go after non-null groups. compare(null, g) gives 1, compare(g, null) gives -1 and
		// two nulls give 0.
		if (c1 == null)
			return c2 == null ? 0 : 1;
		if (c2 == null)
			return -1;

		switch (compare) {
		case NAME:
			return c1.getName().compareToIgnoreCase(c2.getName());
		}
		return 0;
	}
}
