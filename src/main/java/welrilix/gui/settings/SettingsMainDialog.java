/*
 * Builds a modal settings dialog centred over the main frame, whose content is a ModulePanel
 * holding one settings module for each settings access right the current user has. UserManager is
 * asked about each right in a fixed order, and the modules enter the ModuleModel in that order. OK
 * calls saveContent on every module in the model, closes the dialog and then refreshes the module
 * selected in MainModuleModel. Cancel only closes the dialog.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import welrilix.UserManager;
import welrilix.gui.MainModuleModel;
import welrilix.gui.Module;
import welrilix.gui.ModuleModel;
import welrilix.gui.ModulePanel;
import welrilix.persistence.AccessRight;

/**
 * Enthält die Einstellungen des Programms.
 * 
 */
public class SettingsMainDialog extends JDialog {

	/** Hauptfenster */
	private JFrame frame;
	/** Enthält alle Einstellungsmodule */
	private ModulePanel mainPanel;
	/** Enthält Schaltflächen */
	private InternalButtonPanel panelButton;
	/** Modulemodell */
	private ModuleModel model;
	/** Schaltfläche für "OK" */
	private JButton buttonOk;
	/** Schaltfläche für "Abbruch" */
	private JButton buttonCancel;

	/**
	 * Erzeugt das Einstellungsfenster.
	 * 
	 * @param frame
	 *            Handle auf Hauptfenster
	 */
	public SettingsMainDialog(JFrame frame) {
		// Passing the frame to super makes it the dialog's owner, and the frame is kept because
		// setLocation needs its size and position.
		super(frame);
		this.frame = frame;

		initialize();

		// This must run after initialize, because the centring reads getSize, which is only
		// 700x535 once initialize has set it.
		setLocation();
		setResizable(false);

		setModal(true);
		// Because setModal(true) comes first, setVisible blocks here until the dialog is disposed,
		// so the constructor returns only after OK, Cancel or closing the window.
		setVisible(true);

	}

	private void initialize() {
		// dialogeinstellungen
		setSize(700, 535);
		setTitle("Einstellungen");

		// hauptpanel
		JPanel panelMain = new JPanel(new BorderLayout());

		// einstellungsmodule
		model = new ModuleModel();

		// Each right is tested on its own, so any subset of the modules can appear, and a user
		// with none of these rights gets an empty model.
		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_APPOINTMENT))
			model.addModule(new ModuleServiceAppointment());

		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_PUBLIC_HOLIDAY))
			model.addModule(new ModulePublicHolidays());

		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_SERVICE))
			model.addModule(new ModuleServicePresets());

		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_MASTER_DATA))
			model.addModule(new ModuleMasterData());

		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_VEHICLE))
			model.addModule(new ModuleVehicle());

		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_LICENSE))
			model.addModule(new ModuleLicense());

		if (UserManager.getInstance().hasAccessRights(
				AccessRight.SETTINGS_NOTIFICATION))
			model.addModule(new ModuleNotification());

		mainPanel = new ModulePanel(model);

		// panel für bedienelemente
		panelButton = new InternalButtonPanel();

		// elemente ins hauptfenster
		panelMain.add(mainPanel, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

		getContentPane().add(panelMain);

	}

	private void setLocation() {
		// Centres the dialog on the frame with integer division. For example, a 1000x800 frame at
		// (100, 50) gives x = 500 - 350 + 100 = 250 and y = 400 - 267 + 50 = 183.
		int xPos = frame.getWidth() / 2 - getSize().width / 2
				+ frame.getLocation().x;
		int yPos = frame.getHeight() / 2 - getSize().height / 2
				+ frame.getLocation().y;

		// Clamps only the top and left edges, so a small frame near the screen origin cannot push
		// the dialog to negative coordinates. The right and bottom edges are not checked.
		if (xPos < 0)
			xPos = 0;
		if (yPos < 0)
			yPos = 0;

		setLocation(xPos, yPos);
	}

	/**
	 * Enthält die Schaltflächen "OK" und "Abbruch"
	 */
	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {

			initialize();
		}

		private void initialize() {

			// With a null layout, each button is placed by the absolute bounds it is given below.
			setLayout(null);

			setPreferredSize(new Dimension(300, 40));

			// ok
			buttonOk = new JButton();
			buttonOk.setText("OK");
			// PAGE_END stretches this panel to the dialog's full 700 width, so the x offsets 220
			// and 340 refer to that width, not to the preferred width of 300.
			buttonOk.setBounds(220, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Modules are saved before dispose, and the main window's selected module is
					// refreshed only afterwards, so that refresh sees the saved settings.
					for (Module element : model.getAllModules())
						element.saveContent();

					dispose();

					// ausgewähltes modul neu anzeigen
					MainModuleModel.getInstance().getSelectedModule()
							.refreshContent();
				}
			});
			add(buttonOk);

			// cancel
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(340, 10, 110, 20);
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
