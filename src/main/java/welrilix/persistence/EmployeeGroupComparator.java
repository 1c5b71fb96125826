package welrilix.persistence;

import java.util.Comparator;

/**
 * Die Klasse wird verwendet um Instanzen von EmployeeGroup Objekten in einer bestimmten Matrix zu vergleichen.
 *
 */
public class EmployeeGroupComparator implements Comparator<EmployeeGroup> {
	// definiert, nach welchem Objekt verglichen wird
	private Compare compare;
	/**
	 * Used by the no-argument constructor and whenever setCompare receives null.
	 */
	private final Compare defaultCompare = Compare.NAME;
	
	// Definiert alle verffügbaren Vergleichsobjekte
	public static enum Compare {
		NAME,
		NOTICE,
		STATUS;
	};
	
	/**
	 * Der Konstruktur setzt den Default vergleichsmatrix "Gruppenname" zum vergleichen der Mitarbeitergruppenobjekte.
	 * 
	 */
	public EmployeeGroupComparator() {
		this.setCompare(defaultCompare);
	}
	
	/**
	 * Der Konstruktur setzt die vergleichsmatrix zum vergleichen der Mitarbeiterobjekt.
	 * 
	 * @param compare - die Matrix zum vergleichen der Mitarbeiterobjekt.
	 */
	public EmployeeGroupComparator(Compare compare) {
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
		// Null restores the default, so the switch in compare always has a constant.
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
	public int compare(EmployeeGroup obj1, EmployeeGroup obj2) {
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
		// Null groups were placed after non-null ones above. Names are compared ignoring case and
		// must be non-null.
		case NAME: return obj1.getName().compareToIgnoreCase(obj2.getName());
		// Notices must be non-null on both groups, or compareToIgnoreCase throws a
		// NullPointerException.
		case NOTICE: return obj1.getNotice().compareToIgnoreCase(obj2.getNotice());
		case STATUS: return obj1.getStatus().compareTo(obj2.getStatus());
		default: return 0;
		}	
	}
}
