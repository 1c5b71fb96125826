package welrilix.persistence;

import welrilix.application.DemoStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.util.WTPDateTime;

/**
 * Fleet: a replacement vehicle in its group with a booked appointment is stored and found again
 * through the DAOs, the way the fleet calendar loads it.
 */
public class VehicleAppointmentDAOTest {

	@BeforeClass
	public static void openDatabase() throws Exception {
		DemoStart.database();
	}

	@Test
	public void bookedAppointmentIsFoundByDateRange() throws Exception {
		VehicleGroup group = new VehicleGroup();
		group.setName("Kleinwagen " + System.nanoTime());
		Vehicle vehicle = new Vehicle();
		vehicle.setGroup(group);
		vehicle.setManufacturer("Renault");
		vehicle.setModel("Clio");
		vehicle.setLicenseNumber("K-EV 42");

		VehicleAppointment booked = new VehicleAppointment();
		booked.setVehicle(vehicle);
		booked.setType(VehicleAppointment.Type.TEST_DRIVE);
		booked.setDateTimeFrom(new WTPDateTime(2031, 3, 4, 10, 0, 0));
		booked.setDateTimeTo(new WTPDateTime(2031, 3, 4, 12, 0, 0));
		booked.setNotice("Probefahrt mit Kunde");
		VehicleAppointmentDAO.mergeVehicleAppointment(booked);

		// the group merged with the vehicle is listed with its vehicle, as the fleet tree shows it
		assertTrue(VehicleGroupDAO.findVehicleGroup().contains(group));
		assertEquals(1, VehicleDAO.findVehicle(group).size());

		List<VehicleAppointment> found = VehicleAppointmentDAO.findVehicleAppointment(vehicle,
				new WTPDateTime(2031, 3, 4, 11, 0, 0), new WTPDateTime(2031, 3, 4, 13, 0, 0));
		assertEquals(1, found.size());
		VehicleAppointment reloaded = found.get(0);
		assertEquals(booked.getId(), reloaded.getId());
		assertEquals(VehicleAppointment.Type.TEST_DRIVE, reloaded.getType());
		assertEquals(vehicle, reloaded.getVehicle());
		assertEquals(group.getName(), reloaded.getVehicle().getGroup().getName());
		assertEquals(booked.getDateTimeFrom(), reloaded.getDateTimeFrom());
		assertEquals(booked.getDateTimeTo(), reloaded.getDateTimeTo());
		assertEquals("Probefahrt mit Kunde", reloaded.getNotice());
		// the refresh threads compare reloaded lists by equals
		assertEquals(booked, reloaded);

		// a window that only touches the end of the booking is free
		assertTrue(VehicleAppointmentDAO.findVehicleAppointment(vehicle,
				new WTPDateTime(2031, 3, 4, 12, 0, 0), new WTPDateTime(2031, 3, 4, 14, 0, 0)).isEmpty());
	}
}
