/*
 * Shows a modal dialog for naming a new replacement-vehicle group or renaming an existing one, and
 * stores the result through VehicleGroupDAO. The constructor copies the given group and records
 * whether it is new so the border title reads add or change. It then builds the panels, centres
 * itself over the passed frame and blocks while visible. OK runs updateVehicleGroup and closes
 * only when it returns true; that method checks the name, rejects duplicates, merges the group and
 * asks ReplacementVehicleManager to refresh. Cancel closes without saving.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.MessageDialogManager;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class ReplacementVehicleGroupDialog extends JDialog {

	private VehicleGroup group;
	private boolean newGroup;
	private JFrame frame;

	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	private JLabel labelGroup;
	private WTPTextField fieldGroup;

	private JButton buttonOk;
	private JButton buttonCancel;

	public ReplacementVehicleGroupDialog(JFrame frame, VehicleGroup group) {
		super(frame);
		this.frame = frame;
		// The caller's group is copied field by field, so edits, including a reverted failed save,
		// touch only the copy.
		this.group = new VehicleGroup();
		// newGroup has to be set before initialize, because the edit panel reads it for its border
		// title.
		this.newGroup = group == null;
		if (group != null) {
			this.group.setId(group.getId());
			this.group.setVersion(group.getVersion());
			this.group.setBranch(group.getBranch());
			this.group.setName(group.getName());
			this.group.setNotice(group.getNotice());
			this.group.setStatus(group.getStatus());
		}
		initialize();
		setLocation();
		setModal(true);
		setVisible(true);
	}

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

	private void setLocation() {
		// Centred over the frame passed in rather than MainFrame, and clamped at 0 on each axis.
		int xPos = frame.getWidth() / 2 - getSize().width / 2 + frame.getLocation().x;
		int yPos = frame.getHeight() / 2 - getSize().height / 2 + frame.getLocation().y;
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}
		setLocation(xPos, yPos);
	}

	private boolean updateVehicleGroup() {
		String changedGroupName = TextUtilities.clean(fieldGroup.getText());
		// Writing the cleaned text back lets the user see exactly the name that is checked and
		// stored.
		fieldGroup.setText(changedGroupName);
		if (changedGroupName.equals("")) {
			JOptionPane.showMessageDialog(this, "Bitte einen Namen für die Gruppe angeben.", "Eingabe unvollständig",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// The comparison ignores case, so a name that differs only in letter case counts as
		// unchanged: nothing is written and true closes the dialog.
		if (changedGroupName.equalsIgnoreCase(group.getName())) {
			return true;
		}

		// Kept so the copy's name can be reverted if the query or the merge throws.
		String previousGroupName = group.getName();
		try {
			List<VehicleGroup> groups = VehicleGroupDAO.findVehicleGroup();
			boolean nameExists = false;
			// Checks every stored group, also ignoring case and skipping groups without a name;
			// renaming to "pkw" is refused when "PKW" exists.
			for (VehicleGroup existingGroup : groups) {
				if (existingGroup.getName() != null && existingGroup.getName().equalsIgnoreCase(changedGroupName)) {
					nameExists = true;
					break;
				}
			}
			if (nameExists) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
						"Es existiert bereits eine Gruppe mit diesem Namen.", "Leihfahrzeuggruppe",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}

			group.setName(changedGroupName);
			VehicleGroupDAO.mergeVehicleGroup(group);
		} catch (SQLException exception) {
			// The error is shown and the dialog stays open, so the input is kept.
			group.setName(previousGroupName);
			MessageDialogManager.showExceptionDialog(exception);
			return false;
		}

		// The refresh runs only after a successful merge, so listeners reload with the new name.
		ReplacementVehicleManager.getInstance().refreshDataset();
		return true;
	}

	private class InternalEditPanel extends JPanel {

		public InternalEditPanel() {
			initialize();
			// fillData must follow initialize because it writes into fieldGroup, which initialize
			// creates.
			fillData();
		}

		private void fillData() {
			if (group != null) {
				fieldGroup.setText(group.getName());
			}
		}

		private void initialize() {
			setLayout(null);
			setBorder(new TitledBorder(null,
					newGroup ? "Ersatzfahrzeuggruppe hinzufügen" : "Ersatzfahrzeuggruppe ändern",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.BORDER_DARKBLUE));

			labelGroup = new JLabel();
			labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
			labelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGroup.setText("Gruppe:");
			labelGroup.setBounds(10, 30, 75, 20);
			add(labelGroup);

			fieldGroup = new WTPTextField();
			fieldGroup.setBounds(90, 30, 150, 20);
			add(fieldGroup);
		}
	}

	private class InternalButtonPanel extends JPanel {


		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// dispose is skipped on a false result so the user can correct the name in
					// place.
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
