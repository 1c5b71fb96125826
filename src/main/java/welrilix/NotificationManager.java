/*
 * Sends customer notifications about a service appointment, by e-mail or by SMS. notifyCustomer
 * loads the stored template for the default branch and passes it to sendEmail or sendSMS by the
 * template's own service. Both senders first call refreshSetting, which overwrites the shared
 * connection fields from the database. They then fill the placeholders %name%, %vom%, %bis% and
 * %kundenberater% from the appointment. E-mail goes out through JavaMail SMTP with authentication;
 * SMS is sent by filling a gateway URL template and opening it. The getDefault methods build
 * in-memory templates that use the same placeholders.
 */
package welrilix;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import welrilix.persistence.BranchDAO;
import welrilix.persistence.Notification;
import welrilix.persistence.NotificationDAO;
import welrilix.persistence.NotificationSettings;
import welrilix.persistence.NotificationSettingsDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.TextUtilities;

public class NotificationManager {
  /**
   * Created eagerly; the private constructor makes this the only instance.
   */
  private static final NotificationManager INSTANCE = new NotificationManager();

  /**
   * These connection settings are shared by both senders. Until refreshSetting finds a settings
   * record, the constructor's defaults stay in place.
   */
  private String pop3Host;
  private int pop3Port;
  private String smtpHost;
  private int smtpPort;
  private String user;
  private String password;
  private String emailFromAddress;
  private String smsFromAddress;
  private String smsUrl;


  /**
   * A port of 0 means "not set"; sendEmail then leaves mail.smtp.port out of the properties.
   */
  private NotificationManager() {
    pop3Host = "";
    pop3Port = 0;
    smtpHost = "";
    smtpPort = 0;
    user = "";
    password = "";
    emailFromAddress = "notification@muster.example";
    smsFromAddress = "";
    smsUrl = "";
  }

  public static NotificationManager getInstance() {
    return INSTANCE;
  }


  public void notifyCustomer(ServiceAppointment serviceAppointment, Notification.Type notificationType, Notification.Service notificationService) {
    Notification notification = null;

    // Returns when any of the three arguments is null.
    if (serviceAppointment == null || (notificationType == null | notificationService == null)) return;

    try {
      // retrieve notification settings from database for the default branch
      notification = NotificationDAO.find(BranchDAO.findDefaultBranch(), notificationType, notificationService);
    } catch (SQLException ex) {ex.printStackTrace();}

    // If no template exists for this branch, type and service, or the lookup failed with an
    // SQLException, nothing is sent.
    if (notification == null) return;

    // and now send the notification via the NotificationService
    if (notification.getService().equals(Notification.Service.EMAIL)) {
      // Dispatch uses the service stored on the loaded notification, not the notificationService
      // argument; any other service sends nothing.
      sendEmail(serviceAppointment, notification);
    }
    else if (notification.getService().equals(Notification.Service.SMS)) {
      sendSMS(serviceAppointment, notification);
    }
  }

