/*
 * Shows an editable, scrollable note inside a titled border and hands the edited text back through
 * TextUtilities.clean.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Panel mit dem Notiz-Feld.
 *
 */
public class ServiceAppointmentNoticePanel extends JPanel {

    private JTextArea textArea = new JTextArea();

    /**
     * Standard Konstruktor.
     *
     * @param notice Die anzuzeigende Notiz.
     */
    public ServiceAppointmentNoticePanel(String notice) {
        // initialize replaces textArea with the instance placed in the scroll pane, so the text
        // must be set afterwards. Setting it first would put it on a component that is never
        // shown.
        initialize();
        textArea.setText(notice);
    }

    /**
     * Ermittelt die Notiz.
     *
     * @return Die Notiz.
     */
    public String getNotice() {
        // Returns the text after TextUtilities.clean, not the raw content of the area.
        return TextUtilities.clean(textArea.getText());
    }

    private void initialize() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(485, 25));
        setBorder(new TitledBorder(null, "Notiz", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));

        textArea = new JTextArea();
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(textArea);
        add(scrollPane, BorderLayout.CENTER);
    }
}
