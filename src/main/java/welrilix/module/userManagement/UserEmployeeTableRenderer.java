package welrilix.module.userManagement;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import welrilix.persistence.ActiveUser;
import welrilix.persistence.UserAdministrator;
import welrilix.persistence.UserEmployee;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatEmployee;

/**
 * Table renderer UserEmployeeTableRenderer
 */
public class UserEmployeeTableRenderer extends JLabel implements TableCellRenderer {

	/**
	 * One label renders every cell, so all visible state is reset at the start of each call.
	 */
	private UserEmployee userEmployee;
	private String text;

	// Icon's
	private ImageIcon iconChecked = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecked16.png"));


	public UserEmployeeTableRenderer() {
		setHorizontalTextPosition(JLabel.RIGHT);
	}

	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Set default font, text, icon and tooltip text
		setFont(DefaultFonts.FONT_11);
		setText("");
		setIcon(null);
		setToolTipText(null);

		// Check the table valus;
		if (value == null) return this;
		// A null or non-UserEmployee value renders as an empty cell with default styling.
		if (!(value instanceof UserEmployee)) return this;

		// Get the absolute value
		userEmployee = (UserEmployee) value;

		// Set color for selected rows
		if (isSelected) {
			setOpaque(true);
			setBackground(DefaultColors.DARKBLUE2);
			setForeground(DefaultColors.WHITE);
		}
		else {
			// Unselected cells stay transparent, so the table background shows. Only selected
			// cells paint their own background.
			setOpaque(false);
			setForeground(DefaultColors.BLACK);
		}

		// Set bold font for user 'Administrator'
		if (userEmployee.getUser() instanceof UserAdministrator) {
			// The bold font marks rows whose user is a UserAdministrator, in every column.
			setFont(DefaultFonts.FONT_BOLD_11);
		}

		switch (column) {
			// Employee
			case 0:
				// Set the text of the columns
				if (userEmployee.getEmployee() != null) {
					setText(FormatEmployee.format(userEmployee.getEmployee(), FormatEmployee.Format.NAME_COMMA_SEPARATED));
				}
				
				// Set the text color
				if (userEmployee.getUser() == null) {
					// Grey marks employees who have no user account.
					setForeground(DefaultColors.GREY1);
				}
				
				break;
				
			// User Name
			case 1:
				// Set the text color
				if (userEmployee.getUser() == null) {
					setForeground(DefaultColors.GREY1);
					break;
				}

				// Set the text of the column
				setText(userEmployee.getUser().getUserName());

				break;

			// User Group
			case 2:
				// Set the text color
				if ((userEmployee.getUser() == null) || (userEmployee.getUser().getUserGroup() == null)) {
					setForeground(DefaultColors.GREY1);
					break;
				}

				// Set the text of the columns
				setText(userEmployee.getUser().getUserGroup().getName());

				break;
	
			// Login
			case 3:
				// Set the text color
				if ((userEmployee.getUser() == null) || (userEmployee.getUser().getUserGroup() == null)) {
					setForeground(DefaultColors.GREY1);
					break;
				}

				// The manager's current active-user list is filtered again each time this cell is
				// painted.
				List<ActiveUser> activeUser = UserManagementManager.getInstance().getActiveUser(userEmployee.getUser());

				// If user is active
				if (activeUser.size() > 0) {
					setIcon(iconChecked);
					// For example, two sessions show "2 Clients" and one shows "1 Client".
					setText(activeUser.size() + " " + (activeUser.size() == 1 ? "Client" : "Clients"));
				}

				// Create tool tip text
				text = "<html><b><u>Clients: </u></b><br>";
				
				for (ActiveUser element : activeUser) {
					text = text + "Rechner: " + element.getLocation() + " <br>";
				}
				
				text = text + "</html>";
				
				setToolTipText(text);
				
				break;

		}

		return this;
	}

}
