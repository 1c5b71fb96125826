/*
 * Settings page with a single field for the ICM query URL, read from and written to the
 * PropertyManager. The field is filled once during construction; saveContent and disposeContent
 * both clean the text and store the software properties, so closing the page also saves the value.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.PropertyManager;
import welrilix.gui.ModuleContent;
import welrilix.gui.WTPTextField;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class SettingsVehicleMainPanel extends JPanel implements ModuleContent {

	/*
	    * GUI-Elemente
	    */
	private JLabel labelURL;
	/**
	 * Created in InternalEditPanel.initialize, which runs before fillData, so fillData finds it
	 * set.
	 */
	private WTPTextField fieldURL;

	/**
	 * Standard-Konstruktor
	 */
	public SettingsVehicleMainPanel() {
		initialize();
	}

	/**
	 * Saving on dispose keeps an edited URL when the page is closed without an explicit save.
	 */
	@Override
	public void disposeContent() {

		// Daten abspeichern
		storeInfoData();
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void saveContent() {
		// Daten abspeichern
		storeInfoData();
	}

	/**
	 * The URL format is not checked; any text, including an empty one, is accepted.
	 */
	@Override
	public boolean validateContent() {

		return true;
	}

	private void initialize() {

		InternalEditPanel panelInner = new InternalEditPanel();
		this.setLayout( new BorderLayout() );
		this.add( panelInner, BorderLayout.NORTH );

		// Daten lesen und eintragen
		fillData();
	}

	/**
	 * Cleans the text with TextUtilities.clean, sets it as the ICM URL and then persists the
	 * properties through storeSoftwareProperties.
	 */
	private void storeInfoData() {

		String text = fieldURL.getText();

		text = TextUtilities.clean( text );
		PropertyManager.getInstance().setIcmURL( text );
		PropertyManager.getInstance().storeSoftwareProperties();

	}

	private void fillData() {

		fieldURL.setText( PropertyManager.getInstance().getIcmURL() );

	}

	/*
	 * innere Klassen
	 */
	/**
	 * Editor-Panel.
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {

			initialize();
		}

		private void initialize() {

			this.setLayout( null );
			// Height 65 fits the titled border plus the single 20-pixel row at y 30 when placed
			// under NORTH.
			this.setPreferredSize( new Dimension( 500, 65 ) );
			this.setBorder( new TitledBorder(                null,
			                                 "ICM Abfrage",
			                                 TitledBorder.DEFAULT_JUSTIFICATION,
			                                 TitledBorder.DEFAULT_POSITION,
			                                 DefaultFonts.FONT_BOLD_11,
			                                 DefaultColors.BORDER_DARKBLUE ) );

			// URL
			labelURL = new JLabel();
			labelURL.setFont( DefaultFonts.FONT_BOLD_11 );
			labelURL.setHorizontalAlignment( JLabel.RIGHT );
			labelURL.setText( "URL:" );
			labelURL.setBounds( 10, 30, 85, 20 );
			this.add( labelURL );
			fieldURL = new WTPTextField();
			fieldURL.setBounds( 100, 30, 400, 20 );
			this.add( fieldURL );
		}
	}
}
