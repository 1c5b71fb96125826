/*
 * Displays the replacement vehicles in a single-selection tree, with one node per vehicle group
 * under a fixed root and each group's vehicles beneath it. The nodes are built from the static
 * group and vehicle lists of ReplacementVehicleAppointmentMainDialog. refresh rebuilds the model
 * from those lists and restores which groups were expanded, matched by group id, and it expands
 * everything the first time groups exist. Expanding or collapsing a node, and each refresh, fires
 * a "tree changed" property change, while a flag keeps the expansions done inside refresh from
 * firing their own events.
 */
package welrilix.module.appointment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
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
import javax.swing.tree.TreeSelectionModel;

import welrilix.ITreeNode;
import welrilix.gui.WTPTreeUI;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleGroup;
import welrilix.util.DefaultColors;

public class ReplacementVehicleAppointmentTree extends JTree {

	private TreeNodeRoot rootNode = new TreeNodeRoot("Fahrzeuge");
	private TreeNode treeNode;

	private TreeVehicleModel treeModel;

	/**
	 * Group ids that were expanded before the current refresh; only the keys are used.
	 */
	private HashMap<Long, Boolean> hashMap = new HashMap<Long, Boolean>();

	private int row;
	/**
	 * Becomes true at the first refresh that sees at least one group, after which the expand-all
	 * step does not run again.
	 */
	private boolean firstExpands = false;
	/**
	 * True only while refresh runs, so the expansion listener stays silent and refresh fires a
	 * single event at the end.
	 */
	private boolean vetoPropertyChangeEvent = false;

	/**
	 * Konstruktor
	 */
	public ReplacementVehicleAppointmentTree() {

		initialize();

		addTreeWillExpandListener(new TreeWillExpandingListener());
		addTreeExpansionListener(new TreeExpandingListener());
	}

	/**
	 * Intialialisierung der Komponenten
	 */
	public void initialize() {
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		setRootVisible(true);

		setCellRenderer(new TreeVehicleRenderer());

		setCellEditor(new TreeTerminEditor());
		treeModel = new TreeVehicleModel();

		setModel(treeModel);

		setPreferredSize(new Dimension(240, 100));
		setRowHeight(16);

		setUI(new WTPTreeUI());
	}

