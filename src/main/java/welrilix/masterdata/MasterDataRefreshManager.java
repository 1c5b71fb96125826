/*
 * Runs the master data import as a background service under the Tanuki service wrapper. The
 * constructor loads local properties, registers the main MySQL database or exits, and hands itself
 * to WrapperManager, whose start callback shows a tray icon and starts a one-minute timer. Each
 * tick reads every master data access record, runs the importer matching its DMS type for each one
 * whose interval has elapsed, and stores the new update time; stop removes the tray icons and
 * cancels the timer.
 */
package welrilix.masterdata;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;

import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

import welrilix.PropertyManager;
import welrilix.database.Database;
import welrilix.database.DatabaseManager;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.MasterDataAccess;
import welrilix.persistence.MasterDataAccessDAO;
import welrilix.util.WTPDateTime;

public class MasterDataRefreshManager implements WrapperListener {

    private static final ImageIcon trayImageIcon = new ImageIcon(MasterDataRefreshManager.class.getResource("/welrilix/icons/iconSystemTray16.png"));
    private SystemTray tray = null;
    private TrayIcon trayIcon = null;
    private boolean activeImport = false;
    private static String status = "";
    private Timer timer = null;

    public MasterDataRefreshManager() {
        System.out.println("start refresh manager");
        initDatabase();
        // Passing this listener lets the wrapper drive start, stop and controlEvent; no arguments
        // are forwarded to start.
        WrapperManager.start(this, null);
    }

    public static void main(String[] args) {
        new MasterDataRefreshManager();
    }

    @Override
    public void controlEvent(int event) {
        // Under the native wrapper these console events are handled by the wrapper itself; only
        // when launched as a plain JVM do Ctrl-C, window close and shutdown stop it here with exit
        // code 0.
        if ((!WrapperManager.isControlledByNativeWrapper()) && ((event == WrapperManager.WRAPPER_CTRL_C_EVENT) || (event == WrapperManager.WRAPPER_CTRL_CLOSE_EVENT) || (event == WrapperManager.WRAPPER_CTRL_SHUTDOWN_EVENT))) {
            WrapperManager.stop(0);
        }
    }

    /**
     * Returning null tells the wrapper that startup succeeded and the JVM should keep running.
     */
    @Override
    public Integer start(String[] args) {
        System.out.println("start update thread");
        startSystemTray();
        startRefreshTimer();
        return null;
    }

    @Override
    public int stop(int exitCode) {
        System.out.println("stop update thread");
        stopSystemTray();
        stopRefreshTimer();
        return 0;
    }

