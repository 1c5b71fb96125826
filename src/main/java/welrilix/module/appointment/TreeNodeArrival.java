/*
 * Shows a service appointment's arrival in a tree as one calendar-icon label. The label combines
 * the weekday date, time and arrival duration, followed by the customer consultant's name when one
 * is assigned. setServiceAppointment rebuilds the label on each call, and getComponent hands it
 * out.
 */
package welrilix.module.appointment;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Employee;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDateTime;

public class TreeNodeArrival extends DefaultMutableTreeNode implements ITreeNode
{
	private JLabel label;
	private ServiceAppointment appointment = null;
	private WTPDateTime arrivalDateTime = null;
	private Employee customerConsultant = null;
	private ImageIcon iconCalendar = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendar16.png"));
	
	
	public TreeNodeArrival(ServiceAppointment appointment) {
		super();
		this.setServiceAppointment(appointment); 
	}
	
	
	public void setServiceAppointment(ServiceAppointment appointment) {
		
		this.appointment = appointment;
		
		// A null appointment is stored but leaves the previous label and fields untouched;
		// getComponent then returns null, so the stale label is not shown.
		if (appointment == null)
			return;
		
		this.arrivalDateTime = new WTPDateTime(appointment.getArrivalDateTime());
		this.customerConsultant = appointment.getCustomerConsultant();	

		String labelText = "<html><b>" + FormatDate.format(arrivalDateTime, FormatDate.Format.WEEKDAY_DDD_DD_MM_YY)+"</b> Bringtermin ("+
			FormatDate.format(arrivalDateTime, FormatDate.Format.TIME)+" Uhr, "+appointment.getArrivalDuration()+" Min.) </html>";
		
		if (customerConsultant != null)
			labelText += 
				" - " + FormatEmployee.format(customerConsultant, FormatEmployee.Format.NAME_DEFAULT);
		
		// Each call creates a new label, so a component taken earlier from getComponent keeps its
		// old text.
		label = new JLabel();
		label.setIcon(this.iconCalendar);
		label.setText(labelText);
	}
		
	
	public JComponent getComponent() {
		if (appointment == null)
			return null;
		else
			return label;
	}
	
	
	public ServiceAppointment getServiceAppointment() {
		return this.appointment;
	}

}
