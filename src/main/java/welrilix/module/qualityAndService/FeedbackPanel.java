/*
 * Shows the customer-feedback table below the filter bar and turns mouse actions on it into
 * feedback maintenance. A double-click or the platform's popup trigger resolves the row's
 * FeedbackServiceAppointment to a full ServiceAppointmentComplete through
 * ServiceAppointmentCompleteDAO. A double-click opens FeedbackEditDialog. The context menu offers
 * add, decline, edit, delete, preview and print, depending on whether feedback exists and on its
 * status. Each action that changes data then calls QualityAndServiceManager.refreshDataset(),
 * which reloads the shared appointment list the table model copies from. Both paths require the
 * QUALITY_AND_SERVICE_EDIT access right.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.persistence.AccessRight;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Feedback;
import welrilix.persistence.FeedbackDAO;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.ServiceAppointmentComplete;
import welrilix.persistence.ServiceAppointmentCompleteDAO;
import welrilix.print.PrintManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Panel mit dem Kunden-Feedback erledigter Termine.
 *
 */
public class FeedbackPanel extends JPanel {

    private FeedbackTable table;
    private FeedbackOptionPanel optionPanel;

    public FeedbackPanel() {
        initialize();
    }

    private void initialize() {
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(null,
                "Kunden-Feedback erledigter Termine", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
                DefaultColors.BORDER_DARKBLUE));

        setPreferredSize(new Dimension(200, 356));

        // The option panel sits at PAGE_START above the scrolling table; it changes the manager's
        // filter and does not touch this table directly.
        optionPanel = new FeedbackOptionPanel();

        // Tabelle der Termine
        TableMouseListener listener = new TableMouseListener();
        JScrollPane scrollPane = new JScrollPane();
        table = new FeedbackTable();
        table.addMouseListener(listener);
        scrollPane.setViewportView(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().setBackground(DefaultColors.WHITE);
        // Listening on the viewport as well lets clicks in the blank area below the last row reach
        // the listener; there rowAtPoint yields -1.
        scrollPane.getViewport().addMouseListener(listener);

        add(optionPanel, BorderLayout.PAGE_START);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Listener für MouseEvents
     *
     */
    private class TableMouseListener extends MouseAdapter {

        /**
         * Set by mouseReleased before a TablePopup is constructed, because the popup's constructor
         * reads it to find its row; the order of these two steps must be kept.
         */
        private Point point;

        @Override
        public void mousePressed(MouseEvent e) {
            // On platforms where the press is the popup trigger, the press is forwarded so the
            // menu opens from the same code path as on release.
            if (e.isPopupTrigger()) {
                mouseReleased(e);
                return;
            }
            // Row and column both come from the click point.
            int row = table.rowAtPoint(e.getPoint());
            int column = table.columnAtPoint(e.getPoint());
            // A click outside every cell gives -1 for row or column and is ignored.
            if (row < 0 || column < 0) {
                return;
            }
            // Edit mit Doppelklick
            if (e.getClickCount() > 1) {
                // Only a double-click checks the edit right, and it shows AccessRightDeniedDialog
                // when the right is missing. Single presses do nothing here.
                if (!UserManager.getInstance().hasAccessRights(AccessRight.QUALITY_AND_SERVICE_EDIT)) {
                    new AccessRightDeniedDialog(FeedbackPanel.this, AccessRight.QUALITY_AND_SERVICE_EDIT);
                    return;
                }
                // Spalte Service-Termin gewählt?
                if (table.getValueAt(row, column) == null) {
                    return;
                }
                // Kein Objekt vom Typ FeedbackServiceAppointment? --> return
                if (!(table.getValueAt(row, column) instanceof FeedbackServiceAppointment)) {
                    return;
                }
                // Selecting the row shows the user which appointment the dialog belongs to.
                table.getSelectionModel().setSelectionInterval(row, row);
                // ServiceAppointmentComplete ermitteln
                ServiceAppointmentComplete appointment = getServiceAppointmentComplete((FeedbackServiceAppointment) table.getValueAt(row, column));
                if (appointment == null) {
                    return;
                }
                // The dataset is refreshed as soon as the dialog constructor returns.
                new FeedbackEditDialog(MainFrame.getInstance(), appointment);
                QualityAndServiceManager.getInstance().refreshDataset();
            }

        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The context menu opens when this event is the platform's popup trigger.
            if (e.isPopupTrigger()) {
                // Without the edit right the trigger is ignored silently, unlike the double-click
                // path, which shows a dialog.
                if (!UserManager.getInstance().hasAccessRights(AccessRight.QUALITY_AND_SERVICE_EDIT)) {
                    return;
                }
                point = new Point(e.getX(), e.getY());
                int row = table.rowAtPoint(point);
                table.getSelectionModel().setSelectionInterval(row, row);
                // Popup-Menü anzeigen
                TablePopup popup = new TablePopup();
                // ToolTipManager is application-wide. Disabling it here turns off every tooltip
                // while the menu is visible, and popupMenuWillBecomeInvisible turns them back on
                // when the menu hides.
                popup.addPopupMenuListener(new PopupMenuListener() {

                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }

                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                        ToolTipManager.sharedInstance().setEnabled(true);
                    }

                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                        ToolTipManager.sharedInstance().setEnabled(false);
                    }
                });
                // The coordinates are relative to the source component, which is the table or the
                // viewport.
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        /**
         * Ermittelt anhand eines FeedbackServiceAppointment-Objektes das
         * dazugehörige ServiceAppointmentComplete-Objekt.
         *
         * @param feedbackAppointment der Termin aus der Tabelle
         * @return das dazugehörige ServiceAppointmentComplete-Objekt
         */
        private ServiceAppointmentComplete getServiceAppointmentComplete(FeedbackServiceAppointment feedbackAppointment) {
            // Fehlerabfragen
            ServiceAppointmentComplete appointment = null;
            // A null argument or a missing service appointment yields null, and callers treat null
            // as nothing to do.
            if (feedbackAppointment == null || feedbackAppointment.getServiceAppointment() == null) {
                return null;
            }

            try {
                // A database error is only printed, and null is returned, so the double-click or
                // menu silently shows nothing instead of a dialog.
                appointment = ServiceAppointmentCompleteDAO.findServiceAppointmentComplete(feedbackAppointment.getServiceAppointment());
            } catch (SQLException exception) {
                exception.printStackTrace();
                return null;
            }
            return appointment;
        }

        /**
         * Popup-Menue, das dem User zusätzliche Funktionen der Datenpflege
         * anbietet.
         *
         */
        private class TablePopup extends JPopupMenu {

            /**
             * Taken from the appointment in the constructor; which items are added depends on it.
             */
            private Feedback feedback = null;
            ServiceAppointmentComplete appointment = null;

            public TablePopup() {
                // Keeps the menu itself out of tooltip handling.
                ToolTipManager.sharedInstance().unregisterComponent(this);

                // Column 1 is read because every column holds the row's appointment. A row of -1
                // or one beyond the manager's list leaves appointment and feedback null, so none
                // of the items below is added.
                int row = table.rowAtPoint(point);
                if (row >= 0 && row < QualityAndServiceManager.getInstance().appointments.size()) {
                    appointment = getServiceAppointmentComplete((FeedbackServiceAppointment) table.getValueAt(row, 1));
                }
                // Add and decline appear only when an appointment has no feedback, edit and delete
                // only when feedback exists, and preview and print only when the status is not
                // NOT_WANTED.
                feedback = (appointment == null) ? null : appointment.getFeedback();

                // Feedback hinzufuegen
                JMenuItem item1 = new JMenuItem("Feedback hinzufügen");
                // Adding and editing open the same FeedbackEditDialog; only the menu label
                // differs.
                item1.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        new FeedbackEditDialog(MainFrame.getInstance(), appointment);
                        QualityAndServiceManager.getInstance().refreshDataset();
                    }
                });
                if (appointment != null && feedback == null) {
                    add(item1);
                }

