package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import welrilix.gui.CalendarComboBox;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.persistence.WorkingCapacityChangeDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * A dialog for creating or editing a working capacity change. Additionally, all
 * required data is validated.
 */

public class EmployeeWorkingCapacityChangeDialog extends JDialog {

  /**
   * the new working capacity change
   */

  private WorkingCapacityChange workValueChange;

  private InternalEditPanel panelEdit;
  private InternalButtonPanel panelButton;

  private JLabel labelReason;
  private JLabel labelDate;
  private JLabel labelWorkValue;

  private CalendarComboBox comboDate;

  private WTPTextField fieldReason;
  private WTPTextField fieldWorkValue;

  private JButton buttonOk;
  private JButton buttonCancel;

  /**
   * Constructor for the new dialog.
   *
   * @param date
   *          the date on which the change is made
   */

  public EmployeeWorkingCapacityChangeDialog(WTPDateTime date) {

    this(date, null);
  }

  /**
   * Constructor for the new dialog.
   *
   * @param workValueChange
   *          the working capacity change to edit or <code>null</code>, if a new
   *          working capacity change is to be created
   */

  public EmployeeWorkingCapacityChangeDialog(WorkingCapacityChange workValueChange) {

    this(null, workValueChange);
  }

  /**
   * Constructor for the new dialog.
   *
   * @param date
   *          the date on which the change is made
   * @param workValueChange
   *          the working capacity change to edit or <code>null</code>, if a new
   *          working capacity change is to be created
   */

  public EmployeeWorkingCapacityChangeDialog(WTPDateTime date, WorkingCapacityChange workValueChange) {

    super(MainFrame.getInstance());

    /*
     * If the given working capacity change is null, create a new one.
     */

    if (workValueChange == null) {
      workValueChange = new WorkingCapacityChange();
    }

    if (date != null) {
      // A given date replaces the date of an edited change as well.
      workValueChange.setDate(new WTPDate(date));
    }

    // Assigned before initialize(), because the edit panel reads the id to choose its border
    // title.
    this.workValueChange = workValueChange;

    initialize();
    setLocation();
    // Must run after initialize(), because the inner panels create the fields that fillData()
    // writes into.
    fillData();

    setModal(true);
    // The dialog is modal, so this call blocks until the dialog is disposed; the constructor
    // returns only after the user has saved or cancelled.
    setVisible(true);
  }

  /**
   * Initialize the dialog.
   */

  private void initialize() {

    setSize(400, 200);
    setTitle("Kapazitätsänderung");

    JPanel panelMain = new JPanel(new BorderLayout());

    panelEdit = new InternalEditPanel();
    panelButton = new InternalButtonPanel();

    panelMain.add(panelEdit, BorderLayout.CENTER);
    panelMain.add(panelButton, BorderLayout.PAGE_END);

    getContentPane().add(panelMain);

    setResizable(false);
  }

  /**
   * Set the location of the dialog.
   */

  private void setLocation() {

    // Centres the dialog on the main frame. For example, a frame 1000 wide at x 100 and this
    // dialog 400 wide give 1000 / 2 - 200 + 100 = 400.
    int xPos = MainFrame.getInstance().getWidth() / 2 - getSize().width / 2 + MainFrame.getInstance().getLocation().x;
    int yPos = MainFrame.getInstance().getHeight() / 2 - getSize().height / 2 + MainFrame.getInstance().getLocation().y;

    // Clamped so that a frame smaller than the dialog, or placed partly off-screen, never pushes
    // the dialog past the top-left edge.
    if (xPos < 0) {
      xPos = 0;
    }

    if (yPos < 0) {
      yPos = 0;
    }

    setLocation(xPos, yPos);
  }

  /**
   * Fill the dialog with the values from the working capacity change.
   */

  private void fillData() {

    // The edited object gets a default date here, so the combo box always receives a date.
    if (workValueChange.getDate() == null) {
      workValueChange.setDate(new WTPDate());
    }

    fieldReason.setText(workValueChange.getReason());
    comboDate.setDate((workValueChange.getDate() == null) ? null : workValueChange.getDate());

    fieldWorkValue.setText("" + workValueChange.getWorkValue());
  }

  /**
   * Update the working capacity change, this dialog is responsible for.
   *
   * @return true - If everything went allright.
   *
   * @return false - Otherwise.
   */

