/*
 * Wraps one Employee as a tree node and builds its display label once in the constructor, which
 * getComponent then hands out. The label shows the formatted name, and the icon depends on whether
 * the employee is a customer consultant. A null employee gives a node with a blank label and no
 * employee.
 */
package welrilix.module.personnel;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Employee;
import welrilix.util.FormatEmployee;

/**
 * <code>TreeNodeEmployee</code> is a special tree node to 
 * display the herewith linked employee <code>Employee</code>.
 */

public class TreeNodeEmployee extends DefaultMutableTreeNode implements ITreeNode {
	
	/**
	 * Stays null when the node was built with a null employee, so getEmployee can return null.
	 */
	private Employee employee;
	private JLabel label;
	private ImageIcon iconConsultant = new ImageIcon(getClass().getResource("/welrilix/images/iconBerater16.png"));
	private ImageIcon iconMechanic = new ImageIcon(getClass().getResource("/welrilix/images/iconMechanic16.png"));
	
	public TreeNodeEmployee(Employee employee) {
		
		// A null employee leaves the label without text, icon or preferred size, and the node
		// holds no employee.
		if (employee == null) {
			label = new JLabel();
			label.setIcon(null);
			label.setToolTipText(null);
			return;
		}
		
		this.employee = employee;
		
		label = new JLabel();
		label.setPreferredSize(new Dimension(200,20));
		label.setText(FormatEmployee.format(employee, FormatEmployee.Format.NAME_DEFAULT));
		// Only the consultant flag picks the icon, and every other employee gets the mechanic
		// icon.
		if (employee.getIsCustomerConsultant()) {
			label.setIcon(iconConsultant);
		} else {
			label.setIcon(iconMechanic);
		}

	}
	
	@Override
	public JComponent getComponent() {
		// The same label instance is returned on every call.
		return label;
	}

	public Employee getEmployee() {
		return employee;
	}

	
}
