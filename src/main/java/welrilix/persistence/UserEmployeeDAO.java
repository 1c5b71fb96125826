package welrilix.persistence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO für die temporäre klasse UserEmployee
 *
 */
public class UserEmployeeDAO {
	
	/**
	 * Diese Methode ließt alle aktiven Benutzer und alle Mitarbeiter und
	 * verknüpft sie. Benutzer, deren Mitarbeiter gelöscht ist, werden entfernt.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public synchronized static List<UserEmployee> findUserEmployee() throws SQLException {
		List<User> users = UserDAO.findUser();
		List<Employee> employees = EmployeeDAO.findEmployee();
		UserEmployee ue = null;
		List<UserEmployee> userEmployees = new ArrayList<UserEmployee>();
		
		// Filtere Employee von Users heraus
		for (User u : users) {
			if (u.getEmployee() != null && u.getEmployee().getStatus().equals(Status.DELETE)) {
				/* Die verknüpfung des Benutzers und Mitarbeiters wird gänzlich entfernt. */
				try {
					UserDAO.deleteUser(u);
				} catch (SQLException sqlEx) {
					sqlEx.printStackTrace();
				}

			} else {
				ue = new UserEmployee();
				ue.setUser(u);
				ue.setEmployee(u.getEmployee());
				userEmployees.add(ue);
	
				if (u.getEmployee() != null && employees.contains(u.getEmployee())) {
					employees.remove(u.getEmployee());
				}
			}
		}
		
		// Employee ohne User hinzufügen
		for (Employee e : employees) {
			ue = new UserEmployee();
			ue.setEmployee(e);
			userEmployees.add(ue);
		}
		
		return userEmployees;
	}
	
}
