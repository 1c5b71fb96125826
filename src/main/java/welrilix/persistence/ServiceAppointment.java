/*
 * Holds one service appointment: references to branch, customer, vehicle, consultant and check-in,
 * arrival and pickup times with durations, notification flags, a feature list, a status, and a
 * list of Repair objects that each group the services of one date. addService is the main way work
 * enters: it accepts a dated service only inside the appointment's day span and files it under
 * that date's repair, creating and sorting in a new repair when none exists. Status decides isDone
 * and isExceeded, and isExceeded also compares against the date or time that DateTimeDAO returns.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Transient;

import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/*
ServiceAppointment

Notes:
        - ServiceAppointment hat mehrere Repairs und mehrere Feature.
*/

public class ServiceAppointment
{
	/**
	 * Each constant carries a German display label, and toString returns that label in place of
	 * the constant name.
	 */
	public enum Feature
	{
		APPOINTMENT("Terminvereinbarung"),
		PREPARED("Auftrag vorbereitet"),
		CUSTOMER_PICKUP("Kunde abholen"),
		CUSTOMER_DELIVER("Kunde bringen"),
		VIP("V.I.P"),
		CHECK_IN("Dialogannahme"),
		OVERNIGHT("Nachannahme"),
		OTS("O.T.S"),
		REPEATED_VISIT("Wiederholter Werkstattbesuch"),
		INTERNAL("Intern GW NW VFW"),
		HU_AU("HU/AU"),
		SPARE_CHECK("ET zu prüfen"),
		SPARE_ORDERED("ET bestellt"),
		SPARE_INSTOCK("ET vorhanden"),
		WHEEL_CHANGE("Räder wechseln");
		
		private String text;
		
		Feature(String text)
		{
			this.text = text;
		}
		
		public String toString()
		{
			return text;
		}
	}
	
	/**
	 * Labels work as in Feature. isDone treats PICKED_UP and DELETE as finished, and isExceeded
	 * checks only the first four states, NEW_APPOINTMENT through INTERRUPTED.
	 */
	public enum Status
	{
		NEW_APPOINTMENT("Termin vereinbart"),
		VEHICLE_PRESENT("Fahrzeug da"),
		IN_PROCESS("In Bearbeitung"),
		INTERRUPTED("Arbeit unterbrochen"),
		FINAL_ACCEPTANCE("Endabnahme"),
		INVOICE("Rechnung geschrieben"),
		INFORMED("Kunde informiert"),
		PICKED_UP("Fahrzeug abgeholt"),
		DELETE("Auftrag gelöscht");
		
		private String text;
		
		Status(String text)
		{
			this.text = text;
		}
		
		public String toString()
		{
			return text;
		}
	}
	
	/**
	 * Both start as null, and equals compares them too, so two appointments with the same data but
	 * different versions are unequal.
	 */
	private Long id = null;
	private Long version = null;

	private Branch branch = null;
	private Customer customer = null;
	private CustomerVehicle customerVehicle = null;
	private Employee customerConsultant = null;
	
	private CheckIn checkIn = null;
	
	/**
	 * Stored as WTPDateTime: the Calendar setters wrap any non-null argument in a new WTPDateTime
	 * and pass null through unchanged.
	 */
	private WTPDateTime arrivalDateTime = null;
	private int arrivalDuration = 15; //dauer der ankunftszeit in Minuten
	private boolean isWaitFor = false; //kunde wartet
	
	private WTPDateTime pickupDateTime = null; //(kann null sein, wenn waitFor gesetzt)
	private int pickupDuration = 15; //dauer der abholzeit in Minuten
	
	/**
	 * guideNumber and notice never hold null because their setters turn null into an empty string,
	 * which lets equals call equalsIgnoreCase on them directly.
	 */
	private String guideNumber = "";
	
	private boolean notificationSMS = false;
	private boolean notificationEmail = false;
	
