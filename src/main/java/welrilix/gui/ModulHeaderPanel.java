package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * This {@link JPanel} displays the header text of the currently
 * selected module.
 */
public class ModulHeaderPanel extends JPanel implements ModuleChangeListener {

    private JLabel label;

    /**
     * Creates a new {@link ModulHeaderPanel}.
     *
     * @param model reference to the module model
     */
    public ModulHeaderPanel(ModuleModel model) {
        // create basic panel with border layout
        super(new BorderLayout());
        // initialize this header panel
        this.setBorder(new EmptyBorder(0, 0, 0, 5));
        // A single space instead of empty text gives the label its text height before any module
        // is selected.
        this.label = new JLabel(" ");
        this.label.setFont(DefaultFonts.FONT_BOLD_14);
        this.label.setBorder(new LineBorder(DefaultColors.BORDER_DARKBLUE, 1));
        this.label.setForeground(DefaultColors.WHITE);
        this.label.setBackground(DefaultColors.FIELD_DARKBLUE);
        // A JLabel is not opaque by default, and without this the dark blue background would not
        // be painted.
        this.label.setOpaque(true);
        // change the text if a module is already selected
        if (model.getSelectedModule() != null) {
            this.label.setText(model.getSelectedModule().getHeaderText());
        }
        this.setBorder(new CompoundBorder(this.getBorder(), new EmptyBorder(new Insets(5, 0, 5, 0))));
        this.add(this.label);
        // The model keeps a reference to this panel as a listener from here on.
        model.addModuleChangeListener(this);
    }

    /**
     * React to selection changes.
     *
     * @param evt the module change event
     */
    @Override
    public void moduleChange(ModuleChangeEvent evt) {
        if (evt.getType().equals(ModuleChangeEvent.Type.MODULE_SELECTION_CHANGED)) {
            // Clearing the selection to null keeps the previous header text.
            if (evt.getModel().getSelectedModule() != null) {
                // Two leading spaces indent the text on changes. The initial text set in the
                // constructor has no such padding.
                this.label.setText("  " + evt.getModel().getSelectedModule().getHeaderText());
            }
        }
    }
}
