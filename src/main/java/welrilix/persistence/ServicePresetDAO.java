/*
 * Reads and writes service preset groups and the service presets that belong to them, building SQL
 * text by string concatenation and running it on a statement borrowed from the shared
 * DatabaseManager. Every lookup funnels into one of two query methods that map result rows to
 * objects, and every write goes through a merge method that inserts when the id is null and
 * otherwise updates. When reading, a preset's group is loaded by one further query per row. When
 * writing, the group is merged before the preset's own statement runs. All methods are static, and
 * all but the escaping helper are synchronized on the class, so they run one at a time and nested
 * calls re-enter the same lock. initServicePreset seeds a fixed catalogue once, when the group
 * table is empty.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Holds no instance state; every member is static, so callers use the class directly without
 * creating an instance.
 */
public class ServicePresetDAO {

    /**
     * Returns every row of leistungsgruppe as a group object, in the order the database yields
     * them, or an empty list when the table has no rows.
     */
    public static synchronized List<ServicePresetGroup> findServicePresetGroup() throws SQLException {

        return findServicePresetGroup("SELECT * FROM leistungsgruppe");
    }
    
    /**
     * lists all service presets of the given group
     * @return null if the group or its id is null
     * @throws SQLException
    */
    public static synchronized List<ServicePreset> findServicePreset(ServicePresetGroup group) throws SQLException {

        // check valid parameter
        if( ( group!= null)&&(group.getId()!= null) )
        {
        	// The group id is a Long appended as a bare number, so an id of 3 produces the text
        	// SELECT * FROM leistungspresets WHERE Gruppe=3.
        	return findServicePreset("SELECT * FROM leistungspresets WHERE Gruppe=" + group.getId());
        }
        else
        {
        	// A null result here differs from the empty list returned when the group is valid but
        	// has no presets, so callers have to handle both.
        	return null;
        }
    }
    