	/**
	 * setRepairs and addRepair keep this list sorted with RepairComparator in DATE mode;
	 * addService keeps one repair per date by reusing the repair that getRepair finds.
	 */
	private List<Repair> repairs = new ArrayList<Repair>();
	private List<Feature> features = new ArrayList<Feature>();
	
	private String notice = "";
	private Status status = Status.NEW_APPOINTMENT;
	
	public Long getId()
	{
		return id;
	}
	
	public void setId(Long id)
	{
		this.id = id;
	}
	
	public Long getVersion()
	{
		return version;
	}
	
	public void setVersion(Long version)
	{
		this.version = version;
	}
	
	public Branch getBranch()
	{
		return branch;
	}
	
	public void setBranch(Branch branch)
	{
		this.branch = branch;
	}
	
	public Customer getCustomer()
	{
		return customer;
	}
	
	public void setCustomer(Customer customer)
	{
		this.customer = customer;
	}
	
	public CustomerVehicle getCustomerVehicle()
	{
		return customerVehicle;
	}

	public void setCustomerVehicle(CustomerVehicle vehicle)
	{
		this.customerVehicle = vehicle;
	}
	
	public Employee getCustomerConsultant()
	{
		return customerConsultant;
	}
	
	public void setCustomerConsultant(Employee customerConsultant)
	{
		this.customerConsultant = customerConsultant;
	}
	
	public CheckIn getCheckIn()
	{
		return checkIn;
	}
	
	public void setCheckIn(CheckIn checkIn)
	{
		this.checkIn = checkIn;
	}
	
	public Calendar getArrivalDateTime()
	{
		return arrivalDateTime;
	}
	
	public void setArrivalDateTime(Calendar arrivalDateTime)
	{
		this.arrivalDateTime = arrivalDateTime == null ? null : new WTPDateTime(arrivalDateTime);
	}
	
	public int getArrivalDuration()
	{
		return arrivalDuration;
	}
	
	public void setArrivalDuration(int arrivalDuration) throws IllegalArgumentException
	{
		// Zero is allowed and only negative minutes are rejected; on rejection the field keeps its
		// previous value, 15 by default.
		if (arrivalDuration < 0)
			throw new IllegalArgumentException("ServiceAppointment: arrival duration < 0");
		
		this.arrivalDuration = arrivalDuration;
	}
	
	public boolean getIsWaitFor()
	{
		return isWaitFor;
	}
	
	public void setIsWaitFor(boolean isWaitFor)
	{
		this.isWaitFor = isWaitFor;
	}
	
	public Calendar getPickupDateTime()
	{
		return pickupDateTime;
	}
	
	public void setPickupDateTime(Calendar pickupDateTime)
	{
		this.pickupDateTime = pickupDateTime == null ? null : new WTPDateTime(pickupDateTime);
	}
	
	public int getPickupDuration()
	{
		return pickupDuration;
	}
	
	public void setPickupDuration(int pickupDuration) throws IllegalArgumentException
	{
		if (pickupDuration < 0)
			throw new IllegalArgumentException("ServiceAppointment: pickup duration < 0");
		
		this.pickupDuration = pickupDuration;
	}
	
	public String getGuideNumber()
	{
		return guideNumber;
	}
	
	public void setGuideNumber(String guideNumber)
	{
		this.guideNumber = guideNumber == null ? "" : guideNumber;
	}
	
	public boolean isNotificationSMS()
	{
		return notificationSMS;
	}
	
	public void setNotificationSMS(boolean notificationSMS)
	{
		this.notificationSMS = notificationSMS;
	}
	
	public boolean isNotificationEmail()
	{
		return notificationEmail;
	}
	
	public void setNotificationEmail(boolean notificationEmail)
	{
		this.notificationEmail = notificationEmail;
	}
	
