/*
 * Shows a modal dialog in which the name of a service preset group is entered, checked and saved
 * through ServicePresetDAO. The constructor builds both inner panels, positions the dialog and
 * then shows it; because the dialog is modal, the constructor returns only after the dialog is
 * disposed, so a caller can refresh its view right after the call. The OK button runs
 * updateServicePresetGroup and closes the dialog only when that returns true, while Abbruch closes
 * it without saving. The group field is shared by the edit panel, which reads its name for the
 * border title and the text field, and the save routine, which writes the new name back into it.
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.ServicePresetGroup;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class SettingsServicesGroupDialog extends JDialog {

	/**
	 * Never null after construction: a null argument is replaced by a new group, and the save
	 * routine may swap it for another new object.
	 */
	private ServicePresetGroup group;
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	private JLabel labelGruppe;
	private WTPTextField fieldGruppe;
	private JButton buttonOk;
	private JButton buttonCancel;

	public SettingsServicesGroupDialog(Component parent, ServicePresetGroup group) {

		// A parent with no root window gets a fresh JFrame as owner instead.
		super( SwingUtilities.getRoot(parent) == null ? new JFrame() : (Window) SwingUtilities.getRoot(parent) );
		this.group = group == null ? new ServicePresetGroup() : group;
		initialize();
		setLocation();
		// Modality is set before setVisible, so the setVisible call below blocks until the dialog
		// is disposed.
		setModal( true );
		setVisible( true );
	}

	private void initialize() {

		// Allgemein
		this.setSize( 400, 140 );
		this.setTitle( "Stammdaten" );
		JPanel panelMain = new JPanel( new BorderLayout() );
		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();
		panelMain.add( panelEdit, BorderLayout.CENTER );
		panelMain.add( panelButton, BorderLayout.PAGE_END );
		this.getContentPane().add( panelMain );
		this.setResizable( false );
	}

	/**
	 * Centers the dialog on the screen when its own root is the dialog itself, otherwise over its
	 * root component. For a 1920 by 1080 screen and the 400 by 140 dialog this gives x = 960 - 200
	 * = 760 and y = 540 - 70 = 470.
	 */
	private void setLocation() {

		int xPos = 0;
		int yPos = 0;
		Component component = SwingUtilities.getRoot( this );

		if ( component == this ) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = (dim.width / 2) - (this.getSize().width / 2);
			yPos = (dim.height / 2) - (this.getSize().height / 2);
		} else {
			xPos = (component.getWidth() / 2) - (this.getSize().width / 2) + component.getLocation().x;
			yPos = (component.getHeight() / 2) - (this.getSize().height / 2) + component.getLocation().y;
		}

		// check for offset
		if ( xPos < 0 ) xPos = 0;
		if ( yPos < 0 ) yPos = 0;

		this.setLocation( xPos, yPos );
	}

	/**
	 * Returns true only when the cleaned name is non-empty, unique where it changed, and merged
	 * without an SQL error; a false return leaves the dialog open for another try.
	 */
	private boolean updateServicePresetGroup() {

		// Daten synchronisieren
		String oldGroupName = group.getName();
		String groupName = TextUtilities.clean( fieldGruppe.getText() );
		// Writing the cleaned text back lets the user see exactly the name that is checked and
		// stored.
		fieldGruppe.setText( groupName );

		// Eingaben checken
		if ( groupName.equals( "" ) ) {
			JOptionPane.showMessageDialog(                this,
			                                              "Bitte einen Namen für die Gruppe angeben.",
			                                              "Eingabe unvollständig",
			                                              JOptionPane.WARNING_MESSAGE );
			return false;
		}

		// Daten speichern
		if ( group == null || group.getName().equals( "" ) ) {
			// A group with an empty stored name is swapped for a new object before the name is
			// set.
			group = new ServicePresetGroup();
		}
		group.setName( groupName );

		// The uniqueness query runs only when the name changed beyond letter case: renaming Motor
		// to motor skips it, and a new group whose old name is null always runs it, since
		// equalsIgnoreCase(null) is false.
		if ( !group.getName().equalsIgnoreCase( oldGroupName ) ) {
			//Gruppenname muss eindeutig sein

			List<ServicePresetGroup> groups = new ArrayList<ServicePresetGroup>();
			// When the query throws, the dialog stays open, because uniqueness cannot be checked.
			try {
				// einfache Hochkommas verdoppeln, damit der Name als Literal bleibt
				String query = new StringBuilder( "SELECT * from leistungsgruppe WHERE Gruppe = '" ).append( groupName.replace( "'", "''" ) ).append( "'" ).toString();
				// With the quote doubling, a name such as Rad's ends up as the literal 'Rad''s';
				// any row returned means a group with this name already exists.
				groups = ServicePresetDAO.findServicePresetGroup( query );

			} catch ( SQLException sqlEx ) {
				sqlEx.printStackTrace();
				JOptionPane.showMessageDialog( this, "Gruppenname konnte nicht geprüft werden.", "Datenbankfehler", JOptionPane.ERROR_MESSAGE );
				// the old name is restored, so the next OK runs the check again
				group.setName( oldGroupName );
				return false;
			}
			if ( groups.size() > 0 ) {

				// This warning is parented on the main window, not on this dialog.
				JOptionPane.showMessageDialog(
				                               MainFrame.getInstance(),
				                               "Arbeitsgruppe existiert bereits.",
				                               "fehlerhafte Eingabe",
				                               JOptionPane.WARNING_MESSAGE );

				return false;
			}
		}

		try {
			// Saving happens only after every check above has passed; a failure keeps the dialog
			// open with the entered name still in the field.
			ServicePresetDAO.mergeServicePresetGroup( group );
		} catch ( SQLException sqlEx ) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog( this, "Arbeitsgruppe konnte nicht gespeichert werden.", "Datenbankfehler", JOptionPane.ERROR_MESSAGE );
			return false;
		}
		return true;
	}

	/**
	 * Eingabedialog.
	 */
	private class InternalEditPanel extends JPanel {

		/**
		 * initialize must run first, because it creates fieldGruppe, which fillData then fills
		 * from the group.
		 */
		public InternalEditPanel() {

			initialize();
			fillData();
		}

		private void fillData() {

			if ( group != null ) {
				fieldGruppe.setText( group.getName() );
			}
		}

		private void initialize() {

			// Null layout: the label and field are placed by the absolute bounds below.
			this.setLayout( null );
			// The title reads hinzufügen for a group without a name yet and ändern for one that
			// already has a name.
			this.setBorder( new TitledBorder(                  null,
			                                 group.getName() == null || group.getName().isEmpty() ? "Arbeitsgruppe hinzufügen" : "Arbeitsgruppe ändern",
			                                 TitledBorder.DEFAULT_JUSTIFICATION,
			                                 TitledBorder.DEFAULT_POSITION,
			                                 DefaultFonts.FONT_BOLD_11,
			                                 DefaultColors.BORDER_DARKBLUE ) );

			// Gruppe
			labelGruppe = new JLabel();
			labelGruppe.setFont( DefaultFonts.FONT_BOLD_11 );
			labelGruppe.setHorizontalAlignment( JLabel.RIGHT );
			labelGruppe.setText( "Gruppe:" );
			labelGruppe.setBounds( 10, 30, 75, 20 );
			this.add( labelGruppe );
			fieldGruppe = new WTPTextField();
			fieldGruppe.setBounds( 90, 30, 150, 20 );
			this.add( fieldGruppe );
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
			// Under PAGE_END only the height of 40 takes effect; the two 110-pixel buttons sit at
			// x 80 and x 210.
			this.setPreferredSize( new Dimension( 300, 40 ) );

			buttonOk = new JButton();
			buttonOk.setText( "OK" );
			buttonOk.setBounds( 80, 10, 110, 20 );
			buttonOk.addActionListener( new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {

						// A false result means a message was already shown and the entry stays
						// editable.
						if ( updateServicePresetGroup() )
							SettingsServicesGroupDialog.this.dispose();
					}
			    } );
			this.add( buttonOk );

			buttonCancel = new JButton();
			buttonCancel.setText( "Abbruch" );
			buttonCancel.setBounds( 210, 10, 110, 20 );
			buttonCancel.addActionListener( new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent evt ) {

						// Cancel disposes without touching the group or the database.
						SettingsServicesGroupDialog.this.dispose();
					}
			    } );
			this.add( buttonCancel );
		}
	}
}
