/*
 * Main application window, kept as a lazily created singleton. getInstance builds the frame, which
 * sizes and centres itself, adds the menu bar, toolbar and module panel, and becomes visible
 * during construction. dispose tears down the module model and toolbar singletons and clears
 * INSTANCE, so a later getInstance call builds a fresh frame. Closing the window logs the user out
 * and exits the process.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import welrilix.UserManager;

public class MainFrame extends JFrame implements KeyEventDispatcher {

	private ImageIcon iconTermin = new ImageIcon(getClass().getResource(
			"/welrilix/images/iconFrame16.png"));
	private static MainFrame INSTANCE = null;

	private MainFrame() {
		setIconImage(iconTermin.getImage());
		initialize();
	}

	public static MainFrame getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MainFrame();
			MainModuleModel.getInstance();
		}
		return INSTANCE;
	}

	@Override
	public void dispose() {
		// The guard makes later calls do nothing once the frame is disposed; INSTANCE is cleared
		// only after the teardown.
		if (INSTANCE != null) {
			MainModuleModel.getInstance().dispose();
			MainToolBar.disposeInstance();
			super.dispose();
			INSTANCE = null;
		}
	}

	/**
	 * Passes every key event to the frame's own processing and returns true, which tells the
	 * KeyboardFocusManager it is registered with that the event is handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		processKeyEvent(e);
		return true;
	}

	private void initialize() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Example: a 1280x800 screen gives a 1150x750 frame; a 1024x768 screen gives 1024x738.
		setSize((dim.width >= 1150) ? 1150 : 1024, (dim.height >= 750) ? 750 : 738);
		// Centred and raised 15px; on a 1280x800 screen, (640-575, 400-375-15) = (65, 10).
		setLocation((dim.width / 2) - (getSize().width / 2), (dim.height / 2)
				- (getSize().height / 2) - 15);

		setTitle("Werkstatt-Welrilix" + " - Demoversion");

		setJMenuBar(new MainMenuBar());

		getContentPane().add(MainToolBar.getInstance(), BorderLayout.PAGE_START);
		getContentPane().add(new ModulePanel(MainModuleModel.getInstance()), BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The logout runs before teardown and exit, so the user session is ended while
				// UserManager is still reachable.
				UserManager.getInstance().logout();
				setVisible(false);
				dispose();
				System.exit(0);
			}
		});
		setVisible(true);
		toFront();
	}

}
