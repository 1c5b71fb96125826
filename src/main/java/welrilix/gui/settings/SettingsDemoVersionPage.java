/*
 * Placeholder settings page for the demo version: one bold label says the function is unavailable,
 * and the ModuleContent hooks keep and check nothing.
 */
package welrilix.gui.settings;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import welrilix.gui.ModuleContent;
import welrilix.util.DefaultFonts;

public class SettingsDemoVersionPage extends JPanel implements ModuleContent {

	// Konstruktor
	public SettingsDemoVersionPage() {
		initialize();
	}	

	//
	// Methoden-Implementation des ModuleContent
	//
	@Override
	public void disposeContent() {
	}
	@Override
	public void refreshContent() {
	}
	@Override
	public void saveContent() {
	}
	@Override
	public boolean validateContent() {
		// Always true, so this page never reports invalid content.
		return true;
	}
	//
	// Private Methoden der Klasse
	//
	private void initialize() {
		// Null layout, so the label appears only at its fixed 450 by 40 bounds.
		setLayout(null);
		JLabel label = new JLabel();
		label.setText("Diese Funktion steht in der Demo-Version nicht zur Verfügung.");
		label.setFont(DefaultFonts.FONT_BOLD_14);
		label.setBounds(new Rectangle(30, 30, 450, 40));
		add(label);
		
	}
}
