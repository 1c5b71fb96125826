/*
 * Contract for an item drawn in a calendar cell: its date span, optional text and per-date
 * tooltip, colours for the normal and selected states, whether it can be selected, its insets, an
 * edges value, and the underlying calendar object.
 */
package welrilix.gui;

import java.awt.Color;
import java.awt.Insets;

import welrilix.WTPDateTime;

public interface IWTPCalendarCellElement {

	public WTPDateTime getDateFrom();

	public WTPDateTime getDateTo();

	public String getText();

	public boolean showText();

	public String getTooltipText(WTPDateTime dateTime);

	public Color getCellColor();

	public Color getSelectedCellColor();

	public Color getBorderColor();

	public Color getSelectedBorderColor();

	public boolean isSelectable();

	public Insets getInsets();
	
	public int getEdges();

	public Object getCalendarElement();

}
