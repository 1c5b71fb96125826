package welrilix.module.appointmentSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.util.WTPDate;

/** Terminsuche: by customer, by plate and by period, and a hit opens in the appointment dialog. */
public class AppointmentSearchTest {

	private static ServiceAppointmentSearchOptionPanel options;
	private static JTable table;

	@Test(timeout = 60000)
	public void searchByCustomerPlateAndPeriodThenOpenAHit() throws Exception {
		DemoStart.module("Terminsuche");
		final MainFrame frame = MainFrame.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			options = DialogDriver.findAll(frame.getContentPane(), ServiceAppointmentSearchOptionPanel.class).get(0);
			table = DialogDriver.findAll(frame.getContentPane(), ServiceAppointmentSearchTable.class).get(0);
		});
		assertTrue(search("Kundendaten", "fischer", null).containsAll(Arrays.asList(2L, 4L)));
		assertTrue(search("Fahrzeugdaten", "k-af 567", null).contains(2L));
		for (ServiceAndVehicleAppointment hit : hits())
			assertEquals("K-AF 567", hit.getServiceAppointment().getCustomerVehicle().getRegistrationNumber());
		WTPDate day = new WTPDate(ServiceAppointmentDAO.find(2L).getArrivalDateTime());
		assertEquals(Arrays.asList(2L), search("Kundendaten", "fischer", day));

		final String[] guideNumber = new String[1];
		DialogDriver.whenShown(ServiceAppointmentSearchDialog.class, dialog -> {
			guideNumber[0] = DialogDriver.findAll(dialog, WTPTextField.class).get(0).getText();
			DialogDriver.click(dialog, "Abbruch");
		});
		SwingUtilities.invokeAndWait(() -> {
			Rectangle cell = table.getCellRect(0, 2, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 3, cell.y + 3, 2, false));
		});
		assertEquals("4712", guideNumber[0]);
	}

	/** Ids of the hits for the keyword in the given part, arrival limited to the day if given. */
	private static List<Long> search(final String in, final String keyword, final WTPDate day) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DialogDriver.click(options, in);
			DialogDriver.findAll(options, WTPTextField.class).get(0).setText(keyword);
			List<CalendarComboBox> dates = DialogDriver.findAll(options, CalendarComboBox.class);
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
		for (int row = 0; row < table.getRowCount(); row++)
			hits.add((ServiceAndVehicleAppointment) table.getModel().getValueAt(table.convertRowIndexToModel(row), 1));
		return hits;
	}
}
