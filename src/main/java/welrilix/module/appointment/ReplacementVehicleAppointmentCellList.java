/*
 * Shows one calendar row per visible row of the replacement vehicle tree as a JList of
 * WTPCalendarCell objects. The rows are rebuilt whenever the tree fires a "tree changed" property
 * change. Every row carries the Sunday and public holiday elements. Vehicle rows also show the
 * dialog's current appointment and that vehicle's other booked appointments. Mouse motion sets a
 * tooltip for the row under the pointer. A double-click opens ReplacementVehicleAppointmentDialog,
 * stores its result as the dialog's current appointment and refreshes the calendar and header.
 * Rows map to y coordinates through the fixed 16-pixel row height.
 */
package welrilix.module.appointment;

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
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import welrilix.UserManager;
import welrilix.WTPDate;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPCellElementPublicHoliday;
import welrilix.gui.WTPCellElementSunday;
import welrilix.persistence.PublicHoliday;
import welrilix.persistence.PublicHolidayDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.CalendarUtilities;

public class ReplacementVehicleAppointmentCellList extends JList implements PropertyChangeListener, MouseMotionListener
{

	/**
	 * Index i holds the cell for tree row i; mouse handling relies on this alignment.
	 */
	private Vector<WTPCalendarCell> cells = new Vector<WTPCalendarCell>();
	private ReplacementVehicleAppointmentTree tree;
	/**
	 * Captured once at construction from the dialog's static model.
	 */
	private CalendarCellModel cellModel = ReplacementVehicleAppointmentMainDialog.model;
	/**
	 * Scratch row index, written by both mouseMoved and mousePressed.
	 */
	private int tempInt;
	private Object treeNode;
	
	public ReplacementVehicleAppointmentCellList(ReplacementVehicleAppointmentTree tree)
	{
		
		this.tree = tree;
		this.setModel(new CellListModel());
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Must match the divisor in getListPosition, or pointer rows and drawn rows drift apart.
		this.setFixedCellHeight(16);
		this.setCellRenderer(new CellListRenderer());
		this.addMouseMotionListener(this);
		this.addMouseListener(new ListMouseListener());
		this.tree.addPropertyChangeListener(this);
		
	}
	
	/**
	 * Clears the selection in every row, so only one element stays selected across the list.
	 */
	public void deselectAllElements()
	{
		
		for(WTPCalendarCell cell : this.cells)
			cell.deselectAllElements();
		
	}
	
