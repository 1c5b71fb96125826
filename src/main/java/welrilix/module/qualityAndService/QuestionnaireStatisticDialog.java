/*
 * A modal dialog, owned by the main frame, that shows answer statistics of one questionnaire for a
 * chosen time span and can print them. The span is either a calendar month picked from month and
 * year combos or a free from/to range typed into two date fields, selected by a radio pair.
 * refreshStatistic turns the selection into dateFrom and dateTo, builds a new
 * QuestionnaireStatisticTable for them and shows it in the scroll pane; it runs once while the
 * edit panel is built and again on every Aktualisieren click. Drucken hands the current table's
 * results and a span caption from getTimeSpan to the print manager.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Questionnaire;
import welrilix.print.PrintManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.WTPDate;

/**
 * Dialog zur Anzeige der Fragebogen-Statistik
 * 
 */
public class QuestionnaireStatisticDialog extends JDialog
{
    // Components
    private InternalEditPanel panelEdit; // Haupt-Panel
    private InternalButtonPanel panelButton; // Panel fuer die Buttons

    /**
     * Replaced by each successful refresh; the print button reads whichever table was built last.
     */
    private QuestionnaireStatisticTable questionTable;
    private JScrollPane scrollPane;
    private JButton buttonOk; // OK-Button
    private JButton buttonPrint; // Drucken-Button
    private JButton buttonRefresh; // Aktualisieren-Button
    private JRadioButton radioMonth; // radio Month
    private JRadioButton radioFromTo; // radio From To
    private JComboBox comboMonth; // Combo box Month
    private JComboBox comboYear; // Combo box Year
    private JLabel labelRange; // label range
    private JLabel labelTo; // label To
    private JTextField fieldFrom; // Textfield From
    private JTextField fieldTo; // Textfield To

    // Objekte
    private Questionnaire questionnaire = null;
    /**
     * Assigned by refreshStatistic and read by getTimeSpan for the printed caption.
     */
    private WTPDate dateFrom; // Zeitspanne von
    private WTPDate dateTo; // Zeitspanne bis

    /**
     * Dialog zur Anzeige der Statistik eines Fragebogens
     * 
     * @param questionnaire
     */
    public QuestionnaireStatisticDialog(Questionnaire questionnaire)
    {
	// The main frame is the owner, so the dialog stays tied to it.
	super(MainFrame.getInstance());

	// Set before initialize because the edit panel's title and its first refresh both read it.
	this.questionnaire = questionnaire;

	initialize();
	setLocation();

	// Being modal, setVisible blocks until OK disposes the dialog.
	setModal(true);
	setVisible(true);
    }

    /**
     * Setzt die Standard-Werte
     */
    private void initialize()
    {
	// Standard-Einstellungen
	setSize(800, 500);
	setResizable(false);
	setTitle("Fragebogen Statistik");

	JPanel panelMain = new JPanel(new BorderLayout());

	// Panels initialisieren
	panelEdit = new InternalEditPanel();
	panelButton = new InternalButtonPanel();

	panelMain.add(panelEdit, BorderLayout.CENTER);
	panelMain.add(panelButton, BorderLayout.PAGE_END);
	getContentPane().add(panelMain, BorderLayout.CENTER);
    }

    /**
     * Positioniert den Dialog
     */
    private void setLocation()
    {
	JFrame frame = MainFrame.getInstance();

	// Same centring as on the main frame, clamped at 0. Example: an 800x500 dialog in a 1000x800
	// frame at (0, 0) lands at (100, 150).
	int xPos = (frame.getWidth() / 2 - getSize().width / 2 + frame.getLocation().x);
	int yPos = (frame.getHeight() / 2 - getSize().height / 2 + frame.getLocation().y);
	if (xPos < 0)
	    xPos = 0;
	if (yPos < 0)
	    yPos = 0;

	setLocation(xPos, yPos);
    }

