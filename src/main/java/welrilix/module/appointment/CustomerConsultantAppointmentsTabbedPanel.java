/*
 * Shows one tab per date selected in the ServiceAppointmentManager singleton, each holding a
 * consultant appointment panel for that day. Because it is registered as a refresh listener, every
 * dataset refresh rebuilds the tab panels through fillData(), which keeps the selected date and
 * scroll offset where it can. A change listener copies the vertical scroll position of the tab
 * being left to every tab, so switching days keeps the same hours in view.
 */
package welrilix.module.appointment;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class CustomerConsultantAppointmentsTabbedPanel
extends JTabbedPane
implements RefreshDatasetListener {

    private CustomerConsultantAppointmentPanel consultantPanel;
    /**
     * Scroll offset handed from the tab being left to all tabs; fillData() uses its own local
     * variable instead.
     */
    private int scrollPos = 0;



    


    public CustomerConsultantAppointmentsTabbedPanel() {
        initialize();
        // Registered before the first fillData(), so every refresh after construction rebuilds the
        // tabs.
        ServiceAppointmentManager.getInstance().addRefreshDatasetListener(this);
        fillData();

        addChangeListener(
                new ChangeListener() {
                CustomerConsultantAppointmentPanel panel;
                // Index of the tab selected before this change; it is read first and updated to
                // the new selection at the end.
                int savedTabPos = 0;
                public void stateChanged(ChangeEvent evt) {
                    // Check index
                    if (getTabCount() == 0) {
                        return;
                    }
                    // A stale index left over from removed tabs falls back to the first tab.
                    if (savedTabPos < 0 || savedTabPos >= getTabCount()) {
                        savedTabPos = 0;
                    }

                    // Take the scroll position of the previously selected tab
                    // and apply it to all tabs
                    panel = (CustomerConsultantAppointmentPanel)getComponentAt(savedTabPos);
                    if(panel == null) {
                        scrollPos = 0;
                    }
                    else {
                        scrollPos = panel.getVerticalScrollBar().getValue();
                    }

                    // Example: leaving tab 0 scrolled to 48 for tab 2 sets every tab to 48 and
                    // stores 2 as savedTabPos.
                    for(int i = 0; i < getTabCount(); i++) {
                        panel = (CustomerConsultantAppointmentPanel)getComponentAt(i);
                        if(panel != null) {
                            panel.getVerticalScrollBar().setValue(scrollPos);
                        }
                    }

                    savedTabPos = ((JTabbedPane)evt.getSource()).getSelectedIndex();
                }
            }
        );
    }

    @Override
    public void refreshDataset(RefreshDatasetEvent event) {
        fillData();
    }

    private void initialize() {
        setBorder(new TitledBorder(null, "Kundenberater", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
        setPreferredSize(new Dimension(200, 167));
        setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    /**
     * Synchronized so that overlapping refreshes do not interleave their tab edits on this pane.
     */
    private  synchronized void fillData() {

        int numberOfDates;
        int scrollPos;

        List<WTPDate> selectedDates = new ArrayList<WTPDate>();
        selectedDates.addAll(ServiceAppointmentManager.getInstance().getSelectedDates());

        // Remember current state
        numberOfDates = selectedDates.size();
        // The selected date and scroll offset are read before any tab is touched, since removing
        // or replacing tabs changes the selection.
        WTPDate selectedDate = getSelectedComponent() == null ? null : ((CustomerConsultantAppointmentPanel)getSelectedComponent()).getDate();
        scrollPos = 0;
        if(getSelectedComponent() != null) {
            scrollPos = ((CustomerConsultantAppointmentPanel)getSelectedComponent()).getVerticalScrollBar().getValue();
        }

        // Remove tabs
        while(getTabCount() > numberOfDates) {
            removeTabAt(getTabCount() - 1);
        }

        // Fill data
        int count = 0;
        for(WTPDate date : selectedDates) {

            consultantPanel = new CustomerConsultantAppointmentPanel(date);
            consultantPanel.getVerticalScrollBar().setValue(scrollPos);

            // No tab exists yet at index count, so one is appended; otherwise the existing tab
            // gets the new title and panel.
            if(getTabCount() - 1 < count) {
                addTab(FormatDate.format(date, FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY), consultantPanel);
            }
            else {
                setTitleAt(count, FormatDate.format(date, FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY));
                setComponentAt(count, consultantPanel);
            }
            count++;
        }


        // Restore selected tab
        int index = selectedDates.indexOf(selectedDate);
        if(index >= 0) {
            setSelectedIndex(index);
        }
        else if (getTabCount() > 0) {
            setSelectedIndex(0);
        }
    }
}
