package welrilix.module.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.DialogDriver;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeAbsenteeismDAO;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.EmployeeGroupDAO;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.persistence.EmployeeWorkingCapacityDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDate;

public class MainPersonnelPanelTest {

	private static EmployeeTree tree;
	private static EmployeeCalendarCellList cells;

	@BeforeClass
	public static void openPersonnel() throws Exception {
		MainPersonnelPanel panel = (MainPersonnelPanel) DemoStart.module("Personal");
		tree = DialogDriver.findAll(panel, EmployeeTree.class).get(0);
		cells = DialogDriver.findAll(panel, EmployeeCalendarCellList.class).get(0);
		// the header sets the week after the first load, which loads again: shown once that is done
		DialogDriver.await(() -> row("Jan Richter") > 0
				&& PersonnelManager.getInstance().employee.size() == EmployeeDAO.findEmployee().size()
				&& CalendarUtilities.getNewDate(PersonnelManager.getInstance().model.getFromDate()).equals(PersonnelManager.getInstance().dateFrom));
		Thread.sleep(500);
	}

	@Test(timeout = 240000)
	public void aNewEmployeeWithAbsenteeismCapacityAndCapacityChangeShowsInTheCalendar() throws Exception {
		// tree menu Neu > Mitarbeiter on the group, employed from the first day shown
		final WTPDate monday = CalendarUtilities.getNewDate(PersonnelManager.getInstance().model.getFromDate());
		DialogDriver.whenShown(EmployeeDataDialog.class, dialog -> {
			assertEquals("Monteure", DialogDriver.findAll(dialog, JComboBox.class).get(0).getSelectedItem());
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("Lena");
			DialogDriver.findAll(dialog, WTPTextField.class).get(1).setText("Wolf");
			DialogDriver.findAll(dialog, CalendarComboBox.class).get(0).setDate(monday);
			DialogDriver.click(dialog, "OK");
		});
		choose(tree, "Monteure", "Neu", "Mitarbeiter");
		DialogDriver.await(() -> row("Lena Wolf") > 0 && cells.getModel().getSize() == tree.getRowCount());

		// calendar menu on the employee's row: Neu > Arbeitskapazität, Abwesenheit, Kapazitätsänderung
		DialogDriver.whenShown(EmployeeWorkingCapacityDialog.class, dialog -> {
			for (WTPTextField day : DialogDriver.findAll(dialog, WTPTextField.class).subList(0, 5)) day.setText("40");
			DialogDriver.click(dialog, "Speichern");
		});
		choose(cells, "Lena Wolf", "Neu", "Arbeitskapazität");
		DialogDriver.await(() -> shown(row("Lena Wolf")).equals("WTPCellElementWorkingCapacity"));
		DialogDriver.whenShown(AbsenteeismDataDialog.class, dialog -> DialogDriver.click(dialog, "Speichern"));
		choose(cells, "Lena Wolf", "Neu", "Abwesenheit");
		DialogDriver.await(() -> shown(row("Lena Wolf")).endsWith("WTPCellElementAbsenteeism"));
		DialogDriver.whenShown(EmployeeWorkingCapacityChangeDialog.class, dialog -> {
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("Betriebsversammlung");
			DialogDriver.findAll(dialog, WTPTextField.class).get(2).setText("20");
			DialogDriver.click(dialog, "Speichern");
		});
		choose(cells, "Lena Wolf", "Neu", "Kapazitätsänderung");

		DialogDriver.await(() -> "WTPCellElementWorkingCapacityChange WTPCellElementWorkingCapacity WTPCellElementAbsenteeism"
				.equals(shown(row("Lena Wolf"))));
	}

	@Test(timeout = 120000)
	public void aLaterBeginDateClipsTheEmployeesWorkingCapacity() throws Exception {
		Employee employee = new Employee();
		employee.setFirstName("Paul");
		employee.setLastName("Kern");
		employee.setGroup(EmployeeGroupDAO.findEmployeeGroup().get(0));
		employee.setDeploymentStart(new WTPDate(2030, 1, 1));
		EmployeeWorkingCapacity capacity = new EmployeeWorkingCapacity();
		capacity.setEmployee(employee);
		capacity.setDateFrom(new WTPDate(2030, 1, 1));
		capacity.setDateTo(null);
		EmployeeWorkingCapacityDAO.mergeWorkingCapacity(capacity);
		PersonnelManager.getInstance().refreshDataset();
		DialogDriver.await(() -> row("Paul Kern") > 0);

		// double click on the employee: begin two months later, adjust (OK)
		DialogDriver.whenShown(EmployeeDataDialog.class, dialog -> {
			DialogDriver.findAll(dialog, CalendarComboBox.class).get(0).setDate(new WTPDate(2030, 3, 1));
			DialogDriver.whenShown(JDialog.class, JOptionPane.class, question -> DialogDriver.click(question, "OK"));
			DialogDriver.click(dialog, "OK");
		});
		DialogDriver.doubleClick(tree, DialogDriver.rowOf(tree, "Paul Kern"));
		assertEquals(new WTPDate(2030, 3, 1), EmployeeWorkingCapacityDAO.findWorkingCapacity(employee).get(0).getDateFrom());
	}

