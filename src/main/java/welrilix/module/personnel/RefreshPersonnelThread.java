/*
 * Reloads the personnel data on a background thread and copies any changes into the
 * PersonnelManager singleton. A pass reads the date range from the manager's model, loads groups
 * and employees, then loads capacities, capacity changes and absences for that range. Each result
 * is compared with the manager's list, whose contents are replaced only when they differ. Any
 * change, a new range or a changed display flag sets refresh, and the pass ends by firing one
 * refresh event to the manager's listeners. A static flag keeps a second pass from loading while
 * one is running.
 */
package welrilix.module.personnel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welrilix.MessageDialogManager;
import welrilix.RefreshDatasetEvent;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeAbsenteeismDAO;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.EmployeeGroup;
import welrilix.persistence.EmployeeGroupDAO;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.persistence.EmployeeWorkingCapacityDAO;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.persistence.WorkingCapacityChangeDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

public class RefreshPersonnelThread extends Thread
{
	private WTPDate from;
	private WTPDate to;
	/**
	 * Shared by all instances; volatile so the unlocked check in isActive sees writes made by
	 * other threads.
	 */
	private static volatile boolean active = false;
	/**
	 * Copies of the manager's flags, compared near the end of run; each new thread starts with
	 * them false.
	 */
	private boolean showAbsenteeism = false;
  private boolean showWorkingCapacity = false;
  private boolean showWorkingCapacityChange = false;
	private boolean refresh = false;
	
	@Override
	public void run()
	{
		// The test and the set happen under the class lock, so of two threads started together
		// only one proceeds.
		synchronized( RefreshPersonnelThread.class )
		{
			if( isActive() )
				return;
			active = true;
		}
		refresh = false;

		from = CalendarUtilities.getNewDate(PersonnelManager.getInstance().model.getFromDate());
		to = CalendarUtilities.getNewDate(PersonnelManager.getInstance().model.getToDate());
		// A changed range, e.g. the model moving from a week to its month, is stored in the
		// manager and marks the pass for an event even if no list differs.
		if( !new ObjectEquality().areEqual(from, PersonnelManager.getInstance().dateFrom)
			|| !new ObjectEquality().areEqual(to, PersonnelManager.getInstance().dateTo) )
		{
			PersonnelManager.getInstance().dateFrom = new WTPDate(from);
			PersonnelManager.getInstance().dateTo = new WTPDate(to);
			refresh = true;
		}
		// The period loaders below return early when from or to is null, leaving their lists as
		// they are.
		refreshEmployees();
		refreshCapacity();
    refreshCapacityChanges();
		refreshAbsenteeism();
		
    // PersonnelManager.refreshDataset creates a new thread each time, so these copies start false
    // and any flag that is on sets refresh.
    if( PersonnelManager.getInstance().showAbsenteeism != showAbsenteeism )
    {
    	showAbsenteeism = PersonnelManager.getInstance().showAbsenteeism;
    	refresh = true;
    }
    if( PersonnelManager.getInstance().showWorkingCapacity != showWorkingCapacity )
    {
    	showWorkingCapacity = PersonnelManager.getInstance().showWorkingCapacity;
    	refresh = true;
    }
    if( PersonnelManager.getInstance().showWorkingCapacityChange != showWorkingCapacityChange )
    {
    	showWorkingCapacityChange = PersonnelManager.getInstance().showWorkingCapacityChange;
    	refresh = true;
    }
    
		// The flag is cleared before the event fires, so a reload requested while the listeners
		// run is not dropped.
		active = false;
		if( refresh )
			PersonnelManager.getInstance().fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh"));
	}
	
	public static boolean isActive()
	{
		return active;
	}
	
