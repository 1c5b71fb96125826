package welrilix.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Date input document that accepts only digits and appends dots after day and month, for at most
 * 10 characters (DD.MM.YYYY).
 */
public class WTPDocumentDate extends PlainDocument {

	private int offset;
	private String insert;
	private WTPTextField textField;
	private char token;

	public WTPDocumentDate(WTPTextField textField) {

		this.textField = textField;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {

		offset = offs;

		// Non-digits are dropped. Example: typing 1, 2, 0, 3 into an empty field gives "12.03.",
		// because digits landing at positions 1 and 4 get a dot appended.
		for (int i = 0; i < text.length(); i++) {

			token = text.charAt(i);

			if (Character.isDigit(token)) {

				offset++;
				insert = "" + token;

				// When typing at the end, append a separator after the day and the month.
				if (beforeSeparator(offs) && offs >= textField.getText().length()) {

					offset++;
					insert = insert + ".";
				}
				// now insert the character into the textField
				super.insertString(offs, insert, attributes);

				// cut the text down to 10 characters
				if (textField.getText().length() > 10) {
					// Text beyond 10 characters is cut off.
					super.remove(10, textField.getText().length() - 10);
				}
				// only characters, that have been successfully inserted, are counted
				offs = offs + insert.length();
			}
		}
	}

	/**
	 * 
	 * @param offset position of the inserted digit
	 * @return true if a separator follows this position
	 */
	private boolean beforeSeparator(int offset) {

		// Positions 1 and 4 hold the second digit of day and month.
		if (offset == 1 || offset == 4) {

			return true;

		} else return false;
	}
}
