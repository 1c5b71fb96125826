package welrilix.module.infoScreen;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import welrilix.persistence.InfoscreenPage;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Ein Minibild von einer Infoscreen-Seite. <i>SlidePanel</i> ist ein Minibild eines <i>InfoScreen-Seite</i>.
 *
 */
@SuppressWarnings("serial")
public class SlidePanel extends JPanel {
	
	// Infoscreen-Seite
	private InfoscreenPage page = null;
	
	// Label für Bild-Titel
	private JLabel label = new JLabel();

	
	/**
	 * Konstruktor von <i>SlidePanel</i>.
	 * 
	 * @param page - Infoscreen-Seite.
	 */
	public SlidePanel(InfoscreenPage page) {
		// Set before initialize, which reads the page. A null page fails on getPosition.
		this.page = page;
		initialize();
	}

	/**
	 * Setzt Minibild ob selektiert oder nicht.
	 * 
	 * @param selected - true oder false für selektiertes Minibild.
	 */
	public void setSelected(boolean selected) {
		// Selektiert
		if (selected) {
			setBackground(DefaultColors.DARKBLUE2);
			label.setForeground(DefaultColors.WHITE);
		}
		// Nicht selektiert
		else {
			setBackground(UIManager.getColor("Panel.background"));
			label.setForeground(DefaultColors.BLACK);
		}
	}
	
	/**
	 * Initialisierung der GUI-Elemente.
	 */
	private void initialize() {
		
		// Absolute positioning, so the bounds below define the layout.
		setLayout(null);
		setPreferredSize(new Dimension(200, 140));
		
		// Minibild
		ScaledImagePanel imagePanel = new ScaledImagePanel();
		imagePanel.setInfoScreenPage(page);
		imagePanel.setScale(0.1f);
		// A 4 px margin on each side: 4 + 192 + 4 = 200. 192 × 108 keeps a 16:9 ratio.
		imagePanel.setBounds(4, 4, 192, 108);
		add(imagePanel);
		
		// Bild-Titel
		label.setText((page.getPosition()+1) + ". " + page.getTitle());
		label.setFont(DefaultFonts.FONT_BOLD_11);
		// Starts directly below the image (4 + 108 = 112) and ends at 132, within the 140 px
		// height.
		label.setBounds(4, 112, 192, 20);
		add(label);
	
	} // Ende initialize

} // Ende Klasse <i>SlidePanel</i>
