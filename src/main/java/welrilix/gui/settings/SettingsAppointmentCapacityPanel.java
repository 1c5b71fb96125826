/*
 * Swing settings panel that lets the user choose whether daily work capacity is calculated from
 * employee working times or set as fixed values per weekday. The constructor builds the
 * components, reads the calculate flag from PropertyManager and calls fillData, which selects the
 * matching radio button and either clears and disables the seven day fields or loads the stored
 * fixed values into them. Both radio listeners update workValuesCalculated from radioCalculated
 * and call fillData again. updateChanges parses the fields only in fixed mode, then stores the
 * flag and persists the software properties.
 */
package welrilix.gui.settings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.PropertyManager;
import welrilix.gui.WTPTextField;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Panel zur Einstellung der taeglichen Arbeitswerte.
 * 
 */
public class SettingsAppointmentCapacityPanel extends JPanel {
	
	/**
	 * The seven day fields map, Monday to Sunday, to indices 0 to 6 of workValues and of the
	 * stored fixed work values.
	 */
	private WTPTextField fieldMo;
	private WTPTextField fieldTu;
	private WTPTextField fieldWe;
	private WTPTextField fieldTh;
	private WTPTextField fieldFr;
	private WTPTextField fieldSa;
	private WTPTextField fieldSu;
	
	/**
	 * The selection of these two buttons, not the field workValuesCalculated, is what
	 * updateChanges saves as the calculate flag.
	 */
	private JRadioButton radioCalculated;
	private JRadioButton radioFixed;
	private ButtonGroup  radioGroup;
	
	/**
	 * Aktuelle Arbeitswerte, welche vom Benutzer im Panel angegeben wurden.
	 */
	private int[] workValues;
	
	/**
	 * Sollen die Arbeitswerte aus den Arbeitszeiten der Mitarbeiter berechnet werden.
	 */
	private boolean workValuesCalculated;
	
	//-------------------------------------------------------------------------
	//Methoden
	//-------------------------------------------------------------------------
	
	/**
	 * Konstruktor.
	 * 
	 */
	public SettingsAppointmentCapacityPanel() {
		
		// One slot per weekday, Monday at index 0 through Sunday at index 6; only updateChanges
		// writes to it.
		workValues = new int[7];
		workValuesCalculated = false;
		
		//Oberflaechenkomponenten erstellen und anordnen
		initialize();
		
		//Init Felder mit Daten fuellen
		workValuesCalculated = PropertyManager.getInstance().getCalculateWorkValues();
		// fillData uses the radio buttons and fields created in initialize, so it has to run after
		// initialize.
		fillData();
	}	

	/**
	 * Speichert die Aenderungen, welche in diesem Panel vorgenommen wurden.
	 * 
	 */
	public boolean updateChanges() {
		// In calculated mode the fields are blank and disabled, so the stored fixed values are
		// left as they are and only the flag is saved.
		if (!workValuesCalculated) {
			// An empty field is read as "0" before parsing, so a blank Monday field stores 0 at
			// index 0.
			workValues[0] = Integer.parseInt((fieldMo.getText().equals("")? "0":fieldMo.getText()));
			workValues[1] = Integer.parseInt((fieldTu.getText().equals("")? "0":fieldTu.getText()));
			workValues[2] = Integer.parseInt((fieldWe.getText().equals("")? "0":fieldWe.getText()));
			workValues[3] = Integer.parseInt((fieldTh.getText().equals("")? "0":fieldTh.getText()));
			workValues[4] = Integer.parseInt((fieldFr.getText().equals("")? "0":fieldFr.getText()));
			workValues[5] = Integer.parseInt((fieldSa.getText().equals("")? "0":fieldSa.getText()));
			workValues[6] = Integer.parseInt((fieldSu.getText().equals("")? "0":fieldSu.getText()));
			PropertyManager.getInstance().setFixWorkValues(workValues);
		}
		
		// The listeners keep workValuesCalculated equal to this selection, so this matches the
		// branch taken above.
		PropertyManager.getInstance().setCalculateWorkValues(radioCalculated.isSelected());
		// Properties are persisted on every call, in either mode.
		PropertyManager.getInstance().storeSoftwareProperties();
		
		// Returns true whenever no exception was thrown; the panel does no further validation.
		return true;
	}
	
	/**
	 * Fuellt die Eingabefelder mit den relevanten Daten.
	 * 
	 */
	private void fillData() {
		// Calculated mode blanks and disables all seven fields, so no old fixed values stay
		// visible or editable.
		if (workValuesCalculated) {
			radioCalculated.setSelected(true);
			fieldMo.setEnabled(false);
			fieldTu.setEnabled(false);
			fieldWe.setEnabled(false);
			fieldTh.setEnabled(false);
			fieldFr.setEnabled(false);
			fieldSa.setEnabled(false);
			fieldSu.setEnabled(false);
			
			fieldMo.setText("");
			fieldTu.setText("");
			fieldWe.setText("");
			fieldTh.setText("");
			fieldFr.setText("");
			fieldSa.setText("");
			fieldSu.setText("");
		}
		
		else {
			// Fixed mode reloads the stored values each time, so switching from calculated back to
			// fixed shows the saved values, not unsaved edits.
			radioFixed.setSelected(true);
			fieldMo.setEnabled(true);
			fieldTu.setEnabled(true);
			fieldWe.setEnabled(true);
			fieldTh.setEnabled(true);
			fieldFr.setEnabled(true);
			fieldSa.setEnabled(true);
			fieldSu.setEnabled(true);
			
			// Each line fetches the fixed values again and reads one index, so the returned array
			// needs at least seven entries.
			fieldMo.setText(PropertyManager.getInstance().getFixWorkValues() [0] + "");
			fieldTu.setText(PropertyManager.getInstance().getFixWorkValues() [1] + "");
			fieldWe.setText(PropertyManager.getInstance().getFixWorkValues() [2] + "");
			fieldTh.setText(PropertyManager.getInstance().getFixWorkValues() [3] + "");
			fieldFr.setText(PropertyManager.getInstance().getFixWorkValues() [4] + "");
			fieldSa.setText(PropertyManager.getInstance().getFixWorkValues() [5] + "");
			fieldSu.setText(PropertyManager.getInstance().getFixWorkValues() [6] + "");
		}
	}
	
