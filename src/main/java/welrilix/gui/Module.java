/*
 * Contract for one selectable application module: name, header, tooltip, icon, menu bar and
 * toolbar, plus content built on demand with calls to refresh, validate, save and dispose it.
 */
package welrilix.gui;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public interface Module {

    public String getName();

    public String getHeaderText();

    public String getTooltipText();

    public ImageIcon getIcon();

    public ModuleContent getContent();

    public JMenuBar getMenuBar();

    public JToolBar getToolBar();

    public void refreshContent();

    public boolean validateContent();

    public void saveContent();

    public void disposeContent();
}
