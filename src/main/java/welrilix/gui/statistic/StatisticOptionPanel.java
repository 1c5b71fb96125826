/*
 * Swing panel offering the statistic options: a from/to date range made of two calendar combo
 * boxes, and a column of mutually exclusive report choices. Everything is placed with absolute
 * bounds on a null layout inside a titled border. The report radio buttons and both date combos
 * are protected, so subclasses and classes in the same package can read which report and range are
 * chosen. The panel itself registers no listeners and does not react to selection changes.
 */
package welrilix.gui.statistic;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

public class StatisticOptionPanel extends JPanel {

    private JRadioButton radioMonth;
    private JRadioButton radioWeek;
    private JRadioButton radioTimespan;

    /**
     * All six report buttons share one ButtonGroup, so at most one is selected; one is preselected
     * when the panel is created.
     */
    protected JRadioButton radioAppointmentUtilization;
    protected JRadioButton radioCustomerConsultant;
    protected JRadioButton radioReplacementVehicleUtilization;
    protected JRadioButton radioCheckIn;
    protected JRadioButton radioAppointmentFeatures;
    protected JRadioButton radioAppointmentStatus;

    /**
     * Both combos start at today's date, so the default range covers a single day.
     */
    protected CalendarComboBox comboFromDate;
    protected CalendarComboBox comboToDate;

    private CalendarComboBox comboWeek;
    private CalendarComboBox comboMonth;

    /**
     * This is the default constructor
     */
    public StatisticOptionPanel() {
        super();
        initialize();
    }

    /**
     * Initialisiert die Bedienelemente des Panels.
     * 
     */
    private void initialize() {
        // With a null layout, each component is shown only at the bounds set on it. A component
        // added without setBounds has zero size and stays invisible.
        this.setLayout(null);
        this.setPreferredSize(new Dimension(500, 400));
        this.setBorder(new TitledBorder(null, "Statistik",
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

        radioTimespan = new JRadioButton("Zeitraum:");
        radioTimespan.setBounds(10, 30, 80, 20);
        add(radioTimespan);
        comboFromDate = new CalendarComboBox();
        comboFromDate.setBounds(90, 30, 85, 20);
        comboFromDate.setDate(new WTPDate());
        add(comboFromDate);
        JLabel labelArrivalTo = new JLabel();
        labelArrivalTo.setText("bis");
        labelArrivalTo.setBounds(180, 30, 20, 20);
        add(labelArrivalTo);
        comboToDate = new CalendarComboBox();
        comboToDate.setBounds(205, 30, 85, 20);
        comboToDate.setDate(new WTPDate());
        add(comboToDate);
        // gruppiere buttons auf eine auswahl
        ButtonGroup bg = new ButtonGroup();
        // The range button sits alone in its group and starts selected. Clicking it again does not
        // deselect it.
        bg.add(radioTimespan);
        radioTimespan.setSelected(true);

        radioAppointmentUtilization = new JRadioButton("Werkstatt-Auslastung");
        radioAppointmentUtilization.setBounds(10, 60, 220, 20);
        // Workshop utilization is the report selected by default.
        radioAppointmentUtilization.setSelected(true);
        add(radioAppointmentUtilization);
        radioCustomerConsultant = new JRadioButton(
                "Werkstatt-Termin pro Kundenberater");
        radioCustomerConsultant.setBounds(10, 80, 220, 20);
        add(radioCustomerConsultant);
        radioCheckIn = new JRadioButton("Dialogannahmen zu Durchläufen");
        radioCheckIn.setBounds(10, 100, 220, 20);
        add(radioCheckIn);
        radioAppointmentFeatures = new JRadioButton(
                "Übersicht zu Termin-Besonderheiten");
        radioAppointmentFeatures.setBounds(10, 120, 220, 20);
        add(radioAppointmentFeatures);
        radioAppointmentStatus = new JRadioButton("Übersicht zu Termin-Status");
        radioAppointmentStatus.setBounds(10, 140, 220, 20);
        add(radioAppointmentStatus);
        radioReplacementVehicleUtilization = new JRadioButton(
                "Auslastung der Ersatzfahrzeuge");
        radioReplacementVehicleUtilization.setBounds(10, 160, 220, 20);
        add(radioReplacementVehicleUtilization);
        // gruppiere buttons auf eine auswahl
        bg = new ButtonGroup();
        // A separate group from the range button, so choosing a report never changes the range
        // selection.
        bg.add(radioAppointmentUtilization);
        bg.add(radioCustomerConsultant);
        bg.add(radioCheckIn);
        bg.add(radioAppointmentFeatures);
        bg.add(radioAppointmentStatus);
        bg.add(radioReplacementVehicleUtilization);
    }
}
