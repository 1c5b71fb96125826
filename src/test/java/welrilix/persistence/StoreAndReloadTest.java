/*
 * Round-trips domain objects through their DAO merge and find methods, using the demo database
 * opened once for the class. Each test builds its rows, merges them and reads them back field by
 * field. Several tests change a stored object and merge it again, to check updates, removed
 * children and re-saves of loaded graphs. Questionnaires are looked up by exact title through a
 * helper, and the one created here gets the current nano time in its title so a repeated run does
 * not find an older copy. The notification test puts the seeded message back before its asserts
 * run.
 */
package welrilix.persistence;

import welrilix.application.DemoStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.util.WTPDate;

/**
 * Check-ins, user group rights, services, vehicle groups, service preset groups, questionnaire
 * answers and results and notifications survive a store and a reload through their DAOs. The
 * notification rows are seeded by the same init call the start makes.
 */
public class StoreAndReloadTest {

	@BeforeClass
	public static void openDatabase() throws Exception {
		DemoStart.database();
	}

	@Test
	public void checkInIsStoredAndFoundInItsValidity() throws Exception {
		CheckIn checkIn = new CheckIn();
		checkIn.setName("Dialogannahme Halle 2");
		checkIn.setValidFrom(new WTPDate(2031, 1, 1));
		CheckInDAO.merge(checkIn);

		CheckIn reloaded = CheckInDAO.find(checkIn.getId());
		assertEquals("Dialogannahme Halle 2", reloaded.getName());
		assertEquals(new WTPDate(2031, 1, 1), reloaded.getValidFrom());
		assertEquals(null, reloaded.getValidTo());
		// A check-in with a start date and no end counts for any later window, such as the June
		// 2031 range, but not for a range in 2030 before its start.
		assertTrue(CheckInDAO.find(new WTPDate(2031, 6, 1), new WTPDate(2031, 6, 2)).contains(reloaded));
		assertTrue(!CheckInDAO.find(new WTPDate(2030, 6, 1), new WTPDate(2030, 6, 2)).contains(reloaded));
	}

	@Test
	public void aGroupWhoseLastRightIsRemovedKeepsNone() throws Exception {
		UserGroup group = new UserGroup();
		group.setName("Aushilfen");
		// The first enum constant is used, so the test needs no particular right. It is added
		// before the first merge and removed before the second.
		group.addAccessRight(AccessRight.values()[0]);
		// The merge returns the new id, and setting it on the object makes the second merge update
		// this group instead of inserting another.
		group.setId(UserGroupDAO.mergeUserGroup(group));
		group.removeAccessRight(AccessRight.values()[0]);
		UserGroupDAO.mergeUserGroup(group);

		// Zero stored rights shows that the merge also deletes rights no longer in the group.
		assertEquals(0, AccessRightDAO.findAccessRight(group).size());
	}

	@Test
	public void aServiceKeepsItsGroup() throws Exception {
		Service service = new Service();
		service.setGroup("Inspektion");
		service.setName("Ölwechsel");
		// The group string is changed between two merges of the same object, and the second reload
		// must show the new value.
		ServiceDAO.mergeService(service);
		assertEquals("Inspektion", ServiceDAO.findService(service.getId()).getGroup());
		service.setGroup("Wartung");
		ServiceDAO.mergeService(service);
		assertEquals("Wartung", ServiceDAO.findService(service.getId()).getGroup());
	}

	@Test
	public void aVehicleGroupWithoutNoticeKeepsNone() throws Exception {
		VehicleGroup group = new VehicleGroup();
		group.setName("Cabrios");
		// The notice is set to null explicitly, and the reload must give null, not a default text.
		group.setNotice(null);
		VehicleGroupDAO.mergeVehicleGroup(group);
		// The vehicle group finder takes an int, so the Long id is narrowed.
		assertEquals(null, VehicleGroupDAO.findVehicleGroup(group.getId().intValue()).getNotice());
	}

	@Test
	public void servicePresetGroupKeepsItsPresets() throws Exception {
		ServicePresetGroup group = new ServicePresetGroup();
		group.setName("Klimaanlage");
		ServicePreset preset = new ServicePreset();
		preset.setGroup(group);
		preset.setName("Klimaservice");
		preset.setDuration(20);
		// Only the preset is merged; the group is reached through it, and the next line needs the
		// group's id from that merge.
		ServicePresetDAO.mergeServicePreset(preset);

		ServicePresetGroup reloaded = ServicePresetDAO.findServicePresetGroup(group.getId());
		assertEquals("Klimaanlage", reloaded.getName());
		List<ServicePreset> presets = ServicePresetDAO.findServicePreset(reloaded);
		assertEquals(1, presets.size());
		assertEquals("Klimaservice", presets.get(0).getName());
		// the preset trees sort presets into groups by equals
		assertEquals(reloaded, presets.get(0).getGroup());
	}

