/*
 * Shows branches under a single root node in a tree, with each branch's master data accesses as
 * children, and lets the user create, edit, re-update and delete them. getTreeNodes loads and
 * sorts both lists through the DAOs and builds the nodes. A new MasterDataAccessTreeModel wraps
 * that result, so refresh() reloads everything by replacing the model. The mouse listener records
 * the pressed node in its node field. The double-click handler and the popup's actions read that
 * node, and most of them end by calling refresh(). The branches field is refilled on each rebuild
 * and is read by the popup's license check.
 */
package welrilix.gui.settings;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import welrilix.ITreeNode;
import welrilix.LicenseManager;
import welrilix.UserManager;
import welrilix.gui.MainFrame;
import welrilix.gui.MessageDialogFactory;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Branch;
import welrilix.persistence.BranchComparator;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.MasterDataAccess;
import welrilix.persistence.MasterDataAccessComparator;
import welrilix.persistence.MasterDataAccessDAO;
import welrilix.util.DefaultColors;

public class SettingsMasterDataTree extends JTree {
	/**
	 * Both icons are loaded from the classpath and used only on the popup's "Neu" items.
	 */
	private ImageIcon iconBranch = new ImageIcon(getClass().getResource( "/welrilix/icons/iconHome16.png"));
	private ImageIcon iconMasterData = new ImageIcon(getClass().getResource( "/welrilix/icons/iconDataRefresh16.png"));
	/**
	 * Holds the branches from the most recent getTreeNodes call; the "Filiale" item compares its
	 * size against the licensed branch count.
	 */
	private List<Branch> branches = new ArrayList<Branch>(); 
	
	
	
	public SettingsMasterDataTree() {
		initialize();
	}
	
	/**
	 * The constructor calls this, so each tree gets one mouse listener and one expansion listener;
	 * refresh() adds neither again.
	 */
	public void initialize() {
		ToolTipManager.sharedInstance().registerComponent(this);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true); 
		MasterDataAccessTreeModel model = new MasterDataAccessTreeModel();  
		setModel(model);
		addTreeWillExpandListener(new TreeWillExpandingListener());
		// A row height of zero makes JTree ask the renderer for each row's height, so node
		// components can differ in size.
		setRowHeight(0);
		// getRowCount() is re-read on every pass and grows as rows are expanded, so children added
		// by expanding row i are reached later in the same loop and the whole tree ends up
		// expanded.
		for (int i = 0; i < getRowCount(); i++) {
			this.expandRow(i);
		}
		