	/**
	 * Aktualisiert den Termin-Baum
	 */
	public void refresh() {

		vetoPropertyChangeEvent = true;

		hashMap.clear();

		/* Expand-State speichern */
		int[] selection = getSelectionRows();

		// Row 0 is the root, which cannot collapse, so saving starts at row 1. The cast expects
		// every expanded row below the root to be a group node, as refreshModel puts only groups
		// directly under the root.
		row = 1;

		while (row < getRowCount()) {

			if (isExpanded(row)) {

				hashMap.put(((TreeNodeReplacementVehicleGroup) getPathForRow(row)
						.getLastPathComponent()).getGroup().getId(), true);
			}

			row++;
		}

		/* Model refresh */
		treeModel.refreshModel();
		// The reloaded tree consists of new node objects, so the earlier expansion can only be
		// matched again through the saved group ids.
		treeModel.reload();

		/* Expand-State wiederherstellen */
		row = 1;

		// getRowCount grows as rows expand, so newly shown vehicle rows are visited too and
		// skipped by the instanceof test. Example: rows root, A, B with A saved; expanding row 1
		// gives root, A, a1, a2, B, and the loop continues at row 2.
		while (row < getRowCount()) {

			treeNode = (TreeNode) getPathForRow(row).getLastPathComponent();

			if (treeNode instanceof TreeNodeReplacementVehicleGroup) {

				if (hashMap.containsKey(((TreeNodeReplacementVehicleGroup) treeNode).getGroup()
						.getId())) {
					expandRow(row);
				}

			}

			row++;
		}

		/* Sollen alle Aufklappen ? */
		if (ReplacementVehicleAppointmentMainDialog.groups.size() > 0 && !firstExpands) {
			firstExpands = true;

			// The bound is read on each pass, so rows revealed by an expansion are expanded as
			// well.
			for (int i = 0; i < getRowCount(); i++) {
				expandRow(i);
			}
		}

		vetoPropertyChangeEvent = false;

		firePropertyChange("tree changed", false, true);

		// The selection is restored by row index, not by node, and only when exactly one row was
		// selected.
		if (selection != null && selection.length == 1) {
			setSelectionRow(selection[0]);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * Das Datenmodell für den Baum
	 */
	private class TreeVehicleModel extends DefaultTreeModel {
		
		int row;
		Object element;

		/**
		 * Konstruktor
		 */
		public TreeVehicleModel() {
			// rootNode is already set, since the tree's field initializers run before its
			// constructor calls initialize, which creates this model.
			super(rootNode);

			refreshModel();
		}

		/**
		 * Aktualisiert das Datenmodell
		 */
		public synchronized void refreshModel() {

			// Old nodes are dropped on every call; with no groups the tree shows only the root.
			rootNode.removeAllChildren();
			TreeNodeReplacementVehicleGroup groupNode;
			TreeNodeReplacementVehicle vehicleNode;

			if (ReplacementVehicleAppointmentMainDialog.groups == null
					|| ReplacementVehicleAppointmentMainDialog.groups.size() == 0) {
				return;
			}

			for (VehicleGroup tempGroup : ReplacementVehicleAppointmentMainDialog.groups) {
				groupNode = new TreeNodeReplacementVehicleGroup(tempGroup);
				rootNode.add(groupNode);

				// Each vehicle goes under the group that its getGroup equals, so a vehicle whose
				// group is not in the list is left out.
				for (Vehicle tempVehicle : ReplacementVehicleAppointmentMainDialog.vehicles) {
					if (tempVehicle.getGroup().equals(tempGroup)) {
						vehicleNode = new TreeNodeReplacementVehicle(tempVehicle);
						groupNode.add(vehicleNode);
					}
				}
			}
		};
	}
	
	/**
	 * Editor für den Terminbaum (hier ungenutzt)
	 */
	private class TreeTerminEditor extends AbstractCellEditor implements TreeCellEditor {
		private JComponent nodeComponent;

		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
				boolean expanded, boolean leaf, int row) {
			return null;
		}

		@Override
		public Object getCellEditorValue() {
			return nodeComponent;
		}
	}

	/**
	 * Komponente für den Terminbaum
	 */
	private class TreeVehicleRenderer implements TreeCellRenderer {
		private JComponent nodeComponent;
		private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE, 1);
		private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// Every node, the root included, must implement ITreeNode. The node's own component is
			// styled and returned.
			nodeComponent = ((ITreeNode) value).getComponent();

			nodeComponent.setOpaque(true);
			// Cleared first, so a node that is neither a vehicle nor a group, such as the root,
			// shows no leftover tooltip.
			nodeComponent.setToolTipText(null);

			if (selected) {
				nodeComponent.setBorder(lineBorder);
				nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
			} else {
				nodeComponent.setBorder(emptyBorder);
				nodeComponent.setBackground(DefaultColors.WHITE);
			}

			if (value instanceof TreeNodeReplacementVehicle) {
				nodeComponent.setToolTipText(((TreeNodeReplacementVehicle) value).getToolTipText());
			}

			if (value instanceof TreeNodeReplacementVehicleGroup) {
				nodeComponent.setToolTipText(((TreeNodeReplacementVehicleGroup) value)
						.getToolTipText());
			}

			// Called on the enclosing tree: a non-null text registers the tree with the tooltip
			// manager, which lets the per-node tooltips set above appear.
			setToolTipText("");

			return nodeComponent;
		}
	}

	/**
	 * Verhindert, dass der Root-Knoten kollabiert
	 */
	private class TreeWillExpandingListener implements TreeWillExpandListener {
		@Override
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {

			// Throwing the veto cancels the collapse; it is thrown only for row 0, the root.
			if (getRowForPath(event.getPath()) == 0) {
				throw new ExpandVetoException(event);
			}
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
		}
	}

	/**
	 * Informiert über das Expandieren bzw. Kollabieren von Knoten
	 */
	private class TreeExpandingListener implements TreeExpansionListener {
		@Override
		public void treeCollapsed(TreeExpansionEvent event) {

			if (!vetoPropertyChangeEvent) {
				firePropertyChange("tree changed", false, true);
			}
		}

		@Override
		public void treeExpanded(TreeExpansionEvent event) {

			if (!vetoPropertyChangeEvent) {
				firePropertyChange("tree changed", false, true);
			}
		}
	}
}
