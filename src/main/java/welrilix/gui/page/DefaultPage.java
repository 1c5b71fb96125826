package welrilix.gui.page;

/**
 * A Page is divided into a header, content and menu part. Each part has a
 * visual component, which can be retrieved by the method 'getJComponent()'.
 */
public class DefaultPage extends Page {

	/**
	 * Constructor.
	 */
	public DefaultPage() {
		// The page is passed to each part's setter, so every part with a working setPage can find
		// its page.
		super();
		initialize();
	}

	/**
	 * Initialize the visual layout.
	 */
	private void initialize() {
		setPageMenu(new DefaultPageMenu());
		setPageHeader(new DefaultPageHeader());
		setPageContent(new DefaultPageContent());
	}
}
