/*
 * Shows a modal dialog that edits the arrival date, time and duration of a ServiceAppointment,
 * changing the passed object in place. fillData pre-fills the fields from the appointment, or from
 * the current time of DateTimeDAO when none is given. The OK handler checks the input and builds
 * the new arrival. Depending on whether the day changed, whether the appointment is a wait
 * appointment and whether it has services, it then moves the pickup time and the repair dates as
 * well, after asking the user where needed. Invalid input or a cancelled question leaves the
 * dialog open.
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

/**
 * Dialog um einen Bringtermin zu bearbeiten.
 */
public class ServiceAppointmentArrivalDialog extends JDialog {

	private InternalEditPanel panelEdit;

	private InternalButtonPanel panelButton;

	private CalendarComboBox comboDate;

	private WTPTextField fieldTime;

	private WTPTextField fieldDuration;

	private JButton buttonOk;

	private JButton buttonCancel;

	/**
	 * Edited directly by the OK handler. getServiceAppointment hands back this same instance.
	 */
	private ServiceAppointment appointment;

	/*
	 * Konstruktor.
	 */
	public ServiceAppointmentArrivalDialog (Component component, ServiceAppointment appointment) {
		// A component that is not inside a window has no root, so a new JFrame is used as the
		// owner.
		super( SwingUtilities.getRoot( component ) == null ? new JFrame() : (Window)SwingUtilities.getRoot( component ) );
		this.appointment = appointment;

		initialize();
		// Must follow initialize, because comboDate, fieldTime and fieldDuration are only created
		// while InternalEditPanel is built.
		fillData();
		setLocation();

		setModal( true );
		// The dialog is modal, so the constructor blocks here until a button calls dispose.
		setVisible( true );
	}

	/**
	 * Resultat.
	 */
	public ServiceAppointment getServiceAppointment () {
		return appointment;
	}

	/*
	 * Initialisiert die Komponente.
	 */
	private void initialize () {
		setSize( 400, 150 );
		setTitle( "Bringtermin" );

		JPanel panelMain = new JPanel( new BorderLayout() );

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add( panelEdit, BorderLayout.CENTER );
		panelMain.add( panelButton, BorderLayout.PAGE_END );

		getContentPane().add( panelMain );

		setResizable( false ); 
	}

	/*
	 * Befüllt die Felder mit Daten.
	 */
	private void fillData () {
		// Without an appointment the fields show the current date and time, and the duration stays
		// empty.
		WTPDateTime dateTime = ( appointment == null ? DateTimeDAO.getDateTime() : new WTPDateTime( appointment.getArrivalDateTime() ) );
		comboDate.setDate( new WTPDate( dateTime ) );
		fieldTime.setText( FormatDate.format( dateTime, FormatDate.Format.TIME ) );
		// String concatenation turns the numeric duration into text, for example 30 becomes "30".
		fieldDuration.setText( appointment == null ? "" : appointment.getArrivalDuration() + "" );
	}

	/*
	 * Setzt die Position auf den Mittelpunkt der Eltern-Komponente.
	 */
	private void setLocation () {
		int xPos = 0;
		int yPos = 0;

		Component component = SwingUtilities.getRoot( this );

		// For the root this dialog, the position is centred on the screen. Otherwise it is centred
		// over the root component, and negative results are clamped to 0 below.
		if( component == this ) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = dim.width / 2 - getSize().width / 2;
			yPos = dim.height / 2 - getSize().height / 2;
		}
		else {
			xPos = component.getWidth() / 2 - getSize().width / 2 + component.getLocation().x;
			yPos = component.getHeight() / 2 - getSize().height / 2 + component.getLocation().y;
		}

		if( xPos < 0 ) xPos = 0;
		if( yPos < 0 ) yPos = 0;

