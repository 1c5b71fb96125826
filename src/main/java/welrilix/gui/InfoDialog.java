/*
 * Modal info box: a splash image centred above a strip holding a separator, a build label and an
 * Ok button that disposes the dialog. setLocation always reads the owner frame's size and
 * position, so a frame must be passed in. As with the other dialogs, the size is set before
 * positioning, and the modal show blocks the constructor until the dialog is disposed.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class InfoDialog extends JDialog {

	private JFrame frame;
	private JButton buttonOk;
	private ImageIcon iconSplash = new ImageIcon(getClass().getResource("/welrilix/images/splashscreen.jpg"));

	public InfoDialog(JFrame frame) {
		super(frame);
		this.frame = frame;
		// initialize must run first because setLocation centres using the 400x340 size it sets.
		initialize();
		setLocation();
		setModal(true);
		setVisible(true);
	}

	private void initialize() {
		setSize(400, 340);
		setTitle("Info");

		setResizable(false);

		JPanel panelMain = new JPanel(new BorderLayout());

		JPanel panelButton = new JPanel(null);
		// The 60px strip sits at the south edge; the splash image takes the remaining height of
		// the 340px dialog.
		panelButton.setPreferredSize(new Dimension(400, 60));

		JSeparator seperator = new JSeparator();
		seperator.setBounds(1, 1, 400, 5);
		panelButton.add(seperator);

		JLabel labelBuild = new JLabel("Build: 2010-11-10");
		labelBuild.setFont(DefaultFonts.FONT_10);
		labelBuild.setForeground(DefaultColors.GREY1);
		// Starts at x 300 with a width of 100, so the label ends at the 400px right edge.
		labelBuild.setBounds(300, 3, 100, 15);
		panelButton.add(labelBuild);

		buttonOk = new JButton("Ok");
		buttonOk.setBounds(145, 30, 110, 20);
		buttonOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		panelButton.add(buttonOk);
		panelMain.add(panelButton, BorderLayout.SOUTH);

		panelMain.add(new JLabel(iconSplash, SwingConstants.CENTER), BorderLayout.CENTER);

		getContentPane().add(panelMain);
	}

	/**
	 * Example: an owner of 1150x750 at (65,10) gives (575-200+65, 375-170+10) = (440, 215).
	 */
	private void setLocation() {
		int xPos = 0, yPos = 0;
		xPos = (frame.getWidth() / 2) - (getSize().width / 2) + frame.getLocation().x;
		yPos = (frame.getHeight() / 2) - (getSize().height / 2) + frame.getLocation().y;
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}
		setLocation(xPos, yPos);
	}

}
