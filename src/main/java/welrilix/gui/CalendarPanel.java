/*
 * Shows a six-week month grid with week numbers and treats a sorted list of dates as the
 * selection, which may be one day, a run of days, a week, a month or a year. Presses on day or
 * week labels and the arrow and Heute buttons change dateList, either through the select methods
 * or directly. Each change reaches fillData by a direct call or through the DatesChangedListener
 * registered on the list. fillData redraws all 42 day cells and the week numbers from viewYear and
 * viewMonth, so initialize must create labelMonth and the labels before its first fillData call.
 * referenceDate anchors the arrow steps, and lastDate anchors Shift range clicks.
 */
package welrilix.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import welrilix.WTPDate;
import welrilix.WTPSortedList;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Implementiert einen Kalender mit verschiedenen Auswahlmodi.
 * <ul>
 *  <li> Auswahl eines Tages
 *  <li> Auswahl einer Kalenderwoche (KW)
 *  <li> Auswahl eines Monats
 *  <li> Auswahl eines Jahres
 * </ul>
 * Ein solches Panel besteht aus einem ( Monats - )Kalender und einer Datumsliste
 * <code>dateList</code> in Form eines Objekts <code>WTPSortedList&lt;WTPDate&gt;</code>.
 *
 * @see WTPSortedList
 * @see WTPDate
 */
public class CalendarPanel extends JPanel {
  /** Auswahl eines Tages. */
  public static final int SELECTION_DAY = 0;
  /** Auswahl einer Kalenderwoche (KW). */
  public static final int SELECTION_WEEK = 1;
  /** Auswahl eines Monats. */
  public static final int SELECTION_MONTH = 2;
  /** Auswahl eines Jahres. */
  public static final int SELECTION_YEAR = 3;
  
  /**
   * Indexed as [column][row]: 7 weekday columns by 6 week rows, filled in row order from a running
   * cell index i as x = i % 7, y = i / 7.
   */
  private LabelDay [] [] labelWeekDay = new LabelDay [7] [6];
  /**
   * One week-number label per grid row; only indices 0 to 5 are created and filled, matching the
   * six rows.
   */
  private LabelWeek [] labelCalendarWeek = new LabelWeek [7];
  private JLabel labelMonth;
  /**
   * Mode used by the Heute button, incSelection, decSelection and a held setSelection; a plain day
   * click or a non-held week-label click resets it to SELECTION_DAY.
   */
  private int selection = SELECTION_DAY;
  private boolean multiSelection = true;
  /**
   * When true, clicks on days or week labels keep the current mode instead of falling back to day
   * selection.
   */
  private boolean holdSelectionType = false;
  /**
   * While true, initialize builds the titled border and DatesChangedListener rebuilds it on every
   * list change.
   */
  private boolean borderVisible = true;

  /**
   * Shared cursor fields used as loop variables by both fillData and the PanelDayGrid constructor,
   * so neither may call the other inside its loop.
   */
  private int i, x, y, difference;
  private int viewYear, viewMonth, dayOfWeek;
  
  private WTPSortedList<WTPDate> dateList;
  private int maxDays = 14; // Anzahl der maximal auswählbaren Tage
  /**
   * date is the day marked red in fillData, reference is fillData's moving cell date,
   * referenceDate is the anchor stepped by the arrow buttons, and lastDate is the anchor for Shift
   * range clicks.
   */
  private WTPDate date, referenceDate, lastDate, reference;
  /**
   * A one-pixel empty border the same width as selectedBorder, so the hover outline on week labels
   * does not shift their text.
   */
  private Border noBorder = new EmptyBorder(new Insets(1,1,1,1));
  private Border selectedBorder = new LineBorder(DefaultColors.BORDER_DARKBLUE, 1);
  /**
   * Loaded from the classpath relative to this class; both icons are shared by the month and the
   * selection arrow buttons.
   */
  private ImageIcon iconLeft =
    new ImageIcon (getClass().getResource("/welrilix/images/iconNavLeft11.png"));
  private ImageIcon iconRight =
    new ImageIcon (getClass().getResource("/welrilix/images/iconNavRight11.png"));

//  CONSTRUCTORS ///////////////////////////////////////////////////////////
  /** Konstruktor von <code>CalendarPanel</code> mit Datumsliste.
   *  @param dates Datumsliste ( <code>WTPSortedList&lt;WTPDate&gt;</code> )
   */
  public CalendarPanel(WTPSortedList<WTPDate> dates) {
    // Passing -1 for year and month fails the range check in the other constructor, so the view
    // opens on the month of a new WTPDate.
    this(dates, -1, -1);
  }
  /** Konstruktor von <code>CalendarPanel</code> mit Datumsliste und Startzeitraum.
   *  @param dates Datumsliste ( <code>WTPSortedList&lt;WTPDate&gt;</code> )
   *  @param year Darzustellendes Jahr (<code>int</code>)
   *  @param month Darzustellender Monat (<code>int</code>)
   */
  public CalendarPanel(WTPSortedList<WTPDate> dates, int year, int month) {
    // Datumsliste konstruieren ...
    if (dates == null) dates = new WTPSortedList<WTPDate>();
    // Guarantees at least one entry, so dates.get(0) below cannot fail and the panel always shows
    // a selection.
    if (dates.size() == 0) dates.add(new WTPDate());
    this.dateList = dates;
    // Keeps the list's first element itself, not a copy, as the stepping anchor.
    referenceDate = dates.get(0);
    // Bezugsmonat konstruieren ...
    if ((year < 0) || (month < 1) || (month > 12)) {
      // Any negative year or a month outside 1 to 12 replaces both values, so year 2020 with month
      // 13 falls back entirely to the new date's year and month.
      WTPDate viewDate = new WTPDate();
      year = viewDate.getYear();
      month = viewDate.getMonth();
    }
    this.viewYear = year;
    this.viewMonth = month;
    // Listener registrieren ...
    dateList.addPropertyChangeListener(new DatesChangedListener());
    // Must run last, because fillData inside initialize reads viewYear, viewMonth and dateList set
    // above.
    initialize();
  }

