/*
 * Drives the appointment dialog and its sub dialogs through the demo application and checks what
 * the DAOs store and what the appointment table shows. Nested whenShown handlers answer each
 * dialog that the step before opens, and answering closes every message box that shows meanwhile
 * with a chosen option. guideNumbersInTable triggers the refresh and polls until an appointment
 * appears in the table. The tests rely on demo appointments fetched by id.
 */
package welrilix.module.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.gui.page.DefaultPageMenu;
import welrilix.gui.page.serviceAppointment.PageReplacementVehicleMenu;
import welrilix.gui.page.serviceAppointment.PageServicesMenu;
import welrilix.gui.page.serviceAppointment.SearchCustomerDialog;
import welrilix.gui.page.serviceAppointment.SearchCustomerVehicleTable;
import welrilix.gui.page.serviceAppointment.ServiceAppointmentArrivalDialog;
import welrilix.gui.page.serviceAppointment.ServiceAppointmentPickupDialog;
import welrilix.gui.page.serviceAppointment.ServiceAppointmentRepairsTree;
import welrilix.gui.page.serviceAppointment.ServiceAppointmentServicePresetTree;
import welrilix.gui.page.serviceAppointment.ServiceAppointmentSplitServiceDialog;
import welrilix.gui.page.serviceAppointment.TreeNodeService;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/** Datei > Neuer Termin, editing an appointment and the refresh of the appointment table. */
public class ServiceAppointmentDialogTest {

	@Test(timeout = 90000)
	public void newAppointmentWithPresetTimesFeaturesAndReplacementVehicleShowsInTheTable() throws Exception {
		DemoStart.module("Termine");
		final MainFrame frame = MainFrame.getInstance();
		// The date comes from DateTimeDAO, the same source the dialog uses; the AW already planned
		// for it are the base of the last check.
		final WTPDate today = DateTimeDAO.getDate();
		int workValues = ServiceAppointmentDAO.getWorkValues(today);
		DialogDriver.whenShown(ServiceAppointmentDialog.class, dialog -> {
			DialogDriver.whenShown(SearchCustomerDialog.class, search -> {
				// The search runs on the registration when the field fires its action, and the
				// first hit is selected before OK.
				WTPTextField keyword = DialogDriver.findAll(search, WTPTextField.class).get(0);
				keyword.setText("K-AF 567");
				keyword.postActionEvent();
				DialogDriver.findAll(search, SearchCustomerVehicleTable.class).get(0).setRowSelectionInterval(0, 0);
				DialogDriver.click(search, "OK");
			});
			DialogDriver.click(dialog, "Suche");
			// leaving Kunde & Fahrzeug shows the maintenance reminder
			answering(JOptionPane.OK_OPTION, () -> select(dialog, PageServicesMenu.class));

			JTree repairs = DialogDriver.findAll(dialog, ServiceAppointmentRepairsTree.class).get(0);
			// Row 1 of the repairs tree opens the arrival dialog and the last row the pickup
			// dialog; the arrival question is answered YES, the pickup question NO.
			DialogDriver.whenShown(ServiceAppointmentArrivalDialog.class, arrival -> setDateTime(arrival, today, "07:00", JOptionPane.YES_OPTION));
			DialogDriver.doubleClick(repairs, 1);
			DialogDriver.whenShown(ServiceAppointmentPickupDialog.class, pickup -> setDateTime(pickup, today, "18:00", JOptionPane.NO_OPTION));
			DialogDriver.doubleClick(repairs, repairs.getRowCount() - 1);
			JTree presets = DialogDriver.findAll(dialog, ServiceAppointmentServicePresetTree.class).get(0);
			DialogDriver.doubleClick(presets, DialogDriver.rowOf(presets, "Wintercheck"));
			// The first text field takes the guide number T13, which later finds the stored
			// appointment through Leitzahl.
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("T13");
			DialogDriver.click(dialog, "Dialogannahme");
			DialogDriver.click(dialog, "ET bestellt");

			select(dialog, PageReplacementVehicleMenu.class);
			DialogDriver.click(dialog, "Ersatzfahrzeug (Fuhrpark)");
			// the group first: its vehicles fill the vehicle list
			for (JComboBox<?> combo : DialogDriver.findAll(dialog, JComboBox.class))
				for (int i = 0; i < combo.getItemCount(); i++)
					if (String.valueOf(combo.getItemAt(i)).equals("Kleinwagen")) combo.setSelectedIndex(i);
			for (JComboBox<?> combo : DialogDriver.findAll(dialog, JComboBox.class))
				for (int i = 0; i < combo.getItemCount(); i++)
					if (String.valueOf(combo.getItemAt(i)).startsWith("K-WX 102")) combo.setSelectedIndex(i);
			// a full day (weekend) asks before storing
			answering(JOptionPane.YES_OPTION, () -> DialogDriver.click(dialog, "OK"));
		});
		// The first item of the first menu must be "Neuer Termin"; invokeAndWait returns after the
		// whole handler chain has run, so the reads below see the stored appointment.
		final JMenuItem item = frame.getJMenuBar().getMenu(0).getItem(0);
		assertEquals("Neuer Termin", item.getText());
		SwingUtilities.invokeAndWait(() -> item.doClick());

		ServiceAppointment stored = ServiceAppointmentDAO.find("SELECT * FROM termin WHERE Leitzahl = 'T13'").get(0);
		assertEquals("Fischer", stored.getCustomer().getName());
		assertEquals("K-AF 567", stored.getCustomerVehicle().getRegistrationNumber());
		assertEquals("Wintercheck", stored.getRepairs().get(0).getServices().get(0).getName());
		assertEquals(today, new WTPDate(stored.getArrivalDateTime()));
		assertEquals(7, stored.getArrivalDateTime().get(Calendar.HOUR_OF_DAY));
		assertEquals(today, new WTPDate(stored.getPickupDateTime()));
		assertEquals(18, stored.getPickupDateTime().get(Calendar.HOUR_OF_DAY));
		assertTrue(stored.getFeatures().contains(ServiceAppointment.Feature.SPARE_ORDERED));
		assertNotNull(stored.getCheckIn());
		List<String> replacement = new ArrayList<String>();
		// Collects the vehicle of every vehicle appointment tied to the new appointment; exactly
		// one is expected.
		for (VehicleAppointment element : VehicleAppointmentDAO.findVehicleAppointment())
			if (stored.getId().equals(element.getServiceAppointmentId())) replacement.add(element.getVehicle().getLicenseNumber());
		assertEquals(Arrays.asList("K-WX 102"), replacement);
		assertTrue(guideNumbersInTable(frame, "T13"));
		// the utilization panel's figure counts the 5 AW of the Wintercheck
		assertEquals(workValues + 5, ServiceAppointmentManager.getInstance().getWorkValues(today));
	}

