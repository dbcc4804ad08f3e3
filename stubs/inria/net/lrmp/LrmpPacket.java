/*
 * Stand-in for the LRMP library (inria.net.lrmp): one packet. The first HEADER bytes of the buffer
 * carry the source identifier; the data starts at getOffset().
 */
package inria.net.lrmp;

public final class LrmpPacket {

    static final int HEADER = 4;

    static final int SIZE = 1400;

    private final byte[] buffer;

    private int length;

    private LrmpEntity source;

    private boolean reliable;

    public LrmpPacket() {
        buffer = new byte[SIZE];
    }

    LrmpPacket(byte[] buffer, int length, LrmpEntity source, boolean reliable) {
        this.buffer = buffer;
        this.length = length;
        this.source = source;
        this.reliable = reliable;
    }

    public boolean isReliable() {
        return reliable;
    }

    public LrmpEntity getSource() {
        return source;
    }

    public byte[] getDataBuffer() {
        return buffer;
    }

    public int getOffset() {
        return HEADER;
    }

    public int getDataLength() {
        return length;
    }

    public void setDataLength(int length) {
        this.length = length;
    }
}
