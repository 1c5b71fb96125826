/*
 * Holds one change of working capacity with an id, a version, a date, a work value that is never
 * negative and a reason that is never null, and compares such changes by value.
 */
package welrilix.persistence;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Diese Klasse beinhaltet Informationen zu einer Änderung der Arbeits
 * kapazität: Datum, Arbeitswerte und Grund der Änderung.
 */
public class WorkingCapacityChange {
	private Long		id		= null;
	private Long		version	= null;
	private WTPDate		date	= null;
	private int			workValue	= 0;
	private String		reason	= "";
	public Long getId() {
		return this.id;
	}
	public void setId( Long id) {
		this.id = id;
	}
	public Long getVersion() {
		return this.version;
	}
	public void setVersion( Long version) {
		this.version = version;
	}
	public WTPDate getDate() {
		return this.date;
	}
	public void setDate( WTPDate date) {
		this.date = (date == null) ? null : date;
	}
	public int getWorkValue() {
		return this.workValue;
	}
	public void setWorkValue( int workValue) throws IllegalArgumentException {
		// A negative value such as -1 throws and leaves the stored work value unchanged.
		if( workValue < 0)
			throw new IllegalArgumentException(
					"WorkingCapacityChange: work value < 0");

		this.workValue = workValue;
	}
	public String getReason() {
		return this.reason;
	}
	public void setReason( String reason) {
		// Null is stored as the empty string, so getReason and the equalsIgnoreCase call in equals
		// never see null.
		this.reason = (reason == null) ? "" : reason;
	}
	@Override
	public boolean equals( Object o) {
		if( (o == null) || ( !(o instanceof WorkingCapacityChange)))
			return false;

		WorkingCapacityChange other = (WorkingCapacityChange) o;
		ObjectEquality objects = new ObjectEquality();

		// Reasons match ignoring case, so "Urlaub" equals "URLAUB".
		if( objects.areEqual( getId(), other.getId())
				&& objects.areEqual( getVersion(), other.getVersion())
				&& objects.areEqual( getDate(), other.getDate())
				&& (getWorkValue() == other.getWorkValue())
				&& getReason()
						.equalsIgnoreCase( other.getReason()))
			return true;
		else
			return false;
	}
	@Override
	public int hashCode() {
		// Date and reason are left out of the hash; equal objects still share id, version and work
		// value, so their hashes match.
		int result = (getId() == null) ? 0 : getId().hashCode();
		result = 31 * result
				+ ((getVersion() == null) ? 0 : getVersion().hashCode());
		result = 31 * result + getWorkValue();
		return result;
	}
	@Override
	public String toString() {
		return "working capacity change: id=" + getId() + ", version="
				+ getVersion() + ", date=" + getDate() + ", reason=" + getReason();
	}
}
