/*
 * Registers the user-management panel as a GUI module with a fixed name, header, tooltip and icon,
 * and with no menu bar or tool bar. Content calls go only to a panel created on demand.
 */
package welrilix.gui;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import welrilix.module.userManagement.MainUserManagerPanel;

public class ModuleUserManagement implements Module {

	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconBenutzerverw32.png"));
	
	private ModuleContent contentPanel = null;
	
	public String getName() { return "Benutzer"; }
	public String getHeaderText() { return "Benutzerverwaltung"; }
	public String getTooltipText() { return "Benutzer - Tooltip"; }
	
	public ImageIcon getIcon() { return icon; }
	
	/**
	 * The panel is built on the first call and reused afterwards, so its state survives until
	 * disposeContent runs.
	 */
	public ModuleContent getContent() {
		if (contentPanel == null) contentPanel = new MainUserManagerPanel();
		return contentPanel;
	}
	
	public JMenuBar getMenuBar() {
		return null;
	}
	
	public JToolBar getToolBar() {
		return null;
	}
	
	public void refreshContent() {
		if (contentPanel != null) contentPanel.refreshContent();
	}
	
	public boolean validateContent() {
		// Validation passes when no panel exists, because there is nothing to check.
		if (contentPanel != null) return contentPanel.validateContent();
		else return true;
	}
	
	public void saveContent() {
		if (contentPanel != null) contentPanel.saveContent();
	}

	/**
	 * The reference is cleared after disposal, so the next getContent call builds a fresh panel
	 * instead of reusing the disposed one.
	 */
	public void disposeContent() {
		if (contentPanel != null) contentPanel.disposeContent();
		contentPanel = null;
	}
	
}