    /**
     * @return: String for the chart header
     */
    private String getTimeSpan()
    {
	// Reads the controls' current state, not the span of the last refresh.
	if (radioMonth.isSelected())
	{
	    // The month combo holds monthsLong in order, so its selected index picks the matching
	    // name; the year comes from the combo's string item.
	    return WTPDate.monthsLong[comboMonth.getSelectedIndex()] + " " + Integer.parseInt(comboYear.getSelectedItem() + "");
	}
	else
	{
	    return "vom " + dateFrom + " bis " + dateTo;
	}
    }

    /**
     * InternalEditPanel beinhaltet die Zeitraumauswahl und die Ergebnistabelle.
     */
    private class InternalEditPanel extends JPanel
    {
	public InternalEditPanel()
	{
	    // initialize creates the combos and scroll pane that fillData and refreshStatistic use, so
	    // this order is required.
	    initialize();
	    fillData();
	    refreshStatistic();
	}

	/**
	 * Initialisiert die Comboboxen mit Daten
	 */
	private void fillData()
	{
	    WTPDate now = DateTimeDAO.getDate();
	    // getMonth is taken as 1-based, hence the - 1 to reach the combo index.
	    comboMonth.setSelectedIndex(now.getMonth() - 1);

	    // Adds five years, newest first: Y, Y-1, ..., Y-4, so index 0 is the current year.
	    for (int i = now.getYear(); i > now.getYear() - 5; i--)
	    {
		comboYear.addItem(i + "");
	    }
	    comboYear.setSelectedIndex(0);
	}

	/**
	 * Refresh the questionTable
	 */
	private void refreshStatistic()
	{
	    if (radioMonth.isSelected())
	    {
		int y = Integer.parseInt(comboYear.getSelectedItem() + "");
		int m = comboMonth.getSelectedIndex() + 1;

		// from
		dateFrom = new WTPDate(y, m, 1);

		// to
		dateTo = new WTPDate(y, m + 1, 1);
		// Example: combo index 1 gives m = 2; from is day 1 of month 2, to is day 1 of month 3
		// minus one day, the last day of month 2.
		dateTo.add(Calendar.DATE, -1); // set to last day of month
	    }
	    else
	    {
		// from
		String s = fieldFrom.getText();
		// dateFrom is reassigned before validation, so after a rejected entry it holds the new
		// value or null while the old table stays shown.
		dateFrom = WTPDate.convertToWTPDate(s);
		// The entry is accepted only if it converts to a date and is exactly 8 characters long;
		// otherwise a warning is shown and no table is built.
		if (dateFrom == null || s.length() != 8)
		{
		    JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Bitte ein korrektes <b>Von-Datum</b> angeben. <br>Format: Datum TT.MM.JJJJ",
			    "Fragebogen-Statistik", JOptionPane.WARNING_MESSAGE);
		    return;
		}

		// to
		s = fieldTo.getText();
		dateTo = WTPDate.convertToWTPDate(s);
		if (dateTo == null || s.length() != 8)
		{
		    JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Bitte ein korrektes <b>Bis-Datum</b> angeben. <br>Format: Datum TT.MM.JJJJ",
			    "Fragebogen-Statistik", JOptionPane.WARNING_MESSAGE);
		    return;
		}

		// if: from bigger than to: warn
		if (dateTo.compareTo(dateFrom) < 0)
		{
		    JOptionPane.showMessageDialog(MainFrame.getInstance(),
			    "<html>Bitte Datumsangaben korrigieren. <br>Bis-Datum liegt vor dem Von-Datum.</html>", "Fragebogen-Statistik", JOptionPane.WARNING_MESSAGE);
		    return;
		}
	    }

