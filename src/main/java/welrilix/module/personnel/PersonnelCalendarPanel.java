/*
 * Lays out the absence and presence grid: a scroll pane whose viewport holds the employee tree on
 * the left and the calendar cell list built on that tree. Its column header holds the calendar
 * header and the cell header, both drawn from the PersonnelManager's shared calendar model. Each
 * refresh event from the manager only repaints the two headers.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.gui.WTPCalendarCellHeader;
import welrilix.gui.WTPCalendarHeader;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class PersonnelCalendarPanel extends JPanel implements RefreshDatasetListener
{
	private WTPCalendarCellHeader cellHeader;
	private WTPCalendarHeader calendarHeader;
	private EmployeeTree tree;
	
	private EmployeeCalendarCellList cellList;
  
	private JScrollPane scroll;
	
	public PersonnelCalendarPanel()
	{
		initialize();
		PersonnelManager.getInstance().addRefreshDatasetListener(this);
	}
	
	@Override
	public void refreshDataset(RefreshDatasetEvent refreshDatasetEvent)
	{
		// Repaint may be called from the refresh thread that fires this event, since Swing queues
		// the painting on the event dispatch thread.
		cellHeader.repaint();
		calendarHeader.repaint();
	}
	
	private void initialize()
	{
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(null, "An- und Abwesenheiten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
    
    scroll = new JScrollPane();
    scroll.setBorder(null);
    
		// Placed as the column header view, this row scrolls sideways with the viewport but stays
		// in place vertically.
		JPanel headerPanel = new JPanel(new BorderLayout());
		JPanel innerPanel = new JPanel(new BorderLayout());
		
		calendarHeader = new WTPCalendarHeader(PersonnelManager.getInstance().model);
		calendarHeader.setPreferredSize( new Dimension(221, 20) );
		
		cellHeader = new WTPCalendarCellHeader(PersonnelManager.getInstance().model);
		
		JPanel spacer = new JPanel();
		spacer.setPreferredSize( new Dimension(1, 1) );

		headerPanel.add(calendarHeader, BorderLayout.LINE_START);
		headerPanel.add(cellHeader, BorderLayout.CENTER);
		headerPanel.add(spacer, BorderLayout.LINE_END);
		
		tree = new EmployeeTree();
		
		// The cell list receives the tree it sits next to.
		cellList = new EmployeeCalendarCellList(tree);
		
		innerPanel.add(tree, BorderLayout.LINE_START);
		innerPanel.add(cellList, BorderLayout.CENTER);
		
    scroll.setViewportView(innerPanel);
    scroll.setViewportBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
    scroll.setColumnHeaderView(headerPanel);
    // An always-shown vertical bar keeps the viewport width the same whether or not the rows
    // overflow.
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    
    add(scroll, BorderLayout.CENTER);
	}
}
