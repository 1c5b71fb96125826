/*
 * Adds services to the appointment held by ServiceAppointmentRepairsPanel, either from a typed
 * name or preset shortcut plus work value, or by picking from the preset tree. A shortcut is
 * resolved through ServicePresetDAO on focus loss and again on Hinzufügen, and a found preset's
 * name and duration replace the typed values. Each add path reads the static
 * ServiceAppointmentRepairsPanel.serviceAppointment to get the arrival day and, unless the
 * customer waits, the pickup day. A one-day appointment gets the service directly; a longer one
 * asks for a day through ServiceAppointmentAddServiceDialog or the tree's popup menu. The tree
 * listener passes the clicked node from its press handler to its release handler.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class ServiceAppointmentServicePresetPanel extends JPanel {

  protected ServiceAppointmentServicePresetTree treePresets;

  // Fields
  private JTextField                            fieldService          = null;
  private JTextField                            fieldWorkValue        = null;

  /**
   * Receives every added service: its addService files the service under a date, and its
   * treeRepairs shows the result.
   */
  private ServiceAppointmentRepairsPanel        repairsPanel          = null;

  public ServiceAppointmentServicePresetPanel(ServiceAppointmentRepairsPanel repairPanel) {

    repairsPanel = repairPanel;

    initialize();
  }

  private void initialize() {

    this.setLayout(new BorderLayout());
    this.setPreferredSize(new Dimension(360,500));
    this.setBorder(
        new TitledBorder(
            null
          , "Leistungen"
          , TitledBorder.DEFAULT_JUSTIFICATION
          , TitledBorder.DEFAULT_POSITION
          , DefaultFonts.FONT_BOLD_11
          , DefaultColors.BORDER_DARKBLUE
        )
    );

    treePresets = new ServiceAppointmentServicePresetTree();
    // One listener handles both double-click adds and the right-click date menu.
    treePresets.addMouseListener(new TreeMouseListener());

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(treePresets);

    // "First" is the BorderLayout page-start position, so the input row sits above the scrolling
    // tree.
    this.add(new ServicePanel(),"First");
    this.add(scrollPane,"Center");
  }

  private class ServicePanel extends JPanel {

    public ServicePanel() {

      this.setLayout(null);
      this.setPreferredSize(new Dimension(450,25));

      initialize();
    }

    private void initialize() {

      JLabel labelService = new JLabel();
      labelService.setFont(DefaultFonts.FONT_BOLD_11);
      labelService.setHorizontalAlignment(SwingConstants.RIGHT);
      labelService.setText("Leistung/AW:");
      labelService.setBounds(10,0,80,20);
      this.add(labelService);

      fieldService = new WTPTextField();
      fieldService.setBounds(95,0,230,20);
      fieldService.addFocusListener(new FocusListener() {
        public void focusGained(FocusEvent e) {
        }
        public void focusLost(FocusEvent e) {
          // Typing a known shortcut and leaving the field expands it in place, so the user sees
          // the preset's name and duration before adding.
          String name = fieldService.getText().trim();
          if (name.equals("")) return;
          ServicePreset preset = null;
          try {
            preset = ServicePresetDAO.findServicePresetByShortcut(name);
          } catch (SQLException sqlEx) {
            // Database errors are only printed, and the typed text is left unchanged.
            sqlEx.printStackTrace();
          }
          if (preset != null) {
            fieldService.setText(preset.getName());
            fieldWorkValue.setText("" + preset.getDuration());
          }
        }
      });
      this.add(fieldService);

      fieldWorkValue = new WTPTextField(WTPTextField.Type.NUMERIC);
      fieldWorkValue.setBounds(330,0,30,20);
      this.add(fieldWorkValue);

      JButton buttonAdd = new JButton("Hinzufügen");
      buttonAdd.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          String name = fieldService.getText().trim();
          String workValue = fieldWorkValue.getText();

          // Check fields
          if (name.equals("") || workValue.equals("")) {
            JOptionPane.showMessageDialog(ServiceAppointmentServicePresetPanel.this
                                        , "<html>Bitte geben Sie eine Leistung und einen Arbeitswert an.</html>"
                                        , "Leistung hinzufügen"
                                        , JOptionPane.WARNING_MESSAGE
            );
            return;
          }

          ServicePreset preset = null;
          try {
            // The shortcut is looked up again because the button can be pressed before the
            // focus-lost handler has resolved it. A match overrides both typed values.
            preset = ServicePresetDAO.findServicePresetByShortcut(name);
          } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
          }

          Service service = new Service();

          if (preset != null) {
            name = preset.getName();
            workValue = "" + preset.getDuration();
          }

          int value = Integer.parseInt(workValue);

          service.setName(name);
          service.setWorkValues(value);

          WTPDate from = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getArrivalDateTime());
          WTPDate to;

          // When the customer waits for the car, the end day is a copy of the arrival, so the
          // single-day branch is taken.
          if (ServiceAppointmentRepairsPanel.serviceAppointment.getIsWaitFor())
            to = new WTPDate(from);
          else
            to = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getPickupDateTime());

          // Check, if the service appointment is only of one day
          if (from.equals(to)) {
            // The refresh makes the new service visible in the repairs tree. The inputs are
            // cleared only after a successful add.
            repairsPanel.addService(from, service);
            repairsPanel.treeRepairs.refresh();

            fieldService.setText("");
            fieldWorkValue.setText("");
          }
          else { // Multiple days

            ServiceAppointmentAddServiceDialog dialog = new ServiceAppointmentAddServiceDialog(ServiceAppointmentServicePresetPanel.this, from, to);
            // getDate returns the day chosen in the dialog, or null when none was chosen. In that
            // case the method returns early and the inputs keep their text for another try.
            WTPDate moveTo = dialog.getDate();

            if (moveTo == null) return;

            repairsPanel.addService(moveTo, service);
            repairsPanel.treeRepairs.refresh();

            fieldService.setText("");
            fieldWorkValue.setText("");
          }
        }
      });
      buttonAdd.setBounds(365,0,100,20);
      this.add(buttonAdd);
    }
  }

  private class TreeMouseListener extends MouseAdapter {

    /**
     * Set by mousePressed and read by the popup built in mouseReleased. A press outside any row
     * returns early and clears the node.
     */
    private Object                  node;

    @Override
    public void mousePressed(MouseEvent e) {

      // The row is -1 when the press is not over a row, and getPathForRow then yields null.
      int row = treePresets.getRowForLocation(e.getPoint().x, e.getPoint().y);
      TreePath path = treePresets.getPathForRow(row);

      if (path == null) {
        node = null;
        return;
      }

      // Selecting on press makes the row under a right click the selected row before the popup
      // opens.
      treePresets.setSelectionRow(row);

      node = path.getLastPathComponent();

      if (node == null) return;

      // A double click on a service preset adds it to the appointment
      if (e.getClickCount() > 1                       &&
          node instanceof TreeNodeServicePreset       ) {

        // A double click builds a Service from the preset's name and duration and files it by the
        // same single- or multi-day rule as the Hinzufügen button.
        ServicePreset preset = ((TreeNodeServicePreset)node).getServicePreset();

        Service service = new Service();
        service.setName(preset.getName());
        service.setWorkValues(preset.getDuration());

        WTPDate dateFrom = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getArrivalDateTime());
        WTPDate dateTo;

        if (ServiceAppointmentRepairsPanel.serviceAppointment.getIsWaitFor())
          dateTo = new WTPDate(dateFrom);
        else
          dateTo = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getPickupDateTime());

        // Check, if the service appointment is only of one day
        if (dateFrom.equals(dateTo))
          repairsPanel.addService(dateFrom, service);
        else { // Multiple days

          ServiceAppointmentAddServiceDialog dialog = new ServiceAppointmentAddServiceDialog(ServiceAppointmentServicePresetPanel.this, dateFrom, dateTo);
          WTPDate moveTo = dialog.getDate();

          if (moveTo == null) return;

          repairsPanel.addService(moveTo, service);
        }
      }
    }

    @Override
    public void mouseReleased(MouseEvent e) {

      // The popup opens on release, where isPopupTrigger reports the platform's popup gesture, and
      // is placed 10 pixels right of and below the pointer.
      if (e.isPopupTrigger())
        new TreePopup().show(e.getComponent(), e.getX()+10, e.getY()+10);
    }

    private class TreePopup extends JPopupMenu {

      private TreeNodeServicePreset             nodePreset = null;

      public TreePopup() {

        // For any node that is not a service preset, including a null node from a press outside
        // the rows, the menu is left empty.
        if (!(node instanceof TreeNodeServicePreset)) return;

        nodePreset = (TreeNodeServicePreset)node;

        JMenu menu1 = new JMenu("Hinzufügen zum");

        WTPDate dateFrom = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getArrivalDateTime());
        WTPDate dateTo;

        if (ServiceAppointmentRepairsPanel.serviceAppointment.getIsWaitFor())
          dateTo = new WTPDate(dateFrom);
        else
          dateTo = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getPickupDateTime());

        // Adds one item per day from arrival to pickup inclusive: arrival on a Monday and pickup
        // on a Wednesday yield three items, Monday to Wednesday. For a wait-for appointment from
        // equals to, giving a single item.
        while (dateFrom.compareTo(dateTo) <= 0) {

          JMenuItem itemDate = new JMenuItem(FormatDate.format(dateFrom, FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY));
          itemDate.addActionListener(new NodeMouseListener(dateFrom, nodePreset.getServicePreset()));
          menu1.add(itemDate);

          // dateFrom is advanced in place, which is why each listener stores its own copy of the
          // date.
          dateFrom.add(Calendar.DATE, 1);
        }

        this.add(menu1);
      }

      private class NodeMouseListener implements ActionListener {

        private WTPDate                     date = null;
        private ServicePreset               preset = null;

        public NodeMouseListener(WTPDate date, ServicePreset preset) {
          // The copy fixes the day for this item. Keeping the shared reference would leave every
          // item holding the same object, advanced past the last day by the loop.
          this.date = new WTPDate(date);
          this.preset = preset;
        }

        public void actionPerformed(ActionEvent e) {

          // Choosing a day adds the preset as a new Service under that date.
          Service service = new Service();
          service.setName(preset.getName());
          service.setWorkValues(preset.getDuration());

          repairsPanel.addService(date, service);
        }
      }
    }
  }
}
