/*
 * Root node of the data source tree, rendered as a fixed JLabel with an icon and the text
 * Datenquellen; it holds no data of its own.
 */
package welrilix.gui.settings;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;

public class TreeNodeMasterDataRoot extends DefaultMutableTreeNode implements ITreeNode {

	/*
	 * Daten
	 */
	private JLabel label;
	private ImageIcon icon = new ImageIcon( getClass().getResource( "/welrilix/icons/iconData16.png" ) );

	public TreeNodeMasterDataRoot() {

		label = new JLabel();
		label.setIcon( icon );
		label.setText( "Datenquellen" );
	}

	@Override
	public JComponent getComponent() {
		return label;
	}
}
