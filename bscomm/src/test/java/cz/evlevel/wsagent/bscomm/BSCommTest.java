/*
 * Runs BSComm's Main once, in a daemon thread, against a BaseStation stub with motes 2 and 3 in
 * range. Each test then sends requests through ClientSocket as the control panel does, and checks
 * only whether send returns or throws. The static station and socketPort are shared by all tests;
 * nextPort is shared by every freePort call. Programs that end with System.exit run in their own
 * JVM through run. The test for a message from an unknown mote also reads the database through
 * DAOFactory.
 */
package cz.evlevel.wsagent.bscomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.client.ClientSocket;
import cz.evlevel.wsagent.client.CommunicationErrorException;
import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.client.TimeExpiredException;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.entity.Agent;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.BaseStation;

/**
 * BSComm and SendAgent as their users run them, against the base-station
 * stand-in with motes 2 and 3 in range.
 */
public class BSCommTest {

    private static BaseStation station;
    private static int socketPort;
    /**
     * Only grows, so successive freePort calls probe fresh numbers and never return the same port
     * twice.
     */
    private static int nextPort = 20000;
    private static final MessageConstructor constructor = new MessageConstructor();

    @BeforeClass
    public static void startBSComm() throws Exception {
        // Mote 9 is left out of the set, so the refresh test can treat it as out of range.
        station = new BaseStation(0, Set.of(2, 3));
        station.start();
        // Main gets an "sf@host:port" source pointing at the station and the port where it accepts
        // control-panel clients.
        socketPort = startMain("sf@localhost:" + station.getPort());
    }

    @AfterClass
    public static void stopStation() {
        station.close();
    }

    /** Starts BSComm's Main in the background; returns its socket port. */
    private static int startMain(String source) {
        int port = freePort();
        // A daemon thread keeps Main's serving loop from blocking the tests or keeping the JVM
        // alive after them.
        Thread main = new Thread(() -> Main.main(new String[] {source, "" + port}));
        main.setDaemon(true);
        main.start();
        return port;
    }

    /**
     * A free port below the ephemeral ports (32768 up), where source ports
     * come from: a connection to it while nothing listens is refused and can
     * never connect to itself.
     */
    private static int freePort() {
        while (true) {
            // Try-with-resources closes the probe at once, so the port is free again for Main to
            // bind; a busy port throws, and the loop tries the next number.
            try (ServerSocket socket = new ServerSocket(nextPort++)) {
                return socket.getLocalPort();
            } catch (IOException busy) {
            }
        }
    }

