package welrilix.gui.page;

import java.util.EventObject;

/**
 * PageChangeEvent class represents an event regarding the pages of a model
 * or the selection of a page.
 */
public class PageChangeEvent extends EventObject {
	public enum Type {
		PAGE_REMOVED, PAGE_ADDED, PAGE_SELECTION_CHANGED
	}

	private Type type = null;


	/**
	 * Constructor.
	 * 
	 * @param model	the model that fired the event
	 * @param type	the type of the event
	 */
	public PageChangeEvent(PageModel model, Type type) {
		super(model);
		this.type = type;
	}
	

	/**
	 * Get the page model.
	 * @return The page model
	 */
	public PageModel getModel() {
		// The cast always succeeds, because the constructor accepts only a PageModel as the
		// source.
		return (PageModel) super.getSource();
	}

	
	/**
	 * Get the type of the event.
	 * @return PageChangeEvent.Type
	 */
	public Type getType() {
		return type;
	}
	
	
	/**
	 * Get a string representation of the object.
	 * @return String
	 */
	public String toString() {
		return "PageChangeEvent: type=" + getType() + ", model=" + getSource();
	}
}
