/*
 * Runs the startup path through DemoStart.mainFrame and then checks its effects. Every table that
 * the schema script creates must be queryable, the administrator row and appointment rows must be
 * seeded, the database must sit in a fixed folder below the user's home, and the main window must
 * be showing with its modules loaded.
 */
package welrilix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import welrilix.database.DatabaseInitialization;
import welrilix.database.DatabaseManager;
import welrilix.gui.MainFrame;
import welrilix.gui.MainModuleModel;

/** The start behind the demo-period check: demo database, init rows, administrator, main window. */
public class WelrilixStartTest {

	@Test
	public void startCreatesEveryTableWithSeedRowsAndOpensTheMainWindow() throws Exception {
		MainFrame frame = DemoStart.mainFrame();

		InputStream in = DatabaseInitialization.class.getResourceAsStream("createSchema.sql");
		// The \A delimiter makes next() return the whole script as a single token.
		String schema = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
		Matcher table = Pattern.compile("CREATE TABLE IF NOT EXISTS (\\w+)").matcher(schema);
		Statement statement = DatabaseManager.getInstance().getStatement();
		int tables = 0;
		while (table.find()) {
			// A table that was not created makes executeQuery throw, which fails the test.
			statement.executeQuery("SELECT COUNT(*) FROM " + table.group(1)).close();
			tables++;
		}
		assertTrue(tables > 30);
		ResultSet rows = statement.executeQuery("SELECT COUNT(*) FROM user WHERE UserName = 'Administrator'");
		rows.next();
		assertEquals(1, rows.getInt(1));
		rows = statement.executeQuery("SELECT COUNT(*) FROM termin");
		rows.next();
		assertTrue(rows.getInt(1) > 0);
		// in the user's home, where the login dialog's demo reset deletes it
		rows = statement.executeQuery("SELECT DATABASE_PATH()");
		rows.next();
		// Canonical paths make the comparison independent of relative parts and links in either
		// path.
		assertEquals(new File(System.getProperty("user.home"), "werkstatt-welrilix-demo/wtp_201512").getCanonicalPath(),
				new File(rows.getString(1)).getCanonicalPath());
		DatabaseManager.getInstance().releaseStatement(statement);

		assertTrue(frame.isShowing());
		// The main module model must hold exactly nine modules after start.
		assertEquals(9, MainModuleModel.getInstance().size());
	}
}
