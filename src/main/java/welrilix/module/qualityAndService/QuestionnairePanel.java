/*
 * Shows the questionnaires in a scrollable table and offers mouse and popup-menu actions to create
 * or edit a questionnaire, switch its status and open its statistics. Double clicks pass an
 * access-right check before a QuestionnaireDialog opens; the popups are attached only if the user
 * had the edit right when the panel was built. After the create and edit dialogs and after each
 * status change, QualityAndServiceManager refreshes its dataset. The listener and the popups all
 * read the outer table field, which InternalTablePanel assigns while this panel is being built.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;

import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.WTPPopup;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.Questionnaire.QuestionnaireStatus;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class QuestionnairePanel extends JPanel {
  /**
   * Assigned inside InternalTablePanel.initialize rather than here; the mouse listener and the
   * popups read it once the panel is built.
   */
  private QuestionnaireTable table;
  private InternalTablePanel panelTable;


  public QuestionnairePanel() {
    initialize();
  }


  private void initialize() {
    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(700, 200));
    setBorder(new TitledBorder(null, "Fragebögen verwalten", TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

    // Building the scroll pane also creates the table as a side effect, so this must run before
    // any mouse or popup event can read the table.
    panelTable = new InternalTablePanel();
    // CENTER takes all remaining space, so the table fills the panel.
    add(panelTable, BorderLayout.CENTER);
  }

  private class InternalTablePanel extends JScrollPane {
    public InternalTablePanel() {
      initialize();
    }

    private void initialize() {
      setPreferredSize(new Dimension(700, 100));
      setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      // Mouse
      TableMouseListener listener = new TableMouseListener();

      table = new QuestionnaireTable();
      // The same listener instance is added to the table and to the viewport, so presses on the
      // empty area below the last row also reach it.
      table.addMouseListener(listener);
      if(UserManager.getInstance().hasAccessRights(
          AccessRight.QUALITY_AND_SERVICE_QUESTIONNAIRE_EDIT)) {
        // The access right is checked once, here; the popups are not attached later if the user
        // gains the right. The table and the scroll pane each get their own popup instance.
        table.setComponentPopupMenu(new TablePopup());
        setComponentPopupMenu(new TablePopup());
      }

      setViewportView(table);
      getViewport().setBackground(DefaultColors.WHITE);
      getViewport().addMouseListener(listener);
    }
  }



  private class TableMouseListener extends MouseAdapter {
    private int row;
    private int column;

    @Override
    public void mousePressed(MouseEvent e) {
      // rowAtPoint and columnAtPoint return -1 for points outside the rows, such as clicks on the
      // viewport, so questionnaire stays null there.
      row = table.rowAtPoint(e.getPoint());
      column = table.columnAtPoint(e.getPoint());
      Questionnaire questionnaire = null;
      if(row >= 0 && column >= 0) {
        questionnaire = (Questionnaire) table.getValueAt(row, column);
      }
      if(questionnaire != null) {
        table.getSelectionModel().setSelectionInterval(row, row);
      }

      // Single presses only select a row; the access check and the dialogs apply only to
      // multi-clicks.
      if(e.getClickCount() > 1) {
        // check AccessRights
        if(!UserManager.getInstance().hasAccessRights(
            AccessRight.QUALITY_AND_SERVICE_QUESTIONNAIRE_EDIT)) {
          new AccessRightDeniedDialog(QuestionnairePanel.this,
              AccessRight.QUALITY_AND_SERVICE_QUESTIONNAIRE_EDIT);
          return;
        }

        // A double click that misses every row opens the dialog for a new questionnaire; one on a
        // row opens that questionnaire for editing.
        if(questionnaire == null) {
          new QuestionnaireDialog();
        } else {
          new QuestionnaireDialog(questionnaire);
        }
        // refresh dataset in controller
        QualityAndServiceManager.getInstance().refreshDataset();
      }
    }
  }


  private class TablePopup extends WTPPopup {

    Questionnaire questionnaire = null;

    public TablePopup() {
      initialize();
    }

    /**
     * The menu is rebuilt each time it is about to show, so its entries match the row selected at
     * that moment and the questionnaire's current status.
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      super.popupMenuWillBecomeVisible(e);
      initialize();
    }

    public void initialize() {
      // Clears the entries from the previous build; without it every showing would append another
      // copy of all items.
      removeAll();
      // Get selected questionnaire
      if(table.getSelectedRow() >= 0 && table.getValueAt(table.getSelectedRow(), 0) != null) {
        questionnaire = (Questionnaire) table.getValueAt(table.getSelectedRow(), 0);
      }

      JMenuItem item1 = new JMenuItem("Fragebogen neu");
      item1.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // open dialog
          new QuestionnaireDialog(new Questionnaire());

          // refresh dataset in controller
          QualityAndServiceManager.getInstance().refreshDataset();
        }
      });
      add(item1);

      // Edit, status and statistics entries appear only once a questionnaire has been taken from a
      // selected row; otherwise the menu holds just the new entry.
      if(questionnaire != null) {
        JMenuItem item2 = new JMenuItem("Fragebogen bearbeiten");
        item2.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // open dialog
            new QuestionnaireDialog(questionnaire);
            // refresh dataset in controller
            QualityAndServiceManager.getInstance().refreshDataset();
          }
        });
        add(item2);
        add(new JSeparator());

        // set status of questionnaire
        JMenu menu1 = new JMenu("Status");
        // The label is the enum's string form, and the box is checked when it matches the stored
        // status, so exactly one of the two boxes shows as selected for an ACTIVE or INACTIVE
        // questionnaire.
        JCheckBoxMenuItem item11 = new JCheckBoxMenuItem(QuestionnaireStatus.ACTIVE + "");
        item11.setSelected(questionnaire.getStatus().equals(QuestionnaireStatus.ACTIVE));
        item11.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // DO NOT OPEN THE DIALOG
            // set status and save to database
            questionnaire.setStatus(QuestionnaireStatus.ACTIVE);

            try {
              // The status is saved directly, without the dialog. If saving fails, the error is
              // printed and reported, and the dataset is still refreshed.
              QuestionnaireDAO.mergeQuestionnaire(questionnaire);
            } catch(SQLException sqlEx) {
              sqlEx.printStackTrace();
              JOptionPane.showMessageDialog(QuestionnairePanel.this,
                  "Der Status konnte nicht gespeichert werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
            }

            QualityAndServiceManager.getInstance().refreshDataset();
          }
        });
        menu1.add(item11);

        JCheckBoxMenuItem item12 = new JCheckBoxMenuItem(QuestionnaireStatus.INACTIVE + "");
        item12.setSelected(questionnaire.getStatus().equals(QuestionnaireStatus.INACTIVE));
        item12.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // DO NOT OPEN THE DIALOG
            // set status and save to database
            questionnaire.setStatus(QuestionnaireStatus.INACTIVE);

            try {
              // Same direct save as for ACTIVE: a failure is printed and reported, and the refresh
              // below still runs.
              QuestionnaireDAO.mergeQuestionnaire(questionnaire);
            } catch(SQLException sqlEx) {
              sqlEx.printStackTrace();
              JOptionPane.showMessageDialog(QuestionnairePanel.this,
                  "Der Status konnte nicht gespeichert werden.", "Fehler", JOptionPane.ERROR_MESSAGE);
            }

            QualityAndServiceManager.getInstance().refreshDataset();
          }
        });
        menu1.add(item12);
        add(menu1);

        add(new JSeparator());

        JMenuItem item41 = new JMenuItem("Statistik");
        // Statistics only reads the questionnaire, so no dataset refresh follows.
        item41.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // open dialog
            new QuestionnaireStatisticDialog(questionnaire);
          }
        });
        add(item41);
      }
    }
  }
}
