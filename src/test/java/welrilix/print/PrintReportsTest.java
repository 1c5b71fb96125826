/*
 * Fills every compiled report template from the data source the program builds for it, using demo
 * database rows, and checks that the filled pages show the expected values. JUnit runs the class
 * once per template name. The static setup builds the database, compiles the templates and loads
 * the appointments of a window around today plus the appointment with id 1; every run shares
 * these. In each run, dataSource picks the branch for the name, collects expected strings into the
 * instance list through expect, and returns the source. The main test then joins the text elements
 * of all pages and searches them. Two further tests each apply to one template and are skipped
 * through Assume for all other names.
 */
package welrilix.print;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import welrilix.application.DemoStart;
import welrilix.module.appointment.ServiceAppointmentManager;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireAnswer;
import welrilix.persistence.QuestionnaireAnswerResult;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.QuestionnaireResult;
import welrilix.persistence.Repair;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentComplete;
import welrilix.persistence.ServiceAppointmentCompleteDAO;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.persistence.User;
import welrilix.persistence.UserDAO;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.util.WTPDate;

/**
 * Fills each of the twelve report templates, as PrintManager compiled them into print/, from its
 * data source with rows of the demo database and looks for the rows' values in the filled pages.
 */
@RunWith(Parameterized.class)
public class PrintReportsTest {

	/**
	 * "{0}" puts each template name into the test name. Each parameter array holds only the name
	 * that is passed to the constructor.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> reports() {
		List<Object[]> reports = new ArrayList<Object[]>();
		for (String name : new String[] { "appointment", "appointmentList", "appointmentSearchList", "partService",
				"replacementVehicleAppointmentList", "replacementVehicleAppointment", "replacementVehicleContract",
				"testDriveContract", "feedback", "questionnaireChart", "user", "checklist" })
			reports.add(new Object[] { name });
		return reports;
	}

	/**
	 * Filled once in the class setup and read by dataSource in every run.
	 */
	private static List<ServiceAndVehicleAppointment> appointments;
	private static ServiceAndVehicleAppointment first;

	private final String name;
	/**
	 * JUnit creates a new instance for each test method and parameter, so this list starts empty
	 * each time; expect fills it during dataSource.
	 */
	private final List<String> expected = new ArrayList<String>();

	public PrintReportsTest(String name) {
		this.name = name;
	}

	@BeforeClass
	public static void startDemo() throws Exception {
		DemoStart.database();
		// compiles print/*.jrxml into print/*.jasper, as on the first print of the program
		PrintManager.getInstance();
		// The window runs from thirty days before today to thirty days after, so the list reports
		// get the appointments within a month either side of the run date.
		WTPDate from = new WTPDate();
		from.add(java.util.Calendar.DATE, -30);
		WTPDate to = new WTPDate();
		to.add(java.util.Calendar.DATE, 30);
		appointments = ServiceAndVehicleAppointmentDAO.find(from, to);
		first = ServiceAndVehicleAppointmentDAO.find(1L);
	}

	@Test
	public void theFilledPagesShowTheDemoRows() throws Exception {
		JasperReport report = (JasperReport) JRLoader.loadObject("print/" + name + ".jasper");
		// No report parameters are passed; every value comes from the data source. dataSource also
		// fills the expected list, so it must run before that list is read below.
		JasperPrint print = JasperFillManager.fillReport(report, new HashMap<String, Object>(), dataSource());
		StringBuilder text = new StringBuilder();
		// Images on all pages are counted; only the chart report checks this count.
		int images = 0;
		for (Object page : print.getPages())
			for (Object element : ((JRPrintPage) page).getElements()) {
				if (element instanceof JRPrintText)
					text.append(((JRPrintText) element).getText()).append('\n');
				images += element instanceof JRPrintImage ? 1 : 0;
			}
		// At least two expected values guard against a branch that collected nothing or a single
		// value, which would make the loop below prove little.
		assertTrue(expected.size() > 1);
		for (String value : expected)
			assertTrue(name + " lacks " + value + " in:\n" + text, text.indexOf(value) >= 0);
		if (name.equals("questionnaireChart"))
			assertTrue("no chart", images > 0);
	}

