/*
 * Supplies the ModuleContent panel for master-data import settings, which shows a titled section
 * containing a SettingsMasterDataTree in a scroll pane. The lifecycle callbacks are empty and
 * validateContent always returns true, so this module never blocks saving in the settings dialog.
 * StartImportListener asks MasterDataAccessDAO to reset the next refresh, then reports the outcome
 * in a message dialog, which is an error if resetNextRefresh throws SQLException and an
 * information message if it returns.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import welrilix.gui.MessageDialogFactory;
import welrilix.gui.ModuleContent;
import welrilix.persistence.MasterDataAccess;
import welrilix.persistence.MasterDataAccessDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * In diesem Panel werden die Einstellungen für den Stammdaten-Import
 * vorgenommen.
 * 
 */
@SuppressWarnings("serial")
public class SettingsMasterDataMainPanel extends JPanel implements ModuleContent {

	/** Beschriftung */
	private JLabel labelActive;

	/** Baum mit Stammdateneinstellungen */
	private SettingsMasterDataTree tree;

	/** Schaltfläche zum Hinzufügen */
	private JButton buttonAdd;

	/** Schaltfläche zum sofortigen Import der Daten */
	private JButton buttonImport;

	/**
	 * Erzeugt Panel um Stammdaten-Import-Einstellungen vorzunehmen.
	 */
	public SettingsMasterDataMainPanel() {
		initialize();
		// initialize runs first, because it creates the tree and the subpanel that filling data
		// would refer to.
		fillData();
	}

	@Override
	public void disposeContent() {
		// nothing to do here
	}

	@Override
	public void saveContent() {
		// nothing to do here
	}

	@Override
	public void refreshContent() {
		// nothing to do here
	}

	@Override
	public boolean validateContent() {
		// Returning true unconditionally means validation of this module always succeeds.
		return true;
	}

	private void initialize() {
		ImportMasterDataPanel panelImport = new ImportMasterDataPanel();

		// PAGE_START keeps the import subpanel at its preferred height of 190 and gives it the
		// panel's full width.
		setLayout(new BorderLayout());
		add(panelImport, BorderLayout.PAGE_START);
	}

	private void fillData() {
	}

	/**
	 * Returns the rows found by MasterDataAccessDAO. When the query throws SQLException, the trace
	 * is printed and an empty list is returned, never null.
	 */
	private List<MasterDataAccess> getMasterDataAccess() {
		ArrayList<MasterDataAccess> list = new ArrayList<MasterDataAccess>();
		try {
			list.addAll(MasterDataAccessDAO.findMasterDataAccess());
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		return list;
	}

	// //////////////////// SUBPANELS //////////////////// //

	private class ImportMasterDataPanel extends JPanel {

		public ImportMasterDataPanel() {
			initialize();
		}

		private void initialize() {
			setLayout(null);
			// Only the preferred height of 190 matters here, because the BorderLayout of the outer
			// panel sets the width.
			setPreferredSize(new Dimension(500, 190));

			setBorder(new TitledBorder(null, "Stammdaten-Import",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			// baum mit stammdateneinstellungen
			tree = new SettingsMasterDataTree();

			JScrollPane scrollPane = new JScrollPane();
			// The scroll pane spans y from 30 to 180 inside the 190-high panel, which leaves room
			// below the title border.
			scrollPane.setBounds(10, 30, 480, 150);
			scrollPane.setViewportView(tree);
			add(scrollPane);

			// schaltfläche für hinzufügen
			buttonAdd = new JButton();
			buttonAdd.setText("Hinzufügen");
			buttonAdd.setBounds(10, 160, 120, 20);
			buttonAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});

			// schaltfläche für jetzt importieren
			buttonImport = new JButton();
			buttonImport.setText("Jetzt importieren");
			buttonImport.setBounds(135, 160, 120, 20);
			// StartImportListener is an inner class, so it can call the outer panel's saveContent
			// and fillData and use the panel as the parent of its dialogs.
			buttonImport.addActionListener(new StartImportListener());
		}

	}

	private class StartImportListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// zuerst sind updates und ladungen nötig
			saveContent();
			// saveContent and then fillData run before the reset, in that order, as the listener's
			// own comment requires.
			fillData();

			try {
				MasterDataAccessDAO.resetNextRefresh();
			} catch (SQLException e1) {
				e1.printStackTrace();
				// The error dialog uses only an OK button, and the return after it skips the
				// information message.
				MessageDialogFactory.showMessageDialog(SettingsMasterDataMainPanel.this,
						"Stammdaten-Import",
						"Stammdaten-Import konnte nicht gestartet werden.",
						MessageDialogFactory.IconType.ERROR, MessageDialogFactory.ConfirmType.OK);
				return;
			}

			// This message is shown only if the reset succeeded.
			MessageDialogFactory.showMessageDialog(SettingsMasterDataMainPanel.this,
					"Stammdaten-Import",
					"Stammdaten-Import startet in wenigen Sekunden.",
					MessageDialogFactory.IconType.INFORMATION, MessageDialogFactory.ConfirmType.OK);
		}

	}

}
