package net.tinyos.packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import net.tinyos.util.Messenger;

/**
 * Stand-in for the TinyOS Java SDK's PhoenixSource: one TCP connection carrying packets
 * framed as length (1 byte, the payload's), destination (2 bytes, big-endian), source (2),
 * AM type (1), payload.
 */
public class PhoenixSource {

    /** One packet as it travels on the connection. */
    public record Packet(int dest, int src, int amType, byte[] payload) {
    }

    private final String host;
    private final int port;
    private final Messenger messenger;
    private final Object readLock = new Object();
    private final Object writeLock = new Object();
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;

    /** A source that connects to host:port when opened. */
    PhoenixSource(String host, int port, Messenger messenger) {
        this.host = host;
        this.port = port;
        this.messenger = messenger;
    }

    /** A source on a socket that is already connected (the base station's side). */
    public PhoenixSource(Socket socket) throws IOException {
        this(socket.getInetAddress().getHostAddress(), socket.getPort(), null);
        attach(socket);
    }

    /** Connects, unless connected already. */
    public synchronized void open() throws IOException {
        if (socket != null) {
            return;
        }
        try {
            attach(new Socket(host, port));
        } catch (IOException e) {
            if (messenger != null) {
                messenger.message(this + ": " + e.getMessage());
            }
            throw e;
        }
    }

    /** Reads the next packet; EOFException when the other side has closed. */
    public Packet readPacket() throws IOException {
        synchronized (readLock) {
            int length = in.readUnsignedByte();
            byte[] header = new byte[5];
            in.readFully(header);
            byte[] payload = new byte[length];
            in.readFully(payload);
            return new Packet(((header[0] & 0xff) << 8) | (header[1] & 0xff),
                    ((header[2] & 0xff) << 8) | (header[3] & 0xff), header[4] & 0xff, payload);
        }
    }

    /** Writes one packet as one frame. */
    public void writePacket(Packet p) throws IOException {
        int length = p.payload().length;
        if (length > 255) {
            throw new IOException("payload of " + length + " bytes, at most 255 fit a frame");
        }
        byte[] frame = new byte[6 + length];
        frame[0] = (byte) length;
        frame[1] = (byte) (p.dest() >> 8);
        frame[2] = (byte) p.dest();
        frame[3] = (byte) (p.src() >> 8);
        frame[4] = (byte) p.src();
        frame[5] = (byte) p.amType();
        System.arraycopy(p.payload(), 0, frame, 6, length);
        synchronized (writeLock) {
            if (out == null) {
                throw new IOException(this + ": not connected");
            }
            out.write(frame);
            out.flush();
        }
    }

    /** Closes the connection; a blocked readPacket then fails. */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    @Override
    public String toString() {
        return "sf@" + host + ":" + port;
    }

    private void attach(Socket s) throws IOException {
        s.setTcpNoDelay(true);
        in = new DataInputStream(s.getInputStream());
        out = s.getOutputStream();
        socket = s;
    }
}
