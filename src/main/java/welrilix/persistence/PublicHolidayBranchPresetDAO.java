package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Class that handles all database calls to access public holiday branch presets.
 */
public class PublicHolidayBranchPresetDAO {
	/**
	 * Reads all public holiday branch presets from the database.
	 * 
	 * @return all public holiday branch presets from the database
	 * @throws SQLException
	 *             if a database error occurred
	 */
	public static synchronized List<PublicHolidayBranchPreset> findPublicHolidayBranchPreset() throws SQLException {
		List<PublicHolidayBranchPreset> publicHolidayBranchPresets = new ArrayList<>();
		// One query runs per branch, after one query for the branch list.
		for (Branch branch : BranchDAO.findBranch()) {
			// add all presets belonging to this branch to the list
			publicHolidayBranchPresets.addAll(findPublicHolidayBranchPreset(branch));
		}
		return publicHolidayBranchPresets;
	}

	/**
	 * Reads all public holiday branch presets from the database for a given
	 * branch.
	 * 
	 * @param branch
	 *            the given branch the public holiday branch presets must have
	 * @return all public holiday branch presets having the given branch from the
	 *         database
	 * @throws SQLException
	 *             if a database error occurred
	 */
	public static synchronized List<PublicHolidayBranchPreset> findPublicHolidayBranchPreset(Branch branch) throws SQLException {
		List<PublicHolidayBranchPreset> publicHolidayBranchPresets = new ArrayList<>();
		// A null branch yields an empty list rather than null.
		if (branch == null)
			return publicHolidayBranchPresets;
		// A branch with a null id produces "BranchID= null", which matches no rows in SQL.
		String query = new StringBuilder("SELECT * FROM publicholidaybranchpreset WHERE BranchID= ").append(branch.getId()).toString();
		publicHolidayBranchPresets = findPublicHolidayBranchPreset(query);
		return publicHolidayBranchPresets;
	}

