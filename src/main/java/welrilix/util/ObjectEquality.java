/*
 * Null-safe equality check. Identical references or two nulls are equal, exactly one null is
 * unequal, and otherwise the old object's equals decides.
 */
package welrilix.util;

/**
 * Vergleichs-Klasse fuer Objekte.
 * Vergleicht die Objekte auf Gleich-/Ungleichheit.
 * 
 *
 */

public class ObjectEquality {

	public ObjectEquality() {
		
	}
	
	public <T> boolean areEqual(T oldObject, T newObject) {
		
		if (oldObject == newObject) {
			
			return true;
		}
		
		if (oldObject == null ^ newObject == null) {
			
			return false;
		}
		
		if (!oldObject.equals(newObject)) {
			
			return false;
		}
		
		return true;
	}
	
}
