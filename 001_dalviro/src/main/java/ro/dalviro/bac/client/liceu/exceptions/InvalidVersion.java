/*
 * Checked exception carrying either a wrapped cause or a message, which callers must catch or
 * declare.
 */
package ro.dalviro.bac.client.liceu.exceptions;

public class InvalidVersion extends Exception {
  public InvalidVersion(Throwable cause) {
    super(cause);
  }
  public InvalidVersion(String s) {
    super(s);
  }

}
