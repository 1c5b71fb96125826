package welrilix.gui.page;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * The header of a page. The visual component can be accessed by the method
 * 'getJComponent'. The visual component has a centered label.
 */
public class DefaultPageHeader extends JPanel implements PageHeader {
	private JLabel label = new JLabel();

	
	/**
	 * Constructor. 
	 */
	public DefaultPageHeader() {
		// An empty header text still shows a single space, because the label text is built as " "
		// + headerText.
		this("");
	}
	
	
	/**
	 * Constructor.
	 * @param headerText The text displayed in the visual component.
	 */
	public DefaultPageHeader(String headerText) {
		super(new BorderLayout());
		setBorder(new EmptyBorder(0, 0, 0, 5));
		
		label.setFont(DefaultFonts.FONT_BOLD_14);
		// The leading space keeps the text off the label's 1 pixel border. A null text shows as "
		// null", since string concatenation prints null.
		label.setText(" " + headerText);
		
		label.setBorder(new LineBorder(DefaultColors.BORDER_DARKBLUE, 1));
		label.setForeground(DefaultColors.WHITE);
		label.setBackground(DefaultColors.FIELD_DARKBLUE);
		// A JLabel is not opaque by default; without this line the dark blue background would not
		// be painted.
		label.setOpaque(true);
		
		Insets padding = new Insets(5, 0, 5, 0);
		setBorder(new CompoundBorder(getBorder(), new EmptyBorder(padding)));
		add(label);
	}


	/**
	 * Get the superior page of the current component. Returns always null!
	 * @return Page
	 */
	public Page getPage() {
		// The header keeps no link to its page, so Page.setPageHeader has nothing to store here.
		return null;
	}

	
	/**
	 * Set the superior page of the current component. Has no effect!
	 * @param page Superior page
	 */
	public void setPage(Page page) {
	}

	
	/**
	 * Sets the header text of the current component.
	 * @param headerText The text displayed in the visual component.
	 */
	public void setHeaderText(String headerText) {
		label.setText(" " + headerText);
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
	 * (model values to displayed values). Has no effect!
	 */
	public void refreshContent() {
		
	}
}
