/*
 * Sets up and checks database schemas through statements handed out by DatabaseManager.
 * scanDatabases, checkValidity and createDatabaseUser borrow the statement named "SETUP" and
 * return it in finally. scanDatabases lists the server's schemas and keeps those that
 * checkValidity accepts. createOrModifyDatabaseSchema uses getStatement without a name: it reads a
 * bundled SQL script, fills seven date placeholders relative to today, and runs the script one
 * statement at a time.
 */
package welrilix.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class DatabaseInitialization {

	/**
	 * A SQLException ends the scan, and whatever was gathered so far is returned, which may be an
	 * empty list.
	 */
	public List<String> scanDatabases() {
		Statement statement = null;
		List<String> databases = new ArrayList<String>();
		List<String> validDatabases = new ArrayList<String>();
		
		try {
			statement = DatabaseManager.getInstance().getStatement("SETUP");
			statement.execute("SHOW DATABASES");
			ResultSet resultSet = statement.getResultSet();
			while (resultSet.next()) {
				String database = resultSet.getString(1);
				databases.add(database);
			}
			for (String element : databases) {
				// checkValidity returns -1 only when every probe query succeeded.
				if (checkValidity(element)==-1) {
					validDatabases.add(element);
				}
			}
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} finally {
			DatabaseManager.getInstance().releaseStatement("SETUP", statement);
		}
		return validDatabases;
	}
	
	// Gibt zurück:
	// -1 falls Datenbanktabellen OK sind,
	// den Fehlercode > 0, sonst
	public int checkValidity(String schema) {
		Statement statement = null;
		int errorCode = -1; 
		String query;
		
		// USE selects the schema, then one row is read from each of seven tables. The first
		// failure skips the remaining probes, and its vendor error code becomes the result.
		try {
			statement = DatabaseManager.getInstance().getStatement("SETUP");
			query = new StringBuilder("USE ").append(schema).toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM ").append(schema).
					append(".customer LIMIT 1").toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM  ").append(schema).
					append(".customerVehicle LIMIT 1").toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM  ").append(schema).
					append(".leistung LIMIT 1").toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM  ").append(schema).
					append(".leistungsgruppe LIMIT 1").toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM  ").append(schema).
					append(".leistungspresets LIMIT 1").toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM  ").append(schema).
					append(".mitarbeiter LIMIT 1").toString();
			statement.execute(query);
			
			query = new StringBuilder("SELECT * FROM  ").append(schema).
					append(".termin LIMIT 1").toString();
			statement.execute(query);			
			
		} catch (SQLException sqlEx) {
			errorCode = sqlEx.getErrorCode();
		} finally {
			DatabaseManager.getInstance().releaseStatement("SETUP", statement);
		}
		return errorCode;
	}
	
	/**
	 * Grants select, insert, update and delete on every table of the schema, then flushes
	 * privileges, all in one batch. A failure is only printed, so the caller gets no signal.
	 */
	public void createDatabaseUser(String schema) {
		Statement statement = null;

		try {
			statement = DatabaseManager.getInstance().getStatement("SETUP");
			String query = new StringBuilder("GRANT SELECT, INSERT, UPDATE, DELETE ON ").
					append(schema).
					append(".* TO 'welrilix_1_4'@'%' ").
					append("IDENTIFIED BY 'PASSWORD_PLACEHOLDER' WITH GRANT OPTION").toString();			
			statement.addBatch(query);
			statement.addBatch("FLUSH PRIVILEGES");
			statement.executeBatch();
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} finally {
			DatabaseManager.getInstance().releaseStatement("SETUP", statement);
		}
	}
	
	/**
	 * Returns true once a statement was obtained, even if single script statements failed; it
	 * returns false only when getStatement throws.
	 */
	public boolean createOrModifyDatabaseSchema() {
		Statement statement = null;
		StringBuffer buffer = new StringBuffer();
		try {
			// The script is read character by character as ISO-8859-1 from this class's package.
			// An IOException is printed, and processing goes on with whatever text was read.
			InputStream stream = getClass().getResourceAsStream("createSchema.sql");
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					Charset.forName("ISO-8859-1")));
			int c;
			while ((c = reader.read()) != -1) {
				buffer.append((char)c);
			}
			reader.close();
			stream.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}

		// Werte vor und nach heutigem Datum
		WTPDate day1 = new WTPDate();
		WTPDate day2 = new WTPDate();
		WTPDate day3 = new WTPDate();
		WTPDate day4 = new WTPDate();
		WTPDate day5 = new WTPDate();
		WTPDate day6 = new WTPDate();
		WTPDate day7 = new WTPDate();		
		
		
		// The offsets leave out two days at a fixed place in each seven-day cycle. For weekday
		// value 3 the dates are today -2, -1, 0, +1, +4, +5 and +6, skipping +2 and +3. For values
		// 5 and 6 today itself is skipped, so day3 moves ahead. Any other value leaves all seven
		// dates at today.
		switch(day1.getDayOfWeek()) {
		case 0:
			day1.add(Calendar.DATE, -4);
			day2.add(Calendar.DATE, -3);
			day4.add(Calendar.DATE, 1);
			day5.add(Calendar.DATE, 2);
			day6.add(Calendar.DATE, 3);
			day7.add(Calendar.DATE, 4);
			break;
		case 1:
			day1.add(Calendar.DATE, -4);
			day2.add(Calendar.DATE, -1);
			day4.add(Calendar.DATE, 1);
			day5.add(Calendar.DATE, 2);
			day6.add(Calendar.DATE, 3);
			day7.add(Calendar.DATE, 6);
			break;
		case 2:
			day1.add(Calendar.DATE, -2);
			day2.add(Calendar.DATE, -1);
			day4.add(Calendar.DATE, 1);
			day5.add(Calendar.DATE, 2);
			day6.add(Calendar.DATE, 5);
			day7.add(Calendar.DATE, 6);
			break;
		case 3:
			day1.add(Calendar.DATE, -2);
			day2.add(Calendar.DATE, -1);
			day4.add(Calendar.DATE, 1);
			day5.add(Calendar.DATE, 4);
			day6.add(Calendar.DATE, 5);
			day7.add(Calendar.DATE, 6);
			break;
		case 4:
			day1.add(Calendar.DATE, -2);
			day2.add(Calendar.DATE, -1);
			day4.add(Calendar.DATE, 3);
			day5.add(Calendar.DATE, 4);
			day6.add(Calendar.DATE, 5);
			day7.add(Calendar.DATE, 6);
			break;
		case 5:
			day1.add(Calendar.DATE, -2);
			day2.add(Calendar.DATE, -1);
			day3.add(Calendar.DATE, 2);
			day4.add(Calendar.DATE, 3);
			day5.add(Calendar.DATE, 4);
			day6.add(Calendar.DATE, 5);
			day7.add(Calendar.DATE, 6);
			break;
		case 6:
			day1.add(Calendar.DATE, -3);
			day2.add(Calendar.DATE, -2);
			day3.add(Calendar.DATE, 1);
			day4.add(Calendar.DATE, 2);
			day5.add(Calendar.DATE, 3);
			day6.add(Calendar.DATE, 4);
			day7.add(Calendar.DATE, 5);
			break;
		}

		// Each placeholder %z1% to %z7% is replaced at every place it occurs, using the
		// DATE_YYYY_MM_DD format.
		String text = buffer.toString();
		text = text.replace("%z1%", 
				FormatDate.format(day1, FormatDate.Format.DATE_YYYY_MM_DD));
		text = text.replace("%z2%", 
				FormatDate.format(day2, FormatDate.Format.DATE_YYYY_MM_DD));
		text = text.replace("%z3%", 
				FormatDate.format(day3, FormatDate.Format.DATE_YYYY_MM_DD));
		text = text.replace("%z4%", 
				FormatDate.format(day4, FormatDate.Format.DATE_YYYY_MM_DD));
		text = text.replace("%z5%", 
				FormatDate.format(day5, FormatDate.Format.DATE_YYYY_MM_DD));
		text = text.replace("%z6%", 
				FormatDate.format(day6, FormatDate.Format.DATE_YYYY_MM_DD));
		text = text.replace("%z7%", 
				FormatDate.format(day7, FormatDate.Format.DATE_YYYY_MM_DD));
		// This replaces the two characters backslash and n, not a real line break, with a space.
		text = text.replace("\\n", " ");
		// Splitting on every semicolon means no statement in the script may contain a semicolon
		// itself; the empty piece after the last semicolon is also sent.
		String[] strings = text.split(";");
		try {
			statement = DatabaseManager.getInstance().getStatement();
			for (String sql : strings) {
				sql = sql.trim();
				// A failing statement is silently skipped, and the remaining statements still run.
				try {
					statement.executeUpdate(sql);
				} catch (SQLException e) {
										
				}
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return false;
	}
}
