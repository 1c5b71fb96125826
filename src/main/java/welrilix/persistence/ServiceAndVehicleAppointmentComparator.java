/*
 * Orders combined service-and-vehicle appointments for sorting by one chosen key. Most keys are
 * handed to a new ServiceAppointmentComparator built with the matching key and applied to the two
 * wrapped service appointments. The replacement-vehicle key is instead decided here, from whether
 * a vehicle appointment is present. When considerCarry is set, a fixed offset then pushes exceeded
 * appointments ahead of the rest. The key and flag come from the constructors or setCompare, and
 * each compare call reuses two instance fields as scratch space.
 */
package welrilix.persistence;

import java.util.Comparator;

public class ServiceAndVehicleAppointmentComparator implements Comparator<ServiceAndVehicleAppointment>{
	/**
	 * Keys selectable for sorting; REPARATION and REPAIRS both delegate to the same REPAIRS key,
	 * while CUSTOMER_PHONE and CARRY leave the value at 0 and give no ordering of their own.
	 */
	public static enum Compare {CARRY, ARRIVAL, PICKUP, REPARATION, CUSTOMER_CONSULTANT, CUSTOMER, CUSTOMER_PHONE, VEHICLE_MODEL, VEHICLE_LICENSE_NUMBER, NOTICE, GUIDE_NUMBER, SPARE, FEATURE, STATUS, REPLACEMENT_VEHICLE, REPAIRS}
	private Compare compare;
	private static final Compare defaultCompare = Compare.ARRIVAL; 
	private boolean considerCarry = false;

	public ServiceAndVehicleAppointmentComparator() {
		this(defaultCompare,false);
	}
	
	public ServiceAndVehicleAppointmentComparator(boolean considerCarry) {
		this(defaultCompare,considerCarry);
	}

	public ServiceAndVehicleAppointmentComparator(Compare compare) {
		this(compare,false);
	}
	
	public ServiceAndVehicleAppointmentComparator(Compare compare, boolean considerCarry) {
		setCompare(compare,considerCarry);
	}
	
	public Compare getCompare() {return compare;}

	public void setCompare(Compare compare, boolean considerCarry) {
		// A null key falls back to ARRIVAL, so compare never switches on null.
		this.compare = (compare == null) ? defaultCompare : compare;
		this.considerCarry = considerCarry;
	}
	
	/**
	 * Scratch state written by every compare call; value is reset to 0 at the start of each call
	 * before the switch fills it.
	 */
	int value = 0;
	boolean c1Carry,c2Carry; 
	
	@Override
	public int compare(ServiceAndVehicleAppointment c1, ServiceAndVehicleAppointment c2) {
		// Null entries sort after non-null ones: (null, x) gives 1, (x, null) gives -1, and two
		// nulls give 0.
		if(c1 == null) 
			if(c2 == null)
				return 0;
			else
				return 1;
		if(c2==null)
			return -1;
		
		value = 0;
		switch(compare) {
		case ARRIVAL:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.ARRIVAL).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case PICKUP:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.PICKUP).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case REPARATION:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.REPAIRS).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case CUSTOMER_CONSULTANT:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.CUSTOMER_CONSULTANT).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case CUSTOMER:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.CUSTOMER).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case VEHICLE_MODEL:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.VEHICLE_MODEL).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case VEHICLE_LICENSE_NUMBER:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.VEHICLE_LICENSE_NUMBER).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case NOTICE:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.NOTICE).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case GUIDE_NUMBER:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.GUIDE_NUMBER).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case SPARE:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.SPARE).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case FEATURE:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.FEATURES).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case STATUS:
			value = new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.STATUS).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case REPLACEMENT_VEHICLE:
			// appointments with a replacement vehicle come first
			value = (c1.getVehicleAppointment() == null) ? ((c2.getVehicleAppointment() == null) ? 0 : 1): ((c2.getVehicleAppointment() == null) ? -1 : 0);
			break;
		case REPAIRS:
			value= new ServiceAppointmentComparator(ServiceAppointmentComparator.Compare.REPAIRS).compare(c1.getServiceAppointment(),c2.getServiceAppointment());
			break;
		case CUSTOMER_PHONE:
			break;
		case CARRY:
			break;
		default:
			break;
			
		}

		// exceeded appointments are moved to the front
		if(considerCarry) {
			// Both wrapped service appointments must be present here, since isExceeded is called
			// on them directly.
			c1Carry =c1.getServiceAppointment().isExceeded();
			c2Carry =c2.getServiceAppointment().isExceeded();
			// Only a mismatch shifts the result: if c1 is exceeded and the delegated value is 3,
			// the result becomes -9997, placing c1 first; the shift outweighs the key unless the
			// key's result reaches 10000 in magnitude.
			if(c1Carry != c2Carry) {
				if(c1Carry)
					value -= 10000;
				else
					value += 10000;
			}
		}
		
		return value;

	}
	
}
