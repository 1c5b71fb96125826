package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Mitarbeitergruppe (Tabelle mitarbeitergruppe).
 * 
 * Die Tabelle speichert nur ID und Gruppenname. Eine Gruppe wird nicht über ihren Status gelöscht,
 * sondern samt ihrer Mitarbeiter entfernt (EmployeeGroupDAO.deleteEmployeeGroup), daher ist der
 * Status immer ACTIVE und die Notiz leer.
 */
public class EmployeeGroup {
	
	private Long id			= null;
	private String name		= "";
	private String notice	= "";
	private Status status	= Status.ACTIVE;
	
	public EmployeeGroup() {
	}
	
	/**
	 * Liefert die Datenbank ID der Gruppe
	 * 
	 * @return die ID, null solange die Gruppe nicht gespeichert wurde
	 */
	public Long getId() {
		return this.id;
	}
	
	/**
	 * Setzt die Datenbank ID der Gruppe
	 * 
	 * @param id - die ID
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Liefert den Gruppennamen
	 * 
	 * @return der Gruppenname, nie null
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Setzt den Gruppennamen
	 * 
	 * @param name - der Gruppenname, null wird zu ""
	 */
	public void setName(String name) {
		// EmployeeGroupComparator vergleicht die Namen ohne Prüfung auf null.
		this.name = name == null ? "" : name;
	}
	
	/**
	 * Liefert die Notiz zur Gruppe
	 * 
	 * @return die Notiz, nie null
	 */
	public String getNotice() {
		return this.notice;
	}
	
	/**
	 * Liefert den Status der Gruppe
	 * 
	 * @return der Status, nie null
	 */
	public Status getStatus() {
		return this.status;
	}
	
	/**
	 * Zwei Gruppen sind gleich, wenn ID, Name (ohne Beachtung der Groß-/Kleinschreibung), Notiz und
	 * Status übereinstimmen. Der Mitarbeiterbaum ordnet die Mitarbeiter so ihren Gruppen zu, obwohl
	 * die Gruppe jedes Mitarbeiters eigens aus der Datenbank gelesen wird.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof EmployeeGroup)) {
			return false;
		}
		EmployeeGroup that = (EmployeeGroup) obj;
		ObjectEquality objects = new ObjectEquality();
		
		if(	objects.areEqual(this.getId(), that.getId()) 		&&
			this.getName().equalsIgnoreCase(that.getName()) 	&&
			this.getNotice().equalsIgnoreCase(that.getNotice()) &&
			this.getStatus().equals(that.getStatus())) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return 	"employee group: " +
				"id=" + this.getId() + ", " +
				"name=" + this.getName() + ", " +
				"notice=" + this.getNotice() + ", " +
				"status=" + this.getStatus();
	}
}
