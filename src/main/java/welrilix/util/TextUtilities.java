/*
 * Static string helpers for entered text. They collapse whitespace runs, replace apostrophes, clip
 * text to a length, split a street name from its house number at the first digit, extract digits
 * and build an MD5 hex string. Every method is synchronized on the class, so calls run one at a
 * time.
 */
package welrilix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * diese Klasse besteht nur aus statischen Methoden, d.h. Hilfsmethoden um aus Text-Strings z.B. unerwuenschte
 * Zeichen oder MultiZeichen, die zuvielen Leerzeichen zu entfernen
 * 
 *
 */

public class TextUtilities {

	public static synchronized String removeMultipleSpaces(String text) {

		if (text == null) {

			return "";
		}

		// Runs of two or more whitespace characters, including tabs and line breaks, become one
		// space. A single tab is left as it is.
		text = text.replaceAll("\\s{2,}", " ");
		text = text.trim();

		return text;
	}

	public static synchronized String clean(String text) {

		if (text == null) {

			return "";
		}

		// Apostrophes are replaced by an acute accent before whitespace is collapsed.
		text = text.replaceAll("'", "´");
		text = text.replaceAll("\\s{2,}", " ");
		text = text.trim();

		return text;
	}

	public static synchronized String clean(String text, int maxLength) {

		if (text == null) {

			return "";
		}

		text = text.replaceAll("'", "´");
		text = text.replaceAll("\\s{2,}", " ");
		text = text.trim();
		// Clipping runs last, so the length limit applies to the cleaned and trimmed text.
		text = clipString(text, maxLength);

		return text;
	}

	public static synchronized String clipString(String text, int length) {

		if (text == null) {

			text = "";
		}

		if (text.length() > length) {

			text = text.substring(0, length);
		}

		return text;
	}

	public static synchronized String[] separateStreetNameAndNumber(String inputValue) {

		String[] streetNameAndNumber = new String[2];
		streetNameAndNumber[0] = "";
		streetNameAndNumber[1] = "";

		if (inputValue == null) {

			inputValue = "";
		}

		int position = getFirstDigitPosition(inputValue);

		// Example: "Hauptstr. 12a" splits at index 10 into "Hauptstr." and "12a". With no digit,
		// position is -1, and the whole input becomes the street name with an empty number.
		if (position >= 0 && position < inputValue.length()) {

			streetNameAndNumber[0] = inputValue.substring(0, position);
			streetNameAndNumber[1] = inputValue.substring(position, inputValue.length());
		} else {

			streetNameAndNumber[0] = inputValue;
		}

		streetNameAndNumber[0] = streetNameAndNumber[0].trim();
		streetNameAndNumber[1] = streetNameAndNumber[1].trim();

		return streetNameAndNumber;
	}

	public static synchronized int getFirstDigitPosition(String inputValue) {

		int firstDigitPosition = -1;

		if (inputValue == null || inputValue.length() == 0) {

			return firstDigitPosition;
		}

		for (int i = 0; i < inputValue.length(); i++) {

			if (Character.isDigit(inputValue.charAt(i))) {

				firstDigitPosition = i;
				break;
			}
		}

		return firstDigitPosition;
	}

	public static synchronized String getMD5FromString(String inputValue) {

		String md5 = "";
		String token = "";

		MessageDigest messageDigest = null;
		byte[] bytes = null;

		try {

			messageDigest = MessageDigest.getInstance("MD5");
			bytes = messageDigest.digest(inputValue.getBytes());
		} catch (NoSuchAlgorithmException e) {

		}

		for (byte b : bytes) {

			// Masking with 0xFF turns the signed byte into 0..255. Single hex digits get a leading
			// zero, so each of MD5's 16 bytes gives two characters, 32 in all.
			token = Integer.toHexString(0xFF & b);

			if (token.length() < 2) {

				token = "0" + token;
			}

			md5 = md5 + token;
		}

		return md5;
	}
	
	public static synchronized String getDigits(String text) {

		if (text == null) {

			text = new String();
		}

		StringBuffer resultBuffer = new StringBuffer();

		// Each byte of the platform-default encoding is tested as a char on its own, so "a1b2"
		// gives "12".
		for (byte element : text.getBytes()) {

			char token = (char) element;

			if (Character.isDigit(token)) {

				resultBuffer.append(token);
			}
		}

		return resultBuffer.toString();
	}

}
