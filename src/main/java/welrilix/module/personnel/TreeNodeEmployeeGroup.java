/*
 * Tree node for an employee group, shown as a label with a folder icon and the group name. The
 * no-argument constructor gives a node without a group that shows only the icon.
 */
package welrilix.module.personnel;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.EmployeeGroup;

public class TreeNodeEmployeeGroup extends DefaultMutableTreeNode implements ITreeNode {
	
	private JLabel label;
	private EmployeeGroup group;
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));

	public TreeNodeEmployeeGroup() {
		this(null);
	}

	public TreeNodeEmployeeGroup(EmployeeGroup g) {
		this.group = g;
		
		label = new JLabel();
		label.setIcon(icon);
		// With a null group the label keeps its icon but gets no text; otherwise a space is added
		// after the name.
		if(g!=null) {
			label.setText(g.getName() + " ");
		}
	}
	
	@Override
	public JComponent getComponent() {
		return label;
	}
	
	public EmployeeGroup getGroup() {
		return this.group;
	}

	@Override
	public String toString() {
		// The text comes from the group object itself, not from the label.
		return group.toString();
	}
}
