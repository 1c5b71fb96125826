/*
 * Shows a modal dialog for entering or editing a replacement vehicle and saves it through
 * VehicleDAO. The constructor copies the given vehicle, builds the edit and button panels, and
 * loads all vehicle groups into a combo box whose item order matches the groups list. It then
 * fills the fields, centres itself over MainFrame and blocks while visible. The OK listener checks
 * the cleaned inputs, writes them and the selected group into the copy, merges it and asks
 * ReplacementVehicleManager to refresh before closing. Cancel closes without saving.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextArea;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class ReplacementVehicleDialog extends JDialog {

	private WTPTextField fieldLicenseNumber;
	private WTPTextField fieldManufacturer;
	private WTPTextField fieldModel;
	private JComboBox comboGroup;
	private WTPTextArea textAreaNotice;
	private JScrollPane scrollPane;
	private JButton buttonGroup;
	private JButton buttonOk;
	private JButton buttonCancel;
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	/**
	 * Working copy edited by the dialog; the caller's Vehicle is only read in the constructor.
	 */
	private Vehicle vehicle;
	/**
	 * Group to preselect, matched against the loaded groups by name rather than by identity.
	 */
	private VehicleGroup group;
	/**
	 * Holds the groups in the same order as comboGroup's items, so a combo index maps straight to
	 * a group here; fillData empties and refills it.
	 */
	List<VehicleGroup> groups = new ArrayList<VehicleGroup>();
	/**
	 * Set only after the group query succeeds; the OK listener refuses to save while it is false.
	 */
	private boolean groupsLoaded;

	public ReplacementVehicleDialog(JFrame frame, Vehicle vehicle) {
		// Preselects the vehicle's own group, or nothing when no vehicle is given.
		this(frame, vehicle, vehicle == null ? null : vehicle.getGroup());
	}

	public ReplacementVehicleDialog(JFrame frame, Vehicle vehicle, VehicleGroup group) {
		super(frame);
		// Field values are copied into a fresh Vehicle so the OK listener's setters change only
		// the copy; with a null argument the copy starts blank.
		this.vehicle = new Vehicle();
		if (vehicle != null) {
			this.vehicle.setId(vehicle.getId());
			this.vehicle.setGroup(vehicle.getGroup());
			this.vehicle.setManufacturer(vehicle.getManufacturer());
			this.vehicle.setModel(vehicle.getModel());
			this.vehicle.setLicenseNumber(vehicle.getLicenseNumber());
			this.vehicle.setNotice(vehicle.getNotice());
			this.vehicle.setStatus(vehicle.getStatus());
		}
		this.group = group;
		// initialize must run before fillData because fillData writes into the fields and combo
		// box that the panels create; setModal before setVisible makes setVisible block, so the
		// constructor returns only once the dialog has been disposed.
		initialize();
		fillData();
		setLocation();
		setModal(true);
		setVisible(true);
	}

	/**
	 * Reloads the groups from the database; if the query throws, the trace is printed,
	 * groupsLoaded stays false and the combo ends up empty, which the OK listener then reports.
	 */
	private void fillData() {
		groups.clear();
		try {
			groups.addAll(VehicleGroupDAO.findVehicleGroup());
			groupsLoaded = true;
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
		}

		int selectPos = -1;
		int counter = 0;
		comboGroup.removeAllItems();
		for (VehicleGroup element : groups) {
			comboGroup.addItem(element.getName());
			// If two groups share the name, the later one wins because selectPos is overwritten on
			// each match.
			if (group != null && element.getName().equals(group.getName())) {
				selectPos = counter;
			}
			counter++;
		}
		// Index 0 needs no call here, since adding the first item to an empty default combo model
		// already selects it; with groups A, B, C and B preselected, selectPos is 1 and B is
		// selected.
		if (selectPos > 0) {
			comboGroup.setSelectedIndex(selectPos);
		}

		if (vehicle == null) {
			vehicle = new Vehicle();
			fieldLicenseNumber.setText("");
			fieldManufacturer.setText("");
			fieldModel.setText("");
			textAreaNotice.setText("");
		} else {
			fieldLicenseNumber.setText(vehicle.getLicenseNumber());
			fieldManufacturer.setText(vehicle.getManufacturer());
			fieldModel.setText(vehicle.getModel());
			textAreaNotice.setText(vehicle.getNotice());

			if (selectPos > 0) {
				comboGroup.setSelectedIndex(selectPos);
			}
		}
	}

	private void initialize() {
		setSize(450, 300);
		setTitle("Ersatzfahrzeug");
		setResizable(false);

		JPanel panelMain = new JPanel(new BorderLayout());
		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();

		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);

		getContentPane().add(panelMain);
	}

	private void setLocation() {
		// Centres the dialog over MainFrame and clamps each coordinate at 0; a 1000-pixel-wide
		// main frame at x 100 gives 500 - 225 + 100 = 375 for this 450-pixel dialog.
		int xPos = MainFrame.getInstance().getWidth() / 2 - getSize().width / 2 +
				MainFrame.getInstance().getLocation().x;
		int yPos = MainFrame.getInstance().getHeight() / 2 - getSize().height / 2 +
				MainFrame.getInstance().getLocation().y;
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}
		setLocation(xPos, yPos);
	}

	private class InternalEditPanel extends JScrollPane {

		public InternalEditPanel() {
			initialize();
		}

		private void initialize() {
			// With the null layout every child is placed by the absolute setBounds values below,
			// labels at x 10 and inputs from x 90.
			setLayout(null);
			setPreferredSize(new Dimension(470, 200));
			setBorder(new TitledBorder(null, "Fahrzeugdaten", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			// license number
			JLabel labelLicenseNumber = new JLabel();
			labelLicenseNumber.setText("Kennzeichen:");
			labelLicenseNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelLicenseNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLicenseNumber.setBounds(10, 30, 75, 20);
			add(labelLicenseNumber);

			fieldLicenseNumber = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldLicenseNumber.setBounds(90, 30, 80, 20);
			add(fieldLicenseNumber);

			// manufacturer
			JLabel labelManufacturer = new JLabel();
			labelManufacturer.setText("Hersteller:");
			labelManufacturer.setFont(DefaultFonts.FONT_BOLD_11);
			labelManufacturer.setHorizontalAlignment(SwingConstants.RIGHT);
			labelManufacturer.setBounds(10, 55, 75, 20);
			add(labelManufacturer);

			fieldManufacturer = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldManufacturer.setBounds(90, 55, 170, 20);
			add(fieldManufacturer);

			// model
			JLabel labelModel = new JLabel();
			labelModel.setText("Modell:");
			labelModel.setFont(DefaultFonts.FONT_BOLD_11);
			labelModel.setHorizontalAlignment(SwingConstants.RIGHT);
			labelModel.setBounds(10, 80, 75, 20);
			add(labelModel);

			fieldModel = new WTPTextField();
			fieldModel.setBounds(90, 80, 170, 20);
			add(fieldModel);

			// group
			JLabel labelGroup = new JLabel();
			labelGroup.setText("Gruppe:");
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGroup.setBounds(10, 105, 75, 20);
			add(labelGroup);

			comboGroup = new JComboBox<Object>();
			comboGroup.setBounds(90, 105, 170, 20);
			add(comboGroup);

			// created but not added to the panel
			buttonGroup = new JButton();
			buttonGroup.setText("Gruppe hinzufügen");
			buttonGroup.setBounds(270, 105, 130, 20);
			buttonGroup.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
				}
			});

			// notice
			JLabel labelNotice = new JLabel();
			labelNotice.setFont(DefaultFonts.FONT_BOLD_11);
			labelNotice.setHorizontalAlignment(SwingConstants.RIGHT);
			labelNotice.setText("Notiz:");
			labelNotice.setBounds(10, 130, 75, 20);
			add(labelNotice);

			// The notice area sits in its own scroll pane so long text scrolls inside the fixed
			// 310 by 67 bounds, and word wrapping keeps it from scrolling sideways.
			scrollPane = new JScrollPane();
			scrollPane.setBounds(90, 130, 310, 67);

			textAreaNotice = new WTPTextArea();
			textAreaNotice.setLineWrap(true);
			textAreaNotice.setWrapStyleWord(true);
			textAreaNotice.setFont(DefaultFonts.FONT_11);
			scrollPane.setViewportView(textAreaNotice);
			add(scrollPane);
		}
	}

	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			// Null layout with a 40-pixel preferred height, which the PAGE_END slot of the
			// dialog's BorderLayout uses for the strip under the edit panel.
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(110, 10, 110, 20);
			buttonOk.addActionListener(new ButtonOkListener());
			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(230, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					dispose();
				}
			});
			add(buttonCancel);
		}
	}

	private class ButtonOkListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent evt) {
			// Every input is cleaned with TextUtilities.clean before it is checked, and the
			// cleaned values are the ones stored.
			String tempLicenseNumber = TextUtilities.clean(fieldLicenseNumber.getText());
			String tempManufacturer = TextUtilities.clean(fieldManufacturer.getText());
			String tempModel = TextUtilities.clean(fieldModel.getText());
			String tempNotiz = TextUtilities.clean(textAreaNotice.getText());

			// The group-load failure is checked first, because a failed load also leaves the combo
			// empty and would otherwise be reported as a missing group; each check shows one
			// message and returns, leaving the dialog open for correction.
			if (!groupsLoaded) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Die Fahrzeuggruppen konnten nicht geladen werden.",
						"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (comboGroup.getItemCount() <= 0) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Keine Gruppe auswählbar. Bitte zuvor Fahrzeuggruppen anlegen.",
						"Eingabedaten vervollständigen", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// Required fields are checked in screen order: license number, manufacturer, model;
			// the notice may stay empty.
			if (tempLicenseNumber.equals("")) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Bitte ein Kennzeichen angeben.",
						"Eingabedaten vervollständigen", JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (tempManufacturer.equals("")) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Bitte einen Hersteller angeben.",
						"Eingabedaten vervollständigen", JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (tempModel.equals("")) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Bitte ein Modell angeben.",
						"Eingabedaten vervollständigen", JOptionPane.WARNING_MESSAGE);
				return;
			}

			vehicle.setLicenseNumber(tempLicenseNumber);
			vehicle.setManufacturer(tempManufacturer);
			vehicle.setModel(tempModel);
			vehicle.setNotice(tempNotiz);
			// The combo index maps straight into groups because both were filled in the same loop,
			// and the item-count check above ensures at least one entry exists.
			vehicle.setGroup(groups.get(comboGroup.getSelectedIndex()));
			try {
				// If this throws, the copy already holds the new values but the dialog stays open,
				// so OK can be pressed again.
				VehicleDAO.mergeVehicle(vehicle);
			} catch (SQLException sqlException) {
				sqlException.printStackTrace();
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Das Fahrzeug konnte nicht gespeichert werden.",
						"Datenbankfehler", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The refresh lets listeners pick up the saved vehicle. When mergeVehicle threw, the
			// dialog stays open instead.
			ReplacementVehicleManager.getInstance().refreshDataset();
			dispose();
		}
	}

}
