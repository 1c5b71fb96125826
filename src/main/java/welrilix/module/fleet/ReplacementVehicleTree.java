/*
 * Shows replacement vehicles in a single-selection tree of a root, vehicle groups and their
 * vehicles, rebuilt from the groups and vehicles lists of ReplacementVehicleManager. Refresh
 * events from the manager reach refreshDataset, which records expanded groups, rebuilds and
 * reloads the model, restores expansion and selection, and fires one "tree changed" property
 * change. Each node supplies its own label, which the renderer decorates for selection. A mouse
 * listener selects the pressed row, opens edit dialogs on double click, and shows a popup for
 * creating and deleting items. Each of these actions checks access rights first and asks the
 * manager to refresh afterwards.
 */
package welrilix.module.fleet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.HashMap;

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
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTreeUI;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.DefaultColors;

public class ReplacementVehicleTree extends JTree implements RefreshDatasetListener
{
	/**
	 * Scratch field for refreshDataset's restore loop; it holds the node at the row being checked.
	 */
	private TreeNode treeNode;
	/**
	 * Created by the field initializer, so it already exists when initialize(), called from the
	 * constructor, builds the model around it.
	 */
	private TreeNodeRoot rootNode = new TreeNodeRoot("Fahrzeuge");
	private TreeVehicleModel treeModel;
	/**
	 * Ids of groups found expanded before a reload, keyed by VehicleGroup id; only the keys are
	 * read.
	 */
	private HashMap<Long, Boolean> hashMap = new HashMap<Long, Boolean>();
	/**
	 * Loop counter shared by both row walks in refreshDataset.
	 */
	private int row;
	/**
	 * Set by the first refresh that finds at least one group, which then expands every row once;
	 * later refreshes only restore the recorded expansion.
	 */
	private boolean firstExpands = false;
	/**
	 * True while refreshDataset reloads and re-expands, so the expansion listener does not fire a
	 * "tree changed" event per row; one event follows at the end.
	 */
	private boolean vetoPropertyChangeEvent = false;

	public ReplacementVehicleTree()
	{
		initialize();
		// Registers this tree as a refresh listener with the manager, which links its refresh
		// events to refreshDataset.
		ReplacementVehicleManager.getInstance().addRefreshDatasetListener(this);
		addMouseListener(new TreeMouseListener());
		addTreeWillExpandListener(new TreeWillExpandingListener());
		addTreeExpansionListener(new TreeExpandingListener());
	}

