/*
 * Modal login prompt that pre-fills the user name saved after an earlier login and checks the
 * entered credentials through UserManager. Pressing Enter in either field reaches the same handler
 * as the login button. The quit button and the window close button exit the process. The reset
 * button, after confirmation, closes all database connections, deletes the demo data directory in
 * the user's home directory and exits. A successful login hides and disposes the dialog, which
 * ends the blocking constructor so the caller can continue.
 */
package welrilix.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import welrilix.UserManager;
import welrilix.database.DatabaseManager;
import welrilix.util.TextUtilities;

public class LoginDialog extends AbstractInformationDialog implements ActionListener {

	private JButton loginButton = null;
	private JButton cancelButton = null;
	private JButton demoButton = null;

	/**
	 * File in the user's home directory that holds the last user name as plain characters;
	 * readUserName and writeUserName share it.
	 */
	private final String filename = "welrilix_1_4_demo.login";

	public LoginDialog(Component component) {
		super(component);

		setTitle("Werkstatt-Welrilix");
		setMessage("<html><b>Bitte geben Sie Benutzernamen und Passwort ein.</b></html>");
		setBorderTitle("Benutzeranmeldung");
		setIcon(new ImageIcon(getClass().getResource("/welrilix/icons/iconUserLock48.png")));
		
		List<JButton> buttons = new ArrayList<JButton>();
		loginButton = new JButton("Anmelden");
		loginButton.addActionListener(this);
		cancelButton = new JButton("Beenden");
		cancelButton.addActionListener(this);
		demoButton = new JButton("Zurücksetzen");
		demoButton.addActionListener(this);
		buttons.add(loginButton);
		buttons.add(cancelButton);
		buttons.add(demoButton);
		setButtons(buttons);

		List<String> labels = new ArrayList<String>();
		labels.add("Benutzername: ");
		labels.add("Passwort: ");
		setInputLabelText(labels);
		
		List<JComponent> components = new ArrayList<JComponent>();
		JTextField fieldUser = new JTextField();
		// readUserName returns "Administrator" when no saved name can be read.
		fieldUser.setText(readUserName());
		// The field fires actionPerformed when Enter is pressed; its source is neither the quit
		// nor the reset button, so it falls through to a login attempt.
		fieldUser.addActionListener(this);
		JPasswordField fieldPass = new JPasswordField();
		fieldPass.addActionListener(this);
		components.add(fieldUser);
		components.add(fieldPass);
		// actionPerformed relies on this order: index 0 is cast to the text field and index 1 to
		// the password field.
		setInputComponents(components);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				LoginDialog.this.setVisible(false);
				LoginDialog.this.dispose();
				System.exit(0);
			}

		});

		// The window listener is added before setVisible, since the modal show blocks until the
		// dialog is disposed.
		setModal(true);
		setVisible(true);
	}

	/**
	 * Deletes depth-first, because File.delete cannot remove a directory that still has entries.
	 * The result reports only whether the top-level path was removed; results for the children are
	 * ignored.
	 */
	private boolean del(File dir) {
		if (dir.isDirectory()) {
			String[] entries = dir.list();

			for (int x = 0; x < entries.length; x++) {
				File aktFile = new File(dir.getPath(), entries[x]);
				del(aktFile);
			}

			if (dir.delete()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (dir.delete()) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel
		if (e.getSource().equals(cancelButton)) {
			System.exit(0);
		}
		// Reset Demo
		if (e.getSource().equals(demoButton)) {
			int result = JOptionPane
					.showConfirmDialog(
							this,
							"<html>Wenn Sie die Demo-Version zurücksetzen, dann <br><br>- werden alle Änderungen und Einstellungen zurückgesetzt <br> - die vorbelegten Beispielstermine auf das aktuelle Datum verschoben <br> - das Administrator-Passwort gelöscht (Passwortfeld freilassen) <br> - der Werkstatt-Welrilix beendet, starten Sie ihn bitte neu. <br><br>Möchten Sie fortfahren ? <br></html>",
							"Demoversion zurücksetzen", JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.OK_OPTION) {
				// Connections are closed first so the database files are no longer in use when
				// they are deleted.
				DatabaseManager.getInstance().closeAllConnections();
				File dir = new File(System.getProperty("user.home") + File.separator
						+ "werkstatt-welrilix-demo");
				del(dir);
				System.exit(0);
			}
			// If the user cancels the confirmation, the login dialog stays open unchanged.
			return;
		}

		List<JComponent> components = getInputComponents();
		String userName = ((JTextField) components.get(0)).getText();
		// getPassword returns a char array, which is turned into a String for UserManager.login.
		String password = new String(((JPasswordField) components.get(1)).getPassword());

		// Names that are empty or only whitespace are rejected before UserManager is called; an
		// empty password is still passed on.
		if (userName.trim().equals("")) {
			JOptionPane.showMessageDialog(this, "Bitte geben Sie einen Benutzername an.", "Fehler",
					JOptionPane.WARNING_MESSAGE);
			return;
		}

		UserManager.LoginResponse response = UserManager.getInstance().login(userName, password);
		if (response.equals(UserManager.LoginResponse.FAILED)) {
			JOptionPane.showMessageDialog(this,
					"Benutzername oder Passwort ist falsch. \nBitte überprüfen Sie Ihre Eingaben.", "Fehler",
					JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			// The name is saved for every response except FAILED, including NUMBER_USERS_REACHED,
			// so the next start pre-fills it even when the session was refused.
			writeUserName(userName);
		}
		if (response.equals(UserManager.LoginResponse.NUMBER_USERS_REACHED)) {
			JOptionPane
					.showMessageDialog(this, "Die maximale Anzahl von Benutzern ist bereits \nerreicht. ",
							"Fehler", JOptionPane.ERROR_MESSAGE);
			// The dialog stays open, so the user can try again or quit.
			return;
		}

		// Reached only when the response is neither FAILED nor NUMBER_USERS_REACHED.
		setVisible(false);
		dispose();
	}

	/**
	 * Reads the whole file one character at a time. A missing or unreadable file leaves the string
	 * empty, and any error while closing is swallowed. Empty or whitespace-only content becomes
	 * "Administrator"; other content is returned untrimmed.
	 */
	private String readUserName() {
		String login = "";
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(System.getProperty("user.home") + File.separator
					+ filename);
			int c;
			while ((c = fileReader.read()) != -1) {
				login += (char) c;
			}
		} catch (IOException e) {
		} finally {
			try {
				fileReader.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
		if (login.trim().equals("")) {
			login = "Administrator";
		}
		return login;
	}

	/**
	 * Overwrites the file with the name and ignores I/O errors. A null name is stored as an empty
	 * file, which readUserName later turns into "Administrator".
	 */
	private void writeUserName(String userName) {
		if (userName == null) {
			userName = "";
		}
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(System.getProperty("user.home") + File.separator
					+ filename);
			fileWriter.write(userName);
		} catch (IOException e) {
		} finally {
			try {
				fileWriter.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

}