	/**
	 * Drops every repair without services from the stored list itself, not only from the result,
	 * so each caller (countServices, getServices, getRepair, equals, toString) prunes the
	 * appointment as a side effect. The list is rewritten only when a repair is dropped, so a
	 * caller still iterating it (e.g. over the repairs while summing work values) is not broken.
	 */
	public List<Repair> getRepairs()
	{
	    /* Repairs ohne Services entfernen */
	    List<Repair> list = new ArrayList<Repair>();
	    for (Repair r : repairs)
	    {
		if (r.getServices().size() > 0)
		    list.add(r);
	    }
	    if (list.size() < repairs.size()) {
	    repairs.clear();
	    repairs.addAll(list);
	    }
	    
		return repairs;
	}

	public void setRepairs(List<Repair> repairs)
	{
		// A non-null argument must be an ArrayList or the cast throws ClassCastException; the
		// caller's list itself is kept and sorted in place.
		this.repairs = repairs == null ? new ArrayList<Repair>() : (ArrayList<Repair>)repairs;
		Collections.sort(this.repairs, new RepairComparator(RepairComparator.Compare.DATE));
	}
	
	@Transient
	public void addRepair(Repair repair)
	{
		if (repairs == null)
			return;
		
		repairs.add(repair);
		// Sorting after each append keeps getFirstRepair returning the first repair in
		// RepairComparator's date order.
		Collections.sort(this.repairs, new RepairComparator(RepairComparator.Compare.DATE));
	}
	
	@Transient
	public void addService(WTPDate date, Service service)
	{
		// Null input is ignored silently, as is a date outside the appointment's span further
		// below.
		if (date == null || service == null)
			return;
		
		Repair repair = null;
		// Only calendar days are compared: arrival and pickup are reduced to WTPDate, so a service
		// on the pickup day is accepted whatever the pickup time.
		WTPDate arrivalDate = new WTPDate(getArrivalDateTime());
		
		/* Datum muss im Zeitraum des Termins liegen */
		if (getIsWaitFor())
		{
		    /* Kunde wartet: nur am Ankunftstag */
		    if (! arrivalDate.equals(date))
			return;
		}
		else
		{		    
		    // The range is inclusive at both ends: arrival on day 1 and pickup on day 3 accept
		    // days 1, 2 and 3 and reject day 4.
		    WTPDate pickupDate = new WTPDate(getPickupDateTime());
		    if ((arrivalDate.compareTo(date) > 0) || (pickupDate.compareTo(date) < 0))
		       return;
		}
				
		// The new repair gets its service before addRepair sorts it in, so getRepairs does not
		// prune it as empty.
		if ((repair = getRepair(date)) == null)
		{
			repair = new Repair();
			repair.setDate(date);
			repair.addService(service);

			addRepair(repair);
		}
		else
			repair.addService(service);
	}
	
	@Transient
	public int countServices()
	{
		int count = 0;
		
		Collection<Repair> repairs = getRepairs();
		Iterator<Repair> i1 = repairs.iterator();
		while (i1.hasNext())
		{
			Repair r = i1.next();
			count += r.getServices().size();
		}
		
		return count;
	}
	
	public List<Feature> getFeatures()
	{
		return features;
	}
	
	public void setFeatures(List<Feature> features)
	{
		// The given list is kept by reference, so later changes by the caller show here, and
		// duplicates in it are not removed.
		this.features = features == null ? new ArrayList<Feature>() : features;
	}
	
	@Transient
	public void addFeature(Feature feature)
	{
		if (feature == null)
			return;
		
		// indexOf uses equals, which for enum constants is identity, so addFeature adds a feature
		// at most once.
		if (features.indexOf(feature) < 0)
			features.add(feature);
	}
	
	@Transient
	public boolean hasFeature(Feature feature)
	{
		if (feature == null)
			return false;
		
		if (features.indexOf(feature) < 0)
			return false;
		
		return true;
	}
	
	@Column(name="NOTICE")
	public String getNotice()
	{
		return notice;
	}
	