	/**
	 * A row height of 16 matches the 16-pixel labels built by the vehicle and group nodes. The
	 * model's constructor fills the root from the manager's current lists.
	 */
	public void initialize()
	{
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true);
		setCellEditor(new TreeTerminEditor());
		treeModel = new TreeVehicleModel();
		setModel(treeModel);
		setCellRenderer(new TreeVehicleRenderer());
		setPreferredSize(new Dimension(240, 100));
		setRowHeight(16);
		setUI(new WTPTreeUI());
	}

	/**
	 * Example: groups A (id 3) and B (id 7) are shown and only B is expanded, so the first walk
	 * stores {7}. reload() fires a structure change for the root, which collapses every group, so
	 * the second walk re-expands the row whose group id is 7. The row count grows as groups
	 * expand, so the walk also passes over vehicle rows, which the instanceof check skips.
	 */
	@Override
	public void refreshDataset(RefreshDatasetEvent event)
	{
		this.vetoPropertyChangeEvent = true;
		hashMap.clear();
		// Selection is saved as row indices, so the restored selection is whatever node sits at
		// the same row after the rebuild.
		int[] selection = this.getSelectionRows();
		// remember which groups are expanded so they can be restored after the reload
		for(row = 1; row < this.getRowCount(); row++)
		{
			// Walking from row 1 skips the root. Vehicle nodes have no children and cannot be
			// expanded, so each expanded row here is a group node and the cast holds.
			if(isExpanded(row))
			{
				TreeNodeReplacementVehicleGroup treeNode = (TreeNodeReplacementVehicleGroup) this.getPathForRow(row).getLastPathComponent();
				hashMap.put(treeNode.getGroup().getId(), true);
			}
		}
		// The model is rebuilt before reload, so the reload's structure change carries the new
		// nodes.
		this.treeModel.refreshModel();
		this.treeModel.reload();
		for(row = 1; row < this.getRowCount(); row++)
		{
			this.treeNode = (TreeNode) this.getPathForRow(row).getLastPathComponent();
			if(treeNode instanceof TreeNodeReplacementVehicleGroup)
			{
				if(hashMap.containsKey(((TreeNodeReplacementVehicleGroup) treeNode).getGroup().getId()))
					this.expandRow(row);
			}
		}
		if(ReplacementVehicleManager.getInstance().groups.size() > 0)
		{
			if(!firstExpands)
			{
				firstExpands = true;
				// getRowCount is read on each pass, so rows added by expanding a group are visited
				// too and every group ends up open.
				for(int i = 0; i < getRowCount(); i++)
				{
					expandRow(i);
				}
			}
		}
		vetoPropertyChangeEvent = false;
		// The old value false and the new value true differ, so this event is always delivered to
		// listeners.
		this.firePropertyChange("tree changed", false, true);
		if(selection != null)
			if(selection.length == 1)
				setSelectionRow(selection[0]);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	/**
	 * A model whose root is the outer rootNode. refreshModel replaces the root's children in
	 * place, and the caller must then call reload() for the tree to see the change.
	 */
	private class TreeVehicleModel extends DefaultTreeModel
	{
		int row;
		Object element;

		public TreeVehicleModel()
		{
			super(rootNode);
			refreshModel();
		}

		public synchronized void refreshModel()
		{
			rootNode.removeAllChildren();
			// With a null or empty groups list the root is left with no children, and vehicles are
			// not read.
			if(ReplacementVehicleManager.getInstance().groups == null || ReplacementVehicleManager.getInstance().groups.size() == 0)
				return;
			for(VehicleGroup tempGroup : ReplacementVehicleManager.getInstance().groups)
			{
				TreeNodeReplacementVehicleGroup groupNode = new TreeNodeReplacementVehicleGroup(tempGroup);
				rootNode.add(groupNode);
				// Each group scans the whole vehicle list and keeps the vehicles whose getGroup()
				// equals it. A vehicle whose group is not in groups never appears; order follows
				// the two lists.
				for(Vehicle tempVehicle : ReplacementVehicleManager.getInstance().vehicles)
				{
					if(tempGroup.equals(tempVehicle.getGroup()))
					{
						groupNode.add(new TreeNodeReplacementVehicle(tempVehicle));
					}
				}
			}
		}
	}

	private class TreeTerminEditor extends AbstractCellEditor implements TreeCellEditor
	{
		private JComponent nodeComponent;

		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
				boolean leaf, int row)
		{
			return null;
		}

		@Override
		public Object getCellEditorValue()
		{
			return nodeComponent;
		}
	}

	/**
	 * Returns the node's own label instead of a shared component, so each node keeps its icon and
	 * text; only the border, background and tooltip are reset on each call.
	 */
	private class TreeVehicleRenderer implements TreeCellRenderer
	{
		private JComponent nodeComponent;
		private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE, 1);
		/**
		 * The one-pixel empty border matches the width of the selected line border, so labels do
		 * not shift when the selection changes.
		 */
		private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			nodeComponent = ((ITreeNode) value).getComponent();
			nodeComponent.setOpaque(true);
			// The tooltip is cleared first, so the root, which supplies none, shows no tooltip.
			nodeComponent.setToolTipText(null);
			if(selected)
			{
				nodeComponent.setBorder(lineBorder);
				nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
			}
			else
			{
				nodeComponent.setBorder(emptyBorder);
				nodeComponent.setBackground(DefaultColors.WHITE);
			}
			if(value instanceof TreeNodeReplacementVehicle)
				nodeComponent.setToolTipText(((TreeNodeReplacementVehicle) value).getToolTipText());
			if(value instanceof TreeNodeReplacementVehicleGroup)
				nodeComponent.setToolTipText(((TreeNodeReplacementVehicleGroup) value).getToolTipText());
			// The renderer is not a component, so this call resolves to the enclosing tree and
			// clears the tree's own tooltip text.
			setToolTipText(null);
			return nodeComponent;
		}
	}

	private class TreeMouseListener extends MouseAdapter
	{
		/**
		 * Shared between the press handler and the popup's actions: each press over a row stores
		 * that row's node, and the menu items act on it when clicked.
		 */
		private Object node;

		@Override
		public void mousePressed(MouseEvent e)
		{
			// getRowForLocation gives -1 off any row, getPathForRow then returns null, and the
			// press is ignored without changing the selection.
			int row = ReplacementVehicleTree.this.getRowForLocation(e.getPoint().x, e.getPoint().y);
			TreePath path = ReplacementVehicleTree.this.getPathForRow(row);
			if(path == null)
				return;
			// The pressed row is selected first, so the right-clicked or double-clicked node is
			// also the selected one.
			setSelectionRow(row);
			node = path.getLastPathComponent();
			if(node == null)
				return;
			// Where the platform reports the popup trigger on press, the popup opens here.
			if(e.isPopupTrigger())
			{
				mouseReleased(e);
				return;
			}
			// A double click opens the edit dialog for a vehicle or a group; the root matches
			// neither branch and does nothing.
			if(e.getClickCount() > 1)
			{
				if(node instanceof TreeNodeReplacementVehicle)
				{
					if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_EDIT))
					{
						new AccessRightDeniedDialog(ReplacementVehicleTree.this, AccessRight.FLEET_VEHICLE_EDIT);
						return;
					}
					new ReplacementVehicleDialog(MainFrame.getInstance(), ((TreeNodeReplacementVehicle) node).getVehicle());
					ReplacementVehicleManager.getInstance().refreshDataset();
				}
				if(node instanceof TreeNodeReplacementVehicleGroup)
				{
					if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_GROUP_EDIT))
					{
						new AccessRightDeniedDialog(ReplacementVehicleTree.this, AccessRight.FLEET_VEHICLE_GROUP_EDIT);
						return;
					}
					new ReplacementVehicleGroupDialog(MainFrame.getInstance(),
							((TreeNodeReplacementVehicleGroup) node).getGroup());
					ReplacementVehicleManager.getInstance().refreshDataset();
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			// The popup is shown only when the user holds at least one of the two edit rights;
			// items needing a missing right are disabled inside the menu.
			if(e.isPopupTrigger())
			{
				if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_EDIT)
						&& !UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_GROUP_EDIT))
					return;
				TreePopup treePopup = new TreePopup();
				// The row is not checked here; the menu works on the node stored by the last press
				// over a row.
				treePopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		/**
		 * Built anew on each popup trigger, so the enabled state of its items reflects the current
		 * rights.
		 */
		private class TreePopup extends JPopupMenu
		{
			private ImageIcon iconGroup = new ImageIcon(
					getClass().getResource("/welrilix/images/iconFolder16.png"));
			private ImageIcon iconVehicle = new ImageIcon(
					getClass().getResource("/welrilix/images/iconErsatzfahrzeug16.png"));

			public TreePopup()
			{
				JMenu menu1 = new JMenu("Neu");
				{
					JMenuItem item = new JMenuItem("Ersatzfahrzeug", iconVehicle);
					item.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// A new vehicle is preset to the pressed vehicle's group or to the
							// pressed group; on the root it gets null.
							VehicleGroup group = null;
							if(node instanceof TreeNodeReplacementVehicle)
								group = ((TreeNodeReplacementVehicle) node).getVehicle().getGroup();
							if(node instanceof TreeNodeReplacementVehicleGroup)
								group = ((TreeNodeReplacementVehicleGroup) node).getGroup();
							new ReplacementVehicleDialog(MainFrame.getInstance(), null, group);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_EDIT))
						item.setEnabled(false);
					menu1.add(item);
				}
				{
					JMenuItem item = new JMenuItem("Gruppe", iconGroup);
					item.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							new ReplacementVehicleGroupDialog(MainFrame.getInstance(), null);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_GROUP_EDIT))
						item.setEnabled(false);
					menu1.add(item);
				}
				add(menu1);
				add(new JSeparator());
				{
					JMenuItem item = new JMenuItem("Löschen");
					item.addActionListener(new ActionListener()
					{
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Each branch checks its own right again, because the popup also opens
							// when only the other right is held.
							if(node instanceof TreeNodeReplacementVehicle)
							{
								if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_EDIT))
								{
									new AccessRightDeniedDialog(ReplacementVehicleTree.this,
											AccessRight.FLEET_VEHICLE_EDIT);
									return;
								}
								Vehicle vehicle = ((TreeNodeReplacementVehicle) node).getVehicle();
								int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
										"Selektiertes Leihfahrzeug wirklich löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);
								if(dialogResult != JOptionPane.YES_OPTION)
									return;
								// SQL errors are printed and reported to the user, and the refresh
								// at the end still runs.
								try
								{
									VehicleDAO.deleteVehicle(vehicle);
								}
								catch(SQLException sqlException)
								{
									sqlException.printStackTrace();
									JOptionPane.showMessageDialog(MainFrame.getInstance(),
											"Leihfahrzeug konnte nicht gelöscht werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
								}
							}
							if(node instanceof TreeNodeReplacementVehicleGroup)
							{
								if(!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_VEHICLE_GROUP_EDIT))
								{
									new AccessRightDeniedDialog(ReplacementVehicleTree.this,
											AccessRight.FLEET_VEHICLE_GROUP_EDIT);
									return;
								}
								VehicleGroup group = ((TreeNodeReplacementVehicleGroup) node).getGroup();
								int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
										"<html>Selektierte Gruppe wirklich löschen ? <br>Alle Leihfahrzeuge in dieser Gruppe werden <br>dann ebenfalls gelöscht !</html>",
										"Hinweis", JOptionPane.OK_CANCEL_OPTION);
								// OK_OPTION and YES_OPTION share the value 0, so this check
								// accepts OK from the OK/Cancel dialog.
								if(dialogResult != JOptionPane.YES_OPTION)
									return;
								try
								{
									VehicleGroupDAO.deleteVehicleGroup(group);
								}
								catch(SQLException sqlException)
								{
									sqlException.printStackTrace();
									JOptionPane.showMessageDialog(MainFrame.getInstance(),
											"Gruppe konnte nicht gelöscht werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
								}
							}
							// Runs after any delete attempt, including a failed one or a press on
							// the root, where neither branch acts.
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					add(item);
				}
			}
		}
	}

	private class TreeWillExpandingListener implements TreeWillExpandListener
	{
		@Override
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
		{
			// the root row must stay expanded
			if(ReplacementVehicleTree.this.getRowForPath(event.getPath()) == 0)
			{
				throw new ExpandVetoException(event);
			}
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
		{

		}
	}

	private class TreeExpandingListener implements TreeExpansionListener
	{
		@Override
		public void treeCollapsed(TreeExpansionEvent event)
		{
			// Expansion changes made by the user fire "tree changed"; those made during
			// refreshDataset are suppressed by the flag.
			if(!vetoPropertyChangeEvent)
				firePropertyChange("tree changed", false, true);
		}

		@Override
		public void treeExpanded(TreeExpansionEvent event)
		{
			if(!vetoPropertyChangeEvent)
				firePropertyChange("tree changed", false, true);
		}
	}
}
