/*
 * Drives the settings dialogs and panels of the demo start. The first test opens the settings
 * dialog twice through whenShown hooks. The first pass changes the Termine, Feiertage and
 * Leistungen panels and clicks OK. The second pass records what is shown, deletes the added
 * check-in, undoes the other changes, and checks that the demo pages are locked. Values pass back
 * to the test thread in arrays. Other tests build single panels, save them, and read them back
 * from a new instance; cover the refused second branch and clicks that must not toggle holidays;
 * and check the popup menu for a user with only master data rights. The shared helpers simulate
 * clicks, popups and menu lookups.
 */
package welrilix.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welrilix.PropertyManager;
import welrilix.UserManager;
import welrilix.application.DemoStart;
import welrilix.gui.AbstractInformationDialog;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRightGroups;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.PublicHolidayBranchPreset;
import welrilix.persistence.User;
import welrilix.persistence.UserDAO;
import welrilix.persistence.UserGroup;

public class SettingsMainDialogTest {

	@Test(timeout = 120000)
	public void eachPanelOfBearbeitenEinstellungenStoresAChangeAndShowsItAfterReopening() throws Exception {
		MainFrame frame = DemoStart.mainFrame();
		JMenuItem settings = frame.getJMenuBar().getMenu(1).getItem(0);
		// before[0] holds the first holiday flag, before[1] the first duration text, and before[2]
		// whether the first radio button was selected; the second pass needs these to undo the
		// changes.
		final Object[] before = new Object[3];
		DialogDriver.whenShown(SettingsMainDialog.class, dialog -> {
			// Termine: durations, fixed capacity, a new check-in from the list popup
			SettingsAppointmentMainPanel appointment = DialogDriver.findAll(dialog, SettingsAppointmentMainPanel.class).get(0);
			List<WTPTextField> fields = DialogDriver.findAll(appointment, WTPTextField.class);
			before[1] = fields.get(0).getText();
			before[2] = DialogDriver.findAll(appointment, JRadioButton.class).get(0).isSelected();
			fields.get(0).setText("25");
			// The click selects the fixed weekly capacity option, whose value field 3 then
			// receives.
			DialogDriver.click(appointment, "Feste Wochenkapazität einstellen (AW).");
			fields.get(3).setText("77");
			// The check-in dialog is modal and blocks the Neu click, so its steps must be
			// registered before the popup opens it.
			DialogDriver.whenShown(SettingsAppointmentCheckInDialog.class, checkIn -> {
				DialogDriver.findAll(checkIn, WTPTextField.class).get(0).setText("Annahme Test");
				DialogDriver.click(checkIn, "OK");
			});
			// The popup is triggered on row 0 of the check-in list; the y offset is computed from
			// 16-pixel rows.
			popup(DialogDriver.findAll(appointment, JList.class).get(0), 0);
			menuItem("Neu").doClick();
			// Feiertage: a click toggles the first preset
			select(dialog, "Feiertage");
			SettingsPublicHolidayList holidays = DialogDriver.findAll(dialog, SettingsPublicHolidayList.class).get(0);
			before[0] = holidays.getPublicHolidayPresets().get(0).getIsSelected();
			toggleFirst(holidays);
			// Leistungen: popup Neu > Gruppe
			select(dialog, "Leistungen");
			DialogDriver.whenShown(SettingsServicesGroupDialog.class, group -> {
				DialogDriver.findAll(group, WTPTextField.class).get(0).setText("Testgruppe");
				DialogDriver.click(group, "OK");
			});
			popup(DialogDriver.findAll(dialog, SettingsServicesMainPanel.class).get(0).treeServicePresets, 0);
			((JMenu) menuItem("Neu")).getItem(1).doClick();
			DialogDriver.click(dialog, "OK");
		});
		// The click opens the modal dialog and returns once the steps have clicked OK.
		settings.doClick();

		// Slots 0 to 2 hold the Termine values, 3 the holiday flag, 4 the row of Testgruppe, 5 to
		// 7 whether each locked page shows, and 8 the result of the deletion.
		final Object[] shown = new Object[9];
		DialogDriver.whenShown(SettingsMainDialog.class, dialog -> {
			SettingsAppointmentMainPanel appointment = DialogDriver.findAll(dialog, SettingsAppointmentMainPanel.class).get(0);
			List<WTPTextField> fields = DialogDriver.findAll(appointment, WTPTextField.class);
			shown[0] = fields.get(0).getText();
			shown[1] = fields.get(3).getText();
			JList<?> checkIns = DialogDriver.findAll(appointment, JList.class).get(0);
			// Both stay at -1 when the entry is missing.
			int added = -1, other = -1;
			for (int i = 0; i < checkIns.getModel().getSize(); i++) {
				if ("Annahme Test".equals(checkIns.getModel().getElementAt(i))) added = i;
				if ("Dialogannahme".equals(checkIns.getModel().getElementAt(i))) other = i;
			}
			shown[2] = added >= 0;
			// right click on it while the other check-in is selected: Löschen deletes the one clicked
			checkIns.setSelectedIndex(other);
			checkIns.dispatchEvent(new MouseEvent(checkIns, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 8 + 16 * added, 1, false, MouseEvent.BUTTON3));
			popup(checkIns, added);
			// The delete asks for confirmation in a JOptionPane dialog; the steps press its first
			// button.
			DialogDriver.whenShown(JDialog.class, JOptionPane.class, confirm -> DialogDriver.findAll(confirm, JButton.class).get(0).doClick());
			menuItem("Löschen").doClick();
			// Only "Dialogannahme" remaining shows that the clicked entry was deleted, not the
			// selected one.
			shown[8] = checkIns.getModel().getSize() == 1 && "Dialogannahme".equals(checkIns.getModel().getElementAt(0));
			// the change is taken back for the tests after this one
			fields.get(0).setText((String) before[1]);
			// The radio button is clicked only if it was selected before the first pass.
			if ((Boolean) before[2]) DialogDriver.findAll(appointment, JRadioButton.class).get(0).doClick();
			select(dialog, "Feiertage");
			SettingsPublicHolidayList holidays = DialogDriver.findAll(dialog, SettingsPublicHolidayList.class).get(0);
			shown[3] = holidays.getPublicHolidayPresets().get(0).getIsSelected();
			// A second toggle restores the holiday flag that the first pass flipped.
			toggleFirst(holidays);
			select(dialog, "Leistungen");
			SettingsServicesMainPanel services = DialogDriver.findAll(dialog, SettingsServicesMainPanel.class).get(0);
			// This is -1 when the new group is not in the tree, which fails the assertion below.
			shown[4] = DialogDriver.rowOf(services.treeServicePresets, "Testgruppe");
			// the demo version keeps these pages closed, the licence among them
			for (int i = 0; i < 3; i++) {
				select(dialog, new String[] { "Stammdaten", "Fahrzeugdaten", "Lizenz" }[i]);
				shown[5 + i] = !DialogDriver.findAll(dialog, SettingsDemoVersionPage.class).isEmpty();
			}
			DialogDriver.click(dialog, "OK");
		});
		settings.doClick();
		assertEquals("25", shown[0]);
		assertEquals("77", shown[1]);
		assertEquals(true, shown[2]);
		// The first holiday's flag, as stored, must be the opposite of its value before the first
		// pass.
		assertEquals(!(Boolean) before[0], shown[3]);
		assertTrue((Integer) shown[4] >= 0);
		assertEquals(true, shown[5]);
		assertEquals(true, shown[6]);
		assertEquals(true, shown[7]);
		assertEquals(true, shown[8]);
	}

