package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

/**
 * Data Access Object for Branch
 *
 */
public class BranchDAO
{
    /**
     * Name of the branch that findDefaultBranch looks up and inserts when absent. deleteBranch()
     * and initBranch rely on it so that at least one branch row remains.
     */
    private static final String  defaultBranchName = "Hauptfiliale";
    
    /**
     * Search `branch` for defaultBranch
     * <p>
     * If there are no branches initialized defaultBranch is initialized as start
     * @return 
     *          first entry in `branch` with name defaultBranchName
     *          else defaultBranch
     * @throws SQLException 
     *          if some errors occur while quering `branch`
     */
    public synchronized static Branch findDefaultBranch() throws SQLException
    {
        // Only an exact match on this stored name is found. If the default branch is renamed, a
        // new one is inserted on the next call.
        String          q  = "SELECT * FROM branch WHERE Name='"+defaultBranchName+"'";  // Select Query
        List<Branch>   lB = findBranch(q);                      // Search for branches
        
        // An empty result inserts a new branch. Its status goes through reconvert2Status, which
        // writes 20 for a null status.
        if(lB.size() == 0)
        {
            Branch b = new Branch();                             // Create Branch
            b.setName(defaultBranchName);                        // init Branch
            // The new branch has no id, so mergeBranch takes the INSERT path and returns the
            // generated key, or null if none came back.
            b.setId(BranchDAO.mergeBranch(b));                   // init Branch
            return b;                                            // return Branch
        }
        else
        {
            // one or more matches, the first one is returned
            return lB.get(0);
        }   
        
    }
    
    /**
     * Search 'branch' for id
     * 
     * @param id
     *          id for a branch, must exist in database
     * @return branch with 
     *          id												branch found
     *          otherwise										null
     * @throws SQLException of DatabaseManager.getInstance()
     */
    public synchronized static Branch findBranch(Long id) throws SQLException
    {
        String q = "SELECT * FROM branch "+
                   "WHERE ID = '"+id+"'"; 
        List<Branch> branch = findBranch(q);
        // If several rows share the id, only the first is returned. No row yields null.
        if(branch.size() >= 1)
        {
            return branch.get(0);
        }
        else
        {
        	return null;
        }
        
    }
    
    /**
     * 
     * Search 'branch' and return all valid branches
     * 
     * @return List<Branch>
     *          list of all active branches
     * @throws SQLException of DatabaseManager.getInstance()
     */
    public synchronized static List<Branch> findBranch() throws SQLException
    {
        // Only rows stored with status code 20 are listed. Rows with any other code are left out.
        String q = "SELECT * FROM branch "+
                   "WHERE Status="+reconvert2Status(Status.ACTIVE);  // Instead of 20
            
        return findBranch(q);
    }    
    
