/*
 * Shows the personnel calendar's view controls: a date-picking CalendarPanel on the left and,
 * beside it, radio buttons for week, month or year view and check boxes for absences, working
 * capacity and capacity changes. User choices are pushed into the PersonnelManager singleton,
 * which starts a background reload. Each refresh event the manager fires is reflected back here,
 * so the radio buttons and the calendar match the manager's shared model. The radio buttons are
 * created by the inner edit panel, so that panel must be built before fillData runs.
 */
package welrilix.module.personnel;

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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.WTPSortedList;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.CalendarPanel;
import welrilix.module.fleet.ReplacementVehicleManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class PersonnelCalendarHeaderPanel extends JPanel implements RefreshDatasetListener
{
	protected JButton buttonSearch;
  private JRadioButton radioViewWeek;
  private JRadioButton radioViewMonth;
  private JRadioButton radioViewYear;
  
  private JCheckBox checkWorkingSchedule;
  private JCheckBox checkAbsenteeism;
  private JCheckBox checkWorkValueChanges;
  private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Backing list for the calendar; it holds the one date added in initialize and is handed to
	 * the CalendarPanel constructor.
	 */
	private	WTPSortedList<WTPDate> dates = new WTPSortedList<WTPDate>();
	private CalendarPanel calendar;
  
	public PersonnelCalendarHeaderPanel()
	{
		initialize();
		PersonnelManager.getInstance().addRefreshDatasetListener(this);
	}
	
	@Override
	public void refreshDataset(final RefreshDatasetEvent refreshDatasetEvent)
	{
		// The event comes from the refresh thread; the radio buttons and the calendar change on the
		// event dispatch thread.
		if( !SwingUtilities.isEventDispatchThread() )
		{
			// The posted task calls this same method with the same event; on the event dispatch
			// thread the check fails and the body below runs.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					refreshDataset(refreshDatasetEvent);
				}
			});
			return;
		}
		// The radio buttons are synced first, then the calendar; both read the manager's model,
		// not the event.
		fillData();
		
		// Kalenderansicht in Auswahltyp des Kalenders umsetzen
		int selection;
		switch( PersonnelManager.getInstance().model.getCalendarView() )
		{
			case CalendarCellModel.VIEW_DAY : 	selection = CalendarPanel.SELECTION_DAY; break;
			case CalendarCellModel.VIEW_MONTH :	selection = CalendarPanel.SELECTION_MONTH; break;
			case CalendarCellModel.VIEW_WEEK :	selection = CalendarPanel.SELECTION_WEEK; break;
			case CalendarCellModel.VIEW_YEAR : 	selection = CalendarPanel.SELECTION_YEAR; break;
			default: selection = CalendarPanel.SELECTION_WEEK;
		}
		// The calendar is only changed when its selection type or its reference date differs from
		// the model's current date, so a refresh that changes neither leaves it untouched.
		// Example: the model on VIEW_MONTH while the calendar is still on SELECTION_WEEK leads to
		// setSelectionType(SELECTION_MONTH, currentDate).
		if( (calendar.getSelectionType() != selection) 
			|| !calendar.getReferenceDate().equals(PersonnelManager.getInstance().model.getCurrentDate().getWTPDate()) )
			calendar.setSelectionType(selection, PersonnelManager.getInstance().model.getCurrentDate());
	}
	
	private void initialize()
	{
		setLayout(new BorderLayout());
		// The edit panel must exist before fillData at the end of this method, because it creates
		// the radio buttons that fillData reads.
		InternalEditPanel edit = new InternalEditPanel();
		
		// Startansicht: Woche
		PersonnelManager.getInstance().model.setCalenderView(CalendarCellModel.VIEW_WEEK);
		
    dates.add(new WTPDate());
		calendar = new CalendarPanel(dates);
		// Only one date may be picked, and the calendar starts in week selection to match the week
		// view just set on the model.
		calendar.setMultiSelectable(false);
		calendar.setSelectionTypeHold(true);
		calendar.setSelectionType( CalendarPanel.SELECTION_WEEK );
		
		calendar.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent e)
			{
				// Swing fires "ancestor" changes when the calendar is added to or removed from a
				// container; those are not user choices and are skipped, while every other
				// property change is handled as a new date or selection type.
				if( e.getPropertyName().equals("ancestor") )
					return;
				
				WTPDateTime dateTime = new WTPDateTime(calendar.getReferenceDate());
				// Auswahltyp des Kalenders in Kalenderansicht umsetzen
				int view;
				switch( calendar.getSelectionType() )
				{
					case CalendarPanel.SELECTION_WEEK:		view = CalendarCellModel.VIEW_WEEK; break;
					case CalendarPanel.SELECTION_MONTH:		view = CalendarCellModel.VIEW_MONTH; break;
					case CalendarPanel.SELECTION_YEAR:		view = CalendarCellModel.VIEW_YEAR; break;
					// Selection types other than week, month and year, the day type among them,
					// fall back to the week view.
					default:	view = CalendarCellModel.VIEW_WEEK;
				}
				// The manager is updated first because fillData reads the view back from its
				// model; the manager call starts a reload, and the replacement vehicle manager is
				// asked to reload as well.
				PersonnelManager.getInstance().setCurrentDateAndCalendarView(dateTime, view);
        fillData();
        ReplacementVehicleManager.getInstance().refreshDataset();
			}
		});
		
		add(edit, BorderLayout.CENTER);
		// The calendar takes its preferred width on the left, and the edit panel fills the rest.
		add(calendar, BorderLayout.LINE_START);
    
    // Brings the radio buttons in line with the week view set above.
    fillData();
	}
	
	/**
	 * Selects the radio button matching the model's view, with VIEW_DAY and any unknown value
	 * mapped to week. The isSelected guards skip a button that is already on, and setSelected does
	 * not fire ActionEvents, so the radio listeners, which would change the view and start a
	 * reload, stay quiet.
	 */
	private void fillData()
	{
    switch( PersonnelManager.getInstance().model.getCalendarView() )
    {
    	case CalendarCellModel.VIEW_MONTH:
    	{
        if( !radioViewMonth.isSelected() )
        	radioViewMonth.setSelected(true);
    		break;
    	}
    	case CalendarCellModel.VIEW_WEEK:
    	{
        if( !radioViewWeek.isSelected() )
        	radioViewWeek.setSelected(true);
    		break;
    	}
    	case CalendarCellModel.VIEW_YEAR:
    	{
        if( !radioViewYear.isSelected() )
        	radioViewYear.setSelected(true);
    		break;
    	}
    	default:
    	{
    		if( !radioViewWeek.isSelected() )
        	radioViewWeek.setSelected(true);
    	}
    }
	}
	
	/**
	 * Holds the controls at absolute positions and assigns the outer class's radio button and
	 * check box fields, so those fields are null until this panel is constructed.
	 */
	private class InternalEditPanel extends JPanel
	{
		
		// ****************************************************************************************
		// * Konstruktor
		// ****************************************************************************************
		
		public InternalEditPanel()
		{
			initialize();
		}
		
		// ****************************************************************************************
		// * Aufbau der Oberfläche
		// ****************************************************************************************
		
		private void initialize()
		{
			// With a null layout each control is placed by its setBounds call, and the preferred
			// size set here is what the outer BorderLayout uses.
			setLayout(null);
			setPreferredSize( new Dimension(580, 70) );
			setBorder(new TitledBorder(null, "Ansicht", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
      
      radioViewWeek = new JRadioButton("Wochenansicht");
      radioViewWeek.setSelected(true);
      radioViewWeek.setBounds(10, 30, 100, 20);
      // The manager call stores the view and starts a reload; when that reload fires a refresh
      // event, the outer refreshDataset moves the calendar to the new view.
      radioViewWeek.addActionListener(new ActionListener()
  		{
  			@Override
  			public void actionPerformed(ActionEvent event)
  			{
          PersonnelManager.getInstance().setCalendarView(CalendarCellModel.VIEW_WEEK);
          ReplacementVehicleManager.getInstance().refreshDataset();
  			}
  		});
      add(radioViewWeek);
      // The shared button group keeps exactly one of the three views selected.
      buttonGroup.add(radioViewWeek);

      radioViewMonth = new JRadioButton("Monatsansicht");
      radioViewMonth.setBounds(10, 50, 100, 20);
      radioViewMonth.addActionListener(new ActionListener()
  		{
  			@Override
  			public void actionPerformed(ActionEvent event)
  			{
          PersonnelManager.getInstance().setCalendarView(CalendarCellModel.VIEW_MONTH);
          ReplacementVehicleManager.getInstance().refreshDataset();
  			}
  		});
      add(radioViewMonth);
      buttonGroup.add(radioViewMonth);

      radioViewYear = new JRadioButton("Jahresansicht");
      radioViewYear.setBounds(10, 70, 100, 20);
      radioViewYear.addActionListener(new ActionListener()
  		{
  			@Override
  			public void actionPerformed(ActionEvent event)
  			{
          PersonnelManager.getInstance().setCalendarView(CalendarCellModel.VIEW_YEAR);
          ReplacementVehicleManager.getInstance().refreshDataset();
  			}
  		});
      add(radioViewYear);
      buttonGroup.add(radioViewYear);
      
      checkAbsenteeism = new JCheckBox("Abwesenheit");
      checkAbsenteeism.setBounds(10,  110, 120, 20);
      // Starts selected to match the manager's flag, which also starts true. The listener writes
      // the flag and then requests a reload; with the flag off, the refresh thread empties the
      // absence list instead of querying.
      checkAbsenteeism.setSelected(true);
      checkAbsenteeism.addActionListener(new ActionListener()
  		{
  			@Override
  			public void actionPerformed(ActionEvent event)
  			{
  				PersonnelManager.getInstance().showAbsenteeism = checkAbsenteeism.isSelected(); 
  				PersonnelManager.getInstance().refreshDataset();
  			}
  		});
      add(checkAbsenteeism);
      
      checkWorkingSchedule = new JCheckBox("Arbeitskapazität");
      checkWorkingSchedule.setBounds(10,  130, 120, 20);
      // Same pattern for working capacity: this flag decides whether the refresh thread loads
      // capacities or clears them.
      checkWorkingSchedule.setSelected(true);
      checkWorkingSchedule.addActionListener(new ActionListener()
  		{
  			@Override
  			public void actionPerformed(ActionEvent event)
  			{
  				PersonnelManager.getInstance().showWorkingCapacity = checkWorkingSchedule.isSelected(); 
  				PersonnelManager.getInstance().refreshDataset();
  			}
  		});
      add(checkWorkingSchedule);
      
      checkWorkValueChanges = new JCheckBox("Kapazitätsänderung");
      checkWorkValueChanges.setBounds(10,  150, 140, 20);
      // Same pattern again; this flag gates the loading of capacity changes.
      checkWorkValueChanges.setSelected(true);
      checkWorkValueChanges.addActionListener(new ActionListener()
  		{
  			@Override
  			public void actionPerformed(ActionEvent event)
  			{
  				PersonnelManager.getInstance().showWorkingCapacityChange = checkWorkValueChanges.isSelected(); 
  				PersonnelManager.getInstance().refreshDataset();
  			}
  		});
      add(checkWorkValueChanges);
		}
	}
}