    /**
     * finds the service preset group with the given id, or null if there is none
    */
    public static synchronized ServicePresetGroup findServicePresetGroup(Long id) throws SQLException {

        // check valid parameter
        if( id == null )
        {
            return null;
        }
        // For id 7 the query text becomes SELECT * FROM leistungsgruppe WHERE ID=7.
        List<ServicePresetGroup> lserviceGroups= findServicePresetGroup("SELECT * FROM leistungsgruppe WHERE ID=" + id);
            
        // check valid result
        if( lserviceGroups.size() > 0 )
        {
            // Only the first row is used; if more than one row matched, the rest are ignored.
            return lserviceGroups.get(0);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * runs the given query and maps the rows to service preset groups
    */
    public static synchronized List<ServicePresetGroup> findServicePresetGroup(String sql) throws SQLException {

        // The list is created before the null check so that a null query yields an empty list
        // rather than null.
        List<ServicePresetGroup> l= new ArrayList<ServicePresetGroup>();
        
        // check valid query
        if( sql == null )
        {
            return l;
        }

        ServicePresetGroup servicePresetGroup = null;
        // The borrowed statement has to be handed back to the manager; the finally block below
        // does that even when the query or the row mapping throws.
        Statement stmt = DatabaseManager.getInstance().getStatement();
        try {

        // The return value of executeQuery is dropped and the rows are fetched through
        // getResultSet, which gives the current result of this same statement.
        stmt.executeQuery(sql);

        ResultSet rs = stmt.getResultSet();
        
        while(rs.next()) {
            servicePresetGroup = new ServicePresetGroup();

            servicePresetGroup.setId(rs.getLong("ID"));
            servicePresetGroup.setName(rs.getString("Gruppe"));
            // No status column is read, so every group loaded here is marked ACTIVE whatever the
            // table holds.
            servicePresetGroup.setStatus(Status.ACTIVE);
            
            l.add(servicePresetGroup);
        }
        } finally {
        DatabaseManager.getInstance().releaseStatement(stmt);
        }

        return l;
    }

    /**
     * Inserts the object into the database, or updates it if it already has an id
     * @return the id of the object
     * 
    */
    public static synchronized Long mergeServicePresetGroup(ServicePresetGroup servicePresetGroup) throws SQLException {

        // A null argument writes nothing and returns null instead of throwing.
        if( servicePresetGroup == null )
        {
            return null;
        }

        Statement stmt = DatabaseManager.getInstance().getStatement();
        try {

        // A null id marks a group that is not stored yet and selects INSERT; any non-null id, even
        // one with no matching row, selects UPDATE.
        if( servicePresetGroup.getId() == null) {
            String sql = "INSERT INTO leistungsgruppe (Gruppe) VALUES (";
            // The name is passed through escapeSql and wrapped in single quotes, so a name such as
            // Kfz 'alt' is written as 'Kfz ''alt'''.
            sql += "'"+ escapeSql(servicePresetGroup.getName()) + "')";
                
            // The generated key is requested so the new row's id can be read back below.
            stmt.execute(sql, Statement.RETURN_GENERATED_KEYS);
            
            ResultSet rs = stmt.getGeneratedKeys();
            
            if( rs.next() ) {
                // Writing the key into the object means that after this call the same object
                // carries its id, and merging it a second time would update this row instead of
                // inserting another one. If no key comes back, the id stays null and null is
                // returned.
                servicePresetGroup.setId(rs.getLong(1));
            }
        } else {
            String sql = "UPDATE leistungsgruppe SET ";
            sql += "Gruppe= '" + escapeSql(servicePresetGroup.getName()) + "' ";
            sql += "WHERE ID=" + servicePresetGroup.getId();
            
            // The affected-row count is not checked, so updating an id that has no row changes
            // nothing and still returns that id.
            stmt.executeUpdate(sql);
            
        }
        
        } finally {
        DatabaseManager.getInstance().releaseStatement(stmt);
        }

        // On insert this is the generated key set above; on update it is the id the caller
        // supplied.
        return servicePresetGroup.getId();
    }

    /**
    * Diese Methode liefert eine Liste an Service-Vorlagen
    * @return List with ServicePreset objects. If no entry exists it returns an empty list
    * @throws SQLException 
    */
    public static synchronized List<ServicePreset> findServicePreset() throws SQLException {

        // Returns every preset with its group resolved; each row costs one extra group query.
        return findServicePreset("SELECT * FROM leistungspresets");
    }

    /**
     * finds the service preset with the given shortcut, or null if there is none
    */
    public static synchronized ServicePreset findServicePresetByShortcut(String shortcut) throws SQLException {

        // check valid parameter
        if(shortcut == null)
        {
            return null;
        }
        // The shortcut is escaped and quoted, so a shortcut containing a single quote still
        // matches literally; with several matches the first row is returned.
        List<ServicePreset> lservices= findServicePreset("SELECT * FROM leistungspresets WHERE Shortcut='"
        																	+ escapeSql(shortcut)+"'");

        // check valid result
        if( lservices.size() > 0 )
        {
            return lservices.get(0);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * finds the service preset with the given id, or null if there is none
    */
    public static synchronized ServicePreset findServicePreset(Long id) throws SQLException {

        // check valid parameter
        if( id == null)
        {
            return null;
        }
        // For id 12 the query text becomes SELECT * FROM leistungspresets WHERE ID=12, and at most
        // the first matching row is returned.
        List<ServicePreset> lservices= findServicePreset("SELECT * FROM leistungspresets WHERE ID=" + id);

        // check valid result
        if( lservices.size() > 0 )
        {
            return lservices.get(0);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * runs the given query and maps the rows to service presets
    */
    public static synchronized List<ServicePreset> findServicePreset(String sql) throws SQLException {

    	ArrayList<ServicePreset> lservices = new ArrayList<ServicePreset>();
        ServicePreset service = null;
        // This statement stays borrowed for the whole row loop, including the nested group lookups
        // made inside it.
        Statement stmt = DatabaseManager.getInstance().getStatement();
        try {

        // As in the group query, the return value is dropped and the rows are read back through
        // getResultSet.
        stmt.executeQuery(sql);

        ResultSet rs = stmt.getResultSet();
        
        while(rs.next()) {
            service = new ServicePreset();

            service.setId(rs.getLong("ID"));
            // Each row triggers a nested findServicePresetGroup(Long) call, which borrows a second
            // statement while this one is still held and re-enters the class lock; n rows mean n
            // extra queries. getLong returns 0 for an SQL NULL, so a preset without a group looks
            // up ID 0 and receives null unless a group with that ID exists.
            service.setGroup(ServicePresetDAO.findServicePresetGroup(rs.getLong("Gruppe")));
            service.setName(rs.getString("Leistung"));
            service.setShortcut(rs.getString("Shortcut"));
            // Richtzeit is read as an int, so an SQL NULL arrives as 0.
            service.setDuration(rs.getInt("Richtzeit"));
            
            lservices.add(service);
        }
        } finally {
        DatabaseManager.getInstance().releaseStatement(stmt);
        }

        return lservices;
    }

    /**
     * Inserts the object into the database, or updates it if it already has an id;
     * the group is merged as well
     * @return the id of the object
     * 
    */
    public static synchronized Long mergeServicePreset(ServicePreset servicePreset) throws SQLException {

        // A null argument writes nothing and returns null.
        if(servicePreset == null)
        {
            return null;
        }

        // The statement is taken before the group merge below, so while that merge runs two
        // statements are borrowed at once.
        Statement stmt = DatabaseManager.getInstance().getStatement();

        try {
        if( servicePreset.getId() == null) {
            String sql = "INSERT INTO leistungspresets (Gruppe, Leistung, Shortcut, Richtzeit) VALUES (";
            // The group is merged first, which inserts it when it has no id and otherwise updates
            // its name, and the resulting id is concatenated unquoted. A null group makes that
            // merge return null, which string concatenation turns into the text null, so the
            // column is set to SQL NULL.
            sql += mergeServicePresetGroup(servicePreset.getGroup()) + ", ";
            sql += "'"+ escapeSql(servicePreset.getName()) + "', ";
            sql += "'"+ escapeSql(servicePreset.getShortcut()) + "', ";
            // The duration goes in unquoted as a number; a duration of 15 ends the statement with
            // , 15).
            sql += "" + servicePreset.getDuration() + ")";
                
            stmt.execute(sql, Statement.RETURN_GENERATED_KEYS);
            
            ResultSet rs = stmt.getGeneratedKeys();
            
            if( rs.next() ) {
                // As with groups, the generated key is stored on the object so that a later merge
                // of the same object becomes an UPDATE.
                servicePreset.setId(rs.getLong(1));
            }
        } else {
            String sql = "UPDATE leistungspresets SET ";
            // The update path merges the group again, so saving a preset also rewrites the name of
            // its group row.
            sql += "Gruppe = " + mergeServicePresetGroup(servicePreset.getGroup()) + ", ";
            sql += "Leistung='" + escapeSql(servicePreset.getName()) + "', ";
            sql += "Shortcut='" + escapeSql(servicePreset.getShortcut()) + "', ";
            sql += "Richtzeit=" + servicePreset.getDuration() + " ";
            // The WHERE clause uses the preset's own id; the affected-row count is not checked, so
            // an id with no row still returns normally.
            sql += "WHERE ID=" + servicePreset.getId();
            
            stmt.executeUpdate(sql);
            
        }
        
        } finally {
        DatabaseManager.getInstance().releaseStatement(stmt);
        }

        // Returns the generated key after an insert, or the caller's id after an update.
        return servicePreset.getId();
    }

    /**
     * doubles single quotes so the value can be placed inside an SQL string literal
    */
    private static String escapeSql(String value) {

        // String.valueOf is used instead of calling replace on value directly, so a null argument
        // does not throw a NullPointerException; characters other than the single quote are left
        // as they are.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Inserts twelve groups and 78 presets, building the rows by hand one at a time through the
     * merge methods.
     */
    public static synchronized void initServicePreset() throws SQLException
    {
    	// The emptiness check looks only at groups, so the seed runs whenever leistungsgruppe has
    	// no rows, whatever leistungspresets already contains.
    	List<ServicePresetGroup> lgroups = findServicePresetGroup();
    	
    	// only fill an empty table
    	if(lgroups.size()>0)
    		return;
    	
    	ServicePresetGroup gWartung = new ServicePresetGroup();
    	
    	gWartung.setName("Wartung");
    	
    	// The merge already writes the generated id into gWartung, so this setId stores the same
    	// value again. The group must carry its id before any preset is merged; otherwise every
    	// preset merge would insert a fresh copy of the group.
    	gWartung.setId(mergeServicePresetGroup(gWartung));

    	ServicePreset preset1 = new ServicePreset();
    	
    	preset1.setGroup(gWartung);
    	preset1.setName("Standardwartung (Fzg. bis EZ 31.12.2002)");
    	preset1.setDuration(15);

    	// Because gWartung now has an id, this call first updates the group row with its unchanged
    	// name and then inserts the preset, so each seeded preset costs one group UPDATE plus one
    	// INSERT.
    	mergeServicePreset(preset1);
    	
    	ServicePreset preset2 = new ServicePreset();
    	
    	preset2.setGroup(gWartung);
    	preset2.setName("Große Wartung (Fzg. bis EZ 31.12.2002)");
    	preset2.setDuration(25);
    	
    	mergeServicePreset(preset2);

    	ServicePreset preset3 = new ServicePreset();

    	preset3.setGroup(gWartung);
    	preset3.setName("Wartung Hohe Laufleistung (Fzg. bis EZ 31.12.2002)");
    	preset3.setDuration(10);

    	mergeServicePreset(preset3);

    	ServicePreset preset4 = new ServicePreset();

    	preset4.setGroup(gWartung);
    	preset4.setName("Wartung Renault mit Mobi (Fzg. mit EZ ab 01.01.2003)");
    	preset4.setDuration(20);

    	mergeServicePreset(preset4);

    	ServicePreset preset5 = new ServicePreset();

    	preset5.setGroup(gWartung);
    	preset5.setName("Frühjahrscheck");
    	preset5.setDuration(5);

    	mergeServicePreset(preset5);

    	ServicePreset preset6 = new ServicePreset();

    	preset6.setGroup(gWartung);
    	preset6.setName("Urlaubscheck");
    	preset6.setDuration(5);

    	mergeServicePreset(preset6);

    	ServicePreset preset7 = new ServicePreset();

    	preset7.setGroup(gWartung);
    	preset7.setName("Wintercheck");
    	preset7.setDuration(5);

    	mergeServicePreset(preset7);

    	ServicePreset preset8 = new ServicePreset();

    	preset8.setGroup(gWartung);
    	preset8.setName("Lichtest");
    	preset8.setDuration(2);

    	mergeServicePreset(preset8);

    	ServicePreset preset9 = new ServicePreset();

    	preset9.setGroup(gWartung);
    	preset9.setName("Neuwagenübergabeinspektion");
    	preset9.setDuration(15);

    	mergeServicePreset(preset9);

    	ServicePreset preset10 = new ServicePreset();

    	preset10.setGroup(gWartung);
    	preset10.setName("Ölwechsel mit Filter");
    	preset10.setDuration(5);

    	mergeServicePreset(preset10);
    	



    	ServicePresetGroup gWartungZusatz = new ServicePresetGroup();
    	
    	gWartungZusatz.setName("Zusatzarbeiten Wartung");
    	
    	// Same order as for the first group: the group is stored and gets its id before any of its
    	// presets are merged.
    	gWartungZusatz.setId(mergeServicePresetGroup(gWartungZusatz));

    	// preset1 is given a new object instead of being reused; the earlier object already holds
    	// an id from its merge, so merging it again would overwrite that row through UPDATE
    	// instead of inserting a new preset.
    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gWartungZusatz);
    	preset1.setName("Luftfilter erneuern");
    	preset1.setDuration(2);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gWartungZusatz);
    	preset2.setName("Reinluftfilter erneuern");
    	preset2.setDuration(2);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gWartungZusatz);
    	preset3.setName("Kraftstofffilter erneuern Benzin");
    	preset3.setDuration(3);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gWartungZusatz);
    	preset4.setName("Kraftstofffilter erneuern Diesel");
    	preset4.setDuration(4);

    	mergeServicePreset(preset4);

    	preset5 = new ServicePreset();

    	preset5.setGroup(gWartungZusatz);
    	preset5.setName("Kühlflüssigkeit erneuern");
    	preset5.setDuration(5);

    	mergeServicePreset(preset5);

    	preset6 = new ServicePreset();

    	preset6.setGroup(gWartungZusatz);
    	preset6.setName("Zündkerzen erneuern");
    	preset6.setDuration(5);

    	mergeServicePreset(preset6);

    	preset7 = new ServicePreset();

    	preset7.setGroup(gWartungZusatz);
    	preset7.setName("Bremsflüssigkeit erneuern");
    	preset7.setDuration(5);

    	// The same name also appears under Bremsanlage; no uniqueness check exists, so each entry
    	// becomes its own row with its own id and group.
    	mergeServicePreset(preset7);

    	preset8 = new ServicePreset();

    	preset8.setGroup(gWartungZusatz);
    	preset8.setName("Wischerblätter erneuern vorn");
    	preset8.setDuration(1);

    	mergeServicePreset(preset8);

    	preset9 = new ServicePreset();

    	preset9.setGroup(gWartungZusatz);
    	preset9.setName("Wischblatt erneuern hinten");
    	preset9.setDuration(1);

    	mergeServicePreset(preset9);

    	preset10 = new ServicePreset();

    	preset10.setGroup(gWartungZusatz);
    	preset10.setName("Bremse hinten säubern");
    	preset10.setDuration(5);

    	mergeServicePreset(preset10);
    	
    	// This group has more than ten entries, so variables beyond preset10 are declared here.
    	ServicePreset preset11 = new ServicePreset();

    	preset11.setGroup(gWartungZusatz);
    	preset11.setName("Auffüllen Kältemittel AC");
    	preset11.setDuration(5);

    	mergeServicePreset(preset11);
    	
    	ServicePreset preset12 = new ServicePreset();

    	preset12.setGroup(gWartungZusatz);
    	preset12.setName("Klimaanlagen-Desinfektion/Reinigung");
    	preset12.setDuration(5);

    	mergeServicePreset(preset12);

    	
    	
    	ServicePresetGroup gAbgasanlage = new ServicePresetGroup();
    	
    	gAbgasanlage.setName("Abgasanlage");
    	
    	// Each group is merged before its presets so that every preset INSERT gets a real group id
    	// rather than NULL.
    	gAbgasanlage.setId(mergeServicePresetGroup(gAbgasanlage));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gAbgasanlage);
    	preset1.setName("Endschalldämpfer erneuern");
    	preset1.setDuration(10);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gAbgasanlage);
    	preset2.setName("Auspuffanlage ab Kat. ersetzen");
    	preset2.setDuration(15);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gAbgasanlage);
    	preset3.setName("Katalysator ersetzen");
    	preset3.setDuration(10);

    	mergeServicePreset(preset3);
    	
    	
    	ServicePresetGroup gBeleuchtung = new ServicePresetGroup();
    	
    	gBeleuchtung.setName("Beleuchtung");
    	
    	// As in every block, the preset objects below are all new, so each merge inserts a row.
    	gBeleuchtung.setId(mergeServicePresetGroup(gBeleuchtung));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gBeleuchtung);
    	preset1.setName("Glühlampe Abblendlicht ersetzen");
    	preset1.setDuration(2);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gBeleuchtung);
    	preset2.setName("Glühlampe Standlicht ersetzen");
    	preset2.setDuration(1);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gBeleuchtung);
    	preset3.setName("Glühlampe Bremslicht ersetzen");
    	preset3.setDuration(1);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gBeleuchtung);
    	preset4.setName("Glühlampe Blinker ersetzen");
    	preset4.setDuration(1);

    	mergeServicePreset(preset4);

    	preset5 = new ServicePreset();

    	preset5.setGroup(gBeleuchtung);
    	preset5.setName("Instrumentenbeleuchtung inst.");
    	preset5.setDuration(5);

    	mergeServicePreset(preset5);
    	    	
    	preset6 = new ServicePreset();

    	preset6.setGroup(gBeleuchtung);
    	preset6.setName("Nebelscheinwerfer erneuern");
    	preset6.setDuration(5);

    	mergeServicePreset(preset6);
    	
    	preset7 = new ServicePreset();

    	preset7.setGroup(gBeleuchtung);
    	preset7.setName("Scheinwerfer erneuern");
    	preset7.setDuration(5);

    	mergeServicePreset(preset7);
    	
    	
    	
    	ServicePresetGroup gHU = new ServicePresetGroup();
    	
    	gHU.setName("HU/AU");
    	
    	// Merging this group returns its new key, which the four presets below then reference.
    	gHU.setId(mergeServicePresetGroup(gHU));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gHU);
    	preset1.setName("Abgasuntersuchung Benzin");
    	preset1.setDuration(5);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gHU);
    	preset2.setName("Abgasuntersuchung Diesel");
    	preset2.setDuration(5);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gHU);
    	preset3.setName("HU - Vorkontrolle");
    	preset3.setDuration(5);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gHU);
    	preset4.setName("Hauptuntersuchung");
    	// A duration of 0 is stored as given; nothing in the merge rejects zero or negative
    	// values.
    	preset4.setDuration(0);

    	mergeServicePreset(preset4);


    	ServicePresetGroup gBremse = new ServicePresetGroup();
    	
    	gBremse.setName("Bremsanlage");
    	
    	// The group name contains no single quote, so escapeSql leaves it unchanged when it is
    	// quoted.
    	gBremse.setId(mergeServicePresetGroup(gBremse));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gBremse);
    	preset1.setName("Bremsbeläge vorne erneuern");
    	preset1.setDuration(6);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gBremse);
    	preset2.setName("Bremsbeläge hinten erneuern");
    	preset2.setDuration(6);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gBremse);
    	preset3.setName("Bremsbeläge hinten erneuern (Trommelbremse)");
    	preset3.setDuration(15);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gBremse);
    	preset4.setName("Bremsscheiben/Beläge vorne erneuern");
    	preset4.setDuration(10);

    	mergeServicePreset(preset4);

    	preset5 = new ServicePreset();

    	preset5.setGroup(gBremse);
    	preset5.setName("Bremsscheiben/Beläge hinten erneuern");
    	preset5.setDuration(10);

    	mergeServicePreset(preset5);

    	preset6 = new ServicePreset();

    	preset6.setGroup(gBremse);
    	// Same name as an entry in the Zusatzarbeiten Wartung group; both rows are kept,
    	// distinguished only by id and group.
    	preset6.setName("Bremsflüssigkeit erneuern");
    	preset6.setDuration(5);

    	mergeServicePreset(preset6);

    	preset7 = new ServicePreset();

    	preset7.setGroup(gBremse);
    	preset7.setName("Bremsschläuche erneuern");
    	preset7.setDuration(10);

    	mergeServicePreset(preset7);

    	preset8 = new ServicePreset();

    	preset8.setGroup(gBremse);
    	preset8.setName("Radzylinder hinten erneuern");
    	preset8.setDuration(5);

    	mergeServicePreset(preset8);

    	preset9 = new ServicePreset();

    	preset9.setGroup(gBremse);
    	preset9.setName("Bremse hinten säubern (im Rahmen einer Wartung)");
    	preset9.setDuration(5);

    	mergeServicePreset(preset9);
    	


    	ServicePresetGroup gMotor = new ServicePresetGroup();
    	
    	gMotor.setName("Motor");
    	
    	// The presets in this block reuse the variables preset1 to preset3, each reassigned to a
    	// new object.
    	gMotor.setId(mergeServicePresetGroup(gMotor));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gMotor);
    	preset1.setName("Zahnriemen erneuern Diesel");
    	preset1.setDuration(45);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gMotor);
    	preset2.setName("Zahnriemen erneuern Benzin");
    	preset2.setDuration(35);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gMotor);
    	preset3.setName("Wasserpumpe erneuern (Zusatzarb. zu Zahnriemen erneuern)");
    	preset3.setDuration(10);

    	mergeServicePreset(preset3);
    	
    	
    	ServicePresetGroup gReifen = new ServicePresetGroup();
    	
    	gReifen.setName("Räder/Reifen");
    	
    	// The slash and umlaut in this name pass through escapeSql untouched; only single quotes
    	// are changed.
    	gReifen.setId(mergeServicePresetGroup(gReifen));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gReifen);
    	preset1.setName("Kompletträder erneuern ohne Einlesen Ventile");
    	preset1.setDuration(3);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gReifen);
    	preset2.setName("Kompletträder erneuern mit Einlesen Ventile");
    	preset2.setDuration(6);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gReifen);
    	preset3.setName("Räder einlagern");
    	preset3.setDuration(3);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gReifen);
    	preset4.setName("Räder wuchten 4 Stück");
    	preset4.setDuration(10);

    	mergeServicePreset(preset4);

    	preset5 = new ServicePreset();

    	preset5.setGroup(gReifen);
    	preset5.setName("Räder wuchten 2 Stück");
    	preset5.setDuration(5);

    	mergeServicePreset(preset5);

    	preset6 = new ServicePreset();

    	preset6.setGroup(gReifen);
    	preset6.setName("Reifen erneuern 1 Stück");
    	preset6.setDuration(5);

    	mergeServicePreset(preset6);

    	preset7 = new ServicePreset();

    	preset7.setGroup(gReifen);
    	preset7.setName("Reifen erneuern 2 Stück");
    	preset7.setDuration(10);

    	mergeServicePreset(preset7);

    	preset8 = new ServicePreset();

    	preset8.setGroup(gReifen);
    	preset8.setName("Reifen erneuern 4 Stück");
    	preset8.setDuration(12);

    	mergeServicePreset(preset8);


    	ServicePresetGroup gAchse = new ServicePresetGroup();
    	
    	gAchse.setName("Vorder-/Hinterachse");
    	
    	// Stored here, before the presets below, so that each of their INSERT statements contains
    	// this group's id.
    	gAchse.setId(mergeServicePresetGroup(gAchse));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gAchse);
    	preset1.setName("Fahrzeug vermessen");
    	preset1.setDuration(15);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gAchse);
    	preset2.setName("Kugelkopf Querlenker vorne erneuern");
    	preset2.setDuration(15);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gAchse);
    	preset3.setName("Spurstangenkopf Lenkung erneuern");
    	preset3.setDuration(10);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gAchse);
    	preset4.setName("Radlager vorne erneuern");
    	preset4.setDuration(15);

    	mergeServicePreset(preset4);

    	preset5 = new ServicePreset();

    	preset5.setGroup(gAchse);
    	preset5.setName("Radlager hinten erneuern");
    	preset5.setDuration(10);

    	mergeServicePreset(preset5);

    	preset6 = new ServicePreset();

    	preset6.setGroup(gAchse);
    	preset6.setName("Feder vorne erneuern (pro Seite)");
    	preset6.setDuration(15);

    	mergeServicePreset(preset6);

    	preset7 = new ServicePreset();

    	preset7.setGroup(gAchse);
    	preset7.setName("Feder hinten erneuern (pro Seite)");
    	preset7.setDuration(10);

    	mergeServicePreset(preset7);

    	preset8 = new ServicePreset();

    	preset8.setGroup(gAchse);
    	preset8.setName("Stoßdämpfer vorne erneuern (beide vorne)");
    	preset8.setDuration(30);

    	mergeServicePreset(preset8);

    	preset9 = new ServicePreset();

    	preset9.setGroup(gAchse);
    	preset9.setName("Stoßdämpfer hinten erneuern (beide hinten)");
    	preset9.setDuration(20);

    	mergeServicePreset(preset9);
    	


    	ServicePresetGroup gHeizung = new ServicePresetGroup();
    	
    	gHeizung.setName("Heizung/Klimaanlage");
    	
    	// The three presets below repeat or closely match entries in the Zusatzarbeiten Wartung
    	// group; they are stored as separate rows under this group.
    	gHeizung.setId(mergeServicePresetGroup(gHeizung));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gHeizung);
    	preset1.setName("Auffüllen Kältemittel AC (im Rahmen einer Wartung)");
    	preset1.setDuration(5);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gHeizung);
    	preset2.setName("Klimaanlagen Desinfektion / Reinigung");
    	preset2.setDuration(5);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gHeizung);
    	preset3.setName("Reinluft erneuern (im Rahmen einer Wartung)");
    	preset3.setDuration(2);

    	mergeServicePreset(preset3);

    	
    	ServicePresetGroup gZubehoer = new ServicePresetGroup();
    	
    	gZubehoer.setName("Zubehör");
    	
    	// Each merge below again updates this group's name before inserting its preset.
    	gZubehoer.setId(mergeServicePresetGroup(gZubehoer));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gZubehoer);
    	preset1.setName("Anhängekupplung montieren");
    	preset1.setDuration(35);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gZubehoer);
    	preset2.setName("Fahrradträger montieren");
    	preset2.setDuration(15);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gZubehoer);
    	preset3.setName("Dachbox montieren");
    	preset3.setDuration(10);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gZubehoer);
    	preset4.setName("Standheizung montieren");
    	preset4.setDuration(60);

    	mergeServicePreset(preset4);

    	preset5 = new ServicePreset();

    	preset5.setGroup(gZubehoer);
    	preset5.setName("Radio einbauen");
    	preset5.setDuration(5);

    	mergeServicePreset(preset5);

    	preset6 = new ServicePreset();

    	preset6.setGroup(gZubehoer);
    	preset6.setName("Audioconnectionbox einbauen");
    	preset6.setDuration(7);

    	mergeServicePreset(preset6);

    	
    	ServicePresetGroup gFehler = new ServicePresetGroup();
    	
    	gFehler.setName("Diagnose");
    	
    	// Last group of the seed; its four presets complete the catalogue.
    	gFehler.setId(mergeServicePresetGroup(gFehler));

    	preset1 = new ServicePreset();
    	
    	preset1.setGroup(gFehler);
    	preset1.setName("Fehlerspeicher auslesen");
    	preset1.setDuration(3);

    	mergeServicePreset(preset1);
    	
    	preset2 = new ServicePreset();
    	
    	preset2.setGroup(gFehler);
    	preset2.setName("Fehler Klimaanlage");
    	preset2.setDuration(8);
    	
    	mergeServicePreset(preset2);

    	preset3 = new ServicePreset();

    	preset3.setGroup(gFehler);
    	preset3.setName("Fehler Motor");
    	preset3.setDuration(8);

    	mergeServicePreset(preset3);

    	preset4 = new ServicePreset();

    	preset4.setGroup(gFehler);
    	preset4.setName("Fehler Getriebe");
    	preset4.setDuration(8);

    	// The method returns nothing, so a failed insert is reported only through SQLException.
    	// Rows inserted before the failure are not removed here.
    	mergeServicePreset(preset4);
    }
}
