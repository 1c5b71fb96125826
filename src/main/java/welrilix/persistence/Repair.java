/*
 * Models one repair belonging to a service appointment as an id, version, appointment id, date and
 * a list of Service objects. Its status and work values are not stored but derived from the
 * services each time they are read. getStatus folds the service statuses into one value, and
 * setStatus pushes one value into every service. isCarry combines the date, the services and that
 * derived status with the current date from DateTimeDAO.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Transient;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Instances of this class represent the repair of Services.
 *
 */
public class Repair {
    private Long id = null;
    private Long version = null;
    private Long serviceAppointmentId = null;
    /**
     * Held as WTPDate; setDate casts any Calendar it receives to this type.
     */
    private WTPDate date = null 	;
    private List<Service> services = new ArrayList<Service>();
    
    public Long getId() {
        return id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getVersion() {
        return this.version;
    }
    
    public void setVersion(Long version) {
        this.version = version;
    }
    
    public Long getServiceAppointmentId() {
        return this.serviceAppointmentId;
    }
    
    public void setServiceAppointmentId(Long serviceAppointmentId) {
        this.serviceAppointmentId = serviceAppointmentId;
    }

    public Calendar getDate() {
        return (this.date == null) ? null : this.date;
    }
    
    public void setDate(Calendar date) {
        // The argument must be a WTPDate or null, otherwise the cast throws ClassCastException.
        this.date = (date == null) ? null : (WTPDate) date;
    }
    
    public List<Service> getServices() {
        return this.services;
    }
    
    public void setServices(List<Service> services) {
        // A null list is replaced by an empty one, so the loops below never meet null. The given
        // list is stored as is, so later changes by the caller show up here.
        this.services = (services == null) ? new ArrayList<Service>() : services;
    }
    
    // EXECUTE as soon as one service is still to be executed, DONE otherwise
    @Transient
    public StatusExecute getStatus() {
    	
    	// With no services the loop never runs, so an empty repair reports DONE.
    	StatusExecute status = StatusExecute.DONE;
    	
    	for (Service s: this.services) {
    		if (s.getStatus() == StatusExecute.EXECUTE) {
    			status = StatusExecute.EXECUTE;
    			break;
    		}
    	}
    	return status;
    }
    
    @Transient
    public void setStatus(StatusExecute status) {
        // A null status is ignored, so the services keep their statuses instead of each being
        // reset to EXECUTE by Service.setStatus.
        if (status == null) {
            return;
        }
        for (Service s: this.services) {
            s.setStatus(status);
        }
    }
    
    @Transient
    public boolean isCarry() {
        // returns true, iff this repair is not done and dated after the current date
    	if(this.date != null && this.services.size() !=0 && this.getStatus() != StatusExecute.DONE) {
    		// The current date comes from DateTimeDAO.getDate(). A repair dated today gives
    		// compareTo 0 and is not carried. A repair with no date or no services is never
    		// carried.
    		return(this.getDate().compareTo(DateTimeDAO.getDate()) > 0);
    	} else {
    		return(false);
    	}
    }
    
    @Transient
    public void addService(Service service) { 
        if (service == null) {
            return;
        }
        this.services.add(service);
    }
    
    @Transient
    public int getWorkValues() {  
        // Adds up the work values of all services, for example 2 and 3 give 5; no services give 0.
        int workValues = 0;
        for (Service s: this.services) {
            workValues += s.getWorkValues();
        }
        return workValues;
    }

    @Transient
    public int getWorkValues(WTPDate date) {  
        int workValues = 0;
        // Counts only when the given day equals this repair's date by WTPDate.equals. A null or
        // different date gives 0.
        if (date != null && date.equals(this.date)) {
            for (Service s: this.services) {
                workValues += s.getWorkValues();
            }
            return workValues;
        }
        else {
            return workValues;
        }        
    }
    
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Repair)) {
            return false;
        }
        Repair that = (Repair) obj;
        ObjectEquality objects = new ObjectEquality();
        // The services are compared with List.equals, so order matters and each pair uses
        // Service.equals, which ignores case in group and name.
        if (objects.areEqual(this.getId(), that.getId()) &&
            objects.areEqual(this.getVersion(), that.getVersion()) &&
            objects.areEqual(this.getServiceAppointmentId(), that.getServiceAppointmentId()) &&
            objects.areEqual(this.getDate(), that.getDate()) && 
            this.getServices().equals(that.getServices()) && 
            this.getStatus().equals(that.getStatus())) {
                return true;
            }
            return false;
    }
    
    /**
     * Returns a string representation of an instance of this class.
     * 
     * @return  A String representation of an instance of this class.
     */
    public String toString() {
        return new StringBuilder("repairs: id=").append(getId())
               .append(", version=").append(getVersion())
               .append(", service appointment id=").append(getServiceAppointmentId())
               .append(", date=").append(getDate())
               .append(", services=").append(getServices())
               .append(", Status=").append(getStatus())
               .toString(); 
    }

}
