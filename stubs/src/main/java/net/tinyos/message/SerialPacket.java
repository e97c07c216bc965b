package net.tinyos.message;

/**
 * Stand-in for the TinyOS Java SDK's SerialPacket: only the source and destination
 * addresses of the packet a message arrived in.
 */
public class SerialPacket {

    /**
     * Only the source and destination header fields; the SDK's SerialPacket also has length, group
     * and type.
     */
    private int src;
    private int dest;

    public int get_header_src() {
        return src;
    }

    public int get_header_dest() {
        return dest;
    }

    void setAddresses(int src, int dest) {
        this.src = src;
        this.dest = dest;
    }
}
