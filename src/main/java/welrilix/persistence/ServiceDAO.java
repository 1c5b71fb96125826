/*
 * Reads, saves and deletes service rows with JDBC, plus preset and preset-group rows. Each method
 * borrows a Statement from the DatabaseManager singleton and hands it back in a finally block,
 * even when a query throws. findServiceByRepairID and findService(Long) build a SELECT and pass it
 * to findService(String), which turns every row into a Service. mergeService picks INSERT or
 * UPDATE from whether the service already has an id. deleteServicePresetGroup deletes the group's
 * presets before the group row itself.
 */
package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Data Access Object für Leistungen
 *
 */
public class ServiceDAO
{

    /**
     * Liefert Leistungen anhand einer Reparatur
     *
     * @param repairId Reparatur-ID
     * @return Liste der Leistungen der Reparatur
     * @throws SQLException
     */
    public synchronized static List<Service> findServiceByRepairID(Long repairId) throws SQLException {
        // The repair id is joined into the SQL text, and the rows are mapped by
        // findService(String).
        return findService("SELECT * FROM service WHERE RepairID="+repairId);
    }
    
    /**
     * liest eine Leistung anhand ihrer ID ein
     * @param id ID der Leistung
     * @return Leistung oder null wenn nicht gefunden
     * @throws SQLException
     */
    public synchronized static Service findService(Long id) throws SQLException
    {
        // An unsaved service has no id, so this returns null without running a query.
        if (id == null)
            return null;

        List<Service> list = findService("SELECT * FROM service WHERE ID="+id);
        // If several rows match, only the first one is returned.
        if (list.size() > 0)
            return list.get(0);
        
        return null;
    }
        
    /**
     * Sucht Leistungen in der Datenbank
     * @param query Suchabfrage
     * @return Liste der gefunden Leistungen
     * @throws SQLException 
     */
    public synchronized static List<Service> findService(String query) throws SQLException
    {
        List<Service> result = new ArrayList<>();
        
        Statement stmt = DatabaseManager.getInstance().getStatement();
        try {
        
        // The return value of executeQuery is not used; the rows are read through getResultSet
        // instead.
        stmt.executeQuery(query);

        ResultSet resultSet = stmt.getResultSet();
        while (resultSet.next()) {
            Service entry = new Service();
            // JDBC getLong gives 0 for SQL NULL, so a row with no RepairID comes back as repair id
            // 0, not null.
            entry.setId(resultSet.getLong("ID"));
            entry.setRepairId(resultSet.getLong("RepairID"));
            entry.setGroup(resultSet.getString("Group"));
            entry.setName(resultSet.getString("Name"));
            entry.setWorkValues(resultSet.getInt("WorkValue"));
            // Status is stored as the enum's ordinal, so a stored 2 maps to the third
            // StatusExecute constant. Reordering the constants changes what saved rows mean, and a
            // number past the last constant throws ArrayIndexOutOfBoundsException.
            entry.setStatus(StatusExecute.values()[(resultSet.getInt("Status"))]);
            result.add(entry);
        }

        } finally {
            DatabaseManager.getInstance().releaseStatement(stmt);
        }
        
        return result;
    }
    
    /**
     * Merged die Leistung in die Datenbank
     * @param service Leistung, die gespeichert werden soll
     * @return Die ID des gespeicherten Eintrages
     * @throws SQLException 
     */
    public synchronized static Long mergeService(Service service) throws SQLException
    {
        if (service == null)
            return null;
        
        Statement stmt = DatabaseManager.getInstance().getStatement();
        try {
        // A null id means the service has never been saved, so it is inserted; otherwise the
        // existing row is updated.
        if (service.getId() == null) {
            // Group is in backticks because GROUP is a reserved word in SQL.
            String query = "INSERT INTO Service (RepairID, Name, WorkValue, Status, `Group`) VALUES (?, ?, ?, ?, ?)";
            // The prepared statement comes from the borrowed statement's connection and is closed
            // by try-with-resources. RETURN_GENERATED_KEYS lets the database-assigned id be read
            // afterwards.
            try (PreparedStatement pstmt = stmt.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
                // setObject lets a null repair id be written as SQL NULL.
                pstmt.setObject(1, service.getRepairId());
                pstmt.setString(2, service.getName());
                pstmt.setInt(3, service.getWorkValues());
                pstmt.setInt(4, service.getStatus().ordinal());
                pstmt.setString(5, service.getGroup());
                pstmt.executeUpdate();
                
                // The generated key is written back into the service object, so the caller's
                // object gets its new id. If no key is returned, the id stays null.
                ResultSet resultSet = pstmt.getGeneratedKeys();
                if (resultSet.next()) {
                    service.setId(resultSet.getLong(1));
                }
            }

        } else {
            String query = "UPDATE Service SET ";
            query += "RepairID= ?, ";
            query += "Name= ?, ";
            query += "WorkValue= ?, ";
            query += "Status= ?, ";
            query += "`Group`= ? ";
            query += "WHERE ID= ?";
            try (PreparedStatement pstmt = stmt.getConnection().prepareStatement(query)) {
                pstmt.setObject(1, service.getRepairId());
                pstmt.setString(2, service.getName());
                pstmt.setInt(3, service.getWorkValues());
                pstmt.setInt(4, service.getStatus().ordinal());
                pstmt.setString(5, service.getGroup());
                // The id fills the sixth placeholder, the one in the WHERE clause.
                pstmt.setObject(6, service.getId());
                pstmt.executeUpdate();
            }
        }
        
        } finally {
            DatabaseManager.getInstance().releaseStatement(stmt);
        }
       // Returns the newly assigned id after an insert, or the existing id after an update.
       return service.getId();     
    }

    /**
     * Löscht eine Leistungsvorlage
     * @param preset Leistungsvorlage
     * @throws SQLException 
     */
    public static void deleteServicePreset(ServicePreset preset) throws SQLException
    {
       // A null preset or one that was never saved is ignored.
       if (preset == null || preset.getId() == null)
           return;
       
       Statement stmt = DatabaseManager.getInstance().getStatement();
       try {
       stmt.executeUpdate("DELETE FROM leistungspresets WHERE ID="+preset.getId());
       } finally {
           DatabaseManager.getInstance().releaseStatement(stmt);
       }
    }

    /**
     * Löscht eine Leistungsgruppe
     * @param group Leistungsgruppe
     * @throws SQLException 
     */
    public static void deleteServicePresetGroup(ServicePresetGroup group) throws SQLException
    {
        if (group == null || group.getId() == null)
            return;
       
        // The group's presets are deleted one by one first, so none of them is left in the
        // database once the group row is gone.
        for (ServicePreset preset : ServicePresetDAO.findServicePreset(group))
            deleteServicePreset(preset);
        
        Statement stmt = DatabaseManager.getInstance().getStatement();
       try {
       stmt.executeUpdate("DELETE FROM leistungsgruppe WHERE ID="+group.getId());
       } finally {
           DatabaseManager.getInstance().releaseStatement(stmt);
       }
    }

}
