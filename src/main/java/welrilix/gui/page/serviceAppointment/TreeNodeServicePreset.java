/*
 * Tree node that wraps one ServicePreset and shows it as an icon-and-text JLabel. The label is
 * built once in the constructor and returned unchanged by getComponent, and getServicePreset gives
 * back the wrapped preset, which may be null.
 */
package welrilix.gui.page.serviceAppointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.ServicePreset;

public class TreeNodeServicePreset extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	private ServicePreset preset;
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconLeistung16.png"));

	public TreeNodeServicePreset(ServicePreset preset) {
		this.preset = preset;

		label = new JLabel();
		label.setIcon(icon);
		if (preset != null) {
			// A preset named "Brakes" with shortcut "BR" and duration 3 gives "Brakes (BR) - 3 AW
			// ". A null preset leaves the label with only its icon.
			label.setText(preset.getName() + " (" + preset.getShortcut() + ") - " + preset.getDuration() + " AW ");
		}
	}

	@Override
	public JComponent getComponent() {
		return label;
	}

	public ServicePreset getServicePreset() {
		return preset;
	}
}
