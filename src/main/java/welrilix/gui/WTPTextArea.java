package welrilix.gui;

import java.awt.KeyboardFocusManager;

import javax.swing.JTextArea;

/**
 * Mehrzeiliges Eingabefeld fuer Notizen in den Dialogen. Tab und Shift+Tab springen wie
 * in den Textfeldern zum naechsten bzw. vorigen Feld, statt einen Tabulator einzufuegen.
 */
public class WTPTextArea extends JTextArea {

	public WTPTextArea() {
		super();
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
	}
}
