package welrilix.gui.page;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import welrilix.util.DefaultColors;

/**
 * The menu part of a page. The visual component, which can be accessed by the
 * method 'getJComponent()', offers mouse interaction. If the mouse does hover
 * the visual component, a light blue border is drawn around the component.
 */
public class DefaultPageMenu extends JPanel implements PageMenu, 
													   MouseListener {
	/**
	 * The three borders are built once and reused for every state change and every hover.
	 */
	private final Border borderSelected = new LineBorder(DefaultColors.BORDER_DARKBLUE);
	private final Border borderHighlighted = new LineBorder(DefaultColors.BORDER_LIGHTBLUE);
	private final Border borderNull = new LineBorder(DefaultColors.WHITE);
	
	private Page page = null;
	private boolean selected = false;
	
	
	/**
	 * Constructor.
	 */
	public DefaultPageMenu() {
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
	 * Checks if the page is currently selected.
	 * @return True, if page is selected. False otherwise.
	 */
	public boolean isSelected() {
		return selected;
	}

	
	/**
	 * Sets the selected state of the current component.
	 * @param b True, if selected. False otherwise.
	 */
	public void setSelected(boolean b) {
		selected = b;
		// The look is redrawn at once, so the colors always match the new selected state.
		refreshContent();
	}

	
	/**
	 * Get the visual component of the current instance.
	 * @return Visual component
	 */
	public JComponent getJComponent() {
		return this;
	}
	
	
	/**
	 * Refresh the current content of the component
	 * (model values to displayed values).
	 */
	public void refreshContent() {
		if (selected) {
			setBackground(DefaultColors.FIELD_BLUE);
			setBorder(borderSelected);
		} else {
			setBackground(DefaultColors.WHITE);
			setBorder(borderNull);
		}
	}
	
	/**
	 * Selects the page in its model when the component is clicked.
	 */
	public void mouseClicked(MouseEvent e) {
		// A menu that is not yet attached to a page, or whose page has no model, ignores clicks.
		if (page == null || page.getModel() == null) {
			return;
		}
		// Selection goes through the model, so the current page must pass validation first. Its
		// content is also saved and disposed before this page becomes selected.
		page.getModel().setSelectedPage(page);
	}

	
	/**
	 * Checks wether mouse has entered the component.
	 */
	public void mouseEntered(MouseEvent e) {
		// Hover highlighting applies only to unselected menus; a selected menu keeps its selected
		// look.
		if (! isSelected()) {
			setBackground(DefaultColors.FIELD_LIGHTBLUE);
			setBorder(borderHighlighted);
		} else {
			setBackground(DefaultColors.FIELD_BLUE);
			setBorder(borderSelected);
		}
	}

	
	/**
	 * Checks wether mouse has left the component.
	 */
	public void mouseExited(MouseEvent e) {
		// This restores the same look as refreshContent, so leaving the menu never changes how
		// selection is shown.
		if (! isSelected()) {
			setBackground(DefaultColors.WHITE);
			setBorder(borderNull);
		} else {
			setBackground(DefaultColors.FIELD_BLUE);
			setBorder(borderSelected);
		}		
	}

	
	/**
	 * Checks wether mouse has passed a press event.
	 */
	public void mousePressed(MouseEvent e) {
		
	}

	
	/**
	 * Checks wether mouse has passed a released event.
	 */
	public void mouseReleased(MouseEvent e) {
		
	}
	
	
	/**
	 * Initialize the visual layout.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(100,100));
		setBorder(new EmptyBorder(5, 5, 5, 0));
		setOpaque(true);
		// This applies the unselected look before the menu is first shown.
		refreshContent();
		// The menu listens to its own mouse events; the hover and click handling depend on this
		// call.
		addMouseListener(this);
	}
}
