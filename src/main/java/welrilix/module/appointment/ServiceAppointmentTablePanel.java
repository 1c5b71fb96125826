/*
 * Shows the appointment table in a scroll pane under a titled border that names the current view,
 * and turns mouse input on the table into actions. A double click opens the edit dialog for the
 * row. A popup trigger builds a context menu for switching the view, editing, deleting, changing
 * status and printing. View changes and edits go through the ServiceAppointmentManager singleton
 * and its refreshDataset, whose event only updates this panel's title. Status changes and deletes
 * write through ServiceAndVehicleAppointmentDAO and then start a RefreshAppointmentThread unless
 * one is already active.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.persistence.AccessRight;
import welrilix.persistence.ServiceAndVehicleAppointment;
import welrilix.persistence.ServiceAndVehicleAppointmentDAO;
import welrilix.persistence.ServiceAppointment;
import welrilix.print.PrintManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ServiceAppointmentTablePanel extends JPanel implements RefreshDatasetListener {
	
	// Attributes
	protected ServiceAppointmentTable table;
	
	/**
	 * initialize must run before the mouse listener is added, because it creates the table.
	 * Registering with the manager keeps this panel referenced for later refresh events.
	 */
	public ServiceAppointmentTablePanel() {
		this.setTitle();
		this.initialize();
		ServiceAppointmentManager.getInstance().addRefreshDatasetListener(this);
		table.addMouseListener( new TableMouseListener() );
	}
	
	/**
	 * Only the title is refreshed here, so the border follows a view switch.
	 */
	@Override
	public void refreshDataset(RefreshDatasetEvent event) {
		this.setTitle();
	}
	
	private void initialize() {

		this.setLayout(new BorderLayout());
		
		// Table + ScrollPanel
		table = new ServiceAppointmentTable();
		
		JScrollPane scrollPane = new JScrollPane();
		// The vertical bar is always shown, so the viewport width does not shift as the row count
		// changes.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setViewportView(table);
		this.add(scrollPane,BorderLayout.CENTER);
	}


	/**
	 * Sets the status on the appointment's service appointment, persists it with merge and then
	 * asks for a refresh. A null status does nothing. The appointment must carry a service
	 * appointment, as every row of the table model does.
	 */
	private void setAppointmentStatus( ServiceAndVehicleAppointment appointment, ServiceAppointment.Status status ) {

		if(status == null) return;
		ServiceAppointment serviceAppointment = appointment.getServiceAppointment();
		
		serviceAppointment.setStatus(status);
		
		try {
			ServiceAndVehicleAppointmentDAO.merge(appointment);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		} 
		
		// Checked on each call, so rapid status changes start no second thread while one is
		// active.
		if(RefreshAppointmentThread.isActive()) {return;}
		
		RefreshAppointmentThread updateAppointmentThread = new RefreshAppointmentThread();
		updateAppointmentThread.start();
	}
	
	/**
	 * Asks for confirmation, removes the appointment through the DAO and then requests a refresh.
	 * A failed remove shows an error dialog, but the refresh still runs.
	 */
	private void removeServiceAndVehicleAppointment(ServiceAndVehicleAppointment appointment) {
		
		if(appointment==null) return;
		
		int dialogResult = JOptionPane.showConfirmDialog (this, "<html>Markierten Termin löschen ?</html>","Hinweis",JOptionPane.YES_NO_OPTION);
		// No, or closing the dialog, cancels the delete.
		if(dialogResult != JOptionPane.YES_OPTION) return;
		
		try {			
			ServiceAndVehicleAppointmentDAO.remove(appointment);
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
			JOptionPane.showMessageDialog(this, "<html>Termin konnte nicht gelöscht werden.</html>", "Fehler", JOptionPane.ERROR_MESSAGE);
		} 

		appointment = null;
		
		if(RefreshAppointmentThread.isActive()) {return;}
		
		RefreshAppointmentThread updateAppointmentThread = new RefreshAppointmentThread();
		updateAppointmentThread.start();
	}
	
	/**
	 * Rebuilds the whole border each time from the manager's current view.
	 */
	private void setTitle() {
		
		String title = "Ansicht: " + ServiceAppointmentManager.getInstance().view;
		setBorder(new TitledBorder(null,title,TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,
								   DefaultFonts.FONT_BOLD_11,DefaultColors.BORDER_DARKBLUE));		
	}
	
	private class TableMouseListener extends MouseAdapter {

		/**
		 * Selects the row under the pointer first, so both the popup and the double-click path act
		 * on the row that was hit.
		 */
		public void mousePressed(MouseEvent e) {
			
			if(!(e.getSource() instanceof ServiceAppointmentTable)) {return;}
			
			// rowAtPoint and columnAtPoint give view indices and -1 outside the cells. The row is
			// converted to a model index before lookup; the column is not.
			int row = ((ServiceAppointmentTable)e.getSource()).rowAtPoint(e.getPoint());
			int column = ((ServiceAppointmentTable)e.getSource()).columnAtPoint(e.getPoint());
			ServiceAppointmentTable table = ((ServiceAppointmentTable)e.getSource());
			table.getSelectionModel().setSelectionInterval(row, row);
			// A press that is the popup trigger opens the menu and skips the double-click
			// handling.
			if(e.isPopupTrigger()) {
				mouseReleased(e);
				return;
			}
			
			if (e.getClickCount() > 1) {

				if(row < 0) return;

				// Without the edit right, a denial dialog is shown instead of the editor.
				if(!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT))
				{
					new AccessRightDeniedDialog(ServiceAppointmentTablePanel.this, AccessRight.SERVICE_APPOINTMENT_EDIT);
					return;
				}

				// Column 11 is editable in the table model, so a double click there opens no
				// dialog; this index is the view column.
				if(column == 11) return;
	
				// Column 1 is arbitrary, since the model returns the same appointment object for
				// every column of a row.
				Object selectedRow = table.getModel().getValueAt( table.convertRowIndexToModel(row), 1 );
				if(selectedRow == null) return;

				new ServiceAppointmentDialog(ServiceAppointmentTablePanel.this, (ServiceAndVehicleAppointment)selectedRow);
				// Runs after the dialog's constructor returns and prompts listeners, this panel's
				// refreshDataset among them, to update.
				ServiceAppointmentManager.getInstance().refreshDataset();
			}
		}
		
		public void mouseReleased(MouseEvent e) {
			
			// mousePressed also passes a popup trigger here, as platforms differ.
			if(e.isPopupTrigger()) {

				if(!(e.getSource() instanceof ServiceAppointmentTable)) {return;}
				int row = ((ServiceAppointmentTable)e.getSource()).rowAtPoint(e.getPoint());
				
				Object selectedRow = null;
				// Here table is the panel's field, not a local. A click below the last row leaves
				// selectedRow null, so the popup shows only the view menu.
				if( (row >= 0) && row < table.getModel().getRowCount()) {
					selectedRow = table.getModel().getValueAt( table.convertRowIndexToModel(row), 1 );
				}

				TablePopup popup = new TablePopup(selectedRow);
				// Tooltips are switched off while the menu is becoming visible and back on when it
				// is hidden, so they do not cover it.
				popup.addPopupMenuListener( new PopupMenuListener() {
				
					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
						ToolTipManager.sharedInstance().setEnabled(false);
					}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						ToolTipManager.sharedInstance().setEnabled(true);
					}
					public void popupMenuCanceled(PopupMenuEvent e) {
					}
				});
				
				popup.show(e.getComponent(),e.getX(),e.getY());
			}
		}
		
		/**
		 * Context menu built once per popup trigger for the row object it is given, or for none.
		 * The view submenu always appears. Edit, delete and status items need
		 * SERVICE_APPOINTMENT_EDIT, print items need SERVICE_APPOINTMENT_PRINT, and both groups
		 * are left out when no row was hit.
		 */
		private class TablePopup extends JPopupMenu {
			
			// Attributes
			ServiceAndVehicleAppointment appointment = null;
			/**
			 * Captured at construction, so the check marks show the view that was active when the
			 * menu opened.
			 */
			ServiceAppointmentManager.View view = ServiceAppointmentManager.getInstance().view;
			
			public TablePopup(Object selectedRow) {
				
				// Keeps the menu itself from showing tooltips.
				ToolTipManager.sharedInstance().unregisterComponent(this);
				// Throws ClassCastException if the row object is not a
				// ServiceAndVehicleAppointment; the table model holds only those.
				this.appointment = selectedRow==null?null:(ServiceAndVehicleAppointment)selectedRow;
				
				JMenu menuView = new JMenu("Ansicht");
				
				// Each view item writes its view into the manager and calls refreshDataset, which
				// retitles this panel.
				JCheckBoxMenuItem itemView2 = new JCheckBoxMenuItem(ServiceAppointmentManager.View.ALL+"");
				if(this.view.equals( ServiceAppointmentManager.View.ALL) ) { itemView2.setSelected(true); }
				itemView2.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ServiceAppointmentManager.getInstance().view = ServiceAppointmentManager.View.ALL;
						ServiceAppointmentManager.getInstance().refreshDataset();
					}					
				});
				menuView.add(itemView2);

				JCheckBoxMenuItem itemView3 = new JCheckBoxMenuItem(ServiceAppointmentManager.View.ARRIVAL+"");
				if(this.view.equals( ServiceAppointmentManager.View.ARRIVAL) ) { itemView3.setSelected(true); }
				itemView3.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ServiceAppointmentManager.getInstance().view = ServiceAppointmentManager.View.ARRIVAL;
						ServiceAppointmentManager.getInstance().refreshDataset();
					}					
				});
				menuView.add(itemView3);
				
				JCheckBoxMenuItem itemView4 = new JCheckBoxMenuItem(ServiceAppointmentManager.View.REPAIR+"");
				if(this.view.equals( ServiceAppointmentManager.View.REPAIR) ) { itemView4.setSelected(true); }
				itemView4.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ServiceAppointmentManager.getInstance().view = ServiceAppointmentManager.View.REPAIR;
						ServiceAppointmentManager.getInstance().refreshDataset();
					}					
				});
				menuView.add(itemView4);
				
				JCheckBoxMenuItem itemView5 = new JCheckBoxMenuItem(ServiceAppointmentManager.View.PICKUP+"");
				if(this.view.equals( ServiceAppointmentManager.View.PICKUP) ) { itemView5.setSelected(true); }
				itemView5.addActionListener( new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ServiceAppointmentManager.getInstance().view = ServiceAppointmentManager.View.PICKUP;
						ServiceAppointmentManager.getInstance().refreshDataset();
					}					
				});
				menuView.add(itemView5);
				
				this.add(menuView);

				// With no row under the pointer, the menu stops after the view submenu.
				if(appointment==null) return;
				
				if(UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {

					this.add( new JSeparator() );
									
					JMenuItem itemEdit1 = new JMenuItem("Termin bearbeiten");
					if(appointment==null) itemEdit1.setEnabled(false);
					itemEdit1.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Unlike the double-click path, no refreshDataset follows the dialog
							// here.
							new ServiceAppointmentDialog(ServiceAppointmentTablePanel.this, appointment);
						}						
					});

					this.add( itemEdit1 );
					
					JMenuItem itemEdit3 = new JMenuItem("Termin löschen");
					if(appointment==null) itemEdit3.setEnabled(false);
					itemEdit3.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Confirmation, deletion and refresh all happen in
							// removeServiceAndVehicleAppointment.
							removeServiceAndVehicleAppointment(appointment);
						}						
					});
					this.add( itemEdit3 );

					this.add( new JSeparator() );
					
					// Seven status items, each passing its own status to setAppointmentStatus with
					// the appointment captured by this popup.
					JMenu menuStatus = new JMenu("Status ändern");
					
					JMenuItem itemStatus1 = new JMenuItem(ServiceAppointment.Status.NEW_APPOINTMENT+"");
					itemStatus1.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.NEW_APPOINTMENT);
						}
					});
					menuStatus.add(itemStatus1);
					
					JMenuItem itemStatus2 = new JMenuItem(ServiceAppointment.Status.VEHICLE_PRESENT+"");
					itemStatus2.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.VEHICLE_PRESENT);
						}
					});
					menuStatus.add(itemStatus2);
					
					JMenuItem itemStatus3 = new JMenuItem(ServiceAppointment.Status.IN_PROCESS+"");
					itemStatus3.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.IN_PROCESS);
						}
					});
					menuStatus.add(itemStatus3);
					
					JMenuItem itemStatus4 = new JMenuItem(ServiceAppointment.Status.INTERRUPTED+"");
					itemStatus4.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.INTERRUPTED);
						}
					});
					menuStatus.add(itemStatus4);
					
					JMenuItem itemStatus5 = new JMenuItem(ServiceAppointment.Status.INVOICE+"");
					itemStatus5.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.INVOICE);
						}
					});
					menuStatus.add(itemStatus5);	
					
					JMenuItem itemStatus6 = new JMenuItem(ServiceAppointment.Status.INFORMED+"");
					itemStatus6.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.INFORMED);
						}
					});
					menuStatus.add(itemStatus6);
					
					JMenuItem itemStatus7 = new JMenuItem(ServiceAppointment.Status.PICKED_UP+"");
					itemStatus7.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							setAppointmentStatus(appointment, ServiceAppointment.Status.PICKED_UP);
						}
					});
					menuStatus.add(itemStatus7);
															
					this.add(menuStatus);
				}
				
				if(UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_PRINT)) {
				
					this.add( new JSeparator() );
										
					JMenu menuPrintPreview = new JMenu("Druckvorschau");
					
					JMenuItem itemPrintPreview1 = new JMenuItem("Selektierter Termin");
					itemPrintPreview1.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The last argument is true under the preview menu and false under the
							// print menu below. Both selected-appointment items pass MainFrame's
							// instance as parent.
							PrintManager.getInstance().printAppointment(MainFrame.getInstance(), appointment, true);
						}						
					});
					menuPrintPreview.add(itemPrintPreview1);
					
					JMenuItem itemPrintPreview2 = new JMenuItem("Alle Termine");
					itemPrintPreview2.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The all-appointments items take no appointment, so they act the same
							// whichever row was clicked.
							PrintManager.getInstance().printPreview();
						}						
					});
					menuPrintPreview.add(itemPrintPreview2);
					
					this.add(menuPrintPreview);

					JMenu menuPrint = new JMenu("Drucken");

					JMenuItem itemPrint1 = new JMenuItem("Selektierter Termin");
					itemPrint1.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							PrintManager.getInstance().printAppointment(MainFrame.getInstance(), appointment, false);
						}						
					});
					menuPrint.add(itemPrint1);
						
					JMenuItem itemPrint2 = new JMenuItem("Alle Termine");
					itemPrint2.addActionListener( new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							PrintManager.getInstance().print();
						}						
					});
					menuPrint.add(itemPrint2);

					this.add(menuPrint);
				}
			}
		}
	}
	
}
