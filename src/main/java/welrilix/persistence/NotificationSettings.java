package welrilix.persistence;

/**
 * Mail and SMS settings of a branch: POP3 and SMTP server, login, sender addresses and the URL of
 * the SMS gateway, in which NotificationManager replaces %to%, %message% and %from%.
 */
public class NotificationSettings {

	private Long id = null;
	private Branch branch = null;
	/**
	 * Text fields start as "" and their setters turn null into "", so NotificationManager can use
	 * them without checks. A port of 0 means not set.
	 */
	private String pop3Host = "";
	private int pop3Port = 0;
	private String smtpHost = "";
	private int smtpPort = 0;
	private String userName = "";
	private String password = "";
	private String smsUrl = "";
	private String smsFromAddress = "";
	private String emailFromAddress = "";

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

	public String getPop3Host() {
		return pop3Host;
	}

	public void setPop3Host(String pop3Host) {
		this.pop3Host = pop3Host == null ? "" : pop3Host;
	}

	public int getPop3Port() {
		return pop3Port;
	}

	public void setPop3Port(int pop3Port) {
		this.pop3Port = pop3Port;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost == null ? "" : smtpHost;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(int smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public String getSmsUrl() {
		return smsUrl;
	}

	public void setSmsUrl(String smsUrl) {
		this.smsUrl = smsUrl == null ? "" : smsUrl;
	}

	public String getSmsFromAddress() {
		return smsFromAddress;
	}

	public void setSmsFromAddress(String smsFromAddress) {
		this.smsFromAddress = smsFromAddress == null ? "" : smsFromAddress;
	}

	public String getEmailFromAddress() {
		return emailFromAddress;
	}

	public void setEmailFromAddress(String emailFromAddress) {
		this.emailFromAddress = emailFromAddress == null ? "" : emailFromAddress;
	}
}
