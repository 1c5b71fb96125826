/*
 * Compares two lists as multisets. They must have the same size, and each element of the old list
 * must match, by equals, a distinct element of the new list. Order is ignored.
 */
package welrilix.util;

import java.util.LinkedList;
import java.util.List;

/**
 * Vergleichs-Klasse fuer Listen.
 * Enthaltene Objekte werden auf Gleichheit getestet.
 * 
 *
 */

public class ListEquality {

	public ListEquality() {
		
	}
	
	public <T> boolean areEqual(List<T> oldList, List<T> newList) {
		
		if (oldList == newList) {
			
			return true;
		}
		
		// XOR: exactly one null list gives false. Two nulls were already treated as equal above.
		if (oldList == null ^ newList == null) {
			
			return false;
		}
		
		int compareListSize = newList.size();
		
		if (oldList.size() != compareListSize) {
			
			return false;
		}
		
		// Working on a copy leaves the caller's list unchanged. Removing each match makes
		// duplicates count, so [a,a] against [a,b] fails at the second a.
		List<T> compareList = new LinkedList<T>();
		compareList.addAll(newList);
		
		for (T element : oldList) {
			
			if (compareList.indexOf(element) < 0) {
				
				return false;
			}
			
			compareList.remove(element);
			compareListSize--;
		}
		
		if (compareListSize > 0) {
			
			return false;
		}
		
		return true;
	}
	
}
