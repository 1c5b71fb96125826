/*
 * Settings module for master data that provides labels, an icon and a lazily built
 * SettingsDemoVersionPage. Refresh, validate and save are forwarded to the page only once
 * getContent has created it. disposeContent discards the page, so a later getContent starts from a
 * new instance. There is no menu bar or toolbar.
 */
package welrilix.gui.settings;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import welrilix.gui.Module;
import welrilix.gui.ModuleContent;

public class ModuleMasterData implements Module {

	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconRefreshData32.png"));
	private ModuleContent contentPanel = null;

	@Override
	public String getName() {
		return "Stammdaten";
	}

	@Override
	public String getHeaderText() {
		return "Stammdaten";
	}

	@Override
	public String getTooltipText() {
		return "Tooltip";
	}

	@Override
	public ImageIcon getIcon() {
		return icon;
	}

	@Override
	public ModuleContent getContent() {
		// The first call creates the page, and later calls return the same one until
		// disposeContent.
		if (contentPanel == null) {
			contentPanel = new SettingsDemoVersionPage();
		}
		return contentPanel;
	}

	@Override
	public JMenuBar getMenuBar() {
		return null;
	}

	@Override
	public JToolBar getToolBar() {
		return null;
	}

	@Override
	public void refreshContent() {
		if (contentPanel != null) {
			contentPanel.refreshContent();
		}
	}

	@Override
	public boolean validateContent() {
		if (contentPanel != null) {
			return contentPanel.validateContent();
		}
		// With no page created, validation passes.
		return true;
	}

	@Override
	public void saveContent() {
		if (contentPanel != null) {
			contentPanel.saveContent();
		}
	}

	@Override
	public void disposeContent() {
		// Nothing is saved here, so callers wanting to keep edits call saveContent before this.
		contentPanel = null;
	}
}
