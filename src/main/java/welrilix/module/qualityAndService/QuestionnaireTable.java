/*
 * Sorted, single-selection table that lists questionnaires from QuestionnaireTableModel. Every
 * cell holds the whole Questionnaire, so each column sorts with a QuestionnaireComparator set to
 * title, date or status. QuestionnaireTableRenderer draws each cell as the text for its column.
 */
package welrilix.module.qualityAndService;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableRowSorter;

import welrilix.gui.WTPTable;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireComparator;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class QuestionnaireTable extends WTPTable {
	
	public QuestionnaireTable() {
	
		super();
		
		QuestionnaireTableModel tableModel 	= new QuestionnaireTableModel();
		setModel(tableModel);
		
		
// 		Sortieren
		TableRowSorter<QuestionnaireTableModel> rowSorter = new TableRowSorter<>(tableModel);
		// Column indexes 0 to 2 must match the title, created and status columns of the model.
		rowSorter.setComparator(0, new QuestionnaireComparator(QuestionnaireComparator.Compare.TITLE));
		rowSorter.setComparator(1, new QuestionnaireComparator(QuestionnaireComparator.Compare.DATE));
		rowSorter.setComparator(2, new QuestionnaireComparator(QuestionnaireComparator.Compare.STATUS));	
		// Sorts by title once at the start, ascending.
		rowSorter.toggleSortOrder(0);
		setRowSorter(rowSorter);
		// Takes effect because the model reports Questionnaire.class for every column.
		setDefaultRenderer(Questionnaire.class, new QuestionnaireTableRenderer());			

// 		Grundeigenschaften der Tabelle
		getTableHeader().setReorderingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);
		setGridColor(DefaultColors.BORDER_BLUE);	
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
		
// 		Zellengrößen
		for(int i = 0; i < getColumnModel().getColumnCount(); i++)
		getColumnModel().getColumn(i).setPreferredWidth(QuestionnaireTableModel.columnWidth[i]);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);
		
// 		ToolTips
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
	}
}
