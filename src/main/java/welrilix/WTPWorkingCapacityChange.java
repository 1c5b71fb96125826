package welrilix;

/**
 * Diese Klasse beinhaltet alle relevanten Daten einer Abweichung der
 * Kapazitätsauslastung.
 */
public class WTPWorkingCapacityChange extends WTPAbstractDataType implements IDatabaseQuery {

	/**
	 * Konstante, mit der angegeben wird, das die Werte nach dem Datum sortiert
	 * werden sollen.
	 */
	public final static int SORT_BY_DATE = 10;

	/**
	 * Konstante, mit der angegeben wird, das die Werte nach der Anzahl der
	 * Arbeitseinheiten sortiert werden sollen.
	 */
	public final static int SORT_BY_AW = 11;

	/**
	 * Konstante, mit der angegeben wird, das die Werte nach dem Grund sortiert
	 * werden sollen.
	 */
	public final static int SORT_BY_REASON = 12;

	/**
	 * This counter contains the type of sorting.
	 */
	private int sortBy = SORT_BY_DATE;

	/**
	 * Attribut mit der ID des Ereignisses mit der Kapazitätsänderung.
	 */
	private int id = -1;

	/**
	 * Attribut zum Speichern des Datums, an dem eine Kapazitätsänderung vorliegt.
	 */
	private WTPDate date = new WTPDate();

	/**
	 * Attribut zum Speichern der Anzahl der Arbeitseinheiten der
	 * Kapazitätsänderung; null bedeutet keine Änderung.
	 */
	private Integer workValue = null;

	/**
	 * Attribut zum Speichern eines kurzen Kommentars zum Anlassgrund der Änderung.
	 */
	private String reason = new String();

	/**
	 * Konstruktor, welcher die ID auf -1 setzt.
	 */
	public WTPWorkingCapacityChange() {
		// Delegates so that the -1 default and the super() call exist in only one place.
		this(-1);
	}

	/**
	 * Konstruktor, welcher die ID des Objektes auf den übergebenen Wert setzt.
	 *
	 * @param id
	 *          Wert, welche als ID verwendet werden soll.
	 */
	public WTPWorkingCapacityChange(int id) {
		super();
		this.id = id;
	}

	/**
	 * Konstruktor, welcher alle Werte vom übergebenen Objekt übernimmt und auch
	 * die ID des Objektes auf die vom übergebenen Objekt setzt.
	 *
	 * @param that
	 *          Objekt, von welchem die Werte übernommen werden sollen.
	 */
	public WTPWorkingCapacityChange(WTPWorkingCapacityChange that) {
		// The date is shared as a reference. Integer and String are immutable, so sharing
		// workValue and reason has no side effects.
		super(that);
		this.id = that.getId();
		this.date = that.getDate();
		this.workValue = that.getWorkValue();
		this.reason = that.getReason();
	}

	/**
	 * Methode, welche den Wert der ID zurückgibt.
	 *
	 * @return Wert, welcher als ID für das Objekt dient.
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * Methode, welche einen Wert als ID des Objektes setzt.
	 *
	 * @param id
	 *          Wert, welche als ID verwendet werden soll.
	 *
	 * @throws IllegalArgumentException
	 */
	public void setId(int id) throws IllegalArgumentException {
		this.id = id;
	}

	/**
	 * Methode, welche die Anzahl der Arbeitseinheiten zurückgibt.
	 *
	 * @return Wert, welcher die vorgegebenen Arbeitseinheiten darstellt.
	 */
	public Integer getWorkValue() {
		return this.workValue;
	}

	/**
	 * Methode, welche die vorgegebenen Arbeitseinheiten auf den übergebenen Wert
	 * setzt.
	 *
	 * @param workValue
	 *          Anzahl der Arbeitseinheiten, welche für den entsprechenden Zeitraum
	 *          eine Abweichung darstellen.
	 */
	public void setWorkValue(Integer workValue) {
		// Null means "no change". The tooltip then shows "keine Änderung", and both queries write
		// SQL null, because concatenating a null Integer yields "null".
		this.workValue = workValue;
	}

