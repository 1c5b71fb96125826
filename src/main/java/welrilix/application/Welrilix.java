/*
 * Starts the desktop application. A first argument of -infoscreen opens only the info screen.
 * Otherwise the constructor runs a fixed chain of checks and setup steps before opening the main
 * window. One standby frame serves as the parent of every startup dialog; it is shown only when a
 * dialog needs it and is disposed after login. A failed check shows a message and ends the process
 * with System.exit(0), so each later step can rely on the earlier ones having passed.
 */
package welrilix.application;

import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import welrilix.LicenseManager;
import welrilix.UserManager;
import welrilix.database.DatabaseInitialization;
import welrilix.database.DatabaseManager;
import welrilix.gui.LoginDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.StandbyFrame;
import welrilix.module.infoScreen.InfoScreenFrame;
import welrilix.persistence.AccessRight;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.EmployeeGroupDAO;
import welrilix.persistence.InfoscreenDAO;
import welrilix.persistence.NotificationDAO;
import welrilix.persistence.PublicHolidayBranchPresetDAO;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.RepairDAO;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.SoftwarePropertiesDAO;
import welrilix.persistence.UserDAO;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.util.WTPDate;

public class Welrilix {
	/**
	 * Parent window for the startup dialogs; it stays hidden until a message or the login dialog
	 * needs it.
	 */
	private StandbyFrame frame = new StandbyFrame();
	private String args[] = null;
	
	/**
	 * Each step runs only if the ones before it did not exit the process, and the standby frame is
	 * disposed only after login has returned.
	 */
	public Welrilix(String args[]) {
		this.args = args;
		// When the info screen was opened, the constructor returns at once and none of the setup
		// below runs.
		if (checkArguments()) return;
		setLookAndFeel();
		checkJavaVersion();
		initDatabaseConnection();
		checkLicense();
		login();
		disposeStandbyFrame();
		// initServicePreset runs a second time here, after login; a SQLException is only printed,
		// and the main frame still starts.
		try {
			ServicePresetDAO.initServicePreset();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		startMainFrame();
	}

	public static void main(String args[]) {
		new Welrilix(args);
	}

	/**
	 * Only the first argument is checked, ignoring case; any further arguments are ignored here.
	 */
	private boolean checkArguments() {
		if (args != null && args.length > 0) {
			if (args[0].equalsIgnoreCase("-infoscreen")) {
				new InfoScreenFrame();
				return true;
			}
		}
		return false;
	}

	private void setLookAndFeel() {
		try {
			// A failure to set the look and feel is swallowed, and Swing's default look stays.
			if (System.getProperty("os.name").contains("Windows")) {
				UIManager.setLookAndFeel(
						"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
		} catch (Exception e) {
		}
	}

	private void checkJavaVersion() {
		// The version string is split on any punctuation. For example "1.8.0_45" gives 1 and 8, so
		// 108 passes; "1.6.0" gives 106, which stops the program; "11.0.2" gives 1100, which
		// passes.
		String[] version = System.getProperty("java.version").split("\\p{Punct}");
		int v1 = 0;
		// A part that is not a number counts as 0, which can only make the version look older.
		try {v1 = Integer.parseInt(version[0]);} catch (NumberFormatException e) {}
		int v2 = 0;
		if (version.length > 1) {
			try {v2 = Integer.parseInt(version[1]);} catch (NumberFormatException e) {}
		}
		if (v1 * 100 + v2 < 107) {
			frame.setVisible(true);
			JOptionPane.showMessageDialog(frame, 
					"<html>Der Werkstatt-Welrilix benötigt eine <br>"
					+ "aktuellere Java-Version, mindestens Version 7. <br><br> "
					+ "Unter http:\\\\www.java.com finden Sie eine aktuelle <br>"
					+ "Version. Installieren Sie diese und starten Sie <br>"
					+ "den Welrilix neu.", 
					"Java Laufzeitumgebung nicht aktuell", 
					JOptionPane.WARNING_MESSAGE);
			System.exit(0);				
		}
	}
	
	/**
	 * The schema script runs before the DAO init calls. Those calls stop at the first
	 * SQLException, so the init calls after it are skipped.
	 */
	private void initDatabaseConnection() {
		DatabaseManager.getInstance().addDefaultDatabase();
		DatabaseInitialization dbi = new DatabaseInitialization();
		dbi.createOrModifyDatabaseSchema();
		try {
			UserDAO.initUser();
			EmployeeGroupDAO.initEmployeeGroup();
			SoftwarePropertiesDAO.initSoftwareProperties();
			BranchDAO.initBranch();
			ServicePresetDAO.initServicePreset();
			PublicHolidayBranchPresetDAO.initPublicHolidayBranchPreset();
			RepairDAO.initRepair();
			QuestionnaireDAO.initQuestionnaire();
			VehicleAppointmentDAO.initVehicleAppointment();
			NotificationDAO.init();
			InfoscreenDAO.init();
		} catch (SQLException e) {
			// Error code 90020 is treated as a second running instance: a message is shown and the
			// program exits. Any other SQLException is only printed, and startup goes on.
			if (e.getErrorCode() == 90020) {
				JOptionPane.showMessageDialog(frame, "<html>Es ist bereits ein Werkstatt-Welrilix geöffnet. Bitte<br>schließen Sie diesen zuerst. Diese Demo-Version ermöglicht <br>max. eine aktive Instanz.</html>",
						"Demo-Version", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			e.printStackTrace();
		}
	}

	/**
	 * If the license lacks the user management module, the administrator is logged in directly and
	 * no dialog appears.
	 */
	private void login() {
		if (!LicenseManager.getInstance().getModules().contains(AccessRight.MOD_USER_MANAGEMENT.name())) {
			UserManager.getInstance().loginAdministrator();
			return;
		}
		
		// With -administrator as the only argument, the administrator is logged in without a
		// dialog. The program exits only when the user limit has been reached.
		if (args != null && args.length == 1) {
			if (args[0].equalsIgnoreCase("-administrator")) {
				UserManager.LoginResponse response = UserManager.getInstance().loginAdministrator();
				if (response.equals(UserManager.LoginResponse.NUMBER_USERS_REACHED)) {
					frame.setVisible(true);
					JOptionPane.showMessageDialog(frame, "Die maximale Anzahl von Benutzern ist bereits \n"
							+ "erreicht. ",
							"Fehler", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
				}
				return;
			}
		}
		frame.setVisible(true);
		new LoginDialog(frame);
	}
	
	/**
	 * Today is compared against a fixed validity window that includes both of its end days;
	 * outside it, a message is shown and the program exits.
	 */
	private void checkLicense() {
		WTPDate from = new WTPDate(2015, 12, 1);
		WTPDate to = new WTPDate(2016, 2, 29);
		WTPDate now = new WTPDate();
		
		if (now.compareTo(from) < 0 || now.compareTo(to) > 0) {
						
			JOptionPane.showMessageDialog(frame, "<html>Der Gültigkeitszeitraum dieser Demo-Version ist abgelaufen. <br>"
					+ "Gerne verlängern wir ihn, bitte kontaktieren Sie <br>"
					+ "dafür unseren Support.</html>", "Demo-Version", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	private void disposeStandbyFrame() {
		frame.setVisible(false);
		frame.dispose();
	}

	/**
	 * The returned instance is discarded.
	 */
	private void startMainFrame() {
		MainFrame.getInstance();
	}
}
