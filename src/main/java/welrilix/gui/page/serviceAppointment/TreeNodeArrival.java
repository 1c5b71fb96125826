/*
 * Builds the tree node for an appointment's drop-off (Bringtermin) date. setServiceAppointment
 * stores the appointment and, when it is non-null, builds an HTML label from the arrival date and
 * time, the arrival duration in minutes and, if one is set, the customer consultant. getComponent
 * returns that label, or null while no appointment is set.
 */
package welrilix.gui.page.serviceAppointment;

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

public class TreeNodeArrival extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
		
	private ServiceAppointment appointment = null;
	private WTPDateTime arrivalDateTime = null;
	private Employee customerConsultant = null;
	
	private ImageIcon iconCalendar  = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendar16.png"));
	
	public TreeNodeArrival(ServiceAppointment appointment) {
		setServiceAppointment(appointment);
	}
	
	/**
	 * Can be called again later; each call with a non-null appointment builds a fresh label from
	 * the new values.
	 */
	public void setServiceAppointment(ServiceAppointment appointment) {
		this.appointment = appointment;
		
		// With a null appointment the label keeps whatever an earlier call built, but getComponent
		// returns null because it checks the stored appointment.
		if (appointment == null) {
			return;
		}
		
		arrivalDateTime = new WTPDateTime(appointment.getArrivalDateTime());
		customerConsultant = appointment.getCustomerConsultant();
		
		String labelText = "<html><b>"
				+ FormatDate.format(arrivalDateTime, FormatDate.Format.WEEKDAY_DDD_DD_MM_YY)
				+ "</b> Bringtermin ("
				+ FormatDate.format(arrivalDateTime, FormatDate.Format.TIME)
				+ " Uhr, "
				+ appointment.getArrivalDuration()
				+ " Min.) ";
		
		// The consultant part is optional; without one the label ends after the bracketed time and
		// duration.
		if (customerConsultant != null) {
			labelText += " - " + FormatEmployee.format(customerConsultant, FormatEmployee.Format.NAME_DEFAULT);
		}
		labelText += "</html>";
		
		label = new JLabel();
		label.setIcon(iconCalendar);
		label.setText(labelText);
	}
	
	public JComponent getComponent() {
		if (appointment == null) {
			return null;
		}
		
		return label;
	}
	
	public ServiceAppointment getServiceAppointment() {
		return appointment;
	}
}
