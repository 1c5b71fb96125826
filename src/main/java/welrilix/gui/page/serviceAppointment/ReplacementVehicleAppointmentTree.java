/*
 * Builds a Swing tree with a fixed root, one child per vehicle group and, under each group, the
 * vehicles belonging to it, all read from the page's groups and vehicles lists. refresh rebuilds
 * the model from those lists and reopens the group rows that were open before, matched by group
 * id. It also restores a single selected row and expands every row the first time groups exist.
 * Expanding or collapsing fires a "tree changed" property change; refresh mutes these through a
 * shared flag and fires one change at the end. The root row cannot collapse, and each node draws
 * through its own component.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Component;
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
     * Keys are the ids of groups whose rows were expanded before a rebuild; values are always true
     * and only containsKey is read.
     */
    private HashMap<Long, Boolean> hashMap = new HashMap<Long, Boolean>();
    /**
     * Loop index shared by both passes in refresh, kept as a field rather than a local.
     */
    private int row;
    /**
     * Set by the first refresh that finds at least one group, so the expand-all pass runs only
     * once per tree.
     */
    private boolean firstExpands = false;
    /**
     * True while refresh rebuilds, so the expansion listener does not fire one change per reopened
     * row.
     */
    private boolean vetoPropertyChangeEvent = false;
    protected PageReplacementVehicleContent page = null;

    /**
     * page is stored before initialize because creating the model already reads page.groups and
     * page.vehicles.
     */
    public ReplacementVehicleAppointmentTree(PageReplacementVehicleContent page) {
        this.page = page;
        initialize();
        this.addTreeWillExpandListener(new TreeWillExpandingListener());
        this.addTreeExpansionListener(new TreeExpandingListener());
    }

    public void initialize() {
        // Single selection lets refresh restore exactly one selected row after the rebuild.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setRootVisible(true);
        this.setCellEditor(new TreeTerminEditor());
        this.treeModel = new TreeVehicleModel();
        this.setModel(treeModel);
        // after the model: the renderer reads only this tree's nodes (ITreeNode)
        this.setCellRenderer(new TreeVehicleRenderer());
        this.setPreferredSize(new java.awt.Dimension(240, 100));
        this.setRowHeight(16);
        this.setUI(new WTPTreeUI());
    }

    public void refresh() {
        vetoPropertyChangeEvent = true;
        hashMap.clear();
        int[] selection = getSelectionRows();
        // Starts at row 1 to skip the root, which can never collapse. Example: group id 5 open and
        // id 7 closed gives a map of {5=true}, so only group 5 is reopened after the reload.
        for (row = 1; row < this.getRowCount(); row++) {
            if (this.isExpanded(row)) {
                hashMap.put(((TreeNodeReplacementVehicleGroup) this.getPathForRow(row).getLastPathComponent()).getGroup().getId(), true);
            }
        }
        // refreshModel replaces the root's children, and reload tells the tree the structure
        // changed, which leaves only the root open.
        treeModel.refreshModel();
        treeModel.reload();
        // getRowCount is re-read on each pass because expanding a group inserts its vehicle rows
        // below it. The instanceof test then skips those vehicle rows.
        for (row = 1; row < this.getRowCount(); row++) {
            treeNode = (TreeNode) this.getPathForRow(row).getLastPathComponent();
            if (treeNode instanceof TreeNodeReplacementVehicleGroup) {
                if ((hashMap.containsKey(((TreeNodeReplacementVehicleGroup) treeNode).getGroup().getId()))) {
                    this.expandRow(row);
                }
            }
        }
        // expandRow grows the row count while the loop runs, so every group opened here is reached
        // in the same pass.
        if (page.groups.size() > 0 && !firstExpands) {
            firstExpands = true;
            for (int i = 0; i < this.getRowCount(); i++) {
                this.expandRow(i);
            }
        }
        // The flag is cleared before firing so listeners receive a single change for the whole
        // refresh.
        vetoPropertyChangeEvent = false;
        firePropertyChange("tree changed", false, true);
        // Selection is restored by row index, not by node, so the index may land on a different
        // node if rows shifted.
        if(selection != null && selection.length == 1) {
            this.setSelectionRow(selection[0]);
        }
    }

    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
    }

    private class TreeVehicleModel extends DefaultTreeModel {

        int row;
        Object element;

        public TreeVehicleModel() {
            super(rootNode);
            refreshModel();
        }

        /**
         * Groups are added in page.groups order, and each gets the vehicles whose getGroup equals
         * it. A vehicle matching no listed group gets no node. Null or empty groups leave the root
         * with no children.
         */
        public synchronized void refreshModel() {
            rootNode.removeAllChildren();

            if (page.groups == null || page.groups.size() == 0) {
                return;
            }
            for (VehicleGroup tempGroup : page.groups) {
                TreeNodeReplacementVehicleGroup groupNode = new TreeNodeReplacementVehicleGroup(tempGroup);
                rootNode.add(groupNode);
                for (Vehicle tempVehicle : page.vehicles) {
                    if (tempGroup.equals(tempVehicle.getGroup())) {
                        groupNode.add(new TreeNodeReplacementVehicle(tempVehicle));
                    }
                }
            }
        }
    }

    // EDITOR
    private class TreeTerminEditor extends AbstractCellEditor implements TreeCellEditor {

        private JComponent nodeComponent;

        public TreeTerminEditor() {
            super();
        }

        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            return null;
        }

        @Override
        public Object getCellEditorValue() {
            return nodeComponent;
        }
    }

    // RENDERER
    private class TreeVehicleRenderer implements TreeCellRenderer {

        private JComponent nodeComponent;
        private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE, 1);
        private EmptyBorder emptyBorder = new EmptyBorder(new java.awt.Insets(1, 1, 1, 1));

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // Every node value must be an ITreeNode. Its component is reused across paints, so
            // border, background and tooltip are set on every call so no state carries over.
            nodeComponent = ((ITreeNode) value).getComponent();
            nodeComponent.setOpaque(true);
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
                nodeComponent.setToolTipText(((TreeNodeReplacementVehicleGroup) value).getToolTipText());
            }
            // A non-null tooltip on the tree registers it with Swing's tooltip manager, so the
            // per-node tooltips set above are shown.
            ReplacementVehicleAppointmentTree.this.setToolTipText("");
            return nodeComponent;
        }
    }

    // TreeWillExpandingListener: the root row must not collapse
    private class TreeWillExpandingListener implements TreeWillExpandListener {

        @Override
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            // Only the root row is vetoed; group rows collapse normally.
            if (getRowForPath(event.getPath()) == 0) {
                throw new ExpandVetoException(event);
            }
        }

        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        }
    }

    private class TreeExpandingListener implements TreeExpansionListener {

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            // Suppressed while refresh runs; refresh fires its own single change afterwards.
            if (vetoPropertyChangeEvent) {
                return;
            }
            firePropertyChange("tree changed", false, true);
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            // Same suppression as for collapse, so refresh's own expandRow calls stay silent.
            if (vetoPropertyChangeEvent) {
                return;
            }
            firePropertyChange("tree changed", false, true);
        }
    }
}
