package ro.dalviro.bac.client.liceu.exceptions;

/**
 * Checked encryption failure, wrapping its cause.
 */
public class CipherException extends Exception {
  public CipherException(Exception cause) {
    super(cause);
  }
}
