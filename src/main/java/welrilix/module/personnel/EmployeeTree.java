/*
 * Displays employees in a tree: a visible root, one node per group, and under each group the
 * employees whose group equals it, both sorted by their comparators. The model is rebuilt from
 * PersonnelManager's groups and employee lists. The tree registers itself as that manager's
 * refresh listener, and on each refresh it rebuilds the model while keeping expanded groups (by
 * id) and a single selected row (by index). Mouse presses select a row and remember its node;
 * double-clicks open the modal edit dialogs, and the right-click popup creates or deletes
 * employees and groups. Both then ask PersonnelManager to refresh, which brings the result back
 * into this tree. The root cannot be collapsed, and every expand, collapse or refresh fires a
 * "tree changed" property change.
 */
package welrilix.module.personnel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import welrilix.ITreeNode;
import welrilix.LicenseManager;
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.WTPEmployee;
import welrilix.WTPEmployeeGroup;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTreeUI;
import welrilix.persistence.AccessRight;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeComparator;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.EmployeeGroup;
import welrilix.persistence.EmployeeGroupComparator;
import welrilix.persistence.EmployeeGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.WTPDate;

public class EmployeeTree extends JTree implements RefreshDatasetListener 
{
	// the root node and its treenodes
	private TreeNodeRoot rootNode;
	private TreeNode treeNode;
	
	// the treemodel for the tree
	private TreeEmployeeModel treeModel; 
			
	/**
	 * Holds the ids of groups that were expanded before a refresh; only the presence of a key
	 * matters, and the value is always true.
	 */
	private HashMap<Long, Boolean> hashMap = new HashMap<Long, Boolean>();
	/**
	 * Loop counter shared by both loops in refreshDataset.
	 */
	private int row;
	/**
	 * Set once the first non-empty group list has been shown fully expanded, so later refreshes
	 * only restore the saved expansion state.
	 */
	private boolean firstExpands = false;

	/**
	 * Instantiates a new employee tree.
	 */
	public EmployeeTree() {
		// Must exist before initialize, because the model constructor hands rootNode to
		// DefaultTreeModel and fills it.
		rootNode = new TreeNodeRoot("Mitarbeiter");
				
		initialize();
		addMouseListener(new TreeMouseListener());
        addTreeWillExpandListener(new TreeWillExpandingListener());
        addTreeExpansionListener(new TreeExpandingListener());

		// register the tree as observer of the personnel manager
        PersonnelManager.getInstance().addRefreshDatasetListener(this);
	}

	public void initialize() {
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true);
		setCellEditor(new TreeEmployeeEditor());

		treeModel = new TreeEmployeeModel();
		setModel(treeModel);
		setCellRenderer(new TreeEmployeeRenderer());

		setPreferredSize(new Dimension(220,100));
		setRowHeight(16);

		setUI(new WTPTreeUI());
		
