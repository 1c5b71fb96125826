package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.LicenseManager;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Branch;
import welrilix.persistence.BranchDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Eine Filiale kann hinzugefügt oder geändert werden.
 * 
 */
public class SettingsMasterDataBranchDialog extends JDialog {

	/** Erfassungspanel */
	private InternalEditPanel panelEdit;
	/** Buttonpanel */
	private InternalButtonPanel panelButton;
	/** Beschriftung */
	private JLabel labelBranch;
	/** Eingabefeld */
	private WTPTextField fieldBranch;
	/** Schaltfläche für "OK" */
	private JButton buttonOk;
	/** Schaltfläche für "Abbruch" */
	private JButton buttonCancel;
	/** Handle auf Fenster, damit Fenster immer in der Mitte liegt */
	private Window window = null;
	/** Handle auf Filiale die geändert werden soll */
	private Branch branch = null;
	/** Wahr, wenn eine neue Filiale angelegt wird */
	private boolean newBranch;

	/**
	 * Erzeugt den Filial-Dialog um eine neue Filiale anzulegen.
	 * 
	 * @param window
	 *            Handle auf Hauptfenster
	 */
	public SettingsMasterDataBranchDialog(final Window window) {
		// Passing null puts the dialog in "new branch" mode.
		this(window, null);
	}

	/**
	 * Erzeugt den Filial-Dialog um die angegebene Filiale zu bearbeiten.
	 * 
	 * @param window
	 *            Handle auf Hauptfenster
	 * @param branch
	 *            Filiale, die geändert werden soll
	 */
	public SettingsMasterDataBranchDialog(final Window window,
			final Branch branch) {
		super(window);
		this.window = window;
		// newBranch must be set before the next line, because branch is never null after it.
		this.newBranch = branch == null;
		this.branch = branch == null ? new Branch() : branch;

		// initialize() reads newBranch to choose the border title, so both fields must be set
		// first.
		initialize();

		setLocation();
		setModal(true);
		setVisible(true);
	}

	private void initialize() {
		// grundlegende einstellungen
		setSize(400, 140);
		setTitle("Filiale");

		// hauptpanel
		JPanel panelMain = new JPanel(new BorderLayout());

		// erfassungspanel
		panelEdit = new InternalEditPanel();

		// buttonpanel
		panelButton = new InternalButtonPanel();

		// elemente in hauptpanel
		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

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
	 * Erzeugt das Panel, um Daten für Filialen zu erfassen.
	 */
	private class InternalEditPanel extends JPanel {

		/**
		 * Erzeugt das Filial-Erfassungspanel, um Daten zu erfassen.
		 */
		public InternalEditPanel() {
			// fillData() must run after initialize(), which creates fieldBranch.
			initialize();
			fillData();
		}

		private void fillData() {
			// name der filiale ins eingabefeld übernehmen
			if (branch != null)
				fieldBranch.setText(branch.getName());
		}

		private void initialize() {
			setLayout(null);

			setBorder(new TitledBorder(null, newBranch ? "Filiale hinzufügen" : "Filiale ändern",
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION,
							DefaultFonts.FONT_BOLD_11, DefaultColors.BLACK));

			// Beschriftung
			labelBranch = new JLabel();
			labelBranch.setFont(DefaultFonts.FONT_BOLD_11);
			labelBranch.setHorizontalAlignment(JLabel.RIGHT);
			labelBranch.setText("Filiale:");
			labelBranch.setBounds(10, 30, 75, 20);
			add(labelBranch);

			// Eingabefeld
			fieldBranch = new WTPTextField();
			fieldBranch.setBounds(90, 30, 150, 20);
			add(fieldBranch);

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
			// The buttons are placed by absolute bounds (null layout). OK spans x 80 to 190 and
			// Abbruch spans 210 to 320 in the 400-wide dialog.
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Surrounding whitespace is dropped, so input made only of blanks is treated
					// as empty.
					String name = fieldBranch.getText().trim();

					if (name.equals("")) {
						MessageDialogFactory.showMessageDialog(SettingsMasterDataBranchDialog.this,
								"Filiale", "<html>Bitte geben Sie einen Filialnamen an, der "
								+ "<br>mindestens 4 Buchstaben lang ist."
								+ "<html>", MessageDialogFactory.IconType.ERROR,
								MessageDialogFactory.ConfirmType.OK_CANCEL);
						return;
					}

					// bereits vorhandene filialen laden
					List<Branch> branches = new ArrayList<Branch>();
					// If loading fails, an error is shown and nothing is saved.
					try {
						branches.addAll(BranchDAO.findBranch());
					} catch (SQLException sqlEx) {
						sqlEx.printStackTrace();
						MessageDialogFactory.showMessageDialog(SettingsMasterDataBranchDialog.this,
								"Filiale", "<html>Die vorhandenen Filialen konnten nicht "
								+ "geladen werden.</html>", MessageDialogFactory.IconType.ERROR,
								MessageDialogFactory.ConfirmType.OK_CANCEL);
						return;
					}

					// max anzahl an filialen überschritten
					if (branches.size() >= LicenseManager.getInstance()
							.getNumberOfBranches()) {
						MessageDialogFactory.showMessageDialog(SettingsMasterDataBranchDialog.this,
								"Filiale", "<html>Die maximale Anzahl an Filialen ist "
								+ "bereits erreicht.</html>",
								MessageDialogFactory.IconType.WARNING,
								MessageDialogFactory.ConfirmType.OK_CANCEL);
						return;
					}

					boolean existiert = false;

					// Entries equal to the edited branch are skipped, so a branch may keep its own
					// name. Names are compared ignoring case, so "Nord" and "nord" count as the
					// same.
					for (Branch element : branches)
						if (!element.equals(branch)
								&& element.getName().equalsIgnoreCase(name)) {
							existiert = true;
							break;
						}

					if (existiert) {
						MessageDialogFactory.showMessageDialog(SettingsMasterDataBranchDialog.this,
								"Filiale", "<html>Es existiert bereits eine Filiale mit diesem "
								+ "Namen.", MessageDialogFactory.IconType.ERROR,
								MessageDialogFactory.ConfirmType.OK_CANCEL);
						return;
					}

					// filiale übergeben
					// dann in datenbank mergen
					branch.setName(name);

					try {
						// If the merge fails, an error is shown and the dialog stays open.
						BranchDAO.mergeBranch(branch);
					} catch (SQLException sqlEx) {
						sqlEx.printStackTrace();
						MessageDialogFactory.showMessageDialog(SettingsMasterDataBranchDialog.this,
								"Filiale", "<html>Die Filiale konnte nicht gespeichert "
								+ "werden.</html>", MessageDialogFactory.IconType.ERROR,
								MessageDialogFactory.ConfirmType.OK_CANCEL);
						return;
					}

					dispose();

				}
			});
			add(buttonOk);

			// cancel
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
