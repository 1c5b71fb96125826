/*
 * Supplies the appointment table with one row per ServiceAndVehicleAppointment, taken from the
 * ServiceAppointmentManager singleton and filtered by its current view and selected dates.
 * fillData builds the filtered list and replaces the rows only when the list differs, then fires a
 * data-changed event. Every cell yields the whole appointment object and every column reports
 * FeedbackServiceAppointment as its class, so the table's renderers choose what each column shows.
 */
package welrilix.module.appointment;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.Repair;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.ListEquality;
import welrilix.util.WTPDate;

@SuppressWarnings("serial")
public class ServiceAppointmentTableModel extends DefaultTableModel {
	
	// Attributes
	/* column names */
	private final String[] columnNames = new String[] {
			"Bringtermin",
			"Service",
			"Abholtermin",
			"KD-Berater",
			"Kunde",
			"Fahrzeug",
			"Kennz.",
			"Leistungen (AW)",
			"LZ",
			"N", "E", "T", "B",
			"S"
	};
	/**
	 * Nothing in this class changes it, so getViewCarry always returns true.
	 */
	private boolean viewCarry = true;

	protected List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
	/**
	 * One pixel width per entry of columnNames, in the same order, with 14 entries each.
	 */
	protected final int[] columnWidth = new int[] {

				// Bringtermin
				83,
				
				// Service
				54,
			
				// Abholtermin
				83, 
				
				// KD-Berater
				70, 
				
				// Kunde
				100,
				
				// Fahrzeug
				77, 
				
				// Kennzeichen
				55, 
				
				// Leistungen (AW)
				180,
				
				// LZ
				35,
				
				// Results => N
				20,
				
				// E
				20,
				
				// T
				20, 
				
				// B
				50,
				
				// S
				20
	};
	
	public ServiceAppointmentTableModel() {
		fillData();
	}
	
	protected void fillData() {

		List<WTPDate> dates = ServiceAppointmentManager.getInstance().getSelectedDates();
		List<ServiceAndVehicleAppointment> list = new ArrayList<ServiceAndVehicleAppointment>();
		for(ServiceAndVehicleAppointment element : ServiceAppointmentManager.getInstance().appointments) {

			// Entries without a service appointment appear in no view, so every row here has a
			// non-null getServiceAppointment.
			if(element.getServiceAppointment() == null) continue;			
			ServiceAppointment appointment = element.getServiceAppointment(); 
			
			switch (ServiceAppointmentManager.getInstance().view) {
				case ALL:
					list.add(element);
					break;
				case ARRIVAL:
					if(appointment.getArrivalDateTime() == null) continue;
					
					// The element is added once for each entry of dates equal to its arrival day,
					// so distinct dates add it at most once.
					for( WTPDate date : dates ) {
						
						if( date.equals( new WTPDate(appointment.getArrivalDateTime()) ) ) {
							list.add(element);
						}
					}
					break;
				case PICKUP:
					if(appointment.getPickupDateTime() == null) continue;
					
					for( WTPDate date : dates ) {

						if( date.equals( new WTPDate(appointment.getPickupDateTime()) ) ) {
							list.add(element);
						}
					}					
					break;
					
				case REPAIR:

					// In the REPAIR view, the appointment is added once if any of its repairs
					// falls on a selected date.
					repairs:
					for( Repair r : appointment.getRepairs() ) {
						for( WTPDate d : dates ) {
							
							if(r.getDate().equals(d)) {
								list.add(element);
								break repairs;
							}
						}
					}				
					break;

			// NOT_DONE adds no entries
			case NOT_DONE:
			}
		}
		
		// An unchanged result returns early, so the table gets no data-changed event and keeps its
		// current rows.
		if(new ListEquality().areEqual(list, appointments))
			return;
		
		/* Clear existing items */
		appointments.clear();
		
		/* Fill items into the table model */
		appointments.addAll(list);
		
		fireTableDataChanged();
	}

	public boolean getViewCarry() {
		return viewCarry;
	}
	
	/**
	 * DefaultTableModel's constructor already calls getRowCount before appointments is assigned,
	 * hence the null check.
	 */
	public int getRowCount() {
		if (appointments == null) return 0;
		return appointments.size();
	}
	
	public int getColumnCount() {
		if (columnNames == null) return 0;
		else return columnNames.length;
	}

	public String getColumnName(int column) {

		if ((column < 0) || (column >= columnNames.length))
			return "";
		else
			return columnNames[column];
	}
	
	/**
	 * Edits are discarded, because the rows come only from fillData.
	 */
	public void setValueAt(Object value, int row, int column)  {
	}
	
	/**
	 * Returns the row's appointment for every column, and null for rows past the end.
	 */
	public Object getValueAt(int row, int column) throws IllegalArgumentException {

		if ( (column < 0) || (column > columnNames.length) || (row >= appointments.size()) )
			return null;
		
		return appointments.get(row);
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// Only columns 11 (T) and 13 (S) accept editors.
		if (columnIndex != 11 && columnIndex != 13) return false;
		else return true;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return FeedbackServiceAppointment.class;
	}
}
