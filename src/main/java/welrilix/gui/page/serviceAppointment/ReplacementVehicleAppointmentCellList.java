/*
 * Shows one row of calendar cells for each row of the vehicle tree, so the list is drawn beside
 * the tree and lines up with it. The list rebuilds all of its cells when the tree fires a "tree
 * changed" property change. Each cell gets the Sunday and public holiday markers of the model's
 * date range as background elements. Rows for vehicles also get that vehicle's booked
 * appointments, plus the appointment the page is editing. Mouse movement shows the cell's tooltip
 * and a mouse press selects the element under the pointer; both map a y coordinate to a row
 * through the fixed 16-pixel row height.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import welrilix.UserManager;
import welrilix.WTPDate;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPCellElementPublicHoliday;
import welrilix.gui.WTPCellElementSunday;
import welrilix.module.appointment.WTPCellElementReplacementVehicleAppointmentBooked;
import welrilix.persistence.PublicHoliday;
import welrilix.persistence.PublicHolidayDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.CalendarUtilities;

@SuppressWarnings("serial")
public class ReplacementVehicleAppointmentCellList extends JList implements PropertyChangeListener, MouseMotionListener
{   
    /**
     * Holds one cell per tree row, in tree row order; both the list model and the mouse handlers
     * index into it with tree row numbers.
     */
    private Vector<WTPCalendarCell> cells = new Vector<WTPCalendarCell>();    
    private ReplacementVehicleAppointmentTree tree;	
	private CalendarCellModel cellModel;
	/**
	 * Holds the row index most recently computed by mouseMoved or mousePressed; both handlers
	 * overwrite it.
	 */
	private int tempInt;
	private Object treeNode;    
    private PageReplacementVehicleContent page = null;	    

	public ReplacementVehicleAppointmentCellList(ReplacementVehicleAppointmentTree tree)
	{
        this.tree = tree;
        this.page = this.tree.page;
        this.cellModel = page.model;
		this.setModel(new CellListModel());
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The fixed height of 16 must match the divisor in getListPosition, and it keeps the rows
		// level with the tree rows.
		this.setFixedCellHeight(16);
		this.setCellRenderer(new CellListRenderer());
        this.addMouseMotionListener(this);
        this.addMouseListener(new ListMouseListener());
        		
        // The list has no data source of its own; it rebuilds only when the tree reports a change.
        this.tree.addPropertyChangeListener(this);
	}	
	
	public void deselectAllElements()
  	{
		Iterator<WTPCalendarCell> iter = this.cells.iterator();
		while (iter.hasNext())
			iter.next().deselectAllElements();
  	}
	
	/**
	 * Integer division maps a pixel offset to a row. For example, y = 40 gives 40 / 16 = 2, the
	 * third row.
	 */
	public int getListPosition(final int yPos)
	{                            
		return yPos / 16;
	}  
	
	public void propertyChange(final PropertyChangeEvent evt)
	{  
        WTPCalendarCell cell;
        WTPDate stepDate;
		Object element;			
		Vehicle vehicle;
        Vector<WTPCellElementSunday> sundays;
        List<WTPCellElementPublicHoliday> holidays;  
        List<PublicHoliday> publicHolidays; 
               
        // Property changes with any other name are ignored.
        if (evt.getPropertyName().equals("tree changed"))
        {            
            cells.clear();            
                                   
          // create sundays & store them in a list
            sundays = new Vector<WTPCellElementSunday>();
            // A separate date is built from the fields of the model's start date, so advancing
            // stepDate leaves the model's date unchanged.
            stepDate = new WTPDate(this.cellModel.getFromDate().getYear(), this.cellModel.getFromDate().getMonth(), this.cellModel.getFromDate().getDayOfMonth());
            while (stepDate.compareTo(this.cellModel.getToDate()) <= 0)
            {          
                if (stepDate.compareTo(this.cellModel.getFromDate()) >= 0)        
                    if (stepDate.getDayOfWeek() == 6)                    
                      sundays.add(new WTPCellElementSunday(null, stepDate));                         
				stepDate.add(Calendar.DATE, 1);
            }            
          
          // create holidays & store them in a list
            holidays = new ArrayList<WTPCellElementPublicHoliday>();            
            publicHolidays = new ArrayList<PublicHoliday>();
            try
            {
                // If the holiday lookup fails, the error is printed and the cells are built
                // without holiday markers.
                publicHolidays.addAll(PublicHolidayDAO.findPublicHoliday(UserManager.getInstance().getBranch(), CalendarUtilities.getNewDate(this.cellModel.getFromDate()), CalendarUtilities.getNewDate(this.cellModel.getToDate())));
            }
            catch(SQLException sqlEx)
            {
                sqlEx.printStackTrace();
            }                 
            for (PublicHoliday publicHoliday : publicHolidays) 
              holidays.add(new WTPCellElementPublicHoliday(publicHoliday));
         
            vehicle = null;
            // One cell is built per tree row, including rows that are not vehicles, so
            // cells.get(i) always belongs to tree row i.
            for (int i = 0; i < tree.getRowCount(); i++)
			{
				cell = new WTPCalendarCell(this.cellModel);
				element = tree.getPathForRow(i).getLastPathComponent();						

			  // add sundays to cell
                for (WTPCellElementSunday sunday : sundays)
                    cell.addCalendarElement(sunday, WTPCalendarCell.LAYER_1);              

		      // add holidays to cell
		        for (WTPCellElementPublicHoliday holiday : holidays)
		            cell.addCalendarElement(holiday, WTPCalendarCell.LAYER_1);

				cell.addMouseMotionListener(this);        
                           
                if (element instanceof TreeNodeReplacementVehicle) // cell is vehicle
                {
                    vehicle = ((TreeNodeReplacementVehicle) element).getVehicle();                        
                   
                  // show the page's vehicle appointment
                    if (page.vehicleAppointment != null && vehicle.equals(page.vehicleAppointment.getVehicle())) 
                        cell.addCalendarElement(new WTPCellElementReplacementVehicleAppointment2(page.vehicleAppointment), WTPCalendarCell.LAYER_2);
                                   
                    for (VehicleAppointment appointment : page.vehicleAppointments)
                    {
                        if (appointment == null) continue;
                        if (appointment.getId() == null) continue;
                        if (appointment.getVehicle() == null) continue;
                        // Entries with no id or no vehicle are skipped, and so is the entry with
                        // the same id as the edited appointment, so that appointment is not drawn
                        // a second time as a booked one.
                        if (page.vehicleAppointment != null && appointment.getId().equals(page.vehicleAppointment.getId())) continue;                          

                        if (vehicle.equals(appointment.getVehicle()))  
                            cell.addCalendarElement(new WTPCellElementReplacementVehicleAppointmentBooked(appointment), WTPCalendarCell.LAYER_2);
                    } 
                    cells.add(cell);
                }
                else 
                  cells.add(cell);    		    
			}   
     
          // create new model so the list shows the new cells
            this.setModel(new CellListModel());               
        }        
	}
	
    public void mouseDragged(final MouseEvent e)
    {} 

	public void mouseMoved(final MouseEvent e)
    {    	    	
		this.tempInt = this.getListPosition(e.getY());
		// Outside the rows, for example below the last one, the tooltip is cleared.
		if ((tempInt < 0) || (tempInt >= this.cells.size()))
		{
		    this.setToolTipText(null);
		    return;
		}
		
		
		// getPathForRow can return null, for example while the tree and the cells are out of step,
		// so the node is checked before it is used.
		this.treeNode = ((this.tree.getPathForRow(tempInt) == null) ? null : this.tree.getPathForRow(tempInt).getLastPathComponent());
        if (this.treeNode instanceof TreeNodeReplacementVehicle)
            this.setToolTipText(this.cells.get(tempInt).toToolTipText(e) + " (" + ((TreeNodeReplacementVehicle)this.treeNode).getVehicle().getLicenseNumber() + ")");
  else
    this.setToolTipText(this.cells.get(tempInt).toToolTipText(e));
    }
     
    public class CellListModel extends AbstractListModel
    {
        public Object getElementAt(final int index)
        {
        	// Out-of-range indices return null, and the renderer then returns null as well.
        	if ((index >= ReplacementVehicleAppointmentCellList.this.cells.size()) || (index < 0))
        		return null; 
          
        	return ReplacementVehicleAppointmentCellList.this.cells.get(index);
        }
        public int getSize() { return ReplacementVehicleAppointmentCellList.this.cells.size(); }
    }

    public class CellListRenderer extends DefaultListCellRenderer
    { 
        private WTPCalendarCell cell;
        /**
         * The cell itself is the rendered component, so what is drawn is the cell's own painting.
         */
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) 
       
        {
            if (value == null)
            	return null;
            
            cell = (WTPCalendarCell) value;     
            // Only the width of this preferred size has an effect on layout; the row height comes
            // from the list's fixed cell height of 16.
            cell.setPreferredSize(new Dimension(20, 20));
            cell.repaint();          
            return cell;
        }
    }    

    private class ListMouseListener extends MouseAdapter
	{    
        private IWTPCalendarCellElement element;
        private WTPCalendarCell cell;
                
        public void mousePressed(final MouseEvent e)
        {
          // determine nearest list position to coord y
	        ReplacementVehicleAppointmentCellList.this.tempInt = ReplacementVehicleAppointmentCellList.this.getListPosition(e.getY());               
            if ((ReplacementVehicleAppointmentCellList.this.tempInt < 0) || (ReplacementVehicleAppointmentCellList.this.tempInt >= ReplacementVehicleAppointmentCellList.this.cells.size()))
	            return;                       
            
            cell = ReplacementVehicleAppointmentCellList.this.cells.get(ReplacementVehicleAppointmentCellList.this.tempInt);                		    
            // Every cell is deselected first, so at most one element is selected across the whole
            // list after a press.
            ReplacementVehicleAppointmentCellList.this.deselectAllElements();
            // Only the x coordinate picks the element; y is passed as 0 because each cell is a
            // single row.
            this.element = cell.selectCellElementAt(e.getX(), 0);
            
            ReplacementVehicleAppointmentCellList.this.treeNode = ((ReplacementVehicleAppointmentCellList.this.tree.getPathForRow(ReplacementVehicleAppointmentCellList.this.tempInt) == null) ? null : ReplacementVehicleAppointmentCellList.this.tree.getPathForRow(ReplacementVehicleAppointmentCellList.this.tempInt).getLastPathComponent());
        }
        public void mouseReleased(final MouseEvent e)
        {
        }
	}	
}
