/*
 * Covers user management: a new group is given the right to one module and a user is created in
 * it. That user then logs in and must see only that module, with editing denied. Further tests
 * print the user list without a preview, refuse removal of the administrator group, count sessions
 * of a deleted user, and cancel an edit after mismatching passwords. Dialogs are answered by
 * DialogDriver.whenShown handlers registered before the click that opens them. The employee table
 * fills after the panel shows, so rowOf polls it up to 100 times at 50 ms.
 */
package welrilix.module.userManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import welrilix.UserManager;
import welrilix.application.DemoStart;
import welrilix.gui.AbstractInformationDialog;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.MainModuleModel;
import welrilix.gui.Module;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRight;
import welrilix.persistence.ActiveUser;
import welrilix.persistence.ActiveUserDAO;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.User;
import welrilix.persistence.UserDAO;
import welrilix.persistence.UserEmployee;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupDAO;
import welrilix.print.PrintPreviewDialog;
import welrilix.util.ListEquality;

public class UserManagementTest {

	@Test(timeout = 120000)
	public void aUserInANewGroupGetsOnlyTheTickedModuleAndIsDeniedTheRest() throws Exception {
		DemoStart.mainFrame();
		MainUserManagerPanel panel = open();

		// Hinzufügen: new user group, selected in the rights tree without any right
		DialogDriver.whenShown(AccessRightAddUserGroupDialog.class, dialog -> {
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("Werkstatt Test");
			DialogDriver.click(dialog, "Ok");
		});
		// Opens the group dialog answered by the handler above.
		DialogDriver.click(panel, "Hinzufügen");
		final AccessRightTree tree = DialogDriver.findAll(panel, AccessRightTree.class).get(0);
		// the combo and the tree follow the new group through the refresh events
		final JComboBox<?> groups = DialogDriver.findAll(panel, JComboBox.class).get(0);
		// Waits until both the combo and the manager select the new group and its user management
		// box is unticked, as a new group has no rights.
		DialogDriver.await(() -> selected(groups, "Werkstatt Test") && !checkbox(tree, AccessRight.MOD_USER_MANAGEMENT).isSelected());
		JCheckBox right = checkbox(tree, AccessRight.MOD_USER_MANAGEMENT);
		right.setSelected(true);
		// setSelected fires no mouse event, so a release is also dispatched on the checkbox at
		// 5,5.
		right.dispatchEvent(new MouseEvent(right, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));

		// double click on an employee without user: user name, password and the new group
		UserEmployeeTable table = DialogDriver.findAll(panel, UserEmployeeTable.class).get(0);
		int row = rowOf(table, "Becker");
		DialogDriver.whenShown(UserEmployeeEditDialog.class, dialog -> {
			JComboBox<?> group = DialogDriver.findAll(dialog, JComboBox.class).get(0);
			group.setSelectedItem("Werkstatt Test");
			DialogDriver.findAll(dialog, WTPTextField.class).get(1).setText("tbecker");
			// Both password fields, entry and repeat, get the same text so they match.
			for (JPasswordField field : DialogDriver.findAll(dialog, JPasswordField.class)) field.setText("geheim");
			DialogDriver.click(dialog, "Ok");
		});
		doubleClick(table, row);
		// Polls up to 100 × 50 ms, about 5 s, until the employee's row carries the new user.
		for (int i = 0; i < 100 && user(table, "Becker").getUser() == null; i++) Thread.sleep(50);
		assertEquals("Werkstatt Test", user(table, "Becker").getUser().getUserGroup().getName());

		// the new user: one licensed user at a time, so the administrator logs out first
		UserManager.getInstance().logout();
		// The frame is disposed before the login, and MainFrame.getInstance() is read again after
		// it for the new user.
		MainFrame.getInstance().dispose();
		assertEquals(UserManager.LoginResponse.SUCCESSFUL, UserManager.getInstance().login("TBecker", "geheim"));
		try {
			MainFrame frame = MainFrame.getInstance();
			// The group has only the user management right, so exactly one module, named
			// "Benutzer", is expected.
			assertEquals(1, MainModuleModel.getInstance().size());
			assertEquals("Benutzer", MainModuleModel.getInstance().getModule(0).getName());
			JMenu edit = frame.getJMenuBar().getMenu(1);
			assertEquals("Einstellungen", edit.getItem(0).getText());
			assertFalse(edit.getItem(0).isEnabled());
			// Only a button with this tooltip is checked; without one the loop asserts nothing.
			for (JButton button : DialogDriver.findAll(frame.getContentPane(), JButton.class))
				if ("Neuer Kunde".equals(button.getToolTipText())) assertFalse(button.isEnabled());

			final boolean[] denied = new boolean[1];
			DialogDriver.whenShown(AccessRightDeniedDialog.class, dialog -> {
				denied[0] = true;
				DialogDriver.click(dialog, "OK");
			});
			table = DialogDriver.findAll(open(), UserEmployeeTable.class).get(0);
			// Waits up to about 5 s for the table to fill, since rowOf below needs the Becker row.
			for (int i = 0; i < 100 && table.getRowCount() == 0; i++) Thread.sleep(50);
			doubleClick(table, rowOf(table, "Becker"));
			// A double click by a user without the edit right must show the denial dialog.
			assertTrue(denied[0]);
		} finally {
			// Logs out and drops the frame, so later tests do not run as the restricted user.
			UserManager.getInstance().logout();
			MainFrame.getInstance().dispose();
		}
	}

