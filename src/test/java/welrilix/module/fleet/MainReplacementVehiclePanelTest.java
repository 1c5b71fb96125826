package welrilix.module.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.MainFrame;
import welrilix.gui.MainModuleModel;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPTextField;
import welrilix.persistence.VehicleAppointment;
import welrilix.util.WTPDate;

public class MainReplacementVehiclePanelTest {

	private static ReplacementVehicleTree tree;
	private static ReplacementVehicleCalendarCellList cells;

	@BeforeClass
	public static void openFleet() throws Exception {
		final MainFrame frame = DemoStart.mainFrame();
		SwingUtilities.invokeAndWait(() -> {
			for (welrilix.gui.Module module : MainModuleModel.getInstance().getAllModules())
				if (module.getName().equals("Fuhrpark")) MainModuleModel.getInstance().setSelectedModule(module);
			tree = DialogDriver.findAll(frame, ReplacementVehicleTree.class).get(0);
			cells = DialogDriver.findAll(frame, ReplacementVehicleCalendarCellList.class).get(0);
		});
		await(() -> DialogDriver.rowOf(tree, "K-WX 301") > 0);
	}

	@Test(timeout = 90000)
	public void aNewGroupAndVehicleAreStoredAndATestDriveWithASearchedCustomerIsShown() throws Exception {
		// tree menu Neu > Gruppe
		DialogDriver.whenShown(ReplacementVehicleGroupDialog.class, dialog -> {
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("Cabrio");
			DialogDriver.click(dialog, "OK");
		});
		choose(tree, 0, "Neu", "Gruppe");
		await(() -> DialogDriver.rowOf(tree, "Cabrio") > 0);

		// tree menu Neu > Ersatzfahrzeug on the new group
		DialogDriver.whenShown(ReplacementVehicleDialog.class, dialog -> {
			java.util.List<WTPTextField> fields = DialogDriver.findAll(dialog, WTPTextField.class);
			fields.get(0).setText("K-WX 401");
			fields.get(1).setText("Renault");
			fields.get(2).setText("Zoe");
			DialogDriver.click(dialog, "OK");
		});
		choose(tree, DialogDriver.rowOf(tree, "Cabrio"), "Neu", "Ersatzfahrzeug");
		await(() -> {
			tree.expandRow(DialogDriver.rowOf(tree, "Cabrio"));
			return DialogDriver.rowOf(tree, "K-WX 401") > 0 && cells.getModel().getSize() == tree.getRowCount();
		});

		// calendar menu Neu > Probefahrt on the vehicle's row, customer from the search
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			ReplacementVehicleAppointmentPanel panel = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0);
			assertEquals(VehicleAppointment.Type.TEST_DRIVE, panel.comboType.getSelectedItem());
			panel.comboToDate.setDate(new WTPDate(panel.comboFromDate.getDate()));
			panel.fieldToTime.setText("11:00");
			DialogDriver.whenShown(ReplacementVehicleCustomerSearchDialog.class, search -> {
				DialogDriver.findAll(search, WTPTextField.class).get(0).setText("Braun");
				DialogDriver.findAll(search, WTPTextField.class).get(0).postActionEvent();
				DialogDriver.findAll(search, JTable.class).get(0).setRowSelectionInterval(0, 0);
				DialogDriver.click(search, "OK");
			});
			DialogDriver.click(dialog, "Suche (F3)");
			DialogDriver.click(dialog, "OK");
		});
		choose(cells, DialogDriver.rowOf(tree, "K-WX 401"), "Neu", "Probefahrt");
		await(() -> "Braun".equals(customerShown(DialogDriver.rowOf(tree, "K-WX 401"))));
	}

	@Test(timeout = 60000)
	public void aBookingWhoseBisLiesBeforeVonIsRefused() throws Exception {
		final String[] message = new String[1];
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			ReplacementVehicleAppointmentPanel panel = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0);
			panel.comboToDate.setDate(panel.comboFromDate.getDate());
			panel.fieldToTime.setText("07:00");
			SwingUtilities.invokeLater(() -> DialogDriver.click(dialog, "OK"));
			SwingUtilities.invokeLater(() -> {
				for (Window window : Window.getWindows())
					for (JOptionPane pane : DialogDriver.findAll(window, JOptionPane.class))
						if (window.isShowing()) {
							message[0] = pane.getMessage().toString();
							window.dispose();
						}
				DialogDriver.click(dialog, "Abbruch");
			});
		});
		choose(cells, DialogDriver.rowOf(tree, "K-WX 101"), "Neu", "Ersatzfahrzeug-Termin");
		assertEquals("<html>Bitte Datumsangaben korrigieren. <b>Bis</b>-Datum liegt vor <b>Von</b>-Datum.</html>", message[0]);
	}

	/** Right click on the row (popup on release, as the list and the tree expect) and the menu item. */
	private static void choose(final Component list, final int row, final String menu, final String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			int y = row * 16 + 8, x = list == tree ? tree.getRowBounds(row).x + 5 : 10;
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON3));
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, true, MouseEvent.BUTTON3));
		});
		final JMenuItem[] found = new JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				for (JPopupMenu popup : DialogDriver.findAll(window, JPopupMenu.class))
					if (popup.isShowing()) {
						for (JMenu sub : DialogDriver.findAll(popup, JMenu.class))
							if (sub.getText().equals(menu))
								for (Component element : sub.getMenuComponents())
									if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(item))
										found[0] = (JMenuItem) element;
						popup.setVisible(false);
					}
		});
		assertTrue(menu + " > " + item, found[0] != null && found[0].isEnabled());
		SwingUtilities.invokeAndWait(() -> found[0].doClick());
	}

	/** Customer name of the booking shown on the calendar row, or null. */
	private static String customerShown(int row) {
		WTPCalendarCell cell = (WTPCalendarCell) cells.getModel().getElementAt(row);
		for (IWTPCalendarCellElement element : cell.elements[2]) {
			VehicleAppointment appointment = (VehicleAppointment) element.getCalendarElement();
			if (appointment.getCustomer() != null) return appointment.getCustomer().getName();
		}
		return null;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 150; i++) {
			final boolean[] done = new boolean[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					done[0] = condition.call();
				} catch (Exception e) {
					done[0] = false;
				}
			});
			if (done[0]) return;
			Thread.sleep(200);
		}
		throw new AssertionError("not shown in time");
	}
}
