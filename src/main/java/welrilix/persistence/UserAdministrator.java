package welrilix.persistence;

/**
 * Klasse, um einen Benutzer Administrator darzustellen.
 * Administrator ist immer nur ein Benutzer mit dem Namen "Administrator".
 * Dieser kann jedoch beliebig in andere Benutzergruppen verschoben werden.
 */
public class UserAdministrator extends User {

	public static final String userNameAdministrator = "Administrator";

	@Override
	public String getUserName() {
		return UserAdministrator.userNameAdministrator;
	}

	@Override
	public void setUserName(String userName) {

	}

	@Override
	public Employee getEmployee() {
		/* Ein Mitarbeiter gehört nicht zu diesem User */
		return null;
	}

	@Override
	public void setEmployee(Employee employee) {
		/* Ein Mitarbeiter gehört nicht zu diesem User */
	}

	@Override
	public Status getStatus() {
		return Status.ACTIVE;
	}

	@Override
	public void setStatus(Status status) {

	}

}