	@Test
	public void aQuestionWithoutAnswersLeavesTheChartWhole() throws Exception {
		// Skipped for every other name, so this check runs once per class.
		Assume.assumeTrue(name.equals("questionnaireChart"));
		Questionnaire questionnaire = QuestionnaireDAO.findQuestionnaire().get(0);
		QuestionnaireQuestion open = new QuestionnaireQuestion();
		open.setText("Was können wir besser machen?");
		open.setType(QuestionnaireQuestion.Type.TEXTFIELD);
		// A free-text question without answers goes in after the first question. The result gets
		// no answer results at all, and the fill must still succeed.
		questionnaire.getQuestions().add(1, open);
		QuestionnaireResult result = new QuestionnaireResult();
		result.setQuestionnaire(questionnaire);
		JasperReport report = (JasperReport) JRLoader.loadObject("print/questionnaireChart.jasper");
		JasperPrint print = JasperFillManager.fillReport(report, new HashMap<String, Object>(),
				new JRDataSourceQuestionnaireCharts(Arrays.asList(result), "Zeitraum-Text"));
		// Passes when the fill finishes and yields at least one page.
		assertTrue(print.getPages().size() > 0);
	}

	@Test
	public void aListRowWithoutConsultantShowsNoOtherConsultant() throws Exception {
		Assume.assumeTrue(name.equals("appointmentList"));
		ServiceAndVehicleAppointment with = ServiceAndVehicleAppointmentDAO.find(1L);
		ServiceAndVehicleAppointment without = ServiceAndVehicleAppointmentDAO.find(1L);
		// Both rows come from the appointment with id 1. Emptying the repairs of both leaves the
		// consultant as the only change made between them.
		with.getServiceAppointment().setRepairs(new ArrayList<Repair>());
		without.getServiceAppointment().setRepairs(new ArrayList<Repair>());
		without.getServiceAppointment().setCustomerConsultant(null);
		JRDataSourceAppointmentList list = new JRDataSourceAppointmentList(Arrays.asList(new WTPDate()),
				Arrays.asList(with, without), ServiceAppointmentManager.View.ALL);
		JRDesignField consultant = new JRDesignField();
		consultant.setName("KD-Berater");
		// The field is found by name alone. The first row must give a consultant; the second,
		// whose consultant is null, must give null or an empty string, not a value carried over
		// from the first row.
		assertTrue(list.next() && list.getFieldValue(consultant) != null);
		assertTrue(list.next());
		Object value = list.getFieldValue(consultant);
		assertTrue("KD-Berater " + value, value == null || value.equals(""));
	}

