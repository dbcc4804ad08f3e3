/*
 * Stand-in for the LRMP library (inria.net.lrmp): a reception failure from a source (event type 1).
 */
package inria.net.lrmp;

public class LrmpErrorEvent {

    public LrmpEntity source;

    public LrmpErrorEvent(LrmpEntity source) {
        this.source = source;
    }
}
