/*
 * Runs a TCP server: start binds the port, then the accept loop and one serve loop per connection
 * each run on a daemon thread, so getPort works only after start. The connection list is shared by
 * accept, serve and broadcast, and a connection leaves it when its read loop ends or a broadcast
 * write to it fails. Packets to motes outside the in-range set are logged but get no answer. main
 * reads standard input on its own thread, and once input ends it joins itself, which blocks
 * forever and keeps the process alive while the daemon threads serve.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tinyos.packet.PhoenixSource;
import net.tinyos.packet.PhoenixSource.Packet;

/**
 * Stand-in for the base-station mote: serves {@code sf@HOST:PORT} connections, answers
 * agents, messages and refreshes for the motes in range with their ACKs, and sends text
 * messages from motes to the base station (address 1) on every open connection.
 *
 * <p>Usage: {@code BaseStation PORT MOTE...}; each line {@code SRC TEXT} typed on standard
 * input is sent as a message from mote SRC.
 */
public class BaseStation {

    static final int BASESTATION_ADDR = 1;
    static final int AM_AGENT = 6;
    static final int AM_MESSAGE = 7;
    static final int AM_ACK = 8;
    static final int AM_REFRESH = 11;
    static final int AM_REFRESH_ACK = 12;
    static final int PAYLOAD = 28;
    static final int ACK_OK = 1;

    private final int port;
    private final Set<Integer> motesInRange;
    private final List<PhoenixSource> connections = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public BaseStation(int port, Set<Integer> motesInRange) {
        this.port = port;
        this.motesInRange = Set.copyOf(motesInRange);
    }

    /** Binds the port and accepts connections on a daemon thread. */
    public void start() throws IOException {
        server = new ServerSocket(port);
        System.out.println("base station on port " + getPort() + ", motes in range "
                + new TreeSet<>(motesInRange));
        daemon(this::accept, "BaseStation accept");
    }

    /** The bound port (useful after starting on port 0). */
    public int getPort() {
        return server.getLocalPort();
    }

    /** Sends text from mote src to the base station: a header packet, then parts of 27 characters. */
    public void sendMessage(int src, String text) {
        int length = text.length();
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += text.charAt(i) & 0xff;
        }
        byte[] header = new byte[PAYLOAD];
        header[1] = (byte) (length / 256);
        header[2] = (byte) (length % 256);
        header[3] = (byte) (checksum / 256);
        header[4] = (byte) (checksum % 256);
        broadcast(new Packet(BASESTATION_ADDR, src, AM_MESSAGE, header));
        // Byte 0 of each part is its number (the header above is part 0), and bytes 1 to 27 carry
        // text. For example, 60 characters give (60 + 26) / 27 = 3 parts, holding characters 0–26,
        // 27–53 and 54–59. Empty text still sends one all-zero part.
        for (int part = 1; part <= Math.max(1, (length + 26) / 27); part++) {
            byte[] payload = new byte[PAYLOAD];
            payload[0] = (byte) part;
            for (int i = 1; i < PAYLOAD && (part - 1) * 27 + i <= length; i++) {
                payload[i] = (byte) text.charAt((part - 1) * 27 + i - 1);
            }
            broadcast(new Packet(BASESTATION_ADDR, src, AM_MESSAGE, payload));
        }
    }

    /** Closes the server socket and every connection. */
    public void close() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        connections.forEach(PhoenixSource::close);
    }

    public static void main(String[] args) throws Exception {
        Set<Integer> motes = new TreeSet<>();
        int port;
        try {
            if (args.length < 1) {
                throw new NumberFormatException();
            }
            port = Integer.parseInt(args[0]);
            for (int i = 1; i < args.length; i++) {
                motes.add(Integer.parseInt(args[i]));
            }
        } catch (NumberFormatException e) {
            System.err.println("usage: BaseStation PORT MOTE...   (then type lines: SRC TEXT)");
            System.exit(1);
            return;
        }
        BaseStation station = new BaseStation(port, motes);
        station.start();
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = stdin.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            String[] srcText = line.split(" ", 2);
            try {
                station.sendMessage(Integer.parseInt(srcText[0]), srcText.length > 1 ? srcText[1] : "");
            } catch (NumberFormatException e) {
                System.out.println("type: SRC TEXT");
            }
        }
        Thread.currentThread().join(); // stdin closed: keep serving until killed
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                PhoenixSource connection = new PhoenixSource(socket);
                connections.add(connection);
                System.out.println("connection from " + connection);
                daemon(() -> serve(connection), "BaseStation " + connection);
            }
        } catch (IOException e) {
            if (!server.isClosed()) {
                System.err.println("accept: " + e.getMessage());
            }
        }
    }

    private void serve(PhoenixSource connection) {
        try {
            while (true) {
                Packet p = connection.readPacket();
                System.out.println("got " + describe(p));
                int am = p.amType();
                if (!motesInRange.contains(p.dest())) {
                    continue;
                }
                if (am == AM_AGENT || am == AM_MESSAGE) {
                    byte[] ack = new byte[PAYLOAD];
                    ack[0] = ACK_OK;
                    send(connection, new Packet(BASESTATION_ADDR, p.dest(), AM_ACK, ack));
                } else if (am == AM_REFRESH) {
                    send(connection, new Packet(BASESTATION_ADDR, p.dest(), AM_REFRESH_ACK, new byte[PAYLOAD]));
                }
            }
        } catch (IOException e) {
            // the other side closed
        } finally {
            connections.remove(connection);
            connection.close();
            System.out.println("closed " + connection);
        }
    }

    private void broadcast(Packet p) {
        if (connections.isEmpty()) {
            System.out.println("no connection, not sent: " + describe(p));
        }
        for (PhoenixSource connection : connections) {
            try {
                send(connection, p);
            } catch (IOException e) {
                connections.remove(connection);
                connection.close();
            }
        }
    }

    private void send(PhoenixSource connection, Packet p) throws IOException {
        System.out.println("sent " + describe(p));
        connection.writePacket(p);
    }

    private static String describe(Packet p) {
        StringBuilder s = new StringBuilder("AM " + p.amType() + " " + p.dest() + " <- " + p.src() + " [");
        for (int i = 0; i < p.payload().length; i++) {
            s.append(i == 0 ? "" : " ").append(p.payload()[i] & 0xff);
        }
        return s.append("]").toString();
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