                // Feedback nicht erbeten
                JMenuItem item11 = new JMenuItem("Feedback nicht gewünscht");
                item11.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Builds a Feedback record holding only the appointment id, the date from
                        // DateTimeDAO and the NOT_WANTED status, and merges it. This also
                        // reassigns the popup's feedback field.
                        feedback = new Feedback();
                        feedback.setServiceAppointmentId(appointment.getServiceAppointment().getId());
                        feedback.setDate(DateTimeDAO.getDate());
                        feedback.setStatus(Feedback.FeedbackStatus.NOT_WANTED);
                        try {
                            // A save error is printed and reported; the reload still runs.
                            FeedbackDAO.mergeFeedback(feedback);
                        } catch (SQLException sqlEx) {
                            sqlEx.printStackTrace();
                            JOptionPane.showMessageDialog(FeedbackPanel.this,
                                    "Der Status konnte nicht gespeichert werden.",
                                    "Fehler", JOptionPane.ERROR_MESSAGE);
                        }
                        QualityAndServiceManager.getInstance().refreshDataset();
                    }
                });
                if (appointment != null && feedback == null) {
                    add(item11);
                }

                // Feedback bearbeiten
                JMenuItem item2 = new JMenuItem("Feedback bearbeiten");
                item2.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        new FeedbackEditDialog(MainFrame.getInstance(), appointment);
                        QualityAndServiceManager.getInstance().refreshDataset();
                    }
                });
                if (feedback != null) {
                    add(item2);
                }

                // Feedback löschen
                JMenuItem item3 = new JMenuItem("Feedback löschen");
                item3.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // User explizit nach Löschen fragen
                        if (JOptionPane.showConfirmDialog(FeedbackPanel.this,
                                "<html>Kunden-Feedback wirklich <br>löschen ? </html>",
                                "Termindaten überprüfen", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                            return;
                        }
                        try {
                            FeedbackDAO.deleteFeedback(feedback);
                        } catch (SQLException sqlEx) {
                            sqlEx.printStackTrace();
                            JOptionPane.showMessageDialog(FeedbackPanel.this,
                                    "Das Kunden-Feedback konnte nicht gelöscht werden.",
                                    "Fehler", JOptionPane.ERROR_MESSAGE);
                        }
                        // The reload runs even after a failed delete, so the table reflects what
                        // the database holds.
                        QualityAndServiceManager.getInstance().refreshDataset();
                    }
                });
                if (feedback != null) {
                    add(item3);
                }

                // Feedback drucken und Druckvorschau
                if (feedback != null && !feedback.getStatus().equals(Feedback.FeedbackStatus.NOT_WANTED)) {
                    // Druckvorschau
                    JMenuItem item4 = new JMenuItem("Druckvorschau");
                    item4.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The preview and print items differ only in the final flag passed to
                            // printFeedback: true here and false for Drucken.
                            PrintManager.getInstance().printFeedback(MainFrame.getInstance(), appointment, true);
                        }
                    });
                    // Drucken
                    JMenuItem item5 = new JMenuItem("Drucken");
                    item5.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            PrintManager.getInstance().printFeedback(MainFrame.getInstance(), appointment, false);
                        }
                    });
                    // The separator is added only in this branch, so it always precedes the two
                    // print items and never stands alone.
                    JSeparator seperator = new JSeparator();
                    add(seperator);
                    add(item4);
                    add(item5);
                }
            }
        }
    }
}