	    // get data for statistic
	    questionTable = new QuestionnaireStatisticTable(questionnaire, dateFrom, dateTo);
	    scrollPane.setViewportView(questionTable);
	}

	/**
	 * Initialisieren des Panels und Einfuegen von Elementen
	 */
	private void initialize()
	{
	    setLayout(new BorderLayout());

	    String title = "Fragebogen: ";
	    // Without a questionnaire the title stays "Fragebogen: " with no name or count.
	    if (questionnaire != null)
	    {
		title += questionnaire.getTitle() + " (" + questionnaire.getQuestions().size() + " Fragen)";
	    }

	    setBorder(new TitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
		    DefaultColors.BORDER_DARKBLUE));

	    // Header-Panel
	    JPanel headerPanel = new JPanel(null);
	    headerPanel.setPreferredSize(new Dimension(100, 65));

	    // Header Panel items
	    ButtonGroup buttonGroup = new ButtonGroup();

	    labelRange = new JLabel("Zeitraum:");
	    labelRange.setFont(DefaultFonts.FONT_BOLD_11);
	    labelRange.setBounds(10, 10, 60, 20);
	    headerPanel.add(labelRange);

	    radioMonth = new JRadioButton("Monat");
	    radioMonth.setBounds(75, 10, 60, 20);
	    radioMonth.setSelected(true);
	    headerPanel.add(radioMonth);
	    buttonGroup.add(radioMonth);

	    comboMonth = new JComboBox();
	    for (String s : WTPDate.monthsLong)
	    {
		comboMonth.addItem(s);
	    }
	    comboMonth.setBounds(140, 10, 80, 20);
	    headerPanel.add(comboMonth);

	    comboYear = new JComboBox();
	    comboYear.setBounds(230, 10, 60, 20);
	    headerPanel.add(comboYear);

	    radioFromTo = new JRadioButton("Von");
	    radioFromTo.setBounds(75, 35, 60, 20);
	    headerPanel.add(radioFromTo);
	    buttonGroup.add(radioFromTo);

	    // Both range fields are WTPTextFields of type DATE; their text is what refreshStatistic
	    // converts.
	    fieldFrom = new WTPTextField(WTPTextField.Type.DATE);
	    fieldFrom.setBounds(140, 35, 60, 20);
	    headerPanel.add(fieldFrom);

	    labelTo = new JLabel("bis");
	    labelTo.setBounds(205, 35, 20, 20);
	    headerPanel.add(labelTo);

	    fieldTo = new WTPTextField(WTPTextField.Type.DATE);
	    fieldTo.setBounds(230, 35, 60, 20);
	    headerPanel.add(fieldTo);

	    // Changing combos or fields alone does not refresh; the table only updates here or at
	    // construction.
	    buttonRefresh = new JButton("Aktualisieren");
	    buttonRefresh.setBounds(330, 10, 100, 20);
	    buttonRefresh.addActionListener(new ActionListener()
	    {
		@Override
		public void actionPerformed(ActionEvent e)
		{
		    refreshStatistic();
		}
	    });
	    headerPanel.add(buttonRefresh);

	    add(headerPanel, BorderLayout.PAGE_START);

	    // Ergebnistabelle
	    scrollPane = new JScrollPane();
	    add(scrollPane, BorderLayout.CENTER);
	}
    }

    /**
     * InternalButtonPanel stellt die Buttons dar
     * 
     */
    private class InternalButtonPanel extends JPanel
    {
	/**
	 * Konstruktor
	 */
	public InternalButtonPanel()
	{
	    initialize();
	}

	/**
	 * Initialisiert alles
	 */
	private void initialize()
	{
	    setLayout(null);
	    setPreferredSize(new Dimension(800, 40));

	    buttonOk = new JButton("OK");
	    buttonOk.setBounds(280, 10, 110, 20);
	    buttonOk.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // Closes without returning anything; the dialog has no result for the caller.
		    setVisible(false);
		    dispose();
		}
	    });
	    add(buttonOk);

	    buttonPrint = new JButton("Drucken");
	    buttonPrint.setBounds(400, 10, 110, 20);
	    buttonPrint.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent evt)
		{
		    // Print statistic with PrintMananger instance
		    PrintManager.getInstance().printQuestionnaireChart(QuestionnaireStatisticDialog.this, questionTable.getResults(), getTimeSpan(), true);
		}
	    });
	    add(buttonPrint);
	}
    }
}