	@Test(timeout = 60000)
	public void fullVersionPanelsForVehicleAndNotificationStoreAndShowAfterReopening() throws Exception {
		DemoStart.mainFrame();
		SettingsVehicleMainPanel vehicle = new SettingsVehicleMainPanel();
		String stored = DialogDriver.findAll(vehicle, WTPTextField.class).get(0).getText();
		DialogDriver.findAll(vehicle, WTPTextField.class).get(0).setText("http://localhost/icm?VIN=%1");
		vehicle.saveContent();
		// The properties are reloaded so that the new panel shows the stored value.
		PropertyManager.getInstance().loadSoftwareProperties();
		vehicle = new SettingsVehicleMainPanel();
		assertEquals("http://localhost/icm?VIN=%1", DialogDriver.findAll(vehicle, WTPTextField.class).get(0).getText());
		// The previous value is stored again so that later tests see the original settings.
		DialogDriver.findAll(vehicle, WTPTextField.class).get(0).setText(stored);
		vehicle.saveContent();

		SettingsNotificationMainPanel notification = new SettingsNotificationMainPanel();
		JTextArea template = DialogDriver.findAll(notification, JTextArea.class).get(0);
		stored = template.getText();
		DialogDriver.findAll(notification, WTPTextField.class).get(0).setText("pop.localhost");
		template.setText("Ihr Termin am %1");
		notification.saveContent();
		notification = new SettingsNotificationMainPanel();
		assertEquals("pop.localhost", DialogDriver.findAll(notification, WTPTextField.class).get(0).getText());
		assertEquals("Ihr Termin am %1", DialogDriver.findAll(notification, JTextArea.class).get(0).getText());
		DialogDriver.findAll(notification, JTextArea.class).get(0).setText(stored);
		notification.saveContent();
	}

	@Test(timeout = 60000)
	public void aSecondBranchIsRefusedByTheLicence() throws Exception {
		DemoStart.mainFrame();
		SettingsMasterDataMainPanel panel = new SettingsMasterDataMainPanel();
		// The panel goes into a visible window so that its popup and the notice dialog can show.
		JFrame window = new JFrame();
		window.add(panel);
		window.pack();
		window.setVisible(true);
		final String[] notice = new String[1];
		DialogDriver.whenShown(AbstractInformationDialog.class, dialog -> {
			notice[0] = ((AbstractInformationDialog) dialog).getTitle();
			DialogDriver.click(dialog, "OK");
		});
		popup(DialogDriver.findAll(panel, SettingsMasterDataTree.class).get(0), 0);
		((JMenu) menuItem("Neu")).getItem(0).doClick();
		window.dispose();
		// The notice's title identifies the refusal, and the branch count shows that nothing was
		// added.
		assertEquals("Filiale hinzufügen", notice[0]);
		assertEquals(1, BranchDAO.findBranch().size());
	}

