package welrilix.gui.page;

import javax.swing.JComponent;

/**
 * The header of a page. The visual component can be accessed by the method
 * 'getJComponent'.
 */
public interface PageHeader {

	/**
	 * Get the superior page of the current component.
	 * @return Page
	 */
	public Page getPage();

	
	/**
	 * Set the superior page of the current component.
	 * @param page Superior page
	 */
	public void setPage(Page page);

	
	/**
	 * Refresh the current content of the component
	 * (model values to displayed values).
	 */
	public void refreshContent();

	
	/**
	 * Get the visual component of the current instance.
	 * @return Visual component
	 */
	public JComponent getJComponent();
}
