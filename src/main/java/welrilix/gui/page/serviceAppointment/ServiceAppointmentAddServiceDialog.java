/*
 * Modal dialog that lets the user pick one day from the inclusive range dateFrom to dateTo. The
 * constructor builds the panels, fills the combo box with one entry per day, centres the dialog,
 * and then shows it modally, so the constructor does not return until OK or Cancel closes the
 * dialog. The order of those calls matters: the inner edit panel creates comboDate, and the outer
 * fillData needs it to exist. After construction getDate returns the day chosen with OK, or null
 * if the user cancelled or the range was empty.
 */
package welrilix.gui.page.serviceAppointment;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.DateComboBoxRenderer;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

public class ServiceAppointmentAddServiceDialog extends JDialog {

    /**
     * The inner panels write comboDate, buttonOk and buttonCancel straight into the dialog's
     * fields.
     */
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;

    private JComboBox comboDate;
    private JButton buttonOk;
    private JButton buttonCancel;

    /**
     * fillData advances this value day by day, so it ends one day past dateTo.
     */
    private WTPDate dateFrom;
    private WTPDate dateTo;

    /**
     * Stays null unless OK is pressed while the combo holds a WTPDate.
     */
    private WTPDate date = null;

    public ServiceAppointmentAddServiceDialog(final Component component, final WTPDate dateFrom,
            final WTPDate dateTo) {
        // The owner is the root window of the component. If the component has no root, the dialog
        // has no owner.
        super((Window) SwingUtilities.getRoot(component));
        // Builds new WTPDate objects from the arguments, and later steps change only these new
        // objects.
        this.dateFrom = new WTPDate(dateFrom);
        this.dateTo = new WTPDate(dateTo);
        initialize();
        fillData();
        setLocation();
        // Modal must be set before setVisible(true); the call then blocks until dispose, so every
        // setup step has to come first.
        setModal(true);
        setVisible(true);
    }

    public WTPDate getDate() {
        return date;
    }

    private void initialize() {
        this.setSize(400, 160);
        this.setTitle("Leistung");
        JPanel panelMain = new JPanel(new BorderLayout());
        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();
        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);
        this.getContentPane().add(panelMain);
        this.setResizable(false);
    }

    /**
     * The combo box is filled here and not in the inner panel's empty fillData.
     */
    private void fillData() {
        // The end date is included, e.g. 3rd to 5th gives three entries; a dateFrom after dateTo
        // leaves the combo empty.
        while (dateFrom.compareTo(dateTo) <= 0) {
            // Each day is added as a new object, because dateFrom itself is advanced in the next
            // line.
            comboDate.addItem(new WTPDate(dateFrom));
            dateFrom.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void setLocation() {
        int xPos = 0;
        int yPos = 0;
        // The dialog is centred over its owner only while the owner is on screen, otherwise over
        // the screen.
        Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
        if (component == this) {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // On a 1920x1080 screen a 400x160 dialog gets x = 960 - 200 = 760 and y = 540 - 80 =
            // 460.
            xPos = dim.width / 2 - this.getSize().width / 2;
            yPos = dim.height / 2 - this.getSize().height / 2;
        } else {
            // An owner at (100,50) with size 800x600 gives x = 400 - 200 + 100 = 300 and y = 300 -
            // 80 + 50 = 270.
            xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
            yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
        }
        // Clamping keeps the dialog's top-left corner on screen when the owner is smaller than the
        // dialog or near the edge.
        if (xPos < 0) {
            xPos = 0;
        }
        if (yPos < 0) {
            yPos = 0;
        }
        this.setLocation(xPos, yPos);
    }

    /*
     * 
     * Implementierung des Panels fuer die Eingabefelder von
     * ServiceAppointmentAddServiceDialog.java.
     */
    private class InternalEditPanel extends JPanel {

        /**
         * Konstruktor der Klasse InternalEditPanel.java.
         */
        public InternalEditPanel() {
            initialize();
            fillData();
        }

        private void fillData() {
        }

        private void initialize() {
            // Null layout: each child is placed by its setBounds values, which fit the fixed
            // 400x160 dialog size.
            this.setLayout(null);
            this.setBorder(new javax.swing.border.TitledBorder(null, "Leistung hinzuf\u00fcgen",
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));
            JLabel labelService = new JLabel();
            labelService.setFont(DefaultFonts.FONT_BOLD_11);
            labelService.setHorizontalAlignment(SwingConstants.RIGHT);
            labelService.setText("Leistung hinzuf\u00fcgen zum:");
            labelService.setBounds(10, 30, 170, 20);
            this.add(labelService);
            comboDate = new JComboBox();
            // The renderer decides how each WTPDate entry is shown in the list.
            comboDate.setRenderer(new DateComboBoxRenderer());
            comboDate.setBounds(190, 30, 110, 20);
            this.add(comboDate);
        }

    }

    /*
     * 
     * Implementierung des Panels fuer die Buttons von
     * ServiceAppointmentAddServiceDialog.java.
     */
    private class InternalButtonPanel extends JPanel {

        /**
         * Konstruktor der Klasse InternalButtonPanel.java.
         */
        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {
            this.setLayout(null);
            // The preferred height of 40 reserves the bottom strip of the BorderLayout for the
            // buttons.
            this.setPreferredSize(new Dimension(300, 40));
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    // When the combo is empty getSelectedItem gives null, the instanceof check
                    // fails, and date stays null.
                    if (comboDate.getSelectedItem() instanceof WTPDate) {
                        date = (WTPDate) comboDate.getSelectedItem();
                    }
                    // Disposing ends the modal block, so the caller's constructor call returns and
                    // it can read getDate.
                    dispose();
                }

            });
            this.add(buttonOk);
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent evt) {
                    // Closes the dialog without setting date, so getDate returns null.
                    dispose();
                }

            });
            this.add(buttonCancel);
        }

    }

}
