/*
 * Modal dialog for adding or editing one advertising page of the info screen: an image file, two
 * scaling flags and a quarter-scale preview. The constructor builds the panels, loads the page
 * into the controls, centres the dialog and then blocks while it is shown. The file chooser and
 * the check boxes write straight into the shared page object and call fillData to refresh the
 * controls and the preview. OK validates the page and saves it through InfoscreenPageDAO.merge,
 * and the dialog closes only if that succeeds; Cancel closes it without saving.
 */
package welrilix.module.infoScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import welrilix.gui.WTPTextField;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.InfoscreenPage;
import welrilix.persistence.InfoscreenPageDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class AdvertisingEditDialog extends JDialog {
	
	private JFrame frame;
	
	private InternalSettingsPanel panelSettings;
	private InternalPreviewPanel panelPreview;
	private InternalButtonPanel panelButton;
	/**
	 * Created by InternalPreviewPanel, so it is only set once initialize has run.
	 */
	private ScaledImagePanel panelScaled;
	private File imageFile;
	
	private WTPTextField fieldPicture;
	private JCheckBox checkHorizontal;
	private JCheckBox checkVertical;
	
	private JButton buttonFile;
	
	private JButton buttonOk;
	private JButton buttonCancel;
	
	/**
	 * Edited in place; the edits made by the controls reach this object before anything is saved.
	 */
	private InfoscreenPage page = null;
	
	private ImageIcon iconFile = new ImageIcon(getClass().getResource("/welrilix/icons/iconFolder16.png"));;
			
	/**
	 * Constructor
	 * @param frame - mother frame
	 * @param page - the page to edit
	 */
	public AdvertisingEditDialog(JFrame frame, InfoscreenPage page) {
		super(frame);
		this.frame = frame;
		this.page = page == null ? new InfoscreenPage() : page;
		// initialize must run before fillData, because fillData writes to fieldPicture, the check
		// boxes and panelScaled, and all of these are created by the inner panels.
		initialize();
		fillData();
		setLocation();
		// Modal is set before the dialog is made visible, so setVisible blocks and the constructor
		// returns only after dispose.
		setModal(true);
		setVisible(true);
	}
		
	private void initialize() {
		
		// set size and title
		setSize(508, 486);
		setTitle("Werbeseite " + (page.getId() == null ? "hinzufügen" : "bearbeiten"));
		
		// create panels
		JPanel panelMain = new JPanel(new BorderLayout());
		panelSettings = new InternalSettingsPanel();
		panelPreview = new InternalPreviewPanel();
		panelButton = new InternalButtonPanel();
		
		// add panels to layout
		panelMain.add(panelSettings, BorderLayout.PAGE_START);
		panelMain.add(panelPreview, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);
		getContentPane().add(panelMain);
		
		// disable resizing
		setResizable(false);
		
	}
	
	/**
	 * Also runs after each image choice or check-box change, so it must be safe to repeat; it
	 * refreshes the controls and hands the page to the preview.
	 */
	private void fillData() {
		
		if (page == null) {
			page = new InfoscreenPage();
		}
		
		fieldPicture.setText(page.getTitle());
		checkHorizontal.setSelected(page.getScaleHorizontal());
		checkVertical.setSelected(page.getScaleVertical());
		
		if (page.getImage() != null) {
			fieldPicture.setText(page.getTitle());
		}
		else {
			fieldPicture.setText("");
		}
		
		panelScaled.setInfoScreenPage(page);
		
		// If counting fails, count stays 0 and a new page gets position 1.
		int count = 0;
		try {
			count = InfoscreenPageDAO.count(BranchDAO.findDefaultBranch());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Only new pages (no id) get a position: the default branch's page count plus one, e.g. 4
		// existing pages gives position 5. The count is fetched again on each call, so repeated
		// refreshes do not keep raising it.
		if (page.getId() == null) { 
			count++;
			page.setPosition(count);
		}
	}
	
	/**
	 * Returns true only when the page has an image and merge succeeds; on false an error is shown
	 * and the dialog stays open.
	 */
	private boolean updateInfoScreenPage() {
		
		if (page.getImage() == null) {
			JOptionPane.showMessageDialog(this, "Bitte wählen Sie eine Bilddatei aus.", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		try {
			InfoscreenPageDAO.merge(page);
		} catch (SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Die Werbeseite konnte nicht gespeichert werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
		
	}
		
	/**
	 * Sets location of this dialog in the middle of the mother frame.
	 * Also checks if dialog would be created within the visible screen area.
	 * If true, the dialog gets aligned.
	 */
	private void setLocation() {
		// center dialog
		int xPos = frame.getWidth() / 2 - this.getSize().width / 2 + frame.getLocation().x;
		// Centres on the frame; for example, a frame 1000 wide at x=100 with this 508-wide dialog
		// gives xPos = 500 - 254 + 100 = 346.
		int yPos = frame.getHeight() / 2 - this.getSize().height / 2 + frame.getLocation().y;
		
		// prevent dialog from being out of visible range
		if (xPos < 0)
			xPos = 0;
		// Only negative positions are clamped; nothing limits the right or bottom edge.
		if (yPos < 0)
			yPos = 0;
		
		// set location of dialog
		this.setLocation(xPos, yPos);
		
	}
	
	private class InternalSettingsPanel extends JPanel {
		
		public InternalSettingsPanel() {
			initialize();
		}
		
		private void initialize() {
			// set layout and preferred size
			setLayout(null);
			// With a null layout, every child below is placed by its absolute setBounds
			// coordinates.
			setPreferredSize(new Dimension(600, 110));
			setBorder(new TitledBorder(null, "Einstellungen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			
			// create label
			JLabel labelPicture = new JLabel();
			labelPicture.setFont(DefaultFonts.FONT_BOLD_11);
			labelPicture.setHorizontalAlignment(JLabel.RIGHT);
			labelPicture.setText("Bilddatei:");
			labelPicture.setBounds(10, 30, 75, 20);
			add(labelPicture);
			
			// create text field
			fieldPicture = new WTPTextField();
			// Read-only; it is filled only by fillData, from the page title, which is the chosen
			// file name.
			fieldPicture.setEditable(false);
			fieldPicture.setBounds(90, 30, 170, 20);
			add(fieldPicture);
			
			// create choose button
			buttonFile = new JButton();
			buttonFile.setIcon(iconFile);
			buttonFile.setBounds(265, 30, 20, 20);
			buttonFile.addActionListener(new FileListener());
			add(buttonFile);
			
			// create check boxes
			checkHorizontal = new JCheckBox("horizontal skalieren");
			checkHorizontal.setBounds(90, 55, 120, 20);
			checkHorizontal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Acts only when the box differs from the page, then stores the flag and
					// refreshes the preview through fillData.
					if (checkHorizontal.isSelected() != page.getScaleHorizontal()) {
						page.setScaleHorizontal(checkHorizontal.isSelected());
						fillData();
					}
				}
			});
			add(checkHorizontal);
			checkVertical = new JCheckBox("vertikal skalieren");
			checkVertical.setBounds(90, 75, 120, 20);
			checkVertical.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (checkVertical.isSelected() != page.getScaleVertical()) {
						page.setScaleVertical(checkVertical.isSelected());
						fillData();
					}
				}
			});
			add(checkVertical);
		}
		
	}
	
	private class InternalPreviewPanel extends JPanel {
		
		public InternalPreviewPanel() {
			initialize();
		}
		
		private void initialize() {
			// set layout and border
			setLayout(new BorderLayout());
			setBorder(new TitledBorder(null, "Vorschau", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			// Draws the page at a quarter of its size.
			panelScaled = new ScaledImagePanel();
			panelScaled.setScale(0.25f);
			add(panelScaled, BorderLayout.CENTER);
		}
		
	}
	
	private class InternalButtonPanel extends JPanel {
		
		public InternalButtonPanel() {
			initialize();
		}
		
		private void initialize() {
			// set layout and preferred size
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));
			
			// create ok button
			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(120, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The dialog closes only on a successful save.
					if (updateInfoScreenPage()) {
						dispose();
					}
				}
			});
			add(buttonOk);
			
			// create cancel button
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(250, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Closes without merging, but scaling flags and images already chosen stay set
					// on the page object.
					dispose();
				}
			});
			add(buttonCancel);
		}
		
	}
	
	private class FileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			File file = null;
		
			// create file chooser
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File f) {
					// Rejects only entries that are neither a directory nor a file with an image
					// extension, so folders stay navigable; the check ignores case, so "Logo.PNG"
					// is accepted.
					if (!f.isDirectory() &&
										 !(f.isFile() &&
											(f.getName().toLowerCase().endsWith(".jpg")  ||
											 f.getName().toLowerCase().endsWith(".jpeg") ||
											 f.getName().toLowerCase().endsWith(".bmp")  ||
											 f.getName().toLowerCase().endsWith(".gif")  ||
											 f.getName().toLowerCase().endsWith(".png")))) {
						return false;
					}
					return true;
				}
				@Override
				public String getDescription() {
					return "Bilddatei (.jpg, .jpeg, .bmp, .gif, .png)";
				}
			});
			
			// show open dialog
			int returnVal = fc.showOpenDialog(null);
			// When the chooser is cancelled, file stays null and the page is left unchanged.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
			}
			if (file == null) {
				return;
			}
			
			BufferedImage newImage = null;
			try {
				// An IOException shows an error and returns before the page is changed.
				newImage = ImageIO.read(file);
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(AdvertisingEditDialog.this, "Dies ist keine gültige Bilddatei.", "öffnen", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// The file name becomes the title, which fillData then shows in fieldPicture.
			page.setImage(newImage);
			page.setTitle(file.getName());
			fillData();
			
		}
}
	
}
