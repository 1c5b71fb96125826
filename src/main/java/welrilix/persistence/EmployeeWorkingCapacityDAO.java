/*
 * Stores and queries EmployeeWorkingCapacity rows in the wochenarbeitszeit table, building each
 * SQL statement as a string and running it on a statement borrowed from DatabaseManager. Each
 * interval search becomes a query that keeps rows whose Von to Bis period overlaps the requested
 * one and whose Status column holds the active code. That query then goes through the query-string
 * variant of findWorkingCapacity, which maps each row back and loads its employee through
 * EmployeeDAO. Deleting never removes a row: it sets the status to DELETE and merges, so deleted
 * records drop out of the interval searches. Range checking and clipping compare one employee's
 * records against a period and then rewrite or soft-delete them.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * WTP employee working capacity data access object
 */
public class EmployeeWorkingCapacityDAO {

    /**
     * Null bounds become the open MIN_DATE and MAX_DATE. A row is kept unless it starts after
     * dateTo or ends before dateFrom, and a NULL Von or Bis counts as unbounded. For a search from
     * day 10 to day 20, a record from day 5 to day 12 is returned and one starting on day 21 is
     * not. Only active rows are included.
     */
    public static synchronized List<EmployeeWorkingCapacity> findWorkingCapacity(WTPDate dateFrom,
            WTPDate dateTo) throws SQLException {

        WTPDateTime fromDateTime = new WTPDateTime(dateFrom == null ? WTPDate.MIN_DATE : dateFrom);
        WTPDateTime toDateTime = new WTPDateTime(dateTo == null ? WTPDate.MAX_DATE : dateTo);

        return findWorkingCapacity("SELECT * FROM wochenarbeitszeit WHERE NOT ((Von IS NOT NULL AND Von > "
                + "'" + (toDateTime == null ? "null" : DateTimeDAO.convert2Timestamp(toDateTime)) + "'" + ") "
                + "OR " + "(Bis IS NOT NULL AND Bis < " + "'"
                + (fromDateTime == null ? "null" : DateTimeDAO.convert2Timestamp(fromDateTime)) + "'"
                + ")) AND Status = "
                + convertFromStatus(Status.ACTIVE));
    }

