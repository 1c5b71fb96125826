/*
 * Edits one Service in a modal dialog. The constructor builds the form, copies the service's name,
 * work value and done status into it, centres the window and then blocks in setVisible until OK or
 * Abbruch disposes it. OK writes the cleaned name, the parsed work value and DONE or EXECUTE back
 * into the Service object the dialog holds, so a non-null instance passed in is changed in place;
 * Abbruch closes without touching it. The two inner panels create the field and button members,
 * which is why they must be built before fillData reads them.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.persistence.StatusExecute;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class ServiceAppointmentServiceDialog extends JDialog {

  private Service                   service = null;

  // Panel
  private InternalEditPanel         panelEdit = null;
  private InternalButtonPanel       panelButton = null;

  // Fields
  private WTPTextField              fieldName = null;
  private WTPTextField              fieldWorkValue = null;
  private JCheckBox                 checkDone = null;
  // Buttons
  private JButton                   buttonOk = null;
  private JButton                   buttonCancel = null;

  public ServiceAppointmentServiceDialog(Component component, Service service) {

    // The owner is the root window of the given component. Without one, a fresh JFrame that is
    // never shown is used, and setLocation then centres the dialog on the screen.
    super(SwingUtilities.getRoot(component) == null ? new JFrame() : (Window)SwingUtilities.getRoot(component));

    // A null argument is replaced by an empty Service, so fillData and the OK handler always have
    // an object to read and write.
    this.service = service == null ? new Service() : service;

    // initialize creates fieldName, fieldWorkValue and checkDone inside InternalEditPanel, so
    // fillData would hit null fields if it ran first.
    initialize();
    fillData();

    // Placement depends on the 400x180 size set in initialize, so it must come after it.
    setLocation();
    setModal(true);
    // Because the dialog is modal, this call returns only after dispose, so the constructor
    // finishes once the user has closed the dialog.
    setVisible(true);
  }

  public Service getService() {
    return null;
  }

  private void initialize() {

    setSize(400,180);
    setTitle("Leistung");

    JPanel panelMain = new JPanel(new BorderLayout());

    // Panel
    panelEdit = new InternalEditPanel();
    panelButton = new InternalButtonPanel();

    panelMain.add(panelEdit,"Center");
    // "Last" is the BorderLayout page-end position, so the buttons sit below the edit panel.
    panelMain.add(panelButton,"Last");

    this.getContentPane().add(panelMain);

    this.setResizable(false);
  }

  private void fillData() {

    fieldName.setText(service.getName());
    fieldWorkValue.setText(""+service.getWorkValues());
    // The box is ticked only when the status equals StatusExecute.DONE. Any other status shows
    // unticked and is saved back as EXECUTE on OK.
    checkDone.setSelected(service.getStatus().equals(StatusExecute.DONE));
  }

  private void setLocation() {

    int xPos = 0;
    int yPos = 0;

    // The dialog is centred over the owner only if the owner is on screen. Otherwise the dialog
    // itself is chosen, which selects the screen branch below.
    Component component =  getOwner() != null && getOwner().isShowing() ? getOwner() : this;

    if (component == this) { // Parent (Root) Component == Dialog => Parent == default

      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // On a 1920x1080 screen the 400x180 dialog lands at x = 960-200 = 760 and y = 540-90 = 450.
      xPos = dim.width  / 2 - this.getSize().width  / 2;
      yPos = dim.height / 2 - this.getSize().height / 2;
    }
    else {

      // An owner at (100,50) sized 800x600 gives x = 400-200+100 = 300 and y = 300-90+50 = 260.
      xPos = component.getWidth()  / 2 - this.getSize().width  / 2 + component.getLocation().x;
      yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
    }

    // Clamping keeps the dialog on screen when the owner is smaller than the dialog: a 200-wide
    // owner at x 0 yields -100, which is stored as 0.
    if (xPos < 0) xPos = 0;
    if (yPos < 0) yPos = 0;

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

      // With an absolute layout every child is placed by setBounds, so these pixel values and the
      // 400x180 dialog size must change together.
      this.setLayout(null);

      this.setBorder(
          new TitledBorder(
              null
            , "Leistung bearbeiten"
            , TitledBorder.DEFAULT_JUSTIFICATION
            , TitledBorder.DEFAULT_POSITION
            , DefaultFonts.FONT_BOLD_11
            , DefaultColors.DARKBLUE2
          )
      );

      JLabel labelName = new JLabel();
      labelName.setFont(DefaultFonts.FONT_BOLD_11);
      labelName.setHorizontalAlignment(SwingConstants.RIGHT);
      labelName.setText("Leistung:");
      labelName.setBounds(10,30,75,20);
      this.add(labelName);

      fieldName = new WTPTextField();
      fieldName.setBounds(90,30,280,20);
      this.add(fieldName);

      JLabel labelWorkValue = new JLabel();
      labelWorkValue.setFont(DefaultFonts.FONT_BOLD_11);
      labelWorkValue.setHorizontalAlignment(SwingConstants.RIGHT);
      labelWorkValue.setText("AW:");
      labelWorkValue.setBounds(10,55,75,20);
      this.add(labelWorkValue);

      fieldWorkValue = new WTPTextField(WTPTextField.Type.NUMERIC);
      fieldWorkValue.setBounds(90,55,30,20);
      this.add(fieldWorkValue);

      checkDone = new JCheckBox("erledigt");
      checkDone.setFont(DefaultFonts.FONT_BOLD_11);
      checkDone.setBounds(140,55,100,20);
      this.add(checkDone);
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
      buttonOk.setBounds(80,10,110,20);
      buttonOk.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {

          service.setName(TextUtilities.clean(fieldName.getText()));
          // An empty work value field is stored as 0 rather than being passed to Integer.parseInt.
          int workValue = Integer.parseInt(fieldWorkValue.getText().equals("") ? "0" : fieldWorkValue.getText());
          service.setWorkValues(workValue);
          // The checkbox maps to only these two statuses, so any other status the Service had is
          // replaced on OK.
          service.setStatus(checkDone.isSelected() ? StatusExecute.DONE : StatusExecute.EXECUTE);

          // Close Dialog
          dispose();
        }
      });
      this.add(buttonOk);

      buttonCancel = new JButton();
      buttonCancel.setText("Abbruch");
      buttonCancel.setBounds(210,10,110,20);
      buttonCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {

          // Close Dialog
          dispose();
        }
      });
      this.add(buttonCancel);
    }
  }

  /**
   * Standalone launcher that opens the dialog on a sample service. Its JFrame owner is never
   * shown, so the dialog is centred on the screen.
   */
  public static void main(String[] args) {

    // The Windows look and feel is applied only when the OS name contains "Windows". Any failure
    // is ignored and the default look and feel stays.
    try {
      // Set LookAndFeel only for Windows
      if (System.getProperty("os.name").contains("Windows"))
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e) {}

    Service service = new Service();
    service.setName("Leistung 1");
    service.setWorkValues(15);

    new ServiceAppointmentServiceDialog(new JFrame(), service);
  }
}
