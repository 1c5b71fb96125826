package welrilix.persistence;

import java.util.Comparator;

/**
 * Die Klasse wird verwendet um Instanzen von Employee Objekten in einer bestimmten Matrix zu vergleichen.
 *
 */
public class EmployeeComparator implements Comparator<Employee> {
	// definiert, nach welchem Objekt verglichen wird
	private Compare compare;
	/**
	 * Used by the no-argument constructor and whenever setCompare receives null.
	 */
	private static final Compare defaultCompare = Compare.LAST_NAME;
	
	// Definiert alle verffügbaren Vergleichsobjekte
	public static enum Compare {
		EMPLOYEE_GROUP,
		FIRST_NAME,
		LAST_NAME,	
		DEPLOYMENT_START,
		DEPLOYMENT_END,
		IS_CUSTOMER_CONSULTANT,
		STATUS;
	};
	
	/**
	 * Der Konstruktur setzt den Default vergleichsmatrix "Mitarbeter Nachname" zum vergleichen der Mitarbeiterobjekt.
	 * 
	 */
	public EmployeeComparator() {
		this(defaultCompare);
	}
	
	/**
	 * Der Konstruktur setzt die vergleichsmatrix zum vergleichen der Mitarbeiterobjekt.
	 * 
	 * @param compare - die Matrix zum vergleichen der Mitarbeiterobjekt.
	 */
	public EmployeeComparator(Compare compare) {
		this.setCompare(compare);
	}
	
	/**
	 * Liefert die Matrix zum vergleichen der Employee Objekt.
	 * 
	 * @return die Matrix zum vergleichen der Employee Objekt.
	 */
	public Compare getCompare() {
		return this.compare;
	}
	
	/**
	 * Setzt die Matrix zum vergleichen der Employee Objekt.
	 * 
	 * @param compare - die  Matrix zum vergleichen der Employee Objekt
	 */
	public void setCompare(Compare compare) {
		// Null restores the default, so the switch in compare never sees a null constant.
		this.compare = compare == null ? defaultCompare : compare;
	}
	
	/**
	 * Vergleiche zwei Instanzen der Employee Objekte in einer bestimmten Matrix.
	 * 
	 * @param 	obj1 die eine Instanz für den Vergleich
	 * @param 	obj2 die andere Instanz für den Vergleich
	 * @return	eine Kennzahl, welche die Bezeihung der beiden Objekten zurück liefert
	 */
	@Override
	public int compare(Employee obj1, Employee obj2) {
		// prüfe Vorraussetzung
		if( obj1 == null )
			if( obj2 == null)
				return 0;
			else
				return 1;
		else if( obj2 == null)
			return -1;

        // vergleiche die beiden Employee Objekte nach angegebenen Matrix.
		switch(this.compare) {
		// Null employees were already ordered after non-null ones above. EmployeeGroupComparator
		// also puts null groups last.
		case EMPLOYEE_GROUP:
			return new EmployeeGroupComparator().compare(obj1.getGroup(), obj2.getGroup());
		case FIRST_NAME: 	
			// Case is ignored, and equal first names fall back to the last name. Both names must
			// be non-null, or compareToIgnoreCase throws a NullPointerException.
			if(obj1.getFirstName().compareToIgnoreCase(obj2.getFirstName()) == 0) {
				return obj1.getLastName().compareToIgnoreCase(obj2.getLastName());
			} else {
				return obj1.getFirstName().compareToIgnoreCase(obj2.getFirstName());
			}
		case LAST_NAME:
			// Mirror of FIRST_NAME: the last name decides, and the first name only breaks ties.
			if(obj1.getLastName().compareToIgnoreCase(obj2.getLastName()) == 0) {
				return obj1.getFirstName().compareToIgnoreCase(obj2.getFirstName());	
			} else {
				return obj1.getLastName().compareToIgnoreCase(obj2.getLastName());
			}
		case DEPLOYMENT_START:
			// A null date means an open deployment: an open start sorts first, an open end last.
			if(obj1.getDeploymentStart() == null || obj2.getDeploymentStart() == null)
				return (obj2.getDeploymentStart() == null ? 1 : 0) - (obj1.getDeploymentStart() == null ? 1 : 0);
			return obj1.getDeploymentStart().compareTo(obj2.getDeploymentStart());
		case DEPLOYMENT_END:
			if(obj1.getDeploymentEnd() == null || obj2.getDeploymentEnd() == null)
				return (obj1.getDeploymentEnd() == null ? 1 : 0) - (obj2.getDeploymentEnd() == null ? 1 : 0);
			return obj1.getDeploymentEnd().compareTo(obj2.getDeploymentEnd());
		case IS_CUSTOMER_CONSULTANT:
			// Customer consultants sort before non-consultants.
			return obj1.getIsCustomerConsultant() == obj2.getIsCustomerConsultant() ? 0 : obj1.getIsCustomerConsultant() ? -1 : 1;
		case STATUS:
			return obj1.getStatus().compareTo(obj2.getStatus());
		default: return 0;
		}	
	}
}