 // get set METHODS //////////////////////////////////////////////////////
  /** Fragt <code>dateList</code> ab.
   *  @return Das interne <code>WTPSortedList&lt;WTPDate&gt;</code>.
   */
  public WTPSortedList<WTPDate> getDateList() {
    return dateList;
  }
  /** Setzt eine neue Datumsliste <code>WTPSortedList&lt;WTPDate&gt;</code>.
   *  @param dateList Datumsliste (<code>WTPSortedList&lt;WTPDate&gt;</code>)
   */
  public void setDateList(WTPSortedList<WTPDate> dateList) {
    // Applies the same non-empty rule as the constructor and returns the mode to single days.
    if (dateList == null) dateList = new WTPSortedList<WTPDate>();
    if (dateList.size() == 0) dateList.add(new WTPDate());
    this.dateList = dateList;
    referenceDate = dateList.get(0);
    selection = SELECTION_DAY;
    // Registers on the new list so its changes redraw the grid; the explicit fillData then shows
    // the new list at once.
    dateList.addPropertyChangeListener(new DatesChangedListener());
    fillData();
  }
  /** Fragt das Referenzdatum ab.
   *  @return Referenzdatum (<code>WTPDate</code>)
   */
  public WTPDate getReferenceDate() {return referenceDate;}

