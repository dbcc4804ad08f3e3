/*
 * Checked exception made either from a wrapped cause or from a message string.
 */
package ro.dalviro.bac.client.liceu.exceptions;

public class ImportException extends Exception {
  public ImportException(Throwable cause) {
    super(cause);
  }
  public ImportException(String s) {
    super(s);
  }

}
