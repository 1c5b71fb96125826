package welrilix.gui.page;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A PagePanel shows the menu of all pages of its model and the header and
 * content of the selected page.
 */
public class PagePanel extends JPanel implements PageChangeListener {
	private PageModel model = new PageModel();

	private JPanel pageContentAndHeaderPanel;
	private JPanel pageMenuPanel;
	
	
	/**
	 * Constructor.
	 * 
	 * @param referencedObject Referenced object of the page model 
	 * @param pages Pages to add to the page model
	 */
	public PagePanel(Object referencedObject, List<Page> pages) {
		this(referencedObject, pages, null);
	}


	/**
	 * Constructor. 
	 */
	public PagePanel(Object referencedObject, List<Page> pages,
					 Page selectedPage) {
		super();
		
		model.setReferencedObject(referencedObject);
		// addPages does not select a page, so the model has no selection until the code below
		// runs.
		model.addPages(pages);
		
		// Must run before the listener is added: refreshSelection needs pageContentAndHeaderPanel
		// to exist. The menu panel built here also needs the pages already added.
		initialize();

		model.addPageChangeListener(this);
		
		if (selectedPage != null) {
			model.setSelectedPage(selectedPage);
		} else if (model.getAllPages().size() > 0) {
			// This marks only the menu as selected; refreshSelection then sees no model selection
			// and selects page 0 through the model.
			model.getPage(0).setSelected(true);
		}
		
		refreshSelection();
	}

	
	/**
	 * Method that is called, if the content of the page model is changed. If
	 * a new page will be selected, then the old page content will be checked
	 * and a new page content is displayed.
	 */
	public void pageChange(PageChangeEvent evt) {
		if (evt == null) {
			return;
		}
		
		if (evt.getType().equals(PageChangeEvent.Type.PAGE_SELECTION_CHANGED)) {
			refreshSelection();
		} 
	}
	
	
	/**
	 * Checks the validity of all PageContent.
	 */
	public boolean checkValidity() {
		for (Page page : model.getAllPages()) {
			if (page.getPageContent() == null){
				continue;
			}
			
			// Stops at the first page whose content fails validation.
			if (! page.getPageContent().validateContent()) {
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Update the menu page and the content page of the page panel.
	 */
	private void refreshSelection() {
		pageContentAndHeaderPanel.removeAll();
		Page selectedPage = model.getSelectedPage();

		if (selectedPage == null) {
			// An empty model has no page to show
			if (model.size() == 0) {
				pageContentAndHeaderPanel.revalidate();
				pageContentAndHeaderPanel.repaint();
				return;
			}
			// With pages present but none selected, the first page is chosen. setSelectedPage
			// fires PAGE_SELECTION_CHANGED, which re-enters this method through pageChange.
			selectedPage = model.getPage(0);
			model.setSelectedPage(selectedPage);
		}
		
		if (selectedPage.getPageHeader() != null) {
			// "First" puts the header above the content; "Center" gives the content the remaining
			// space.
			pageContentAndHeaderPanel.add("First", selectedPage.getPageHeader().getJComponent());
		}
		
		if (selectedPage.getPageContent() != null) {
			pageContentAndHeaderPanel.add("Center", selectedPage.getPageContent().getJComponent());
		}
		
		pageContentAndHeaderPanel.revalidate();
		pageContentAndHeaderPanel.repaint();
	}

	
	/**
	 * Creates the visual part of the component.
	 */
	private void initialize() {
		setLayout(new BorderLayout(5, 5));

		pageContentAndHeaderPanel = new JPanel(new BorderLayout(0, 5));
		pageContentAndHeaderPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
		pageMenuPanel = new PageMenuPanel(model);
		
		// "Before" puts the menu on the leading side, which is left in left-to-right layouts.
		add("Before", pageMenuPanel);
		add("Center", pageContentAndHeaderPanel);
	}
}
