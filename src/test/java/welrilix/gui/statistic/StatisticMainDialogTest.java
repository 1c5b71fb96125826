/*
 * Runs the statistics export from the Auswertung menu over the demo appointments and checks the
 * CSV file it writes. The handler for the statistics dialog sets the period and registers two more
 * handlers, one for the save file chooser and one for the confirmation box, before pressing
 * Erstellen, so both are answered while the export runs. Abbruch then closes the dialog.
 */
package welrilix.gui.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class StatisticMainDialogTest {

	@Test(timeout = 60000)
	public void theUtilizationOfAChosenWeekIsWrittenFromTheDemoAppointments() throws Exception {
		final MainFrame frame = DemoStart.mainFrame();
		final File file = new File(System.getProperty("java.io.tmpdir"), "statistik-test.csv");
		// Removes a file left by an earlier run, so the lines read below come from this run only.
		file.delete();
		// The period runs from three days before today to three days after, seven days with both
		// ends included.
		final WTPDate from = new WTPDate();
		from.add(Calendar.DATE, -3);
		final WTPDate to = new WTPDate();
		to.add(Calendar.DATE, 3);

		// Auswertung > Statistik: period, Werkstatt-Auslastung (preselected), Erstellen, file name
		DialogDriver.whenShown(StatisticMainDialog.class, dialog -> {
			StatisticOptionPanel options = DialogDriver.findAll(dialog, StatisticOptionPanel.class).get(0);
			options.comboFromDate.setDate(from);
			options.comboToDate.setDate(to);
			DialogDriver.whenShown(JDialog.class, JFileChooser.class, save -> {
				JFileChooser chooser = DialogDriver.findAll(save, JFileChooser.class).get(0);
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			DialogDriver.whenShown(JDialog.class, JOptionPane.class, written -> DialogDriver.click(written, "OK"));
			DialogDriver.click(dialog, "Erstellen");
			DialogDriver.click(dialog, "Abbruch");
		});
		// invokeAndWait returns only after the click has been handled on the event thread, so the
		// file is read after the export.
		SwingUtilities.invokeAndWait(() -> {
			JMenu menu = frame.getJMenuBar().getMenu(2);
			assertEquals("Auswertung", menu.getText());
			menu.getItem(0).doClick();
		});

		List<String> rows = Files.readAllLines(file.toPath(), java.nio.charset.Charset.defaultCharset());
		assertEquals("Datum;Leistungen (AW);Arbeitskapazität (AW);Prozent", rows.get(0));
		// One header line plus one line for each of the seven days.
		assertEquals(8, rows.size());
		assertTrue(rows.get(1).startsWith(FormatDate.format(from, FormatDate.Format.DATE_DD_MM_YYYY) + ";"));
		int workValues = 0;
		// Column 1 holds each day's service AW; the sum over all seven days only needs the demo
		// appointments to fall somewhere in the period.
		for (String row : rows.subList(1, 8)) workValues += Integer.parseInt(row.split(";")[1]);
		assertTrue(workValues > 0);
	}
}
