package welrilix.gui.page;

import javax.swing.JComponent;

/**
 * The menu part of a page. The visual component can be accessed by the method
 * 'getJComponent'.
 */
public interface PageMenu {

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
	 * Checks wether the page is selected or not.
	 * @return True, if page is selected
	 */
	public boolean isSelected();

	
	/**
	 * Sets the selected state of the current component.
	 * @param b True, if selected
	 */
	public void setSelected(boolean b);

	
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
