/*
 * Modal Swing dialog that creates or edits one employee's weekly working capacity: a number for
 * each weekday plus an optional date range. The constructor builds a blank dataset when none is
 * given, creates the components, centres the dialog over the main frame, copies the dataset into
 * the fields and then blocks in setVisible until the dialog is closed. On save,
 * updateWorkingCapacity checks the input, writes it back into the same dataset object, rejects
 * ranges that clash with other stored entries and merges the result through
 * EmployeeWorkingCapacityDAO, after which the personnel view is refreshed. The employee combo box
 * and the employees list are kept index-aligned so a selection can be mapped back to an Employee.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.persistence.EmployeeWorkingCapacityDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDate;

public class EmployeeWorkingCapacityDialog extends JDialog {
    
    private JLabel
        labelMo,
        labelTu,
        labelWe,
        labelTh,
        labelFr,
        labelSa,
        labelSu,
        labelFrom,
        labelTo,
        labelEmployee;
    
    private WTPTextField
        fieldMo,
        fieldTu,
        fieldWe,
        fieldTh,
        fieldFr,
        fieldSa,
        fieldSu;
    
    private CalendarComboBox
        comboFrom,
        comboTo;
    
    private JComboBox
        comboEmployee;
    
    private JButton
        buttonOk,
        buttonCancel;
    
    private InternalEditPanel
        panelEdit;
    
    private InternalButtonPanel
        panelButton;
    
    /**
     * The dataset shown and edited. updateWorkingCapacity changes this object in place while it
     * validates, so a save rejected after the employee or the dates have been set still leaves
     * those changes on the object.
     */
    private EmployeeWorkingCapacity
        workingSchedule;
    /**
     * Parallel to comboEmployee: item i of the combo box is the formatted name of
     * employees.get(i), which is how updateWorkingCapacity turns the selected index back into an
     * Employee.
     */
    private List<Employee> employees = new ArrayList<Employee>(); //simply cache the employee list
    
    /**
     * Opens the dialog for an existing dataset, or for a new one when null is passed.
     */
    public EmployeeWorkingCapacityDialog(EmployeeWorkingCapacity workingSchedule) {
        this(workingSchedule, null, null);
    }
    
    /**
     * Opens a new dataset preset with the given start date and employee, either of which may be
     * null.
     */
    public EmployeeWorkingCapacityDialog(WTPDate date, Employee employee) {
        this(null, date, employee);
    }
    
    /**
     * null Parameter is possible, in which case a new dataset is
     * prepared with the parameter values if present
     */
    public EmployeeWorkingCapacityDialog(EmployeeWorkingCapacity workingSchedule, WTPDate date, Employee employee ) {
        super(MainFrame.getInstance());
        // A new dataset gets the given date (or a new WTPDate when none is given) as its start, no
        // end date, and the given employee; a null employee later makes fillData offer every
        // employee.
        if (workingSchedule == null) {
            //prepare dataset with entered attribs (date,employee)
            workingSchedule = new EmployeeWorkingCapacity();
            if (date == null) {
                date = new WTPDate();
            }
            workingSchedule.setDateFrom(date);
            workingSchedule.setDateTo(null);
            workingSchedule.setEmployee(employee);
        }
        // Must be assigned before initialize(), because InternalEditPanel reads
        // workingSchedule.getId() to choose its border title.
        this.workingSchedule = workingSchedule;
        initialize();
        setLocation();
        // fillData writes into the text fields and combo boxes created in initialize(), so it has
        // to run after it.
        fillData();
        // Being modal, the dialog makes setVisible(true) block, so the constructor returns only
        // after one of the buttons has disposed the dialog.
        setModal(true);
        setVisible(true);
    }
    
    /**
     * initial all dialog components
     */
    private void initialize() {
        setSize(400, 280);
        setTitle("Arbeitskapazität (in AW)");
        JPanel panelMain = new JPanel(new BorderLayout());
        panelEdit = new InternalEditPanel();
        panelButton = new InternalButtonPanel();
        panelMain.add(panelEdit, BorderLayout.CENTER);
        panelMain.add(panelButton, BorderLayout.PAGE_END);
        getContentPane().add(panelMain);
        setResizable(false);
    }
    
    /**
     * locate dialog relative to parent location
     */
    private void setLocation() {
        // Centres the dialog over the main frame in screen coordinates; e.g. a frame at x=100 with
        // width 1000 and this 400-wide dialog give 500 - 200 + 100 = 400.
        int xPos = MainFrame.getInstance().getWidth()/2 - this.getSize().width/2 +
                MainFrame.getInstance().getLocation().x;
        int yPos = MainFrame.getInstance().getHeight()/2 - this.getSize().height/2 +
                MainFrame.getInstance().getLocation().y;
        // Clamping keeps the dialog on screen when the frame is smaller than the dialog near the
        // edge, e.g. a 200-wide frame at x=0 gives 100 - 200 + 0 = -100, which becomes 0.
        if (xPos < 0) {
            xPos = 0;
        }
        if (yPos < 0) {
            yPos = 0;
        }
        this.setLocation(xPos, yPos);
    }
    
    /**
     * fill dialog components with the content of the dataset
     */
    private void fillData() {
        // A null id marks a dataset that is not stored yet, so all seven day fields start at "0"
        // instead of reading values.
        if (workingSchedule == null || workingSchedule.getId() == null) {
            //new dataset
            fieldMo.setText("0");
            fieldTu.setText("0");
            fieldWe.setText("0");
            fieldTh.setText("0");
            fieldFr.setText("0");
            fieldSa.setText("0");
            fieldSu.setText("0");
        }
        else {
            // Day index 0 is Monday and 6 is Sunday, the same mapping used when writing back in
            // updateWorkingCapacity.
            fieldMo.setText(""+workingSchedule.getWorkUnitDay(0));
            fieldTu.setText(""+workingSchedule.getWorkUnitDay(1));
            fieldWe.setText(""+workingSchedule.getWorkUnitDay(2));
            fieldTh.setText(""+workingSchedule.getWorkUnitDay(3));
            fieldFr.setText(""+workingSchedule.getWorkUnitDay(4));
            fieldSa.setText(""+workingSchedule.getWorkUnitDay(5));
            fieldSu.setText(""+workingSchedule.getWorkUnitDay(6));
        }
        //fill date fields
        if (workingSchedule.getDateFrom() == null) {
            comboFrom.setDate(null);            
        }
        else {
            comboFrom.setDate(new WTPDate(workingSchedule.getDateFrom()));
        }
        if (workingSchedule.getDateTo() == null) {
            comboTo.setDate(null);
        }
        else {
            comboTo.setDate(new WTPDate(workingSchedule.getDateTo()));
        }
        
        //fill employee field
        employees.clear();
        // With a preset employee only that one is offered, so the choice cannot be changed;
        // otherwise every employee from PersonnelManager is listed in that list's order.
        if (workingSchedule.getEmployee() == null) {
            //add all employees to combo box
            for (Employee employee : PersonnelManager.getInstance().employee) {
                employees.add(employee);
            }
        }
        else {
            employees.add(workingSchedule.getEmployee());
        }
        //insert all needed employees in combo box
        for (Employee employee : employees) {
            comboEmployee.addItem(FormatEmployee.format(employee, FormatEmployee.Format.NAME_DEFAULT));
        }  
    }
    
    /**
     * load user interface data into dataset
     * <p>Data is validated. The user is informed about invalid input.</p>
     * @return true, if valid <br>
     *         false, if invalid input
     */
    private boolean updateWorkingCapacity() {
        
        //1. validate date fields
        WTPDate dateFrom = null;
        WTPDate dateTo = null;
        //update employee
        if (comboEmployee.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this, "<html>Bitte einen <b>Mitarbeiter</b> auswählen.</html>", "Arbeitskapazität", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The index lookup relies on employees and comboEmployee holding the same order, as built
        // in fillData.
        workingSchedule.setEmployee(
                employees.get(comboEmployee.getSelectedIndex()));
        //check date from
        WTPDate date = comboFrom.getDate();
        if (date != null) {
            //valid input if no date is present or if the date is present and valid
            System.out.println("> date from (combo): "+date);
            // A non-null date still has to pass the combo box's own validity check before it is
            // used.
            if (!comboFrom.isValidDate()) {
                JOptionPane.showMessageDialog(this, 
                        "<html>Bitte ein korrektes <b>Von-Datum</b> angeben." +
                        "<br>Format: MM.TT.JJJJ</html>",
                        "Fehlerhaftes Datum",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
            //validate date from if employee has deploymentStart
            if (workingSchedule.getEmployee().getDeploymentStart() != null) {
                if (date != null && date.compareTo(
                        workingSchedule.getEmployee().getDeploymentStart()) < 0) {
                    JOptionPane.showMessageDialog(this, 
                                "<html>Das Von-Datum liegt außerhalb des Beschäftigungs- " +
                                "<br>zeitraums (beschäftigt seit: " + FormatDate.format(
                                workingSchedule.getEmployee().getDeploymentStart(),
                                FormatDate.Format.DATE_DD_MM_YYYY) + ") des Mitarbeiters.</html>",
                                "Fehlerhaftes Datum",
                                JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            dateFrom = new WTPDate(date);
        }
        else {
            //take date from from employee
            dateFrom = workingSchedule.getEmployee().getDeploymentStart();
        }
        
        //check date to
        date = comboTo.getDate();
        if (date != null) {
            //valid input if no date is present or if the date is present and valid
            if (!comboTo.isValidDate()) {
                JOptionPane.showMessageDialog(this, 
                        "<html>Bitte ein korrektes <b>Bis-Datum</b> angeben." +
                        "<br>Format: MM.TT.JJJJ</html>",
                        "Fehlerhaftes Datum",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
            //validate date to if employee has deployment end
            if (workingSchedule.getEmployee().getDeploymentEnd() != null) {
                if (date != null && date.compareTo(
                        workingSchedule.getEmployee().getDeploymentEnd()) > 0) {
                    JOptionPane.showMessageDialog(this, 
                                "<html>Das Bis-Datum liegt außerhalb des Beschäftigungs- " +
                                "<br>zeitraums (beschäftigt bis: " + FormatDate.format(
                                workingSchedule.getEmployee().getDeploymentEnd(),
                                FormatDate.Format.DATE_DD_MM_YYYY) + ") des Mitarbeiters.</html>",
                                "Fehlerhaftes Datum",
                                JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            dateTo = new WTPDate(date);
        }
        else {
            //take date to from employee
            dateTo = workingSchedule.getEmployee().getDeploymentEnd();
        }
        
        //validate dateFrom to
        if (dateTo != null && dateFrom != null && dateTo.compareTo(dateFrom) < 0) {
            JOptionPane.showMessageDialog(this, 
                    "<html>Bitte Datumsangaben korrigieren. Bis-Datum liegt vor dem Von-Datum.</html>",
                    "Fehlerhaftes Datum",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The dates are written only after all date checks have passed, but the employee was
        // already set above.
        workingSchedule.setDateFrom(dateFrom);
        workingSchedule.setDateTo(dateTo);
        
        //2. update workunitdays
        //index 0 is monday, 6 is sunday
        workingSchedule.setWorkUnitDay(0, Integer.parseInt("0" + fieldMo.getText()));
        workingSchedule.setWorkUnitDay(1, Integer.parseInt("0" + fieldTu.getText()));
        workingSchedule.setWorkUnitDay(2, Integer.parseInt("0" + fieldWe.getText()));
        workingSchedule.setWorkUnitDay(3, Integer.parseInt("0" + fieldTh.getText()));
        workingSchedule.setWorkUnitDay(4, Integer.parseInt("0" + fieldFr.getText()));
        workingSchedule.setWorkUnitDay(5, Integer.parseInt("0" + fieldSa.getText()));
        workingSchedule.setWorkUnitDay(6, Integer.parseInt("0" + fieldSu.getText()));
        //3. save to dataset
        //check if there is an overlapping with existing datasets
        List<EmployeeWorkingCapacity> list = new ArrayList<EmployeeWorkingCapacity>();
        try {
            // Loads the stored capacities the DAO returns for this employee and range; any hit
            // other than the dataset itself counts as an overlap.
            list.addAll(EmployeeWorkingCapacityDAO.findWorkingCapacity(
                workingSchedule.getEmployee(),
                workingSchedule.getDateFrom(),
                workingSchedule.getDateTo()));
        } catch (SQLException e1) {
            // A load error aborts the save and keeps the dialog open, as every false return does.
            e1.printStackTrace();
            JOptionPane.showMessageDialog(this, "Fehler beim Laden der Arbeitskapazitäten.", "Arbeitskapazität", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Example: when editing the record with id 5, a single result with id 5 is the record
        // itself and passes, while a result with id 7, or two results, is a clash. A new dataset
        // has a null id, so Objects.equals makes any stored result a clash.
        if (list.size() > 1 ||
                (list.size() == 1 && !Objects.equals(list.get(0).getId(), workingSchedule.getId()))) {
            JOptionPane.showMessageDialog(this,
                    "<html>Der Zeitraum der Arbeitskapazität überschneidet sich " +
            		"<br>mit einem bereits bestehendenden Eintrag.</html>", 
                    "Arbeitskapazität", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else {
            //no overlapping with existing datasets
            try {
                // The same merge call is used for new and existing datasets; it is the only
                // database write in this dialog.
                EmployeeWorkingCapacityDAO.mergeWorkingCapacity(workingSchedule);
            } catch (SQLException e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "Fehler beim Speichern der Arbeitskapazität.", "Arbeitskapazität", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
        // true tells the Save button handler to close the dialog and refresh the personnel view.
        return true;
    }
    
    /**
     * panel containing all data and edit components of the dataset
     *
     */
    private class InternalEditPanel extends JPanel {
        public InternalEditPanel() {
            initialize();
        }
        private void initialize() {
            // With a null layout every component is placed by absolute setBounds coordinates: the
            // employee row at y 30, weekdays at y 60, 85 and 110 (three per row, Sunday alone),
            // and the start and end dates at y 145 and 170.
            setLayout(null);
            setPreferredSize(new Dimension(500, 120));
            // The title switches between adding and editing depending on whether the dataset
            // already has an id.
            setBorder(new TitledBorder(null,
                    workingSchedule.getId()==null ?
                    "Arbeitskapazität hinzufügen" :
                    "Arbeitskapazität bearbeiten", TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
            
            //employee
            labelEmployee = new JLabel();
            labelEmployee.setFont(DefaultFonts.FONT_BOLD_11);
            labelEmployee.setHorizontalAlignment(SwingConstants.RIGHT);
            labelEmployee.setText("Mitarbeiter:");
            labelEmployee.setBounds(10,30,75,20);
            add(labelEmployee);
            
            comboEmployee = new JComboBox();
            comboEmployee.setBounds(90, 30, 150, 20);
            add(comboEmployee);
            
            //mo
            labelMo = new JLabel();
            labelMo.setFont(DefaultFonts.FONT_BOLD_11);
            labelMo.setHorizontalAlignment(SwingConstants.RIGHT);
            labelMo.setText("Montag:");
            labelMo.setBounds(15,60,70,20);
            add(labelMo);
            
            fieldMo = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldMo.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldMo.setBounds(90, 60, 40, 20);
            add(fieldMo);
            
            //tu
            labelTu = new JLabel();
            labelTu.setFont(DefaultFonts.FONT_BOLD_11);
            labelTu.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTu.setText("Dienstag:");
            labelTu.setBounds(135,60,70,20);
            add(labelTu);
            
            fieldTu = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldTu.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldTu.setBounds(210, 60, 40, 20);
            add(fieldTu);
            
            //we
            labelWe = new JLabel();
            labelWe.setFont(DefaultFonts.FONT_BOLD_11);
            labelWe.setHorizontalAlignment(SwingConstants.RIGHT);
            labelWe.setText("Mittwoch:");
            labelWe.setBounds(255,60,70,20);
            add(labelWe);
            
            fieldWe = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldWe.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldWe.setBounds(330, 60, 40, 20);
            add(fieldWe);
            
            //th
            labelTh = new JLabel();
            labelTh.setFont(DefaultFonts.FONT_BOLD_11);
            labelTh.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTh.setText("Donnerstag:");
            labelTh.setBounds(15,85,70,20);
            add(labelTh);
            
            fieldTh = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldTh.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldTh.setBounds(90, 85, 40, 20);
            add(fieldTh);
            
            //fr
            labelFr = new JLabel();
            labelFr.setFont(DefaultFonts.FONT_BOLD_11);
            labelFr.setHorizontalAlignment(SwingConstants.RIGHT);
            labelFr.setText("Freitag:");
            labelFr.setBounds(135,85,70,20);
            add(labelFr);
            
            fieldFr = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldFr.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldFr.setBounds(210, 85, 40, 20);
            add(fieldFr);
            
            //sa
            labelSa = new JLabel();
            labelSa.setFont(DefaultFonts.FONT_BOLD_11);
            labelSa.setHorizontalAlignment(SwingConstants.RIGHT);
            labelSa.setText("Samstag:");
            labelSa.setBounds(255,85,70,20);
            add(labelSa);
            
            fieldSa = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldSa.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldSa.setBounds(330, 85, 40, 20);
            add(fieldSa);
            
            //su
            labelSu = new JLabel();
            labelSu.setFont(DefaultFonts.FONT_BOLD_11);
            labelSu.setHorizontalAlignment(SwingConstants.RIGHT);
            labelSu.setText("Sonntag:");
            labelSu.setBounds(15,110,70,20);
            add(labelSu);
            
            fieldSu = new WTPTextField(WTPTextField.Type.NUMERIC);
            fieldSu.setHorizontalAlignment(SwingConstants.RIGHT);
            fieldSu.setBounds(90, 110, 40, 20);
            add(fieldSu);
            
            //vonbis
            labelFrom = new JLabel();
            labelFrom.setFont(DefaultFonts.FONT_BOLD_11);
            labelFrom.setHorizontalAlignment(SwingConstants.RIGHT);
            labelFrom.setText("Beginn:");
            labelFrom.setBounds(10,145,75,20);
            add(labelFrom);
            
            comboFrom = new CalendarComboBox();
            comboFrom.setBounds(90, 145, 90, 20);
            add(comboFrom);
            
            labelTo = new JLabel();
            labelTo.setFont(DefaultFonts.FONT_BOLD_11);
            labelTo.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTo.setText("Ende:");
            labelTo.setBounds(10,170,75,20);
            add(labelTo);
            
            comboTo = new CalendarComboBox();
            comboTo.setBounds(90, 170, 90, 20);
            add(comboTo);
        }
    }
    
    /**
     * buttons to save changes or cancel
     *
     */
    private class InternalButtonPanel extends JPanel {
        public InternalButtonPanel() {
            initialize();
        }
        private void initialize() {
            setLayout(null);
            setPreferredSize(new Dimension(300, 40));
            
            buttonOk = new JButton();
            buttonOk.setText("Speichern");
            buttonOk.setBounds(80, 10, 110,20);
            // A failed validation returns before dispose, so the dialog stays open with the user's
            // input for correction.
            buttonOk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    //update employee data
                    if (!updateWorkingCapacity())
                        return;
                    dispose();
                    // The personnel view is refreshed only after a successful save.
                    PersonnelManager.getInstance().refreshDataset();
                }
            });
            add(buttonOk);
            
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            // Cancel disposes the dialog without touching the dataset or the database.
            buttonCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    dispose();
                }
            });
            add(buttonCancel);
        }
    }
}