	public void setNotice(String notice)
	{
		this.notice = notice == null ? "" : notice;
	}
	
	@Column(name="STATUS")
	public Status getStatus()
	{
		return status;
	}
	
	public void setStatus(Status status)
	{
		this.status = status;
	}
	
	@Transient
	public Repair getFirstRepair()
	{
		// Reads the field directly, so unlike getRepair it does not prune first and can return a
		// repair with no services.
		if (repairs.size() == 0)
			return null;
		
		return repairs.get(0);
	}
	
	/* Führt keine eigenen Abfrage durch */
	@Transient
	public Repair getRepair(WTPDate date)
	{
		// The emptiness test reads the raw field before getRepairs prunes it; repairs with a null
		// date are never matched.
		if (repairs.size() == 0 || date == null)
			return null;
		
		Iterator<Repair> i1 = getRepairs().iterator();
		while (i1.hasNext())
		{
			Repair r = i1.next();
			
			if (r.getDate() == null)
				continue;
			
			if (r.getDate().equals(date))
				return r;
		}
		
		return null;
	}
	
	@Transient
	public boolean isDone()
	{
		// Only PICKED_UP and DELETE count as done; the default branch also returns false.
		switch (status)
		{
		case FINAL_ACCEPTANCE:
		case INFORMED:
		case INTERRUPTED:
		case INVOICE:
		case IN_PROCESS:
		case NEW_APPOINTMENT:
		case VEHICLE_PRESENT:
			return false;
			
		case PICKED_UP:
			return true;
			
		case DELETE:
			return true;
			
		default:
			return false;
		}
	}
	
	@Transient
	public boolean isExceeded()
	{
		// The four states before final acceptance are the only ones that can be exceeded; every
		// later state returns false.
		if 
		(
			status.equals(Status.NEW_APPOINTMENT) ||
			status.equals(Status.VEHICLE_PRESENT) ||
			status.equals(Status.IN_PROCESS) ||
			status.equals(Status.INTERRUPTED)
		)
		{
			// A waiting customer is overdue once DateTimeDAO.getDate is past the arrival day:
			// arrival yesterday with status IN_PROCESS gives true, while any time on the arrival
			// day gives false.
			if (isWaitFor)
			{
				WTPDate today = DateTimeDAO.getDate();
				WTPDate arrivalDate = new WTPDate(getArrivalDateTime());
				if (today.compareTo(arrivalDate) > 0)
					return true;
			}
			else
			{
				// Without waiting, the full date-time is compared, so the appointment is overdue
				// from the first moment after the pickup time.
				WTPDateTime today = DateTimeDAO.getDateTime();
				if (today.compareTo(getPickupDateTime()) > 0)
					return true;			
			}
		}
		
		return false;
	}
	
	@Transient
	public List<Service> getServices()
	{
		// The result is a new flat list in repair order; changing it does not change the repairs,
		// though the Service objects in it are shared with them.
		List<Service> services = new ArrayList<Service>();
		
		Collection<Repair> c1 = getRepairs();
		Iterator<Repair> i1 = c1.iterator();
		while (i1.hasNext())
		{
			Repair r = i1.next();
			
			services.addAll(r.getServices());
		}
		
		return services;
	}
	
	@Transient
	public int getWorkValues(WTPDate date)
	{
		int workValues = 0;
		
		if (date == null)
			return workValues;
		
		Collection<Repair> c1 = getRepairs();
		Iterator<Repair> i1 = c1.iterator();
		while (i1.hasNext())
		{
			Repair r = i1.next();

			// Each repair reports its own share for the date through Repair.getWorkValues, and
			// this method only sums them; a null date gives 0.
			workValues += r.getWorkValues(date);
		}
		
		return workValues;
	}
	
