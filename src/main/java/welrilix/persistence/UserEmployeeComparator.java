package welrilix.persistence;

import java.util.Comparator;

import welrilix.module.userManagement.UserManagementManager;

/**
 * Klasse um User und Employee zu vergleichen. 
 * Die verschiedenen Vergleichsparameter werden mit der compare Methode verglichen. 
 * Der default ist wenn nichts anderes angegeben ist, wird der Name des Employees verglichen.
 */
public class UserEmployeeComparator implements Comparator<UserEmployee> {

	private Compare compare;
	private static final Compare defaultCompare = Compare.EMPLOYEE_LAST_NAME;
	
	public enum Compare {
		EMPLOYEE_LAST_NAME,
		USER_NAME,
		USER_GROUP,
		ACTIVE_USER,
	}
	
	public UserEmployeeComparator() {
		this(defaultCompare);
	}
	
	/**
	 * Konstruktor um über weckes Attribut verglichen werden soll
	 * @param compare
	 * 			welches Attribut verglichen werden soll
	 */
	public UserEmployeeComparator(Compare compare) {
		this.setCompare(compare);
	}
	
	
	
	/**
	 * @return Das Attribut, welches verglichen wird
	 */
	public Compare getCompare() {
		return compare;
	}

	/**
	 * Setze das zu vergleichende Attribut
	 * @param compare
	 */
	public void setCompare(Compare compare) {
		this.compare = compare != null ? compare : defaultCompare;
	}
	
	@Override
	public int compare(UserEmployee c1, UserEmployee c2) {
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
		case EMPLOYEE_LAST_NAME:
			return new EmployeeComparator(EmployeeComparator.Compare.LAST_NAME).compare(c1.getEmployee(), c2.getEmployee());
		case USER_NAME:
			return new UserComparator(UserComparator.Compare.USER_NAME).compare(c1.getUser(), c2.getUser());
		case USER_GROUP:
			return new UserComparator(UserComparator.Compare.USER_GROUP).compare(c1.getUser(), c2.getUser());
		case ACTIVE_USER:
			return UserManagementManager.getInstance().getActiveUser(c1.getUser()).size() - UserManagementManager.getInstance().getActiveUser(c2.getUser()).size();
		}
		
		return 0;
	}

}