		// expand root row
		for (int i = 0; i < getRowCount(); i++) {
			// getRowCount is read again on each pass, so rows revealed by expanding one node are
			// visited too. As a result, every group present at construction ends up expanded, not
			// just the root.
			expandRow(i);
		}		
	}

	public void refreshDataset(RefreshDatasetEvent event) {
		// save the expansion state of the tree
		hashMap.clear();
		// The selection is captured as a row index before the rebuild and is put back by index
		// afterwards, so it lands on whatever node occupies that row after the rebuild.
		int[] selection = this.getSelectionRows();
		// Starting at 1 skips the root. Every expanded row below it is recorded by its group id,
		// which survives the model being rebuilt with new node objects.
		for (row = 1; row < this.getRowCount(); row++) {
			if (this.isExpanded(row)) {
				Object object = getPathForRow(row).getLastPathComponent();
				if (object != null) {
					hashMap.put(((TreeNodeEmployeeGroup)object).getGroup().getId(), true);
				}
			}
		}
		
		// redraw the tree with the current information
		treeModel.refreshModel();
		// reload notifies the tree that the whole structure changed; this collapses the group
		// nodes, which is why the saved state is replayed next.
		treeModel.reload();

		// restore the expansion state of the tree
		for (row = 1; row < this.getRowCount(); row++) {
			treeNode = (TreeNode) getPathForRow(row).getLastPathComponent();
			if ((treeNode instanceof TreeNodeEmployeeGroup)
					&& (hashMap.containsKey(((TreeNodeEmployeeGroup)treeNode).getGroup().getId()))) {
				expandRow(row);
			}
		}

		// expand all rows once, when the first groups are present
		if ((PersonnelManager.getInstance().groups.size() > 0) && (!firstExpands)) {
			firstExpands = true;
			for (int i = 0; i < getRowCount(); i++) {				
				expandRow(i);
			}
		}

		// Old and new values differ, so the property-change event is always delivered to
		// listeners.
		firePropertyChange("tree changed", false, true);

		if ((selection != null) && (selection.length == 1)) {
			this.setSelectionRow((selection[0]));
		}
	}

	/**
	 * The internal class treemodel. representing the treemodel which contains
	 * all information
	 */
	private class TreeEmployeeModel extends DefaultTreeModel {

		int row;
		WTPEmployeeGroup treeGroup;
		WTPEmployee treeEmployee;
		Object element;

		/**
		 * Instantiates a new treemodel.
		 */
		public TreeEmployeeModel() {
			super(rootNode);
			refreshModel();
		}

		/**
		 * Clears the root first, so an empty or null group list leaves only the root node. The
		 * manager's lists are copied before sorting, so their own order is untouched.
		 */
		public synchronized void refreshModel() {
			List<EmployeeGroup> tempGroups = new ArrayList<EmployeeGroup>();
			List<Employee> tempEmployees = new ArrayList<Employee>();

			// remove all nodes from the root
			rootNode.removeAllChildren();

			// add employees and groups from the PersonnelManager
			if ((PersonnelManager.getInstance().groups == null)
					|| (PersonnelManager.getInstance().groups.size() == 0)) {
				return;
			}

			tempGroups.addAll(PersonnelManager.getInstance().groups);
			tempEmployees.addAll(PersonnelManager.getInstance().employee);

			// sort list alphabetically
			Collections.sort(tempGroups, new EmployeeGroupComparator());
			Collections.sort(tempEmployees, new EmployeeComparator());

			// create all groupnodes and their employeenodes
			for (EmployeeGroup tempGroup : tempGroups) {
				TreeNodeEmployeeGroup groupNode = new TreeNodeEmployeeGroup(tempGroup);
        		rootNode.add(groupNode);
        		
        		// Every employee is compared against every group, so an employee whose group
        		// equals none of the listed groups does not appear in the tree.
        		for (Employee tempEmployee : tempEmployees) {
        			if (tempEmployee.getGroup().equals(tempGroup)) {       				
        				groupNode.add(new TreeNodeEmployee(tempEmployee));
        			}
                }
        	}
		}
	}

	private class TreeEmployeeEditor extends AbstractCellEditor implements TreeCellEditor {
		
		private JComponent nodeComponent;

		public Component getTreeCellEditorComponent(JTree tree, Object value,
		boolean isSelected, boolean expanded, boolean leaf, int row) {
			return null;
		}
		
		public Object getCellEditorValue() {
			return nodeComponent;
		}
	}

	/**
	 * The Class TreeEmployeeRenderer.
	 */
	private class TreeEmployeeRenderer implements TreeCellRenderer {

        private JComponent nodeComponent;
        
        //private object for select row border and empty border on deselect row
        private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE,1);
        private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1,1,1,1));
        
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			// Each node supplies its own component, which is restyled in place on every render.
			nodeComponent = ((ITreeNode)value).getComponent();
			// Made opaque so the background colour set below is actually painted.
			nodeComponent.setOpaque(true);
			
			//check node selected
			if (selected){
				//set the border for selected
				nodeComponent.setBorder(lineBorder);
				nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
			} else {
				//set the empty border for unselect
				nodeComponent.setBorder(emptyBorder);
				nodeComponent.setBackground(DefaultColors.WHITE);
			}
			
			// Clears the tree's tooltip on every render.
			EmployeeTree.this.setToolTipText(null);
			
			return nodeComponent;
		}
	}

	/**
	 * The Class TreeMouseListener.
	 */
	private class TreeMouseListener extends MouseAdapter {		
	    
        /**
         * The node under the last mouse press. The popup's menu actions read it when they run, so
         * they act on the row that was clicked.
         */
        private Object node;
        
        public void mousePressed(MouseEvent e) 
        {
            // A press outside any row yields -1, and getPathForRow then returns null, so the
            // method stops before selecting anything.
            int row = getRowForLocation(e.getPoint().x, e.getPoint().y);
            TreePath path = getPathForRow(row);
            if(path == null) return;
            // The row is selected before the popup check, so a right-click also moves the
            // selection to the node the popup will act on.
            EmployeeTree.this.setSelectionRow(row);
            node = path.getLastPathComponent();
            if (node == null) return;
            // On platforms where the popup trigger arrives on press, this hands the event to
            // mouseReleased so the menu still appears.
            if (e.isPopupTrigger()) { mouseReleased(e); return; }
            
            if (e.getClickCount() > 1)
            {
                if (node instanceof TreeNodeEmployee){
                    if (UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEES_EDIT))
                    {
                    	//edit data Dialog for employee without selection of group
                        new EmployeeDataDialog(MainFrame.getInstance(), ((TreeNodeEmployee)node).getEmployee());
                        PersonnelManager.getInstance().refreshDataset();
                    }
                    else
                    {
                        new AccessRightDeniedDialog(EmployeeTree.this, AccessRight.PERSONNEL_EMPLOYEES_EDIT);
                        return;
                    }
                }
                if (node instanceof TreeNodeEmployeeGroup){
                    if (UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT))
                    {
                        // The group dialog is modal as well, so the refresh runs after it closes.
                        new EmployeeGroupDialog(MainFrame.getInstance(), ((TreeNodeEmployeeGroup)node).getGroup());
                        PersonnelManager.getInstance().refreshDataset();
                    }
                    else
                    {
                        new AccessRightDeniedDialog(EmployeeTree.this, AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT);
                        return;
                    }

                }
            }
        }                

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
                // The menu is shown when either edit right is present; items whose right is
                // missing are disabled individually inside TreePopup.
                if (UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEES_EDIT) ||
                        UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT))
                {
                    TreePopup popup = new TreePopup();
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
			}
		}

		/**
		 * The Class TreePopup.
		 */
		private class TreePopup extends JPopupMenu {

			private ImageIcon iconGroup = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));
			private ImageIcon iconEmployee = new ImageIcon(getClass().getResource("/welrilix/images/iconBerater16.png"));

			public TreePopup () {
				JMenu menu1 = new JMenu("Neu");
				JMenuItem item1 = new JMenuItem("Mitarbeiter", iconEmployee);
				item1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// check for number of maximum licences
						WTPDate today = new WTPDate(DateTimeDAO.getDate());
						List<Employee> employees = new ArrayList<Employee>();
						try {
							// If the query fails, the list stays empty, so the count is 0 and the
							// licence check lets the dialog open.
							employees = EmployeeDAO.findEmployee(today, today);
						} catch (SQLException sqlEx) {
							sqlEx.printStackTrace();
						}
						if (employees.size() >= LicenseManager.getInstance().getNumberOfEmployees()) {
							JOptionPane.showMessageDialog(
									EmployeeTree.this,
									"Die maximale Anzahl von Mitarbeitern ist bereits \n"
									+ "erreicht. ", "Fehler",
									JOptionPane.ERROR_MESSAGE);
							return;
						}							
				
                        // Preselects a group for the new employee: an employee node gives that
                        // employee's group, a group node gives itself, and the root or no node
                        // gives null.
                        EmployeeGroup group = (node == null ? null : node instanceof TreeNodeEmployee ?((TreeNodeEmployee)node).getEmployee().getGroup() : node instanceof TreeNodeEmployeeGroup ? ((TreeNodeEmployeeGroup)node).getGroup() : null);
						// add employee to selected group
						new EmployeeDataDialog(MainFrame.getInstance(), null, group);
                        PersonnelManager.getInstance().refreshDataset();
                    }
                });                               
                            
                if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEES_EDIT)) item1.setEnabled(false);
				
				menu1.add(item1);
				JMenuItem item2 = new JMenuItem("Gruppe", iconGroup);
				item2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
                        // Creating a group is not checked against the licence limit.
                        new EmployeeGroupDialog(MainFrame.getInstance(), null);
                        PersonnelManager.getInstance().refreshDataset();
					}                            
				});
                              
                if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT)) item2.setEnabled(false);
                
				menu1.add(item2);
				add(menu1);
				
				add(new JSeparator());
				
				JMenuItem item41 = new JMenuItem("Löschen");
				item41.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// check for object type
						if (node instanceof TreeNodeEmployee){

				            // The delete item is never disabled, so the access right is checked
				            // here when the action runs.
				            if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEES_EDIT))
				            {
				                new AccessRightDeniedDialog(EmployeeTree.this, AccessRight.PERSONNEL_EMPLOYEES_EDIT);
				                return; 
				            }
			                
			                // selected node is an employee
			                Employee employee = ((TreeNodeEmployee)node).getEmployee();
			                // Anything other than Yes, including closing the dialog, cancels the
			                // deletion.
			                int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Selektierten Mitarbeiter wirklich löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);
			        		if (dialogResult != JOptionPane.YES_OPTION) {
			        			return;
			        		}
			        		try {
								EmployeeDAO.deleteEmployee(employee);
							} catch (SQLException e1) {
								e1.printStackTrace();
								JOptionPane.showMessageDialog(EmployeeTree.this, "Der Mitarbeiter konnte nicht gelöscht werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
							}							
						}	
						
						// When the root is selected, neither branch matches and only the refresh
						// below runs.
						if (node instanceof TreeNodeEmployeeGroup){
			                if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT))
			                {
			                    new AccessRightDeniedDialog(EmployeeTree.this, AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT);
			                    return;
			                }
			                
			                // selected node is a group
			                EmployeeGroup group = ((TreeNodeEmployeeGroup)node).getGroup();
			                int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "<html>Selektierte Gruppe wirklich löschen ? <br>Alle Mitarbeiter in dieser Gruppe werden <br>dann ebenfalls gelöscht !</html>", 
			                		"Hinweis", JOptionPane.OK_CANCEL_OPTION);
			                // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing
			                // OK in this OK/Cancel dialog passes this test and the group is
			                // deleted.
			                if (dialogResult != JOptionPane.YES_OPTION) {
			        			return;
			        		}
			                try {
								EmployeeGroupDAO.deleteEmployeeGroup(group);
							} catch (SQLException e1) {
								e1.printStackTrace();
								JOptionPane.showMessageDialog(EmployeeTree.this, "Die Gruppe konnte nicht gelöscht werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
							}
						}

						// refresh the tree
                        PersonnelManager.getInstance().refreshDataset();
					}
				});
				add(item41);
			}
		}
	}

	/**
	 * The Class TreeWillExpandingListener.
	 */
	private class TreeWillExpandingListener implements TreeWillExpandListener {

        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            //throw an ExpandVetoException if the root is to be collapsed
            if (EmployeeTree.this.getRowForPath(event.getPath()) == 0) {
                throw new ExpandVetoException(event);
            }
        }

		public void treeWillExpand(TreeExpansionEvent event)
				throws ExpandVetoException {
		}
    }

	/**
	 * The internal class TreeExpandingListener sets in each expansion action an
	 * own eventpropertychange for user i.e. redraw for a new window layout
	 */
    private class TreeExpandingListener implements TreeExpansionListener {
    	public void treeCollapsed(TreeExpansionEvent event){
    		// Uses the same property name as refreshDataset, so listeners hear about user expand
    		// and collapse actions as well as data refreshes.
    		EmployeeTree.this.firePropertyChange("tree changed", false, true);    		
    	}
    		
    	public void treeExpanded(TreeExpansionEvent event){
    		EmployeeTree.this.firePropertyChange("tree changed", false, true);
    	}
    }
}
