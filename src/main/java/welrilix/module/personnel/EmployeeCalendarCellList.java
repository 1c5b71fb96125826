/*
 * Shows one row of calendar cells for each visible row of the EmployeeTree, so that list index i
 * and tree row i always refer to the same entry at the same 16-pixel height. A "tree changed"
 * property event from the tree rebuilds every row. Sunday and public-holiday markers for the
 * CalendarCellModel date range go into all rows, working capacities and absences go only into
 * employee rows, and capacity changes go into all rows. Mouse movement sets a tooltip, a press
 * selects a cell element or opens create/edit dialogs on double-click, and a popup trigger opens a
 * menu to create, edit or delete. Dialogs and deletes that go ahead end with a refreshDataset call
 * on PersonnelManager.
 */
package welrilix.module.personnel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import welrilix.MessageDialogManager;
import welrilix.UserManager;
import welrilix.WTPDate;
import welrilix.WTPWorkingCapacity;
import welrilix.database.DatabaseManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPCellElementPublicHoliday;
import welrilix.gui.WTPCellElementSunday;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Employee;
import welrilix.persistence.EmployeeAbsenteeism;
import welrilix.persistence.EmployeeAbsenteeismDAO;
import welrilix.persistence.EmployeeWorkingCapacity;
import welrilix.persistence.PublicHoliday;
import welrilix.persistence.PublicHolidayDAO;
import welrilix.persistence.WorkingCapacityChange;
import welrilix.persistence.WorkingCapacityChangeDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDateTime;

/**
 * Registered as a property listener on the tree and as a motion listener on itself and on
 * employee-row cells, so both rebuilds and tooltips are driven from this class.
 */
