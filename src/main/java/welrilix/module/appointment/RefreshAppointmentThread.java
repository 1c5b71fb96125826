/*
 * Loads the appointment data for the dates currently selected in ServiceAppointmentManager on a
 * background thread. It copies the results into the manager's shared lists and then fires a
 * refresh event. A static flag, shared by all instances, makes a run return at once while another
 * run is in progress. A database error leaves the manager's lists untouched.
 */
package welrilix.module.appointment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrilix.PropertyManager;
import welrilix.RefreshDatasetEvent;
import welrilix.persistence.CheckIn;
import welrilix.persistence.CheckInDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAttendance;
import welrilix.persistence.EmployeeAttendanceDAO;
import welrilix.persistence.EmployeeComparator;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDate;
import welrilix.util.WTPDatePeriod;

public class RefreshAppointmentThread extends Thread
{

	/**
	 * Members
	 */
	private static volatile boolean active;


	public void run()
	{
	
		// The check and the set happen under one class lock, so two threads starting together
		// cannot both pass.
		synchronized(RefreshAppointmentThread.class)
		{
			if(this.isActive())
				return;
			
			active = true;
		}
		
		
		// The flag is reset however the run ends, so later refreshes are not blocked.
		try
		{
			PropertyManager.getInstance().loadSoftwareProperties();
			List<Employee> employee = new ArrayList<Employee>();
			List<Employee> customerConsultant = new ArrayList<Employee>();
			List<CheckIn> checkIns = new ArrayList<CheckIn>();
			List<EmployeeAttendance> attendances = new ArrayList<EmployeeAttendance>();
			List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
			List<ServiceAndVehicleAppointment> exceed = new ArrayList<ServiceAndVehicleAppointment>();
			List<WTPDatePeriod> periods;
		
			// The selection must not be empty: get(0) on an empty list throws
			// IndexOutOfBoundsException. That exception is not caught here, but the finally block
			// still clears the flag.
			List<WTPDate> dates = ServiceAppointmentManager.getInstance().getSelectedDates();
		
			try
			{
				// The first and last selected entries are used as the bounds for the employee and
				// appointment queries.
				WTPDate from = dates.get(0);
				WTPDate to = dates.get(dates.size()-1);
				employee = EmployeeDAO.findEmployee(from, to);
				checkIns = CheckInDAO.find();
				// Attendances are queried per period derived from the selected dates, and the
				// results are collected into one list.
				periods = CalendarUtilities.getPeriod(dates);
				for(WTPDatePeriod element : periods)
					attendances.addAll(EmployeeAttendanceDAO.findAttendance(employee, element.getFrom(), element.getTo()));
				appointments = ServiceAndVehicleAppointmentDAO.findCached(from, to);
				exceed = ServiceAndVehicleAppointmentDAO.findCachedExceed();
			}
			catch(SQLException sqlEx)
			{
				// A failed load keeps the manager's lists as they are and fires no event.
				sqlEx.printStackTrace();
				return;
			}
		
			// Merges the exceed list into the range list, skipping entries already present by
			// equals, so none appears twice.
			for(ServiceAndVehicleAppointment element : exceed)
			{
			
				if(!appointments.contains(element))
					appointments.add(element);
			
			}
		
			// Sorted before filtering, so the consultant list keeps last-name order.
			Collections.sort(employee, new EmployeeComparator(EmployeeComparator.Compare.LAST_NAME));
		
			for(Employee element : employee)
				if(element.getIsCustomerConsultant())
					customerConsultant.add(element);
		
			// Each shared list is cleared and refilled in place rather than replaced, so holders
			// of a reference see the new contents.
			ServiceAppointmentManager.getInstance().customerConsultants.clear();
			ServiceAppointmentManager.getInstance().customerConsultants.addAll(customerConsultant);
			ServiceAppointmentManager.getInstance().checkIns.clear();
			ServiceAppointmentManager.getInstance().checkIns.addAll(checkIns);
			ServiceAppointmentManager.getInstance().appointments.clear();
			ServiceAppointmentManager.getInstance().appointments.addAll(appointments);
			ServiceAppointmentManager.getInstance().attendances.clear();
			ServiceAppointmentManager.getInstance().attendances.addAll(attendances);
			// Fired only after all four lists are filled, so listeners read a complete dataset.
			ServiceAppointmentManager.getInstance().fireRefreshDatasetEvent(new RefreshDatasetEvent(this, null));
		}
		finally
		{
			active = false;
		}
		
	}
	
	/**
	 * @return the active
	 */
	public static boolean isActive()
	{
		return active;
	}
	
}
