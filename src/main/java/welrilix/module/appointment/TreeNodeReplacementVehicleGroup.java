package welrilix.module.appointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.VehicleGroup;
import welrilix.util.ToolTipTextFactory;

/**
 * Represents a tree node for {@link VehicleGroup}s.
 * 
 */
public class TreeNodeReplacementVehicleGroup extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;

    /** The group. */
    private VehicleGroup group;

    /** The tooltip. */
    private String tooltip;

    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));

    /**
     * Standard constructor.
     */
    public TreeNodeReplacementVehicleGroup() {
        // Without a group, the label has only the icon, with no text, size or tooltip, and
        // getGroup returns null.
        label = new JLabel();
        label.setIcon(this.icon);
    }

    /**
     * Standard constructor.
     * 
     * @param group the group
     */
    public TreeNodeReplacementVehicleGroup(VehicleGroup group) {
        this.group = group;
        label = new JLabel();
        label.setIcon(this.icon);
        // The group must not be null here, because its name is read directly.
        label.setText(this.group.getName() + " ");
        label.setPreferredSize(new Dimension(300, 16));

        // Stored so that getToolTipText returns the text set on the label.
        tooltip = ToolTipTextFactory.getToolTipText(this.group);
        label.setToolTipText(tooltip);
    }

    /**
     * Returns the value of {@link #group}.
     * 
     * @return the group
     */
    public VehicleGroup getGroup() {
        return group;
    }

    /*
     * (non-Javadoc)
     * 
     * @see welrilix.ITreeNode#getComponent()
     */
    @Override
    public JComponent getComponent() {
        return label;
    }

    /**
     * Returns {@link #tooltip}.
     * 
     * @return the Value
     */
    public String getToolTipText() {
        return tooltip;
    }
}
