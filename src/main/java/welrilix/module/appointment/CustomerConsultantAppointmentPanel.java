/*
 * Shows one day of customer consultant appointments as a scroll pane with three parts: a row
 * header listing consultants and then check-ins, a column header drawn from a workday calendar
 * model, and a cell list in the viewport. The constructor builds the model and the border strips.
 * initialize() lays out the parts. fillData() copies consultants and check-ins from the
 * ServiceAppointmentManager singleton into two lists that both the row header model and the cell
 * list read. setDate() moves the shared cellModel to another day and calls fillData() again, and
 * every row is 16 pixels high.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import welrilix.gui.CalendarCellModel;
import welrilix.gui.WTPCalendarCellHeader;
import welrilix.persistence.CheckIn;
import welrilix.persistence.Employee;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultColors;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class CustomerConsultantAppointmentPanel
extends JScrollPane {

    /**
     * Row header content; constructing it also assigns the outer field list, so it must exist
     * before fillData() sets a model on list.
     */
    private ConsultantListPanel viewRow;
    /**
     * Rebuilt on every fillData(); the old instance is removed from cellListPanel before the new
     * one is added, so the panel holds only one.
     */
    private CustomerConsultantAppointmentCellList cellList;
    private WTPCalendarCellHeader cellHeader;

    /**
     * The five border panels are 1x1 strips placed on the edges of BorderLayout containers, where
     * they stretch into one-pixel BORDER_BLUE lines around the row header and the cells.
     */
    private JPanel panelBorderTopRow;
    private JPanel panelBorderButtonRow;
    private JPanel panelBorderRightRow;
    private JPanel panelBorderTopCell;
    private JPanel panelBorderButtonCell;
    private JPanel cellListPanel;

    /**
     * Shared by the column header and each cell list; its current date is the day shown.
     */
    private CalendarCellModel cellModel;
    private JList list;
    /**
     * The same two list instances live as long as the panel: fillData() clears and refills them,
     * and RowHeaderModel indexes consultants first, then check-ins.
     */
    private List<Employee> consultants = new ArrayList<Employee>();
    private List<CheckIn> checkIns = new ArrayList<CheckIn>();



    


    public CustomerConsultantAppointmentPanel(WTPDate date) {

        // A null date ends construction at once, leaving the model, the borders and the child
        // components unbuilt.
        if(date == null) {
        	return;
        }

        cellModel = new CalendarCellModel();
        cellModel.setCalenderView(CalendarCellModel.VIEW_WORKDAY);
        // The date goes in through CalendarUtilities.getOldDateTime, and getDate() converts it
        // back with getNewDate.
        cellModel.setCurrentDate(CalendarUtilities.getOldDateTime(new WTPDateTime(date)));


        panelBorderTopRow = new JPanel();
        panelBorderTopRow.setBackground(DefaultColors.BORDER_BLUE);
        panelBorderTopRow.setPreferredSize(new Dimension(1, 1));

        panelBorderButtonRow = new JPanel();
        panelBorderButtonRow.setBackground(DefaultColors.BORDER_BLUE);
        panelBorderButtonRow.setPreferredSize(new Dimension(1, 1));

        panelBorderRightRow = new JPanel();
        panelBorderRightRow.setBackground(DefaultColors.BORDER_BLUE);
        panelBorderRightRow.setPreferredSize(new Dimension(1, 1));

        panelBorderTopCell = new JPanel();
        panelBorderTopCell.setBackground(DefaultColors.BORDER_BLUE);
        panelBorderTopCell.setPreferredSize(new Dimension(1, 1));

        panelBorderButtonCell = new JPanel();
        panelBorderButtonCell.setBackground(DefaultColors.BORDER_BLUE);
        panelBorderButtonCell.setPreferredSize(new Dimension(1, 1));

        // initialize() must come first, because fillData() removes and re-adds cellList inside
        // cellListPanel and sets a model on list, which initialize() creates.
        initialize();
        fillData();
    }

    public WTPDate getDate() {
        return CalendarUtilities.getNewDate(cellModel.getCurrentDate());
    }

    public void setDate(WTPDate date) {

        if(date == null) {
        	return;
        }

        // Set date
        cellModel.setCurrentDate(CalendarUtilities.getOldDateTime(date));

        // Refresh data
        fillData();
    }

    private void fillData() {
        int height;

        // Copy consultants
        consultants.clear();
        // Only employees flagged as customer consultants are kept; the check-ins below are copied
        // without filtering.
        for(Employee employee : ServiceAppointmentManager.getInstance().customerConsultants) {
            if(employee.getIsCustomerConsultant()) {
                consultants.add(employee);
            }
        }

        // Copy check-ins
        checkIns.clear();
        checkIns.addAll(ServiceAppointmentManager.getInstance().checkIns);

        // Calculate Height
        height = (consultants.size() * 16) + (checkIns.size() * 16);
        // Each row takes 16 pixels, and at least four rows' height is kept: 2 consultants and 1
        // check-in give 48, which is raised to 64, while 5 and 2 give 112.
        if(height < 4 * 16) {
            height = 4 * 16;
        }

        // Update cell list: the new one replaces the old one in its panel
        cellListPanel.remove(cellList);
        cellList = new CustomerConsultantAppointmentCellList(cellModel, consultants, checkIns);
        // The row header and the cell area get the same height, so they scroll together in the
        // pane.
        viewRow.setPreferredSize(new Dimension(100, height));
        cellListPanel.setPreferredSize(new Dimension(405, height));
        cellListPanel.add(cellList, BorderLayout.CENTER);
        // a new row header model makes the list count and lay out its rows again
        list.setModel(new RowHeaderModel());
        // revalidate() makes the pane lay out again with the new preferred heights.
        revalidate();
    }

    private void initialize() {

        JPanel panelViewRow;
        JPanel panelCellList;

        // Creating ConsultantListPanel assigns the outer list field as a side effect.
        viewRow = new ConsultantListPanel();
        cellHeader = new WTPCalendarCellHeader(cellModel);
        cellHeader.setPreferredSize(new Dimension(400, 25));

        // Both lists are still empty here, so this first cell list has no rows until fillData()
        // replaces it.
        cellList = new CustomerConsultantAppointmentCellList(cellModel, consultants, checkIns);

        cellListPanel = new JPanel(new BorderLayout());
        cellListPanel.add(cellList, BorderLayout.CENTER);

        panelViewRow = new JPanel(new BorderLayout());
        panelViewRow.add(panelBorderTopRow, BorderLayout.PAGE_START);
        panelViewRow.add(panelBorderButtonRow, BorderLayout.PAGE_END);
        panelViewRow.add(panelBorderRightRow, BorderLayout.LINE_END);
        panelViewRow.add(viewRow, BorderLayout.CENTER);

        panelCellList = new JPanel(new BorderLayout());
        panelCellList.add(panelBorderTopCell, BorderLayout.PAGE_START);
        panelCellList.add(panelBorderButtonCell, BorderLayout.PAGE_END);
        panelCellList.add(cellListPanel, BorderLayout.CENTER);

        // The row header follows the viewport vertically and the column header follows it
        // horizontally, so names and dates stay beside their cells.
        setRowHeaderView(panelViewRow);
        setColumnHeaderView(cellHeader);
        setViewportView(panelCellList);
        // With the vertical bar always shown, the viewport width stays the same whether or not the
        // rows overflow.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    }

    private class ConsultantListPanel
    extends JPanel
    implements MouseListener {

        public ConsultantListPanel() {
            initialize();
        }

        private void initialize() {
            setLayout(new BorderLayout());
            // fillData() swaps in a fresh RowHeaderModel each time the data changes.
            list = new JList(new RowHeaderModel());
            list.setCellRenderer(new RowHeaderRenderer());
            // 16 pixels matches the row height used for the panel heights in fillData().
            list.setFixedCellHeight(16);
            list.setBackground(DefaultColors.WHITE);
            add(list, BorderLayout.CENTER);
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            // Rows are 16 pixels high, so a click at y = 40 maps to row 2.
            int row = e.getY() / 16;
            Employee employee = consultants.get(row);

            switch(e.getClickCount()) {
            case 1:
                break;
            default:
                break;
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {

        }

        @Override
        public void mouseReleased(MouseEvent e) {

        }

        @Override
        public void mouseEntered(MouseEvent e) {

        }

        @Override
        public void mouseExited(MouseEvent e) {

        }
    }

    /**
     * Exposes consultants at the first indexes and check-ins after them; with 3 consultants and 2
     * check-ins, index 3 gives the first check-in and index 5 gives null.
     */
    private class RowHeaderModel
    extends AbstractListModel {

        int consultantCount;
        int checkInCount;

        @Override
        public int getSize() {

            // Counts are read afresh on each call, so the size follows the shared lists as
            // fillData() refills them.
            consultantCount = consultants == null ? 0 : consultants.size();
            checkInCount = checkIns == null ? 0 : checkIns.size();

            return consultantCount + checkInCount;
        }

        @Override
        public Object getElementAt(int index) {

            if(index >= 0 && index < consultants.size()) {
                return consultants.get(index);
            }
            if(index >= consultants.size() && index < consultants.size() + checkIns.size()) {
                return checkIns.get(index - consultants.size());
            }

            return null;
        }
    }

    /**
     * One label serves every row: each call overwrites its icon, text, colors and tooltip before
     * returning it.
     */
    private class RowHeaderRenderer
    extends JLabel
    implements ListCellRenderer {
        int calc;

        private EmptyBorder emptyBorder = new EmptyBorder(new Insets(1, 1, 1, 1));
        private Employee employee;
        private CheckIn checkIn;

        /**
         * Both icons are loaded from the classpath when the renderer is created.
         */
        private ImageIcon iconConsultant = new ImageIcon(getClass().getResource("/welrilix/icons/iconEmployee16.png"));
        private ImageIcon iconCheckIn = new ImageIcon(getClass().getResource("/welrilix/icons/iconFlashlight16.png"));

        public RowHeaderRenderer() {
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            if(value == null) {
                setOpaque(false);
                return null;
            }

            setComponentOrientation(list.getComponentOrientation());

            setOpaque(true);
            setBackground(DefaultColors.WHITE);

            if(value instanceof Employee) {

                employee = (Employee)value;

                this.setIcon(iconConsultant);
                // The row shows the short name, and the tooltip gives the default full form.
                setText(FormatEmployee.format(employee, FormatEmployee.Format.NAME_SHORT));
                setBorder(emptyBorder);

                setBackground(DefaultColors.WHITE);
                setForeground(DefaultColors.BLACK);

                setToolTipText(FormatEmployee.format(employee, FormatEmployee.Format.NAME_DEFAULT));
            }

            // Employees and check-ins are told apart by type; a value of any other type leaves the
            // label as last rendered.
            if(value instanceof CheckIn) {

                checkIn = (CheckIn)value;

                this.setIcon(iconCheckIn);
                setText(checkIn.getName());
                setBorder(emptyBorder);

                setBackground(DefaultColors.WHITE);
                setForeground(DefaultColors.BLACK);

                setToolTipText(checkIn.getName());
            }

            return this;
        }
    }

}
