/*
 * Shows the replacement-vehicle appointments in a scroll pane. The viewport holds a vehicle tree
 * on the leading side and a cell list built from that tree. The column header holds a calendar
 * header and a cell header, both drawn from the manager's shared model, which the header panel
 * above updates. The panel registers with the manager and repaints both headers whenever the
 * manager signals a dataset refresh.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.gui.WTPCalendarCellHeader;
import welrilix.gui.WTPCalendarHeader;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ReplacementVehicleCalendarPanel extends JPanel
	implements RefreshDatasetListener
{
	// Sammlung von Instanzvariablen
	private WTPCalendarCellHeader cellHeader;
	private WTPCalendarHeader calendarHeader;
	/**
	 * enthält die Informationen über die Fahrzeuge, für die Termine angezeigt
	 * werden sollen
	 */
	private ReplacementVehicleTree tree;
	/**
	 * Built from tree, so it is created after it in initialize.
	 */
	private ReplacementVehicleCalendarCellList cellList;

	// **************************************************************************
	// **************************************************************************
	// CONSTRUCTOR
	// **************************************************************************
	// **************************************************************************

	/**
	 * An dieser Stelle wird auch die Komponente mit ihren zugehörigen Strukturen
	 * erzeugt und dem Manager übergeben.
	 */
	public ReplacementVehicleCalendarPanel()
	{
		initialize();
		// Registration comes after initialize, so both header fields are set before any refresh
		// can reach refreshDataset.
		ReplacementVehicleManager.getInstance().addRefreshDatasetListener(this);
	}

	// **************************************************************************
	// **************************************************************************
	// METHODS
	// **************************************************************************
	// **************************************************************************

	// --------------------------------------------------------------------------
	// INTERFACE: RefreshDatasetListener
	// --------------------------------------------------------------------------

	/**
	 * löst eine Aktualisierung der Komponenten aus.
	 * @param event Aktualisierungsereignis
	 *
	 */
	public void refreshDataset(RefreshDatasetEvent event)
	{
		// Only the two headers are repainted here; this method does not touch tree or cellList.
		cellHeader.repaint();
		calendarHeader.repaint();
	}

	// --------------------------------------------------------------------------
	// OTHER METHODS
	// --------------------------------------------------------------------------

	/**
	 * erstellt den Kalendar
	 */
	private void initialize()
	{
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(
			null, "Termine",
			TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			DefaultFonts.FONT_BOLD_11,
			DefaultColors.BORDER_DARKBLUE));

		JScrollPane scroll = new JScrollPane();
		scroll.setBorder(null);

		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel innerPanel = new JPanel(new BorderLayout());

		// Both headers read the manager's model, the same one the header panel writes the date and
		// view into, so a repaint reflects the current selection.
		calendarHeader = new WTPCalendarHeader(ReplacementVehicleManager.getInstance().model);
		calendarHeader.setPreferredSize(new Dimension(241, 20));
		cellHeader = new WTPCalendarCellHeader(ReplacementVehicleManager.getInstance().model);

		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(1, 1));

		// Header row: calendar header at a fixed preferred width of 241 on the leading side, cell
		// header in the centre, and a 1x1 spacer at the end.
		headerPanel.add(calendarHeader, BorderLayout.BEFORE_LINE_BEGINS);
		headerPanel.add(cellHeader, BorderLayout.CENTER);
		headerPanel.add(spacer, BorderLayout.AFTER_LINE_ENDS);

		tree = new ReplacementVehicleTree();
		cellList = new ReplacementVehicleCalendarCellList(tree);

		innerPanel.add(tree, BorderLayout.BEFORE_LINE_BEGINS);
		innerPanel.add(cellList, BorderLayout.CENTER);

		scroll.setViewportView(innerPanel);
		// A page step with the scrollbar track moves 100 pixels.
		scroll.getVerticalScrollBar().setBlockIncrement(100);
		scroll.setViewportBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
		// Placed as the column header, this row scrolls horizontally with the viewport but stays
		// in place vertically.
		scroll.setColumnHeaderView(headerPanel);
		// Keeping the vertical bar always shown keeps the viewport width constant, whether or not
		// the rows overflow the height.
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		add(scroll, BorderLayout.CENTER);
	}
}
