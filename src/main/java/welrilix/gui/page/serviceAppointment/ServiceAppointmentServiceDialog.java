/*
 * Shows a small modal dialog for editing one service's name, work value and done flag, and writes
 * the edits back into that same service object when OK is pressed. The constructor builds the
 * panels, fills the fields from the service, centres the dialog and then blocks in setVisible
 * until one of the buttons disposes it. The two inner panels create the shared field and button
 * members, so they must exist before fillData reads or writes them. Cancel closes without touching
 * the service, so a caller that keeps its own reference sees either the edited object or the
 * unchanged one.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.persistence.StatusExecute;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class ServiceAppointmentServiceDialog extends JDialog {

	/**
	 * The object being edited. When a service is passed in, OK changes that instance directly. A
	 * null argument is replaced by a fresh Service.
	 */
	private Service service = null;

	private InternalEditPanel panelEdit = null;
	private InternalButtonPanel panelButton = null;
	private WTPTextField fieldName = null;
	private WTPTextField fieldWorkValue = null;
	private JCheckBox checkDone = null;
	private JButton buttonOk = null;
	private JButton buttonCancel = null;

	public ServiceAppointmentServiceDialog(Component parent, Service service) {
		// The owner is the parent's root window. When the parent has no root, the dialog has no
		// owner.
		super((Window) SwingUtilities.getRoot(parent));
		this.service = (service == null) ? new Service()
				: service;
		// The order matters. initialize creates the inner panels, which assign the field members,
		// so fillData would fail on null fields if it ran first. setLocation reads the 400x180
		// size that initialize sets.
		this.initialize();
		this.fillData();
		this.setLocation();
		// The dialog is made modal before it is shown, so setVisible blocks the calling thread
		// until dispose runs and the constructor only returns after the user has finished.
		this.setModal(true);
		this.setVisible(true);
	}

	public Service getService() {
		return null;
	}

	private void initialize() {
		this.setSize(400, 180);
		this.setTitle("Leistung");

		JPanel panelMain = new JPanel(new BorderLayout());
		this.panelEdit = this.new InternalEditPanel();
		this.panelButton = this.new InternalButtonPanel();
		panelMain.add(this.panelEdit, BorderLayout.CENTER);
		panelMain.add(this.panelButton, BorderLayout.PAGE_END);
		this.getContentPane().add(panelMain);
		this.setResizable(false);
	}

	private void fillData() {
		this.fieldName.setText(this.service.getName());
		// The numeric work value is turned into text by string concatenation, for example 15
		// becomes "15".
		this.fieldWorkValue.setText("" + service.getWorkValues());
		this.checkDone
				.setSelected(this.service.getStatus().equals(StatusExecute.DONE));
	}

	/**
	 * Centres the dialog over its owner window, or over the screen when there is no showing owner.
	 * Example: parent 800 wide at x=100, dialog 400 wide gives 800/2 - 400/2 + 100 = 300. Negative
	 * results are clamped to 0.
	 */
	private void setLocation() {
		int xPos = 0;
		int yPos = 0;
		Component parent = this.getOwner();
		if (parent == null || !parent.isShowing()) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = dim.width / 2 - this.getSize().width / 2;
			yPos = dim.height / 2 - this.getSize().height / 2;
		} else {
			xPos = parent.getWidth() / 2 - this.getSize().width / 2 + parent
					.getLocation().x;
			yPos = parent.getHeight() / 2 - this.getSize().height / 2 + parent
					.getLocation().y;
		}
		if (xPos < 0)
			xPos = 0;
		if (yPos < 0)
			yPos = 0;
		this.setLocation(xPos, yPos);
	}

	/**
	 * Holds the two labelled text fields and the done check box. Its initialize assigns them to
	 * the outer dialog's fields.
	 */
	private class InternalEditPanel extends JPanel {


		public InternalEditPanel() {
			super();
			this.initialize();
			this.fillData();
		}


		private void fillData() {

		}

		private void initialize() {
			// The null layout places every component by absolute bounds, so a new row or a change
			// of the 400 px dialog width needs the coordinates adjusted by hand.
			this.setLayout(null);
			this.setBorder(new TitledBorder(null, "Leistung bearbeiten",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
					DefaultColors.DARKBLUE2));

			JLabel labelName = new JLabel();
			labelName.setFont(DefaultFonts.FONT_BOLD_11);
			labelName.setHorizontalAlignment(JLabel.RIGHT);
			labelName.setText("Leistung:");
			labelName.setBounds(10, 30, 75, 20);
			this.add(labelName);

			fieldName = new WTPTextField();
			fieldName.setBounds(90, 30, 280, 20);
			this.add(fieldName);

			JLabel labelWorkValue = new JLabel();
			labelWorkValue.setFont(DefaultFonts.FONT_BOLD_11);
			labelWorkValue.setHorizontalAlignment(JLabel.RIGHT);
			labelWorkValue.setText("AW:");
			labelWorkValue.setBounds(10, 55, 75, 20);
			this.add(labelWorkValue);

			fieldWorkValue = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldWorkValue.setBounds(90, 55, 30, 20);
			this.add(fieldWorkValue);

			checkDone = new JCheckBox("erledigt");
			checkDone.setFont(DefaultFonts.FONT_BOLD_11);
			checkDone.setBounds(140, 55, 100, 20);
			this.add(checkDone);

		}

	}

	/**
	 * Holds OK and Cancel at fixed positions. The 40 px preferred height is what
	 * BorderLayout.PAGE_END gives this panel.
	 */
	private class InternalButtonPanel extends JPanel {


		public InternalButtonPanel() {
			super();
			this.initialize();
		}

		private void initialize() {
			this.setLayout(null);
			this.setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					// All edits are applied only here, when OK is pressed. Typing in the fields
					// alone never changes the service.
					service.setName(TextUtilities.clean(fieldName.getText()));
					// An empty work value field is saved as 0, so clearing the field and pressing
					// OK stores a work value of 0.
					int workValue = Integer.parseInt(fieldWorkValue.getText()
							.equals("") ? "0" : fieldWorkValue.getText());
					service.setWorkValues(workValue);
					// The check box maps to exactly two statuses: ticked gives DONE and clear
					// gives EXECUTE.
					service.setStatus(checkDone.isSelected() ? StatusExecute.DONE : StatusExecute.EXECUTE);

					dispose();
				}
			});
			this.add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
				
					dispose();
				}
			});
			this.add(buttonCancel);
		}
	}
	
	/**
	 * Standalone launcher for trying the dialog. The Windows look and feel is set only when the OS
	 * name contains "Windows", and a failure to set it is ignored.
	 */
	public static void main(String[] args) {
    	try {
    		if (System.getProperty("os.name").contains("Windows"))
    			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); 
    	}catch (Exception ex){}
    	
    	Service service = new Service();
		service.setName("Leistung 1");
		service.setWorkValues(15);
    	
    	// The new JFrame is never shown, so setLocation takes the not-showing branch. On a
    	// 1920x1080 screen the dialog is placed at 1920/2 - 400/2 = 760 and 1080/2 - 180/2 = 450.
    	new ServiceAppointmentServiceDialog(new JFrame(), service);
	}
}
