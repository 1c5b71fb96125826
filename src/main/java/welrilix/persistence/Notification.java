package welrilix.persistence;

/**
 * Text template of a customer notification for one branch, occasion and service. The message may
 * hold the placeholders %name%, %vom%, %bis% and %kundenberater%, which NotificationManager fills.
 */
public class Notification {

	/**
	 * NotificationDAO stores the ordinal, so keep the constants in this order and add new ones
	 * only at the end.
	 */
	public enum Type {
		/** Terminbestaetigung */
		APPOINTMENT,
		/** Fertigmeldung */
		FINISHING
	}

	/**
	 * NotificationDAO stores the ordinal, so keep the constants in this order and add new ones
	 * only at the end.
	 */
	public enum Service {
		EMAIL,
		SMS
	}

	private Long id = null;
	private Branch branch = null;
	/**
	 * Type and service have no default and must be set before NotificationDAO.merge.
	 */
	private Type type = null;
	private Service service = null;
	/**
	 * Text fields start as "" and their setters turn null into "". For an SMS the name is the
	 * sender shown to the customer.
	 */
	private String name = "";
	private String subject = "";
	private String message = "";
	/**
	 * NotificationDAO stores the ordinal, so the status must not be null.
	 */
	private Status status = Status.ACTIVE;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Branch getBranch() {
		return branch;
	}

	public void setBranch(Branch branch) {
		this.branch = branch;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject == null ? "" : subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
