/*
 * A modal Swing dialog for creating or editing one replacement-vehicle appointment, with an
 * appointment panel and a customer panel above OK and cancel buttons. Each constructor first fills
 * a working VehicleAppointment, then builds the panels from it, centers the dialog on the main
 * frame and shows it modally, so the constructor returns only once the dialog is closed. The OK
 * listener reads the panel fields, checks the from/to range, asks VehicleAppointmentDAO whether
 * the vehicle is already booked, and requires a customer unless the type is OFFTIME. It then
 * writes everything into the appointment and merges it. Changing the type combo toggles whether
 * the customer panel can be edited.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.MessageDialogManager;
import welrilix.gui.MainFrame;
import welrilix.persistence.Customer;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.util.CalendarUtilities;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

public class ReplacementVehicleAppointmentDialog extends JDialog
{
	//project UI components
	private InternalEditPanel					panelEdit;
	private InternalButtonPanel					panelButton;
	private ReplacementVehicleCustomerPanel		panelCustomer;
	private ReplacementVehicleAppointmentPanel	panelAppointment;
	//button components
	private JButton			buttonOk;
	private JButton			buttonCancel;
	//vehicle appointment
	private VehicleAppointment	appointment;
	/**
	 * Vehicle and group as passed to the seeding constructors; when a vehicle is given, its own
	 * group replaces any group argument.
	 */
	private Vehicle				vehicle;
	private VehicleGroup		group;


	/**
	 * A null vehicle makes generateVehicle pick a vehicle of the given group, or of the first
	 * known group if this group is null.
	 */
	public ReplacementVehicleAppointmentDialog( Frame parent, VehicleGroup group, WTPDateTime from, VehicleAppointment.Type type )
	{
		this( parent, null, group, from, type );
	}


	public ReplacementVehicleAppointmentDialog( Frame parent, Vehicle vehicle, WTPDateTime from, VehicleAppointment.Type type )
	{
		this( parent, vehicle, null, from, type );
	}


	/**
	 * If generateVehicle returns null, the constructor returns before initialize, so no panels are
	 * built and the dialog is never shown.
	 */
	private ReplacementVehicleAppointmentDialog( Frame parent, Vehicle vehicle, VehicleGroup group, WTPDateTime from,
			VehicleAppointment.Type type )
	{
		super( parent );

		this.vehicle = vehicle;
		if( vehicle != null ) this.group = vehicle.getGroup();
		else this.group = group;

		appointment = new VehicleAppointment();
		appointment.setVehicle( generateVehicle( this.group, vehicle ) );
		// an empty group was reported and the dialog disposed
		if( appointment.getVehicle() == null ) return;
		appointment.setDateTimeFrom( from );
		appointment.setType( type );

		// Must follow the setup of the appointment, because the panels built here read their
		// initial values from it.
		initialize();

		setLocation();
		setModal( true );
		// Because the dialog is modal, this call blocks until OK or cancel disposes the dialog.
		setVisible( true );
	}


	/**
	 * Field values are copied into a new instance, so input made before a successful merge is not
	 * written into the caller's appointment object.
	 */
	public ReplacementVehicleAppointmentDialog( Frame parent, VehicleAppointment appointment )
	{
		super( parent );

		this.appointment = new VehicleAppointment();
		if( appointment != null )
		{
			this.appointment.setId( appointment.getId() );
			this.appointment.setServiceAppointmentId( appointment.getServiceAppointmentId() );
			this.appointment.setVehicle( appointment.getVehicle() );
			this.appointment.setCustomer( appointment.getCustomer() );
			this.appointment.setDateTimeFrom( appointment.getDateTimeFrom() );
			this.appointment.setDateTimeTo( appointment.getDateTimeTo() );
			this.appointment.setType( appointment.getType() );
			this.appointment.setStatus( appointment.getStatus() );
			this.appointment.setNotice( appointment.getNotice() );
		}
		// --- new entry ---
		else
		{
			// A new entry starts at the current date and time from DateTimeDAO, with no vehicle,
			// customer or end time set.
			WTPDateTime date = DateTimeDAO.getDateTime();

			// reset seconds and adjust minutes
			date.setSeconds( 0 );
			// Integer division rounds the minutes down to a multiple of ten, e.g. 37 / 10 = 3,
			// times 10 gives 30.
			date.setMinutes( (date.getMinutes() / 10) * 10 );
			this.appointment.setDateTimeFrom( date );
		}

		initialize();

		setLocation();
		setModal( true );
		setVisible( true );
	}


	/**
	 * Resolves the vehicle for a new appointment: a given vehicle with a group is kept, otherwise
	 * all vehicles of ReplacementVehicleManager are scanned for the group. The scan does not stop,
	 * so the last matching vehicle is returned; with no match the user is told, the dialog is
	 * disposed and null is returned.
	 */
	private Vehicle generateVehicle( VehicleGroup group, Vehicle vehicle )
	{
		// A vehicle without a group is treated as if none was passed.
		if( vehicle != null && vehicle.getGroup() == null ) vehicle = null;

		if( vehicle == null )
		{
			boolean emptyGroup = true;

			// default group
			if( group == null ) group = ReplacementVehicleManager.getInstance().groups.get( 0 );

			// vehicle in group
			for( Vehicle element : ReplacementVehicleManager.getInstance().vehicles )
			{
				// Groups are matched by id equality, not by object identity.
				if( element.getGroup() != null && element.getGroup().getId().equals( group.getId() ) )
				{
					vehicle = element;
					emptyGroup = false;
				}
			}

			// empty group
			if( emptyGroup )
			{
				JOptionPane.showMessageDialog( this, "Bisher wurde noch kein Fahrzeug der Gruppe " + group.getName()
						+ " zugeordnet.", "Fahrzeuggruppen", JOptionPane.ERROR_MESSAGE );

				dispose();

				return null;
			}
		}

		return vehicle;
	}


	/**
	 * The size is fixed here and must be set before setLocation, which centers the dialog using
	 * getSize.
	 */
	private void initialize()
	{
		// resize
		setSize( 580, 445 );
		setResizable( false );

		// set dialog title
		setTitle( "Ersatzfahrzeug-Termin" );

		// create main panel
		JPanel panelMain = new JPanel( new BorderLayout() );

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add( panelEdit, BorderLayout.CENTER );
		panelMain.add( panelButton, BorderLayout.PAGE_END );

		getContentPane().add( panelMain );
	}


	private void setLocation()
	{
		// set dialog to center of main frame
		JFrame mainFrame = MainFrame.getInstance();
		// For example, a main frame 1000 wide at x = 100 and this 580-wide dialog give 500 - 290 +
		// 100 = 310.
		int x = (mainFrame.getWidth() / 2) - (getSize().width / 2) + mainFrame.getLocation().x;
		int y = (mainFrame.getHeight() / 2) - (getSize().height / 2) + mainFrame.getLocation().y;

		// Clamps to zero so the top-left corner stays visible when the dialog is larger than the
		// main frame.
		if( x < 0 ) x = 0;
		if( y < 0 ) y = 0;

		setLocation( x, y );
	}


	/**
	 * Builds the two project panels from the shared appointment and wires their listeners; it also
	 * sets the outer panel fields that the listeners and the OK handler later read.
	 */
	private class InternalEditPanel extends JPanel
	{
		public InternalEditPanel()
		{
			initialize();
		}


		private void initialize()
		{
			setLayout( new BorderLayout() );

			panelAppointment = new ReplacementVehicleAppointmentPanel( appointment );
			panelAppointment.comboType.addItemListener( new TypeItemListener() );

			panelCustomer = new ReplacementVehicleCustomerPanel( appointment );
			panelCustomer.buttonSearch.addActionListener( new ButtonSearchListener() );

			add( panelAppointment, BorderLayout.PAGE_START );
			add( panelCustomer, BorderLayout.CENTER );
		}
	}


	/**
	 * Uses a null layout with absolute button bounds; the preferred size gives the panel a height
	 * of 40 inside the BorderLayout.
	 */
	private class InternalButtonPanel extends JPanel
	{
		public InternalButtonPanel()
		{
			initialize();
		}


		private void initialize()
		{
			// set layout manager and set fixed size
			setLayout( null );
			setPreferredSize( new Dimension( 800, 40 ) );

			// create and add 'OK' button
			buttonOk = new JButton( "OK" );
			buttonOk.setBounds( 180, 10, 110, 20 );
			buttonOk.addActionListener( new ButtonOkListener() );
			add( buttonOk );

			// create and add 'Cancel' button
			buttonCancel = new JButton( "Abbruch" );
			buttonCancel.setBounds( 300, 10, 110, 20 );
			buttonCancel.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					// Cancel disposes the dialog without writing anything back.
					InternalButtonPanel.this.setVisible( false );

					ReplacementVehicleAppointmentDialog.this.dispose();
				}
			} );
			add( buttonCancel );
		}

	}


	/**
	 * The customer is read right after the search dialog's constructor returns; a null result
	 * leaves the customer panel unchanged.
	 */
	private void searchCustomer()
	{
		ReplacementVehicleCustomerSearchDialog searchDialog = new ReplacementVehicleCustomerSearchDialog(
				ReplacementVehicleAppointmentDialog.this );

		if( searchDialog.getCustomer() != null ) panelCustomer.setCustomer( searchDialog.getCustomer() );
	}


	private class ButtonSearchListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			searchCustomer();
		}
	}


	/**
	 * Only SELECTED events are handled, so the DESELECTED event fired for the previous item does
	 * not toggle the panel a second time.
	 */
	private class TypeItemListener implements ItemListener
	{
		public void itemStateChanged( ItemEvent e )
		{
			if( e.getStateChange() == ItemEvent.SELECTED )
			{
				if( panelAppointment.comboType.getSelectedItem().equals( VehicleAppointment.Type.OFFTIME ) )
					panelCustomer.setEditable( false );

				else panelCustomer.setEditable( true );
			}
		}
	}


	private class ButtonOkListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			// Only this vehicle is saved; the appointment's original vehicle is replaced at the
			// end.
			Vehicle vehicle = panelAppointment.getReplacementVehicle();

			// A missing vehicle or one with a negative id goes to the warning at the end.
			if( vehicle != null && vehicle.getId() >= 0L )
			{
				WTPTime time = null;
				WTPDateTime from = null;
				WTPDateTime to = null;

				// --- Von datetime ---
				if( panelAppointment.comboFromDate.isValidDate() && panelAppointment.comboFromDate.getDate() != null )
					from = new WTPDateTime( panelAppointment.comboFromDate.getDate() );

				// If the time text does not parse, the range start is rejected even when the date
				// is valid; both parts are needed.
				time = CalendarUtilities.parseTime( panelAppointment.fieldFromTime.getText() );
				if( time == null ) from = null;
				else if( from != null )
				{
					// Only hours and minutes come from the text field, e.g. date 12.03. plus
					// "14:30" gives 12.03. 14:30.
					from.setHours( time.getHours() );
					from.setMinutes( time.getMinutes() );
				}

				// error check
				if( from == null )
				{
					JOptionPane
							.showMessageDialog(
									ReplacementVehicleAppointmentDialog.this,
									"<html>Bitte ein korrektes <b>Von</b>-Datum angeben."
											+ "<br>Format: Datum TT.MM.JJJJ, Zeit: SS:MM", "Fehlerhaftes Datum",
									JOptionPane.WARNING_MESSAGE );

					return;
				}

				// --- Bis datetime ---
				if( panelAppointment.comboToDate.isValidDate() && panelAppointment.comboToDate.getDate() != null )
					to = new WTPDateTime( panelAppointment.comboToDate.getDate() );

				// Same rule for the end: an unparsable time rejects the end date as well.
				time = CalendarUtilities.parseTime( panelAppointment.fieldToTime.getText() );
				if( time == null ) to = null;
				else if( to != null )
				{
					to.setHours( time.getHours() );
					to.setMinutes( time.getMinutes() );
				}

				// error check
				if( to == null )
				{
					JOptionPane
							.showMessageDialog(
									ReplacementVehicleAppointmentDialog.this,
									"<html>Bitte ein korrektes <b>Bis</b>-Datum< angeben."
											+ "<br>Format: Datum TT.MM.JJJJ, Zeit: SS:MM</html>",
									"Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE );

					return;
				}

				// date check
				if( to.compareTo( from ) < 0 )
				{
					JOptionPane
							.showMessageDialog(
									ReplacementVehicleAppointmentDialog.this,
									"<html>Bitte Datumsangaben korrigieren. <b>Bis</b>-Datum liegt vor <b>Von</b>-Datum.</html>",
									"Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE );

					return;
				}

				if( to.compareTo( from ) == 0 )
				{
					JOptionPane.showMessageDialog( ReplacementVehicleAppointmentDialog.this,
							"<html>Bitte Datumsangaben korrigieren. <b>Von</b>- und <b>Bis</b>-Datum sind gleich.</html>",
							"Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE );

					return;
				}

				// check allocation
				List<VehicleAppointment> appointments = null;

				try
				{
					// Loads this vehicle's appointments for the requested range; on a database
					// error the dialog stays open so the input is kept.
					appointments = VehicleAppointmentDAO.findVehicleAppointment( vehicle, from, to );
				}
				catch( SQLException exception )
				{
					exception.printStackTrace();
					MessageDialogManager.showExceptionDialog( exception );
					return;
				}

				// if size greater than 1, there is already an appointment for the requested time
				// if size = 1, it can only be itself
				if( appointments.size() > 1
						|| (appointments.size() == 1 && !appointments.get( 0 ).getId().equals( appointment.getId() )) )
				{
					JOptionPane.showMessageDialog( ReplacementVehicleAppointmentDialog.this,
							"<html>Das Fahrzeug steht zu diesem Zeitpunkt nicht <br>zur Verfügung. Der Termin überschneidet sich mit <br>einem bereits bestehenden Termin.</html>",
							"Termin bereits belegt", JOptionPane.WARNING_MESSAGE );

					return;
				}

				Customer alteredCustomer = null;
				// For OFFTIME no customer is asked for, alteredCustomer stays null, and null is
				// later stored as the customer.
				if( panelAppointment.comboType.getSelectedItem() != VehicleAppointment.Type.OFFTIME )
				{
					alteredCustomer = panelCustomer.getCustomer();

					// customer not set
					if( alteredCustomer == null || alteredCustomer.getName().equals( "" ) )
					{
						JOptionPane.showMessageDialog( ReplacementVehicleAppointmentDialog.this,
								"Bitte einen Kunden auswählen bzw. aufnehmen.", "Kundendaten vervollständigen",
								JOptionPane.WARNING_MESSAGE );

						return;
					}
				}

				appointment.setVehicle( vehicle );
				appointment.setDateTimeFrom( from );
				appointment.setDateTimeTo( to );
				appointment.setNotice( TextUtilities.clean( panelAppointment.textAreaNotice.getText() ) );

				// type
				switch( panelAppointment.comboType.getSelectedIndex() )
				{
					// The case numbers follow the item order of the type combo; any other index
					// falls back to REPLACEMENT_VEHICLE.
					case 0:
						appointment.setType( VehicleAppointment.Type.REPLACEMENT_VEHICLE );
						break;
					case 1:
						appointment.setType( VehicleAppointment.Type.TEST_DRIVE );
						break;
					case 2:
						appointment.setType( VehicleAppointment.Type.OFFTIME );
						break;
					case 3:
						appointment.setType( VehicleAppointment.Type.MISCELLANEOUS );
						break;
					// default
					default:
						appointment.setType( VehicleAppointment.Type.REPLACEMENT_VEHICLE );
						break;
				}

				// Set after all checks, so a rejected input never changes the stored customer.
				appointment.setCustomer( alteredCustomer );

				try
				{
					// Runs only once every check has passed and every field has been set.
					VehicleAppointmentDAO.mergeVehicleAppointment( appointment );
				}
				catch( SQLException exception )
				{
					// On a failed merge the error is shown and the dialog stays open with the input.
					MessageDialogManager.showExceptionDialog( exception );
					return;
				}

				// Disposing ends the modal wait in whichever constructor opened the dialog.
				ReplacementVehicleAppointmentDialog.this.setVisible( false );

				ReplacementVehicleAppointmentDialog.this.dispose();
			}
			else
			{
				// Shown when no vehicle is chosen or its id is negative; the dialog stays open.
				JOptionPane.showMessageDialog( ReplacementVehicleAppointmentDialog.this,
						"Es wurde kein Ersatzfahrzeug ausgewählt.", "Ersatzfahrzeug auswählen",
						JOptionPane.WARNING_MESSAGE );
			}
		}
	}
}