	@Test
	public void deletedAnswerIsRemovedOnSave() throws Exception {
		String title = "Werkstattbesuch " + System.nanoTime();
		QuestionnaireQuestion question = new QuestionnaireQuestion("Wie war die Wartezeit?");
		for (String text : new String[] {"kurz", "angemessen", "zu lang"}) {
			QuestionnaireAnswer answer = new QuestionnaireAnswer();
			answer.setText(text);
			question.addAnswer(answer);
		}
		Questionnaire questionnaire = new Questionnaire(title);
		questionnaire.addQuestion(question);
		QuestionnaireDAO.mergeQuestionnaire(questionnaire);

		questionnaire = findQuestionnaire(title);
		// Answers must come back in the order they were added; they are compared as one joined
		// text.
		List<QuestionnaireAnswer> answers = questionnaire.getQuestions().get(0).getAnswers();
		assertEquals("kurz, angemessen, zu lang", texts(answers));

		// Marking the middle answer deleted and merging the loaded questionnaire must drop it,
		// leaving the first and third answers in order.
		answers.get(1).setStatus(Status.DELETE);
		QuestionnaireDAO.mergeQuestionnaire(questionnaire);

		answers = findQuestionnaire(title).getQuestions().get(0).getAnswers();
		assertEquals("kurz, zu lang", texts(answers));
	}

	@Test
	public void notificationAndSettingsAreStoredPerBranch() throws Exception {
		Branch branch = BranchDAO.findDefaultBranch();
		// The default settings are changed in place. Reading them back through the default branch
		// must give the same row id, so these settings belong to that branch.
		NotificationSettings settings = NotificationSettingsDAO.findDefaultNotificationSettings();
		settings.setSmtpHost("localhost");
		settings.setSmtpPort(2525);
		settings.setUserName("werkstatt");
		settings.setPassword("geheim");
		settings.setEmailFromAddress("werkstatt@localhost");
		// The URL carries the recipient, text and sender placeholders, and it is compared as a
		// whole string after the reload.
		settings.setSmsUrl("http://localhost:8080/sms?to=%to%&text=%message%&from=%from%");
		NotificationSettingsDAO.merge(settings);

		NotificationSettings reloaded = NotificationSettingsDAO.find(branch);
		assertEquals(settings.getId(), reloaded.getId());
		assertEquals("localhost", reloaded.getSmtpHost());
		assertEquals(2525, reloaded.getSmtpPort());
		assertEquals("werkstatt", reloaded.getUserName());
		assertEquals("geheim", reloaded.getPassword());
		assertEquals("werkstatt@localhost", reloaded.getEmailFromAddress());
		assertEquals(settings.getSmsUrl(), reloaded.getSmsUrl());

		// the SMS texts seeded by init are found by type and service and take an edit
		Notification finishing = NotificationDAO.find(branch, Notification.Type.FINISHING, Notification.Service.SMS);
		assertNotNull(finishing);
		// The seeded finishing text holds the placeholder that the edited message also keeps.
		assertTrue(finishing.getMessage().contains("%bis%"));
		String seeded = finishing.getMessage();
		finishing.setName("Autohaus");
		finishing.setMessage("Ihr Fahrzeug ist ab %bis% abholbereit.");
		NotificationDAO.merge(finishing);
		// The row is reloaded first and the seeded message is merged back before any assert runs,
		// so a failing assert does not leave the edited text stored. The name change stays.
		Notification reloadedNotification = NotificationDAO.find(finishing.getId());
		finishing.setMessage(seeded);
		NotificationDAO.merge(finishing);
		assertEquals(Notification.Type.FINISHING, reloadedNotification.getType());
		assertEquals(Notification.Service.SMS, reloadedNotification.getService());
		assertEquals("Autohaus", reloadedNotification.getName());
		assertEquals("Ihr Fahrzeug ist ab %bis% abholbereit.", reloadedNotification.getMessage());
	}

	@Test
	public void answersOfAFeedbackQuestionnaireSurviveSavingItAgain() throws Exception {
		Questionnaire questionnaire = findQuestionnaire("Kundenzufriedenheit");
		QuestionnaireResult result = new QuestionnaireResult();
		result.setQuestionnaire(questionnaire);
		for (QuestionnaireQuestion question : questionnaire.getQuestions()) {
			QuestionnaireAnswerResult answer = new QuestionnaireAnswerResult();
			// Each question gets its first answer's id with a true value, so the result holds one
			// answer result per question.
			answer.setAnswerId(question.getAnswers().get(0).getId());
			answer.setResultBoolean(true);
			result.addAnswerResult(answer);
		}
		// The returned id is used for both reloads.
		Long id = QuestionnaireDAO.mergeQuestionnaireResult(result);

		// Ok in FeedbackEditDialog on a stored feedback saves its loaded result again
		QuestionnaireResult reloaded = QuestionnaireDAO.findQuestionnaireResult(id);
		QuestionnaireDAO.mergeQuestionnaireResult(reloaded);
		// Saving the reloaded result again must neither drop nor duplicate its answer results: the
		// count stays one per question.
		assertEquals(questionnaire.getQuestions().size(), QuestionnaireDAO.findQuestionnaireResult(id).getAnswerResults().size());
	}

	/**
	 * Linear search by exact title that returns the first match. If none matches, it fails with an
	 * AssertionError naming the title.
	 */
	private static Questionnaire findQuestionnaire(String title) throws Exception {
		for (Questionnaire questionnaire : QuestionnaireDAO.findQuestionnaire())
			if (questionnaire.getTitle().equals(title))
				return questionnaire;
		throw new AssertionError("no questionnaire " + title);
	}

	/**
	 * Joins the answer texts with a comma and a space, for example three answers give "kurz,
	 * angemessen, zu lang", so one assert checks both order and content.
	 */
	private static String texts(List<QuestionnaireAnswer> answers) {
		List<String> texts = new ArrayList<String>();
		for (QuestionnaireAnswer answer : answers)
			texts.add(answer.getText());
		return String.join(", ", texts);
	}
}
