/*
 * Keeps up to maxNumberQueued service appointments in a single newest-first queue with no date
 * window. getRefreshIdList names requested ids that are not cached or are cached at another
 * version, updateCache replaces entries by id and adds fresh ones at the front, and
 * getAppointments returns the cached ones for the given ids.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import welrilix.util.ObjectEquality;

/*
	ServiceAppointmentCacheExceeded
	
	Hält bis maxNumberQueued Termine in einer Queue.
*/

public class ServiceAppointmentCacheExceeded
{
	private LinkedList<ServiceAppointment> queued = new LinkedList<ServiceAppointment>();
	/**
	 * The default of 200 applies with the no-argument constructor; the other constructor takes any
	 * value unchecked.
	 */
	private int maxNumberQueued = 200;
	
	public ServiceAppointmentCacheExceeded()
	{
	}
	
	public ServiceAppointmentCacheExceeded(int maxNumberQueued)
	{
		this.maxNumberQueued = maxNumberQueued;
	}
	
	// Erstelle eine Liste mit IDs der Elemente die aktualisiert werden müssen.

	public List<Long> getRefreshIdList(List<DefaultEntityVersion> entityList)
	{
		List<Long> ids = new ArrayList<Long>();
		
		if (entityList == null || entityList.size() == 0)
			return ids;
		
		ObjectEquality oe = new ObjectEquality();
		boolean addId = false;
		
		for (DefaultEntityVersion element : entityList)
		{
			if (element.getId() == null)
				continue;
			
			// Same rule as the windowed cache: an id is listed unless its cached copy has an equal
			// version, so id 8 cached at version 4 and requested at version 4 is left out.
			addId = true;
			
			for (ServiceAppointment appointment : queued)
			{
				if (appointment == null)
					continue;
				
				if (!oe.areEqual(element.getId(), appointment.getId()))
					continue;

				if (oe.areEqual(element.getVersion(), appointment.getVersion()))
					addId = false;
				
				break;
			}
			
			if (addId)
				ids.add(element.getId());
		}
		
		return ids;
	}
	
	public void updateCache(List<ServiceAppointment> appointments)
	{
		if (appointments == null || appointments.size() == 0)
			return;
		
		LinkedList<ServiceAppointment> newQueued = new LinkedList<ServiceAppointment>();
		HashMap<Long, Boolean> idMap = new HashMap<Long, Boolean>();
		
		for (ServiceAppointment appointment : appointments)
		{
			if (appointment == null)
				continue;
			
			if (appointment.getId() == null)
				continue;
			
			idMap.put(appointment.getId(), true);
		}

		/* Übernehme bestehende Queued */
		
		for (ServiceAppointment appointment : queued)
			if (idMap.get(appointment.getId()) == null)
				newQueued.add(appointment);

		/* Übernehme neue */
		
		for (ServiceAppointment appointment : appointments)
		{
			if (appointment == null)
				continue;
			
			if (appointment.getId() == null)
				continue;
			 
			// Each new appointment goes to the front and the end is trimmed at once; with a limit
			// of 200 and more than 200 incoming, only the last 200 of the input remain, in reverse
			// order.
			newQueued.addFirst(appointment);
			
			while (newQueued.size() > maxNumberQueued)
				newQueued.removeLast();
		}
		
		queued = newQueued;
	}
	
	// gib Liste an Termine zurück
	
	public List<ServiceAppointment> getAppointments(List<DefaultEntityVersion> entities)
	{
		List<ServiceAppointment> appointments = new ArrayList<ServiceAppointment>();
		
		if (entities == null || entities.size() == 0)
			return appointments;
		
		List<Long> ids = new ArrayList<Long>();
		
		for (DefaultEntityVersion element : entities)
			if (element.getId() != null)
				ids.add(element.getId());
		
		// Results follow queue order, newest first, and unknown ids are skipped.
		for (ServiceAppointment element : queued)
			if (ids.indexOf(element.getId()) >= 0)
				appointments.add(element);
		
		return appointments;
	}
}
