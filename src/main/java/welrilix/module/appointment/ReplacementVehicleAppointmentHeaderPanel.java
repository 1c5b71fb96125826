/*
 * Shows the current replacement-vehicle appointment as read-only fields beside a calendar, and
 * lets the user switch the calendar view, jump to the appointment's week or open an edit dialog.
 * State is shared through static members of ReplacementVehicleAppointmentMainDialog: model holds
 * the current date and view, vehicleAppointment holds the appointment shown, and dialog is the
 * owner window. The constructor runs initialize to build the calendar and two inner panels, then
 * fillData to copy the model and appointment into the widgets. fillData runs again whenever this
 * panel receives a property change event. Calendar selections flow the other way: they write the
 * reference date into the model and ask the main dialog to reload its dataset.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.WTPSortedList;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.CalendarPanel;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.FormatVehicleAppointment;

/**
 * Every widget field is assigned by initialize or by the inner panels' constructors, so none of
 * them exists before construction. fillData reads the main dialog's static model during
 * construction, so that model must already be set when an instance is created, or the constructor
 * ends in a NullPointerException.
 */
public class ReplacementVehicleAppointmentHeaderPanel 
extends JPanel implements PropertyChangeListener {

	protected JButton buttonSearch;

	/**
	 *  Button zum Bearbeiten des Ersatzfahrzeug-Termins.
	 */
	protected JButton buttonEdit;
	
	/**
	 *  Radio button für die Tagesansicht des Kalenders.
	 */
	private JToggleButton radioViewDay;
	
	/**
	 *  Radio button für die Wochenansicht des Kalenders.
	 */
	private JToggleButton radioViewWeek;
	
	/**
	 *  Radio button für die Monatsansicht des Kalenders.
	 */
	private JToggleButton radioViewMonth;
	
	/**
	 *  Radio button für die Jahresansicht des Kalenders.
	 */
	private JToggleButton radioViewYear;
	
	/**
	 *  Button zum Aufrufen der Ansicht des Termins im Kalender.
	 */
	private JButton buttonView;
	
	/**
	 *  Button Gruppe mit den Radio buttons für die Ansichten.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Label für das Feld für den Zeitbereich von wann...
	 */
	private JLabel labelFrom;
	
	/**
	 * Label für das Feld für den Zeitbereich bis wann...
	 */
	private JLabel labelTo;

	/**
	 * Label für das Feld für die Fahrzeugbezeichnung.
	 */
	private JLabel labelVehicle;
	
	/**
	 * Label für das Feld für die Notiz zum Termin.
	 */
	private JLabel labelNotice;
	
	/**
	 * Label für das Feld für die Fahrzeuggruppe.
	 */
	private JLabel labelGroup;
	
	/**
	 * Textfeld für wann der Termin beginnt.
	 */
	protected WTPTextField fieldFromTime;
	
	/**
	 * Textfeld für welchem Datum der Termin beginnt.
	 */
	protected WTPTextField fieldFromDate;
	
	/**
	 * Textfeld für wann der Termin endet.
	 */
	protected WTPTextField fieldToTime;
	
	/**
	 * Textfeld für welchem Datum der Termin endet.
	 */
	protected WTPTextField fieldToDate;
	
	/**
	 * Textfeld für die Fahrzeugbezeichnung.
	 */
	protected WTPTextField fieldVehicle;
	
	/**
	 * Textfeld für die Gruppe in welcher sich das Fahrzeug befindet.
	 */
	protected WTPTextField fieldGroup;
	
	/**
	 * Textfeld für das Notizfeld.
	 */
	protected WTPTextArea textAreaNotice;
	
	/**
	 * Scrollpane um das Notizfeld.
	 */
	private JScrollPane scrollNotice;
	
	/**
	 * Liste mit Datums Objekten um in einem Panel die markierten Tage anzuzeigen.
	 */
	private WTPSortedList<WTPDate> dates = new WTPSortedList<WTPDate>();
	
	/**
	 * Kalenderpanel Element zur Auswahl der Tage.
	 */
	protected CalendarPanel calendar;
	
	/**
	 * Konstruktor des Panels und fügt die Daten des Panels ein.
	 */
	public ReplacementVehicleAppointmentHeaderPanel() {

		// initialize has to come first, because fillData writes into the calendar and text fields
		// that initialize and the inner panels create.
		this.initialize();
		this.fillData();
	}
	
	/**
	 * Füllt die Fahrzeugtermin-Daten in das Panel.
	 */
	public void fillData() {

		//Aktuelles Datum in Kalender setzen:
		this.calendar.setSelection(new WTPDate(
				ReplacementVehicleAppointmentMainDialog.model.
				getCurrentDate()));
		
		//Ansichtswerte des Modells: 2 Monat, 3 Woche, 4 Jahr, 5 Tag
		switch (ReplacementVehicleAppointmentMainDialog.model.
				getCalendarView()) {
		// setSelected only changes the button state and fires no action event. The radio listeners
		// therefore do not run here, so the model view is not written back and the calendar keeps
		// its current selection type. A view value without a matching case leaves the radio
		// selection as it was.
		case CalendarCellModel.VIEW_MONTH:
			this.radioViewMonth.setSelected(true);
			break;
		case CalendarCellModel.VIEW_WEEK:
			this.radioViewWeek.setSelected(true);
			break;
		case CalendarCellModel.VIEW_YEAR:
			this.radioViewYear.setSelected(true);
			break;
		case CalendarCellModel.VIEW_WORKDAY:
			this.radioViewDay.setSelected(true);
			break;
		}
		
		// The appointment is read from the main dialog's static field on each call, so a new
		// appointment stored there by buttonEdit shows up on the next refill.
		VehicleAppointment appointment = 
			ReplacementVehicleAppointmentMainDialog.vehicleAppointment; 
		
		//Falls kein Termin vorhanden, dann die Felder leeren:
		if (appointment == null) {
			
			this.fieldVehicle.setText("");
			this.fieldGroup.setText("");
			this.fieldFromDate.setText("");
			this.fieldFromTime.setText("");
			this.fieldToDate.setText("");
			this.fieldToTime.setText("");
			this.textAreaNotice.setText("");
			
			// Returning here means none of the getters below is ever called on a null appointment.
			return;
		}
		
		//Fahrzeugbezeichnung einfügen:
		this.fieldVehicle.setText(FormatVehicleAppointment.format(
				appointment, FormatVehicleAppointment.Format.VEHICLE));
		
		//Fahrzeuggruppenbezeichnung einfügen:
		if (appointment.getVehicle() != null)
			this.fieldGroup.setText(appointment.getVehicle().getGroup().getName());
		else
			this.fieldGroup.setText("");
		
		//Anfangstermin einfügen:
		if (appointment.getDateTimeFrom().equals(WTPDateTime.MIN_DATETIME)) {
			// A start equal to WTPDateTime.MIN_DATETIME is shown as blank date and time fields
			// instead of that extreme value.
			this.fieldFromDate.setText("");
			this.fieldFromTime.setText("");
		}
		else {
			this.fieldFromDate.setText(FormatDate.format(appointment.getDateTimeFrom(),
					FormatDate.Format.DATE_DD_MM_YYYY));
			this.fieldFromTime.setText(FormatDate.format(appointment.getDateTimeFrom(),
					FormatDate.Format.TIME));
		}
		
		//Enddatum einfügen:
		if (appointment.getDateTimeTo().equals(WTPDateTime.MAX_DATETIME)) {
			// An open end (MAX_DATETIME) copies the start date text into the end-date field and
			// leaves the end time blank. For example, a start shown as "dd.mm.yyyy" and "hh:mm"
			// gives an end of "dd.mm.yyyy" with no time. This depends on the start fields being
			// filled above first, and a blank start also leaves the end date blank.
			this.fieldToDate.setText(this.fieldFromDate.getText());
			this.fieldToTime.setText("");
		}
		else {
			this.fieldToDate.setText(FormatDate.format(appointment.getDateTimeTo(),
					FormatDate.Format.DATE_DD_MM_YYYY));
			this.fieldToTime.setText(FormatDate.format(appointment.getDateTimeTo(),
					FormatDate.Format.TIME));
		}
		
		//Notiztext einfügen:
		this.textAreaNotice.setText(appointment.getNotice());
	}

	/**
	 * Any property change event delivered to this panel triggers a full refill, whatever its
	 * property name or values.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		this.fillData();
	}
	
	/**
	 * The view and edit panels are built before the calendar. Their radio listeners only read
	 * calendar when clicked, so by then it exists. fillData must not run before this method has
	 * finished.
	 */
	private void initialize() {
		
		this.setLayout(new BorderLayout());
		
		InternalViewPanel view = new InternalViewPanel();
		
		InternalEditPanel edit = new InternalEditPanel();
		
		// The calendar works on this panel's dates list. It allows one selection at a time and
		// starts with week-wide selection held in place.
		this.calendar = new CalendarPanel(this.dates);
		this.calendar.setMultiSelectable(false);
		this.calendar.setSelectionTypeHold(true);
		this.calendar.setSelectionType(CalendarPanel.SELECTION_WEEK);
		// Reacts to every property change the calendar fires, not just date changes. The
		// calendar's reference date is wrapped as a WTPDateTime and stored as the model's current
		// date before refreshDataset is called, so the reload runs with the model already holding
		// the new date.
		this.calendar.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				
				ReplacementVehicleAppointmentMainDialog.model.setCurrentDate(
						new WTPDateTime(calendar.getReferenceDate()));
				
				ReplacementVehicleAppointmentMainDialog.refreshDataset();
			}
		});
		
		// The calendar takes the line-start side of this panel. The inner panel fills the rest,
		// with the view panel on its line-start side and the edit panel in its centre.
		JPanel innerPanel = new JPanel(new BorderLayout());
		innerPanel.add(view, BorderLayout.LINE_START);
		innerPanel.add(edit, BorderLayout.CENTER);
		
		this.add(innerPanel, BorderLayout.CENTER);
		this.add(this.calendar, BorderLayout.LINE_START);
	}

	/**
	 * Beherbergt Elemente zur Auswahl der Ansicht des Kalenders.
	 *
	 */
	private class InternalViewPanel extends JPanel {
		
		public InternalViewPanel() {
			
			this.initialize();
		}
		
		private void initialize() {
			
			// Absolute positioning: each child is placed with setBounds. The radios are stacked 20
			// pixels apart (y = 30, 50, 70, 90), and the appointment button sits lower at y = 125.
			this.setLayout(null);
			this.setPreferredSize(new Dimension(120, 70));
			this.setBorder(new TitledBorder(null, "Ansicht", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			
			// Each radio listener pairs a model view with a matching calendar selection type, here
			// VIEW_WORKDAY with SELECTION_DAY. It passes the calendar's current reference date, so
			// the new day, week, month or year selection is built around the same date.
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewDay = new JRadioButton("Tagesansicht");
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewDay.setSelected(true);
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewDay.setBounds(10,30,100,20);
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewDay.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					ReplacementVehicleAppointmentMainDialog.model.setCalenderView(CalendarCellModel.VIEW_WORKDAY);
					ReplacementVehicleAppointmentHeaderPanel.this.calendar.setSelectionType(CalendarPanel.SELECTION_DAY,
							ReplacementVehicleAppointmentHeaderPanel.this.calendar.getReferenceDate());
				}    
			});
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewDay);
			// ButtonGroup.add keeps a newly added button selected only if the group has no
			// selection yet; otherwise it deselects that button. The day radio is added first
			// while selected and so becomes the group's selection.
			ReplacementVehicleAppointmentHeaderPanel.this.buttonGroup.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewDay);

			ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek = new JRadioButton("Wochenansicht");
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek.setSelected(true);
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek.setBounds(10,50,100,20);
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek.addActionListener(new ActionListener() {    
				public void actionPerformed(ActionEvent e) {

					ReplacementVehicleAppointmentMainDialog.model.setCalenderView(CalendarCellModel.VIEW_WEEK);
					ReplacementVehicleAppointmentHeaderPanel.this.calendar.setSelectionType(CalendarPanel.SELECTION_WEEK,
							ReplacementVehicleAppointmentHeaderPanel.this.calendar.getReferenceDate());
				}    
			});
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek);
			// Because the day radio already holds the group's selection, adding the week radio
			// clears its earlier setSelected(true). The day view therefore starts selected until
			// fillData selects another radio.
			ReplacementVehicleAppointmentHeaderPanel.this.buttonGroup.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek);

			ReplacementVehicleAppointmentHeaderPanel.this.radioViewMonth = new JRadioButton("Monatsansicht");
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewMonth.setBounds(10,70,100,20);
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewMonth.addActionListener(new ActionListener() {    
				public void actionPerformed(ActionEvent e) {

					ReplacementVehicleAppointmentMainDialog.model.setCalenderView(CalendarCellModel.VIEW_MONTH);
					ReplacementVehicleAppointmentHeaderPanel.this.calendar.setSelectionType(CalendarPanel.SELECTION_MONTH,
							ReplacementVehicleAppointmentHeaderPanel.this.calendar.getReferenceDate());
				}    
			});
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewMonth);
			ReplacementVehicleAppointmentHeaderPanel.this.buttonGroup.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewMonth);

			ReplacementVehicleAppointmentHeaderPanel.this.radioViewYear = new JRadioButton("Jahresansicht");
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewYear.setBounds(10,90,100,20);
			ReplacementVehicleAppointmentHeaderPanel.this.radioViewYear.addActionListener(new ActionListener() {    
				public void actionPerformed(ActionEvent e) {

					ReplacementVehicleAppointmentMainDialog.model.setCalenderView(CalendarCellModel.VIEW_YEAR);
					ReplacementVehicleAppointmentHeaderPanel.this.calendar.setSelectionType(CalendarPanel.SELECTION_YEAR,
							ReplacementVehicleAppointmentHeaderPanel.this.calendar.getReferenceDate());
				}    
			});
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewYear);
			ReplacementVehicleAppointmentHeaderPanel.this.buttonGroup.add(ReplacementVehicleAppointmentHeaderPanel.this.radioViewYear);

			ReplacementVehicleAppointmentHeaderPanel.this.buttonView = new JButton("Termin");
			ReplacementVehicleAppointmentHeaderPanel.this.buttonView.setBounds(10,125,100,20);
			// Jumps the calendar to the week in which the current appointment starts.
			ReplacementVehicleAppointmentHeaderPanel.this.buttonView.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Without an appointment, or with an appointment that has no start, there is
					// nothing to jump to. The user gets an information message instead.
					if (ReplacementVehicleAppointmentMainDialog.vehicleAppointment == null ||
							ReplacementVehicleAppointmentMainDialog.vehicleAppointment.getDateTimeFrom() == null) {

						MessageDialogFactory.showMessageDialog(ReplacementVehicleAppointmentHeaderPanel.this,
								"Ersatzfahrzeug","<html>Bisher wurde kein Ersatzfahrzeug-Termin <br> eingetragen.</html>",
								MessageDialogFactory.IconType.INFORMATION,
								MessageDialogFactory.ConfirmType.OK);

						return;
					}

					// The model is switched to week view, and its current date is set to the
					// appointment's start. That start is wrapped in the welrilix.util date-time
					// type and converted through CalendarUtilities into the value setCurrentDate
					// receives.
					ReplacementVehicleAppointmentMainDialog.model.setCalenderView(CalendarCellModel.VIEW_WEEK);
					ReplacementVehicleAppointmentMainDialog.model.setCurrentDate(CalendarUtilities.getOldDateTime(
							new welrilix.util.WTPDateTime(ReplacementVehicleAppointmentMainDialog.vehicleAppointment.getDateTimeFrom())));

					// The calendar gets a week-wide selection around the appointment's start date,
					// converted the same way into a WTPDate.
					ReplacementVehicleAppointmentHeaderPanel.this.calendar.setSelectionType(CalendarPanel.SELECTION_WEEK,
							new WTPDate(CalendarUtilities.getOldDate(
									new welrilix.util.WTPDate(ReplacementVehicleAppointmentMainDialog.vehicleAppointment.getDateTimeFrom())))); 

					// doClick selects the week radio inside the group and also fires its action
					// listener. That listener sets VIEW_WEEK again and reapplies SELECTION_WEEK
					// using the calendar's reference date at that moment.
					ReplacementVehicleAppointmentHeaderPanel.this.radioViewWeek.doClick();
				}
			});
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.buttonView);
		}
	}

	/**
	 * Beherbergt Elemente zur Bearbeitung der Ersatzfahrzeugtermine-Daten.
	 *
	 */
	private class InternalEditPanel extends JPanel {
		
		public InternalEditPanel() {
			
			this.initialize();
		}
		
		private void initialize() {
			
			// Absolute positioning in two columns. Labels are 65 pixels wide and right-aligned at
			// x = 10 and x = 290, so their fields start 5 pixels after the label ends, at x = 80
			// and x = 360. The notice area spans from 80 to 475 (80 + 395), which lines up with
			// the right edge of the time fields (435 + 40).
			this.setLayout(null);
			this.setPreferredSize(new Dimension(580, 200));
			this.setBorder(new TitledBorder(null, "Ersatzfahrzeug-Termin", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			ReplacementVehicleAppointmentHeaderPanel.this.labelVehicle = new JLabel();
			ReplacementVehicleAppointmentHeaderPanel.this.labelVehicle.setFont(DefaultFonts.FONT_BOLD_11);
			ReplacementVehicleAppointmentHeaderPanel.this.labelVehicle.setHorizontalAlignment(JLabel.RIGHT);
			ReplacementVehicleAppointmentHeaderPanel.this.labelVehicle.setText("Fahrzeug:");
			ReplacementVehicleAppointmentHeaderPanel.this.labelVehicle.setBounds(10, 30, 65, 20);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.labelVehicle);

			ReplacementVehicleAppointmentHeaderPanel.this.fieldVehicle = new WTPTextField();
			ReplacementVehicleAppointmentHeaderPanel.this.fieldVehicle.setBounds(80,30,200,20);
			// None of these fields can be edited. The displayed data changes only through
			// fillData, after buttonEdit's dialog or another property change.
			ReplacementVehicleAppointmentHeaderPanel.this.fieldVehicle.setEditable(false);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.fieldVehicle);
			
			ReplacementVehicleAppointmentHeaderPanel.this.labelGroup = new JLabel();
			ReplacementVehicleAppointmentHeaderPanel.this.labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			ReplacementVehicleAppointmentHeaderPanel.this.labelGroup.setHorizontalAlignment(JLabel.RIGHT);
			ReplacementVehicleAppointmentHeaderPanel.this.labelGroup.setText("Gruppe:");
			ReplacementVehicleAppointmentHeaderPanel.this.labelGroup.setBounds(10, 55, 65, 20);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.labelGroup);
			
			ReplacementVehicleAppointmentHeaderPanel.this.fieldGroup = new WTPTextField();
			ReplacementVehicleAppointmentHeaderPanel.this.fieldGroup.setBounds(80,55,200,20);
			ReplacementVehicleAppointmentHeaderPanel.this.fieldGroup.setEditable(false);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.fieldGroup);

			ReplacementVehicleAppointmentHeaderPanel.this.labelFrom = new JLabel();
			ReplacementVehicleAppointmentHeaderPanel.this.labelFrom.setFont(DefaultFonts.FONT_BOLD_11);
			ReplacementVehicleAppointmentHeaderPanel.this.labelFrom.setHorizontalAlignment(JLabel.RIGHT);
			ReplacementVehicleAppointmentHeaderPanel.this.labelFrom.setText("Von:");
			ReplacementVehicleAppointmentHeaderPanel.this.labelFrom.setBounds(290, 30, 65, 20);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.labelFrom);

			ReplacementVehicleAppointmentHeaderPanel.this.fieldFromDate = new WTPTextField();
			// The date and time of one boundary share a row: the date field is 70 pixels wide from
			// x = 360, and the time field starts 5 pixels after it, at 435.
			ReplacementVehicleAppointmentHeaderPanel.this.fieldFromDate.setBounds(360, 30, 70, 20);
			ReplacementVehicleAppointmentHeaderPanel.this.fieldFromDate.setEditable(false);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.fieldFromDate);

			ReplacementVehicleAppointmentHeaderPanel.this.fieldFromTime = new WTPTextField();
			ReplacementVehicleAppointmentHeaderPanel.this.fieldFromTime.setBounds(435, 30, 40, 20);
			ReplacementVehicleAppointmentHeaderPanel.this.fieldFromTime.setEditable(false);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.fieldFromTime);

			ReplacementVehicleAppointmentHeaderPanel.this.labelTo = new JLabel();
			ReplacementVehicleAppointmentHeaderPanel.this.labelTo.setFont(DefaultFonts.FONT_BOLD_11);
			ReplacementVehicleAppointmentHeaderPanel.this.labelTo.setHorizontalAlignment(JLabel.RIGHT);
			ReplacementVehicleAppointmentHeaderPanel.this.labelTo.setText("Bis:");
			ReplacementVehicleAppointmentHeaderPanel.this.labelTo.setBounds(290, 55, 65, 20);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.labelTo);

			ReplacementVehicleAppointmentHeaderPanel.this.fieldToDate = new WTPTextField();
			ReplacementVehicleAppointmentHeaderPanel.this.fieldToDate.setBounds(360, 55, 70, 20);
			ReplacementVehicleAppointmentHeaderPanel.this.fieldToDate.setEditable(false);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.fieldToDate);

			ReplacementVehicleAppointmentHeaderPanel.this.fieldToTime = new WTPTextField();
			ReplacementVehicleAppointmentHeaderPanel.this.fieldToTime.setBounds(435, 55, 40, 20);
			ReplacementVehicleAppointmentHeaderPanel.this.fieldToTime.setEditable(false);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.fieldToTime);

			ReplacementVehicleAppointmentHeaderPanel.this.labelNotice = new JLabel();
			ReplacementVehicleAppointmentHeaderPanel.this.labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			ReplacementVehicleAppointmentHeaderPanel.this.labelNotice.setHorizontalAlignment(JLabel.RIGHT);
			ReplacementVehicleAppointmentHeaderPanel.this.labelNotice.setText("Notiz:");
			ReplacementVehicleAppointmentHeaderPanel.this.labelNotice.setBounds(10, 80, 65, 20);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.labelNotice);

			// The notice area wraps at word boundaries inside its scroll pane, so long notes
			// scroll vertically rather than widening the panel.
			ReplacementVehicleAppointmentHeaderPanel.this.scrollNotice = new JScrollPane();
			ReplacementVehicleAppointmentHeaderPanel.this.scrollNotice.setBounds(80, 80, 395, 67);
			ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice = new WTPTextArea();
			ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice.setLineWrap(true);
			ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice.setWrapStyleWord(true);
			ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice.setFont(DefaultFonts.FONT_11);
			ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice.setEditable(false);
			ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice.setBackground(DefaultColors.FIELD_UNEDIT_BLUE);
			ReplacementVehicleAppointmentHeaderPanel.this.scrollNotice.setViewportView(ReplacementVehicleAppointmentHeaderPanel.this.textAreaNotice);
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.scrollNotice);

			ReplacementVehicleAppointmentHeaderPanel.this.buttonEdit = new JButton("Bearbeiten");
			ReplacementVehicleAppointmentHeaderPanel.this.buttonEdit.setBounds(80,152,100,20);
			// Opens the edit dialog for the current appointment. If the user confirms, the result
			// is stored and both the main dialog's calendar and its header are refreshed.
			ReplacementVehicleAppointmentHeaderPanel.this.buttonEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// The dialog is owned by the main dialog and receives the current appointment,
					// which may be null when none has been entered yet. The third argument is
					// passed as null.
					ReplacementVehicleAppointmentDialog dialog = 
						new ReplacementVehicleAppointmentDialog(
								ReplacementVehicleAppointmentMainDialog.dialog,
								ReplacementVehicleAppointmentMainDialog.vehicleAppointment,
								null);
					
					// isCanceled is read right after the constructor returns. On cancel, neither
					// the shared appointment nor any display is touched.
					if (dialog.isCanceled())
						return;
					
					// The edited appointment replaces the main dialog's shared static field before
					// either refresh runs. Any later read of that field, such as fillData on this
					// panel, sees the new appointment.
					ReplacementVehicleAppointmentMainDialog.vehicleAppointment =
						dialog.getVehicleAppointment();
					
					// The calendar panel is refreshed before the header, in that order, once the
					// shared appointment has been replaced.
					ReplacementVehicleAppointmentMainDialog.
						dialog.calendarPanel.refresh();
					
					ReplacementVehicleAppointmentMainDialog.
						dialog.refreshHeader();
				}
			});
			this.add(ReplacementVehicleAppointmentHeaderPanel.this.buttonEdit);
		}
	}
}
