package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Klasse um die Informationsschirmen in der Datenbank einzufügen oder zu suchen.
 * 
 * @category entity
 */
public class InfoscreenDAO {

	/**
	 * Sucht Informationsschirm in der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public synchronized static Infoscreen find(Branch branch) throws SQLException {

		// Correct branch
		if (branch == null || branch.getId() == null)
			branch = BranchDAO.findDefaultBranch();

		// Find multiple entries without branch
		List<Infoscreen> screens = new ArrayList<Infoscreen>();
		// Rows without a branch are given the requested or default branch and saved first, so the
		// branch query below also finds them.
		screens.addAll(find("SELECT * FROM infoscreen WHERE BranchID IS NULL"));

		// Check entries
		for (Infoscreen screen : screens) {

			// Update entry
			screen.setBranch(branch);
			merge(screen);
		}

		// Find entries for the branch
		screens = new ArrayList<Infoscreen>();
		// Only the first of several rows is returned; if there is none, a default screen is
		// created and stored for the branch.
		screens.addAll(find(new StringBuilder("SELECT * FROM infoscreen WHERE BranchID=").append(branch.getId()).toString()));

		// Check entries
		if (screens.size() == 0) {

			// Create empty screen
			Infoscreen screen = new Infoscreen();
			screen.setBranch(branch);
			screen.setBranchName("Autohaus (...)");
			screen.setGreeting("Herzlich Willkommen, wir begrüßen heute:");
			merge(screen);

			// Finish
			return screen;
		}

		// Finish
		return screens.get(0);
	}

	/**
	 * Sucht Informationsschirm mithilfe von ID in der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public synchronized static Infoscreen find(long Id) throws SQLException {
		// Returns the first row with this id, or null when there is none.
		ArrayList<Infoscreen> screens = new ArrayList<Infoscreen>();
		screens.addAll(find(new StringBuilder("SELECT * FROM infoscreen WHERE ID=").append(Id).toString()));

		// Find infoscreen
		if (screens.size() > 0)
			return screens.get(0);

		// No screen found
		return null;
	}

	/**
	 * Sucht Informationsschirm in der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public synchronized static List<Infoscreen> find(String query) throws SQLException {

		// Init
		ArrayList<Infoscreen> screens = new ArrayList<Infoscreen>();
		Statement statement = DatabaseManager.getInstance().getStatement();

		// Database access
		try {
		statement.executeQuery(query);
		ResultSet result = statement.getResultSet();
		while (result.next()) {
			Infoscreen screen = new Infoscreen();
			// Type, version, logo and header are not read from the row and keep their defaults.
			screen.setId(result.getLong("ID"));
			// getLong gives 0 for an SQL NULL, so the branch lookup then receives 0.
			screen.setBranch(BranchDAO.findBranch(Long.valueOf(result.getLong("BranchID"))));
			screen.setBranchName(result.getString("Name"));
			screen.setGreeting(result.getString("Greeting"));
			screen.setMainDuration(result.getInt("MainDuration"));
			screen.setPageDuration(result.getInt("PageDuration"));
			screen.setShowArrival(result.getBoolean("ShowArrival"));
			screen.setShowPickup(result.getBoolean("ShowPickup"));
			screens.add(screen);
		}
		} finally {
		// The statement is released only after the result set has been read to the end.
		DatabaseManager.getInstance().releaseStatement(statement);
		}

		// Finish
		return screens;
	}

	/**
	 * Fügt Informationsschirm in der Datenbank zusammen.
	 * 
	 * @throws SQLException
	 */
	public synchronized static Long merge(Infoscreen screen) throws SQLException {

		// Check operation
		if (screen == null)
			return null;

		// Init
		PreparedStatement statement;

		// Check operation type
		if (screen.getId() == null) {

			// Add new entry
			String query = "INSERT INTO infoscreen (BranchID, Name, Greeting, MainDuration, PageDuration, ShowArrival, ShowPickup) VALUES (?, ?, ?, ?, ?, ?, ?)";
			statement = DatabaseManager.getInstance().getPreparedStatement(query);
			// The branch is merged first so its id exists before the screen row refers to it.
			statement.setObject(1, BranchDAO.mergeBranch(screen.getBranch()));
			statement.setString(2, screen.getBranchName());
			statement.setString(3, screen.getGreeting());
			statement.setInt(4, screen.getMainDuration());
			statement.setInt(5, screen.getPageDuration());
			statement.setBoolean(6, screen.getShowArrival());
			statement.setBoolean(7, screen.getShowPickup());
			statement.execute();

			// Determine screen ID
			ResultSet result = statement.getGeneratedKeys();
			// The id is set only if the driver returns a generated key; otherwise it stays null
			// and the next merge inserts again.
			if (result.next())
				screen.setId(result.getLong(1));

		} else {

			// Update entry
			String query = "UPDATE infoscreen SET BranchID=?, Name=?, Greeting=?, MainDuration=?, PageDuration=?, ShowArrival=?, ShowPickup=? WHERE ID=?";
			statement = DatabaseManager.getInstance().getPreparedStatement(query);
			statement.setObject(1, BranchDAO.mergeBranch(screen.getBranch()));
			statement.setString(2, screen.getBranchName());
			statement.setString(3, screen.getGreeting());
			statement.setInt(4, screen.getMainDuration());
			statement.setInt(5, screen.getPageDuration());
			statement.setBoolean(6, screen.getShowArrival());
			statement.setBoolean(7, screen.getShowPickup());
			statement.setLong(8, screen.getId());
			statement.executeUpdate();
		}

		// Finish
		DatabaseManager.getInstance().releaseStatement(statement);
		return screen.getId();
	}

	/**
	 * Initialisiert Informationsschirm in der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public synchronized static void init() throws SQLException {
		Branch branch = BranchDAO.findDefaultBranch();
		// find(Branch) creates and stores a default screen when the branch has none.
		Infoscreen screen = InfoscreenDAO.find(branch);

		// Check entry
		if (screen != null)
			return;

		// Create default entry
		screen = new Infoscreen();
		screen.setBranch(branch);
		screen.setBranchName("Autohaus (...)");
		screen.setGreeting("Herzlich Willkommen, wir begrüßen heute:");
		merge(screen);
	}
}
