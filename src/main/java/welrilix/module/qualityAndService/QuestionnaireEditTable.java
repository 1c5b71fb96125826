package welrilix.module.qualityAndService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireAnswer;
import welrilix.persistence.QuestionnaireAnswerResult;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.persistence.QuestionnaireQuestion;
import welrilix.persistence.QuestionnaireResult;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;

/**
 * A vertical list of questions, that consists of the rasters of the question and the answers.
 */
class QuestionnaireEditTable extends JTable {

  // the different types of the table, ...
  private enum Type {
    // ... if the user should fill the questionnaire out
    FILL_OUT,

    // ... if the user can edit the questionnaire
    EDITABLE,

    // ... if the user can only view the questionnaire
    VIEW
  }


  // holds the Questions
  private Vector<QuestionRowPanel> questionRows = new Vector<QuestionRowPanel>();

  // data
  private Questionnaire questionnaire = null;
  private QuestionnaireResult
  result = null;

  // how the questionnaire is shown: filled out, edited or only viewed
  private Type type;

  protected TableMouseListener tableMouseListener = null;


  /**
   * Initializes the table with the questionnaire.
   *
   * @param questionnaire
   */
  public QuestionnaireEditTable(Questionnaire questionnaire) {
    // A null questionnaire is replaced by an empty one, so fillData() and the dialogs always have
    // an object to work on.
    if(questionnaire == null) {
      questionnaire = new Questionnaire();
    }
    this.questionnaire = questionnaire;
    // The type must be set before fillData(), because fillData() may lower EDITABLE to VIEW when
    // the questionnaire has already been answered.
    this.type = Type.EDITABLE;
    initialize();
    fillData();
    // Only the editing constructor gets the mouse listener, so a table opened with a result has no
    // context menu and no double-click dialogs.
    tableMouseListener = new TableMouseListener();
    addMouseListener(tableMouseListener);
  }


  /**
   * Initializes the table with the result of a filled out questionnaire.
   *
   * @param result
   */
  public QuestionnaireEditTable(QuestionnaireResult result) {
    // The result must not be null here; its questionnaire supplies the questions to show.
    this.result = result;
    this.questionnaire = result.getQuestionnaire();
    this.type = Type.FILL_OUT;
    initialize();
    fillData();
  }


  /**
   * Returns the questionnaire with its changes, but without saving them to database.
   *
   * @return
   */
  public Questionnaire getQuestionnaire() {
    return questionnaire;
  }


  /**
   * Returns the result, if this is a filled out questionnaire. Returns a result with changes, but
   * without save the changes to database.
   *
   * @return
   */
  public QuestionnaireResult getQuestionnaireResult() {
    // Tables opened for editing have no result and always get null here.
    if(result == null) {
      return null;
    }
    // The answer list is rebuilt from every row panel and replaces the result's list. Each call
    // also sets the date to the current date.
    ArrayList<QuestionnaireAnswerResult> answerResults = new ArrayList<QuestionnaireAnswerResult>();
    for(QuestionRowPanel panel : questionRows) {
      answerResults.addAll(panel.getResults());
    }
    result.setAnswerResults(answerResults);
    result.setDate(DateTimeDAO.getDate());
    return result;
  }


  /**
   * Initializes the appearance of the table and sets model, renderer and editor.
   */
  private void initialize() {
    setSelectionBackground(DefaultColors.LIGHTBLUE);
    setSelectionForeground(DefaultColors.BLACK);
    setShowGrid(false);
    setCellSelectionEnabled(true);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    setTableHeader(null);
    // 45 is the base row height. The renderer raises single rows to fit their panel.
    setRowHeight(45);

    // The model reads questionRows directly, so fillData() must fill that list before the rows are
    // shown.
    setModel(new QuestionTableModel());
    setDefaultRenderer(Object.class, new QuestionTableRenderer());
    setDefaultEditor(Object.class, new QuestionTableEditor());

  }


