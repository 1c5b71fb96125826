package welrilix.module.infoScreen;

import java.awt.BorderLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import welrilix.database.DatabaseManager;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Infoscreen;
import welrilix.persistence.InfoscreenDAO;
import welrilix.persistence.InfoscreenPage;
import welrilix.persistence.InfoscreenPageDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.util.WTPDateTime;

/**
 * The InfoScreenFrame draws the Frame for the infoscreen.
 */
public class InfoScreenFrame extends javax.swing.JFrame implements MouseListener, KeyListener {


	// Graphic device representing the current graphical environement
	private GraphicsDevice device;

	// Variable to set the frame momentarily in fullscreen mode
	private boolean isFullScreen = false;

	private Infoscreen infoScreen = null;

	// The different infoscreen pages
	private ServiceAppointmentPanel appointmentPage; // Page with the services appointments
	private RefreshInfoScreenThread thread;

	/**
	 * Default constructor
	 */
	public InfoScreenFrame() {
		this(null);
	}

	/**
	 * Constructor for the given infoscreen; without one, the infoscreen of the default branch is loaded
	 */
	public InfoScreenFrame(Infoscreen infoScreen) {
		// The frame is created on the default screen's configuration, the same device later used
		// for fullscreen.
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());

		if (infoScreen == null) {
			// The default database is registered before the DAO lookups below use it.
			DatabaseManager.getInstance().addDefaultDatabase();

			// Find the default branch and open the infoscreen for that branch
			try {
				infoScreen = InfoscreenDAO.find(BranchDAO.findDefaultBranch());
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		// Let's load the Renault Logo
		ImageIcon logo = new ImageIcon(getClass().getResource("/welrilix/icons/renault-logo.png"));

		if (infoScreen != null) {
			infoScreen.setLogo(logo);
		}

		this.infoScreen = infoScreen;

		device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		setTitle("Kundenmonitor");

		// Closing the window ends the whole JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		addMouseListener(this);
		addKeyListener(this);

		appointmentPage = new ServiceAppointmentPanel(infoScreen);
		// The table covers the frame and receives clicks and keys itself, so it needs the same
		// listeners.
		appointmentPage.table.addMouseListener(this);
		appointmentPage.table.addKeyListener(this);

		displayPage(appointmentPage);

		startFullScreen();
		requestFocus();

		thread = new RefreshInfoScreenThread();

		thread.start();

	}

	/**
	 * Method to switch between the individual pages of the infoscreen
	 * @param page Current page of the infoscreen
	 */
	private void displayPage(JPanel page) {
		// Each page is sized to the full screen before it replaces the current content.
		page.setPreferredSize(Toolkit.getDefaultToolkit().getScreenSize());
		page.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		getContentPane().removeAll();
		getContentPane().add(page, BorderLayout.CENTER);
		getContentPane().repaint();
	}

	/**
	 * Method to set the window into fullscrreen mode if possible
	 */
	public void startFullScreen() {
		// setUndecorated may only be called while the frame is not yet displayable. This method
		// therefore has to run before the frame is first shown.
		isFullScreen = device.isFullScreenSupported();
		setUndecorated(isFullScreen);
		setResizable(!isFullScreen);
		setAlwaysOnTop(true);

		if (isFullScreen) {
			// setFullScreenWindow shows the window itself, so only the windowed path calls
			// setVisible.
			device.setFullScreenWindow(this);
			validate();
		} else {
			pack();
			setVisible(true);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 1) {
			// The loop checks this flag only after a full cycle of pages, so the thread can keep
			// running for that long.
			thread.active = false;
			device.setFullScreenWindow(null);
			dispose();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Esc-Key has been pressed
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			thread.active = false;
			device.setFullScreenWindow(null);
			dispose();
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Nothing todo for now
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Nothing todo for now
	}

	/**
	 * This class makes the sequential switch between the individual pages and the notification
	 * and initiation of the repainting possible
	 *
	 */
	private class RefreshInfoScreenThread extends Thread {

		public volatile boolean active = true;

		private String query = "";
		private WTPDateTime todayFrom;
		private WTPDateTime todayTo;

		/**
		 * Alternates between the appointment list and the infoscreen pages until deactivated
		 */
		public void run() {
			// Without an infoscreen the thread ends at once, and only the initial appointment page
			// stays.
			if (infoScreen == null) {
				return;
			}
			while (active) {
				// At every interval, we will load all infoscreen pages for the current branch from database:
				List<InfoscreenPage> pages = new ArrayList<>();
				// 1) Retreive slides
				try {
					// Pages are reloaded each cycle, so edits appear from the next cycle on.
					pages.addAll(InfoscreenPageDAO.find(BranchDAO.findDefaultBranch()));
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// If no pages are set, then we will show the standard service appointment list
				if (pages.size() == 0) {
					// showAppointmentPage sleeps for the main duration, so this continue does not
					// spin.
					showAppointmentPage();
					continue;
				}

				// 1) Show duration for appointment list
				for (InfoscreenPage element : pages) {
					showAppointmentPage();
					showInfoscreenPage(element);
				}
			}
		}

		/**
		 * Method to show the ervice appointment list
		 */
		private void showAppointmentPage() {
			// Day bounds run from 00:00:00 to 23:59:59 of the database's current date.
			todayFrom = DateTimeDAO.getDateTime();
			todayFrom.setHours(0);
			todayFrom.setMinutes(0);
			todayFrom.setSeconds(0);
			todayTo = DateTimeDAO.getDateTime();
			todayTo.setHours(23);
			todayTo.setMinutes(59);
			todayTo.setSeconds(59);
			// Abfrage der Termine zwischen Anfangsdatum und Endedatum
			query = new StringBuilder("SELECT * FROM termin WHERE termin.Status <> ").
					append(ServiceAppointment.Status.DELETE.ordinal()).toString();
			// With pickup shown, non-waiting appointments picked up today are listed too, not only
			// today's arrivals.
			if (infoScreen.getShowPickup()) {
				query = new StringBuilder(query).append("  AND ((termin.Ankunft >= '")
						.append(DateTimeDAO.convert2Timestamp(todayFrom))
						.append("' AND termin.Ankunft <= '")
						.append(DateTimeDAO.convert2Timestamp(todayTo))
						.append("') OR (termin.Wartetermin = 0 AND termin.Abholung >= '")
						.append(DateTimeDAO.convert2Timestamp(todayFrom))
						.append("' AND termin.Abholung <= '")
						.append(DateTimeDAO.convert2Timestamp(todayTo))
						.append("'))").toString();
			} else {
				query = new StringBuilder(query).append("  AND termin.Ankunft >= '")
						.append(DateTimeDAO.convert2Timestamp(todayFrom))
						.append("' AND termin.Ankunft <= '")
						.append(DateTimeDAO.convert2Timestamp(todayTo))
						.append("'")
						.toString();
			}
			// 1) Load appointment data
			try {
				appointmentPage.setServiceAppointments(ServiceAppointmentDAO.find(query));
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}

			// 2) Repaint
			SwingUtilities.invokeLater(() -> {
				displayPage(appointmentPage);
				appointmentPage.validate();
				appointmentPage.repaint();
			});

			try {
				// Durations are in seconds. A main duration of 20 sleeps 20000 ms.
				sleep(infoScreen.getMainDuration()*1000);
			} catch (InterruptedException interEx) {
				interEx.printStackTrace();
			}

		}

		/**
		 * Method to show an informationcreen page
		 * @param page
		 */
		private void showInfoscreenPage(InfoscreenPage page) {
			ScaledImagePanel scaledPanel = new ScaledImagePanel(page);

			SwingUtilities.invokeLater(() -> {
				displayPage(scaledPanel);
				scaledPanel.validate();
				scaledPanel.repaint();
			});

			try {
				sleep(infoScreen.getPageDuration()*1000);
			} catch (InterruptedException interEx) {
				interEx.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		@SuppressWarnings("unused")
		InfoScreenFrame frame = new InfoScreenFrame();

	}
}