	/**
	 * Creates the GUI and adds the components.
	 * 
	 */
	private void initialize() {
		// With a null layout, every child is placed by setBounds inside the 500 by 160 preferred
		// size.
		setLayout(null);
		setPreferredSize(new Dimension(500, 160));
		setBorder(new TitledBorder(null, "Kapazitätsberechnung", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
		
		//Radiobutton Arbeitswerte vom System berechnen lassen
		radioCalculated = new JRadioButton("Kapazität aus den Arbeitszeiten der Mitarbeiter berechen.");
		radioCalculated.setFont(DefaultFonts.FONT_BOLD_11);
		radioCalculated.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Re-renders the day fields for the new mode right after the click.
				workValuesCalculated = radioCalculated.isSelected();
				fillData();
			}
		});
		radioCalculated.setBounds(10, 30, 400, 20);
		add(radioCalculated);
		
		
		//Radiobutton Arbeitszeiten hart einstellen
		radioFixed = new JRadioButton("Feste Wochenkapazität einstellen (AW).");
		radioFixed.setFont(DefaultFonts.FONT_BOLD_11);
		radioFixed.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// This handler also reads radioCalculated; because both buttons are in one group,
				// selecting radioFixed deselects it, so the flag becomes false.
				workValuesCalculated = radioCalculated.isSelected();
				fillData();
			}
		});
		radioFixed.setBounds(10, 50, 300, 20);
		add(radioFixed);
		
		// The group makes the two modes mutually exclusive: selecting one button deselects the
		// other.
		radioGroup = new ButtonGroup();
		radioGroup.add(radioCalculated);
		radioGroup.add(radioFixed);				

		
		//Labels für die Arbeitstage anzeigen
		final JLabel labelMo = new JLabel();
		labelMo.setFont(DefaultFonts.FONT_BOLD_11);
		labelMo.setHorizontalAlignment(SwingConstants.RIGHT);
		labelMo.setText("Montag:");
		labelMo.setBounds(40, 75, 70, 20);
		add(labelMo);

		// The NUMERIC field type is used for every day field; the fields sit at x 115, 235 and 355
		// in rows at y 75, 100 and 125, with Sunday alone in the last row.
		fieldMo = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldMo.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldMo.setBounds(115, 75, 40, 20);
		add(fieldMo);

		final JLabel labelTu = new JLabel();
		labelTu.setFont(DefaultFonts.FONT_BOLD_11);
		labelTu.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTu.setText("Dienstag:");
		labelTu.setBounds(160, 75, 70, 20);
		add(labelTu);

		fieldTu = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldTu.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldTu.setBounds(235, 75, 40, 20);
		add(fieldTu);

		final JLabel labelWe = new JLabel();
		labelWe.setFont(DefaultFonts.FONT_BOLD_11);
		labelWe.setHorizontalAlignment(SwingConstants.RIGHT);
		labelWe.setText("Mittwoch:");
		labelWe.setBounds(280, 75, 70, 20);
		add(labelWe);

		fieldWe = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldWe.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldWe.setBounds(355, 75, 40, 20);
		add(fieldWe);

		final JLabel labelTh = new JLabel();
		labelTh.setFont(DefaultFonts.FONT_BOLD_11);
		labelTh.setHorizontalAlignment(SwingConstants.RIGHT);
		labelTh.setText("Donnerstag:");
		labelTh.setBounds(40, 100, 70, 20);
		add(labelTh);

		fieldTh = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldTh.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldTh.setBounds(115, 100, 40, 20);
		add(fieldTh);

		final JLabel labelFr = new JLabel();
		labelFr.setFont(DefaultFonts.FONT_BOLD_11);
		labelFr.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFr.setText("Freitag:");
		labelFr.setBounds(160, 100, 70, 20);
		add(labelFr);

		fieldFr = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldFr.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldFr.setBounds(235, 100, 40, 20);
		add(fieldFr);

		final JLabel labelSa = new JLabel();
		labelSa.setFont(DefaultFonts.FONT_BOLD_11);
		labelSa.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSa.setText("Samstag:");
		labelSa.setBounds(280, 100, 70, 20);
		add(labelSa);

		fieldSa = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldSa.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldSa.setBounds(355, 100, 40, 20);
		add(fieldSa);

		final JLabel labelSu = new JLabel();
		labelSu.setFont(DefaultFonts.FONT_BOLD_11);
		labelSu.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSu.setText("Sonntag:");
		labelSu.setBounds(40, 125, 70, 20);
		add(labelSu);

		fieldSu = new WTPTextField(WTPTextField.Type.NUMERIC);
		fieldSu.setHorizontalAlignment(SwingConstants.RIGHT);
		fieldSu.setBounds(115, 125, 40, 20);
		add(fieldSu);
	}

}
