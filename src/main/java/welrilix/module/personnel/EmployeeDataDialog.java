/*
 * Shows a modal dialog for adding an employee or editing one, and writes the result to the
 * database. Each constructor stores the employee and optional group, builds the edit and button
 * panels, centres the dialog on the owner frame and then shows it modally, so the constructor
 * returns only once the dialog is disposed. The edit panel loads the employee groups into the
 * shared groups list and the group combo box, then fills the fields from the employee or with
 * defaults. Pressing OK runs updateEmployeeData, which validates the input, checks stored
 * attendance and absence entries against the new employment period, saves, and closes the dialog
 * only on success.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.WTPEmployee;
import welrilix.WTPEmployeeGroup;
import welrilix.database.DatabaseManager;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeismDAO;
import welrilix.persistence.EmployeeDAO;
import welrilix.persistence.EmployeeGroup;
import welrilix.persistence.EmployeeGroupDAO;
import welrilix.persistence.EmployeeWorkingCapacityDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;

public class EmployeeDataDialog extends JDialog {

	// Attributes
	private Employee				employee;
	/**
	 * Group to preselect in the combo box; when non-null, its name takes precedence over the
	 * employee's own group in fillData.
	 */
	private EmployeeGroup			group;
	/**
	 * Groups loaded by fillData, in combo box order; updateEmployeeData maps the selected combo
	 * entry back to a group object by matching names against this list.
	 */
	private List<EmployeeGroup>		groups				= new ArrayList<EmployeeGroup>();
	/**
	 * Owner frame, kept so setLocation can centre the dialog over it.
	 */
	private JFrame					frame;
	private InternalEditPanel		panelEdit;
	private InternalButtonPanel		panelButton;
	private JLabel					labelFirstname;
	private JLabel					labelLastname;
	private JLabel					labelGroup;
	private JLabel					labelNotice;
	private JLabel					labelFrom;
	private JLabel					labelTo;
	private WTPTextField			fieldFirstname;
	private WTPTextField			fieldLastname;
	private CalendarComboBox		comboFrom;
	private CalendarComboBox		comboTo;
	private JComboBox<String>		comboGroup;
	private JScrollPane				scrollNotice;
	private WTPTextArea				textAreaNotice;
	private JCheckBox				checkCustomerConsultant;
	private JButton					buttonOk;
	private JButton					buttonCancel;

	// Constructor
	public EmployeeDataDialog(JFrame frame, Employee employee) {

		this(frame, employee, null);
	}

	// Constructor
	public EmployeeDataDialog(JFrame frame, Employee employee,
			EmployeeGroup group) {

		super(frame);
		this.frame = frame;
		this.employee = employee;
		this.group = group;
		// initialize must run after employee and group are assigned, because the edit panel reads
		// both for its border title and field values.
		initialize();
		setLocation();
		// setModal comes before setVisible, so setVisible blocks until one of the buttons calls
		// dispose.
		setModal(true);
		setVisible(true);
	}

	// Constructor
	public EmployeeDataDialog(JFrame frame, WTPEmployee employee) {

		this(frame, employee, null);
	}

	// Constructor
	public EmployeeDataDialog(JFrame frame, WTPEmployee employee,
			WTPEmployeeGroup group) {

		super(frame);
		this.frame = frame;
		// this.employee stays null when no WTPEmployee is passed, so the edit panel takes its
		// "add" branch.
		if (employee != null) {
			// Copies the WTPEmployee's id, names, consultant flag and employment dates into a
			// persistence Employee, which is the type the rest of the dialog reads.
			this.employee = new Employee();
			this.employee.setId(Long.valueOf(employee.getId()));
			this.employee.setLastName(employee.getLastName());
			this.employee.setFirstName(employee.getFirstName());
			
			if (employee.getGroup() != null) {
				final EmployeeGroup employeeGroup = new EmployeeGroup();
				employeeGroup.setId(Long.valueOf(employee.getGroup().getId()));
				employeeGroup.setName(employee.getGroup().getName());
			}

			this.employee.setIsCustomerConsultant(employee.isCustomerConsultant());
			this.employee.setDeploymentStart(CalendarUtilities.getNewDate(employee.getBeginDate()));
			this.employee.setDeploymentEnd(CalendarUtilities.getNewDate(employee.getEndDate()));
		}
		// On this path this.group is always non-null: an explicit group argument wins over the
		// employee's own group, and when neither exists the group keeps its default values.
		this.group = new EmployeeGroup();
		if (group != null) {
			this.group.setId(Long.valueOf(group.getId()));
			this.group.setName(group.getName());
		} else if (employee != null && employee.getGroup() != null) {
			this.group.setId(Long.valueOf(employee.getGroup().getId()));
			this.group.setName(employee.getGroup().getName());
		}
		initialize();
		setLocation();
		setModal(true);
		setVisible(true);
	}

	// Private methods

	private void initialize() {

		// Fixed size and no resizing, because both panels place their components at absolute pixel
		// positions.
		setSize(410, 330);
      setTitle("Personal");
      final JPanel panelMain = new JPanel(new BorderLayout());
      panelEdit = new InternalEditPanel();
      panelButton = new InternalButtonPanel();
      panelMain.add(panelEdit, BorderLayout.CENTER);
      panelMain.add(panelButton, BorderLayout.PAGE_END);
      getContentPane().add(panelMain);
      setResizable(false);
	}

	private void setLocation() {

		// Centres on the owner and clamps negative values to 0; for a 800x600 frame at (100, 50)
		// and this 410x330 dialog, x = 400 - 205 + 100 = 295 and y = 300 - 165 + 50 = 185.
		int xPos = frame.getWidth() / 2 - getSize().width / 2;
		xPos += frame.getLocation().x;
		int yPos = frame.getHeight() / 2 - getSize().height / 2;
		yPos += frame.getLocation().y;
		if (xPos < 0)
			xPos = 0;
		if (yPos < 0)
			yPos = 0;
		setLocation(xPos, yPos);
	}

	/**
	 * Returns true when the dialog may close. Returns false after a warning, with nothing saved.
	 * SQL errors are printed and reported, and the method then returns false.
	 */
	private boolean updateEmployeeData() {

		// Builds a fresh Employee from the form instead of editing this.employee; only the id is
		// carried over, and it selects between the existing-employee checks and the duplicate-name
		// check below.
		final Employee newEmployee = new Employee();

		if (this.employee != null && this.employee.getId() != null)
			newEmployee.setId(this.employee.getId());
		newEmployee.setFirstName(TextUtilities.clean(fieldFirstname.getText()));
		newEmployee.setLastName(TextUtilities.clean(fieldLastname.getText()));
		// Names are compared after TextUtilities.clean, so the check applies to the cleaned text.
		if (newEmployee.getFirstName().equals("")
				|| newEmployee.getLastName().equals(""))
		{
			JOptionPane.showMessageDialog(this,
					"Bitte einen Vor- und Nachnamen angeben.",
					"Eingabe unvollst\u00e4ndig", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		final int gruppenIndex = comboGroup.getSelectedIndex();
		if (gruppenIndex < 0) {
			JOptionPane.showMessageDialog(this,
					"Bitte eine Mitarbeitergruppe ausw\u00e4hlen.",
					"Eingabe unvollst\u00e4ndig", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The combo holds names only, so the group object is found by name; if several groups
		// share the name the last one wins, and if none matches the group stays unset.
		for (final EmployeeGroup temp : groups) {
			if (temp.getName().equals(
					comboGroup.getItemAt(gruppenIndex)
							.toString())) {
				newEmployee.setGroup(temp);
			}
		}
		WTPDate dateFrom = null;
		// An empty date field (null) is accepted and means an open end; only a non-empty entry
		// that fails isValidDate is rejected.
		WTPDate date = comboFrom.getDate();
		if (date != null && !comboFrom.isValidDate()) {
			JOptionPane
					.showMessageDialog(
							this,
							"<html>Bitte ein korrektes <b>besch\u00e4ftigt von</b>-Datum angeben.<br>Format: TT.MM.JJJJ</html>",
							"Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			dateFrom = date == null ? null : new WTPDate(date);
		}
		WTPDate dateTo = null;
		date = comboTo.getDate();
		if (date != null && !comboTo.isValidDate()) {
			JOptionPane
					.showMessageDialog(
							this,
							"<html>Bitte ein korrektes <b>besch\u00e4ftigt bis</b>-Datum angeben.<br>Format: TT.MM.JJJJ</html>",
							"Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			dateTo = date == null ? null : new WTPDate(date);
		}
		// Only a strictly earlier end date is rejected, so a period that starts and ends on the
		// same day passes.
		if (dateFrom != null && dateTo != null && dateTo.compareTo(dateFrom) < 0) {
			JOptionPane
					.showMessageDialog(
							this,
							"<html>Bitte Datumsangaben korrigieren. <b>besch\u00e4ftigt bis</b>-Datum liegt vor dem <b>besch\u00e4ftigt von</b>-Datum.</html>",
							"Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		newEmployee.setDeploymentStart(dateFrom);
		newEmployee.setDeploymentEnd(dateTo);
		newEmployee.setNotice(TextUtilities.clean(textAreaNotice.getText()));
		newEmployee.setIsCustomerConsultant(checkCustomerConsultant.isSelected());
		
		// Open ends become MIN_DATE and MAX_DATE so the range checks and clipping always receive a
		// bounded period; fillData maps these same values back to empty fields.
		WTPDate newDateFrom = newEmployee.getDeploymentStart() == null ? WTPDate.MIN_DATE
				: new WTPDate(newEmployee.getDeploymentStart());
		WTPDate newDateTo = newEmployee.getDeploymentEnd() == null ? WTPDate.MAX_DATE
				: new WTPDate(newEmployee.getDeploymentEnd());

		int dialogResult;
		Employee employee = null;
		// For an existing employee the stored record is reloaded; if any working-capacity or
		// absence entry lies outside the new period, the user must confirm, because those entries
		// are clipped after saving.
		if (newEmployee.getId() != null) {
			try {
				employee = EmployeeDAO.findEmployee(Long
						.valueOf(newEmployee.getId()));
				if (EmployeeWorkingCapacityDAO.outOfRangeWorkingCapacity(
						employee, newDateFrom, newDateTo)
						|| EmployeeAbsenteeismDAO.outOfRangeAbsenteeism(
								employee, newDateFrom, newDateTo)) {
					dialogResult = JOptionPane
							.showConfirmDialog(
									this,
									"<html>Es existieren Mitarbeiter- An- und Abwesenheiten <br>"
											+ "au\u00dferhalb des Besch\u00e4ftigungszeitraums. Sollen diese <br>"
											+ "angepasst werden ? ", "Hinweis",
									JOptionPane.OK_CANCEL_OPTION);
					if (dialogResult != JOptionPane.OK_OPTION) {
						return false;
					}
				}
			} catch (final SQLException sqlEx) {
				sqlEx.printStackTrace();
				JOptionPane.showMessageDialog(this, sqlEx.getMessage(),
						"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		Statement statement = null;
		try {
			statement = DatabaseManager.getInstance().getStatement();
			if (newEmployee.getId() == null) {
				// For new employees only: an existing row with the same first and last name and
				// this status value blocks the insert. The names are bound as parameters, not
				// concatenated.
				String query = "SELECT ID from mitarbeiter WHERE Vorname = ? AND Nachname = ? AND Status = " + 20;
				try (PreparedStatement preparedStatement = statement.getConnection().prepareStatement(query)) {
					preparedStatement.setString(1, newEmployee.getFirstName());
					preparedStatement.setString(2, newEmployee.getLastName());
					final ResultSet result = preparedStatement.executeQuery();
					if (result.next()) {
						JOptionPane
								.showMessageDialog(
										this,
										"<html>Es existiert bereits ein Mitarbeiter <br>mit diesem Namen.</html>",
										"fehlerhafte Eingabe",
										JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}
			}
			// The employee is merged before clipping, so an SQLException from clipping arrives
			// after the merge; the catch below then reports it and keeps the dialog open.
			EmployeeDAO.mergeEmployee(newEmployee);

			EmployeeAbsenteeismDAO.clipAbsenteeism(employee, newDateFrom,
					newDateTo);
			EmployeeWorkingCapacityDAO.clipWorkingCapacity(employee, newDateFrom,
					newDateTo);
		} catch (final SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(this, sqlEx.getMessage(),
					"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			// Runs on every path: a successful save, an early return and a caught SQLException.
			DatabaseManager.getInstance().releaseStatement(statement);
		}
		return true;
	}

	// Private classes
	private class InternalEditPanel extends JPanel {

		// constructor
		public InternalEditPanel() {

			// initialize creates the components that fillData writes to, so it must run first.
			initialize();
			fillData();
		}

		// private methods

		private void fillData() {

			// Clearing first keeps a repeated fill from duplicating entries. If loading fails the
			// list stays empty, the combo has no items, and updateEmployeeData later warns that no
			// group is selected.
			groups.clear();
			try {
				groups.addAll(EmployeeGroupDAO.findEmployeeGroup());
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
			String selectGroup = new String();
			if (employee != null && employee.getGroup() != null)
				selectGroup = employee.getGroup().getName();
			if (group != null)
				selectGroup = group.getName();
			// selectPos is the index of the last group whose name matches; with groups A, B, C and
			// selectGroup "B" it becomes 1. With no match it stays -1, and setSelectedIndex(-1)
			// leaves the combo without a selection.
			int selectPos = -1;
			int counter = 0;
			comboGroup.removeAllItems();
			for (final EmployeeGroup temp : groups) {
				comboGroup.addItem(temp.getName());
				if (temp.getName().equals(selectGroup))
					selectPos = counter;
				++counter;
			}

			if (employee != null) {
				fieldFirstname.setText(employee.getFirstName());
				fieldLastname.setText(employee.getLastName());
				comboGroup.setSelectedIndex(selectPos);
				textAreaNotice.setText(employee.getNotice());
				checkCustomerConsultant.setSelected(employee.getIsCustomerConsultant());
				// MIN_DATE and MAX_DATE are what updateEmployeeData stores for open ends, so they
				// are shown as empty fields.
				if (employee.getDeploymentStart() != null && !employee.getDeploymentStart().equals(WTPDate.MIN_DATE)) {
					comboFrom.setDate(employee.getDeploymentStart());
				} else {
					comboFrom.setDate(null);
				}
				if (employee.getDeploymentEnd() != null && !employee.getDeploymentEnd().equals(WTPDate.MAX_DATE)) {
					comboTo.setDate(employee.getDeploymentEnd());
				} else {
					comboTo.setDate(null);
				}
			} else {
				fieldFirstname.setText("");
				fieldLastname.setText("");
				comboGroup.setSelectedIndex(selectPos);
				textAreaNotice.setText("");
				checkCustomerConsultant.setSelected(false);
				// A new employee starts on the date DateTimeDAO.getDate() returns, with no end
				// date.
				comboFrom.setDate(DateTimeDAO.getDate());
				comboTo.setDate(null);
			}
		}

		private void initialize() {

			// Null layout: each row is placed by hand, 25 pixels apart starting at y = 30, with
			// labels in column 10 and inputs in column 90.
			setLayout(null);
			// A null employee means add mode, which also selects the add branch in fillData.
			setBorder(new TitledBorder(null, employee == null ? "Mitarbeiter hinzuf\u00fcgen" : "Mitarbeiterdaten bearbeiten",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BLACK));
			labelFirstname = new JLabel();
			labelFirstname.setFont(DefaultFonts.FONT_BOLD_11);
			labelFirstname.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFirstname.setText("Vorname:");
			labelFirstname.setBounds(10, 30, 75, 20);
			add(labelFirstname);
			fieldFirstname = new WTPTextField();
			fieldFirstname.setBounds(90, 30, 150, 20);
			add(fieldFirstname);
			labelLastname = new JLabel();
			labelLastname.setFont(DefaultFonts.FONT_BOLD_11);
			labelLastname.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLastname.setText("Nachname:");
			labelLastname.setBounds(10, 55, 75, 20);
			add(labelLastname);
			fieldLastname = new WTPTextField();
			fieldLastname.setBounds(90, 55, 150, 20);
			add(fieldLastname);
			labelGroup = new JLabel();
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGroup.setText("Gruppe:");
			labelGroup.setBounds(10, 80, 75, 20);
			add(labelGroup);
			comboGroup = new JComboBox<String>();
			comboGroup.setBounds(90, 80, 150, 20);
			add(comboGroup);
			labelFrom = new JLabel();
			labelFrom.setFont(DefaultFonts.FONT_BOLD_11);
			labelFrom.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFrom.setText("besch\u00e4ft. ab:");
			labelFrom.setBounds(10, 105, 75, 20);
			add(labelFrom);
			comboFrom = new CalendarComboBox();
			comboFrom.setBounds(90, 105, 90, 20);
			add(comboFrom);
			labelTo = new JLabel();
			labelTo.setFont(DefaultFonts.FONT_BOLD_11);
			labelTo.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTo.setText("besch\u00e4ft. bis:");
			labelTo.setBounds(10, 130, 75, 20);
			add(labelTo);
			comboTo = new CalendarComboBox();
			comboTo.setBounds(90, 130, 90, 20);
			add(comboTo);
			labelNotice = new JLabel();
			labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			labelNotice.setHorizontalAlignment(SwingConstants.RIGHT);
			labelNotice.setText("Notiz:");
			labelNotice.setBounds(10, 155, 75, 20);
			add(labelNotice);
			scrollNotice = new JScrollPane();
			// The notice area is wider than the other inputs and wraps at word boundaries inside
			// its scroll pane.
			scrollNotice.setBounds(90, 155, 300, 51);
			textAreaNotice = new WTPTextArea();
			textAreaNotice.setLineWrap(true);
			textAreaNotice.setWrapStyleWord(true);
			textAreaNotice.setFont(DefaultFonts.FONT_11);
			scrollNotice.setViewportView(textAreaNotice);
			add(scrollNotice);
			
			checkCustomerConsultant = new JCheckBox();
			checkCustomerConsultant.setText("Kundenberater");
			checkCustomerConsultant.setFont(DefaultFonts.FONT_BOLD_11);
			checkCustomerConsultant.setHorizontalAlignment(SwingConstants.LEFT);
			checkCustomerConsultant.setBounds(90, 215, 170, 20);
			add(checkCustomerConsultant);
		}
	}

	private class InternalButtonPanel extends JPanel {

		// constructor
		public InternalButtonPanel() {

			initialize();
		}

		// private methods

		private void initialize() {

			setLayout(null);
			// With a null layout the panel reports no useful preferred size, so this fixes the
			// height of the PAGE_END region at 40 pixels.
			setPreferredSize(new Dimension(300, 40));
			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {

					// The dialog closes only when the save succeeded; after a warning or a
					// database error it stays open so the input can be corrected.
					if (updateEmployeeData())
						dispose();
				}
			});
			add(buttonOk);
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {

					// Cancel closes without calling updateEmployeeData, so nothing is written.
					dispose();
				}
			});
			add(buttonCancel);
		}
	}
}
