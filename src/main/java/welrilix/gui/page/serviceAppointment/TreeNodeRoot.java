/*
 * Builds a root tree node shown as an icon label with the replacement-vehicle icon and the caption
 * passed to the constructor.
 */
package welrilix.gui.page.serviceAppointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

public class TreeNodeRoot extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));
	
	public TreeNodeRoot(String text) {
		label = new JLabel();
		label.setIcon(icon);
		label.setText(text);
	}
	
	public JComponent getComponent() {
		return label;
	}
	
}