    /** Sends a request as the control panel does, waiting for BSComm to listen. */
    private static void send(int port, String request) throws Exception {
        ClientSocket client = null;
        // Main binds its port in the background, so connecting is retried every 100 ms; when the
        // attempt with i == 50 fails, after about 5 s, the IOException is rethrown.
        for (int i = 0; client == null; i++) {
            try {
                client = new ClientSocket(port);
            } catch (IOException notYet) {
                if (i == 50) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
        // Errors that BSComm reports surface here as exceptions such as TimeExpiredException or
        // CommunicationErrorException, which the tests below expect.
        client.send(request);
        client.close();
    }

    @Test
    public void relaysTextMessage() throws Exception {
        send(socketPort, constructor.constructSimpleMessage(2, "hello mote two"));
    }

    @Test
    public void relaysAgentInSeveralParts() throws Exception {
        Agent agent = new Agent();
        agent.setPlanBase("(cl,($(g,(&3,10))$(l,(g,1))))");
        agent.setPlan("^(cl)");
        agent.setBeliefBase("(mr,(2))");
        agent.setAgentId(5);
        agent.setClassId(1);
        send(socketPort, constructor.constructAgentMessage(2, agent));
    }

    @Test
    public void relaysRefreshAndMoteOutOfRangeExpires() throws Exception {
        // Mote 3 is in range, so this send returns; mote 9 is not, so its send must throw
        // TimeExpiredException, and reaching the next assertion fails the test.
        send(socketPort, constructor.contructRefreshMessage(3));
        try {
            send(socketPort, constructor.contructRefreshMessage(9));
            assertTrue("mote 9 is out of range", false);
        } catch (TimeExpiredException expected) {
        }
    }

    @Test(timeout = 30000)
    public void brokenRequestsDoNotStopTheService() throws Exception {
        try {
            // The address field holds "x" instead of a number, which BSComm answers with a
            // communication error.
            send(socketPort, "M" + InternalCommProtocol.DIVIDER + "x" + InternalCommProtocol.DIVIDER + "hi");
            assertTrue("address x is refused", false);
        } catch (CommunicationErrorException expected) {
        }
        // a client that leaves without a request, and one that sends another object than text
        new Socket("localhost", socketPort).close();
        // The service must drop a connection whose object is not text, so read sees end of stream,
        // -1.
        try (Socket socket = new Socket("localhost", socketPort)) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(Integer.valueOf(7));
            out.flush();
            assertEquals(-1, socket.getInputStream().read());
        } catch (SocketException refused) {
            // the service may close the connection while the object is still being written
        }
        // The last send shows that none of the broken clients above stopped the service.
        send(socketPort, constructor.constructSimpleMessage(2, "still there"));
    }

    @Test(expected = CommunicationErrorException.class)
    public void withoutBaseStationEachRequestIsAnError() throws Exception {
        // freePort returns a port with nothing listening, so this second Main has no base station
        // to reach and the send fails.
        send(startMain("sf@localhost:" + freePort()), constructor.constructSimpleMessage(2, "hi"));
    }

    @Test
    public void storesMessageFromUnknownMote() throws Exception {
        // Removes mote 3 and its messages first, so the mote is unknown and exactly one message
        // can be found afterwards.
        Mote old = DAOFactory.getDAOFactory().getMoteDAO().read("3");
        if (old != null) {
            for (Message message : DAOFactory.getDAOFactory().getMessageDAO().readAllForMote(old)) {
                DAOFactory.getDAOFactory().getMessageDAO().delete(message);
            }
            DAOFactory.getDAOFactory().getMoteDAO().delete(old);
        }
        // send returns only after BSComm has answered, so BSComm is running before the station
        // sends from mote 3.
        send(socketPort, constructor.contructRefreshMessage(2));

        station.sendMessage(3, "(NB,2,200)");

        List<Message> stored = List.of();
        // Polls up to 100 times, 100 ms apart (about 10 s), until BSComm has stored the mote and
        // its message.
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(100);
            Mote mote = DAOFactory.getDAOFactory().getMoteDAO().read("3");
            if (mote != null) {
                stored = DAOFactory.getDAOFactory().getMessageDAO().readAllForMote(mote);
            }
        }
        assertEquals(1, stored.size());
        Message message = stored.get(0);
        assertEquals("(NB,2,200)", message.getValue());
        assertEquals("1", message.getDestAddress());
        assertTrue(message.isIsNew());
        assertNotNull(message.getDate());
    }

    /** Runs a program of this build in its own JVM (it ends with System.exit). */
    private static String run(String... args) throws Exception {
        // Command layout: this JVM's java binary, "-cp" with the test class path, then the main
        // class and its arguments, hence args.length + 3 slots.
        String[] command = new String[args.length + 3];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        System.arraycopy(args, 0, command, 3, args.length);
        // Standard error is merged into the output, so the checks see usage and error text from
        // either stream; the result ends with "exit N".
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        assertTrue("ended in time", process.waitFor(30, TimeUnit.SECONDS));
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                + "exit " + process.exitValue();
    }

    @Test
    public void startPrintsUsageOrParameterError() throws Exception {
        String main = Main.class.getName();
        assertTrue(run(main, "--help").startsWith("Usage: BSComm"));
        // An argument that is not a source with a port is rejected with an error message and exit
        // code 1.
        String error = run(main, "abc");
        assertTrue(error, error.startsWith("BSComm Error: Invalid Parameters!"));
        assertTrue(error.endsWith("exit 1"));
    }

    @Test
    public void sendAgentSendsFileOrPrintsUsage() throws Exception {
        File file = File.createTempFile("agent", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "B(a,1)(b,2)\nD(x,(^(y)))\nI$(n)$(m,(1))\ni(z,3)\n");
        String sendAgent = "cz.evlevel.wsagent.comm.SendAgent";

        // With "-comm" pointing at the station the agent file is sent and the program exits 0;
        // without it, it prints usage.
        String sent = run(sendAgent, file.getPath(), "2", "-comm", "sf@localhost:" + station.getPort());
        assertTrue(sent, sent.endsWith("Agent sending was successful\nexit 0"));

        String usage = run(sendAgent, file.getPath(), "2");
        assertTrue(usage, usage.startsWith("usage: TestSerial"));
    }
}
