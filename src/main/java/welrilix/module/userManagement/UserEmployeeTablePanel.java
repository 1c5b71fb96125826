package welrilix.module.userManagement;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Panel UserEmployeeTablePanel
 */
public class UserEmployeeTablePanel extends JPanel {

	public UserEmployeeTablePanel() {
		super();
		initialize();
	}

	
	/**
	 * Wraps a new UserEmployeeTable in a scroll pane under a titled border. Each table registers
	 * itself with the manager for refresh events.
	 */
	private void initialize() {
		// Set the panel layout
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(null, "Mitarbeiter & Benutzer", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

		// Create the user employee table scroll pane
		JScrollPane scrollPane = new JScrollPane();

		// Create the user employee table
		UserEmployeeTable table = new UserEmployeeTable();

		// Set the table as scroll pane view
		scrollPane.setViewportView(table);

		// Add the scroll pane to the panel
		add(scrollPane, BorderLayout.CENTER);
	}

}
