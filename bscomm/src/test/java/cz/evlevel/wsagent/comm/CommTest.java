/*
 * Plays the base station against Comm. Each test opens a ServerSocket on a free port, lets Comm
 * connect to it as an "sf@" source, and wraps the accepted socket in a PhoenixSource. The test can
 * then write mote packets to Comm and read the packets Comm sends. These are the checksum,
 * full-part, offset, resend and busy rules that a well-behaved station does not trigger.
 */
package cz.evlevel.wsagent.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tinyos.packet.PhoenixSource;
import net.tinyos.packet.PhoenixSource.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Comm's rules that a relay through a well-behaved base station does not
 * reach; the test itself plays the base station on the connection.
 */
public class CommTest {

    private ServerSocket server;
    private PhoenixSource peer;
    private Comm comm;

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0);
        comm = new Comm("sf@localhost:" + server.getLocalPort());
        Socket socket = server.accept();
        // A read waits at most 5 s, so a packet Comm never sends fails the test instead of hanging
        // it.
        socket.setSoTimeout(5000);
        peer = new PhoenixSource(socket);
    }

    @After
    public void close() throws Exception {
        peer.close();
        server.close();
    }

    private static byte[] payload(int... bytes) {
        // Payloads are always 28 bytes, zero-padded; the byte cast keeps the low 8 bits, so 210 is
        // stored as the signed byte -46.
        byte[] payload = new byte[28];
        for (int i = 0; i < bytes.length; i++) {
            payload[i] = (byte) bytes[i];
        }
        return payload;
    }

    @Test
    public void wrongChecksumIsAnsweredWithResend() throws Exception {
        List<String> received = new ArrayList<String>();
        comm.addReceivingListener(e -> received.add(e.getActionCommand()));

        // "hi" from mote 3, its checksum 'h' + 'i' = 209 announced as 210
        peer.writePacket(new Packet(1, 3, RadioClassMessage.AM_TYPE, payload(0, 0, 2, 0, 210)));
        // Byte 0 of the header is 0 and byte 2 holds the length, here 2; the data part has 1 in
        // byte 0, followed by the text.
        peer.writePacket(new Packet(1, 3, RadioClassMessage.AM_TYPE, payload(1, 'h', 'i')));

        // Comm answers the header with ACK_OK to mote 3, then answers the data with ACK_RESEND
        // because 209 ≠ 210; no listener is called.
        Packet headerAck = peer.readPacket();
        assertEquals(RadioClassAck.AM_TYPE, headerAck.amType());
        assertEquals(3, headerAck.dest());
        assertEquals(Comm.ACK_OK, headerAck.payload()[0]);
        assertEquals(Comm.ACK_RESEND, peer.readPacket().payload()[0]);
        assertEquals(0, received.size());
    }

    @Test
    public void messageOfFullPartsEndsWithItsLastPart() throws Exception {
        List<String> received = new ArrayList<String>();
        comm.addReceivingListener(e -> received.add(e.getActionCommand()));

        // 27 characters, one full part: "aaa...a", checksum 27 * 'a' = 2619
        int[] part = new int[28];
        // Byte 0 is 1 and bytes 1..27 are 'a', so the text fills the 28-byte payload exactly.
        part[0] = 1;
        Arrays.fill(part, 1, 28, 'a');
        // The checksum goes big-endian in bytes 3 and 4: 2619 / 256 = 10, 2619 % 256 = 59.
        peer.writePacket(new Packet(1, 3, RadioClassMessage.AM_TYPE, payload(0, 0, 27, 2619 / 256, 2619 % 256)));
        peer.writePacket(new Packet(1, 3, RadioClassMessage.AM_TYPE, payload(part)));

        // Skips the header's ACK; the ACK_OK after the single full part shows that Comm ends the
        // message there and passes the mote's address "3" to the listener.
        peer.readPacket();
        assertEquals(Comm.ACK_OK, peer.readPacket().payload()[0]);
        assertEquals(List.of("3"), received);
        assertEquals("a".repeat(27), comm.getMessage("3").getContent());
    }

    @Test
    public void agentHeaderGivesPartOffsetsOfTheSentCode() throws Exception {
        AgentMessage agent = new AgentMessage();
        // Comm strips the spaces, tabs and newlines from each part: "(a,b)" is 5, "^(x)" 4, "(c)"
        // 3 and "(d)" 3 characters. So the plan starts at 5, the belief base at 9 and the input
        // base at 12, and the length is 15 + 1 = 16.
        agent.setPlanBase("(a, b)\n");
        agent.setPlan("^(x) ");
        agent.setBeliefBase("\t(c)");
        agent.setInputBase("(d)");
        comm.sendAgent(2, agent);

        // sent code "(a,b)^(x)(c)(d)" and its ending zero
        byte[] header = peer.readPacket().payload();
        assertEquals(16, header[2]);
        assertEquals(5, header[6]);
        assertEquals(9, header[10]);
        assertEquals(12, header[12]);
    }

    @Test
    public void resendRequestSendsTheMessageAgain() throws Exception {
        // sendMsg sends the header at once; an ACK_RESEND from mote 2 makes Comm send the header
        // for "hello" again, length 5.
        comm.sendMsg(2, "hello");
        Packet header = peer.readPacket();
        assertEquals(RadioClassMessage.AM_TYPE, header.amType());

        peer.writePacket(new Packet(1, 2, RadioClassAck.AM_TYPE, payload(Comm.ACK_RESEND)));

        Packet again = peer.readPacket();
        assertEquals(2, again.dest());
        assertEquals(0, again.payload()[0]);
        assertEquals(5, again.payload()[2]);
    }

    @Test
    public void moteWithRunningTransferIsBusyUntilFreed() throws Exception {
        // The first send marks mote 5 as transferring, so a second send throws DeviceBusyException
        // until setFreeToSend(5) clears it.
        comm.sendMsg(5, "first");
        try {
            comm.sendAgent(5, new AgentMessage());
            assertFalse("mote 5 is busy", true);
        } catch (DeviceBusyException expected) {
        }
        comm.setFreeToSend(5);
        comm.sendRefr(5);
        assertEquals(RadioClassMessage.AM_TYPE, peer.readPacket().amType());
        assertEquals(RadioClassRefresh.AM_TYPE, peer.readPacket().amType());
    }
}
