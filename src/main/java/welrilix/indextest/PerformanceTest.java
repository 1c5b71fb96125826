/*
 * Builds a large employee table for timing queries. The constructor registers a local MySQL
 * database under the name DEFAULT, then merges 100000 randomly filled employees, all in one group
 * named Performance. initDatabase must run first so that EmployeeDAO has a database to write to;
 * selectEmployee times one date-range lookup and prints the elapsed milliseconds with the number
 * of hits.
 */
package welrilix.indextest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import welrilix.database.Database;
import welrilix.database.DatabaseManager;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.EmployeeGroup;
import welrilix.util.WTPDate;

public class PerformanceTest {    
    public PerformanceTest() {
        initDatabase();
        initEmployee();
    }

    private void initDatabase() {
        Database database = new Database(
                "DEFAULT", Database.Type.MYSQL,
                "localhost/demo_test", "root", "<DB_PASSWORD>");
        DatabaseManager.getInstance().addDatabase(database);
    }

    private void initEmployee() {
        Random random = new Random();
        WTPDate date = new WTPDate();

        EmployeeGroup group = new EmployeeGroup();
        group.setName("Performance");

        // Each employee gets random numeric suffixes on its names and a deployment start in a year
        // from 2000 to 2019; the day is drawn from 1 to 28, so it exists in every month.
        for (int i=0; i<100000; ++i) {
            Employee employee = new Employee();
            employee.setGroup(group);
            employee.setFirstName("vorname" + random.nextInt());
            employee.setLastName("nachname" + random.nextInt());
            date.setYear(2000 + random.nextInt(20));
            date.setMonth(random.nextInt(11) + 1);
            date.setDayOfMonth(random.nextInt(28) + 1);
            employee.setDeploymentStart(new WTPDate(date));
            // The end is the start moved on by 200 days, e.g. a start of 10 March gives an end of
            // 26 September.
            date.add(Calendar.DAY_OF_YEAR, 200);
            employee.setDeploymentEnd(new WTPDate(date));
            try {
                EmployeeDAO.mergeEmployee(employee);
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }
    }

    private void selectEmployee() {
        List<Employee> list = new ArrayList<Employee>();
        // If the lookup fails the list stays empty, so the printed count is 0 while the time still
        // covers the failed call.
        Long timestamp = System.currentTimeMillis();
        try {
            list = EmployeeDAO.findEmployee(new WTPDate(), new WTPDate());
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        }
        System.out.println(System.currentTimeMillis() - timestamp + " find " + list.size() + " employees");
    }

    public static void main(String[] args) {
        new PerformanceTest();
    }
}
