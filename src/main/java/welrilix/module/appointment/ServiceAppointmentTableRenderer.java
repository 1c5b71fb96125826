/*
 * Renders each cell of a service appointment table as a label, choosing text, icon and tooltip by
 * column index from a ServiceAndVehicleAppointment row value. One renderer instance paints every
 * cell, so each call first resets the label. It then colours the row by stripe parity and by
 * exceeded and done status before filling in the column. Column 12 returns a separate feature
 * panel instead of the label. Values of another type, or rows without a service appointment, give
 * a blank striped cell.
 */
package welrilix.module.appointment;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import welrilix.gui.WTPTable;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultIcons;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatCustomerVehicle;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.FormatServiceAppointment;
import welrilix.util.ToolTipTextFactory;

/**
 * Tabellen-Renderer für Servicetermine
 */
public class ServiceAppointmentTableRenderer extends JLabel implements TableCellRenderer{
	/**
	 * These are set anew from the cell value on each call, and no call reads them before they are
	 * assigned.
	 */
	private ServiceAndVehicleAppointment appointment;
	private ServiceAppointment serviceAppointment;
	private VehicleAppointment vehicleAppointment;
	private String tooltip;
	
	/**
	 * The panel is created once and returned for column 12 on every row, so its features and
	 * selection are set again on each call.
	 */
	private ServiceAppointmentTableFeaturePanel featurePanel = new ServiceAppointmentTableFeaturePanel();
	/**
	 * The icons are loaded from the classpath once per renderer and shared by all rows.
	 */
	private ImageIcon iconNotice = new ImageIcon(getClass().getResource("/welrilix/icons/iconNotice16.png"));
	private ImageIcon iconReplacementVehicle = new ImageIcon(getClass().getResource("/welrilix/icons/iconReplacementVehicle16.png"));
	private ImageIcon iconRentalVehicle = new ImageIcon(getClass().getResource("/welrilix/icons/iconRentalVehicle16.png"));
	
	
	/**
	 * Konstruktor
	 */
	public ServiceAppointmentTableRenderer() {
		// This puts the label text to the right of any icon, which applies to the icon columns
		// that also set a single-space text.
		this.setHorizontalTextPosition(RIGHT);
	}

	
	
