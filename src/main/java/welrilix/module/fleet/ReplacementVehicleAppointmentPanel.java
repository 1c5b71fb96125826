package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleComparator;
import welrilix.persistence.VehicleDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupComparator;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.FormatVehicle;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;
import welrilix.util.WTPTime;

/**
 * <p>Dieses Panel dient der Bearbeitung eines {@link VehicleAppointment}: Terminart, Fahrzeuggruppe,
 * Ersatzfahrzeug, Zeitraum und Notiz.</p>
 * <p>Der Fuhrpark-Dialog liest die Felder selbst aus und prüft sie. Die Dialoge der Serviceannahme
 * nutzen {@link #isValidVehicleAppointment()} und {@link #getVehicleAppointment()}; dort ist die
 * Terminart fest.</p>
 */
public class ReplacementVehicleAppointmentPanel extends JPanel
{
	/**
	 * Terminart, die Einträge stehen in der Reihenfolge, die der Fuhrpark-Dialog beim Speichern erwartet.
	 */
	protected JComboBox comboType;
	
	/**
	 * Datum, an dem der Termin beginnt
	 */
	protected CalendarComboBox comboFromDate;
	
	/**
	 * Uhrzeit, zu der der Termin beginnt
	 */
	protected WTPTextField fieldFromTime;
	
	/**
	 * Datum, an dem der Termin endet
	 */
	protected CalendarComboBox comboToDate;
	
	/**
	 * Uhrzeit, zu der der Termin endet
	 */
	protected WTPTextField fieldToTime;
	
	/**
	 * Notiz zum Termin
	 */
	protected WTPTextArea textAreaNotice;
	
	/**
	 * Auswahl der Fahrzeuggruppe
	 */
	private JComboBox comboGroup;
	
	/**
	 * Auswahl des Ersatzfahrzeugs aus der gewählten Gruppe
	 */
	private JComboBox comboVehicle;
	
	/**
	 * Alle Gruppen, in der Reihenfolge von comboGroup
	 */
	private List<VehicleGroup> groups = new ArrayList<VehicleGroup>();
	
	/**
	 * Alle Fahrzeuge des Fuhrparks
	 */
	private List<Vehicle> vehicles = new ArrayList<Vehicle>();
	
	/**
	 * Fahrzeuge der gewählten Gruppe, in der Reihenfolge von comboVehicle
	 */
	private List<Vehicle> groupVehicles = new ArrayList<Vehicle>();
	
	/**
	 * Termin, der bearbeitet wird.
	 */
	private VehicleAppointment appointment;
	
	/**
	 * Konstruktor für den Fuhrpark: alle Terminarten sind wählbar.
	 * @param appointment Termin, der bearbeitet wird.
	 */
	public ReplacementVehicleAppointmentPanel(VehicleAppointment appointment)
	{
		this.appointment = appointment;
		
		initialize();
		fillData();
	}
	
	/**
	 * Konstruktor für den Ersatzfahrzeug-Termin einer Serviceannahme: die Terminart ist fest.
	 * @param appointment Termin, der bearbeitet wird, oder <code>null</code> für einen neuen Ersatzfahrzeug-Termin
	 * @param vehicle gewähltes Fahrzeug; ersetzt das Fahrzeug des Termins, wenn nicht <code>null</code>
	 */
	protected ReplacementVehicleAppointmentPanel(VehicleAppointment appointment, Vehicle vehicle)
	{
		if (appointment == null)
		{
			appointment = new VehicleAppointment();
			appointment.setType(VehicleAppointment.Type.REPLACEMENT_VEHICLE);
		}
		if (vehicle != null)
			appointment.setVehicle(vehicle);
		this.appointment = appointment;
		
		initialize();
		comboType.setEnabled(false);
		fillData();
	}
	
	/**
	 * Liefert das gewählte Ersatzfahrzeug.
	 * @return Fahrzeug, oder <code>null</code>, wenn keines gewählt ist
	 */
	public Vehicle getReplacementVehicle()
	{
		int index = comboVehicle.getSelectedIndex();
		if (index < 0 || index >= groupVehicles.size())
			return null;
		return groupVehicles.get(index);
	}
	
