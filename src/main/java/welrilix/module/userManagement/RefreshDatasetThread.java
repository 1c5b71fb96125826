/*
 * Reloads the active users, user employees and user groups through their DAOs, compares each
 * fetched list with the one the manager holds, and hands the manager only the lists that differ.
 * Employees are sorted by last name and groups by name before they are stored. After the pass,
 * whether it ends normally or on an SQL error, it fires one manager event when active users or
 * employees changed and another when groups changed. While the active flag is set, run returns at
 * once.
 */
package welrilix.module.userManagement;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import welrilix.RefreshDatasetEvent;
import welrilix.persistence.ActiveUser;
import welrilix.persistence.ActiveUserDAO;
import welrilix.persistence.UserEmployee;
import welrilix.persistence.UserEmployeeComparator;
import welrilix.persistence.UserEmployeeDAO;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupComparator;
import welrilix.persistence.UserGroupDAO;
import welrilix.util.ListEquality;

public class RefreshDatasetThread extends Thread
{
    /**
     * Set for the length of run and cleared when refresh returns; run skips its pass while it is
     * true.
     */
    private boolean                     active          = false;
    
    private List<UserGroup>             userGroups;
    private List<UserEmployee>          userEmployees;
    private List<ActiveUser>            activeUser;
    
    /**
     * Reset at the start of each pass and read in the finally block to pick the events to fire.
     */
    private boolean                     activeUserChanged;
    private boolean                     userGroupsChanged;
    private boolean                     userEmployeesChanged;
    
    private UserManagementManager       manager;
    
    public RefreshDatasetThread(UserManagementManager manager)
    {
        this.manager = manager;
    }
    
    public void run()
    {
        if(isActive())
            return;
        
        active = true;
        refresh();
        active = false;
    }
    
    public boolean isActive()
    {
        return active;
    }
    
    private void refresh()
    {
        try
        {
            activeUserChanged = false;
            userGroupsChanged = false;
            userEmployeesChanged = false;
            
            activeUser = ActiveUserDAO.findActiveUser();
            
            // An equal list leaves the manager's copy and the flag untouched, so an unchanged
            // dataset fires no event.
            if(new ListEquality().areEqual(activeUser, manager.getActiveUser()) == false)
            {
                activeUserChanged = true;
                manager.setActiveUser(activeUser);
            }
            
            userEmployees = UserEmployeeDAO.findUserEmployee();
            
            if(new ListEquality().areEqual(userEmployees, manager.getUserEmployees()) == false)
            {
                userEmployeesChanged = true;
                Collections.sort(userEmployees, new UserEmployeeComparator(UserEmployeeComparator.Compare.EMPLOYEE_LAST_NAME));
                manager.setUserEmployees(userEmployees);
            }
            
            userGroups = UserGroupDAO.findUserGroup();
            
            if(new ListEquality().areEqual(userGroups, manager.getUserGroups()) == false)
            {
                userGroupsChanged = true;
                Collections.sort(userGroups, new UserGroupComparator(UserGroupComparator.Compare.NAME));
                manager.setUserGroups(userGroups);
            }
            
        }
        catch(SQLException exception)
        {
            // An SQL failure ends the pass. Lists already stored stay stored, and their events
            // still fire below.
            exception.printStackTrace();
        }
        finally
        {
            // Active-user and employee changes share the single employee event; when both kinds
            // changed, the employee event fires before the group event.
            if(activeUserChanged || userEmployeesChanged)
                manager.fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "user employees changed"));
            
            if(userGroupsChanged)
                manager.fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "user groups changed"));
        }
    }
    
}
