package welrilix.gui;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Kontextmenue, das sich selbst ueber das Oeffnen und Schliessen benachrichtigt. Unterklassen
 * ueberschreiben popupMenuWillBecomeVisible, um ihre Eintraege passend zur aktuellen Auswahl
 * neu aufzubauen.
 */
public class WTPPopup extends JPopupMenu implements PopupMenuListener {

	public WTPPopup() {
		super();
		addPopupMenuListener(this);
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
