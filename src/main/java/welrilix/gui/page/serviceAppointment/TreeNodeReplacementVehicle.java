/*
 * Builds a tree node that shows one replacement vehicle as an icon label with license number,
 * manufacturer and model, plus a tooltip from ToolTipTextFactory. A null vehicle is replaced by a
 * new Vehicle, so the label, tooltip and getVehicle always work on an object.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Vehicle;
import welrilix.util.ToolTipTextFactory;

public class TreeNodeReplacementVehicle extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	
	private Vehicle vehicle;
	
	private String tooltip;
	
	private String text;
	
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));
	
	public TreeNodeReplacementVehicle(Vehicle vehicle) {
		if (vehicle == null) {
			// The substituted empty vehicle is also what getVehicle returns, so callers get an
			// object, not null.
			vehicle = new Vehicle();
		}
		
		this.vehicle = vehicle;
		
		label = new JLabel();
		label.setIcon(icon);
		label.setPreferredSize(new Dimension(300,16));
		
		text = vehicle.getLicenseNumber() + " - " + vehicle.getManufacturer() + " " + vehicle.getModel();
		label.setText(text);
		
		// Stored as well as set on the label so callers can read the same text via getToolTipText.
		tooltip = ToolTipTextFactory.getToolTipText(vehicle);
		label.setToolTipText(tooltip);
	}

	public JComponent getComponent() {
		return label;
	}
	
	public Vehicle getVehicle() {
		return vehicle;
	}
	
	public String getToolTipText() {
		return tooltip;
	}
	
}
