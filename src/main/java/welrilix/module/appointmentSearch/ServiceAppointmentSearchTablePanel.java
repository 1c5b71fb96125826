/*
 * Shows service appointment search results in a table inside a titled scroll pane and turns mouse
 * actions on that table into edits. A double click opens the edit dialog for the clicked row once
 * the user's edit right is checked. A popup trigger builds a fresh context menu for the clicked
 * row, offering view switching, edit, delete, status changes, customer notifications and printing,
 * each group shown only when the user has the matching access right. Shared state is the
 * ServiceAppointmentSearchManager singleton: its public view field picks the view and
 * refreshDataset reloads the search, and the table is registered as its refresh listener when the
 * panel is built.
 */
package welrilix.module.appointmentSearch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;

import welrilix.NotificationManager;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.MessageDialogFactory.ConfirmResult;
import welrilix.module.appointmentSearch.ServiceAppointmentSearchManager.View;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Notification;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.print.PrintManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ServiceAppointmentSearchTablePanel
  extends JScrollPane
{
  /**
   * Created in initialize, set as the viewport's view and registered with the manager, so the
   * manager's refreshDataset calls are passed to this same table.
   */
  private ServiceAppointmentSearchTable table;

  /**
   * initialize must run first: the mouse listener is added to the table, which is null until
   * initialize creates it, so swapping the order would throw a NullPointerException.
   */
  public ServiceAppointmentSearchTablePanel()
  {
    initialize();

    setBorder(new TitledBorder(null, "Suchergebnis", TitledBorder.DEFAULT_JUSTIFICATION,
      TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
      DefaultColors.BORDER_DARKBLUE));

    // The listener is attached to the table, not to the scroll pane, so only events whose source
    // is the table reach it; both handlers also check the source type before casting.
    table.addMouseListener(new TableMouseListener());
  }

  private void initialize()
  {
    table = new ServiceAppointmentSearchTable();
    setViewportView(table);

    // The table itself is handed over as the listener, so every refreshDataset call made from this
    // file after a view change, edit, delete or status change goes through the manager back to
    // this table.
    ServiceAppointmentSearchManager.getInstance().addRefreshDatasetListener(
      table);
  }

  /**
   * Sets the status and stores the appointment, as the appointment table does; the search is then
   * reloaded. A failed merge is printed and reported to the user.
   */
  private void setAppointmentStatus(ServiceAndVehicleAppointment appointment,
    ServiceAppointment.Status status)
  {
    // The status is changed on the in-memory object before the merge, so the object keeps the new
    // status even if the merge throws.
    appointment.getServiceAppointment().setStatus(status);

    try
    {
      // A SQLException is printed and shown in an error dialog; it does not stop the method, which
      // goes on to the refresh below.
      ServiceAndVehicleAppointmentDAO.merge(appointment);
    }
    catch (SQLException sqlEx)
    {
      sqlEx.printStackTrace();
      MessageDialogFactory.showMessageDialog(this, "Fehler",
        "<html><b>Der Status konnte nicht gespeichert werden.</b></html>",
        MessageDialogFactory.IconType.ERROR,
        MessageDialogFactory.ConfirmType.OK);
    }

    // Runs after success and failure alike, so the search is reloaded in both cases.
    ServiceAppointmentSearchManager.getInstance().refreshDataset();
  }

  /** Deletes the appointment after the user confirms, then reloads the search. */
  private void removeServiceAndVehicleAppointment(
    ServiceAndVehicleAppointment appointment)
  {
    // Only an explicit Yes goes on. No, or closing the dialog (CLOSED_OPTION), returns without
    // deleting and without a refresh.
    int dialogResult = JOptionPane.showConfirmDialog(this,
      "<html>Markierten Termin l\u00f6schen ?</html>", "Hinweis",
      JOptionPane.YES_NO_OPTION);
    if (dialogResult != JOptionPane.YES_OPTION)
    {
      return;
    }

    try
    {
      ServiceAndVehicleAppointmentDAO.remove(appointment);
    }
    catch (SQLException sqlEx)
    {
      sqlEx.printStackTrace();
      MessageDialogFactory.showMessageDialog(this, "Fehler",
        "<html><b>Der Termin konnte nicht gel\u00f6scht werden.</b></html>",
        MessageDialogFactory.IconType.ERROR,
        MessageDialogFactory.ConfirmType.OK);
    }

    // Reached after a successful remove and after a reported failure alike.
    ServiceAppointmentSearchManager.getInstance().refreshDataset();
  }

  /**
   * Handles presses and releases on the table. A press selects the row under the cursor, passes a
   * popup trigger on to mouseReleased, and on a repeated click opens the edit dialog. A release
   * that is a popup trigger builds the context menu.
   */
  private class TableMouseListener
    extends MouseAdapter
  {
    @Override
    public void mousePressed(MouseEvent e)
    {
      if (!(e.getSource() instanceof ServiceAppointmentSearchTable))
      {
        return;
      }

      // rowAtPoint and columnAtPoint return view indices, and -1 when the point lies outside every
      // row or column.
      int row = ((ServiceAppointmentSearchTable) e.getSource()).rowAtPoint(e
        .getPoint());
      int column = ((ServiceAppointmentSearchTable) e.getSource())
        .columnAtPoint(e.getPoint());

      ServiceAppointmentSearchTable table = (ServiceAppointmentSearchTable) e
        .getSource();
      // Selecting the clicked row first means both the popup and the double-click dialog refer to
      // the row the user can see highlighted.
      table.getSelectionModel().setSelectionInterval(row, row);

      // Where the platform reports the popup trigger on press, the popup opens here.
      if (e.isPopupTrigger())
      {
        // Calling mouseReleased directly reuses the popup code; its isPopupTrigger guard passes
        // because this event is a trigger. The return keeps a right press from also counting as a
        // double click.
        mouseReleased(e);
        return;
      }

      // Any count above one passes, so the second press of a double click opens the dialog, and so
      // does each further press in a quicker series, for example a count of 3.
      if (e.getClickCount() > 1)
      {
        // The right is checked before the column and row guards, so a double click by a user
        // without the edit right shows the denied dialog even on column 11 or below the last row.
        if (!UserManager.getInstance().hasAccessRights(
          AccessRight.SERVICE_APPOINTMENT_EDIT))
        {
          new AccessRightDeniedDialog(ServiceAppointmentSearchTablePanel.this,
            AccessRight.SERVICE_APPOINTMENT_EDIT);
          return;
        }

        // columnAtPoint gives the view column index; the table forbids column reordering, so it
        // is also the model index and column 11 opens no dialog.
        if (column == 11)
        {
          return;
        }

        // A click outside every row gives -1; this guard keeps that index away from
        // convertRowIndexToModel and getValueAt below.
        if (row < 0)
        {
          return;
        }

        // the appointment object is held in model column 1
        Object selectedRow = table.getModel().getValueAt(
          table.convertRowIndexToModel(row), 1);
        // A row with no object in column 1 opens nothing.
        if (selectedRow == null)
        {
          return;
        }

        // The clicked row's appointment is handed to the dialog; the refresh on the next line runs
        // once this constructor call returns.
        new ServiceAppointmentSearchDialog(
          ServiceAppointmentSearchTablePanel.this,
          (ServiceAndVehicleAppointment) selectedRow);

        ServiceAppointmentSearchManager.getInstance().refreshDataset();
      }
    }

    /**
     * Builds the popup from the model value under the cursor; when no row is hit, selectedRow
     * stays null and TablePopup shows only the view menu.
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
      // As in the appointment table, the popup opens on the platform's popup trigger; a click
      // below the last row gives -1 and only the view menu.
      if (!e.isPopupTrigger() || !(e.getSource() instanceof ServiceAppointmentSearchTable))
      {
        return;
      }

      ServiceAppointmentSearchTable table = (ServiceAppointmentSearchTable) e.getSource();
      int row = table.rowAtPoint(e.getPoint());
      Object selectedRow = null;
      // The view row is checked against the model's row count before it is converted, so -1 or any
      // larger index leaves selectedRow null.
      if (row >= 0 && row < table.getModel().getRowCount())
      {
        selectedRow = table.getModel().getValueAt(table.convertRowIndexToModel(row), 1);
      }

      // A new menu is built for each trigger, so it reflects the manager's view and the user's
      // rights at that moment, and its items act on the appointment captured here.
      new TablePopup(selectedRow).show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Built entirely in its constructor. Every action listener reads the appointment field, so
     * each menu item acts on the row that was under the cursor when the menu opened, even if the
     * selection changes later.
     */
    private class TablePopup
      extends JPopupMenu
    {
      /**
       * Null when the popup opened outside any row; in that case the constructor returns after the
       * view menu.
       */
      ServiceAndVehicleAppointment appointment = null;
      /**
       * Read once when the menu is built and used only to tick the current view's checkbox; the
       * menu items write the manager's field directly.
       */
      View view = ServiceAppointmentSearchManager.getInstance().view;

      public TablePopup(Object selectedRow)
      {
        ToolTipManager.sharedInstance().unregisterComponent(this);

        // A model value in column 1 that is not a ServiceAndVehicleAppointment would throw
        // ClassCastException here.
        appointment = (selectedRow == null ? null : (ServiceAndVehicleAppointment) selectedRow);

        // view item
        JMenu menuView = new JMenu("Ansicht");

        // The four checkboxes are not grouped. Exactly one is ticked because view equals only one
        // of ALL, ARRIVAL, REPAIR and PICKUP, for example REPAIR ticks itemView4 alone. Choosing
        // an item writes the manager's view, reloads the search, and the next popup reads that new
        // value.
        JCheckBoxMenuItem itemView2 = new JCheckBoxMenuItem(View.ALL
          .toString());
        if (view.equals(View.ALL))
        {
          itemView2.setSelected(true);
        }
        itemView2.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            ServiceAppointmentSearchManager.getInstance().view = View.ALL;
            ServiceAppointmentSearchManager.getInstance().refreshDataset();
          }
        });
        menuView.add(itemView2);

        JCheckBoxMenuItem itemView3 = new JCheckBoxMenuItem(View.ARRIVAL
          .toString());
        if (view.equals(View.ARRIVAL))
        {
          itemView3.setSelected(true);
        }
        itemView3.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            ServiceAppointmentSearchManager.getInstance().view = View.ARRIVAL;
            ServiceAppointmentSearchManager.getInstance().refreshDataset();
          }
        });
        menuView.add(itemView3);

        JCheckBoxMenuItem itemView4 = new JCheckBoxMenuItem(View.REPAIR
          .toString());
        if (view.equals(View.REPAIR))
        {
          itemView4.setSelected(true);
        }
        itemView4.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            ServiceAppointmentSearchManager.getInstance().view = View.REPAIR;
            ServiceAppointmentSearchManager.getInstance().refreshDataset();
          }
        });
        menuView.add(itemView4);

        JCheckBoxMenuItem itemView5 = new JCheckBoxMenuItem(View.PICKUP
          .toString());
        if (view.equals(View.PICKUP))
        {
          itemView5.setSelected(true);
        }
        itemView5.addActionListener(new ActionListener()
        {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            ServiceAppointmentSearchManager.getInstance().view = View.PICKUP;
            ServiceAppointmentSearchManager.getInstance().refreshDataset();
          }
        });
        menuView.add(itemView5);

        add(menuView);

        // The early return ends the constructor, so every item added below exists only when
        // appointment is non-null, and all their listeners rely on that.
        if (appointment == null)
        {
          return;
        }

        // EDIT
        if (UserManager.getInstance().hasAccessRights(
          AccessRight.SERVICE_APPOINTMENT_EDIT))
        {
          add(new JSeparator());

          // Edit item
          JMenuItem itemEdit1 = new JMenuItem("Termin bearbeiten");
          if (appointment == null)
          {
            itemEdit1.setEnabled(false);
          }
          // Opens the same dialog as a double click, for the appointment captured by this popup.
          itemEdit1.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              new ServiceAppointmentSearchDialog(
                ServiceAppointmentSearchTablePanel.this, appointment);
            }
          });
          add(itemEdit1);

          // Delete item
          JMenuItem itemEdit3 = new JMenuItem("Termin l\u00f6schen");
          if (appointment == null)
          {
            itemEdit3.setEnabled(false);
          }
          // The delete goes through removeServiceAndVehicleAppointment, so it asks for
          // confirmation and then reloads the search.
          itemEdit3.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              removeServiceAndVehicleAppointment(appointment);
            }
          });
          add(itemEdit3);

          add(new JSeparator());
          // Seven items, each passing one fixed status to setAppointmentStatus, which stores the
          // status and reloads the search. Picking the status the appointment already has still
          // runs a merge.
          JMenu menuStatus = new JMenu("Status \u00e4ndern");

          JMenuItem itemStatus1 = new JMenuItem(
            ServiceAppointment.Status.NEW_APPOINTMENT.toString());
          itemStatus1.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.NEW_APPOINTMENT);
            }
          });
          menuStatus.add(itemStatus1);

          JMenuItem itemStatus2 = new JMenuItem(
            ServiceAppointment.Status.VEHICLE_PRESENT.toString());
          itemStatus2.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.VEHICLE_PRESENT);
            }
          });
          menuStatus.add(itemStatus2);

          JMenuItem itemStatus3 = new JMenuItem(
            ServiceAppointment.Status.IN_PROCESS.toString());
          itemStatus3.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.IN_PROCESS);
            }
          });
          menuStatus.add(itemStatus3);

          JMenuItem itemStatus4 = new JMenuItem(
            ServiceAppointment.Status.INTERRUPTED.toString());
          itemStatus4.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.INTERRUPTED);
            }
          });
          menuStatus.add(itemStatus4);

          JMenuItem itemStatus5 = new JMenuItem(
            ServiceAppointment.Status.INVOICE.toString());
          itemStatus5.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.INVOICE);
            }
          });
          menuStatus.add(itemStatus5);

          JMenuItem itemStatus6 = new JMenuItem(
            ServiceAppointment.Status.INFORMED.toString());
          itemStatus6.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.INFORMED);
            }
          });
          menuStatus.add(itemStatus6);

          JMenuItem itemStatus7 = new JMenuItem(
            ServiceAppointment.Status.PICKED_UP.toString());
          itemStatus7.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              setAppointmentStatus(appointment, ServiceAppointment.Status.PICKED_UP);
            }
          });
          menuStatus.add(itemStatus7);

          add(menuStatus);
        }

        // NOTIFY
        if (UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_NOTIFICATION))
        {
          add(new JSeparator());
          JMenu menuNotify = new JMenu("Benachrichtigung");

          // Appointment
          JMenuItem itemNotify1 = new JMenuItem("SMS - Terminvereinbarung");
          itemNotify1.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              // Without a customer the item returns silently, with no message and no notification.
              if (appointment.getServiceAppointment().getCustomer() == null)
              {
                return;
              }

              // getPhone2 is treated as the mobile number. trim makes a value of only spaces count
              // as empty and triggers the error below.
              String phoneMobil = appointment.getServiceAppointment()
                .getCustomer().getPhone2().trim();

              if (phoneMobil.equals(""))
              {
                MessageDialogFactory.showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this, "Benachrichtigung", "<html><b>Es ist keine Mobilfunk-Telefonnummer hinterlegt.</b></html>",
                  MessageDialogFactory.IconType.ERROR,
                  MessageDialogFactory.ConfirmType.OK);

                return;
              }

              // The trimmed number appears only in the question. notifyCustomer receives the
              // service appointment, the notification type and the channel, not the number shown
              // here.
              ConfirmResult result = MessageDialogFactory
                .showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this,
                  "Benachrichtigung",
                  "<html><b>M\u00f6chten Sie jetzt eine Benachrichtigung f\u00fcr die Terminvereinbarung <br>an die Telefonnummer "
                    + phoneMobil + " senden ?</b></html>",
                  MessageDialogFactory.IconType.QUESTION,
                  MessageDialogFactory.ConfirmType.YES_NO);

              // Only a YES result sends; NO or any other result does nothing further.
              if (result.equals(ConfirmResult.YES))
              {
                NotificationManager.getInstance().notifyCustomer(
                  appointment.getServiceAppointment(),
                  Notification.Type.APPOINTMENT, Notification.Service.SMS);
              }
            }
          });
          menuNotify.add(itemNotify1);

          // Same steps as the SMS item, but it checks the trimmed e-mail and sends APPOINTMENT by
          // EMAIL.
          JMenuItem itemNotify2 = new JMenuItem("E-Mail - Terminvereinbarung");
          itemNotify2.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              if (appointment.getServiceAppointment().getCustomer() == null)
              {
                return;
              }

              String email = appointment.getServiceAppointment().getCustomer()
                .getEmail().trim();

              if (email.equals(""))
              {
                MessageDialogFactory.showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this, "Benachrichtigung", "<html><b>Es ist keine E-Mail-Adresse hinterlegt.</b></html>",
                  MessageDialogFactory.IconType.ERROR,
                  MessageDialogFactory.ConfirmType.OK);
                return;
              }

              ConfirmResult result = MessageDialogFactory
                .showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this,
                  "Benachrichtigung",
                  "<html><b>M\u00f6chten Sie jetzt eine Benachrichtigung f\u00fcr die Terminvereinbarung <br>an die E-Mail-Adresse "
                    + email + " senden ?</b></html>",
                  MessageDialogFactory.IconType.QUESTION,
                  MessageDialogFactory.ConfirmType.YES_NO);

              if (result.equals(ConfirmResult.YES))
              {
                NotificationManager.getInstance().notifyCustomer(
                  appointment.getServiceAppointment(),
                  Notification.Type.APPOINTMENT, Notification.Service.EMAIL);
              }
            }
          });
          menuNotify.add(itemNotify2);

          // Finished
          JMenuItem itemNotify3 = new JMenuItem("SMS - Fertigstellung");
          itemNotify3.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              if (appointment.getServiceAppointment().getCustomer() == null)
              {
                return;
              }

              String phoneMobil = appointment.getServiceAppointment()
                .getCustomer().getPhone2().trim();

              if (phoneMobil.equals(""))
              {
                MessageDialogFactory.showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this, "Benachrichtigung", "<html><b>Es ist kleine Mobilfunk-Telefonnummer hinterlegt.</b></html>",
                  MessageDialogFactory.IconType.ERROR,
                  MessageDialogFactory.ConfirmType.OK);

                return;
              }

              ConfirmResult result = MessageDialogFactory
                .showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this,
                  "Benachrichtigung",
                  "<html><b>M\u00f6chten Sie jetzt eine Benachrichtigung f\u00fcr die Fertigstellung <br>an die Telefonnummer "
                    + phoneMobil + " senden ?</b></html>",
                  MessageDialogFactory.IconType.QUESTION,
                  MessageDialogFactory.ConfirmType.YES_NO);

              if (result.equals(ConfirmResult.YES))
              {
                NotificationManager.getInstance().notifyCustomer(
                  appointment.getServiceAppointment(),
                  Notification.Type.FINISHING, Notification.Service.SMS);
              }
            }
          });
          menuNotify.add(itemNotify3);

          // Same steps as the appointment e-mail item, with Notification.Type.FINISHING by EMAIL.
          JMenuItem itemNotify4 = new JMenuItem("E-Mail - Fertigstellung");
          itemNotify4.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              if (appointment.getServiceAppointment().getCustomer() == null)
              {
                return;
              }

              String email = appointment.getServiceAppointment().getCustomer()
                .getEmail().trim();

              if (email.equals(""))
              {
                MessageDialogFactory.showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this, "Benachrichtigung", "Es ist kleine E-Mail-Adresse hinterlegt.",
                  MessageDialogFactory.IconType.ERROR,
                  MessageDialogFactory.ConfirmType.OK);
                return;
              }

              ConfirmResult result = MessageDialogFactory
                .showMessageDialog(
                  ServiceAppointmentSearchTablePanel.this,
                  "Benachrichtigung",
                  "<html><b>M\u00f6chten Sie jetzt eine Benachrichtigung \u00fcber die Fertigstellung <br>an die E-Mail-Adresse "
                    + email + " senden ?</b></html>",
                  MessageDialogFactory.IconType.QUESTION,
                  MessageDialogFactory.ConfirmType.YES_NO);

              if (result.equals(ConfirmResult.YES))
              {
                NotificationManager.getInstance().notifyCustomer(
                  appointment.getServiceAppointment(),
                  Notification.Type.FINISHING, Notification.Service.EMAIL);
              }
            }
          });
          menuNotify.add(itemNotify4);

          add(menuNotify);
        }

        // PRINT
        if (UserManager.getInstance().hasAccessRights(
          AccessRight.SERVICE_APPOINTMENT_PRINT))
        {
          add(new JSeparator());

          JMenu menuPrintPreview = new JMenu("Druckvorschau");

          // Printpreview
          JMenuItem itemPrintPreview1 = new JMenuItem("Selektierter Termin");
          itemPrintPreview1.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              // MainFrame's instance is passed as the parent rather than this panel.
              PrintManager.getInstance().printAppointment(
                MainFrame.getInstance(), appointment, true);
            }
          });
          menuPrintPreview.add(itemPrintPreview1);

          JMenuItem itemPrintPreview2 = new JMenuItem("Alle Termine");
          itemPrintPreview2.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              // printPreview and print take no arguments, so neither is given the captured
              // appointment; PrintManager decides what "Alle Termine" covers.
              PrintManager.getInstance().printPreview();
            }
          });
          menuPrintPreview.add(itemPrintPreview2);

          add(menuPrintPreview);

          JMenu menuPrint = new JMenu("Drucken");

          // Print
          JMenuItem itemPrint1 = new JMenuItem("Selektierter Termin");
          itemPrint1.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              // Same call as the preview item, with false as the third argument.
              PrintManager.getInstance().printAppointment(
                MainFrame.getInstance(), appointment, false);
            }
          });
          menuPrint.add(itemPrint1);

          JMenuItem itemPrint2 = new JMenuItem("Alle Termine");
          itemPrint2.addActionListener(new ActionListener()
          {
            @Override
            public void actionPerformed(ActionEvent e)
            {
              PrintManager.getInstance().print();
            }
          });
          menuPrint.add(itemPrint2);

          add(menuPrint);
        }
      }
    }
  }
}
