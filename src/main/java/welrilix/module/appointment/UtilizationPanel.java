/*
 * Shows how much of the available working capacity is used, as a coloured progress bar with a
 * "used von capacity AW" label inside a titled border. The constructor builds the components, then
 * registers the panel as a refresh listener on the ServiceAppointmentManager singleton. Each
 * refresh event pulls the work values, the capacity and the percentage from that manager and
 * pushes them into the inner panel. It then rewrites the border title with the number of selected
 * days. Until the first event arrives, the panel shows "0 von 0 AW" and 0 %.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Show the Utilization.
 * 
 */
public class UtilizationPanel extends JPanel implements RefreshDatasetListener {

    // Komponents
    /** The label values. */
    private JLabel labelValues;
    
    /** The progress bar. */
    private JProgressBar progressBar;
    
    /** The panel. */
    private InternalEditPanel panel;

    /**
     * Standard constructor.
     */
    public UtilizationPanel() {
        // The components must exist before the listener is registered, because an early
        // refreshDataset call goes straight to panel.refresh.
        initialize();
        // register listener
        ServiceAppointmentManager.getInstance().addRefreshDatasetListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * welrilix.RefreshDatasetListener#refreshDataset(welrilix.RefreshDatasetEvent)
     */
    @Override
    public void refreshDataset(RefreshDatasetEvent event) {

        // Values are refreshed before the title; the two steps are independent, and each asks the
        // manager for its current data.
        fillData();
        refreshBorderTitle();
    }

    /**
     * Initialize the Component.
     */
    private void initialize() {
        setLayout(new BorderLayout());
        // refreshBorderTitle later casts getBorder() to TitledBorder, so this border must stay a
        // TitledBorder.
        setBorder(new TitledBorder(null, "Auslastung", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
        setPreferredSize(new Dimension(230, 60));

        panel = new InternalEditPanel();
        add(panel, BorderLayout.PAGE_START);

    }

    /**
     * Fill the Data.
     */
    private void fillData() {
        final int workValue = ServiceAppointmentManager.getInstance().getWorkValues();
        final int capacity = ServiceAppointmentManager.getInstance().getWorkingCapacity();
        // The manager turns the raw numbers into a whole percentage, which is what the bar and the
        // red threshold use.
        final int utilization = ServiceAppointmentManager.getInstance().getUtilization(workValue, capacity);
        panel.refresh(workValue, capacity, utilization);
    }

    /**
     * Refresh the TitledBorder.
     */
    private void refreshBorderTitle() {
        String title = "Auslastung";
        final int numberOfDates = ServiceAppointmentManager.getInstance().getSelectedDates().size();
        // With 0 or 1 selected dates the title stays "Auslastung"; with 3 it becomes "Auslastung
        // für 3 Tage".
        if (numberOfDates > 1) {
            title += " f\u00fcr " + numberOfDates + " Tage";
        }
        ((TitledBorder) this.getBorder()).setTitle(title);

        // Changing a border title does not repaint by itself, so the repaint makes the new text
        // appear.
        repaint();
    }

    /**
     * The Panel for the Edit-Mode.
     */
    private class InternalEditPanel extends JPanel {

        /** The used. */
        private int used = 0;
        
        /** The max. */
        private int max = 0;

        /**
         * Standard constructor.
         */
        public InternalEditPanel() {
            initialize();
        }

        /**
         * Refresh the values and the progressbar.
         *
         * @param workValues
         *            Arbeitswerte
         * @param capacity
         *            Arbeitskapazität
         * @param utilization
         *            Auslastung in %
         */
        public void refresh(int workValues, int capacity, int utilization) {
            // 100 % or more turns the bar red. For example, 112 % is drawn red, but the bar uses
            // the default 0–100 range, so it fills to 100 % while the label still shows the raw
            // work values.
            if (utilization >= 100) {
                progressBar.setForeground(DefaultColors.RED);
            } else {
                progressBar.setForeground(DefaultColors.GREEN2);
            }
            progressBar.setValue(utilization);
            labelValues.setText(workValues + " von " + capacity + " AW");
            revalidate();
        }

        /**
         * Initialize Component.
         */
        private void initialize() {
            setLayout(new BorderLayout());
            setPreferredSize(new Dimension(220, 20));

            final JPanel labelPanel = new JPanel();
            // A null layout places the label by its bounds: 100 px wide and right-aligned inside a
            // 105 px slot, so the text stays flush against the bar.
            labelPanel.setLayout(null);
            labelPanel.setPreferredSize(new Dimension(105, 20));

            labelValues = new JLabel();
            labelValues.setHorizontalAlignment(SwingConstants.RIGHT);
            labelValues.setText(used + " von " + max + " AW");
            labelValues.setBounds(0, 0, 100, 20);
            labelPanel.add(labelValues);

            // These are global UIManager defaults, so they affect every progress bar created
            // afterwards. They must be set before this bar is built so that its UI picks them up.
            UIManager.put("ProgressBar.selectionForeground", DefaultColors.BLACK);
            UIManager.put("ProgressBar.selectionBackground", DefaultColors.BLACK);

            progressBar = new JProgressBar();
            progressBar.setStringPainted(true);
            progressBar.setValue(0);
            progressBar.setFont(DefaultFonts.FONT_BOLD_11);
            progressBar.setForeground(DefaultColors.GREEN2);

            final JLabel spacer = new JLabel();
            spacer.setPreferredSize(new Dimension(10, 10));

            add(labelPanel, BorderLayout.LINE_START);
            add(progressBar, BorderLayout.CENTER);
            add(spacer, BorderLayout.LINE_END);

        }
    }

}
