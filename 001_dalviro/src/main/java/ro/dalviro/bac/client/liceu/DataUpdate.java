package ro.dalviro.bac.client.liceu;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DataUpdate {
  public static Date repair (Date d, int amount) {
    GregorianCalendar c = new GregorianCalendar ();
    c.setTime (d);
    // add carries into the year, so shifting December 31 forward by 1 gives January 1 of the
    // next year.
    c.add (Calendar.DAY_OF_YEAR, amount);
    return new Date (c.getTime ().getTime ());
  }
  public static void main (String[] args) {
    Date d = new Date (System.currentTimeMillis ());
    System.err.println (repair (d, 1));
  }
}
