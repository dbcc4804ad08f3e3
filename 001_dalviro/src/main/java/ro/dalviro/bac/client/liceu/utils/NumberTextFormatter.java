/*
 * Converts between the text of a grade field and the Double it holds, with the letters E, N and R
 * standing for -1, -2 and -3. Numbers are read and written with Romanian symbols, so the decimal
 * separator is a comma, and a ParseException marks the text invalid for the field.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatter;

public class NumberTextFormatter extends DefaultFormatter {
    DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(new Locale("ro")));;
    boolean isMedie = false;

    public NumberTextFormatter(boolean isMedie) {
        super();
        this.isMedie = isMedie;
    }

    public Object stringToValue(String text) throws ParseException {
        boolean alphaNum = (ClientCache.isAllowLetters() || isMedie) ? true : false;

        if (alphaNum) {
            if (text.toUpperCase().equals("E"))
                return new Double(-1);
            if (text.toUpperCase().equals("N"))
                return new Double(-2);
            if (isMedie && text.toUpperCase().equals("R"))
                return new Double(-3);
            // need to parse the number so it acts like localized
            Number number = formatter.parse(text);

            if (number == null || number.doubleValue() < 0 || number.doubleValue() > 10)
                throw new ParseException("Invalid interval", 0);
            return new Double(number.doubleValue());
        } else {
            // need to parse the number so it acts like localized
            Number number = formatter.parse(text);

            // Without letters only 0 or 5 to 10 pass: 4,50 is rejected, while 0 and 5 are
            // accepted.
            if (number == null || (number.doubleValue() < 5 && number.doubleValue() != 0) || number.doubleValue() > 10)
                throw new ParseException("Invalid interval", 0);
            return new Double(number.doubleValue());
        }
    }

    public String valueToString(Object value) throws ParseException {
        boolean alphaNum = ClientCache.isAllowLetters() ? true : false;
        if (value == null)
            return "0,00";
        double valoare = ((Double) value).doubleValue();
        if (valoare == -2)
            return "N"; //Neprezentat
        if (valoare == -1)
            return "E"; //Eliminare
        if (isMedie && valoare == -3)
            return "R";
        // Out-of-range values, including -3 on a grade, show as 0,00; 7.5 shows as 7,50.
        if (valoare < 0 || valoare > 10)
            return "0,00";
        return formatter.format(value);
    }
}
