package welrilix.module.infoScreen;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import welrilix.persistence.InfoscreenPage;
import welrilix.util.DefaultColors;

/**
 * Beinhaltet <i>SlideTrayPanel</i> Bilder eines <i>InfoScreen-Seite</i>.
 * 
 *
 */
@SuppressWarnings("serial")
public class SlideTrayPanel extends JPanel {
	
	// Infoscreen-Seite
	private InfoscreenPage page = null;
	
	
	/**
	 * Konstruktor von <i>SlideTrayPanel</i>.
	 */
	public SlideTrayPanel() {
		initialize();
	}


	/**
	 * Initialisierung der GUI-Elemente.
	 */
	private void initialize() {
		
		// Absolute positioning, so the bounds below define the layout.
		setLayout(null);
		setPreferredSize(new Dimension(250, 150));
		setBorder(new LineBorder(DefaultColors.BLACK, 1));
		
		// Minibild
		ScaledImagePanel imagePanel = new ScaledImagePanel();
		// page is still null when initialize runs from the constructor, so the image panel
		// receives null here.
		imagePanel.setInfoScreenPage(page);
		// 240 × 135 is 16:9. 10 + 240 reaches the right edge at 250, and 10 + 135 leaves 5 px at
		// the bottom of 150.
		imagePanel.setBounds(10, 10, 240, 135);
		add(imagePanel);
		
	} // Ende initialize

} // Ende Klasse <i>SlideTrayPanel</i>
