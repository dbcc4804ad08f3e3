/*
 * Converts between the text of a Swing formatted field and a Double code for competence grades,
 * with the accepted abbreviations chosen by the type passed at construction. stringToValue maps E
 * and N to -1 and -2 and level abbreviations to 1..4 (or 1..6 for modern), and otherwise accepts
 * only a number equal to zero; valueToString reverses this. The codes match those used in the
 * competence status lists.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatter;

/**
 * Formateaza notele materna, moderna si digitale pe baza tipului, utilizand calificativele (UI, UM, A1, etc).
 */
public class CalificativTextFormatter extends DefaultFormatter {

    /**
     * Romanian symbols make the comma the decimal separator, so "0,00" parses to 0.
     */
    DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(new Locale("ro")));

    private int type = 1;

    /**
     * Constanta de competenta materna
     */
    public static final int COMPETENTE_MATERNA = 1;
    /**
     * Constanta de competenta moderna
     */
    public static final int COMPETENTE_MODERNA = 2;
    /**
     * Constanta de competenta digitale.
     */
    public static final int COMPETENTE_DIGITALE = 3;

    public CalificativTextFormatter(int type) {
        this.type = type;
    }

    /**
     * Matching ignores case, so "ua" gives 3; a null string fails at toUpperCase. UI is accepted
     * only for digital, so for the mother tongue "UI" falls through to number parsing and is
     * rejected.
     */
    public Object stringToValue(String string) throws ParseException {
        if (string.toUpperCase().equals("E"))
            return new Double(-1);
        if (string.toUpperCase().equals("N"))
            return new Double(-2);
        if (type == COMPETENTE_DIGITALE && string.toUpperCase().equals("UI"))
            return new Double(1);
        if (type != COMPETENTE_MODERNA && string.toUpperCase().equals("UM"))
            return new Double(2);
        if (type != COMPETENTE_MODERNA && string.toUpperCase().equals("UA"))
            return new Double(3);
        if (type != COMPETENTE_MODERNA && string.toUpperCase().equals("UE"))
            return new Double(4);

        if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("A1"))
            return new Double(1);
        if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("A2"))
            return new Double(2);
        if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("B1"))
            return new Double(3);
        if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("B2"))
            return new Double(4);
        if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("C1"))
            return new Double(5);
        if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("C2"))
            return new Double(6);

        // DecimalFormat.parse throws ParseException when the text does not start with a number and
        // ignores trailing text, so "0abc" yields 0 while "5,00" reaches the "Invalid interval"
        // error.
        Number ret = formatter.parse(string);
        if (ret != null && ret.doubleValue() == 0)
            return new Double(0);
        throw new ParseException("Invalid interval", 0);
    }

    /**
     * The value is cast to Double, so another Number type throws ClassCastException.
     */
    public String valueToString(Object value) throws ParseException {
        if (value == null)
            return "0,00";
        double nota = ((Double) value).doubleValue();
        if (nota == -2)
            return "N";
        if (nota == -1)
            return "E";

        if (type == COMPETENTE_MODERNA && nota == 1)
            return "A1";
        if (type == COMPETENTE_MODERNA && nota == 2)
            return "A2";
        if (type == COMPETENTE_MODERNA && nota == 3)
            return "B1";
        if (type == COMPETENTE_MODERNA && nota == 4)
            return "B2";
        if (type == COMPETENTE_MODERNA && nota == 5)
            return "C1";
        if (type == COMPETENTE_MODERNA && nota == 6)
            return "C2";


        if (type == COMPETENTE_DIGITALE && nota == 1)
            return "UI";
        // These apply to any type except modern, which has already returned for 2 to 4; for the
        // mother tongue, code 1 falls through to "0,00".
        if (nota == 2)
            return "UM";
        if (nota == 3)
            return "UA";
        if (nota == 4)
            return "UE";
        // Unmatched codes, including 0, display as "0,00", which stringToValue reads back as 0.
        return "0,00";
    }
}
