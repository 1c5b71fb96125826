package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Data-Access-Object Klasse für Merkmale von Terminen
 *
 */
public class ServiceAppointmentFeatureDAO
{
    /**
     * Liest alle Merkmale eines Termins ein
     * @param appointmentId Id des Termins
     * @return Liste der Merkmale
     * @throws SQLException
     */
    public synchronized static List<ServiceAppointment.Feature> findFeatures(Long appointmentId) throws SQLException 
    {
        List<ServiceAppointment.Feature> features = new ArrayList<>();
        
        // An appointment without an id has not been stored yet, so an empty, modifiable list is
        // returned without querying.
        if (appointmentId == null)
            return features;
        
        features.addAll(findFeatures("SELECT * FROM serviceAppointmentFeature WHERE ServiceAppointmentId="+appointmentId));
        return features;
    }
    
    /**
     * Liest alle Merkmale eines Termins ein
     * @param appointment Termin
     * @return Liste der Merkmale
     * @throws SQLException
     */
    public synchronized static List<ServiceAppointment.Feature> findFeatures(ServiceAppointment appointment) throws SQLException 
    {
        List<ServiceAppointment.Feature> features = new ArrayList<>();
        
        if (appointment == null)
            return features;
        
        return findFeatures(appointment.getId());
    }
    
    /**
     * Liest Merkmale ein. Query muss Feature-Einträge liefern
     * @param query Query zur Datenbankabfrage
     * @return Liste der Merkmale
     * @throws SQLException
     */
    public synchronized static List<ServiceAppointment.Feature> findFeatures(String query) throws SQLException 
    {
        List<ServiceAppointment.Feature> features = new ArrayList<>();
        
        Statement stmt = DatabaseManager.getInstance().getStatement();
        
        try {
        stmt.executeQuery(query);

        ResultSet result = stmt.getResultSet();
        while (result.next()) {
            // The Feature column holds the enum ordinal, as written by mergeFeatures. Reordering
            // the Feature constants changes the meaning of stored rows, and a value outside the
            // range throws ArrayIndexOutOfBoundsException.
            ServiceAppointment.Feature feature = ServiceAppointment.Feature.values()[result.getInt("Feature")];
            // Duplicate rows collapse into one entry, keeping the order in which they first
            // appear.
            if (features.indexOf(feature) < 0)
                features.add(feature);
        }

        } finally {
        // The statement is released only after the loop, because the result set belongs to it.
        DatabaseManager.getInstance().releaseStatement(stmt);
        }
        
        return features;
    }
    
    /**
     * Speichert Merkmale eines Termins
     * @param appointment Termin
     * @throws SQLException
     */
    public synchronized static void mergeFeatures(ServiceAppointment appointment) throws SQLException
    {
        // Without an id there are no rows to key on, so nothing is written.
        if (appointment == null || appointment.getId() == null)
            return;
       
        // Existing rows are deleted first, so features removed from the appointment are also
        // removed from the table.
        deleteFeature(appointment);
        List<ServiceAppointment.Feature> features = new ArrayList<>();
        // Each feature is inserted at most once per appointment.
        for (ServiceAppointment.Feature feature : appointment.getFeatures()) {
            if (features.indexOf(feature) < 0)
                features.add(feature);
        }

        Statement stmt = DatabaseManager.getInstance().getStatement();
        
        try {
        for (ServiceAppointment.Feature feature : features) {
            String query = ("INSERT INTO ServiceAppointmentFeature (ServiceAppointmentId, Feature) VALUES ("+
                                                                    appointment.getId()+", "+
                                                                    feature.ordinal()+
                                                                    ")");
            stmt.execute(query);
        }
        
        } finally {
        DatabaseManager.getInstance().releaseStatement(stmt);
        }
    }
    
    /**
     * Löscht Merkmale eines Termins
     * @param appointment Termin
     * @throws SQLException
     */
    public synchronized static void deleteFeature(ServiceAppointment appointment) throws SQLException
    {
        if (appointment == null)
            return;
        
        deleteFeature(appointment.getId());
    }
    
    /**
     * Löscht Merkmale eines Termins
     * @param appointmentId Id des Termins
     * @throws SQLException
     */
    public synchronized static void deleteFeature(Long appointmentId) throws SQLException
    {
        if (appointmentId == null) // wurde nicht gespeichert
            return;
    
        Statement stmt = DatabaseManager.getInstance().getStatement();
        try {
        stmt.executeUpdate("DELETE FROM serviceAppointmentFeature WHERE ServiceAppointmentId="+appointmentId);
        } finally {
        DatabaseManager.getInstance().releaseStatement(stmt);
        }
    }
}
