/*
 * Loads vehicle groups, vehicles and the appointments overlapping the page's date range on a
 * background thread, and copies them into the lists held by the page when they differ from what
 * the page already shows. The run order is fixed: claim the static active flag, read the date
 * range from the page model, refresh groups and vehicles, refresh appointments, then ask the page
 * to refresh its panels. The two refresh methods share the refresh flag and write page.updateTree,
 * page.groups, page.vehicles and page.vehicleAppointments directly. A thread started while another
 * one holds the flag exits without doing anything.
 */
package welrilix.gui.page.serviceAppointment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrilix.WTPDateTime;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleComparator;
import welrilix.persistence.VehicleDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.ListEquality;

public class RefreshReplacementVehicleAppointmentThread extends Thread
{
    
	/**
	 * Shared by every instance, so at most one refresh runs at a time; it is set only through
	 * tryActivate and cleared at the end of run.
	 */
	private static volatile boolean active;
	
    private WTPDateTime from;
    private WTPDateTime to; 
    /**
     * Set to true by a refresh step whenever it replaced one of the page's lists.
     */
    private boolean refresh = false;  
    private PageReplacementVehicleContent page;
    
	public RefreshReplacementVehicleAppointmentThread(PageReplacementVehicleContent page)
	{
		this.page = page;
	}
	
	public void run()
	{
		// A thread that loses the race returns at once, so overlapping refresh requests are
		// dropped rather than queued.
		if (!RefreshReplacementVehicleAppointmentThread.tryActivate())
			return;
		else
		{
			this.refresh = true;
			// Cleared before the comparisons so that it ends up true only if
			// refreshReplacementVehicle finds that groups or vehicles changed.
			page.updateTree = false;
				
			// The range is read once, so the appointment query uses the range that was current
			// when this run started.
			from = page.model.getFromDate();
			to = page.model.getToDate();
	        refreshReplacementVehicle();
	        refreshReplacementVehicleAppointment();	        
	        if (refresh)
	            page.refreshPanels();
	      
			RefreshReplacementVehicleAppointmentThread.active = false;
		}
	}
	
	public static boolean isActive()
	{
		return active;
	}
	
	/**
	 * Synchronized so the check and the set happen as one step; two threads calling at the same
	 * time cannot both get true.
	 */
	private static synchronized boolean tryActivate()
	{
		if (active)
			return false;
		active = true;
		return true;
	}
    
    private void refreshReplacementVehicle()
    {
        List<VehicleGroup> tempGroups = new ArrayList<VehicleGroup>();
        List<Vehicle> tempVehicles = new ArrayList<Vehicle>();
            
        try
        {
            for (VehicleGroup element : VehicleGroupDAO.findVehicleGroup())
                tempGroups.add(element);
            
            for (Vehicle element : VehicleDAO.findVehicle())
                tempVehicles.add(element);
        }
        catch (SQLException sqlException)
        {
            // On a database error the page's lists are kept and the comparison is skipped.
            sqlException.printStackTrace();
            return;
        }    
        // Vehicles are sorted by license number before the comparison, because the page's list was
        // stored in that order; an unsorted fresh list could compare unequal even with the same
        // vehicles.
        Collections.sort(tempVehicles, new VehicleComparator(VehicleComparator.Compare.LICENSE_NUMBER));                 
        if (!new ListEquality().areEqual(page.groups, tempGroups))
        {
            page.updateTree = true;
            // The lists are cleared and refilled in place rather than replaced, so every holder of
            // page.groups or page.vehicles sees the new contents.
            page.groups.clear();
            page.groups.addAll(tempGroups);
            this.refresh = true;                    
        }
        if (!new ListEquality().areEqual(page.vehicles, tempVehicles))
        {
            page.updateTree = true;
            page.vehicles.clear();
            page.vehicles.addAll(tempVehicles);
            this.refresh = true;                        
        }        
    }
    
    private void refreshReplacementVehicleAppointment()
    {               
        // Selects rows whose Von..Bis interval overlaps from..to, and a NULL bound counts as open.
        // Example: with a range of the 1st to the 7th, a row with Von on the 5th and no Bis is
        // kept, while a row with Bis on the 30th of the previous month is dropped.
        String query = "SELECT * FROM ersatzfahrzeugtermin WHERE NOT ((Von IS NOT NULL AND Von > '" + 
        to.getSQLTimeStamp() + "') OR (Bis IS NOT NULL AND Bis < '" + from.getSQLTimeStamp() + "')) " + 
        "AND Status = 20";
        List<VehicleAppointment> tempAppoitnments = new ArrayList<VehicleAppointment>();
        
        try
        {
            for (VehicleAppointment element : VehicleAppointmentDAO.findVehicleAppointment(query))
                tempAppoitnments.add(element);
        }
        catch (SQLException sqlException)
        {
            sqlException.printStackTrace();
            // On a database error the fresh list becomes a copy of the current one, so the
            // comparison below finds no difference and the page keeps its appointments.
            tempAppoitnments = new ArrayList<VehicleAppointment>(page.vehicleAppointments);
        }    
                        
        if (!new ListEquality().areEqual(page.vehicleAppointments, tempAppoitnments))
        {            
            page.vehicleAppointments.clear();
            page.vehicleAppointments.addAll(tempAppoitnments);
            this.refresh = true;
        }
        // The appointment being edited on the page is always kept in the list, even when the query
        // did not return it.
        if (!page.vehicleAppointments.contains(page.vehicleAppointment))
        	page.vehicleAppointments.add(page.vehicleAppointment);
    }    
}
