/*
 * Stacks the replacement-vehicle calendar header above the calendar in a border layout, with the
 * header at the page start and the calendar filling the center.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ReplacementVehiclePanel extends JPanel
{
	public ReplacementVehiclePanel()
	{
		initialize();
	}

	private void initialize()
	{
		setLayout(new BorderLayout());
		ReplacementVehicleCalendarHeaderPanel panelHeader = new ReplacementVehicleCalendarHeaderPanel();
		ReplacementVehicleCalendarPanel calendarPanel = new ReplacementVehicleCalendarPanel();
		add(panelHeader, BorderLayout.PAGE_START);
		add(calendarPanel, BorderLayout.CENTER);
	}
}
