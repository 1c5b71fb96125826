package welrilix.gui.page;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content of a page, which is displayed below the page header. The visual
 * component can be retrieved by the method 'getJComponent()'.
 */
public class DefaultPageContent extends JPanel implements PageContent {
	/**
	 * Set by Page.setPageContent; stays null until this content is attached to a page.
	 */
	private Page page = null;
			
	
	/**
	 * A default JPanel with a BorderLayout. 
	 */
	public DefaultPageContent() {
		super();
		initialize();
	}

	/**
	 * Get the superior page of the current component.
	 * @return Page
	 */
	public Page getPage() {
		return page;
	}

	
	/**
	 * Set the superior page of the current component.
	 * @param page Superior page
	 */
	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * Get the visual component of the current instance.
	 * @return Visual component
	 */
	public JComponent getJComponent() {
		// The panel itself is the visual component, so callers can add it straight into a
		// container.
		return this;
	}
	
	
	/**
	 * Refresh the current content of the component
	 * (model values to displayed values).
	 */
	public void refreshContent() {

	}

	/**
	 * Validates the content of the current component. Always true.
	 */
	public boolean validateContent() {
		// Because this always returns true, a page with this content never blocks a switch to
		// another page.
		return true;
	}
	
	
	/**
	 * Save the content of the current component
	 * (displayed values to model values).
	 */
	public void saveContent() {
		
	}
	
	
	/**
	 * Dispose the data displayed by the current component;
	 */
	public void disposeContent() {
		
	}
	
	
	/**
	 * Initialize the visual layout.
	 */
	private void initialize() {
		// BorderLayout lets subclasses place their widgets with the "Center", "First" and similar
		// constraints.
		setLayout(new BorderLayout());
	}
}
