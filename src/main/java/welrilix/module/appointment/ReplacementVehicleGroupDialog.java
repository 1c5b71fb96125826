/*
 * Edits the name of one replacement vehicle group in a small modal dialog. It inserts a new row
 * into ersatzfahrzeuggruppe when no group, or a group without a name, is given, and renames the
 * existing row otherwise. The OK button runs updateVehicleGroup, which cleans the input, rejects
 * empty and already used names, and writes through prepared statements on the connection of a
 * statement borrowed from DatabaseManager. The dialog closes only when that method returns true,
 * and Cancel closes it without writing.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.MessageDialogManager;
import welrilix.WTPReplacementVehicleGroup;
import welrilix.database.DatabaseManager;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class ReplacementVehicleGroupDialog extends JDialog {

	private WTPReplacementVehicleGroup group;

	/**
	 * Owner window, also used for centering; it must not be null, because setLocation reads its
	 * size and position.
	 */
	private JFrame frame;

	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	private JLabel labelGroup;
	private WTPTextField fieldGroup;

	private JButton buttonOk;
	private JButton buttonCancel;

	/**
	 * Konstruktor
	 * 
	 * @param frame
	 * @param group
	 *            Gruppe, null bei insert
	 * 
	 */
	public ReplacementVehicleGroupDialog(JFrame frame, WTPReplacementVehicleGroup group) {
		super(frame);

		this.group = group;
		this.frame = frame;

		initialize();
		setLocation();
		setModal(true);
		// The dialog is modal, so the constructor returns only after OK has succeeded or the
		// dialog was closed some other way.
		setVisible(true);
	}

	/**
	 * Intialialisierung der Komponenten
	 */
	private void initialize() {
		setSize(400, 140);
		setTitle("Ersatzfahrzeug");

		JPanel panelMain = new JPanel(new BorderLayout());

		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

		getContentPane().add(panelMain);

		setResizable(false);
	}

	/**
	 * Fenster zentrieren
	 * 
	 */
	private void setLocation() {
		// Example: an owner at (100, 50) sized 1000 by 800 and this dialog at 400 by 140 give x =
		// 500 - 200 + 100 = 400 and y = 400 - 70 + 50 = 380.
		int xPos = frame.getWidth() / 2 - this.getSize().width / 2 + frame.getLocation().x;
		int yPos = frame.getHeight() / 2 - this.getSize().height / 2 + frame.getLocation().y;

		if (xPos < 0) {
			xPos = 0;
		}

		if (yPos < 0) {
			yPos = 0;
		}

		setLocation(xPos, yPos);
	}

	/**
	 * Aktualisiert die Gruppe in der Datenbank oder fügt diese hinzu
	 * 
	 * @return true bei Erfolg
	 */
	private boolean updateVehicleGroup() {
		Statement statement = null;
		ResultSet result = null;
		String query;
		boolean insert;
		String changedGroupName;

		// Bereinigung der Eingabe
		changedGroupName = TextUtilities.clean(fieldGroup.getText());
		// The cleaned text is written back, so the field shows exactly what gets saved or
		// rejected.
		fieldGroup.setText(changedGroupName);

		// Wurde ein Text eingegeben ?
		if (changedGroupName.equals("")) {
			JOptionPane.showMessageDialog(this, "Bitte einen Namen für die Gruppe angeben.",
					"Eingabe unvollständig", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		insert = false;

		// An existing group with an empty name is treated like no group and leads to an insert.
		if (group == null || group.getName().equals("")) {
			group = new WTPReplacementVehicleGroup();
			// Es soll ein Insert durchgeführt werden
			insert = true;
		}

		// Keine Änderung am Wert
		if (changedGroupName.equals(group.getName())) {
			// Renaming a group to its current name needs no database work and counts as success.
			return true;
		}

		try {
			// The borrowed statement is released on each exit below: duplicate name, SQL error and
			// success.
			statement = DatabaseManager.getInstance().getStatement();
			Connection connection = statement.getConnection();

			// Ersatzfahrzeuggruppe existiert immer noch nicht ?
			query = "SELECT Gruppe from ersatzfahrzeuggruppe WHERE Gruppe = (?)";

			try (PreparedStatement selectStatement = connection.prepareStatement(query)) {
				selectStatement.setString(1, changedGroupName);
				// The result set closes with its prepared statement at the end of this block. Any
				// row means the name is taken, and since a rename to the same name has already
				// returned above, a hit here is another group.
				result = selectStatement.executeQuery();

				if (result.next()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Leihfahrzeuggruppe existiert bereits.", "fehlerhafte Eingabe",
							JOptionPane.WARNING_MESSAGE);
					DatabaseManager.getInstance().releaseStatement(statement);
					return false;
				}
			}

			if (insert) {
				// Ersatzfahrzeuggruppe hinzufügen
				query = "INSERT INTO ersatzfahrzeuggruppe (Gruppe, Notiz, Status) VALUES (?, '',"
						+ 10 + ")";

				// The name is bound as a parameter; the note and status are fixed in the SQL text.
				try (PreparedStatement insertStatement = connection.prepareStatement(query)) {
					insertStatement.setString(1, changedGroupName);
					insertStatement.execute();
				}
			} else {
				// Ersatzfahrzeuggruppe ändern
				query = "UPDATE ersatzfahrzeuggruppe SET Gruppe = ? WHERE Gruppe = ?";

				// The row is found by its old name, so the group name serves as the key here.
				try (PreparedStatement updateStatement = connection.prepareStatement(query)) {
					updateStatement.setString(1, changedGroupName);
					updateStatement.setString(2, group.getName());
					updateStatement.execute();
				}
			}

		} catch (SQLException exception) {
			// On failure the error is shown, and false keeps the dialog open with the entered
			// text.
			MessageDialogManager.showExceptionDialog(exception);
			DatabaseManager.getInstance().releaseStatement(statement);
			return false;
		}

		DatabaseManager.getInstance().releaseStatement(statement);

		return true;
	}

	/**
	 * Panel für Daten
	 */
	private class InternalEditPanel extends JPanel {

		/**
		 * Konstruktor
		 */
		public InternalEditPanel() {
			// initialize must run first, because it creates fieldGroup, which fillData writes to.
			initialize();
			fillData();
		}

		/**
		 * Fügt die Daten ein
		 * 
		 */
		private void fillData() {
			// Wenn Update
			if (group != null) {
				fieldGroup.setText(group.getName());
			}
		}

		/**
		 * Intialialisierung der Komponenten
		 */
		private void initialize() {
			setLayout(null);
			// The title depends only on whether a group object was passed.
			setBorder(new TitledBorder(null, group == null ? "Ersatzfahrzeuggruppe hinzufügen"
					: "Ersatzfahrzeuggruppe ändern", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			labelGroup = new JLabel();
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setHorizontalAlignment(JLabel.RIGHT);
			labelGroup.setText("Gruppe:");
			labelGroup.setBounds(10, 30, 75, 20);

			add(labelGroup);

			fieldGroup = new WTPTextField();
			fieldGroup.setBounds(90, 30, 150, 20);

			add(fieldGroup);
		}
	}

	/**
	 * Komponente für Button-Leiste
	 */
	private class InternalButtonPanel extends JPanel {

		/**
		 * Konstruktor
		 */
		public InternalButtonPanel() {
			initialize();
		}

		/**
		 * Intialialisierung der Komponenten
		 */
		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// A false result comes after its own message and leaves the dialog open so the
					// name can be corrected.
					if (updateVehicleGroup()) {
						dispose();
					}
				}
			});

			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					dispose();
				}
			});

			add(buttonCancel);
		}
	}
}
