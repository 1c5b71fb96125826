/*
 * Tree node for the master data access settings of a branch, rendered as a JLabel with an icon and
 * a summary of the DMS, update interval and last update time; ITreeNode callers get that label
 * through getComponent. The label text is fixed at construction, so later changes to the access
 * object show only in a newly built node.
 */
package welrilix.gui.settings;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Branch;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.FormatDate;

public class TreeNodeMasterDataAccess extends DefaultMutableTreeNode implements ITreeNode {

	/*
	 * Daten
	 */
	private JLabel label;
	private Branch branch;
	private MasterDataAccess masterDataAccess;
	private ImageIcon icon = new ImageIcon( getClass().getResource( "/welrilix/icons/iconDataRefresh16.png" ) );

	public TreeNodeMasterDataAccess( Branch branch, MasterDataAccess masterDataAccess ) {

		this.branch = branch;
		this.masterDataAccess = masterDataAccess;

		label = new JLabel();
		label.setIcon( icon );
		if ( masterDataAccess != null ) {
			// With a null access the label keeps only its icon. Otherwise the text reads like DMS:
			// X , Intervall: 15 Min., letzte Aktualisierung: -, where the dash appears when no
			// last update is set.
			label.setText( new StringBuilder( "DMS: " ).append( masterDataAccess.getDMS() ).append( " , Intervall: " ).append( masterDataAccess.getInterval() ).append( " Min., letzte Aktualisierung: " ).append( masterDataAccess.getLastUpdate() == null ? "-" : FormatDate.format( masterDataAccess.getLastUpdate(),
			                                                                                                                                                                                                                                                                                                                       FormatDate.Format.DATE_TIME ) ).toString() );
		}
	}

	@Override
	public JComponent getComponent() {
		return label;
	}

	public MasterDataAccess getMasterDataAccess() {
		return masterDataAccess;
	}

	public Branch getBranch() {
		return branch;
	}
}
