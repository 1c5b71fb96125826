/*
 * Runs NotificationManager end to end against two local stub processes: an SMTP server that saves
 * each received mail as a file in a folder, and an SMS gateway that appends one line per request
 * to a log. setUp builds the demo database, starts both stubs on ports they choose, and writes
 * those ports and the login into the default notification settings. Every test reads its
 * connection data from there. The stubs and their output live for the whole class, so each test
 * records the mail files or log lines before it sends and compares them afterwards.
 */
package welrilix;

import welrilix.application.DemoStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.gui.AbstractInformationDialog;
import welrilix.gui.DialogDriver;
import welrilix.gui.ModuleContent;
import welrilix.gui.WTPTextField;
import welrilix.module.appointmentSearch.ServiceAppointmentSearchOptionPanel;
import welrilix.module.appointmentSearch.ServiceAppointmentSearchTable;
import welrilix.persistence.Customer;
import welrilix.persistence.Employee;
import welrilix.persistence.Notification;
import welrilix.persistence.NotificationSettings;
import welrilix.persistence.NotificationSettingsDAO;
import welrilix.persistence.ServiceAppointment;

/**
 * Sends the seeded notification texts through NotificationManager to the SMTP and SMS gateway
 * stand-ins in stubs/ (started here with the java of this run; the working folder is the project
 * root), with the notification settings pointing at them.
 */
public class NotificationManagerTest {

	/**
	 * Folder the SMTP stub writes messages into. A new mail shows up as a file name that was
	 * absent from an earlier listing.
	 */
	private static File mailFolder;
	/**
	 * Log of the SMS gateway stub. It may not exist before the first SMS, and smsLines then treats
	 * it as empty.
	 */
	private static File smsLog;
	/**
	 * Every started stub process, kept so that tearDown can end them after the last test.
	 */
	private static List<Process> stubs = new ArrayList<Process>();

	@BeforeClass
	public static void setUp() throws Exception {
		DemoStart.database();

		File dir = Files.createTempDirectory("notify").toFile();
		mailFolder = new File(dir, "mail");
		smsLog = new File(dir, "sms.log");
		// Port argument 0 lets each stub pick a free port, which startStub reads back from its
		// output. The SMTP stub also receives the user name and password it accepts, and they
		// match the settings below.
		int smtpPort = startStub(dir, "SmtpStub", "0", mailFolder.getPath(), "werkstatt", "geheim");
		int smsPort = startStub(dir, "SmsGatewayStub", "0", smsLog.getPath());

		// The settings are stored with merge so that code which reads the default settings from
		// the database sees the stub addresses.
		NotificationSettings settings = NotificationSettingsDAO.findDefaultNotificationSettings();
		settings.setSmtpHost("127.0.0.1");
		settings.setSmtpPort(smtpPort);
		settings.setUserName("werkstatt");
		settings.setPassword("geheim");
		settings.setEmailFromAddress("service@autohaus.example");
		settings.setSmsFromAddress("Autohaus");
		// %to%, %from% and %message% are filled in per message. The SMS assertions look for the
		// filled values as tab-separated to=, from= and message= fields in the stub's log.
		settings.setSmsUrl("http://127.0.0.1:" + smsPort + "/sms?to=%to%&from=%from%&message=%message%");
		NotificationSettingsDAO.merge(settings);
	}

	@AfterClass
	public static void tearDown() {
		// destroy ends the child processes, which could otherwise keep running after the test JVM
		// exits.
		for (Process stub : stubs)
			stub.destroy();
	}

