/*
 * Modal dialog that waits until this is the last active client before the license is replaced. A
 * java.util.Timer polls ActiveUserDAO every second and shows how many other clients remain; once
 * none remain it logs out, closes the main frame, deletes the stored license, starts a new process
 * of the jar and exits the JVM. Cancel or closing the window stops the timer and disposes the
 * dialog without touching the license.
 */
package welrilix.gui.settings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import welrilix.PropertyManager;
import welrilix.UserManager;
import welrilix.gui.AbstractInformationDialog;
import welrilix.gui.MainFrame;
import welrilix.persistence.ActiveUserDAO;
import welrilix.persistence.LicenseDAO;

public class SettingsLicenseExchangeDialog extends AbstractInformationDialog implements ActionListener {
	
	private JButton buttonCancel;
	private JLabel labelClients;
	
	/**
	 * Shared by the constructor, both close paths and deleteLicense; cancelling it stops further
	 * polling.
	 */
	private Timer timer;
	private ImageIcon iconConnection;
	
	// Konstruktor
	public SettingsLicenseExchangeDialog(Component component) {
		super(component);
		timer = new Timer();
		iconConnection = new ImageIcon(getClass().getResource("/welrilix/icons/iconKey32.png"));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				timer.cancel();
				setVisible(false);
				dispose();
			};
		});
		init();
		// The first poll runs at once, then every 1000 ms; setVisible on the modal dialog then
		// blocks the constructor until it closes, while the timer keeps polling on its own thread.
		timer.schedule(new LicenseTimerTask(), 0, 1000);
		setModal(true);
		setVisible(true);
	}
		
	// Private Methoden der Klasse
	private void init() {
		List<String> labels = new ArrayList<String>();
		labels.add("Noch aktive Clients: ");
		List<JButton> buttons = new ArrayList<JButton>();
		buttonCancel = new JButton("Abbrechen");
		buttonCancel.addActionListener(this);
		buttons.add(buttonCancel);
		String location = PropertyManager.getInstance().getDatabaseLocation();
		if(location == null) {
			location = "";
		}
		List<JComponent> components = new ArrayList<JComponent>();
		labelClients = new JLabel();
		components.add(labelClients);
				
		setTitle("Werkstatt-Welrilix");
		setIcon(iconConnection);
		setBorderTitle("Lizenzierung");
		setMessage("<html><b>Aktualisierung der Lizenz:</b><br><br> Bitte beenden Sie alle Clients außer diesen, <br>damit die neue Lizenz eingespielt werden kann.</html>");
		setInputComponents(components);
		setInputLabelText(labels);
		setButtons(buttons);
	}
	// Private Methoden der Klasse
	private void deleteLicense() {
		// Cancelled first so no further tick starts this shutdown again.
		timer.cancel();
		UserManager.getInstance().logout();
		MainFrame.getInstance().setVisible(false);
		MainFrame.getInstance().dispose();
		try {
			// A failure to delete is ignored and the restart still runs.
			LicenseDAO.deleteLicense();
		} catch(SQLException e) {
			
		}
		// Neue Instanz starten
		try {
			Runtime.getRuntime().exec("javaw -jar welrilix.jar");
		} catch(IOException ioEx) {
			ioEx.printStackTrace();
		}
		// Ends the JVM, so nothing after this call runs in any caller.
		System.exit(0);
	}
	// Implementierung des ActionListener
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(buttonCancel)) {
			timer.cancel();
			setVisible(false);
			dispose();
		}
	}
	//
	// Innere Klasse für den LicenseTimerTask
	//
	private class LicenseTimerTask extends TimerTask {

		public void run() {
			int countClients = 0;
			try {
				countClients = ActiveUserDAO.countActiveUser();
			} catch(SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
			// countClients includes this client, so one less is the number of others: 1 active
			// gives 0 and triggers deleteLicense, 3 active shows 2. A failed query leaves
			// countClients at 0, giving -1, which also triggers deleteLicense.
			if(countClients - 1 <= 0) {
				deleteLicense();
			}
			// Only reached while other clients remain, since deleteLicense exits the JVM.
			labelClients.setText((countClients - 1) + "");			
		}
	}
}
