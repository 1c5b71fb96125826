/*
 * Tree node that shows a fixed caption with a service-appointment icon through a JLabel built once
 * in the constructor. getComponent returns that same label on every call.
 */
package welrilix.gui.page.serviceAppointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

public class TreeNodeServiceAppointmentRoot extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconServiceAppointment16.png"));

	public TreeNodeServiceAppointmentRoot(String text) {
		label = new JLabel();
		label.setIcon(icon);
		// The caption always ends in one space, and null text becomes "null ".
		label.setText(text + " ");
	}

	@Override
	public JComponent getComponent() {
		return label;
	}
}
