package welrilix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import welrilix.util.WTPDate;

public class CalendarComboBoxTest {

	@Test
	public void givesBackTheDateThatWasSet() {
		CalendarComboBox combo = new CalendarComboBox();
		combo.setDate(new WTPDate(2016, 2, 29));
		assertEquals(new WTPDate(2016, 2, 29), combo.getDate());

		combo.setDate(null);
		assertNull(combo.getDate());
	}
}
