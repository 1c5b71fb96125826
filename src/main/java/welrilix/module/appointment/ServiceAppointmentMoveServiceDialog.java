/*
 * Shows a modal dialog where the user picks one day, from an inclusive range passed in by the
 * caller, to move a service to, and hands that day back through getDate. The constructor builds
 * the panels, fills the day list, places the window and then opens it. Because the dialog is
 * modal, setVisible blocks until OK or Abbruch disposes it, so a caller reads getDate only after
 * the constructor returns. The inner panels assign the outer fields comboDate, buttonOk and
 * buttonCancel, and the OK listener writes the chosen day into date.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.DateComboBoxRenderer;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

/**
 * ServiceAppointmentMoveServiceDialog ist ein Dialog zum transferieren einer Leistung an ein anderen Tag.
 *
 */
@SuppressWarnings("serial")
public class ServiceAppointmentMoveServiceDialog extends JDialog {
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    private JComboBox comboDate;
    private JButton buttonOk;
    private JButton buttonCancel;

    /**
     * fillData uses dateFrom as its loop cursor and advances it, so after construction the field
     * no longer holds the start of the range.
     */
    private WTPDate dateFrom, dateTo;
    /**
     * Stays null unless OK is pressed while a WTPDate is selected, so null means cancelled, closed
     * or no day offered.
     */
    private WTPDate date = null;
    private Service service = null;

    public ServiceAppointmentMoveServiceDialog(Component parent, Service service, WTPDate dateFrom, WTPDate dateTo) {
        // When the parent has no root window, a new JFrame becomes the owner; setLocation then
        // finds an owner that is not showing and centers the dialog on the screen.
        super((SwingUtilities.getRoot(parent) == null ? new JFrame() : (Window) SwingUtilities.getRoot(parent)));
        this.dateFrom = new WTPDate(dateFrom);
        this.dateTo = new WTPDate(dateTo);
        this.service = service;

        // initialize must run first because comboDate is created inside InternalEditPanel, and
        // fillData would otherwise call addItem on a null combo box.
        initialize();
        fillData();
        setLocation();
        setModal(true);
        // Since setModal(true) is set just before, this call blocks until one of the buttons
        // disposes the dialog.
        setVisible(true);
    }

    public WTPDate getDate() {
        return date;
    }

    private void initialize() {
        // Dialog
        setSize(400, 160);
        setTitle("Leistung");

        // Panel - Parent
        JPanel panelMain = new JPanel(new BorderLayout());

        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();

        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);

        this.getContentPane().add(panelMain);

        // Settings
        setResizable(false);
    }

    private void fillData() {
        // The range is inclusive at both ends, so day 3 to day 5 adds days 3, 4 and 5; if dateFrom
        // is after dateTo nothing is added and the combo stays empty.
        while (dateFrom.compareTo(dateTo) <= 0) {
            // A new WTPDate is added on each round because dateFrom itself keeps changing; adding
            // dateFrom directly would make every entry the same object.
            comboDate.addItem(new WTPDate(dateFrom));
            dateFrom.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void setLocation() {
        int xPos = 0;
        int yPos = 0;
        Component component = getOwner();

        if (component == null || !component.isShowing()) {
            // Ohne Parent, Position über Ermittlung der Bildschirmgröße
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // For a 1920 by 1080 screen and this 400 by 160 dialog the result is 760 and 460; the
            // other branch centers on the owner instead, so an owner 800 wide at x 100 gives 400 -
            // 200 + 100 = 300.
            xPos = (dim.width / 2) - (this.getSize().width / 2);
            yPos = (dim.height / 2) - (this.getSize().height / 2);
        } else {
            // Ermittlung der Parent-Position
            xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
            yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
        }

        // Korrektur bei negativen Positionen
        if (xPos < 0)
            xPos = 0;
        // An owner 300 wide at x 0 gives 150 - 200 = -50, which is clamped to 0 so the corner
        // stays on screen.
        if (yPos < 0)
            yPos = 0;

        this.setLocation(xPos, yPos);
    }

    /***************************************************************************
     *** Editier-Panel *********************************************************
     **************************************************************************/
    private class InternalEditPanel extends JPanel {

        public InternalEditPanel() {
            initialize();
            fillData();
        }

        private void fillData() {

        }

        private void initialize() {
            // Panel
            setLayout(null);
            setBorder(new TitledBorder(null,
                    "Leistung verschieben", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));

            // Label - Leistung
            JLabel labelService = new JLabel();
            labelService.setFont(DefaultFonts.FONT_BOLD_11);
            labelService.setHorizontalAlignment(SwingConstants.RIGHT);
            labelService.setText("Leistung:");
            labelService.setBounds(10, 30, 100, 20);
            add(labelService);

            // Feld - Service
            WTPTextField fieldService = new WTPTextField();
            // Shows the name followed by the work values in brackets; a null service leaves the
            // field empty.
            fieldService.setText(service == null ? "" : service.getName()+" ("+service.getWorkValues()+")");
            fieldService.setEditable(false);
            fieldService.setBounds(120, 30, 260, 20);
            add(fieldService);

            // Label - verschieben zum
            JLabel labelMoveTo = new JLabel();
            labelMoveTo.setFont(DefaultFonts.FONT_BOLD_11);
            labelMoveTo.setHorizontalAlignment(SwingConstants.RIGHT);
            labelMoveTo.setText("verschieben zum:");
            labelMoveTo.setBounds(10, 55, 100, 20);
            add(labelMoveTo);

            // Combo - Date
            comboDate = new JComboBox();
            // The entries stay WTPDate objects, drawn by the renderer, so the OK listener can read
            // the selection back by its type.
            comboDate.setRenderer(new DateComboBoxRenderer());
            comboDate.setBounds(120, 55, 110, 20);
            add(comboDate);
        }
    }

    /***************************************************************************
     *** Button-Panel **********************************************************
     **************************************************************************/
    private class InternalButtonPanel extends JPanel {

        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {
            // Panel
            setLayout(null);
            setPreferredSize(new Dimension(300, 40));

            // Button - Ok
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    // An empty combo has a null selection, which fails this check, so date stays
                    // null.
                    if (comboDate.getSelectedItem() instanceof WTPDate) {
                        date = (WTPDate) comboDate.getSelectedItem();
                    }
                    dispose();
                }
            });
            add(buttonOk);

            // Button - Abbruch
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    // Leaves date untouched, so getDate returns null.
                    dispose();
                }
            });
            add(buttonCancel);
        }
    }
}
