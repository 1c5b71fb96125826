/*
 * Tree node for a branch, rendered as a JLabel with a home icon and the text Filiale: followed by
 * the branch name; a null branch leaves the label without text. The text is set once, at
 * construction.
 */
package welrilix.gui.settings;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Branch;

public class TreeNodeMasterDataBranch extends DefaultMutableTreeNode implements ITreeNode {

	/*
	 * Daten
	 */
	private JLabel label;
	private Branch branch;
	private ImageIcon icon = new ImageIcon( getClass().getResource( "/welrilix/icons/iconHome16.png" ) );

	public TreeNodeMasterDataBranch( Branch branch ) {

		this.branch = branch;

		label = new JLabel();
		label.setIcon( icon );
		if ( branch != null ) {
			label.setText( new StringBuilder( "Filiale: " ).append( branch.getName() ).toString() );
		}
	}

	@Override
	public JComponent getComponent() {
		return label;
	}

	public Branch getBranch() {
		return branch;
	}
}