	/**
	 * Maps a y coordinate to the row index of the list.
	 */
	public int getListPosition(int yPos)
	{
		
		// Example: y = 40 gives 40 / 16 = 2, the third row, which covers y 32 to 47.
		return yPos / 16;
		
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
		
		// All other property changes from the tree are ignored.
		if(!evt.getPropertyName().equals("tree changed"))
			return;
		
		this.cells.clear();
		
		Vector<WTPCellElementSunday> sundays = new Vector<WTPCellElementSunday>();
		// A fresh date built from the model's fields, so stepping it forward does not move the
		// model's from date.
		WTPDate stepDate = new WTPDate(this.cellModel.getFromDate().getYear(), this.cellModel.getFromDate().getMonth(), this.cellModel.getFromDate().getDayOfMonth());
		
		while(stepDate.compareTo(this.cellModel.getToDate()) <= 0)
		{
			
			// The same element objects collected here are added to every row below.
			if(stepDate.compareTo(this.cellModel.getFromDate()) >= 0 && stepDate.getDayOfWeek() == 6)
				sundays.add(new WTPCellElementSunday(null, stepDate));
			
			stepDate.add(Calendar.DAY_OF_MONTH, 1);
			
		}
		
		List<WTPCellElementPublicHoliday> holidays = new ArrayList<WTPCellElementPublicHoliday>();
		List<PublicHoliday> publicHolidays = new ArrayList<PublicHoliday>();
		
		try
		{
			
			// Holidays are loaded for the current user's branch over the model's range.
			publicHolidays.addAll(PublicHolidayDAO.findPublicHoliday(UserManager.getInstance().getBranch(), 
					CalendarUtilities.getNewDate(this.cellModel.getFromDate()),
					CalendarUtilities.getNewDate(this.cellModel.getToDate())));
			
		}
		catch(SQLException sqlEx)
		{
			sqlEx.printStackTrace();
			// After the message the rebuild continues with an empty holiday list.
			JOptionPane.showMessageDialog(this, "Feiertage konnten nicht geladen werden; der Kalender wird ohne Feiertage angezeigt.\n" + sqlEx.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
		for(PublicHoliday holiday : publicHolidays)
			holidays.add(new WTPCellElementPublicHoliday(holiday));
		
		Vehicle vehicle = null;
		
		// One cell per tree row, in row order, which keeps cells aligned with the tree.
		for(int i=0; i < this.tree.getRowCount(); i++)
		{
			
			WTPCalendarCell cell = new WTPCalendarCell(this.cellModel);
			
			Object element = this.tree.getPathForRow(i).getLastPathComponent();
			for(WTPCellElementSunday sunday : sundays)
				cell.addCalendarElement(sunday, WTPCalendarCell.LAYER_1);
			for(WTPCellElementPublicHoliday holiday : holidays)
				cell.addCalendarElement(holiday, WTPCalendarCell.LAYER_1);
			// Each cell also reports its mouse motion to this list.
			cell.addMouseMotionListener(this);
			
			if(element instanceof TreeNodeReplacementVehicle)
			{
			
				vehicle = ((TreeNodeReplacementVehicle)element).getVehicle();
				
				// The dialog's own appointment appears only on the row of its vehicle, as the
				// editable element type.
				if(ReplacementVehicleAppointmentMainDialog.vehicleAppointment != null && vehicle.equals(ReplacementVehicleAppointmentMainDialog.vehicleAppointment.getVehicle()))
					cell.addCalendarElement(new WTPCellElementReplacementVehicleAppointment2(ReplacementVehicleAppointmentMainDialog.vehicleAppointment), WTPCalendarCell.LAYER_2);	
				
				// Booked elements skip null entries, entries without an id or vehicle, and the
				// entry whose id equals the current appointment's, so that one is not drawn twice.
				for(VehicleAppointment appointment : ReplacementVehicleAppointmentMainDialog.vehicleAppointments)
					
					if(appointment != null && appointment.getId() != null && appointment.getVehicle() != null
							&& (ReplacementVehicleAppointmentMainDialog.vehicleAppointment == null || !appointment.getId().equals(ReplacementVehicleAppointmentMainDialog.vehicleAppointment.getId()))
							&& vehicle.equals(appointment.getVehicle()))
						
						cell.addCalendarElement(new WTPCellElementReplacementVehicleAppointmentBooked(appointment), WTPCalendarCell.LAYER_2);			
				this.cells.add(cell);
			
			}
			else
				this.cells.add(cell);
			
		}
		
		// CellListModel fires no change events itself, so a new model is set to make the list
		// re-read the rebuilt cells.
		this.setModel(new CellListModel());
		
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e)
	{
		
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e)
	{
		
		// Pointer y to row index; rows outside the cell range clear the tooltip.
		this.tempInt = this.getListPosition(e.getY());
		
		if(this.tempInt >= 0 && this.tempInt < this.cells.size())
		{
		
			// Guards against the tree having no path for this row.
			this.treeNode = this.tree.getPathForRow(this.tempInt) == null ? null : this.tree.getPathForRow(this.tempInt).getLastPathComponent();
					
			// Vehicle rows add the license number in parentheses after the cell's own tooltip
			// text.
			if(this.treeNode instanceof TreeNodeReplacementVehicle)
				this.setToolTipText(this.cells.get(this.tempInt).toToolTipText(e) + " (" + ((TreeNodeReplacementVehicle)this.treeNode).getVehicle().getLicenseNumber() + ")");
			else
				this.setToolTipText(this.cells.get(this.tempInt).toToolTipText(e));
			
		}
		else
			this.setToolTipText(null);
		
	}
	
	/**
	 * A live view of the cells vector; out-of-range indexes yield null.
	 */
	public class CellListModel extends AbstractListModel
	{

		/* (non-Javadoc)
		 * @see javax.swing.ListModel#getSize()
		 */
		@Override
		public int getSize()
		{
			return ReplacementVehicleAppointmentCellList.this.cells.size();
		}
	
		/* (non-Javadoc)
		 * @see javax.swing.ListModel#getElementAt(int)
		 */
		@Override
		public Object getElementAt(int index)
		{
			if(index < ReplacementVehicleAppointmentCellList.this.cells.size() && index >= 0)
				return ReplacementVehicleAppointmentCellList.this.cells.get(index);
			else
				return null;
		}
	
	}
	
	/**
	 * The stored cell itself is returned as the renderer component, so each row paints its own
	 * elements.
	 */
	public class CellListRenderer extends DefaultListCellRenderer
	{
		
		private WTPCalendarCell cell;
		
		
		/* (non-Javadoc)
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
		
			// Null arrives only for an out-of-range index from CellListModel.
			if(value == null)
				return null;
			
			this.cell = (WTPCalendarCell)value;
			
			this.cell.setPreferredSize(new Dimension(20, 20));
			this.cell.repaint();
			
			return this.cell;
			
		}
		
	}
	
	/**
	 * Selects the element under the pointer on press and handles double-clicks; release does
	 * nothing.
	 */
	private class ListMouseListener extends MouseAdapter
	{
		
		private IWTPCalendarCellElement element;
		private WTPCalendarCell cell;
		
		
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased(MouseEvent e)
		{
		
			
			
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed(MouseEvent e)
		{
			
			ReplacementVehicleAppointmentCellList.this.tempInt = ReplacementVehicleAppointmentCellList.this.getListPosition(e.getY());
			
			if(ReplacementVehicleAppointmentCellList.this.tempInt >= 0 && ReplacementVehicleAppointmentCellList.this.tempInt < ReplacementVehicleAppointmentCellList.this.cells.size())
			{
			
				this.cell = ReplacementVehicleAppointmentCellList.this.cells.get(ReplacementVehicleAppointmentCellList.this.tempInt);
				
				// Clears every row first, then selects the element at the pointer's x inside the
				// pressed row only.
				ReplacementVehicleAppointmentCellList.this.deselectAllElements();		
				this.element = this.cell.selectCellElementAt(e.getX(), 0);
				
				ReplacementVehicleAppointmentCellList.this.treeNode = ReplacementVehicleAppointmentCellList.this.tree.getPathForRow(ReplacementVehicleAppointmentCellList.this.tempInt).getLastPathComponent();
				
				// Only double-clicks open the appointment dialog; single presses just change the
				// selection.
				if(e.getClickCount() > 1)
				{
					
					// Other appointments' booked elements are not opened by a double-click.
					if(this.element instanceof WTPCellElementReplacementVehicleAppointmentBooked)
						return;
				
					// The current appointment is reopened with its own vehicle. On confirm the
					// result becomes the dialog's appointment and the calendar and header are
					// refreshed.
					if(this.element instanceof WTPCellElementReplacementVehicleAppointment2)
					{
				
						VehicleAppointment appointment = (VehicleAppointment)((WTPCellElementReplacementVehicleAppointment2)this.element).getCalendarElement();
						ReplacementVehicleAppointmentDialog dialog = new ReplacementVehicleAppointmentDialog(ReplacementVehicleAppointmentCellList.this, appointment, appointment.getVehicle());
						if(dialog.isCanceled())
							return;
						ReplacementVehicleAppointmentMainDialog.vehicleAppointment = dialog.getVehicleAppointment();
						ReplacementVehicleAppointmentMainDialog.dialog.calendarPanel.refresh();
						ReplacementVehicleAppointmentMainDialog.dialog.refreshHeader();
						
					}
					else
					{
						
						// Anywhere else, the dialog opens with the current appointment, which may
						// be null, and the row's vehicle, or null if the row is not a vehicle
						// node.
						Vehicle vehicle = null;
						
						if(ReplacementVehicleAppointmentCellList.this.treeNode instanceof TreeNodeReplacementVehicle)
							vehicle = ((TreeNodeReplacementVehicle)ReplacementVehicleAppointmentCellList.this.treeNode).getVehicle();
						
						ReplacementVehicleAppointmentDialog dialog = new ReplacementVehicleAppointmentDialog(ReplacementVehicleAppointmentCellList.this,
							ReplacementVehicleAppointmentMainDialog.vehicleAppointment, vehicle);
						
						if(dialog.isCanceled())
							return;
						
						ReplacementVehicleAppointmentMainDialog.vehicleAppointment = dialog.getVehicleAppointment();
						ReplacementVehicleAppointmentMainDialog.dialog.calendarPanel.refresh();
						ReplacementVehicleAppointmentMainDialog.dialog.refreshHeader();
						
					}
				
				}
				
			}
			
		}
		
	}
	
}