	/**
	 * Prüft Fahrzeug und Zeitraum und ob das Fahrzeug in diesem Zeitraum frei ist.
	 * Bei einem Fehler wird ein Hinweis angezeigt.
	 * @return <code>true</code>, wenn der Termin gespeichert werden kann
	 */
	public boolean isValidVehicleAppointment()
	{
		Vehicle vehicle = getReplacementVehicle();
		if (vehicle == null)
		{
			JOptionPane.showMessageDialog(this, "Es wurde kein Ersatzfahrzeug ausgewählt.", "Ersatzfahrzeug auswählen", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		WTPDateTime from = getDateTime(comboFromDate, fieldFromTime);
		if (from == null)
		{
			JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes <b>Von</b>-Datum angeben.<br>Format: Datum TT.MM.JJJJ, Zeit: SS:MM</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		WTPDateTime to = getDateTime(comboToDate, fieldToTime);
		if (to == null)
		{
			JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes <b>Bis</b>-Datum angeben.<br>Format: Datum TT.MM.JJJJ, Zeit: SS:MM</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if (to.compareTo(from) == 0)
		{
			JOptionPane.showMessageDialog(this, "<html>Bitte Datumsangaben korrigieren. <b>Von</b>- und <b>Bis</b>-Datum sind gleich.</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (to.compareTo(from) < 0)
		{
			JOptionPane.showMessageDialog(this, "<html>Bitte Datumsangaben korrigieren. <b>Bis</b>-Datum liegt vor <b>Von</b>-Datum.</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// Termine des Fahrzeugs im Zeitraum; der bearbeitete Termin selbst zählt nicht
		List<VehicleAppointment> appointments = new ArrayList<VehicleAppointment>();
		try
		{
			appointments.addAll(VehicleAppointmentDAO.findVehicleAppointment(vehicle, from, to));
		}
		catch (SQLException sqlEx)
		{
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(this, "Die Termine des Fahrzeugs konnten nicht geladen werden.", "Datenbankfehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		for (VehicleAppointment element : appointments)
		{
			if (appointment.getId() == null || !appointment.getId().equals(element.getId()))
			{
				JOptionPane.showMessageDialog(this, "<html>Das Fahrzeug steht zu diesem Zeitpunkt nicht <br>zur Verfügung. Der Termin überschneidet sich mit <br>einem bereits bestehenden Termin.</html>", "Termin bereits belegt", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Übernimmt Fahrzeug, Zeitraum und Notiz in den bearbeiteten Termin.
	 * Vorher mit {@link #isValidVehicleAppointment()} prüfen.
	 * @return der bearbeitete Termin
	 */
	public VehicleAppointment getVehicleAppointment()
	{
		appointment.setVehicle(getReplacementVehicle());
		appointment.setDateTimeFrom(getDateTime(comboFromDate, fieldFromTime));
		appointment.setDateTimeTo(getDateTime(comboToDate, fieldToTime));
		appointment.setNotice(TextUtilities.clean(textAreaNotice.getText()));
		return appointment;
	}
	
	/**
	 * Setzt Datum und Uhrzeit zusammen.
	 * @return Zeitpunkt, oder <code>null</code>, wenn Datum oder Uhrzeit fehlen oder fehlerhaft sind
	 */
	private WTPDateTime getDateTime(CalendarComboBox comboDate, WTPTextField fieldTime)
	{
		if (!comboDate.isValidDate() || comboDate.getDate() == null)
			return null;
		WTPTime time = CalendarUtilities.parseTime(fieldTime.getText());
		if (time == null)
			return null;
		WTPDateTime dateTime = new WTPDateTime(comboDate.getDate());
		dateTime.setHours(time.getHours());
		dateTime.setMinutes(time.getMinutes());
		dateTime.setSeconds(0);
		return dateTime;
	}
	
	/**
	 * Trägt die Werte des Termins in die GUI ein.
	 */
	private void fillData()
	{
		comboType.setSelectedItem(appointment.getType());
		
		try
		{
			groups = VehicleGroupDAO.findVehicleGroup();
			vehicles = VehicleDAO.findVehicle();
		}
		catch (SQLException sqlEx)
		{
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(this, "Fahrzeuggruppen und Fahrzeuge konnten nicht geladen werden.", "Datenbankfehler", JOptionPane.ERROR_MESSAGE);
		}
		Collections.sort(groups, new VehicleGroupComparator());
		Collections.sort(vehicles, new VehicleComparator(VehicleComparator.Compare.LICENSE_NUMBER));
		
		// Gruppe des Fahrzeugs über die Id vorwählen, sonst die erste Gruppe
		Vehicle vehicle = appointment.getVehicle();
		int groupIndex = groups.isEmpty() ? -1 : 0;
		for (int i = 0; i < groups.size(); i++)
		{
			comboGroup.addItem(groups.get(i).getName());
			if (vehicle != null && vehicle.getGroup() != null
					&& groups.get(i).getId().equals(vehicle.getGroup().getId()))
				groupIndex = i;
		}
		comboGroup.setSelectedIndex(groupIndex);
		// Fahrzeuge der vorgewählten Gruppe eintragen
		fillVehicles();
		// Fahrzeug über die Id vorwählen, da die Liste neu geladen wurde
		for (int i = 0; vehicle != null && i < groupVehicles.size(); i++)
		{
			if (groupVehicles.get(i).getId().equals(vehicle.getId()))
				comboVehicle.setSelectedIndex(i);
		}
		
		Calendar from = appointment.getDateTimeFrom();
		comboFromDate.setDate(from == null ? null : new WTPDate(from));
		fieldFromTime.setText(from == null ? "" : FormatDate.format(from, FormatDate.Format.TIME));
		
		Calendar to = appointment.getDateTimeTo();
		comboToDate.setDate(to == null ? null : new WTPDate(to));
		fieldToTime.setText(to == null ? "" : FormatDate.format(to, FormatDate.Format.TIME));
		
		textAreaNotice.setText(appointment.getNotice());
	}
	
	/**
	 * Füllt die Fahrzeugauswahl mit den Fahrzeugen der gewählten Gruppe.
	 */
	private void fillVehicles()
	{
		comboVehicle.removeAllItems();
		groupVehicles.clear();
		
		int index = comboGroup.getSelectedIndex();
		if (index < 0 || index >= groups.size())
			return;
		VehicleGroup group = groups.get(index);
		
		for (Vehicle element : vehicles)
		{
			if (group.equals(element.getGroup()))
			{
				groupVehicles.add(element);
				comboVehicle.addItem(FormatVehicle.format(element, FormatVehicle.Format.LICENSE_NUMBER_2));
			}
		}
	}
	
	/**
	 * Initialisiert die GUI.
	 */
	private void initialize()
	{
		setLayout(new BorderLayout());
		InternalEditPanel edit = new InternalEditPanel();
		this.add(edit, BorderLayout.CENTER);
	}
	
	/**
	 * Panel mit den Eingabefeldern des Termins.
	 */
	private class InternalEditPanel extends JPanel
	{
		/**
		 * Konstruktor der Klasse.
		 */
		public InternalEditPanel()
		{
			initialize();
		}
		
		/**
		 * Initialisiert die GUI.
		 */
		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(560,165));
			
			setBorder(new TitledBorder(null,"Ersatzfahrzeug-Termin", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));
			
			JLabel labelType = new JLabel();
			labelType.setFont(DefaultFonts.FONT_BOLD_11);
			labelType.setHorizontalAlignment(SwingConstants.RIGHT);
			labelType.setText("Art:");
			labelType.setBounds(10,25,65,20);
			add(labelType);
			comboType = new JComboBox();
			comboType.addItem(VehicleAppointment.Type.REPLACEMENT_VEHICLE);
			comboType.addItem(VehicleAppointment.Type.TEST_DRIVE);
			comboType.addItem(VehicleAppointment.Type.OFFTIME);
			comboType.addItem(VehicleAppointment.Type.MISCELLANEOUS);
			comboType.setBounds(80,25,200,20);
			add(comboType);
			
			JLabel labelGroup = new JLabel();
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGroup.setText("Gruppe:");
			labelGroup.setBounds(10,50,65,20);
			add(labelGroup);
			comboGroup = new JComboBox();
			comboGroup.setBounds(80,50,200,20);
			add(comboGroup);
			
			JLabel labelVehicle = new JLabel();
			labelVehicle.setFont(DefaultFonts.FONT_BOLD_11);
			labelVehicle.setHorizontalAlignment(SwingConstants.RIGHT);
			labelVehicle.setText("Fahrzeug:");
			labelVehicle.setBounds(10,75,65,20);
			add(labelVehicle);
			comboVehicle = new JComboBox();
			comboVehicle.setBounds(80,75,200,20);
			add(comboVehicle);
			
			JLabel labelFrom = new JLabel();
			labelFrom.setFont(DefaultFonts.FONT_BOLD_11);
			labelFrom.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFrom.setText("Von:");
			labelFrom.setBounds(290,50,45,20);
			add(labelFrom);
			comboFromDate = new CalendarComboBox();
			comboFromDate.setBounds(340,50,90,20);
			add(comboFromDate);
			fieldFromTime = new WTPTextField(WTPTextField.Type.TIME);
			fieldFromTime.setBounds(435,50,40,20);
			add(fieldFromTime);
			
			JLabel labelTo = new JLabel();
			labelTo.setFont(DefaultFonts.FONT_BOLD_11);
			labelTo.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTo.setText("Bis:");
			labelTo.setBounds(290,75,45,20);
			add(labelTo);
			comboToDate = new CalendarComboBox();
			comboToDate.setBounds(340,75,90,20);
			add(comboToDate);
			fieldToTime = new WTPTextField(WTPTextField.Type.TIME);
			fieldToTime.setBounds(435,75,40,20);
			add(fieldToTime);
			
			JLabel labelNotice = new JLabel();
			labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			labelNotice.setHorizontalAlignment(SwingConstants.RIGHT);
			labelNotice.setText("Notiz:");
			labelNotice.setBounds(10,100,65,20);
			add(labelNotice);
			textAreaNotice = new WTPTextArea();
			textAreaNotice.setLineWrap(true);
			textAreaNotice.setWrapStyleWord(true);
			textAreaNotice.setFont(DefaultFonts.FONT_11);
			JScrollPane scrollNotice = new JScrollPane();
			scrollNotice.setBounds(80,100,395,55);
			scrollNotice.setViewportView(textAreaNotice);
			add(scrollNotice);
			
			// Erst nach dem Anlegen beider Auswahlfelder registrieren
			comboGroup.addItemListener(new GroupChangedListener());
		}
	}
	
	/**
	 * Füllt bei einem Gruppenwechsel die Fahrzeugauswahl neu.
	 */
	private class GroupChangedListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			// Nur das Auswählen behandeln, nicht das Abwählen der vorigen Gruppe
			if (e.getStateChange() == ItemEvent.SELECTED)
				fillVehicles();
		}
	}
}
