/*
 * Shows a titled group of twelve check boxes and three mutually exclusive radio buttons that
 * mirror the ServiceAppointment.Feature values of an appointment. The constructor copies the given
 * features, builds the components through InnerPanel, then ticks the matching controls in
 * fillData. Later, getFeatures reads the ticks back into a fresh list, so the result is the
 * current UI state rather than the stored list. The controls are fields of the outer class but are
 * created by the inner panel, so they exist only after initialize has run. setSelected only
 * changes how the panel's background is painted.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.persistence.ServiceAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ServiceAppointmentFeaturesPanel extends JPanel {

    private JCheckBox checkVereinbaren;
    private JCheckBox checkAuftrag;
    private JCheckBox checkDialogannahme;
    private JCheckBox checkWWB;
    private JCheckBox checkAbholen;
    private JCheckBox checkBringen;
    private JCheckBox checkVIP;
    private JCheckBox checkNachtannahme;
    private JCheckBox checkOTS;
    private JCheckBox checkIntern;
    private JCheckBox checkHU;
    private JCheckBox checkWheel;
    private JRadioButton radioETPruefen;
    private JRadioButton radioETbestellt;
    private JRadioButton radioETvorhanden;
    /**
     * Holds the seed values for fillData only. It is written solely in the constructor, so after
     * the user changes the controls it no longer matches what getFeatures returns.
     */
    private List<ServiceAppointment.Feature> features = new ArrayList<>();

    /**
     * A null list is treated like an empty one and leaves every control unchecked. initialize must
     * come before fillData, because fillData calls setSelected on components that
     * InnerPanel.initialize creates; in the reverse order those fields would still be null.
     */
    public ServiceAppointmentFeaturesPanel(List<ServiceAppointment.Feature> features) {
        if (features != null) {
            this.features.addAll(features);
        }
        initialize();
        fillData();
    }

    /**
     * Highlights the panel with DARKBLUE2 when selected. Deselecting only turns opacity off, which
     * stops Swing painting the background, so the earlier color stays set but is not visible.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            setOpaque(true);
            setBackground(DefaultColors.DARKBLUE2);
        } else {
            setOpaque(false);
        }
    }

    /**
     * Builds a new list on each call from what is ticked right now, in the fixed order of the
     * checks below. The result is independent of the order or duplicates in the constructor's
     * list: input [VIP, APPOINTMENT, VIP] with no user change gives [APPOINTMENT, VIP].
     */
    public List<ServiceAppointment.Feature> getFeatures() {
        List<ServiceAppointment.Feature> features = new ArrayList<>();
        if (checkVereinbaren.isSelected()) {
            features.add(ServiceAppointment.Feature.APPOINTMENT);
        }
        if (checkAuftrag.isSelected()) {
            features.add(ServiceAppointment.Feature.PREPARED);
        }
        if (checkDialogannahme.isSelected()) {
            features.add(ServiceAppointment.Feature.CHECK_IN);
        }
        if (checkWWB.isSelected()) {
            features.add(ServiceAppointment.Feature.REPEATED_VISIT);
        }
        if (checkAbholen.isSelected()) {
            features.add(ServiceAppointment.Feature.CUSTOMER_PICKUP);
        }
        if (checkBringen.isSelected()) {
            features.add(ServiceAppointment.Feature.CUSTOMER_DELIVER);
        }
        if (checkVIP.isSelected()) {
            features.add(ServiceAppointment.Feature.VIP);
        }
        if (checkNachtannahme.isSelected()) {
            features.add(ServiceAppointment.Feature.OVERNIGHT);
        }
        if (checkOTS.isSelected()) {
            features.add(ServiceAppointment.Feature.OTS);
        }
        if (checkIntern.isSelected()) {
            features.add(ServiceAppointment.Feature.INTERNAL);
        }
        if (checkHU.isSelected()) {
            features.add(ServiceAppointment.Feature.HU_AU);
        }
        if (checkWheel.isSelected()) {
            features.add(ServiceAppointment.Feature.WHEEL_CHANGE);
        }
        // The three spare-part states come from radio buttons in one ButtonGroup, so these
        // branches add zero or one entry, and none if no radio button was ever selected.
        if (radioETPruefen.isSelected()) {
            features.add(ServiceAppointment.Feature.SPARE_CHECK);
        }
        if (radioETbestellt.isSelected()) {
            features.add(ServiceAppointment.Feature.SPARE_ORDERED);
        }
        if (radioETvorhanden.isSelected()) {
            features.add(ServiceAppointment.Feature.SPARE_INSTOCK);
        }
        return features;
    }

    /**
     * Fuellt alle Komponenten des Panels mit den Termin-Besonderheiten.
     */
    private void fillData() {
        // Each check only ever turns a control on. Controls start unticked, so any feature absent
        // from the list stays off.
        if (features.contains(ServiceAppointment.Feature.APPOINTMENT)) {
            checkVereinbaren.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.PREPARED)) {
            checkAuftrag.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.CHECK_IN)) {
            checkDialogannahme.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.REPEATED_VISIT)) {
            checkWWB.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.CUSTOMER_PICKUP)) {
            checkAbholen.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.CUSTOMER_DELIVER)) {
            checkBringen.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.VIP)) {
            checkVIP.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.OVERNIGHT)) {
            checkNachtannahme.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.OTS)) {
            checkOTS.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.INTERNAL)) {
            checkIntern.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.HU_AU)) {
            checkHU.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.INTERNAL)) {
            checkIntern.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.WHEEL_CHANGE)) {
            checkWheel.setSelected(true);
        }
        // These three radio buttons share a ButtonGroup, so selecting one deselects the others. If
        // the list holds several spare values, the last one checked wins: SPARE_CHECK together
        // with SPARE_INSTOCK leaves only "ET vorhanden" selected.
        if (features.contains(ServiceAppointment.Feature.SPARE_CHECK)) {
            radioETPruefen.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.SPARE_ORDERED)) {
            radioETbestellt.setSelected(true);
        }
        if (features.contains(ServiceAppointment.Feature.SPARE_INSTOCK)) {
            radioETvorhanden.setSelected(true);
        }
    }

    private void initialize() {
        // Transparent by default so the parent's background shows through until setSelected(true)
        // is called.
        setOpaque(false);
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(460, 110));
        setBorder(new TitledBorder(null, "Termin-Besonderheiten", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
        // Constructing InnerPanel is what assigns all the control fields of the outer class.
        add(new InnerPanel(), BorderLayout.CENTER);
    }

    /**
     * Das Panel mit den Komponenten.
     */
    private class InnerPanel extends JPanel {

        /**
         * Standard Konstruktor.
         */
        public InnerPanel() {
            // With the null layout, every control is placed by setBounds on a grid of four
            // 110-pixel columns starting at x 10, 120, 230 and 340, and 20-pixel rows at y 0, 20,
            // 40 and 60.
            setLayout(null);
            initialize();
        }

        /**
         * Initialisiert das Panel.
         */
        private void initialize() {
            // Terminvereinbarung
            checkVereinbaren = new JCheckBox("Terminvereinb.");
            checkVereinbaren.setToolTipText("Mit dem Kunden wurde bereits ein Termin vereinbart.");
            checkVereinbaren.setBounds(10, 0, 110, 20);
            add(checkVereinbaren);

            // Auftrag vorbereitet
            checkAuftrag = new JCheckBox("Auftrag vorb.");
            checkAuftrag.setToolTipText("Ein Auftrag wurde bereits im DMS angelegt.");
            checkAuftrag.setBounds(120, 0, 110, 20);
            add(checkAuftrag);

            // Dialogannahme
            checkDialogannahme = new JCheckBox("Dialogannahme");
            checkDialogannahme.setToolTipText("Dialogannahme vorgesehen.");
            checkDialogannahme.setBounds(230, 0, 110, 20);
            add(checkDialogannahme);

            // WWB
            checkWWB = new JCheckBox("WWB");
            checkWWB.setToolTipText("Wiederholter Werkstattbesuch.");
            checkWWB.setBounds(340, 0, 110, 20);
            add(checkWWB);

            // Abholen
            checkAbholen = new JCheckBox("Kunde abholen");
            checkAbholen.setToolTipText("Hol-Termin wurde vereinbart.");
            checkAbholen.setBounds(10, 20, 110, 20);
            add(checkAbholen);

            // Bringen
            checkBringen = new JCheckBox("Kunde bringen");
            checkBringen.setToolTipText("Bring-Termin wurde vereinbart.");
            checkBringen.setBounds(120, 20, 110, 20);
            add(checkBringen);

            // VIP
            checkVIP = new JCheckBox("V.I.P");
            checkVIP.setToolTipText("Wichtiger Kunde.");
            checkVIP.setBounds(230, 20, 110, 20);
            add(checkVIP);

            // Nachtannahme
            checkNachtannahme = new JCheckBox("Nachtannahme");
            checkNachtannahme.setToolTipText("Nachtannahme vereinbart.");
            checkNachtannahme.setBounds(340, 20, 110, 20);
            add(checkNachtannahme);

            // OTS
            checkOTS = new JCheckBox("O.T.S");
            checkOTS.setToolTipText("F\u00fcr diesen Vorgang ist eine R\u00fcckrufaktion abzuarbeiten.");
            checkOTS.setBounds(10, 40, 110, 20);
            add(checkOTS);

            // Intern
            checkIntern = new JCheckBox("Intern");
            checkIntern.setToolTipText("Es handelt sich um einen internen Durchgang");
            checkIntern.setBounds(120, 40, 110, 20);
            add(checkIntern);

            // HU/AU
            checkHU = new JCheckBox("HU/AU");
            checkHU.setToolTipText("Bei diesem Durchgang ist eine HU/AU abzuarbeiten.");
            checkHU.setBounds(230, 40, 110, 20);
            add(checkHU);

            // Raeder wechseln
            checkWheel = new JCheckBox("R\u00e4der wechseln");
            checkWheel.setToolTipText("Bei diesem Durchgang sind R\u00e4der zu wechseln");
            checkWheel.setBounds(340, 40, 110, 20);
            add(checkWheel);

            // Ersatzteile
            JLabel labelET = new JLabel("Ersatzteile:");
            labelET.setFont(DefaultFonts.FONT_BOLD_11);
            labelET.setHorizontalAlignment(SwingConstants.RIGHT);
            // The label takes the first column of the last row, so the three radio buttons line up
            // under columns two to four.
            labelET.setBounds(10, 60, 105, 20);
            add(labelET);

            // ET zu pruefen
            radioETPruefen = new JRadioButton("ET zu pr\u00fcfen");
            radioETPruefen.setToolTipText("Verf\u00fcgbarkeit der Ersatzteile im Lager pr\u00fcfen.");
            radioETPruefen.setBounds(120, 60, 110, 20);
            add(radioETPruefen);

            // ET bestellt
            radioETbestellt = new JRadioButton("ET bestellt");
            radioETbestellt.setToolTipText("Ersatzteil(e) sind bestellt.");
            radioETbestellt.setBounds(230, 60, 110, 20);
            add(radioETbestellt);

            // ET vorhanden
            radioETvorhanden = new JRadioButton("ET vorhanden");
            radioETvorhanden.setToolTipText("Alle Ersatzteile vorhanden.");
            radioETvorhanden.setBounds(340, 60, 110, 20);
            add(radioETvorhanden);

            // Grouping makes the spare-part choice exclusive. Since none is preselected, the panel
            // can start with no spare-part state selected at all.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(radioETPruefen);
            buttonGroup.add(radioETbestellt);
            buttonGroup.add(radioETvorhanden);
        }
    }
}
