package welrilix.module.appointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Vehicle;
import welrilix.util.ToolTipTextFactory;

/**
 * Represents a tree node for {@link Vehicle}s.
 * 
 */
public class TreeNodeReplacementVehicle extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;

    /** The vehicle. */
    private Vehicle vehicle;

    /** The tooltip. */
    private String tooltip;

    /** The text. */
    private String text;

    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));

    /**
     * Creates a new instance of the class.
     * 
     * @param vehicle the vehicle
     */
    public TreeNodeReplacementVehicle(Vehicle vehicle) {

        // A null vehicle is replaced by an empty one, so getVehicle never returns null and the
        // text below can always be built.
        if (vehicle == null) {
            vehicle = new Vehicle();
        }
        this.vehicle = vehicle;

        label = new JLabel();
        label.setIcon(this.icon);
        label.setPreferredSize(new Dimension(300, 16));

        // Shown as "license - manufacturer model". A null field appears as the word "null".
        this.text = this.vehicle.getLicenseNumber() + " - " + this.vehicle.getManufacturer() + " " + this.vehicle.getModel();

        label.setText(this.text);

        // Kept in a field so that getToolTipText returns the same text the label shows.
        tooltip = ToolTipTextFactory.getToolTipText(this.vehicle);
        label.setToolTipText(tooltip);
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
     * Returns {@link #vehicle}.
     * 
     * @return the Value
     */
    public Vehicle getVehicle() {
        return vehicle;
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
