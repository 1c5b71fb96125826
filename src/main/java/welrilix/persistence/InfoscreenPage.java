package welrilix.persistence;

import java.awt.image.BufferedImage;

import welrilix.util.ObjectEquality;

/**
 * Diese Klasse ist eine Seitenbauanleitung für Inforschirme in einer Filiale.
 * 
 * @category boundary
 */
@SuppressWarnings("serial")
public class InfoscreenPage {
	
	/**
	 * A null id makes InfoscreenPageDAO.merge insert; merge sets a null version to 0 and raises it
	 * on every update.
	 */
	private Long id = null;
	private Long version = null;
	private Branch branch = null;
	/**
	 * Positions are renumbered to 0..n-1 by InfoscreenPageDAO.find(Branch) and refreshPosition.
	 */
	private int position = 0;
	private String title = "";
	/**
	 * The image is drawn into a TYPE_INT_RGB image on loading, so transparency is not kept after a
	 * reload.
	 */
	private BufferedImage image = null;
	private boolean scaleHorizontal = true;
	private boolean scaleVertical = true;
	
	/**
	 * Gibt Id der Informationsschirmseite zurück.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setzt Id der Informationsschirmseite.
	 * 
	 * @param id Id der Informationsschirmseite
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gibt Version der Informationsschirmseite zurück.
	 */
	public Long getVersion() {
		return version;
	}

	/**
	 * Setzt Version der Informationsschirmseite.
	 * 
	 * @param version Version der Informationsschirmseite
	 */
	public void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * Gibt Filiale der Informationsschirmseite zurück.
	 */
	public Branch getBranch() {
		return branch;
	}

	/**
	 * Setzt Filiale der Informationsschirmseite.
	 * 
	 * @param branch Filiale der Informationsschirmseite
	 */
	public void setBranch(Branch branch) {
		this.branch = branch;
	}

	/**
	 * Gibt Titel der Informationsschirmseite zurück.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Setzt Titel der Informationsschirmseite.
	 * 
	 * @param title Titel der Informationsschirmseite
	 */
	public void setTitle(String title) {
		// Null becomes an empty string, which the title comparison in InfoscreenPageComparator
		// relies on.
		this.title = title == null ? "" : title;
	}

	/**
	 * Gibt Position der Informationsschirmseite zurück.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Setzt Position der Informationsschirmseite.
	 * 
	 * @param position Position der Informationsschirmseite
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Gibt Bild der Informationsschirmseite zurück.
	 */
	public BufferedImage getImage() {
		return image;
	}

	/**
	 * Setzt Bild der Informationsschirmseite.
	 * 
	 * @param image Bild der Informationsschirmseite
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Gibt 'Horizontal Skalieren' der Informationsschirmseite zurück.
	 */
	public boolean getScaleHorizontal() {
		return scaleHorizontal;
	}

	/**
	 * Setzt 'Horizontal Skalieren' der Informationsschirmseite.
	 * 
	 * @param scaleHorizontal 'Horizontal Skalieren' der Informationsschirmseite
	 */
	public void setScaleHorizontal(boolean scaleHorizontal) {
		this.scaleHorizontal = scaleHorizontal;
	}

	/**
	 * Gibt 'Vertikal Skalieren' der Informationsschirmseite zurück.
	 */
	public boolean getScaleVertical() {
		return scaleVertical;
	}
	
	/**
	 * Setzt 'Vertikal Skalieren' der Informationsschirmseite.
	 * 
	 * @param scaleVertical 'Vertikal Skalieren' der Informationsschirmseite
	 */
	public void setScaleVertical(boolean scaleVertical) {
		this.scaleVertical = scaleVertical;
	}
	
	/**
	 * Vergleicht Seiten mit anderen Seiten.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj == null || obj instanceof InfoscreenPage == false)
			return false;
		
		InfoscreenPage that = (InfoscreenPage) obj;
		// Unlike Infoscreen, branch and image also take part in equality; the title ignores case.
		ObjectEquality objects = new ObjectEquality();

		// Compare properties
		if (objects.areEqual(getId(), that.getId()) &&
			objects.areEqual(getVersion(), that.getVersion()) &&
			objects.areEqual(getBranch(), that.getBranch()) &&
			getTitle().equalsIgnoreCase(that.getTitle()) &&
			getPosition() == that.getPosition() &&
			objects.areEqual(getImage(), that.getImage()) &&
			getScaleHorizontal() == that.getScaleHorizontal() &&
			getScaleVertical() == that.getScaleVertical())
			return true;
		return false;
	}

	/**
	 * Gibt ein String mit allen Informationen der Seite aus.
	 */
	@Override
	public String toString() {

		// Build string
		StringBuilder builder = new StringBuilder("info screen: id=").append(getId());
		// The image is left out of this text.
		builder.append(", version=").append(getVersion());
		builder.append(", branch=").append(getBranch());
		builder.append(", title=").append(getTitle());
		builder.append(", position=").append(getPosition());
		builder.append(", scale horizontal=").append(getScaleHorizontal());
		builder.append(", scale vertical=").append(getScaleVertical());
		
		// Finish
		return builder.toString();
	}
}
