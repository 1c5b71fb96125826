package welrilix.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Diese Klasse erzeugt ein Text-Document für das TextField,
 * welches einen Identifier validiert. So ist es also
 * nicht möglich ein Leerzeichen einzutippen.
 */
public class WTPDocumentIdentifier extends PlainDocument {
	
	public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {
		StringBuffer buffer = new StringBuffer();
		
		// Null text inserts nothing.
		if(text == null)
			return;

		for(char c : text.toCharArray()) {
			// Only identifier-part characters are kept, so "my var" becomes "myvar". A leading
			// digit is not rejected.
			if(Character.isJavaIdentifierPart(c)) {
				buffer.append(c);
			}
		}
		
		super.insertString(offs, buffer.toString(), a);
	}

}
