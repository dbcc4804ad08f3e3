/*
 * Stand-in for the LRMP reliable multicast library (inria.net.lrmp), which no Maven registry
 * serves: a failure to open or use the multicast session.
 */
package inria.net.lrmp;

public class LrmpException extends Exception {

    public LrmpException(String message) {
        super(message);
    }
}
