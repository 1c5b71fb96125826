/*
 * A root tree node showing the given text beside the replacement-vehicle icon. Unlike the group
 * and vehicle nodes, it has no tooltip and no fixed preferred size.
 */
package welrilix.module.fleet;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

public class TreeNodeRoot extends DefaultMutableTreeNode implements ITreeNode
{
	private JLabel label;
	private ImageIcon icon = new ImageIcon(
			getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));

	public TreeNodeRoot(String text)
	{
		this.label = new JLabel();
		this.label.setIcon(icon);
		this.label.setText(text);
	}

	@Override
	public JComponent getComponent()
	{
		return label;
	}
}
