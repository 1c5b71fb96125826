/*
 * Module shown as "Terminsuche" that creates a MainAppointmentSearchPanel only on the first
 * getContent call and keeps it until disposeContent. Refresh, validate and save are passed on only
 * while that panel exists. Menu bar and toolbar are null, and the icon is read from the classpath
 * when the module is constructed.
 */
package welrilix.gui;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import welrilix.module.appointmentSearch.MainAppointmentSearchPanel;

public class ModuleServiceAppointmentSearch implements Module{

    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconSearch32.png"));
    private ModuleContent contentPanel = null;

    @Override
    public String getName() {
        return "Terminsuche";
    }

    @Override
    public String getHeaderText() {
        return "Terminsuche";
    }

    @Override
    public String getTooltipText() {
        return "Terminsuche-Tooltip";
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public ModuleContent getContent(){
        if (contentPanel == null){
            contentPanel = new MainAppointmentSearchPanel();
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
    public void refreshContent(){
        if (contentPanel != null) contentPanel.refreshContent();
    }

    @Override
    public boolean validateContent(){
        if (contentPanel != null) return contentPanel.validateContent();
        // If no panel has been built, validation passes, so a module never displayed cannot block
        // switching.
        return true;
    }

    @Override
    public void saveContent(){
        if (contentPanel != null) contentPanel.saveContent();
    }

    @Override
    public void disposeContent(){
        if (contentPanel != null) contentPanel.disposeContent();
        // Resetting the field lets the next getContent call build a fresh panel after disposal.
        contentPanel = null;
    }
}
