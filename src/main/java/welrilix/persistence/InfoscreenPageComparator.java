package welrilix.persistence;

import java.util.Comparator;

/**
 * Diese Klasse vergleicht zwei Definitionen zwischen Informationsschirmseite.
 * 
 * @category entity
 */
public class InfoscreenPageComparator implements Comparator<InfoscreenPage> {

	/**
	 * Mögliche Kriterien, nach denen die Seiten verglichen werden.
	 */
	public enum Compare {
		POSITION, TITLE
	}

	/**
	 * Never null: setCompare replaces null with the default criterion before the switch in compare
	 * uses it.
	 */
	private Compare compare;
	private static final Compare defaultCompare = Compare.POSITION;

	/**
	 * Standard-Konstruktor, vergleicht nach dem Standardkriterium.
	 */
	public InfoscreenPageComparator() {
		this(defaultCompare);
	}

	/**
	 * Initialisiert die Seiten 'compare'-Variable.
	 * 
	 * @param compare von Seiten
	 */
	public InfoscreenPageComparator(Compare compare) {
		setCompare(compare);
	}

	/**
	 * Gibt Vergleichskriterium an.
	 */
	public Compare getCompare() {
		return compare;
	}

	/**
	 * Legt Vergleichskriterium fest.
	 * 
	 * @param compare Vergleichskriterium
	 */
	public void setCompare(Compare compare) {
		this.compare = compare == null ? defaultCompare : compare;
	}

	/**
	 * Vergleicht zwei Informationsschirmenseiten.
	 */
	@Override
	public int compare(InfoscreenPage c1, InfoscreenPage c2) {

		// Find nulls
		if (c1 == null) {
			// Null pages sort after all non-null pages.
			if (c2 == null)
				return 0;
			else
				return 1;
		} else if (c2 == null)
			return -1;

		// Compare by selected criterion
		switch (compare) {
			case POSITION:
				// Ascending by position; only the sign of the difference matters.
				return c1.getPosition() - c2.getPosition();
			case TITLE:
				return c1.getTitle().compareToIgnoreCase(c2.getTitle());
		}

		// Default
		return 0;
	}
}
