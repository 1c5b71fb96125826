/*
 * Main module screen: the icon column on the left and, in the center, a header above the selected
 * module's content. It listens to the model. A selection change with a selected module puts that
 * module's content under the header and refreshes it. Every other event, including a selection
 * cleared to null, leaves the content area as it is and rebuilds the icon column.
 */
package welrilix.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ModulePanel extends JPanel implements ModuleChangeListener {

    private ModuleModel model;
    private JPanel contentPanel;
    private JPanel contentAndHeaderPanel;
    private ModulHeaderPanel contentHeaderPanel;
    private ModulIconPanel moduleIconPanel;

    public ModulePanel(ModuleModel model) {
        this.model = model == null ? new ModuleModel() : model;
        // initialize runs before the listener is registered and before the first selection,
        // because moduleChange uses the panels it creates.
        initialize();
        this.model.addModuleChangeListener(this);
        // Erste Modul auswählen
        if (this.model.size() > 0) this.model.setSelectedModule(this.model.getModule(0));
        
    }


    @Override
    public void moduleChange(ModuleChangeEvent evt) {
        if (evt.getType().equals(ModuleChangeEvent.Type.MODULE_SELECTION_CHANGED)
                && evt.getModel().getSelectedModule() != null) {
            ModuleModel model = evt.getModel();
            // removeAll also drops the header, so the header is added back before the new content.
            contentAndHeaderPanel.removeAll();
            contentAndHeaderPanel.add(BorderLayout.PAGE_START, contentHeaderPanel);
            ModuleContent moduleContent = model.getSelectedModule().getContent();
            // Content that is not a JComponent leaves the center empty and is not refreshed.
            if (moduleContent instanceof JComponent){
                contentAndHeaderPanel.add(BorderLayout.CENTER, (JComponent) moduleContent);
                moduleContent.refreshContent();
            }
            contentAndHeaderPanel.revalidate();
            contentAndHeaderPanel.repaint();
        } else {
            moduleIconPanel.refresh();
        }

    }

    private void initialize() {

        setLayout(new BorderLayout(5, 5));
        contentAndHeaderPanel = new JPanel(new BorderLayout(0, 5));
        contentAndHeaderPanel.setBorder(new EmptyBorder(5, 0, 0, 0));

        contentHeaderPanel = new ModulHeaderPanel(model);
        contentPanel = new JPanel();
        

        contentAndHeaderPanel.add(BorderLayout.PAGE_START, contentHeaderPanel);
        contentAndHeaderPanel.add(BorderLayout.CENTER, contentPanel);
        
        moduleIconPanel = new ModulIconPanel(model);

        add(BorderLayout.LINE_START, moduleIconPanel);
        add(BorderLayout.CENTER, contentAndHeaderPanel);
    }
}