    /**
     * Inserts when the id is null and updates otherwise. In both cases the employee is first saved
     * through EmployeeDAO.mergeEmployee and the id it returns is written into MitarbeiterID, so
     * saving a capacity also saves its employee. The generated key from an insert is written back
     * into the passed object. Returns the id, or null for a null capacity.
     */
    public static synchronized Long mergeWorkingCapacity(EmployeeWorkingCapacity capacity)
            throws SQLException {
        if (capacity == null) {
            return null;
        }
        String query;
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        if (capacity.getId() == null) {
            query = "INSERT INTO wochenarbeitszeit (MitarbeiterID, Mo, Di, Mi, Do, Fr, Sa, So, Von, Bis, Status) VALUES (";
            query += EmployeeDAO.mergeEmployee(capacity.getEmployee()) + ", ";
            query += capacity.getWorkUnitWeek()[0] + ", ";
            query += capacity.getWorkUnitWeek()[1] + ", ";
            query += capacity.getWorkUnitWeek()[2] + ", ";
            query += capacity.getWorkUnitWeek()[3] + ", ";
            query += capacity.getWorkUnitWeek()[4] + ", ";
            query += capacity.getWorkUnitWeek()[5] + ", ";
            query += capacity.getWorkUnitWeek()[6] + ", ";
            // Both dates are widened to WTPDateTime and stored as quoted timestamp strings, the
            // same form the search queries compare against.
            query += "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(capacity.getDateFrom())) + "', " + "'"
                    + DateTimeDAO.convert2Timestamp(new WTPDateTime(capacity.getDateTo())) + "', ";
            // The status is stored as its integer code from convertFromStatus.
            query += convertFromStatus(capacity.getStatus()) + ")";

            statement.execute(query, Statement.RETURN_GENERATED_KEYS);
            ResultSet result = statement.getGeneratedKeys();
            try {
                if (result.next()) {
                    capacity.setId(result.getLong(1));
                }
            } finally {
                result.close();
            }
        } else {
            query = "UPDATE wochenarbeitszeit SET ";
            query += "MitarbeiterID=" + EmployeeDAO.mergeEmployee(capacity.getEmployee()) + ", ";
            query += "Mo=" + capacity.getWorkUnitWeek()[0] + ", ";
            query += "Di=" + capacity.getWorkUnitWeek()[1] + ", ";
            query += "Mi=" + capacity.getWorkUnitWeek()[2] + ", ";
            query += "Do=" + capacity.getWorkUnitWeek()[3] + ", ";
            query += "Fr=" + capacity.getWorkUnitWeek()[4] + ", ";
            query += "Sa=" + capacity.getWorkUnitWeek()[5] + ", ";
            query += "So=" + capacity.getWorkUnitWeek()[6] + ", ";
            query += "Von=" + "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(capacity.getDateFrom()))
                    + "', " + "Bis=" + "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(capacity.getDateTo()))
                    + "', ";
            query += "Status=" + convertFromStatus(capacity.getStatus()) + " ";
            query += "WHERE ID=" + capacity.getId();
            statement.executeUpdate(query);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return capacity.getId();
    }

    /**
     * remove working capacity from database
     * 
     * @param capacity
     * @throws SQLException
     */
    public static synchronized void deleteWorkingCapacity(EmployeeWorkingCapacity capacity)
            throws SQLException {
        // A null capacity is ignored. The passed object itself is changed, so the caller sees
        // status DELETE afterwards, and if its id is null the merge inserts a new row that is
        // already marked deleted.
        if (capacity == null) {
            return;
        }
        // capacity is mark as deleted and updated in database
        capacity.setStatus(Status.DELETE);
        mergeWorkingCapacity(capacity);
    }

    /**
     * find all employee working capacities in database, specified by time interval
     * 
     * @param employee
     * @param dateFrom
     * @param dateTo
     * @return
     * @throws SQLException
     */
    public static synchronized List<EmployeeWorkingCapacity> findWorkingCapacity(Employee employee,
            WTPDate dateFrom, WTPDate dateTo) throws SQLException {
        // Returns an empty list for a null employee without touching the database. Otherwise the
        // employee is wrapped in a one-element list so the list variant builds the query.
        if (employee == null) {
            return new ArrayList<EmployeeWorkingCapacity>();
        }
        List<Employee> list = new ArrayList<Employee>();
        list.add(employee);
        return findWorkingCapacity(list, dateFrom, dateTo);
    }

    /**
     * find all employee working capacities in database, specified by time interval
     * 
     * @param employees
     * @param dateFrom
     * @param dateTo
     * @return
     * @throws SQLException
     */
    public static synchronized List<EmployeeWorkingCapacity> findWorkingCapacity(
            List<Employee> employees, WTPDate dateFrom, WTPDate dateTo) throws SQLException {
        // Returning early for a null or empty list also keeps the query from being built with an
        // empty employee condition.
        if (employees == null || employees.size() == 0) {
            return new ArrayList<EmployeeWorkingCapacity>();
        }

        // Builds an OR chain of MitarbeiterID tests. For example, employees with ids 3 and 7 give
        // " MitarbeiterID=3 OR MitarbeiterID=7", and this chain is bracketed in the WHERE clause
        // so it binds before the AND with the date and status conditions.
        String employeeQuery = "";
        int counter = 0;
        for (Employee element : employees) {
            if (counter != 0) {
                employeeQuery += " OR";
            }
            employeeQuery += " MitarbeiterID=" + element.getId();
            counter++;
        }

        return findWorkingCapacity("SELECT * FROM wochenarbeitszeit WHERE NOT ((Von IS NOT NULL AND Von > "
                + "'"
                + DateTimeDAO.convert2Timestamp(new WTPDateTime(dateTo == null ? WTPDate.MAX_DATE : dateTo))
                + "'"
                + ") "
                + "OR "
                + "(Bis IS NOT NULL AND Bis < "
                + "'"
                + DateTimeDAO.convert2Timestamp(new WTPDateTime(dateFrom == null ? WTPDate.MIN_DATE : dateFrom))
                + "'"
                + ")) AND ("
                + employeeQuery
                + ") AND "
                + "Status = "
                + convertFromStatus(Status.ACTIVE));
    }

    /**
     * find all employee working capacities in database specified by a given query
     * 
     * @param query
     * @return
     * @throws SQLException
     */
    public static synchronized List<EmployeeWorkingCapacity> findWorkingCapacity(String query)
            throws SQLException {
        // Columns are read by name. Version is never read, so it stays null on the loaded objects.
        // If convert2Date yields null for Von or Bis, setDateFrom and setDateTo turn it into
        // MIN_DATE or MAX_DATE. Each row triggers its own EmployeeDAO.findEmployee lookup.
        ArrayList<EmployeeWorkingCapacity> list = new ArrayList<EmployeeWorkingCapacity>();

        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        try {
        while (result.next()) {
            EmployeeWorkingCapacity workingCapacity = new EmployeeWorkingCapacity();

            workingCapacity.setId(result.getLong("ID"));
            // Under JDBC, getLong reads a NULL MitarbeiterID as 0, and that 0 is what gets passed
            // to findEmployee.
            workingCapacity.setEmployee(EmployeeDAO.findEmployee(Long.valueOf(result.getLong("MitarbeiterID"))));
            workingCapacity.setWorkUnitDay(0, result.getInt("Mo"));
            workingCapacity.setWorkUnitDay(1, result.getInt("Di"));
            workingCapacity.setWorkUnitDay(2, result.getInt("Mi"));
            workingCapacity.setWorkUnitDay(3, result.getInt("Do"));
            workingCapacity.setWorkUnitDay(4, result.getInt("Fr"));
            workingCapacity.setWorkUnitDay(5, result.getInt("Sa"));
            workingCapacity.setWorkUnitDay(6, result.getInt("So"));
            workingCapacity.setDateFrom(DateTimeDAO.convert2Date(result.getString("Von")));
            workingCapacity.setDateTo(DateTimeDAO.convert2Date(result.getString("Bis")));
            workingCapacity.setStatus(convert2Status(result.getInt("Status")));
            list.add(workingCapacity);
        }
        } finally {
            result.close();
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }

        return list;
    }

    /**
     * delete all working capacities from specified employee.
     * 
     * @param employee
     * @throws SQLException
     */
    public static synchronized void deleteWorkingCapacity(Employee employee) throws SQLException {

        // Skips null or unsaved employees. Otherwise every active record of the employee, over the
        // full date range, is marked DELETE and merged one at a time.
        if (employee == null || employee.getId() == null) {
            return;
        }
        List<EmployeeWorkingCapacity> capacityList = new ArrayList<EmployeeWorkingCapacity>();
        capacityList.addAll(findWorkingCapacity(employee));
        for (EmployeeWorkingCapacity element : capacityList) {
            element.setStatus(Status.DELETE);
            mergeWorkingCapacity(element);
        }
    }

    /***
     * check for all working capacity records of the given employee if they are out of the specified
     * range.
     * 
     * @param employee
     * @param dateFrom
     * @param dateTo
     * @return
     * @throws SQLException
     */
    public static synchronized boolean outOfRangeWorkingCapacity(Employee employee,
            WTPDate dateFrom, WTPDate dateTo) throws SQLException {
        // Returns true as soon as any active record is not fully inside the period, and false for
        // a null employee or when every record fits. For a period from day 10 to day 20, a record
        // from day 12 to day 18 passes, while one from day 8 to day 15 starts too early and yields
        // true.
        if (employee == null) {
            return false;
        }

        WTPDate from = dateFrom == null ? WTPDate.MIN_DATE : dateFrom;
        WTPDate to = dateTo == null ? WTPDate.MAX_DATE : dateTo;
        List<EmployeeWorkingCapacity> capacity = findWorkingCapacity(employee);
        for (EmployeeWorkingCapacity element : capacity) {
            // A record lying wholly outside the period also counts as out of range.
            if (element.getDateFrom().compareTo(to) > 0 || element.getDateTo().compareTo(from) < 0) {
                return true;
            }
            if (element.getDateFrom().compareTo(from) < 0) {
                return true;
            }
            if (element.getDateTo().compareTo(to) > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Set all dates of a given period of all employee working capacity records, if a date from/to
     * is set outside the specified from - to interval, the date from or date to will be set to the
     * corresponding from/to date.
     * 
     * @param employee
     * @param dateFrom
     * @param dateTo
     * @throws SQLException
     */
    public static synchronized void clipWorkingCapacity(Employee employee, WTPDate dateFrom,
            WTPDate dateTo) throws SQLException {
        // Records that overlap the period are trimmed to it and saved, and records wholly outside
        // it are soft-deleted, with all merges done before any delete. For a period from day 10 to
        // day 20, a record from day 5 to day 25 becomes day 10 to day 20, and one from day 22 to
        // day 30 is marked DELETE.
        if (employee == null) {
            return;
        }

        WTPDate from = dateFrom == null ? WTPDate.MIN_DATE : dateFrom;
        WTPDate to = dateTo == null ? WTPDate.MAX_DATE : dateTo;
        List<EmployeeWorkingCapacity> capacity = findWorkingCapacity(employee);
        List<EmployeeWorkingCapacity> remainingCapacity = new ArrayList<EmployeeWorkingCapacity>();
        List<EmployeeWorkingCapacity> removeCapacity = new ArrayList<EmployeeWorkingCapacity>();
        for (EmployeeWorkingCapacity element : capacity) {
            // The overlap test uses inclusive bounds, so a record from day 5 to day 10 against a
            // period starting on day 10 is kept and trimmed to the single day 10.
            if (element.getDateFrom().compareTo(to) <= 0 && element.getDateTo().compareTo(from) >= 0) {
                if (element.getDateFrom().compareTo(from) < 0) {
                    element.setDateFrom(new WTPDate(dateFrom));
                }
                if (element.getDateTo().compareTo(to) > 0) {
                    element.setDateTo(new WTPDate(to));
                }
                remainingCapacity.add(element);
            } else {
                removeCapacity.add(element);
            }
        }

        for (EmployeeWorkingCapacity element : remainingCapacity) {
            mergeWorkingCapacity(element);
        }
        for (EmployeeWorkingCapacity element : removeCapacity) {
            deleteWorkingCapacity(element);
        }
    }

    /**
     * find all working capacity records from a employee stored in database
     * 
     * @param employee
     * @return
     * @throws SQLException
     */
    public static synchronized List<EmployeeWorkingCapacity> findWorkingCapacity(Employee employee)
            throws SQLException {
        // Searches the full MIN_DATE to MAX_DATE range, so only the status filter limits the
        // result and only active records come back.
        if (employee == null) {
            return new ArrayList<EmployeeWorkingCapacity>();
        }
        List<Employee> employeeList = new ArrayList<Employee>();
        employeeList.add(employee);
        return findWorkingCapacity(employeeList, WTPDate.MIN_DATE, WTPDate.MAX_DATE);
    }

    /**
     * converts an database integer value to corresponding status.
     * 
     * @param value
     * @return
     */
    private static Status convert2Status(int value) {
        // 20 maps to ACTIVE, and every other value, including 21 or any unexpected code, maps to
        // DELETE.
        if (value == 20) {
            return Status.ACTIVE;
        }
        return Status.DELETE;

    }

    /**
     * converts a given status to corresponding database integer value.
     * 
     * @param status
     * @return
     */
    private static int convertFromStatus(Status status) {
        // The inverse of convert2Status: null and ACTIVE give 20 and DELETE gives 21, so both
        // statuses survive a round trip through the database.
        if (status == null) {
            return 20;
        }
        return status.equals(Status.DELETE) ? 21 : 20;
    }
}