	@Transient
	public int getWorkValuesSubRepair(WTPDate date, Repair subRepair)
	{
		int workValues = 0;
		
		if (date == null)
			return workValues;
		
		ObjectEquality oe = new ObjectEquality();
		
		Collection<Repair> c1 = getRepairs();
		Iterator<Repair> i1 = c1.iterator();
		while (i1.hasNext())
		{
			Repair r = i1.next();
			if (r == null)
				continue;
			
			// Skips the repair whose id equals subRepair's id, and a null subRepair or one without
			// an id skips nothing; repairs 1 and 2 worth 3 and 5 on the date, with subRepair id 2,
			// give 3.
			if (subRepair != null)
			{
				if (subRepair.getId() != null && oe.areEqual(r.getId(), subRepair.getId()))
					continue;
			}
			
			workValues += r.getWorkValues(date);
		}
		
		return workValues;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Compares every field listed below but not the notification flags; guide number and
		// notice ignore case, and calling getRepairs on both sides prunes empty repairs of both
		// appointments first.
		if (object == null || !(object instanceof ServiceAppointment))
			return false;
		
		ServiceAppointment sa = (ServiceAppointment)object;
		ObjectEquality oe = new ObjectEquality();
		ListEquality le = new ListEquality();
		
		if(
			oe.areEqual(getId(), sa.getId()) &&
			oe.areEqual(getVersion(), sa.getVersion()) &&
			oe.areEqual(getBranch(), sa.getBranch()) &&
			oe.areEqual(getCustomer(), sa.getCustomer()) &&
			oe.areEqual(getCustomerVehicle(), sa.getCustomerVehicle()) &&
			oe.areEqual(getCustomerConsultant(), sa.getCustomerConsultant()) &&
			oe.areEqual(getCheckIn(), sa.getCheckIn()) &&
			getGuideNumber().equalsIgnoreCase(sa.getGuideNumber()) &&
			oe.areEqual(getArrivalDateTime(), sa.getArrivalDateTime()) &&
			getArrivalDuration() == sa.getArrivalDuration() &&
			getIsWaitFor() == sa.getIsWaitFor() &&
			oe.areEqual(getPickupDateTime(), sa.getPickupDateTime()) &&
			getPickupDuration() == sa.getPickupDuration() &&
			le.areEqual(getRepairs(), sa.getRepairs()) &&
			le.areEqual(getFeatures(), sa.getFeatures()) &&
			getNotice().equalsIgnoreCase(sa.getNotice()) &&
			getStatus().equals(sa.getStatus())
		)
			return true;
		
		return false;
	}
	
	@Override
	public String toString()
	{
		// Features, guide number and notification flags are left out, and the pickup values appear
		// under the label finished.
		StringBuilder sb = new StringBuilder();
		sb.append("service appointment: ");
		sb.append("id="); sb.append(getId()); sb.append(", ");
		sb.append("version="); sb.append(getVersion()); sb.append(", ");
		sb.append("branch="); sb.append(getBranch()); sb.append(", ");
		sb.append("customer="); sb.append(getCustomer()); sb.append(", ");
		sb.append("customer vehicle="); sb.append(getCustomerVehicle()); sb.append(", ");
		sb.append("customer consultant="); sb.append(getCustomerConsultant()); sb.append(", ");
		sb.append("checkin="); sb.append(getCheckIn()); sb.append(", ");
		sb.append("arrival="); sb.append(getArrivalDateTime()); sb.append(", ");
		sb.append("arrival duration="); sb.append(getArrivalDuration()); sb.append(", ");
		sb.append("is wait for="); sb.append(getIsWaitFor()); sb.append(", ");
		sb.append("finished="); sb.append(getPickupDateTime()); sb.append(", ");
		sb.append("finished duration="); sb.append(getPickupDuration()); sb.append(", ");
		sb.append("repairs="); sb.append(getRepairs()); sb.append(", ");
		sb.append("notice="); sb.append(getNotice()); sb.append(", ");
		sb.append("status="); sb.append(getStatus());
		return sb.toString();
	}
}
