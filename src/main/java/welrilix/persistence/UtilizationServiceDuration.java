/*
 * A value object that pairs a date with an integer duration. Equality needs the exact same class,
 * equal dates as judged by ObjectEquality, and the same duration.
 */
package welrilix.persistence;

import java.io.Serializable;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

@SuppressWarnings("serial")
public class UtilizationServiceDuration implements Serializable {

	private WTPDate date = null;

	private int duration = 0;

	public WTPDate getDate() {
		return date;
	}

	public void setDate(WTPDate date) {
		this.date = date;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public boolean equals(Object object) {
		// getClass is compared instead of using instanceof, so an instance of a subclass never
		// equals an instance of this class.
		if (!(object != null && this.getClass().equals(object.getClass())))
			return false;
		ObjectEquality objects = new ObjectEquality();
		UtilizationServiceDuration that = (UtilizationServiceDuration) object;
		if (objects.areEqual(this.getDate(), that.getDate())
				&& this.getDuration() == that.getDuration())
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("UtilizationServiceDuration: date=")
				.append(getDate()).append(", duration=").append(getDuration())
				.toString();
	}

}
