package welrilix.module.fleet;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.sql.Statement;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.database.DatabaseManager;
import welrilix.gui.DialogDriver;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPTextField;
import welrilix.persistence.VehicleAppointment;

public class MainReplacementVehiclePanelTest {

	private static ReplacementVehicleTree tree;
	private static ReplacementVehicleCalendarCellList cells;

	@BeforeClass
	public static void openFleet() throws Exception {
		// the personnel module loads the fleet data too: the fleet module must still show them
		DemoStart.module("Personal");
		Thread.sleep(1000);
		// the Transporter group takes id 128, as after many groups: Long ids from 128 on are no shared objects
		Statement statement = DatabaseManager.getInstance().getStatement();
		statement.execute("UPDATE ersatzfahrzeuggruppe SET ID=128 WHERE Gruppe='Transporter'");
		statement.execute("UPDATE ersatzfahrzeug SET GruppenID=128 WHERE GruppenID=3");
		DatabaseManager.getInstance().releaseStatement(statement);
		MainReplacementVehiclePanel panel = (MainReplacementVehiclePanel) DemoStart.module("Fuhrpark");
		tree = DialogDriver.findAll(panel, ReplacementVehicleTree.class).get(0);
		cells = DialogDriver.findAll(panel, ReplacementVehicleCalendarCellList.class).get(0);
		// the header sets the week after the first load, which loads again: shown once that is done
		DialogDriver.await(() -> DialogDriver.rowOf(tree, "K-WX 301") > 0
				&& ReplacementVehicleManager.getInstance().model.getFromDate().equals(ReplacementVehicleManager.getInstance().dateFrom));
		Thread.sleep(500);
	}

	@Test(timeout = 240000)
	public void aNewGroupAndVehicleAreStoredAndATestDriveWithASearchedCustomerIsShown() throws Exception {
		// tree menu Neu > Gruppe
		DialogDriver.whenShown(ReplacementVehicleGroupDialog.class, dialog -> {
			DialogDriver.findAll(dialog, WTPTextField.class).get(0).setText("Zweisitzer");
			DialogDriver.click(dialog, "OK");
		});
		choose(tree, "Fahrzeuge", "Neu", "Gruppe");
		DialogDriver.await(() -> DialogDriver.rowOf(tree, "Zweisitzer") > 0);

		// tree menu Neu > Ersatzfahrzeug on the new group
		DialogDriver.whenShown(ReplacementVehicleDialog.class, dialog -> {
			List<WTPTextField> fields = DialogDriver.findAll(dialog, WTPTextField.class);
			fields.get(0).setText("K-WX 401");
			fields.get(1).setText("Renault");
			fields.get(2).setText("Zoe");
			DialogDriver.click(dialog, "OK");
		});
		choose(tree, "Zweisitzer", "Neu", "Ersatzfahrzeug");
		// expanded only once the refresh after saving is over: the refresh thread rebuilds tree and calendar
		DialogDriver.await(() -> {
			if (RefreshReplacementVehicleThread.isActive() || ReplacementVehicleManager.getInstance().vehicles.stream()
					.noneMatch(vehicle -> "K-WX 401".equals(vehicle.getLicenseNumber()))) return false;
			tree.expandRow(DialogDriver.rowOf(tree, "Zweisitzer"));
			return DialogDriver.rowOf(tree, "K-WX 401") > 0 && cells.getModel().getSize() == tree.getRowCount();
		});

		// calendar menu Neu > Probefahrt on the vehicle's row, customer from the search
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			ReplacementVehicleAppointmentPanel panel = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0);
			assertEquals(VehicleAppointment.Type.TEST_DRIVE, panel.comboType.getSelectedItem());
			panel.comboToDate.setDate(panel.comboFromDate.getDate());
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
		choose(cells, "K-WX 401", "Neu", "Probefahrt");
		DialogDriver.await(() -> "Braun".equals(customerShown(DialogDriver.rowOf(tree, "K-WX 401"))));
	}

	@Test(timeout = 60000)
	public void aBookingWhoseBisLiesBeforeVonIsRefused() throws Exception {
		final String[] message = new String[1];
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			ReplacementVehicleAppointmentPanel panel = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0);
			panel.comboToDate.setDate(panel.comboFromDate.getDate());
			panel.fieldToTime.setText("07:00");
			DialogDriver.whenShown(JDialog.class, JOptionPane.class, warning -> {
				message[0] = DialogDriver.findAll(warning, JOptionPane.class).get(0).getMessage().toString();
				DialogDriver.click(warning, "OK");
			});
			DialogDriver.click(dialog, "OK");
			DialogDriver.click(dialog, "Abbruch");
		});
		choose(cells, "K-WX 101", "Neu", "Ersatzfahrzeug-Termin");
		assertEquals("<html>Bitte Datumsangaben korrigieren. <b>Bis</b>-Datum liegt vor <b>Von</b>-Datum.</html>", message[0]);
	}

	@Test(timeout = 60000)
	public void aBookingOnAGroupRowPreselectsAVehicleOfThatGroup() throws Exception {
		final String[] group = new String[1];
		DialogDriver.whenShown(ReplacementVehicleAppointmentDialog.class, dialog -> {
			group[0] = DialogDriver.findAll(dialog, ReplacementVehicleAppointmentPanel.class).get(0).getReplacementVehicle().getGroup().getName();
			DialogDriver.click(dialog, "Abbruch");
		});
		choose(cells, "Transporter", "Neu", "Probefahrt");
		assertEquals("Transporter", group[0]);
	}

	/** Right click on the row of the node with the label, in the tree or in the calendar (first day shown). */
	private static void choose(Component list, String label, String... path) throws Exception {
		final JMenuItem item = DialogDriver.popupItem(tree, list, label, path);
		SwingUtilities.invokeAndWait(() -> item.doClick());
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
}
