/*
 * Shows a service appointment's pickup in a tree as a calendar-icon label with the weekday date,
 * time and pickup duration. The customer consultant's name is added when one is assigned.
 * setServiceAppointment builds the label only when both the appointment and its pickup time exist,
 * and getComponent checks the same two conditions before returning it.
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

public class TreeNodePickup extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	private ServiceAppointment appointment = null;
	private WTPDateTime pickupDateTime = null;
	/**
	 * This stays 0 until an appointment with a pickup time has been set.
	 */
	private int pickupDuration = 0;
	private Employee customerConsultant = null;	
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendar16.png"));

	
	public TreeNodePickup(ServiceAppointment appointment) {
		super();
		this.setServiceAppointment(appointment); 
	}
	
	
	public void setServiceAppointment(ServiceAppointment appointment) {
		
		this.appointment = appointment;
		
		if (appointment == null)
			return;
		
		// Without a pickup time, the stored fields and label keep their earlier values;
		// getComponent hides them by returning null.
		if (this.appointment.getPickupDateTime() == null)
			return;
		
		this.pickupDateTime = new WTPDateTime(this.appointment.getPickupDateTime());
		this.pickupDuration = this.appointment.getPickupDuration();
		this.customerConsultant = appointment.getCustomerConsultant();
	
		String labelText = "<html><b>" + FormatDate.format(pickupDateTime, FormatDate.Format.WEEKDAY_DDD_DD_MM_YY)+"</b> Abholtermin ("+
			FormatDate.format(pickupDateTime, FormatDate.Format.TIME)+" Uhr, "+pickupDuration+" Min.) </html>";
		
		if (this.customerConsultant != null)
			labelText += 
				" - " + FormatEmployee.format(customerConsultant, FormatEmployee.Format.NAME_DEFAULT);

		label = new JLabel();
		label.setIcon(this.icon);
		label.setText(labelText);
	}
		
	
	public JComponent getComponent() {
		// This mirrors the two early returns of setServiceAppointment, so a label left over from
		// an earlier appointment is never returned.
		if (this.appointment == null || this.appointment.getPickupDateTime() == null)
			return null;
		else
			return this.label;
	}
	

	public ServiceAppointment getServiceAppointment() {
		return this.appointment;
	}
}
