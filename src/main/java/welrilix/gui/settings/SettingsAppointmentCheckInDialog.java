package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.CheckIn;
import welrilix.persistence.CheckInDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Dialog, welcher zum hinzufuegen und aendern einer Dialogannname verwendet wird.
 * 
 *
 */
public class SettingsAppointmentCheckInDialog extends JDialog {
	
	private CheckIn checkIn;
	
	private InternalEditPanel   panelEdit;
	private InternalButtonPanel panelButton;
	
	private JLabel         labelCheckIn;
	private WTPTextField   fieldCheckIn;
	private JButton        buttonOk;
	private JButton        buttonCancel;
	
	//-------------------------------------------------------------------------
	//Methoden
	//-------------------------------------------------------------------------
	
	/**
	 * Konstruktor. Es wird eine neue Dialogannahme erstellt, welches sich in einem Ueberarbeitungs-Panel bearbeiten lässt.
	 * 
	 */
	public SettingsAppointmentCheckInDialog(final Component parent) {
		this(parent, null);
	}
	
	/**
	 * Konstruktor. Die uebergebene Dialogannahme wird in einem Ueberarbeitungs-Panel dargestellt. Die Dialogannahme kann bearbeitet werden.
	 * 
	 * @param checkIn Dialogannahme.
	 */
	public SettingsAppointmentCheckInDialog(final Component parent, final CheckIn checkIn) {
		// If the parent has no window root, a new hidden JFrame is used as owner so the dialog
		// still has one.
		super(SwingUtilities.getRoot(parent) == null ? new JFrame() : (Window) SwingUtilities.getRoot(parent));
		
		// A null argument means a new check-in is being added, so from here on checkIn is never
		// null.
		this.checkIn = checkIn == null ? new CheckIn() : checkIn;
		
		// Must run after checkIn is set, because the edit panel reads its id and name.
		initialize();
		
		// Positioning comes after initialize because it uses the dialog size of 400x140.
		setLocation();
		// Being modal, setVisible blocks until dispose, so the constructor returns only after the
		// dialog is closed.
		setModal(true);
		setVisible(true);
	}
	
	/**
	 * Creates the GUI and adds the content.
	 * 
	 */
	private void initialize() {		
		//Bearbeit Bereich
		setSize(400, 140);
		setTitle("Dialogannahme");
		
		//Bereiche hinzufuegen
		final JPanel panelMain = new JPanel(new BorderLayout());
		panelEdit   = new InternalEditPanel();
		panelButton = new InternalButtonPanel();
				
		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);
		
		getContentPane().add(panelMain);
		setResizable(false);
	}
	
	/**
	 * Positioniert den Dialog relativ zu seinem Wurzel-Element.
	 */
	private void setLocation() {
		final Component component = SwingUtilities.getRoot(this);
		
		int xPos = 0;
		int yPos = 0;
		
		if (component == this) {
			final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog on the screen, e.g. on a 1920x1080 screen: x = 960 - 200 = 760
			// and y = 540 - 70 = 470.
			xPos                = dim.width / 2 - getSize().width / 2;
			yPos                = dim.height / 2 - getSize().height / 2;
		}
		
		else {
			xPos = (component.getWidth() / 2) - (getSize().width  / 2) + component.getLocation().x;
			yPos = (component.getHeight() / 2) - (getSize().height / 2) + component.getLocation().y;
		}
		
		// Clamps the position so that a root smaller than the dialog does not push it off the top
		// or left edge.
		if (xPos < 0) xPos = 0;
		if (yPos < 0) yPos = 0;
		
		setLocation(xPos, yPos);
	}
	
	/**
	 * Fuehrt alle Aenderungen an einer Dialogannahme durch und speichert diese.
	 * 
	 */
	private boolean updateCheckIn() {
		final String text = TextUtilities.clean(fieldCheckIn.getText());
		// The cleaned text is written back so the field shows what is actually saved.
		fieldCheckIn.setText(text);
		
		if (text.equals("")) {
			JOptionPane.showMessageDialog(this, "Bitte einen Namen für die Dialogannahme angeben.", "Eingabe unvollständig", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// The name is set before the duplicate check, which compares against it. A rejected
		// attempt therefore still leaves the passed object renamed.
		checkIn.setName(text);
		
		final List<CheckIn> checkIns = new ArrayList<CheckIn>();
		
		try {
			//Dialogannahmen mit gleichem Namen ermitteln
			for (final CheckIn existing : CheckInDAO.find("SELECT * from checkIn")) {
				// Names are compared without regard to case; stored entries without a name are
				// skipped.
				if (existing.getName() != null && existing.getName().equalsIgnoreCase(checkIn.getName())) checkIns.add(existing);
			}
		} catch (SQLException e) {
			// If the query fails, nothing is saved and the dialog stays open.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Die Dialogannahmen konnten nicht geladen werden.", "Dialogannahme", JOptionPane.ERROR_MESSAGE);
			return false;
		}		
		//Pruefen, ob der Name bereits vergeben ist
		if (checkIns.size() > 1 || (checkIns.size() == 1 && !Objects.equals(checkIns.get(0).getId(), checkIn.getId()))) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Es existiert bereits eine Dialogannahme. <br>mit diesem Namen.</html>", "Dialogannahme", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		try {
			CheckInDAO.merge(checkIn);
		} catch (SQLException e) {
			// A failed merge is reported and false is returned, so the dialog stays open.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Die Dialogannahme konnte nicht gespeichert werden.", "Dialogannahme", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Panel, in dem der Name der Dialogannahme editiert werden kann. 
	 * 
	 *
	 */
	private class InternalEditPanel extends JPanel {
		
		//Methoden
		
		/**
		 * Konstruktor
		 */
		public InternalEditPanel() {
			initialize();
			
			fillData();
		}
							
		/**
		 * Fuellt das Namensfeld mit den Daten der Dialogannahme.
		 * 
		 */
		private void fillData() {
			if (checkIn != null) fieldCheckIn.setText(checkIn.getName());
		}	
		
		/**
		 * Erstellt das GUI.
		 * 
		 */
		private void initialize() {	
			setLayout(null);
			// A null id means the check-in has not been stored yet, so the title says "add"
			// instead of "change".
			setBorder(new TitledBorder(null, checkIn.getId() == null? "Dialogannahme hinzufügen": "Dialogannahme ändern", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BLACK));
			
			labelCheckIn = new JLabel();
			labelCheckIn.setFont(DefaultFonts.FONT_BOLD_11);
			labelCheckIn.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCheckIn.setText("Name:");
			labelCheckIn.setBounds(10, 30, 75, 20);
			add(labelCheckIn);
			
			fieldCheckIn = new WTPTextField();
			fieldCheckIn.setBounds(90, 30, 150, 20);
			add(fieldCheckIn);				
		}	
	}

	private class InternalButtonPanel extends JPanel {
		
		/**
		 * Konstruktor.
		 *
		 */
		public InternalButtonPanel() {
			initialize();
		}
							
		/**
		 * Erstellt das GUI und fuegt alle Komponenten hinzu.
		 * 
		 */
		private void initialize() {
			setLayout(null);	
			setPreferredSize(new Dimension(300, 40));
						
			//Okay Button
			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(80, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				
				public void actionPerformed(final ActionEvent evt) {
					// The dialog closes only if validation and saving returned true. Otherwise it
					// stays open for correction.
					if (updateCheckIn()) dispose();
				}
			});
			add(buttonOk);
			
			//Abbruch Button
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				
				public void actionPerformed(final ActionEvent evt) {
					dispose();
				}
			});	
			add(buttonCancel);		
		}
	}

}
