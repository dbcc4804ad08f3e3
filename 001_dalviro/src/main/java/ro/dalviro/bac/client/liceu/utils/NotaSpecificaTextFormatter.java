/*
 * Formatter for specific marks written with a Romanian decimal comma to two places. "E" and "N"
 * (either case) map to the markers -1 and -2. Numbers must be 0 or from limit to 10; formatting
 * maps each marker back to its letter.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatter;

public class NotaSpecificaTextFormatter extends DefaultFormatter {
  DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(new Locale("ro")));
  private int limit;

  public NotaSpecificaTextFormatter(int limit) {
    this.limit = limit;
  }

  public Object stringToValue(String string) throws ParseException {

    // The letters are checked before number parsing, which would reject them.
    if (string.toUpperCase().equals("E")) {
      return new Double(-1);
    }

    if (string.toUpperCase().equals("N")) {
      return new Double(-2);
    }

    Number db = formatter.parse(string);

    // Example with limit 5: "3" is rejected, "0" passes, and "9,5" gives 9.5.
    if ((db == null) || (db.doubleValue() < 0) || (db.doubleValue() > 10) ||
          ((db.doubleValue() > 0) && (db.doubleValue() < this.limit))) {
      throw new ParseException("Invalid interval", 0);
    }

    return new Double(db.doubleValue());
  }

  public String valueToString(Object db) throws ParseException {
    if (db == null) {
      return "0,00";
    }

    double dValue = ((Double) db).doubleValue();

    // The markers are tested before the range check, which would otherwise show them as "0,00".
    if (dValue == -2) {
      return "N";
    }

    if (dValue == -1) {
      return "E";
    }

    if ((dValue < 0) || (dValue > 10) || ((dValue > 0) && (dValue < this.limit))) {
      return "0,00";
    }

    return formatter.format(((Double) db).doubleValue());
  }
}
