package welrilix.persistence;

import java.util.Comparator;

/**
 * Klasse um User zu vergleichen. Die verschiedenen Vergleichsparameter
 * werden mit der compare Methode verglichen. 
 * Der default ist wenn nichts anderes angegeben ist, wird der Name verglichen.
 */
public class UserComparator implements Comparator<User> {

	private Compare compare;
	private static final Compare defaultCompare = Compare.USER_NAME;
	
	public enum Compare {
		USER_NAME,
		USER_GROUP,
	}
	
	public UserComparator() {
		this(defaultCompare);
	}
	
	/**
	 * Konstruktor um zu definieren wie die User verglichen werden sollen
	 * @param compare
	 * 			über weckes Attribut verglichen werden soll
	 */
	public UserComparator(Compare compare) {
		this.setCompare(compare);
	}
	
	
	/**
	 * @return 	Gibt an welches Attribut zum vergleichen verwendet wird
	 */
	public Compare getCompare() {
		return compare;
	}

	/**
	 * @param compare 
	 * 			das zu verwendende Attribut
	 */
	public void setCompare(Compare compare) {
		this.compare = compare != null ? compare : defaultCompare;
	}
	
	@Override
	public int compare(User c1, User c2) {
		if (c1 == null) {
			if (c2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (c2 == null) {
			return -1;
		}
		
		switch (compare) {
		case USER_NAME:
			return c1.getUserName().compareToIgnoreCase(c2.getUserName());
		case USER_GROUP:
			return new UserGroupComparator(UserGroupComparator.Compare.NAME).compare(c1.getUserGroup(), c2.getUserGroup());
		}
		return 0;
	}

}
