/*
 * A fixed group that always reports the name "Administrator", every AccessRight constant and
 * status ACTIVE. Every setter and every add or remove method it overrides does nothing. Only the
 * id and version can still change.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Transient;

public class UserGroupAdministrator extends UserGroup {

	public static final String ADMINISTRATOR = "Administrator";

	/**
	 * This list is separate from the private list in UserGroup, and getAccessRights returns only
	 * this one. The inherited addAccessRights calls the overridden no-op addAccessRight, so
	 * nothing can change it.
	 */
	private List<AccessRight> accessRights = new ArrayList<AccessRight>();

	/**
	 * Fills the list once with every AccessRight constant, in declaration order.
	 */
	public UserGroupAdministrator() {
		for (AccessRight element : AccessRight.values())
			accessRights.add(element);
	}

	@Override
	public String getName() {
		return ADMINISTRATOR;
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public List<AccessRight> getAccessRights() {
		return accessRights;
	}

	@Override
	public void setAccessRights(List<AccessRight> accessRights) {
	};

	@Override
	@Transient
	public void addAccessRight(AccessRight accessRight) {
	}

	@Override
	@Transient
	public void removeAccessRight(AccessRight accessRight) {
	}

	@Override
	@Transient
	public void removeAllAccessRights() {
	}

	@Override
	@Column(name = "STATUS")
	public Status getStatus() {
		return Status.ACTIVE;
	}

	@Override
	public void setStatus(Status status) {
	}

}
