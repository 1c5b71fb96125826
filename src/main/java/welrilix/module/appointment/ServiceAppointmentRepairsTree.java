/*
 * Shows a service appointment as a tree. The tree has a root, an arrival node, one repair node for
 * each calendar day from arrival to pickup holding that day's services, and a pickup node unless
 * the customer waits. The appointment comes from a static field of ServiceAppointmentRepairsPanel.
 * refresh fills in default arrival and pickup times, sorts the repairs by date and rebuilds the
 * whole model from getTreeNodes. Every edit made through a double-click or the context menu ends
 * by calling refresh. The mouse listener keeps the node last pressed, and the popup menu reads it
 * when it is built and when its items run.
 */
package welrilix.module.appointment;

import java.awt.Component;
import java.awt.Insets;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import welrilix.ITreeNode;
import welrilix.PropertyManager;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Repair;
import welrilix.persistence.RepairComparator;
import welrilix.persistence.Service;
import welrilix.persistence.ServiceAppointment;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.persistence.ServicePresetGroup;
import welrilix.persistence.StatusExecute;
import welrilix.util.DefaultColors;
import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class ServiceAppointmentRepairsTree extends JTree implements DropTargetListener {

	/**
	 * Set once in the constructor. refresh and all popup actions change this object in place
	 * rather than a copy.
	 */
	protected ServiceAppointment appointment = null;
	
	public ServiceAppointmentRepairsTree() {
		super();
		// The panel's static appointment must already be set, because refresh dereferences it at
		// once. The model is built here and then again by initialize.
		appointment = ServiceAppointmentRepairsPanel.serviceAppointment;
		refresh();
		initialize();
	}
	
	private void initialize() {
		// A JTree shows renderer tooltips only after it is registered with the shared
		// ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(this);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setRootVisible(true);
		setModel(new RepairsTreeModel());
		setRowHeight(0);    // obtain optimal height summary
		// getRowCount is read again on each pass. Expanding a row adds its children as new rows,
		// so nodes nested below are reached and expanded too.
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
		addMouseListener(new TreeMouseListener());
		// This listener keeps the root from collapsing, so the arrival, repair and pickup nodes
		// stay visible.
		addTreeWillExpandListener(new TreeWillExpandingListener());
	}
	
	/**
	 * Fills in default arrival and pickup times and rebuilds the tree model.
	 */
	public void refresh() {

		// set appointment date and time according to setting from apdministration
		if (appointment.getArrivalDateTime() == null) {
			// Used as a divisor below, so the configured raster must be nonzero.
			int durationRaster = PropertyManager.getInstance().getDurationRaster();
			WTPDateTime arrival = DateTimeDAO.getDateTime();
			// round the minutes down to the duration raster
			arrival.setMinutes((arrival.getMinutes() / durationRaster) * durationRaster);
			arrival.setSeconds(0);
			appointment.setArrivalDateTime(arrival);
			appointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival());
		}
		if (appointment.getPickupDateTime() == null) {
			// The pickup starts as a copy of the arrival, so changing its hours and minutes leaves
			// the arrival untouched.
			WTPDateTime pickup = new WTPDateTime(appointment.getArrivalDateTime());
			pickup.setHours(17);
			pickup.setMinutes(0);
			// Arrival at 09:00 gives pickup at 17:00 the same day. Arrival at 17:30 is not before
			// 17:00, so pickup moves to 17:00 the next day.
			if (appointment.getArrivalDateTime().compareTo(pickup) >= 0) {
				pickup.add(Calendar.DATE, 1);
			}
			appointment.setPickupDateTime(pickup);
			appointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup());
		}
		
		// sort repairs by date before tree is built up
		List<Repair> repairs = new ArrayList<Repair>();
		// The repairs are copied into a new list, sorted, and stored back on the appointment.
		// getTreeNodes then sees them in date order.
		repairs.addAll(appointment.getRepairs());
		Collections.sort(repairs, new RepairComparator(RepairComparator.Compare.DATE));
		appointment.setRepairs(repairs);

		// A new model replaces the old one, so all expansion state is lost. The loop below expands
		// every row again.
		setModel(new RepairsTreeModel());

		// expand tree
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}
	
	
	/**
	 * DROP TARGET - called when a drag is over the drop region
	 * @param dtde
	 */
	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		// This handler and the other four drop handlers only print their event name to standard
		// output. None of them reads the event or changes the tree or the appointment.
		System.out.println("dragEnter");
	}

	/**
	 * called when the drag leaves the region
	 * @param dte
	 */
	@Override
	public void dragExit(DropTargetEvent dte) {
		System.out.println("dragExit");
	}

	/**
	 * called when the drag is moved within the drop region	
	 * @param dtde
	 */
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		System.out.println("dragOver");
	}

	/**
	 * called by dnd framework when the drop takes place
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {
		System.out.println("drop");
	}

	/**
	 * called when the user has modified the drop gesture	
	 * @param dtde
	 */
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		System.out.println("drop action changed");
	}
	
	// Create the nodes.
	private MutableTreeNode getTreeNodes() {
		
		List<ServicePresetGroup> groups = new ArrayList<ServicePresetGroup>();
		List<ServicePreset> presets = new ArrayList<ServicePreset>();
		try {
			groups.addAll(ServicePresetDAO.findServicePresetGroup());
			presets.addAll(ServicePresetDAO.findServicePreset());
			
		} catch (SQLException sqlEx) {
			sqlEx.printStackTrace();
		}
		
		// The root is labelled with this fixed text, and the arrival node is always its first
		// child.
		TreeNodeServiceAppointmentRoot rootNode = new TreeNodeServiceAppointmentRoot("Werkstatttermin");
		TreeNodeArrival arrivalNode = new TreeNodeArrival(appointment);
		TreeNodePickup pickupNode = new TreeNodePickup(appointment);
		
		rootNode.add(arrivalNode);

		WTPDate start = new WTPDate(appointment.getArrivalDateTime());
		WTPDate end;
		if (appointment.getPickupDateTime() != null && appointment.getPickupDateTime() != null) {
			end = new WTPDate(appointment.getPickupDateTime());
		} else {
			// Without a pickup time, the span is the arrival day alone, which gives exactly one
			// repair node.
			end = new WTPDate(start);
		}
		long diff = end.getTimeInMillis() - start.getTimeInMillis();
		// The product is 1,000,000,000 ms, about 11.6 days, which still fits in an int. For a stay
		// from Monday to Wednesday, diff is 172,800,000 ms, so the flag is true.
		boolean viewUtilization = diff < 1000 * 1000 * 1000;
		Repair repair = null;
		// The loop walks day by day and includes both ends. For Monday to Wednesday it adds three
		// repair nodes.
		while (start.compareTo(end) <= 0) {
			repair = appointment.getRepair(start);
			TreeNodeRepair repairGroup;
			if (repair != null) {
				// A stored repair for this day always gets the flag true and a child node for each
				// of its services.
				repairGroup = new TreeNodeRepair(repair, true);
				for (Service service : repair.getServices()) {
					repairGroup.add(new TreeNodeService(service));
				}
			} else {
				// A day without a stored repair gets a placeholder Repair. It is used only for the
				// node and is never added to the appointment. Its flag is true if it has services,
				// and otherwise follows viewUtilization.
				repair = new Repair();
				repair.setDate(new WTPDate(start));
				repairGroup = new TreeNodeRepair(repair, repair.getServices().size() > 0 ? true : viewUtilization);
			}
			rootNode.add(repairGroup);
			start.add(Calendar.DATE, 1);
		}

		// A waiting customer gets no pickup node, so the repair nodes end the root's children.
		if (!appointment.getIsWaitFor()) {
			rootNode.add(pickupNode);
		}
		
		return rootNode;
	}
	
	private class RepairsTreeModel extends DefaultTreeModel {
		public RepairsTreeModel() {
			// Building the model builds the nodes from the outer tree's appointment. Each new
			// model also installs a fresh renderer on the tree.
			super(getTreeNodes());
			setCellRenderer(new ServicePresetTreeRenderer());
		}
	}
	
	
	private class ServicePresetTreeRenderer implements TreeCellRenderer {

		private JComponent nodeComponent = null;
		private JLabel empty = new JLabel();
		private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE, 1);
		private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
		
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, 
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			if (value != null && value instanceof ITreeNode) {
				// The renderer returns the node's own component instead of a shared label. The
				// selection border and background set here stay on that component.
				nodeComponent = ((ITreeNode) value).getComponent();
				if (nodeComponent == null) {
					return empty;
				}
				nodeComponent.setOpaque(true);
				if (selected) {
					nodeComponent.setBorder(lineBorder);
					nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
				} else {
					nodeComponent.setBorder(emptyBorder);
					nodeComponent.setBackground(DefaultColors.WHITE);
				}
				if (value instanceof TreeNodeRepair) {
					// A repair without services gets a blue foreground.
					if (((TreeNodeRepair)value).getRepair().getServices().size() == 0) {
						nodeComponent.setForeground(DefaultColors.BORDER_BLUE);
					}
				}
				return nodeComponent;
			}
			return empty;
		}
		
	}
	
	
	private class TreeMouseListener extends MouseAdapter {
		
		/**
		 * Set on each press and read by TreePopup, both when the menu is built and later when an
		 * item runs.
		 */
		private Object node;
		
		@Override
		public void mousePressed(MouseEvent e) {
			int row = getRowForLocation(e.getPoint().x, e.getPoint().y);
			TreePath path = getPathForRow(row);
			if (path == null) {
				return;
			}
			// The row under the pointer is selected first, so the clicked node is the selected one
			// before any menu or dialog appears.
			setSelectionRow(row);
			node = path.getLastPathComponent();
			if (node == null) {
				return;
			}
			// Which mouse event is the popup trigger depends on the platform. Both press and
			// release are checked, and the menu is shown offset 10 pixels right and down.
			if (e.isPopupTrigger()) {
				TreePopup treePopup = new TreePopup();
				treePopup.show(e.getComponent(), e.getX()+10, e.getY()+10);
				return;
			}
			if (e.getClickCount() > 1) {
				if (node instanceof TreeNodeService) {
					Service service = ((TreeNodeService) node).getService();
					@SuppressWarnings("unused")
					ServiceAppointmentServiceDialog dialog = new ServiceAppointmentServiceDialog(ServiceAppointmentRepairsTree.this, service);
					// After the dialog's constructor returns, the tree is rebuilt so it shows any
					// edits to the service.
					refresh();
				}
				if (node instanceof TreeNodeArrival) {
					ServiceAppointment appointment = ((TreeNodeArrival) node).getServiceAppointment();
					@SuppressWarnings("unused")
					ServiceAppointmentArrivalDialog dialog = new ServiceAppointmentArrivalDialog(
							ServiceAppointmentRepairsTree.this, appointment);
					refresh();
				}
				if (node instanceof TreeNodePickup) {
					ServiceAppointment appointment = ((TreeNodePickup) node).getServiceAppointment();
					@SuppressWarnings("unused")
					ServiceAppointmentPickupDialog dialog = new ServiceAppointmentPickupDialog(
							ServiceAppointmentRepairsTree.this, appointment);
					refresh();
				}
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e) {
			// This covers platforms whose trigger is the release. The node used is the one stored
			// by the preceding press.
			if (e.isPopupTrigger()) {
				TreePopup treePopup = new TreePopup();
				treePopup.show(e.getComponent(), e.getX()+10, e.getY()+10);
			}
		}
		
		/**
		 * context menu 
		 *
		 */
		private class TreePopup extends JPopupMenu {
			
			/**
			 * Captured when the menu is built, so every item below works on the service that was
			 * right-clicked.
			 */
			Service service = null;
			
			public TreePopup() {
				super();
				if (node instanceof TreeNodeService) {
					service = ((TreeNodeService) node).getService();
					JMenuItem item1 = new JMenuItem("Leistung erledigt");
					item1.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							if (service == null) {
								return;
							}
							service.setStatus(StatusExecute.DONE);
							refresh();
						}
					});
					this.add(item1);
					JMenuItem item2 = new JMenuItem("Leistung in Bearbeitung");
					item2.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							if (service == null) {
								return;
							}
							service.setStatus(StatusExecute.EXECUTE);
							refresh();
						}
					});
					this.add(item2);
					this.add(new JSeparator());
					if (!appointment.getIsWaitFor()) {
						// Dates are compared by day only. The move and split items are offered
						// only when arrival and pickup fall on different days.
						if (!new ObjectEquality().areEqual(
								new WTPDate(appointment.getArrivalDateTime()),
								new WTPDate(appointment.getPickupDateTime()))) {
							JMenuItem item31 = new JMenuItem("Leistung verschieben");
							item31.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									WTPDate dateFrom = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getArrivalDateTime());
									// The range is recomputed when the action runs. If the
									// customer now waits, or both dates fall on the same day,
									// nothing happens.
									WTPDate dateTo = ServiceAppointmentRepairsPanel.serviceAppointment.getIsWaitFor() ? new WTPDate(dateFrom) : new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getPickupDateTime());
									if (dateFrom.equals(dateTo)) {
										return;
									}
									ServiceAppointmentMoveServiceDialog dialog = new ServiceAppointmentMoveServiceDialog(
											ServiceAppointmentRepairsTree.this, service, dateFrom, dateTo);
									WTPDate moveToDate = dialog.getDate();
									// A null date from the dialog stops the action before the
									// service is removed anywhere.
									if (moveToDate == null) {
										return;
									}
									// The service is removed from every repair holding it before
									// it is added to the target day, so it ends up in just one
									// repair.
									for (Repair repairs : appointment.getRepairs()) {
										if (repairs.getServices().contains(service)) {
											repairs.getServices().remove(service);
										}
									}
									boolean insert = false;
									for (Repair element : ServiceAppointmentRepairsPanel.serviceAppointment.getRepairs()) {
										if (element.getDate().equals(moveToDate)) {
											element.addService(service);
											insert = true;
											break;
										}
									}
									// If no repair exists yet for the chosen day, a new one is
									// created and added to the appointment, and refresh sorts it
									// into place.
									if (!insert) {
										Repair repair = new Repair();
										repair.setDate(moveToDate);
										repair.addService(service);
										ServiceAppointmentRepairsPanel.serviceAppointment.addRepair(repair);
									}
									refresh();
								}
							});
							this.add(item31);

							JMenuItem item41 = new JMenuItem("Leistung aufteilen");
							item41.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									WTPDate dateFrom = new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getArrivalDateTime());
									WTPDate dateTo = ServiceAppointmentRepairsPanel.serviceAppointment.getIsWaitFor() ? new WTPDate(dateFrom) : new WTPDate(ServiceAppointmentRepairsPanel.serviceAppointment.getPickupDateTime());
									if (dateFrom.equals(dateTo)) {
										return;
									}
									ServiceAppointmentSplitServiceDialog dialog = new ServiceAppointmentSplitServiceDialog(
											ServiceAppointmentRepairsTree.this, service, dateFrom, dateTo);
									WTPDate splitToDate = dialog.getDate();
									int workValues = dialog.getWorkValue();
									// A null date or a zero amount leaves the service unchanged.
									if (splitToDate == null || workValues == 0) {
										return;
									}
									// When the whole amount is split off, the original is removed
									// and only the copy remains, on the chosen day. Otherwise,
									// splitting 4 off a service with 10 leaves 6 in place and
									// creates a copy with 4.
									if (workValues == service.getWorkValues()) {
										for (Repair repairs : appointment.getRepairs()) {
											if (repairs.getServices().contains(service)) {
												repairs.getServices().remove(service);
											}
										}
									} else {
										service.setWorkValues(service.getWorkValues() - workValues);
									}
									// The copy carries over only the name and the split work
									// values.
									Service splitService = new Service();
									splitService.setName(service.getName());
									splitService.setWorkValues(workValues);
									boolean insert = false;
									for (Repair element : ServiceAppointmentRepairsPanel.serviceAppointment.getRepairs()) {
										if (element.getDate().equals(splitToDate)) {
											element.addService(splitService);
											insert = true;
											break;
										}
									}
									if (!insert) {
										Repair repair = new Repair();
										repair.setDate(splitToDate);
										repair.addService(splitService);
										ServiceAppointmentRepairsPanel.serviceAppointment.addRepair(repair);
									}
									refresh();
								}
							});
							this.add(item41);
							this.add(new JSeparator());
						}
					}
					JMenuItem item5 = new JMenuItem("Leistung löschen");
					item5.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							if (service == null) {
								return;
							}
							// The service is removed from every repair that contains it. A repair
							// left without services then shows with the blue foreground.
							for (Repair repairs : appointment.getRepairs()) {
								if (repairs.getServices().contains(service)) {
									repairs.getServices().remove(service);
								}
							}
							refresh();
						}
					});
					this.add(item5);
				}
				if (node instanceof TreeNodeArrival) {
					JMenuItem item1 = new JMenuItem("Bringtermin bearbeiten");
					item1.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// This has the same effect as double-clicking the arrival node: the
							// dialog is opened, then the tree is rebuilt.
							ServiceAppointment appointment = ((TreeNodeArrival) node).getServiceAppointment();
							@SuppressWarnings("unused")
							ServiceAppointmentArrivalDialog dialog = new ServiceAppointmentArrivalDialog(
									ServiceAppointmentRepairsTree.this, appointment);
							refresh();
						}
					});
					this.add(item1);
				}
				if (node instanceof TreeNodePickup) {
					JMenuItem item1 = new JMenuItem("Abholtermin bearbeiten");
					item1.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// This has the same effect as double-clicking the pickup node.
							ServiceAppointment appointment = ((TreeNodePickup) node).getServiceAppointment();
							@SuppressWarnings("unused")
							ServiceAppointmentPickupDialog dialog = new ServiceAppointmentPickupDialog(
									ServiceAppointmentRepairsTree.this, appointment);
							refresh();
						}
					});
					this.add(item1);
				}
			}
		}
	}
	
	private class TreeWillExpandingListener implements TreeWillExpandListener {

		@Override
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
			// Row 0 is the visible root. Throwing the veto stops the collapse, while every other
			// row may still collapse.
			if (getRowForPath(event.getPath()) == 0) {
				throw new ExpandVetoException(event);
			}
		}

		@Override
		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
			
		}
		
	}
}
