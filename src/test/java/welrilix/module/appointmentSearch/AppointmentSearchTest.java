/*
 * Drives the Terminsuche module of the demo application through its Swing components. open() finds
 * the option panel and the result table and stores them in static fields that every helper reads,
 * so each test calls it first. search() fills the options and presses Suche on the event dispatch
 * thread. hits() then reads the result back from the table model in view order, so ids and row
 * positions follow the current sort. choose() and the double click act on rows located through
 * that same order. DialogDriver.whenShown handlers, registered before the action that opens a
 * dialog, answer that dialog.
 */
package welrilix.module.appointmentSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.print.PrintPreviewDialog;
import welrilix.util.WTPDate;

/**
 * Terminsuche: by customer, by plate and by period, and a hit opens in the appointment dialog; the
 * result's context menu changes the status, prints and deletes.
 */
public class AppointmentSearchTest {

	/**
	 * Static and shared by all helpers; each test reassigns them through open() before any helper
	 * runs.
	 */
	private static ServiceAppointmentSearchOptionPanel options;
	private static JTable table;

	@Test(timeout = 60000)
	public void searchByCustomerPlateAndPeriodThenOpenAHit() throws Exception {
		open();
		// The keyword is lower case, so the match must ignore case; containsAll still passes if
		// further appointments match too.
		assertTrue(search("Kundendaten", "fischer", null).containsAll(Arrays.asList(2L, 4L)));
		assertTrue(search("Fahrzeugdaten", "k-af 567", null).contains(2L));
		// Every hit must carry exactly this plate, in upper case although the keyword was typed in
		// lower case.
		for (ServiceAndVehicleAppointment hit : hits())
			assertEquals("K-AF 567", hit.getServiceAppointment().getCustomerVehicle().getRegistrationNumber());
		// Setting both date fields to the arrival day of appointment 2 narrows the Fischer hits
		// from ids 2 and 4 to id 2 alone.
		WTPDate day = new WTPDate(ServiceAppointmentDAO.find(2L).getArrivalDateTime());
		assertEquals(Arrays.asList(2L), search("Kundendaten", "fischer", day));

		// One-element array so the handler lambda can pass the text back to the test thread.
		final String[] guideNumber = new String[1];
		// The handler reads the first text field of the opened dialog and cancels it, so nothing
		// changes.
		DialogDriver.whenShown(ServiceAppointmentSearchDialog.class, dialog -> {
			guideNumber[0] = DialogDriver.findAll(dialog, WTPTextField.class).get(0).getText();
			DialogDriver.click(dialog, "Abbruch");
		});
		SwingUtilities.invokeAndWait(() -> {
			// Row 0 is appointment 2, the only hit left by the day filter; the press lands 3
			// pixels inside the cell of column 2 with click count 2, as a double click would.
			Rectangle cell = table.getCellRect(0, 2, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 3, cell.y + 3, 2, false));
		});
		// The first text field of the dialog for appointment 2 holds 4712.
		assertEquals("4712", guideNumber[0]);
	}

	@Test(timeout = 60000)
	public void resultMenuChangesTheStatusPrintsWithoutPreviewAndDeletes() throws Exception {
		open();
		assertTrue(search("Kundendaten", "meyer", null).contains(12L));
		// The popup path is Status ändern, then the item whose text is the status's toString.
		choose(12L, "Status \u00e4ndern", ServiceAppointment.Status.VEHICLE_PRESENT.toString());
		assertEquals(ServiceAppointment.Status.VEHICLE_PRESENT, ServiceAppointmentDAO.find(12L).getStatus());
		// Both the stored row and the object already in the result table must carry the new
		// status.
		assertEquals(ServiceAppointment.Status.VEHICLE_PRESENT, hit(12L).getServiceAppointment().getStatus());

		// Drucken > Selektierter Termin goes to the printer: no preview opens
		final boolean[] preview = new boolean[1];
		// Any preview that shows sets the flag; printing the selected appointment must not open
		// one.
		DialogDriver.whenShown(PrintPreviewDialog.class, dialog -> preview[0] = true);
		choose(12L, "Drucken", "Selektierter Termin");
		// Leaves three seconds for a preview to appear before the flag is checked.
		Thread.sleep(3000);
		assertFalse(preview[0]);

		// Answers the delete question by setting YES_OPTION on the option pane of the JDialog that
		// shows.
		DialogDriver.whenShown(JDialog.class, JOptionPane.class,
				question -> DialogDriver.findAll(question, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
		choose(12L, "Termin l\u00f6schen");
		// Deleting sets the status to DELETE instead of removing the stored appointment.
		assertEquals(ServiceAppointment.Status.DELETE, ServiceAppointmentDAO.find(12L).getStatus());
		assertEquals(ServiceAppointment.Status.DELETE, hit(12L).getServiceAppointment().getStatus());
		// A new search no longer lists the appointment with status DELETE.
		assertFalse(search("Kundendaten", "meyer", null).contains(12L));
	}

	@Test(timeout = 60000)
	public void sortByPickupPutsAHitWithoutPickupLast() throws Exception {
		open();
		search("Kundendaten", "fischer", null);
		ServiceAndVehicleAppointment first = hits().get(0);
		// Only the in-memory object loses its pickup time; the stored appointment is not touched.
		first.getServiceAppointment().setPickupDateTime(null);
		// toggleSortOrder takes a model column index, here column 2, and must run on the event
		// dispatch thread.
		SwingUtilities.invokeAndWait(() -> table.getRowSorter().toggleSortOrder(2));
		// The hit without a pickup time sorts after every other hit.
		assertEquals(first, hits().get(hits().size() - 1));
	}

	/** The Terminsuche module with its option panel and result table. */
	private static void open() throws Exception {
		DemoStart.module("Terminsuche");
		final MainFrame frame = MainFrame.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			// Takes the first component of each type under the content pane.
			options = DialogDriver.findAll(frame.getContentPane(), ServiceAppointmentSearchOptionPanel.class).get(0);
			table = DialogDriver.findAll(frame.getContentPane(), ServiceAppointmentSearchTable.class).get(0);
		});
	}

	/** Right click on the hit's row and the menu item at the end of the path. */
	private static void choose(long id, String... path) throws Exception {
		// hits().indexOf(hit(id)) yields the view row of the appointment, which can differ from
		// its model row under sorting.
		Rectangle cell = table.getCellRect(hits().indexOf(hit(id)), 2, true);
		// DialogDriver.popupItem opens the popup at that point and follows the menu path to its
		// last item.
		final JMenuItem item = DialogDriver.popupItem(table, cell.x + 3, cell.y + 3, path);
		SwingUtilities.invokeAndWait(() -> item.doClick());
	}

	/**
	 * Linear scan over the shown hits; returns null when no hit has the id.
	 */
	private static ServiceAndVehicleAppointment hit(long id) {
		for (ServiceAndVehicleAppointment hit : hits())
			if (hit.getServiceAppointment().getId() == id) return hit;
		return null;
	}

	/** Ids of the hits for the keyword in the given part, arrival limited to the day if given. */
	private static List<Long> search(final String in, final String keyword, final WTPDate day) throws Exception {
		// The hits are read only after this block returns, so the table holds the results of this
		// search.
		SwingUtilities.invokeAndWait(() -> {
			// Clicks the control labelled with the part to search, Kundendaten or Fahrzeugdaten.
			DialogDriver.click(options, in);
			DialogDriver.findAll(options, WTPTextField.class).get(0).setText(keyword);
			List<CalendarComboBox> dates = DialogDriver.findAll(options, CalendarComboBox.class);
			// A null day clears both limits, so any arrival date matches; a given day sets from
			// and to to that same day.
			dates.get(0).setDate(day);
			dates.get(1).setDate(day);
			DialogDriver.click(options, "Suche");
		});
		List<Long> ids = new ArrayList<Long>();
		for (ServiceAndVehicleAppointment hit : hits()) ids.add(hit.getServiceAppointment().getId());
		return ids;
	}

	private static List<ServiceAndVehicleAppointment> hits() {
		List<ServiceAndVehicleAppointment> hits = new ArrayList<ServiceAndVehicleAppointment>();
		// convertRowIndexToModel maps each view row to its model row, so the list follows the
		// shown sort; model column 1 holds the appointment object.
		for (int row = 0; row < table.getRowCount(); row++)
			hits.add((ServiceAndVehicleAppointment) table.getModel().getValueAt(table.convertRowIndexToModel(row), 1));
		return hits;
	}
}