	/**
	 * Tabellenzelle
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		 // Text, Hintergund, Vordergrund, Icon, Tooltip zurücksetzen
		setText("");
        // Swing reuses this one label for every cell it paints, so each property is reset here.
        // Otherwise the text, icon, colours or tooltip of the previously painted cell would show
        // in this one.
        setOpaque(true);
        // row&1 picks index 0 for even rows and 1 for odd rows, giving alternating stripes; row 5,
        // for example, uses index 1.
        setBackground(WTPTable.unselectedBackground[row&1]);
        setForeground(WTPTable.unselectedForeground);
        setIcon(null);
        setToolTipText(null);        
        
        // A null or foreign value leaves the reset, striped, empty cell.
        if (value==null || !(value instanceof ServiceAndVehicleAppointment))
        	return this;
        
        appointment = (ServiceAndVehicleAppointment)value;
		
        serviceAppointment = appointment.getServiceAppointment();
        vehicleAppointment = appointment.getVehicleAppointment();
		
		// Without a service appointment no column has anything to show, so the cell stays blank.
		if (serviceAppointment==null)
			return this;
        
        // An exceeded appointment replaces the stripe colour in every column of the row, and a
        // done one greys the text; both may apply to the same row.
        if (serviceAppointment.isExceeded()) {
        	// Termin überschritten
        	this.setOpaque(true);
        	this.setBackground(DefaultColors.OCHER1);
        }
        if (serviceAppointment.isDone()) {
        	// Termin erledigt
        	this.setForeground(DefaultColors.GREY1);
        }

		if (appointment==null)
			return this;
		
		
		// Column indices follow the table's fixed column order. An index outside 0 to 13 returns
		// the coloured but empty label.
		switch(column) {
		case 0: // Bringtermin
			if (serviceAppointment.getArrivalDateTime()!=null)
				this.setText(FormatDate.format(serviceAppointment.getArrivalDateTime(), FormatDate.Format.DATE_TIME));
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.ARRIVAL));
			break;
		case 1: // AS-Tage
			// Zero repairs leave the cell empty, one repair shows that day's date, and more show a
			// count, so three repairs give "3 Tage".
			if (serviceAppointment.getRepairs().size()!=0) {
				if (serviceAppointment.getRepairs().size()==1)
					this.setText(FormatDate.format(serviceAppointment.getRepairs().get(0).getDate(), FormatDate.Format.DATE_DD_MM_YY));
				else	// Reparaturen > 1
					this.setText(serviceAppointment.getRepairs().size()+" Tage");
			}
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.REPAIRS));
			break;
		case 2: // Abholtermin
			// A wait-for appointment shows a marker text in place of the pickup date.
			if (serviceAppointment.getIsWaitFor())
				this.setText("(Wartetermin)");
			else
				this.setText(FormatDate.format(serviceAppointment.getPickupDateTime(), FormatDate.Format.DATE_TIME));
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.PICKUP));
			break;
		case 3: // Serviceberater
			if (serviceAppointment.getCustomerConsultant()!=null)
				this.setText(FormatEmployee.format(serviceAppointment.getCustomerConsultant(), FormatEmployee.Format.NAME_SHORT));
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.CUSTOMER_CONSULTANT));
			break;
		case 4: // Kundenname
			// The name and customer tooltip are set only when a customer exists; otherwise the
			// cell stays empty with no tooltip.
			if (serviceAppointment.getCustomer()!=null) {
				this.setText(FormatCustomer.format(serviceAppointment.getCustomer(), FormatCustomer.Format.NAME_SHORT));
				this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomer()));
			}
			break;
		case 5: // Fahrzeugmodell
			// The model and license columns both use the vehicle tooltip and stay empty when no
			// vehicle is set.
			if (serviceAppointment.getCustomerVehicle()!=null) {
				this.setText(FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.MODEL));
				this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomerVehicle()));
			}
			break;
		case 6: // Kennzeichen
			if (serviceAppointment.getCustomerVehicle()!=null) {
				this.setText(FormatCustomerVehicle.format(serviceAppointment.getCustomerVehicle(), FormatCustomerVehicle.Format.LICENSE_NUMBER));
				this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment.getCustomerVehicle()));
			}
			break;
		case 7: // Leistungen
			this.setText(FormatServiceAppointment.format(serviceAppointment, FormatServiceAppointment.Format.SERVICES));
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.SERVICES));
			break;
		case 8: // Auftragsnummer
			this.setText(serviceAppointment.getGuideNumber());
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.GUIDE_NUMBER));
			break;
		case 9: // Notiz
			// A non-empty notice is shown only as an icon, and its content is reached through the
			// tooltip.
			if (!serviceAppointment.getNotice().equals("")) {
				this.setText(" ");
				this.setIcon(iconNotice);
			}
			this.setToolTipText(ToolTipTextFactory.getToolTipText(serviceAppointment, ToolTipTextFactory.ServiceAppointmentType.NOTICE));
			break;
		case 10: // Ersatzwagen
			// Without a vehicle appointment the cell stays empty and has no tooltip.
			if (vehicleAppointment==null)
				break;
			
			this.setText(" ");
			// RENTAL_VEHICLE gets the rental icon, and any other type is shown as a replacement
			// vehicle.
			if (vehicleAppointment.getType().equals(VehicleAppointment.Type.RENTAL_VEHICLE)) {
				this.setIcon(iconRentalVehicle);
			} else {
				this.setIcon(iconReplacementVehicle);
			}
			this.setToolTipText(ToolTipTextFactory.getToolTipText(vehicleAppointment));			
			break;
		case 11: // Ersatzteile
			this.setText(" ");
			// The three checks run in order and each one overwrites the icon and tooltip, so the
			// last match wins: INSTOCK over ORDERED over CHECK. With none of them set, the cell
			// keeps a blank text and no icon.
			if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_CHECK)) {				
				this.setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_CHECK));
				this.setToolTipText("<html><b>Ersatzteile:</b> "+ServiceAppointment.Feature.SPARE_CHECK+"</html>");
			}
			if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_ORDERED)) {
				this.setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_ORDERED));
				this.setToolTipText("<html><b>Ersatzteile:</b> "+ServiceAppointment.Feature.SPARE_ORDERED+"</html>");
			}
			if (serviceAppointment.getFeatures().contains(ServiceAppointment.Feature.SPARE_INSTOCK)) {
				this.setIcon(DefaultIcons.getIcon(ServiceAppointment.Feature.SPARE_INSTOCK));
				this.setToolTipText("<html><b>Ersatzteile:</b> "+ServiceAppointment.Feature.SPARE_INSTOCK+"</html>");
			}
			break;
		case 12: // Features
			// The panel is returned instead of this label, so the colours set above never reach
			// it. Selection and the exceeded flag are passed so that the panel can set its own
			// appearance.
			featurePanel.setFeatures(serviceAppointment.getFeatures());
			featurePanel.setSelected(isSelected, serviceAppointment.isExceeded());
			return featurePanel;
		case 13: // Status
			this.setText(" ");
			// The icon is looked up by status value, and the tooltip shows the status as a string.
			this.setIcon(DefaultIcons.getIcon(serviceAppointment.getStatus()));
			this.setToolTipText("<html><b><u>Status:</u></b> "+serviceAppointment.getStatus()+"</html>");					
			break;
		}
		
		return this;
	}

}
