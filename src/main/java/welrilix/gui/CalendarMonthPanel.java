/*
 * Shows one month as a 7 by 6 grid of day labels with week numbers, and lets the user browse
 * months and pick days or weeks through a CalendarMonthModel. Label presses and the navigation
 * buttons call into the model, and this panel is registered as the model's listener. In
 * datesChanged it moves the view to the month of the first selected date, refreshes the optional
 * titled border and refills the grid. fillData recomputes every cell from viewMonth and viewYear,
 * so code that changes those fields calls it afterwards.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import welrilix.persistence.DateTimeDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;


public class CalendarMonthPanel extends JPanel implements CalendarMonthListener {

	/**
	 * Indexed [column][row]. Column 0 to 6 matches the WTPDate day-of-week value and row 0 to 5 is
	 * the grid week; PanelDayGrid creates the 42 labels and fillData restyles them.
	 */
	private LabelDay[][] labelWeekDay = new LabelDay[7][6];
	/**
	 * Only indexes 0 to 5 are filled, one per grid row, each showing the week of its row's
	 * leftmost cell.
	 */
	private LabelWeek[] labelCalendarWeek = new LabelWeek[7];
	private JLabel labelMonth;
	/**
	 * Scratch values written by both fillData and the PanelDayGrid constructor; they carry nothing
	 * from one call to the next.
	 */
	private int i, x, y, difference;
	private int viewYear, viewMonth;
	private int dayOfWeek;
	/**
	 * date is reloaded with today's date on every fillData to mark the current day, and counter
	 * walks the grid cells and is changed in place.
	 */
	private WTPDate date, counter;
	private Border noBorder = new EmptyBorder(new Insets(1,1,1,1));
	private Border selectedBorder = new LineBorder(DefaultColors.BORDER_DARKBLUE, 1);
	private TitledBorder titleBorder = new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE);
	private boolean titleBorderVisible = true;

	private ImageIcon iconLeft = new ImageIcon(getClass().getResource("/welrilix/images/iconNavLeft11.png"));
	private ImageIcon iconRight = new ImageIcon(getClass().getResource("/welrilix/images/iconNavRight11.png"));

	private CalendarMonthModel model = null;


	public CalendarMonthPanel() {
		this(null, DateTimeDAO.getDate(), 0, 0, true, false);
	}

	public CalendarMonthPanel(boolean titleBorderVisible) {
		this(null, DateTimeDAO.getDate(), 0, 0, titleBorderVisible, false);
	}

	public CalendarMonthPanel(boolean titleBorderVisible, boolean oneDaySelection) {
		this(null, DateTimeDAO.getDate(), 0, 0, titleBorderVisible, oneDaySelection);
	}

	public CalendarMonthPanel(CalendarMonthModel.SelectionType type) {
		this(type, DateTimeDAO.getDate(), 0, 0, true, false);
	}

	public CalendarMonthPanel(CalendarMonthModel.SelectionType type, boolean titleBorderVisible) {
		this(type, DateTimeDAO.getDate(), 0, 0, titleBorderVisible, false);
	}

	public CalendarMonthPanel(int month, int year) {
		this(null, DateTimeDAO.getDate(), month, year, true, false);
	}

	public CalendarMonthPanel(int month, int year, boolean titleBorderVisible) {
		this(null, DateTimeDAO.getDate(), month, year, titleBorderVisible, false);
	}

	/**
	 * The other constructors delegate here. A null date means today. A year below 1 or a month
	 * outside 1 to 12 falls back to that date's year or month, so 0, 0 shows the month of the
	 * selected date. The model gets 1 when oneDaySelection is true and -1 otherwise.
	 */
	public CalendarMonthPanel(CalendarMonthModel.SelectionType type, WTPDate date, int month, int year, boolean titleBorderVisible, boolean oneDaySelection) {
		super();

		if(date == null)
			date = DateTimeDAO.getDate();

		this.titleBorderVisible = titleBorderVisible;
		this.model = new CalendarMonthModel(type, oneDaySelection ? 1 : -1);
		// The date is selected before this panel registers as listener, so this first selection
		// cannot reach datesChanged; initialize draws it instead.
		this.model.selectDate(date);
		this.model.addCalendarMonthListener(this);
		this.viewYear = year < 1 ? date.getYear() : year;
		this.viewMonth = (month >= 1 && month <= 12) ? month : date.getMonth();

		// Must run after the model has a selection, since the border text is built from it, and
		// before any fillData, which needs the labels created here.
		initialize();
	}

	/**
	 * Needs at least one selected date. The view follows the month and year of the first one, so a
	 * week selection starting in the previous month switches the view to that month.
	 */
	public void datesChanged(CalendarMonthEvent evt) {

		viewMonth = model.getSelectedDates().get(0).getMonth();
		viewYear = model.getSelectedDates().get(0).getYear();

		if(titleBorderVisible) {
			titleBorder.setTitle(toBorderText());
			setBorder(titleBorder);
		}

		fillData();
	}

	public CalendarMonthModel getModel() {
		return model;
	}

	/**
	 * A null model is ignored. The grid is not refilled here, so the new model's selection shows
	 * only after the next fillData.
	 */
	public void setModel(CalendarMonthModel model) {
		if(model == null)
			return;

		this.model = model;
		this.model.addCalendarMonthListener(this);
	}

	public List<WTPDate> getSelectedDates() {
		return model.getSelectedDates();
	}

	public int getViewMonth() {
		return this.viewMonth;
	}


	/**
	 * Refills the grid and month label for the new month.
	 */
	public void setViewMonth(int month) throws IllegalArgumentException {
		if(month < 1 || month > 12)
			throw new IllegalArgumentException("CalendarMonthPanel - month out of range");

		this.viewMonth = month;
		fillData();
		this.revalidate();
	}

	public int getViewYear() {
		return this.viewYear;
	}


	/**
	 * Same as setViewMonth: the grid is refilled for the new year.
	 */
	public void setViewYear(int year) {
		this.viewYear = year;
		fillData();
		this.revalidate();
	}

	/**
	 * Compares only the first and last entries, so it expects a non-empty list in ascending order.
	 * The tests run as one day, then a full week starting on day-of-week 0, then a whole year,
	 * then a whole month. Anything else gives the day count, e.g. five scattered days give "5
	 * Tage".
	 */
	private String toBorderText() {

		List<WTPDate> dates = getSelectedDates();

		if(dates.size() == 1) {
			return FormatDate.format(dates.get(0), FormatDate.Format.WEEKDAY_DDDD_DD_MM_YYYY);
		}
		else if(dates.size() == 7 && dates.get(0).getDayOfWeek() == 0) {
			WTPDate date = new WTPDate(dates.get(0));
			date.add(Calendar.DAY_OF_MONTH, 6);

			if(date.equals(dates.get(6))) {
				// The week number is taken from the seventh date, which lies in the same week as
				// the first.
				return "Kalenderwoche " + date.getWeekOfYear();
			}
		}
		else if(dates.get(0).getDayOfMonth() == 1) {
			WTPDate date = new WTPDate(dates.get(0));

			// Starting on the 1st of month 1 may match a full year: adding one year and
			// subtracting one day gives the last day of that year.
			if(date.getMonth() == 1) {
				date.add(Calendar.YEAR, 1);
				date.add(Calendar.DAY_OF_MONTH, -1);
				if(date.equals(dates.get(dates.size() - 1))) {
					return date.getYear() + "";
				}
				date = new WTPDate(dates.get(0));
			}

			// A selection starting on the 1st of month 1 that is not a full year is retested here
			// as one month, e.g. the 1st to the 31st of January gives the short month and year.
			date.add(Calendar.MONTH, 1);
			date.add(Calendar.DAY_OF_MONTH, -1);

			if(date.equals(dates.get(dates.size() - 1))) {
				return FormatDate.format(dates.get(0), FormatDate.Format.MONTH_YEAR_SHORT);
			}
		}

		return dates.size() + " Tage";
	}

	/**
	 * An invalid month returns before any drawing, because labelMonth indexes monthsShort with
	 * viewMonth - 1.
	 */
	private void fillData() {

		if(viewMonth < 1 || viewMonth > 12)
			return;

		date = DateTimeDAO.getDate();

		counter = new WTPDate(viewYear, viewMonth, 1);
		dayOfWeek = counter.getDayOfWeek();

		// the grid always starts with some days of the previous month, a full week if the 1st is the first weekday
		difference = (dayOfWeek == 0 ? 7 : dayOfWeek);
		// Example: if the 1st has day-of-week 3, counter moves back 3 days and the 1st lands in
		// column 3 of row 0. With day-of-week 0 it moves back 7, so the 1st opens row 1 and row 0
		// holds the week before.
		counter.add(Calendar.DATE, -difference);

		labelMonth.setText(WTPDate.monthsShort[viewMonth-1] + " " + viewYear);


 		for(i = 0; i <= 41; i++) {
 			x = i % 7;
 			y = i / 7;

 			// setDate copies counter, which matters because counter is advanced in place at the
 			// end of each pass.
 			labelWeekDay[x][y].setDate(counter);

 			// Only the first column feeds the week label, so each row's number comes from its
 			// leftmost day.
 			if(x == 0)
 				labelCalendarWeek[y].setDate(counter);

 			if(counter.getMonth() != viewMonth)
 				labelWeekDay[x][y].setForeground(DefaultColors.GREY1);
 			else
 				labelWeekDay[x][y].setForeground(DefaultColors.BLACK);

 			// Background and font are reset on every cell first, so styling from an earlier month
 			// or selection does not linger.
 			labelWeekDay[x][y].setBackground(DefaultColors.WHITE);
 			labelWeekDay[x][y].setFont(DefaultFonts.FONT_11);

 			if(model.getSelectedDates().contains(counter)) {
 				labelWeekDay[x][y].setBackground(DefaultColors.FIELD_BLUE);
 				labelWeekDay[x][y].setFont(DefaultFonts.FONT_BOLD_11);
 			}

 			// Checked last so today's red text wins over grey or black and over the selection
 			// font, while a selected today keeps the blue background.
 			if(counter.equals(date)) {
 				labelWeekDay[x][y].setForeground(DefaultColors.RED);
 				labelWeekDay[x][y].setFont(DefaultFonts.FONT_BOLD_11);
 			}

 			counter.add(Calendar.DATE, 1);
 		}

 		repaint();
	}

	/**
	 * Places children by absolute bounds in a 145-pixel-wide panel. shift moves every row down 20
	 * pixels to make room for the titled border, e.g. rows at 25, 45 and 165 instead of 5, 25 and
	 * 145.
	 */
	private void initialize() {

		int shift = 0;

		if(titleBorderVisible) {
			shift += 20;
			titleBorder.setTitle(toBorderText());
			setBorder(titleBorder);
		}

		setLayout(null);
		setOpaque(true);
		setPreferredSize(new Dimension(145, 170 + shift));

		JPanel dayGrid;

		dayGrid = new PanelDayGrid();
		dayGrid.setBounds(5, 25 + shift, 135, 120);
		add(dayGrid);

		JButton buttonDecMonth = new JButton(iconLeft);
		buttonDecMonth.setOpaque(false);
		buttonDecMonth.setBounds(5, 5 + shift, 20, 20);
		buttonDecMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Changes only the view, not the selection; going back from month 1 wraps to month
				// 12 of the previous year.
				if(viewMonth - 1 < 1) {
					viewMonth = 12;
					viewYear--;
				}
				else {
					viewMonth--;
				}
				fillData();
			}
		});
		add(buttonDecMonth);

		labelMonth = new JLabel();
		labelMonth.setFont(DefaultFonts.FONT_11);
		labelMonth.setBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
		labelMonth.setBackground(DefaultColors.FIELD_UNEDIT_BLUE);
		labelMonth.setHorizontalAlignment(SwingConstants.CENTER);
		labelMonth.setOpaque(false);
		labelMonth.setBounds(25, 5 + shift, 95, 20);
		add(labelMonth);

		JButton buttonIncMonth = new JButton(iconRight);
		buttonIncMonth.setOpaque(false);
		buttonIncMonth.setBounds(120, 5 + shift, 20, 20);
		buttonIncMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Month 12 wraps to month 1 of the next year.
				if(viewMonth + 1 > 12) {
					viewMonth = 1;
					viewYear++;
				}
				else {
					viewMonth++;
				}
				fillData();
			}
		});
		add(buttonIncMonth);

		JButton buttonDecDay = new JButton(iconLeft);
		buttonDecDay.setOpaque(false);
		buttonDecDay.setBounds(5, 145 + shift, 20, 20);
		buttonDecDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.decreaseSelection();
				fillData();
			}
		});
		add(buttonDecDay);

		JButton buttonToday = new JButton("Heute");
		buttonToday.setOpaque(false);
		buttonToday.setBounds(25, 145 + shift, 95, 20);
		buttonToday.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WTPDate today = DateTimeDAO.getDate();

				viewMonth = today.getMonth();
				viewYear = today.getYear();

				fillData();

				model.selectDate(today);
			}
		});
		add(buttonToday);

		JButton buttonIncDay = new JButton(iconRight);
		buttonIncDay.setOpaque(false);
		buttonIncDay.setBounds(120, 145 + shift, 20, 20);
		buttonIncDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.increaseSelection();
			}
		});
		add(buttonIncDay);

 		// First fill, after all labels exist; the selection set in the constructor is highlighted
 		// at once.
 		fillData();
	}


	/**
	 * Row 0 holds the weekday names in columns 2 to 8 and column 0 holds week numbers in rows 2 to
	 * 7. Days fill columns 2 to 8 of rows 2 to 7. One-pixel blue labels in rows 1 and 9 and
	 * columns 1 and 9 draw the frame lines.
	 */
	private class PanelDayGrid extends JPanel {

		private String[] weekday = {"Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};


		public PanelDayGrid() {
 			super();
 			JLabel label;

 			setLayout(new GridBagLayout());
 			setOpaque(false);


 			// One constraints object is reused, so each field that differs from the previous add
 			// is set again; fill carries over, as in the second line, which keeps HORIZONTAL.
 			GridBagConstraints constraint = new GridBagConstraints();

 			label = new JLabel();
 			label.setPreferredSize(new Dimension(0,1));
 			label.setOpaque(true);
 			label.setBackground(DefaultColors.BORDER_BLUE);
 			constraint.gridx = 1;
 			constraint.gridy = 1;
 			constraint.gridwidth = 8;
 			constraint.gridheight = 1;
 			constraint.fill = GridBagConstraints.HORIZONTAL;
 			add(label, constraint);

 			label = new JLabel();
 			label.setPreferredSize(new Dimension(0,1));
 			label.setOpaque(true);
 			label.setBackground(DefaultColors.BORDER_BLUE);
 			constraint.gridx = 1;
 			constraint.gridy = 9;
 			constraint.gridwidth = 8;
 			constraint.gridheight = 1;
 			add(label, constraint);

 			label = new JLabel();
 			label.setPreferredSize(new Dimension(1,0));
 			label.setOpaque(true);
 			label.setBackground(DefaultColors.BORDER_BLUE);
 			constraint.gridx = 1;
 			constraint.gridy = 1;
 			constraint.gridwidth = 1;
 			constraint.gridheight = 8;
 			constraint.fill = GridBagConstraints.VERTICAL;
 			add(label, constraint);

 			label = new JLabel();
 			label.setPreferredSize(new Dimension(1,0));
 			label.setOpaque(true);
 			label.setBackground(DefaultColors.BORDER_BLUE);
 			constraint.gridx = 9;
 			constraint.gridy = 1;
 			constraint.gridwidth = 1;
 			constraint.gridheight = 8;
 			constraint.fill = GridBagConstraints.VERTICAL;
 			add(label, constraint);

 			// Resets the VERTICAL fill left by the frame lines so the 16-pixel labels keep their
 			// size.
 			constraint.fill = GridBagConstraints.NONE;
 			// i, x and y here are the outer panel's fields.
 			for(i = 0; i <= 6; i++) {
 				label = new JLabel();
 				label.setText(weekday[i] + "");
 				label.setFont(DefaultFonts.FONT_10);
 				label.setPreferredSize(new Dimension(16, 16));

 				label.setHorizontalAlignment(SwingConstants.CENTER);
 				label.setHorizontalTextPosition(SwingConstants.CENTER);

 				constraint.gridx = i + 2;
 				constraint.gridy = 0;
 				constraint.gridwidth = 1;
 				constraint.gridheight = 1;
 				add(label, constraint);
 			}

 			for(i = 0; i <= 5; i++) {
 				labelCalendarWeek[i] = new LabelWeek();
 				constraint.gridx = 0;
 				constraint.gridy = i + 2;
 				constraint.gridwidth = 1;
 				constraint.gridheight = 1;
 				add(labelCalendarWeek[i], constraint);
 			}

 			// Labels are created in the same [column][row] order that fillData reads them.
 			for(i = 0; i <= 41; i++) {
 				x = i % 7;
 				y = i / 7;

 				labelWeekDay[x][y] = new LabelDay();
 	 			constraint.gridx = x + 2;
 	 			constraint.gridy = y + 2;
 	 			constraint.gridwidth = 1;
 	 			constraint.gridheight = 1;
 	 			add(labelWeekDay[x][y], constraint);
 			}
		}
	}


	/**
	 * Keeps its own copy of the shown date, so a press reports that date even after counter has
	 * moved on.
	 */
	private class LabelDay extends JLabel {

		private WTPDate date;

		public LabelDay() {
			setFont(DefaultFonts.FONT_10);
			setPreferredSize(new Dimension(16, 16));
			setHorizontalAlignment(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.CENTER);
			// This red background lasts only until the first fillData, which resets every cell.
			setBackground(DefaultColors.RED);
			setOpaque(true);
			// Each label gets its own listener, so the border saved on hover belongs to this label
			// alone.
			addMouseListener(new LabelDayListener());
		}

		public void setDate(WTPDate date) {
			this.date = new WTPDate(date);
			this.setText(date.getDayOfMonth() + "");
		}

		public WTPDate getDate() {
			return this.date;
		}
	}

	/**
	 * Holds the date of its row's first day; it is not opaque, so hovering only changes its
	 * border.
	 */
	private class LabelWeek extends JLabel {

		private WTPDate date;

		public LabelWeek() {
			setFont(DefaultFonts.FONT_10);
			setPreferredSize(new Dimension(16, 16));
			setHorizontalAlignment(SwingConstants.CENTER);
			setHorizontalTextPosition(SwingConstants.CENTER);
			addMouseListener(new LabelWeekListener());
		}

		public void setDate(WTPDate date) {
			this.date = new WTPDate(date);
			this.setText(date.getWeekOfYear() + "");
		}

		public WTPDate getDate() {
			return this.date;
		}
	}


	/**
	 * Draws a hover border and passes presses to the model along with whether Control and Shift
	 * were held.
	 */
	private class LabelDayListener extends MouseAdapter {

		private LabelDay tempLabel;
		private Border tempBorder;

		private LabelDayListener() {
			tempBorder = noBorder;
		}

		public void mouseEntered(MouseEvent e) {
			if(e.getSource() instanceof LabelDay) {
				tempLabel = (LabelDay)e.getSource();

				// The border in place before hovering is saved and put back on exit.
				tempBorder = tempLabel.getBorder();
				tempLabel.setBorder(selectedBorder);
			}
		}

		public void mouseExited(MouseEvent e) {
			if(e.getSource() instanceof LabelDay) {
				tempLabel = (LabelDay)e.getSource();
				tempLabel.setBorder(tempBorder);
			}
		}

		public void mousePressed(MouseEvent e) {

			if(!(e.getSource() instanceof LabelDay))
				return;

			tempLabel = (LabelDay)e.getSource();
			tempLabel.setBorder(noBorder);

			model.selectDate(tempLabel.getDate(), e.isControlDown(), e.isShiftDown());
		}
	}

	private class LabelWeekListener extends MouseAdapter {

		private LabelWeek tempLabel;

		public void mouseEntered(MouseEvent e) {
			if(e.getSource() instanceof LabelWeek) {
				tempLabel = (LabelWeek)e.getSource();
				tempLabel.setBorder(selectedBorder);
			}
		}

		public void mouseExited(MouseEvent e) {
			if(e.getSource() instanceof LabelWeek) {
				tempLabel = (LabelWeek)e.getSource();
				tempLabel.setBorder(noBorder);
			}
		}

		public void mousePressed(MouseEvent e) {
			if(e.getSource() instanceof LabelWeek) {
				tempLabel = (LabelWeek)e.getSource();
				tempLabel.setBorder(noBorder);
				// selectWeek receives the date of the row's first day.
				model.selectWeek(tempLabel.getDate());
			}
		}
	}
	
	/**
	 * Demo showing one panel without title border and with oneDaySelection set. On Windows it
	 * tries the Windows look and feel; any failure is ignored and the default stays.
	 */
	public static void main(String[] args) {

		try {
			if(System.getProperty("os.name").contains("Windows"))
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch(Exception e) {
		}


		JFrame frame = new JFrame();
		frame.setSize(800, 600);

		CalendarMonthPanel element = new CalendarMonthPanel(false, true);

		JPanel panel = new JPanel(new BorderLayout());
		// Nesting in PAGE_START and then LINE_START keeps the panel at its preferred size instead
		// of stretching it across the frame.
		panel.add(element, BorderLayout.PAGE_START);


		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(panel, BorderLayout.LINE_START);

		frame.setVisible(true);
	}
}
