/*
 * Converts between text typed in a formatted Swing field and Double codes for qualifiers, with the
 * accepted codes set by the type given at construction. stringToValue maps letter codes to small
 * numbers and otherwise accepts only zero; valueToString reverses the mapping and falls back to
 * "0,00".
 */
package ro.dalviro.bac.client.liceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatter;

public class CalificativTextFormatter extends DefaultFormatter {

	/**
	 * The Romanian locale makes the comma the decimal separator, matching "0,00".
	 */
	DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(new Locale("ro")));
	
	/**
	 * Compared against the three constants below; the constructor does not check its range.
	 */
	private int type = 1;
	public static final int COMPETENTE_MATERNA = 1;
	public static final int COMPETENTE_MODERNA = 2;
    public static final int COMPETENTE_DIGITALE = 3;

	public CalificativTextFormatter(int type) {
		this.type = type;
	}
	
	/**
	 * Matching ignores case, and E and N give -1 and -2 for every type; for example, type 2 turns
	 * "b1" into 3 and type 1 turns "ua" into 3.
	 */
	public Object stringToValue(String string) throws ParseException {
		if (string.toUpperCase().equals("E")) {
			return new Double(-1);
		}
		if (string.toUpperCase().equals("N")) {
			return new Double(-2);
		}
        if (type == COMPETENTE_DIGITALE && string.toUpperCase().equals("UI")) {
            return new Double(1);
        }
        if (type == COMPETENTE_DIGITALE && string.toUpperCase().equals("-")) {
            return new Double(5);
        }
		if (type != COMPETENTE_MODERNA && string.toUpperCase().equals("UM")) {
			return new Double(2);
		}
		if (type != COMPETENTE_MODERNA && string.toUpperCase().equals("UA")) {
			return new Double(3);
		}
		if (type != COMPETENTE_MODERNA && string.toUpperCase().equals("UE")) {
			return new Double(4);
		}
		if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("A1")) {
			return new Double(1);
		}
		if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("A2")) {
			return new Double(2);
		}
		if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("B1")) {
			return new Double(3);
		}
		if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("B2")) {
			return new Double(4);
		}
		if (type == COMPETENTE_MODERNA && string.toUpperCase().equals("-")) {
			return new Double(5);
		}
		
		
		// Any other text must read as zero: "0,00" gives 0.0, while "3" throws.
		Number ret = formatter.parse(string);
		if (ret == null || ret.doubleValue() != 0) {
			throw new ParseException("Invalid interval", 0);
		}
		return new Double(0);
	}
	
	/**
	 * Value must be null or a Double; anything else throws ClassCastException.
	 */
	public String valueToString(Object value) throws ParseException {
		if (value == null) { return "0,00"; }
		
		double nota = ((Double)value).doubleValue();
		if (nota == -2) {
			return "N";
		}
		if (nota == -1) {
			return "E";
		}
		if (type == 2 && nota == 1) {
			return "A1";
		}
		if (type == 2 && nota == 2) {
			return "A2";
		}
		if (type == 2 && nota == 3) {
			return "B1";
		}
		if (type == 2 && nota == 4) {
			return "B2";
		}
		if (type == 2 && nota == 5) {
			return "-";
		}
        if (type == 3 && nota == 1) {
            return "UI";
        }
        if (type == 3 && nota == 5) {
            return "-";
        }
		// Types 1 and 3 share these codes, so their letters round-trip with stringToValue.
		if (nota == 2) {
			return "UM";
		}
		if (nota == 3) {
			return "UA";
		}
		if (nota == 4) {
			return "UE";
		}
		// Zero and unmapped codes, such as 1 or 5 for type 1, show as "0,00".
		return "0,00";
	}
}
