/*
 * Holds the user signed in on this process and that user's access rights in one lazily created
 * instance. Both login paths look the user up through UserDAO and register an ActiveUser row only
 * while the count of active users is below the licensed number. They then copy the user group's
 * rights into a map and start a timer that refreshes that row every ten seconds. logout deletes
 * the row, stops the timer and clears the user and rights. getBranch does not depend on the login
 * and returns the first branch the DAO lists, or null.
 */
package welrilix;

import java.net.InetAddress;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import welrilix.persistence.AccessRight;
import welrilix.persistence.ActiveUser;
import welrilix.persistence.ActiveUserDAO;
import welrilix.persistence.Branch;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.User;
import welrilix.persistence.UserDAO;

public class UserManager {

    public enum LoginResponse {
        SUCCESSFUL,
        FAILED,
        NUMBER_USERS_REACHED
    }

    private Timer timer = new Timer();
    private User user = null;
    private ActiveUser activeUser = null;
    /**
     * Rights are only ever put with the value true; an absent key means no access.
     */
    private Hashtable<AccessRight, Boolean> accessRights = new Hashtable<AccessRight, Boolean>();


    private static class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }


    private UserManager() {
    }


    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The containsKey check comes first so that get never returns null for unboxing.
     */
    public boolean hasAccessRights(AccessRight accessRight) {
        if (accessRights.containsKey(accessRight) && accessRights.get(accessRight))
            return true;

        return false;
    }


    public LoginResponse loginAdministrator() {
        User administrator = null;
        try {
            // The administrator is found by the fixed user name alone, without a password check.
            List<User> list = UserDAO.findUser("SELECT * FROM user WHERE UserName = 'administrator'");
            if (list.size() > 0) {
                administrator = list.get(0);
            }
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }

        if (administrator == null) {
            return LoginResponse.FAILED;
        }

        try {
            if (!activateUser(administrator))
                return LoginResponse.NUMBER_USERS_REACHED;
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            return LoginResponse.FAILED;
        }

        user = administrator;
        // Cleared before copying, so rights from a previous login do not carry over to the new
        // user.
        accessRights.clear();

        if (administrator.getUserGroup() != null) {
            for (AccessRight element : user.getUserGroup().getAccessRights()) {
                accessRights.put(element, true);
            }
        }

        // A cancelled Timer rejects further schedule calls with IllegalStateException, so a fresh
        // Timer is created after cancelling the old one.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // First refresh runs at once, then every 10000 ms on the timer's own background thread.
        timer.schedule(new ActiveUserRefreshTask(), 0, 10000);

        return LoginResponse.SUCCESSFUL;
    }


    public LoginResponse login(String username, String password) {
        // Null credentials are rejected before any database query is made.
        if ((username == null) || (password == null)) {
            return LoginResponse.FAILED;
        }

        User newUser = null;
        try {
            newUser = UserDAO.findUser(username, password);
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }

        if (newUser == null) {
            return LoginResponse.FAILED;
        }

        try {
            if (!activateUser(newUser))
                return LoginResponse.NUMBER_USERS_REACHED;
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            return LoginResponse.FAILED;
        }

        user = newUser;
        accessRights.clear();

        if (newUser.getUserGroup() != null) {
            for (AccessRight element : user.getUserGroup().getAccessRights()) {
                accessRights.put(element, true);
            }
        }

        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new ActiveUserRefreshTask(), 0, 10000);

        return LoginResponse.SUCCESSFUL;
    }


    public void logout() {
        try {
            ActiveUserDAO.deleteActiveUser(activeUser);
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        }

        if (timer != null) timer.cancel();
        // Setting the timer to null is fine, because both login paths check for null before
        // cancelling.
        timer = null;
        user = null;
        accessRights.clear();
    }


    public User getUser() {
        return user;
    }


    public Branch getBranch() {
        Branch branch = null;
        try {
            List<Branch> branches = BranchDAO.findBranch();
            if (branches.size() > 0) {
                branch = branches.get(0);
            }
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        }

        return branch;
    }


    private boolean activateUser(User user) throws SQLException {
        if (user == null) {
            return false;
        }

        // With a licence for 3 users and 3 active rows, 3 >= 3 refuses the login, which the
        // callers report as NUMBER_USERS_REACHED.
        if (ActiveUserDAO.countActiveUser() >= LicenseManager.getInstance().getNumberOfUser())
            return false;

        String location = "";
        try {
            // The local host name is stored as the session's location.
            location = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            // the host name is optional, an empty location is stored instead
        }

        activeUser = new ActiveUser();
        activeUser.setUser(user);
        activeUser.setLocation(location);
        // The last-refresh time comes from DateTimeDAO rather than the local clock.
        activeUser.setLastRefresh(DateTimeDAO.getDateTime());

        ActiveUserDAO.mergeActiveUser(activeUser);
        return true;
    }


    /**
     * Inner class, so each run reads the outer activeUser field as it is at that moment.
     */
    private class ActiveUserRefreshTask extends TimerTask {

        @Override
        public void run() {
            // Skips the run while no active user has been registered.
            if (activeUser == null)
                return;

            try {
                ActiveUserDAO.refreshActiveUser(activeUser);
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }

    }

}
