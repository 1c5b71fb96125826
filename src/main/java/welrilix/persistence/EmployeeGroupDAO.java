/*
 * Reads and writes rows of the mitarbeitergruppe table as EmployeeGroup objects, using statements
 * borrowed from the DatabaseManager singleton and returned to it in a finally block. Every lookup
 * goes through the query-string variant of findEmployeeGroup, which maps column 1 to the id and
 * column 2 to the name. mergeEmployeeGroup inserts when the id is null and updates otherwise.
 * Deleting a group also deletes the mitarbeiter rows whose Gruppe matches, in one transaction, and
 * initEmployeeGroup seeds two groups only when the table is empty.
 */
package welrilix.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * WTPEmployeeGroup data access object
 */
public class EmployeeGroupDAO {

    public static List<EmployeeGroup> findEmployeeGroup() throws SQLException {

        return findEmployeeGroup("SELECT * FROM mitarbeitergruppe");
    }

    /**
     * Returns null for a null id or when no row matches. If several rows match, only the first one
     * in the list is returned.
     */
    public static EmployeeGroup findEmployeeGroup(Long id) throws SQLException {

        if (id == null) {
            return null;
        }
        List<EmployeeGroup> list = findEmployeeGroup("SELECT * FROM mitarbeitergruppe WHERE ID="
                + id);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Runs the given SQL text unchanged and maps each row by position, so any query passed here
     * must return the numeric id as column 1 and the name as column 2, as SELECT * on
     * mitarbeitergruppe does. With no matching rows the result is an empty list, and the borrowed
     * statement is released even if execution or mapping throws.
     */
    public static synchronized List<EmployeeGroup> findEmployeeGroup(String query)
            throws SQLException {

        ArrayList<EmployeeGroup> list = new ArrayList<EmployeeGroup>();

        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
            statement.execute(query);
            ResultSet result = statement.getResultSet();

            while (result.next()) {

                EmployeeGroup group = new EmployeeGroup();

                group.setId(result.getLong(1));
                group.setName(result.getString(2));
                list.add(group);
            }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }

        return list;
    }

    /**
     * A null id means the group is not stored yet, so it is inserted and the generated key is
     * written back into the passed object. Otherwise the row with that id is updated. Returns the
     * resulting id, or null for a null group. If the driver returns no generated key, the id stays
     * null.
     */
    public static synchronized Long mergeEmployeeGroup(EmployeeGroup employeeGroup)
            throws SQLException {

        if (employeeGroup == null) {
            return null;
        }

        String query;

        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        // The borrowed statement is used only to reach its connection. The real work runs on a
        // separate PreparedStatement, which is closed in its own finally.
        Connection connection = statement.getConnection();

        if (employeeGroup.getId() == null) {

            query = "INSERT INTO mitarbeitergruppe (Gruppe) VALUES (?)";
            PreparedStatement insert = connection.prepareStatement(query,
                    Statement.RETURN_GENERATED_KEYS);
            try {
                insert.setString(1, employeeGroup.getName());
                insert.executeUpdate();
                ResultSet result = insert.getGeneratedKeys();
                if (result.next()) {
                    employeeGroup.setId(result.getLong(1));
                }
            } finally {
                insert.close();
            }
        } else {
            query = "UPDATE mitarbeitergruppe SET  Gruppe=? WHERE ID = ?";
            PreparedStatement update = connection.prepareStatement(query);
            try {
                update.setString(1, employeeGroup.getName());
                update.setLong(2, employeeGroup.getId());
                update.executeUpdate();
            } finally {
                update.close();
            }
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }

        return employeeGroup.getId();

    }

    /**
     * delete employee group from database. All employees of this group will be deleted as well
     * 
     * @param employeeGroup employee group
     */
    public static synchronized void deleteEmployeeGroup(EmployeeGroup employeeGroup)
            throws SQLException {

        if (employeeGroup == null || employeeGroup.getId() == null) {
            return;
        }
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
            Connection connection = statement.getConnection();
            // The current auto-commit mode is saved so the finally block can restore it, handing
            // the connection back unchanged whether the deletes commit or roll back.
            boolean autoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
            try {
                // Employees of the group are deleted before the group itself, and both deletes
                // commit together. If either fails, the rollback also undoes the first delete, so
                // a group is never left half removed.
                statement.executeUpdate("DELETE FROM mitarbeiter WHERE mitarbeiter.Gruppe="
                        + employeeGroup.getId());
                statement.executeUpdate("DELETE FROM mitarbeitergruppe WHERE ID="
                        + employeeGroup.getId());
                connection.commit();
            } catch (SQLException e) {
                connection.rollback();
                throw e;
            } finally {
                connection.setAutoCommit(autoCommit);
            }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
    }

    /**
     * Does nothing if at least one group exists. On an empty table it inserts the two named groups
     * one after the other through mergeEmployeeGroup, which gives each of them a
     * database-generated id.
     */
    public static synchronized void initEmployeeGroup() throws SQLException {

        List<EmployeeGroup> list = findEmployeeGroup();
        if (list.size() > 0) {
            return;
        }

        // --------------> create customer service group
        EmployeeGroup employeeGroup = new EmployeeGroup();
        employeeGroup.setName("Kundenberater");
        mergeEmployeeGroup(employeeGroup);

        // --------------> create engineering crew group
        employeeGroup = new EmployeeGroup();
        employeeGroup.setName("Monteure");
        mergeEmployeeGroup(employeeGroup);
    }

}
