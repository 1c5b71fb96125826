/*
 * A modal Swing dialog for entering a new employee absence or editing an existing one: date range,
 * reason, note and employee. Each constructor first fixes the absence object, then builds the
 * panels, centres the window, copies the object into the fields, and finally shows itself modally,
 * so the constructor returns only once the dialog is closed. Saving runs from the OK button
 * through updateAbsenteeism, which validates the input, checks for overlaps through
 * EmployeeAbsenteeismDAO and merges the record. On success it disposes the dialog and asks
 * PersonnelManager to refresh its dataset.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.MessageDialogManager;
import welrilix.gui.CalendarComboBox;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextArea;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeAbsenteeismDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;

public class AbsenteeismDataDialog extends JDialog {

	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	private JLabel labelEmployee;
	private JLabel labelFrom;
	private JLabel labelTo;
	private JLabel labelReason;
	private JLabel labelNotice;
	private CalendarComboBox comboFrom;
	private CalendarComboBox comboTo;
	private WTPTextArea textAreaNotice;
	private JScrollPane scrollNotice;
	private JComboBox comboEmployee;
	private JComboBox comboReason;
	private JButton buttonOk;
	private JButton buttonCancel;

	/**
	 * The absence being edited. It must be set before initialize, because InternalEditPanel reads
	 * its id to choose the border title, and it is changed in place by updateAbsenteeism.
	 */
	private EmployeeAbsenteeism absenteeism;
	/**
	 * Runs in parallel with the items of comboEmployee: the combo shows formatted names, and
	 * updateAbsenteeism maps the selected combo index back to the Employee at the same position
	 * here.
	 */
	private List<Employee> employees = new ArrayList<Employee>();

	public AbsenteeismDataDialog() {
		// An empty absence has no id, so the panel is titled for adding, and no employee, so
		// fillData lists every employee.
		this(new EmployeeAbsenteeism());
	}

	public AbsenteeismDataDialog(EmployeeAbsenteeism absenteeism) {
		super(MainFrame.getInstance());

		// A null argument is replaced so that fillData and the panel title can read the object
		// without null checks.
		if (absenteeism == null) {
			absenteeism = new EmployeeAbsenteeism();
		}

		this.absenteeism = absenteeism;

		initialize();
		setLocation();
		fillData();

		// setModal must come before setVisible(true), so that showing the dialog blocks here until
		// dispose is called from one of the buttons.
		setModal(true);
		setVisible(true);
	}

	public AbsenteeismDataDialog(WTPDate dateFrom, Employee employee) {
		super(MainFrame.getInstance());

		// Pre-fills a one-day absence on dateFrom for a fixed employee; because the employee is
		// set, fillData puts only that employee into the combo.
		absenteeism = new EmployeeAbsenteeism();
		absenteeism.setDateFrom(dateFrom);
		absenteeism.setDateTo(dateFrom);
		absenteeism.setEmployee(employee);

		initialize();
		setLocation();
		fillData();

		setModal(true);
		setVisible(true);
	}

	/**
	 * Initialisiert das Fenster
	 */
	private void initialize() {
		setSize(400, 280);
		setTitle("Abwesenheit");

		JPanel panelMain = new JPanel(new BorderLayout());

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

		getContentPane().add(panelMain);

		setResizable(false);
	}

	/**
	 * Fenster auf die Mitte des MainFrame setzen
	 */
	private void setLocation() {
		// Centres the dialog over the main frame, offset by the frame's screen position. For
		// example, a frame 1000 wide at x 100 with this 400-wide dialog gives (500 - 200) + 100 =
		// 400.
		int xPos = ((MainFrame.getInstance().getWidth() / 2) - (getSize().width / 2)) + MainFrame.getInstance().getLocation().x;
		int yPos = ((MainFrame.getInstance().getHeight() / 2) - (getSize().height / 2)) + MainFrame.getInstance().getLocation().y;

		// Clamps to the screen's top-left corner when the dialog is larger than the frame, or the
		// frame sits partly off-screen.
		if (xPos < 0) {
			xPos = 0;
		}

		if (yPos < 0) {
			yPos = 0;
		}

		setLocation(xPos, yPos);
	}

	/**
	 * Überträgt die Daten der Abwesenheit in die Eingabefelder
	 */
	private void fillData() {
		// Missing dates default to today, and a missing end date takes the start date, giving a
		// one-day range.
		if (absenteeism.getDateFrom() == null) {
			absenteeism.setDateFrom(new WTPDate());
		}

		if (absenteeism.getDateTo() == null) {
			absenteeism.setDateTo(absenteeism.getDateFrom());
		}

		if (absenteeism.getDateFrom() != null) {
			comboFrom.setDate(new WTPDate(absenteeism.getDateFrom()));
		}
		else {
			comboFrom.setDate(null);
		}

		if (absenteeism.getDateTo() != null) {
			comboTo.setDate(new WTPDate(absenteeism.getDateTo()));
		}
		else {
			comboTo.setDate(null);
		}

		textAreaNotice.setText(absenteeism.getNotice());

		// The indices must match the order of the items added to comboReason in
		// InternalEditPanel.initialize (vacation, illness, training, other); reordering either
		// side mixes up reasons.
		switch (absenteeism.getReason()) {
		case VACATION:
			comboReason.setSelectedIndex(0);
			break;
		case ILLNESS:
			comboReason.setSelectedIndex(1);
			break;
		case FURTHER_TRAINING:
			comboReason.setSelectedIndex(2);
			break;
		case OTHER:
			comboReason.setSelectedIndex(3);
			break;
		default:
			break;
		}

		employees.clear();

		// With no employee preset, every employee known to PersonnelManager becomes selectable;
		// otherwise the choice is limited to the preset one.
		if (absenteeism.getEmployee() == null) {
			for (Employee employee : PersonnelManager.getInstance().employee) {
				employees.add(employee);
			}
		}
		else {
			employees.add(absenteeism.getEmployee());
		}

		for (Employee employee : employees) {
			comboEmployee.addItem(FormatEmployee.format(employee, FormatEmployee.Format.NAME_DEFAULT));
		}
	}

	/**
	 * Prüft die Eingaben, übernimmt sie in die Abwesenheit und speichert diese.
	 * Liefert false bei fehlerhaften Eingaben oder Überschneidungen.
	 */
	private boolean updateAbsenteeism() {
		WTPDate dateFrom;
		WTPDate dateTo;

		// The checks run in order and stop at the first failure with a warning; the dialog stays
		// open because the caller disposes it only on true.
		if (comboEmployee.getSelectedIndex() < 0) {
			JOptionPane.showMessageDialog(this, "<html>Bitte einen <b>Mitarbeiter</b> auswählen.</html>", "Abwesenheit", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		// The employee is stored on the absence before the dates are validated, so it is already
		// assigned even if a later check returns false.
		absenteeism.setEmployee(employees.get(comboEmployee.getSelectedIndex()));

		dateFrom = null;

		if (comboFrom.getDate() != null && comboFrom.isValidDate()) {
			dateFrom = new WTPDate(comboFrom.getDate());
		}
		else {
			JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes <b>Von</b>-Datum angeben.<br>Format: TT.MM.JJJJ</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		dateTo = null;

		if (comboTo.getDate() != null && comboTo.isValidDate()) {
			dateTo = new WTPDate(comboTo.getDate());
		}
		else {
			JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes <b>Bis</b>-Datum angeben.<br>Format: TT.MM.JJJJ</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		// Only a reversed range is rejected; equal dates are accepted as a single-day absence.
		if (dateFrom != null && dateTo != null && dateTo.compareTo(dateFrom) < 0) {
			JOptionPane.showMessageDialog(this, "<html>Bitte Datumsangaben korrigieren. <b>Bis</b>-Datum liegt vor dem <b>Von</b>-Datum.</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return (false);
		}

		// Only the end date is compared with the end of employment; employees with no end date
		// skip this check.
		if (absenteeism.getEmployee().getDeploymentEnd() != null) {
			if (dateTo.compareTo(absenteeism.getEmployee().getDeploymentEnd()) > 0) {
				JOptionPane.showMessageDialog(this, "<html>Das Bis-Datum liegt außerhalb des Beschäftigungs-" + " <br>zeitraums (beschäftigt bis: " + FormatDate.format(absenteeism.getEmployee().getDeploymentEnd(), FormatDate.Format.DATE_DD_MM_YYYY) + ") des Mitarbeiters.</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);

				return (false);
			}
		}

		absenteeism.setDateFrom(dateFrom);
		absenteeism.setDateTo(dateTo);

		switch (comboReason.getSelectedIndex()) {
		case 0:
			absenteeism.setReason(EmployeeAbsenteeism.Reason.VACATION);
			break;
		case 1:
			absenteeism.setReason(EmployeeAbsenteeism.Reason.ILLNESS);
			break;
		case 2:
			absenteeism.setReason(EmployeeAbsenteeism.Reason.FURTHER_TRAINING);
			break;
		case 3:
			absenteeism.setReason(EmployeeAbsenteeism.Reason.OTHER);
			break;
		// Any index outside 0 to 3 is saved as OTHER.
		default:
			absenteeism.setReason(EmployeeAbsenteeism.Reason.OTHER);
			break;
		}

		absenteeism.setNotice(TextUtilities.clean(textAreaNotice.getText()));

		List<EmployeeAbsenteeism> absenteeisms = new ArrayList<EmployeeAbsenteeism>();

		try {
			absenteeisms = EmployeeAbsenteeismDAO.findAbsenteeism(absenteeism.getEmployee(), absenteeism.getDateFrom(), absenteeism.getDateTo());
		}
		catch (SQLException e) {
			e.printStackTrace();
			MessageDialogManager.showExceptionDialog(e);
			return (false);
		}

		// The save goes ahead when the DAO finds no absences for this employee in the range, or
		// when the single one found is this record itself, as when editing. For a new record the
		// id is null, so any hit, even a single one, counts as an overlap and blocks the save.
		if (absenteeisms.size() == 0 || (absenteeisms.size() == 1 && absenteeisms.get(0).getId().equals(absenteeism.getId()))) {
			try {
				EmployeeAbsenteeismDAO.mergeAbsenteeism(absenteeism);
			}
			catch (SQLException exception) {
				MessageDialogManager.showExceptionDialog(exception);
				return (false);
			}
		}
		else {
			JOptionPane.showMessageDialog(this, "<html>Der Termin überschneidet sich mit einer bereits" + " <br>bestehendenden Abwesenheit.</html>", "Abwesenheit", JOptionPane.WARNING_MESSAGE);

			return (false);
		}

		return (true);
	}

	/**
	 * Innere Klasse InternalEditPanel
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			initialize();
		}

		/**
		 * Initialisiert JPanel
		 */
		private void initialize() {
			// A null layout means every child is placed by its own setBounds, and the 400x280
			// dialog size set in the outer initialize is fitted to these coordinates.
			setLayout(null);
			// The title depends on whether the absence already has a database id: none means
			// adding, otherwise changing.
			setBorder(new TitledBorder(null, (absenteeism.getId() == null ? "Abwesenheit hinzufügen" : "Abwesenheit ändern"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			labelEmployee = new JLabel();
			labelEmployee.setFont(DefaultFonts.FONT_BOLD_11);
			labelEmployee.setHorizontalAlignment(SwingConstants.RIGHT);
			labelEmployee.setText("Mitarbeiter:");
			labelEmployee.setBounds(10, 30, 75, 20);
			add(labelEmployee);

			comboEmployee = new JComboBox();
			comboEmployee.setBounds(90, 30, 150, 20);
			add(comboEmployee);

			labelReason = new JLabel();
			labelReason.setFont(DefaultFonts.FONT_BOLD_11);
			labelReason.setHorizontalAlignment(SwingConstants.RIGHT);
			labelReason.setText("Grund:");
			labelReason.setBounds(10, 55, 75, 20);
			add(labelReason);

			comboReason = new JComboBox();
			comboReason.addItem("Urlaub");
			comboReason.addItem("Krankheit");
			comboReason.addItem("Fortbildung");
			comboReason.addItem("Sonstige");
			comboReason.setBounds(90, 55, 150, 20);
			add(comboReason);

			labelFrom = new JLabel();
			labelFrom.setFont(DefaultFonts.FONT_BOLD_11);
			labelFrom.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFrom.setText("Von:");
			labelFrom.setBounds(10, 80, 75, 20);
			add(labelFrom);

			comboFrom = new CalendarComboBox();
			comboFrom.setBounds(90, 80, 90, 20);
			add(comboFrom);

			labelTo = new JLabel();
			labelTo.setFont(DefaultFonts.FONT_BOLD_11);
			labelTo.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTo.setText("Bis:");
			labelTo.setBounds(10, 105, 75, 20);
			add(labelTo);

			comboTo = new CalendarComboBox();
			comboTo.setBounds(90, 105, 90, 20);
			add(comboTo);

			labelNotice = new JLabel();
			labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			labelNotice.setHorizontalAlignment(SwingConstants.RIGHT);
			labelNotice.setText("Notiz:");
			labelNotice.setBounds(10, 130, 75, 20);
			add(labelNotice);

			// The note area wraps at word boundaries and scrolls vertically inside this fixed
			// 280x51 box.
			scrollNotice = new JScrollPane();
			scrollNotice.setBounds(90, 130, 280, 51);

			textAreaNotice = new WTPTextArea();
			textAreaNotice.setLineWrap(true);
			textAreaNotice.setWrapStyleWord(true);
			textAreaNotice.setFont(DefaultFonts.FONT_11);

			scrollNotice.setViewportView(textAreaNotice);
			add(scrollNotice);
		}
	}

	/**
	 * Innere Klasse InternalButtonPanel
	 */
	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			setLayout(null);
			// A fixed preferred height of 40 reserves the button row at the bottom of the
			// BorderLayout; the edit panel above takes the remaining space.
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("Speichern");
			buttonOk.setBounds(80, 10, 110, 20);

			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// A failed save has already told the user why, so the dialog stays open for
					// correction; only a successful save closes it and refreshes the personnel
					// view.
					if (!updateAbsenteeism()) {
						return;
					}

					dispose();
					PersonnelManager.getInstance().refreshDataset();
				}
			});

			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);

			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Closes without calling updateAbsenteeism and without refreshing the
					// personnel data.
					dispose();
				}
			});

			add(buttonCancel);
		}
	}
}
