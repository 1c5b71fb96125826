/*
 * Tree node that shows a fixed caption with its own icon through a JLabel created in the
 * constructor and returned by getComponent.
 */
package welrilix.gui.page.serviceAppointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

public class TreeNodeServicePresetRoot extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconBerater16.png"));

	public TreeNodeServicePresetRoot(String text) {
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
