/*
 * Runs one customer round trip in the demo main frame. A tool bar button opens CustomerDialog,
 * whose handler first presses OK with no name, collects the refusal text through answer(), then
 * fills the fields and adds a vehicle through addVehicle(). The Kunden module's keyword search
 * must then find exactly that customer. A double click reopens the customer to change the first
 * name and add a second vehicle. Each whenShown handler is registered before the action that opens
 * its dialog, and the outcome is checked in the table and through CustomerVehicleDAO.
 */
package welrilix.module.customer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.MainToolBar;
import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;

/**
 * Kunden: a new customer from the tool bar with a vehicle is stored, found, edited with a second
 * vehicle and stored.
 */
public class CustomerTest {

	@Test(timeout = 60000)
	public void customerWithoutNameIsRefusedThenStoredWithAVehicleFoundAndEdited() throws Exception {
		final MainFrame frame = DemoStart.mainFrame();
		final String[] refused = new String[1];
		DialogDriver.whenShown(CustomerDialog.class, dialog -> {
			// Queued before OK is pressed, so it runs once the refusal message is up, closes it
			// and stores its text.
			SwingUtilities.invokeLater(() -> refused[0] = answer());
			DialogDriver.click(dialog, "OK");
			List<WTPTextField> fields = DialogDriver.findAll(dialog, WTPTextField.class);
			// Field 1 takes the name that the refusal asked for, field 2 the first name (checked
			// as Hans below) and field 5 the town.
			fields.get(1).setText("Kundentest");
			fields.get(2).setText("Hans");
			fields.get(5).setText("Koeln");
			addVehicle(dialog, "K-KT 123");
			DialogDriver.click(dialog, "OK");
		});
		// Component 3 of the tool bar is the button that opens a new customer dialog.
		SwingUtilities.invokeAndWait(() -> ((javax.swing.AbstractButton) MainToolBar.getInstance().getComponent(3)).doClick());
		assertEquals("Bitte einen Kundennamen angeben", refused[0]);

		final CustomerTable[] table = new CustomerTable[1];
		final WTPTextField[] keyword = new WTPTextField[1];
		DemoStart.module("Kunden");
		SwingUtilities.invokeAndWait(() -> {
			CustomerTablePanel panel = DialogDriver.findAll(frame.getContentPane(), CustomerTablePanel.class).get(0);
			keyword[0] = DialogDriver.findAll(panel, WTPTextField.class).get(0);
			// The lower-case keyword must still find Kundentest; postActionEvent fires the field's
			// action as Enter would.
			keyword[0].setText("kundentest");
			keyword[0].postActionEvent();
			table[0] = DialogDriver.findAll(panel, CustomerTable.class).get(0);
		});
		assertEquals(1, table[0].getRowCount());
		// Column 1 of the customer table holds the Customer object itself.
		Customer found = (Customer) table[0].getValueAt(0, 1);
		assertEquals("Hans", found.getFirstName());
		List<CustomerVehicle> vehicles = CustomerVehicleDAO.findCustomerVehicle(found);
		assertEquals("K-KT 123", vehicles.get(0).getRegistrationNumber());

		final int[] shownVehicles = new int[1];
		DialogDriver.whenShown(CustomerDialog.class, dialog -> {
			// The reopened dialog must list the one stored vehicle before the second one is added.
			shownVehicles[0] = DialogDriver.findAll(dialog, CustomerDialogVehicleTable.class).get(0).getRowCount();
			DialogDriver.findAll(dialog, WTPTextField.class).get(2).setText("Hans-Peter");
			addVehicle(dialog, "K-KT 456");
			DialogDriver.click(dialog, "OK");
		});
		// A press with click count 2 at (10, 5) falls in row 0 and opens that customer again.
		SwingUtilities.invokeAndWait(() -> table[0].dispatchEvent(
				new MouseEvent(table[0], MouseEvent.MOUSE_PRESSED, 0, 0, 10, 5, 2, false)));
		assertEquals(1, shownVehicles[0]);
		// Running the search again reloads the table with the edited customer.
		SwingUtilities.invokeAndWait(() -> keyword[0].postActionEvent());
		assertEquals("Hans-Peter", ((Customer) table[0].getValueAt(0, 1)).getFirstName());
		// The customer now has two stored vehicles, K-KT 123 and K-KT 456.
		assertEquals(2, CustomerVehicleDAO.findCustomerVehicle(found).size());
	}

	/**
	 * Right click (popup on release) where the user clicks below the rows of the vehicle table,
	 * into whatever component is there, and Hinzufügen with a Clio of the plate.
	 */
	private static void addVehicle(Window dialog, String plate) {
		// Registered first, because the Hinzufügen click below opens the vehicle dialog; field 1
		// gets the model and field 2 the plate.
		DialogDriver.whenShown(CustomerVehicleDialog.class, vehicle -> {
			List<WTPTextField> values = DialogDriver.findAll(vehicle, WTPTextField.class);
			values.get(1).setText("Clio");
			values.get(2).setText(plate);
			DialogDriver.click(vehicle, "OK");
		});
		// The table's parent is its viewport; the cast fails if the table is not placed in a
		// scroll pane.
		JViewport viewport = (JViewport) DialogDriver.findAll(dialog, CustomerDialogVehicleTable.class).get(0).getParent();
		// Five pixels above the viewport's bottom edge; with one row or none this lies below the
		// rows, e.g. a 100-pixel viewport gives (10, 95).
		Point point = new Point(10, viewport.getHeight() - 5);
		Component below = SwingUtilities.getDeepestComponentAt(viewport, point.x, point.y);
		// The event must carry coordinates in the target component's own space, hence the
		// conversion.
		point = SwingUtilities.convertPoint(viewport, point, below);
		// MOUSE_RELEASED with popup trigger true and button 3 opens the popup menu as a right
		// click would.
		below.dispatchEvent(new MouseEvent(below, MouseEvent.MOUSE_RELEASED, 0, 0, point.x, point.y, 1, true, MouseEvent.BUTTON3));
		// A popup can live in its own window, so every window is searched for a showing Hinzufügen
		// item.
		for (Window window : Window.getWindows())
			for (JMenuItem item : DialogDriver.findAll(window, JMenuItem.class))
				if (item.isShowing() && item.getText().equals("Hinzufügen")) item.doClick();
	}

	/** Reads and closes the message box that shows. */
	private static String answer() {
		// Disposes the first showing window that contains an option pane and returns its message;
		// null when none shows.
		for (Window window : Window.getWindows())
			for (JOptionPane pane : DialogDriver.findAll(window, JOptionPane.class))
				if (window.isShowing()) {
					window.dispose();
					return pane.getMessage().toString();
				}
		return null;
	}
}
