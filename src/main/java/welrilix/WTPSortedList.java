package welrilix;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class WTPSortedList<T extends WTPAbstractDataType>
extends Vector<T> implements Serializable {
	
	public static final int SORTING_UP = 0;
	public static final int SORTING_DOWN = 1;
	public static final int SORTING_BY_NULL = 1000;
	
	/**
	 * Sorted by value. Standard is by value of the listed elements.
	 */
	private int sortBy = 0;
	/** Set once setSortBy was called; until then the elements keep their own sort field. */
	private boolean sortBySet = false;
	/**
	 * Sorting direction.
	 */
	private int sortDirection = SORTING_DOWN;
	
	private int id = -1;
			
	private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		changes = new PropertyChangeSupport(this);
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) throws IllegalArgumentException {
		if(id <= 0)
			throw new IllegalArgumentException("WTPSortedList - Id ungültig");
		this.id = id;
	}
	
	public int getSortBy() {
		return sortBy;
	}
	
	/*
	 * Sets the value which is used for sorting. Calls sort function to sort the list. Throws
	 * changing events. 
	 */
	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
		this.sortBySet = true;
		if(sortBy == SORTING_BY_NULL)
			return;
		for(int i=0; i< this.size(); i++) {
			this.get(i).setSortBy(sortBy);
		}
		sortList();
		changes.firePropertyChange("sorting changed", null, this);
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int direction) throws IllegalArgumentException {
		if(direction < SORTING_UP || direction > SORTING_DOWN)
			throw new IllegalArgumentException ("Sortierungsrichtung ungültig");
		if(this.sortDirection != direction) {
			this.sortDirection = direction;
			sortList();
			changes.firePropertyChange("sorting changed", null, this);
		}
	}

	/*
	 * Adds element to list. Sorts list after adding the element. Throws changing events. 
	 */
	@Override
	public boolean add(T element) {
		if(sortBySet && sortBy != SORTING_BY_NULL)
			element.setSortBy(sortBy);
		boolean returnValue = super.add(element);
		sortList();
		
		changes.firePropertyChange("add", null, this);
		return returnValue;
	}
	
	/**
	 * Adds copies of all items from a vector of the same data type to this list. The sorting position
	 * matches the sorting of this list.
	 * @param sortedList The vector with the data items.
	 */
	@SuppressWarnings( "unchecked" )
	public void addAll(Vector<T> sortedList) {
		for(T element : sortedList) {
			T copy = WTPAbstractDataType.copy(element);
			if(sortBySet && sortBy != SORTING_BY_NULL)
				copy.setSortBy(sortBy);
			super.add(copy);
		}
		sortList();
		
		changes.firePropertyChange("add", null, this);
	}

	/*
	 * Removes a element from the list. Sorts list after removing the element. Throws changing events.
	 */
	public boolean remove(WTPAbstractDataType element) {
		boolean changed = super.remove(element);
		if(changed) {
			sortList();
			changes.firePropertyChange("remove", null, this);
		}
		return changed;
	}
	
	/*
	 * Removes the element at the given index. Sorts list after removing the element. 
	 * Throws changing events.
	 */
	public void removeElmentAt(int index) {
		super.removeElementAt(index);
		sortList();
		
		changes.firePropertyChange("remove", null, this);
	}
	
	/**
	 * Manually calls the property change event.
	 */
	public void firePropertyChangeEvent() {
		changes.firePropertyChange("refresh", null, this);
	}

	/*
	 * Adds a observer to observe the changes.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	/*
	 * Removes the observer to observe the changes.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}
	
	/**
	 * Removes all observers of this list.
	 */
	public void removeAllPropertyChangeListener() {
		for(PropertyChangeListener listener : changes.getPropertyChangeListeners()) {
			this.removePropertyChangeListener(listener);
		}
	}


	/*
	 * Returns the observers.
	 */
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return changes.getPropertyChangeListeners();
	}

	/*
	 * Sorts the list in natural order and reverses it for SORTING_UP.
	 * Does nothing when sorting is set to SORTING_BY_NULL.
	 */
	private void sortList() {
		if(sortBy == SORTING_BY_NULL)
			return;
		Collections.sort(this);
		if(sortDirection == SORTING_UP)
			Collections.reverse(this);
	}
}
