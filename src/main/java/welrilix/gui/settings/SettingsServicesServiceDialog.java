/*
 * Shows a modal dialog that edits an existing service preset or creates a new one from its group,
 * name, shortcut and duration. Building the edit panel loads the groups from the database into
 * comboGruppe and fills the fields from the preset. OK runs updateServicePreset, which cleans and
 * checks the input, copies it into the preset and merges it through the DAO. The dialog closes
 * only when that succeeds. The groups list and comboGruppe share one order, so a combo index
 * selects the matching group.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPTextField;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.ServicePresetGroup;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class SettingsServicesServiceDialog extends JDialog {

	private ServicePreset preset;
	private boolean newPreset;
	/**
	 * Index-aligned with the items of comboGruppe; fillData replaces it, and it stays empty if
	 * loading fails.
	 */
	private List<ServicePresetGroup> groups = new ArrayList<ServicePresetGroup>();
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	private JComboBox comboGruppe;
	private WTPTextField fieldLeistung;
	private WTPTextField fieldKuerzel;
	private WTPTextField fieldRichtzeit;
	private JButton buttonOk;
	private JButton buttonCancel;

	public SettingsServicesServiceDialog(Component parent, ServicePreset preset) {

		// The owner is the parent's root window, or an unshown new JFrame when the parent has no
		// root.
		super( SwingUtilities.getRoot(parent) == null ? new JFrame() : (Window) SwingUtilities.getRoot(parent) );
		// A null preset becomes a new ServicePreset, which is inserted on OK.
		this.newPreset = preset == null;
		this.preset = preset == null ? new ServicePreset() : preset;
		// Building the edit panel also fills it from the database and the preset, and setLocation
		// needs the size that initialize sets.
		initialize();
		setLocation();
		// Modal must be set before setVisible, so callers refresh only after the dialog has closed.
		setModal( true );
		setVisible( true );
	}

	private void initialize() {

		// Allgemein
		this.setSize( 400, 215 );
		this.setTitle( "Stammdaten" );
		JPanel panelMain = new JPanel( new BorderLayout() );
		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();
		panelMain.add( panelEdit, BorderLayout.CENTER );
		panelMain.add( panelButton, BorderLayout.PAGE_END );
		this.getContentPane().add( panelMain );
		// With a fixed size, the null layouts of both panels keep their absolute positions valid.
		this.setResizable( false );
	}

	private void setLocation() {

		int xPos = 0;
		int yPos = 0;
		Component component = SwingUtilities.getRoot( this );

		if ( component == this ) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers on the screen with integer division, e.g. on 1920x1080 a 400x215 dialog gets
			// x = 960 - 200 = 760 and y = 540 - 107 = 433.
			xPos = (dim.width / 2) - (this.getSize().width / 2);
			yPos = (dim.height / 2) - (this.getSize().height / 2);
		} else {
			// Centers over the root component, offset by that component's position on the screen.
			xPos = (component.getWidth() / 2) - (this.getSize().width / 2) + component.getLocation().x;
			yPos = (component.getHeight() / 2) - (this.getSize().height / 2) + component.getLocation().y;
		}

		// check for offset
		if ( xPos < 0 ) xPos = 0;
		// Clamping keeps the title bar reachable when the dialog is larger than the area it is
		// centered on.
		if ( yPos < 0 ) yPos = 0;

		this.setLocation( xPos, yPos );
	}

	/**
	 * Returns false to keep the dialog open for correction. The OK button disposes the dialog only
	 * on true.
	 */
	private boolean updateServicePreset() {

		// Daten synchronisieren
		String name = TextUtilities.clean( fieldLeistung.getText() );
		String shortcut = TextUtilities.clean( fieldKuerzel.getText() );
		fieldLeistung.setText( name );
		// Writing the cleaned text back shows the user the values that are checked and stored.
		fieldKuerzel.setText( shortcut );

		// Eingaben checken
		int index = comboGruppe.getSelectedIndex();
		// The index is -1 when the combo is empty, for example after the groups failed to load, so
		// no preset can be saved without a group.
		if ( index < 0 || index >= groups.size() ) {
			JOptionPane.showMessageDialog(                this,
			                                              "Bitte zuerst eine Gruppe anlegen.",
			                                              "Eingabe unvollständig",
			                                              JOptionPane.WARNING_MESSAGE );
			return false;
		}
		if ( name.equals( "" ) ) {
			JOptionPane.showMessageDialog(                this,
			                                              "Bitte einen Namen für die Leistung angeben.",
			                                              "Eingabe unvollständig",
			                                              JOptionPane.WARNING_MESSAGE );
			return false;
		}

		int duration;
		try {
			// A blank field counts as 0, "12" gives 12, and "1,5" throws and keeps the dialog
			// open.
			duration = fieldRichtzeit.getText().trim().equals( "" ) ? 0 : Integer.parseInt( fieldRichtzeit.getText().trim() );
		} catch ( NumberFormatException nfEx ) {
			JOptionPane.showMessageDialog(                this,
			                                              "Bitte eine gültige Richtzeit angeben.",
			                                              "fehlerhafte Eingabe",
			                                              JOptionPane.WARNING_MESSAGE );
			return false;
		}

		// Kürzel muss eindeutig sein, da Leistungen über ihr Kürzel gesucht werden
		if ( !shortcut.equals( "" ) ) {
			ServicePreset other = null;
			try {
				other = ServicePresetDAO.findServicePresetByShortcut( shortcut );
			} catch ( SQLException sqlEx ) {
				sqlEx.printStackTrace();
				JOptionPane.showMessageDialog(                this,
				                                              "Das Kürzel konnte nicht geprüft werden.",
				                                              "Datenbankfehler",
				                                              JOptionPane.ERROR_MESSAGE );
				// A failed lookup blocks saving rather than risking a duplicate shortcut.
				return false;
			}
			// Ids are compared so that editing a preset may keep its own shortcut; a match with
			// any other id is a conflict.
			if ( other != null && !other.getId().equals( preset.getId() ) ) {
				JOptionPane.showMessageDialog(                this,
				                                              "Eine Leistung mit diesem Kürzel existiert bereits.",
				                                              "fehlerhafte Eingabe",
				                                              JOptionPane.WARNING_MESSAGE );
				return false;
			}
		}

		// Daten speichern
		preset.setGroup( groups.get( index ) );
		preset.setName( name );
		preset.setShortcut( shortcut );
		preset.setDuration( duration );

		try {
			// Merge stores both new and edited presets; if it fails, the preset object already
			// holds the new values although nothing was stored.
			ServicePresetDAO.mergeServicePreset( preset );
		} catch ( SQLException sqlEx ) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(                this,
			                                              "Die Leistung konnte nicht gespeichert werden.",
			                                              "Datenbankfehler",
			                                              JOptionPane.ERROR_MESSAGE );
			return false;
		}
		return true;
	}

	/**
	 * Eingabedialog.
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {

			initialize();
			// fillData must follow initialize, which creates the fields.
			fillData();
		}

		private void fillData() {

			try {
				// On failure groups keeps its empty list, so the combo stays empty and
				// updateServicePreset later refuses to save.
				groups = ServicePresetDAO.findServicePresetGroup();
			} catch ( SQLException sqlEx ) {
				sqlEx.printStackTrace();
			}
			// Die Gruppe der Leistung vorwählen, sonst die erste Gruppe
			for ( ServicePresetGroup element : groups ) {
				comboGruppe.addItem( element.getName() );
				if ( preset.getGroup() != null && element.getId().equals( preset.getGroup().getId() ) ) {
					// Items are added in list order, so the last index is the one just added; with
					// no match, the combo keeps its first item selected.
					comboGruppe.setSelectedIndex( comboGruppe.getItemCount() - 1 );
				}
			}

			fieldLeistung.setText( preset.getName() );
			fieldKuerzel.setText( preset.getShortcut() );
			// A duration of 0 is shown as "0" rather than left blank.
			fieldRichtzeit.setText( String.valueOf( preset.getDuration() ) );
		}

		private void initialize() {

			// The null layout lets addRow place each label and field at absolute bounds.
			this.setLayout( null );
			this.setBorder( new TitledBorder(                  null,
			                                 newPreset ? "Leistung hinzufügen" : "Leistung ändern",
			                                 TitledBorder.DEFAULT_JUSTIFICATION,
			                                 TitledBorder.DEFAULT_POSITION,
			                                 DefaultFonts.FONT_BOLD_11,
			                                 DefaultColors.BORDER_DARKBLUE ) );

			// Gruppe
			comboGruppe = new JComboBox();
			addRow( "Gruppe:", comboGruppe, 30, 200 );

			// Leistung
			fieldLeistung = new WTPTextField();
			addRow( "Leistung:", fieldLeistung, 55, 200 );

			// Kürzel
			fieldKuerzel = new WTPTextField( WTPTextField.Type.UPPERTEXT );
			addRow( "Kürzel:", fieldKuerzel, 80, 100 );

			// Richtzeit
			fieldRichtzeit = new WTPTextField( WTPTextField.Type.NUMERIC );
			addRow( "Richtzeit:", fieldRichtzeit, 105, 50 );
			JLabel labelAW = new JLabel();
			labelAW.setFont( DefaultFonts.FONT_11 );
			labelAW.setText( "AW" );
			// Sits just after the 50-pixel duration field, which starts at 90 and ends at 140.
			labelAW.setBounds( 145, 105, 40, 20 );
			this.add( labelAW );
		}

		private void addRow( String text, Component field, int y, int width ) {

			JLabel label = new JLabel();
			label.setFont( DefaultFonts.FONT_BOLD_11 );
			label.setHorizontalAlignment( JLabel.RIGHT );
			label.setText( text );
			// Labels fill x 10 to 85, right-aligned against the fields at x 90; rows are spaced 25
			// pixels apart.
			label.setBounds( 10, y, 75, 20 );
			this.add( label );
			field.setBounds( 90, y, width, 20 );
			this.add( field );
		}
	}

	/**
	 * Leiste mit Schaltknöpfen.
	 */
	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {

			initialize();
		}

		private void initialize() {

			this.setLayout( null );
			// BorderLayout sizes the PAGE_END region from the preferred height, which the null
			// layout can't compute itself.
			this.setPreferredSize( new Dimension( 300, 40 ) );

			buttonOk = new JButton();
			buttonOk.setText( "OK" );
			buttonOk.setBounds( 80, 10, 110, 20 );
			buttonOk.addActionListener( new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {

						// On false the dialog stays open with the entered values, so the user can
						// correct them.
						if ( updateServicePreset() )
							SettingsServicesServiceDialog.this.dispose();
					}
			    } );
			this.add( buttonOk );

			buttonCancel = new JButton();
			buttonCancel.setText( "Abbruch" );
			// The two 110-pixel buttons at x 80 and 210 leave a 20-pixel gap between them.
			buttonCancel.setBounds( 210, 10, 110, 20 );
			buttonCancel.addActionListener( new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {

						// Cancel closes without storing anything.
						SettingsServicesServiceDialog.this.dispose();
					}
			    } );
			this.add( buttonCancel );
		}
	}
}
