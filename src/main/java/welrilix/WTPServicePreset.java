/*
 * Holds a service preset (name, optional group, shortcut and work value) and builds the SQL that
 * inserts, updates or deletes it in the leistungspresets table. Setters normalise the name and
 * reject negative values, compareTo orders presets by the field picked with setSortBy, and equals
 * compares id, name, value, shortcut and group. Insert and update write the group's id or null,
 * and update and delete pick the row by the preset's own id.
 */
package welrilix;

import welrilix.util.TextUtilities;

public class WTPServicePreset extends WTPAbstractDataType implements IDatabaseQuery {

	public static final int SORT_BY_GRUPPE = 0;
	public static final int SORT_BY_LEISTUNG = 1;
	public static final int STATUS_AKTIV = 10;
	public static final int STATUS_INAKTIV = 11;
	
	/**
	 * Presets sort by name by default; setSortBy accepts only SORT_BY_GRUPPE (0) or
	 * SORT_BY_LEISTUNG (1).
	 */
	private int sortBy = SORT_BY_LEISTUNG;
	private int id = -1;
	private String leistung = "";
	/**
	 * May stay null; compareTo, equals, toToolTipText, toString and both queries check for null
	 * before using it.
	 */
	private WTPServiceGroup gruppe;
	private String shortcut = "";
	private int richtzeit = 0;
	
	/**
	 * Copy constructor creates a new WTPServicePreset object instance from an old one.
	 * @param that Old WTPServicePreset
	 */
	public WTPServicePreset(WTPServicePreset that) {
		super(that);
		this.id = that.getId();
		this.leistung = that.getLeistung();
		// The group reference is shared with the source preset, so a change made through one
		// preset's group is seen by the other.
		this.gruppe = that.getGruppe();
		this.shortcut = that.getShortcut();
		this.richtzeit = that.getRichtzeit();
	}
	
	public WTPServicePreset() {
		this.id = -1;
	}
	
