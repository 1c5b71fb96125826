/*
 * Shows a one-line strip for a pickup appointment with a date combo box, a time field and a
 * duration field, filled from the values passed to the constructor. initialize() places the
 * editors at fixed pixel positions, and fillData() then writes the given date, time and duration
 * into them. getDateTime() and getDuration() read back what the user has entered, parsed from the
 * fields, not the values passed in.
 */
package welrilix.module.appointment;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextField;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

public class DateTimeDurationPanel
extends JPanel {

    /**
     * Loaded from the classpath when the panel is created and shown beside the date label.
     */
    private ImageIcon iconCalendar = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendar16.png"));

    private WTPDateTime dateTime;
    private int duration;
    private String title;

    private CalendarComboBox comboDate;
    private WTPTextField fieldTime;
    private WTPTextField fieldDuration;



    

    public DateTimeDurationPanel(String title, WTPDateTime dateTime, int duration) {

        // The fields are set before fillData() runs, since it writes them into the editors.
        this.dateTime = dateTime;
        this.duration = duration;
        this.title = title;

        initialize();
        fillData();
    }

    public WTPDateTime getDateTime() {

        WTPDateTime dateTime;

        // The day is read from the combo box, so a date the user changed is returned.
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

        // Blank or non-numeric text, or a number beyond the int range, yields 0.
        try {
            duration = Integer.parseInt(fieldDuration.getText());
        }
        catch(NumberFormatException e) {
        }

        return duration;
    }

    private void initialize() {

        // With no layout manager, each child keeps the bounds set below inside the 331 by 18
        // strip.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(331, 18));
        this.setBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));

        JLabel labelDate = new JLabel();
        labelDate.setText("<html><b>Abholtermin: </b></html>");
        labelDate.setIcon(iconCalendar);
        labelDate.setFont(DefaultFonts.FONT_BOLD_11);
        labelDate.setBounds(1, 1, 100, 16);
        this.add(labelDate);

        comboDate = new CalendarComboBox();
        comboDate.setBounds(90, 1, 90, 16);
        this.add(comboDate);

        JLabel labelTime = new JLabel();
        labelTime.setText("Zeit:");
        labelTime.setFont(DefaultFonts.FONT_BOLD_11);
        labelTime.setHorizontalAlignment(SwingConstants.RIGHT);
        labelTime.setBounds(185, 0, 35, 16);
        this.add(labelTime);

        fieldTime = new WTPTextField(WTPTextField.Type.TIME);
        fieldTime.setBounds(225, 0, 40, 16);
        this.add(fieldTime);

        JLabel labelDuration = new JLabel();
        labelDuration.setText("Dauer:");
        labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
        labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
        labelDuration.setBounds(250, 0, 40, 16);
        this.add(labelDuration);

        fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
        fieldDuration.setBounds(295, 0, 35, 16);
        this.add(fieldDuration);
    }

    private void fillData() {

        // A null dateTime leaves the date and time editors as created; the duration is always
        // written, so 0 shows as "0".
        if(dateTime != null) {

            comboDate.setDate(new WTPDate(dateTime));
            fieldTime.setText(FormatDate.format(dateTime, FormatDate.Format.TIME));
        }

        fieldDuration.setText(duration + "");
    }

    public static void main(String[] args) {
        try {
            // Switches to the Windows look and feel only when os.name contains "Windows", and any
            // failure is ignored.
            if(System.getProperty("os.name").contains("Windows")) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }
        }
        catch (Exception e) {
        }
    }
}
