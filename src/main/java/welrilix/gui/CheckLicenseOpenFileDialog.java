/*
 * Modal prompt that asks the user to open a licence file, built only through the base dialog's
 * title, icon, border, message and button setters. The open button just hides and disposes the
 * dialog, so the caller continues once the blocking constructor returns. The quit button and the
 * window close button both exit the whole process. No file is chosen inside this dialog.
 */
package welrilix.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CheckLicenseOpenFileDialog extends AbstractInformationDialog implements ActionListener {

	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/images/iconKey48.png"));

	private JButton buttonOpen;
	private JButton buttonCancel;

	public CheckLicenseOpenFileDialog(Component component) {
		super(component);

		// The listener is registered before setVisible, because showing the modal dialog blocks
		// the constructor.
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				CheckLicenseOpenFileDialog.this.setVisible(false);
				CheckLicenseOpenFileDialog.this.dispose();
				System.exit(0);
			}

		});

		init();

		setModal(true);
		setVisible(true);
	}

	private void init() {
		List<JButton> buttons = new ArrayList<JButton>();
		buttonOpen = new JButton("öffnen");
		buttonOpen.addActionListener(this);
		buttons.add(buttonOpen);
		buttonCancel = new JButton("Beenden");
		buttonCancel.addActionListener(this);
		buttons.add(buttonCancel);

		setTitle("Lizenzierung");
		setIcon(icon);
		setBorderTitle("Hinweis");
		setMessage("<html><b>Software-Lizensierung:</b> <br><br>Es ist kein Lizenzschlüssel hinterlegt. Bitte <br>öffnen Sie die Lizenz-Datei.</html>");
		setButtons(buttons);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each button is compared to the event source on its own, so at most one branch runs for a
		// click.
		if (e.getSource().equals(buttonOpen)) {
			setVisible(false);
			dispose();
		}
		if (e.getSource().equals(buttonCancel)) {
			setVisible(false);
			dispose();
			System.exit(0);
		}
	}

}
