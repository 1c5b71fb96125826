/*
 * Shows a modal dialog that lets the user pick one day between two dates, inclusive, for moving a
 * service. The constructor fills a combo box with one entry per day and centers the dialog. It
 * then blocks in setVisible until OK or Abbruch disposes it. Afterwards the caller reads the
 * choice with getDate, which is null unless OK was pressed with a date selected. The inner panels
 * create the combo box and buttons that the outer class keeps as fields.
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
import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

/**
 * Dialog zum Verschieben einer Leistung auf ein anderes Datum.
 *
 */
public class ServiceAppointmentMoveServiceDialog extends JDialog {

    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    private JComboBox comboDate;
    private JButton buttonOk;
    private JButton buttonCancel;
    private WTPDate dateFrom;
    private WTPDate dateTo;
    /**
     * Stays null on Abbruch or when the window is closed another way; only the OK handler assigns
     * it.
     */
    private WTPDate date = null;
    private Service service = null;

    public ServiceAppointmentMoveServiceDialog(Component parent, Service service, WTPDate dateFrom, WTPDate dateTo) {
        // The owner is the parent's root window. When the parent has no root, the dialog has no
        // owner.
        super((Window) SwingUtilities.getRoot(parent));
        // The loop in fillData advances this.dateFrom, so the field holds its own WTPDate built
        // from the argument rather than the argument object itself.
        this.dateFrom = new WTPDate(dateFrom);
        this.dateTo = new WTPDate(dateTo);
        this.service = service;
        // service must be set first, since InternalEditPanel reads it. initialize must run before
        // fillData because it creates comboDate. setModal comes before setVisible so that
        // setVisible blocks until dispose, which makes getDate meaningful once the constructor
        // returns.
        initialize();
        fillData();
        setLocation();
        setModal(true);
        setVisible(true);
    }

    public WTPDate getDate() {
        return date;
    }

    private void initialize() {
        setSize(400, 160);
        setTitle("Leistung");
        JPanel panelMain = new JPanel(new BorderLayout());
        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();
        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);
        getContentPane().add(panelMain);
        setResizable(false);
    }

    private void fillData() {
        // Adds one entry per day from dateFrom through dateTo inclusive, so Monday to Wednesday
        // yields three entries. Each entry is a new WTPDate, so later increments do not alter
        // entries already added. If dateFrom is after dateTo, the combo stays empty.
        while (dateFrom.compareTo(dateTo) <= 0) {
            comboDate.addItem(new WTPDate(dateFrom));
            dateFrom.add(Calendar.DATE, 1);
        }
    }

    private void setLocation() {
        int xPos = 0;
        int yPos = 0;
        Dimension dim;
        // Centers on the owner only when it exists and is showing; otherwise centers on the
        // screen.
        Component parent = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
        if (parent == this) {
            dim = Toolkit.getDefaultToolkit().getScreenSize();
            // On a 1920x1080 screen, the 400x160 dialog gets x = 960 - 200 = 760 and y = 540 - 80
            // = 460.
            xPos = (dim.width / 2) - (this.getSize().width / 2);
            yPos = (dim.height / 2) - (this.getSize().height / 2);
        } else {
            xPos = (parent.getWidth() / 2) - (this.getSize().width / 2) + parent.getLocation().x;
            yPos = (parent.getHeight() / 2) - (this.getSize().height / 2) + parent.getLocation().y;
        }
        // Negative positions are clamped to 0. For example, an owner 300 wide at x 0 gives 150 -
        // 200 + 0 = -50, which becomes 0.
        if (xPos < 0) {
            xPos = 0;
        }
        if (yPos < 0) {
            yPos = 0;
        }
        this.setLocation(xPos, yPos);
    }

    private class InternalEditPanel extends JPanel {

        public InternalEditPanel() {
            initialize();
            fillData();
        }

        private void fillData() {
        }

        private void initialize() {
            setLayout(null);
            setBorder(
                    new TitledBorder(null, "Leistung verschieben", TitledBorder.DEFAULT_JUSTIFICATION,
                            TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
                            DefaultColors.DARKBLUE2));

            JLabel labelService = new JLabel();
            labelService.setFont(DefaultFonts.FONT_BOLD_11);
            labelService.setHorizontalAlignment(SwingConstants.RIGHT);
            labelService.setText("Leistung:");
            labelService.setBounds(10, 30, 100, 20);
            add(labelService);
            WTPTextField fieldService = new WTPTextField();
            // A null service shows an empty field; otherwise the field shows the name followed by
            // the work values in parentheses.
            fieldService.setText(service == null ? "" : service.getName() + " (" + service.getWorkValues() + ")");
            fieldService.setEditable(false);
            fieldService.setBounds(120, 30, 260, 20);
            add(fieldService);

            JLabel labelMoveTo = new JLabel();
            labelMoveTo.setFont(DefaultFonts.FONT_BOLD_11);
            labelMoveTo.setHorizontalAlignment(SwingConstants.RIGHT);
            labelMoveTo.setText("verschieben zum:");
            labelMoveTo.setBounds(10, 55, 100, 20);
            add(labelMoveTo);
            comboDate = new JComboBox<>();
            comboDate.setRenderer(new DateComboBoxRenderer());
            comboDate.setBounds(120, 55, 110, 20);
            add(comboDate);
        }
    }

    /**
     * Buttons
     */
    private class InternalButtonPanel extends JPanel {

        /**
         * Standard Konstruktor
         */
        public InternalButtonPanel() {
            initialize();
        }

        /**
         * Initialisiert das Panel
         */
        private void initialize() {
            setLayout(null);
            setPreferredSize(new Dimension(300, 40));

            // Ok Button
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // With an empty combo the selected item is null and fails the instanceof test.
                    // date then stays null, so OK acts like Abbruch.
                    if (comboDate.getSelectedItem() instanceof WTPDate) {
                        date = (WTPDate) comboDate.getSelectedItem();
                    }
                    dispose();
                }
            });
            add(buttonOk);

            // Abbruch Button
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    dispose();
                }
            });
            add(buttonCancel);
        }
    }

}