  /**
   * Sends nothing when the customer has no e-mail address or when the template text is blank after
   * TextUtilities.clean.
   */
  private void sendEmail(ServiceAppointment serviceAppointment, Notification notification) {
    if (notification == null || serviceAppointment == null) return;
    if (serviceAppointment.getCustomer() == null) return;
    if (serviceAppointment.getCustomer().getEmail().equals("")) return;
    if (TextUtilities.clean(notification.getMessage()).equals("")) return;

    // refresh the settings for sending emails
    refreshSetting();

    // set the recipients email address
    String to = serviceAppointment.getCustomer().getEmail().trim();
    // authentication data
    MailAuthenticator auth = new MailAuthenticator(user, password);
    // mail properties
    Properties props = new Properties();
    // property for smtp host
    props.put("mail.smtp.host", smtpHost);
    // property for smtp port (0 = not set, JavaMail then uses port 25)
    if (smtpPort > 0) props.put("mail.smtp.port", String.valueOf(smtpPort));
    // property of needed authentication
    props.put("mail.smtp.auth", "true");
    // the login and the mail go encrypted where the server offers STARTTLS
    props.put("mail.smtp.starttls.enable", "true");

    // The template text is never modified. Each replaceAll returns a new string, so msgBody holds
    // the filled-in copy.
    String msgBody = notification.getMessage();
    // substitute all template replacement variables within the message to their actual values

    msgBody = msgBody.replaceAll("%name%", Matcher.quoteReplacement(FormatCustomer.format(serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_DEFAULT)));
    // replaceAll treats $ and backslash in the replacement text specially, so the values are
    // quoted to be inserted literally.
    msgBody = msgBody.replaceAll("%vom%", Matcher.quoteReplacement(FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY)));
    // %vom% takes the arrival time and %bis% the pickup time, both in the same weekday-and-time
    // format.
    msgBody = msgBody.replaceAll("%bis%", Matcher.quoteReplacement(FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY)));
    // The consultant's name fills %kundenberater%; templates without a placeholder keep their text
    // unchanged.
    msgBody = msgBody.replaceAll("%kundenberater%", Matcher.quoteReplacement(FormatEmployee.format(serviceAppointment.getCustomerConsultant(), FormatEmployee.Format.NAME_DEFAULT)));

    // A new Session is created for each message, so it always uses the settings just loaded by
    // refreshSetting.
    try  {
      // create a session with the actual authentication data
      Session session = Session.getInstance(props, auth);
      // the message to be sent
      Message msg = new MimeMessage(session);
      // sender
      InternetAddress addressFrom = new InternetAddress(emailFromAddress);
      // An unparsable sender or recipient address throws AddressException, a MessagingException
      // subclass, and the mail is not sent.
      msg.setFrom(addressFrom);
      // who should get the message?
      InternetAddress addressTo = new InternetAddress(to);
      // The single recipient is the customer's trimmed e-mail address.
      msg.setRecipient(Message.RecipientType.TO, addressTo);
      // subject
      msg.setSubject(notification.getSubject());
      // content
      msg.setContent(msgBody, "text/plain; charset=UTF-8");
      // send the message
      Transport.send(msg);
    } catch (MessagingException ex) {
      // Send failures are only printed; the caller gets no result or exception.
      ex.printStackTrace();
    }
  }

  /**
   * Requires a customer with a non-empty phone2, a notification and a message that is not blank
   * after cleaning. The recipient is phone2 passed through TextUtilities.getDigits.
   */
  private void sendSMS(ServiceAppointment serviceAppointment, Notification notification) {
    if (serviceAppointment == null || serviceAppointment.getCustomer() == null) return;
    if (serviceAppointment.getCustomer().getPhone2().equals("")) return;
    if (notification == null) return;
    if (TextUtilities.clean(notification.getMessage()).equals("")) return;
    
    // refresh the settings for sending sms
    refreshSetting();

    // set the recipients phone number
    String to = TextUtilities.getDigits(serviceAppointment.getCustomer().getPhone2());

    // The placeholders are substituted exactly as in sendEmail before the text is encoded.
    String msgBody = notification.getMessage();
    // substitute all template replacement variables within the message to their actual values
    msgBody = msgBody.replaceAll("%name%", Matcher.quoteReplacement(FormatCustomer.format(serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_DEFAULT)));
    msgBody = msgBody.replaceAll("%vom%", Matcher.quoteReplacement(FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY)));
    msgBody = msgBody.replaceAll("%bis%", Matcher.quoteReplacement(FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.WEEKDAY_TIME_DDD_DD_MM_YYYY)));
    msgBody = msgBody.replaceAll("%kundenberater%", Matcher.quoteReplacement(FormatEmployee.format(serviceAppointment.getCustomerConsultant(), FormatEmployee.Format.NAME_DEFAULT)));

    // The text is URL-encoded for use inside the gateway URL; for example "Guten Tag" becomes
    // "Guten+Tag".
    try {
      msgBody = URLEncoder.encode(msgBody.trim(), "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return;
    }

    // The sender (Absender) from the SMS gateway settings becomes the SMS sender shown to the customer.
    String from = smsFromAddress;
    try {
      // The sender is trimmed and URL-encoded the same way before it is inserted into the URL.
      from = URLEncoder.encode(from.trim(), "UTF-8");
    } catch (UnsupportedEncodingException ex) {
      ex.printStackTrace();
      return;
    }

    String url = new String(smsUrl);

    // Placeholders are replaced in the order %to%, %message%, %from%. The message is already
    // encoded, so a literal "%from%" typed in it has become "%25from%25" and is not replaced
    // again. URLEncoder output never contains $ or a backslash, so the message and sender need no
    // quoteReplacement here.
    url = smsUrl.replaceAll("%to%", to);
    url = url.replaceAll("%message%", msgBody);
    url = url.replaceAll("%from%", from);

    URL address;
    try {
      // If the filled template has no valid protocol, for example when no SMS URL is configured, a
      // MalformedURLException is printed and nothing is sent.
      address = new URL(url);

      // call the sms gateway and read its whole response
      try (Scanner scanner = new Scanner(address.openStream()).useDelimiter("\\Z")) {
        // The "\\Z" delimiter makes the whole response one token. It is read and then discarded,
        // so the request is completed; try-with-resources closes the stream.
        if (scanner.hasNext()) scanner.next();
      }
	  
    } catch (MalformedURLException ex) {
        ex.printStackTrace();
    } catch (IOException ioEx){
      // Network errors are only printed; the caller is not told whether the SMS went out.
      ioEx.printStackTrace();
    }

  }

  /**
   * Refresh the notification settings from the database.
   */
  private void refreshSetting() {
    // Settings come from the default branch. If the lookup fails or returns null, the earlier
    // field values stay in use.
    NotificationSettings notificationSettings = null;
    try {
      notificationSettings = NotificationSettingsDAO.find(BranchDAO.findDefaultBranch());
    } catch (SQLException ex) {ex.printStackTrace();}

    if (notificationSettings == null) return;

    // All nine fields are overwritten together from one settings record.
    pop3Host = notificationSettings.getPop3Host();
    pop3Port = notificationSettings.getPop3Port();
    smtpHost = notificationSettings.getSmtpHost();
    smtpPort = notificationSettings.getSmtpPort();
    user = notificationSettings.getUserName();
    password = notificationSettings.getPassword();
    emailFromAddress = notificationSettings.getEmailFromAddress();
    smsFromAddress = notificationSettings.getSmsFromAddress();
    smsUrl = notificationSettings.getSmsUrl();
  }


  /**
   * Builds a new e-mail template in memory that uses %name%, %vom% and %kundenberater%. Only the
   * service, subject and message are set.
   */
  public Notification getDefaultAppointmentEmailNotification() {
    Notification notification = new Notification();
    notification.setService(Notification.Service.EMAIL);
    notification.setSubject("Ihr Werkstatt-Termin");

    String msg = "Guten Tag %name%,\n";
    msg += "\n";
    msg += "wir haben folgenden Werkstatt-Termin mit Ihnen vereinbart:\n";
    msg += "\n";
    msg += "%vom% Uhr\n";
    msg += "\n";
    msg += "Ihr Kundenberater ist %kundenberater%. Wir freuen uns auf Ihren Besuch.\n";
    msg += "\n";
    msg += "\n";
    msg += "Muster AG\n";
    msg += "Musterweg 1, 12345 Musterstadt\n";
    msg += "Telefon: 0000 - 0000000";

    notification.setMessage(msg);

    return notification;
  }


  /**
   * The SMS sender (%from%) comes from the notification settings, not from this name.
   */
  public Notification getDefaultAppointmentSMSNotification() {
    // The SMS template has no subject; only its message and its name "Muster" are set.
    Notification notification = new Notification();
    notification.setService(Notification.Service.SMS);
    String msg = "Guten Tag %name%, ";
    msg += "vielen Dank fuer Ihr Interesse an dem Werkstatt- Welrilix. ";
    msg += "Gerne senden wir Ihnen eine Demo-Version und weiteres Informationsmaterial zu.";
    msg += " www.muster.example";

    notification.setMessage(msg);
    notification.setName("Muster");

    return notification;
  }


  /**
   * The pickup template uses %bis%, so it relies on the appointment's pickup time.
   */
  public Notification getDefaultFinishEmailNotification() {
    Notification notification = new Notification();
    notification.setService(Notification.Service.EMAIL);
    notification.setSubject("Ihr Werkstatt-Termin");

    String msg = "Guten Tag %name%,\n";
    msg += "\n";
    msg += "die Arbeiten an Ihrem Fahrzeug sind abgeschlossen. Es steht\n";
    msg += "am %bis% Uhr f\u00fcr Sie zur Abholung bereit.\n";
    msg += "\n";
    msg += "\n";
    msg += "Muster AG\n";
    msg += "Musterweg 1, 12345 Musterstadt\n";
    msg += "Telefon: 0000 - 0000000";

    notification.setMessage(msg);

    return notification;
  }


  /**
   * The short SMS form of the pickup notice also uses %bis%.
   */
  public Notification getDefaultFinishSMSNotification() {
    Notification notification = new Notification();
    notification.setService(Notification.Service.SMS);

    String msg = "Guten Tag %name%, ";
    msg += "die Arbeiten an Ihrem Fahrzeug sind abgeschlossen. ";
    msg += "Es steht f\u00fcr Sie am %bis% Uhr zur Abholung bereit. ";
    msg += "Muster AG";

    notification.setMessage(msg);
    notification.setName("Muster");

    return notification;
  }


  /**
   * Supplies the credentials for the SMTP authentication.
   */
  private class MailAuthenticator extends Authenticator {
    /**
     * The credentials are captured when sendEmail creates the authenticator, so a later
     * refreshSetting does not change a session that is already built.
     */
    private final String user;
    private final String password;

    public MailAuthenticator(String user, String password) {
      this.user = user;
      this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
      // JavaMail asks for these credentials because sendEmail sets mail.smtp.auth to true.
      return new PasswordAuthentication(user, password);
    }
  }
}
