/*
 * Builds a tree node that labels a vehicle group with its name and a tooltip from
 * ToolTipTextFactory. The no-argument constructor creates only an icon label with no text, group
 * or tooltip.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.VehicleGroup;
import welrilix.util.ToolTipTextFactory;

public class TreeNodeReplacementVehicleGroup extends DefaultMutableTreeNode implements ITreeNode {
	
	private JLabel label;
	
	private VehicleGroup group;
	
	private String tooltip;
	
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));
	
	/**
	 * Leaves group and tooltip null and the label without text or preferred size.
	 */
	public TreeNodeReplacementVehicleGroup() {
		label = new JLabel();
		label.setIcon(icon);
	}
	
	public TreeNodeReplacementVehicleGroup(VehicleGroup group) {
		this.group = group;
		
		label = new JLabel();
		label.setIcon(icon);
		// Needs a non-null group; a space is appended after the name.
		label.setText(group.getName() + " ");
		label.setPreferredSize(new Dimension(300, 16));
		
		tooltip = ToolTipTextFactory.getToolTipText(group);
		label.setToolTipText(tooltip);
	}
	
	public VehicleGroup getGroup() {
		return group;
	}
	
	public JComponent getComponent() {
		return label;
	}
	
	public String getToolTipText() {
		return tooltip;
	}
}
