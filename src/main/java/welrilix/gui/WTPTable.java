package welrilix.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import welrilix.util.DefaultColors;

/**
 * Basis der Listen-Tabellen. Die Renderer faerben nicht ausgewaehlte Zeilen abwechselnd mit
 * {@link #unselectedBackground}[row &amp; 1] und {@link #unselectedForeground}; eine Zelle,
 * die ihr Renderer so gestreift gelassen hat, zeigt die Tabelle bei Auswahl in den
 * Auswahlfarben der Tabelle.
 */
public class WTPTable extends JTable {

	/**
	 * Hintergrund nicht ausgewaehlter Zeilen: [0] gerade, [1] ungerade Zeilen.
	 */
	public static final Color[] unselectedBackground = { DefaultColors.WHITE, DefaultColors.LIGHTGREY };

	/**
	 * Schriftfarbe nicht ausgewaehlter Zeilen.
	 */
	public static final Color unselectedForeground = DefaultColors.BLACK;

	public WTPTable() {
		super();
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);

		if (component != null && isCellSelected(row, column) && unselectedBackground[row & 1].equals(component.getBackground())) {
			component.setBackground(getSelectionBackground());
			if (unselectedForeground.equals(component.getForeground()))
				component.setForeground(getSelectionForeground());
		}
		return component;
	}
}
