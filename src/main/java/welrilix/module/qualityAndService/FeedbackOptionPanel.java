/*
 * Builds a fixed-position filter bar with a from date, a to date, a view choice and a refresh
 * button, each seeded from the shared QualityAndServiceManager instance. Choosing a view or
 * pressing the button runs the same RefreshListener. It validates both dates, widens empty ones to
 * the open ends of the range and rejects a reversed range with a warning. It then writes the range
 * and the chosen view back to the manager and asks the manager to refresh its dataset, so the
 * panel itself holds no table data.
 */
package welrilix.module.qualityAndService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.MainFrame;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

public class FeedbackOptionPanel extends JPanel {

    protected FeedbackTable table;
    private CalendarComboBox comboFrom;
    private CalendarComboBox comboTo;
    private JComboBox comboView;

    public FeedbackOptionPanel() {
        initialize();
    }

    private void initialize() {
        // With a null layout each child is placed only by its setBounds call, so the panel also
        // needs an explicit preferred size to claim space in its parent.
        setLayout(null);
        // The width of 800 leaves room for the button, which ends at x 700 (580 + 120).
        setPreferredSize(new Dimension(800, 45));

        // Von-Datum
        JLabel labelTimespan1 = new JLabel();
        labelTimespan1.setFont(DefaultFonts.FONT_11);
        labelTimespan1.setText("Erledigte Termine von");
        labelTimespan1.setBounds(10, 10, 110, 20);
        add(labelTimespan1);

        comboFrom = new CalendarComboBox();
        // The combo starts from the manager's current from date, so reopening the panel shows the
        // range the manager holds.
        comboFrom.setDate(QualityAndServiceManager.getInstance().dateFrom);
        comboFrom.setBounds(120, 10, 90, 20);
        add(comboFrom);

        // Bis-Datum
        JLabel labelTimeSpan2 = new JLabel();
        labelTimeSpan2.setFont(DefaultFonts.FONT_11);
        labelTimeSpan2.setText("bis");
        labelTimeSpan2.setBounds(215, 10, 25, 20);
        add(labelTimeSpan2);

        comboTo = new CalendarComboBox();
        comboTo.setDate(QualityAndServiceManager.getInstance().dateTo);
        comboTo.setBounds(240, 10, 90, 20);
        add(comboTo);

        // Combo-View
        comboView = new JComboBox();
        // Item order is part of the contract: the listener maps selected index 0, 1 and 2 to
        // WITHOUT_FEEDBACK, FEEDBACK and ALL, so reordering these lines requires changing that
        // switch too.
        comboView.addItem(QualityAndServiceManager.FeedbackView.WITHOUT_FEEDBACK + "");
        comboView.addItem(QualityAndServiceManager.FeedbackView.FEEDBACK + "");
        comboView.addItem(QualityAndServiceManager.FeedbackView.ALL + "");
        comboView.setBounds(345, 10, 220, 20);
        // Selecting a view reloads at once, with the same date checks as the button, because both
        // use a RefreshListener.
        comboView.addActionListener(new RefreshListener());
        add(comboView);

        // Button Aktualisieren
        JButton buttonRefresh = new JButton("Aktualisieren");
        buttonRefresh.setBounds(580, 10, 120, 20);
        buttonRefresh.addActionListener(new RefreshListener());
        add(buttonRefresh);
    }

    /**
     * Listener zum Neufüllen der Daten für die Tabelle.
     */
    private class RefreshListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The text must parse before getDate is read; an invalid entry stops here and leaves
            // the manager's range unchanged.
            if (!comboFrom.isValidDate()) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "<html>Bitte ein korrektes <b>Von-Datum</b> angeben.<br>Format: Datum TT.MM.JJJJ",
                        "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
                return;
            }
            WTPDate dateFrom = comboFrom.getDate();
            // A null date after validation is widened to WTPDate.MIN_DATE, so the range has no
            // lower bound.
            if (dateFrom == null) {
                dateFrom = WTPDate.MIN_DATE;
            }
            if (!comboTo.isValidDate()) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "<html>Bitte ein korrektes <b>Bis-Datum</b> angeben.<br>Format: Datum TT.MM.JJJJ",
                        "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
                return;
            }
            WTPDate dateTo = comboTo.getDate();
            if (dateTo == null) {
                dateTo = WTPDate.MAX_DATE;
            }
            // Equal dates pass because compareTo returns 0. For example, from 10.05. and to 09.05.
            // gives a negative result, so the warning is shown and nothing is stored.
            if (dateTo.compareTo(dateFrom) < 0) {
                JOptionPane.showMessageDialog(MainFrame.getInstance(),
                        "<html>Bitte Datumsangaben korrigieren. <b>Von-Datum</b> muss <br>vor dem <b>Bis-Datum</b> liegen.</html>",
                        "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The manager is written only after all three checks pass; it receives new WTPDate
            // objects built from the combo values.
            QualityAndServiceManager.getInstance().dateFrom = new WTPDate(dateFrom);
            QualityAndServiceManager.getInstance().dateTo = new WTPDate(dateTo);
            int comboIndex = comboView.getSelectedIndex();
            switch (comboIndex) {
                case 0:
                    QualityAndServiceManager.getInstance().feedbackView = QualityAndServiceManager.FeedbackView.WITHOUT_FEEDBACK;
                    break;
                case 1:
                    QualityAndServiceManager.getInstance().feedbackView = QualityAndServiceManager.FeedbackView.FEEDBACK;
                    break;
                case 2:
                    QualityAndServiceManager.getInstance().feedbackView = QualityAndServiceManager.FeedbackView.ALL;
                    break;
                // Also covers an index of -1 when nothing is selected, falling back to
                // WITHOUT_FEEDBACK.
                default:
                    QualityAndServiceManager.getInstance().feedbackView = QualityAndServiceManager.FeedbackView.WITHOUT_FEEDBACK;
                    break;
            }
            // This runs last so the reload sees the new dates and view.
            QualityAndServiceManager.getInstance().refreshDataset();
        }
    }
}
