/*
 * Assembles the personnel view, with the header and its view controls on top and the calendar grid
 * below, both wired to the PersonnelManager singleton.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PersonnelPanel extends JPanel
{

	// ****************************************************************************************
	// * Konstruktor
	// ****************************************************************************************
	
	public PersonnelPanel()
	{
		initialize();
	}
	
	// ****************************************************************************************
	// * Aufbau der Oberfläche
	// ****************************************************************************************
	
	private void initialize()
	{
		setLayout(new BorderLayout());
		// The header is built first; its setup puts the shared model into week view before the
		// calendar panel creates its headers from that model.
		PersonnelCalendarHeaderPanel panelHeader = new PersonnelCalendarHeaderPanel();
		PersonnelCalendarPanel calendarPanel = new PersonnelCalendarPanel();
		add(panelHeader, BorderLayout.PAGE_START);
		add(calendarPanel, BorderLayout.CENTER);
	}	
}
