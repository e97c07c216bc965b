package net.tinyos.message;

/**
 * Stand-in for the TinyOS Java SDK's MessageListener: receives the messages MoteIF reads.
 */
public interface MessageListener {

    /** Called on MoteIF's reader thread; to is the packet's destination address. */
    void messageReceived(int to, Message m);
}
