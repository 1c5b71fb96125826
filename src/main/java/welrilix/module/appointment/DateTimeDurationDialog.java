/*
 * Asks the user for a date, a start time and a duration in a small modal dialog. The constructor
 * stores the values it is given, builds an edit panel and a button panel, centers itself on its
 * owner, and then blocks in setVisible(true) until a button disposes it. Callers read
 * getDateTime() and getDuration() after the constructor returns; both parse the editor fields
 * rather than returning the stored values. When the component has no root window, a temporary
 * JFrame serves as owner and is disposed once the dialog closes.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextField;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

public class DateTimeDurationDialog
extends JDialog {

    /**
     * Title shown in the edit panel's border; it must be set before initialize(), which reads it.
     */
    private String title = "";
    private WTPDateTime dateTime;
    private int duration;

    // Editor components
    private CalendarComboBox comboDate;
    private WTPTextField fieldTime;
    private WTPTextField fieldDuration;

    // Panels
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;

    // Button
    private JButton buttonOk;
    private JButton buttonCancel;



    


    public DateTimeDurationDialog(Component component, String title, WTPDateTime dateTime, int duration) {
        // If the component has no root window, a new JFrame becomes the owner so the dialog still
        // has a parent.
        super(SwingUtilities.getRoot(component) == null ? new JFrame() : (Window)SwingUtilities.getRoot(component));

        this.title = title == null ? "" : title;
        this.dateTime = dateTime;
        this.duration = duration;

        // title, dateTime and duration are assigned first because InternalEditPanel's constructor
        // calls fillData(), which reads them.
        initialize();
        setLocation();
        setModal(true);
        // Since the dialog is modal, this call returns only after the dialog is disposed.
        setVisible(true);
        // Only the temporary JFrame is disposed; a real root window stays open.
        if(SwingUtilities.getRoot(component) == null) getOwner().dispose();
    }

    public WTPDateTime getDateTime() {

        WTPDateTime dateTime;

        // The day comes from the combo box, not from the stored dateTime, so a date changed in the
        // dialog is returned.
        dateTime = new WTPDateTime(comboDate.getDate());
        // the entered time, where it reads as one, on the chosen day
        WTPTime time = CalendarUtilities.parseTime(fieldTime.getText());
        if(time != null) {
            dateTime.setHours(time.getHours());
            dateTime.setMinutes(time.getMinutes());
        }

        return dateTime;
    }

    public int getDuration() {

        int duration = 0;

        // Empty or non-numeric text, or a number beyond the int range, yields 0: "45" gives 45 and
        // "" gives 0.
        try {
            duration = Integer.parseInt(fieldDuration.getText());
        }
        catch(NumberFormatException e) {
        }

        return duration;
    }

    private void initialize() {

        JPanel panelMain;

        // The size is fixed before setLocation() runs, so the centering uses the final 360 by 150.
        setSize(360, 150);
        setTitle("Datum, Uhrzeit und Dauer");
        setResizable(false);

        panelMain = new JPanel(new BorderLayout());
        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();

        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);

        getContentPane().add(panelMain);
    }

    private void setLocation() {

        Component parent;
        int xPos, yPos;

        // A temporary JFrame owner has zero size at 0,0, so xPos becomes 0 - 180 = -180 and is
        // clamped to 0.
        parent = getOwner();

        // Centers on the owner window. For example, width 800 at x 100 with a
        // 360-wide dialog gives 100 + 400 - 180 = 320. Negative results are clamped to 0.
        xPos = (parent.getWidth() / 2 - getSize().width / 2) + parent.getLocation().x;
        yPos = (parent.getHeight() / 2 - getSize().height / 2) + parent.getLocation().y;
        if(xPos < 0) xPos = 0;
        if(yPos < 0) yPos = 0;

        setLocation(xPos, yPos);
    }

    private class InternalEditPanel
    extends JScrollPane {

        public InternalEditPanel() {
            initialize();
            fillData();
        }

        private void initialize() {

            // With a null layout, each child is placed only by the absolute bounds given below.
            this.setLayout(null);
            this.setBorder(new TitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

            JLabel labelDate = new JLabel();
            labelDate.setText("Datum:");
            labelDate.setFont(DefaultFonts.FONT_BOLD_11);
            labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
            labelDate.setBounds(10, 30, 55, 20);
            this.add(labelDate);

            // The editors are stored in outer fields so that the getters and fillData() can read
            // them after the panel is built.
            comboDate = new CalendarComboBox();
            comboDate.setBounds(70, 30, 90, 20);
            this.add(comboDate);

            JLabel labelTime = new JLabel();
            labelTime.setText("Zeit:");
            labelTime.setFont(DefaultFonts.FONT_BOLD_11);
            labelTime.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTime.setBounds(165, 30, 35, 20);
            this.add(labelTime);

            fieldTime = new WTPTextField(WTPTextField.Type.TIME);
            fieldTime.setBounds(205, 30, 40, 20);
            this.add(fieldTime);

            JLabel labelDuration = new JLabel();
            labelDuration.setText("Dauer:");
            labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
            labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
            labelDuration.setBounds(250, 30, 40, 20);
            this.add(labelDuration);

            fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldDuration.setBounds(295, 30, 35, 20);
            this.add(fieldDuration);
        }
    }

    /**
     * Writes the stored values into the editors. With a null dateTime the date and time editors
     * keep what they show, while the duration is always written, so 30 becomes "30".
     */
    private void fillData() {

        if(dateTime != null) {

            comboDate.setDate(new WTPDate(dateTime));
            fieldTime.setText(FormatDate.format(dateTime, FormatDate.Format.TIME));
        }

        fieldDuration.setText(duration + "");
    }

    private class InternalButtonPanel
    extends JPanel {
        public InternalButtonPanel() {
            initialize();
        }

        private void initialize() {

            this.setLayout(null);
            // With a null layout, the buttons sit at fixed positions inside a 300 by 40 strip.
            this.setPreferredSize(new Dimension(300, 40));

            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(60, 10, 110, 20);
            // Both buttons dispose the dialog, and the getters are read once the constructor
            // returns: after OK they give the entered values, after Abbruch the ones handed in.
            buttonOk.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            dispose();
                        }
                    }
            );
            this.add(buttonOk);

            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(180, 10, 110, 20);
            buttonCancel.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            fillData();
                            dispose();
                        }
                    }
            );
            this.add(buttonCancel);
        }
    }
}
