/*
 * Checks employee storage against the demo database, which is built once for the class. A helper
 * merges an employee together with a new group, and the tests read that employee back by id,
 * through the consultant list, and after it is deleted along with a linked user.
 */
package welrilix.persistence;

import welrilix.application.DemoStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.util.WTPDate;

public class EmployeeDAOTest {

	@BeforeClass
	public static void createDatabase() throws Exception {
		DemoStart.database();
	}

	/**
	 * Merges a consultant together with an unsaved group in one call. The group name is the fixed
	 * prefix plus the last name, which the first test reads back.
	 */
	private static Employee storeEmployee(String lastName) throws Exception {
		EmployeeGroup group = new EmployeeGroup();
		group.setName("Lackierer " + lastName);
		Employee employee = new Employee();
		employee.setFirstName("Anna");
		employee.setLastName(lastName);
		employee.setGroup(group);
		employee.setIsCustomerConsultant(true);
		employee.setDeploymentStart(new WTPDate(2020, 3, 1));
		employee.setNotice("Teilzeit");
		EmployeeDAO.mergeEmployee(employee);
		return employee;
	}

	@Test
	public void employeeWithGroupIsStoredAndFoundAgain() throws Exception {
		Employee employee = storeEmployee("Berger");

		Employee found = EmployeeDAO.findEmployee(employee.getId());
		assertEquals(employee, found);
		assertEquals("Lackierer Berger", found.getGroup().getName());
		assertTrue(EmployeeDAO.findCustomerConsultant().contains(employee));
	}

	@Test
	public void deletedEmployeeAndItsUserAreNoLongerListed() throws Exception {
		Employee employee = storeEmployee("Ostermann");
		User user = new User();
		user.setUserName("aostermann");
		user.setPassword("geheim");
		user.setEmployee(employee);
		UserDAO.mergeUser(user);

		EmployeeDAO.deleteEmployee(employee);

		// Deletion sets the DELETE status and keeps the row, so the lookup by id still finds it
		// while the plain list must leave it out.
		assertEquals(Status.DELETE, EmployeeDAO.findEmployee(employee.getId()).getStatus());
		for (Employee element : EmployeeDAO.findEmployee()) {
			assertFalse(employee.getId().equals(element.getId()));
		}
		// the user management drops a user whose employee was deleted
		UserEmployeeDAO.findUserEmployee();
		assertNull(UserDAO.findUser(user.getId()));
	}

	@Test
	public void theLastDayOfAnAbsenceCountsNoWorkingCapacity() throws Exception {
		// the seeded holiday of Andreas Koch and training of Jan Richter, as the utilization reads a day
		for (long id : new long[] { 5, 6 }) {
			Employee employee = EmployeeDAO.findEmployee(id);
			WTPDate last = EmployeeAbsenteeismDAO.findAbsenteeism(employee).get(0).getDateTo();
			WTPDate weekLater = new WTPDate(last);
			weekLater.add(Calendar.DATE, 7);
			// Capacity is zero on the absence's last day and positive a week later, which shows
			// that the end date counts as part of the absence.
			assertEquals(0, EmployeeAttendanceDAO.findAttendance(employee, last, last).get(0).getWorkingCapacity(last));
			assertTrue(EmployeeAttendanceDAO.findAttendance(employee, weekLater, weekLater).get(0).getWorkingCapacity(weekLater) > 0);
		}
	}
}
