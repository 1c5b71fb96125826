package welrilix.module.appointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.ServicePreset;

/**
 * A TreeElement of the TreePanel which represents a Preset. This Element can't have children.
 * 
 */
public class TreeNodeServicePreset extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;
    
    /** The preset. */
    private ServicePreset preset;
    
    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconLeistung16.png"));

    /**
     * Standard constructor.
     *
     * @param service
     *            the service preset to display
     */
    public TreeNodeServicePreset(ServicePreset service) {
        this.preset = service;
        this.label = new JLabel();
        this.label.setIcon(this.icon);
        // With a null preset the label keeps only its icon, and getServicePreset returns null.
        if (service != null) {
            // For example, name "Ölwechsel", shortcut "OW" and duration 2 give "Ölwechsel (OW) - 2
            // AW ".
            this.label.setText(this.preset.getName() + " (" + this.preset.getShortcut() + ") - " + this.preset.getDuration() + " AW ");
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
     * Gets the service preset.
     *
     * @return the service preset
     */
    public ServicePreset getServicePreset() {
        return preset;
    }
}