	@Test(timeout = 60000)
	public void fileMenuPrintPrintsTheUsersWithoutPreview() throws Exception {
		DemoStart.module("Benutzer");
		final boolean[] preview = new boolean[1];
		DialogDriver.whenShown(PrintPreviewDialog.class, dialog -> preview[0] = true);
		JMenu file = MainFrame.getInstance().getJMenuBar().getMenu(0);
		// Null items in the File menu are skipped; each item titled Drucken is clicked.
		for (int i = 0; i < file.getItemCount(); i++)
			if (file.getItem(i) != null && "Drucken".equals(file.getItem(i).getText())) {
				JMenuItem print = file.getItem(i);
				SwingUtilities.invokeAndWait(() -> print.doClick());
			}
		// A preview, if any, is given a fixed 3 s to appear before the flag is checked.
		Thread.sleep(3000);
		assertFalse(preview[0]);
	}

	@Test(timeout = 60000)
	public void removingTheAdministratorGroupIsRefusedWithAWarning() throws Exception {
		DemoStart.mainFrame();
		MainUserManagerPanel panel = open();
		final JComboBox<?> groups = DialogDriver.findAll(panel, JComboBox.class).get(0);
		// Each pass selects the Administrator entry again until the combo and the manager both
		// report it.
		DialogDriver.await(() -> {
			for (int i = 0; i < groups.getItemCount(); i++)
				if (((UserGroup) groups.getItemAt(i)).getName().equals("Administrator")) groups.setSelectedIndex(i);
			return selected(groups, "Administrator");
		});
		final String[] warning = new String[1];
		DialogDriver.whenShown(AbstractInformationDialog.class, dialog -> {
			warning[0] = ((AbstractInformationDialog) dialog).getTitle();
			DialogDriver.click(dialog, "OK");
		});
		DialogDriver.click(panel, "Entfernen");
		assertEquals("Benutzergruppe entfernen", warning[0]);
		// After the warning, the selected group must still be among the stored groups.
		assertTrue(UserGroupDAO.findUserGroup().contains(groups.getSelectedItem()));
	}

	/** Selects the user management module in the main window. */
	@Test(timeout = 60000)
	public void theSessionOfARemovedUserCountsForNobody() throws Exception {
		DemoStart.mainFrame();
		User user = new User();
		user.setUserName("koch");
		user.setPassword("geheim");
		UserDAO.mergeUser(user);
		ActiveUser session = new ActiveUser();
		session.setUser(user);
		session.setLocation("Werkstatt");
		ActiveUserDAO.mergeActiveUser(session);
		try {
			// The user is deleted while its session stays stored.
			UserDAO.deleteUser(user);
			// two refresh passes compare their sessions, the table counts each user's clients
			List<ActiveUser> sessions = ActiveUserDAO.findActiveUser();
			// Two reads of the sessions must compare equal with ListEquality, as two refresh
			// passes would.
			assertTrue(new ListEquality().areEqual(sessions, ActiveUserDAO.findActiveUser()));
			UserManagementManager.getInstance().setActiveUser(sessions);
			// The session of the deleted user must count for no user, so the list for that user is
			// empty.
			assertEquals(0, UserManagementManager.getInstance().getActiveUser(user).size());
		} finally {
			ActiveUserDAO.deleteActiveUser(session);
		}
	}