	/** The data source that PrintManager uses for the report, with the values to find. */
	private JRDataSource dataSource() throws Exception {
		if (name.equals("appointment")) {
			ServiceAppointment appointment = first.getServiceAppointment();
			// For the single appointment the expected values are the guide number, notice,
			// customer name, street with number, plate, VIN, and every service name of the first
			// repair.
			expect(appointment.getGuideNumber(), appointment.getNotice(), appointment.getCustomer().getName(),
					appointment.getCustomer().getStreet() + " " + appointment.getCustomer().getStreetNumber(),
					appointment.getCustomerVehicle().getRegistrationNumber(),
					appointment.getCustomerVehicle().getVin());
			for (Service service : appointment.getRepairs().get(0).getServices())
				expect(service.getName());
			return new JRDataSourceAppointment(first);
		}
		// The three list reports share one expected set: the customer name and plate of every
		// appointment in the window.
		if (name.equals("appointmentList") || name.equals("appointmentSearchList") || name.equals("partService")) {
			for (ServiceAndVehicleAppointment element : appointments)
				expect(element.getServiceAppointment().getCustomer().getName(),
						element.getServiceAppointment().getCustomerVehicle().getRegistrationNumber());
			if (name.equals("appointmentList"))
				return new JRDataSourceAppointmentList(Arrays.asList(new WTPDate()), appointments, ServiceAppointmentManager.View.ALL);
			if (name.equals("appointmentSearchList"))
				return new JRDataSourceAppointmentSearchList(appointments, expect("Suchwort"), expect("Kunde"), "", "");
			return new JRDataSourcePartService(null, null, expect("Teileliste"), appointments);
		}
		if (name.equals("replacementVehicleAppointmentList")) {
			List<VehicleAppointment> list = VehicleAppointmentDAO.findVehicleAppointment();
			for (VehicleAppointment appointment : list)
				expect(appointment.getVehicle().getLicenseNumber(), appointment.getVehicle().getGroup().getName());
			return new JRDataSourceReplacementVehicleAppointmentList2(list, expect("Zeitraum-Text"));
		}
		if (name.equals("replacementVehicleAppointment")) {
			// The customer address is read through the linked service appointment of vehicle
			// appointment 1, not from the vehicle appointment itself.
			VehicleAppointment appointment = VehicleAppointmentDAO.findVehicleAppointment(1L);
			Customer customer = ServiceAppointmentDAO.find(appointment.getServiceAppointmentId()).getCustomer();
			expect(appointment.getVehicle().getLicenseNumber(), appointment.getVehicle().getGroup().getName(), appointment.getNotice(),
					customer.getStreet() + " " + customer.getStreetNumber());
			return new JRDataSourceReplacementVehicleAppointment2(appointment);
		}
		if (name.equals("replacementVehicleContract") || name.equals("testDriveContract")) {
			// Both contracts use vehicle appointment 2. Only the replacement contract must also
			// print the address as "street number, postal code city".
			VehicleAppointment appointment = VehicleAppointmentDAO.findVehicleAppointment(2L);
			expect(appointment.getVehicle().getLicenseNumber(), appointment.getVehicle().getModel(), appointment.getCustomer().getName(),
					appointment.getCustomer().getEmail());
			if (name.equals("replacementVehicleContract"))
				expect(appointment.getCustomer().getStreet() + " " + appointment.getCustomer().getStreetNumber() + ", "
						+ appointment.getCustomer().getPostalCode() + " " + appointment.getCustomer().getCity());
			return name.equals("testDriveContract") ? new JRDataSourceTestDriveContract(appointment)
					: new JRDataSourceReplacementVehicleAppointmentContract(appointment);
		}
		if (name.equals("feedback")) {
			// The feedback report takes the completion record of the first appointment. Its
			// feedback notice, customer name and first service name must appear.
			ServiceAppointmentComplete complete = ServiceAppointmentCompleteDAO.findServiceAppointmentComplete(first.getServiceAppointment());
			expect(complete.getFeedback().getNotice(), complete.getServiceAppointment().getCustomer().getName(),
					complete.getServiceAppointment().getRepairs().get(0).getServices().get(0).getName());
			return new JRDataSourceFeedback(complete);
		}
		if (name.equals("questionnaireChart")) {
			// The result marks every answer of every question of the first questionnaire as true,
			// so each question and answer text should appear in the chart report.
			Questionnaire questionnaire = QuestionnaireDAO.findQuestionnaire().get(0);
			QuestionnaireResult result = new QuestionnaireResult();
			result.setQuestionnaire(questionnaire);
			expect(questionnaire.getTitle());
			for (QuestionnaireQuestion question : questionnaire.getQuestions()) {
				expect(question.getText());
				for (QuestionnaireAnswer answer : question.getAnswers()) {
					expect(answer.getText());
					QuestionnaireAnswerResult answerResult = new QuestionnaireAnswerResult();
					answerResult.setAnswerId(answer.getId());
					answerResult.setResultBoolean(true);
					result.addAnswerResult(answerResult);
				}
			}
			return new JRDataSourceQuestionnaireCharts(Arrays.asList(result), expect("Zeitraum-Text"));
		}
		if (name.equals("user")) {
			// Every user's name and user group name must appear in the user report.
			List<User> users = UserDAO.findUser();
			for (User user : users)
				expect(user.getUserName(), user.getUserGroup().getName());
			return new JRDataSourceUser(users);
		}
		// Of the names in reports(), only the checklist reaches this point; it uses the customer
		// and customer vehicle with id 1.
		Customer customer = CustomerDAO.findCustomer(1L);
		CustomerVehicle vehicle = CustomerVehicleDAO.findCustomerVehicle(1L);
		expect(customer.getName(), vehicle.getRegistrationNumber());
		return new JRDataSourceChecklist(customer, vehicle);
	}

	/**
	 * Adds all values to the expected list and returns the first, so a call can also pass an
	 * argument on. At least one value is needed, or values[0] throws.
	 */
	private String expect(String... values) {
		expected.addAll(Arrays.asList(values));
		return values[0];
	}
}
