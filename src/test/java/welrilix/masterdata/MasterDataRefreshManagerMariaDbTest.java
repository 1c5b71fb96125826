/*
 * Runs the background refresh of imported master data against a real MariaDB server. The test
 * creates a fresh schema as root, lets DatabaseInitialization build tables and user in it,
 * registers one CSV export as an access and writes Welrilix.ini, so that the
 * MasterDataRefreshManager created next works on that schema. It waits until the manager's own
 * first pass has moved the access's LastUpdate and imported the export, then calls
 * refreshMasterData directly and expects nothing to change. The @After method stops the manager,
 * removes the ini and the schema and restores the default database.
 */
package welrilix.masterdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welrilix.database.Database;
import welrilix.database.DatabaseInitialization;
import welrilix.database.DatabaseManager;
import welrilix.database.DatabaseManager.DatabaseRespone;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.MasterDataAccess;
import welrilix.persistence.MasterDataAccessDAO;

/**
 * The refresh service on MariaDB (WELRILIX_MYSQL, default localhost, root password in
 * WELRILIX_MYSQL_ROOT_PASSWORD; skipped without one), on a database the setup program's steps
 * made, with Welrilix.ini in the working folder as the service reads it.
 */
public class MasterDataRefreshManagerMariaDbTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final String location = System.getenv().getOrDefault("WELRILIX_MYSQL", "localhost");
	private final String rootPassword = System.getenv("WELRILIX_MYSQL_ROOT_PASSWORD");
	/**
	 * The current time in the schema name gives every run its own schema on a shared server.
	 */
	private final String schema = "welrilix_test_" + System.currentTimeMillis();
	/**
	 * A relative path, so the file lands in the working folder where the manager reads it.
	 */
	private final File ini = new File("Welrilix.ini");
	private final DatabaseManager databases = DatabaseManager.getInstance();
	private MasterDataRefreshManager manager;

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.close();
	}

	/**
	 * Returns column 1 of the first row on the SETUP connection, so the query must yield at least
	 * one row; the statement is handed back after reading.
	 */
	private String query(String sql) throws Exception {
		Statement statement = databases.getStatement("SETUP");
		ResultSet result = statement.executeQuery(sql);
		result.next();
		String value = result.getString(1);
		databases.releaseStatement("SETUP", statement);
		return value;
	}

	@Test(timeout = 120000)
	public void thePassOfTheTimerImportsADueAccessAndAPassBeforeItsIntervalNothing() throws Exception {
		// Each of these checks skips the test instead of failing it: without a root password,
		// without a reachable server, or when an ini file already exists and would be overwritten.
		Assume.assumeTrue("WELRILIX_MYSQL_ROOT_PASSWORD not set", rootPassword != null);
		Database setup = new Database("SETUP", Database.Type.MYSQL, location + "/", "root", rootPassword);
		Assume.assumeTrue("no MariaDB at " + location, databases.isValidDatabase(setup) == DatabaseRespone.VALID);
		Assume.assumeFalse("Welrilix.ini already in the working folder", ini.exists());
		// SETUP points at the server without a schema; it creates the schema here and drops it
		// again after the test.
		databases.addDatabase(setup);
		Statement statement = databases.getStatement("SETUP");
		statement.executeUpdate("CREATE DATABASE " + schema);
		databases.releaseStatement("SETUP", statement);
		// From here on DEFAULT points at the new schema, so the DAOs and DatabaseInitialization
		// work inside it.
		databases.addDatabase(new Database(DatabaseManager.DEFAULT, Database.Type.MYSQL, location + "/" + schema, "root", rootPassword));
		DatabaseInitialization initialization = new DatabaseInitialization();
		initialization.createOrModifyDatabaseSchema();
		initialization.createDatabaseUser(schema);

		BranchDAO.initBranch();
		File export = folder.newFile("export.csv");
		write(export, "W1;Meier;M-AB 123\n");
		// The properties file beside the export maps 1-based columns to customer number, name and
		// registration number.
		write(new File(export.getPath() + ".properties"), "KUNDENNUMMER=1\nNAME=2\nKENNZEICHEN=3\n");
		MasterDataAccess access = new MasterDataAccess();
		access.setBranch(BranchDAO.findBranch().get(0));
		access.setDMS(MasterDataAccess.DMS.WERWISO);
		access.setLocation(export.getPath());
		MasterDataAccessDAO.mergeMasterDataAccess(access);
		// The value before the manager starts; the loop below waits until the manager's first pass
		// replaces it.
		String lastUpdate = query("SELECT LastUpdate FROM " + schema + ".masterdataaccess");

		write(ini, "DBLOCATION=" + location + "\nDBSCHEMA=" + schema + "\n");
		// The manager starts its own passes, so nothing else is called before the loop; the loop
		// itself has no bound and ends only by the change or the test's timeout.
		manager = new MasterDataRefreshManager();
		while (lastUpdate.equals(query("SELECT LastUpdate FROM " + schema + ".masterdataaccess"))) Thread.sleep(200);
		lastUpdate = query("SELECT LastUpdate FROM " + schema + ".masterdataaccess");
		assertNotEquals(null, lastUpdate);
		// CONCAT_WS joins the three columns with single spaces, so the imported row reads "W1
		// Meier M-AB 123".
		assertEquals("W1 Meier M-AB 123", query("SELECT CONCAT_WS(' ', c.CustomerNumber, c.Name, v.RegistrationNumber) FROM "
				+ schema + ".customer c JOIN " + schema + ".customerVehicle v ON v.CustomerId = c.Id WHERE c.MasterDataAccess IS NOT NULL"));

		// A second customer is added to the export, but this pass comes before the access's
		// interval has passed: LastUpdate stays the same and exactly one imported customer
		// remains.
		write(export, "W1;Meier;M-AB 123\nW2;Schulz;M-CD 456\n");
		manager.refreshMasterData();
		assertEquals(lastUpdate, query("SELECT LastUpdate FROM " + schema + ".masterdataaccess"));
		assertEquals("1", query("SELECT COUNT(*) FROM " + schema + ".customer WHERE MasterDataAccess IS NOT NULL"));
	}

	@After
	public void stop() throws Exception {
		// Nothing to clean up when the test was skipped or stopped before the manager was created.
		if (manager == null) return;
		manager.stop(0);
		ini.delete();
		Statement statement = databases.getStatement("SETUP");
		statement.executeUpdate("DROP DATABASE " + schema);
		databases.releaseStatement("SETUP", statement);
		// Puts back the normal DEFAULT registration that the test replaced.
		databases.addDefaultDatabase();
	}
}
