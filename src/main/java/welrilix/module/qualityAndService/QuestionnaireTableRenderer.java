/*
 * Draws every questionnaire cell with one reused JLabel: the text comes from the column index, the
 * colors from the selection state, and the tooltip sums up the title, date and status.
 */
package welrilix.module.qualityAndService;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import welrilix.persistence.Questionnaire;
import welrilix.util.DefaultColors;
import welrilix.util.FormatDate;

/**
 * Renderer für den Fragebogentabblatt
 *
 */
public class QuestionnaireTableRenderer extends JLabel implements TableCellRenderer {
	
	private Questionnaire questionnaire;
	
	public QuestionnaireTableRenderer() {
		
		setHorizontalTextPosition(SwingConstants.LEFT);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The label is reused for every cell, so the text, icon and tooltip from the previous cell
		// are cleared first.
		setText("");
		setIcon(null);
		setToolTipText(null);
		
		if (value == null || !(value instanceof Questionnaire))
			return this;
		
		questionnaire = (Questionnaire) value;
		
		if(isSelected) {
			setOpaque(true);
			setBackground(DefaultColors.DARKBLUE2);
			setForeground(DefaultColors.WHITE);
		}
		else {
			// Unselected cells are transparent, so the table's own background shows through.
			setOpaque(false);
			setForeground(DefaultColors.BLACK);
		}		
		
		switch (column) {
		case 0: 
			// Title followed by the question count, for example "Umfrage   (1 Frage)" or "Umfrage
			// (5 Fragen)".
			setText(questionnaire.getTitle() + "   (" + (questionnaire.getQuestions().size() == 1 ? "1 Frage)" : questionnaire.getQuestions().size()+" Fragen)"));
			break;
		case 1: setText(FormatDate.format(questionnaire.getDate(), FormatDate.Format.DATE_DD_MM_YY)); break;
		case 2: setText(questionnaire.getStatus() + ""); break;
		default: break;
		}
			
		// The tooltip shows the raw date value, not the format used in column 1.
		setToolTipText("<html><b><u>Fragebogen</u></b> <br>" +
						"Title: " + questionnaire.getTitle() + " <br>" +
						"erstellt: " + questionnaire.getDate() + " <br>" +
						"Status: " + questionnaire.getStatus() +
						"</html>");
		return this;
	}
}
