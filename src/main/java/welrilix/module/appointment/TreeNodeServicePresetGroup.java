package welrilix.module.appointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.ServicePresetGroup;

/**
 * A TreeElement of the TreePanel which represents a group. Inside the group can be other groups or
 * Services.
 * 
 */
public class TreeNodeServicePresetGroup extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;
    
    /** The group. */
    private ServicePresetGroup group;
    
    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));

    /**
     * Standard constructor.
     */
    public TreeNodeServicePresetGroup() {
        // Delegates with null, which gives a label with only the folder icon and no text.
        this(null);
    }

    /**
     * Standard constructor.
     *
     * @param group
     *            the group to display
     */
    public TreeNodeServicePresetGroup(ServicePresetGroup group) {
        this.group = group;
        this.label = new JLabel();
        this.label.setIcon(this.icon);
        // A null group leaves the label without text, and getServicePresetGroup then returns null.
        if (group != null) {
            this.label.setText(this.group.getName() + " ");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see welrilix.ITreeNode#getComponent()
     */
    @Override
    public JComponent getComponent() {
        return this.label;
    }

    /**
     * Gets the service preset group.
     *
     * @return the service preset group
     */
    public ServicePresetGroup getServicePresetGroup() {
        return group;
    }
}
