/*
 * Holds one logged-in session row of the activeUser table: the user, a location string and the
 * time of the last refresh, mapped through annotated getters. ActiveUserDAO fills and writes these
 * fields, and uses equals to tell whether a session is still listed.
 */
package welrilix.persistence;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDateTime;

/**
 * Entity für AktiveNutzer
 */
@Entity
@Table(name = "activeUser")
public class ActiveUser {
	private Long id;
	private User user = null;
	private String location = "";
	private WTPDateTime lastRefresh = null;
	
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "ID")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}	
	
	@Column(name = "User")
	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}	
	
	@Column(name = "LastRefresh")
	public Calendar getLastRefresh() {
		return lastRefresh;
	}
	
	public void setLastRefresh(Calendar lastRefresh) {
		// A null argument means now. Any other value must be a WTPDateTime, or the cast throws
		// ClassCastException.
		this.lastRefresh = lastRefresh == null ? DateTimeDAO.getDateTime() : (WTPDateTime) lastRefresh;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		// Null becomes "", so getLocation is never null and equals can call equalsIgnoreCase
		// without a null check.
		this.location = location==null ? "" : location;
	}
	
	@Override
	public boolean equals (Object obj) {
		if (obj == null) {return false;}
		if (! (obj instanceof ActiveUser) ) {
			return false;
		}
		ActiveUser that = (ActiveUser) obj;
		// Sessions match on id, user and location, with location compared ignoring case.
		// lastRefresh is left out, so a refreshed copy still equals the stored one.
		if (new ObjectEquality().areEqual(this.getId(), that.getId()) &&
				new ObjectEquality().areEqual(this.getUser(), that.getUser()) && 
				this.getLocation().equalsIgnoreCase(that.getLocation())) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode () {
		// Uses only the id, which equals also compares, so equal objects share a hash. Objects
		// without an id all hash to 0.
		return this.getId() == null ? 0 : this.getId().hashCode();
	}
	
	@Override
	public String toString () {
		return new StringBuilder ("active user: ")
		.append("id=").append(this.getId())
		.append(", user=").append(this.getUser())
		.append(", location=").append(this.getLocation())
		.append(", logged in=").append(this.getLastRefresh())
		.toString();
	}
}