	/** Starts stubs/NAME.java and returns the port it prints once it listens. */
	private static int startStub(File dir, String name, String... args) throws Exception {
		// Standard output and standard error of the stub both go to this file, which is polled
		// below for the listening line.
		File out = new File(dir, name + ".out");
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "stubs/" + name + ".java"));
		command.addAll(Arrays.asList(args));
		stubs.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start());
		Pattern listening = Pattern.compile("listening on 127\\.0\\.0\\.1:(\\d+)");
		for (int i = 0; i < 300; i++) {
			Matcher m = listening.matcher(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
			if (m.find())
				return Integer.parseInt(m.group(1));
			Thread.sleep(100);
		}
		// The output so far is included, so a stub that fails to start shows its own error.
		throw new IllegalStateException(name + " did not start: " + new String(Files.readAllBytes(out.toPath())));
	}

	/**
	 * Builds an unsaved appointment whose customer has a mail address and the given mobile number
	 * in phone2. An empty number drives the path where no SMS is sent.
	 */
	private static ServiceAppointment appointment(String mobile) {
		Customer customer = new Customer();
		customer.setFirstName("Hans");
		customer.setName("Müller");
		customer.setEmail("hans.mueller@kunde.example");
		customer.setPhone2(mobile);
		Employee consultant = new Employee();
		consultant.setFirstName("Eva");
		consultant.setLastName("Berater");
		ServiceAppointment appointment = new ServiceAppointment();
		appointment.setCustomer(customer);
		appointment.setCustomerConsultant(consultant);
		appointment.setArrivalDateTime(new GregorianCalendar(2030, Calendar.MARCH, 4, 8, 30));
		appointment.setPickupDateTime(new GregorianCalendar(2030, Calendar.MARCH, 5, 17, 0));
		return appointment;
	}

	private static List<String> mails() {
		// list returns null while the stub has not yet created the folder, and that case counts as
		// no mail.
		String[] names = mailFolder.list();
		return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
	}

	private static List<String> smsLines() throws Exception {
		return smsLog.exists() ? Files.readAllLines(smsLog.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	@Test
	public void appointmentEmailArrivesWithFilledInText() throws Exception {
		// Comparing listings rather than counting keeps mails that other tests left behind out of
		// this check.
		List<String> before = mails();
		NotificationManager.getInstance().notifyCustomer(appointment("0170 1234567"), Notification.Type.APPOINTMENT, Notification.Service.EMAIL);
		List<String> after = mails();
		after.removeAll(before);
		assertEquals(1, after.size());
		MimeMessage mail;
		// Each file holds one raw message, which MimeMessage parses without a session.
		try (InputStream in = new FileInputStream(new File(mailFolder, after.get(0)))) {
			mail = new MimeMessage(null, in);
		}
		assertEquals("service@autohaus.example", mail.getFrom()[0].toString());
		assertEquals("hans.mueller@kunde.example", mail.getAllRecipients()[0].toString());
		String text = (String) mail.getContent();
		assertTrue(text, text.startsWith("Guten Tag Herr Hans Müller,"));
		assertTrue(text, text.contains("Mo. 04.03.2030 08:30 Uhr"));
		assertTrue(text, text.contains("Ihr Kundenberater ist Eva Berater."));
		// No placeholder text delimited by percent signs may be left in the body.
		assertTrue(text, !text.contains("%"));
	}

	/**
	 * The timeout keeps the GUI steps from hanging the run if a dialog is never answered and
	 * invokeAndWait never returns.
	 */
	@Test(timeout = 60000)
	public void appointmentSearchMenuNotifiesTheChosenAppointmentsCustomer() throws Exception {
		ModuleContent module = DemoStart.module("Terminsuche");
		final JTable table = DialogDriver.findAll((Container) module, ServiceAppointmentSearchTable.class).get(0);
		// The search fields are set and the search is run on the event thread, where Swing
		// components are meant to be used.
		SwingUtilities.invokeAndWait(() -> {
			ServiceAppointmentSearchOptionPanel options = DialogDriver.findAll((Container) module, ServiceAppointmentSearchOptionPanel.class).get(0);
			DialogDriver.click(options, "Kundendaten");
			DialogDriver.findAll(options, WTPTextField.class).get(0).setText("schulze");
			DialogDriver.click(options, "Suche");
		});
		List<String> before = mails();
		int sms = smsLines().size();
		for (String item : new String[] { "E-Mail - Terminvereinbarung", "SMS - Fertigstellung" }) {
			// The handler is registered before the click that opens the confirmation dialog, so
			// the answer "Ja" is ready when the modal dialog appears.
			DialogDriver.whenShown(AbstractInformationDialog.class, question -> DialogDriver.click(question, "Ja"));
			// Point 10,5 lies in the first row, so the popup acts on the first appointment that
			// the search returned.
			final JMenuItem menu = DialogDriver.popupItem(table, 10, 5, "Benachrichtigung", item);
			SwingUtilities.invokeAndWait(() -> menu.doClick());
		}
		List<String> after = mails();
		after.removeAll(before);
		try (InputStream in = new FileInputStream(new File(mailFolder, after.get(0)))) {
			assertEquals("julia.schulze@example.com", new MimeMessage(null, in).getAllRecipients()[0].toString());
		}
		// The SMS item must add exactly one line, and that line is checked by its index.
		assertEquals(sms + 1, smsLines().size());
		assertTrue(smsLines().get(sms), smsLines().get(sms).contains("\tto=01515550105\tfrom=Autohaus\tmessage=Guten Tag Frau Julia Schulze"));
	}

	@Test
	public void changedLoginIsUsedForTheNextEmail() throws Exception {
		NotificationSettings settings = NotificationSettingsDAO.findDefaultNotificationSettings();
		// A wrong password is stored before sending, so a mail that still arrived would show that
		// an earlier login was reused.
		settings.setPassword("falsch");
		NotificationSettingsDAO.merge(settings);
		List<String> before = mails();
		try {
			NotificationManager.getInstance().notifyCustomer(appointment(""), Notification.Type.FINISHING, Notification.Service.EMAIL);
		} finally {
			settings.setPassword("geheim");
			NotificationSettingsDAO.merge(settings);
		}
		// notifyCustomer must return without throwing, and the mail folder listing must stay
		// unchanged.
		assertEquals(before, mails());
	}

	@Test
	public void finishingSmsReachesTheGateway() throws Exception {
		int before = smsLines().size();
		// The number "+49 (170) 123-4567" must reach the gateway as 491701234567, with the plus,
		// spaces, brackets and dash dropped.
		NotificationManager.getInstance().notifyCustomer(appointment("+49 (170) 123-4567"), Notification.Type.FINISHING, Notification.Service.SMS);
		List<String> lines = smsLines();
		assertEquals(before + 1, lines.size());
		String line = lines.get(before);
		assertTrue(line, line.contains("\tto=491701234567\tfrom=Autohaus\tmessage=Guten Tag Herr Hans Müller, "));
		assertTrue(line, line.contains("Es steht für Sie am Di. 05.03.2030 17:00 Uhr zur Abholung bereit."));
	}

	@Test
	public void customerWithoutMobileNumberGetsNoSms() throws Exception {
		int before = smsLines().size();
		// An empty phone2 must lead to no gateway request at all, which shows as an unchanged line
		// count in the log.
		NotificationManager.getInstance().notifyCustomer(appointment(""), Notification.Type.APPOINTMENT, Notification.Service.SMS);
		assertEquals(before, smsLines().size());
	}
}
