/*
 * Orders Questionnaire objects by one selectable key: title ignoring case, last-change date, or
 * status; null questionnaires sort after all others.
 */
package welrilix.persistence;

import java.util.Comparator;

public class QuestionnaireComparator implements
		Comparator<Questionnaire> {
	private Compare compare;

	private final static Compare defaultCompare = Compare.TITLE;

	public enum Compare {
		TITLE, DATE, STATUS
	};

	public QuestionnaireComparator() {
		this(defaultCompare);
	}

	public QuestionnaireComparator(Compare compare) {
		this.setCompare(compare);
	}

	public Compare getCompare() {
		return this.compare;
	}

	public void setCompare(Compare compare) {
		// A null key falls back to TITLE, so the switch in compare never sees null.
		this.compare = (compare == null ? defaultCompare : compare);
	}

	@Override
	public int compare(Questionnaire c1, Questionnaire c2) {
		// A null questionnaire sorts last, e.g. compare(null, q) returns 1.
		if (c1 == null) {
			if (c2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (c2 == null) {
			return -1;
		}

		switch (this.compare) {
		case TITLE:
			return c1.getTitle().compareToIgnoreCase(c2.getTitle());
		case DATE:
			// A missing date sorts last.
			if (c1.getDate() == null) {
				if (c2.getDate() == null) {
					return 0;
				} else {
					return 1;
				}
			} else if (c2.getDate() == null) {
				return -1;
			}
			return c1.getDate().compareTo(c2.getDate());
		case STATUS:
			// Follows enum declaration order: ACTIVE, then INACTIVE, then DELETE.
			return c1.getStatus().compareTo(c2.getStatus());
		}

		return 0;
	}
}
