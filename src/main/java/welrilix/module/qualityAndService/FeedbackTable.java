/*
 * Sets up a sortable, single-row-selection table over a new FeedbackTableModel whose cells all
 * hold FeedbackServiceAppointment objects. The sorter compares whole appointment objects instead
 * of cell text, so each of the eight columns gets its own FeedbackServiceAppointmentComparator
 * mode. FeedbackTableRenderer draws the text for each column. The model registers itself as a
 * refresh listener with QualityAndServiceManager, so each new table keeps receiving reloads.
 */
package welrilix.module.qualityAndService;

import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableRowSorter;

import welrilix.gui.WTPTable;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.FeedbackServiceAppointmentComparator;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Stellt die Liste der erledigten Service-Termine für den angegebenen
 * Zeitraum dar.
 *
 */
public class FeedbackTable extends WTPTable {

    public FeedbackTable() {
        super();
        FeedbackTableModel tableModel = new FeedbackTableModel();
        setModel(tableModel);

        // Sorting einrichten
        TableRowSorter<FeedbackTableModel> rowSorter = new TableRowSorter<FeedbackTableModel>(tableModel);
        // Comparator indexes must follow the column order of the model's columnNames; reordering
        // the columns requires changing these lines.
        rowSorter.setComparator(0, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.PICKUP));
        rowSorter.setComparator(1, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.CUSTOMER_CONSULTANT));
        rowSorter.setComparator(2, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.CUSTOMER));
        rowSorter.setComparator(3, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.PHONE));
        rowSorter.setComparator(4, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.MODEL));
        rowSorter.setComparator(5, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.LICENSE_NUMBER));
        rowSorter.setComparator(6, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.REPAIRS));
        rowSorter.setComparator(7, new FeedbackServiceAppointmentComparator(FeedbackServiceAppointmentComparator.Compare.FEEDBACK));
        // Toggling column 0 once sorts by pickup date in ascending order on first display.
        rowSorter.toggleSortOrder(0);
        setRowSorter(rowSorter);

        // CustomCellRenderer für die Zellen
        setDefaultRenderer(FeedbackServiceAppointment.class, new FeedbackTableRenderer());

        // Tabellen-Parameter
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSelectionBackground(DefaultColors.LIGHTBLUE);
        setSelectionForeground(DefaultColors.BLACK);
        setGridColor(DefaultColors.BORDER_BLUE);
        // Enabling cell selection allows rows and columns; the next two calls then turn columns
        // off, which leaves whole-row selection.
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);

        // Breiten der Spalten setzen
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            // Relies on columnWidth having an entry for every column; the model defines eight of
            // each.
            getColumnModel().getColumn(i).setPreferredWidth(tableModel.columnWidth[i]);
        }

        // automatische Anpassung, um Gesamttabellenbreite zu verwenden
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
        getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);

        // Tooltipp-Verzögerung auf 0 setzen
        ToolTipManager.sharedInstance().setInitialDelay(0);
        // These settings change the shared ToolTipManager: tooltips appear without delay and stay
        // until the mouse leaves, across the whole application.
        ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
    }
}
