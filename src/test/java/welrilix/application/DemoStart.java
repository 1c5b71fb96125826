package welrilix.application;

import welrilix.UserManager;
import welrilix.database.DatabaseInitialization;
import welrilix.database.DatabaseManager;
import java.sql.Statement;
import javax.swing.SwingUtilities;

import welrilix.gui.MainFrame;
import welrilix.gui.MainModuleModel;
import welrilix.gui.Module;
import welrilix.gui.ModuleContent;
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

/**
 * Test support: the steps of the start behind the demo-period check, through the same calls that
 * Welrilix makes (the check itself stays in force and ends every real start today).
 */
public class DemoStart {

	private static boolean database = false;

	/**
	 * Demo database with schema and the init rows, as Welrilix.initDatabaseConnection; what an
	 * earlier run left in the demo database is dropped first, so every run starts alike.
	 */
	public static synchronized void database() throws Exception {
		if (database) return;
		DatabaseManager.getInstance().addDefaultDatabase();
		Statement statement = DatabaseManager.getInstance().getStatement();
		statement.execute("DROP ALL OBJECTS");
		DatabaseManager.getInstance().releaseStatement(statement);
		new DatabaseInitialization().createOrModifyDatabaseSchema();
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
		database = true;
	}

	/** Database, administrator login ("-administrator") and the main window. */
	public static synchronized MainFrame mainFrame() throws Exception {
		database();
		if (UserManager.getInstance().getUser() == null)
			UserManager.getInstance().loginAdministrator();
		ServicePresetDAO.initServicePreset();
		return MainFrame.getInstance();
	}

	/** Main window with the named module selected, as a click on its icon; returns its content. */
	public static ModuleContent module(final String name) throws Exception {
		mainFrame();
		final Module[] module = new Module[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Module element : MainModuleModel.getInstance().getAllModules())
					if (element.getName().equals(name)) module[0] = element;
				MainModuleModel.getInstance().setSelectedModule(module[0]);
			}
		});
		return module[0].getContent();
	}
}
