package welrilix;

import welrilix.util.TextUtilities;

public class WTPServiceGroup extends WTPAbstractDataType implements IDatabaseQuery {

	public static final int SORT_BY_GRUPPE = 0;
	
	private int sortBy = SORT_BY_GRUPPE;
	private int id = -1;
	private String name = "";
	
	/**
	 * Copy constructor creates a new WTPServiceGroup object instance from an old one.
	 * @param that Old WTPServiceGroup object instance
	 */
	public WTPServiceGroup(WTPServiceGroup that) {
		super(that);
		this.id = that.getId();
		this.name = that.getName();
	}

	public WTPServiceGroup() {
		this.id = -1;
	}
	
	public WTPServiceGroup(int id) {
		this.id = id;
	}
	
	/**
	 * Gets the unique ID of the WTPServiceGroup object
	 * @return The ID of the object
	 */
	public int getId() {
		return this.id;
	}
	
	/**
	 * Set the ID of the WTPServiceGroup object
	 * @param id The ID of the object
	 */
	public void setId(int id) throws IllegalArgumentException {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#getSortBy()
	 */
	@Override
	public int getSortBy() {
		return this.sortBy;
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#setSortBy(int)
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		if(sortBy < SORT_BY_GRUPPE || sortBy > SORT_BY_GRUPPE)
			throw new IllegalArgumentException("Sortierungsart undef.");
		this.sortBy = sortBy;
	}

	/* (non-Javadoc)
	 * @see welrilix.WTPAbstractDataType#compareTo(welrilix.WTPAbstractDataType)
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj)
			throws IllegalArgumentException {
		if(obj != null && obj instanceof WTPServiceGroup) {
			WTPServiceGroup temp = (WTPServiceGroup) obj;
			switch(sortBy) {
			case SORT_BY_GRUPPE:
				return this.getName().compareToIgnoreCase(temp.getName());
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
		if(obj != null && obj instanceof WTPServiceGroup) {
			WTPServiceGroup temp = (WTPServiceGroup) obj;
			if(this.getId() == temp.getId() && this.getName().equalsIgnoreCase(temp.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Returns a tool tip text, containing a textual representation of the instance
	 * @return The tool tip text
	 */
	public String toToolTipText() {
		return "<html>Leistungsgruppe: "+this.getName()+"</html>";
	}
	
	@Override
	public String toString() {
		return new String("Leistunggruppe: "+this.name);
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getInsertQuery()
	 */
	@Override
	public String getInsertQuery() {
		return new String("INSERT leistungsgruppe (Gruppe) VALUES ('"+TextUtilities.clean(this.name)+"')");
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getUpdateQuery()
	 */
	@Override
	public String getUpdateQuery() {
		return new String("UPDATE leistungsgruppe SET Gruppe = '"+TextUtilities.clean(this.name)
				+"' WHERE ID = "+this.id);
	}

	/* (non-Javadoc)
	 * @see welrilix.IDatabaseQuery#getDeleteQuery()
	 */
	@Override
	public String getDeleteQuery() {
		return new String("DELETE FROM leistungsgruppe WHERE ID = "+this.id);
	}

}