  /** Fragt den Monat ab.
   *  @return Gewählter Monat. (<code>int</code>)
   */
  public int getViewMonth() {
    return viewMonth;
  }
  /** Setzt einen neuen Monat.
   *  @param month Gewählter Monat. (<code>int</code>)
   *  @throws IllegalArgumentException Bei einem Monatswert < 1 oder > 12.
   */
  public void setViewMonth(int month) throws IllegalArgumentException {
    if ((month < 1) || (month > 12))
      throw new IllegalArgumentException("Kalender - Monat falsch");
    viewMonth = month;
    fillData();
    // The view changes without touching dateList, so the selection is kept even when it lies
    // outside the shown month.
    revalidate();
  }
  /** Fragt das Jahr ab.
   *  @return Gewähltes Jahr. (<code>int</code>)
   */
  public int getViewYear() {
    return viewYear;
  }
  /** Setzt ein neues Jahr.
   *  @param year Gewähltes Jahr (<code>int</code>).
   */
  public void setViewYear(int year) {
    // No range check here; fillData checks only the month.
    viewYear = year;
    fillData();
    revalidate();
  }
  /** Fragt ab, ob Mehrfachauswahl möglich ist.
   *  @return <code>true/false</code>
   */
  public boolean isMultiSelectable() {
    return multiSelection;
  }
  /** Setzt die Möglichkeit zu Mehrfachauswahl.
   *  @param multiSelection <code>true/false</code>
   */
  public void setMultiSelectable(boolean multiSelection) {
    this.multiSelection = multiSelection;
  }
  /** Fragt ab, ob der Selektionstyp festgehalten wird, auf WW, Monat, Jahr klicken
   *  nicht wechselt.
   *  @return <code>true/false</code>
   */
  public boolean isSelectionTypeHold(){return holdSelectionType;}
  /** Setzt, ob der Selektionstyp konstant bleibt.
   *  @param holdSelectionType <code>true/false</code>
   */
  public void setSelectionTypeHold(boolean holdSelectionType) {
    this.holdSelectionType = holdSelectionType;
  }
  /** Fragt den aktuellen Selektionstyp ab.
   *  @return Selektionstyp (<code>int</code>)
   */
  public int getSelectionType() {
    return selection;
  }
  /** Selektiert ein Datum mit der aktuellen Auswahl. Falls das aktuelle Selektionsmodell
   *  es erlaubt, wird der Selektionstyp dabei nicht verändert.
   *  @param date Einzusetzendes Datum
   */
  public void setSelection(WTPDate date) {
    // With a held mode the date goes to the select method uncopied; selectWeek, selectMonth and
    // selectYear move that object while building the range.
    if (holdSelectionType) {
      switch (selection) {
        case SELECTION_DAY   : selectDay(date); return;
        case SELECTION_WEEK  : selectWeek(date); return;
        case SELECTION_MONTH : selectMonth(date); return;
        case SELECTION_YEAR  : selectYear(date); return;
      }
    } else {
      // Without a held mode any date given here becomes a single-day selection.
      setSelectionType(SELECTION_DAY, date);
    }
  }
  /** Setzt einen neuen Selektionstyp. Ausgangspunkt ist das erste Datum der
   *  aktuellen Auswahl.
   *  @param selection Selektionstyp (<code>int</code>)
   */
  public void setSelectionType(int selection) {
    setSelectionType(selection, null);
  }
  /** Setzt einen neuen Selektionstyp. Das gewählte Referenzdatum wird ersetzt.
   *  @param selection Selektionstyp (<code>int</code>)
   *  @param dateToSet  Referenzdatum (<code>WTPDate</code>)
   *  @throws IllegalArgumentException Bei einem ungültigen Selektionstyp.
   */
 public void setSelectionType(int selection, WTPDate dateToSet)
                                             throws IllegalArgumentException {
    if ((selection < SELECTION_DAY) || (selection > SELECTION_YEAR))
      throw new IllegalArgumentException("CalendarPanel - selection type not valid");
    this.selection = selection;
    if (dateToSet == null) {
      // Falls back to the list's first date, so setSelectionType(SELECTION_MONTH) widens the
      // current first selected day to its whole month.
      if (dateList == null || dateList.size() == 0) dateToSet = new WTPDate();
      else dateToSet = dateList.get(0);
    }
    // The copy matters because the select methods move the date they receive; without it, the
    // list's own first element or the caller's object would be altered while the list is rebuilt.
    dateToSet = new WTPDate(dateToSet);
    switch (selection) {
      case SELECTION_DAY   : selectDay(dateToSet); break;
      case SELECTION_WEEK  : selectWeek(dateToSet); break;
      case SELECTION_MONTH : selectMonth(dateToSet); break;
      case SELECTION_YEAR  : selectYear(dateToSet); break;
    }
  }
  /** Setzt die Anzahl der maximal auswählbaren Tage bei Mehrfachauswahl.
   *  Standardwert sind 14, maximal 31.
   *  @param maxDays Anzahl der Tage
   */
  public void setMaxSelectedDays(int maxDays) {
    // Clamps instead of rejecting, so -5 becomes 0 and 40 becomes 31.
    if (maxDays < 0) { this.maxDays = 0; return; }
    if (maxDays > 31) { this.maxDays = 31; return; }
    this.maxDays = maxDays;
  }
  /** Fragt die Anzahl der maximal auswählbaren Tage bei Mehrfachauswahl ab. */
  public int getMaxSelectedDays() {return maxDays;}

