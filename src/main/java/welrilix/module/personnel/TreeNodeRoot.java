/*
 * Root tree node whose display is a label with the caller's text and an icon, built once and
 * returned by getComponent.
 */
package welrilix.module.personnel;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

public class TreeNodeRoot extends DefaultMutableTreeNode implements ITreeNode {
	
	private JLabel label;
	/**
	 * Loads the same image resource as the employee node's consultant icon.
	 */
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconBerater16.png"));

	public TreeNodeRoot(String text) {
		label = new JLabel();
		label.setIcon(icon);
		label.setText(text);
	}

	@Override
	public JComponent getComponent() {
		return label;
	}
}
