package welrilix.module.userManagement;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import welrilix.LicenseManager;
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.persistence.AccessRight;
import welrilix.persistence.AccessRightGroups;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupAdministrator;

/**
 * Diese Klasse stellt den Baum für die Rechtesverwaltung bereit.
 * Dieser Baum dient zur Bearbeitung der Rechte der einzelnen Benutzergruppen.
 * 
 * Jede Gruppe enthält alle speziell zur Gruppe gehörigen Rechte. Jedes Benutzer unterliegt
 * einer solchen Benutzer Gruppe
 * 
 */
public class AccessRightTree extends JTree implements RefreshDatasetListener {

	/**
	 * Verwendetes Model zur Erzeugung des AccessRightTree
	 * @see AccessRightTreeModel
	 */
	private AccessRightTreeModel treeModel;
	
	/**
	 * Standard Konstruktor
	 * Zum initialisieren
	 */
	public AccessRightTree() {
		initialize();
	}
	
	/**
	 * Initialisiert des Baum für die Anzeige
	 * Zeilen Abstand, Selection etc.
	 */
	public void initialize() {
		
		// Select Mode setzen
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Root Node sichtbar
		this.setRootVisible(true);
	
		// Baum erzeugen! (before the renderer, which has no component for the default sample nodes)
		treeModel = new AccessRightTreeModel(new TreeNodeRoot("Rechte"), null);
		this.setModel(treeModel);
		
		// Renderer setzen
		this.setCellRenderer(new AccessRightTreeRenderer());
		// The editor hands out the node's own component, so a checkbox becomes clickable in place
		// once setEditable(true) is set.
		this.setCellEditor(new AccessRightTreeEditor());
		
		// Baum im Editor View anzeigen
		this.setEditable(true);
		
		// Hoehe der einzelnen Zeilen
		this.setRowHeight(16);
		
		// Alle Reihen des Baumes expandieren
		for (int i = 0; i < this.getRowCount(); i++) {
			// getRowCount() is read again on each pass, so rows revealed by an expansion are
			// expanded too and the whole tree ends up open.
			this.expandRow(i);
		}
		
		// Register Listener
		UserManagementManager.getInstance().addRefreshDatasetListener(this);
		
	}
	
	/**
	 * Wertet den Refresh Event aus und baut den Baum neu auf!
	 */
	@Override
	public void refreshDataset(RefreshDatasetEvent event) {

		// aktuelle Gruppe geändert!
		if (event.getMessage().equalsIgnoreCase("selected user group changed")) {
			
			// Baum erzeugen!
			this.setModel(new AccessRightTreeModel(new TreeNodeRoot("Rechte"), null));
			
			// Alle Reihen des Baumes expandieren
			for (int i = 0; i < this.getRowCount(); i++) {
				// Only "selected user group changed" (case-insensitive) triggers a rebuild. A
				// fresh model reads the current group and licences, and must be expanded again.
				this.expandRow(i);
			}
			
		}
		
	}

	/**
	 * Erzeugt aus verschiedenen Informationen einen baum für die
	 * Rechtsverwaltung
	 */
	private class AccessRightTreeModel extends DefaultTreeModel {
	
		/**
		 * Aktuell ausgewählte Benutzergruppe. 
		 */
		private UserGroup userGroup = null;
		
		/**
		 * Standard Konstruktor
		 * @param root Wurzelknoten des Model
		 * @param userGroup aktuell ausgewählte Benutzergruppe
		 */
		public AccessRightTreeModel(MutableTreeNode root, UserGroup userGroup) {	
			
			// Konstruktor Super
			super(root);
			
			// root knoten setzen
			this.root = root;
			
			// Aktuell ausgewählte Benutzer Gruppe
			this.userGroup = (userGroup == null) ? new UserGroup() : userGroup; 
			
			// Baum intialisieren
			initTree();
			
			// Baum aktualisieren
			refreshModel();
			
		}

		/**
		 * Aktualisiere die Darstellung des gesamten Access Baum
		 */
		public synchronized void refreshModel() {			
			// Neu anzeigen
			AccessRightTree.this.repaint();				
		}
		
