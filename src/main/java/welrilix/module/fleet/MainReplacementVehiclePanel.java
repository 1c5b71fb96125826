package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.ModuleContent;
import welrilix.persistence.AccessRight;
import welrilix.print.PrintManager;

/**
 * Das Ersatzfahrzeugpanel
 */
public class MainReplacementVehiclePanel extends JPanel implements ModuleContent, PrintDatasetListener {

	/**
	 * Konstruktor
	 */
	public MainReplacementVehiclePanel() {
		// The personnel header refreshes this manager too, so an instance may already hold the
		// data: the module starts with a fresh one, whose first load reaches this panel.
		ReplacementVehicleManager.dispose();
		initialize();
		PrintManager.getInstance().addPrintDatasetListener(this);
		// Starts the periodic reload of the manager's data. disposeContent pairs it with
		// ReplacementVehicleManager.dispose().
		ReplacementVehicleManager.getInstance().startRefreshTimer();
	}

	/**
	 * Resourcen freigeben
	 */
	public void disposeContent() {
		ReplacementVehicleManager.dispose();
		// This removes every print listener of the PrintManager, not only this panel.
		PrintManager.getInstance().removeAllPrintDatasetListener();
	}

	/**
	 * Panel neu laden
	 */
	public void refreshContent() {
	}

	/**
	 * Ersatzfahrzeugdaten speichern
	 */
	public void saveContent() {
	}

	/**
	 * Ersatzfahrzeugdaten validieren
	 */
	public boolean validateContent() {
		return true;
	}

	/**
	 * Ersatzfahrzeugtermine drucken
	 */
	public void printDataset(PrintDatasetEvent event) {

		if (!UserManager.getInstance().hasAccessRights(AccessRight.FLEET_PRINT)) {
			new AccessRightDeniedDialog(this, AccessRight.FLEET_PRINT);
			// Leave here so no print or preview starts without FLEET_PRINT.
			return;
		}

		// Entscheiden, ob wir drucken oder PrintPreview
		boolean preview = !(event.getMessage().equalsIgnoreCase("print")) ? true : false;

		// Druckvorgang starten
		PrintManager.getInstance().printReplacementVehicleAppointment2(MainFrame.getInstance(),
				ReplacementVehicleManager.getInstance().appointments, ReplacementVehicleManager.getInstance().getRefreshPeriod(), preview);

	}

	/**
	 * Panel initialisieren
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setBorder(new EmptyBorder(new Insets(0, 0, 5, 5)));
		this.add(new ReplacementVehiclePanel(), BorderLayout.CENTER);
	}

}
