/*
 * Tree node that wraps one ServicePresetGroup, possibly null, and shows it as a folder-icon JLabel
 * that getComponent returns. getServicePresetGroup exposes the wrapped group.
 */
package welrilix.gui.page.serviceAppointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.ServicePresetGroup;

public class TreeNodeServicePresetGroup extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	private ServicePresetGroup group;
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));

	/**
	 * Creates a node with no group, so the label shows only the icon and getServicePresetGroup
	 * returns null.
	 */
	public TreeNodeServicePresetGroup() {
		this(null);
	}

	public TreeNodeServicePresetGroup(ServicePresetGroup group) {
		this.group = group;

		label = new JLabel();
		label.setIcon(icon);
		if (group != null) {
			// A group named "Engine" gives the label text "Engine ".
			label.setText(group.getName() + " ");
		}
	}

	@Override
	public JComponent getComponent() {
		return label;
	}

	public ServicePresetGroup getServicePresetGroup() {
		return group;
	}
}
