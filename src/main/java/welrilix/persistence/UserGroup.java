/*
 * A user group entity: an id, a version, a name, a status and a list of access rights. The name
 * and status are never null, because their setters replace null with "" and ACTIVE. Every change
 * to the rights list goes through addAccessRight, which skips null and duplicate entries. A
 * subclass can override addAccessRight to control what the bulk setters do.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Transient;

import welrilix.util.ObjectEquality;

public class UserGroup {

	private Long id = null;

	private Long version = null;

	/**
	 * Starts as "" and setName keeps it non-null, so equals and the comparator can call methods on
	 * it without a null check.
	 */
	private String name = "";

	/**
	 * Holds no duplicates as long as it is filled through addAccessRight. getAccessRights returns
	 * this same list, so callers that add to it directly bypass that check.
	 */
	private List<AccessRight> accessRights = new ArrayList<AccessRight>();

	private Status status = Status.ACTIVE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public List<AccessRight> getAccessRights() {
		return accessRights;
	}

	/**
	 * Clears the list first, so passing null leaves the group with no rights. Each element goes
	 * through the overridable addAccessRight, which drops nulls and duplicates: [A, A, null, B]
	 * becomes [A, B].
	 */
	public void setAccessRights(List<AccessRight> accessRights) {
		this.accessRights.clear();
		if (accessRights == null)
			return;

		for (AccessRight element : accessRights)
			addAccessRight(element);
	}

	@Transient
	public void addAccessRights(List<AccessRight> accessRights) {
		if (accessRights == null)
			return;

		for (AccessRight element : accessRights)
			addAccessRight(element);
	}

	@Transient
	public void addAccessRight(AccessRight accessRight) {
		if (accessRight == null)
			return;

		// The contains check keeps each right at most once, so adding a right the group already
		// has changes nothing.
		if (!this.accessRights.contains(accessRight)) {
			this.accessRights.add(accessRight);
		}
	}

	@Transient
	public void removeAccessRight(AccessRight accessRight) {
		if (accessRight == null)
			return;

		this.accessRights.remove(accessRight);
	}

	@Transient
	public void removeAllAccessRights() {
		this.accessRights.clear();
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status == null ? Status.ACTIVE : status;
	}

	/**
	 * The access rights take no part in equality. The names compare ignoring case, so "Admin" and
	 * "admin" match when id, version and status also match. Because the check uses instanceof, a
	 * UserGroupAdministrator can equal a plain UserGroup.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof UserGroup))
			return false;
		UserGroup that = (UserGroup) obj;
		ObjectEquality objects = new ObjectEquality();
		if (objects.areEqual(this.getId(), that.getId())
				&& objects.areEqual(this.getVersion(), that.getVersion())
				&& this.getName().equalsIgnoreCase(that.getName())
				&& this.getStatus().equals(that.getStatus()))
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		return new StringBuilder("usergroup: id=").append(getId())
				.append(", version=").append(getVersion()).append(", name=")
				.append(getName()).append(", access rights:")
				.append(getAccessRights()).append(", status=")
				.append(getStatus()).toString();
	}
}
