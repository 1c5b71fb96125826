/*
 * Shows a borderless 400x250 window with a splash image, centred on the screen and kept above
 * other windows. run() shows it, waits three seconds and then disposes it. Because it is a
 * Runnable, a caller can run it on its own thread so that the wait does not block the caller.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

import welrilix.util.DefaultColors;

public class SplashScreen extends JWindow implements Runnable {

	public  SplashScreen() {
		initialise();
	}

	public void initialise() {
		ImageIcon iconSplash = new ImageIcon(getClass().getResource("/welrilix/images/splashscreen.jpg"));
		
		setSize(400,250);
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// The window is centred by subtracting half its size from the screen centre; on a
		// 1920x1080 screen it lands at (760, 415).
		setLocation((int)dim.getWidth()/2-getSize().width/2, (int)dim.getHeight()/2-getSize().height/2);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.setBorder(new LineBorder(DefaultColors.GREY1, 1));
		contentPane.add(new JLabel(iconSplash,JLabel.CENTER), BorderLayout.CENTER);
		setContentPane(contentPane);

		setAlwaysOnTop(true);
		requestFocus();
	}
	
	public void run() {
		setVisible(true);
		// An interrupt only ends the wait early; the window is disposed either way.
		try { Thread.sleep(3000); } catch (InterruptedException e) {}
		dispose();
	}

}
