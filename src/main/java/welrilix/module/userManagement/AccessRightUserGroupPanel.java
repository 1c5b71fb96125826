package welrilix.module.userManagement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.MessageDialogFactory;
import welrilix.persistence.AccessRight;
import welrilix.persistence.User;
import welrilix.persistence.UserDAO;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupAdministrator;
import welrilix.persistence.UserGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.ObjectEquality;

/**
 * Dieses File kapselt das Access Right Benutzer Gruppen Panel. Dieses Panel dient
 * zum darstellen und verwalten, aller vorhandenen Benutzer Gruppen. Hier kann jede
 * Benutzergruppe ausgewählt werden.
 * @see AccessRightPanel
 */
public class AccessRightUserGroupPanel extends JPanel implements RefreshDatasetListener {

	// Label Panel
	private JLabel labelGroup;
	
	// Oberfläche
	private JComboBox comboGroup;
	private JButton buttonAdd;
	private JButton buttonRemove;
	
	/**
	 * Standard Konstruktor
	 */
	public AccessRightUserGroupPanel() {
		// Initialisieren
		initialize();	
		// Listener registrieren
		UserManagementManager.getInstance().addRefreshDatasetListener(this);
	}
	
	@Override
	public void refreshDataset(RefreshDatasetEvent event) {
		
		// Wurden die Benutzergruppen geändert?
		if (event.getMessage().equalsIgnoreCase("user groups changed")) {
			
			// Aktuell ausgewählte Benutzergruppe merken: the manager's, which a group added just
			// before this refresh already is while the combo does not list it yet
			UserGroup userGroup = UserManagementManager.getInstance().getSelectedUserGroup();
			
			// Neu befüllen und ausgewählten setzen
			fillData();
			if (userGroup == null) {
				// This needs at least one group; on an empty list setSelectedIndex(0) throws
				// IllegalArgumentException.
				comboGroup.setSelectedIndex(0);
			} else {
				// Restores the group by equals() against the reloaded items. If none matches, the
				// selection fillData() left stays.
				comboGroup.setSelectedItem(userGroup);
			}
			
		}
		
		// Ausgewählte Benutzergruppe geändert
		if (event.getMessage().equalsIgnoreCase("selected user group changed")) {

			// Benutzer group ermitteln
			UserGroup userGroup = null;
			if (comboGroup.getSelectedItem() != null) {
				userGroup = (UserGroup)comboGroup.getSelectedItem();
			}
			
			// Prüfe, ob wir schon den richtigen drin?
			if (!new ObjectEquality().areEqual(UserManagementManager.getInstance().getSelectedUserGroup(), userGroup)) {
				// setze die richtige Benutzer group ein
				comboGroup.setSelectedItem(UserManagementManager.getInstance().getSelectedUserGroup());
			}
			
		}

	}
	
