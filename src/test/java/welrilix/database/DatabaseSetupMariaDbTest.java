/*
 * Runs the setup program's database steps against a live MariaDB server. Before each test,
 * connectAsRoot registers a root connection named SETUP on the shared DatabaseManager singleton,
 * pointed at no schema. Each test works in its own schema, and dropSchema removes that schema
 * afterwards. The first test checks the schema's validity before and after
 * createOrModifyDatabaseSchema, confirms that every table in the script exists, and logs in as the
 * service user. The second test checks how login failures are classified.
 */
package welrilix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import welrilix.database.DatabaseManager.DatabaseRespone;

/**
 * The setup program's steps on MariaDB: server at WELRILIX_MYSQL (default localhost), root
 * password in WELRILIX_MYSQL_ROOT_PASSWORD; skipped when no server accepts it.
 */
public class DatabaseSetupMariaDbTest {

	private final String location = System.getenv().getOrDefault("WELRILIX_MYSQL", "localhost");
	private final String rootPassword = System.getenv("WELRILIX_MYSQL_ROOT_PASSWORD");
	/**
	 * The millisecond suffix gives each run its own schema, so runs on the same server do not
	 * collide.
	 */
	private final String schema = "welrilix_test_" + System.currentTimeMillis();
	private final DatabaseManager manager = DatabaseManager.getInstance();

	@Before
	public void connectAsRoot() {
		// A failed assumption makes JUnit skip the test instead of failing it, so machines without
		// a server still pass.
		Assume.assumeTrue("WELRILIX_MYSQL_ROOT_PASSWORD not set", rootPassword != null);
		// The trailing slash with no schema name lets this connection create and drop schemas.
		Database setup = new Database("SETUP", Database.Type.MYSQL, location + "/", "root", rootPassword);
		Assume.assumeTrue("no MariaDB at " + location, manager.isValidDatabase(setup) == DatabaseRespone.VALID);
		manager.addDatabase(setup);
	}

	@After
	public void dropSchema() throws Exception {
		// JUnit runs @After even when an assumption skipped the test; without a password no SETUP
		// connection was registered.
		if (rootPassword == null) return;
		Statement statement = manager.getStatement("SETUP");
		statement.executeUpdate("DROP DATABASE IF EXISTS " + schema);
		manager.releaseStatement("SETUP", statement);
		// This call comes after the first test has pointed the DEFAULT entry at the temporary
		// schema.
		manager.addDefaultDatabase();
	}

	@Test
	public void createSchemaMakesEveryTableAndTheServiceUserLogsIn() throws Exception {
		DatabaseInitialization initialization = new DatabaseInitialization();
		Statement statement = manager.getStatement("SETUP");
		statement.executeUpdate("CREATE DATABASE " + schema);
		manager.releaseStatement("SETUP", statement);
		// Per these assertions, checkValidity returns -1 only for a complete schema, and
		// scanDatabases lists only complete schemas, so an empty schema fails both checks.
		assertNotEquals(-1, initialization.checkValidity(schema));
		assertFalse(initialization.scanDatabases().contains(schema));

		// DEFAULT is pointed at the new schema because createOrModifyDatabaseSchema takes no
		// schema name.
		manager.addDatabase(new Database(DatabaseManager.DEFAULT, Database.Type.MYSQL, location + "/" + schema, "root", rootPassword));
		initialization.createOrModifyDatabaseSchema();
		assertEquals(-1, initialization.checkValidity(schema));
		assertTrue(initialization.scanDatabases().contains(schema));

		// every table of createSchema.sql, since the script skips failing statements silently
		InputStream stream = DatabaseInitialization.class.getResourceAsStream("createSchema.sql");
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// script as one token.
		String script = new Scanner(stream, StandardCharsets.ISO_8859_1.name()).useDelimiter("\\A").next();
		stream.close();
		PreparedStatement query = manager.getPreparedStatement("SETUP",
				"SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = ? AND table_name = ?");
		// Group 1 captures each table name, for example "customer" from "CREATE TABLE IF NOT
		// EXISTS customer".
		Matcher table = Pattern.compile("CREATE TABLE IF NOT EXISTS (\\w+)").matcher(script);
		int tables = 0;
		while (table.find()) {
			query.setString(1, schema);
			query.setString(2, table.group(1));
			ResultSet result = query.executeQuery();
			result.next();
			// The table name is the assertion message, so a failure names the missing table.
			assertEquals(table.group(1), 1, result.getInt(1));
			tables++;
		}
		manager.releaseStatement(query);
		// This stops the loop from passing without checking anything if the pattern stops matching
		// the script.
		assertTrue(tables > 30);

		// the user that MasterDataRefreshManager logs in with
		initialization.createDatabaseUser(schema);
		assertEquals(DatabaseRespone.VALID, manager.isValidDatabase(new Database(DatabaseManager.DEFAULT, Database.Type.MYSQL,
				location + "/" + schema, "welrilix_1_4", "PASSWORD_PLACEHOLDER")));
	}

	@Test
	public void aWrongRootPasswordIsAccessDeniedAndAStoppedServerNoConnection() throws Exception {
		// The server is reachable but refuses the password, which must map to ACCESS_DENIED rather
		// than NO_CONNECTION.
		assertEquals(DatabaseRespone.ACCESS_DENIED, manager.isValidDatabase(
				new Database("SETUP", Database.Type.MYSQL, location + "/", "root", rootPassword + "x")));
		// Port 0 makes the system pick a free port; closing the socket leaves nothing listening
		// there, so the connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		assertEquals(DatabaseRespone.NO_CONNECTION, manager.isValidDatabase(
				new Database("SETUP", Database.Type.MYSQL, "localhost:" + port + "/", "root", rootPassword)));
	}
}
