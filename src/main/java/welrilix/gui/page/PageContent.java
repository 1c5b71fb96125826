package welrilix.gui.page;

/**
 * The content of a page, which is displayed below the page header. The visual
 * component can be retrieved by the method 'getJComponent()'.
 */
public interface PageContent extends PageHeader {

	/**
	 * Validates the content of the current component.
	 */
	public boolean validateContent();
	
	
	/**
	 * Save the content of the current component
	 * (displayed values to model values).
	 */
	public void saveContent();
	
	
	/**
	 * Dispose the data displayed by the current component;
	 */
	public void disposeContent();
}