	@Test(timeout = 60000)
	public void everyConsultantDayHoldsOneCellList() throws Exception {
		final Container module = (Container) DemoStart.module("Termine");
		// await polls until the module has built its consultant day panels.
		DialogDriver.await(() -> !DialogDriver.findAll(module, CustomerConsultantAppointmentPanel.class).isEmpty());
		// Every day panel must contain exactly one cell list.
		for (CustomerConsultantAppointmentPanel day : DialogDriver.findAll(module, CustomerConsultantAppointmentPanel.class))
			assertEquals(1, DialogDriver.findAll(day, CustomerConsultantAppointmentCellList.class).size());
	}

	@Test(timeout = 60000)
	public void aServiceSplitOntoTheNextDayIsStored() throws Exception {
		DemoStart.mainFrame();
		// the object the refresh thread hands the table (from the appointment cache)
		WTPDate arrival = new WTPDate(ServiceAppointmentDAO.find(7L).getArrivalDateTime());
		ServiceAndVehicleAppointment cached = null;
		// Picks appointment 7 from the cached entries of its arrival day, so the dialog gets the
		// same kind of object the table hands it.
		for (ServiceAndVehicleAppointment element : ServiceAndVehicleAppointmentDAO.findCached(arrival, arrival))
			if (element.getServiceAppointment().getId() == 7L) cached = element;
		final ServiceAndVehicleAppointment appointment = cached;
		// The total AW before the split; splitting moves work between days without changing the
		// total.
		final int before = workValues(appointment.getServiceAppointment());
		DialogDriver.whenShown(ServiceAppointmentDialog.class, dialog -> {
			JTree repairs = DialogDriver.findAll(dialog, ServiceAppointmentRepairsTree.class).get(0);
			int row = 0;
			while (!(repairs.getPathForRow(row).getLastPathComponent() instanceof TreeNodeService)) row++;
			Rectangle bounds = repairs.getRowBounds(row);
			DialogDriver.whenShown(ServiceAppointmentSplitServiceDialog.class, split -> {
				JComboBox<?> days = DialogDriver.findAll(split, JComboBox.class).get(0);
				// The last day is chosen and 2 AW are moved there; a service of 5 AW, for example,
				// keeps 3 on its day and 2 move to the pickup day, so the total stays 5.
				days.setSelectedIndex(days.getItemCount() - 1);
				DialogDriver.findAll(split, WTPTextField.class).get(1).setText("2");
				DialogDriver.click(split, "OK");
			});
			// right click on the service: the popup opens on release
			repairs.dispatchEvent(new MouseEvent(repairs, MouseEvent.MOUSE_PRESSED, 0, 0, bounds.x + 5, bounds.y + 5, 1, false, MouseEvent.BUTTON3));
			repairs.dispatchEvent(new MouseEvent(repairs, MouseEvent.MOUSE_RELEASED, 0, 0, bounds.x + 5, bounds.y + 5, 1, true, MouseEvent.BUTTON3));
			// The popup can open in any window, so every window is searched for the showing menu
			// item.
			for (Window window : Window.getWindows())
				for (JMenuItem menuItem : DialogDriver.findAll(window, JMenuItem.class))
					if (menuItem.isShowing() && menuItem.getText().equals("Leistung aufteilen")) menuItem.doClick();
			answering(JOptionPane.YES_OPTION, () -> DialogDriver.click(dialog, "OK"));
		});
		// Opens the dialog on the event thread, and waits until it has been handled and closed.
		SwingUtilities.invokeAndWait(() -> new ServiceAppointmentDialog(MainFrame.getInstance(), appointment));

		ServiceAppointment stored = ServiceAppointmentDAO.find(7L);
		assertEquals(new WTPDate(stored.getPickupDateTime()), stored.getRepairs().get(1).getDate());
		assertEquals(2, stored.getRepairs().get(1).getWorkValues());
		assertEquals(before, workValues(stored));
	}