	public WTPServicePreset(int id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#getSortBy()
	 */
	@Override
	public int getSortBy() {
		return this.sortBy;
	}

	/**
	 * Gets the unique ID of the WTPServicePreset object
	 * @return The ID of the object
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Set the ID of the WTPServicePreset object
	 * @param id The ID of the object
	 */
	public void setId(int id) throws IllegalArgumentException {
		this.id = id;
	}
	public String getLeistung() {
		return leistung;
	}

	public void setLeistung(String leistung) {
		if(leistung == null)
			leistung = "";
		// A null name is stored as an empty string, so compareTo and equals can call methods on it
		// without a null check.
		this.leistung = TextUtilities.clean(leistung);
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	public String getShortcut() {
		return this.shortcut;
	}
	
	public void setGruppe(WTPServiceGroup gruppe) {
		this.gruppe = gruppe;
	}
	
	public WTPServiceGroup getGruppe() {
		return this.gruppe;
	}

	public int getRichtzeit() {
		return this.richtzeit;
	}

	public void setRichtzeit(int richtzeit) {
		// A negative value throws and leaves the previous value unchanged; zero is allowed.
		if(richtzeit < 0)
			throw new IllegalArgumentException("Richtzeit ungültig");
		this.richtzeit = richtzeit;
	}
	
	/**
	 * Sets the kind of sorting
	 * @param sortBy One of the following sorting constants: {@link #SORT_BY_GRUPPE},
	 * {@link #SORT_BY_LEISTUNG}
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		if(sortBy < SORT_BY_GRUPPE || sortBy > SORT_BY_LEISTUNG)
			throw new IllegalArgumentException("Sortierungsart undef.");
		this.sortBy = sortBy;
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj)
			throws IllegalArgumentException {
		if(obj != null && obj instanceof WTPServicePreset) {
			WTPServicePreset temp = (WTPServicePreset) obj;
			switch(sortBy) {
			case SORT_BY_GRUPPE:
				// If either preset has no group, the two compare as equal, so under group sorting
				// ungrouped presets have no fixed place among grouped ones.
				if(this.getGruppe() == null || temp.getGruppe() == null)
					return 0;
				// Delegates to WTPServiceGroup.compareTo, which orders groups by name, ignoring
				// case.
				return this.getGruppe().compareTo(temp.getGruppe());
			case SORT_BY_LEISTUNG:
				return this.getLeistung().compareToIgnoreCase(temp.getLeistung());
			default: return 0;
			}
		}
		throw new IllegalArgumentException("Objects are not compareable");
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof WTPServicePreset) {
			WTPServicePreset temp = (WTPServicePreset) obj;
			// Two presets without a group match on the other four fields alone; if only one has a
			// group, the else branch returns false.
			if(this.getGruppe() == null && temp.getGruppe() == null) {
				if(this.getId() == temp.getId() &&
						this.getLeistung().equals(temp.getLeistung()) &&
						this.getRichtzeit() == temp.getRichtzeit() &&
						this.getShortcut().equals(temp.getShortcut())) {
					return true;
				}
			}
			else {
				// The null check on this group keeps equals from failing when only the other
				// preset has a group; if only this one has a group, WTPServiceGroup.equals rejects
				// the null.
				if(this.getId() == temp.getId() &&
						this.getGruppe() != null &&
						this.getGruppe().equals(temp.getGruppe()) &&
						this.getLeistung().equals(temp.getLeistung()) &&
						this.getRichtzeit() == temp.getRichtzeit() &&
						this.getShortcut().equals(temp.getShortcut())) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Returns a tool tip text showing some details about the service preset 
	 * @return The tool tip text
	 */
	public String toToolTipText() {
		String string = new String();
		string += "<html>Leistung: "+this.getLeistung()+"<br>";
		if(this.gruppe == null)
			string += "Gruppe: -<br>";
		else
			string += "Gruppe: "+this.getGruppe().getName()+"<br>";
		string += "Richtzeit: "+this.getRichtzeit()+" AW<br>";
		string += "Abkürzung: "+this.getShortcut()+"</html>";
		return string;
	}

	/**
	 * Returns a textual representation of the instance
	 * @return The representation string
	 */
	@Override
	public String toString() {
		String string = new String("-");
		if(this.gruppe != null) string = gruppe.getName();
		return new String("Gruppe: "+string+", Leistung: "+this.leistung+", Shortcut: "+this.shortcut+", AW: "+this.richtzeit);
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getInsertQuery()
	 */
	@Override
	public String getInsertQuery() {
		String query = new String("INSERT INTO leistungspresets (Gruppe , Leistung, Shortcut, Richtzeit) VALUES (");
		// A group with a negative id, such as a new group still at -1, is written as null rather
		// than as its id.
		if(this.gruppe != null && this.gruppe.getId() >= 0)
			query += this.gruppe.getId()+", ";
		else
			query += "null, ";
		query += "'"+TextUtilities.clean(this.leistung)+"', ";
		query += "'"+TextUtilities.clean(this.shortcut)+"', ";
		// The value is cleaned of nothing here because it is an int; only the two strings go
		// through TextUtilities.clean.
		query += "'"+this.richtzeit+"')";
		return query;
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	@Override
	public String getUpdateQuery() {
		String query = new String("UPDATE leistungspresets SET ");
		// Same rule as the insert: only a group with an id of zero or more is linked.
		if(this.gruppe != null && this.gruppe.getId() >= 0)
			query += "Gruppe = "+this.gruppe.getId()+", ";
		else
			query += "Gruppe = null, ";
		query += "Leistung='"+TextUtilities.clean(this.leistung)+"', ";
		query += "Shortcut='"+TextUtilities.clean(this.shortcut)+"', ";
		query += "Richtzeit="+this.richtzeit+" ";
		// The row is chosen by this preset's id, so with the default id of -1 the statement
		// targets ID -1.
		query += "WHERE ID="+this.id;
		return query;
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	@Override
	public String getDeleteQuery() {
		return new String("DELETE FROM leistungspresets WHERE ID = "+this.id);
	}
	
}
