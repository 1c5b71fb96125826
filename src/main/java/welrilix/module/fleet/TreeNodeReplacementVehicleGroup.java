/*
 * A tree node wrapping one VehicleGroup, with a label carrying the folder icon, the group name
 * followed by a space, and a tooltip from ToolTipTextFactory; the tree's renderer shows this
 * label.
 */
package welrilix.module.fleet;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.VehicleGroup;
import welrilix.util.ToolTipTextFactory;

public class TreeNodeReplacementVehicleGroup extends DefaultMutableTreeNode implements ITreeNode
{
	private JLabel label;
	private VehicleGroup group;
	private String tooltip;
	private ImageIcon icon = new ImageIcon(
			getClass().getResource("/welrilix/images/iconFolder16.png"));

	/**
	 * Without a group only the icon is set, so getGroup and getToolTipText return null and the
	 * label has no text and no fixed size.
	 */
	public TreeNodeReplacementVehicleGroup()
	{
		this.label = new JLabel();
		this.label.setIcon(icon);
	}

	/**
	 * The group must not be null, because its name is read at once.
	 */
	public TreeNodeReplacementVehicleGroup(VehicleGroup group)
	{
		this.group = group;
		this.label = new JLabel();
		this.label.setIcon(icon);
		this.label.setText(group.getName() + " ");
		this.label.setPreferredSize(new Dimension(300, 16));
		this.tooltip = ToolTipTextFactory.getToolTipText(group);
		this.label.setToolTipText(tooltip);
	}

	public VehicleGroup getGroup()
	{
		return group;
	}

	@Override
	public JComponent getComponent()
	{
		return label;
	}

	public String getToolTipText()
	{
		return tooltip;
	}
}