  /**
   * Fills all the question panels in this table with questions an answers.
   */
  private void fillData() {

    // Only saved questionnaires (with an id) are checked against the database. If the query fails,
    // the stack trace is printed and the table stays editable.
    if(type == Type.EDITABLE && questionnaire != null && questionnaire.getId() != null) {
      // check if questionnaire was allready answered. If the questionnaire already has
      // answers, it could not be changed.

      try {
        if(QuestionnaireDAO.isQuestionnaireAllreadyFilledOut(questionnaire.getId())) {
          type = Type.VIEW;
          JOptionPane
              .showMessageDialog(
                  QuestionnaireEditTable.this,
                  "<html>Dieser Fragebogen wurde bereits in mindestens <br>"
                      + "einem Kunden-Feedback ausgefüllt. Hinzufügen oder <br>"
                      + "ändern von Fragen bzw. Antworten ist nicht mehr möglich. <br>"
                      + "Legen Sie ggf. einen neuen Fragebogen an. </html>",
                      "Fragebogen", JOptionPane.WARNING_MESSAGE);
        }
      } catch(SQLException sqlEx) {
        sqlEx.printStackTrace();
      }
    }

    // When editing or viewing, this stays null and the row panels get no previous answers.
    List<QuestionnaireAnswerResult> answerResults = null;
    if(result != null) {
      answerResults = result.getAnswerResults();
    }

    // The list is cleared first so that repeated calls after dialogs do not show rows twice.
    questionRows.clear();
    // Position counts only the rows shown. Questions marked DELETE do not advance it.
    int position = 0;
    for(QuestionnaireQuestion question : questionnaire.getQuestions()) {
      // Deleted questions are only marked. They stay in the questionnaire and are filtered out
      // here, so getStatus() must not return null.
      if(question.getStatus().equals(Status.DELETE)) {
        // don't show deleted questions
        continue;
      }
      questionRows.add(new QuestionRowPanel(question, answerResults, position, type
          .equals(Type.FILL_OUT)));
      position++;
    }
  }

  /**
   * One column with one row per question panel. The row count follows questionRows at every call.
   */
  private class QuestionTableModel extends DefaultTableModel {
    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public int getRowCount() {
      return questionRows.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
      // Rows outside the list give null, and both the renderer and the editor then return null.
      if(row >= 0 && row < questionRows.size()) {
        return questionRows.get(row);
      }
      return null;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
      questionRows.set(row, (QuestionRowPanel) value);
      fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only a questionnaire being filled out can be edited. Editing hands the live row panel to
      // the user for input.
      if(type == Type.FILL_OUT) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * The editor returns the same panel object that the model holds, so input lands directly in that
   * panel. setValueAt() then stores the same instance back.
   */
  private class QuestionTableEditor extends AbstractCellEditor implements TableCellEditor {
    QuestionRowPanel questionPanel = null;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
        int row, int column) {
      if(!(value instanceof QuestionRowPanel)) {
        return null;
      }
      questionPanel = (QuestionRowPanel) value;
      return questionPanel;
    }

    @Override
    public Object getCellEditorValue() {
      return questionPanel;
    }
  }

  /**
   * The renderer returns the row panel itself rather than a shared stamp component, so each row
   * shows its own panel.
   */
  private class QuestionTableRenderer extends JComponent implements TableCellRenderer {
    private QuestionRowPanel questionRow;
    int height;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      // do rendering here
      if(value == null || !(value instanceof QuestionRowPanel)) {
        return null;
      }
      questionRow = (QuestionRowPanel) value;

      // Only editable tables show the selection. In fill-out mode the panels already look
      // editable, so a highlight is left off.
      if(type.equals(Type.EDITABLE)) {
        questionRow.setSelected(isSelected);
      } else {
        // don't show as marked (questions are showed as editable)
        questionRow.setSelected(false);
      }
      // get preferred size
      height = questionRow.getPreferredSize().height + 5;

      // Rows are at least 45 pixels high. A preferred height of 30 gives 35, which is raised to
      // 45. A preferred height of 80 gives 85.
      if(height < 45) {
        height = 45;
      }
      // set preferred height to row
      setRowHeight(row, height);

      return questionRow;
    }
  }


  /**
   * A table mouse listener holding also the index and the current question. The index of the
   * question is needed for inserting a question in the right position in the questionnaire and the
   * current question is needed for editing questions and answers.
   */
  class TableMouseListener extends MouseAdapter {
    int index;
    private QuestionnaireQuestion question;

    private TableMouseListener() {}

