/*
 * Settings come from two stores behind one instance: a SoftwareProperties record read and merged
 * through SoftwarePropertiesDAO, and a Properties map kept in an ini file. Each accessor tests its
 * backing field for null and loads that store on first use, so callers never have to call a load
 * method first. Calling a load method again replaces the in-memory object and drops unsaved
 * changes. Load and store errors are printed and swallowed, so failures show only as defaults or a
 * false return.
 */
package welrilix;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

import welrilix.persistence.SoftwareProperties;
import welrilix.persistence.SoftwarePropertiesDAO;

/**
 * Singleton for two property sets: software properties from the database and local properties from
 * Welrilix.ini. Both are loaded on first access. Setters change only memory until the matching
 * store method is called.
 */
public class PropertyManager {
    
    /**
     * Null means the store has not been loaded yet, and every accessor tests for exactly that.
     */
    private SoftwareProperties softwareProperties = null;
    private Properties localProperties = null;
    
    
    /**
     * INSTANCE is created when Holder is first initialised, which happens on the first getInstance
     * call.
     */
    private static class Holder {
        private static PropertyManager INSTANCE = new PropertyManager();
    }
    
    
    private PropertyManager() {
    }
    
    
    public static PropertyManager getInstance() {
        return Holder.INSTANCE;
    }
    
    
    
    
    public String getDatabaseVersion() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getDatabaseVersion();
    }
    
    
    
    
    public boolean getCalculateWorkValues() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getCalculateWorkValues();
    }

    
    public void setCalculateWorkValues(boolean calculateWorkValues) {
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setCalculateWorkValues(calculateWorkValues);
    }

    
    public int[] getFixWorkValues() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getFixWorkValues();
    }
    
    
    public void setFixWorkValues(int[] workvalues) {
        // Only arrays of exactly seven entries are accepted; null or any other length is ignored
        // without error and leaves the old values in place.
        if ((workvalues == null) || (workvalues.length != 7)) return;
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setFixWorkValues(workvalues);
    }
    
   
    
    
    public int getDurationArrival() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getDurationArrival(); 
    }

    
    public void setDurationArrival(int durationArrival) {
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setDurationArrival(durationArrival);
    }

    
    public int getDurationPickup() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getDurationPickup();
    }

    
    public void setDurationPickup(int durationPickup) {
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setDurationPickup(durationPickup);
    }
    
    
    public int getDurationCheckIn() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getDurationCheckIn(); 
    }
    
    
    public void setDurationCheckIn(int durationCheckIn) {
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setDurationCheckIn(durationCheckIn);
    }
    
    
    public int getDurationRaster() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getDurationRaster();
    }
    
    
    public void setDurationRaster(int durationRaster) {
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setDurationRaster(durationRaster);
    }

    
    
    
    public String getIcmURL() {
        if (softwareProperties == null) loadSoftwareProperties();
        return softwareProperties.getIcmUrl();
    }

    
    public void setIcmURL(String icmURL) {
        if (softwareProperties == null) loadSoftwareProperties();
        softwareProperties.setIcmURL(icmURL);
    }

    
    
    
    public String getDatabaseLocation() {
        if (localProperties == null) loadLocalProperties();
        String property = localProperties.getProperty("DBLOCATION");
        // A missing key yields an empty string rather than null, so callers can use the result
        // directly.
        if (property == null) property = new String();
        return property;
    }
    
    
    public void setDatabaseLocation(String source) {
        if (localProperties == null) loadLocalProperties();
        // Properties is a Hashtable and rejects null values with NullPointerException, so null is
        // stored as an empty string.
        if (source == null) source = "";
        localProperties.setProperty("DBLOCATION", source);
    }
    
    
    public String getDatabaseSchema() {
        if (localProperties == null) loadLocalProperties();
        String property = localProperties.getProperty("DBSCHEMA");
        if (property == null) property = new String();
        return property;
    }
    
    
    public void setDatabaseSchema(String schema) {
        if (localProperties == null) loadLocalProperties();
        if (schema == null) schema = "";
        localProperties.setProperty("DBSCHEMA", schema);
    }
    

    
    
    public void loadSoftwareProperties() {
        // A default object is assigned first, so that when the query throws, the accessors read
        // defaults instead of finding the field still null and retrying.
        softwareProperties = new SoftwareProperties();
        
        try {
            softwareProperties = SoftwarePropertiesDAO.findSoftwareProperties();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        }
    }

    
    public void storeSoftwareProperties() {
        // Nothing loaded means nothing has changed, so there is nothing to write.
        if (softwareProperties == null) return;
        
        try {
            SoftwarePropertiesDAO.mergeSoftwareProperties(softwareProperties);
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        }
    }
    
    
    /**
     * The file name is relative, so it resolves against the working directory. On a read failure
     * (for example before the setup has written the file) the settings start empty and false is
     * returned.
     */
    public boolean loadLocalProperties() {
        // This local shadows the field; the field is assigned only after the read ends, in either
        // outcome.
        Properties localProperties = new Properties();
        FileInputStream fileInputStream;
        
        try {
            fileInputStream = new FileInputStream("Welrilix.ini");
            try {
                localProperties.load(fileInputStream);
            } finally {
                // The finally block closes the stream even when load throws; an IOException from
                // close is caught below and also yields false.
                fileInputStream.close();
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            // The map is kept even on failure, so accessors stop retrying the read and a later
            // storeLocalProperties can still create the file.
            this.localProperties = localProperties;
            return false;
        }
    
        this.localProperties = localProperties;
        return true;
    }
    
    
    /**
     * Overwrites the same relative file with the whole current map and returns false when nothing
     * was loaded or writing fails.
     */
    public boolean storeLocalProperties() {
        if (localProperties == null) {
            return false;
        }
               
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream("Welrilix.ini");
            try {
                localProperties.store(fileOutputStream, "");
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            return false;
        }
        
        return true;
    }

}
