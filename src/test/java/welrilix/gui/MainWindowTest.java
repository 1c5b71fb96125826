/*
 * Drives the main frame that DemoStart.mainFrame returns. The first test reads the module names
 * and the enabled tool bar tooltips, then opens Hilfe > Info through a whenShown hook. The second
 * test points user.home at a temporary folder that holds a remembered login name. It then logs out
 * and checks that the login dialog shows that name, refuses a wrong password, logs in, and writes
 * the name back.
 */
package welrilix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welrilix.UserManager;
import welrilix.application.DemoStart;
import welrilix.persistence.UserAdministrator;

/** The main window as the start opens it: modules, tool bar, Hilfe > Info, logout and login. */
public class MainWindowTest {

	@Test(timeout = 60000)
	public void modulesToolBarAndInfo() throws Exception {
		MainFrame frame = DemoStart.mainFrame();
		List<String> modules = new ArrayList<String>();
		for (Module module : MainModuleModel.getInstance().getAllModules()) modules.add(module.getName());
		assertEquals(Arrays.asList("Termine", "Terminsuche", "Lager", "Kunden", "Fuhrpark", "Personal",
				"Qualität & Service", "Kundenmonitor", "Benutzer"), modules);
		List<String> tips = new ArrayList<String>();
		// Only enabled components that have a tooltip count, which leaves out separators and
		// disabled buttons.
		for (Component button : MainToolBar.getInstance().getComponents())
			if (button.isEnabled() && ((javax.swing.JComponent) button).getToolTipText() != null)
				tips.add(((javax.swing.JComponent) button).getToolTipText());
		assertEquals(Arrays.asList("Neuer Termin", "Neuer Kunde", "Druckvorschau", "Drucken"), tips);

		final boolean[] info = new boolean[1];
		DialogDriver.whenShown(InfoDialog.class, dialog -> {
			info[0] = true;
			DialogDriver.click(dialog, "Ok");
		});
		// Menu 3, item 0 is Hilfe > Info; whenShown must be registered first because the Info
		// dialog blocks the click until it closes.
		final JMenuItem item = frame.getJMenuBar().getMenu(3).getItem(0);
		SwingUtilities.invokeAndWait(() -> item.doClick());
		assertTrue(info[0]);
	}

	@Test(timeout = 60000)
	public void logoutRefusesAWrongPasswordAndLogsInWithTheRememberedName() throws Exception {
		MainFrame frame = DemoStart.mainFrame();
		String home = System.getProperty("user.home");
		File folder = Files.createTempDirectory("login").toFile();
		// The login file is read from and written to user.home, so redirecting it keeps the real
		// user's file untouched.
		System.setProperty("user.home", folder.getPath());
		try {
			File login = new File(folder, "welrilix_1_4_demo.login");
			// The dialog should prefill "administrator" from this file; the test then types the
			// name in upper case.
			Files.write(login.toPath(), "administrator".getBytes());
			final String[] shown = new String[2];
			DialogDriver.whenShown(LoginDialog.class, dialog -> {
				List<JTextField> fields = DialogDriver.findAll(dialog, JTextField.class);
				shown[0] = fields.get(0).getText();
				fields.get(0).setText("ADMINISTRATOR");
				fields.get(1).setText("falsch");
				// This runnable is queued before the click; it runs inside the error box's modal
				// event loop, where it reads the box's message and closes it so the click can
				// return.
				SwingUtilities.invokeLater(() -> {
					for (Window window : Window.getWindows())
						for (JOptionPane pane : DialogDriver.findAll(window, JOptionPane.class))
							if (window.isShowing()) {
								shown[1] = pane.getMessage().toString();
								window.dispose();
							}
				});
				DialogDriver.click(dialog, "Anmelden");
				// The second click, with the password cleared, is the one that logs in, as the
				// assertions below confirm.
				fields.get(1).setText("");
				DialogDriver.click(dialog, "Anmelden");
			});
			final JMenuItem logout = frame.getJMenuBar().getMenu(0).getItem(5);
			assertEquals("Benutzer abmelden", logout.getText());
			SwingUtilities.invokeAndWait(() -> logout.doClick());

			assertEquals("administrator", shown[0]);
			assertEquals("Benutzername oder Passwort ist falsch. \nBitte überprüfen Sie Ihre Eingaben.", shown[1]);
			assertTrue(UserManager.getInstance().getUser() instanceof UserAdministrator);
			// A successful login builds a new MainFrame, so the current instance must differ from
			// the frame before logout.
			assertNotSame(frame, MainFrame.getInstance());
			assertTrue(MainFrame.getInstance().isShowing());
			// The remembered name is stored exactly as typed in the second attempt.
			assertEquals("ADMINISTRATOR", new String(Files.readAllBytes(login.toPath())));
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