    @Override
    public void mousePressed(MouseEvent e) {
      if(!type.equals(Type.EDITABLE)) {
        return;
      }
      // The question is cleared on every press, so the popup offers question and answer items only
      // when the press hit a row.
      question = null;
      index = -1;
      // select row
      int row = rowAtPoint(e.getPoint());
      if(row >= 0 && row < questionRows.size()) {
        // If the press misses all rows, index stays -1.
        // interval has to be set (! first the selection model and afterwards the selection)
        // get selection model
        getSelectionModel().setSelectionInterval(row, row);
        // remember the question of the selected row
        question = questionRows.get(row).getQuestion();
        index = questionnaire.getQuestions().indexOf(question);
      }
      if(e.isPopupTrigger()) { mouseReleased(e); return; }

      // double click on table
      if(e.getClickCount() > 1) {
        if(index < 0) {
          // new question
          // open dialog, inserted question is in returned question list

          QuestionnaireQuestionDialog dialog = new QuestionnaireQuestionDialog(questionnaire);
          // The dialog returns null when cancelled; in that case nothing is changed.
          Questionnaire questionnaire = dialog.getQuestionnaire();
          if(questionnaire == null) {
            // no question inserted cancelled dialog
            return;
          }
          // The local variable shadows the field, so the field is set through the outer instance.
          QuestionnaireEditTable.this.questionnaire = questionnaire;
        } else {
          // open question edit dialog
          QuestionnaireQuestionDialog dialog = new QuestionnaireQuestionDialog(questionnaire, index);
          Questionnaire questionnaire = dialog.getQuestionnaire();
          if(questionnaire == null) {
            return;
          }
          QuestionnaireEditTable.this.questionnaire = questionnaire;
        }

        // table has to be refilled and set as model again
        fillData();
        // A new model makes the table drop its per-row heights and counts, so the renderer
        // measures every panel again.
        setModel(new QuestionTableModel());
      }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      if(!type.equals(Type.EDITABLE)) {
        return;
      }
      // mousePressed also passes a popup trigger here, as platforms differ.
      if(e.isPopupTrigger()) {
        new ListPopup().show(e.getComponent(), e.getX(), e.getY());
      }
    }

    /**
     * The menu is built anew on each release from the question and index of the last press.
     */
    private class ListPopup extends JPopupMenu {
      int count = 0;

      public ListPopup() {
        if(type != Type.EDITABLE) {
          return;
        }
        JMenuItem item11 = new JMenuItem("Frage neu");
        item11.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // open dialog, inserted question is in returned question list
            QuestionnaireQuestionDialog dialog =
                new QuestionnaireQuestionDialog(questionnaire);
            Questionnaire questionnaire = dialog.getQuestionnaire();
            if(questionnaire == null) {
              // no question inserted cancelled dialog
              return;
            }
            QuestionnaireEditTable.this.questionnaire = questionnaire;
            // table has to be refilled and set as model again
            fillData();
            setModel(new QuestionTableModel());
          }
        });
        add(item11);

