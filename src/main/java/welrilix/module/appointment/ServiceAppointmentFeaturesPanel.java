/*
 * Shows the special features of one service appointment as a titled panel of twelve check boxes
 * and three mutually exclusive spare-part radio buttons, and turns the ticked controls back into a
 * list of ServiceAppointment.Feature values. The constructor copies the appointment's feature
 * list, builds the controls through the nested InnerPanel, and then ticks the controls that match
 * the copied features. getFeatures later reads the live control states, so it reflects the user's
 * edits and not the list taken at construction. setSelected only changes how the panel's
 * background is painted.
 */
package welrilix.module.appointment;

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

import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ServiceAppointmentFeaturesPanel extends JPanel
{
    private JCheckBox checkVereinbaren      = null;
    private JCheckBox checkAuftrag          = null;
    private JCheckBox checkDialogannahme    = null;
    private JCheckBox checkWWB              = null;
    private JCheckBox checkAbholen          = null;
    private JCheckBox checkBringen          = null;
    private JCheckBox checkVIP              = null;
    private JCheckBox checkNachtannahme     = null;
    private JCheckBox checkOTS              = null;
    private JCheckBox checkIntern           = null;
    private JCheckBox checkHU               = null;
    private JCheckBox checkWheel            = null;

    private JRadioButton radioETPruefen     = null;
    private JRadioButton radioETbestellt    = null;
    private JRadioButton radioETvorhanden   = null;

    /**
     * Snapshot of the appointment's features, read only by fillData during construction; edits to
     * the check boxes never update it.
     */
    private List<ServiceAppointment.Feature> checks = new ArrayList<ServiceAppointment.Feature>();

    public ServiceAppointmentFeaturesPanel(ServiceAndVehicleAppointment appointment)
    {
        super();
        // A null appointment, or one without a service appointment, leaves the snapshot empty, so
        // every control starts unticked.
        if (appointment != null && appointment.getServiceAppointment() != null)
        {
            this.checks.addAll(appointment.getServiceAppointment().getFeatures());
        }
        // Must run before fillData, because the control fields stay null until InnerPanel creates
        // them; swapping the two calls would throw a NullPointerException.
        this.initialize();
        // fill data
        this.fillData();
    }

    /**
     * With true, the panel becomes opaque and paints DARKBLUE2; with false, it only turns
     * transparent, so the colour is kept but no longer drawn and the parent shows through.
     */
    public void setSelected(boolean sel)
    {
        if (sel == true)
        {
            this.setOpaque(true);
            this.setBackground(DefaultColors.DARKBLUE2);
        }
        else
        {
            this.setOpaque(false);
        }
    }

    /**
     * Builds a fresh list on every call from the current control states, in a fixed order (the
     * check boxes row by row, then the spare-part radios), so callers may change the result
     * freely. For example, ticking V.I.P and "ET bestellt" gives [VIP, SPARE_ORDERED]. With
     * nothing ticked, the list is empty.
     */
    public List<ServiceAppointment.Feature> getFeatures()
    {
        List<ServiceAppointment.Feature> checkInfos = new ArrayList<ServiceAppointment.Feature>();
        if (this.checkVereinbaren.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.APPOINTMENT);
        }
        if (this.checkAuftrag.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.PREPARED);
        }
        if (this.checkDialogannahme.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.CHECK_IN);
        }
        if (this.checkWWB.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.REPEATED_VISIT);
        }
        if (this.checkAbholen.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.CUSTOMER_PICKUP);
        }
        if (this.checkBringen.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.CUSTOMER_DELIVER);
        }
        if (this.checkVIP.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.VIP);
        }
        if (this.checkNachtannahme.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.OVERNIGHT);
        }
        if (this.checkOTS.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.OTS);
        }
        if (this.checkIntern.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.INTERNAL);
        }
        if (this.checkHU.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.HU_AU);
        }
        if (this.checkWheel.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.WHEEL_CHANGE);
        }
        // The button group lets at most one of these three radios be selected, so the result holds
        // at most one spare-part feature. It holds none if no radio was ever selected.
        if (this.radioETPruefen.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.SPARE_CHECK);
        }
        if (this.radioETbestellt.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.SPARE_ORDERED);
        }
        if (this.radioETvorhanden.isSelected())
        {
            checkInfos.add(ServiceAppointment.Feature.SPARE_INSTOCK);
        }
        return checkInfos;
    }

    /**
     * Only ever switches controls on and never off, so it relies on the controls being freshly
     * created and unticked, and it is meant to run once from the constructor.
     */
    private void fillData()
    {
        if (this.checks.contains(ServiceAppointment.Feature.APPOINTMENT))
        {
            this.checkVereinbaren.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.PREPARED))
        {
            this.checkAuftrag.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.CHECK_IN))
        {
            this.checkDialogannahme.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.REPEATED_VISIT))
        {
            this.checkWWB.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.CUSTOMER_PICKUP))
        {
            this.checkAbholen.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.CUSTOMER_DELIVER))
        {
            this.checkBringen.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.VIP))
        {
            this.checkVIP.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.OVERNIGHT))
        {
            this.checkNachtannahme.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.OTS))
        {
            this.checkOTS.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.INTERNAL))
        {
            this.checkIntern.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.HU_AU))
        {
            this.checkHU.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.INTERNAL))
        {
            this.checkIntern.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.WHEEL_CHANGE))
        {
            this.checkWheel.setSelected(true);
        }
        // The three radios share a ButtonGroup, so selecting one deselects the others. If the
        // snapshot held both SPARE_CHECK and SPARE_INSTOCK, the later call wins and "ET vorhanden"
        // ends up selected.
        if (this.checks.contains(ServiceAppointment.Feature.SPARE_CHECK))
        {
            this.radioETPruefen.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.SPARE_ORDERED))
        {
            this.radioETbestellt.setSelected(true);
        }
        if (this.checks.contains(ServiceAppointment.Feature.SPARE_INSTOCK))
        {
            this.radioETvorhanden.setSelected(true);
        }
    }

    /**
     * Configures the outer panel itself: it starts transparent, takes a fixed preferred size, and
     * places the absolutely laid-out InnerPanel in the centre of a BorderLayout.
     */
    private void initialize()
    {
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        // The 470-pixel width fits four 110-pixel columns starting at x = 10 (the right edge is at
        // 450) plus the border. The 110-pixel height fits four 20-pixel rows (y = 0 to 80) plus
        // the title.
        this.setPreferredSize(new Dimension(470, 110));
        this.setBorder(new TitledBorder(null, "Termin-Besonderheiten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

        InnerPanel panelCenter = new InnerPanel();
        this.add(panelCenter, BorderLayout.CENTER);
    }

    /**
     * A non-static inner class, so that its initialize can assign the enclosing panel's control
     * fields, which fillData and getFeatures later read.
     */
    private class InnerPanel extends JPanel
    {
        public InnerPanel()
        {
            // With no layout manager, each control appears only through its explicit setBounds. A
            // new control without bounds would have zero size and stay invisible.
            this.setLayout(null);
            this.initialize();
        }

        private void initialize()
        {
            checkVereinbaren = new JCheckBox("Terminvereinb.");
            checkVereinbaren.setToolTipText("Mit dem Kunden wurde bereits ein Termin vereinbart.");
            // The grid uses columns at x = 10, 120, 230 and 340 and rows at y = 0, 20, 40 and 60,
            // each cell 110 by 20 pixels. New controls must keep to this grid or adjust the
            // preferred size.
            checkVereinbaren.setBounds(10, 0, 110, 20);
            this.add(checkVereinbaren);

            checkAuftrag = new JCheckBox("Auftrag vorb.");
            checkAuftrag.setToolTipText("Ein Auftrag wurde bereits im DMS angelegt.");
            checkAuftrag.setBounds(120, 0, 110, 20);
            this.add(checkAuftrag);

            checkDialogannahme = new JCheckBox("Dialogannahme");
            checkDialogannahme.setToolTipText("Dialogannahme vorgesehen.");
            checkDialogannahme.setBounds(230, 0, 110, 20);
            this.add(checkDialogannahme);

            checkWWB = new JCheckBox("WWB");
            checkWWB.setToolTipText("Wiederholter Werkstattbesuch.");
            checkWWB.setBounds(340, 0, 110, 20);
            this.add(checkWWB);

            checkAbholen = new JCheckBox("Kunde abholen");
            checkAbholen.setToolTipText("Hol-Termin wurde vereinbart.");
            checkAbholen.setBounds(10, 20, 110, 20);
            this.add(checkAbholen);

            checkBringen = new JCheckBox("Kunde bringen");
            checkBringen.setToolTipText("Bring-Termin wurde vereinbart.");
            checkBringen.setBounds(120, 20, 110, 20);
            this.add(checkBringen);

            checkVIP = new JCheckBox("V.I.P");
            checkVIP.setToolTipText("Wichtiger Kunde.");
            checkVIP.setBounds(230, 20, 110, 20);
            this.add(checkVIP);

            checkNachtannahme = new JCheckBox("Nachtannahme");
            checkNachtannahme.setToolTipText("Nachtannahme vereinbart.");
            checkNachtannahme.setBounds(340, 20, 110, 20);
            this.add(checkNachtannahme);

            checkOTS = new JCheckBox("O.T.S");
            checkOTS.setToolTipText("Für diesen Vorgang ist eine Rückrufaktion abzuarbeiten.");
            checkOTS.setBounds(10, 40, 110, 20);
            this.add(checkOTS);

            checkIntern = new JCheckBox("Intern");
            checkIntern.setToolTipText("Es handelt sich um einen internen Durchgang");
            checkIntern.setBounds(120, 40, 110, 20);
            this.add(checkIntern);

            checkHU = new JCheckBox("HU/AU");
            checkHU.setToolTipText("Bei diesem Durchgang ist eine HU/AU abzuarbeiten.");
            checkHU.setBounds(230, 40, 110, 20);
            this.add(checkHU);

            checkWheel = new JCheckBox("Räder wechseln");
            checkWheel.setToolTipText("Bei diesem Durchgang sind Räder zu wechseln");
            checkWheel.setBounds(340, 40, 110, 20);
            this.add(checkWheel);

            // Fills the first cell of the fourth row in place of a control. Its 105-pixel width
            // with right alignment ends the text 5 pixels before the first radio at x = 120.
            JLabel labelET = new JLabel("Ersatzteile:");
            labelET.setFont(DefaultFonts.FONT_BOLD_11);
            labelET.setHorizontalAlignment(SwingConstants.RIGHT);
            labelET.setBounds(10, 60, 105, 20);
            this.add(labelET);

            radioETPruefen = new JRadioButton("ET zu prüfen");
            radioETPruefen.setToolTipText("Verfügbarkeit der Ersatzteile im Lager prüfen.");
            radioETPruefen.setBounds(120, 60, 110, 20);
            this.add(radioETPruefen);

            radioETbestellt = new JRadioButton("ET bestellt");
            radioETbestellt.setToolTipText("Ersatzteil(e) sind bestellt.");
            radioETbestellt.setBounds(230, 60, 110, 20);
            this.add(radioETbestellt);

            radioETvorhanden = new JRadioButton("ET vorhanden");
            radioETvorhanden.setToolTipText("Alle Ersatzteile vorhanden.");
            radioETvorhanden.setBounds(340, 60, 110, 20);
            this.add(radioETvorhanden);

            // Grouping is what makes the spare-part states mutually exclusive. Once a radio is
            // selected, the user cannot return to "none" through the UI.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(radioETPruefen);
            buttonGroup.add(radioETbestellt);
            buttonGroup.add(radioETvorhanden);
        }
    }
}
