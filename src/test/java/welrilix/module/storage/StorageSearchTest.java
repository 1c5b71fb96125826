/*
 * Marks appointment 10 as waiting for spare parts and searches the storage module for the one day
 * of its arrival. The result must list appointment 10 and no other, and a double click on its row
 * opens the search dialog with its number. The table is found on the event thread and kept in the
 * static field, so the polling loop and the later click can reach it.
 */
package welrilix.module.storage;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import welrilix.util.WTPDate;

/** Lager: the search lists the appointments of the period waiting for spare parts and opens one. */
public class StorageSearchTest {

	private static JTable table;

	@Test(timeout = 60000)
	public void appointmentWithSparePartsOrderedIsListedAndOpens() throws Exception {
		final MainFrame frame = DemoStart.mainFrame();
		ServiceAppointment appointment = ServiceAppointmentDAO.find(10L);
		// The feature is added to the loaded appointment and saved, so the search can find it.
		appointment.getFeatures().add(ServiceAppointment.Feature.SPARE_ORDERED);
		ServiceAppointmentDAO.merge(appointment);
		final WTPDate day = new WTPDate(appointment.getArrivalDateTime());
		DemoStart.module("Lager");
		SwingUtilities.invokeAndWait(() -> {
			StorageSearchOptionPanel options = DialogDriver.findAll(frame.getContentPane(), StorageSearchOptionPanel.class).get(0);
			table = DialogDriver.findAll(frame.getContentPane(), StorageAppointmentSearchTable.class).get(0);
			// Every date box of the options gets the same day, so the period spans exactly that
			// day.
			for (CalendarComboBox date : DialogDriver.findAll(options, CalendarComboBox.class)) date.setDate(day);
			DialogDriver.click(options, "Termine suchen");
		});
		List<Long> ids = new ArrayList<Long>();
		// Polls up to 100 times at 100 ms, about 10 s, until the ids read from the table are
		// exactly [10].
		for (int i = 0; i < 100 && !ids.equals(Arrays.asList(10L)); i++) {
			Thread.sleep(100);
			ids.clear();
			// Column 1 of the model holds the row's ServiceAndVehicleAppointment, whose service
			// appointment gives the id.
			for (int row = 0; row < table.getRowCount(); row++)
				ids.add(((ServiceAndVehicleAppointment) table.getModel().getValueAt(row, 1)).getServiceAppointment().getId());
		}
		assertEquals(Arrays.asList(10L), ids);

		final String[] guideNumber = new String[1];
		// The handler reads the first text field of the dialog and then cancels it.
		DialogDriver.whenShown(StorageAppointmentSearchDialog.class, dialog -> {
			guideNumber[0] = DialogDriver.findAll(dialog, WTPTextField.class).get(0).getText();
			DialogDriver.click(dialog, "Abbruch");
		});
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = table.getCellRect(0, 2, true);
			// A press with click count 2, 3 px inside cell 0,2, stands for the double click that
			// opens the row.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 3, cell.y + 3, 2, false));
		});
		assertEquals("4720", guideNumber[0]);
	}
}
