/*
 * Shared client constants: display labels for candidate states, study forms and sports, colours
 * for three states, keys ending in CE, search match labels and a default font. Romanian letters in
 * the labels are written as Unicode escapes so the source file stays ASCII.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Color;
import java.awt.Font;

public class Globals {

    public static final int FLAG_ADMIS = -10;
    public static final String ADMIS = "Admis";
    public static final String STARE_REUSIT = "Reu\u015fit";
    public static final String STARE_ELIMINAT = "Eliminat din examen";
    public static final String STARE_RESPINS = "Respins";
    public static final String STARE_NEPREZENTAT = "Neprezentat";
    public static final String STARE_CEILALTI = "Ceilal\u0163i";
    public static final String STARE_TOTI = "To\u0163i";
    public static final String STARE_TOATE = "Toate";
    public static final String PROMOTIE_CURENTA = "Curent\u0103";
    public static final String PROMOTIE_ANTERIOARA = "Anterioar\u0103";
    public static final String SEX_M = "M";
    public static final String SEX_F = "F";


    /**
     * Light RGB tints, one each for the NEPREZENTAT, RESPINS and ELIMINAT states.
     */
    public static final Color COLOR_NEPREZENTAT = new Color(205, 216, 252);
    public static final Color COLOR_RESPINS = new Color(249, 200, 209);
    public static final Color COLOR_ELIMINAT = new Color(240, 242, 162);

    public static final String ADMIS_2003 = "Admis 2003";
    public static final String ZI = "Zi";
    public static final String SERAL = "Seral";
    public static final String DISTANTA = "Distan\u0163\u0103";
    public static final String FARA_FRECVENTA = "F\u0103r\u0103 frecven\u0163\u0103";
    public static final String FRECVENTA_REDUSA = "Frecven\u0163\u0103 redus\u0103";
    public static final String STARE_NEINTRODUS = "Neintrodus";

    public static final String LOOK_AND_FEEL_KEY = "looknfeelCE";
    public static final String MAIN_TABLE_KEY = "maintableCE";
    public static final String REZULTATE_DIALOG_KEY = "rezultatedlgCE";
    public static final String MEDII_DIALOG_KEY = "mediidlgCE";

    public static final String HANDBAL = "Handbal";
    public static final String BASCHET = "Baschet";
    public static final String FOTBAL = "Fotbal";
    public static final String VOLEI = "Volei";
    /**
     * Built from the four constants above in a fixed order, so changing one of those labels also
     * changes this array.
     */
    public static final String[] JOC_SPORTIV = {HANDBAL, BASCHET, FOTBAL, VOLEI};
    /**
     * Plain 11-point Tahoma. If that font is not installed, AWT substitutes a default logical
     * font.
     */
    public static Font TAHOMA = new Font("Tahoma", Font.PLAIN, 11);

    /**
     * Labels for the two text match modes, starts-with and contains.
     */
    public static final String INCEPE = "\u00eencepe cu";
    public static final String CONTINE = "con\u0163ine";

}
