/*
 * Holds one absence record of an employee with its day range, reason, status, free-text notice and
 * database id and version. Setters replace null with defaults, so once set, reason, status and
 * notice are never null and a missing start or end becomes the open bound MIN_DATE or MAX_DATE.
 * equals compares every field, so two loaded copies match only when their id and version also
 * agree.
 */
package welrilix.persistence;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

public class EmployeeAbsenteeism
{
	/**
	 * Each constant carries a display label, which toString returns instead of the constant name.
	 */
	public enum Reason
	{
		VACATION("Urlaub"),
		ILLNESS("Krankheit"),
		FURTHER_TRAINING("Weiterbildung"),
		OTHER("Sonstiges");		
		
		private String reason;
		
		private Reason(String reason)
		{
			this.reason = reason;
		}
		
		public String toString()
		{
			return reason;
		}
	}
	
	/**
	 * Null until the record is stored; the data access code uses null to choose between insert and
	 * update.
	 */
	private Long id;
	private Long version;
	
	private Employee employee;

	private WTPDate dateFrom;	// einfaches Datum
	private WTPDate dateTo;		// einfaches Datum

	private Reason reason;
	private Status status;
	
	private String notice;
	
	/**
	 * Dates stay null here until their setters run, unlike the other fields, which start at OTHER,
	 * ACTIVE and an empty notice.
	 */
	public EmployeeAbsenteeism()
	{
		this.id = null;
		this.version = null;
		
		this.employee = null;
		
		this.dateFrom = null;
		this.dateTo = null;
		
		this.reason = EmployeeAbsenteeism.Reason.OTHER;
		this.status = Status.ACTIVE;
		this.notice = "";
	}
	
	public Long getId()
	{
		return this.id;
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

	public Employee getEmployee()
	{
		return this.employee;
	}
	
	public void setEmployee(Employee employee)
	{
		this.employee = employee;
	}

	public Reason getReason()
	{
		return reason;
	}

	public void setReason(Reason reason)
	{
		this.reason = reason == null ? Reason.OTHER : reason;
	}

	public WTPDate getDateFrom()
	{
		return this.dateFrom;
	}
	
	public void setDateFrom(WTPDate dateFrom)
	{
		// A null start maps to MIN_DATE and, in setDateTo, a null end to MAX_DATE, leaving the
		// range open on that side.
		this.dateFrom = dateFrom == null ? WTPDate.MIN_DATE : dateFrom;
	}
	
	public WTPDate getDateTo()
	{
		return this.dateTo;
	}
	
	public void setDateTo(WTPDate dateTo)
	{
		this.dateTo = dateTo == null ? WTPDate.MAX_DATE : dateTo;
	}
	
	public String getNotice()
	{
		return this.notice;
	}

	public void setNotice(String notice)
	{
		this.notice = notice == null ? "" : notice;
	}

	public Status getStatus()
	{
		return status;
	}

	public void setStatus(Status status)
	{
		this.status = status == null ? Status.ACTIVE : status;
	}

	/**
	 * Reason, notice and status are called directly because the constructor and setters never
	 * leave them null; the notice is compared ignoring case.
	 */
	public boolean equals(Object obj)
	{
		if(obj != null && obj instanceof EmployeeAbsenteeism)
		{
			EmployeeAbsenteeism that = (EmployeeAbsenteeism)obj;
			ObjectEquality objects = new ObjectEquality();
			
			if(	objects.areEqual(this.getId(), that.getId()) 		&&
				objects.areEqual(this.getVersion(), that.getVersion())
				&&
				objects.areEqual(this.getEmployee(), that.getEmployee())	&&
				this.getReason().equals(that.getReason()) 				&&
				objects.areEqual(this.getDateFrom(), that.getDateFrom()) 		&&
				objects.areEqual(this.getDateTo(), that.getDateTo()) 		&&
				this.getNotice().equalsIgnoreCase(that.getNotice())					&&
				this.getStatus().equals(that.getStatus()))
				return true;			
			else
				return false;
		}
		else return false;
	}
	
	public String toString()
	{
		return 	"employee absenteeism: " +
				"id=" + this.getId() + ", " +
				"version=" + this.getVersion() + ", " +
				"employee=" + this.getEmployee() + ", " +
				"reason=" + this.getReason() + ", " +
				"date from=" + this.getDateFrom() + ", " +
				"date to=" + this.getDateTo() + ", " +
				"notice=" + this.getNotice() + ", " +
				"status=" + this.getStatus();
	}
}
