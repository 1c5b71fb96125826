package welrilix.module.userManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextField;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Dieses File kapselt den Dialog zum Eintragen eines Benutzer Gruppen Namen.
 * Hier ist der Dialog einfach und ohne Umweg über Tabs zu realisieren, da wir
 * hier nur einen Namen eingeben und sonst kein anderes Feld besitzen.
 */
public class AccessRightAddUserGroupDialog extends JDialog {

	// Panels
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	
	// Labels Dialog
	private JLabel labelGroup;
	
	// Textfelder Dialog
	private welrilix.gui.WTPTextField fieldGroup;
	
	// Button Panel
	private JButton buttonOk;
	private JButton buttonCancel;
	
	/**
	 * Builds, positions and shows the dialog in that order. Because it is modal, setVisible(true)
	 * blocks, so the constructor returns only after the dialog is disposed.
	 */
	public AccessRightAddUserGroupDialog() {
		
		// Uebergeordnetes Fenster setzen
		super(MainFrame.getInstance());
		initialize();
		// Must run after initialize(), because the centring uses the size that pack() computed
		// there.
		setLocation();
		fillData();
		
		// Fenster anzeigen
		this.setModal(true);
		this.setResizable(false);
		// Modal must be set before this call. From here on, callers wait until OK or Cancel
		// disposes the dialog.
		this.setVisible(true);
		
	}	
	
	private void initialize() {
		
		// Titel setzen
		this.setTitle("Benutzergruppe");
			
		// Panel erstellen
		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();
		
		// Fenster Layout
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panelEdit, BorderLayout.CENTER);
		this.getContentPane().add(panelButton, BorderLayout.PAGE_END);
			
		// Groesse beachten
		this.pack();
		
	}
		
	/**
	 * Zentriert das Fenster zur Main Maske
	 */
	private void setLocation() {
		
		// X Position bestimmen
		int xPos = (MainFrame.getInstance().getWidth()/2) - (this.getSize().width/2) + 
							MainFrame.getInstance().getLocation().x;
			
		// Y Position bestimmen
		int yPos = (MainFrame.getInstance().getHeight()/2) - (this.getSize().height/2) + 
							MainFrame.getInstance().getLocation().y;
	
		// X korrigieren
		if (xPos < 0) { xPos = 0; }
			
		// Y korrigieren
		if (yPos < 0) { yPos = 0; }
	
		// Position setzen
		this.setLocation(xPos,yPos);
		
	}
	
	private void fillData() {
		
	}
	
	/**
	 * Panel zur Eingabe des Benutzergruppen-Namens.
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			// rufe Funktion zum initialisieren auf
			initialize();
		}
		
		private void initialize() {
			
			// Layout setzen
			this.setLayout(null);
			
			// Groesse punkt setzen
			this.setPreferredSize(new Dimension(330,90));
			
			// Setze einen Titel und Rahmen fuer das Panel
			this.setBorder(new TitledBorder(null, "Benutzergruppe hinzufügen", TitledBorder.DEFAULT_JUSTIFICATION, 
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			// Gruppe Label erstellen und setzen
			labelGroup = new JLabel();
			labelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setText("Benutzergruppe:");
			// The label spans x 10 to 110 and the field spans 115 to 295, which fits inside the
			// 330 pixel panel width.
			labelGroup.setBounds(10,35,100,20);
			this.add(labelGroup);
			
			// Gruppe Textfeld erstellen und setzen
			fieldGroup = new WTPTextField();
			fieldGroup.setBounds(115,35,180,20);
			this.add(fieldGroup);	

		}
		
	}
	
	/**
	 * Button-Panel für Ok/Abbruch
	 */
	private class InternalButtonPanel extends JPanel {
		
		public InternalButtonPanel() {
			// rufe Funktion zum initialisieren auf
			initialize();
		}
			
		private void initialize() {
			
			// Layout setzen 
			this.setLayout(null);
				
			// Groesse punkt setzen
			this.setPreferredSize(new Dimension(300,40));
				
			// Button erstellen
			buttonOk = new JButton();
			buttonOk.setText("Ok");
			// OK spans x 50 to 160 and Cancel spans 180 to 290, inside the 300 pixel panel width.
			buttonOk.setBounds(50,10,110,20);
			buttonOk.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
						
					// Noetige Bereiche vorhanden?
					fieldGroup.setText(TextUtilities.clean(fieldGroup.getText()));
					// The cleaned text is written back first, so the empty check, the duplicate
					// check and the stored name all use the same value.
					if (fieldGroup.getText().equals("")) {
						MessageDialogFactory.showMessageDialog(AccessRightAddUserGroupDialog.this, 
							"Eingabe überprüfen", "<html><b>Bitte einen Benutzerguppen-Namen angeben.</b></html>", 
							MessageDialogFactory.IconType.WARNING, MessageDialogFactory.ConfirmType.OK);
						return;
					}
					
					// Existiert der Benutzergruppen Name bereits?
					try {
						// Vorhandene Benutzergruppen laden und Namen vergleichen
						final List<UserGroup> list = UserGroupDAO.findUserGroup("SELECT * FROM usergroup");
						boolean exists = false;
						for (UserGroup existing : list) {
							// Exact, case-sensitive match against every existing group, so names
							// that differ only in case count as distinct.
							if (fieldGroup.getText().equals(existing.getName())) {
								exists = true;
								break;
							}
						}
						if (exists) {
							MessageDialogFactory.showMessageDialog(AccessRightAddUserGroupDialog.this, 
									"Eingabe überprüfen", "<html><b>Es existiert bereits eine " +
									"Benutzergruppe mit <b>diesem Namen.</b></html>", MessageDialogFactory.IconType.ERROR, 
									MessageDialogFactory.ConfirmType.OK);
							return;
						}
	
						// Benutzer Gruppe erstellen
						UserGroup userGroup = new UserGroup();
						userGroup.setName(fieldGroup.getText());

						// Benutzer Gruppe in DB speichern
						userGroup.setId(UserGroupDAO.mergeUserGroup(userGroup));
						// The group list is refreshed before selecting, so the new group is
						// already among the loaded groups when it becomes the selection.
						UserManagementManager.getInstance().refreshDataset();
						UserManagementManager.getInstance().setSelectedUserGroup(userGroup);
					} catch (SQLException sqlEx) {
						// On SQLException the user is told and the dialog stays open, so the
						// input can be retried or cancelled.
						sqlEx.printStackTrace();
						MessageDialogFactory.showMessageDialog(AccessRightAddUserGroupDialog.this, 
								"Datenbankfehler", "<html><b>Die Benutzergruppe konnte nicht " +
								"gespeichert werden.</b></html>", MessageDialogFactory.IconType.ERROR, 
								MessageDialogFactory.ConfirmType.OK);
						return;
					}
			
					// Dialog entladen
					AccessRightAddUserGroupDialog.this.dispose();
						
				}
			});
			this.add(buttonOk);
			
			// Button erstellen
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(180,10,110,20);
			buttonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					// Dialog entladen
					AccessRightAddUserGroupDialog.this.dispose();
				}
			});
			this.add(buttonCancel);	
				
		}
	}

}
