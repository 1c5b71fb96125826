/*
 * Opens the appointment module of the demo, selects the week of appointment 1 and waits until the
 * appointment table has rows. It then clicks Datei > Druckvorschau and counts the report viewers
 * in the preview dialog, which the handler disposes after counting; -1 remains if no preview
 * dialog showed. menuItem searches every menu of the bar for an item with that text.
 */
package welrilix.module.appointment;

import static org.junit.Assert.assertEquals;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import net.sf.jasperreports.view.JRViewer;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.persistence.ServiceAppointmentDAO;
import welrilix.print.PrintPreviewDialog;
import welrilix.util.WTPDate;

/**
 * Datei > Druckvorschau in the appointment module reaches the appointment table through
 * PrintManager and shows the appointment list in the preview dialog.
 */
public class AppointmentPrintPreviewTest {

	@Test(timeout = 60000)
	public void theMenuPreviewShowsTheAppointmentList() throws Exception {
		DemoStart.module("Termine");
		MainFrame frame = MainFrame.getInstance();
		ServiceAppointmentManager.getInstance().calendarModel.selectWeek(new WTPDate(ServiceAppointmentDAO.find(1L).getArrivalDateTime()));
		ServiceAppointmentTable table = DialogDriver.findAll(frame.getContentPane(), ServiceAppointmentTable.class).get(0);
		// The wait ends when the table is filled or when the test's timeout stops it.
		while (table.getRowCount() == 0)
			Thread.sleep(100);

		final int[] viewers = { -1 };
		DialogDriver.whenShown(PrintPreviewDialog.class, dialog -> {
			viewers[0] = DialogDriver.findAll(dialog, JRViewer.class).size();
			dialog.dispose();
		});
		menuItem(frame.getJMenuBar(), "Druckvorschau").doClick();
		assertEquals(1, viewers[0]);
	}

	private static JMenuItem menuItem(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText()))
					return menu.getItem(j);
		}
		// The exception carries the text that was searched for.
		throw new IllegalArgumentException(text);
	}
}
