package welrilix.gui;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Einheitliche Darstellung der Baeume (Mitarbeiter, Ersatzfahrzeuge) unabhaengig vom
 * Look and Feel: ohne Verbindungslinien, die Knoten werden allein durch ihre Einrueckung
 * gegliedert. Auswahl und Rahmen zeichnen die Renderer der Baeume selbst.
 */
public class WTPTreeUI extends BasicTreeUI {

	protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
		// keine Linien
	}

	protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
		// keine Linien
	}
}
