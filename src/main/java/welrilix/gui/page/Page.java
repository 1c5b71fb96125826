package welrilix.gui.page;

/**
 * A Page is divided into a header, content and menu part. Each part has a
 * visual component, which can be retrieved by the method 'getJComponent()'.
 */
public class Page {
	/**
	 * Set by PageModel when the page is added. DefaultPageMenu needs it to turn a click into a
	 * selection.
	 */
	private PageModel model = null;
	private PageHeader header = null;
	private PageContent content = null;
	private PageMenu menu = null;

	
	/**
	 * Constructor.
	 */
	public Page() {
		super();
	}
	
	
	/**
	 * Get the model to which the page is added to.
	 * @return A model
	 */
	public PageModel getModel() {
		return model;
	}
	
	
	/**
	 * Set the model to which the page is added to.
	 * @param model A model
	 */
	public void setModel(PageModel model) {
		this.model = model;
	}
	
	
	/**
	 * Get the header of the page.
	 * @return Page header
	 */
	public PageHeader getPageHeader() {
		return header;
	}
	
	
	/**
	 * Set the header of the page and make this page its superior page.
	 * @param header Page header
	 */
	public void setPageHeader(PageHeader header) {
		// Each setter links the part back to this page. Passing null clears the field but leaves
		// the old part pointing at this page.
		this.header = header;
		if (this.header != null) {
			this.header.setPage(this);
		}
	}


	/**
	 * Get the content of the page.
	 * @return Page content
	 */
	public PageContent getPageContent() {
		return content;
	}
	
	
	/**
	 * Set the content of the page and make this page its superior page.
	 * @param content Page content
	 */
	public void setPageContent(PageContent content) {
		this.content = content;
		if (this.content != null) {
			this.content.setPage(this);
		}
	}
	
	
	/**
	 * Get the menu of the page.
	 * @return Page menu
	 */
	public PageMenu getPageMenu() {
		return menu;
	}
	
	
	/**
	 * Set the menu of the page and make this page its superior page.
	 * @param menu Page menu
	 */
	public void setPageMenu(PageMenu menu) {
		this.menu = menu;
		if (this.menu != null) {
			this.menu.setPage(this);
		}
	}

	
	/**
	 * Refresh the header, menu and content of the page.
	 */
	public void refreshContent() {
		if (header != null) {
			header.refreshContent();
		}
		
		if (menu != null) {
			menu.refreshContent();
		} 
		
		if (content != null) {
			content.refreshContent();
		}
	}
	
	
	/**
	 * Validate the content of the page content.
	 * @return True, if content is valid
	 */
	public boolean validateContent() {
		// A page without content counts as valid, so it never blocks a change of selection.
		if (content == null) {
			return true;
		} else {
			return content.validateContent();
		}
	}

	
	/**
	 * Save the content of the page content.
	 */
	public void saveContent() {
		if (content != null) {
			content.saveContent();
		}
	}
	
	
	/**
	 * If you want to dispose the page content manually, call this method.
	 */
	public void disposeContent() {
		if (content != null) {
			content.disposeContent();
		}
	}

	
	/**
	 * Checks wether the page is selected or not.
	 * @return True, if page is selected
	 */
	public boolean isSelected() {
		// The selected state lives only in the menu, so a page without a menu always reports
		// false.
		if (menu != null) {
			return menu.isSelected();
		} else {
			return false;
		}
	}


	/**
	 * Sets the selected state of the page.
	 * @param b True, if page is selected
	 */
	public void setSelected(boolean b) {
		// This changes only the menu's look. It does not change the model's selected page.
		if (menu != null) {
			menu.setSelected(b);
		}
	}
}