 // OTHER METHODS ////////////////////////////////////////////////////////
  /** Erzeugt einen Text für die Panelüberschrift je nach Auswahl.
   *  @return Text für die Panelüberschrift
   */
  public String toBorderText() {
    String title;
    boolean kw; int weekday;
    if (dateList == null || dateList.size() == 0) {
      title = "Datum";
    } else if (dateList.size() == 1) {
      // A single date shows in its long form.
      title = dateList.get(0).toFieldStringLong();
    } else if (dateList.size() == 7) {
      // Seven dates are titled as a calendar week only if, in iteration order, their weekday
      // indices run exactly 0 to 6, as selectWeek produces; seven days starting mid-week give "7
      // Tage".
      weekday = 0; kw = true;
      for (WTPDate temp : dateList) {
        if (temp.getDayOfWeek() != weekday) {
          kw = false; break;
        }
        weekday++;
      }
      if (kw) {
        // Uses the week number of the first of the seven dates.
        title = "Kalenderwoche "+dateList.get(0).getWeekOfYear();
      } else {
        title = dateList.size()+" Tage";
      }
    } else {
      title = dateList.size()+" Tage";
    }
    return title;
  }
  private void fillData() {
    // Skips the redraw for an out-of-range month instead of indexing monthsShort out of bounds.
    if ((viewMonth < 1) || (viewMonth > 12)) return;
    // The no-argument date, the same one the Heute button selects, is the cell drawn red below.
    date = new WTPDate();
    reference = new WTPDate(viewYear, viewMonth, 1);
    dayOfWeek = reference.getDayOfWeek();
    // Steps back dayOfWeek days to reach the first grid column; when the 1st already has index 0,
    // a full week is used, so the first row always starts in the previous month. Example:
    // dayOfWeek 3 starts the grid three days before the 1st, while 0 starts it seven days before.
    if (dayOfWeek == 0) { difference = 7; } else difference = dayOfWeek;
    reference.add(Calendar.DAY_OF_MONTH, -difference);
    labelMonth.setText(WTPDate.monthsShort[viewMonth-1]+" "+viewYear);

    // 42 cells cover six whole weeks, enough for any month whatever weekday it starts on.
    for (i = 0; i <= 41; i++) {
      x = i % 7;
      y = i / 7;
      // LabelDay.setDate copies its argument, which is required because reference is advanced in
      // place after every cell.
      labelWeekDay[x][y].setDate(reference);
      // The week number of each row is taken from its first-column day.
      if (x == 0) labelCalendarWeek[y].setDate(reference);
      if (reference.getMonth() != viewMonth) labelWeekDay[x][y].setForeground(DefaultColors.GREY1);
      else labelWeekDay[x][y].setForeground(DefaultColors.BLACK);
      // Every cell is reset to white and plain before the checks below, so cells that were
      // selected before this redraw lose their highlight.
      labelWeekDay[x][y].setBackground(DefaultColors.WHITE);
      labelWeekDay[x][y].setFont(DefaultFonts.FONT_11);
      if (dateList.contains(reference)) {
        labelWeekDay[x][y].setBackground(DefaultColors.FIELD_BLUE);
        labelWeekDay[x][y].setFont(DefaultFonts.FONT_BOLD_11);
      }
      // Checked last, so a selected day that equals date keeps the blue background but gets red
      // text.
      if (reference.equals(date)) {
        labelWeekDay[x][y].setForeground(DefaultColors.RED);
        labelWeekDay[x][y].setFont(DefaultFonts.FONT_BOLD_11);
      }
     reference.add(Calendar.DAY_OF_MONTH, 1);
    }
  }
  private void initialize() {
    // Null layout: every child below is placed by fixed bounds inside the 160 by 210 preferred
    // size.
    setLayout(null);
    setPreferredSize(new Dimension(160, 210));
    // The title text is computed once here; later updates come from DatesChangedListener.
    if (borderVisible) setBorder(new TitledBorder(null, toBorderText(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
    // Grid konstruieren ....................................................
    JPanel dayGrid = new PanelDayGrid();
    dayGrid.setBounds(10,50,140,120);
    add(dayGrid);
    // Bedienelemente konstruieren ...........................................
    JButton buttonDecMonth = new JButton(iconLeft);
    buttonDecMonth.setBounds(15,30,20,20);
    buttonDecMonth.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Wraps across years: month 1 of year Y becomes month 12 of Y-1. Only the view moves; the
        // selection stays.
        if ((viewMonth - 1) < 1) { viewMonth = 12; viewYear--; }
        else viewMonth--;
        fillData();
      }
    });
    add(buttonDecMonth);
    labelMonth = new JLabel();
    labelMonth.setFont(DefaultFonts.FONT_11);
    labelMonth.setBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
    labelMonth.setBackground(DefaultColors.FIELD_UNEDIT_BLUE);
    labelMonth.setHorizontalAlignment(SwingConstants.CENTER);
    labelMonth.setOpaque(true);
    labelMonth.setBounds(35,30,90,20);
    add(labelMonth);
    JButton buttonIncMonth = new JButton(iconRight);
    buttonIncMonth.setBounds(125,30,20,20);
    buttonIncMonth.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Month 12 of year Y becomes month 1 of Y+1.
        if ((viewMonth + 1) > 12) { viewMonth = 1; viewYear++; }
        else viewMonth++;
        fillData();
      }
    });
    add(buttonIncMonth);

    JButton buttonDecDay = new JButton(iconLeft);
    buttonDecDay.setBounds(15,175,20,20);
    buttonDecDay.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        decSelection();
      }
    });
    add(buttonDecDay);
    JButton buttonToday = new JButton("Heute"); 
    buttonToday.setBounds(35,175,90,20);
    buttonToday.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Selects the new WTPDate in the current mode, for example its whole month in month mode.
        switch (selection) {
          case SELECTION_DAY   : selectDay(new WTPDate()); break;
          case SELECTION_WEEK  : selectWeek(new WTPDate()); break;
          case SELECTION_MONTH : selectMonth(new WTPDate()); break;
          case SELECTION_YEAR  : selectYear(new WTPDate()); break;
        }
      }
    });
    add(buttonToday);
    JButton buttonIncDay = new JButton(iconRight);
    buttonIncDay.setBounds(125,175,20,20);
    buttonIncDay.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        incSelection();
      }
    });
    add(buttonIncDay);
    // First fill, now that labelMonth and all grid labels exist.
    fillData();
  }

  // Methoden zur Verwaltung der Auswahl .........................................

  private void selectDay (WTPDate date) {
    if (date == null) date = new WTPDate();
    // referenceDate gets a copy while the list gets the argument itself, so later stepping never
    // alters the listed object.
    referenceDate = new WTPDate(date);
    viewMonth = date.getMonth();
    viewYear = date.getYear();
    // clear and add each change the list, so the grid may be redrawn through the listener before
    // the explicit fillData below.
    dateList.clear();
    dateList.add(date);
    fillData();
  }
  private void selectWeek (WTPDate date) {
    WTPSortedList<WTPDate> selectedDates = new WTPSortedList<WTPDate>();
    if (date == null) date = new WTPDate();
    // The copy keeps the original day, so arrow steps move from that day rather than from the
    // start of the week.
    referenceDate = new WTPDate(date);
    viewMonth = date.getMonth();
    viewYear = date.getYear();
    // Walks back to the nearest day with weekday index 0, the same day that heads a grid row, then
    // collects seven consecutive days.
    while (date.getDayOfWeek() != 0) {
      date.add(Calendar.DAY_OF_MONTH, -1);
    }
   for (int index = 0; index < 7; index++) {
     selectedDates.add(new WTPDate(date));
     date.add(Calendar.DAY_OF_MONTH, 1);
    }
    dateList.clear();
    // The range is built in a separate list first, so dateList is cleared and refilled in two
    // steps instead of once for each day.
    dateList.addAll(selectedDates);
    fillData();
  }
  private void selectMonth(WTPDate date) {
    WTPSortedList<WTPDate> selectedDates = new WTPSortedList<WTPDate>();
    if (date == null) {
      date = new WTPDate();
    }
    int month = date.getMonth();
    // Copied before day 1 is set, so the anchor keeps its day of month; in month mode with anchor
    // day 15, the next-arrow step lands on day 15 of the following month.
    referenceDate = new WTPDate(date);
    viewMonth = date.getMonth();
    viewYear = date.getYear();
    date.setDayOfMonth(1);
    // Collects days until the month changes, for example 30 entries for a 30-day month.
    while (date.getMonth() == month) {
      selectedDates.add(new WTPDate(date));
      date.add(Calendar.DAY_OF_MONTH, 1);
    }
    dateList.clear();
    dateList.addAll(selectedDates);
    fillData();
  }
  private void selectYear(WTPDate date) {
    WTPSortedList<WTPDate> selectedDates = new WTPSortedList<WTPDate>();
    if (date == null) {
      date = new WTPDate();
    }
    int year = date.getYear();
    referenceDate = new WTPDate(date);
    viewMonth = date.getMonth();
    viewYear = date.getYear();
    // Starts at the first day of the year and collects every day until the year changes, 365 or
    // 366 entries.
    date.setMonth(1); date.setDayOfMonth(1);
    while (date.getYear() == year) {
      selectedDates.add(new WTPDate(date));
      date.add(Calendar.DAY_OF_MONTH, 1);
    }
    dateList.clear();
    dateList.addAll(selectedDates);
    fillData();
  }
  
  private void incSelection() {
    if (dateList == null || dateList.size() == 0) return;
    WTPDate selectedDate;
    // Not a copy: the anchor itself is moved, and the select method then stores a fresh copy of it
    // as the new referenceDate.
    selectedDate = referenceDate;
    switch (selection) {
      // In day mode the list becomes the single day after the anchor; in week, month or year mode
      // the whole range around the moved anchor is selected again.
      case SELECTION_DAY   : selectedDate.add(Calendar.DAY_OF_MONTH, 1);
                             selectDay(selectedDate); break;
      case SELECTION_WEEK  : selectedDate.add(Calendar.WEEK_OF_YEAR, 1);
                             selectWeek(selectedDate); break;
      case SELECTION_MONTH : selectedDate.add(Calendar.MONTH, 1);
                             selectMonth(selectedDate); break;
      case SELECTION_YEAR  : selectedDate.add(Calendar.YEAR, 1);
                             selectYear(selectedDate);
    }
  }
  private void decSelection() {
    // Mirror of incSelection, moving the anchor one unit of the current mode backwards.
    if (dateList == null || dateList.size() == 0) return;
    WTPDate selectedDate;
    selectedDate = referenceDate;
    switch (selection) {
      case SELECTION_DAY   : selectedDate.add(Calendar.DAY_OF_MONTH, -1);
                             selectDay(selectedDate); break;
      case SELECTION_WEEK  : selectedDate.add(Calendar.WEEK_OF_MONTH, -1);
                             selectWeek(selectedDate); break;
      case SELECTION_MONTH : selectedDate.add(Calendar.MONTH, -1);
                             selectMonth(selectedDate); break;
      case SELECTION_YEAR  : selectedDate.add(Calendar.YEAR, -1);
                             selectYear(selectedDate); break;
    }
  }

 // INTERN CLASS LISTENER //////////////////////////////////////////////
  private class DatesChangedListener implements PropertyChangeListener {
    /**
     * Runs on each change reported by the list, including the single-day and range edits made
     * directly by LabelDayListener, which call no fillData of their own.
     */
    public void propertyChange(PropertyChangeEvent e) {
      fillData();
      if (borderVisible) {
        setBorder(new TitledBorder(null, toBorderText(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
      }
    }
  }

 // INTERN CLASS PANELDAYGRID ///////////////////////////////////////////
 // Drawing Calendar Grid ....................................................
  private class PanelDayGrid extends JPanel {
    /**
     * Grid bag layout: row 0 holds the weekday header in columns 2 to 8, column 0 holds week
     * numbers, and rows 2 to 7 hold the days. One-pixel labels in row 1, row 9, column 1 and
     * column 9 frame the day area.
     */
    public PanelDayGrid() {
      JLabel label;
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraint = new GridBagConstraints();
      // Linien ...
      label = new JLabel();
      // A zero-width, one-pixel-high label stretched by HORIZONTAL fill draws a line across
      // columns 1 to 8.
      label.setPreferredSize(new Dimension(0, 1));
      label.setOpaque(true);
      label.setBackground(DefaultColors.BORDER_BLUE);
      constraint.gridx = 1;
      constraint.gridy = 1;
      constraint.gridwidth = 8;
      constraint.gridheight = 1;
      constraint.fill = GridBagConstraints.HORIZONTAL;
      add(label,constraint);
      label = new JLabel();
      label.setPreferredSize(new Dimension(0, 1));
      label.setOpaque(true);
      label.setBackground(DefaultColors.BORDER_BLUE);
      constraint.gridx = 1;
      constraint.gridy = 9;
      constraint.gridwidth = 8;
      constraint.gridheight = 1;
      add(label,constraint);
      label = new JLabel();
      // Zero-width preferred size with VERTICAL fill gives one-pixel vertical lines spanning rows
      // 1 to 8.
      label.setPreferredSize(new Dimension(1, 0));
      label.setOpaque(true);
      label.setBackground(DefaultColors.BORDER_BLUE);
      constraint.gridx = 1;
      constraint.gridy = 1;
      constraint.gridwidth = 1;
      constraint.gridheight = 8;
      constraint.fill = GridBagConstraints.VERTICAL;
      add(label,constraint);
      label = new JLabel();
      label.setPreferredSize(new Dimension(1, 0));
      label.setOpaque(true);
      label.setBackground(DefaultColors.BORDER_BLUE);
      constraint.gridx = 9;
      constraint.gridy = 1;
      constraint.gridwidth = 1;
      constraint.gridheight = 8;
      constraint.fill = GridBagConstraints.VERTICAL;
      add(label,constraint);
      // Reset so the header, week and day labels keep their 16 by 16 preferred size instead of
      // stretching.
      constraint.fill = GridBagConstraints.NONE;
      // Kopfzeile ...
      for (i = 0; i <=6; i++) {
        label = new JLabel();
        label.setText( ""+WTPDate.weekDayShort[i]);
        label.setFont(DefaultFonts.FONT_10);
        label.setPreferredSize(new Dimension(16, 16));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        constraint.gridx = i + 2;
        constraint.gridy = 0;
        constraint.gridwidth = 1;
        constraint.gridheight = 1;
        add(label,constraint);
      }
      // Kalenderwochen ...
      for (i = 0; i <= 5; i++) {
        labelCalendarWeek[i] = new LabelWeek();
        constraint.gridx = 0;
        constraint.gridy = i + 2;
        constraint.gridwidth = 1;
        constraint.gridheight = 1;
        add(labelCalendarWeek[i],constraint);
      }
      // Kalenderdaten ...
      for (i = 0; i <= 41; i++) {
        // Same index-to-cell mapping as fillData, so each cell created here is the one fillData
        // writes to.
        x = i % 7;
        y = i / 7;
        labelWeekDay[x][y] = new LabelDay();
        constraint.gridx = x + 2;
        constraint.gridy = y + 2;
        constraint.gridwidth = 1;
        constraint.gridheight = 1;
        add(labelWeekDay[x][y],constraint);
      }
    }
  } // END: CLASS PANEL DAY GRID

 // INTERN CLASS LABEL DAY ////////////////////////////////////////////
  private class LabelDay extends JLabel {
    
    /**
     * The date this cell stands for, read by LabelDayListener on a press.
     */
    private WTPDate savedDate;
    
    public LabelDay() {
      this.setFont(DefaultFonts.FONT_10);
      this.setPreferredSize(new Dimension(16, 16));
      this.setHorizontalAlignment(SwingConstants.CENTER);
      this.setHorizontalTextPosition(SwingConstants.CENTER);
      // Red only until the first fillData, which sets every cell to white or blue.
      this.setBackground(DefaultColors.RED);
      this.setOpaque(true);
      // Each day label gets its own listener instance, so the hover fields of that listener belong
      // to that label.
      this.addMouseListener(new LabelDayListener());
    }
    public void setDate(WTPDate date) {
      // Copied because the caller keeps moving its date object.
      savedDate = new WTPDate(date);
      this.setText(""+savedDate.getDayOfMonth());
    }
    public WTPDate getDate() {
      return savedDate;
    }
  }

 // INTERN CLASS LABEL WEEK OF YEAR - KW ////////////////////////////////
  private class LabelWeek extends JLabel {
    
    private WTPDate savedDate;
    
    public LabelWeek() {
      this.setFont(DefaultFonts.FONT_10);
      this.setPreferredSize(new Dimension(16, 16));
      this.setHorizontalAlignment(SwingConstants.CENTER);
      this.setHorizontalTextPosition(SwingConstants.CENTER);
      // Each week label gets its own listener; its tempLabel is set on entry and read on press.
      this.addMouseListener(new LabelWeekListener());
    }
    public void setDate(WTPDate date) {
      savedDate = new WTPDate(date);
      this.setText(""+savedDate.getWeekOfYear());
    }
    public WTPDate getDate() {
      return savedDate;
    }
  }

 // INTERN CLASS LABEL DAY MOUSE LISTENER //////////////////////////////
  private class LabelDayListener extends MouseAdapter {
    /**
     * Working copy that walks from lastDate toward the clicked day during range clicks.
     */
    private WTPDate tempLast;
    private WTPSortedList<WTPDate> tempList = new WTPSortedList<WTPDate>();
    private LabelDay tempLabel;
    /**
     * Border saved on entry and restored on exit, so hovering leaves a cell as it was.
     */
    private Border tempBorder = noBorder;
    public void mouseEntered(MouseEvent e) {
      if ((e.getSource() instanceof LabelDay)) {
        tempLabel = (LabelDay) e.getSource();
        tempBorder = tempLabel.getBorder();
        tempLabel.setBorder(selectedBorder);
      }
    }
    public void mouseExited(MouseEvent e) {
      if ((e.getSource() instanceof LabelDay)) {
        tempLabel = (LabelDay) e.getSource();
        tempLabel.setBorder(tempBorder);
      }
    }
    public void mousePressed(MouseEvent e) {
      if (!(e.getSource() instanceof LabelDay)) return;
      LabelDay source = (LabelDay) e.getSource();
      WTPDate tempDate = source.getDate();
      if (holdSelectionType) {
        // A held mode applies the current mode to a copy of the clicked date, for example
        // selecting that day's whole month.
        setSelection(new WTPDate(tempDate)); return;
      }
      if (!multiSelection) {
        lastDate = new WTPDate(tempDate);
        selection = SELECTION_DAY;
        selectDay(new WTPDate(tempDate));
      } else {
        // Range clicks need an anchor; before any click it is the current reference date.
        if (lastDate == null) lastDate = new WTPDate(referenceDate);
        // Ctrl = Mehrfachauswahl ...
        if (e.isControlDown()) {
          // Ctrl+Shift adds every day from the anchor toward the clicked day to the existing
          // selection, stopping when the clicked day is reached or the list holds maxDays entries.
          // Example: anchor 10, list {10}, click 13 adds 11, 12 and 13. The anchor is not moved.
          if (e.isShiftDown()) {
            tempDate = new WTPDate(tempDate);
            tempLast = new WTPDate(lastDate);
            while ((tempDate.equals(tempLast) == false) && (dateList.size() <= maxDays-1)) {
              // The direction is decided once per step against the unmoved lastDate, so the walk
              // always heads toward the clicked day.
              if (tempDate.compareTo(lastDate) > 0) {
                tempLast.add(Calendar.DAY_OF_MONTH, 1);
                if (dateList.contains(tempLast) == false) dateList.add(new WTPDate(tempLast));
              } else {
                tempLast.add(Calendar.DAY_OF_MONTH, -1);
                if (dateList.contains(tempLast) == false) dateList.add(new WTPDate(tempLast));
              }
            }
          } else {

            // Ctrl alone toggles the clicked day; removing the only selected day puts it straight
            // back, so the list is never left empty.
            if( dateList.contains(tempDate) ) {
              dateList.remove(tempDate);
              if( dateList.size() == 0 ) dateList.add(tempDate);
            }
            else{
              // A new day is added only below the maxDays limit and then becomes the anchor for
              // later Shift clicks.
              if( dateList.size() < maxDays ) {
                lastDate = new WTPDate(tempDate);
                dateList.add(tempDate);
              }
            }
          }
        } else if (e.isShiftDown()) {
          // Shift alone replaces the selection with the run from the anchor to the clicked day,
          // both included, with at most maxDays entries. Example: anchor 20, click 17 gives 20,
          // 19, 18 and 17.
          tempDate = new WTPDate(tempDate);
          tempLast = new WTPDate(lastDate);
          tempList.clear();
          // Starts with the anchor itself, so a Shift click on the anchor selects just that day.
          tempList.add(new WTPDate(tempLast));
          if (tempDate.equals(tempLast) == false) {
            while (tempLast.equals(tempDate) == false && (tempList.size() <= maxDays-1)) {
              if (tempDate.compareTo(lastDate) > 0) {
                tempLast.add(Calendar.DAY_OF_MONTH, 1);
                if (tempList.contains(tempLast) == false) tempList.add(new WTPDate(tempLast));
              } else {
                tempLast.add(Calendar.DAY_OF_MONTH, -1);
                if (tempList.contains(tempLast) == false) tempList.add(new WTPDate(tempLast));
              }
            }
          }
          // The run is built in tempList first and then swapped into dateList in two changes. The
          // anchor stays, so repeated Shift clicks pivot on the same day.
          dateList.clear();
          dateList.addAll(tempList);
        } else {
          // A plain click makes a single-day selection and moves both anchors to it. Unlike
          // selectDay, the view month stays, so clicking a grey day of a neighbouring month does
          // not change the page.
          dateList.clear();
          lastDate = new WTPDate(tempDate);
          referenceDate = new WTPDate(tempDate);
          selection = SELECTION_DAY;
          dateList.add(tempDate);
        }
      }
    } // end: mousePressed()
  } // end: class LabelDayListener

 // INTERN CLASS LABEL WEEK OF YEAR - KW MOUSE LISTENER /////////////////
  private class LabelWeekListener extends MouseAdapter {
    private LabelWeek tempLabel;
    public void mouseEntered(MouseEvent e) {
      if ((e.getSource() instanceof LabelWeek)) {
        tempLabel = (LabelWeek) e.getSource();
        // Week labels always return to noBorder on exit, as they have no other border to restore.
        tempLabel.setBorder(selectedBorder);
      }
    }
    public void mouseExited(MouseEvent e) {
      if ((e.getSource() instanceof LabelWeek)) {
        tempLabel = (LabelWeek) e.getSource();
        tempLabel.setBorder(noBorder);
      }
    }
    public void mousePressed(MouseEvent e) {
      // The date comes from tempLabel, the label recorded on mouse entry, which is the row's first
      // day, so selectWeek's backward walk does not move it.
      if ((e.getSource() instanceof LabelWeek)) {
        if (holdSelectionType) {
          // A held mode stays in week mode, so arrows and Heute then work on whole weeks.
          selection = SELECTION_WEEK;
          selectWeek(new WTPDate(tempLabel.getDate()));
        } else {
          // Without a held mode the seven days are selected but the mode becomes day, so the next
          // arrow press or Heute selects a single day.
          selection = SELECTION_DAY;
          selectWeek(new WTPDate(tempLabel.getDate()));
        }
      }
    }
  } // end: class LabelWeekListener

} // end: class CalendarPanel
