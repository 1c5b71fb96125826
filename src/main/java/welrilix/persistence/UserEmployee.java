package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Temporäre Verknüpfung eines Benutzers mit einem Mitarbeiter für die Benutzerverwaltung
 * (siehe UserEmployeeDAO). Beide Seiten dürfen null sein: ein Mitarbeiter ohne Benutzer oder ein
 * Benutzer ohne Mitarbeiter.
 */
public class UserEmployee {

	private User user = null;

	private Employee employee = null;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof UserEmployee))
			return false;
		UserEmployee that = (UserEmployee) obj;
		ObjectEquality objects = new ObjectEquality();
		// Die Tabelle der Benutzerverwaltung wird nur neu geladen, wenn sich ein Benutzer oder
		// Mitarbeiter geändert hat, daher werden beide mit allen Feldern verglichen.
		if (objects.areEqual(this.getUser(), that.getUser())
				&& objects.areEqual(this.getEmployee(), that.getEmployee()))
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("user employee: user=").append(getUser())
				.append(", employee=").append(getEmployee()).toString();
	}
}