	/**
	 * Loads the full group and employee lists; unlike the period loaders, this one does not depend
	 * on the date range.
	 */
	private void refreshEmployees()
	{
    List<Employee> employeeList = new ArrayList<Employee>();
    List<EmployeeGroup> groupList = new ArrayList<EmployeeGroup>();
    
    try
    {
    	groupList.addAll(EmployeeGroupDAO.findEmployeeGroup());
      employeeList.addAll(EmployeeDAO.findEmployee());
    }
    catch(SQLException exception)
    {
      // After a failure the manager's lists are kept as they are.
      MessageDialogManager.showExceptionDialog(exception);
      return;
    }
    
    for( Employee element : employeeList )
    {
    	// A deployment start or end equal to WTPDate.MIN_DATE is turned into null, so the fresh
    	// list has the same form as the one already stored in the manager when the two are
    	// compared.
    	if( element.getDeploymentStart() != null
    		&& element.getDeploymentStart().equals(WTPDate.MIN_DATE) )
    		element.setDeploymentStart( null );
    	if( element.getDeploymentEnd() != null
    		&& element.getDeploymentEnd().equals(WTPDate.MIN_DATE) )
    		element.setDeploymentEnd( null );
    }
    
    // The contents are swapped in place, so the manager's list object stays the same for any code
    // holding it.
    if( !new ListEquality().areEqual(PersonnelManager.getInstance().groups, groupList) )
    {
    	PersonnelManager.getInstance().groups.clear();
    	PersonnelManager.getInstance().groups.addAll(groupList);
			refresh = true;
    }
    if( !new ListEquality().areEqual(PersonnelManager.getInstance().employee, employeeList) )
    {
    	PersonnelManager.getInstance().employee.clear();
    	PersonnelManager.getInstance().employee.addAll(employeeList);
			refresh = true;
    }
	}
	
	private void refreshCapacity()
	{
		if( from == null || to == null )
			return;
		
		// Clearing a list that held entries marks the pass for an event, so the view drops them.
		if( !PersonnelManager.getInstance().showWorkingCapacity )
		{
			refresh |= !PersonnelManager.getInstance().workingCapacities.isEmpty();
	    PersonnelManager.getInstance().workingCapacities.clear();
	    return;
		}
    
    List<EmployeeWorkingCapacity> shiftList = new ArrayList<EmployeeWorkingCapacity>();
    try
    {
  		// Only capacities for the range from to to are requested. On failure the dialog is shown
  		// and the manager's list is kept.
  		shiftList.addAll(EmployeeWorkingCapacityDAO.findWorkingCapacity(from, to));
    }
    catch(SQLException exception)
    {
      MessageDialogManager.showExceptionDialog(exception);
      return;
    }

    // The list is replaced only when ListEquality reports a difference, so an unchanged result
    // adds no reason for an event.
    if( !new ListEquality().areEqual(PersonnelManager.getInstance().workingCapacities, shiftList) )
    {
			refresh = true;
	    PersonnelManager.getInstance().workingCapacities.clear();
	    PersonnelManager.getInstance().workingCapacities.addAll(shiftList);
    }
	}
	
  private void refreshCapacityChanges()
	{
    if( from == null || to == null )
      return;
		
		if( !PersonnelManager.getInstance().showWorkingCapacityChange )
		{
			refresh |= !PersonnelManager.getInstance().workingCapacityChanges.isEmpty();
      PersonnelManager.getInstance().workingCapacityChanges.clear();
	    return;
		}
    
    List<WorkingCapacityChange> workValueChanges = new ArrayList<WorkingCapacityChange>();
    try
    {
    	// Capacity changes for the range are loaded; a failed query leaves the stored list
    	// unchanged.
    	workValueChanges.addAll(WorkingCapacityChangeDAO.findWorkingCapacityChange(from, to));
    }
    catch (SQLException exception)
    {
      MessageDialogManager.showExceptionDialog(exception);
      return;
    }
    
    if( !new ListEquality().areEqual(PersonnelManager.getInstance().workingCapacityChanges, workValueChanges) )
    {
			refresh = true;
      PersonnelManager.getInstance().workingCapacityChanges.clear();
      PersonnelManager.getInstance().workingCapacityChanges.addAll(workValueChanges);
    }
	}
	
  private void refreshAbsenteeism()
	{
    if( from == null || to == null )
      return;
		
		if( !PersonnelManager.getInstance().showAbsenteeism )
		{
			refresh |= !PersonnelManager.getInstance().absenteeisms.isEmpty();
      PersonnelManager.getInstance().absenteeisms.clear();
	    return;
		}
    
    List<EmployeeAbsenteeism> absenteeismList = new ArrayList<EmployeeAbsenteeism>();
    try
    {
  		// Absences for the range are loaded; a failed query leaves the stored list unchanged.
  		absenteeismList.addAll(EmployeeAbsenteeismDAO.findAbsenteeism(from, to));
    }
    catch (SQLException exception)
    {
      MessageDialogManager.showExceptionDialog(exception);
      return;
    }
    
    // As with the other lists, only a differing result replaces the contents and marks the pass
    // for an event.
    if( !new ListEquality().areEqual(PersonnelManager.getInstance().absenteeisms, absenteeismList) )
    {
			refresh = true;
      PersonnelManager.getInstance().absenteeisms.clear();
      PersonnelManager.getInstance().absenteeisms.addAll(absenteeismList);
    }
	}
}
