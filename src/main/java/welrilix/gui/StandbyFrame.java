/*
 * An otherwise empty 10x10 frame, placed off-screen at (-1000,-1000), that carries the
 * application's title and icon.
 */
package welrilix.gui;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class StandbyFrame extends JFrame {

	private ImageIcon iconTermin = new ImageIcon(getClass().getResource("/welrilix/images/iconFrame16.png"));
	
	public StandbyFrame() {
		setLocation(-1000,-1000);
		setSize(10,10);
		setTitle("Werkstatt-Welrilix");
		setIconImage(iconTermin.getImage());
	}
	
	
	
}