	@Test(timeout = 120000)
	public void cancellingAnEditAfterMismatchingPasswordsKeepsNameAndGroup() throws Exception {
		DemoStart.mainFrame();
		User user = new User();
		user.setUserName("swagner");
		user.setPassword("geheim");
		// The SQL query picks the group named Empfang; its first match is used.
		user.setUserGroup(UserGroupDAO.findUserGroup("SELECT * FROM usergroup WHERE Name='Empfang'").get(0));
		user.setEmployee(EmployeeDAO.findEmployee(2L));
		UserDAO.mergeUser(user);
		UserEmployeeTable table = DialogDriver.findAll(open(), UserEmployeeTable.class).get(0);
		DialogDriver.await(() -> user(table, "Wagner").getUser() != null);
		// Kept before the edit, so the asserts below see the same object after Abbruch.
		UserEmployee wagner = user(table, "Wagner");
		// Answers the warning raised by Ok when the passwords differ.
		DialogDriver.whenShown(AbstractInformationDialog.class, dialog -> DialogDriver.click(dialog, "OK"));
		DialogDriver.whenShown(UserEmployeeEditDialog.class, dialog -> {
			DialogDriver.findAll(dialog, JComboBox.class).get(0).setSelectedItem("Verkauf");
			DialogDriver.findAll(dialog, WTPTextField.class).get(1).setText("sabine");
			List<JPasswordField> fields = DialogDriver.findAll(dialog, JPasswordField.class);
			fields.get(0).setText("eins");
			fields.get(1).setText("zwei");
			// With "eins" and "zwei" Ok only warns; Abbruch then closes the dialog, and name and
			// group must stay unchanged.
			DialogDriver.click(dialog, "Ok");
			DialogDriver.click(dialog, "Abbruch");
		});
		doubleClick(table, rowOf(table, "Wagner"));
		assertEquals("Empfang", wagner.getUser().getUserGroup().getName());
		assertEquals("swagner", wagner.getUser().getUserName());
	}

	private static MainUserManagerPanel open() throws Exception {
		return (MainUserManagerPanel) DemoStart.module("Benutzer");
	}

	/** The group shows in the combo and is the manager's selection, which Entfernen and the tree use. */
	private static boolean selected(JComboBox<?> groups, String name) {
		UserGroup selected = UserManagementManager.getInstance().getSelectedUserGroup();
		return groups.getSelectedItem() != null && ((UserGroup) groups.getSelectedItem()).getName().equals(name)
				&& selected != null && selected.getName().equals(name);
	}

	/**
	 * Walks two levels, root to category to right; each right node's user object is its checkbox.
	 * Throws when the right has no node.
	 */
	private static JCheckBox checkbox(AccessRightTree tree, AccessRight accessRight) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
			for (int j = 0; j < root.getChildAt(i).getChildCount(); j++) {
				TreeNodeAccessRight node = (TreeNodeAccessRight) root.getChildAt(i).getChildAt(j);
				if (node.getAccessRight() == accessRight) return (JCheckBox) node.getUserObject();
			}
		throw new IllegalStateException("no node " + accessRight);
	}

	/**
	 * Polls up to 100 times, sleeping 50 ms after each pass, about 5 s, and throws if the last
	 * name never shows. Rows without an employee are skipped.
	 */
	private static int rowOf(UserEmployeeTable table, String lastName) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (int row = 0; row < table.getRowCount(); row++) {
				UserEmployee element = (UserEmployee) table.getValueAt(row, 0);
				if (element.getEmployee() != null && element.getEmployee().getLastName().equals(lastName)) return row;
			}
		throw new IllegalStateException("no row " + lastName);
	}

	/**
	 * Same polling as rowOf, so it throws when the name is missing.
	 */
	private static UserEmployee user(UserEmployeeTable table, String lastName) throws Exception {
		return (UserEmployee) table.getValueAt(rowOf(table, lastName), 0);
	}

	private static void doubleClick(UserEmployeeTable table, int row) {
		Rectangle cell = table.getCellRect(row, 0, true);
		// A press with click count 2, 5 px inside column 0 of the row, stands for a double click.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 5, cell.y + 5, 2, false));
	}
}