		setLocation( xPos, yPos );
	}

	/*
	 * Panel zur Anzeige des Ankunftstermins und der Dauer.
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
			setBorder( new TitledBorder( null, "Bringtermin bearbeiten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2 ) );

			JLabel labelDate = new JLabel();
			labelDate.setFont( DefaultFonts.FONT_BOLD_11 );
			labelDate.setHorizontalAlignment( SwingConstants.RIGHT );
			labelDate.setText( "Datum:" );
			labelDate.setBounds( 10, 30, 50, 20 );
			add( labelDate );

			comboDate = new CalendarComboBox();
			comboDate.setBounds( 65, 30, 90, 20 );
			add( comboDate );

			JLabel labelTime = new JLabel();
			labelTime.setFont( DefaultFonts.FONT_BOLD_11 );
			labelTime.setHorizontalAlignment( SwingConstants.RIGHT );
			labelTime.setText( "Uhrzeit:" );
			labelTime.setBounds( 160, 30, 60, 20 );
			add( labelTime );

			fieldTime = new WTPTextField( WTPTextField.Type.TIME );
			fieldTime.setBounds( 225, 30, 40, 20 );
			add( fieldTime );

			JLabel labelDuration = new JLabel();
			labelDuration.setFont( DefaultFonts.FONT_BOLD_11 );
			labelDuration.setHorizontalAlignment( SwingConstants.RIGHT );
			labelDuration.setText( "Dauer:" );
			labelDuration.setBounds( 270, 30, 50, 20 );
			add( labelDuration );

			fieldDuration = new WTPTextField( WTPTextField.Type.NUMERIC );
			fieldDuration.setBounds( 325, 30, 30, 20 );
			add( fieldDuration );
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
					WTPDate date = comboDate.getDate();
					// An empty or unparsable date shows an error and returns without disposing, so
					// the user can correct it.
					if( date == null || !comboDate.isValidDate() ) { JOptionPane.showMessageDialog( ServiceAppointmentArrivalDialog.this, "Fehlerhaftes Datums. (Format: TT.MM.JJJ)", "Bringtermin", JOptionPane.ERROR_MESSAGE ); return; }
					WTPTime time = CalendarUtilities.parseTime( fieldTime.getText() );
					// A null from parseTime means the text is not a valid time. The user is told
					// and the dialog stays open.
					if( time == null ) { JOptionPane.showMessageDialog( ServiceAppointmentArrivalDialog.this, "Fehlerhafte Uhrzeit. (Format: SS:MM)", "Bringtermin", JOptionPane.ERROR_MESSAGE ); return; }
					// An empty duration field counts as 0. Any other text goes to Integer.parseInt
					// unchanged.
					int duration = Integer.parseInt( fieldDuration.getText().equals( "" ) ? "0" : fieldDuration.getText() );

					// Joins the chosen day with the entered hour and minute, with seconds set to
					// 0.
					WTPDateTime newArrivalDateTime = new WTPDateTime( date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHours(), time.getMinutes(), 0 ); 
					WTPDate newArrivalDate = new WTPDate( newArrivalDateTime );

					// Snapshots of the old arrival and pickup are taken before anything is
					// changed, so later comparisons use the values as they were when OK was
					// pressed.
					WTPDateTime arrivalDateTime = new WTPDateTime( appointment.getArrivalDateTime() );
					WTPDate arrivalDate = new WTPDate( arrivalDateTime );

					WTPDateTime pickupDateTime = new WTPDateTime( appointment.getPickupDateTime() );
					new WTPDate( pickupDateTime );

					// Differenz zwischen altem und neuem Bringtag
					long dayDiff = newArrivalDate.getTimeInMillis() - arrivalDate.getTimeInMillis();
					// On the same day only the arrival time and duration change; nothing else moves.
					if( dayDiff == 0 ) {
						// Only this branch and the day-changing branches below write to the
						// appointment. The pickup time and the repairs stay untouched here.
						appointment.setArrivalDateTime(newArrivalDateTime);
						appointment.setArrivalDuration(duration);
						dispose();
						return;
					}
					
					// Wartetermin
					if( appointment.getIsWaitFor() ) {
						// sind ueberhaupt Leistungen auf dem Termin?
						if(appointment.countServices() != 0){
							// Bestaetigung, dass alles mitverschoben wird
							int dialogResult = JOptionPane.showConfirmDialog(ServiceAppointmentArrivalDialog.this, "<html>Sie m\u00f6chten den Bringtermin verschieben, alle <br>zugewiesenen Leistungen werden ebenfalls verschoben. </html>", "Bringtermin verschieben", JOptionPane.OK_CANCEL_OPTION);
							// Cancelling or closing the confirmation returns with nothing changed
							// and the dialog still open.
							if( dialogResult == JOptionPane.CANCEL_OPTION || dialogResult == JOptionPane.CLOSED_OPTION ) return;

							// Parallel verschieben, also alles um TimeDifference
							appointment.setArrivalDateTime(newArrivalDateTime);
							appointment.setArrivalDuration(duration);
							// Shifts the pickup by the same offset as the arrival day. For
							// example, moving from the 10th to the 12th gives dayDiff =
							// 172,800,000 ms, which is 172,800 seconds added.
							appointment.getPickupDateTime().add( Calendar.SECOND, (int)( dayDiff / 1000 ) );

							for(Repair repair : appointment.getRepairs()){
								// Each repair date moves by the same number of seconds, so the
								// services keep their distance from the arrival.
								repair.getDate().add( Calendar.SECOND, (int)( dayDiff / 1000 ) );
							}	
						}
						else{
							appointment.setArrivalDateTime(newArrivalDateTime);
							appointment.setArrivalDuration(duration);
							// A wait appointment without services is picked up at the arrival
							// time, so the pickup is set equal to the new arrival.
							appointment.setPickupDateTime(new WTPDateTime ( newArrivalDateTime ));
						}
					}
					else{
						// sind ueberhaupt Leistungen auf dem Termin?
						if(appointment.countServices() != 0){
							//frage soll der gleichzeitig verschoben werden
							int dialogResult = JOptionPane.showConfirmDialog(ServiceAppointmentArrivalDialog.this, "<html>Sie m\u00f6chten den Bringtermin verschieben. <br>Sollen der Abholtermin und die Leistungen <br>parallel verschoben werden ? </html>", "Bringtermin verschieben", JOptionPane.YES_NO_CANCEL_OPTION);
							// Only Cancel returns here. Any other answer that is not Yes goes to
							// the No branch.
							if( dialogResult == JOptionPane.CANCEL_OPTION ) return;
							if( dialogResult == JOptionPane.YES_OPTION ){
								// Die Abholzeit + Arrivaltermin
								appointment.setArrivalDateTime(newArrivalDateTime);
								appointment.setArrivalDuration(duration);
								// Yes moves the pickup and every repair by the day offset, as in
								// the wait case.
								appointment.getPickupDateTime().add( Calendar.SECOND, (int)( dayDiff / 1000 ) );

								for(Repair repair : appointment.getRepairs()){
									repair.getDate().add( Calendar.SECOND, (int)( dayDiff / 1000 ) );
								}
							}
							else{
								//Der Arrivaltermin verschieben
								appointment.setArrivalDateTime(newArrivalDateTime);
								appointment.setArrivalDuration(duration);

								// Wenn neue Ankunftszeit >  Abholzeit
								if( newArrivalDateTime.compareTo( pickupDateTime ) > 0 ){
									//Abholzeit auf den gleichen Termin setzen
									appointment.setPickupDateTime(newArrivalDateTime);

									//Uhrzeit des bisherigen Abholtermins uebernehmen
									appointment.getPickupDateTime().set( Calendar.HOUR_OF_DAY, pickupDateTime.get(Calendar.HOUR_OF_DAY));
									appointment.getPickupDateTime().set( Calendar.MINUTE, pickupDateTime.get(Calendar.MINUTE) );

									if( appointment.getPickupDateTime().compareTo( newArrivalDateTime ) < 0 ){
										appointment.getPickupDateTime().add( Calendar.DAY_OF_MONTH, 1 );
									}
								}	
								
								//Verschiebe die Leistungen, welche vor dem Tag an dem der Bringtermin liegen
								for(Repair repair : appointment.getRepairs()){	
									// Repairs dated before the new arrival day move onto that day.
									// Later repairs keep their dates.
									if( repair.getDate().compareTo(newArrivalDate) < 0 ){
										repair.setDate( newArrivalDate );								
									}
								}	
							}
						}
						else{
							//frage soll der gleichzeitig verschoben werden
							int dialogResult = JOptionPane.showConfirmDialog(ServiceAppointmentArrivalDialog.this, "<html>Sie m\u00f6chten den Bringtermin verschieben. <br>Soll der Abholtermin parallel verschoben werden ? </html>", "Bringtermin verschieben", JOptionPane.YES_NO_CANCEL_OPTION);
							// Without services there is no repair to move, so the same Yes/No
							// choice applies only to the pickup time.
							if( dialogResult == JOptionPane.CANCEL_OPTION ) return;
							if( dialogResult == JOptionPane.YES_OPTION ){
								// Die Abholzeit + Arrivaltermin
								appointment.setArrivalDateTime(newArrivalDateTime);
								appointment.setArrivalDuration(duration);
								// Yes shifts only the pickup by the day offset.
								appointment.getPickupDateTime().add( Calendar.SECOND, (int)( dayDiff / 1000 ) );
							}
							else{
								//Der Arrivaltermin verschieben
								appointment.setArrivalDateTime(newArrivalDateTime);
								appointment.setArrivalDuration(duration);

								// Wenn neue Ankunftszeit >  Abholzeit
								if( newArrivalDateTime.compareTo( pickupDateTime ) > 0 ){
									//Abholzeit auf den gleichen Termin setzen
									appointment.setPickupDateTime(newArrivalDateTime);

									//Uhrzeit des bisherigen Abholtermins uebernehmen
									appointment.getPickupDateTime().set( Calendar.HOUR_OF_DAY, pickupDateTime.get(Calendar.HOUR_OF_DAY));
									appointment.getPickupDateTime().set( Calendar.MINUTE, pickupDateTime.get(Calendar.MINUTE) );

									if( appointment.getPickupDateTime().compareTo( newArrivalDateTime ) < 0 ){
										appointment.getPickupDateTime().add( Calendar.DAY_OF_MONTH, 1 );
									}
								}	
							}
						}		
					}
					// Reached only after one of the day-changing branches has finished without a
					// Cancel return.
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
					// Closes the dialog without touching the appointment.
					dispose();
				}

			} );
			add( buttonCancel );
		}
	}

}
