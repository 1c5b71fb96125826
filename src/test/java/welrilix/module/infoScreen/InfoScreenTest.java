/*
 * Exercises the Kundenmonitor module and the standalone monitor frame. The first test selects the
 * module, saves the settings and checks the greeting through InfoscreenDAO for the default branch.
 * It then adds a slide from a generated PNG through the list's popup menu and the file chooser,
 * opens Vorschau and polls the monitor window for a ScaledImagePanel. The second test counts
 * today's appointments that are not deleted with SQL and polls a fresh InfoScreenFrame's table for
 * that many filled rows, at most 12. Both tests end the monitor with Esc through close().
 */
package welrilix.module.infoScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.database.DatabaseManager;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainModuleModel;
import welrilix.gui.Module;
import welrilix.gui.WTPTextField;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.InfoscreenDAO;
import welrilix.persistence.InfoscreenPage;
import welrilix.persistence.InfoscreenPageDAO;
import welrilix.persistence.ServiceAppointment;

public class InfoScreenTest {

	@Test(timeout = 120000)
	public void settingsAndASlideFromAFileAreStoredForTheBranchAndShownByTheMonitor() throws Exception {
		DemoStart.mainFrame();
		final MainModuleModel model = MainModuleModel.getInstance();
		final Module[] module = new Module[1];
		SwingUtilities.invokeAndWait(() -> {
			// Module selection runs on the event dispatch thread; if no module has this name,
			// module[0] stays null.
			for (Module element : model.getAllModules())
				if (element.getName().equals("Kundenmonitor")) module[0] = element;
			model.setSelectedModule(module[0]);
		});
		MainInfoScreenPanel panel = (MainInfoScreenPanel) module[0].getContent();
		List<WTPTextField> fields = DialogDriver.findAll(panel, WTPTextField.class);
		fields.get(1).setText("Willkommen im Test");
		fields.get(2).setText("3");
		DialogDriver.click(panel, "Speichern");
		// Speichern stores the greeting for the default branch.
		assertEquals("Willkommen im Test", InfoscreenDAO.find(BranchDAO.findDefaultBranch()).getGreeting());

		// popup menu Neu on the slide list, image chosen in the file chooser
		final File file = File.createTempFile("slide", ".png");
		// A 40 by 30 red image written to a temporary PNG file; the stored page's width of 40 is
		// checked later.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.RED);
		graphics.fillRect(0, 0, 40, 30);
		ImageIO.write(image, "png", file);
		DialogDriver.whenShown(AdvertisingEditDialog.class, dialog -> {
			// Queued before the dialog's first button opens the file chooser, so it runs while the
			// chooser shows, selects the file and approves it.
			SwingUtilities.invokeLater(() -> {
				for (Window window : Window.getWindows())
					for (JFileChooser chooser : DialogDriver.findAll(window, JFileChooser.class))
						if (chooser.isShowing()) {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
			});
			DialogDriver.findAll(dialog, JButton.class).get(0).doClick();
			DialogDriver.click(dialog, "OK");
		});
		JList<?> list = DialogDriver.findAll(panel, JList.class).get(0);
		// A released event with popup trigger true at (20, 20) opens the list's popup menu.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, true));
		menuItem("Neu").doClick();
		List<InfoscreenPage> pages = InfoscreenPageDAO.find(BranchDAO.findDefaultBranch());
		// The newest stored page takes the file name as its title.
		assertEquals(file.getName(), pages.get(pages.size() - 1).getTitle());
		assertEquals(40, pages.get(pages.size() - 1).getImage().getWidth());
		// Polls at most 100 times 50 ms, five seconds, until the list shows as many pages as are
		// stored.
		for (int i = 0; i < 100 && list.getModel().getSize() < pages.size(); i++) Thread.sleep(50);
		assertEquals(pages.size(), list.getModel().getSize());

		// Vorschau: the monitor shows the appointment list, then the slide
		DialogDriver.click(panel, "Vorschau");
		InfoScreenFrame monitor = null;
		// Keeps the last showing InfoScreenFrame found; if none shows, monitor stays null.
		for (Window window : Window.getWindows())
			if (window instanceof InfoScreenFrame && window.isShowing()) monitor = (InfoScreenFrame) window;
		ScaledImagePanel slide = null;
		// Polls up to 200 times 50 ms, ten seconds, because the slide follows the appointment
		// list.
		for (int i = 0; i < 200 && slide == null; i++) {
			Thread.sleep(50);
			List<ScaledImagePanel> shown = DialogDriver.findAll(monitor.getContentPane(), ScaledImagePanel.class);
			if (!shown.isEmpty()) slide = shown.get(0);
		}
		assertTrue(slide != null);
		close(monitor);
	}

	@Test(timeout = 60000)
	public void theInfoscreenArgumentsMonitorListsTodaysDemoAppointments() throws Exception {
		// Only the database is started; the monitor frame below needs no main frame.
		DemoStart.database();
		PreparedStatement statement = DatabaseManager.getInstance().getPreparedStatement(
				"SELECT COUNT(*) FROM termin WHERE Status <> ? AND CAST(Ankunft AS DATE) = CURRENT_DATE");
		// Status is stored as the enum ordinal; CAST of Ankunft to DATE compares only the arrival
		// day with today.
		statement.setInt(1, ServiceAppointment.Status.DELETE.ordinal());
		ResultSet result = statement.executeQuery();
		result.next();
		int today = result.getInt(1);
		DatabaseManager.getInstance().releaseStatement(statement);
		// The demo data must hold at least one appointment for today.
		assertTrue(today > 0);

		// as Welrilix.checkArguments does for "-infoscreen"
		InfoScreenFrame monitor = new InfoScreenFrame();
		ServiceAppointmentTable table = DialogDriver.findAll(monitor.getContentPane(), ServiceAppointmentTable.class).get(0);
		int rows = 0;
		for (int i = 0; i < 100 && rows == 0; i++) {
			Thread.sleep(50);
			// Counts the leading rows whose column 0 is filled, stopping at the first empty row;
			// the loop body is empty.
			for (rows = 0; rows < table.getRowCount() && table.getValueAt(rows, 0) != null; rows++);
		}
		// The monitor shows at most 12 rows: 15 appointments today give 12, 5 give 5.
		assertEquals(Math.min(today, 12), rows);
		close(monitor);
	}

	private static JMenuItem menuItem(String text) {
		for (Window window : Window.getWindows())
			for (JMenuItem item : DialogDriver.findAll(window, JMenuItem.class))
				if (item.isShowing() && text.equals(item.getText())) return item;
		// Fails loudly instead of returning null when no showing item has the text.
		throw new IllegalStateException("no menu item " + text);
	}

	/** Esc ends the monitor, as at the customer screen. */
	private static void close(InfoScreenFrame monitor) {
		// A KEY_PRESSED event for VK_ESCAPE sent straight to the frame.
		monitor.dispatchEvent(new KeyEvent(monitor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
	}
}
