package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;

/**
 * Data Acess Object for CheckIn
 *
 */
public class CheckInDAO
{
    /**
     * Search checkIn with status active
     * 
     * @return List<CheckIn> 
     *      list of CheckIn with status active
     * @throws SQLException
     */
    public synchronized static List<CheckIn> find() throws SQLException
    {
        // Status is stored as the enum ordinal here. Reordering the Status constants changes what
        // is written and how stored rows are read.
        String q  = "SELECT * FROM checkIn WHERE Status = "+Status.ACTIVE.ordinal(); // SQL query
        return find(q);
    }
    
    /**
     * Search checkIn with id
     * 
     * @param id
     *          checkIn entry with this id
     * @return
     *          one checkIn with id
     * @throws SQLException
     */
    public static CheckIn find(Long id) throws SQLException
    {
        // If no row matches, null is returned; with several matches, the first one.
        String     q                = "SELECT * FROM checkIn WHERE ID=" +id;  // SQL query
        List<CheckIn> listCheckIn = find(q);
        
        if(listCheckIn.size()>0)                                                        // if there are checkIn(s)
        {
            return listCheckIn.get(0);                                                        // return first checkIn
        }
        
        return null;                                                                    // return nothing
    }
    
    /**
     * Search for checkin's from to to
     * 
     * @param from
     *          search start date of check in's
     * @param to
     *          search end date of check in's
     * @return List&lt;checkIn&gt;
     *          list of checkin's from to to
     * @throws SQLException
     */
    public synchronized static List<CheckIn> find(WTPDate from, WTPDate to) throws SQLException
    {
        // Selects active check-ins whose validity range overlaps from..to. A row with a null
        // ValidFrom or ValidTo counts as open on that side. Example: a row valid from day 5 to day
        // 10 matches a search for day 8 to day 12, but not one for day 11 to day 12.
        String q  = "SELECT * FROM checkIn WHERE "+
                    "NOT "+

                    // ValidFrom NICHT groesser to
                    "((" +(to   ==  null?"1=0":"ValidFrom IS NOT NULL AND ValidFrom > '"+DateTimeDAO.convert2Timestamp(to)+"'")  +") "+
                                                                                                                            
                    // ValidTo NICHT kleiner from
                    "OR ("  +(from == null?"1=0":"ValidTo IS NOT NULL AND ValidTo < '"+DateTimeDAO.convert2Timestamp(from)+"'")+")) "+
                    
                    // status of checkIn active
                    "AND Status = "+Status.ACTIVE.ordinal()+"";                    // SQL query
        
       return find(q);
    }
    
    /**
     * Search for all checkins with query
     * 
     * @param query
     *          SQL Query
     * @return List&lt;checkIn&gt;
     *          list of checkIns with query
     * @throws SQLException
     */
    public synchronized static List<CheckIn> find(String query) throws SQLException
    {
        List<CheckIn>                        list   = new ArrayList<CheckIn>();                    // erzeuge leere Liste
        Statement                           st = DatabaseManager.getInstance().getStatement();    // hole Datenbankschnittstelle
        try
        {
        st.execute(query);                                                                        // Anfrage an DB
        ResultSet                           r  = st.getResultSet();                               // Antwort von DB
        
        while(r.next())                                                                           // es gib einen/noch neue(n) Tabelleneintrag
        {
        	CheckIn  b = new CheckIn();                                                            // erzeuge CheckIn zum hinzufuegen
            b.setId(r.getLong("ID"));                                                       // setze ID
            b.setVersion(r.getLong("Version"));                   							// setze Version
            b.setName(r.getString("Name"));																
            // Dates are read as text and parsed by DateTimeDAO.convert2Date.
            b.setValidFrom(DateTimeDAO.convert2Date(r.getString("ValidFrom")));    							// setze ValidFrom
            b.setValidTo(DateTimeDAO.convert2Date(r.getString("ValidTo")));    								// setze ValidTo
            // Status is read by ordinal. A stored value outside the range of Status throws
            // ArrayIndexOutOfBoundsException.
            b.setStatus(Status.values()[r.getInt("Status")]);                               // setze Status
            list.add(b);                                                                    // fuege CheckIn zur Liste hinzu
        }
        
        }
        finally
        {
            DatabaseManager.getInstance().releaseStatement(st);                                     // gebe Schnittstelle zu DB frei
        }
        
        return list;                                                    // gebe Liste von CheckIns zurueck
    }

