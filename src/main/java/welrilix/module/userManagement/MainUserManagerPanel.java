package welrilix.module.userManagement;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.ModuleContent;
import welrilix.persistence.AccessRight;
import welrilix.persistence.User;
import welrilix.persistence.UserComparator;
import welrilix.persistence.UserDAO;
import welrilix.print.PrintManager;

/**
 * Dieses File kapselt den Benutzerverwaltungs-Tab. Hier bestehen die
 * Möglichkeiten Benutzergruppen anzulegen und die Rechte zu setzten, die
 * Benutzer gehörten einer Gruppe an und Benutzer haben Mitarbeiter zugewiesen.
 */
public class MainUserManagerPanel extends JPanel implements ModuleContent,
		PrintDatasetListener {

	/**
	 * Standard Konstruktor
	 */
	public MainUserManagerPanel() {
		initialize();
		PrintManager.getInstance().addPrintDatasetListener(this);
	}

	@Override
	public void disposeContent() {		
		UserManagementManager.disposeInstance();
		// Removes every print listener registered with PrintManager, not only this panel.
		PrintManager.getInstance().removeAllPrintDatasetListener();
	}

	@Override
	public void refreshContent() {
		// nichts tun
	}

	@Override
	public void saveContent() {
		// nichts tun
	}

	@Override
	public boolean validateContent() {
		return true;
	}

	@Override
	public void printDataset(PrintDatasetEvent event) {
		// Rechte überprüfen
		if (!UserManager.getInstance().hasAccessRights(
				AccessRight.USERMANAGEMENT_PRINT)) {
			new AccessRightDeniedDialog(this,
					AccessRight.USERMANAGEMENT_PRINT);
			// Without the print right, only the denial dialog is shown and nothing is printed.
			return;
		}

		// finde alle Benutzer
		List<User> user = new ArrayList<User>();
		try {
			user = UserDAO.findUser();
		} catch (SQLException sqlEx) {
			// On SQLException nothing is sorted or printed.
			sqlEx.printStackTrace();
			return;
		}

		// Liste sortieren
		Collections.sort(user, new UserComparator(UserComparator.Compare.USER_NAME));

		// Benutzer drucken; jede andere Meldung als "print" zeigt die Vorschau
		PrintManager.getInstance().printUser(this, user, !event.getMessage().equalsIgnoreCase("print"));
	}

	private void initialize() {
		// Layout setzen
		this.setLayout(new BorderLayout());

		// Panels hinzufügen
		this.add(new AccessRightPanel(), BorderLayout.LINE_END);
		this.add(new UserEmployeeTablePanel(), BorderLayout.CENTER);

		// Starte Timer
		UserManagementManager.getInstance().startTimer();
	}

}
