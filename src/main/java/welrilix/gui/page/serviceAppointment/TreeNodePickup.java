/*
 * Builds the tree node for an appointment's pickup (Abholtermin) date, in the same way as the
 * arrival node. setServiceAppointment builds an HTML label with the pickup date, time, duration in
 * minutes and optional consultant. It does this only when both the appointment and its pickup time
 * are present. getComponent repeats both checks, so a node without a pickup time yields no
 * component.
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

public class TreeNodePickup extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
		
	private ServiceAppointment appointment = null;
	private WTPDateTime pickupDateTime = null;
	/**
	 * Stays 0 until an appointment with a pickup time has been applied.
	 */
	private int pickupDuration = 0;
	private Employee customerConsultant = null;
	
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendar16.png"));
	
	public TreeNodePickup(ServiceAppointment appointment) {
		setServiceAppointment(appointment);
	}
	
	public void setServiceAppointment(ServiceAppointment appointment) {
		this.appointment = appointment;
		
		if (appointment == null) {
			return;
		}
		// Appointments without a planned pickup leave the label unbuilt, or as built by an earlier
		// call.
		if (appointment.getPickupDateTime() == null) {
			return;
		}
		
		pickupDateTime = new WTPDateTime(this.appointment.getPickupDateTime());
		pickupDuration = this.appointment.getPickupDuration();
		customerConsultant = appointment.getCustomerConsultant();
		
		String labelText = "<html><b>"
				+ FormatDate.format(pickupDateTime, FormatDate.Format.WEEKDAY_DDD_DD_MM_YY)
				+ "</b> Abholtermin ("
				+ FormatDate.format(pickupDateTime, FormatDate.Format.TIME)
				+ " Uhr, "
				+ pickupDuration
				+ " Min.) ";
		
		if (customerConsultant != null) {
			labelText += " - " + FormatEmployee.format(customerConsultant, FormatEmployee.Format.NAME_DEFAULT);
		}
		labelText += "</html>";
		
		label = new JLabel();
		label.setIcon(icon);
		label.setText(labelText);
	}
	
	public JComponent getComponent() {
		if (appointment == null) {
			return null;
		}
		// Re-checked on the stored appointment, so a stale label from an earlier appointment is
		// not returned after switching to one without pickup.
		if (appointment.getPickupDateTime() == null) {
			return null;
		}
		
		return label;
	}
	
	public ServiceAppointment getServiceAppointment() {
		return appointment;
	}
}
