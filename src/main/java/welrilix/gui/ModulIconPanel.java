/*
 * Shows the modules of a ModuleModel as a column of centered icon-and-name labels at the top of a
 * white, blue-bordered box. One model listener forwards each event to the labels currently shown.
 * Each label then derives its selected look by comparing its module with the model's selected
 * module. A click only asks the model to select that label's module, so the look changes only
 * after the model accepts the change and fires an event. refresh rebuilds every label and has to
 * be called again when the module list changes.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import welrilix.util.DefaultColors;

/**
 * ModuleIconPanel: Das linke liste der Module
 */
public class ModulIconPanel extends JPanel {

    private ModuleModel model = new ModuleModel();

    /**
     * Labels currently shown; only these receive model events.
     */
    private final List<MenuLabel> labels = new ArrayList<MenuLabel>();

    public ModulIconPanel(ModuleModel model) {
        this.model = model == null ? new ModuleModel() : model;
        this.model.addModuleChangeListener(new ModuleChangeListener() {
            @Override
            public void moduleChange(ModuleChangeEvent evt) {
                // The loop runs over a copy, so a refresh that clears and refills labels while an
                // event is being delivered cannot break the iteration.
                for (MenuLabel label : new ArrayList<MenuLabel>(labels)) {
                    label.moduleChange(evt);
                }
            }
        });
        initialize();
    }

    private void initialize() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(100, 100));
        setBorder(new EmptyBorder(5, 5, 5, 0));
        refresh();
    }

    public void refresh(){
        // Old labels are dropped from both the panel and the list, so labels no longer shown stop
        // receiving model events.
        removeAll();
        labels.clear();

        JPanel innerPanel = new JPanel(new BorderLayout());
        innerPanel.setBackground(DefaultColors.WHITE);
        innerPanel.setBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
        
        // One row per module, one column, 5 pixels between rows. With zero modules the row count
        // is 0, which GridLayout accepts because the column count is 1.
        JPanel modulePanel = new JPanel(new GridLayout(model.size(),1,1,5));
        modulePanel.setBackground(DefaultColors.WHITE);
        modulePanel.setBorder(new EmptyBorder(1, 1, 1, 1));
        
        for (Module module: model.getAllModules()){
            // New labels start unselected and show the model's selection only after the next model
            // event reaches them.
            MenuLabel label = new MenuLabel(module);
            label.addMouseListener(new LabelMouseListener());
            labels.add(label);
            modulePanel.add(label);
        }
        
        // PAGE_START keeps the grid at its preferred height at the top instead of stretching the
        // labels over the whole column.
        innerPanel.add(modulePanel, BorderLayout.PAGE_START);
        add(innerPanel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }


    /**
     * Label for one module; follows the selection of the model.
     */
    private class MenuLabel extends JLabel implements ModuleChangeListener {

        private final Border borderSelected = new LineBorder(DefaultColors.BORDER_DARKBLUE);
        private final Border borderHighlighted = new LineBorder(DefaultColors.BORDER_LIGHTBLUE);
        private final Border borderNull = new LineBorder(DefaultColors.WHITE);
        private boolean selected;
        private Module module = null;

        public MenuLabel(Module module) {
            this.module = module;
            // The panel forwards every model event to the labels currently shown.
            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
            setBorder(borderNull);
            if (module != null) {
                setText(module.getName());
                setIcon(module.getIcon());
            }
        }

        /**
         * A selected label becomes opaque so its blue background is painted. A deselected label
         * turns non-opaque again and lets the white panel show through.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                setBackground(DefaultColors.FIELD_BLUE);
                setOpaque(true);
                setBorder(borderSelected);
            }
            else{
                setBackground(DefaultColors.WHITE);
                setOpaque(false);
                setBorder(borderNull);
            }
            this.selected = selected;
        }

        /**
         * Hovering changes the look only when the label is not selected, so entering and leaving a
         * selected label keeps its selected look.
         */
        public void setHighlighted(boolean highlight) {
            if (highlight) {
                if (!selected) {
                    setBackground(DefaultColors.FIELD_LIGHTBLUE);
                    setOpaque(true);
                    setBorder(borderHighlighted);
                }
            } else {
                if (!selected) {
                    setBackground(DefaultColors.WHITE);
                    setOpaque(false);
                    setBorder(borderNull);
                }
            }
        }

        public Module getModule() {
            return module;
        }

        @Override
        public void moduleChange(ModuleChangeEvent evt) {
            // Every event type is handled the same way: the label recomputes its state from the
            // model. A label without a module is never selected.
            if (module != null && module.equals(model.getSelectedModule())) {
                setSelected(true);
            } else {
                setSelected(false);
            }
        }
    }

    /**
     * Renderer that returns list values which are labels as they are.
     */
    public class MenuListRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Label values are handed back as the cell component itself, without being copied or
            // restyled.
            if (value instanceof JLabel) {
                return (JLabel) value;
            }
            return null;
        }
    }

    /**
     * Listener for selection and highlighting.
     */
    private class LabelMouseListener extends MouseAdapter {

        private MenuLabel label;

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getComponent() instanceof MenuLabel){                
                label = (MenuLabel) e.getComponent();
                // The model may refuse the change, for example when the current module's content
                // fails validation. Then no event fires and every label keeps its look.
                model.setSelectedModule(label.getModule());
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            if (e.getComponent() instanceof JLabel) {
                label = (MenuLabel) e.getComponent();
                label.setHighlighted(true);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (e.getComponent() instanceof JLabel) {
                label = (MenuLabel) e.getComponent();
                label.setHighlighted(false);
            }
        }
    }
}
