/*
 * Shows service presets as a tree loaded from ServicePresetDAO: a visible root labelled
 * "Leistungen", one child per preset group, and each group's presets beneath it. Each new
 * ServicePresetTreeModel rebuilds the nodes from the database and installs the renderer and editor
 * on this tree, so refresh simply swaps in a new model and re-expands everything. Rows are drawn
 * with the component each ITreeNode supplies, and collapsing the root is vetoed so the groups stay
 * reachable.
 */
package welrilix.module.appointment;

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
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import welrilix.ITreeNode;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.ServicePresetGroup;
import welrilix.util.DefaultColors;

public class ServiceAppointmentServicePresetTree extends JTree {

  public ServiceAppointmentServicePresetTree() {

    initialize();
  }

  public void initialize() {

    // Registration lets tooltips of the node components appear.
    ToolTipManager.sharedInstance().registerComponent(this);    // Register for tooltips
    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    setRootVisible(true);
    setModel(new ServicePresetTreeModel());

    addTreeWillExpandListener(new TreeWillExpandingListener());

    // A row height of zero or less makes JTree ask the renderer for each row's height, so each row
    // follows the size of its node component.
    setRowHeight(0); // To get the row height by the represent component

    // getRowCount grows as rows expand, so the loop also reaches the rows it has just revealed and
    // ends with every group open.
    for (int i = 0; i < getRowCount(); i++)
      expandRow(i);
  }

  /**
   * Reloads the presets from the database. The previous expansion state is lost, so all rows are
   * expanded again.
   */
  public void refresh() {
    setModel(new ServicePresetTreeModel());

    for (int i = 0; i < getRowCount(); i++)
      expandRow(i);
  }

  private MutableTreeNode getTreeNodes() {

    List<ServicePresetGroup> groups = new ArrayList<ServicePresetGroup>();
    List<ServicePreset> presets = new ArrayList<ServicePreset>();

    try {
      // If a query throws, the error is printed and the tree is built from whatever was loaded. If
      // the group query fails, only the bare root is shown.
      groups.addAll(ServicePresetDAO.findServicePresetGroup());
      presets.addAll(ServicePresetDAO.findServicePreset());
    } catch (SQLException sqlEx) {
      sqlEx.printStackTrace();
    }

    TreeNodeServicePresetRoot rootNode = new TreeNodeServicePresetRoot("Leistungen");

    for (ServicePresetGroup elementGroup : groups) {

      TreeNodeServicePresetGroup groupNode = new TreeNodeServicePresetGroup(elementGroup);
      rootNode.add(groupNode);

      for (ServicePreset elementPreset : presets) {

        // Each preset goes under every loaded group its getGroup() equals. Presets whose group
        // matches none of the loaded groups are not shown.
        if (elementPreset.getGroup().equals(elementGroup))
          groupNode.add(new TreeNodeServicePreset(elementPreset));
      }
    }

    return rootNode;
  }

  private class ServicePresetTreeModel extends DefaultTreeModel {

    public ServicePresetTreeModel() {

      // getTreeNodes runs while the model is constructed, so each new model queries the database.
      super(getTreeNodes());

      setCellRenderer(new ServicePresetTreeRenderer());
      setCellEditor(new ServicePresetTreeEditor());
    }
  }

  private class ServicePresetTreeEditor extends AbstractCellEditor implements TreeCellEditor {

    private JComponent                        nodeComponent;

    public Component getTreeCellEditorComponent(JTree tree
                                              , Object value
                                              , boolean isSelected
                                              , boolean expanded
                                              , boolean leaf
                                              , int row) {
      return null;
    }

    @Override
    public Object getCellEditorValue() {
      return nodeComponent;
    }
  }

  private class ServicePresetTreeRenderer implements TreeCellRenderer {

    private JComponent                  nodeComponent;
    private JLabel                      empty           = new JLabel();
    private LineBorder                  lineBorder      = new LineBorder(DefaultColors.BORDER_BLUE, 1);
    private EmptyBorder                 emptyBorder     = new EmptyBorder(new Insets(1,1,1,1));

    @Override
    public Component getTreeCellRendererComponent(JTree tree
                                                , Object value
                                                , boolean selected
                                                , boolean expanded
                                                , boolean leaf
                                                , int row
                                                , boolean hasFocus) {

      // Values that are not ITreeNode are drawn as an empty label.
      if (value == null ||
          (value != null && !(value instanceof ITreeNode))) return empty;

      nodeComponent = ((ITreeNode)value).getComponent();
      // The node's own component is reused and restyled on each call. Setting it opaque is needed
      // for the background colour to be painted.
      nodeComponent.setOpaque(true);

      if (selected) {
        // Both borders are 1 pixel wide, so selecting a row changes its look without shifting its
        // content.
        nodeComponent.setBorder(lineBorder);
        nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
      }
      else {
        nodeComponent.setBorder(emptyBorder);
        nodeComponent.setBackground(DefaultColors.WHITE);
      }

      return nodeComponent;
    }
  }

  private class TreeWillExpandingListener implements TreeWillExpandListener {

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {

      // The root row must not be collapsed
      if (getRowForPath(event.getPath()) == 0)
        throw new ExpandVetoException(event);
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
    }
  }
}
