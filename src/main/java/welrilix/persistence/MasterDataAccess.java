/*
 * Holds one master-data access setting for a branch: the DMS it reads from, a refresh interval,
 * where and how the data is reached, credentials and the time of the last update. Setters replace
 * null or too-small input with defaults, so dms, location type, location, user and password are
 * never null and the interval never drops below MIN_INTERVAL. Equality compares the fields one by
 * one.
 */
package welrilix.persistence;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDateTime;

public class MasterDataAccess {
	
	/**
	 * setInterval raises smaller values to this bound: setInterval(1) stores 3.
	 */
	public final static int MIN_INTERVAL = 3;
	
	/**
	 * toString gives the display name. MasterDataAccessDAO stores the ordinal, so reordering or
	 * inserting constants changes what stored rows mean.
	 */
	public enum DMS {AUTAC("Autac"),EUROPLUS("EuroPlus"),FORMEL1("Formel 1"),ABIS("Abis"),WERWISO("WerWiSo"),RWP_ASA("RWP/ASA"),DRACAR("Dracar+");
		private String text;
		DMS(String text) {
			this.text=text;
		}
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * Also persisted by ordinal, so the constant order must stay fixed.
	 */
	public enum LocationType {DIRECTORY("Verzeichnis"),ODBC("ODBC-Name"),JDBC("JDBC-URL"),FILE("Datei");
		private String text;
		LocationType(String text) {
			this.text=text;
		}
		@Override
		public String toString(){
			return text;
		}
	}

	private Long id = null;
	private Branch branch = null;
	private DMS dms = DMS.RWP_ASA;
	private int interval = 60;
	private String location = "";
	private LocationType locationType = LocationType.DIRECTORY;
	private String user = "";
	private String password = "";
	private WTPDateTime lastUpdate = null;
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public Branch getBranch() {
		return branch;
	}

	public void setBranch(Branch branch) {
		this.branch = branch;
	}

	public DMS getDMS() {
		return dms;
	}

	public void setDMS(DMS dms) {
		// A null argument selects AUTAC, not the field's initial RWP_ASA.
		this.dms = (dms == null)? DMS.AUTAC:dms;
	}
	
	public int getInterval() {
		return interval;
	}
	
	public void setInterval(int interval) {
		this.interval = (interval < MIN_INTERVAL)? MIN_INTERVAL:interval;
	}
	
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = (location == null)? "":location;
	}
	
	public LocationType getLocationType() {
		return locationType;
	}
	
	public void setLocationType(LocationType locationType) {
		this.locationType = (locationType == null)? LocationType.DIRECTORY:locationType;
	}
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = (user == null)? "":user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = (password == null)? "":password;
	}

	public WTPDateTime getLastUpdate() {
		return lastUpdate;
	}
	
	public void setLastUpdate(WTPDateTime lastUpdate){
		this.lastUpdate = lastUpdate;
	}
	
	@Override
	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof MasterDataAccess)) {
			return false;
		}
		MasterDataAccess that = (MasterDataAccess)obj;
		ObjectEquality objects = new ObjectEquality();
		
		// Location is compared ignoring case; id, branch and last update go through ObjectEquality
		// because these fields may be null.
		return objects.areEqual(this.getId(), that.getId())
				&& objects.areEqual(this.getBranch(), that.getBranch())
				&& this.getDMS().equals(that.getDMS())
				&& this.getInterval() == that.getInterval()
				&& this.getLocation().equalsIgnoreCase(that.getLocation())
				&& this.getUser().equals(that.getUser())
				&& this.getPassword().equals(that.getPassword())
				&& objects.areEqual(this.getLastUpdate(), that.lastUpdate);
	}

	@Override
	public String toString() {
		// Leaves out location type, user, password and last update.
		return "master data access: id=" + getId() + ", branch="+getBranch() + ", dms="+getDMS() +
				", interval="+getInterval() + ", location="+getLocation();
	}
}
