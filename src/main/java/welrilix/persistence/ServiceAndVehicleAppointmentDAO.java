/*
 * Assembles and stores appointments that pair a service appointment with its optional vehicle
 * appointment, delegating all storage to ServiceAppointmentDAO and VehicleAppointmentDAO. Lookups
 * fetch service appointments first, by id, date range, exceeded state or the cached variants, then
 * wrap each one with the vehicle appointment found for it. Writing goes the other way: merge
 * stores the service appointment before the vehicle appointment so the latter can carry the
 * former's id, and remove deletes both. Every method is static and passes SQLExceptions from the
 * underlying DAOs to the caller.
 */
package welrilix.persistence;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welrilix.util.WTPDate;

public class ServiceAndVehicleAppointmentDAO {
	
	/**
	 * A null id, or an id with no stored service appointment, yields null instead of a pair.
	 */
	public static ServiceAndVehicleAppointment find(Long serviceAppointmentId) throws SQLException {
		if (serviceAppointmentId == null) return null;
		
		ServiceAppointment serviceAppointment = ServiceAppointmentDAO.find(serviceAppointmentId);
		if (serviceAppointment == null)	return null;
		
		ServiceAndVehicleAppointment answer = new ServiceAndVehicleAppointment();
		answer.setServiceAppointment(serviceAppointment);
		answer.setVehicleAppointment(VehicleAppointmentDAO.findVehicleAppointment(serviceAppointment));
		
		
		return answer;
	}
	
	public static ServiceAndVehicleAppointment find(ServiceAppointment serviceAppointment) throws SQLException {
		// Uses the given object as it is without reloading it; an object with no id yields null,
		// which the list methods below add to their results as a null element.
		if(serviceAppointment == null || serviceAppointment.getId() == null) return null;
		
		ServiceAndVehicleAppointment answer = new ServiceAndVehicleAppointment();
		answer.setServiceAppointment(serviceAppointment);
		answer.setVehicleAppointment(VehicleAppointmentDAO.findVehicleAppointment(serviceAppointment));
		
		return answer;
	}
	
	public static List<ServiceAndVehicleAppointment> findExceed() throws SQLException {
		List<ServiceAndVehicleAppointment> answer = new ArrayList<ServiceAndVehicleAppointment>();
		List<ServiceAppointment> list = ServiceAppointmentDAO.findExceeded();
		// One VehicleAppointmentDAO lookup runs per service appointment through find(sa), so a
		// list of n entries costs n extra lookups.
		for(ServiceAppointment sa : list) {
			answer.add(find(sa));
		}
		return answer;
	}
	
	public static List<ServiceAndVehicleAppointment> find(WTPDate fromDate, WTPDate toDate) throws SQLException {
		List<ServiceAndVehicleAppointment> answer = new ArrayList<ServiceAndVehicleAppointment>();
		List<ServiceAppointment> list = ServiceAppointmentDAO.find(fromDate,toDate);
		for(ServiceAppointment sa : list) {
			answer.add(find(sa));
		}
		return answer;
	}
	
	public static List<ServiceAndVehicleAppointment> findCached(WTPDate fromDate, WTPDate toDate) throws SQLException {
		List<ServiceAndVehicleAppointment> answer = new ArrayList<ServiceAndVehicleAppointment>();
		List<ServiceAppointment> list = ServiceAppointmentDAO.findCached(fromDate,toDate);
		// Same wrapping as find(fromDate, toDate), but the service appointments come from
		// ServiceAppointmentDAO.findCached.
		for(ServiceAppointment sa : list) {
			answer.add(find(sa));
		}
		return answer;
	}
	
	public static List<ServiceAndVehicleAppointment> findCachedExceed() throws SQLException {
		List<ServiceAndVehicleAppointment> answer = new ArrayList<ServiceAndVehicleAppointment>();
		List<ServiceAppointment> list = ServiceAppointmentDAO.findCachedExceed();
		for(ServiceAppointment sa : list) {
			answer.add(find(sa));
		}
		return answer;
	}
	
	public static List<EntityVersion> findEntities(WTPDate workingFirstDay, WTPDate workingLastDay) throws SQLException {
		List<ServiceAndVehicleAppointment> answer = new ArrayList<ServiceAndVehicleAppointment>();
		List<ServiceAppointment> list = ServiceAppointmentDAO.find(workingFirstDay,workingLastDay);
		for(ServiceAppointment sa : list) {
			answer.add(find(sa));
		}
		return null;
	}

	public static void merge (ServiceAndVehicleAppointment serviceAndVehicleAppointment) throws SQLException {
		if ((serviceAndVehicleAppointment == null) || (serviceAndVehicleAppointment.getServiceAppointment() == null)) return;
		
		// The service appointment is stored first because the id returned here links the vehicle
		// appointment to it below.
		Long serviceAppointmentId = ServiceAppointmentDAO.merge(serviceAndVehicleAppointment.getServiceAppointment());
		if (serviceAndVehicleAppointment.getVehicleAppointment() == null) {
			// Without a vehicle appointment, the stored one for this service appointment is
			// deleted. A failure here is passed on to the caller.
			VehicleAppointmentDAO.deleteVehicleAppointment(serviceAndVehicleAppointment.getServiceAppointment());
			return;
		}
		
		serviceAndVehicleAppointment.getVehicleAppointment().setServiceAppointmentId(serviceAppointmentId);
		// The vehicle appointment takes over the service appointment's customer, so the two agree
		// after every merge that has a vehicle part.
		serviceAndVehicleAppointment.getVehicleAppointment().setCustomer(serviceAndVehicleAppointment.getServiceAppointment().getCustomer());
		VehicleAppointmentDAO.mergeVehicleAppointment(serviceAndVehicleAppointment.getVehicleAppointment());
	}
	
	public static void remove(ServiceAndVehicleAppointment serviceAndVehicleAppointment) throws SQLException {
		if (serviceAndVehicleAppointment == null) return;
		
		// Both parts are deleted in turn; if the first delete throws, the second is not attempted.
		ServiceAppointmentDAO.delete(serviceAndVehicleAppointment.getServiceAppointment());
		VehicleAppointmentDAO.deleteVehicleAppointment(serviceAndVehicleAppointment.getVehicleAppointment());

	}
}
