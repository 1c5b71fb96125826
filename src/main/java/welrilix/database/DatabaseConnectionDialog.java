/*
 * Modal dialog that asks for a MySQL server address, the root password and a schema name, then
 * tests a root connection before it closes. Because the dialog is modal, the constructor blocks in
 * setVisible(true). When it returns, the caller reads getSetupDatabase, getDatabaseLocation and
 * getDatabaseSchema. Pressing Enter in any field clicks OK, and closing the window or pressing the
 * cancel button ends the whole process.
 */
package welrilix.database;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import welrilix.PropertyManager;
import welrilix.gui.AbstractInformationDialog;
import welrilix.gui.WTPTextField;

public class DatabaseConnectionDialog extends AbstractInformationDialog 
	implements ActionListener {

	private WTPTextField fieldLocation = new WTPTextField();
	private JPasswordField fieldPassword = new JPasswordField();
	private WTPTextField fieldSchema = new WTPTextField(WTPTextField.Type.IDENTIFIER);
	private JButton buttonOk;
	private JButton buttonCancel;
	private ImageIcon iconConnection = new ImageIcon(getClass().
			getResource("/welrilix/icons/iconDatabaseConnection48.png"));
		
	/**
	 * Stays null unless the last connection check let the dialog close, so a caller can test it
	 * for null.
	 */
	private Database database = null;
	/**
	 * location and schema are overwritten with the trimmed input on every OK press, even when the
	 * check that follows fails.
	 */
	private String location = "";
	private String schema = "";
	/**
	 * Used only when the stored schema property is the empty string.
	 */
	private final String defaultSchema = "welrilix_1_4";
	
	public DatabaseConnectionDialog(Component component) {
		super(component);
		// Closing the window is treated like cancel and exits the process rather than returning to
		// the caller.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
				System.exit(0);
			}
		});
		init();		
		setModal(true);
		setVisible(true);
	}

	public Database getSetupDatabase() {
		return database;
	}
	
	public String getDatabaseLocation() {
		return location;
	}
	
	public String getDatabaseSchema() {
		return schema;
	}
	
	private void init() {
		List<String> labels = new ArrayList<String>();
		labels.add("IP-Adresse: ");
		labels.add("root-Passwort: ");
		labels.add("Datenbankname: ");
		
		List<JButton> buttons = new ArrayList<JButton>();
		buttonOk = new JButton("OK");
		buttonOk.addActionListener(this);
		buttons.add(buttonOk);
		buttonCancel = new JButton("Beenden");
		buttonCancel.addActionListener(this);
		buttons.add(buttonCancel);		
		
		// This local variable hides the field of the same name; a null stored location becomes
		// empty text.
		String location = PropertyManager.getInstance().getDatabaseLocation();
		if (location == null) {
			location = "";
		}
		fieldLocation.setText(location);
		fieldLocation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonOk.doClick();
			}
		});
		
		fieldPassword.setText("");
		fieldPassword.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonOk.doClick();
			}
		});
		
		fieldSchema.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				buttonOk.doClick();
			}
		});
		
		List<JComponent> components = new ArrayList<JComponent>();
		components.add(fieldLocation);
		components.add(fieldPassword);
		if (PropertyManager.getInstance().getDatabaseSchema().equals("")) {
			fieldSchema.setText(defaultSchema);
		} else {
			fieldSchema.setText(PropertyManager.getInstance().getDatabaseSchema());
		}
		components.add(fieldSchema);
		
		
		setTitle("Werkstatt-Welrilix");
		setIcon(iconConnection);
		setBorderTitle("Einstellungen");
		setMessage("<html><b>Datenbank-Setup:</b><br><br> Bitte geben Sie die IP-Adresse des Datenbank-Servers, <br>"
				+ "das Passwort des Datenbank-Administrators root und <br>"
				+ "den Datenbanknamen an.</html>");
		setInputComponents(components);
		setInputLabelText(labels);
		setButtons(buttons);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(buttonCancel)) {
			setVisible(false);
			this.dispose();
			System.exit(0);
		}
		if (e.getSource().equals(buttonOk)) {
			// The components are read by index in the order init added them (location, password,
			// schema), and the casts rely on that order.
			List<JComponent> components = getInputComponents();
			String location = new String(((JTextField)components.get(0)).getText());
			String password = new String(((JPasswordField)components.get(1)).getPassword());
			String schema = new String(((JTextField)components.get(2)).getText());
			this.location = location.trim();
			this.schema = schema.trim();
			// The empty check uses the trimmed location and schema, as they are stored. The
			// password is kept as typed.
			if (this.location.equals("") || password.equals("") || this.schema.equals("")) {
				JOptionPane.showMessageDialog(this, "Bitte IP-Adresse, Password und Datenbankname angeben.",
						"Datenbank-Server", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// The connection is named "SETUP" and logs in as root, and the address gets a trailing
			// slash; for example "dbhost" becomes "dbhost/".
			database = new Database("SETUP",Database.Type.MYSQL, this.location + "/", "root", password);
			// Both NO_CONNECTION and NOT_VALID show the same "no server found" message. In each
			// failure case database is reset to null and the dialog stays open for another try.
			switch (DatabaseManager.getInstance().isValidDatabase(database)) {
			case NO_CONNECTION :
			case NOT_VALID:
				JOptionPane.showMessageDialog(this, 
						"<html>Es wurde kein Datenbank-Server unter der <br>genannten Adresse gefunden.</html>", 
						"Datenbank-Server", JOptionPane.ERROR_MESSAGE);
				database = null;
				return;
			case ACCESS_DENIED:
				JOptionPane.showMessageDialog(this, 
						"<html>Datenbank-Server wurde gefunden, aber <br>das Passwort ist falsch.</html>", 
						"Datenbank-Server", JOptionPane.ERROR_MESSAGE);
				database = null;
				return;
			// default falls through to VALID, so any other result also closes the dialog and keeps
			// the database.
			default:
			case VALID:
				setVisible(false);
				this.dispose();
			}
		}		
	}
}