	@Test(timeout = 120000)
	public void aGroupIsSavedUnderItsOwnName() throws Exception {
		// double click on the group, OK without a change: no warning of a group of the same name
		final boolean[] warned = new boolean[1];
		DialogDriver.whenShown(EmployeeGroupDialog.class, dialog -> {
			// runs while a message of the save is up
			SwingUtilities.invokeLater(() -> {
				for (Window message : Window.getWindows())
					if (message.isShowing() && !DialogDriver.findAll(message, JOptionPane.class).isEmpty()) {
						warned[0] = true;
						message.dispose();
					}
			});
			DialogDriver.click(dialog, "OK");
		});
		DialogDriver.doubleClick(tree, row("Monteure"));
		assertFalse(warned[0]);
	}

	@Test(timeout = 120000)
	public void aSecondVisitBuildsTheCalendarRows() throws Exception {
		DemoStart.module("Termine");
		MainPersonnelPanel panel = (MainPersonnelPanel) DemoStart.module("Personal");
		tree = DialogDriver.findAll(panel, EmployeeTree.class).get(0);
		cells = DialogDriver.findAll(panel, EmployeeCalendarCellList.class).get(0);
		// a calendar row, with its bookings, for every row of the tree (opening a group would build them)
		DialogDriver.await(() -> tree.getRowCount() > 1 && cells.getModel().getSize() == tree.getRowCount());
	}

	@Test(timeout = 240000)
	public void switchingOffTheLastDisplayClearsItFromTheCalendar() throws Exception {
		EmployeeAbsenteeism absence = new EmployeeAbsenteeism();
		absence.setEmployee(EmployeeDAO.findEmployee(6L));
		absence.setDateFrom(CalendarUtilities.getNewDate(PersonnelManager.getInstance().model.getFromDate()));
		absence.setDateTo(absence.getDateFrom());
		EmployeeAbsenteeismDAO.mergeAbsenteeism(absence);
		PersonnelManager.getInstance().refreshDataset();
		DialogDriver.await(() -> shown(row("Jan Richter")).contains("WTPCellElementAbsenteeism"));

		// untick Kapazitätsänderung and Arbeitskapazität, then Abwesenheit as the last one shown
		MainPersonnelPanel panel = (MainPersonnelPanel) DemoStart.module("Personal");
		String[] displays = {"Kapazitätsänderung", "Arbeitskapazität", "Abwesenheit"};
		for (final String display : displays)
			SwingUtilities.invokeAndWait(() -> DialogDriver.click(panel, display));
		try {
			DialogDriver.await(() -> !shown(row("Jan Richter")).contains("WTPCellElementAbsenteeism"));
		} finally {
			for (final String display : displays)
				SwingUtilities.invokeAndWait(() -> DialogDriver.click(panel, display));
		}
		// ticked again: shown again before the next test
		DialogDriver.await(() -> shown(row("Jan Richter")).contains("WTPCellElementAbsenteeism"));
	}

	/** Right click on the row of the node with the label, in the tree or in the calendar (first day shown). */
	private static void choose(Component list, String label, String... path) throws Exception {
		final JMenuItem item = DialogDriver.popupItem(tree, list, label, path);
		SwingUtilities.invokeAndWait(() -> item.doClick());
	}

	/**
	 * Row of the node with the label once every group is open, as the user opens them: the tree
	 * expands its groups on the refresh thread, which may fail while the event thread paints.
	 */
	private static int row(String label) {
		DialogDriver.openAll(tree);
		return DialogDriver.rowOf(tree, label);
	}

	/** Types of the elements on the calendar row above Sundays and holidays, in layer order. */
	private static String shown(int row) {
		String shown = "";
		WTPCalendarCell cell = (WTPCalendarCell) cells.getModel().getElementAt(row);
		for (int layer = 2; layer < 5; layer++)
			for (IWTPCalendarCellElement element : cell.elements[layer])
				shown += (shown.isEmpty() ? "" : " ") + element.getClass().getSimpleName();
		return shown;
	}
}
