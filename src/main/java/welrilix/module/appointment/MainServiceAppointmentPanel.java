/*
 * Builds the service appointment module view: a month calendar sits at the upper left, a
 * utilization panel and a customer consultant tab panel sit beside it, and the appointment table
 * fills the space below. The calendar uses the calendar model of the ServiceAppointmentManager
 * singleton. Refreshing is delegated to that manager. Disposing drops the manager instance and
 * clears the print dataset listeners.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import welrilix.gui.CalendarMonthPanel;
import welrilix.gui.ModuleContent;
import welrilix.print.PrintManager;

public class MainServiceAppointmentPanel extends JPanel implements ModuleContent
{

	private CalendarMonthPanel panelCalendar;
	private UtilizationPanel panelUtilization;
	private CustomerConsultantAppointmentsTabbedPanel panelCustomerConsultant;
	protected ServiceAppointmentTablePanel panelAppointmentTable;

	/**
	 * Creates the service appointment panel
	 */
	public MainServiceAppointmentPanel()
	{
			
		// The result is discarded; the call only makes the singleton exist before its
		// calendarModel is read on the next lines.
		ServiceAppointmentManager.getInstance();
		this.panelCalendar = new CalendarMonthPanel();
		this.panelCalendar.setModel(ServiceAppointmentManager.getInstance().calendarModel);
		// Must follow the calendar setup, because the inner panel adds panelCalendar and would
		// otherwise add a null component.
		this.initialize();
		
	}
		
	public void refreshContent()
	{
		
		ServiceAppointmentManager.getInstance().refreshDataset();
		
	}
	
	public void saveContent()
	{
		
	}
	
	public boolean validateContent()
	{
	
		return true;
		
	}
	
	public void disposeContent()
	{
		
		// Drops the shared manager, then removes every print dataset listener, not only those this
		// module added.
		ServiceAppointmentManager.disposeInstance();
		PrintManager.getInstance().removeAllPrintDatasetListener();
		
	}
	
	private void initialize()
	{
		
		// Constructing the inner panel also assigns panelUtilization and panelCustomerConsultant
		// on this outer instance as a side effect.
		PanelInternalElements panelInner = new PanelInternalElements();
		this.panelAppointmentTable = new ServiceAppointmentTablePanel();
		this.setLayout(new BorderLayout());
		// Leaves a 5-pixel gap on the bottom and right edges only.
		this.setBorder(new EmptyBorder(new Insets(0, 0, 5, 5)));
		this.add(panelInner, BorderLayout.PAGE_START);
		this.add(this.panelAppointmentTable, BorderLayout.CENTER);
		
	}
		
	/**
	 * Top strip: calendar on the left, with utilization stacked above the consultant tabs to its
	 * right.
	 */
	private class PanelInternalElements extends JPanel
	{

		public PanelInternalElements()
		{
		
			this.initialize();
			
		}
	
		private void initialize()
		{
			
			MainServiceAppointmentPanel.this.panelUtilization = new UtilizationPanel();
			MainServiceAppointmentPanel.this.panelCustomerConsultant = new CustomerConsultantAppointmentsTabbedPanel();
			JPanel innerPanel = new JPanel(new BorderLayout());
			innerPanel.add(MainServiceAppointmentPanel.this.panelUtilization, BorderLayout.PAGE_START);
			innerPanel.add(MainServiceAppointmentPanel.this.panelCustomerConsultant, BorderLayout.CENTER);
			this.setLayout(new BorderLayout());
			this.add(MainServiceAppointmentPanel.this.panelCalendar, BorderLayout.LINE_START);
			this.add(innerPanel, BorderLayout.CENTER);
			
		}
		
	}
	
}
