/*
 * Checked throwable with no message or cause, and catch blocks for Exception do not catch it.
 */
package ro.dalviro.bac.client.liceu.exceptions;

public class InvalidUserException extends Throwable
{
}