public class EmployeeCalendarCellList extends JList implements PropertyChangeListener,
                                                               MouseMotionListener {
  /**
   * Entry i is the cell for tree row i as of the last rebuild; the list model, renderer and mouse
   * handlers all read it directly.
   */
  private Vector<WTPCalendarCell> cells = new Vector<WTPCalendarCell>();
  private EmployeeTree tree;
  /**
   * Taken once from the PersonnelManager singleton at construction; its from and to dates bound
   * the Sunday loop and the holiday query.
   */
  private CalendarCellModel cellModel = PersonnelManager.getInstance().model;
  /**
   * Row index last computed by mouseMoved or mousePressed; TreePopup reads it later, so the popup
   * targets whichever row was last touched.
   */
  private int tempInt;
  /**
   * Tree node for the row in tempInt, overwritten by mouseMoved, mousePressed and the TreePopup
   * constructor.
   */
  private Object treeNode;

  /**
   * The list stays empty until the tree fires "tree changed"; the fixed height of 16 must match
   * the divisor in getListPosition or clicks map to the wrong row.
   */
  public EmployeeCalendarCellList(EmployeeTree employeeTree) {
    tree = employeeTree;
    setModel(new CellListModel());
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.setFixedCellHeight(16);
    this.setCellRenderer(new CellListRenderer());
    this.addMouseMotionListener(this);
    this.addMouseListener(new ListMouseListener());
    tree.addPropertyChangeListener(this);
  }

  /**
   * Clears the element selection in every row so that selections do not pile up across rows before
   * mousePressed picks a new element.
   */
  public void deselectAllElements() {
    for (WTPCalendarCell cell : cells) {
      cell.deselectAllElements();
    }
  }

  /**
   * Integer division by the fixed row height: y = 37 gives 37 / 16 = 2, the third row; y from -15
   * to -1 also gives 0 because Java truncates toward zero, and callers check the upper bound
   * against cells.size().
   */
  public int getListPosition(int yPos) {
    return yPos / 16;
  }

  /**
   * Any other property name is ignored; this event triggers a full rebuild, not an incremental
   * update.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    if (!evt.getPropertyName().equals("tree changed")) {
      return;
    }
    // Old cells are dropped first; the list only sees the new ones once the model is replaced at
    // the end.
    cells.clear();

    /* SONNTAGSZELLE ERZEUGEN */
    Vector<WTPCellElementSunday> sundays = new Vector<WTPCellElementSunday>();
    // A new WTPDate is built from the from date's fields, so stepping it forward with add leaves
    // the model's from date unchanged.
    WTPDate stepDate = new WTPDate(cellModel.getFromDate().getYear(),cellModel.getFromDate().getMonth(),cellModel.getFromDate().getDayOfMonth());
    while (stepDate.compareTo(cellModel.getToDate())<=0) {
      // Both ends of the range are included, so a range whose from and to dates are equal still
      // checks that one day.
      if(stepDate.compareTo(cellModel.getFromDate())>=0 && stepDate.getDayOfWeek()==6) {
        // One element per matching date; the same instance is later added to the cell of every
        // row.
        sundays.add(new WTPCellElementSunday(null,stepDate));
      }
      stepDate.add(Calendar.DATE,1);
    }

    /* FEIERTAGE */
    List<WTPCellElementPublicHoliday> holidays= new ArrayList<WTPCellElementPublicHoliday>();
    List<PublicHoliday> publicHolidays = new ArrayList<PublicHoliday>();
    // Holidays are loaded for the current user's branch over the same range; on SQLException the
    // trace is printed, the list stays empty and the rebuild continues without holiday markers.
    try {
      publicHolidays.addAll(PublicHolidayDAO.findPublicHoliday(UserManager.getInstance().getBranch(),CalendarUtilities.getNewDate(cellModel.getFromDate()),CalendarUtilities.getNewDate(cellModel.getToDate())));
    } catch (SQLException sqlEx) {
      sqlEx.printStackTrace();
    }
    for (PublicHoliday holiday : publicHolidays) {
      holidays.add(new WTPCellElementPublicHoliday(holiday));
    }

    /* ZELLEN JE BAUMZEILE ERZEUGEN */
    for (int i = 0; i < tree.getRowCount(); i++) {
      WTPCalendarCell cell =  new WTPCalendarCell(cellModel);;
      Object element = tree.getPathForRow(i).getLastPathComponent();

      // Shared background markers go on LAYER_1 in every row, whatever kind of node the row holds.
      for (WTPCellElementSunday sunday : sundays) {
        cell.addCalendarElement(sunday, WTPCalendarCell.LAYER_1);
      }
      for (WTPCellElementPublicHoliday holiday : holidays) {
        cell.addCalendarElement(holiday, WTPCalendarCell.LAYER_1);
      }

      if (element instanceof TreeNodeEmployee) {
        // Only employee-row cells register this list as a motion listener.
        cell.addMouseMotionListener(this);
        Employee temp = ((TreeNodeEmployee)element).getEmployee();
        for (EmployeeWorkingCapacity workingSchedule : PersonnelManager.getInstance().workingCapacities) {
          // Matching is by employee id; entries with no employee or a null id are skipped, and an
          // employee whose own id is null matches nothing.
          if (workingSchedule.getEmployee()!=null && workingSchedule.getEmployee().getId()!=null && workingSchedule.getEmployee().getId().equals(temp.getId())) {
            cell.addCalendarElement(new WTPCellElementWorkingCapacity(workingSchedule), WTPCalendarCell.LAYER_3);
          }
        }
        for (EmployeeAbsenteeism absenteeism : PersonnelManager.getInstance().absenteeisms) {
          if (absenteeism.getEmployee()!=null && absenteeism.getEmployee().getId()!=null && absenteeism.getEmployee().getId().equals(temp.getId())) {
            // Absences go on LAYER_4, above working capacities on LAYER_3.
            cell.addCalendarElement(new WTPCellElementAbsenteeism(absenteeism), WTPCalendarCell.LAYER_4);
          }
        }

      }
      // Capacity changes are not filtered by employee and go on LAYER_2 of every row, including
      // non-employee rows.
      for (WorkingCapacityChange workValueChange : PersonnelManager.getInstance().workingCapacityChanges) {
            cell.addCalendarElement(new WTPCellElementWorkingCapacityChange(workValueChange), WTPCalendarCell.LAYER_2);
      }
      cells.add(cell);
    }
    // CellListModel fires no change events, so a fresh model instance is what makes the JList read
    // the new size and repaint.
    this.setModel(new CellListModel());
  }

  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Picks the row under the pointer and shows that cell's tooltip for the pointer position, with
   * the employee's last name appended in parentheses on employee rows.
   */
  public void mouseMoved(MouseEvent e) {
    tempInt = getListPosition(e.getY());
    if (tempInt >= 0 && tempInt < cells.size()) {
      // A cell without a matching tree path (the tree changed since the rebuild) leaves the
      // previous tooltip in place.
      if(tree.getPathForRow(tempInt)==null) {
        return;
      }
      treeNode = tree.getPathForRow(tempInt).getLastPathComponent();
      if(treeNode instanceof TreeNodeEmployee) {
          this.setToolTipText(cells.get(tempInt).toToolTipText(e) + " (" + ((TreeNodeEmployee)treeNode).getEmployee().getLastName() +")");
      } else {
          this.setToolTipText(cells.get(tempInt).toToolTipText(e));
      }
    } else {
      // Below the last row the tooltip is cleared.
      this.setToolTipText(null);
    }
  }

  /**
   * Reads the outer cells vector live; an index outside 0 to size-1 yields null rather than an
   * exception.
   */
  private class CellListModel extends AbstractListModel {

    public Object getElementAt(int index) {
      if (index < cells.size() && index >= 0) {
        return cells.get(index);
      } else {
        return null;
      }
    }

    public int getSize() {
      return cells.size();
    }
  }

  private class CellListRenderer extends DefaultListCellRenderer {
    private WTPCalendarCell cell;

    /**
     * Returns the calendar cell component itself instead of the default label, so isSelected and
     * cellHasFocus have no effect; a null value yields a null component.
     */
    public Component getListCellRendererComponent(final JList list, Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
      if (value == null) {
        return null;
      } else {
        cell = (WTPCalendarCell)value;
        cell.setPreferredSize(new Dimension(20, 20));
        cell.repaint();
        return cell;
      }
    }
  }

  private class ListMouseListener extends MouseAdapter {
    private IWTPCalendarCellElement element;
    private WTPCalendarCell cell;
    private WTPDateTime dateTime;
    private Employee tempEmployee;
    private MouseEvent mouseEvent;

    /**
     * Selection always happens on press; the rest runs only for rows with a tree path and splits
     * into popup handling and double-click handling.
     */
    public void mousePressed(MouseEvent e) {
      tempInt = getListPosition(e.getY());
      if (tempInt >= 0 && tempInt < cells.size()) {
        cell = cells.get(tempInt);
        // Deselecting everything first, then selecting at the pointer's x with y fixed at 0, makes
        // the pressed cell decide the selection from the x position.
        deselectAllElements();
        element = cell.selectCellElementAt(e.getX(),0);
        // The element stays selected even when the row has no tree path, but no dialog is opened.
        if(tree.getPathForRow(tempInt)==null) {
          return;
        }
        treeNode = tree.getPathForRow(tempInt).getLastPathComponent();
        // On platforms where the popup trigger comes on press, it is routed to mouseReleased so
        // the menu appears, and double-click handling is skipped.
        if (e.isPopupTrigger()) { mouseReleased(e); return; }

        /* ZELLE MIT DOPPELCLICK */
        if (e.getClickCount() > 1) {
          // ausserhalb des Beschaeftigungszeitraums nur Hinweis, kein Dialog
          dateTime = CalendarUtilities.getNewDateTime(cell.getDateTimeAt(e.getX()));
          // The clicked time is rounded down to the hour, for example 14:37 becomes 14:00, before
          // it is compared with the deployment period.
          dateTime.setMinutes(0);
          if (treeNode instanceof TreeNodeEmployee) {

            tempEmployee = ((TreeNodeEmployee)treeNode).getEmployee();

            // The sentinel bounds are replaced with null on the Employee object held by the tree
            // node, so the check below and the message treat them as open ends, and the object
            // keeps that change.
            if(tempEmployee.getDeploymentStart()!=null && tempEmployee.getDeploymentStart().equals(welrilix.util.WTPDate.MIN_DATE)) {
              tempEmployee.setDeploymentStart(null);
            }
            if(tempEmployee.getDeploymentEnd()!=null && tempEmployee.getDeploymentEnd().equals(welrilix.util.WTPDate.MAX_DATE)) {
              tempEmployee.setDeploymentEnd(null);
            }

            // Blocks any dialog when the clicked time is before a set start or after a set end; a
            // null bound never blocks.
            if ((tempEmployee.getDeploymentStart()!=null && tempEmployee.getDeploymentStart().compareTo(dateTime)>0)||
               (tempEmployee.getDeploymentEnd()!=null && tempEmployee.getDeploymentEnd().compareTo(dateTime)<0)) {
              JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Datum liegt außerhalb des Beschäftigungszeitraums <br>"+
                                                               "für Mitarbeiter "+FormatEmployee.format(tempEmployee,FormatEmployee.Format.NAME_DEFAULT)+" <br>"+"("+
                                                               (tempEmployee.getDeploymentStart()==null?"":
                                                                "Beginn: "+FormatDate.format(tempEmployee.getDeploymentStart(),FormatDate.Format.DATE_DD_MM_YYYY)+"<br>")+
                                                               (tempEmployee.getDeploymentEnd()==null?"":
                                                                " Ende: "+FormatDate.format(tempEmployee.getDeploymentEnd(),FormatDate.Format.DATE_DD_MM_YYYY))+")"+
                                                                "</html>"
                                                             ,"Termindatum",JOptionPane.WARNING_MESSAGE);
              return;
            }

          }
          // An empty spot or a Sunday marker means "create": absence for an employee row, or a
          // capacity dialog with no employee for other rows. A public-holiday element matches no
          // branch here, but the refresh still runs.
          if( element==null || element instanceof WTPCellElementSunday) {
            if (treeNode instanceof TreeNodeEmployee) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_ABSENTEEISM_EDIT)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_ABSENTEEISM_EDIT);
                return;
              }
              new AbsenteeismDataDialog(new welrilix.util.WTPDate(dateTime), ((TreeNodeEmployee)treeNode).getEmployee());
            } else {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_CAPACITY_CHANGE)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_CAPACITY_CHANGE);
                return;
              }
              new EmployeeWorkingCapacityDialog(new welrilix.util.WTPDate(dateTime), null);
            }
          }
          // Existing elements open their edit dialog, and each type is guarded by its own access
          // right.
          if (element instanceof WTPCellElementAbsenteeism) {
            if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_ABSENTEEISM_EDIT)) {
              new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_ABSENTEEISM_EDIT);
              return;
            }
            new AbsenteeismDataDialog((EmployeeAbsenteeism)element.getCalendarElement());
          }
          if (element instanceof WTPCellElementWorkingCapacity) {
            if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_WORKING_TIME_EDIT)) {
              new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_WORKING_TIME_EDIT);
              return;
            }
            new EmployeeWorkingCapacityDialog((EmployeeWorkingCapacity)element.getCalendarElement());
          }
          if (element instanceof WTPCellElementWorkingCapacityChange) {
            if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_CAPACITY_CHANGE)) {
              new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_CAPACITY_CHANGE);
              return;
            }
            new EmployeeWorkingCapacityChangeDialog((WorkingCapacityChange)element.getCalendarElement());
          }
          // Reached after any double-click that was not stopped by the period check or a failed
          // access check.
          PersonnelManager.getInstance().refreshDataset();
        }
      }
    }

    /**
     * Stores the event for TreePopup, which reads its x position; the menu is shown only if the
     * user holds at least one of the three personnel rights.
     */
    public void mouseReleased(final MouseEvent e) {
      mouseEvent = e;
      if (e.isPopupTrigger()) {
        if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_ABSENTEEISM_EDIT) && !
            UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_WORKING_TIME_EDIT) && !
            UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_CAPACITY_CHANGE)) {
          return;
        }
        (new TreePopup()).show(e.getComponent(), e.getX(), e.getY());
      }
    }

    /**
     * A new menu is built for each popup, so items and enabled states reflect the current
     * selection and rights.
     */
    private class TreePopup extends JPopupMenu {
      private WTPDateTime dateTime;

      public TreePopup() {
        // cell stays null until the first in-range press; in that case a new WTPDateTime is used
        // instead of a clicked time.
        if (mouseEvent != null && cell != null) {
          dateTime = CalendarUtilities.getNewDateTime(cell.getDateTimeAt(mouseEvent.getX()));
        } else {
          dateTime = new WTPDateTime();
        }
        dateTime.setMinutes(0);
        dateTime.setSeconds(0);
        // The node is looked up again from tempInt, and is null when that row has no tree path,
        // which sends the items below to their no-employee branches.
        treeNode = tree.getPathForRow(tempInt) == null ? null : tree.getPathForRow(tempInt).getLastPathComponent();
        JMenu menu1 = new JMenu("Neu");

        JMenuItem item11 = new JMenuItem("Abwesenheit");
        item11.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (treeNode instanceof TreeNodeEmployee) {
              // On an employee row the new absence is preset to that employee; otherwise no
              // employee is passed.
              new AbsenteeismDataDialog(new welrilix.util.WTPDate(dateTime), ((TreeNodeEmployee)treeNode).getEmployee());
            } else {
              new AbsenteeismDataDialog(new welrilix.util.WTPDate(dateTime), null);
            }
            PersonnelManager.getInstance().refreshDataset();
          }
        });
        // Items without the matching right stay visible but disabled.
        if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_ABSENTEEISM_EDIT)) {
          item11.setEnabled(false);
        }
        menu1.add(item11);
        JMenuItem item12 = new JMenuItem("Arbeitskapazität");
        item12.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (treeNode instanceof TreeNodeEmployee) {
              new EmployeeWorkingCapacityDialog(new welrilix.util.WTPDate(dateTime), ((TreeNodeEmployee)treeNode).getEmployee());
            } else {
              new EmployeeWorkingCapacityDialog(new welrilix.util.WTPDate(dateTime), null);
            }
            PersonnelManager.getInstance().refreshDataset();
          }
        });
        if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_WORKING_TIME_EDIT)) {
          item12.setEnabled(false);
        }
        menu1.add(item12);
        JMenuItem item13 = new JMenuItem("Kapazitätsänderung");
        item13.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Capacity changes take the full date-time, rounded to the hour, not just the date.
            new EmployeeWorkingCapacityChangeDialog(dateTime);
            PersonnelManager.getInstance().refreshDataset();
          }
        });
        if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_CAPACITY_CHANGE)) {
          item13.setEnabled(false);
        }
        menu1.add(item13);
        add(menu1);

        // Edit dispatch: each type checks its right, opens the edit dialog, refreshes and returns;
        // other element types do nothing.
        JMenuItem item31 = new JMenuItem("Bearbeiten");
        item31.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (element instanceof WTPCellElementAbsenteeism) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_ABSENTEEISM_EDIT)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_ABSENTEEISM_EDIT);
                return;
              }

              new AbsenteeismDataDialog((EmployeeAbsenteeism)element.getCalendarElement());
              PersonnelManager.getInstance().refreshDataset();
              return;
            }

            if (element instanceof WTPCellElementWorkingCapacity) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_WORKING_TIME_EDIT)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_WORKING_TIME_EDIT);
                return;
              }
              new EmployeeWorkingCapacityDialog((EmployeeWorkingCapacity)element.getCalendarElement());
              PersonnelManager.getInstance().refreshDataset();
              return;
            }

            if (element instanceof WTPCellElementWorkingCapacityChange) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_CAPACITY_CHANGE)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_CAPACITY_CHANGE);
                return;
              }
              new EmployeeWorkingCapacityChangeDialog((WorkingCapacityChange)element.getCalendarElement());
              PersonnelManager.getInstance().refreshDataset();
              return;
            }
          }
        });
        // Adds the edit item, between separators, once for each cell that reports the current
        // element as selected, and only if that element is not a Sunday marker.
        for (WTPCalendarCell cell : cells) {
          if (cell.isCellElementSelected(element) && !(element instanceof WTPCellElementSunday)) {
            this.add(new JSeparator());
            this.add(item31);
            this.add(new JSeparator());
          }
        }

        JMenuItem item4 = new JMenuItem("Löschen");
        item4.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (element instanceof WTPCellElementWorkingCapacity) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_WORKING_TIME_EDIT)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_WORKING_TIME_EDIT);
                return;
              }
              // The element is marked inactive and the object's own update query is executed, so
              // the row is updated rather than deleted.
              WTPWorkingCapacity workingSchedule = (WTPWorkingCapacity)element.getCalendarElement();
              int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Selektierte Arbeitskapazität wirklich löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);

              if (dialogResult != JOptionPane.YES_OPTION) {
                return;
              }
              // Status 21: als geloescht markieren
              workingSchedule.setStatus(WTPWorkingCapacity.STATUS_INACTIVE);
              // The statement is released after the try block on both success and failure,
              // including when getStatement threw and the reference is still null.
              Statement statement = null;
              try {
                statement = DatabaseManager.getInstance().getStatement();
                statement.executeUpdate(workingSchedule.getUpdateQuery());
              } catch (SQLException exception) {
                MessageDialogManager.showExceptionDialog(exception);
              }
              DatabaseManager.getInstance().releaseStatement(statement);
              // Refresh runs after both a successful update and a reported failure.
              PersonnelManager.getInstance().refreshDataset();
            }

            if (element instanceof WTPCellElementAbsenteeism) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_ABSENTEEISM_EDIT)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_ABSENTEEISM_EDIT);
                return;
              }
              EmployeeAbsenteeism absenteeism = (EmployeeAbsenteeism)element.getCalendarElement();
              int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Selektierte Abwesenheit löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);

              if (dialogResult != JOptionPane.YES_OPTION) {
                return;
              }
              try {
                // A failed delete is reported, and the dataset is refreshed anyway.
                EmployeeAbsenteeismDAO.deleteAbsenteeism(absenteeism);
              } catch (SQLException e1) {
                MessageDialogManager.showExceptionDialog(e1);
              }
              PersonnelManager.getInstance().refreshDataset();
            }

            if (element instanceof WTPCellElementWorkingCapacityChange) {
              if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_CAPACITY_CHANGE)) {
                new AccessRightDeniedDialog(EmployeeCalendarCellList.this, AccessRight.PERSONNEL_CAPACITY_CHANGE);
                return;
              }
              // A change is deleted through its DAO after confirmation; answering anything but yes
              // returns without a refresh.
              WorkingCapacityChange workValueChange = (WorkingCapacityChange)element.getCalendarElement();
              int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Selektierte Kapazitätsänderung löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);

              if (dialogResult != JOptionPane.YES_OPTION) {
                return;
              }
              try {
                WorkingCapacityChangeDAO.deleteWorkingCapacityChange(workValueChange);
              } catch (SQLException e1) {
                MessageDialogManager.showExceptionDialog(e1);
              }
              PersonnelManager.getInstance().refreshDataset();
            }
          }
        });
        // The delete item follows the same rule as the edit item: once per cell reporting the
        // element as selected, and never for a Sunday marker.
        for (WTPCalendarCell cell : cells) {
          if (cell.isCellElementSelected(element) && !(element instanceof WTPCellElementSunday)) {
            this.add(item4);
          }
        }

      }

    }
  }
}
