/*
 * Asks the user, in a modal dialog, for a day within an inclusive date range and a number of work
 * values to split off from a service. The constructor builds the panels, fills the date combo with
 * one entry per day, positions the window and then blocks in setVisible until the dialog is
 * disposed, so a caller reads getDate and getWorkValue as soon as construction returns. The OK
 * handler parses the number, rejects it when it exceeds the service's own total, and records the
 * selected date before closing; Cancel closes without setting the date.
 */
package welrilix.module.appointment;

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
import javax.swing.JFrame;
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

public class ServiceAppointmentSplitServiceDialog extends JDialog
{
    private InternalEditPanel panelEdit;
    private InternalButtonPanel panelButton;
    
    private JComboBox comboDate;
    private WTPTextField fieldWorkValues;
    
    private JButton buttonOk;
    private JButton buttonCancel;
    
    private WTPDate dateFrom;
    private WTPDate dateTo;
    /**
     * Stays null unless OK succeeds with a date selected, so null after construction means the
     * dialog was cancelled, closed otherwise, or had an empty combo.
     */
    private WTPDate date = null;
    
    private Service service = null;
    /**
     * Holds the last value parsed by OK; text that is not a number leaves the earlier value,
     * initially 0, in place.
     */
    private int workValue = 0;
    
    public ServiceAppointmentSplitServiceDialog(Component component, Service service, WTPDate dateFrom, WTPDate dateTo)
    {
        // The owner is the window that holds the given component. When the component is not
        // inside a window the dialog has no owner.
        super((Window)SwingUtilities.getRoot(component));
        
        // The loop in fillData advances dateFrom day by day, so it works on this new object rather
        // than on the caller's argument.
        this.dateFrom = new WTPDate(dateFrom);
        this.dateTo = new WTPDate(dateTo);
        
        this.service = service;
        
        // initialize must run before fillData because comboDate is only created inside
        // InternalEditPanel.initialize; in the other order fillData would hit a null combo.
        this.initialize();
        this.fillData();
        
        // Runs after initialize so the centring arithmetic uses the fixed 400x180 size.
        this.setLocation();
        this.setModal(true);
        // setModal is set first, so this call blocks until OK or Cancel calls dispose; the
        // constructor only returns once the user has answered.
        this.setVisible(true);
    }
    
    public WTPDate getDate()
    {
        return date;
    }
    
    public int getWorkValue()
    {
        return workValue;
    }
    
    private void initialize()
    {
        this.setSize(400, 180);
        this.setTitle("Leistung");
        
        JPanel panelMain = new JPanel(new BorderLayout());
        
        this.panelEdit = new InternalEditPanel();
        this.panelButton = new InternalButtonPanel();
        
        panelMain.add(this.panelEdit, BorderLayout.CENTER);
        panelMain.add(this.panelButton, BorderLayout.PAGE_END);
        
        this.getContentPane().add(panelMain);
        
        this.setResizable(false);
    }
    
    private void fillData()
    {
        // Adds one entry per day with both ends included: a range from the 3rd to the 5th yields
        // three items. When dateFrom is after dateTo the combo stays empty.
        while(dateFrom.compareTo(dateTo)<=0)
        {
            // Each item is a new WTPDate object, separate from the dateFrom object that the next
            // line advances.
            comboDate.addItem(new WTPDate(dateFrom));
            dateFrom.add(Calendar.DATE, 1);
        }
    }
    
    /**
     * Centres the dialog on the screen when it has no owner, otherwise over the owner window.
     */
    private void setLocation()
    {
        int xPos = 0;
        int yPos = 0;
        
        Component component = this.getOwner();
        if (component == null)
        {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // With no owner on a 1920x1080 screen: x = 960 - 200 = 760 and y = 540 - 90 = 450.
            xPos = ((dim.width / 2) - (this.getSize().width / 2));
            yPos = ((dim.height / 2) - (this.getSize().height / 2));
        }
        else
        {
            // Centres relative to the owner's position: an owner at x 100 with width 800 gives 400
            // - 200 + 100 = 300.
            xPos = (((component.getWidth()) / 2) - (this.getSize().width / 2)) + component.getLocation().x;
            yPos = (((component.getHeight()) / 2) - (this.getSize().height / 2))  + component.getLocation().y;
        }
        
        // Clamping stops the dialog from starting off the left or top edge, as when a small owner
        // sits near the screen corner.
        if (xPos<0)
            xPos = 0;
        if (yPos<0)
            yPos = 0;
        
        this.setLocation(xPos, yPos);
    }
    
