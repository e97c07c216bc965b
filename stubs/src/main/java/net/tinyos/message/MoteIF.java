package net.tinyos.message;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tinyos.packet.PhoenixSource;

/**
 * Stand-in for the TinyOS Java SDK's MoteIF: sends messages through a packet source and
 * hands each arriving packet, as a new message of the registered class, to the listeners
 * registered for its AM type.
 */
public class MoteIF {

    private record Registration(Message template, MessageListener listener) {
    }

    private final PhoenixSource source;
    private final Map<Integer, List<Registration>> registrations = new ConcurrentHashMap<>();

    /** Connects the source and starts the (non-daemon) reader thread. */
    public MoteIF(PhoenixSource source) throws IOException {
        if (source == null) {
            throw new IOException("no packet source");
        }
        this.source = source;
        source.open();
        new Thread(this::readPackets, "MoteIF " + source).start();
    }

    /** Messages of template's AM type will reach l, each as a new instance of template's class. */
    public void registerListener(Message template, MessageListener l) {
        // This stub has no deregisterListener, unlike the SDK's MoteIF.
        registrations.computeIfAbsent(template.amType(), t -> new CopyOnWriteArrayList<>())
                .add(new Registration(template, l));
    }

    /** Sends m to mote dest, with source address 0. */
    public void send(int dest, Message m) throws IOException {
        source.writePacket(new PhoenixSource.Packet(dest, 0, m.amType(), m.dataGet()));
    }

    private void readPackets() {
        try {
            while (true) {
                PhoenixSource.Packet p = source.readPacket();
                for (Registration r : registrations.getOrDefault(p.amType(), List.of())) {
                    deliver(r, p);
                }
            }
        } catch (EOFException e) {
            System.err.println(source + ": connection closed");
        } catch (IOException e) {
            System.err.println(source + ": " + e.getMessage());
        }
    }

    private void deliver(Registration r, PhoenixSource.Packet p) {
        try {
            Message m = r.template().getClass().getConstructor(byte[].class)
                    .newInstance((Object) p.payload().clone());
            m.amTypeSet(p.amType());
            m.getSerialPacket().setAddresses(p.src(), p.dest());
            r.listener().messageReceived(p.dest(), m);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.err.println("MoteIF: AM " + p.amType() + " packet not delivered:");
            e.printStackTrace();
        }
    }
}
