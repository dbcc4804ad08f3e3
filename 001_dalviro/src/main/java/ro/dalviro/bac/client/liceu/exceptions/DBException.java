/*
 * Checked exception that only wraps an underlying cause, so callers must catch or declare it.
 */
package ro.dalviro.bac.client.liceu.exceptions;

public class DBException extends Exception {
    public DBException(Throwable cause){
        super(cause);
    }  
}
