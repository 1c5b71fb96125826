/*
 * Shows a read-only summary of a service appointment above the feedback editor. It covers customer
 * name and address, contact, vehicle, consultant with dates, services, and replacement vehicle
 * appointment. The constructor checks that a service appointment is present, substitutes empty
 * Customer and CustomerVehicle objects for missing ones, builds six label/field rows and fills
 * them once through the Format helpers. Nothing is editable and no state changes after
 * construction.
 */
package welrilix.module.qualityAndService;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServiceAppointmentComplete;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatCustomerVehicle;
import welrilix.util.FormatEmployee;
import welrilix.util.FormatServiceAppointment;
import welrilix.util.FormatVehicleAppointment;

@SuppressWarnings("serial")
public class FeedbackEditServiceAppointmentPanel extends JPanel
{
  //========
  // Fields
  //========

  private ServiceAppointment serviceAppointment;
  /**
   * Never null after construction; an empty Customer is used when the appointment has none.
   */
  private Customer customer;
  private CustomerVehicle customerVehicle;
  /**
   * May stay null; fillData shows "-" in that case.
   */
  private VehicleAppointment vehicleAppointment;

  private JTextField fieldCustomer;
  private JTextField fieldContact;
  private JTextField fieldCustomerVehicle;
  private JTextField fieldAppointment;
  private JTextField fieldServices;
  private JTextField fieldVehicleAppointment;

  //==============
  // Constructors
  //==============

  /**
   * Panel für den Termin.
   * 
   * @param appointment komplette Daten zum Dienstleistungstermin
   * @throws IllegalArgumentException
   * @see JPanel
   */
  public FeedbackEditServiceAppointmentPanel(ServiceAppointmentComplete appointment) throws IllegalArgumentException
  {
    super();

    // Both a null appointment and one without a service appointment are rejected, with the same
    // message.
    if (appointment== null || appointment.getServiceAppointment() == null)
      throw new IllegalArgumentException("FeedbackServiceAppointmentPanel: appointment == null");

    this.serviceAppointment = appointment.getServiceAppointment();
    // The empty substitutes keep FormatCustomer and FormatCustomerVehicle from receiving null.
    this.customer = this.serviceAppointment.getCustomer() == null ? new Customer() : this.serviceAppointment.getCustomer();
    this.customerVehicle = this.serviceAppointment.getCustomerVehicle() == null ? new CustomerVehicle() : this.serviceAppointment.getCustomerVehicle();
    this.vehicleAppointment = appointment.getVehicleAppointment();
    
    this.initialize();
    this.fillData();
  }

  //========
  // Methods
  //========

