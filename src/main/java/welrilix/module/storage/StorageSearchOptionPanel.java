/*
 * Search-options panel for the storage view, with a date range, four spare-part status checkboxes
 * and a search button placed at fixed pixel positions. Construction builds the widgets first and
 * then copies the StorageManager singleton's current criteria into them. Pressing the button
 * validates and normalizes the dates, writes the dates and checkbox states back into the manager's
 * fields and asks it to refresh. The panel and the manager share the criteria through those
 * fields, so a newly built panel shows the last search.
 */
package welrilix.module.storage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.MessageDialogFactory;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

@SuppressWarnings("serial")
public class StorageSearchOptionPanel
                   extends     JPanel
{
    // ---------------- Data members definition -----------------------------------
    private CalendarComboBox                comboFrom;
    private CalendarComboBox                comboTo;
    private JButton                         buttonSearch;
    private JCheckBox                       checkSpareCheck;
    private JCheckBox                       checkSpareOrdered;
    private JCheckBox                       checkSpareInStock;
    private JCheckBox                       checkSpareNone;
    
    private List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();

    
    // ---------------- Methods definition ----------------------------------------

    public StorageSearchOptionPanel()
    {
        // initialize must run before fillData, because the combo boxes and checkboxes are only
        // created inside the inner panel it builds.
        initialize();
        fillData();
    }
    
    
    
    /**
     * Can be called again later to pull the manager's current values into the widgets.
     */
    public void fillData()
    {
        comboFrom.setDate(StorageManager.getInstance().dateFrom);
        comboTo.setDate(StorageManager.getInstance().dateTo);
        checkSpareCheck.setSelected(StorageManager.getInstance().spareCheck);
        checkSpareOrdered.setSelected(StorageManager.getInstance().spareOrdered);
        checkSpareInStock.setSelected(StorageManager.getInstance().spareInStock);
        checkSpareNone.setSelected(StorageManager.getInstance().spareNone);
    }
    
    
    
    private void initialize()
    {
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(null, "Suchoptionen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                                   DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
        
        // Placing the inner panel at the top keeps its fixed-height block from stretching to the
        // full height of this panel.
        JPanel panel = new InternalSearchPanel();
        add(panel, BorderLayout.PAGE_START);
    }
    

    
    private void searchAppointments()
    {
        WTPDate dateFrom;
        WTPDate dateTo;
        
        // --- If not all date fields are valid, show an error message
        if (!comboFrom.isValidDate() || !comboTo.isValidDate())
        {
            // Invalid input stops the search before anything is written to the manager.
            MessageDialogFactory.showMessageDialog(this, "Zeitraum",
                                                   "<html><b>Datumsangabe fehlerhaft</b></html>",
                                                   MessageDialogFactory.IconType.INPUT_ERROR,
                                                   MessageDialogFactory.ConfirmType.OK);
            return;
        }

        
        
        // --- Read the date values, using a new date for empty fields
        dateFrom = comboFrom.getDate();
        dateTo   = comboTo.getDate();
        // An empty field is replaced by a fresh WTPDate, so the search always has both ends of the
        // range.
        if (dateFrom == null) dateFrom = new WTPDate();
        if (dateTo == null) dateTo = new WTPDate();

        
        // --- Check consistency constraints of start- and enddate
        if (dateFrom.compareTo(dateTo) > 0)
        {
            // If the start lies after the end, the end is moved to the start: from the 12th to the
            // 5th becomes the 12th to the 12th.
            dateTo = new WTPDate(dateFrom);
        }
        if (dateTo.compareTo(dateFrom) < 0)
        {
            dateFrom = new WTPDate(dateTo);
        }
        
        // --- Update date fields
        comboFrom.setDate(dateFrom);
        // Writing the adjusted dates back shows the user the range that is actually searched.
        comboTo.setDate(dateTo);
        
        // --- Update StorageManager with new date values ---
        StorageManager.getInstance().dateFrom = new WTPDate(dateFrom);
        // Stores new WTPDate objects built from the values rather than the instances handed to the
        // combo boxes.
        StorageManager.getInstance().dateTo   = new WTPDate(dateTo);
        StorageManager.getInstance().spareCheck = checkSpareCheck.isSelected();
        StorageManager.getInstance().spareOrdered = checkSpareOrdered.isSelected();
        StorageManager.getInstance().spareInStock = checkSpareInStock.isSelected();
        StorageManager.getInstance().spareNone = checkSpareNone.isSelected();
        // refreshDataset is called last, so the refresh starts only after all criteria are stored.
        // If a refresh thread is already active, this request is dropped.
        StorageManager.getInstance().refreshDataset();
    }
    
    

    // -----------------------------------------------------------------------------
    // --- Internal classes
    //------------------------------------------------------------------------------

    private class InternalSearchPanel
                  extends     JPanel
    {
        public InternalSearchPanel()
        {
            initialize();
        }
        
        
        private void initialize()
        {
            // With no layout manager each child is placed by its setBounds call, so a new widget
            // needs explicit coordinates that avoid the existing ones.
            setLayout(null);
            
            // With a null layout the panel computes no preferred size of its own, so this fixed
            // size is what the outer BorderLayout uses.
            setPreferredSize(new Dimension(500, 120));
            
            // --- 1.Row ---
            JLabel labelTimespan = new JLabel();
            labelTimespan.setFont(DefaultFonts.FONT_BOLD_11);
            labelTimespan.setHorizontalAlignment(JLabel.RIGHT);
            labelTimespan.setText("Zeitraum:");
            labelTimespan.setBounds(10, 10, 75, 20);
            add(labelTimespan);

            // This assigns the outer panel's field, which searchAppointments and fillData read
            // later.
            comboFrom = new CalendarComboBox();
            comboFrom.setBounds(90, 10, 90, 20);
            add(comboFrom);

            JLabel labelTo = new JLabel();
            labelTo.setText("bis");
            labelTo.setBounds(185, 10, 20, 20);
            add(labelTo);

            comboTo = new CalendarComboBox();
            comboTo.setBounds(205, 10, 90, 20);
            add(comboTo);

            // --- Spare part status ---
            JLabel labelSearchIn = new JLabel();
            labelSearchIn.setText("Ersatzteil-Status:");
            labelSearchIn.setFont(DefaultFonts.FONT_BOLD_11);
            labelSearchIn.setHorizontalAlignment(JLabel.RIGHT);
            labelSearchIn.setBounds(10, 35, 90, 20);
            add(labelSearchIn);

            // The four checkboxes are stacked 20 pixels apart at x 105, from y 35 to y 95.
            checkSpareCheck = new JCheckBox();
            checkSpareCheck.setText("Ersatzteile zu pr\u00fcfen");
            checkSpareCheck.setBounds(105, 35, 150, 20);
            add(checkSpareCheck);

            checkSpareOrdered = new JCheckBox();
            checkSpareOrdered.setText("Ersatzteile bestellt");
            checkSpareOrdered.setBounds(105, 55, 150, 20);
            add(checkSpareOrdered);
            
            checkSpareInStock = new JCheckBox();
            checkSpareInStock.setText("Ersatzteile vorhanden");
            checkSpareInStock.setBounds(105, 75, 150, 20);
            add(checkSpareInStock);
            
            checkSpareNone = new JCheckBox();
            checkSpareNone.setText("Ohne");
            checkSpareNone.setBounds(105, 95, 120, 20);
            add(checkSpareNone);
            
            // --- Search button
            buttonSearch = new JButton();
            buttonSearch.setText("Termine suchen");
            buttonSearch.setBounds(305, 10, 120, 20);
            // Clicking runs the search directly in the action handler on the event thread.
            buttonSearch.addActionListener(new StartSearchListener());
            add(buttonSearch);
        }
        
        
        private class StartSearchListener
                      implements  ActionListener
        {
            public void actionPerformed(ActionEvent e)
            {
                searchAppointments();
            }
        }
        
    }
    
    
}
