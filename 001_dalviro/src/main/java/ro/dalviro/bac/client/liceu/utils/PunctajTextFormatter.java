/*
 * Converts between text and whole-number scores for a Swing formatted field, accepting only values
 * within a range set by setMin and setMax. Both bounds start at zero, so only 0 passes until they
 * are set.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.DefaultFormatter;

public class PunctajTextFormatter extends DefaultFormatter{
    
    // Format used for formatting
    private DecimalFormat formatter = new DecimalFormat("0",new DecimalFormatSymbols(new Locale("ro")));
    private int min;
    private int max;
    

    public Object stringToValue(String string)
            throws ParseException
        {
            //Validate as we parse.
             Number ret = formatter.parse(string);
            // With min 5 and max 10, "5,7" passes and returns 5 after truncation, while "10,5"
            // fails because its fractional value exceeds max.
            if ((ret != null) &&  (ret.intValue() >= min  && !(ret.doubleValue() > max))) {
            return ret.intValue();
            }
            throw new ParseException("Invalid interval", 0);
        }
    
  
    public String valueToString(Object value)
            throws ParseException
        {
            if (value == null) { return "0"; }
            
            // A non-Integer value throws ClassCastException. Out-of-range values are shown as "0".
            int nota = ((Integer)value).intValue();
            if (nota < min || nota > max) {
                return "0";
            }
            return formatter.format(nota);
        }

    /**
     * Setare min
     * @param min
     */
    public void setMin(int min) {
        this.min = min;
    }
    
    /**
    * Setare max
    * @param max
     */
    public void setMax(int max){
        this.max = max;
    }
    
}