		/**
		 * Erstellt alle Knoten für die Rechte der einzelnen Benutzergruppen
		 */
		private void initTree() {

			// aktuelles Root node 
			MutableTreeNode root = (MutableTreeNode)getRoot();
			
			// Aktuelle Benutzer Gruppe
			userGroup = UserManagementManager.getInstance().getSelectedUserGroup();
			
			// Gruppen in Reihenfolge der Aufzählung
			int i = 0;
			// Groups appear in enum declaration order. The index i counts only inserted groups, so
			// positions stay contiguous when groups are skipped.
			for (AccessRightGroups element : AccessRightGroups.values()) {
			
				//Modul und Berechtigungszuteilung kontrollieren
				switch (element) {
		
					// Modul Berechtigungsprüfung
					case GROUP_SERVICE_APPOINTMENT:
						if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_SERVICE_APPOINTMENT.name())) {
							// This continue belongs to the for loop, not the switch, so a group
							// whose module is not licensed gets no node. Groups not listed here
							// are always shown.
							continue;
						}
						break;
					case GROUP_CUSTOMER:
						if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_CUSTOMER.name())) {
							continue;
						}
						break;
					case GROUP_PERSONNEL:
						if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_PERSONNEL.name())) {
							continue;
						}
						break;
					case GROUP_FLEET:
						if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_FLEET.name())) {
							continue;
						}
						break;
					case GROUP_QALITY_AND_SERVICE:
						if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_QUALITY_AND_SERVICE.name())) {
							continue;
						}
						break;
					case GROUP_USER_MANGEMENT:
						if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_USER_MANAGEMENT.name())) {
							continue;
						}
						break;	
						
				}	
								
				// Knoten mit Name erstellen
				TreeNodeGroup group = new TreeNodeGroup(element.getName());
				
				// Alle Rechte eintragen
				for (AccessRight right : element.getAccessRights()) {
					// Each right node gets the group read from UserManagementManager in initTree,
					// which replaces the constructor argument.
					group.add(new TreeNodeAccessRight(right, userGroup));
				}
				
				// Knoten hinzufügen
				root.insert(group, i);
				
				// Zähler erhöhen
				i++;
				
			}
			
			// Root neu setzen
			setRoot(root);
			
		}
		
	}
	
	/**
	 * Renderer des eigentlichen Baum Elements. Liefert die im Knoten
	 * gespeicherte Komponente.
	 */
	private class AccessRightTreeRenderer implements TreeCellRenderer {

		/**
		 * Speichert das Object für den Renderer
		 */
		private Object obj = null;
		
		/**
		 * Aktuell ausgewählte Gruppe
		 */
		private UserGroup userGroup = null;
		
		/**
		 * Standart Konstruktor
		 */
		public AccessRightTreeRenderer() {
			// nichts tun!
		}

		@Override
		public Component getTreeCellRendererComponent(final JTree tree, final Object value,
				final boolean selected, final boolean expanded, final boolean leaf, 
				final int row, final boolean hasFocus) {
			
			// Gelieferte Node ist noch null oder Node
			if (!(value instanceof DefaultMutableTreeNode)) {
				return null;
			}
			
			// Value als Default mutable Node! (hier speichern wir die Komponente!) Local: the refresh
			// thread renders at the same time as the event thread.
			Object obj = ((DefaultMutableTreeNode)value).getUserObject();
			
			// Rechte der Administrator-Gruppe und ohne Bearbeitungsrecht nicht änderbar
			if (obj instanceof JCheckBox) {
				// The selection is read on every paint. Checkboxes are disabled for the
				// administrator group, or when the current user lacks the right to edit rights.
				userGroup = UserManagementManager.getInstance().getSelectedUserGroup();
				if ((userGroup != null && userGroup instanceof UserGroupAdministrator) 
						|| !UserManager.getInstance().hasAccessRights(AccessRight.USERMANAGEMENT_ACCESS_RIGHTS_EDIT)) {
					((JCheckBox)obj).setEnabled(false);
				}
			}
		
			// Ermittle die Komponente
			if (obj instanceof Component) {
				// The component stored in the node is returned itself, so the same instance serves
				// as both renderer and editor.
				return (Component) obj;
			}
			
			// Object null zurückliefern
			return null;
		}	
		
	} 
	
	/**
	 * Sorgt dafür, dass der Editor die Komponente des Knotens benutzt
	 */
	private class AccessRightTreeEditor extends AbstractCellEditor implements TreeCellEditor {
		
		/**
		 * Komponente die wir ansteuern
		 */
		private Component nodeComponent;
			
		@Override
		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded,
				boolean leaf, int row) {
				
			// Wenn wir falsche Node Typen haben!!!
			if (!(value instanceof DefaultMutableTreeNode)) {
				return null;
			}
			
			// Parse Object! hier ist unsere Node component im editor view gespeichert!
			nodeComponent = (Component)((DefaultMutableTreeNode)value).getUserObject();
			return nodeComponent;
			
		}
	
		@Override
		public Object getCellEditorValue() {
			// The value is the component itself, so any edit lives in that component's state.
			return nodeComponent;		
		}
	
	}
	
}
