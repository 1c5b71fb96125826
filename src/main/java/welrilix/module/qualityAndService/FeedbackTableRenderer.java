/*
 * Renders one cell of a table whose values are FeedbackServiceAppointment objects, picking text,
 * icon and tooltip by column index from the appointment's service appointment and its feedback.
 * One label instance is returned for every cell, so each call first clears it and then fills in
 * only what the current column needs. Selected cells become opaque with a dark blue background and
 * white text. Columns 0 to 7 are handled; other columns, values of another type and appointments
 * without a service appointment give an empty label.
 */
package welrilix.module.qualityAndService;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import welrilix.persistence.Feedback;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.Service;
import welrilix.util.DefaultColors;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;
import welrilix.util.ToolTipTextFactory;
import welrilix.util.WTPDateTime;

/**
 * A renderer extending JLabel should be used for
 * a table contains FeedbackServiceAppointments.
 * 
 *
 */
public class FeedbackTableRenderer extends JLabel implements TableCellRenderer {
	
	/**
	 * Overwritten on every call and only read within that same call, so it carries no state
	 * between cells.
	 */
	private FeedbackServiceAppointment appointment;
	/**
	 * Loaded from the classpath when the renderer is created; column 7 shows the grey icon for
	 * NOT_WANTED feedback and the checked icon for any other status.
	 */
	private ImageIcon iconChecked = new ImageIcon(this.getClass().getResource("/welrilix/icons/iconChecked16.png")); 
	private ImageIcon iconNotWanted = new ImageIcon(this.getClass().getResource("/welrilix/icons/iconCheckedGrey16.png"));
	private WTPDateTime pickup;
	
	
	/**
	 * Constructor
	 */
	public FeedbackTableRenderer()
	{
		super();
		// Puts the text to the right of the icon, which only matters in column 7, the one column
		// that sets an icon.
		setHorizontalTextPosition(JLabel.RIGHT);
	}


	@Override
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column) 
	{				
		// Needed because the same label serves every cell; without this reset a cell would keep
		// the text, icon or tooltip of the cell rendered before it.
		setText("");
		setIcon(null);
		setToolTipText(null);
		setOpaque(false);
						
	    if (value != null && value instanceof FeedbackServiceAppointment) 
	    {	    	
	    	appointment = (FeedbackServiceAppointment) value;
	    	
	    	// Returns before the column switch, so such rows stay blank in every column, including
	    	// the feedback column.
	    	if (appointment.getServiceAppointment() == null)
	    		return this;
	    	
	    	if(isSelected)
	    	{
	    		this.setOpaque(true);
	    		this.setBackground(DefaultColors.DARKBLUE2);
	    		this.setForeground(DefaultColors.WHITE);
	    	} else {
	    		// Only the foreground is set here; being transparent lets the table's own
	    		// background show instead of the dark blue left from a selected cell.
	    		this.setOpaque(false);
	    		this.setForeground(DefaultColors.BLACK);
	    	}
	    	    	
	    	switch(column) {
			case 0:			    
			    // For wait-for appointments the arrival time is shown instead of the pickup time;
			    // if the chosen time is null the cell stays empty.
			    if (appointment.getServiceAppointment().getIsWaitFor())
			    	pickup = (WTPDateTime) appointment.getServiceAppointment().getArrivalDateTime();
			    else
			    	pickup = (WTPDateTime) appointment.getServiceAppointment().getPickupDateTime();
			    
			    if(pickup != null) {
			    	this.setText(FormatDate.format(pickup, FormatDate.Format.DATE_TIME));			    	
			    	this.setToolTipText(ToolTipTextFactory.getToolTipText(appointment.getServiceAppointment(), 
			    							ToolTipTextFactory.ServiceAppointmentType.PICKUP));			    	
			    }		    
				break;
				
			case 1: 				
				if (appointment.getServiceAppointment().getCustomerConsultant() != null)
				{
					this.setText(appointment.getServiceAppointment().getCustomerConsultant().getLastName());				
					this.setToolTipText(ToolTipTextFactory.getToolTipText(appointment.getServiceAppointment().getCustomerConsultant(), true));
				}
				break;
				
			case 2: 
				if (appointment.getServiceAppointment().getCustomer() != null)
				{
				    this.setText(FormatCustomer.format(appointment.getServiceAppointment().getCustomer(),
				    								   FormatCustomer.Format.NAME_DEFAULT));
				    this.setToolTipText(ToolTipTextFactory.
							getToolTipText(appointment.getServiceAppointment().getCustomer()));
				}
				break;
				
			case 3: 
				if (appointment.getServiceAppointment().getCustomer() != null)
				{
					this.setText(appointment.getServiceAppointment().getCustomer().getPhone1() + "");				
					this.setToolTipText(ToolTipTextFactory.
												getToolTipText(appointment.getServiceAppointment().getCustomer()));
				}
				
				break;
			case 4: 
				if (appointment.getServiceAppointment().getCustomerVehicle() != null)
				{
					this.setText(appointment.getServiceAppointment().getCustomerVehicle().getModel() + "");
					this.setToolTipText(ToolTipTextFactory.
							getToolTipText(appointment.getServiceAppointment().getCustomerVehicle()));
				}
				
				break;
			case 5: 
				if (appointment.getServiceAppointment().getCustomerVehicle() != null)
				{
					this.setText(appointment.getServiceAppointment().getCustomerVehicle().getRegistrationNumber() + "");
					this.setToolTipText(ToolTipTextFactory.
							getToolTipText(appointment.getServiceAppointment().getCustomerVehicle()));
				}
				
				break;
			case 6: 	
				
				// Only the services of the first repair are listed; with no repairs the cell stays
				// empty.
				if (appointment.getServiceAppointment().getRepairs() != null && appointment.getServiceAppointment().getRepairs().size() > 0)
				{					
					String s = "";
					
					// get services
					List<Service> service = appointment.getServiceAppointment().
														getRepairs().get(0).getServices();
																				
					if (service.size() > 0) 
					{						
						for (Service s0 : service) 
						{
							// Each service adds "name (workValues), ", so services A with 1.5 and
							// B with 2 build "A (1.5), B (2), ".
							s += s0.getName() + " (" + s0.getWorkValues() + "), ";	
						}						
						// Strips the trailing ", ", turning the example into "A (1.5), B (2)";
						// with no services the text stays "" but the tooltip is still set.
						s = s.substring(0, s.length()-2); 						
					}
					
					// add info to table
					this.setText(s);												
					this.setToolTipText(ToolTipTextFactory.getToolTipText(appointment.getServiceAppointment(),
								ToolTipTextFactory.ServiceAppointmentType.SERVICES));
					
				}
				break;
			case 7:
				if (appointment.getFeedback() != null)
			    {
				    if (appointment.getFeedback().getStatus().equals(Feedback.FeedbackStatus.NOT_WANTED))
				    {
					    this.setIcon(iconNotWanted);
					    this.setText("Nicht gewünscht");
				    }
				    else
				    {
					    this.setIcon(iconChecked);
					    // Feedback that is not NOT_WANTED shows its notice, or "(keine Notiz)"
					    // when the notice is an empty string.
					    if(appointment.getFeedback().getNotice().equals(""))
						    this.setText("(keine Notiz)"); 
					    else
						    this.setText(appointment.getFeedback().getNotice());
				    }
				    this.setToolTipText(ToolTipTextFactory.getToolTipText(appointment.getFeedback()));
			    }
				break;
			}
	    }
	    
	    return this;
	}
}
