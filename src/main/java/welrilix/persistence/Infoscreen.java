package welrilix.persistence;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import welrilix.util.ObjectEquality;

/**
 * Diese Klasse ist eine Bauanleitung fuer Informationsschirme in einer Filiale.
 * 
 * @category boundary
 */
@SuppressWarnings("serial")
public class Infoscreen {

	/**
	 * Mögliche Infoscreen Typen.
	 * 
	 * @category enumerator
	 */
	public enum Type {
		RENAULT("Renault"),
		LOGO("Logo & Text"),
		PICTURE("BILD");

		private String text;

		/**
		 * Erzeugt einen Infoscreen Typ.
		 */
		Type(String text) {
			this.text = text;
		}

		/**
		 * Gibt einen Infoscreen Typ als Text aus.
		 */
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * A null id marks a screen that is not stored yet; InfoscreenDAO.merge inserts it then and
	 * updates it otherwise.
	 */
	private Long id = null;
	private Long version = null;
	private Branch branch = null;
	/**
	 * A new screen starts as RENAULT, but setType(null) falls back to LOGO instead.
	 */
	private Type type = Type.RENAULT;
	private ImageIcon logo = null;
	private BufferedImage header = null;
	private String branchName = "";
	private String greeting = "";
	private int mainDuration = 5;
	private int pageDuration = 4;
	private boolean showArrival = true;
	private boolean showPickup = false;

	/**
	 * Gibt Id der Informationsschirme zurück.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Setzt Id des Informationsschirms.
	 * Wenn ein Objekt Id gleich null "id == null" hat, ist das Objekt nicht persistent und wird eingefügt.
	 * 
	 * @param id Id der Informationsschirme
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Gibt Version der Informationsschirme zurück.
	 */
	public Long getVersion() {
		return version;
	}

	/**
	 * Setzt Version der Informationsschirme.
	 * 
	 * @param version Version der Informationsschirme
	 */
	public void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * Gibt Filiale der Informationsschirme zurück.
	 */
	public Branch getBranch() {
		return branch;
	}

	/**
	 * Setzt Filiale des Informationsschirms.
	 * 
	 * @param branch Filiale der Informationsschirme
	 */
	public void setBranch(Branch branch) {
		this.branch = branch;
	}

	/**
	 * Gibt Typ der Informationsschirme zurück.
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Setzt Typ des Informationsschirms.
	 * 
	 * @param type Typ der Informationsschirme
	 */
	public void setType(Type type) {
		// Null maps to LOGO, so type stays non-null after any setter call.
		this.type = type == null ? Type.LOGO : type;
	}

	/**
	 * Gibt Logo der Informationsschirme zurück.
	 */
	public ImageIcon getLogo() {
		return logo;
	}

	/**
	 * Setzt Logo der Informationsschirme.
	 * 
	 * @param logo Logo der Informationsschirme
	 */
	public void setLogo(ImageIcon logo) {
		this.logo = logo;
	}

	/**
	 * Gibt Kopf der Informationsschirme zurück.
	 */
	public BufferedImage getHeader() {
		return header;
	}

	/**
	 * Setzt Kopf der Informationsschirme.
	 * 
	 * @param header Kopf der Informationsschirme
	 */
	public void setHeader(BufferedImage header) {
		this.header = header;
	}

	/**
	 * Gibt Name des Informationsschirms zurück.
	 */
	public String getBranchName() {
		return branchName;
	}

	/**
	 * Setzt Name des Informationsschirms.
	 * 
	 * @param branchName Name der Informationsschirme
	 */
	public void setBranchName(String branchName) {
		// Null becomes an empty string, so equals and toString can call methods on the name
		// without a null check.
		this.branchName = branchName == null ? "" : branchName;
	}

	/**
	 * Gibt Begrüßung des Informationsschirms zurück.
	 */
	public String getGreeting() {
		return greeting;
	}

	/**
	 * Sezt Begrüßung des Informationsschirms.
	 * 
	 * @param greeting Begrüßung der Informationsschirme
	 */
	public void setGreeting(String greeting) {
		this.greeting = greeting == null ? "" : greeting;
	}

	/**
	 * Gibt Anzeigedauer des Informationsschirms zurück.
	 */
	public int getMainDuration() {
		return mainDuration;
	}

