/*
 * Formatter for averages written with a Romanian decimal comma to two places. It accepts 0 or a
 * value from limit to 10 and rejects anything else while parsing. When formatting, null or
 * out-of-range values show as "0,00".
 */
package ro.dalviro.bac.client.liceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatter;

public class MedieGenTextFormatter extends DefaultFormatter {
  DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(new Locale("ro")));
  private int limit;

  public MedieGenTextFormatter(int limit) {
    this.limit = limit;
  }

  public Object stringToValue(String string) throws ParseException {

    Number db = formatter.parse(string);

    // Example with limit 5: "4,50" is rejected, "0" passes as 0.0, and "7,25" gives 7.25.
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

    // The value must be a Double; any other type fails the cast.
    double dValue = ((Double) db).doubleValue();

    if ((dValue < 0) || (dValue > 10) || ((dValue > 0) && (dValue < this.limit))) {
      return "0,00";
    }

    return formatter.format(((Double) db).doubleValue());
  }
}