	@Test(timeout = 60000)
	public void aClickBelowTheHolidaysOrARightClickChangesNone() throws Exception {
		DemoStart.mainFrame();
		final SettingsPublicHolidayList holidays = new SettingsPublicHolidayList();
		JFrame window = new JFrame();
		window.add(holidays);
		// The extra 100 pixels leave empty space below the last holiday for the first click.
		window.setSize(300, holidays.getPreferredSize().height + 100);
		window.setVisible(true);
		final String before = flags(holidays);
		SwingUtilities.invokeAndWait(() -> {
			int last = holidays.getModel().getSize() - 1;
			Rectangle cell = holidays.getCellBounds(last, last);
			// The left press lands 40 pixels below the last cell, where there is no entry.
			holidays.dispatchEvent(new MouseEvent(holidays, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + cell.height + 40, 1, false, MouseEvent.BUTTON1));
			holidays.setSelectedIndex(0);
			// This right press with the popup flag set falls on row 0, the selected holiday.
			holidays.dispatchEvent(new MouseEvent(holidays, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 10, 5, 1, true, MouseEvent.BUTTON3));
		});
		window.dispose();
		// The flag strings from before and after must match exactly.
		assertEquals(before, flags(holidays));
	}

	@Test(timeout = 60000)
	public void aUserWithTheMasterDataRightButNoPersonnelRightGetsTheTreeMenu() throws Exception {
		DemoStart.mainFrame();
		UserGroup group = new UserGroup();
		group.setName("Stammdaten");
		// The group gets exactly the GROUP_SETTINGS rights.
		group.setAccessRights(AccessRightGroups.GROUP_SETTINGS.getAccessRights());
		User user = new User();
		user.setUserName("stammdaten");
		user.setPassword("geheim");
		user.setUserGroup(group);
		UserDAO.mergeUser(user);
		// one licensed user at a time, so the administrator logs out first
		UserManager.getInstance().logout();
		try {
			assertEquals(UserManager.LoginResponse.SUCCESSFUL, UserManager.getInstance().login("stammdaten", "geheim"));
			SettingsMasterDataTree tree = new SettingsMasterDataTree();
			JFrame window = new JFrame();
			window.add(tree);
			window.pack();
			window.setVisible(true);
			popup(tree, 0);
			// fails when no menu opened
			menuItem("Neu");
			window.dispose();
		} finally {
			UserManager.getInstance().logout();
			// The administrator is logged in again even if the test fails, so later tests start
			// with the usual user.
			UserManager.getInstance().loginAdministrator();
		}
	}

	private static String flags(SettingsPublicHolidayList holidays) {
		String flags = "";
		// Each preset adds one digit, for example "101" for three presets with the middle one
		// unselected.
		for (PublicHolidayBranchPreset preset : holidays.getPublicHolidayPresets()) flags += preset.getIsSelected() ? "1" : "0";
		return flags;
	}

	/** A click on the first holiday, laid out as the user sees it, toggles it. */
	private static void toggleFirst(SettingsPublicHolidayList holidays) {
		// Validating the window lays out the list, so getCellBounds returns the position the user
		// would see.
		SwingUtilities.getWindowAncestor(holidays).validate();
		holidays.setSelectedIndex(0);
		Rectangle cell = holidays.getCellBounds(0, 0);
		holidays.dispatchEvent(new MouseEvent(holidays, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
	}

	/** Popup trigger on release, as the platform the planner was made for reports it. */
	private static void popup(JComponent component, int row) {
		// Rows are taken as 16 pixels tall starting at y = 8; row 2, for example, is clicked at y
		// = 40.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 8 + 16 * row, 1, true, MouseEvent.BUTTON3));
	}

	private static JMenuItem menuItem(String text) {
		for (Window window : Window.getWindows())
			for (JMenuItem item : DialogDriver.findAll(window, JMenuItem.class))
				if (item.isShowing() && text.equals(item.getText())) {
					// Clearing the selection path closes the open popup; the returned item can
					// still be clicked with doClick.
					MenuSelectionManager.defaultManager().clearSelectedPath();
					return item;
				}
		throw new IllegalStateException("no menu item " + text);
	}

	/** Click on the module icon in the settings dialog. */
	private static void select(Container dialog, String name) {
		// The press goes to each label whose text equals the name, at point (5, 5) inside that
		// label.
		for (JLabel label : DialogDriver.findAll(dialog, JLabel.class))
			if (name.equals(label.getText())) label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
	}
}
