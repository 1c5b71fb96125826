/*
 * Adds, edits and deletes master data accesses through the settings dialog and tree of the demo
 * application. Each dialog is answered by a handler registered with DialogDriver.whenShown before
 * the call that opens it; the handler fills the text fields by index (path, user, interval) and
 * presses a button. Accesses added here stay in the demo database, so each test finds its rows by
 * an interval no other test uses.
 */
package welrilix.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.BranchDAO;

public class SettingsMasterDataAccessDialogTest {

	@BeforeClass
	public static void startDemo() throws Exception {
		DemoStart.mainFrame();
	}

	@Test(timeout = 60000)
	public void aDataSourceIsStoredAndShownAgainInTheTreeAndOnReopening() throws Exception {
		// popup menu Neu > Datenquelle on the branch
		addDataSource("/srv/stammdaten", "15");

		SettingsMasterDataTree tree = new SettingsMasterDataTree();
		// The tree labels an access by its interval, so 15 minutes shows as "Intervall: 15 Min.";
		// rowOf gives -1 when no label matches.
		int row = DialogDriver.rowOf(tree, "Intervall: 15 Min.");
		assertTrue(row >= 0);

		// The handlers pass what they read out through this array: slot 0 for the first reopening,
		// slot 1 for the second.
		final String[] shown = new String[2];
		DialogDriver.whenShown(SettingsMasterDataAccessDialog.class, dialog -> {
			List<WTPTextField> fields = DialogDriver.findAll(dialog, WTPTextField.class);
			shown[0] = fields.get(0).getText();
			fields.get(1).setText("werkstatt");
			fields.get(2).setText("30");
			DialogDriver.click(dialog, "OK");
		});
		DialogDriver.doubleClick(tree, row);
		assertEquals("/srv/stammdaten", shown[0]);
		row = DialogDriver.rowOf(tree, "Intervall: 30 Min.");
		assertTrue(row >= 0);

		// Abbruch leaves the access unchanged, so field 1 still shows the user that the previous
		// OK stored.
		DialogDriver.whenShown(SettingsMasterDataAccessDialog.class, dialog -> {
			shown[1] = DialogDriver.findAll(dialog, WTPTextField.class).get(1).getText();
			DialogDriver.click(dialog, "Abbruch");
		});
		DialogDriver.doubleClick(tree, row);
		assertEquals("werkstatt", shown[1]);
	}

	@Test(timeout = 60000)
	public void aDataSourceWithoutCustomersIsDeletedFromTheTree() throws Exception {
		addDataSource("/srv/alt", "45");

		// popup menu Löschen on the data source, which no customer uses
		SettingsMasterDataTree tree = new SettingsMasterDataTree();
		JFrame window = new JFrame();
		window.add(tree);
		window.pack();
		window.setVisible(true);
		DialogDriver.popupItem(tree, tree, "Intervall: 45 Min.", "Löschen").doClick();
		window.dispose();
		// A newly built tree is checked, so -1 shows that the deletion reached the stored data and
		// not just the first tree.
		assertEquals(-1, DialogDriver.rowOf(new SettingsMasterDataTree(), "Intervall: 45 Min."));
	}

	/** Fills the new data source dialog of the first branch with path, user dms and interval and presses OK. */
	private static void addDataSource(final String path, final String interval) throws Exception {
		DialogDriver.whenShown(SettingsMasterDataAccessDialog.class, dialog -> {
			List<WTPTextField> fields = DialogDriver.findAll(dialog, WTPTextField.class);
			fields.get(0).setText(path);
			fields.get(1).setText("dms");
			fields.get(2).setText(interval);
			DialogDriver.click(dialog, "OK");
		});
		// Creating the dialog shows it, and the handler registered above answers it; the new
		// access belongs to the first branch BranchDAO returns.
		new SettingsMasterDataAccessDialog(MainFrame.getInstance(), BranchDAO.findBranch().get(0));
	}
}
