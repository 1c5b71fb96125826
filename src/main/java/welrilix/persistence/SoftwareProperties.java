/*
 * Holds the global, not user-specific settings as a mutable bean whose field initializers act as
 * defaults. The two string setters turn null into "", so getDatabaseVersion and getIcmUrl never
 * return null. setFixWorkValues silently ignores arrays that are empty or longer than 7.
 * getFixWorkValues returns the stored array itself, so callers share it.
 */
package welrilix.persistence;

/**
 * Diese Eigenschaft repräsentiert die Daten, die nicht Benutzerspezifisch sind,
 * also die globalen Einstellungen.
 */
public class SoftwareProperties {

	private String dBVersion = "1.4";
	private boolean calculateWorkValues = true;
	/**
	 * Seven slots, read and written by SoftwarePropertiesDAO in the column order AWMo to AWSo.
	 */
	private int[] fixWorkValues = { 100, 100, 100, 100, 100, 50, 0 };
	private int durationArrival = 15;
	private int durationPickup = 15;
	private int durationCheckIn = 15;
	private int durationRaster = 15;
	private String icmURL = "";

	public String getDatabaseVersion() {
		return dBVersion;
	}

	public void setDatabaseVersion(String dBVersion) {
		this.dBVersion = dBVersion != null ? dBVersion : "";
	}

	public boolean getCalculateWorkValues() {
		return calculateWorkValues;
	}

	public void setCalculateWorkValues(boolean calculateWorkValues) {
		this.calculateWorkValues = calculateWorkValues;
	}

	public int[] getFixWorkValues() {
		return fixWorkValues;
	}

	public void setFixWorkValues(int[] fixWorkValues) {
		// Shorter arrays pass, for example length 3 is stored as is. A null argument throws
		// NullPointerException at length.
		if (fixWorkValues.length == 0 || fixWorkValues.length > 7) {
			return;
		}
		this.fixWorkValues = fixWorkValues;
	}

	public int getDurationArrival() {
		return durationArrival;
	}

	public void setDurationArrival(int durationArrival) {
		this.durationArrival = durationArrival;
	}

	public int getDurationPickup() {
		return durationPickup;
	}

	public void setDurationPickup(int durationPickup) {
		this.durationPickup = durationPickup;
	}

	public int getDurationCheckIn() {
		return durationCheckIn;
	}

	public void setDurationCheckIn(int durationCheckIn) {
		this.durationCheckIn = durationCheckIn;
	}

	public int getDurationRaster() {
		return durationRaster;
	}

	public void setDurationRaster(int durationRaster) {
		this.durationRaster = durationRaster;
	}

	public String getIcmUrl() {
		return icmURL;
	}

	public void setIcmURL(String icmUrl) {
		this.icmURL = icmUrl != null ? icmUrl : "";
	}

}
