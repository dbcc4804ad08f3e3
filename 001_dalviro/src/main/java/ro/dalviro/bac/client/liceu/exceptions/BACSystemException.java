/*
 * Checked throwable that carries a text message, and catch blocks for Exception do not catch it.
 */
package ro.dalviro.bac.client.liceu.exceptions;

public class BACSystemException extends Throwable
{
    public BACSystemException(String message)
    {
        super(message);
    }
}
