/*
 * Books a replacement vehicle appointment through ReplacementVehicleAppointmentDialog constructed
 * directly and reopens it from storage. The first handler sets end date, end time, notice and
 * customer name and presses OK. The DAO query over the booked span must return exactly one
 * appointment. The second handler reads the fields of a dialog built on that appointment and
 * cancels. Each handler is registered before the constructor call, and the results are read after
 * the constructor returns.
 */
package welrilix.module.fleet;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleDAO;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class ReplacementVehicleAppointmentPanelTest {

	@BeforeClass
	public static void startDemo() throws Exception {
		// The demo main frame supplies the owner window that MainFrame.getInstance() returns
		// below.
		DemoStart.mainFrame();
	}

	@Test(timeout = 60000)
	public void aBookedAppointmentIsStoredAndShownWhenReopened() throws Exception {
		Vehicle vehicle = VehicleDAO.findVehicle().get(0);
		// Start of the booking; the dialog sets its end to the next day at 17:30.
		WTPDateTime from = new WTPDateTime(2030, 5, 6, 8, 0, 0);

		// calendar menu Neu > Ersatzfahrzeug-Termin on the vehicle's row
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			ReplacementVehicleAppointmentPanel panel = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0);
			panel.comboToDate.setDate(new WTPDate(2030, 5, 7));
			panel.fieldToTime.setText("17:30");
			panel.textAreaNotice.setText("Tank voll");
			ReplacementVehicleCustomerPanel customer = DialogDriver.findAll(dialog, ReplacementVehicleCustomerPanel.class).get(0);
			// Field 1 of the customer panel receives the customer name.
			DialogDriver.findAll(customer, WTPTextField.class).get(1).setText("Muster");
			DialogDriver.click(dialog, "OK");
		});
		// The type argument makes this a replacement vehicle booking starting at the given time.
		new ReplacementVehicleAppointmentDialog(MainFrame.getInstance(), vehicle, from, VehicleAppointment.Type.REPLACEMENT_VEHICLE);

		// The window runs from the start to midnight after the end day, so it covers the whole
		// booking.
		List<VehicleAppointment> stored = VehicleAppointmentDAO.findVehicleAppointment(vehicle, from, new WTPDateTime(2030, 5, 8, 0, 0, 0));
		assertEquals(1, stored.size());

		// calendar menu Bearbeiten on the stored appointment
		final String[] shown = new String[3];
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			ReplacementVehicleAppointmentPanel panel = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0);
			shown[0] = panel.textAreaNotice.getText();
			shown[1] = panel.fieldToTime.getText();
			// The reopened dialog must show the same vehicle the booking was made for.
			shown[2] = panel.getReplacementVehicle().getLicenseNumber();
			DialogDriver.click(dialog, "Abbruch");
		});
		new ReplacementVehicleAppointmentDialog(MainFrame.getInstance(), stored.get(0));
		assertEquals("Tank voll", shown[0]);
		assertEquals("17:30", shown[1]);
		assertEquals(vehicle.getLicenseNumber(), shown[2]);
	}
}
