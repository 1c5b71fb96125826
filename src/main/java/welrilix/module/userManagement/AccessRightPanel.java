package welrilix.module.userManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Dieses File kapselt das Gesamte Access Right Panel. Dieses befindet sich auf der
 * rechten Seite des Benutzer Verwaltungs-Tabs.
 * @see MainUserManagerPanel
 */
public class AccessRightPanel extends JPanel {

	/**
	 * Standard Konstruktor
	 */
	public AccessRightPanel() {
		// Constructing the child panels registers them as refresh listeners with
		// UserManagementManager.
		initialize();
	}
	
	/**
	 * Fügt alle Komponenten der Maske hinzu und positioniert diese
	 */
	private void initialize() {
		
		// Layout setzen
		this.setLayout(new BorderLayout());
		
		// Groesse setzen
		this.setPreferredSize(new Dimension(370, 300));
		
		// Setze einen Titel und Rahmen fuer das Panel
		this.setBorder(new TitledBorder(null, "Benutzergruppen und Rechte", TitledBorder.DEFAULT_JUSTIFICATION, 
							TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
		
		// Panel hinzufügen - North
		this.add(new AccessRightUserGroupPanel(), BorderLayout.PAGE_START);
		
		// Baum der Rechte menschenlesbar auslesen
		JScrollPane scrollPane = new JScrollPane();
		// The tree sits in a scroll pane in CENTER so a long list of rights scrolls, while the
		// group panel keeps its height at the top.
		scrollPane.setViewportView(new AccessRightTree());
		this.add(scrollPane, BorderLayout.CENTER);
		
	}
		
}
