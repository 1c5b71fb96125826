/*
 * Checks that the database property dialog reports a missing server. Steps registered with
 * DialogDriver.whenShown fill in the address of a port where nothing listens, click OK, and
 * capture the text of the modal message box. The test then compares that text with the expected
 * notice.
 */
package welrilix.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.Test;

public class CheckDatabasePropertyDialogTest {

	@Test(timeout = 60000)
	public void aStoppedServerShowsTheNoServerMessage() throws Exception {
		// Port 0 yields a free port that is unused once the socket is closed, so nothing answers
		// there.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final int port = socket.getLocalPort();
		socket.close();
		// A one-element array lets the lambda on the event thread hand the message back to the
		// test thread.
		final Object[] message = new Object[1];
		DialogDriver.whenShown(CheckDatabasePropertyDialog.class, dialog -> {
			List<JTextField> fields = DialogDriver.findAll(dialog, JTextField.class);
			fields.get(0).setText("localhost:" + port);
			fields.get(1).setText("secret");
			// the message box is modal: read and close it from a timer while the click waits on it
			Timer timer = new Timer(200, e -> {
				for (Window owned : dialog.getOwnedWindows())
					if (owned instanceof JDialog && owned.isShowing()) {
						message[0] = DialogDriver.findAll((JDialog) owned, JOptionPane.class).get(0).getMessage();
						owned.dispose();
					}
			});
			timer.start();
			DialogDriver.click(dialog, "OK");
			timer.stop();
			dialog.dispose();
		});
		// The constructor opens the modal dialog and returns once the steps have disposed of it.
		new CheckDatabasePropertyDialog(new JFrame());
		assertEquals("<html>Es wurde kein Datenbank-Server unter der <br>genannten Adresse gefunden.</html>", message[0]);
	}
}
