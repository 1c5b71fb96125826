/*
 * Lays out the appointment calendar of the replacement-vehicle page as a titled panel with one
 * scroll pane. The scroll pane's viewport holds the vehicle tree on the left and the list of
 * calendar cells beside it, so both scroll vertically together and each tree row stays level with
 * its cell row. The date headers sit in the column header, so they stay visible while the rows
 * scroll. All three parts are built from the page and its calendar model.
 */
package welrilix.gui.page.serviceAppointment;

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

@SuppressWarnings("serial")
public class ReplacementVehicleAppointmentCalendarPanel extends JPanel
{
    private WTPCalendarCellHeader cellHeader;
    private WTPCalendarHeader calendarHeader;
    private ReplacementVehicleAppointmentTree tree;
    @SuppressWarnings("unused")
    private ReplacementVehicleAppointmentCellList cellList;
    private PageReplacementVehicleContent page = null;
    
    public ReplacementVehicleAppointmentCalendarPanel(final PageReplacementVehicleContent page)
    {
       this.page = page;
       initialize();
    }
    
    /**
     * Repaints both headers and refreshes the tree; the cell list is not refreshed here and is
     * rebuilt only by its own listener on the tree.
     */
    public void refresh() 
    {
      // arrange calendar cell header
        cellHeader.repaint();
      // arrange calendar header
       calendarHeader.repaint(); 
      // arrange tree
        tree.refresh();
    } 
    
    private void initialize()
    {
      setLayout(new BorderLayout());      
      setBorder(new TitledBorder(null, "Termine", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

      // create scrollpane
        JScrollPane scroll = new JScrollPane();
        scroll.setBorder(null);
      
      // create panel for headers
        JPanel headerPanel = new JPanel(new BorderLayout());      
      
      // create panel for tree and cell list
        JPanel innerPanel = new JPanel(new BorderLayout());
                
      // create header
        calendarHeader = new WTPCalendarHeader(page.model);
        // The fixed width of 241 puts this header at the left above the tree column, and the cell
        // header takes the remaining width above the cells.
        calendarHeader.setPreferredSize(new Dimension(241, 20));
        cellHeader = new WTPCalendarCellHeader(page.model);            
        JPanel spacer = new JPanel();
        // The 1x1 spacer fills the LINE_END slot of the header panel.
        spacer.setPreferredSize(new Dimension(1, 1));
        headerPanel.add(calendarHeader, BorderLayout.LINE_START);
        headerPanel.add(cellHeader, BorderLayout.CENTER);                
        headerPanel.add(spacer, BorderLayout.LINE_END);
              
      // create tree
        tree = new ReplacementVehicleAppointmentTree(page);      
        
      // create cellList
        cellList = new ReplacementVehicleAppointmentCellList(tree);
        // The tree and the cell list share one viewport panel, which is what keeps their rows
        // aligned while scrolling.
        innerPanel.add(tree, BorderLayout.LINE_START);
        innerPanel.add(cellList, BorderLayout.CENTER);
      
      // set inner panel as viewport content
        scroll.setViewportView(innerPanel);
        // A click in the scrollbar track moves the view by 100 pixels.
        scroll.getVerticalScrollBar().setBlockIncrement(100);
        scroll.setViewportBorder(new LineBorder(DefaultColors.BORDER_BLUE, 1));
              
      // set header as column header
        scroll.setColumnHeaderView(headerPanel);
        // The vertical scrollbar is always shown, so the viewport width does not change when the
        // number of rows does.
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                
      // add scrollpane to gui
        add(scroll, BorderLayout.CENTER);
    }
}
