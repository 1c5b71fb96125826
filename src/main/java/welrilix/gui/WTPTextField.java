package welrilix.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import welrilix.util.DefaultFonts;

/**
 * Eingabefeld, das die Eingabe je nach {@link Type} formt: unerlaubte Zeichen werden
 * verworfen, Buchstaben ggf. in Grossbuchstaben gewandelt. Ohne Typ nimmt es jeden Text an.
 */
public class WTPTextField extends JTextField {

	/**
	 * Art der Eingabe, die das Feld annimmt.
	 */
	public static enum Type {
		/** nur Ziffern */
		NUMERIC,
		/** Ziffern, Leerzeichen und + - / ( ) */
		PHONE,
		/** Ziffern, Buchstaben (gross), Leerzeichen und -, z.B. "80331", "1234 AB", "12-345" */
		POSTAL_CODE,
		/** Uhrzeit HH:MM, der Doppelpunkt folgt nach zwei Ziffern von selbst */
		TIME,
		/** jeder Text, Buchstaben werden gross geschrieben */
		UPPERTEXT,
		/** Datum TT.MM.JJJJ, siehe {@link WTPDocumentDate} */
		DATE,
		/** Bezeichner ohne Leerzeichen, siehe {@link WTPDocumentIdentifier} */
		IDENTIFIER
	}

	private Type type;

	public WTPTextField() {
		this(null);
	}

	public WTPTextField(Type type) {
		super();
		this.type = type;

		if (type == Type.DATE)
			setDocument(new WTPDocumentDate(this));
		else if (type == Type.IDENTIFIER)
			setDocument(new WTPDocumentIdentifier());
		else if (type != null)
			setDocument(new TypeDocument());

		setFont(DefaultFonts.FONT_11);
	}

	/**
	 * Document for the types that only filter or convert single characters.
	 */
	private class TypeDocument extends PlainDocument {

		public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {

			if (text == null)
				return;

			StringBuilder buffer = new StringBuilder();

			for (char c : text.toCharArray()) {
				switch (type) {
				case NUMERIC:
					if (Character.isDigit(c))
						buffer.append(c);
					break;
				case PHONE:
					if (Character.isDigit(c) || " +-/()".indexOf(c) >= 0)
						buffer.append(c);
					break;
				case POSTAL_CODE:
					if (Character.isLetterOrDigit(c) || c == ' ' || c == '-')
						buffer.append(Character.toUpperCase(c));
					break;
				case TIME:
					if (Character.isDigit(c) || (c == ':' && getText(0, getLength()).indexOf(':') < 0 && buffer.indexOf(":") < 0))
						buffer.append(c);
					break;
				case UPPERTEXT:
					buffer.append(Character.toUpperCase(c));
					break;
				default:
					buffer.append(c);
				}
			}

			if (type == Type.TIME) {
				// typed at the end: after the two hour digits the colon is added, e.g. "0830" gives "08:30"
				String whole = getText(0, getLength()) + buffer;
				if (offs == getLength() && getLength() <= 2 && whole.indexOf(':') < 0 && whole.length() > 2)
					buffer.insert(2 - getLength(), ':');
				// HH:MM has at most five characters
				int free = 5 - getLength();
				if (buffer.length() > free)
					buffer.setLength(free < 0 ? 0 : free);
			}

			super.insertString(offs, buffer.toString(), attributes);
		}
	}
}
