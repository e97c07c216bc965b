package net.tinyos.packet;

import net.tinyos.util.Messenger;

/**
 * Stand-in for the TinyOS Java SDK's BuildSource: makes packet sources, here only
 * serial-forwarder style TCP ones, {@code sf@HOST:PORT}.
 */
public final class BuildSource {

    private BuildSource() {
    }

    /** The source named by MOTECOM, else sf@localhost:9002. */
    public static PhoenixSource makePhoenix(Messenger m) {
        String motecom = System.getenv("MOTECOM");
        return makePhoenix(motecom != null ? motecom : "sf@localhost:9002", m);
    }

    /** The source for {@code sf@HOST:PORT}, or null for any other name. */
    public static PhoenixSource makePhoenix(String source, Messenger m) {
        if (source == null || !source.startsWith("sf@")) {
            return null;
        }
        int colon = source.lastIndexOf(':');
        if (colon <= 3) {
            return null;
        }
        try {
            int port = Integer.parseInt(source.substring(colon + 1));
            if (port < 1 || port > 65535) {
                return null;
            }
            return new PhoenixSource(source.substring(3, colon), port, m);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