	private void initialize() {
		
		// Layout setzen
		this.setLayout(null);
		
		// Groesse punkt setzen
		this.setPreferredSize(new Dimension(200,60));			
		
		// Benutzergruppe Label erstellen
		labelGroup = new JLabel();
		labelGroup.setText("Benutzergruppe:");
		labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
		labelGroup.setBounds(10,10,100,20);
		this.add(labelGroup);
		
		// Benutzergruppe Combo Box erstellen
		comboGroup = new JComboBox();
		comboGroup.setBounds(115,10,220,20);
		comboGroup.setRenderer(new ComboBoxRenderer());
		comboGroup.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent e) {

				// Aktuell ausgewählte Benutzergruppe
				UserGroup userGroup = (comboGroup.getSelectedItem() == null) ? null : (UserGroup)comboGroup.getSelectedItem();
				
				// Benutzergruppe auswählen
				if (userGroup != null) {
					// Setze den ausgewählten
					UserManagementManager.getInstance().setSelectedUserGroup(userGroup);			
				}
				
			}
		});
		this.add(comboGroup);
		
		// Button Hinzufügen
		buttonAdd = new JButton();
		buttonAdd.setText("Hinzufügen");
		buttonAdd.setBounds(115, 35, 110, 20);
		// Enabled state is fixed at construction from the current user's rights and is not
		// rechecked later.
		if (!UserManager.getInstance().hasAccessRights(AccessRight.USERMANAGEMENT_USER_GROUPS_EDIT)) {
			buttonAdd.setEnabled(false);
		}
		buttonAdd.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
								
				// Dialog zum Hinzufügen öffnen
				new AccessRightAddUserGroupDialog();
				
			}
		});
		this.add(buttonAdd);
		
		// Button Entfernen
		buttonRemove = new JButton();
		buttonRemove.setText("Entfernen");
		buttonRemove.setBounds(230, 35, 110, 20);
		if (!UserManager.getInstance().hasAccessRights(AccessRight.USERMANAGEMENT_USER_GROUPS_EDIT)) {
			buttonRemove.setEnabled(false);
		}
		buttonRemove.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent e) {
	
				// Aktuell ausgewählte Benutzer Gruppe!
				final UserGroup userGroup = UserManagementManager.getInstance().getSelectedUserGroup();
				if (userGroup == null) {
					return;
				}
				
				if (userGroup instanceof UserGroupAdministrator)
				{
					MessageDialogFactory.showMessageDialog(AccessRightUserGroupPanel.this, 
							"Benutzergruppe entfernen", "<html><b>Die Administrator-Benutzergruppe kann nicht "
									+ "<br>entfernt werden.</b></html>", MessageDialogFactory.IconType.WARNING, 
							MessageDialogFactory.ConfirmType.OK);
					return;
				}
				
				// Sind der Gruppe noch Benutzer zugewiesen?
				final List<User> user = new ArrayList<User>();
				try {
					// On SQLException the removal is cancelled, since the assigned users are unknown.
					user.addAll(UserDAO.findUserForUserGroup(userGroup));
				} catch (SQLException sqlEx) {
					sqlEx.printStackTrace();
					MessageDialogFactory.showMessageDialog(AccessRightUserGroupPanel.this, 
							"Benutzergruppe entfernen", "<html><b>Die zugewiesenen Benutzer konnten nicht "
									+ "<br>ermittelt werden.</b></html>", MessageDialogFactory.IconType.WARNING, 
							MessageDialogFactory.ConfirmType.OK);
					return;
				}
	
				if (user.size() > 0) {
					MessageDialogFactory.showMessageDialog(AccessRightUserGroupPanel.this, 
							"Benutzergruppe entfernen", "<html><b>Dieser Benutzergruppe sind noch " + user.size() + " Benutzer <br>" +
								"zugewiesen. Weisen Sie diesen zuvor eine <br>andere Gruppe zu.</b></html>", MessageDialogFactory.IconType.WARNING, 
								MessageDialogFactory.ConfirmType.OK);
					return;
				}
				
				// Datensatz löschen
				try {
					// The refresh below runs whether or not the delete succeeded.
					UserGroupDAO.deleteUserGroup(userGroup);
				} catch (SQLException sqlEx) {
					sqlEx.printStackTrace();
					MessageDialogFactory.showMessageDialog(AccessRightUserGroupPanel.this, 
							"Benutzergruppe entfernen", "<html><b>Die Benutzergruppe konnte nicht "
									+ "<br>entfernt werden.</b></html>", MessageDialogFactory.IconType.WARNING, 
							MessageDialogFactory.ConfirmType.OK);
				}
				
				// Liste neu laden
				UserManagementManager.getInstance().refreshDataset();
				
			}
		});
		this.add(buttonRemove);
		
	}
	
	private void fillData() {
		
		// löschen der liste 
		comboGroup.removeAllItems();

		// Liste befüllen mit neuen Elementen
		for (UserGroup element : UserManagementManager.getInstance().getUserGroups()) {
			// Items keep the order returned by UserManagementManager.
			comboGroup.addItem(element);
		}
		
	}
	
	/**
	 * Renderer der ComboBox
	 */
	private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
		
		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, 
				final int index, final boolean isSelected, final boolean cellHasFocus) {
			
			// Label vorbereiten
			super.setOpaque(true);
			// One label renders every cell, so the text is reset first; a value that is not a
			// UserGroup shows as empty. Opaque is set so the background colour is painted.
			super.setText("");
			
			// Text der Benutzergruppe setzen
			if (value != null && value instanceof UserGroup) {
				super.setText(((UserGroup)value).getName());
			}
			
			// Hintergrundfarbe und Schrift abhängig von Selektion
			if (isSelected) {
				super.setBackground(DefaultColors.DARKBLUE2);
				super.setForeground(DefaultColors.WHITE);
			} else {
				super.setBackground(DefaultColors.WHITE);
				super.setForeground(DefaultColors.BLACK);
			}
			
			// rendere Component
			return this;
		}
	}
	
}
