/*
 * Checked exception built either around a wrapped cause or from a plain message.
 */
package ro.dalviro.bac.client.liceu.exceptions;

public class ExportException extends Exception {
  public ExportException(Throwable cause) {
    super(cause);
  }
  public ExportException(String s) {
    super(s);
  }

}
