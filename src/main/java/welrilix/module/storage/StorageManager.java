/*
 * Holds, as a lazily created singleton, the current storage search criteria, which the search
 * option panel reads and writes directly: a date range and four spare-part flags. It also keeps a
 * list of refresh listeners. Creating the instance starts a timer that fires immediately and then
 * every 20 seconds, launching a RefreshStorageAppointmentThread unless one is still active;
 * refreshDataset does the same on demand. disposeInstance stops the timer and clears the
 * listeners, so the next getInstance starts over with default criteria.
 */
package welrilix.module.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.util.WTPDate;

public class StorageManager
{
    // ---------------- Data members definition --------------------
    protected List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();

    protected WTPDate                       dateFrom = new WTPDate();
    protected WTPDate                       dateTo   = new WTPDate();
    /**
     * By default the three spare-part states are searched and appointments without a spare-part
     * state are not.
     */
    protected boolean                       spareCheck     = true;
    protected boolean                       spareOrdered   = true;
    protected boolean                       spareInStock   = true;
    protected boolean                       spareNone      = false;
    
    
    private Timer                           timer = null;
    private List<RefreshDatasetListener>    refreshDatasetListeners = new CopyOnWriteArrayList<RefreshDatasetListener>();

    private static StorageManager           instance = null;
    
    
    
    // ---------------- Methods definition ---------------------------
    
    private StorageManager()
    {
    }
    
    
    public static StorageManager getInstance()
    {
        if (instance == null)
        {
            instance = new StorageManager();
            // The timer starts only when the instance is created; later calls just return the
            // existing instance.
            instance.startRefreshTimer();
        }
        
        return instance;
    }
    
    
    
    public static void disposeInstance()
    {
        if (instance != null)
        {
            instance.stopRefreshTimer();
            instance.removeAllRefreshDatasetListener();
            
            instance = null;
        }
    }
    
    
    
    public void startRefreshTimer()
    {
        if (timer == null)
        {
            timer = new Timer();
            // The first run happens at once (delay 0), then every 20000 ms. A Timer made with the
            // no-argument constructor runs on a non-daemon thread, which keeps going until it is
            // cancelled.
            timer.schedule(new RefreshTimerTask(), 0, 20000);
        }
    }
    
    
    public void stopRefreshTimer()
    {
        timer.cancel();
        // Clearing the reference lets startRefreshTimer create a fresh timer, because a cancelled
        // Timer cannot schedule again.
        timer = null;
    }
    
    
    
    public void refreshDataset()
    {
        // --- If the update thread is still running, don't start another one
        if (RefreshStorageAppointmentThread.isActive())
        {
            return;
        }
        
        RefreshStorageAppointmentThread updateAppointmentThread = new RefreshStorageAppointmentThread();
        updateAppointmentThread.start();
    }
    
    
    
    public void addRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener)
    {
        refreshDatasetListeners.add(refreshDatasetListener);
    }
    
    
    
    public void removeRefreshDatasetListener(RefreshDatasetListener refreshDatasetListener)
    {
        refreshDatasetListeners.remove(refreshDatasetListener);
    }
    
    
    
    public void removeAllRefreshDatasetListener()
    {
        refreshDatasetListeners.clear();
    }
    
    
    
    public void fireRefreshDatasetEvent(RefreshDatasetEvent refreshDatasetEvent)
    {
        // The for-each runs over a snapshot, so listeners may be added or removed meanwhile.
        for (RefreshDatasetListener refreshDatasetListener : refreshDatasetListeners)
        {
            refreshDatasetListener.refreshDataset(refreshDatasetEvent);
        }
    }
    
    
    
    private class RefreshTimerTask
                  extends  TimerTask
    {

        public void run()
        {
            // --- If the update thread is still running, don't start another one
            if (RefreshStorageAppointmentThread.isActive())
            {
                return;
            }
            
            // This uses the same guard as refreshDataset: a tick that finds a refresh thread still
            // active is dropped, not queued.
            RefreshStorageAppointmentThread updateAppointmentThread = new RefreshStorageAppointmentThread();
            updateAppointmentThread.start();
        }
        
    }
    
}
