/*
 * Exercises two pages of the service appointment dialog on demo data. The first test picks another
 * vehicle of appointment 1's customer, edits a field, saves, merges, reloads the appointment, and
 * checks the reopened panel. The second test waits for the replacement vehicle tree to fill, adds
 * a vehicle through VehicleDAO, and polls the page until the tree shows it.
 */
package welrilix.gui.page.serviceAppointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.WTPTextField;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleDAO;

public class ServiceAppointmentVehiclePanelTest {

	@BeforeClass
	public static void startDemo() throws Exception {
		// This runs once for the class, so the demo data and main frame exist before either test
		// uses the DAOs.
		DemoStart.mainFrame();
	}

	private static ServiceAppointmentVehiclePanel vehiclePanel(PageCustomerAndVehicle page) {
		return DialogDriver.findAll(page.getPageContent().getJComponent(), ServiceAppointmentVehiclePanel.class).get(0);
	}

	@Test
	public void anotherVehicleOfTheCustomerIsChosenEditedStoredAndShownWhenReopened() throws Exception {
		ServiceAndVehicleAppointment appointment = ServiceAndVehicleAppointmentDAO.find(1L);
		Long current = appointment.getServiceAppointment().getCustomerVehicle().getId();
		List<CustomerVehicle> vehicles = CustomerVehicleDAO.findCustomerVehicle(appointment.getServiceAppointment().getCustomer());
		// This picks a vehicle other than the current one: if list entry 0 is the current vehicle,
		// index 1 is used, otherwise index 0. The customer needs at least two vehicles.
		int other = vehicles.get(0).getId().equals(current) ? 1 : 0;

		// page Kunde & Fahrzeug of the appointment dialog
		PageCustomerAndVehicle page = new PageCustomerAndVehicle(appointment);
		ServiceAppointmentVehiclePanel panel = vehiclePanel(page);
		// The combo box index is one higher than the list index for the same vehicle.
		DialogDriver.findAll(panel, JComboBox.class).get(0).setSelectedIndex(other + 1);
		DialogDriver.findAll(panel, WTPTextField.class).get(3).setText("123456");
		assertTrue(page.validateContent());
		page.saveContent();
		// saveContent only fills the appointment object; merge stores it, so the reload below
		// reads from the database.
		ServiceAndVehicleAppointmentDAO.merge(appointment);

		panel = vehiclePanel(new PageCustomerAndVehicle(ServiceAndVehicleAppointmentDAO.find(1L)));
		List<WTPTextField> fields = DialogDriver.findAll(panel, WTPTextField.class);
		// The registration number in field 2 shows which vehicle the reloaded appointment holds.
		assertEquals(vehicles.get(other).getRegistrationNumber(), fields.get(2).getText());
		assertEquals("123456", fields.get(3).getText());
	}

	@Test(timeout = 180000)
	public void aVehicleAddedMeanwhileShowsInTheReplacementVehicleTree() throws Exception {
		// page Ersatzfahrzeug of the appointment dialog, filled; then a vehicle is added elsewhere
		final PageReplacementVehicleContent page = new PageReplacementVehicleContent(ServiceAndVehicleAppointmentDAO.find(1L));
		final JTree tree = DialogDriver.findAll(page.getJComponent(), ReplacementVehicleAppointmentTree.class).get(0);
		page.refreshDataset();
		// More than one row means the initial load has filled the tree beyond its root.
		DialogDriver.await(() -> tree.getRowCount() > 1);
		Vehicle vehicle = new Vehicle();
		// The new vehicle takes the first group the page shows, so it lands in this tree.
		vehicle.setGroup(page.groups.get(0));
		vehicle.setLicenseNumber("K-EF 2024");
		vehicle.setManufacturer("Opel");
		vehicle.setModel("Corsa");
		VehicleDAO.mergeVehicle(vehicle);

		DialogDriver.await(() -> {
			// The refresh is requested again on every poll, because a request made while a refresh
			// is running is dropped.
			page.refreshDataset();
			return DialogDriver.rowOf(tree, "K-EF 2024") >= 0;
		});
	}
}