    public void startRefreshTimer() {
        System.out.println("start timer");
        // The null check keeps a second start from creating a second timer; the first run happens
        // at once, then the task repeats with 60000 ms between runs.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTimerTask(), 0L, 1000 * 60);
        }
    }

    public void stopRefreshTimer() {
        System.out.println("stop timer");
        if (timer != null) {
            timer.cancel();
            // Cleared after cancel because a cancelled Timer cannot be scheduled again, so a later
            // startRefreshTimer builds a new one.
            timer = null;
        }
    }

    /**
     * Synchronized, so ticks and other callers run one at a time. A failed lookup leaves the list
     * empty so nothing is refreshed until the next tick, and a RuntimeException from one record is
     * printed without stopping the others.
     */
    public synchronized void refreshMasterData() {
        if (activeImport) {
            return;
        }
        activeImport = true;

        ArrayList<MasterDataAccess> list = new ArrayList<MasterDataAccess>();
        try {
            list.addAll(MasterDataAccessDAO.findMasterDataAccess());
        } catch (SQLException | RuntimeException sqlEx) {
            sqlEx.printStackTrace();
        }

        for (MasterDataAccess masterData : list) {
            try {
                checkRefresh(masterData);
            } catch (RuntimeException rtEx) {
                rtEx.printStackTrace();
            }
        }
        activeImport = false;
    }

    private void initDatabase() {
        PropertyManager.getInstance().loadLocalProperties();

        System.out.println("init database connection");

        String location = PropertyManager.getInstance().getDatabaseLocation();
        String schema = PropertyManager.getInstance().getDatabaseSchema();

        Database database = new Database(
                "DEFAULT", Database.Type.MYSQL, location + "/" + schema,
                "welrilix_1_4", "PASSWORD_PLACEHOLDER");
        switch (DatabaseManager.getInstance().isValidDatabase(database)) {
            case VALID:
                DatabaseManager.getInstance().addDatabase(database);
                break;
            // Any result other than VALID ends the process with status 0 before the wrapper is
            // started.
            default:
                System.exit(0);
                break;
        }
    }

    /**
     * Without a stored last update the record counts as updated one day ago, 1440 minutes, so any
     * interval up to a day refreshes it at once. The difference is cut to whole minutes: last
     * update 10:00 and now 10:59 gives 59, which does not reach an interval of 60.
     */
    private void checkRefresh(MasterDataAccess masterData) {
        WTPDateTime now = DateTimeDAO.getDateTime();
        WTPDateTime last = new WTPDateTime(now);
        if (masterData.getLastUpdate() == null) {
            last.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            last = masterData.getLastUpdate();
        }
        long nowMillis = now.getTimeInMillis();
        long lastMillis = last.getTimeInMillis();
        int minutes = (int) ((nowMillis - lastMillis) / 60000L);
        
        if (minutes >= masterData.getInterval()) {
            refreshNow(masterData);
        }
    }

    private void refreshNow(MasterDataAccess masterData) {
        if (masterData == null) {
            return;
        }
        IRefreshMasterData refreshClass = null;
        // DMS types without a case leave refreshClass null, so nothing is imported and the last
        // update time stays unchanged.
        switch (masterData.getDMS()) {
            case AUTAC:
                refreshClass = new RefreshMasterDataAutac(masterData);
                break;
            case EUROPLUS:
                refreshClass = new RefreshMasterDataEuroPlus(masterData);
                break;
            case FORMEL1:
                refreshClass = new RefreshMasterDataFormel1(masterData);
                break;
            case ABIS:
                refreshClass = new RefreshMasterDataAbis(masterData);
                break;
            case WERWISO:
                refreshClass = new RefreshMasterDataWerwiso(masterData);
                break;
            case RWP_ASA:
                refreshClass = new RefreshMasterDataRWPASA(masterData);
                break;
            case DRACAR:
                refreshClass = new RefreshMasterDataDracar(masterData);
                break;
        }
        if (refreshClass != null) {
            refreshClass.refreshMasterData();
            // The time is stamped only after the importer returns normally; if it throws a
            // RuntimeException this step is skipped and the record is due again next tick.
            masterData.setLastUpdate(DateTimeDAO.getDateTime());
            try {
                MasterDataAccessDAO.mergeMasterDataAccess(masterData);
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }
    }

    private void startSystemTray() {
        // Desktops without a notification area (a service session, a bare X server) get no icon.
        if (tray == null && SystemTray.isSupported()) {
            PopupMenu popup = new PopupMenu();
            MenuItem item = new MenuItem("Status");
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    
                }
            });
            popup.add(item);
            trayIcon = new TrayIcon(trayImageIcon.getImage(), "Werkstatt-Welrilix", null);
            trayIcon.setImageAutoSize(true);

            tray = SystemTray.getSystemTray();

            try {
                // getTrayIcons returns only icons this application added, so icons left from an
                // earlier start are removed before the new one is added.
                for (TrayIcon trayIcon : tray.getTrayIcons()) {
                    tray.remove(trayIcon);
                }
                tray.add(trayIcon);
            } catch (AWTException awtEx) {
                awtEx.printStackTrace();
            }
        }
    }

    private void stopSystemTray() {
        if (tray == null) {
            return;
        }
        for (TrayIcon trayIcon : tray.getTrayIcons()) {
            tray.remove(trayIcon);
        }
    }
    
    private class RefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            refreshMasterData();
        }
    }
}