		this.addMouseListener(new TreeMouseListener());		
	}
	
	/**
	 * A fresh model reloads from the database but starts collapsed, so every row is expanded again
	 * with the same growing-loop trick.
	 */
	public void refresh() {
		setModel(new MasterDataAccessTreeModel());
		for (int i = 0; i < getRowCount(); i++) {
			this.expandRow(i);
		}
	}
	
	/**
	 * If a DAO call throws, the stack trace is printed and the tree is built from whatever was
	 * loaded before the failure; a failed branch query leaves only the root.
	 */
	private MutableTreeNode getTreeNodes() {
		List<MasterDataAccess> accesses = new ArrayList<MasterDataAccess>();
		// The shared list is cleared first; without this, every refresh would append the branches
		// again and inflate the license count.
		branches.clear();
		
		try {
			branches.addAll(BranchDAO.findBranch());
			accesses.addAll(MasterDataAccessDAO.findMasterDataAccess());
		} catch (SQLException sqlEx) { sqlEx.printStackTrace(); }
		
		// Sorting happens before the nodes are built, so the order of both branch nodes and access
		// children follows the comparators.
		Collections.sort(branches, new BranchComparator());
		Collections.sort(accesses, new MasterDataAccessComparator());
		
		TreeNodeMasterDataRoot rootNode = new TreeNodeMasterDataRoot();
		
		// je Filiale einen Knoten mit den zugehörigen Datenquellen erzeugen
		for (Branch branch : branches) { 
			TreeNodeMasterDataBranch groupNode = new TreeNodeMasterDataBranch(branch);
			rootNode.add(groupNode);
			for (MasterDataAccess masterData : accesses) {
				// Each access is compared with every branch; an access whose branch equals none of
				// the loaded branches gets no node.
				if(masterData.getBranch().equals(branch)) {
					groupNode.add(new TreeNodeMasterDataAccess(branch, masterData));
				}
			}
		}
		
		return rootNode;
	}
	
	
	
	
	
	/**
	 * super(getTreeNodes()) loads the data while the model is being built; the constructor then
	 * installs renderer and editor on the enclosing tree each time a model is created.
	 */
	private class MasterDataAccessTreeModel extends DefaultTreeModel {
		public MasterDataAccessTreeModel() {
			super(getTreeNodes());  
			setCellRenderer(new MasterDataTreeRenderer());
			setCellEditor(new MasterDataTreeEditor());
		}
	}
	
	
	
	
	/**
	 * Installed by the model constructor; it returns no editor component for any cell.
	 */
	private class MasterDataTreeEditor extends AbstractCellEditor implements TreeCellEditor {
		private JComponent nodeComponent;
		
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {	
			return null;
		}
		
		public Object getCellEditorValue() {
			return nodeComponent;
		}
	}
	
	
	
	
	/**
	 * Each node supplies its own component, which is restyled per paint. The 1-pixel line border
	 * and the 1-pixel empty insets are the same size, so selecting a row does not shift its
	 * content.
	 */
	private class MasterDataTreeRenderer implements TreeCellRenderer {
		private JComponent nodeComponent;
		private JLabel empty = new JLabel();
		private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE, 1);
		private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {			
			// Null and non-ITreeNode values all share one blank label.
			if((value == null) || !(value instanceof ITreeNode)) return empty;
			
			nodeComponent = ((ITreeNode)value).getComponent();
	        // Opaque must be set or the background colours below would not be painted.
	        nodeComponent.setOpaque(true);
	        
	        if(selected) {
	        	nodeComponent.setBorder(lineBorder);
	        	nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
	        }else{
	        	nodeComponent.setBorder(emptyBorder);
	        	nodeComponent.setBackground(DefaultColors.WHITE);
	        }
	 
	        return nodeComponent;
	    }
	}
	
	
	
	
	/**
	 * Only the root row is protected; every other node can be collapsed and expanded freely.
	 */
	private class TreeWillExpandingListener implements TreeWillExpandListener {
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			// Wurzelknoten darf nicht eingeklappt werden
			if (getRowForPath(event.getPath()) == 0) {
	            throw new ExpandVetoException(event);
	        }
		}

		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {}
	}
	
	
	
	
	/**
	 * node keeps the last pressed path component; the popup built later reads it both when
	 * choosing items and when an item is clicked.
	 */
	private class TreeMouseListener extends MouseAdapter {
		private Object node;
		
		@Override
		public void mousePressed(MouseEvent e) {
			// A click below the last row gives -1, getPathForRow(-1) gives null, and the press is
			// ignored without changing selection.
			int row = getRowForLocation(e.getPoint().x, e.getPoint().y);
			TreePath path = getPathForRow(row);
			if(path == null) return;
			// The row is selected before any popup, so a right-click also moves the selection.
			setSelectionRow(row);
			this.node = path.getLastPathComponent();  
			if(node == null) return;
			// Where the popup trigger fires on press, it is handed to mouseReleased, and the
			// return skips the double-click handling.
			if(e.isPopupTrigger()) { mouseReleased(e); return; }
			
			// A double-click on the root does nothing; branch and access nodes open their edit
			// dialog, then the tree is reloaded.
			if(e.getClickCount() > 1) {
				if(node instanceof TreeNodeMasterDataBranch) {
					Branch branch = ((TreeNodeMasterDataBranch)this.node).getBranch();
					new SettingsMasterDataBranchDialog(MainFrame.getInstance(), branch);
					refresh();
				}
				
				if(node instanceof TreeNodeMasterDataAccess) {
					MasterDataAccess access = ((TreeNodeMasterDataAccess)this.node).getMasterDataAccess();
					new SettingsMasterDataAccessDialog(MainFrame.getInstance(), access);
					refresh();
				}
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			// On platforms that trigger on release, node was already set by mousePressed for the
			// same click.
			if(e.isPopupTrigger()) {
				// The popup opens with SETTINGS_MASTER_DATA or one of the two personnel edit rights.
				// Its items are disabled without SETTINGS_MASTER_DATA.
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA) &&
						!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEES_EDIT) && 
						!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT)) return;
				new TreePopup().show(e.getComponent(), e.getX(), e.getY());
			}
		}	
		
		/**
		 * A new popup is built per trigger, so items and enabled states reflect the node and
		 * rights at that moment. On the root only "Neu" appears, "Bearbeiten" and "Löschen" need a
		 * branch or access node, and "Aktualisieren" needs an access node.
		 */
		private class TreePopup extends JPopupMenu {
			public TreePopup() {
				// neu
				JMenu menu1 = new JMenu("Neu");
				
				JMenuItem item1 = new JMenuItem("Filiale");
				item1.setIcon(iconBranch);
				item1.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Example: with 3 branches loaded at the last refresh and a license for 3,
						// 3 >= 3 shows the message and no dialog opens.
						if(branches.size() >= LicenseManager.getInstance().getNumberOfBranches()) {
							MessageDialogFactory.showMessageDialog(SettingsMasterDataTree.this, "Filiale hinzufügen", "<html>Die maximale Anzahl an Filialen ist bereits erreicht. <br> Für eine Erweiterung der Lizenzierung wenden Sie sich bitte an <br> den Support.</html>", 
									MessageDialogFactory.IconType.INFORMATION, MessageDialogFactory.ConfirmType.OK);
							return;
						}
							
						new SettingsMasterDataBranchDialog(MainFrame.getInstance());
						refresh();
					}});
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA)) item1.setEnabled(false);
				menu1.add(item1);
				
				JMenuItem item2 = new JMenuItem("Datenquelle");
				item2.setIcon(iconMasterData);
				item2.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// On the root node branch stays null, and the dialog is opened with null.
						Branch branch = null;
						
						if(node instanceof TreeNodeMasterDataBranch) 
							branch = ((TreeNodeMasterDataBranch)node).getBranch();
						
						if(node instanceof TreeNodeMasterDataAccess) 
							branch = ((TreeNodeMasterDataAccess)node).getBranch();						
						
						new SettingsMasterDataAccessDialog(MainFrame.getInstance(), branch);
						refresh();
					}});
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA)) item2.setEnabled(false);
				menu1.add(item2);
				
				add(menu1);
				add(new JSeparator());
				
				// bearbeiten
				JMenuItem item31 = new JMenuItem("Bearbeiten");
				item31.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if(node instanceof TreeNodeMasterDataBranch) {
							Branch branch = ((TreeNodeMasterDataBranch)node).getBranch();
							new SettingsMasterDataBranchDialog(MainFrame.getInstance(), branch);
							refresh();
						}
						
						if(node instanceof TreeNodeMasterDataAccess) {
							MasterDataAccess access = ((TreeNodeMasterDataAccess)node).getMasterDataAccess();
							new SettingsMasterDataAccessDialog(MainFrame.getInstance(), access);
							refresh();
						}
					}});
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA)) item31.setEnabled(false);
				if(node instanceof TreeNodeMasterDataBranch|| node instanceof TreeNodeMasterDataAccess) add(item31);
				
				// aktualisieren
				JMenuItem item41 = new JMenuItem("Aktualisieren");
				item41.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {						
						// Clearing lastUpdate and merging is what the following message calls
						// updating soon. If the merge fails, the handler returns without a message
						// and without refreshing.
						if(node instanceof TreeNodeMasterDataAccess) {
							MasterDataAccess access = ((TreeNodeMasterDataAccess)node).getMasterDataAccess();
							if(access == null) return;
							access.setLastUpdate(null);
							try {
								MasterDataAccessDAO.mergeMasterDataAccess(access);
							} catch (SQLException e1) {
								e1.printStackTrace();	
								return;
							}
							MessageDialogFactory.showMessageDialog(MainFrame.getInstance(), "Datenquelle", "<html>Die Datenquelle wird in Kürze aktualisiert.</html>",
									MessageDialogFactory.IconType.INFORMATION, MessageDialogFactory.ConfirmType.OK);
							refresh();
						}
					}});
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA)) item41.setEnabled(false);
				if(node instanceof TreeNodeMasterDataAccess) add(item41);
								
				// löschen
				JMenuItem item5 = new JMenuItem("Löschen");
				item5.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {	
						// wenn es sich um eine Filiale handelt, muss sichergestellt sein, dass nicht noch Datenquellen mit der Filiale verknüpft sind
						if(node instanceof TreeNodeMasterDataBranch) {
							Branch branch = ((TreeNodeMasterDataBranch)node).getBranch();
							List<MasterDataAccess> list = new ArrayList<MasterDataAccess>();
							// A failed lookup returns without deleting the branch.
							try { list.addAll(MasterDataAccessDAO.findMasterDataAccess(branch)); } catch (SQLException e1) { e1.printStackTrace(); return; }
							// Any access still assigned blocks the deletion; the dialog offers OK
							// and Cancel, but both lead to the return.
							if(list.size() > 0) {
								MessageDialogFactory.showMessageDialog(MainFrame.getInstance(), "Filiale", "<html>Dieser Filiale sind noch Datenquellen zugewiesen. <br>Löschen Sie diese zuvor bzw. weisen Sie diesen Datenquellen<br> eine andere Filiale zu.<html>", 
										MessageDialogFactory.IconType.ERROR, MessageDialogFactory.ConfirmType.OK_CANCEL);
								return;
							}
							
							// A failed delete is only printed; the handler still reaches the
							// refresh at its end.
							try { BranchDAO.deleteBranch(branch); } catch (SQLException e1) { e1.printStackTrace(); }
						}
						
						// existieren zu dieser Quelle verknüpfte Kunden?
						if(node instanceof TreeNodeMasterDataAccess) {
							MasterDataAccess access = ((TreeNodeMasterDataAccess)node).getMasterDataAccess();
							// Starting at -1 means a failed count is not mistaken for zero; only
							// an exact count of 0 deletes the access.
							int countCustomer = -1;
							try { countCustomer = CustomerDAO.countCustomerMasterDataAccess(access); } catch (SQLException e1) { e1.printStackTrace(); }
							if(countCustomer == 0) {
								try { MasterDataAccessDAO.deleteMasterDataAccess(access); } catch (SQLException e1) { e1.printStackTrace(); }
								refresh();
								return;
							}
							// With customers attached, only this console line is written and the
							// handler falls through to refresh.
							System.out.println("Es existieren Kunden zu dieser Quelle, löschen oder verschieben.");
						}
						
						refresh();
					}});
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA)) item5.setEnabled(false);
				if(node instanceof TreeNodeMasterDataBranch|| node instanceof TreeNodeMasterDataAccess) add(item5);
			}
		}
	}
}
