package welrilix.module.infoScreen;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.gui.MainFrame;
import welrilix.gui.ModuleContent;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.Infoscreen;
import welrilix.persistence.InfoscreenDAO;

/**
 * Main Panel for infoscreen management.
 * 
 * Contains two Panels:<br>
 * - appointmentPanel - appointmentPanel handles settings for arrival/pickup broadcasts<br>
 * - advertisingPanel - advertisingPanel handles customer images<br>
 * 
 */
public class MainInfoScreenPanel extends JPanel implements ModuleContent, RefreshDatasetListener {
	/** Edit panel for arrival/pickup settings */
	protected ServiceAppointmentEditPanel appointmentPanel;
	/** Edit panel for advertising pages */
	protected AdvertisingEditPanel advertisingPanel;
	
	/** Infoscreen Containing all settings, advertising and arrival/pickup mixed */
	private Infoscreen screen = null;
	
	/**
	 * Constructor
	 */
	public MainInfoScreenPanel() {
		// Build the child panels first: the refresh started below fills them through
		// refreshContent, and the listeners need them to exist.
		initialize();
		
		// Register before triggering the refresh so this panel receives the "refresh done" event
		// that resets the wait cursor.
		InfoscreenManager.getInstance().addRefreshDatasetListener(this);
		InfoscreenManager.getInstance().refreshDataset();
	}
	
	@Override
	public void disposeContent() {
		// Disposes the shared InfoscreenManager singleton, not only this panel.
		InfoscreenManager.dispose();
	}

	@Override
	public void refreshContent() {
		fillData();
	}

	@Override
	public void saveContent() {
		
	}

	@Override
	public boolean validateContent() {
		return true;
	}

	/**
	 * Inialize Panels
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		
		JPanel internalPanel = new JPanel(new BorderLayout());
		
		appointmentPanel = new ServiceAppointmentEditPanel();
		internalPanel.add(appointmentPanel, BorderLayout.PAGE_START);
		
		advertisingPanel = new AdvertisingEditPanel();
		internalPanel.add(advertisingPanel, BorderLayout.CENTER);
		
		JPanel borderBreakPanel = new JPanel(new BorderLayout());
		borderBreakPanel.add(internalPanel, BorderLayout.PAGE_START);
		add(borderBreakPanel, BorderLayout.PAGE_START);
		
		add(new InternalButtonPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * Fills data from db into all module panels.
	 */
	private void fillData() {
		try {
			// On SQLException, screen keeps its previous value, which is null on the first load.
			// Both edit panels are then handed that value.
			screen = InfoscreenDAO.find(BranchDAO.findDefaultBranch());
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		
		appointmentPanel.setInfoScreen(screen);
		advertisingPanel.setInfoScreen(screen);
	}

	@Override
	public void refreshDataset(RefreshDatasetEvent e) {
		// Messages are matched as exact strings; RefreshInfoscreenThread fires "refresh done". The
		// MainFrame null checks skip the cursor change while no frame instance exists.
		if (e.getMessage().equals("refresh start")) {
			if (MainFrame.getInstance() != null)
				MainFrame.getInstance().getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		
		if (e.getMessage().equals("refresh done")) {
			if (MainFrame.getInstance() != null)
				MainFrame.getInstance().getContentPane().setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * Internal class - The InternalButtonPanel handles all module panels buttons.
	 * 
	 *<ul>
	 * <li>Save process done in here </li>
	 * <li>Aswell display of test infoscreen</li>
	 * </ul>
	 */
	private class InternalButtonPanel extends JPanel {
		/** Button - preview */
		private JButton buttonPreview;
		/** Button - save */
		private JButton buttonSave;
		
		
		/**
		 * Constructor
		 */
		public InternalButtonPanel() {
			initialize();
		}
		
		/**
		 * initialize
		 */
		private void initialize() {
			// Absolute layout: the panel cannot derive a size from its children, so the preferred
			// size is fixed and every button needs setBounds.
			setLayout(null);
			setPreferredSize(new Dimension(485, 190));
			
			buttonPreview = new JButton("Vorschau");
			buttonPreview.setBounds(30, 10, 100, 20);
			buttonPreview.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The preview shows the current, unsaved field values, not what is stored.
					new InfoScreenFrame(appointmentPanel.getInfoScreen());
				}
			});
			add(buttonPreview);
			
			buttonSave = new JButton("Speichern");
			buttonSave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Collects the settings of both edit panels into one Infoscreen so they are
					// validated and saved together.
					Infoscreen screen = appointmentPanel.getInfoScreen();
					screen.setPageDuration(advertisingPanel.getPageDuration());
					// Both checks always run, so the user sees every warning before the method
					// returns.
					boolean error = false;
					
					
					/* Validation of settings */
					if (screen.getMainDuration() < 3) { /* validate arrival-pickupsummary screen duration */
						JOptionPane.showMessageDialog(MainInfoScreenPanel.this, "Anzeigedauer der Termin\u00fcbersicht min. 3 Sekunden.", "Hinweis", JOptionPane.WARNING_MESSAGE);
						screen.setMainDuration(3);
						error = true;
					}
					if (screen.getPageDuration() < 2) { /* validate adversting screen duration */
						JOptionPane.showMessageDialog(MainInfoScreenPanel.this, "Anzeigedauer einer Werbeseite min. 2 Sekunden.", "Hinweis", JOptionPane.WARNING_MESSAGE);
						screen.setPageDuration(2);
						error = true;
					}
					
					
					/* error occured: show corrected settings and do not save */
					if (error) {
						// Clamped values (min 3 s main, 2 s per page) are written back into the
						// fields. Nothing is saved until the user presses save again.
						appointmentPanel.setInfoScreen(screen);
						advertisingPanel.setInfoScreen(screen);
						return;
					}
					
					/* Trigger dao to save the settings */
					try {
						InfoscreenDAO.merge(screen);
					} catch (SQLException sqlEx) {
						// A failed merge is printed and reported to the user.
						sqlEx.printStackTrace();
						JOptionPane.showMessageDialog(MainInfoScreenPanel.this, "Einstellungen konnten nicht gespeichert werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			buttonSave.setBounds(140, 10, 100, 20);
			add(buttonSave);
		}
	}
}
