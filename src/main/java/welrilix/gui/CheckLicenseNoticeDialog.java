/*
 * Shows a fixed-size modal notice with a key icon, the caller's HTML text and a single Ok button
 * that disposes it. The constructor builds the layout, centres the dialog over the owner frame or,
 * if there is none, over the screen, and then makes it modal and visible, so construction blocks
 * until the user closes the dialog. LICENSE_COPY_FILE is a ready-made message that callers can
 * pass in as the text.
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

public class CheckLicenseNoticeDialog extends JDialog {

	/**
	 * The HTML markup lets the label wrap the message over several lines inside its fixed 250x60
	 * bounds.
	 */
	public static String LICENSE_COPY_FILE = "<html>Lizenzdatei konnte nicht gespeichert werden. <br>Bitte Lizenzdatei in das Welrilix <br>Stammverzeichnis kopieren.</html>";

	private JFrame frame = null;
	private ImageIcon iconKey = new ImageIcon(getClass().getResource(
			"/welrilix/images/iconKey48.png"));

	/**
	 * Never null after the constructor runs: a null argument becomes an empty string, which shows
	 * a blank label.
	 */
	private String text = null;

	public CheckLicenseNoticeDialog(String text) {
		// Passing no owner makes setLocation centre the dialog on the screen.
		this(null, text);
	}

	public CheckLicenseNoticeDialog(JFrame frame, String text) {
		super(frame);
		this.frame = frame;

		if (text == null)
			this.text = "";
		else
			this.text = text;

		// The order matters: initialize sets the 400x200 size that setLocation reads, and setModal
		// must come before setVisible, because showing a modal dialog blocks here until dispose is
		// called.
		initialize();
		setLocation();
		setModal(true);
		setVisible(true);
	}

	private void initialize() {
		setSize(400, 200);
		setTitle("Lizenzierung");

		setResizable(false);

		// A null layout means each child is placed only by its setBounds call.
		JPanel panelMessage = new JPanel(null);
		panelMessage.setBorder(new TitledBorder(null, "Hinweis",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
				DefaultColors.BORDER_DARKBLUE));
		JLabel labelIcon = new JLabel(iconKey);
		labelIcon.setBounds(30, 40, 50, 50);
		panelMessage.add(labelIcon);

		JLabel labelMessage = new JLabel();
		labelMessage.setText(text);
		labelMessage.setFont(DefaultFonts.FONT_BOLD_11);
		labelMessage.setBounds(100, 30, 250, 60);
		labelMessage.setVerticalTextPosition(JLabel.TOP);
		panelMessage.add(labelMessage);

		JPanel panelButton = new JPanel(null);
		// The strip's preferred height of 40 fixes its size at the page end, and the message panel
		// fills the rest.
		panelButton.setPreferredSize(new Dimension(400, 40));
		JButton buttonExit = new JButton("Ok");
		buttonExit.setBounds(140, 10, 110, 20);
		buttonExit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		panelButton.add(buttonExit);

		getContentPane().add(panelMessage, BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.PAGE_END);

		// Closing the window from the title bar has the same effect as pressing Ok.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Example: a 1920x1080 screen gives (960-200, 540-100) = (760, 440); an owner of 300x100 at
	 * (0,0) gives (150-200, 50-100) = (-50, -50), which is clamped to (0, 0).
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
