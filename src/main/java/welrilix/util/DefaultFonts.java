/*
 * Holds shared AWT font constants in one family, in fixed point sizes grouped as plain, bold and
 * italic, so GUI code can reuse the same Font objects instead of building its own. Each constant
 * is created once, when the class is first loaded, and callers only read the static fields.
 */
package welrilix.util;

import java.awt.Font;

/**
 * Diese Klasse stellt zentrale Umgebungsschriften zur Verfügung und sammelt auch Schriftdesignentscheidungen.
 * Sie ist nur über ihre statischen Konstanten zugänglich.
 */
public class DefaultFonts {
	/**
	 * Standard
	 */
	public static final Font	FONT_7		= new Font("Sans Serif", Font.PLAIN, 7);	
	/**
	 * Plain sizes are 7, 9, 10, 11, 12, 14, 18, 20 and 24, with no 8, 13 or 16, so a caller
	 * needing another size has to create or derive its own Font.
	 */
	public static final Font	FONT_9		= new Font("Sans Serif", Font.PLAIN, 9);
	public static final Font	FONT_10		= new Font("Sans Serif", Font.PLAIN, 10);
	public static final Font	FONT_11		= new Font("Sans Serif", Font.PLAIN, 11);
	public static final Font	FONT_12		= new Font("Sans Serif", Font.PLAIN, 12);
	public static final Font	FONT_14		= new Font("Sans Serif", Font.PLAIN, 14);
	public static final Font	FONT_18		= new Font("Sans Serif", Font.PLAIN, 18);
	public static final Font	FONT_20		= new Font("Sans Serif", Font.PLAIN, 20);
	public static final Font	FONT_24		= new Font("Sans Serif", Font.PLAIN, 24);
	
	/**
	 * Fettschrift
	 */
	public static final Font	FONT_BOLD_7		= new Font("Sans Serif", Font.BOLD, 7);
	/**
	 * The bold set has the same sizes as the plain set, so FONT_n can be swapped for FONT_BOLD_n
	 * with the same n.
	 */
	public static final Font	FONT_BOLD_9	= new Font("Sans Serif", Font.BOLD, 9);
	public static final Font	FONT_BOLD_10	= new Font("Sans Serif", Font.BOLD, 10);
	public static final Font	FONT_BOLD_11	= new Font("Sans Serif", Font.BOLD, 11);
	public static final Font	FONT_BOLD_12	= new Font("Sans Serif", Font.BOLD, 12);
	public static final Font	FONT_BOLD_14	= new Font("Sans Serif", Font.BOLD, 14);
	public static final Font	FONT_BOLD_18	= new Font("Sans Serif", Font.BOLD, 18);
	public static final Font	FONT_BOLD_20	= new Font("Sans Serif", Font.BOLD, 20);
	public static final Font	FONT_BOLD_24	= new Font("Sans Serif", Font.BOLD, 24);
	
	/**
	 * Italicschrift
	 */
	public static final Font	FONT_ITALIC_9	= new Font("Sans Serif", Font.ITALIC, 9);
	/**
	 * The italic set covers only sizes 9, 10, 11 and 14; no italic constants exist at the other
	 * sizes.
	 */
	public static final Font	FONT_ITALIC_10	= new Font("Sans Serif", Font.ITALIC, 10);
	public static final Font	FONT_ITALIC_11	= new Font("Sans Serif", Font.ITALIC, 11);
	public static final Font	FONT_ITALIC_14	= new Font("Sans Serif", Font.ITALIC, 14);
	
}
