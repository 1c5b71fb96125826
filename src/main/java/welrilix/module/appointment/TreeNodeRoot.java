package welrilix.module.appointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

/**
 * Represents a root tree node of a tree.
 * 
 */
public class TreeNodeRoot extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;

    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));

    /**
     * Standard constructor.
     * 
     * @param text text to display
     */
    public TreeNodeRoot(String text) {
        // Uses the same replacement vehicle icon as TreeNodeReplacementVehicleRoot. The text is
        // shown as passed, and getComponent always returns this label.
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
