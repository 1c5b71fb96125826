/*
 * Builds the customer module's main panel: an inner BorderLayout panel holding a
 * CustomerTablePanel at the top. Construction registers the panel for print events with the
 * PrintManager singleton, and disposeContent removes print listeners again; printDataset only
 * checks the CUSTOMER_PRINT right.
 */
package welrilix.module.customer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.ModuleContent;
import welrilix.persistence.AccessRight;
import welrilix.print.PrintManager;

/**
 *  Die Klasse MainCustomerPanel ist das Hauptpanel des Kundenmoduls
 */
public class MainCustomerPanel extends JPanel implements ModuleContent, PrintDatasetListener
{
	// GUI-Komponenten
	private CustomerTablePanel panelSuche;

	/**
	 * Konstruktor
	 */
	public MainCustomerPanel()
	{
		this.initialize();
		// Registration follows initialize, so the panel is fully built before it can receive a
		// print event.
		PrintManager.getInstance().addPrintDatasetListener(this);
	}

	/**
	 * Resourcen freigeben
	 */
	public void disposeContent() {
		// This removes every print listener from the shared PrintManager, not only this panel.
		PrintManager.getInstance().removeAllPrintDatasetListener();
	}

	/**
	 * Inhalt neuladen
	 */
	public void refreshContent() {
	}

	/**
	 * Inhalte überprüfen
	 */
	public boolean validateContent() {
		return true;
	}

	/**
	 * Inhalte speichern
	 */
	public void saveContent() {
	}

	/**
	 * Dokument drucken
	 */
	public void printDataset(PrintDatasetEvent event) {
		
		// A user without the right gets the denial dialog.
		if(!UserManager.getInstance().hasAccessRights(AccessRight.CUSTOMER_PRINT))
			new AccessRightDeniedDialog(this, AccessRight.CUSTOMER_PRINT);
		
	}

	/**
	 * GUI initialisieren
	 */
	private void initialize()
	{
		this.setLayout(new BorderLayout());
		this.add(new InternalPanel(), BorderLayout.PAGE_START);
	}

	/**
	 * Das Internepanel
	 */
	private class InternalPanel extends JPanel
	{
		public InternalPanel()
		{
			this.initialize();
		}

		/**
		 * Assigns the outer panelSuche field, so the table panel stays reachable from
		 * MainCustomerPanel.
		 */
		private void initialize()
		{
			// Panel und Layout
			this.setLayout(new BorderLayout());

			// Tabelle erzeugen
			panelSuche = new CustomerTablePanel();

			// Hinzufügen
			this.add(panelSuche, BorderLayout.PAGE_START);
		}
	}
}
