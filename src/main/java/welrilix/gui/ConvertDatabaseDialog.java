/*
 * Non-modal busy notice shown while the database is converted: a message, an icon and a single
 * input row holding an indeterminate progress bar, with no buttons. Because the dialog is not
 * modal, setVisible returns at once, which lets the caller run the conversion and dispose the
 * dialog afterwards.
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
import javax.swing.JComponent;
import javax.swing.JProgressBar;

public class ConvertDatabaseDialog extends AbstractInformationDialog implements ActionListener {

	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconDatabaseConnection48.png"));

	public ConvertDatabaseDialog(Component component) {
		super(component);

		// DO_NOTHING_ON_CLOSE and the empty windowClosing handler together stop the user from
		// closing the dialog; it goes away only when code disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
			}

		});

		init();

		setVisible(true);
	}

	private void init() {

		setTitle("Werkstatt-Welrilix");
		setMessage("<html><b>Datenbank-Konvertierung:</b><br><br> Die Datenbank wird für die Welrilix Version 1.4<br>vorbereitet. Bitte einen Moment Geduld.</b></html>");
		setBorderTitle("Datenbank");
		setIcon(icon);

		List<String> labels = new ArrayList<String>();
		// A single empty label pairs with the single progress bar component.
		labels.add("");
		setInputLabelText(labels);

		List<JComponent> components = new ArrayList<JComponent>();
		JProgressBar progress = new JProgressBar();
		progress.setIndeterminate(true);
		components.add(progress);
		setInputComponents(components);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

}
