package welrilix.persistence;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Mitarbeiter (Tabelle mitarbeiter).
 * 
 * Vorname, Nachname und Notiz sind nie null, da ihre Setter null in "" umwandeln, der Status ist nie
 * null. Beginn und Ende des Arbeitseinsatzes dürfen null sein und stehen dann für einen offenen
 * Zeitraum.
 */
public class Employee {
	
	private Long id							= null;
	private String firstName				= "";		// Vorname
	private String lastName					= "";		// Nachname
	private EmployeeGroup group				= null;		// Mitarbeitergruppe
	private boolean isCustomerConsultant	= false;	// Kundenberater?
	private WTPDate deploymentStart			= null;		// Beginn, einfaches Datum
	private WTPDate deploymentEnd			= null;		// Ende, einfaches Datum
	private String notice					= "";		// Notiz
	private Status status					= Status.ACTIVE;
	
	public Employee() {
	}
	
	/**
	 * Liefert die Datenbank ID des Mitarbeiters
	 * 
	 * @return die ID, null solange der Mitarbeiter nicht gespeichert wurde
	 */
	public Long getId() {
		return this.id;
	}
	
	/**
	 * Setzt die Datenbank ID des Mitarbeiters
	 * 
	 * @param id - die ID
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Liefert den Vornamen des Mitarbeiters
	 * 
	 * @return der Vorname, nie null
	 */
	public String getFirstName() {
		return this.firstName;
	}
	
	/**
	 * Setzt den Vornamen des Mitarbeiters
	 * 
	 * @param firstName - der Vorname, null wird zu ""
	 */
	public void setFirstName(String firstName) {
		// EmployeeComparator und FormatEmployee verwenden den Namen ohne Prüfung auf null.
		this.firstName = firstName == null ? "" : firstName;
	}
	
	/**
	 * Liefert den Nachnamen des Mitarbeiters
	 * 
	 * @return der Nachname, nie null
	 */
	public String getLastName() {
		return this.lastName;
	}
	
	/**
	 * Setzt den Nachnamen des Mitarbeiters
	 * 
	 * @param lastName - der Nachname, null wird zu ""
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName == null ? "" : lastName;
	}
	
	/**
	 * Liefert die Mitarbeitergruppe
	 * 
	 * @return die Gruppe oder null
	 */
	public EmployeeGroup getGroup() {
		return this.group;
	}
	
	/**
	 * Setzt die Mitarbeitergruppe
	 * 
	 * @param group - die Gruppe
	 */
	public void setGroup(EmployeeGroup group) {
		this.group = group;
	}
	
	/**
	 * Liefert, ob der Mitarbeiter Kundenberater ist.
	 * 
	 * @return <code>true</code> wenn Kundenberater, sonst <code>false</code>
	 */
	public boolean getIsCustomerConsultant() {
		return this.isCustomerConsultant;
	}
	
	/**
	 * Setzt, ob der Mitarbeiter Kundenberater ist.
	 * 
	 * @param isCustomerConsultant - <code>true</code> wenn Kundenberater
	 */
	public void setIsCustomerConsultant(boolean isCustomerConsultant) {
		this.isCustomerConsultant = isCustomerConsultant;
	}
	
	/**
	 * Liefert den Beginn des Arbeitseinsatzes
	 * 
	 * @return das Beginndatum, null für einen offenen Beginn
	 */
	public WTPDate getDeploymentStart() {
		return this.deploymentStart;
	}
	
	/**
	 * Setzt den Beginn des Arbeitseinsatzes
	 * 
	 * @param deploymentStart - das Beginndatum, null für einen offenen Beginn
	 */
	public void setDeploymentStart(WTPDate deploymentStart) {
		this.deploymentStart = deploymentStart;
	}
	
	/**
	 * Liefert das Ende des Arbeitseinsatzes
	 * 
	 * @return das Endedatum, null für ein offenes Ende
	 */
	public WTPDate getDeploymentEnd() {
		return this.deploymentEnd;
	}
	
	/**
	 * Setzt das Ende des Arbeitseinsatzes
	 * 
	 * @param deploymentEnd - das Endedatum, null für ein offenes Ende
	 */
	public void setDeploymentEnd(WTPDate deploymentEnd) {
		this.deploymentEnd = deploymentEnd;
	}
	
	/**
	 * Liefert die Notiz zum Mitarbeiter
	 * 
	 * @return die Notiz, nie null
	 */
	public String getNotice() {
		return this.notice;
	}
	
	/**
	 * Setzt die Notiz zum Mitarbeiter
	 * 
	 * @param notice - die Notiz, null wird zu ""
	 */
	public void setNotice(String notice) {
		this.notice = notice == null ? "" : notice;
	}
	
	/**
	 * Liefert den Status des Mitarbeiters
	 * 
	 * @return der Status, nie null
	 */
	public Status getStatus() {
		return this.status;
	}
	
	/**
	 * Setzt den Status des Mitarbeiters
	 * 
	 * @param status - der Status, null wird zu ACTIVE
	 */
	public void setStatus(Status status) {
		this.status = status == null ? Status.ACTIVE : status;
	}
	
	/**
	 * Vergleicht alle Felder, Namen und Notiz ohne Beachtung der Groß-/Kleinschreibung. Gruppe und
	 * Daten dürfen null sein und werden über ObjectEquality verglichen. So gilt ein Mitarbeiter, der
	 * eigens aus der Datenbank gelesen wurde, als gleich zu dem Eintrag einer zuvor geladenen Liste.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof Employee)) {
			return false;
		}
		Employee that = (Employee) obj;
		ObjectEquality objects = new ObjectEquality();
		
		if(	objects.areEqual(this.getId(), that.getId()) 							&&
			this.getFirstName().equalsIgnoreCase(that.getFirstName()) 				&&
			this.getLastName().equalsIgnoreCase(that.getLastName()) 				&&
			objects.areEqual(this.getGroup(), that.getGroup()) 						&&
			this.getIsCustomerConsultant() == that.getIsCustomerConsultant() 		&&
			objects.areEqual(this.getDeploymentStart(), that.getDeploymentStart()) 	&&
			objects.areEqual(this.getDeploymentEnd(), that.getDeploymentEnd()) 		&&
			this.getNotice().equalsIgnoreCase(that.getNotice()) 					&&
			this.getStatus().equals(that.getStatus())) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return 	"employee: " +
				"id=" + this.getId() + ", " +
				"first name=" + this.getFirstName() + ", " +
				"last name=" + this.getLastName() + ", " +
				"group=" + this.getGroup() + ", " +
				"customer consultant=" + this.getIsCustomerConsultant() + ", " +
				"deployment start=" + this.getDeploymentStart() + ", " +
				"deployment end=" + this.getDeploymentEnd() + ", " +
				"notice=" + this.getNotice() + ", " +
				"status=" + this.getStatus();
	}
}
