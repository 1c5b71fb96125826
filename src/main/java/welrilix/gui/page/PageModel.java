package welrilix.gui.page;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * PageModel is a collection of Pages that can be added, removed and selected.
 * If you want to react on content change of the page, you can add a
 * PageChangeListener class.
 */
public class PageModel {
	/**
	 * getAllPages returns this list itself, so changes made through it fire no events.
	 */
	private List<Page> pages = new ArrayList<Page>();
	private Page selectedPage = null;
	private Object referencedObject = null;
	
	/**
	 * In a set, a listener added twice is notified only once, and the order of notification is not
	 * defined.
	 */
	private HashSet<PageChangeListener> listeners = new HashSet<PageChangeListener>();
	
	
	/**
	 * Get the page of the specified index.
	 * @param index Index of the page
	 * @return Page at the current index
	 */
	public Page getPage(int index) {
		return pages.get(index);
	}

	
	/**
	 * Get the list of all pages.
	 * @return A list of pages of the current model
	 */
	public List<Page> getAllPages() {
		return pages;
	}
	
	
	/**
	 * Add a new page to the current model. The page will be added at the end of
	 * the list.
	 * @param page A page to add to the model
	 */
	public void addPage(Page page) {
		if (page == null) {
			return;
		}
		
		// The model is set before the page joins the list, so its menu can reach the model as soon
		// as listeners react.
		page.setModel(this);
		pages.add(page);
		// Listeners get PAGE_ADDED before PAGE_SELECTION_CHANGED. The first page added to a model
		// with no selection becomes selected.
		firePageChange(this, PageChangeEvent.Type.PAGE_ADDED);
		
		if (selectedPage == null) {
			setSelectedPage(page);
		}
	}


	/**
	 * Add a new page to the current model. The page will be added at the 
	 * specified index.	Between the start and the end of the list. 
	 * @param index Index at which the page should be inserted.
	 * @param page A page to add to the model
	 */
	public void addPage(int index, Page page) {
		if (page == null) {
			return;
		}
		
		page.setModel(this);
		// Index must be 0..size(); otherwise ArrayList throws IndexOutOfBoundsException after the
		// page's model is already set.
		pages.add(index, page);
		firePageChange(this, PageChangeEvent.Type.PAGE_ADDED);
		
		if (selectedPage == null) {
			setSelectedPage(page);
		}
	}
	
	
	/**
	 * Add a list of pages to the current model. The pages will be added at the 
	 * end of the currently available pages in the model.
	 * @param pages List of pages to add to the model
	 */
	public void addPages(List<Page> pages) {
		if (pages == null) {
			return;
		}

		for (Page element : pages) {
			if (element == null) {
				continue;
			}
			
			element.setModel(this);
			this.pages.add(element);
		}
		
		// One PAGE_ADDED event covers the whole batch and is fired even when nothing was added.
		// Unlike addPage, this never selects a page.
		firePageChange(this, PageChangeEvent.Type.PAGE_ADDED);
	}
	
	
	/**
	 * Remove the specified page from the current model.
	 * @param page Page to delete
	 */
	public void removePage(Page page) {
		// An absent page or null gives index -1, which the range check turns into a no-op.
		removePage(pages.indexOf(page));
	}
	
	
	/**
	 * Remove the page with the specified model index from the current model.
	 * @param index Page index to delete
	 */
	public void removePage(int index) {
		if (index < 0 || index >= pages.size()) {
			return;
		}

		boolean changeSelection = pages.get(index).equals(selectedPage);

		pages.remove(pages.get(index));
		firePageChange(this, PageChangeEvent.Type.PAGE_REMOVED);
		
		if (changeSelection) {
			// Selection moves to the previous page. For example, removing the selected page at
			// index 2 selects the page now at index 1. Removing index 0 leaves nothing selected
			// even if pages remain. The new selection is assigned directly, so the validate, save
			// and dispose steps of setSelectedPage do not run.
			selectedPage = --index < 0 ? null : pages.get(index);
			firePageChange(this, PageChangeEvent.Type.PAGE_SELECTION_CHANGED);
		}
	}
	
	
	/**
	 * Remove all pages from the page model. No selection occurs.
	 */
	public void clear() {
		// Both events are fired even if the model was already empty.
		pages.clear();
		firePageChange(this, PageChangeEvent.Type.PAGE_REMOVED);
		
		selectedPage = null;
		firePageChange(this, PageChangeEvent.Type.PAGE_SELECTION_CHANGED);
	}

	
	/**
	 * Get the number of pages in the current model.
	 * @return The number of pages in the current model
	 */
	public int size() {
		return pages.size();
	}
	
	
	/**
	 * Get the selected page of the current model.
	 * @return The selected page of the current model
	 */
	public Page getSelectedPage() {
		return selectedPage;
	}
	
	
	/**
	 * Selects a page of the current model.
	 * @param page The page to select. Page must be available within the model.
	 */
	public void setSelectedPage(Page page) {
		// Pages not in the model, including null, are ignored.
		if (pages.indexOf(page) < 0) {
			return;
		}

		if (selectedPage != null) {
			if (selectedPage.equals(page)) {
				return;
			}
			
			// If the current page's content fails validation, the selection stays where it is and
			// no event is fired.
			if (! selectedPage.validateContent()) {
				return;
			}
			
			if (selectedPage.getPageMenu() != null) {
				// The old page is deselected, saved, redrawn and disposed in that order; only then
				// does the new page take over.
				selectedPage.getPageMenu().setSelected(false);
			}
			selectedPage.saveContent();
			if (selectedPage.getPageMenu() != null) {
				selectedPage.getPageMenu().refreshContent();
			}
			selectedPage.disposeContent();
		}
		
		selectedPage = page;

		if (selectedPage.getPageMenu() != null) {
			selectedPage.getPageMenu().setSelected(true);
		}
				
		// Listeners run after the field is updated, so getSelectedPage already returns the new
		// page.
		firePageChange(this, PageChangeEvent.Type.PAGE_SELECTION_CHANGED);
	}


	/**
	 * Refresh the pages available in the model.
	 */
	public void refreshPages() {
		for (Page element : pages) {
			element.refreshContent();
		}
	}
	
	
	/**
	 * If you want to, you can reference an arbitrary object to the model.
	 * @return Referenced object
	 */
	public Object getReferencedObject() {
		return referencedObject;
	}
	
	
	/**
	 * If you want to, you can set an arbitrary object to the model.
	 * @param referencedObject An arbitrary object
	 */
	public void setReferencedObject(Object referencedObject) {
		this.referencedObject = referencedObject;
	}
	
	
	/**
	 * Adds a EventListener.
	 * @param listener Listener to add
	 */
	public void addPageChangeListener(PageChangeListener listener) {
		listeners.add(listener);
	}
	
	
	/**
	 * Remove a EventListener.
	 * @param listener Listener to remove
	 */
	public void removePageChangeListener(PageChangeListener listener) {
		listeners.remove(listener);
	}
	
	
	/**
	 * Remove all EventListeners.
	 */
	public void removeAllPageChangeListener() {
		listeners.clear();
	}
	
	
	/**
	 * Fire an EventListener.
	 * @param model Model to fire
	 * @param type Type of page change event
	 */
	private void firePageChange(PageModel model, PageChangeEvent.Type type) {
		// A listener must not add or remove listeners inside pageChange, because the set's
		// iterator would throw ConcurrentModificationException.
		for (PageChangeListener listener : listeners) {
			listener.pageChange(new PageChangeEvent(model, type));
		}
	}

}