    /**
     * 
     * Search `branch` for query
     * 
     * @param query 
     *          SQL query for Database
     * @return List<Branch>
     *          list of branches corresponding to the query
     * @throws SQLException of DatabaseManager
     */
    public synchronized static List<Branch> findBranch(String query) throws SQLException
    {
        // No ORDER BY is added, so the list keeps whatever order the query gives. Sort with
        // BranchComparator where order matters.
        ArrayList<Branch> list = new ArrayList<Branch>();                             // create empty list
        Statement   st = DatabaseManager.getInstance().getStatement();                   // get DatabaseManager
        try
        {
        st.executeQuery(query);                                                         // query to `branch`
        ResultSet r = st.getResultSet();                                                // get result
        
        while(r.next())                                                                 // while there are entries
        {
            Branch b = new Branch();                                                    // Branch to add
            b.setId(r.getLong("ID"));                                                   // add ID
            b.setName(r.getString("Name"));                                             // add name
            b.setNotice(r.getString("Notice"));	                                        // add notice
            // Any stored code other than 20 is read back as DELETE.
            b.setStatus(convert2Status(r.getInt("Status")));                            // add status
            list.add(b);                                                                // add branch
        }
        
        }
        finally
        {
            DatabaseManager.getInstance().releaseStatement(st);                 // release statement
        }
        return list;                                                                    // return list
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
     * @param branch
     *          branch to edit
     * @return newId (Long)
     *          Id of inserted or updatet entry
     * @throws SQLException from DatabaseManager.getInstance()
     */
    public synchronized static Long mergeBranch(Branch branch) throws SQLException
    {
        if(branch == null) return null;
        
        Statement st = DatabaseManager.getInstance().getStatement();                    // get DatabaseManager
        String q = "";
        try
        {
        
        // Only a null id inserts. A non-null id always updates, and if no row has that id nothing
        // changes but the id is still returned.
        if(branch.getId() == null)                                                      // ID == null -> INSERT
        {
            q  = "INSERT INTO branch"+                                                  // command
                 " (Name, Notice, Status)"+                                             // params
            	 " VALUES"+                                                             // values
                 " (?,"+                                                                // name
                 " ?,"+                                                                 // notice
                 " ?)";                                                                 // status
            
            // RETURN_GENERATED_KEYS makes the ID assigned by the database readable through
            // getGeneratedKeys.
            PreparedStatement ps = st.getConnection().prepareStatement(q, Statement.RETURN_GENERATED_KEYS);
            try
            {
            ps.setString(1, branch.getName());
            ps.setString(2, branch.getNotice());
            // A null status is written as 20, the code for active.
            ps.setInt(3, reconvert2Status(branch.getStatus()));
            ps.execute();
            // Insert-Statement returns no ResultSet, the query gives the new ID
            // But:
            // Using generated keys receive an instant ResultSet that contains a single
            // row made up of column of IDs of the newly created last entry
            ResultSet r = ps.getGeneratedKeys();                                        // get generated Keys
            // If no key is returned, the branch keeps a null id and the method returns null.
            if (r.next())
            {
                branch.setId(r.getLong(1));                                             // set ID to new object
            }
            }
            finally
            {
            ps.close();
            }
        }
        else                                                                            // ID != null -> UPDATE
        {
            q = "UPDATE branch"+
                " SET"+
            	" Name = ?,"+
            	" Notice=?"+
                ", Status=?" +                 
                " WHERE ID= ?";
            
            PreparedStatement ps = st.getConnection().prepareStatement(q);
            try
            {
            ps.setString(1, branch.getName());
            ps.setString(2, branch.getNotice());
            ps.setInt(3, reconvert2Status(branch.getStatus()));
            ps.setLong(4, branch.getId());
            ps.executeUpdate();
            }
            finally
            {
            ps.close();
            }
        }

        }
        finally
        {
            DatabaseManager.getInstance().releaseStatement(st);                 // release statement
        }
        
        return branch.getId();                                                          // return ID
    }
    
    /**
     * delete entry in the Database
     * 
     * @param b
     *          branch to delete
     * @throws SQLException from DatabaseManager.getInstance()
     */
    public synchronized static void deleteBranch(Branch b) throws SQLException
    {
        // A branch that was never stored has no id and is ignored. The row is removed outright,
        // whereas CheckInDAO.delete only marks its row DELETE.
        if(b == null || b.getId() == null) return;
        
        Statement st = DatabaseManager.getInstance().getStatement();                    // get DatabaseManager
        String q     = "DELETE FROM branch"+
                        " WHERE branch.Id = "+b.getId();

        try
        {
            st.executeUpdate(q);
        }
        finally
        {
            DatabaseManager.getInstance().releaseStatement(st);                 // release statement
        }
    }
    
    /**
     * delete all branch entries in the Database
     * 
     * @throws SQLException from DatabaseManager.getInstance()
     */
    public synchronized static void deleteBranch() throws SQLException
    {
        Statement st = DatabaseManager.getInstance().getStatement();                    // get DatabaseManager
        String q     = "DELETE FROM branch";

        try
        {
            st.executeUpdate(q);
        }
        finally
        {
            DatabaseManager.getInstance().releaseStatement(st);                 // release statement
        }
        
        // Without this the table would be empty after the delete. The default branch is inserted
        // again.
        findDefaultBranch(); // recreate the default branch
    }
    
    /** 
     * Erstellt mind. einen Branch-Entry in der DB
     * @throws SQLException
     */
    public synchronized static void initBranch() throws SQLException
    {
    	String q = "SELECT * FROM branch";
    	
    	List<Branch> list = findBranch(q);
    	
    	// Any existing row counts, whatever its status, so no default branch is added next to it.
    	if(list.size() > 0) return;
    	
    	findDefaultBranch();
    }
 
    // INTERNAL
    
    /**
     * Converts int status in enum status
     * 
     * if nothing works the status is deleted
     * 
     * @param status
     *          value from database entry
     * @return active or delete
     */
    private static Status convert2Status(int status)
    {
        // 20 is the only code read as ACTIVE. Every other value, including unknown ones, becomes
        // DELETE.
        if(status == 20)
        {
            return Status.ACTIVE;
        }
        return Status.DELETE;
    }
    
    /**
     * Converts enum status in int status
     * 
     * if status is null it is treated as active,
     * every status other than active is deleted
     * 
     * @param status 
     *          value from enum status
     * @return 20 or 21
     */
    private static int reconvert2Status(Status status)
    {
        // Null is stored as active, which matches the code that findBranch() filters on.
        if(status == null) return 20;
        
        switch(status)
        {
            case ACTIVE: return 20;
            default:     return 21;
        }
    }
    
    /**
     * Registers the default database and makes sure at least one branch row exists. A failure is
     * only printed.
     */
    public static void main(String args[])
    {
        DatabaseManager.getInstance().addDefaultDatabase();
        try
        {
        	BranchDAO.initBranch();
        }
        catch (SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
    }
}
