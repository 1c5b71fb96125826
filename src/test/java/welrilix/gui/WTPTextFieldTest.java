/*
 * Types keys into WTPTextField fields of each type one at a time through the type helper. It then
 * checks the resulting text, and for the time and date types that the text parses back to the
 * expected values.
 */
package welrilix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Locale;

import org.junit.Test;

import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDate;
import welrilix.util.WTPTime;

public class WTPTextFieldTest {

	/** types the keys one by one at the end of the field, as the keyboard does */
	private static WTPTextField type(WTPTextField.Type type, String keys) {
		WTPTextField field = new WTPTextField(type);
		for (char key : keys.toCharArray()) {
			// Moving the caret to the end before each key means every character is inserted as if
			// typed at the end of the field.
			field.setCaretPosition(field.getDocument().getLength());
			field.replaceSelection(String.valueOf(key));
		}
		return field;
	}

	@Test
	public void numericFieldRefusesLetters() {
		// The letters and the comma are dropped, so "12a3,b" leaves "123".
		WTPTextField field = type(WTPTextField.Type.NUMERIC, "12a3,b");
		assertEquals("123", field.getText());
		// as the callers read it
		assertEquals(123, Integer.parseInt(field.getText()));
	}

	@Test
	public void uppertextFieldUpperCases() {
		assertEquals("HB-AB 123", type(WTPTextField.Type.UPPERTEXT, "hb-ab 123").getText());
	}

	@Test
	public void timeFieldGivesTheTimeThatParseTimeReads() {
		// "0830" must read back as 8 hours and 30 minutes.
		WTPTime time = CalendarUtilities.parseTime(type(WTPTextField.Type.TIME, "0830").getText());
		assertNotNull(time);
		assertEquals(8, time.getHours());
		assertEquals(30, time.getMinutes());
	}

	@Test
	public void dateFieldGivesTheDateThatTheStatisticDialogReads() {
		Locale locale = Locale.getDefault();
		// The date format depends on the default locale, so it is fixed to Germany here and
		// restored in the finally block.
		Locale.setDefault(Locale.GERMANY);
		try {
			// "120316" is entered as day 12, month 03, year 16, which must give 12 March 2016.
			String text = type(WTPTextField.Type.DATE, "120316").getText();
			// QuestionnaireStatisticDialog accepts exactly 8 characters parsed by convertToWTPDate
			assertEquals(8, text.length());
			assertEquals(new WTPDate(2016, 3, 12), WTPDate.convertToWTPDate(text));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
