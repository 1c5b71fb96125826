/*
 * Table model that holds a copy of the manager's questionnaire list and returns the whole
 * Questionnaire for every cell of a row. It registers itself with QualityAndServiceManager when it
 * is created and reloads only on "questionnaire" refresh events.
 */
package welrilix.module.qualityAndService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.Questionnaire;

/**
 *	Diese Klasse erzeugt das Modell der Fragebogen-Tabelle.
 */
public class QuestionnaireTableModel extends DefaultTableModel implements RefreshDatasetListener {
	
	private List<Questionnaire> questionnaires 	= new ArrayList<Questionnaire>();
	
	private final String[] columnNames 			= {"Title", "erstellt", "Status"};
	
	protected static final int[] columnWidth 	= {500, 35, 35};
	
	
	
	public QuestionnaireTableModel() {
		
		// Registers at construction, so rows appear only after the manager next fires a
		// "questionnaire" event.
		QualityAndServiceManager.getInstance().addRefreshDatasetListener(this);
	}
	
	@Override
	public void refreshDataset(RefreshDatasetEvent event) {
		
		// Other refresh messages are ignored.
		if (event.getMessage().equals("questionnaire")) {
		
			// The list is cleared and refilled from the manager's list, not shared with it; the
			// table is then told that all its data changed.
			questionnaires.clear();
			questionnaires.addAll(QualityAndServiceManager.getInstance().questionnaires);
			fireTableDataChanged();
		}
	}
	
	@Override
	public int getRowCount() {
		if(questionnaires == null) return 0;
		return questionnaires.size();
	}
	
	@Override
	public int getColumnCount() {
		if(columnNames == null) return 0;
		return columnNames.length;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	@Override
	public Object getValueAt(int row, int column) throws IllegalArgumentException {
		
		if(column < 0 || column > 3)
			throw new IllegalArgumentException("Tabellenspalte " + column + " undef.");

		// The column does not affect the value; the renderer picks the field to show by column
		// index.
		if(questionnaires != null && row >= 0 && row < questionnaires.size()) {
				return questionnaires.get(row);
		}		
		else {
			return null;
		}	
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The same class for every column, so the single renderer registered for Questionnaire
		// draws every cell.
		return Questionnaire.class;
	}
}