    /**
     * Holds the read-only service summary, the date combo and the numeric work value field, and
     * assigns the outer dialog's comboDate and fieldWorkValues, which fillData and the OK handler
     * then use.
     */
    private class InternalEditPanel extends JPanel
    {
        public InternalEditPanel()
        {
            this.initialize();
            this.fillData();
        }
        
        private void fillData()
        {
        }
        
        private void initialize()
        {
            // With no layout manager each child is placed by its setBounds rectangle: labels at x
            // 10, inputs at x 120, rows 25 pixels apart.
            this.setLayout(null);
            this.setBorder(new TitledBorder(null, "Leistung aufteilen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.DARKBLUE2));
            
            JLabel labelService = new JLabel();
            labelService.setFont(DefaultFonts.FONT_BOLD_11);
            labelService.setHorizontalAlignment(SwingConstants.RIGHT);
            labelService.setText("Leistung:");
            labelService.setBounds(10, 30, 100, 20);
            this.add(labelService);
                
                WTPTextField fieldService = new WTPTextField();
                // Shows the service name followed by its total work values in brackets, the same
                // total the OK handler checks against; with no service the field is empty.
                fieldService.setText(service==null ? "" : (service.getName() + " (" + service.getWorkValues() + ")"));
                fieldService.setEditable(false);
                fieldService.setBounds(120, 30, 260, 20);
                this.add(fieldService);
            
            JLabel labelSplitTo = new JLabel();
            labelSplitTo.setFont(DefaultFonts.FONT_BOLD_11);
            labelSplitTo.setHorizontalAlignment(SwingConstants.RIGHT);
            labelSplitTo.setText("aufteilen zum:");
            labelSplitTo.setBounds(10, 55, 100, 20);
            this.add(labelSplitTo);
            
                comboDate = new JComboBox();
                comboDate.setRenderer(new DateComboBoxRenderer());
                comboDate.setBounds(120, 55, 110, 20);
                this.add(comboDate);
                
            JLabel labelSplitWorkValue = new JLabel();
            labelSplitWorkValue.setFont(DefaultFonts.FONT_BOLD_11);
            labelSplitWorkValue.setHorizontalAlignment(SwingConstants.RIGHT);
            labelSplitWorkValue.setText("AWs:");
            labelSplitWorkValue.setBounds(10, 80, 100, 20);
            this.add(labelSplitWorkValue);
                
                fieldWorkValues = new WTPTextField(WTPTextField.Type.NUMERIC);
                // Starting at 0 means pressing OK without typing records a work value of 0.
                fieldWorkValues.setText("0");
                fieldWorkValues.setBounds(120, 80, 30, 20);
                this.add(fieldWorkValues);
        }
    }
    
    /**
     * Holds OK and Cancel, placed with absolute bounds.
     */
    private class InternalButtonPanel extends JPanel
    {
        public InternalButtonPanel()
        {
            this.initialize();
        }
        
        private void initialize()
        {
            this.setLayout(null);
            // Under BorderLayout.PAGE_END only the height of 40 is used; the width follows the
            // dialog.
            this.setPreferredSize(new Dimension(300, 40));
            
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        // A NumberFormatException, for instance on empty text, is swallowed and
                        // workValue keeps its earlier value.
                        workValue = Integer.parseInt(fieldWorkValues.getText());
                    }
                    catch(NumberFormatException e) {}
                    // Rejects a split larger than the service's total, such as 12 against a
                    // service with 10; returning keeps the dialog open so the value can be
                    // corrected. Without a service no limit applies.
                    if (service!=null && workValue>service.getWorkValues())
                    {
                        JOptionPane.showMessageDialog(ServiceAppointmentSplitServiceDialog.this,
                                "Anzahl der aufzuteilenden AWs ist zu hoch.", "Leistung aufteilen", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // The instanceof test also covers an empty combo, whose selected item is null,
                    // so date then stays null.
                    if (comboDate.getSelectedItem() instanceof WTPDate)
                        date = (WTPDate)comboDate.getSelectedItem();
                    dispose();
                }
            });
            this.add(buttonOk);
            
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // Closes without touching date, which lets the blocked constructor return.
                    dispose();
                }
            });
            this.add(buttonCancel);
        }
    }
}
