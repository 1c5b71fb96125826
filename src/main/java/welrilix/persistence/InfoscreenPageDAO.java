package welrilix.persistence;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

import welrilix.database.DatabaseManager;

/**
 * Klasse um Informationsschirmenseite in der Datenbank einzufügen oder zu suchen.
 * 
 * @category entity
 */
public class InfoscreenPageDAO {

	/**
	 * Gibt die Anzahl der Seiten einer Filiale zurück.
	 * 
	 * @throws SQLException
	 */
	public synchronized static int count(Branch branch) throws SQLException {

		// Init
		int count = 0;

		// Without a stored branch the count is 0 and no query runs.
		if (branch == null || branch.getId() == null)
			return count;

		// Count elements
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(new StringBuilder("SELECT COUNT(*) FROM infoscreenpage WHERE BranchID=").append(branch.getId()).toString());
		ResultSet result = statement.getResultSet();
		if (result.next())
			count = result.getInt(1);

		} finally {
		// Finish
		DatabaseManager.getInstance().releaseStatement(statement);
		}
		return count;
	}

	/**
	 * Sucht Informationsschirmenseiten in der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public synchronized static List<InfoscreenPage> find(Branch branch) throws SQLException {

		// Init
		List<InfoscreenPage> pages = new ArrayList<InfoscreenPage>();

		if (branch == null || branch.getId() == null)
			return pages;

		// Find entries for the branch
		pages.addAll(find(new StringBuilder("SELECT * FROM infoscreenpage WHERE BranchID=").append(branch.getId()).toString()));
		// Pages are sorted by stored position and renumbered in memory only, e.g. stored 2, 5, 9
		// become 0, 1, 2; the database keeps the old values.
		Collections.sort(pages, new InfoscreenPageComparator());

		// Assign position for every page
		int position = 0;
		for (InfoscreenPage page : pages)
			page.setPosition(position++);

		// Finish
		return pages;
	}

	/**
	 * Sucht Informationsschirmenseiten mithilfe einer Abfrage in der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public synchronized static List<InfoscreenPage> find(String query) throws SQLException {

		// Init
		ArrayList<InfoscreenPage> pages = new ArrayList<InfoscreenPage>();
		ObjectInputStream objectStream = null;
		ImageIcon imageIcon = null;
		Blob blob = null;
		Statement statement = DatabaseManager.getInstance().getStatement();

		// Database access
		try {
		statement.executeQuery(query);
		ResultSet result = statement.getResultSet();
		while (result.next()) {
			InfoscreenPage page = new InfoscreenPage();
			page.setId(result.getLong("ID"));
			// getLong gives 0 for an SQL NULL in Version or BranchID.
			page.setVersion(result.getLong("Version"));
			page.setBranch(BranchDAO.findBranch(Long.valueOf(result.getLong("BranchID"))));
			page.setPosition(result.getInt("Position"));
			page.setTitle(result.getString("Title"));
			
			//Get image of the page
			blob = result.getBlob("Image");
			// A missing image leaves the page image null; a decoding error is printed and the page
			// is still returned without an image.
			if(blob != null){
				try {
					// Only ImageIcon, its nested classes and int arrays may appear in the stream.
					objectStream = openImageStream(blob.getBinaryStream());
					imageIcon = (ImageIcon)objectStream.readObject();
					
					// The size comes from the stored icon; drawing into a new RGB image turns the
					// icon into a BufferedImage for the page.
					BufferedImage buffered = new BufferedImage(imageIcon.getImage().getWidth(null), imageIcon.getImage().getHeight(null),
					        BufferedImage.TYPE_INT_RGB);
		        	Graphics2D g = buffered.createGraphics();
		        	g.drawImage(imageIcon.getImage(), 0, 0, null);
		            g.dispose();
		            
					page.setImage(buffered);	
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			page.setScaleHorizontal(result.getBoolean("ScaleHorizontal"));
			page.setScaleVertical(result.getBoolean("ScaleVertical"));
			pages.add(page);
		}
		} finally {
		DatabaseManager.getInstance().releaseStatement(statement);
		}

		// Finish
		return pages;
	}

	/**
	 * Öffnet einen Objektstrom, der nur die Klassen eines gespeicherten Bildes zulässt.
	 */
	private static ObjectInputStream openImageStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				String icon = ImageIcon.class.getName();
				// Any other class name ends reading with an InvalidClassException, which find
				// catches.
				if (!name.equals(icon) && !name.startsWith(icon + "$") && !name.equals("[I"))
					throw new InvalidClassException(name, "unexpected class in image data");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Fügt Informationsschirmenseite in der Datenbank zusammmen.
	 * 
	 * @throws SQLException
	 */
	public synchronized static Long merge(InfoscreenPage page) throws SQLException {

		// Check operation
		if (page == null)
			return null;

		// The Blob-formated Image
		ImageIcon imageIcon = null;
		if(page.getImage() != null){
			// The image is stored as an ImageIcon, the type that find reads back from the Image
			// column.
			imageIcon = new ImageIcon(page.getImage());
		}

		// Set default version
		if (page.getVersion() == null)
			page.setVersion(0L);

		// Set default branch
		if (page.getBranch() == null)
			page.setBranch(BranchDAO.findDefaultBranch());

		// Init
		String query;
		PreparedStatement statement;
		ResultSet result;

		// Check operation type
		if (page.getId() == null) {

			// Add new entry
			query = "INSERT INTO infoscreenpage (Version, BranchID, Position, Title, Image, ScaleHorizontal, ScaleVertical) VALUES (?, ?, ?, ?, ?, ? ,?)";
			statement = DatabaseManager.getInstance().getPreparedStatement(query);
			statement.setLong(1, page.getVersion());
			// setLong unboxes the branch id, so mergeBranch has to return a non-null id here.
			statement.setLong(2, BranchDAO.mergeBranch(page.getBranch()));
			statement.setInt(3, page.getPosition());
			statement.setString(4, page.getTitle());
			statement.setObject(5, imageIcon);
			statement.setBoolean(6, page.getScaleHorizontal());
			statement.setBoolean(7, page.getScaleVertical());
			statement.execute();

			// Determine page ID
			result = statement.getGeneratedKeys();
			if (result.next())
				page.setId(result.getLong(1));

			// Finish
			DatabaseManager.getInstance().releaseStatement(statement);

		} else {

			// Read current version number
			query = "SELECT Version FROM infoscreenpage WHERE ID=?";
			statement = DatabaseManager.getInstance().getPreparedStatement(query);
			statement.setLong(1, page.getId());
			statement.execute();
			result = statement.getResultSet();
			// The stored version, not the caller's, is the base: stored 3 is written as 4. With no
			// matching row it starts at 0 and the update writes 1.
			Long version = 0L;
			if (result.next())
				version = result.getLong("Version");

			// Increment version
			version = version + 1;
			page.setVersion(version);

			// Finish
			DatabaseManager.getInstance().releaseStatement(statement);

			// Update entry
			query = "UPDATE infoscreenpage SET Version=?, BranchID=?, Position=?, Title=?, Image=?, ScaleHorizontal=?, ScaleVertical=? WHERE ID= ?";
			statement = DatabaseManager.getInstance().getPreparedStatement(query);
			statement.setLong(1, page.getVersion());
			statement.setLong(2, BranchDAO.mergeBranch(page.getBranch()));
			statement.setInt(3, page.getPosition());
			statement.setString(4, page.getTitle());
			statement.setObject(5, imageIcon);
			statement.setBoolean(6, page.getScaleHorizontal());
			statement.setBoolean(7, page.getScaleVertical());
			statement.setLong(8, page.getId());
			statement.execute();

			// Finish
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		// Finish
		return page.getId();
	}
	
	/**
	 * Nummeriert die Positionen der Informationsschirmseiten einer Filiale neu.
	 * 
	 * @throws SQLException
	 */
	public static void refreshPosition(Branch branch) throws SQLException {

		// Check parameter
		if (branch == null)
			return;

		// Find all pages in the branch
		List<InfoscreenPage> pages = new ArrayList<InfoscreenPage>();
		// find already sorts and renumbers; the update below writes only the new positions,
		// raising each page's version by one.
		pages.addAll(find(branch));

		// Sort pages by previous position
		Collections.sort(pages, new InfoscreenPageComparator());

		// Change and save page positions
		int position = 0;
		for (InfoscreenPage page : pages) {
			page.setPosition(position);
			PreparedStatement statement = DatabaseManager.getInstance().getPreparedStatement(
					"UPDATE infoscreenpage SET Version=COALESCE(Version, 0)+1, Position=? WHERE ID=?");
			statement.setInt(1, page.getPosition());
			statement.setLong(2, page.getId());
			statement.execute();
			DatabaseManager.getInstance().releaseStatement(statement);
			position++;
		}
	}

	/**
	 * Löscht Informationsschirmseite aus der Datenbank.
	 * 
	 * @throws SQLException
	 */
	public static void delete(InfoscreenPage page) throws SQLException {

		// Check page
		if (page == null || page.getId() == null)
			return;

		// Delete page
		Statement statement = DatabaseManager.getInstance().getStatement();
		// Removing the page leaves a gap, e.g. 0, 2 after deleting position 1; the renumbering
		// below stores 0, 1.
		statement.execute(new StringBuilder("DELETE FROM infoscreenpage WHERE ID = ").append(page.getId()).toString());
		DatabaseManager.getInstance().releaseStatement(statement);

		// Refresh position
		refreshPosition(page.getBranch());

		// Finish
		return;
	}
}
