package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Benutzer (Tabelle user) mit Benutzergruppe und optional zugeordnetem Mitarbeiter.
 * Benutzername und Passwort sind nie null, da ihre Setter null in "" umwandeln, der Status ist
 * nie null. UserAdministrator überschreibt Benutzername, Mitarbeiter und Status.
 */
public class User {

	private Long id = null;

	private String userName = "";

	private String password = "";

	private UserGroup userGroup = null;

	private Employee employee = null;

	private Status status = Status.ACTIVE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		// UserComparator und die Anmeldung verwenden den Namen ohne Prüfung auf null.
		this.userName = userName == null ? "" : userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public UserGroup getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		// UserDAO speichert status.ordinal(), daher darf der Status nicht null sein.
		this.status = status == null ? Status.ACTIVE : status;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof User))
			return false;
		User that = (User) obj;
		ObjectEquality objects = new ObjectEquality();
		// Der Benutzername wird ohne Beachtung der Groß-/Kleinschreibung verglichen, wie bei der
		// Anmeldung, das Passwort dagegen exakt.
		if (objects.areEqual(this.getId(), that.getId())
				&& this.getUserName().equalsIgnoreCase(that.getUserName())
				&& this.getPassword().equals(that.getPassword())
				&& objects.areEqual(this.getUserGroup(), that.getUserGroup())
				&& objects.areEqual(this.getEmployee(), that.getEmployee())
				&& this.getStatus().equals(that.getStatus()))
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		// Das Passwort wird nicht ausgegeben.
		return new StringBuilder("user: id=").append(getId())
				.append(", user name=").append(getUserName())
				.append(", user group=").append(getUserGroup())
				.append(", employee=").append(getEmployee())
				.append(", status=").append(getStatus()).toString();
	}
}