    /**
     * add or update entry in the Database
     * 
     * if id==null or is not in Database,
     * add new entry to Database
     * 
     * <p>
     * if id!=null and id is in Database,
     * update entry
     * 
     * @param checkIn
     *          CheckIn to edit
     * @return newId (Long)
     *          Id of inserted or updatet entry
     * @throws SQLException from DatabaseManager.getInstance()
     */
    public synchronized static Long merge(CheckIn checkIn) throws SQLException
    {
        if(checkIn == null) return null;
        
        Statement                           st       = DatabaseManager.getInstance().getStatement();        // get DatabaseManager
        String                              q        = "";                                                 // query-String
        try
        {
        
        // Only a null id inserts. A non-null id always updates, even when no row has that id.
        if(checkIn.getId() == null)                                                                        // ID == null -> INSERT
        {
            q  += "INSERT INTO checkIn (Version, Name, ValidFrom, ValidTo, Status) VALUES (";      
            q  += ""  +checkIn.getVersion() + ", ";
            // Name is the only bound parameter, at index 1. The other values are written into the
            // query text.
            q  += "?, ";
            q  += checkIn.getValidFrom()== null ? "null, " :"'"+DateTimeDAO.convert2Timestamp(new WTPDate(checkIn.getValidFrom()))+"', "      ;
            q  += checkIn.getValidTo()  == null ? "null,"   :"'"+DateTimeDAO.convert2Timestamp(new WTPDate(checkIn.getValidTo() ))+"',"       ;
            // ordinal() is called on the status, so the check-in must have a non-null status.
            q  += ""  + checkIn.getStatus().ordinal() + ")";                                                                                   // status
            
            PreparedStatement ps = st.getConnection().prepareStatement(q, Statement.RETURN_GENERATED_KEYS);
            try
            {
            ps.setString(1, checkIn.getName());
            ps.execute();
            // Insert-Statement returns no ResultSet
            // Using generated keys receive an instant ResultSet that contains a single
            // row made up of column of IDs of the newly created last entry
            ResultSet r  = ps.getGeneratedKeys();
            // If no key is returned, the check-in keeps a null id and null is returned.
            if (r.next())
            {
                checkIn.setId(r.getLong(1));    
            }
            }
            finally
            {
            ps.close();
            }
        }
        else                                                                                               // ID != null -> UPDATE
        {
            q += "UPDATE checkIn SET ";
            q += "Version="  +checkIn.getVersion() +", ";
            q += "Name=?, ";
            
            q += checkIn.getValidFrom() == null ? "ValidFrom=null, " : "ValidFrom='"+DateTimeDAO.convert2Timestamp(new WTPDate(checkIn.getValidFrom()))+"', "         ;
            q += checkIn.getValidTo()   == null ? "ValidTo=null,"    : "ValidTo='"+DateTimeDAO.convert2Timestamp(new WTPDate(checkIn.getValidTo() ))+"', "         ;

            q  += "Status="  +checkIn.getStatus().ordinal()+" ";
            q += "WHERE ID= "+checkIn.getId()+" ";
            PreparedStatement ps = st.getConnection().prepareStatement(q);
            try
            {
            ps.setString(1, checkIn.getName());
            ps.execute();
            }
            finally
            {
            ps.close();
            }
        }
        
        }
        finally
        {
            DatabaseManager.getInstance().releaseStatement(st);                                            // gebe Schnittstelle zur DB frei
        }
        return checkIn.getId();                                                                            // gebe neue ID zurueck
    }
    
    /**
     * delete entry in the Database
     * 
     * @param checkIn
     *          CheckIn to delete
     * @throws SQLException from DatabaseManager.getInstance()
     */
    public synchronized static void delete(CheckIn checkIn) throws SQLException
    {
        if(checkIn == null || checkIn.getId() == null) return;                                // wurde CheckIn uebergeben und hat er eine valide ID?
        
        // Soft delete: the row stays, marked DELETE. find() and find(from, to) skip it, but
        // find(Long) and find(String) can still return it. The passed object is changed as well.
        checkIn.setStatus(Status.DELETE);                                                     // setze Status auf geloescht
        merge(checkIn);                                                                       // update DB mit neuem Status
    }
}
