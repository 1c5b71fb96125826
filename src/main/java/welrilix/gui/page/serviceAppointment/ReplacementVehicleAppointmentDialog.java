/*
 * Shows a modal dialog for editing a replacement-vehicle appointment. It wraps a
 * ReplacementVehicleAppointmentPanel and adds OK and Cancel buttons. The constructor copies the
 * given appointment into a new object, builds the panels, centres the dialog and shows it. Because
 * the dialog is modal, the constructor returns only after it closes, so callers then read
 * isCanceled and getVehicleAppointment. OK closes the dialog only when the panel reports a valid
 * appointment.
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.WTPDateTime;

@SuppressWarnings("serial")
public class ReplacementVehicleAppointmentDialog extends JDialog
{
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    private ReplacementVehicleAppointmentPanel panelAppointment;
    private JButton buttonOk, buttonCancel;
    private VehicleAppointment vehicleAppointment;
    private Vehicle vehicle;
    /**
     * Starts as true, so closing the window without pressing OK also counts as cancelled.
     */
    private boolean canceled = true;
    private PageReplacementVehicleContent page = null;
    
    public ReplacementVehicleAppointmentDialog(final Component component, final VehicleAppointment appointment, final Vehicle vehicle, final PageReplacementVehicleContent page)
    {
        // Owned by the root window of the component, or by no window if the component has no root.
        super((Window) SwingUtilities.getRoot(component));
        this.page = page;
        this.vehicle = vehicle; 
        // The editor works on a new VehicleAppointment filled from the given one, so the caller's
        // object does not take edits made in the dialog; customer and vehicle are set as the same
        // references.
        if (appointment == null)
            this.vehicleAppointment = null;
        else
        {
            this.vehicleAppointment = new VehicleAppointment();
            this.vehicleAppointment.setId(appointment.getId());
            this.vehicleAppointment.setType(appointment.getType());
            this.vehicleAppointment.setServiceAppointmentId(appointment.getServiceAppointmentId());
            this.vehicleAppointment.setCustomer(appointment.getCustomer()); 
            this.vehicleAppointment.setDateTimeFrom(new WTPDateTime(appointment.getDateTimeFrom()));
            this.vehicleAppointment.setDateTimeTo(new WTPDateTime(appointment.getDateTimeTo()));
            this.vehicleAppointment.setVehicle(appointment.getVehicle());
            this.vehicleAppointment.setNotice(appointment.getNotice()+"");
            this.vehicleAppointment.setStatus(appointment.getStatus());
        }
        initialize();
        setLocation();
        // Modality is set before showing the dialog, so setVisible blocks until the dialog is
        // hidden by OK, by Cancel or by closing the window.
        this.setModal(true);
        this.setVisible(true);  
    }
    
    public boolean isValidVehicleAppointment()
    {            
        // Validation is left to the appointment panel; the OK button uses this check to decide
        // whether it may close the dialog.
        return this.panelAppointment.isValidVehicleAppointment();
    }
    
    public VehicleAppointment getVehicleAppointment()
    {
        // Returns the panel's appointment, not the copy made in the constructor.
        return this.panelAppointment.getVehicleAppointment();
    }
    
    public boolean isCanceled()
    {
        return this.canceled;
    }
    
    private void initialize()
    {
        this.setSize(560, 235);
        this.setResizable(false);
        this.setTitle("Ersatzfahrzeug-Termin");    
        
        JPanel panelMain = new JPanel(new BorderLayout());        
      // create panels
        this.panelEdit = new InternalEditPanel();
        this.panelButton = new InternalButtonPanel();
        
      // add panels to mainpanel
        panelMain.add(this.panelEdit, BorderLayout.CENTER);
        panelMain.add(this.panelButton, BorderLayout.PAGE_END);
      
      // add mainpanel to dialog
        this.getContentPane().add(panelMain);                
    }
    
    private void setLocation()
    {
        int xPos = 0;
        int yPos = 0;
        
        // The dialog centres over its owner when the owner is on screen, and otherwise over the
        // screen.
        Component component = getOwner() != null && getOwner().isShowing() ? getOwner() : this;
        if (component == this) { // no showing owner -> center on screen
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            xPos = dim.width / 2 - this.getSize().width / 2;
            yPos = dim.height / 2 - this.getSize().height / 2;
        } else { // center over the owner window
            // Example: an owner of 1000x800 at (100, 50) and this 560x235 dialog give x = 500 -
            // 280 + 100 = 320 and y = 400 - 117 + 50 = 333.
            xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
            yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
        }

      // keep dialog position non-negative
        if (xPos < 0)
        	xPos = 0;
        if (yPos < 0)
        	yPos = 0;
        
        this.setLocation(xPos, yPos);
    }
    
    private class InternalEditPanel extends JPanel
    {
        public InternalEditPanel()
	    {
	        this.initialize();
	    }

        private void initialize()
        {                                    
            this.setLayout(new BorderLayout());
            
            // Uses the vehicleAppointment and vehicle fields, which the constructor sets before it
            // calls initialize, so a null appointment is passed on to the panel unchanged.
            panelAppointment = new ReplacementVehicleAppointmentPanel(vehicleAppointment, vehicle, page);       
            this.add(panelAppointment, BorderLayout.PAGE_START);
        }
    }
    
    private class InternalButtonPanel extends JPanel
    {
        public InternalButtonPanel()
	    {
	        this.initialize();
	    }
      
        private void initialize()
	    {
      	    // With a null layout the buttons are placed by their setBounds values; the preferred
      	    // size sets the panel's height at the bottom of the dialog.
      	    this.setLayout(null);
      	    this.setPreferredSize(new Dimension(800, 40));
          
          // create buttons
            buttonOk = new JButton("OK");
            buttonOk.setBounds(160, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {                                	    
                    // When validation fails the dialog stays open and canceled stays unchanged.
                    if (!isValidVehicleAppointment())
                        return;
                	
              	    canceled = false;
              	    setVisible(false);
              	    dispose();
                }
            });
            this.add(buttonOk);
              
            buttonCancel = new JButton("Abbruch");
            buttonCancel.setBounds(280, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {                
              	    // Cancel sets canceled to true, which makes callers ignore the panel's
              	    // appointment.
              	    canceled = true;
              	    setVisible(false);
              	    dispose();
                }
            });
            this.add(buttonCancel);
	    }		
    }
}