	/**
	 * Methode, welche das zugewiesene Datum zurückgibt.
	 *
	 * @return Objekt, welches den dem Ereignis dem entsprechenden Tag, für welchen
	 *         die Änderung vorgesehen ist, representiert.
	 */
	public WTPDate getDate() {
		return this.date;
	}

	/**
	 * Methode, welche dem Ereignis ein Datum zuweist.
	 *
	 * @param date
	 *          Objekt, welches das Datum representiert, für welches eine
	 *          Abweichung vorgesehen ist.
	 */
	public void setDate(WTPDate date) {
		this.date = date;
	}

	/**
	 * Methode, welche den Grund für die Änderung der Kapazität zurückgibt.
	 *
	 * @return Kurzer Kommentar über den Grund für die Änderung der Kapaziät.
	 */
	public String getReason() {
		return this.reason;
	}

	/**
	 * Methode, welche den Grund für die Änderung der Kapazität setzt.
	 *
	 * @param reason
	 *          Kurzer Kommentar über den Grund für die Änderung der Kapaziät.
	 */
	public void setReason(String reason) {
		// A null argument turns into an empty string. Together with the field initializer, this
		// keeps reason non-null for compareTo, equals and the queries.
		this.reason = new String();
		if (reason != null) {
			this.reason = reason;
		}
	}

	/**
	 * This method returns the way in which the same object of this type are
	 * sorted.
	 *
	 * @return value, which represents the type of sorting.
	 */
	@Override
	public int getSortBy() {
		return this.sortBy;
	}

	/**
	 * With this method one can set a type of sorting for the same object of this
	 * type can be sorted.
	 *
	 * @param sortBy
	 *          value, which represents the type of sorting.
	 *
	 * @exception IllegalArgumentException
	 *              thrown, if the sortBy object is not defined.
	 */
	@Override
	public void setSortBy(int sortBy) throws IllegalArgumentException {
		// Relies on SORT_BY_DATE, SORT_BY_AW and SORT_BY_REASON being the consecutive values
		// 10..12.
		if ((sortBy >= SORT_BY_DATE) && (sortBy <= SORT_BY_REASON)) {
			this.sortBy = sortBy;
		} else {
			throw new IllegalArgumentException("type of sorting undef.");
		}
	}

	/**
	 * During the comparison of the objects the values are compared either by
	 * date, by AW or by reason.
	 *
	 * @param obj
	 *          object, with which one wants to compare this object.
	 *
	 * @return the difference between the values of the objects. if the value is <
	 *         0 then this object is < and if a value > 0 then this object is >.
	 *         value = 0 means they are the same values.
	 */
	@Override
	public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException {
		// Only another WTPWorkingCapacityChange is accepted; null or any other type throws. The
		// key is taken from this object's sortBy.
		if ((obj != null) && (obj instanceof WTPWorkingCapacityChange)) {
			final WTPWorkingCapacityChange temp = (WTPWorkingCapacityChange) obj;
			switch (this.sortBy) {
			case SORT_BY_DATE:
				// A missing date sorts after any present one, because compareObjects returns 1
				// when only the first is null.
				return compareObjects(getDate(), temp.getDate());

			case SORT_BY_AW:
				// A missing work value sorts after any present one, as with the date.
				// Example: 5 against 3 gives 2.
				if ((getWorkValue() == null) || (temp.getWorkValue() == null)) {
					return getWorkValue() == null ? (temp.getWorkValue() == null ? 0 : 1) : -1;
				}
				return getWorkValue().intValue() - temp.getWorkValue().intValue();

			case SORT_BY_REASON:
				// Case is ignored, in line with equals, which also compares reason with
				// equalsIgnoreCase.
				return getReason().compareToIgnoreCase(temp.getReason());

			default:
				return 0;
			}
		} else {
			throw new IllegalArgumentException("Objects are not compareable");
		}
	}

