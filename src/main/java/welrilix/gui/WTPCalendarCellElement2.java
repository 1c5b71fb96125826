/*
 * Describes a calendar entry for drawing: its time span, label and tooltip, fill and border
 * colours in normal and selected state, whether it is selectable, its insets, its corner rounding,
 * and a back-reference to its source object.
 */
package welrilix.gui;

import java.awt.Color;
import java.awt.Insets;

import welrilix.WTPDateTime;

public interface WTPCalendarCellElement2 {

	public WTPDateTime getDateFrom();
	public WTPDateTime getDateTo();

	public String getText();

	public boolean showText();
	public String getTooltipText(WTPDateTime dateTimeHotspot);

	// drawing
	public Color getCellColor();
	public Color getSelectedCellColor();
	public Color getBorderColor();
	public Color getSelectedBorderColor();

	public boolean isSelectable();
	public Insets getInsets();
	public int getEdges();

	// backref
	public Object getCalendarElement();

}
