package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.client.InternalCommProtocol;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.entity.Setting;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Stands in for BSComm's socket on a free port, saved as the Setting's port:
 * it keeps each request and answers the result code set for the request's
 * mote address ("0", success, if none). Closed, nothing listens there.
 */
public class BSCommPeer implements Closeable {

    /** Result code by mote address. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The requests received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The actions under test read BSComm's port from the saved Setting, so the constructor writes
     * this socket's port there before any request is made.
     */
    private final ServerSocket server;

    public BSCommPeer() throws IOException {
        server = listen();
        Setting setting = DAOFactory.getDAOFactory().getSettingDAO().read();
        setting.setPort(server.getLocalPort());
        DAOFactory.getDAOFactory().getSettingDAO().save(setting);
        Thread thread = new Thread(this::serve);
        // A daemon thread, so a peer that is never closed cannot keep the test JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Listens on a free port below the ephemeral ports (32768 up), where
     * source ports come from: once closed, a connection to it is refused and
     * can never connect to itself.
     */
    private static ServerSocket listen() {
        for (int port = 20000; ; port++) {
            try {
                return new ServerSocket(port);
            } catch (IOException busy) {
            }
        }
    }

    private void serve() {
        // Each connection carries one request and one answer. accept() throws once the socket is
        // closed, and the loop then ends on isClosed().
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                String request = (String) new ObjectInputStream(socket.getInputStream()).readObject();
                requests.add(request);
                // The divider is quoted because it holds regex metacharacters such as '.'. Field 1
                // is the mote address: "R;.,WS,-;9" gives "9".
                String address = request.split(Pattern.quote(InternalCommProtocol.DIVIDER))[1];
                ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                out.writeObject(codes.getOrDefault(address, "0"));
                out.flush();
            } catch (IOException | ClassNotFoundException e) {
                // closed, or a broken request: go on until closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
