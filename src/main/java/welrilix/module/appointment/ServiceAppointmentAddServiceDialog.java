/*
 * Shows a modal dialog in which the user picks one day between two given dates, both ends
 * included. The constructor builds the panels, fills the combo box with one entry per day,
 * positions the dialog and then blocks in setVisible until OK or Abbruch disposes it. After the
 * constructor returns, the caller reads the choice from getDate, which is null unless OK was
 * pressed while an entry was selected.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.DateComboBoxRenderer;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

/**
 * Dialog um eine Leistung zu einem ServiceAppointment hinzuzufügen.
 */
public class ServiceAppointmentAddServiceDialog extends JDialog {

	private InternalEditPanel panelEdit;

	private InternalButtonPanel panelButton;

	private JComboBox comboDate;

	private JButton buttonOk;

	private JButton buttonCancel;

	private WTPDate dateFrom;

	private WTPDate dateTo;

	/**
	 * Stays null on Abbruch, on closing the window, or when the combo box has no entry.
	 */
	private WTPDate date = null;

	/*
	 * Konstruktor.
	 */
	public ServiceAppointmentAddServiceDialog (Component component, WTPDate dateFrom, WTPDate dateTo) {
		// A component that is not inside a window has no root, so a new, never shown JFrame
		// becomes the owner; setLocation then finds it not showing and centres the dialog on the
		// screen.
		super( SwingUtilities.getRoot( component ) == null ? new JFrame() : (Window)SwingUtilities.getRoot( component ) );
		
		this.dateFrom = new WTPDate( dateFrom );
		this.dateTo = new WTPDate( dateTo );

		// Must run before fillData, because comboDate is only created inside
		// InternalEditPanel.initialize.
		initialize();
		fillData();
		setLocation();

		setModal( true );
		// The dialog is modal, so this call does not return until one of the buttons calls
		// dispose.
		setVisible( true );
	}
	
	public WTPDate getDate(){
		return date;
	}

	/*
	 * Initialisiert die Komponente.
	 */
	private void initialize () {
		setSize( 400, 160 );
		setTitle( "Leistung" );

		JPanel panelMain = new JPanel( new BorderLayout() );

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add( panelEdit, BorderLayout.CENTER );
		panelMain.add( panelButton, BorderLayout.PAGE_END );

		getContentPane().add( panelMain );

		setResizable( false ); 
	}
	
	
	private void fillData(){
		// Advances the dateFrom field one day per pass and adds a new object for each day, because
		// dateFrom itself keeps changing. From the 3rd to the 5th this gives the 3rd, 4th and 5th.
		// If dateFrom is after dateTo, the list stays empty.
		while( dateFrom.compareTo( dateTo ) <= 0 ){
			comboDate.addItem( new WTPDate( dateFrom ) );
			dateFrom.add( Calendar.DAY_OF_MONTH, 1 ); 
		}
	}

	/*
	 * Setzt die Position auf den Mittelpunkt der Eltern-Komponente.
	 */
	private void setLocation () {
		int xPos = 0;
		int yPos = 0;

		Component component = getOwner();

		if( component == null || !component.isShowing() ) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = dim.width / 2 - getSize().width / 2;
			yPos = dim.height / 2 - getSize().height / 2;
		}
		else {
			// Centres over the owner, for example an 800x600 owner at (100,50) and this 400x160
			// dialog give x = 400 - 200 + 100 = 300 and y = 300 - 80 + 50 = 270.
			xPos = component.getWidth() / 2 - getSize().width / 2 + component.getLocation().x;
			yPos = component.getHeight() / 2 - getSize().height / 2 + component.getLocation().y;
		}

		// Clamping keeps the title bar on screen when the owner is smaller than the dialog or sits
		// near the top-left edge.
		if( xPos < 0 ) xPos = 0;
		if( yPos < 0 ) yPos = 0;

		setLocation( xPos, yPos );
	}

	/*
	 * Panel zur Auswahl des Datums für die Leistung.
	 */
	private class InternalEditPanel extends JPanel {

		/*
		 * Konstruktor.
		 */
		public InternalEditPanel () {
			initialize();
			fillData();
		}

		/*
		 * Befüllt das Panel mit Daten.
		 */
		private void fillData () {
		}

		/*
		 * Initialisiert die Komponente.
		 */
		private void initialize () {
			setLayout( null );
			setBorder( new TitledBorder( null, "Leistung hinzuf\u00fcgen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2 ) );

			JLabel labelService = new JLabel();
			labelService.setFont( DefaultFonts.FONT_BOLD_11 );
			labelService.setHorizontalAlignment( SwingConstants.RIGHT );
			labelService.setText( "Leistung hinzuf\u00fcgen zum:" );
			labelService.setBounds( 10, 30, 170, 20 );
			add( labelService );

			comboDate = new JComboBox();
			comboDate.setRenderer( new DateComboBoxRenderer() );
			comboDate.setBounds( 190, 30, 110, 20 );
			add( comboDate );
		}
	}

	/*
	 * Panel zur Anzeige der Buttons.
	 */
	private class InternalButtonPanel extends JPanel {

		/*
		 * Konstruktor.
		 */
		public InternalButtonPanel () {
			initialize();
		}

		/*
		 * Initialisiert die Komponente.
		 */
		private void initialize () {
			setLayout( null );
			setPreferredSize( new Dimension( 300, 40 ) );

			buttonOk = new JButton();
			buttonOk.setText( "OK" );
			buttonOk.setBounds( 80, 10, 110, 20 );
			buttonOk.addActionListener( new ActionListener() {

				@Override
				public void actionPerformed ( ActionEvent evt ) {
					// With no selection getSelectedItem returns null, the instanceof test fails
					// and date keeps its old value.
					if( comboDate.getSelectedItem() instanceof WTPDate ) date = (WTPDate)comboDate.getSelectedItem();
					dispose();
				}

			} );
			add( buttonOk );

			buttonCancel = new JButton();
			buttonCancel.setText( "Abbruch" );
			buttonCancel.setBounds( 210, 10, 110, 20 );
			buttonCancel.addActionListener( new ActionListener() {

				@Override
				public void actionPerformed ( ActionEvent evt ) {
					dispose();
				}

			} );
			add( buttonCancel );
		}
	}

}
