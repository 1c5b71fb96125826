package welrilix.util;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Diese Klasse stellt zentrale Umgebungsfarben zur Verfügung und sammelt auch Farbdesignentscheidungen.
 * Sie ist nur über ihre statischen Konstanten zugänglich.<br>
 * Enthält hauptsächlich Rot-Grün-Blau-Definitionen für Farbgebungen, 
 * die besonders von irgendeiner Stelle verwendet werden.
 * Farben, die der Systemfarbgebung entsprechen, sind mit dem Präfix 'SYSTEMCOLOR' benannt.
 */
public class DefaultColors {

	/**
	 * Hellblau
	 */
	public static final Color LIGHTBLUE	= new Color(197, 213, 252);

	/**
	 * Blau für Eingabefelder
	 */
	public static final Color FIELD_BLUE	= new Color(193, 210, 238);

	/**
	 * Hellblau für Eingabefelder
	 */
	public static final Color FIELD_LIGHTBLUE	= new Color(227, 234, 252);

	/**
	 * Dunkelblau für Eingabefelder
	 */
	public static final Color FIELD_DARKBLUE	= new Color(31, 109, 238);

	/**
	 * Farbe für nicht editierbare Eingabefelder
	 */
	public static final Color FIELD_UNEDIT_BLUE = new Color(235, 235, 228);

	/**
	 * Blau für Eingabefeldumrandungen
	 */
	public static final Color BORDER_BLUE	= new Color(127, 157, 185);

	/**
	 * lightblue für Eingabefeldumrandungen
	 */
	public static final Color BORDER_LIGHTBLUE	= new Color(152, 180, 226);

	/**
	 * lightblue für Eingabefeldumrandungen
	 */
	public static final Color BORDER_LIGHTBLUE2	= new Color(159, 197, 232);

	/**
	 * darkblue für Eingabefeldumrandungen
	 */
	public static final Color BORDER_DARKBLUE	= new Color(49, 106, 197);

	/**
	 * ORANGE für Eingabefelder
	 */
	public static final Color FIELD_ORANGE	= new Color(251, 232, 177);
	
	/**
	 * ORANGE selected für Eingabefelder
	 */
	public static final Color FIELD_ORANGE_SELECTED	= new Color(251, 217, 119);

	/**
	 * ORANGE für Eingabefeldumrandung
	 */
	public static final Color BORDER_ORANGE	= new Color(247, 187, 114);
	
	/**
	 * ORANGE selected für Eingabefeldumrandung
	 */
	public static final Color BORDER_ORANGE_SELECTED	= new Color(223, 121, 31);

	/**
	 * GREEN für Eingabefelder
	 */
	public static final Color FIELD_GREEN	= new Color(179, 255, 181);
	
	/**
	 * GREEN selected für Eingabefelder
	 */
	public static final Color FIELD_GREEN_SELECTED	= new Color(111, 244, 119);

	/**
	 * GREEN für Eingabefeldumrandung
	 */
	public static final Color BORDER_GREEN	= new Color(82, 238, 87);
	
	/**
	 * GREEN selected für Eingabefeldumrandung
	 */
	public static final Color BORDER_GREEN_SELECTED	= new Color(36, 162, 45);

	/**
	 * GREY für Eingabefelder
	 */
	public static final Color FIELD_GREY	= new Color(239, 239, 239);
	
	/**
	 * GREY selected für Eingabefelder
	 */
	public static final Color FIELD_GREY_SELECTED	= new Color(194, 194, 194);

	/**
	 * GREY für Eingabefeldumrandung
	 */
	public static final Color BORDER_GREY	= new Color(183, 183, 183);
	
	/**
	 * GREY selected für Eingabefeldumrandung
	 */
	public static final Color BORDER_GREY_SELECTED	= new Color(108, 108, 108);
	
	/**
	 * PURPLE für Eingabefelder
	 */
	public static final Color FIELD_PURPLE	= new Color(255, 185, 255);
	
	/**
	 * PURPLE für Eingabefelder selected
	 */
	public static final Color FIELD_PURPLE_SELECTED	= new Color(249, 0, 249);

	/**
	 * PURPLE für Eingabefeldumrandung
	 */
	public static final Color BORDER_PURPLE	= new Color(255, 74, 255);
	
	/**
	 * PURPLE für Eingabefeldumrandung selected
	 */
	public static final Color BORDER_PURPLE_SELECTED	= new Color(140, 0, 140);

	/**
	 * Grauton 1
	 */
	public static final Color GREY1		= new Color(127, 127, 127);

	/**
	 * Grauton 2
	 */
	public static final Color GREY2		= new Color(200, 200, 200);

	/**
	 * Grauton 3
	 */
	public static final Color GREY3		= new Color(210, 210, 210);

	/**
	 * Grauton leicht
	 */
	public static final Color LIGHTGREY		= new Color(240, 240, 240);

	/**
	 * Schwarz als Farbe
	 */
	public static final Color BLACK		= new Color(0, 0, 0);

	/**
	 * Weiß als Farbe
	 */
	public static final Color WHITE		= new Color(255, 255, 255);

	/**
	 * Rot 
	 */
	public static final Color RED		= new Color(255, 0, 0);

	/**
	 * Leichtes Rot
	 */
	public static final Color LIGHTRED	= new Color(247, 177, 171);

	/**
	 * Leichtes Rot
	 */
	public static final Color LIGHTRED_2	= new Color(255, 218, 218);

	/**
	 * Helles Grün
	 */
	public static final Color GREEN1	= new Color(121, 245, 124);

	/**
	 * Grün
	 */
	public static final Color GREEN2	= new Color(82, 205, 85);

	/**
	 * Helles Ocker
	 */
	public static final Color OCHER1	= new Color(253, 215, 171);

	/**
	 * Dunkles Ocker
	 */
	public static final Color OCHER2	= new Color(204, 150, 114);

	/**
	 * Gelb
	 */
	public static final Color YELLOW	= new Color(253, 216, 137);

	/**
	 * Dunkles Blau
	 */
	public static final Color DARKBLUE = new Color(51, 63, 74);
	/**
	 * A second dark blue, kept separate from DARKBLUE. Like every constant here it is a shared
	 * java.awt.Color, which is immutable, so GUI code can use it directly without copying.
	 */
	public static final Color DARKBLUE2 = new Color(59, 106, 197);

	/**
	 * LIGHTBEIGE 
	 */
	public static final Color LIGHTBEIGE = new Color(250, 247, 229);
	
	/**
	 * Fenster-Hintergrundfarbe, die dem Systemhintergrund entspricht.
	 */
	public static final Color SYSTEMCOLOR_WINDOW	= new Color(SystemColor.control.getRGB());

	/**
	 * Fenster-Randfarbe, die dem Systemhintergrund entspricht.
	 */
	public static final Color SYSTEMCOLOR_WINDOWBORDER	= new Color(SystemColor.activeCaptionBorder.getRGB());



}//END OF CLASS
