package welrilix.module.appointment;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Repair;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

/**
 * Repräsentiert einen einzelnen Tag im Baum, wenn dieser einen Reparaturauftrag für einen oder
 * mehrere Services beinhaltet. Beinhaltet der Reparaturauftrag keine Leistungen, wird der Eintrag
 * abgeschwächt dargestellt. Es kann noch festgelegt werden, ob die Auslastung angezeigt werden soll.
 *
 */
public class TreeNodeRepair extends DefaultMutableTreeNode implements ITreeNode {

    /** The panel. */
    private TestPanel panel;

    /** The panel spacer. */
    private JPanel panelSpacer;

    /** The label. */
    private JLabel label;

    /** The label work values. */
    private JLabel labelWorkValues;

    /** The progress. */
    private JProgressBar progress;

    /** The repair. */
    private Repair repair = null;
    
    /** The enabled. */
    private boolean enabled = true;

    /** The text. */
    private String text = "";

    /** The view utilisation. */
    private boolean viewUtilisation = false;
    
    /** The icon. */
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconFolder16.png"));

    /**
     * Standard Konstruktor.
     * 
     * @param repair der Repraturauftrag
     * @param viewUtilisation true die Auslastung wird angezeigt, ansonsten wird nichts angezeigt
     */
    public TreeNodeRepair(Repair repair, boolean viewUtilisation) {
        // Without a repair or a date, the constructor stops here. No panel is built, getComponent
        // returns null, and viewUtilisation stays false.
        this.repair = repair;
        if (this.repair == null) {
            return;
        }
        if (this.repair.getDate() == null) {
            return;
        }
        this.viewUtilisation = viewUtilisation;
        // A repair with no services still gets a node, but it is marked disabled, so TestPanel
        // paints it at 40 % opacity.
        if (repair.getServices().size() == 0) {
            this.enabled = false;
        }
        // fillData is the only place the panel is created.
        fillData();
    }

    /**
     * Fuellt die Panels mit Daten.
     */
    public void fillData() {

        // Each call builds a new panel, so calling fillData again replaces the previous component.
        // It needs a repair with a non-null date.
        panel = new TestPanel(new BorderLayout());

        label = new JLabel();
        label.setPreferredSize(new Dimension(250, 20));
        label.setIcon(icon);
        
        // The singular is used only for exactly one service; zero gives "0 Leistungen". For
        // example, three services with 12 AW read "Service (3 Leistungen, 12 AW)" after the bold
        // date.
        this.text = "<html><b>" +
        		FormatDate.format(this.repair.getDate(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YY) +
        		"</b> Service (" + (this.repair.getServices().size() == 1 ? "1 Leistung, "
                        : this.repair.getServices().size() + " Leistungen, ") + this.repair.getWorkValues() + " AW) </html>";
                        
        label.setText(this.text);

        if (this.viewUtilisation) {
            // The day total is the value returned for this date and repair plus this repair's own
            // work values, e.g. 40 + 8 = 48 AW, compared with the day's capacity.
            int workValues = ServiceAppointmentManager.getInstance().getWorkValuesSubRepair(new WTPDate(this.repair.getDate()),
                    this.repair);
            workValues += this.repair.getWorkValues();
            int workingCapacity = ServiceAppointmentManager.getInstance().getWorkingCapacity(new WTPDate(this.repair.getDate()));
            int utilization = ServiceAppointmentManager.getInstance().getUtilization(
                    workValues,
                    workingCapacity);

            progress = new JProgressBar();
            panelSpacer = new JPanel(new BorderLayout());
            panelSpacer.setBorder(new EmptyBorder(3, 15, 2, 3));
            panelSpacer.setPreferredSize(new Dimension(80, 20));
            panelSpacer.setOpaque(false);

            progress.setFont(DefaultFonts.FONT_11);
            // The bar's default range is 0 to 100, so values above 100 show as a full bar and 100
            // %. The tooltip and side label still show the real numbers.
            progress.setValue(utilization);
            progress.setStringPainted(true);
            // Red marks a day at or over capacity.
            if (utilization >= 100) {
                progress.setForeground(DefaultColors.RED);
            } else {
                progress.setForeground(DefaultColors.GREEN2);
            }
            progress.setToolTipText("Auslastung am " + FormatDate.format(this.repair.getDate(), FormatDate.Format.DATE_DD_MM_YYYY)
                    + ": " + workValues + " von " + workingCapacity + " AW (" + utilization + " %)");
            
            labelWorkValues = new JLabel();
            labelWorkValues.setText(" " + workValues + " von " + workingCapacity + " AW");

            // add to panel
            panelSpacer.add(progress, BorderLayout.CENTER);
            // The date label sits at the start, the bar stretches across the centre, and the AW
            // figures sit at the end.
            panel.add(labelWorkValues, BorderLayout.LINE_END);
            panel.add(panelSpacer, BorderLayout.CENTER);
        }

        // add to panel
        panel.add(label, BorderLayout.LINE_START);
    }

    /*
     * (non-Javadoc)
     * 
     * @see welrilix.ITreeNode#getComponent()
     */
    @Override
    public JComponent getComponent() {
        // Null whenever the constructor stopped early.
        if (this.repair != null) {
            if (this.repair.getDate() != null) {
                return panel;
            }
        }
        return null;
    }

    /**
     * Kleines internes Panel, in welches der Datumswert angezeigt wird.
     */
   private class TestPanel extends JPanel {
        /**
         * Instantiates a new test panel.
         */
        public TestPanel() {
            super();
        }

        /**
         * Instantiates a new test panel.
         *
         * @param isDoubleBuffered the is double buffered
         */
        public TestPanel(boolean isDoubleBuffered) {
            super(isDoubleBuffered);
        }

        /**
         * Instantiates a new test panel.
         *
         * @param layout the layout
         * @param isDoubleBuffered the is double buffered
         */
        public TestPanel(LayoutManager layout, boolean isDoubleBuffered) {
            super(layout, isDoubleBuffered);
        }

        /**
         * Instantiates a new test panel.
         *
         * @param layout the layout
         */
        public TestPanel(LayoutManager layout) {
            super(layout);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.JComponent#paint(java.awt.Graphics)
         */
        @Override
        public void paint(Graphics g) {
            final Graphics2D g2d = (Graphics2D) g;
            // The composite is set before super.paint, so the label and all child components are
            // drawn translucent.
            if (!TreeNodeRepair.this.enabled) {
                final AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f);
                g2d.setComposite(ac1);
            }
            super.paint(g2d);
        }
    }

    /**
     * Liefert den Wert von {@link #repair}.
     * 
     * @return repair
     */
    public Repair getRepair() {
        return this.repair;
    }

}
