/*
 * A tree node wrapping one Vehicle, with a label built once in the constructor: the
 * replacement-vehicle icon, a text of license number, manufacturer and model, and a tooltip from
 * ToolTipTextFactory. The tree's renderer returns this label directly.
 */
package welrilix.module.fleet;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Vehicle;
import welrilix.util.ToolTipTextFactory;

public class TreeNodeReplacementVehicle extends DefaultMutableTreeNode implements ITreeNode
{
	private JLabel label;
	private Vehicle vehicle;
	private String tooltip;
	private String text;
	private ImageIcon icon = new ImageIcon(
			getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));

	public TreeNodeReplacementVehicle(Vehicle vehicle)
	{
		// A null vehicle is replaced by a new, empty Vehicle, so getVehicle never returns null.
		if(vehicle == null)
			vehicle = new Vehicle();
		this.vehicle = vehicle;
		this.label = new JLabel();
		this.label.setIcon(icon);
		this.label.setPreferredSize(new Dimension(300, 16));
		// License L, manufacturer M and model N give the text "L - M N".
		this.text = vehicle.getLicenseNumber() + " - " + vehicle.getManufacturer() + " "
				+ vehicle.getModel();
		this.label.setText(text);
		this.tooltip = ToolTipTextFactory.getToolTipText(vehicle);
		this.label.setToolTipText(tooltip);
	}

	@Override
	public JComponent getComponent()
	{
		return label;
	}

	public Vehicle getVehicle()
	{
		return vehicle;
	}

	public String getToolTipText()
	{
		return tooltip;
	}
}
