/*
 * Stand-in for the LRMP library (inria.net.lrmp): receives the data packets (processData) and the
 * session events (processEvent: 1 = LrmpErrorEvent, 2 = LrmpEntity gone).
 */
package inria.net.lrmp;

public interface LrmpEventHandler {

    void processData(LrmpPacket pack);

    void processEvent(int event, Object obj);
}
