/*
 * Read-only license page: shows a fixed product name and version plus the owner, employee count
 * and client count from LicenseManager, refilled on each refreshContent. The replace button asks
 * for confirmation and counts active clients; if this is the only one it logs out, closes the main
 * frame, deletes the license, starts a new process of the jar and exits. Otherwise it opens
 * SettingsLicenseExchangeDialog, which polls until the other clients are gone and then does the
 * same. saveContent does nothing and validateContent always returns true.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.LicenseManager;
import welrilix.UserManager;
import welrilix.gui.MainFrame;
import welrilix.gui.ModuleContent;
import welrilix.gui.WTPTextField;
import welrilix.persistence.ActiveUserDAO;
import welrilix.persistence.LicenseDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class SettingsLicenseMainPanel extends JPanel implements ModuleContent {
	
	private WTPTextField fieldProduct;
	private WTPTextField fieldHolder;
	private WTPTextField fieldEmployees;
	private WTPTextField fieldClients;
	private WTPTextField fieldVersion;

	// Konstruktor
	public SettingsLicenseMainPanel() {
		initialize();
	}	

	//
	// Methoden-Implementation des ModuleContent
	//
	@Override
	public void disposeContent() {
	}
	@Override
	public void refreshContent() {
		// Re-reads LicenseManager each time so the fields show its current values.
		fillData();
	}
	@Override
	public void saveContent() {
	}
	@Override
	public boolean validateContent() {
		return true;
	}
	//
	// Private Methoden der Klasse
	//
	private void initialize() {
		// Built before fillData, because its initialize creates the fields that fillData sets.
		InternalEditPanel panelInner = new InternalEditPanel();
		setLayout(new BorderLayout());
		add(panelInner, BorderLayout.NORTH);
		fillData();
	}
	
	private void changeLicense() {
		int dialogResult = 
			JOptionPane.showConfirmDialog(
				SettingsLicenseMainPanel.this, 
				"Möchten Sie die Lizenz wirklich ersetzen ?", "Hinweis", JOptionPane.YES_NO_OPTION);
		// Any answer but Yes, including closing the prompt, leaves the license untouched.
		if(dialogResult != JOptionPane.YES_OPTION) {
    		return;
		}		
		// Stays 0 if the query throws, which leads into the single-client path below.
		int countClients = 0;
		try {
			countClients = ActiveUserDAO.countActiveUser();
		} catch(SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		// countClients includes this client; 1 active gives 0, so the license is replaced here
		// directly instead of through the waiting dialog.
		if(countClients - 1 <= 0) {
			UserManager.getInstance().logout();
			MainFrame.getInstance().setVisible(false);
			MainFrame.getInstance().dispose();
			try {
				// Failures to delete or to start the new process are both ignored; the JVM exits
				// either way.
				LicenseDAO.deleteLicense();
			} catch(SQLException e) {
				
			}
			// Neue Instanz starten
			try {
				Runtime.getRuntime().exec("javaw -jar welrilix.jar");
			} catch(IOException e) {
			
			}
			// System.exit does not return, so the exchange dialog below only opens when other
			// clients are active.
			System.exit(0);
		}
		// The dialog is modal, so this call blocks until it is cancelled or it exits the JVM
		// itself.
		new SettingsLicenseExchangeDialog(SettingsLicenseMainPanel.this);
	}
	
	private void fillData() {
		fieldProduct.setText("Werkstatt-Welrilix");
		// Product name and version are fixed strings, not read from LicenseManager.
		fieldVersion.setText("1.4");
		fieldHolder.setText(LicenseManager.getInstance().getLicenseOwner());
		fieldEmployees.setText(LicenseManager.getInstance().getNumberOfEmployees() + "");
		fieldClients.setText(LicenseManager.getInstance().getNumberOfUser() + "");
	}

	
	/**
	 * Form of five non-editable fields and the replace button; the fields are stored in the outer
	 * class so fillData can set them.
	 */
	private class InternalEditPanel extends JPanel {
		// Konstruktor
		public InternalEditPanel() {
			initialize();
		}
		// Private Methoden der Klasse
		private void initialize() {
			// Null layout, so each component is placed only by its bounds; the 500 by 200
			// preferred size sets the height BorderLayout.NORTH gives the panel.
			setLayout(null);
			setPreferredSize(new Dimension(500, 200));
			setBorder(new TitledBorder(null, 
									   "Lizenz", 
									   TitledBorder.DEFAULT_JUSTIFICATION, 
									   TitledBorder.DEFAULT_POSITION, 
									   DefaultFonts.FONT_BOLD_11, 
									   DefaultColors.BORDER_DARKBLUE));
			// Label für Produkt
			JLabel labelProduct = new JLabel();
			labelProduct.setFont(DefaultFonts.FONT_BOLD_11);
			labelProduct.setHorizontalAlignment(SwingConstants.RIGHT);
			labelProduct.setText("Produkt:");
			labelProduct.setBounds(new Rectangle(10, 30, 110, 20));
			add(labelProduct);
			
			fieldProduct = new WTPTextField();
			fieldProduct.setBounds(125, 30, 250, 20);
			fieldProduct.setEditable(false);
			add(fieldProduct);
			// Label für Version
			JLabel labelVersion = new JLabel();
			labelVersion.setFont(DefaultFonts.FONT_BOLD_11);
			labelVersion.setHorizontalAlignment(SwingConstants.RIGHT);
			labelVersion.setText("Version:");
			labelVersion.setBounds(new Rectangle(10, 55, 110, 20));
			add(labelVersion);
			
			fieldVersion = new WTPTextField();
			fieldVersion.setBounds(125, 55, 250, 20);
			fieldVersion.setEditable(false);
			add(fieldVersion);
			// Label für Lizenz-Nehmer
			JLabel labelHolder = new JLabel();
			labelHolder.setFont(DefaultFonts.FONT_BOLD_11);
			labelHolder.setHorizontalAlignment(SwingConstants.RIGHT);
			labelHolder.setText("Lizenznehmer:");
			labelHolder.setBounds(new Rectangle(10, 80, 110, 20));
			add(labelHolder);
			
			fieldHolder = new WTPTextField();
			fieldHolder.setBounds(125, 80, 250, 20);
			fieldHolder.setEditable(false);
			add(fieldHolder);
			// Label für Anzahl Mitarbeiter
			JLabel labelEmployees = new JLabel();
			labelEmployees.setFont(DefaultFonts.FONT_BOLD_11);
			labelEmployees.setHorizontalAlignment(SwingConstants.RIGHT);
			labelEmployees.setText("Anzahl Mitarbeiter:");
			labelEmployees.setBounds(new Rectangle(10, 105, 110, 20));
			add(labelEmployees);
			
			fieldEmployees = new WTPTextField();
			fieldEmployees.setBounds(125, 105, 250, 20);
			fieldEmployees.setEditable(false);
			add(fieldEmployees);
			// Label für Anzahl Clients
			JLabel labelClients = new JLabel();
			labelClients.setFont(DefaultFonts.FONT_BOLD_11);
			labelClients.setHorizontalAlignment(SwingConstants.RIGHT);
			labelClients.setText("Anzahl Clients:");
			labelClients.setBounds(new Rectangle(10, 130, 110, 20));
			add(labelClients);
			
			fieldClients = new WTPTextField();
			fieldClients.setBounds(125, 130, 250, 20);
			fieldClients.setEditable(false);
			add(fieldClients);
			// Button für Lizenz-Austausch
			JButton buttonNewLicense = new JButton("Lizenz ersetzen");
			buttonNewLicense.setBounds(new Rectangle(125, 160, 150, 20));
			// Only forwards to changeLicense, which shows its own confirmation before acting.
			buttonNewLicense.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changeLicense();
				}
			});
			add(buttonNewLicense);
			
		}
	}
}
