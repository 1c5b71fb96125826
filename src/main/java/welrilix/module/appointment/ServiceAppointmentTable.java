/*
 * Shows service appointments in a sortable, multi-row table and keeps it in step with the
 * appointment manager and print manager it registers with. The constructor sets up a row sorter
 * with one appointment comparator per column, a renderer, an editor that is only installed with
 * edit rights, and column widths taken from the model. A refresh event reloads the model and
 * reselects the appointment that was selected before; a print event copies the model's
 * appointments, sorts them by arrival and hands them to the print manager.
 */
package welrilix.module.appointment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableRowSorter;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.WTPTable;
import welrilix.persistence.AccessRight;
import welrilix.persistence.FeedbackServiceAppointment;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentComparator;
import welrilix.persistence.ServiceAndVehicleAppointmentComparator.Compare;
import welrilix.print.PrintManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ServiceAppointmentTable extends WTPTable implements RefreshDatasetListener, PrintDatasetListener
{
	private ServiceAppointmentTableModel tableModel = new ServiceAppointmentTableModel();
	
	public ServiceAppointmentTable()
	{
		this.setModel(this.tableModel);
		TableRowSorter<ServiceAppointmentTableModel> rowSorter = new TableRowSorter<ServiceAppointmentTableModel>(this.tableModel);
			// Each of columns 0 to 13 is ordered by the comparator mode that matches its content;
			// a column without an entry here would use the sorter's default ordering.
			rowSorter.setComparator(0, new ServiceAndVehicleAppointmentComparator(Compare.ARRIVAL, true));
			rowSorter.setComparator(1, new ServiceAndVehicleAppointmentComparator(Compare.REPARATION, true));
			rowSorter.setComparator(2, new ServiceAndVehicleAppointmentComparator(Compare.PICKUP, true));
			rowSorter.setComparator(3, new ServiceAndVehicleAppointmentComparator(Compare.CUSTOMER_CONSULTANT, true));
			rowSorter.setComparator(4, new ServiceAndVehicleAppointmentComparator(Compare.CUSTOMER, true));
			rowSorter.setComparator(5, new ServiceAndVehicleAppointmentComparator(Compare.VEHICLE_MODEL, true));
			rowSorter.setComparator(6, new ServiceAndVehicleAppointmentComparator(Compare.VEHICLE_LICENSE_NUMBER, true));
			rowSorter.setComparator(7, new ServiceAndVehicleAppointmentComparator(Compare.REPAIRS, true));
			rowSorter.setComparator(8, new ServiceAndVehicleAppointmentComparator(Compare.GUIDE_NUMBER, true));
			rowSorter.setComparator(9, new ServiceAndVehicleAppointmentComparator(Compare.NOTICE, true));
			rowSorter.setComparator(10, new ServiceAndVehicleAppointmentComparator(Compare.REPLACEMENT_VEHICLE, true));
			rowSorter.setComparator(11, new ServiceAndVehicleAppointmentComparator(Compare.SPARE, true));
			rowSorter.setComparator(12, new ServiceAndVehicleAppointmentComparator(Compare.FEATURE, true));
			rowSorter.setComparator(13, new ServiceAndVehicleAppointmentComparator(Compare.STATUS, true));
			// The table starts sorted on column 0, arrival, ascending.
			rowSorter.toggleSortOrder(0);
		this.setRowSorter(rowSorter);
		
		// Applies to columns whose model class is FeedbackServiceAppointment.
		this.setDefaultRenderer(FeedbackServiceAppointment.class, new ServiceAppointmentTableRenderer());
		// Without the edit right no custom editor is installed, so the status and spare combos of
		// ServiceAppointmentTableEditor are not offered.
		if (UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT))
			this.setDefaultEditor(Object.class, new ServiceAppointmentTableEditor());
		
		this.getTableHeader().setReorderingAllowed(false);
		
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.setSelectionBackground(DefaultColors.LIGHTBLUE);
		this.setSelectionForeground(DefaultColors.BLACK);
		this.setGridColor(DefaultColors.BORDER_BLUE);
		
		this.setCellSelectionEnabled(true);
		this.setColumnSelectionAllowed(false);
		this.setRowSelectionAllowed(true);
		
		// The model's columnWidth array needs an entry for every column in the column model.
		for(int i = 0; i<this.getColumnModel().getColumnCount(); i++)
		{
			this.getColumnModel().getColumn(i).setPreferredWidth(this.tableModel.columnWidth[i]);
		}
		this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		this.getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);
		
		// The shared ToolTipManager is global, so these delays affect every component in the
		// application: tooltips appear at once and do not time out.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
		
		// From here on both managers call refreshDataset and printDataset on this table.
		ServiceAppointmentManager.getInstance().addRefreshDatasetListener(this);
		PrintManager.getInstance().addPrintDatasetListener(this);
	}
	
	@Override
	public void refreshDataset(RefreshDatasetEvent event)
	{
		if ((this.getModel() instanceof ServiceAppointmentTableModel)==false)
			return;
		ServiceAppointmentTableModel model = (ServiceAppointmentTableModel)this.getModel();
		// Only the lowest selected row is remembered; its view index is converted to a model index
		// because the sorter may reorder rows, and column 1 holds the whole appointment object.
		Object appointment = this.getSelectedRow()<0 ? null : model.getValueAt(this.convertRowIndexToModel(this.getSelectedRow()), 1);
		model.fillData();
		// Firing a full data change drops the current selection, hence the lookup below.
		model.fireTableDataChanged();
		if (appointment==null||appointment instanceof ServiceAndVehicleAppointment == false)
			return;
		// Matches by service appointment id rather than object identity and selects the first row
		// whose appointment has the same id.
		for(int i = 0; i<model.getRowCount(); i++)
		{
			// i is a view row; converting it gives the model row shown at that position, so the
			// selection set below lands on the matching view row.
			Object selected = model.getValueAt(this.convertRowIndexToModel(i), 1);
			if (selected==null||selected instanceof ServiceAndVehicleAppointment == false)
				continue;
			if (((ServiceAndVehicleAppointment)appointment).getServiceAppointment().getId().equals(((ServiceAndVehicleAppointment)selected).getServiceAppointment().getId()))
			{
				this.getSelectionModel().setSelectionInterval(i, i);
				break;
			}
		}
	}
	
	@Override
	public void printDataset(PrintDatasetEvent event)
	{
		// Without the print right a denial dialog is shown and nothing is printed.
		if (UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_PRINT)==false)
		{
			new AccessRightDeniedDialog(this, AccessRight.SERVICE_APPOINTMENT_PRINT);
			return;
		}
		// Copied into a new list so sorting by arrival does not reorder the model's own list.
		List<ServiceAndVehicleAppointment> appointments = new ArrayList<ServiceAndVehicleAppointment>();
		for(ServiceAndVehicleAppointment element : this.tableModel.appointments)
			appointments.add(element);
		Collections.sort(appointments, new ServiceAndVehicleAppointmentComparator(Compare.ARRIVAL));
		// Any message other than "print", ignoring case, produces a preview instead of printing.
		boolean preview = !event.getMessage().equalsIgnoreCase("print");
		// The manager's selected calendar dates and current view are passed along with the sorted
		// appointments.
		PrintManager.getInstance().printAppointment(this, ServiceAppointmentManager.getInstance().calendarModel.getSelectedDates(), appointments, ServiceAppointmentManager.getInstance().view, preview);
	}
}