	/**
	 * Returns the public holiday branch presets selected by the passed
	 * query-statement.
	 * 
	 * @param query
	 *            the SQL query selecting the public holiday branch presets
	 * @return the public holiday branch presets for the passed selection
	 * @throws SQLException
	 *             if something fails in the DatabaseManager
	 */
	public static synchronized List<PublicHolidayBranchPreset> findPublicHolidayBranchPreset(String query) throws SQLException {

		ArrayList<PublicHolidayBranchPreset> publicHolidayBranchPresets = new ArrayList<PublicHolidayBranchPreset>();

		// The statement is returned at the end, also when an exception occurs.
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(query);
		ResultSet resultset = statement.getResultSet();

		while (resultset.next()) {
			// put the data from the database into a new
			// PublicHolidayBranchPreset-object
			PublicHolidayBranchPreset publicHolidayBranchPreset = new PublicHolidayBranchPreset();
			publicHolidayBranchPreset.setId(resultset.getLong("ID"));
			publicHolidayBranchPreset.setBranch(BranchDAO.findBranch(resultset.getLong("BranchID")));
			// The stored number indexes PublicHolidayPreset.values(). Reordering the enum changes
			// the meaning of stored rows, and a number out of range throws
			// ArrayIndexOutOfBoundsException.
			publicHolidayBranchPreset.setPublicHolidayPreset(PublicHolidayPreset.values()[resultset.getInt("Preset")]);
			publicHolidayBranchPreset.setIsSelected(resultset.getBoolean("IsSelected"));

			// add the new PublicHolidayBranchPreset-object to the list
			publicHolidayBranchPresets.add(publicHolidayBranchPreset);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return publicHolidayBranchPresets;
	}

	/**
	 * Writes given public holiday branch preset to database and returns the
	 * public holiday branch preset's id. Sets the public holiday branch
	 * preset's id to the new id if it previously didn't exist.
	 * 
	 * @param publicHolidayBranchPreset
	 *            the given public holiday branch preset object to be written to
	 *            the database.
	 * @return the public holiday branch preset's id in the database
	 * @throws SQLException
	 *             if a database error occurred
	 */
	public static synchronized Long mergePublicHolidayBranchPreset(PublicHolidayBranchPreset publicHolidayBranchPreset) throws SQLException {
		if (publicHolidayBranchPreset == null)
			return null;

		// merge
		String query;
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {

		// A null id inserts a new row and stores the generated key on the object; otherwise the
		// row with that id is updated.
		if (publicHolidayBranchPreset.getId() == null) {
			// insert
			query = "INSERT INTO publicholidaybranchpreset (BranchID, Preset, IsSelected) VALUES (";
			// Unlike the other DAOs, the branch is not merged first. Its current id is written as
			// it stands, so the branch must already be saved; a null branch throws
			// NullPointerException.
			query += publicHolidayBranchPreset.getBranch().getId() + ", ";
			query += publicHolidayBranchPreset.getPublicHolidayPreset().ordinal() + ", ";
			// A boolean concatenates as true or false, so the column must accept those literals.
			query += publicHolidayBranchPreset.getIsSelected() + ")";

			// execute and get the new id of the database
			statement.execute(query, Statement.RETURN_GENERATED_KEYS);
			ResultSet resultSet = statement.getGeneratedKeys();

			// If no key is returned, the id stays null and the return value is null.
			if (resultSet.next())
				publicHolidayBranchPreset.setId(resultSet.getLong(1));
		}
		else {
			// update
			query = "UPDATE publicholidaybranchpreset SET ";
			query += "BranchID=" + publicHolidayBranchPreset.getBranch().getId() + ", ";
			query += "Preset=" + publicHolidayBranchPreset.getPublicHolidayPreset().ordinal() + ", ";
			query += "IsSelected=" + publicHolidayBranchPreset.getIsSelected() + " ";
			query += "WHERE ID=" + publicHolidayBranchPreset.getId();
			// The number of updated rows is not checked, so an id with no row passes silently.
			statement.execute(query);
		}

		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return publicHolidayBranchPreset.getId();
	}

	/**
	 * Initializes public holiday branch presets for all branches if any are
	 * missing.
	 * 
	 * @throws SQLException
	 *             if a database access error occurs
	 */
	public static synchronized void initPublicHolidayBranchPreset() throws SQLException {
		// Iterate over all branches and initialize each one
		for (Branch branch : BranchDAO.findBranch()) {
			// initialize public holiday branch preset
			initPublicHolidayBranchPreset(branch);
		}
	}

	/**
	 * Initializes public holiday branch presets for the given branch which are
	 * missing.
	 * 
	 * @param branch
	 *            branch to create missing PublicHolidayBranchPreset objects for; must not be null
	 * @throws SQLException
	 *             if a database access error occurs
	 */
	public static synchronized void initPublicHolidayBranchPreset(Branch branch) throws SQLException {
		if (branch == null)
			return;

		// Iterate over all public holiday preset and check whether it exists.
		// If not create.
		boolean isMissing = true;
		// Existing presets are loaded once, before the loop. Presets created inside the loop are
		// missing from this list, but each enum value is checked only once, so no duplicates
		// arise. Calling this again creates nothing that is already stored.
		List<PublicHolidayBranchPreset> branchPresets = PublicHolidayBranchPresetDAO.findPublicHolidayBranchPreset(branch);
		for (PublicHolidayPreset preset : PublicHolidayPreset.values()) {
			// Reset for each preset, so a match for one preset cannot hide a missing one.
			isMissing = true;
			for (PublicHolidayBranchPreset branchPreset : branchPresets) {
				if (branchPreset.getPublicHolidayPreset().equals(preset)) {
					isMissing = false;
					break;
				}
			}
			if (isMissing) {
				PublicHolidayBranchPreset newBranchPreset = new PublicHolidayBranchPreset();
				newBranchPreset.setBranch(branch);
				newBranchPreset.setPublicHolidayPreset(preset);
				// New rows take the preset's own default selection rather than the field's default
				// of true.
				newBranchPreset.setIsSelected(preset.defaultSelection);
				
				// persist newly created branch presets
				mergePublicHolidayBranchPreset(newBranchPreset);
			}
		}
	}
}
