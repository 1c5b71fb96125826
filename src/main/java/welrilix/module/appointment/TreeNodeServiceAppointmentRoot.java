package welrilix.module.appointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

/**
 * A TreeElement of the TreePanel which represents the first Element. The Element is the Root.
 * Inside the Root are the Groups and finally the Services.
 * 
 */
public class TreeNodeServiceAppointmentRoot extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;

    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconServiceAppointment16.png"));

    /**
     * Standard constructor.
     *
     * @param text
     *            the text to display
     */
    public TreeNodeServiceAppointmentRoot(String text) {
        label = new JLabel();
        this.label.setIcon(this.icon);
        // A space is appended to the given text, so a null text shows as "null ". getComponent
        // always returns this label.
        this.label.setText(text + " ");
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
