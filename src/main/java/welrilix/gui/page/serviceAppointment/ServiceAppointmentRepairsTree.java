/*
 * Shows one service appointment as a Swing tree: a root, an arrival node, one repair node per
 * calendar day from arrival to pickup with its services as children, and a pickup node unless the
 * appointment is wait-for. All state lives in the page's serviceAppointment, which every method
 * reads and the menu and dialog actions change in place. The tree is never updated node by node.
 * After any change, refresh fills in default arrival and pickup times, sorts the repairs, builds a
 * whole new model and expands every row again. A will-expand listener keeps the root row from
 * being collapsed.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.Component;
import java.awt.Insets;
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

@SuppressWarnings("serial")
public class ServiceAppointmentRepairsTree extends JTree {
    /**
     * Source of serviceAppointment. It must be set before the first model is built, because
     * getTreeNodes dereferences it straight away.
     */
    private PageServicesContent page = null;
    
    
    /**
     * The page is stored before initialize runs, because initialize builds the model through
     * getTreeNodes, which reads page.serviceAppointment.
     */
    public ServiceAppointmentRepairsTree(PageServicesContent page) {
        this.page = page;
        initialize();
    }// constructor
    
    
    /**
     * Rows are counted again on each pass of the expand loop, so rows revealed by an earlier
     * expansion are still reached and the whole tree ends up open.
     */
    private void initialize() {
        ToolTipManager.sharedInstance().registerComponent(this);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setRootVisible(true);
        
        // Creating the model builds every node from the current appointment and also installs the
        // renderer, so this must come before the rows are expanded.
        this.setModel(new RepairsTreeModel());  
        this.setRowHeight(0); // row height taken from renderer
        for (int i = 0; i < getRowCount(); i++) {
            this.expandRow(i);
        }//for i
        this.addMouseListener(new TreeMouseListener());
        this.addTreeWillExpandListener(new TreeWillExpandingListener());
    }// initialize
    
    /**
     * Must be called after every change to the appointment. Each call replaces the model, so
     * expansion is lost and has to be redone by the loop at the end.
     */
    public void refresh() {
        if (page.serviceAppointment.getArrivalDateTime() == null) {
            // The current time is rounded down to the duration raster by integer division. With a
            // raster of 15, 10:37 gives 37 / 15 * 15 = 30, so arrival becomes 10:30:00.
            int durationRaster = PropertyManager.getInstance().getDurationRaster();
            
            WTPDateTime arrival = DateTimeDAO.getDateTime();
            arrival.setMinutes(arrival.getMinutes() / durationRaster * durationRaster);
            arrival.setSeconds(0);
            
            page.serviceAppointment.setArrivalDateTime(arrival);
            page.serviceAppointment.setArrivalDuration(PropertyManager.getInstance().getDurationArrival()); //default duration
        }//if
        // The default pickup is 17:00 on the arrival day. An arrival at or after 17:00, such as
        // 17:30, pushes pickup to 17:00 on the following day, so pickup never lies before arrival.
        if (page.serviceAppointment.getPickupDateTime() == null) {
            WTPDateTime pickup = new WTPDateTime(page.serviceAppointment.getArrivalDateTime());
            pickup.setHours(17);
            pickup.setMinutes(0);
            if (page.serviceAppointment.getArrivalDateTime().compareTo(pickup) >= 0) {
                pickup.add(Calendar.DATE, 1);
            }//if
            page.serviceAppointment.setPickupDateTime(pickup);
            page.serviceAppointment.setPickupDuration(PropertyManager.getInstance().getDurationPickup()); //default duration
        }//if
        
        //sort repairs by date
        List<Repair> repairs = new ArrayList<Repair>();
        repairs.addAll(page.serviceAppointment.getRepairs());
        Collections.sort(repairs, new RepairComparator(RepairComparator.Compare.DATE));
        page.serviceAppointment.setRepairs(repairs);
        
        // A fresh model discards all nodes and expansion state, which is why every row is expanded
        // again below.
        this.setModel(new RepairsTreeModel());  
        for (int i = 0; i < getRowCount(); i++) {
            this.expandRow(i);
        }//for i
    }// refresh
    
    /**
     * Builds the node hierarchy from the appointment's state at call time. The root holds the
     * arrival node, then one repair node per day, then the pickup node unless the appointment is
     * wait-for.
     */
    private MutableTreeNode getTreeNodes() {
        //get all data
        List<ServicePresetGroup> groups = new ArrayList<ServicePresetGroup>();
        List<ServicePreset> presets = new ArrayList<ServicePreset>();
        // A SQL failure is only printed, and building the nodes carries on with whatever the lists
        // hold.
        try {
            groups.addAll(ServicePresetDAO.findServicePresetGroup());
            presets.addAll(ServicePresetDAO.findServicePreset());
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        }//catch

        TreeNodeServiceAppointmentRoot rootNode = new TreeNodeServiceAppointmentRoot("Werkstatttermin");
        
        TreeNodeArrival arrivalNode = new TreeNodeArrival(page.serviceAppointment);
        TreeNodePickup pickupNode = new TreeNodePickup(page.serviceAppointment);
        
        rootNode.add(arrivalNode);
        
        //build one repair node per day from arrival to pickup
        WTPDate start = new WTPDate(page.serviceAppointment.getArrivalDateTime());
        WTPDate end;
        if (page.serviceAppointment.getPickupDateTime() == null) {
            end = new WTPDate(start);
        } else {
            end = new WTPDate(page.serviceAppointment.getPickupDateTime());
        }//else
        // The flag is true when the span from start to end is under 1,000,000,000 ms. Three days,
        // 259,200,000 ms, gives true. It only affects days that have no stored repair.
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        boolean viewUtilization = (diff < 1000000000) ? true : false;
        
        Repair repair = null;
        // The loop includes both ends. Arrival on Monday and pickup on Wednesday give three repair
        // nodes, for Monday, Tuesday and Wednesday.
        while (start.compareTo(end) <= 0) {
            repair = page.serviceAppointment.getRepair(start);
            TreeNodeRepair repairGroup;
            // A day without a stored repair gets a new Repair that is attached to its tree node
            // only, not added to the appointment. It has no service children, and its flag is true
            // only if it has services, otherwise viewUtilization.
            if (repair == null) {
                repair = new Repair();
                repair.setDate(new WTPDate(start));
                repairGroup = new TreeNodeRepair(repair, (repair.getServices().size() > 0) ? true : viewUtilization);
            } else {
                // Stored repairs always get true and one child node per service, in the order the
                // repair lists them.
                repairGroup = new TreeNodeRepair(repair, true);
                for (Service service : repair.getServices()) {
                    repairGroup.add(new TreeNodeService(service));
                }//for
            }//else
                
            rootNode.add(repairGroup);
            // Moves start forward by one day for the next pass. This loop's comparison with end is
            // the only thing that stops it.
            start.add(Calendar.DATE, 1);
        }// while
        
        // A wait-for appointment has no separate pickup, so the tree ends with the last repair
        // day.
        if (!page.serviceAppointment.getIsWaitFor()) {
            rootNode.add(pickupNode);
        }//if
        
        return rootNode;
    }//getTreeNodes
   
    //***********************************************************************************************
    // MODEL
    //***********************************************************************************************
    @SuppressWarnings("serial")
    private class RepairsTreeModel extends DefaultTreeModel {
        
        /**
         * getTreeNodes is evaluated before the superclass constructor runs. A new renderer is
         * installed on the outer tree each time a model is created, so refresh and initialize both
         * get one.
         */
        public RepairsTreeModel() {
            super(getTreeNodes());
            ServiceAppointmentRepairsTree.this.setCellRenderer(new RepairsTreeRenderer());
        }
    }//RepairsTreeModel
    
    
    //***********************************************************************************************
    // RENDERER
    //***********************************************************************************************
    private class RepairsTreeRenderer implements TreeCellRenderer {
        /**
         * Holds only the component of the current call and is overwritten on every call.
         */
        private JComponent nodeComponent;
        /**
         * Returned for values that are not ITreeNode or that supply no component, so the tree
         * always gets a non-null component.
         */
        private JLabel empty = new JLabel();
        /**
         * The 1-pixel line border for selected rows and the 1-pixel empty border for other rows
         * have equal insets, so selecting a row does not shift its content.
         */
        private LineBorder lineBorder = new LineBorder(DefaultColors.BORDER_BLUE, 1);
        private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
        
        @Override
        public Component getTreeCellRendererComponent(
                JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    
            if ((value == null) || (!(value instanceof ITreeNode))) { return empty; }
            
            nodeComponent = ((ITreeNode) value).getComponent();
            
            if (nodeComponent == null) { return empty; }
            
            // Opaque is forced so the background colours set below are actually painted.
            nodeComponent.setOpaque(true);
            if (selected) {
                nodeComponent.setBorder(lineBorder);
                nodeComponent.setBackground(DefaultColors.FIELD_BLUE);
            } else {
                nodeComponent.setBorder(emptyBorder);
                nodeComponent.setBackground(DefaultColors.WHITE);
            }//else
            
            // if repair-date has no services -> set font blue
            if ((value instanceof TreeNodeRepair) && (((TreeNodeRepair) value).getRepair().getServices().size() == 0)) {
                // A repair day with zero services is drawn in blue text. This covers placeholder
                // days as well as stored repairs whose services were all moved or deleted.
                nodeComponent.setForeground(DefaultColors.BORDER_BLUE);
            }//if
            
            return nodeComponent;
        }//TreeCellRenderer.getTreeCellRendererComponent
    }//RepairsTreeRenderer
    

    //***********************************************************************************************
    // MOUSE LISTENER
    //***********************************************************************************************
    private class TreeMouseListener extends MouseAdapter {
        private Object node;        
        
        @Override
        public void mousePressed(MouseEvent e) {
            // A press outside any row gives no path, so node is cleared and no popup can act on a
            // stale node.
            int row = ServiceAppointmentRepairsTree.this.getRowForLocation(e.getPoint().x, e.getPoint().y);
            TreePath path = ServiceAppointmentRepairsTree.this.getPathForRow(row);
            // Outside any row getRowForLocation returns -1 and getPathForRow returns null, so the
            // press only clears the node.
            if (path == null) { node = null; return; }
            
            // The pressed row is selected before any popup or dialog, so right-clicking also moves
            // the selection to the node the menu acts on.
            ServiceAppointmentRepairsTree.this.setSelectionRow(row);
            node = path.getLastPathComponent();
            
            if (node == null) { return; }
            
            // Which event is the popup trigger depends on the platform. When the press is the
            // trigger, the popup is shown through mouseReleased and the click handling below is
            // skipped.
            if (e.isPopupTrigger()) { mouseReleased(e); return; }
            // A double click opens the dialog that fits the node type, and refresh runs once the
            // dialog constructor returns. Repair-day and root nodes have no dialog here.
            if (e.getClickCount() > 1) { 
                if (node instanceof TreeNodeService) {
                    Service service = ((TreeNodeService) node).getService();
                    new ServiceAppointmentServiceDialog(ServiceAppointmentRepairsTree.this, service);
                    ServiceAppointmentRepairsTree.this.refresh();
                }//if
                
                if (node instanceof TreeNodeArrival) {
                    ServiceAppointment appointment = ((TreeNodeArrival) node).getServiceAppointment();
                    new ServiceAppointmentArrivalDialog(ServiceAppointmentRepairsTree.this, appointment);
                    ServiceAppointmentRepairsTree.this.refresh();
                }//if
                
                if (node instanceof TreeNodePickup) {
                    ServiceAppointment appointment = ((TreeNodePickup) node).getServiceAppointment();
                    new ServiceAppointmentPickupDialog(ServiceAppointmentRepairsTree.this, appointment);
                    ServiceAppointmentRepairsTree.this.refresh();
                }//if
            }//if
        }//mousePressed
        
        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // The popup is built afresh on every trigger from the current node and opens 10
                // pixels right of and below the pointer.
                new TreePopup().show(e.getComponent(), e.getX() + 10, e.getY() + 10);
            }//if
        }//mouseReleased
        
        
        //*******************************************************************************************
        //POPUP
        //*******************************************************************************************
        private class TreePopup extends JPopupMenu {
            Service service = null;
            public TreePopup() {
            
                if (node instanceof TreeNodeService) {
                    service = ((TreeNodeService) node).getService();
                    
                    //leistung zu erledigt
                    JMenuItem item1 = new JMenuItem("Leistung erledigt");
                    item1.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            if (service == null) { return; }
                            service.setStatus(StatusExecute.DONE);
                            ServiceAppointmentRepairsTree.this.refresh();
                        }//actionPerformed
                    });//addActionListener
                    this.add(item1);
            
                  //leistung zu in Bearbeitung
                    JMenuItem item2 = new JMenuItem("Leistung in Bearbeitung");
                    item2.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            if (service == null) { return; }
                            service.setStatus(StatusExecute.EXECUTE);
                            ServiceAppointmentRepairsTree.this.refresh();
                        }//actionPerformed
                    });//addActionListener
                    this.add(item2);
            
                    this.add(new JSeparator());

                    //leistung verschieben?
                    if (!page.serviceAppointment.getIsWaitFor() && !(new ObjectEquality()).areEqual(
                            new WTPDate(page.serviceAppointment.getArrivalDateTime()),
                            new WTPDate(page.serviceAppointment.getPickupDateTime()))) {
                        JMenuItem item3 = new JMenuItem("Leistung verschieben");
                        item3.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // The date range is worked out again when the item is clicked. If
                                // both ends are the same date, nothing happens and no dialog
                                // opens.
                                WTPDate dateFrom = new WTPDate(page.serviceAppointment.getArrivalDateTime());
                                WTPDate dateTo;
                                if (page.serviceAppointment.getIsWaitFor()) {
                                    dateTo = new WTPDate(dateFrom);
                                } else {
                                    dateTo = new WTPDate(page.serviceAppointment.getPickupDateTime());
                                }//else
                                if (dateFrom.equals(dateTo)) { return; }
                                
                                ServiceAppointmentMoveServiceDialog dialog = new ServiceAppointmentMoveServiceDialog(
                                        ServiceAppointmentRepairsTree.this, service, dateFrom, dateTo);
                                // A null date from the dialog means no target was chosen, and the
                                // appointment is left unchanged.
                                WTPDate moveToDate = dialog.getDate();
                                if (moveToDate == null) { return; }
                                
                                //move service to selected date
                                //remove service from all repairs
                                for (Repair repairs : page.serviceAppointment.getRepairs()) {
                                    if (repairs.getServices().contains(service)) {
                                        repairs.getServices().remove(service);
                                    }//if
                                }//for
                                
                                //add service to selected date
                                boolean insert = false;
                                for (Repair element : page.serviceAppointment.getRepairs()) {
                                    if (element.getDate().equals(moveToDate)) {
                                        element.addService(service);
                                        insert = true;
                                        break;
                                    }//if
                                }//for
                                
                                //if date doesn't exist, create new repair for selected date
                                if (!insert) {
                                    Repair repair = new Repair();
                                    repair.setDate(moveToDate);
                                    repair.addService(service);
                                    page.serviceAppointment.addRepair(repair);
                                }//if
                                
                                ServiceAppointmentRepairsTree.this.refresh();
                            }//actionPerformed
                        });//addActionListener
                        this.add(item3);
                        
                        //leistung split
                        JMenuItem item4 = new JMenuItem("Leistung aufteilen");
                        item4.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                WTPDate dateFrom = new WTPDate(page.serviceAppointment.getArrivalDateTime());
                                WTPDate dateTo;
                                if (page.serviceAppointment.getIsWaitFor()) {
                                    dateTo = new WTPDate(dateFrom);
                                } else {
                                    dateTo = new WTPDate(page.serviceAppointment.getPickupDateTime());
                                }//else
                                if (dateFrom.equals(dateTo)) { return; }
                                
                                ServiceAppointmentSplitServiceDialog dialog = new ServiceAppointmentSplitServiceDialog(
                                        ServiceAppointmentRepairsTree.this, service, dateFrom, dateTo);
                                WTPDate splitToDate = dialog.getDate();
                                // A null target date or a work value of 0 cancels the split before
                                // anything is changed.
                                int workValues = dialog.getWorkValue();
                                if ((splitToDate == null) || (workValues == 0)) { return; }
                                
                                //update work values
                                // Splitting off all work values moves the whole amount. The
                                // original service is removed and only the new service remains.
                                if (workValues == service.getWorkValues()) {
                                    //remove service from all repairs
                                    for (Repair repairs : page.serviceAppointment.getRepairs()) {
                                        if (repairs.getServices().contains(service)) {
                                            repairs.getServices().remove(service);
                                        }//if
                                    }//for
                                } else {
                                    service.setWorkValues(service.getWorkValues() - workValues);
                                }//else
                                
                                //add new service for selected date
                                Service splitService = new Service();
                                splitService.setName(service.getName());
                                splitService.setWorkValues(workValues);
                                boolean insert = false;
                                // The new service goes to the first repair on the target date, or
                                // to a new repair appended below, just as in the move action.
                                for (Repair element : page.serviceAppointment.getRepairs()) {
                                    if (element.getDate().equals(splitToDate)) {
                                        element.addService(splitService);
                                        insert = true;
                                        break;
                                    }//if
                                }//for
                                
                                //if date doesn't exist, create new repair for selected date
                                if (!insert) {
                                    Repair repair = new Repair();
                                    repair.setDate(splitToDate);
                                    repair.addService(splitService);
                                    page.serviceAppointment.addRepair(repair);
                                }//if
                                
                                ServiceAppointmentRepairsTree.this.refresh();
                            }//actionPerformed
                        });//addActionListener
                        this.add(item4);
                        
                        this.add(new JSeparator());
                    }//if   
            
                    
                    //leistung löschen
                    JMenuItem item5 = new JMenuItem("Leistung l\u00f6schen");
                    item5.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            if (service == null) { return; }
                            for (Repair repairs : page.serviceAppointment.getRepairs()) {
                                if (repairs.getServices().contains(service)) {
                                    repairs.getServices().remove(service);
                                }//if
                            }//for
                            ServiceAppointmentRepairsTree.this.refresh();
                        }//actionPerformed
                    });//addActionListener
                    this.add(item5);
                }//if
            
                // This action casts the listener's node field at click time, so it relies on that
                // field still holding the arrival node, and then refreshes after the dialog.
                if (node instanceof TreeNodeArrival) {
                    JMenuItem item6 = new JMenuItem("Bringtermin bearbeiten");
                    item6.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            ServiceAppointment appointment = ((TreeNodeArrival) node).getServiceAppointment();
                            new ServiceAppointmentArrivalDialog(ServiceAppointmentRepairsTree.this, appointment);
                            ServiceAppointmentRepairsTree.this.refresh();
                        }//actionPerformed
                    });//addActionListener
                    this.add(item6);
                }//if
                
                // This does the same for the pickup node, which exists only when the appointment
                // is not wait-for.
                if (node instanceof TreeNodePickup) {
                    JMenuItem item6 = new JMenuItem("Abholtermin bearbeiten");
                    item6.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            ServiceAppointment appointment = ((TreeNodePickup) node).getServiceAppointment();
                            new ServiceAppointmentPickupDialog(ServiceAppointmentRepairsTree.this, appointment);
                            ServiceAppointmentRepairsTree.this.refresh();
                        }//actionPerformed
                    });//addActionListener
                    this.add(item6);
                }//if
            }//constructor
        }//TreePopup
    }//TreeMouseListener
    
    
    //***********************************************************************************************
    // LISTENER
    //***********************************************************************************************
    /* prevents root node from being collapsed */
    private class TreeWillExpandingListener implements TreeWillExpandListener {
        public TreeWillExpandingListener() {
            
        }//constructor
        
        @Override
        public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
            // With the root visible, only the root path sits at row 0, so only the root is kept
            // from collapsing. Every other node collapses normally.
            if (ServiceAppointmentRepairsTree.this.getRowForPath(event.getPath()) == 0) {
                throw new ExpandVetoException(event);
            }//if
        }// treeWillCollapse

        @Override
        public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
            //allow expanding everytime
        }//treeWillExpand
    }//TreeWillExpandingListener
}// ServiceAppointmentRepairsTree
