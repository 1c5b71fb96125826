/*
 * Reloads vehicle groups, vehicles and vehicle appointments for the date range of the replacement
 * vehicle dialog's shared model. Results go into that dialog's static lists. Each list is replaced
 * only when ListEquality reports a difference from the stored one. A change to groups or vehicles
 * sets the dialog's updateTree flag. The dialog's panels are then refreshed. A static flag makes a
 * run return immediately while another is active.
 */
package welrilix.module.appointment;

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

	private boolean refresh = false;
	private static boolean active;
	private WTPDateTime from, to;
	private ReplacementVehicleAppointmentMainDialog dialog;
	
	public RefreshReplacementVehicleAppointmentThread(ReplacementVehicleAppointmentMainDialog dialog)
	{
		
		this.dialog = dialog;
		
	}
	
	public void run()
	{
	
		if(this.isActive())
			return;
		
		active = true;
		this.refresh = true;
		// Cleared first; only a change to the group or vehicle list sets it again during this run.
		ReplacementVehicleAppointmentMainDialog.updateTree = false;
		// Both bounds are read once, so the appointment query of this run uses one consistent
		// range.
		this.from = ReplacementVehicleAppointmentMainDialog.model.getFromDate();
		this.to = ReplacementVehicleAppointmentMainDialog.model.getToDate();
		
		this.refreshReplacementVehicle();
		this.refreshReplacementVehicleAppointment();
		
		if(this.refresh)
			this.dialog.refreshPanels();
		
		active = false;
		
	}
	
	/**
	 * @return the active
	 */
	public static boolean isActive()
	{
		return active;
	}
	
	/**
	 * On a database error it returns early, so the group and vehicle lists stay as they were and
	 * updateTree stays false.
	 */
	private void refreshReplacementVehicle()
	{
		
		List<VehicleGroup> tempGroups = new ArrayList<VehicleGroup>();
		List<Vehicle> tempVehicles = new ArrayList<Vehicle>();
		
		try
		{
			
			for(VehicleGroup element : VehicleGroupDAO.findVehicleGroup())
				tempGroups.add(element);
			for(Vehicle element : VehicleDAO.findVehicle())
				tempVehicles.add(element);
			
		}
		catch(SQLException sqlException)
		{
			sqlException.printStackTrace();
			return;
		}
		
		// Sorted before comparing, so the stored vehicle list keeps license-number order.
		Collections.sort(tempVehicles, new VehicleComparator(VehicleComparator.Compare.LICENSE_NUMBER));
		
		if(!new ListEquality().areEqual(ReplacementVehicleAppointmentMainDialog.groups, tempGroups))
		{
			
			ReplacementVehicleAppointmentMainDialog.updateTree = true;
			ReplacementVehicleAppointmentMainDialog.groups.clear();
			ReplacementVehicleAppointmentMainDialog.groups.addAll(tempGroups);
			this.refresh = true;
			
		}
		
		if(!new ListEquality().areEqual(ReplacementVehicleAppointmentMainDialog.vehicles, tempVehicles))
		{
			
			ReplacementVehicleAppointmentMainDialog.updateTree = true;
			ReplacementVehicleAppointmentMainDialog.vehicles.clear();
			ReplacementVehicleAppointmentMainDialog.vehicles.addAll(tempVehicles);
			this.refresh = true;
			
		}
		
	}
	
	private void refreshReplacementVehicleAppointment()
	{
		
		// Selects appointments that overlap the range: a row is dropped only if it starts after
		// `to` or ends before `from`, and a null Von or Bis counts as open. Example with range day
		// 1 to day 7: an appointment from day 5 to day 10 is kept, because 5 > 7 and 10 < 1 are
		// both false.
		String query = "SELECT * FROM ersatzfahrzeugtermin WHERE NOT ((Von IS NOT NULL AND Von > '"+this.to.getSQLTimeStamp()+"') OR (Bis IS NOT NULL AND Bis < '"+this.from.getSQLTimeStamp()+"')) AND Status = 20";
		List<VehicleAppointment> tempAppoitnments = new ArrayList<VehicleAppointment>();	
		
		try
		{
			
			for(VehicleAppointment element : VehicleAppointmentDAO.findVehicleAppointment(query))
				tempAppoitnments.add(element);
			
		}
		catch(SQLException sqlException)
		{
			sqlException.printStackTrace();
			// On failure the copy equals the stored list, so the comparison below finds no change
			// and nothing is replaced.
			tempAppoitnments = new ArrayList<VehicleAppointment>(ReplacementVehicleAppointmentMainDialog.vehicleAppointments);
		}
		
		if(!new ListEquality().areEqual(ReplacementVehicleAppointmentMainDialog.vehicleAppointments, tempAppoitnments))
		{
			
			ReplacementVehicleAppointmentMainDialog.vehicleAppointments.clear();
			ReplacementVehicleAppointmentMainDialog.vehicleAppointments.addAll(tempAppoitnments);
			this.refresh = true;
			
		}
		
		// Runs after the comparison, so the dialog's current appointment stays in the list even
		// when the query did not return it.
		if(!ReplacementVehicleAppointmentMainDialog.vehicleAppointments.contains(ReplacementVehicleAppointmentMainDialog.vehicleAppointment))
			ReplacementVehicleAppointmentMainDialog.vehicleAppointments.add(ReplacementVehicleAppointmentMainDialog.vehicleAppointment);
		
	}
	
}
