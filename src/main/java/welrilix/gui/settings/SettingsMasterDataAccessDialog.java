package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Branch;
import welrilix.persistence.BranchComparator;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.MasterDataAccess;
import welrilix.persistence.MasterDataAccessDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Eine Datenquelle (Stammdatenzugang) einer Filiale kann hinzugefügt oder geändert werden.
 * 
 */
public class SettingsMasterDataAccessDialog extends JDialog {

	/** Auswahl der Filiale */
	private JComboBox comboBranch;
	/** Auswahl des DMS */
	private JComboBox comboDMS;
	/** Verzeichnis, Datei oder Adresse der Stammdaten */
	private WTPTextField fieldLocation;
	/** Benutzer für den Zugang */
	private WTPTextField fieldUser;
	/** Passwort für den Zugang */
	private JPasswordField fieldPassword;
	/** Aktualisierungsintervall in Minuten */
	private WTPTextField fieldInterval;
	/** Schaltfläche für "OK" */
	private JButton buttonOk;
	/** Schaltfläche für "Abbruch" */
	private JButton buttonCancel;
	/** Handle auf Fenster, damit Fenster immer in der Mitte liegt */
	private Window window = null;
	/** Handle auf Datenquelle die geändert werden soll */
	private MasterDataAccess access = null;
	/** Wahr, wenn eine neue Datenquelle angelegt wird */
	private boolean newAccess;
	/** Filialen in der Reihenfolge der Auswahl */
	private List<Branch> branches = new ArrayList<Branch>();

	/**
	 * Erzeugt den Dialog um eine neue Datenquelle für die angegebene Filiale anzulegen.
	 * 
	 * @param window
	 *            Handle auf Hauptfenster
	 * @param branch
	 *            vorgewählte Filiale, oder <code>null</code>
	 */
	public SettingsMasterDataAccessDialog(final Window window,
			final Branch branch) {
		this(window, null, branch);
	}

	/**
	 * Erzeugt den Dialog um die angegebene Datenquelle zu bearbeiten.
	 * 
	 * @param window
	 *            Handle auf Hauptfenster
	 * @param access
	 *            Datenquelle, die geändert werden soll
	 */
	public SettingsMasterDataAccessDialog(final Window window,
			final MasterDataAccess access) {
		this(window, access, access == null ? null : access.getBranch());
	}

	private SettingsMasterDataAccessDialog(final Window window,
			final MasterDataAccess access, final Branch branch) {
		super(window);
		this.window = window;
		this.newAccess = access == null;
		this.access = access == null ? new MasterDataAccess() : access;
		if (access == null)
			this.access.setBranch(branch);

		initialize();

		setLocation();
		setModal(true);
		setVisible(true);
	}

	private void initialize() {
		// grundlegende einstellungen
		setSize(450, 265);
		setTitle("Datenquelle");

		// hauptpanel
		JPanel panelMain = new JPanel(new BorderLayout());
		panelMain.add(new InternalEditPanel(), BorderLayout.CENTER);
		panelMain.add(new InternalButtonPanel(), BorderLayout.PAGE_END);

		getContentPane().add(panelMain);

		setResizable(false);
	}

	private void setLocation() {
		int xPos = window.getWidth() / 2 - getSize().width / 2
				+ window.getLocation().x;
		int yPos = window.getHeight() / 2 - getSize().height / 2
				+ window.getLocation().y;

		if (xPos < 0)
			xPos = 0;
		if (yPos < 0)
			yPos = 0;

		setLocation(xPos, yPos);
	}

	/**
	 * Zeigt einen Eingabefehler an.
	 */
	private void showError(String message) {
		MessageDialogFactory.showMessageDialog(SettingsMasterDataAccessDialog.this,
				"Datenquelle", message, MessageDialogFactory.IconType.ERROR,
				MessageDialogFactory.ConfirmType.OK);
	}