  /** Füllt Felder */
  private void fillData()
  {
    // Name with address and contact details come from the same customer, using two different
    // formats.
    this.fieldCustomer.setText(FormatCustomer.format(this.customer, FormatCustomer.Format.NAME_ADDRESS));
    this.fieldContact.setText(FormatCustomer.format(this.customer, FormatCustomer.Format.CONTACT));
    this.fieldCustomerVehicle.setText(FormatCustomerVehicle.format(this.customerVehicle, FormatCustomerVehicle.Format.DEFAULT));
    // The consultant is passed to FormatEmployee as is, without a default substitute, and is
    // joined with the formatted dates after a comma.
    this.fieldAppointment.setText("KD-Berater: " + FormatEmployee.format(this.serviceAppointment.getCustomerConsultant(), FormatEmployee.Format.NAME_DEFAULT) + ", " +
        FormatServiceAppointment.format(this.serviceAppointment, FormatServiceAppointment.Format.DATES));
    this.fieldServices.setText(FormatServiceAppointment.format(this.serviceAppointment, FormatServiceAppointment.Format.SERVICES));
    // The replacement vehicle row is the only one with an explicit placeholder for missing data.
    this.fieldVehicleAppointment.setText(this.vehicleAppointment == null ? "-" : FormatVehicleAppointment.format(this.vehicleAppointment, FormatVehicleAppointment.Format.DEFAULT));
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Initialisiert GUI Elemente
   */
  private void initialize()
  {
    // Null layout with rows every 25 pixels from y = 30 to 155. The last field ends at 175, inside
    // the preferred height of 190.
    this.setLayout(null);
    this.setBorder(new TitledBorder(null, "Termindaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
    this.setPreferredSize(new Dimension(700, 190));

    JLabel labelCustomer = new JLabel();
    labelCustomer.setFont(DefaultFonts.FONT_BOLD_11);
    labelCustomer.setHorizontalAlignment(SwingConstants.RIGHT);
    labelCustomer.setText("Kunde:");
    labelCustomer.setBounds(10, 30, 85, 20);
    this.add(labelCustomer);

    this.fieldCustomer = new WTPTextField();
    // Fields start at x = 100 and are 580 wide, so they end at 680 within the 700-pixel width.
    this.fieldCustomer.setEditable(false);
    this.fieldCustomer.setBounds(100, 30, 580, 20);
    this.add(this.fieldCustomer);

    JLabel labelContact = new JLabel();
    labelContact.setFont(DefaultFonts.FONT_BOLD_11);
    labelContact.setHorizontalAlignment(SwingConstants.RIGHT);
    labelContact.setText("Kontakt:");
    labelContact.setBounds(10, 55, 85, 20);
    this.add(labelContact);

    this.fieldContact = new WTPTextField();
    this.fieldContact.setEditable(false);
    this.fieldContact.setBounds(100, 55, 580, 20);
    this.add(this.fieldContact);

    JLabel labelCustomerVehicle = new JLabel();
    labelCustomerVehicle.setFont(DefaultFonts.FONT_BOLD_11);
    labelCustomerVehicle.setHorizontalAlignment(SwingConstants.RIGHT);
    labelCustomerVehicle.setText("Fahrzeug:");
    labelCustomerVehicle.setBounds(10, 80, 85, 20);
    this.add(labelCustomerVehicle);

    this.fieldCustomerVehicle = new WTPTextField();
    this.fieldCustomerVehicle.setEditable(false);
    this.fieldCustomerVehicle.setBounds(100, 80, 580, 20);
    this.add(this.fieldCustomerVehicle);

    JLabel labelAppointment = new JLabel();
    labelAppointment.setFont(DefaultFonts.FONT_BOLD_11);
    labelAppointment.setHorizontalAlignment(SwingConstants.RIGHT);
    labelAppointment.setText("Termin:");
    labelAppointment.setBounds(10, 105, 85, 20);
    this.add(labelAppointment);

    this.fieldAppointment = new WTPTextField();
    this.fieldAppointment.setEditable(false);
    this.fieldAppointment.setBounds(100, 105, 580, 20);
    this.add(this.fieldAppointment);

    JLabel labelServices = new JLabel();
    labelServices.setFont(DefaultFonts.FONT_BOLD_11);
    labelServices.setHorizontalAlignment(SwingConstants.RIGHT);
    labelServices.setText("Leistungen:");
    labelServices.setBounds(10, 130, 85, 20);
    this.add(labelServices);

    this.fieldServices = new WTPTextField();
    this.fieldServices.setEditable(false);
    this.fieldServices.setBounds(100, 130, 580, 20);
    this.add(this.fieldServices);

    JLabel labelVehicleAppointment = new JLabel();
    labelVehicleAppointment.setFont(DefaultFonts.FONT_BOLD_11);
    labelVehicleAppointment.setHorizontalAlignment(SwingConstants.RIGHT);
    // The label text is abbreviated to fit the 85-pixel right-aligned label column.
    labelVehicleAppointment.setText("Ersatzfahrz.:");
    labelVehicleAppointment.setBounds(10, 155, 85, 20);
    this.add(labelVehicleAppointment);
    
    this.fieldVehicleAppointment = new WTPTextField();
    this.fieldVehicleAppointment.setEditable(false);
    this.fieldVehicleAppointment.setBounds(100, 155, 580, 20);
    this.add(this.fieldVehicleAppointment);
  }

  //--------------------------------------------------------------------------------------------------------------------------------------------------
}