	@Test(timeout = 60000)
	public void arrivalMovedPastThePickupKeepsThePickupTime() throws Exception {
		DemoStart.database();
		final ServiceAppointment appointment = new ServiceAppointment();
		// Arrival at 08:00 and pickup at 17:00 on the same day; the arrival then moves to 09:00 on
		// the next day, after the pickup.
		appointment.setArrivalDateTime(new WTPDateTime(2026, 3, 2, 8, 0, 0));
		appointment.setPickupDateTime(new WTPDateTime(2026, 3, 2, 17, 0, 0));
		DialogDriver.whenShown(ServiceAppointmentArrivalDialog.class, arrival -> setDateTime(arrival, new WTPDate(2026, 3, 3), "09:00", JOptionPane.NO_OPTION));
		SwingUtilities.invokeAndWait(() -> new ServiceAppointmentArrivalDialog(MainFrame.getInstance(), appointment));
		// The pickup moves to the new day and keeps 17:00; comparing milliseconds checks only the
		// instant.
		assertEquals(new WTPDateTime(2026, 3, 3, 17, 0, 0).getTimeInMillis(), appointment.getPickupDateTime().getTimeInMillis());
	}

	@Test(timeout = 60000)
	public void theRefreshShowsAChangeMadeInAnotherWindow() throws Exception {
		DemoStart.module("Termine");
		MainFrame frame = MainFrame.getInstance();
		// appointment 4 is overdue and so always listed
		ServiceAppointment other = ServiceAppointmentDAO.find(4L);
		// The change goes through the DAO, outside the table's window, so only the refresh can
		// bring it into the table.
		other.setGuideNumber("X4714");
		ServiceAppointmentDAO.merge(other);
		assertTrue(guideNumbersInTable(frame, "X4714"));
	}

	/** Waits until the refresh thread has put an appointment with the guide number in the table. */
	private static boolean guideNumbersInTable(MainFrame frame, String guideNumber) throws Exception {
		// Up to 100 tries, 200 ms apart, about 20 seconds in all; each try asks for a refresh and
		// reads column 1, which holds the appointment object.
		JTable table = DialogDriver.findAll(frame.getContentPane(), ServiceAppointmentTable.class).get(0);
		for (int i = 0; i < 100; i++) {
			ServiceAppointmentManager.getInstance().refreshDataset();
			List<String> shown = new ArrayList<String>();
			for (int row = 0; row < table.getRowCount(); row++)
				shown.add(((ServiceAndVehicleAppointment) table.getValueAt(row, 1)).getServiceAppointment().getGuideNumber());
			if (shown.contains(guideNumber)) return true;
			Thread.sleep(200);
		}
		return false;
	}

	private static int workValues(ServiceAppointment appointment) {
		int sum = 0;
		for (Repair repair : appointment.getRepairs()) sum += repair.getWorkValues();
		return sum;
	}

	private static void select(Window dialog, Class<? extends DefaultPageMenu> menu) {
		// Calls the page menu's click handler directly with a null event instead of sending a
		// mouse event.
		DialogDriver.findAll(dialog, menu).get(0).mouseClicked(null);
	}

	/**
	 * The first calendar box takes the date and the second text field the time, and OK is clicked
	 * while message boxes are answered with the given option.
	 */
	private static void setDateTime(Window dialog, WTPDate date, String time, int answer) {
		DialogDriver.findAll(dialog, CalendarComboBox.class).get(0).setDate(date);
		DialogDriver.findAll(dialog, WTPTextField.class).get(1).setText(time);
		answering(answer, () -> DialogDriver.click(dialog, "OK"));
	}

	/** Answers every message box that shows while the steps run with the option. */
	private static void answering(final int option, Runnable steps) {
		// Every 100 ms the Swing timer sets the option on every message box in a showing window,
		// which closes its dialog; it runs on the event thread, so it also fires while a modal box
		// blocks the steps.
		Timer timer = new Timer(100, e -> {
			for (Window window : Window.getWindows())
				if (window.isShowing())
					for (JOptionPane pane : DialogDriver.findAll(window, JOptionPane.class)) pane.setValue(option);
		});
		timer.start();
		try {
			steps.run();
		} finally {
			// Stopping in finally ends the answering even when a step throws, so later message
			// boxes are not answered by it.
			timer.stop();
		}
	}
}
