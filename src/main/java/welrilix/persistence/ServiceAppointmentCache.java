/*
 * Caches service appointments in two lists: permanents for those whose arrival-to-pickup day span
 * overlaps a window around the date DateTimeDAO.getDate returns, and a bounded newest-first queue
 * for the others. getRefreshIdList reports requested ids that are not cached or are cached at
 * another version, updateCache takes freshly loaded appointments, and getAppointments returns
 * cached ones for requested ids. updateCache rebuilds both lists and swaps them in, and each
 * incoming id replaces any cached entry with that id.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/*
	ServiceAppointmentCache
	
	Termine im Zeitfenster um heute bleiben permanent, alle anderen werden
	bis maxNumberQueued in einer Queue gehalten.
*/

public class ServiceAppointmentCache
{
	/**
	 * Newest first; updateCache trims from the end so that no more than maxNumberQueued remain
	 * after it adds new entries.
	 */
	private LinkedList<ServiceAppointment> queued = new LinkedList<ServiceAppointment>();
	private LinkedList<ServiceAppointment> permanents = new LinkedList<ServiceAppointment>();
	private int maxNumberQueued = 500;
	private int futureDaysPermanent = 7;
	private int pastDaysPermanent = 7;
	
	public ServiceAppointmentCache()
	{
	}
	
	/**
	 * The values are taken unchecked; a maxNumberQueued of 0 empties the queue in any update that
	 * queues something.
	 */
	public ServiceAppointmentCache(int maxNumberQueued, int futureDaysPermanent, int pastDaysPermanent)
	{
		this.maxNumberQueued = maxNumberQueued;
		this.futureDaysPermanent = futureDaysPermanent;
		this.pastDaysPermanent = pastDaysPermanent;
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
			
			// An id is returned unless a cached appointment with that id has an equal version:
			// entity id 5 at version 3 against cached id 5 at version 2 is returned, as is an id
			// not cached at all.
			addId = true;
			
			for (ServiceAppointment appointment : permanents)
			{
				if (appointment == null)
					continue;
				
				if (!oe.areEqual(element.getId(), appointment.getId()))
					continue;
				
				if (oe.areEqual(element.getVersion(), appointment.getVersion()))
					addId = false;
				
				// Each list is searched only up to its first id match, and a match with another
				// version leaves addId true.
				break;
			}
			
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
		
		WTPDate minDate = DateTimeDAO.getDate();
		// The copy keeps the two bounds independent, since add changes the date object itself.
		WTPDate maxDate = new WTPDate(minDate);
		WTPDate dateFrom = null;
		WTPDate dateTo = null;
		
		// With 7 past and 7 future days, the window runs from 7 days ago to 7 days ahead, both
		// ends inclusive.
		minDate.add(Calendar.DATE, -(pastDaysPermanent));
		maxDate.add(Calendar.DATE, futureDaysPermanent);
		
		LinkedList<ServiceAppointment> newPermanents = new LinkedList<ServiceAppointment>();
		LinkedList<ServiceAppointment> newQueued = new LinkedList<ServiceAppointment>();
		HashMap<Long, Boolean> idMap = new HashMap<Long, Boolean>();
		
		for (ServiceAppointment appointment : appointments)
		{
			if (appointment == null)
				continue;
			
			if (appointment.getId() == null)
				continue;
			
			// Ids of incoming appointments mark the cached entries to drop, so that the fresh
			// objects replace them.
			idMap.put(appointment.getId(), true);
		}

		/* Übernehme bestehende Permanents */
		
		for (ServiceAppointment appointment : permanents)
		{
			if (appointment == null)
				continue;
			
			// Old permanents without an arrival time, or whose span now lies wholly outside the
			// window, are dropped rather than moved to the queue.
			if (appointment.getArrivalDateTime() == null)
				continue;
			
			dateFrom = new WTPDate(appointment.getArrivalDateTime());
			// A waiting customer's span is the arrival day alone; otherwise it runs from the
			// arrival day to the pickup day.
			if (appointment.getIsWaitFor())
				dateTo = new WTPDate(dateFrom);
			else
				dateTo = new WTPDate(appointment.getPickupDateTime());

			if (dateFrom.compareTo(maxDate) > 0 || dateTo.compareTo(minDate) < 0)
				continue;
			
			if (idMap.get(appointment.getId()) == null)
				newPermanents.add(appointment);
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
			 
			dateFrom = new WTPDate(appointment.getArrivalDateTime());
			if (appointment.getIsWaitFor())
				dateTo = new WTPDate(dateFrom);
			else
				dateTo = new WTPDate(appointment.getPickupDateTime());

			// The span counts if it starts no later than maxDate and ends no earlier than minDate;
			// arrival 9 days ago and pickup 6 days ago overlap a 7-day past window.
			if (dateFrom.compareTo(maxDate) <= 0 && dateTo.compareTo(minDate) >= 0)
			{
				newPermanents.add(appointment);
				continue;
			}
			
			// Carried-over entries sit behind the new ones, so the trim drops the oldest first:
			// with 500 allowed and 500 carried over, each newly queued appointment pushes out one
			// old one.
			newQueued.addFirst(appointment);
			while (newQueued.size() > maxNumberQueued)
				newQueued.removeLast();
		}
		
		// Both lists are swapped in only after they are fully rebuilt.
		queued = newQueued;
		permanents = newPermanents;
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
		
		// Permanents come before queued entries in the result, and ids that are requested but not
		// cached are simply absent.
		for (ServiceAppointment element : permanents)
			if (ids.indexOf(element.getId()) >= 0)
				appointments.add(element);
		
		for (ServiceAppointment element : queued)
			if (ids.indexOf(element.getId()) >= 0)
				appointments.add(element);
		
		return appointments;
	}
}
