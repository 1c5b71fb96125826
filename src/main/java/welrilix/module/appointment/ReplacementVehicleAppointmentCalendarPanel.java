/*
 * Lays out the titled appointment calendar of the replacement vehicle dialog. The vehicle tree and
 * the cell list sit side by side in one scroll viewport. A column header above them holds the
 * calendar header and the cell header, both bound to the dialog's shared model. refresh repaints
 * the two headers and refreshes the tree. The cell list follows the tree through the property
 * change listener it registers on it.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import welrilix.gui.WTPCalendarCellHeader;
import welrilix.gui.WTPCalendarHeader;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ReplacementVehicleAppointmentCalendarPanel extends JPanel
{

	private WTPCalendarCellHeader cellHeader;
	private WTPCalendarHeader calendarHeader;
	private ReplacementVehicleAppointmentTree tree;
	private ReplacementVehicleAppointmentCellList cellList;
	
	public ReplacementVehicleAppointmentCalendarPanel()
	{
		
		this.initialize();
		
	}
	
	public void refresh()
	{
		
		this.cellHeader.repaint();
		this.calendarHeader.repaint();
		this.tree.refresh();
		
	}
	
	private void initialize()
	{
	
		this.setLayout(new BorderLayout());
		this.setBorder(new TitledBorder(null, "Termine", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
		
		JScrollPane scroll = new JScrollPane();
		scroll.setBorder(null);
		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel innerPanel = new JPanel(new BorderLayout());
		
		// The header and the cell header read the same static model as the cell list, so their
		// columns follow the same date range.
		this.calendarHeader = new WTPCalendarHeader(ReplacementVehicleAppointmentMainDialog.model);
		this.calendarHeader.setPreferredSize(new Dimension(241, 20));
		this.cellHeader = new WTPCalendarCellHeader(ReplacementVehicleAppointmentMainDialog.model);
		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(1,1));
		
		headerPanel.add(this.calendarHeader, BorderLayout.LINE_START);
		headerPanel.add(this.cellHeader, BorderLayout.CENTER);
		headerPanel.add(spacer, BorderLayout.LINE_END);
		
		this.tree = new ReplacementVehicleAppointmentTree();
		// The cell list needs the tree to listen for its changes and to map list rows to tree
		// rows.
		this.cellList = new ReplacementVehicleAppointmentCellList(this.tree);
		
		innerPanel.add(this.tree, BorderLayout.LINE_START);
		innerPanel.add(this.cellList, BorderLayout.CENTER);
		
		// Tree and cells share one viewport, so they scroll together vertically and their rows
		// stay aligned.
		scroll.setViewportView(innerPanel);
		scroll.getVerticalScrollBar().setBlockIncrement(100);
		scroll.setViewportBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
		// As the column header, the header strip scrolls horizontally with the view but stays in
		// place vertically.
		scroll.setColumnHeaderView(headerPanel);
		// The scrollbar is always shown, so the viewport width does not change when the row count
		// grows past the visible height.
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.add(scroll, BorderLayout.CENTER);
		
	}
	
}
