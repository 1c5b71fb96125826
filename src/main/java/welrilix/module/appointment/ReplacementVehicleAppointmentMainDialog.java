/*
 * Shows a modal dialog for creating, editing or deleting a replacement vehicle appointment that
 * belongs to a service appointment. The constructor stores the service appointment and a separate
 * working copy of the vehicle appointment in static fields. It then sets up a week-view calendar
 * model, builds the header, calendar and button panels, and blocks until a button closes the
 * window. The data and the reference to the current dialog are static, so each new dialog replaces
 * the state of the previous one, and refreshDataset reaches the dialog through that reference.
 * Afterwards the caller reads isCanceled and getVehicleAppointment to tell OK, cancel and delete
 * apart.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import welrilix.gui.CalendarCellModel;
import welrilix.gui.MainFrame;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleGroup;
import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDateTime;

public class ReplacementVehicleAppointmentMainDialog extends JDialog {

	private InternalButtonPanel panelButton;
	private ReplacementVehicleAppointmentHeaderPanel headerPanel;
	protected ReplacementVehicleAppointmentCalendarPanel calendarPanel;

	/**
	 * Current instance, set in the constructor; the static refreshDataset has no other way to
	 * reach it.
	 */
	protected static ReplacementVehicleAppointmentMainDialog dialog;

	private JButton buttonOk;
	private JButton buttonCancel;
	private JButton buttonDelete;

	// Daten für Dialog
	protected static ServiceAndVehicleAppointment appointment;
	protected static VehicleAppointment vehicleAppointment;

	protected static List<VehicleAppointment> vehicleAppointments = new ArrayList<VehicleAppointment>();
	protected static List<Vehicle> vehicles = new ArrayList<Vehicle>();
	protected static List<VehicleGroup> groups = new ArrayList<VehicleGroup>();
	protected static CalendarCellModel model;
	
	//Wenn Baum geändert wurde
	protected static boolean updateTree = false;

	// True, wenn der Vorgang abgebrochen wurde
	private boolean canceled = true;

	// Konstruktor, on value = null für NEW, ansonsten für UPDATE
	public ReplacementVehicleAppointmentMainDialog(Component component, ServiceAndVehicleAppointment appointment,
			VehicleAppointment vehicleAppointment) {

		// A dialog needs an owner window; when the component sits in no window, a new hidden
		// JFrame becomes the owner.
		super(SwingUtilities.getRoot(component) == null ? new JFrame() : (Window) SwingUtilities.getRoot(component));
		
		ReplacementVehicleAppointmentMainDialog.appointment = appointment;

		// Bei NEW kein Termin, bei UPDATE eine Kopie des Termins
		if (vehicleAppointment == null) {
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment = null;
		} else {
			// For an update the fields are copied into a new object, so changes made through the
			// static field while the dialog is open land on that copy and not on the caller's
			// appointment.
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment = new VehicleAppointment();
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setId(vehicleAppointment.getId());
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setType(vehicleAppointment.getType());
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setServiceAppointmentId(vehicleAppointment
					.getServiceAppointmentId());
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setCustomer(vehicleAppointment.getCustomer());
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setDateTimeFrom(new WTPDateTime(
					vehicleAppointment.getDateTimeFrom()));
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setDateTimeTo(new WTPDateTime(vehicleAppointment
					.getDateTimeTo()));
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setVehicle(vehicleAppointment.getVehicle());
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setNotice(""
					+ vehicleAppointment.getNotice());
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment.setStatus(vehicleAppointment.getStatus());
		}
		model = new CalendarCellModel();

		model.setCalenderView(CalendarCellModel.VIEW_WEEK);

		// A new appointment opens the calendar at the service appointment's arrival time, an
		// existing one at its own start time; both pass through CalendarUtilities.getOldDateTime.
		if (vehicleAppointment == null) {
			model.setCurrentDate(CalendarUtilities.getOldDateTime(new WTPDateTime(appointment.getServiceAppointment()
					.getArrivalDateTime())));
		} else {
			model.setCurrentDate(CalendarUtilities.getOldDateTime(new WTPDateTime(vehicleAppointment
					.getDateTimeFrom())));
		}

		// Set before initialize so that from here on refreshDataset hands this instance, not an
		// earlier dialog, to the refresh thread.
		dialog = this;

		initialize();
		setLocation();
		// With modality on, setVisible(true) returns only after a button disposes the dialog, so
		// the caller can query the result right after construction.
		setModal(true);
		setVisible(true);
	}

	/**
	 * Methode, um zu erfahren, ob der Dialog abgebrochen wurde und das Formular
	 * nun geschlossen werden soll
	 * 
	 * @return Boolean, true bei Abbruch, false bei Bestätigung
	 */
	public boolean isCanceled() {
		// Stays at its initial true unless OK or delete ran, so closing the window any other way
		// counts as a cancel.
		return canceled;
	}

	/**
	 * Neu erstellter Termin
	 * 
	 * @return Neu erstellter Termin
	 */
	public VehicleAppointment getVehicleAppointment() {
		// After a cancel this is null. After OK it is the static working copy, which for a new
		// appointment starts as null in the constructor.
		if (canceled) {
			return null;
		}

		return vehicleAppointment;
	}

	public void refreshPanels() {

		// Guards calls that arrive before initialize has created the calendar panel.
		if (calendarPanel == null) {
			return;
		}

		calendarPanel.refresh();
	}

	/**
	 * Aktualisiert die Headerdaten
	 */
	public void refreshHeader() {
		// Unlike refreshPanels this has no null check, so it may only be called after initialize.
		headerPanel.fillData();
	}

	/**
	 * Aktualisiert ale Daten der Seite
	 */
	public static void refreshDataset() {
		// Nur einmal gleichzeitig aktualisieren
		if (RefreshReplacementVehicleAppointmentThread.isActive()) {
			// A request that arrives while a refresh thread is running is dropped, not queued.
			return;
		}

		RefreshReplacementVehicleAppointmentThread refreshReplacementVehicleThread = new RefreshReplacementVehicleAppointmentThread(
				dialog);
		refreshReplacementVehicleThread.start();
	}

	/**
	 * Intialialisierung der Komponenten
	 */
	private void initialize() {
		// The fixed size is set before setLocation, because the centering math uses these 850 by
		// 680 pixels.
		setSize(850, 680);
		setLayout(new BorderLayout());
		setResizable(false);
		
		// An appointment without an id has not been saved yet, so it counts as a new one, just
		// like a missing appointment.
		if(vehicleAppointment == null || vehicleAppointment.getId() == null){			
			setTitle("Ersatzfahrzeug-Termin erstellen");
		}else{
			setTitle("Ersatzfahrzeug-Termin bearbeiten");
		}
		
		headerPanel = new ReplacementVehicleAppointmentHeaderPanel();
		add(headerPanel, BorderLayout.PAGE_START);		

		calendarPanel = new ReplacementVehicleAppointmentCalendarPanel();		
		add(calendarPanel, BorderLayout.CENTER);

		panelButton = new InternalButtonPanel();
		add(panelButton, BorderLayout.PAGE_END);		
	}

	/**
	 * Fenster zentrieren
	 * 
	 */
	private void setLocation() {
		int xPos = 0;
		int yPos = 0;
		Component component = SwingUtilities.getRoot(this);

		if (component == this) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers on the screen when the root found is the dialog itself. Example for a 1920
			// by 1080 screen: x = 960 - 425 = 535 and y = 540 - 340 = 200.
			xPos = dim.width / 2 - this.getSize().width / 2;
			yPos = dim.height / 2 - this.getSize().height / 2;
		} else {
			xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
			yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
		}

		// Negative offsets occur when the dialog is larger than the area it is centered on; they
		// are clamped to 0.
		if (xPos < 0) {
			xPos = 0;
		}

		if (yPos < 0) {
			yPos = 0;
		}

		setLocation(xPos, yPos);
	}

	/**
	 * Komponente für Button-Leiste
	 */
	private class InternalButtonPanel extends JPanel {

		/**
		 * Konstruktor
		 */
		public InternalButtonPanel() {
			initialize();
		}

		/**
		 * Intialialisierung der Komponenten
		 */
		private void initialize() {
			// Null layout: the buttons are placed by the absolute bounds below.
			setLayout(null);
			setPreferredSize(new Dimension(800, 40));

			buttonOk = new JButton("OK");
			buttonOk.setBounds(220, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The choice is recorded before dispose, because dispose ends the modal wait
					// in the constructor and the caller reads canceled right after.
					canceled = false;
					setVisible(false);
					dispose();
				}
			});

			add(buttonOk);

			buttonCancel = new JButton("Abbruch");
			buttonCancel.setBounds(340, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					canceled = true;
					setVisible(false);
					dispose();
				}
			});

			add(buttonCancel);

			buttonDelete = new JButton("Löschen");
			buttonDelete.setBounds(460, 10, 110, 20);
			buttonDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// Delete sets canceled false and clears the appointment, so the caller sees
					// "not canceled, no appointment".
					int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
							"Leihfahrzeug-Termin wirklich löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);
					// Falls der User auf nicht löschen macht
					if (dialogResult != JOptionPane.YES_OPTION) {
						// Any answer other than yes, including closing the confirmation, leaves
						// the dialog open and unchanged.
						return;
					}

					canceled = false;
					vehicleAppointment = null;
					setVisible(false);
					dispose();
				}
			});

			add(buttonDelete);

		}
	}
}
