/*
 * Offers a modal dialog that lets the user move part of a service's work values to another day
 * within a given date range. The constructor builds both inner panels, fills the date combo with
 * one entry per day from dateFrom to dateTo, centres the window and then shows it. Showing a modal
 * dialog blocks, so the constructor returns only after OK or Abbruch has called dispose. The
 * caller then reads the chosen day from getDate and the amount from getWorkValue. The inner panels
 * create the input fields on the outer instance, and the OK handler reads them from there.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.gui.DateComboBoxRenderer;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

public class ServiceAppointmentSplitServiceDialog extends JDialog {

	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	
	/**
	 * Created by InternalEditPanel during initialize, so it exists only after initialize has run;
	 * the outer fillData then adds the dates.
	 */
	private JComboBox comboDate;
	private WTPTextField fieldWorkValues;
	private JButton buttonOk;
	private JButton buttonCancel;
	
	
	/**
	 * Start of the offered range; fillData advances this field in place, so after construction it
	 * lies one day past dateTo.
	 */
	private WTPDate dateFrom;
	private WTPDate dateTo;
		
	/**
	 * Results read by the caller once the constructor has returned; date stays null unless OK
	 * closes the dialog with a WTPDate selected.
	 */
	private WTPDate date = null;
	private Service service = null;
	/**
	 * Set by OK from the text field; it keeps its previous value when the text does not parse as
	 * an int.
	 */
	private int workValue = 0;
	
	/**
	 * @wbp.parser.constructor
	 */
	public ServiceAppointmentSplitServiceDialog(Component parent, Service service, WTPDate dateFrom, WTPDate dateTo) {
		// With no root window for parent, the dialog has no owner.
		super((Window) SwingUtilities.getRoot(parent));
		
		this.dateFrom = new WTPDate(dateFrom);
		this.dateTo = new WTPDate(dateTo);
		this.service = service;
		
		// initialize must run before fillData because it creates comboDate, and before setLocation
		// because centring uses the size set there.
		initialize();
		fillData();
		setLocation();
		
		// Modality is set before setVisible, so the setVisible call blocks until dispose and the
		// caller sees the final date and workValue.
		setModal(true);
		setVisible(true);
	}
	
	public WTPDate getDate() {
		return date;
	}
	
	public int getWorkValue() {
		return workValue;
	}
	
	private void initialize() {
		this.setSize(400,180);
		this.setTitle("Leistung");
		
		JPanel panelMain = new JPanel(new BorderLayout());
			panelEdit = new InternalEditPanel();
			panelButton = new InternalButtonPanel();
			
			panelMain.add(panelEdit, BorderLayout.CENTER); 
			panelMain.add(panelButton, BorderLayout.PAGE_END);
			
		this.getContentPane().add(panelMain);
		this.setResizable(false);
		
	}
	
	private void fillData() {
		// Inclusive day loop: for a range from the 3rd to the 5th it adds the 3rd, 4th and 5th; if
		// dateFrom is after dateTo the combo stays empty.
		while (dateFrom.compareTo(dateTo) <= 0) {
			// A new WTPDate is added for each day because dateFrom itself keeps being advanced by
			// the next line.
			comboDate.addItem(new WTPDate(dateFrom));
			dateFrom.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
	
	/**
	 * Centres the dialog on its owner window, or on the screen when the owner is not showing.
	 */
	private void setLocation() {
		int xPos = 0;
		int yPos = 0;
  
		// The owner is used only while it is showing; otherwise the dialog itself stands for
		// "centre on screen".
		Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
		
		if (component == this) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Example: on a 1920x1080 screen the 400x180 dialog lands at 960-200=760, 540-90=450.
			xPos = dim.width/2 - this.getSize().width/2;
			yPos = dim.height/2 - this.getSize().height/2;
		} else {
			// Example: an owner 800x600 at (100,50) gives x = 400-200+100 = 300 and y = 300-90+50
			// = 260.
			xPos = component.getWidth()/2 - this.getSize().width/2 + component.getLocation().x;
			yPos = component.getHeight()/2 - this.getSize().height/2 + component.getLocation().y;
		}
		
		// Clamping keeps the title bar reachable when the owner is smaller than the dialog or lies
		// near the screen's top-left corner.
		if (xPos < 0) {
			xPos = 0;
		}
		if (yPos < 0) {
			yPos = 0;
		}
		
		this.setLocation(xPos, yPos);
	}
	
	private class InternalEditPanel extends JPanel {
		
		public InternalEditPanel() {
			initialize();
			fillData();
		}
		
		private void fillData() {

		}
		
		private void initialize() {
			setLayout(null);
			
			setBorder(new TitledBorder(null, "Leistung aufteilen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));
			
			JLabel labelService = new JLabel();
			labelService.setFont(DefaultFonts.FONT_BOLD_11);
			labelService.setHorizontalAlignment(SwingConstants.RIGHT);
			labelService.setText("Leistung:");
			labelService.setBounds(10, 30, 100, 20);
			add(labelService);
			
			WTPTextField fieldService = new WTPTextField();
			// Read-only summary of the service being split: its name followed by its total work
			// values in brackets.
			fieldService.setText(service == null ? "" : service.getName() + " (" + service.getWorkValues() + ")");
			fieldService.setEditable(false);
			fieldService.setBounds(120, 30, 260, 20);
			add(fieldService);
			
			JLabel labelSplitTo = new JLabel();
			labelSplitTo.setFont(DefaultFonts.FONT_BOLD_11);
			labelSplitTo.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSplitTo.setText("aufteilen zum:");
			labelSplitTo.setBounds(10, 55, 100, 20);
			add(labelSplitTo);
			
			comboDate = new JComboBox();
			comboDate.setRenderer(new DateComboBoxRenderer());
			comboDate.setBounds(120, 55, 110, 20);
			add(comboDate);
			
			JLabel labelSplitWorkValue = new JLabel();
			labelSplitWorkValue.setFont(DefaultFonts.FONT_BOLD_11);
			labelSplitWorkValue.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSplitWorkValue.setText("AWs:");
			labelSplitWorkValue.setBounds(10, 80, 100, 20);
			add(labelSplitWorkValue);
			
			fieldWorkValues = new WTPTextField(WTPTextField.Type.NUMERIC);
			// Starts at 0, which OK accepts as moving no work values.
			fieldWorkValues.setText("0");
			fieldWorkValues.setBounds(120, 80, 30, 20);
			add(fieldWorkValues);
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

				public void actionPerformed(ActionEvent evt) {
					try {
						// If parsing fails, workValue is left as it was and the check below uses
						// that older value.
						workValue = Integer.parseInt(fieldWorkValues.getText());
					} catch (NumberFormatException e) {
						//do nothing
					}
					
					// More work values than the service holds cannot be moved, so the dialog stays
					// open until the user corrects the amount or cancels.
					if (workValue > service.getWorkValues()) {
						JOptionPane.showMessageDialog(ServiceAppointmentSplitServiceDialog.this, "Anzahl der aufzuteilenden AWs ist zu hoch.", "Leistung aufteilen", JOptionPane.WARNING_MESSAGE);
						return;
					}
					
					// getSelectedItem returns null when the range produced no days; in that case
					// date stays null.
					if (comboDate.getSelectedItem() instanceof WTPDate) {
						date = (WTPDate) comboDate.getSelectedItem();
					}
					
					dispose();
				}
				
			});
			add(buttonOk);
			
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {
					// Leaves date and workValue untouched, so the caller gets whatever they held
					// when Abbruch was pressed.
					dispose();
				}
				
			});
			add(buttonCancel);	
		}
	}
}
