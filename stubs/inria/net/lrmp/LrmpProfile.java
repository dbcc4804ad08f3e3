/*
 * Stand-in for the LRMP library (inria.net.lrmp): the session profile. The rate and window values
 * are kept; this stand-in sends every packet at once.
 */
package inria.net.lrmp;

public class LrmpProfile {

    public int reliability;

    public boolean ordered;

    public int throughput;

    public int minRate;

    public int maxRate;

    public int sendWindowSize;

    public int rcvWindowSize;

    LrmpEventHandler handler;

    public void setEventHandler(LrmpEventHandler handler) {
        this.handler = handler;
    }
}