	/**
	 * Prüft die Eingaben und speichert die Datenquelle.
	 * 
	 * @return wahr, wenn gespeichert wurde
	 */
	private boolean updateMasterDataAccess() {
		int index = comboBranch.getSelectedIndex();
		if (index < 0 || index >= branches.size()) {
			showError("<html>Bitte legen Sie zuerst eine Filiale an.</html>");
			return false;
		}

		String location = fieldLocation.getText().trim();
		if (location.equals("")) {
			showError("<html>Bitte geben Sie an, wo die Stammdaten liegen.</html>");
			return false;
		}

		int interval;
		try {
			interval = Integer.parseInt(fieldInterval.getText().trim());
		} catch (NumberFormatException nfEx) {
			interval = -1;
		}
		if (interval < MasterDataAccess.MIN_INTERVAL) {
			showError("<html>Das Intervall muss mindestens "
					+ MasterDataAccess.MIN_INTERVAL + " Minuten betragen.</html>");
			return false;
		}

		// datenquelle übernehmen
		// dann in datenbank mergen
		access.setBranch(branches.get(index));
		access.setDMS((MasterDataAccess.DMS) comboDMS.getSelectedItem());
		access.setLocation(location);
		access.setUser(fieldUser.getText().trim());
		access.setPassword(new String(fieldPassword.getPassword()));
		access.setInterval(interval);

		try {
			MasterDataAccessDAO.mergeMasterDataAccess(access);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			showError("<html>Die Datenquelle konnte nicht gespeichert werden.</html>");
			return false;
		}
		return true;
	}

	/**
	 * Erzeugt das Panel, um Daten für Datenquellen zu erfassen.
	 */
	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			// fillData() must run after initialize(), which creates the fields.
			initialize();
			fillData();
		}

		private void fillData() {
			// filialen laden, die der datenquelle vorwählen
			try {
				branches.addAll(BranchDAO.findBranch());
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}
			Collections.sort(branches, new BranchComparator());

			for (Branch element : branches)
				comboBranch.addItem(element.getName());
			if (access.getBranch() != null
					&& branches.contains(access.getBranch()))
				comboBranch.setSelectedIndex(branches.indexOf(access.getBranch()));

			comboDMS.setSelectedItem(access.getDMS());
			fieldLocation.setText(access.getLocation());
			fieldUser.setText(access.getUser());
			fieldPassword.setText(access.getPassword());
			fieldInterval.setText(String.valueOf(access.getInterval()));
		}

		private void initialize() {
			setLayout(null);

			setBorder(new TitledBorder(null, newAccess ? "Datenquelle hinzufügen" : "Datenquelle ändern",
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION,
							DefaultFonts.FONT_BOLD_11, DefaultColors.BLACK));

			comboBranch = new JComboBox();
			addRow("Filiale:", comboBranch, 30, 200);

			comboDMS = new JComboBox(MasterDataAccess.DMS.values());
			addRow("DMS:", comboDMS, 55, 200);

			fieldLocation = new WTPTextField();
			addRow("Ort:", fieldLocation, 80, 300);

			fieldUser = new WTPTextField();
			addRow("Benutzer:", fieldUser, 105, 150);

			fieldPassword = new JPasswordField();
			addRow("Passwort:", fieldPassword, 130, 150);

			fieldInterval = new WTPTextField(WTPTextField.Type.NUMERIC);
			addRow("Intervall:", fieldInterval, 155, 50);

			JLabel labelMinutes = new JLabel();
			labelMinutes.setFont(DefaultFonts.FONT_11);
			labelMinutes.setText("Min.");
			labelMinutes.setBounds(165, 155, 40, 20);
			add(labelMinutes);
		}

		/**
		 * Fügt eine Zeile aus Beschriftung und Eingabefeld hinzu.
		 */
		private void addRow(String text, JComponent field, int y, int width) {
			JLabel label = new JLabel();
			label.setFont(DefaultFonts.FONT_BOLD_11);
			label.setHorizontalAlignment(JLabel.RIGHT);
			label.setText(text);
			label.setBounds(10, y, 95, 20);
			add(label);

			field.setBounds(110, y, width, 20);
			add(field);
		}

	}

	/**
	 * Enthält die Schaltflächen "OK" und "Abbruch".
	 * 
	 */
	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			setLayout(null);

			setPreferredSize(new Dimension(300, 40));

			// ok
			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(105, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					if (updateMasterDataAccess())
						dispose();
				}
			});
			add(buttonOk);

			// cancel
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(235, 10, 110, 20);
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