	/**
	 * Setzt Anzeigedauer der Informationsschirme.
	 * 
	 * @param duration Anzeigedauer der Informationsschirme
	 */
	public void setMainDuration(int duration) {
		// Negative values are clamped, e.g. -3 becomes 0; there is no upper limit.
		this.mainDuration = duration < 0 ? 0 : duration;
	}
	
	/**
	 * Gibt Anzeigedauer einer Start-/Informationsschirmseite zurück.
	 */
	public int getPageDuration() {
		return pageDuration;
	}

	/**
	 * Setzt Anzeigedauer der Start-/Informationsschirmseite.
	 * 
	 * @param duration Anzeigedauer der Start-/Informationsschirmseite
	 */
	public void setPageDuration(int duration) {
		// Same clamp as the main duration: -1 becomes 0.
		this.pageDuration = duration < 0 ? 0 : duration;
	}
	
	/**
	 * Gibt 'Kunde angekommen' des Filialleiter-Bildschirms zurück.
	 */
	public boolean getShowArrival() {
		return showArrival;
	}

	/**
	 * Setzt 'Kunde angekommen' des Filialleiter-Bildschirms.
	 * 
	 * @param showArrival 'Kunde angekommen' des Filialleiter-Bildschirms
	 */
	public void setShowArrival(boolean showArrival) {
		this.showArrival = showArrival;
	}

	/**
	 * Gibt 'wird abgeholt' des Filialleiter-Bildschirms zurück.
	 */
	public boolean getShowPickup() {
		return showPickup;
	}

	/**
	 * Setzt 'wird abgeholt' des Filialleiter-Bildschirms.
	 * 
	 * @param showPickup 'wird abgeholt' des Filialleiter-Bildschirms
	 */
	public void setShowPickup(boolean showPickup) {
		this.showPickup = showPickup;
	}

	/**
	 * Vergleicht Informationsschirme mit anderen Informationsschirmen.
	 */
	@Override
	public boolean equals(Object obj) {

		// Equality covers id, version, name and greeting (ignoring case), both durations and both
		// flags; branch, type, logo and header are not compared.
		if (obj == null || obj instanceof Infoscreen == false)
			return false;
		
		Infoscreen that = (Infoscreen) obj;
		ObjectEquality objects = new ObjectEquality();

		// Compare properties
		if (objects.areEqual(getId(), that.getId()) &&
			objects.areEqual(getVersion(), that.getVersion()) &&
			getBranchName().equalsIgnoreCase(that.getBranchName()) &&
			getGreeting().equalsIgnoreCase(that.getGreeting()) &&
			getMainDuration() == that.getMainDuration() &&
			getPageDuration() == that.getPageDuration() &&
			getShowArrival() == that.getShowArrival() &&
			getShowPickup() == that.getShowPickup())
			return true;
		return false;
	}

	/**
	 * Berechnet einen Hashwert passend zu equals.
	 */
	@Override
	public int hashCode() {
		int hash = 17;
		hash = 31 * hash + (getId() == null ? 0 : getId().hashCode());
		hash = 31 * hash + (getVersion() == null ? 0 : getVersion().hashCode());
		hash = 31 * hash + getBranchName().length();
		hash = 31 * hash + getGreeting().length();
		hash = 31 * hash + getMainDuration();
		hash = 31 * hash + getPageDuration();
		hash = 31 * hash + (getShowArrival() ? 1 : 0);
		hash = 31 * hash + (getShowPickup() ? 1 : 0);
		return hash;
	}

	/**
	 * Gibt ein String mit allen Informationen der Informationsschirme aus.
	 */
	@Override
	public String toString() {

		// Build string
		StringBuilder builder = new StringBuilder("info screen: id=").append(getId());
		// Type, branch, logo and header are left out of this text.
		builder.append(", version=").append(getVersion());
		builder.append(", name=").append(getBranchName());
		builder.append(", greeting=").append(getGreeting());
		builder.append(", main duration=").append(getMainDuration());
		builder.append(", page duration=").append(getPageDuration());
		builder.append(", show arrival=").append(getShowArrival());
		builder.append(", show pickup=").append(getShowPickup());

		// Finish
		return builder.toString();
	}
}
