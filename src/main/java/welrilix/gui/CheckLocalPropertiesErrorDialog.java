/*
 * Modal error shown when no database connection settings exist, offering Setup or exit. It is
 * built in the same order as the licence notice: initialize fixes the 400x200 size, setLocation
 * centres the dialog over the owner frame or the screen, and then the dialog is made modal and
 * shown, which blocks the constructor. Setup only disposes the dialog so that the caller resumes.
 * The quit button and the window close button end the JVM with status 0.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class CheckLocalPropertiesErrorDialog extends JDialog {

	private JFrame frame = null;
	private ImageIcon iconProperties = new ImageIcon(getClass().getResource(
			"/welrilix/images/iconLocalPropertiesWarning48.png"));

	/**
	 * Fixed HTML message; the markup lets it wrap inside the label's 250x60 bounds.
	 */
	private String text = "<html>Es wurden keine Einstellungen für die Datenbank-Anbindung gefunden. Um eine neue Datenbank-Anbindung zu erstellen, führen Sie bitte das Setup aus.</html>";

	public CheckLocalPropertiesErrorDialog() {
		// With no owner frame, setLocation centres the dialog on the screen.
		this(null);
	}

	public CheckLocalPropertiesErrorDialog(JFrame frame) {
		super(frame);
		this.frame = frame;
		initialize();
		// setLocation depends on the size set in initialize, and setModal has to come before
		// setVisible.
		setLocation();
		setModal(true);
		setVisible(true);
	}

	private void initialize() {
		setSize(400, 200);
		setTitle("Einstellungen");

		setResizable(false);

		JPanel panelMessage = new JPanel(null);
		panelMessage.setBorder(new TitledBorder(null, "Hinweis",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
				DefaultColors.BORDER_DARKBLUE));
		JLabel labelIcon = new JLabel(iconProperties);
		labelIcon.setBounds(30, 40, 50, 50);
		panelMessage.add(labelIcon);

		JLabel labelMessage = new JLabel();
		labelMessage.setText(text);
		labelMessage.setFont(DefaultFonts.FONT_BOLD_11);
		labelMessage.setBounds(100, 30, 250, 60);
		labelMessage.setVerticalTextPosition(JLabel.TOP);
		panelMessage.add(labelMessage);

		JPanel panelButton = new JPanel(null);
		panelButton.setPreferredSize(new Dimension(400, 40));
		JButton buttonSetup = new JButton("Setup");
		// The two 110px buttons at x 100 and x 220 leave a 10px gap, roughly centred in the 400px
		// strip.
		buttonSetup.setBounds(100, 10, 110, 20);
		buttonSetup.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Nothing is started here; disposing ends the modal wait and returns control to
				// the code that built the dialog.
				dispose();
			}
		});
		panelButton.add(buttonSetup);
		JButton buttonExit = new JButton("Beenden");
		buttonExit.setBounds(220, 10, 110, 20);
		buttonExit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				System.exit(0);
			}
		});
		panelButton.add(buttonExit);

		getContentPane().add(panelMessage, BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.PAGE_END);

		// Closing the window exits rather than disposes, so Setup is the only way to continue.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/**
	 * Example: a 1280x1024 screen gives (640-200, 512-100) = (440, 412); negative results from a
	 * small owner frame are clamped to 0.
	 */
	private void setLocation() {
		int xPos = 0, yPos = 0;
		if (frame == null) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = (dim.width / 2) - (getSize().width / 2);
			yPos = (dim.height / 2) - (getSize().height / 2);
		} else {
			xPos = (frame.getWidth() / 2) - (getSize().width / 2)
					+ frame.getLocation().x;
			yPos = (frame.getHeight() / 2) - (getSize().height / 2)
					+ frame.getLocation().y;
		}
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}
		setLocation(xPos, yPos);
	}

}