  private boolean updateWorkingCapacityChange() {
		/*
     * Dates
		 */

    WTPDate date = comboDate.getDate();

    if (!comboDate.isValidDate()) {
      JOptionPane.showMessageDialog(this, "<html>Bitte ein korrektes Datum angeben.<br>Format: TT.MM.JJJJ</html>", "Fehlerhaftes Datum", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // The object is changed step by step, so a later rejection leaves the values already set on
    // it.
    workValueChange.setDate(date);

    String reasonString = TextUtilities.clean(fieldReason.getText());

    // The cleaned text is written back so the field shows exactly what will be stored, and the
    // empty check runs on the cleaned value.
    fieldReason.setText(reasonString);

    if (fieldReason.getText().equals("")) {
      JOptionPane.showMessageDialog(this, "<html>Bitte einen Grund für die Kapazitätsänderung <br>angeben.</html>", "Grund angeben",
              JOptionPane.WARNING_MESSAGE);

      return false;
    }

    workValueChange.setReason(reasonString);

    String workValueString = fieldWorkValue.getText();

    int workValue;

    try {
      // parseInt rejects an empty field, non-digits and values outside the int range, all reported
      // as a missing work value.
      workValue = Integer.parseInt(workValueString);
    }

    catch (Exception exception) {
      JOptionPane.showMessageDialog(this, "<html>Bitte einen Arbeitswert angeben.</html>", "Arbeitswert", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    workValueChange.setWorkValue(workValue);

    /*
     * If there is already an entry, it is only allowed to exchange this object.
     */

    List<WorkingCapacityChange> list = new ArrayList<WorkingCapacityChange>();

    try {
      // Start and end are the same date, so this finds the entries for that single day. On a
      // SQLException the error is reported and nothing is saved.
      list.addAll(WorkingCapacityChangeDAO.findWorkingCapacityChange(workValueChange.getDate(), workValueChange.getDate()));
    }

    catch (SQLException e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Fehler beim Laden der Kapazitätsänderungen.", "Kapazitätsänderung", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // With two or more entries, at least one is always a different record, so this is a conflict
    // whatever is being edited.
    if (list.size() > 1) {
      JOptionPane.showMessageDialog(this, "<html>Es existiert bereits eine Kapazitätsänderung für diesen Tag.</html>",
              "Angaben überprüfen", JOptionPane.WARNING_MESSAGE);

      return false;
    }

    else if (list.size() == 1) {

			/*
       * If there is only on other element and it isn't the same element, this
			 * is an error. An exception is the case, when the database-id matches
			 * with the one currently edited. Then it is just the same entry.
			 */

      if (!list.get(0).getId().equals(workValueChange.getId())) {
        // A new change has a null id and never matches, so any existing entry on that day blocks
        // it.
        JOptionPane.showMessageDialog(this, "<html>Es existiert bereits eine Kapazitätsänderung für diesen Tag.</html>",
                "Angaben überprüfen", JOptionPane.WARNING_MESSAGE);

        return false;
      }
    }

    /*
     * Persist the changes in the database.
     */

    try {
      // The same call stores both new and edited changes. A SQLException is reported and false
      // is returned, so the dialog stays open.
      WorkingCapacityChangeDAO.mergeWorkingCapacityChange(workValueChange);
    }

    catch (SQLException e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Fehler beim Speichern der Kapazitätsänderung.", "Kapazitätsänderung", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

	/*
   * =============================================
	 * The following classes are internal components
	 * =============================================
	 */

  /**
   * The dialog edit panel.
   */

  private class InternalEditPanel extends JPanel {

    /**
     * Constructor for the new edit panel.
     */

    public InternalEditPanel() {

      initialize();
    }

    /**
     * Initialize the edit panel.
     */

    private void initialize() {

      // Absolute bounds are used, matched to the fixed 400 x 200 size of the non-resizable dialog.
      setLayout(null);

      TitledBorder border = new TitledBorder(null, (workValueChange.getId() == null) ? "Kapazitätsänderung hinzufügen" : "Kapazität ändern",
              TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE);
      setBorder(border);

      labelReason = new JLabel();
      labelReason.setText("Grund:");
      labelReason.setFont(DefaultFonts.FONT_BOLD_11);
      labelReason.setHorizontalAlignment(JLabel.RIGHT);
      labelReason.setBounds(10, 30, 75, 20);

      add(labelReason);

      fieldReason = new WTPTextField();
      fieldReason.setBounds(90, 30, 280, 20);

      add(fieldReason);

      labelDate = new JLabel();
      labelDate.setText("Datum:");
      labelDate.setFont(DefaultFonts.FONT_BOLD_11);
      labelDate.setHorizontalAlignment(JLabel.RIGHT);
      labelDate.setBounds(10, 55, 75, 20);

      add(labelDate);

      comboDate = new CalendarComboBox();
      comboDate.setBounds(90, 55, 90, 20);

      add(comboDate);

      labelWorkValue = new JLabel();
      labelWorkValue.setText("AW:");
      labelWorkValue.setFont(DefaultFonts.FONT_BOLD_11);
      labelWorkValue.setHorizontalAlignment(JLabel.RIGHT);
      labelWorkValue.setBounds(10, 80, 75, 20);

      add(labelWorkValue);

      fieldWorkValue = new WTPTextField(WTPTextField.Type.NUMERIC);
      fieldWorkValue.setBounds(90, 80, 30, 20);

      add(fieldWorkValue);
    }

  }

  /**
   * The dialog buttons.
   */

  private class InternalButtonPanel extends JPanel {

    /**
     * Constructor for the new button panel.
     */

    public InternalButtonPanel() {

      initialize();
    }

    /**
     * Initialize the dialog button panel.
     */

    private void initialize() {

      setLayout(null);
      // BorderLayout gives the page-end area this preferred height, reserving 40 pixels for the
      // buttons.
      setPreferredSize(new Dimension(300, 40));

      buttonOk = new JButton();
      buttonOk.setText("Speichern");
      buttonOk.setBounds(80, 10, 110, 20);
      buttonOk.addActionListener(new ActionListener() {

        /**
         * @see ActionListener#actionPerformed(ActionEvent)
         */

        @Override
        public void actionPerformed(ActionEvent evt) {

          // On a failed check the dialog stays open so the input can be corrected.
          if (!updateWorkingCapacityChange()) {
            return;
          }

          EmployeeWorkingCapacityChangeDialog.this.dispose();

          PersonnelManager.getInstance().refreshDataset();
        }

      });

      add(buttonOk);

      buttonCancel = new JButton();
      buttonCancel.setText("Abbruch");
      buttonCancel.setBounds(210, 10, 110, 20);
      buttonCancel.addActionListener(new ActionListener() {

        /**
         * @see ActionListener#actionPerformed(ActionEvent)
         */

        @Override
        public void actionPerformed(ActionEvent evt) {

          EmployeeWorkingCapacityChangeDialog.this.dispose();
        }

      });

      add(buttonCancel);
    }

  }

}
