/*
 * Changes a service preset's duration through the edit dialog opened from the services tree, then
 * checks that both the tree label and a reopened dialog show the stored value. The dialog's third
 * text field holds the duration in AW. The new value is the stored one plus 7, so it always
 * differs from the old one.
 */
package welrilix.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.gui.DialogDriver;
import welrilix.gui.WTPTextField;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;

public class SettingsServicesServiceDialogTest {

	@BeforeClass
	public static void startDemo() throws Exception {
		DemoStart.mainFrame();
	}

	@Test(timeout = 60000)
	public void aChangedServiceIsStoredAndShownAgainInTheTreeAndOnReopening() throws Exception {
		ServicePreset preset = ServicePresetDAO.findServicePreset().get(0);
		final int duration = preset.getDuration() + 7;
		SettingsServicesMainPanel panel = new SettingsServicesMainPanel();
		// Expanding every node lets rowOf see service rows below their groups; the tree is
		// expanded again after OK, before the new label is searched.
		DialogDriver.openAll(panel.treeServicePresets);
		int row = DialogDriver.rowOf(panel.treeServicePresets, preset.getName() + " (");

		// double click on the service in the tree
		DialogDriver.whenShown(SettingsServicesServiceDialog.class, dialog -> {
			DialogDriver.findAll(dialog, WTPTextField.class).get(2).setText("" + duration);
			DialogDriver.click(dialog, "OK");
		});
		DialogDriver.doubleClick(panel.treeServicePresets, row);

		DialogDriver.openAll(panel.treeServicePresets);
		// A label is name, shortcut in parentheses, then the duration in AW; a preset stored with
		// 10 AW is expected here as "... - 17 AW".
		row = DialogDriver.rowOf(panel.treeServicePresets, preset.getName() + " (" + preset.getShortcut() + ") - " + duration + " AW");
		assertTrue(row >= 0);

		final String[] shown = new String[1];
		DialogDriver.whenShown(SettingsServicesServiceDialog.class, dialog -> {
			shown[0] = DialogDriver.findAll(dialog, WTPTextField.class).get(2).getText();
			DialogDriver.click(dialog, "Abbruch");
		});
		DialogDriver.doubleClick(panel.treeServicePresets, row);
		assertEquals("" + duration, shown[0]);
	}
}
