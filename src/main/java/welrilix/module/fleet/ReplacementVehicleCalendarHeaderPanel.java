/*
 * Builds the header above the replacement-vehicle calendar: a date-picking CalendarPanel on the
 * leading side, and an edit area with four view radio buttons and four appointment-type filter
 * checkboxes. All state lives in the ReplacementVehicleManager singleton: its model holds the
 * current date and calendar view, and its public show flags hold the filters. A view button
 * changes the calendar's selection type. The calendar's property listener then writes the
 * reference date and matching view into the model, syncs the radio buttons through fillData and
 * asks the manager to refresh. Each filter checkbox sets one show flag and refreshes.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.WTPSortedList;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.CalendarPanel;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ReplacementVehicleCalendarHeaderPanel extends JPanel
{
	protected JButton buttonSearch;

	// Sammlung von privaten Komponenten
	private JToggleButton radioViewDay;
	private JToggleButton radioViewWeek;
	private JToggleButton radioViewMonth;
	private JToggleButton radioViewYear;

	/**
	 * Filter toggles, each tied to one show flag on the manager; they start selected.
	 */
	private JToggleButton checkReplacementVehicle;
	private JToggleButton checkTestRun;
	private JToggleButton checkOffTime;
	private JToggleButton checkOther;

	/** gruppiert die Radiobuttons */
	private ButtonGroup buttonGroup = new ButtonGroup();

	/** Datensammlung von Datumswert */
	private WTPSortedList<WTPDate> dates = new WTPSortedList<WTPDate>();

	/** Kalendar */
	private CalendarPanel calendar;

	// **************************************************************************
	// **************************************************************************
	// CONSTRUCTOR
	// **************************************************************************
	// **************************************************************************

	public ReplacementVehicleCalendarHeaderPanel()
	{
		initialize();
	}

	// **************************************************************************
	// **************************************************************************
	// METHODS
	// **************************************************************************
	// **************************************************************************

	/**
	 * erstellt den Header
	 */
	private void initialize()
	{
		setLayout(new BorderLayout());

		// The edit panel must exist before fillData runs at the end, because fillData selects the
		// radio buttons it creates. Its listeners read calendar only when clicked, after calendar
		// has been assigned below.
		InternalEditPanel edit = new InternalEditPanel();

		// The model view is set to week to match the SELECTION_WEEK given to the calendar a few
		// steps later, so the model and the calendar start in the same mode.
		ReplacementVehicleManager.getInstance().model.setCalenderView(CalendarCellModel.VIEW_WEEK);
		dates.add(new WTPDate());
		// The calendar is built from the dates list, which holds one freshly created date.
		calendar = new CalendarPanel(dates);
		calendar.setMultiSelectable(false);
		calendar.setSelectionTypeHold(true);
		calendar.setSelectionType(
			CalendarPanel.SELECTION_WEEK,
			ReplacementVehicleManager.getInstance().model.getCurrentDate());
		calendar.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Swing fires "ancestor" when the calendar is added to or removed from a parent.
				// Skipping it keeps layout changes from overwriting the model or triggering a
				// refresh.
				if (evt.getPropertyName().equals("ancestor"))
					return;

				// Any other change copies the calendar's reference date into the model and maps
				// the selection type onto a view. A type outside the four cases leaves the view as
				// it was.
				ReplacementVehicleManager.getInstance().model.setCurrentDate(
					new WTPDateTime(calendar.getReferenceDate()));
				// Auswahlart des Kalenders auf die Ansicht des Modells abbilden
				switch (calendar.getSelectionType())
				{
					case CalendarPanel.SELECTION_DAY :
						ReplacementVehicleManager.getInstance().model.setCalenderView(CalendarCellModel.VIEW_WORKDAY);
						break;
					case CalendarPanel.SELECTION_WEEK :
						ReplacementVehicleManager.getInstance().model.setCalenderView(CalendarCellModel.VIEW_WEEK);
						break;
					case CalendarPanel.SELECTION_MONTH :
						ReplacementVehicleManager.getInstance().model.setCalenderView(CalendarCellModel.VIEW_MONTH);
						break;
					case CalendarPanel.SELECTION_YEAR :
						ReplacementVehicleManager.getInstance().model.setCalenderView(CalendarCellModel.VIEW_YEAR);
						break;
				}

				// fillData moves the radio selection to the new view, so a mode change made in the
				// calendar itself also shows in the radio group. The refresh then lets registered
				// listeners redraw for the new date and view.
				fillData();
				ReplacementVehicleManager.getInstance().refreshDataset();
			}
		});

		add(edit, BorderLayout.CENTER);
		// The calendar takes the leading edge at its preferred width, and the edit panel fills the
		// rest.
		add(calendar, BorderLayout.BEFORE_LINE_BEGINS);

		// Initial sync of the radio buttons with the model view, which is week at this point.
		fillData();
	}
	/**
	 * füllt die Komponenten mit den entsprechenden Daten
	 */
	private void fillData()
	{
		// Because all four radio buttons share buttonGroup, selecting one deselects the others. A
		// view value outside the four handled cases leaves the selection unchanged.
		switch (ReplacementVehicleManager.getInstance().model.getCalendarView())
		{
			case CalendarCellModel.VIEW_WORKDAY :
				radioViewDay.setSelected(true);
				break;
			case CalendarCellModel.VIEW_WEEK :
				radioViewWeek.setSelected(true);
				break;
			case CalendarCellModel.VIEW_MONTH :
				radioViewMonth.setSelected(true);
				break;
			case CalendarCellModel.VIEW_YEAR :
				radioViewYear.setSelected(true);
				break;
		}
	}

	// **************************************************************************
	// **************************************************************************
	// INNER CLASSES
	// **************************************************************************
	// **************************************************************************

	// ==========================================================================
	// INTERNELEDITPANEL
	// ==========================================================================
	private class InternalEditPanel extends JPanel
	{
		public InternalEditPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// Absolute positioning: view buttons in a column at x=10 and filters at x=180, rows at
			// y=30, 50, 70 and 90.
			setLayout(null);
			setPreferredSize(new Dimension(580, 70));
			setBorder(
				new TitledBorder(
					null,
					"Ansicht",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			radioViewDay = new JRadioButton("Tagesansicht");
			radioViewDay.setSelected(true);
			radioViewDay.setBounds(10, 30, 100, 20);
			radioViewDay.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A view button writes nothing to the model itself. It sets the calendar's
					// selection type at the model's current date, and the model's view changes
					// through the calendar's property listener.
					calendar.setSelectionType(CalendarPanel.SELECTION_DAY,
					ReplacementVehicleManager.getInstance().model.getCurrentDate());
				}
			});
			add(radioViewDay);
			// Joining buttonGroup makes the four view buttons mutually exclusive.
			buttonGroup.add(radioViewDay);

			radioViewWeek = new JRadioButton("Wochenansicht");
			radioViewWeek.setSelected(true);
			radioViewWeek.setBounds(10, 50, 100, 20);
			radioViewWeek.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					calendar.setSelectionType(CalendarPanel.SELECTION_WEEK,
					ReplacementVehicleManager.getInstance().model.getCurrentDate());
				}
			});
			add(radioViewWeek);
			buttonGroup.add(radioViewWeek);

			radioViewMonth = new JRadioButton("Monatsansicht");
			radioViewMonth.setBounds(10, 70, 100, 20);
			radioViewMonth.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					calendar.setSelectionType(CalendarPanel.SELECTION_MONTH,
					ReplacementVehicleManager.getInstance().model.getCurrentDate());
				}
			});
			add(radioViewMonth);
			buttonGroup.add(radioViewMonth);

			radioViewYear = new JRadioButton("Jahresansicht");
			radioViewYear.setBounds(10, 90, 100, 20);
			radioViewYear.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					calendar.setSelectionType(CalendarPanel.SELECTION_YEAR,
					ReplacementVehicleManager.getInstance().model.getCurrentDate());
				}
			});
			add(radioViewYear);
			buttonGroup.add(radioViewYear);

			checkReplacementVehicle =
				new JCheckBox("Ersatzfahrzeug-Termine");
			checkReplacementVehicle.setBounds(180, 30, 140, 20);
			checkReplacementVehicle.setSelected(true);
			checkReplacementVehicle.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The checkbox state is written straight into the manager's flag before
						// the refresh, so listeners reading the flag during the refresh already
						// see the new filter.
						ReplacementVehicleManager.getInstance().showReplacementVehicle =
							checkReplacementVehicle.isSelected();
						ReplacementVehicleManager.getInstance().refreshDataset();
					}
				});
			add(checkReplacementVehicle);

			checkTestRun = new JCheckBox("Probefahrten");
			checkTestRun.setBounds(180, 50, 120, 20);
			checkTestRun.setSelected(true);
			checkTestRun.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Same pattern as above: set the flag first, then refresh.
						ReplacementVehicleManager.getInstance().showTestrun = checkTestRun.isSelected();
						ReplacementVehicleManager.getInstance().refreshDataset();
					}
				});
			add(checkTestRun);

			checkOffTime = new JCheckBox("Sperrzeiten");
			checkOffTime.setBounds(180, 70, 120, 20);
			checkOffTime.setSelected(true);
			checkOffTime.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ReplacementVehicleManager.getInstance().showOfftime = checkOffTime.isSelected();
						ReplacementVehicleManager.getInstance().refreshDataset();
					}
				});
			add(checkOffTime);

			checkOther = new JCheckBox("Sonstige Termine");
			checkOther.setBounds(180, 90, 120, 20);
			checkOther.setSelected(true);
			checkOther.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Same pattern as above, for appointments outside the other three
						// categories.
						ReplacementVehicleManager.getInstance().showOther = checkOther.isSelected();
						ReplacementVehicleManager.getInstance().refreshDataset();
					}
				});
			add(checkOther);
		}
	}
}
