package welrilix.module.appointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

/**
 * Represents the root tree node for the tree containing all {@link Vehicle}s for repairs.
 * 
 */
public class TreeNodeReplacementVehicleRoot extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;

    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));

    /**
     * Standard contructor.
     * 
     * @param text text to display
     */
    public TreeNodeReplacementVehicleRoot(String text) {
        // The text is shown unchanged; unlike the service roots, no trailing space is added.
        // getComponent always returns this one label.
        label = new JLabel();
        label.setIcon(this.icon);
        label.setText(text);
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
}
