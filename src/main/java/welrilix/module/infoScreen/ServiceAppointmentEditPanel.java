/*
 * Edits the arrival/pickup overview settings of one Infoscreen object held by the panel.
 * setInfoScreen swaps in the object and copies its values into the form fields. getInfoScreen
 * copies the field values back into that same object and returns it, so the caller receives the
 * live object, not a copy. The fields are built by the inner layout panel, and fillData may only
 * run after they exist. The two checkboxes keep at least one appointment kind selected.
 */
package welrilix.module.infoScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Infoscreen;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class ServiceAppointmentEditPanel extends JPanel {

	private JComboBox comboPreset;
	private WTPTextField fieldBranch;
	private WTPTextField fieldGreeting;
	private WTPTextField fieldDuration;
	private JCheckBox checkArrival;
	private JCheckBox checkPickup;
	protected JButton buttonLogo;
	
	private ImageIcon iconFile = new ImageIcon(getClass().getResource("/welrilix/icons/iconFolder16.png"));
	
	/**
	 * Starts as a fresh object so getInfoScreen works before any setInfoScreen call, and the first
	 * fillData shows its default values.
	 */
	private Infoscreen screen = new Infoscreen();
	
	/**
	 * Copied into the screen only when non-null; while null, the screen's own logo is left
	 * unchanged.
	 */
	private ImageIcon logo = null;
	
	
	public ServiceAppointmentEditPanel() {
		initialize();
	}
	
	/**
	 * Returns Infoscreen which represents the actual settings for arrival-pickup overview.
	 * @return Infoscreen
	 */
	public Infoscreen getInfoScreen() {
		// Both texts pass through TextUtilities.clean with 45 before being stored.
		screen.setBranchName(TextUtilities.clean(fieldBranch.getText(), 45));
		screen.setGreeting(TextUtilities.clean(fieldGreeting.getText(), 45));
		// Falls back to 5 whenever parsing fails: empty text, "12a", or a value too large for an
		// int such as "99999999999" all store 5. Text such as "2" is stored as given, with no
		// lower bound applied here.
		int duration = 5;
		try {
			duration = Integer.parseInt(fieldDuration.getText());
		} catch (NumberFormatException e) {
		
		}
		screen.setMainDuration(duration);
		screen.setShowArrival(checkArrival.isSelected());
		screen.setShowPickup(checkPickup.isSelected());
		
		if (logo != null)
			screen.setLogo(logo);
		
		// Returns the held object after mutating it, so later edits by the caller act on the
		// panel's own state.
		return screen;
	}
	
	/**
	 * Sets settings to be shown and edited.
	 * @param screen - Infoscreen Infoscreen object containing current settings, null for new settings
	 */
	public void setInfoScreen(Infoscreen screen) {
		// Null is turned into a new Infoscreen, so fillData always receives an object.
		this.screen = screen == null ? new Infoscreen() : screen;
		fillData();
	}
	
	/**
	 * Initialize the panel
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		
		InternalEditPanel edit = new InternalEditPanel();
		add(edit, BorderLayout.CENTER);
		
		// Must come after the inner panel is added, because that panel creates the fields fillData
		// writes to.
		fillData();
	}
	
	/**
	 * Fills the panel with stored data.
	 */
	private void fillData() {
		if (screen == null)
			return;
		
		// Only text, duration and checkboxes are refreshed; the logo and the preset combo are not
		// shown from the screen.
		fieldBranch.setText(screen.getBranchName());
		fieldGreeting.setText(screen.getGreeting());
		fieldDuration.setText(screen.getMainDuration() + "");
		checkArrival.setSelected(screen.getShowArrival());
		checkPickup.setSelected(screen.getShowPickup());
		
		/* TODO preset is not handled right now */
	}

	/**
	 * Internal class defines the layout and construction for edit panel.
	 * 
	 *
	 */
	private class InternalEditPanel extends JPanel {
		public InternalEditPanel() {
			initialize();
		}
		
		/**
		 * initialize
		 */
		private void initialize() {
			// With a null layout, every child is placed by its setBounds call, and the preferred
			// size gives the parent layout something to measure.
			setLayout(null);
			setPreferredSize(new Dimension(400, 200));
			setBorder(new TitledBorder(null, "Ankunfts- und Abhol\u00fcbersicht", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			
			JLabel labelPreset = new JLabel();
			labelPreset.setFont(DefaultFonts.FONT_BOLD_11);
			labelPreset.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPreset.setText("Vorlage:");
			labelPreset.setBounds(10, 30, 85, 20);
			add(labelPreset);
			
			comboPreset = new JComboBox();
			// The single entry is never read back by getInfoScreen or written by fillData.
			comboPreset.addItem("Renault");
			comboPreset.setBounds(100, 30, 150, 20);
			add(comboPreset);
			
			JLabel labelBranch = new JLabel();
			labelBranch.setFont(DefaultFonts.FONT_BOLD_11);
			labelBranch.setHorizontalAlignment(SwingConstants.RIGHT);
			labelBranch.setText("Filiale:");
			labelBranch.setBounds(10, 55, 85, 20);
			add(labelBranch);
			
			fieldBranch = new WTPTextField();
			fieldBranch.setBounds(100, 55, 250, 20);
			add(fieldBranch);
			
			JLabel labelGreeting = new JLabel();
			labelGreeting.setFont(DefaultFonts.FONT_BOLD_11);
			labelGreeting.setHorizontalAlignment(SwingConstants.RIGHT);
			labelGreeting.setText("Begr\u00fc\u00dfung:");
			labelGreeting.setBounds(10, 80, 85, 20);
			add(labelGreeting);
			
			fieldGreeting = new WTPTextField();
			fieldGreeting.setBounds(100, 80, 250, 20);
			add(fieldGreeting);
			
			JLabel labelDuration = new JLabel();
			labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
			labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
			labelDuration.setText("Anzeigedauer:");
			labelDuration.setBounds(10, 105, 85, 20);
			add(labelDuration);
			
			
			fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldDuration.setBounds(100, 105, 30, 20);
			add(fieldDuration);
			
			JLabel labelSeconds = new JLabel();
			labelSeconds.setFont(DefaultFonts.FONT_11);
			labelSeconds.setText("Sekunden");
			labelSeconds.setBounds(135, 105, 50, 20);
			add(labelSeconds);
			
			checkArrival = new JCheckBox("Bringtermine");
			// Example: with pickup unchecked, unchecking arrival makes this listener tick pickup
			// again; the pickup listener below mirrors the rule.
			checkArrival.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					/* both may not been deselected - one must be selected */
					if (!checkArrival.isSelected() && !checkPickup.isSelected())
						checkPickup.setSelected(true);
				}
			});
			checkArrival.setBounds(100, 130, 150, 20);
			add(checkArrival);
			
			checkPickup = new JCheckBox("Abholtermine");
			checkPickup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					/* both may not been deselected - one must be selected */
					if (!checkPickup.isSelected() && !checkArrival.isSelected())
						checkArrival.setSelected(true);
				}
			});
			checkPickup.setBounds(100, 150, 150, 20);
			add(checkPickup);
		}
	}
	
	/**
	 * Internal class implements action listener for choosing a logo image.
	 */
	private class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File f) {
					// Directories are accepted so the user can browse folders. The extension check
					// is case-insensitive, so "LOGO.PNG" is listed.
					if (f.isDirectory() || f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".gif") || f.getName().toLowerCase().endsWith(".png"))
						return true;
					return false;
				}

				@Override
				public String getDescription() { return "Bilder"; }
			});
			
			// Blocks until the dialog closes; any result other than approval leaves the settings
			// unchanged.
			int state = chooser.showOpenDialog(ServiceAppointmentEditPanel.this);
			
			if (state == JFileChooser.APPROVE_OPTION) {
				/* import new image */
				try {
					// An IOException while reading is swallowed, so the screen keeps its previous
					// logo.
					BufferedImage image = ImageIO.read(chooser.getSelectedFile());
					
					/* refresh infoscreen with logo */
					screen.setLogo(new ImageIcon(image));
					// The logo is placed on the held screen directly, not in the logo field;
					// fillData then reloads the form from that screen.
					fillData();
				} catch (IOException ioEx) { }
			}
		}
	}
	
}
