package welrilix.module.qualityAndService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.FeedbackServiceAppointment;

/**
 * Tabellen-Model für die Feedback-Tabelle.
 *
 */
public class FeedbackTableModel extends DefaultTableModel implements RefreshDatasetListener {

    /**
     * The table's own copy of the manager's list, replaced on every refresh.
     */
    private List<FeedbackServiceAppointment> appointments;
    private final String[] columnNames = {"Abholtermin", "KD-Berater", "Kunde", "Telefon", "Fahrzeug", "Kennz.",
        "Leistungen (AW)", "Feedback"};
    /**
     * One width per entry in columnNames, read by FeedbackTable.
     */
    protected final int[] columnWidth = {90, 90, 120, 90, 120, 70, 150, 120};

    public FeedbackTableModel() {
        super();
        appointments = new ArrayList<FeedbackServiceAppointment>();
        // Every instance registers with the manager singleton and receives its refresh events.
        QualityAndServiceManager.getInstance().addRefreshDatasetListener(this);
    }

    /**
     * Das Model des Tabellen-Objektes wird über einen Datensatz neu geladen.
     *
     * @param event das ausgelöste Event
     */
    public void refreshDataset(RefreshDatasetEvent event) {
        // Only events with the message "feedback" reload this table; others are ignored.
        if (event.getMessage().equals("feedback")) {
            appointments.clear();
            // Copied, so later changes to the manager's list reach the table only on the next
            // event.
            appointments.addAll(QualityAndServiceManager.getInstance().appointments);
            // View aktualisieren
            fireTableDataChanged();
        }
    }

    @Override
    public int getRowCount() {
        // The superclass constructor runs before the field initialisers, so these methods can be
        // called while the fields are still null.
        if (appointments == null) {
            return 0;
        }
        return appointments.size();
    }

    @Override
    public int getColumnCount() {
        if (columnNames == null) {
            return 0;
        }
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        if (column < 0 || column >= columnNames.length) {
            return "";
        }
        return columnNames[column];
    }

    /**
     * Liefert für jede Spalte das FeedbackServiceAppointment der Zeile; die
     * Darstellung übernimmt der Renderer.
     *
     */
    public Object getValueAt(int row, int column) throws IllegalArgumentException {
        // Every column returns the whole row object, and the renderer picks the field to show.
        if (column < 0 || column > columnNames.length) {
            return null;
        }
        if (row >= appointments.size()) {
            return null;
        }
        return appointments.get(row);
    }

    /**
     * Zellen nicht editierbar
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // With no cell editor started, a double-click reaches the panel's edit dialog.
        return false;
    }

    /**
     * Gibt mit der FeedbackServiceAppointment-Klasse einen Typ an, damit der
     * TableCellRenderer das richtige Renderer-Objekt nutzen kann.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return FeedbackServiceAppointment.class;
    }
}
