/*
 * List cell renderer that keeps the default look and changes only the text of Calendar values.
 */
package welrilix.gui;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import welrilix.util.FormatDate;

/**
 * Zeigt Datumseintraege einer Auswahlliste mit Wochentag an, z.B. "Mo. 07.03.2016".
 */
public class DateComboBoxRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Runs first so that colours, border and default text follow selection and focus; any
		// value that is not a Calendar keeps this default text.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value instanceof Calendar)
			setText(FormatDate.format((Calendar) value, FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY));

		return this;
	}
}