        // question selected
        if(question != null) {
          // EDIT QUESTION
          JMenuItem item12 = new JMenuItem("Frage bearbeiten");
          item12.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // open question edit dialog
              QuestionnaireQuestionDialog dialog = new QuestionnaireQuestionDialog(questionnaire,
                  index);
              Questionnaire questionnaire = dialog.getQuestionnaire();
              if(questionnaire == null) {
                return;
              }
              QuestionnaireEditTable.this.questionnaire = questionnaire;
              // table has to be refilled and set as model again
              fillData();
              setModel(new QuestionTableModel());
            }
          });
          add(item12);

          // Question Delete
          JMenuItem item13 = new JMenuItem("Frage löschen");
          item13.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // deletion question
              // are you sure ?
              int dialogResult =
                  JOptionPane.showConfirmDialog(QuestionnaireEditTable.this,
                      "Selektierte Frage wirklich löschen ?", "Hinweis",
                      JOptionPane.YES_NO_OPTION);
              // Answering No or closing the dialog keeps the question.
              if(dialogResult != JOptionPane.YES_OPTION) {
                return;
              }
              // The question is only marked DELETE, and fillData() hides it from then on.
              question.setStatus(Status.DELETE);

              // table has to be refilled and set as model again
              fillData();
              setModel(new QuestionTableModel());
            }
          });
          add(item13);

        }


        // ANSWERS
        if(question != null) {
          add(new JSeparator());

          JMenuItem item14 = new JMenuItem("Antwort neu");
          item14.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

              // open dialog, inserted answer is in returned question list
              QuestionnaireAnswerDialog dialog =
                  new QuestionnaireAnswerDialog(questionnaire, index);
              Questionnaire questionnaire = dialog.getQuestionnaire();
              if(questionnaire == null) {
                // no question inserted cancelled dialog
                return;
              }
              QuestionnaireEditTable.this.questionnaire = questionnaire;
              // table has to be refilled and set as model again
              fillData();
              setModel(new QuestionTableModel());
            }
          });
          add(item14);
          // Bearbeite Antwort
          if(question != null && question.getAnswers() != null
              && question.getAnswers().size() > 0) {
            // add to all sub-menues the correct subtitle
            // edit
            JMenu menu2 = new JMenu("Antwort bearbeiten");
            // Every answer in getAnswers() is listed, so count is its position in that list. The
            // third answer is labelled "3." and passes index 2.
            count = 0;
            JMenuItem menuItem;
            for(QuestionnaireAnswer answer : question.getAnswers()) {
              menuItem = new JMenuItem((count + 1) + ". " + answer.getText());
              // Each listener keeps the questionnaire and the question index as they were when the
              // menu was built.
              menuItem.addActionListener(new AnswerActionListener(questionnaire, index, count,
                  false));
              menu2.add(menuItem);
              count++;
            }
            add(menu2);

            // REMOVE ANSWER
            count = 0;
            JMenu menu3 = new JMenu("Antwort löschen");
            // add to all sub-menues the correct subtitle
            for(QuestionnaireAnswer answer : question.getAnswers()) {
              menuItem = new JMenuItem((count + 1) + ". " + answer.getText());
              menuItem.addActionListener(new AnswerActionListener(questionnaire, index, count,
                  true));
              menu3.add(menuItem);
              count++;
            }
            add(menu3);
          }
        }
      }
    }

    /**
     * Handles both editing and deleting of one answer, chosen by the delete flag. Indexes refer to
     * questionnaire.getQuestions() and that question's getAnswers().
     */
    private class AnswerActionListener implements ActionListener {
      Questionnaire questionnaire = null;
      int questionIndex = -1;
      int answerIndex = -1;
      boolean delete = false;

      public AnswerActionListener(Questionnaire questionnaire, int questionIndex,
          int answerIndex, boolean delete) {
        this.questionnaire = questionnaire;
        this.questionIndex = questionIndex;
        this.answerIndex = answerIndex;
        this.delete = delete;
      }

      @Override
      public void actionPerformed(ActionEvent e) {

        if(delete) {
          // delete
          // are you sure ?
          int dialogResult =
              JOptionPane.showConfirmDialog(
                  QuestionnaireEditTable.this,
                  "<html>" + (answerIndex + 1) + ". Antwort <b>"
                      + questionnaire.getQuestions().get(questionIndex).getAnswers()
                      .get(answerIndex).getText() + "</b> wirklich löschen ?</html>",
                      "Hinweis", JOptionPane.YES_NO_OPTION);
          if(dialogResult != JOptionPane.YES_OPTION) {
            return;
          }

          // The answer is only marked DELETE in the questionnaire captured when the menu was
          // built.
          questionnaire.getQuestions().get(questionIndex).getAnswers().get(answerIndex)
          .setStatus(Status.DELETE);

          // table has to be refilled and set as model again
          fillData();
          setModel(new QuestionTableModel());
        } else {
          // edit
          // open dialog, inserted answer is in returned question list
          QuestionnaireAnswerDialog dialog =
              new QuestionnaireAnswerDialog(questionnaire, questionIndex, answerIndex);
          Questionnaire listOfQuestions = dialog.getQuestionnaire();
          if(listOfQuestions == null) {
            // no question inserted cancelled dialog
            return;
          }
          QuestionnaireEditTable.this.questionnaire = questionnaire;
          // table has to be refilled and set as model again
          fillData();
          setModel(new QuestionTableModel());
        }
      }
    }
  }
}
