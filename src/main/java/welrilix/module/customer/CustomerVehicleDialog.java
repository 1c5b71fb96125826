/*
 * Shows a modal dialog for viewing or editing one customer vehicle: manufacturer, model,
 * registration number, mileage and VIN. The constructor builds the widgets, copies the vehicle
 * into them and then blocks in setVisible until the dialog is disposed, so the caller reads the
 * outcome afterwards with getCustomerVehicle. OK copies the fields into the vehicle and closes
 * only if validation passes. Cancel sets the vehicle to null, which is how the caller tells the
 * two outcomes apart. Access rights decide whether the fields are editable and whether the Info
 * button, which opens an external vehicle information application for the VIN, is enabled.
 */
package welrilix.module.customer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.UserManager;
import welrilix.VehicleBrand;
import welrilix.VehicleInformationManager;
import welrilix.gui.WTPTextField;
import welrilix.gui.WTPTextField.Type;
import welrilix.persistence.AccessRight;
import welrilix.persistence.CustomerVehicle;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class CustomerVehicleDialog extends JDialog {
	
	private WTPTextField fieldManufacturer;
	private WTPTextField fieldModel;
	private WTPTextField fieldLicenseNumber;
	private WTPTextField fieldMilage;
	private WTPTextField fieldVin;

	private JButton buttonInfo;
	private JButton buttonOk;
	private JButton buttonCancel;
	
	/**
	 * A vehicle passed in is the caller's own object, so OK changes it in place. After Cancel this
	 * field is null.
	 */
	private CustomerVehicle vehicle = null;
	
	/**
	 * Order matters here. initialize creates the fields that fillData writes to, and setModal must
	 * come before setVisible so the constructor blocks until dispose. A null vehicle is replaced
	 * by a new empty CustomerVehicle.
	 */
	public CustomerVehicleDialog(Component component, CustomerVehicle vehicle) { 
		super((Window) SwingUtilities.getRoot(component));
		this.vehicle = vehicle==null ? new CustomerVehicle() : vehicle;
		initialize();
		fillData();
		setModal(true);
		setVisible(true);
	}
	
	/**
	 * Copies every field into the vehicle before checking, so even a failed check leaves the typed
	 * values in the object. Registration number and model are required, while manufacturer,
	 * mileage and VIN may be empty. An empty mileage is stored as 0. On failure a warning is shown
	 * and false is returned.
	 */
	public boolean checkValidity() {
		vehicle.setManufacturer(TextUtilities.clean(fieldManufacturer.getText()));
		vehicle.setModel(TextUtilities.clean(fieldModel.getText()));
		vehicle.setRegistrationNumber(TextUtilities.clean(fieldLicenseNumber.getText()));
		if(fieldMilage.getText().equals(""))
			vehicle.setMileage(0);
		else
			vehicle.setMileage(Integer.parseInt(fieldMilage.getText().equals("") ? "0" : fieldMilage.getText()));
		vehicle.setVin(TextUtilities.clean(fieldVin.getText()));
		if(vehicle.getRegistrationNumber().equals("") || vehicle.getModel().equals("")) {
			JOptionPane.showMessageDialog(this, "Bitte Fahrzeugmodell und Kennzeichen angeben.", "Fahrzeugdaten vervollständigen", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null after Cancel. Otherwise it returns the object given to, or created by, the
	 * constructor.
	 */
	public CustomerVehicle getCustomerVehicle() {
		return vehicle;
	}
	
	private void initialize() {
		this.setSize(490,200);
		// setLocation reads getSize, so it must run after setSize.
		setLocation();
		setTitle("Kundenfahrzeug");
		
		InternalEditPanel edit = new InternalEditPanel();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(edit, BorderLayout.CENTER);
		
		getContentPane().add(new InternalButtonPanel(), BorderLayout.PAGE_END);
	}
	
	/**
	 * Centres the dialog over its owner if the owner is showing, otherwise over the screen, and
	 * clamps negative coordinates to 0. Example: an owner at x=100 with width 400 and a dialog
	 * width of 490 give 200 - 245 + 100 = 55.
	 */
	private void setLocation() {
		int xPos = 0;
		int yPos = 0;
		Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
		if (component == this)
		{
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			xPos = (dim.width / 2) - (this.getSize().width / 2);
			yPos = (dim.height / 2) - (this.getSize().height / 2);
		}
		else
		{
			xPos = (component.getWidth() / 2) - (this.getSize().width / 2) + component.getLocation().x;
			yPos = (component.getHeight() / 2) - (this.getSize().height / 2) + component.getLocation().y;
		}
		if (xPos < 0)
			xPos = 0;
		if (yPos < 0)
			yPos = 0;
		this.setLocation(xPos, yPos);
	}
	
	private void fillData() {
		// Without the edit right, all five fields are read-only but still filled. OK then writes
		// the unchanged values back.
		if(!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_EDIT)) {
			fieldManufacturer.setEditable(false);
			fieldModel.setEditable(false);
			fieldLicenseNumber.setEditable(false);
			fieldMilage.setEditable(false);
			fieldVin.setEditable(false);
		}
		fieldManufacturer.setText(vehicle.getManufacturer());
		fieldModel.setText(vehicle.getModel());
		fieldLicenseNumber.setText(vehicle.getRegistrationNumber());
		// A mileage of 0 appears as "0", not as an empty field.
		fieldMilage.setText(vehicle.getMileage() + "");
		fieldVin.setText(vehicle.getVin());
		if(!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_VEHICLE_INFORMATION))
			buttonInfo.setEnabled(false);
	}
	
	private class InternalEditPanel extends JPanel {
		
		public InternalEditPanel() {
			initialize();
		}
		
		private void initialize() {
			// With a null layout, every component in this panel is placed by explicit bounds.
			setLayout(null);
			setPreferredSize(new Dimension(485,140));
			setBorder(new TitledBorder(null, "Fahrzeugdaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			//ButtonInfo
			buttonInfo = new JButton("Info");
			buttonInfo.addActionListener(new ButtonVehicleInformationListener());
			buttonInfo.setBounds(370, 20, 100, 20);
			add(buttonInfo);
			
			
			//Hersteller
			JLabel labelManufacturer = new JLabel();
			labelManufacturer.setFont(DefaultFonts.FONT_BOLD_11);
			labelManufacturer.setHorizontalAlignment(SwingConstants.RIGHT);
			labelManufacturer.setText("Hersteller:");
			labelManufacturer.setBounds(10,45, 75, 20);
			add(labelManufacturer);
			
			fieldManufacturer = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldManufacturer.setBounds(90,45,150,20);
			add(fieldManufacturer);
			
			
			//FahrzeugModell
			JLabel labelModel = new JLabel();
			labelModel.setFont(DefaultFonts.FONT_BOLD_11);
			labelModel.setHorizontalAlignment(SwingConstants.RIGHT);
			labelModel.setText("Modell:");
			labelModel.setBounds(240,45, 75, 20);
			add(labelModel);
			
			fieldModel = new WTPTextField();
			fieldModel.setBounds(320,45,150,20);
			add(fieldModel);

			
			
			//Kennzeichen
			JLabel labelLicenseNumber = new JLabel();
			labelLicenseNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelLicenseNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLicenseNumber.setText("Kennzeichen:");
			labelLicenseNumber.setBounds(10,70, 75, 20);
			add(labelLicenseNumber);
			
			fieldLicenseNumber = new WTPTextField(WTPTextField.Type.UPPERTEXT);
			fieldLicenseNumber.setBounds(90,70,150,20);
			add(fieldLicenseNumber);

			
			
			//Kilometer
			JLabel labelMilage = new JLabel();
			labelMilage.setFont(DefaultFonts.FONT_BOLD_11);
			labelMilage.setHorizontalAlignment(SwingConstants.RIGHT);
			labelMilage.setText("KM-Stand:");
			labelMilage.setBounds(240,70, 75, 20);
			add(labelMilage);
			
			fieldMilage = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldMilage.setBounds(320,70,150,20);
			add(fieldMilage);

			
			//FIN
			JLabel labelVin = new JLabel();
			labelVin.setFont(DefaultFonts.FONT_BOLD_11);
			labelVin.setHorizontalAlignment(SwingConstants.RIGHT);
			labelVin.setText("FIN:");
			labelVin.setBounds(10,95, 75, 20);
			add(labelVin);
			
			fieldVin = new WTPTextField();
			fieldVin.setBounds(90,95,150,20);
			add(fieldVin);
		}
		
		private class ButtonVehicleInformationListener extends JButton implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Uses the VIN exactly as typed, only trimmed. It does not need to be saved with
				// OK first.
				String vin = fieldVin.getText().trim();
				if(!VehicleInformationManager.getInstance().isValidVin(vin)) {
					JOptionPane.showMessageDialog(this, "<html>Keine gültige FIN eingetragen.</html>", "Fahrzeug-Information", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				int milage;
				if(fieldMilage.getText().equals(""))
					milage = 0;
				else	
					milage = Integer.valueOf(fieldMilage.getText());
				
				// Only a VIN that maps to the Renault brand gets information. Validity is checked
				// before the brand, and the mileage is read in between.
				if(!VehicleBrand.RENAULT.equals(VehicleInformationManager.getInstance().getVehicleBrandFromVIN(vin))) {
					JOptionPane.showMessageDialog(this, "<html>Fahrzeug-Information nur für Renault Fahrzeuge möglich.</html>", "Fahrzeug-Information", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				// The mileage goes as a single string argument; for example, 12500 becomes
				// {"12500"}. A false return means the external call failed.
				if(!VehicleInformationManager.getInstance().openVehicleInformationApplication(vin, new String[] {""+milage})) {
					JOptionPane.showMessageDialog(this, "Aufruf der Fahrzeug-Informationen fehlgeschlagen.", "Fehler", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}

	}
	
	private class InternalButtonPanel extends JPanel {
		
		public InternalButtonPanel() {
			initialize();
		}
		
		private void initialize() {
			this.setLayout(null);
			this.setPreferredSize(new Dimension(300,40));
			
			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(150,10,110,20);
			buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// If validation fails, the dialog stays open so the user can correct the
					// input.
					if(!checkValidity())
						return;
					CustomerVehicleDialog.this.dispose();
				}
			});
			add(buttonOk);
			
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(270,10,110,20);
			buttonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Null tells the caller the dialog was cancelled. Edits are not copied into
					// the vehicle here, but an earlier failed OK attempt may already have copied
					// them.
					vehicle = null;
					CustomerVehicleDialog.this.dispose();
				}
			});
			add(buttonCancel);				
		}		
	}
}
