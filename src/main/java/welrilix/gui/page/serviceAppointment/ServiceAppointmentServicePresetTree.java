/*
 * Shows the service presets as a tree: a root labelled "Leistungen", one child per preset group,
 * and each group's presets under it. Every new model loads the groups and presets from the
 * database again. Building the model also installs the renderer, which draws each node with the
 * component that node supplies. After each build all rows are expanded, and the root cannot be
 * collapsed.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Component;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

import welrilix.ITreeNode;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.ServicePresetGroup;
import welrilix.util.DefaultColors;

public class ServiceAppointmentServicePresetTree extends JTree {

	public ServiceAppointmentServicePresetTree() {
		super();
		this.initialize();
	}

	public void initialize() {
		// Registering with the ToolTipManager lets the tooltips of the rendered node components
		// appear.
		ToolTipManager.sharedInstance().registerComponent(this);
		this.getSelectionModel().setSelectionMode(
				DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setRootVisible(true);
		this.setModel(new ServicePresetTreeModel());
		this.addTreeWillExpandListener(new TreeWillExpandingListener());
		// A row height of 0 lets each row take the height of its rendered component.
		this.setRowHeight(0);
		// getRowCount grows while rows expand, so this single loop also reaches groups that become
		// visible. Expanding the root at row 0 reveals the groups, which are then expanded in
		// turn.
		for (int i = 0; i < this.getRowCount(); i++)
			this.expandRow(i);
	}

	public void refresh() {
		// Replacing the model reloads everything from the database and drops the current
		// expansion, so all rows are expanded again.
		this.setModel(new ServicePresetTreeModel());
		for (int i = 0; i < this.getRowCount(); i++)
			this.expandRow(i);
	}


	private MutableTreeNode getTreeNodes() {

		List<ServicePresetGroup> groups = new ArrayList<ServicePresetGroup>();
		List<ServicePreset> presets = new ArrayList<ServicePreset>();
		try {
			groups.addAll(ServicePresetDAO.findServicePresetGroup());
			presets.addAll(ServicePresetDAO.findServicePreset());

		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}

		TreeNodeServicePresetRoot rootNode = new TreeNodeServicePresetRoot(
				"Leistungen");

		for (ServicePresetGroup elementGroup : groups) {
			TreeNodeServicePresetGroup groupNode = new TreeNodeServicePresetGroup(
					elementGroup);
			rootNode.add(groupNode);

			// Every group scans the full preset list and keeps the presets whose group equals it.
			// A preset whose group is not in the group list is not shown.
			for (ServicePreset elementPreset : presets) {
				if (!elementPreset.getGroup().equals(elementGroup))
					continue;

				TreeNodeServicePreset presetNode = new TreeNodeServicePreset(
						elementPreset);
				groupNode.add(presetNode);
			}
		}

		return rootNode;
	}


	private class ServicePresetTreeModel extends DefaultTreeModel {

		public ServicePresetTreeModel() {
			// getTreeNodes runs inside the super call, so every new model triggers a fresh
			// database load. The constructor also installs a new renderer and editor on the tree.
			super(getTreeNodes());
			ServiceAppointmentServicePresetTree.this
					.setCellRenderer(new ServicePresetTreeRenderer());
			ServiceAppointmentServicePresetTree.this
					.setCellEditor(new ServicePresetTreeEditor());
		}
	}

	private class ServicePresetTreeEditor extends AbstractCellEditor implements
			TreeCellEditor {

		private JComponent nodeComponent = null;


		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row) {
			return null;
		}

		@Override
		public Object getCellEditorValue() {
			return this.nodeComponent;
		}
	}

	private class ServicePresetTreeRenderer implements TreeCellRenderer {

		private JComponent nodeComponent = null;
		private JLabel empty = new JLabel();
		private LineBorder lineBorder = new LineBorder(
				DefaultColors.BORDER_BLUE, 1);
		private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));


		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// Any value that is not an ITreeNode, including the root if it is not one, is drawn as
			// an empty label.
			if ((value == null) || !(value instanceof ITreeNode))
				return empty;

			this.nodeComponent = ((ITreeNode) value).getComponent();

			this.nodeComponent.setOpaque(true);
			// The node's own component is reused and restyled on every call. The empty border has
			// the same 1 px insets as the selection line, so selecting a row does not shift its
			// content.
			if (selected) {
				this.nodeComponent.setBorder(this.lineBorder);
				this.nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
			} else {
				this.nodeComponent.setBorder(this.emptyBorder);
				this.nodeComponent.setBackground(DefaultColors.WHITE);
			}
			return this.nodeComponent;
		}

	}

	private class TreeWillExpandingListener implements TreeWillExpandListener {

		// the root row must stay expanded
		@Override
		public void treeWillCollapse(TreeExpansionEvent event)
				throws ExpandVetoException {
			// Row 0 is the visible root. Vetoing its collapse keeps the groups visible at all
			// times.
			if (ServiceAppointmentServicePresetTree.this.getRowForPath(event
					.getPath()) == 0)
				throw new ExpandVetoException(event);
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event)
				throws ExpandVetoException {

		}

	}

}