	/**
	 * The method checks if all fields have the same content.
	 *
	 * @param obj
	 *          object, with which one wants to compare this object.
	 *
	 * @return true, if all fields of the objects have the same values, else false.
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj != null) && (obj instanceof WTPWorkingCapacityChange)) {
			final WTPWorkingCapacityChange temp = (WTPWorkingCapacityChange) obj;
			// The id takes part in equality. workValue is compared null-safely; two null values
			// count as equal.
			if ((getId() == temp.getId())
				&& (getWorkValue() == null ? temp.getWorkValue() == null : getWorkValue().equals(temp.getWorkValue()))
				&& (getDate().equals(temp.getDate()))
				&& (getReason().equalsIgnoreCase(temp.getReason()))) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * This method returns an empty string.
	 *
	 * @return empty string.
	 */
	@Override
	public String toString() {
		return new String();
	}

	/**
	 * This method returns a formated string, which is usually used as tooltiptext
	 * in the graphic.
	 *
	 * @return string, which contains all information of the object in a formated
	 *         way.
	 */
	public String toToolTipText() {
		String string = new String();

		string = string + "<html><b><u>Kapazitätsänderung</u></b> <br>";
		// The date must be non-null when the tooltip is built.
		string = string + "Datum: " + getDate().toFieldStringMiddle() + " <br>";
		if (getWorkValue() == null) {
			string = string + "Kapazität: keine Änderung <br>";
		} else {
			string = string + "Kapazität: " + getWorkValue().intValue() + " AW <br>";
		}
		string = string + "Grund: " + getReason() + " <br>";
		string = string + "</html>";
		return string;
	}

	/**
	 * The method compares two objects, which may be null.
	 *
	 * @param object1
	 *          first object which is to be compared.
	 * @param object2
	 *          second object which is to be compared.
	 *
	 * @return 0, if both are null; 1, if only the first is null; -1, if only the
	 *         second is null; otherwise the result of <code>compareTo</code>.
	 */
	private int compareObjects(WTPAbstractDataType object1, WTPAbstractDataType object2) {
		// Nulls sort last. For example, compareObjects(null, d) is 1 and compareObjects(d, null)
		// is -1.
		if (object1 == null) {
			if (object2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else if (object2 == null) {
			return -1;
		}
		return object1.compareTo(object2);
	}

	/**
	 * Escapes backslashes and doubles single quotes, so the value can be used
	 * inside an SQL string literal.
	 */
	private static String escapeSql(String value) {
		// Example: it's becomes it''s, and a\b becomes a\\b. Doubling backslashes keeps a trailing
		// backslash from consuming the closing quote where the database treats backslash as an
		// escape character.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * The method creates a SQL-command, which insert all values in the data base.
	 *
	 * @return string with the SQL-command.
	 */
	@Override
	public String getInsertQuery() {
		// Values follow the column order Datum, AW, Grund. The ID column is not part of the list.
		String query = "INSERT INTO kapazitaetsaenderungen (Datum, AW, Grund) VALUES (";

		// Insert the date of the change:
		if (this.date == null) {
			query = query + "null, ";
		} else {
			query = query + "'" + this.date.getSQLTimeStamp() + "', ";
		}

		// Insert the work value, delta AW
		query = query + this.workValue + ", ";

		// Insert the reason:
		query = query + "'" + escapeSql(this.reason) + "')";

		return query;
	}

	/**
	 * The method creates a SQL-command, which updates all colums in the table,
	 * with the values of all fields of this object.
	 *
	 * @return string with the SQL-command.
	 */
	@Override
	public String getUpdateQuery() {
		String query = new String("UPDATE kapazitaetsaenderungen SET ");

		// Set the date of the change:
		if (this.date == null) {
			query = query + "Datum=null, ";
		} else {
			query = query + "Datum='" + this.date.getSQLTimeStamp() + "', ";
		}

		// Set the work value, delta AW
		query = query + "AW=" + this.workValue + ", ";

		// Set the reason:
		query = query + "Grund='" + escapeSql(this.reason) + "' ";

		// The row is selected by this.id, so the id must already hold the row's ID.
		query = query + "WHERE ID=" + this.id;

		return query;
	}

	/**
	 * The method creates a SQL-command, which deletes the row of the table of
	 * capacity changes with the same ID.
	 *
	 * @return string with the SQL-command.
	 */
	@Override
	public String getDeleteQuery() {
		// The default id -1 is used here unchanged if no id was set.
		return new String("DELETE FROM kapazitaetsaenderungen WHERE ID = " + this.id);
	}

}
