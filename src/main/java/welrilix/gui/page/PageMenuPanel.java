package welrilix.gui.page;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import welrilix.util.DefaultColors;

/**
 * A PageMenuPanel displays the menu of all pages available in an underlying 
 * PageModel. It can be used as a navigation menu between pages (e.g.
 * PagePanel).
 */
public class PageMenuPanel extends JPanel implements PageChangeListener {
	private PageModel model = new PageModel();

	
	/**
	 * Constructor. 
	 */
	public PageMenuPanel(PageModel model) {
		super();
		// A null model is replaced by an empty one, so later calls never need to check for null.
		this.model = (model == null ? new PageModel() : model);
		// The panel is registered as a listener, but pageChange does not rebuild the menu list;
		// call refresh after pages change.
		this.model.addPageChangeListener(this);
		initialize();
	}
	
	
	/**
	 * This method is called as soon as the PageModel changes.
	 */
	public void pageChange(PageChangeEvent evt) {
		if (evt == null) {
			return;
		}
		
		// Only the added and removed types are checked here; selection changes need no handling
		// because each menu redraws itself.
		if (evt.getType().equals(PageChangeEvent.Type.PAGE_ADDED)) {
		} else if (evt.getType().equals(PageChangeEvent.Type.PAGE_REMOVED)) {
			
		}
	}
	
	
	/**
	 * Initializes the visual layout.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		setMinimumSize(new Dimension(200, 200));
		setBorder(new EmptyBorder(5, 5, 5, 0));
		refresh();
	}

	
	/**
	 * Refresh the content of the PageMenuPanel.
	 */
	public void refresh() {
		// Old children are removed first, so repeated refreshes do not add the same menus twice.
		removeAll();
		
		JPanel innerPanel = new JPanel(new BorderLayout());
		innerPanel.setBackground(DefaultColors.WHITE);
		innerPanel.setBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));

		// Zero rows means GridLayout adds rows as needed, so an empty model still works because
		// there is 1 column. The gaps are 1 px across and 5 px down.
		JPanel modulePanel = new JPanel(new GridLayout(model.size(), 1, 1, 5));
		modulePanel.setBackground(DefaultColors.WHITE);
		modulePanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		
		for (Page element : model.getAllPages()) {
			// Every page in the model must have a menu, or this line throws a
			// NullPointerException.
			modulePanel.add(element.getPageMenu().getJComponent());
		}
		
		// "First" keeps the menus at the top at their preferred height instead of stretching them.
		innerPanel.add(modulePanel, "First");
		
		add(innerPanel, "Center");
		// The children were replaced, so the layout must be recomputed and the panel repainted.
		revalidate();
		repaint();
	}
	
	
	/**
	 * Test routine.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame();
		frame.setSize(100, 100);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		for (int i = 0; i < 5; i ++) {
			JButton button = new JButton("Button " + i);
			// For i = 0..4 the buttons are 20, 40, 60, 80 and 100 px square.
			button.setMinimumSize(new Dimension(20 * i + 20, 20 * i + 20));
			button.setPreferredSize(new Dimension(20 * i + 20, 20 * i + 20));
			panel.add(button);
		}
		
		
		frame.getContentPane().add(panel, "First");
		frame.getContentPane().add(panel);
		frame.setVisible(true);
	}
}
