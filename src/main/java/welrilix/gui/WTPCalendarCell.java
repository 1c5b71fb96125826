/*
 * A Swing component that draws calendar elements as rounded bars along one horizontal time axis,
 * which spans the model's from and to dates. Elements sit in five layer lists: layers 0–1 are
 * painted under the grid lines and layers 2–4 above them, with the timeline drawn last. Times map
 * linearly from minutes to pixels using the width recorded in the last paintComponent call, and
 * the tooltip, hit-test and date lookup use the same mapping. The selection list picks the colours
 * during painting. Many loop and drawing variables are shared fields, so all calls are expected on
 * one thread, the Swing event thread.
 */
package welrilix.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import welrilix.WTPDateTime;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class WTPCalendarCell extends JComponent {

	public static final int ALIGNMENT_VERTICAL = 0;
	public static final int ALIGNMENT_HORIZONTAL = 1;

	/**
	 * The layer constants are the indices into elements. Painting runs from low to high layers, so
	 * higher layers cover lower ones; hit tests and tooltips scan from layer 4 down, so their
	 * results list the topmost element first.
	 */
	public static final int LAYER_0 = 0;
	public static final int LAYER_1 = 1;
	public static final int LAYER_2 = 2;
	public static final int LAYER_3 = 3;
	public static final int LAYER_4 = 4;

	// model
	private CalendarCellModel model;

	// arbeitvairiablen
	private WTPDateTime fromDate;
	/**
	 * fromDate, stepDate, toDate and g2 are scratch fields that paintGridLines reassigns on every
	 * call. The grid raster field starts at 20 minutes, while setWorkdayGridRaster falls back to
	 * 15.
	 */
	private WTPDateTime stepDate; // für for-schleifen
	private WTPDateTime toDate; // für for-schleifen
	private Graphics2D g2;

	// timeline
	private Stroke timeLineStroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE,
			BasicStroke.JOIN_MITER);

	// workdayView
	private int workdayGridRaster = 20;

	// gemeinsam genutzte variablen für allgemeine methoden
	private int width = 1;

	// für die paint-methoden und schleifen
	private int i, tempInt, cellWidth, cellHeight, elementX, elementY,
			elementWidth, elementHeight;

	// elementListe
	public Vector<IWTPCalendarCellElement>[] elements = new Vector[5];

	/**
	 * This list is filled only by selectCellElementAt, with the topmost element first, and emptied
	 * by deselectAllElements. The paint code reads it to choose the selected fill and border
	 * colours.
	 */
	private Vector<IWTPCalendarCellElement> selectedElements = new Vector<IWTPCalendarCellElement>();

	/**
	 * Each of the five layers gets its own empty list, and a null model is replaced by a default
	 * CalendarCellModel, so the paint code can use both without null checks.
	 */
	public WTPCalendarCell(CalendarCellModel model) {
		for (i = 0; i < elements.length; i++)
			elements[i] = new Vector<IWTPCalendarCellElement>();

		if (model == null)
			model = new CalendarCellModel();

		this.model = model;
		setBackground(DefaultColors.WHITE);
		setOpaque(true);
	}

	/**
	 * Every accepted value divides 60. Stepping from midnight by one of them therefore lands on
	 * each full hour, and paintGridLines draws those in the main colour. Any other value falls
	 * back to 15; for example, 7 or 45 both give 15.
	 */
	public void setWorkdayGridRaster(int minutes) {
		switch (minutes) {
		case 5:
		case 6:
		case 10:
		case 12:
		case 15:
		case 20:
		case 30:
			workdayGridRaster = minutes;
			break;
		default:
			workdayGridRaster = 15;
			break;
		}
	}

	public int getWorkdayGridRaster() {
		return workdayGridRaster;
	}

	// Cell-model
	public CalendarCellModel getCellModel() {
		return model;
	}

	public void setCellModell(CalendarCellModel model) {
		this.model = model;
	}

	/**
	 * Öffentliche Methode um ein Element auf einen best. Layer zu legen.
	 **/
	public void addCalendarElement(IWTPCalendarCellElement element, int layer)
			throws IllegalArgumentException {
		// Only indices LAYER_0 to LAYER_4 are valid. Anything else is rejected before it could
		// index past the five-element array.
		if (layer < LAYER_0 || layer > LAYER_4)
			throw new IllegalArgumentException(
					"WTPCalendarCell: no such layer");
		elements[layer].add(element);
	}

	/**
	 * Öffentliche Methode um eine Vector mit Elementen auf einen best. Layer zu
	 * legen.
	 **/
	public void addCalendarElements(Vector<IWTPCalendarCellElement> elements,
			int layer) throws IllegalArgumentException {
		if (layer < LAYER_0 || layer > LAYER_4)
			throw new IllegalArgumentException(
					"WTPCalendarCell: no such layer");
		this.elements[layer].addAll(elements);
	}

	/**
	 * Each layer drops its first match, as Vector.remove does, so an element added twice to one
	 * layer keeps one copy there.
	 */
	public void removeCalendarElement(IWTPCalendarCellElement element) {
		for (Vector<IWTPCalendarCellElement> layer : elements)
			layer.remove(element);
	}

	public void removeCalendarElement(IWTPCalendarCellElement element, int layer)
			throws IllegalArgumentException {
		if (layer < LAYER_0 || layer > LAYER_4)
			throw new IllegalArgumentException(
					"WTPCalendarCell: no such layer");
		elements[layer].remove(element);
	}

	public void removeAllCalendarElements() {
		for (Vector<IWTPCalendarCellElement> layer : elements)
			layer.clear();
	}

	/**
	 * Repainting here makes cleared elements go back to their normal colours at once.
	 */
	public void deselectAllElements() {
		selectedElements.clear();
		repaint();
	}

	/**
	 * liefert den tooltip-text für die mausposition
	 **/
	public String toToolTipText(MouseEvent event) {
		// Collects every element on any layer whose x span covers the cursor x, topmost layer
		// first. Sunday and disabled cells are skipped, so they never produce element text in the
		// tooltip. The cursor's y position plays no part.
		Vector<IWTPCalendarCellElement> tooltipElements = new Vector<IWTPCalendarCellElement>();
		String tooltip = new String();

		for (i = LAYER_4; i >= LAYER_0; i--) {
			for (IWTPCalendarCellElement element : elements[i]) {
				if (element instanceof WTPCellElementSunday
						|| element instanceof WTPCellElementDisabled)
					continue;
				if (event.getX() >= getXPositionDateFrom(element.getDateFrom())
						&& event.getX() <= getXPositionDateTo(element
								.getDateTo())) {
					tooltipElements.add(element);
				}
			}
		}

		// Up to five hits are listed one per line; six or more collapse into a single count line.
		if (tooltipElements.size() > 0) {
			if (tooltipElements.size() <= 5) {
				tooltip = "<html>";
				for (IWTPCalendarCellElement element : tooltipElements) {
					String temp = element.getTooltipText(getDateFromXPosition(event.getX()));
					// Six characters are cut from each end of every element's tooltip text before
					// the pieces are joined into one HTML block, so each element text must be at
					// least 12 characters long.
					temp = temp.substring(6, temp.length() - 6);
					tooltip += temp + "<br>";
				}
				tooltip += "</html>";
			} else
				tooltip = "<html>" + tooltipElements.size()
						+ " Termine zu diesem Zeitpunkt<br></html>";

		} else {
			// With no element under the cursor, the tooltip shows the cursor time, rounded to suit
			// the current view.
			switch (model.getCalendarView()) {
			case CalendarCellModel.VIEW_DAY:
				WTPDateTime tempDate = getDateFromXPosition(event.getX());
				// The day view rounds down to a quarter hour by integer division; for example,
				// 10:37 gives 37/15*15 = 30, so 10:30.
				tempDate.setMinutes(tempDate.getMinutes() / 15 * 15);
				tempDate.setSeconds(0);
				tooltip = tempDate.toFieldTimeString() + " Uhr";
				break;
			case CalendarCellModel.VIEW_MONTH:
				tempDate = getDateFromXPosition(event.getX());
				tempDate.setHours(0);
				tempDate.setMinutes(0);
				tempDate.setSeconds(0);
				tooltip = tempDate.toFieldStringMiddle();
				break;
			case CalendarCellModel.VIEW_WEEK:
				tempDate = getDateFromXPosition(event.getX());
				tempDate.setMinutes(0);
				tempDate.setSeconds(0);
				tooltip = tempDate.toFieldStringMiddle() + " "
						+ tempDate.toFieldTimeString() + " Uhr";
				break;
			case CalendarCellModel.VIEW_YEAR:
				tempDate = getDateFromXPosition(event.getX());
				tempDate.setHours(0);
				tempDate.setMinutes(0);
				tempDate.setSeconds(0);
				tooltip = tempDate.toFieldStringMiddle();
				break;
			case CalendarCellModel.VIEW_WORKDAY:
				tempDate = getDateFromXPosition(event.getX());
				// The workday view rounds down to the grid raster; with a 20-minute raster, 10:47
				// gives 47/20*20 = 40, so 10:40.
				tempDate.setMinutes((tempDate.getMinutes() / workdayGridRaster)
						* workdayGridRaster);
				tempDate.setSeconds(0);
				tooltip = tempDate.toFieldTimeString() + " Uhr";
				break;
			}
		}
		return tooltip;
	}

	/**
	 * gibt einen Vector mit Elementen zurück, die unter der position liegen.
	 * nur auswählbare Elemente werden beachtet
	 **/
	public Vector<IWTPCalendarCellElement> getCellElementsAt(int xPos, int yPos) {
		// Only the x span is tested, and non-selectable elements are left out. Because the layers
		// are scanned from top to bottom, index 0 holds the topmost match.
		Vector<IWTPCalendarCellElement> elementsAt = new Vector<IWTPCalendarCellElement>();
		for (i = LAYER_4; i >= LAYER_0; i--) {
			for (IWTPCalendarCellElement element : elements[i]) {
				if (!element.isSelectable())
					continue;
				if (xPos >= getXPositionDateFrom(element.getDateFrom())
						&& xPos <= getXPositionDateTo(element.getDateTo())) {
					elementsAt.add(element);
				}
			}
		}
		return elementsAt;
	}

	/**
	 * stzt alle bisherigen auswahlen zurück und
	 * fügt eventuelle terminelemente der auswahl hinzu.
	 **/
	public IWTPCalendarCellElement selectCellElementAt(int xPos, int yPos) {
		// The old selection is cleared before the lookup, so a click on an empty spot deselects
		// everything and returns null. This method does not repaint.
		Vector<IWTPCalendarCellElement> elements = getCellElementsAt(xPos,
				yPos);
		selectedElements.clear();
		if (elements == null || elements.size() < 1)
			return null;
		
		selectedElements.addAll(elements);
		return selectedElements.get(0);
	}

	public boolean isCellElementSelected(IWTPCalendarCellElement element) {
		for (IWTPCalendarCellElement temp : selectedElements) {
			if (temp.equals(element))
				return true;
		}
		return false;
	}

	/**
	 * Gibt die linie für die timelines zurück
	 **/
	public Stroke getTimeLineStroke() {
		return timeLineStroke;
	}

	/**
	 * Setzt die Linie für die timelines
	 **/
	public void setTimeLineStroke(Stroke stroke) {
		timeLineStroke = stroke;
	}

	/**
	 * gibt das date zurück, indem der Klick oder der Mauszeiger angekommen ist.
	 **/
	public WTPDateTime getDateTimeAt(int xPos) {
		// The result depends on the width from the last paint; before the first paint the width is
		// 1.
		return getDateFromXPosition(xPos);
	}

	public boolean contains(IWTPCalendarCellElement element) {
		for (Vector<IWTPCalendarCellElement> layer : elements) {
			if (layer.contains(element))
				return true;
		}
		return false;
	}

	public boolean contains(IWTPCalendarCellElement element, int layer)
			throws IllegalArgumentException {
		if (layer < LAYER_0 || layer > LAYER_4)
			throw new IllegalArgumentException(
					"WTPCalendarCell: no such layer");
		return elements[layer].contains(element);
	}

	// ======================= Paint-Methoden ========================
	@Override
	protected void paintComponent(Graphics g) {
		// The width is recorded first because every position helper scales by it. The drawing
		// order matters: white background, layers 0–1, grid lines, layers 2–4, then the timeline.
		g2 = (Graphics2D) g;
		cellWidth = getWidth();
		cellHeight = getHeight();
		width = cellWidth; // zeichenbreite auf die zellenbreite anpassen.

		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, cellWidth, cellHeight);

		//
		// Hintergrund zeicnen
		//
		for (i = 0; i <= LAYER_1; i++) {
			for (IWTPCalendarCellElement element : elements[i]) {

				// Worked example: insets of 2 on each side with a start x of 59 and an end x of
				// 119 give elementX 59+2+1 = 62 and elementWidth 60-2-2-1 = 55. The height always
				// fills the cell minus the top and bottom insets and 1.
				elementX = getXPositionDateFrom(element.getDateFrom())
						+ element.getInsets().left + 1;
				elementY = element.getInsets().top;
				elementWidth = getXPositionDateTo(element.getDateTo())
						- getXPositionDateFrom(element.getDateFrom())
						- element.getInsets().right
						- element.getInsets().left - 1;
				elementHeight = cellHeight - element.getInsets().bottom
						- element.getInsets().top - 1;

				// Ausgewälte Elemente in anderer Farbe zeichnen.
				if (selectedElements.size() > 0
						&& selectedElements.contains(element))
					g2.setColor(element.getSelectedCellColor());
				else
					g2.setColor(element.getCellColor());
				g2.fillRoundRect(elementX, elementY, elementWidth,
						elementHeight, element.getEdges(),element.getEdges());

				if (selectedElements.size() > 0
						&& selectedElements.contains(element))
					g2.setColor(element.getSelectedBorderColor());
				else
					g2.setColor(element.getBorderColor());
				// The border is drawn one pixel smaller than the fill so that it stays inside the
				// filled area.
				g2.drawRoundRect(elementX, elementY, elementWidth - 1,
						elementHeight - 1, element.getEdges(),element.getEdges());

				//
				// text zeichnen
				//
				if (element.showText()) {
					g2.setColor(DefaultColors.BLACK);
					g2.setFont(DefaultFonts.FONT_11);

					// This continue skips only the label, because the bar has already been drawn.
					if (elementX >= getWidth())
						continue;

					// The label is centred on the visible part of the bar only. For example,
					// elementX -20 with width 200 in a 150-pixel cell gives a visible span from 0
					// to 150.
					int labelXmin = (elementX < 0) ? 0 : elementX;
					int labelXmax = (elementX + elementWidth >= getWidth()) ? getWidth()
							: elementX + elementWidth;
					int labelWidth = labelXmax - labelXmin;

					// Bars with less than 35 visible pixels get no text.
					if (labelWidth < 35)
						continue;

					// layoutCompoundLabel returns the text shortened with an ellipsis when it does
					// not fit in elementWidth-2 pixels.
					String text = SwingUtilities.layoutCompoundLabel(g2
							.getFontMetrics(), // font metrics
							element.getText(), // String
							null, // Icon
							2, // verticalAlignment
							1, // horizontalAlignment
							2, // verticalTextPosition
							1, // horizontalTextPosition
							new Rectangle(0, 0, elementWidth - 2, elementHeight),
							// viewR
							new Rectangle(), // Icon R
							new Rectangle(), // Text R
							0); // text IconTextGap

					// The text is centred by subtracting half its pixel width from the middle of
					// the visible span; its baseline sits 10 pixels below the bar top.
					int offset = g2.getFontMetrics().stringWidth(text) / 2;
					g2.drawString(text, labelXmin + labelWidth / 2 - offset,
							elementY + 10);
				}
			}
		}

		//
		// Linien zeichen
		//
		paintGridLines(g);

		//
		// restliche layer über den linien zeichnen
		//
		for (i = LAYER_2; i <= LAYER_4; i++) {
			// These layers use the same geometry and label rules as layers 0–1, but they are drawn
			// after the grid so they cover its lines.
			for (IWTPCalendarCellElement element : elements[i]) {

				elementX = getXPositionDateFrom(element.getDateFrom())
						+ element.getInsets().left + 1;
				elementY = element.getInsets().top;
				elementWidth = getXPositionDateTo(element.getDateTo())
						- getXPositionDateFrom(element.getDateFrom())
						- element.getInsets().right
						- element.getInsets().left - 1;
				elementHeight = cellHeight - element.getInsets().bottom
						- element.getInsets().top - 1;

				// Ausgewälte Elemente in anderer Farbe zeichnen.
				if (selectedElements.size() > 0
						&& selectedElements.contains(element))
					g2.setColor(element.getSelectedCellColor());
				else
					g2.setColor(element.getCellColor());
				g2.fillRoundRect(elementX, elementY, elementWidth,
						elementHeight, element.getEdges(),element.getEdges());

				if (selectedElements.size() > 0
						&& selectedElements.contains(element))
					g2.setColor(element.getSelectedBorderColor());
				else
					g2.setColor(element.getBorderColor());
				g2.drawRoundRect(elementX, elementY, elementWidth - 1,
						elementHeight - 1, element.getEdges(),element.getEdges());

				//
				// text zeichnen
				//
				if (element.showText()) {
					g2.setColor(DefaultColors.BLACK);
					g2.setFont(DefaultFonts.FONT_11);

					if (elementX >= getWidth())
						continue;

					int labelXmin = (elementX < 0) ? 0 : elementX;
					int labelXmax = (elementX + elementWidth >= getWidth()) ? getWidth()
							: elementX + elementWidth;
					int labelWidth = labelXmax - labelXmin;

					if (labelWidth < 35)
						continue;

					String text = SwingUtilities.layoutCompoundLabel(g2
							.getFontMetrics(), // font metrics
							element.getText(), // String
							null, // Icon
							2, // verticalAlignment
							1, // horizontalAlignment
							2, // verticalTextPosition
							1, // horizontalTextPosition
							new Rectangle(0, 0, elementWidth - 2, elementHeight),
							// viewR
							new Rectangle(), // Icon R
							new Rectangle(), // Text R
							0); // text IconTextGap

					int offset = g2.getFontMetrics().stringWidth(text) / 2;
					g2.drawString(text, labelXmin + labelWidth / 2 - offset,
							elementY + 10);
				}
			}
		}

		//
		// timeline zeichnen
		//
		paintTimeLine(g);
	}

	/**
	 * Zeichnet alle gridlines (entsprechend der Ansicht)
	 **/
	private void paintGridLines(Graphics g) {
		g2 = (Graphics2D) g;

		fromDate = model.getFromDate();
		toDate = model.getToDate();
		// Stepping starts at midnight on the first day of fromDate's month, so each line falls on
		// a whole unit boundary. Lines before fromDate are stepped past but not drawn.
		stepDate = new WTPDateTime(fromDate);
		stepDate.setSeconds(0);
		stepDate.setMinutes(0);
		stepDate.setHours(0);
		stepDate.setDayOfMonth(1); // auf den monatsersten setzen

		switch (model.getCalendarView()) {
		// stündliche linien
		case CalendarCellModel.VIEW_DAY:
			while (stepDate.compareTo(toDate) <= 0) {
				if (stepDate.compareTo(fromDate) >= 0) {
					g2.setColor(model.getGridMainColor());
					g2.drawLine(getXPositionDateFrom(stepDate), 0,
							getXPositionDateFrom(stepDate), getHeight());
				}
				stepDate.add(Calendar.HOUR_OF_DAY, 1);
			}
			break;

		// tägliche linien
		case CalendarCellModel.VIEW_MONTH:
			while (stepDate.compareTo(toDate) <= 0) {
				if (stepDate.compareTo(fromDate) >= 0) {
					g2.setColor(model.getGridMainColor());
					g2.drawLine(getXPositionDateFrom(stepDate), 0,
							getXPositionDateFrom(stepDate), getHeight());
				}
				stepDate.add(Calendar.DATE, 1);
			}
			break;

		// tägliche linien
		case CalendarCellModel.VIEW_WEEK:
			while (stepDate.compareTo(toDate) <= 0) {
				if (stepDate.compareTo(fromDate) >= 0) {
					g2.setColor(model.getGridMainColor());
					g2.drawLine(getXPositionDateFrom(stepDate), 0,
							getXPositionDateFrom(stepDate), getHeight());
				}
				stepDate.add(Calendar.DATE, 1);
			}
			break;

		// monatliche linien
		case CalendarCellModel.VIEW_YEAR:
			while (stepDate.compareTo(toDate) <= 0) {
				if (stepDate.compareTo(fromDate) >= 0) {
					g2.setColor(model.getGridMainColor());
					g2.drawLine(getXPositionDateFrom(stepDate), 0,
							getXPositionDateFrom(stepDate), getHeight());
				}
				stepDate.add(Calendar.MONTH, 1);
			}
			break;

		// linien im raster, volle stunden in der hauptfarbe
		case CalendarCellModel.VIEW_WORKDAY:
			while (stepDate.compareTo(toDate) <= 0) {
				if (stepDate.compareTo(fromDate) >= 0) {
					// In the workday view, lines on full hours use the main colour and the lines
					// between them use the sub colour.
					if (stepDate.getMinutes() == 0)
						g2.setColor(model.getGridMainColor());
					else
						g2.setColor(model.getGridSubColor());
					g2.drawLine(getXPositionDateFrom(stepDate), 0,
							getXPositionDateFrom(stepDate), getHeight());
				}
				stepDate.add(Calendar.MINUTE, workdayGridRaster);
			}
			break;
		}

		// Boden - Linie der Höhe
		g2.setColor(model.getGridMainColor());
		// A bottom border in the main colour is drawn in every view.
		g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
	}

	/**
	 * Zeichnet die timeline, wenn sie eingeschaltet ist
	 **/
	private void paintTimeLine(Graphics g) {
		// Nothing is drawn while the model has the timeline switched off. Otherwise a vertical
		// line is drawn at the position of a default-constructed WTPDateTime, using
		// timeLineStroke.
		if (!model.isTimeLineVisible())
			return;

		g2 = (Graphics2D) g;
		// timeline vertikal zeichnen
		tempInt = getXPositionDateFrom(new WTPDateTime());
		g2.setColor(model.getTimeLineColor());
		g2.setStroke(timeLineStroke);
		g2.drawLine(tempInt, 0, tempInt, getHeight());
	}

	// Methoden Zeichnen
	private int getXPositionDateFrom(WTPDateTime date) {
		// Minutes map linearly onto the width. For example, a range of 8:00–18:00 (600 minutes) on
		// a 600-pixel cell puts 9:00 at (60-1)/600*600 = 59. A null start returns -1, which puts
		// the left edge off-screen.
		if (date == null)
			return -1;

		int diff = model.getToDate().getTimeInMinutes()
				- model.getFromDate().getTimeInMinutes();
		return (int) ((double) (date.getTimeInMinutes()
				- model.getFromDate().getTimeInMinutes() - 1) / diff * width);
	}

	private int getXPositionDateTo(WTPDateTime date) {
		// A null end returns 100000, so an open-ended element stretches past the right edge.
		if (date == null)
			return 100000;

		int diff = model.getToDate().getTimeInMinutes()
				- model.getFromDate().getTimeInMinutes();
		return (int) ((double) (date.getTimeInMinutes()
				- model.getFromDate().getTimeInMinutes() - 1) / diff * width);
	}

	/**
	 * This is the inverse of the position mapping. With the same 8:00–18:00 range and a 600-pixel
	 * width, x 300 gives 300/600*600 = 300 minutes after 8:00, that is 13:00.
	 */
	private WTPDateTime getDateFromXPosition(int xPos) {
		WTPDateTime date = new WTPDateTime();
		int diff = model.getToDate().getTimeInMinutes()
				- model.getFromDate().getTimeInMinutes();
		int pos = (int) ((double) (xPos) / width * diff)
				+ model.getFromDate().getTimeInMinutes();
		date.setTimeInMinutes(pos);
		return date;
	}

}
