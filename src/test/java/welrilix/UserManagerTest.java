/*
 * Checks login against the administrator row that the demo database seeds. A wrong password fails,
 * while "administrator" in lower case with an empty password succeeds. The logged-in user then
 * holds the user-management right until logout.
 */
package welrilix;

import welrilix.application.DemoStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.persistence.AccessRight;
import welrilix.persistence.UserAdministrator;

public class UserManagerTest {

	@BeforeClass
	public static void createDatabase() throws Exception {
		DemoStart.database();
	}

	@Test
	public void administratorFromInitUserLogsIn() {
		UserManager manager = UserManager.getInstance();
		// one licensed user: another test's login must end first
		if (manager.getUser() != null) manager.logout();
		assertEquals(UserManager.LoginResponse.FAILED, manager.login("Administrator", "falsch"));

		assertEquals(UserManager.LoginResponse.SUCCESSFUL, manager.login("administrator", ""));
		try {
			assertTrue(manager.getUser() instanceof UserAdministrator);
			assertTrue(manager.hasAccessRights(AccessRight.MOD_USER_MANAGEMENT));
		} finally {
			manager.logout();
		}
		// logged out: no right is left, and a second logout passes
		assertFalse(manager.hasAccessRights(AccessRight.MOD_USER_MANAGEMENT));
		// A second logout with no user logged in must complete without an exception.
		manager.logout();
	}
}
