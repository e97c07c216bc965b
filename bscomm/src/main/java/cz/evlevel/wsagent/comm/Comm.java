/*
 * Exchanges agents, text messages and refresh requests with motes over a TinyOS serial packet
 * source, splitting content into parts of at most 27 characters that are acknowledged one at a
 * time. An outgoing transfer starts with sendAgent, sendMsg or sendRefr, which store per-address
 * state in sendPacketHashMap and send a header packet. Each ACK arriving in messageReceived
 * advances the packet number and triggers sendPart or sendMsgPart for the next part, until the
 * missing length reaches zero and report listeners get a success event. Incoming transfers are
 * assembled per source address in recPacketHashMap and checked against a character-sum checksum.
 * Receiving listeners are then told the source address and read the result with getMessage; the
 * public entry points and messageReceived synchronize on the instance, which serialises access to
 * both maps.
 */
package cz.evlevel.wsagent.comm;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tinyos.message.Message;
import net.tinyos.message.MessageListener;
import net.tinyos.message.MoteIF;
import net.tinyos.packet.BuildSource;
import net.tinyos.packet.PhoenixSource;
import net.tinyos.util.PrintStreamMessenger;

/**
 * Třída zajišťující komunikaci s basestaionu
 */

public class Comm implements MessageListener {

    /**
     * Příkaz o prijeti OK
     */
    public static final int ACK_OK = 1;
    /**
     * Přikaz o prijeti s chybou
     */
    public static final int ACK_RESEND = 2;
    /**
     * Přikaz o prijetí a zároveň požadavek o další část zprávy
     */
    public static final int ACK_HAVEIT = 3;
    /**
     * Udalost pro connecting dane zpravy
     */
    public static final int REPORT_READY = 0;
    /**
     * Used as the ActionEvent id for receive notifications, while REPORT_READY is the id for send
     * reports; it is independent of ACK_OK even though both equal 1.
     */
    public static final int RECEIVED_READY = 1;
    /**
     * Data and agent packets are assembled only when their header destination equals this address;
     * any other packet is dropped without an ACK.
     */
    private static final int BASESTATION_ADDR = 1;
    /**
     * Packet source opened on the serial port and wrapped by moteIF.
     */
    private PhoenixSource phoenix;
    /**
     * Objekt basestationu, pomocí kterého je komunikováno s COM portem
     */
    private MoteIF moteIF;
    /**
     * Outgoing transfer state keyed by destination address as an autoboxed Integer, one entry per
     * address, replaced by each new transfer.
     */
    private HashMap sendPacketHashMap;
    /**
     * Incoming transfer state keyed by the source address as a decimal String, the same key that
     * publishReceivingEvent hands out and getMessage expects.
     */
    private HashMap recPacketHashMap;
    /**
     * IReceivingListener instances told the source address when an incoming transfer passes its
     * checksum.
     */
    private List receivingListeners;
    /**
     * Seznam Listeneru
     */
    private List reportListeners;

    /**
     * Create a new Comm to talk on the specified port.
     *
     * @param portName The name of the serial port: "com4", "/dev/ttyUSB0",
     *                 etc. You can also pass <code>null</code>, in which case the default packet source is used.
     */
    public Comm(String portName) {
        // Collections are created before the port is opened, so listeners can still be registered
        // if opening fails.
        receivingListeners = new ArrayList();
        reportListeners = new ArrayList();
        sendPacketHashMap = new HashMap();
        recPacketHashMap = new HashMap();
        try {
            if (portName == null) {
                phoenix = BuildSource.makePhoenix(PrintStreamMessenger.err);
            } else {
                phoenix = BuildSource.makePhoenix(portName, PrintStreamMessenger.err);
            }
            // The four registered templates make MoteIF route agent, message, ACK and refresh-ACK
            // packets to messageReceived.
            moteIF = new MoteIF(phoenix);
            moteIF.registerListener(new RadioClassAgent(), this);
            moteIF.registerListener(new RadioClassMessage(), this);
            moteIF.registerListener(new RadioClassAck(), this);
            moteIF.registerListener(new RadioClassRefreshAck(), this);
        } catch (Exception e) {
            System.out.println("Unable to connect to port.");
        }
    }

    /**
     * Find minimal value.
     *
     * @param first  Fist value.
     * @param second Second value.
     * @return Return a minimal value.
     */
    private int min(int first, int second) {

        // Caps each part's payload at 27 characters, because byte 0 of the 28-byte array carries
        // the packet number.
        return first < second ? first : second;

    }

    /**
     * Callback method.
     */
    public synchronized void messageReceived(int to, Message message) {

        // Sum of the char values of the assembled content, compared with the checksum from the
        // header.
        int recvChecksum = 0;
        // Stays ACK_OK unless the end check finds a checksum mismatch.
        int code = ACK_OK;

        /* It is a message (type 7) or an agent (type 6). */
        if ((message.amType() == RadioClassMessage.AM_TYPE) || (message.amType() == RadioClassAgent.AM_TYPE)) {

            System.out.println("--------------------");
            System.out.println("Receiving message...");

            if (message.getSerialPacket().get_header_dest() != BASESTATION_ADDR) {

                System.out.println("Receiving message is not for Basestation. (src_addr=" + message.getSerialPacket().get_header_src() + ", dest_addr=" + message.getSerialPacket().get_header_dest() + ")");
                return;
            }

            short tmp[];
            boolean isAgent;

            if (message.amType() == RadioClassMessage.AM_TYPE) {

                RadioClassMessage msg = (RadioClassMessage) message;
                tmp = msg.get_msg();
                isAgent = false;

            } else {

                RadioClassAgent agentMsg = (RadioClassAgent) message;
                tmp = agentMsg.get_msg();
                isAgent = true;

            }

            String sourceAddress = "" + message.getSerialPacket().get_header_src();
            String destAddress = "" + message.getSerialPacket().get_header_dest();

            // Packet number 0 marks a header: bytes 1-2 hold the length and bytes 3-4 the
            // checksum, high byte first, so 1 and 44 give 1*256+44 = 300. A new header replaces
            // any earlier transfer from the same source.
            if (tmp[0] == 0) {


                // Content starts empty and the packet number at 0, so the first data part,
                // numbered 1, passes the duplicate check below.
                TransPacket recPacket = new TransPacket();
                recPacket.setContent("");
                recPacket.setMissingLength(tmp[1] * 256 + tmp[2]);
                recPacket.setCheckSum(tmp[3] * 256 + tmp[4]);
                recPacket.setPacketNumber(0);
                recPacket.setIsAgent(isAgent);
                recPacket.destAddress = destAddress;

                recPacketHashMap.put(sourceAddress, recPacket);

            } else {

                TransPacket recPacket = (TransPacket) recPacketHashMap.get(sourceAddress);

                /* Given package is in wrong order so it was comming twice. */
                if ((recPacket == null) || (recPacket.getPacketNumber() == tmp[0])) {

                    // ACK_HAVEIT is also sent when no header was seen; the ACK handler in this
                    // class advances the sender exactly as it does for ACK_OK.
                    sendAck(message.getSerialPacket().get_header_src(), ACK_HAVEIT);
                    return;

                }

                // Recording the number lets a retransmission of this same part be recognised on
                // its next arrival.
                recPacket.setPacketNumber(tmp[0]);

                /* After a full last part (i == 28) only the end check runs. */
                for (int i = 1; i < 28 || recPacket.getMissingLength() <= 0; i++) {

                    /* I think this is package end. */
                    if (recPacket.getMissingLength() <= 0) {

                        // The checksum covers every appended character, including a trailing NUL
                        // that sendAgent adds, which adds 0.
                        for (int j = 0; j < recPacket.getContent().length(); j++) {
                            recvChecksum += recPacket.getContent().charAt(j);

                        }

                        if (recvChecksum == recPacket.getCheckSum()) {

                            // Listeners get the source address and can fetch the finished content
                            // with getMessage.
                            publishReceivingEvent(sourceAddress);
                            break;

                        } else {

                            System.err.println("Wrong CheckSum!");
                            // The partial content stays in the map; the sender restarts from a new
                            // header, which replaces it.
                            code = ACK_RESEND;
                            break;

                        }

                    }

                    String oldPacket = recPacket.getContent();

                    // Each byte, from 0 to 255, is appended as one char.
                    recPacket.setContent(oldPacket + ((char) (tmp[i] )));

                    recPacket.setMissingLength(recPacket.getMissingLength() - 1);
                    recPacketHashMap.put(sourceAddress, recPacket);
                }
            }
            // Every header or data packet that passed the destination and duplicate checks gets
            // exactly one ACK here.
            sendAck(message.getSerialPacket().get_header_src(), code);

            /* It is an ACK. */
        } else if (message.amType() == RadioClassAck.AM_TYPE) {

            System.out.println("----------------");
            System.out.println("Receiving ACK...");

            RadioClassAck msg = (RadioClassAck) message;
            short tmp[] = msg.get_msg();
            // The int source address autoboxes to Integer, matching the keys written by the send
            // methods.
            TransPacket sendPacket = (TransPacket) sendPacketHashMap.get(message.getSerialPacket().get_header_src());

            if (sendPacket == null) {
                System.out.println("No transfer to mote " + message.getSerialPacket().get_header_src() + ", ACK ignored.");
                return;
            }

            // OK and HAVEIT both advance the part counter: after the header (number 0) the first
            // ACK sets 1, and sendPart then sends content characters 0 to 26.
            if ((tmp[0] == ACK_OK) || (tmp[0] == ACK_HAVEIT)) {

                int counter = sendPacket.getPacketNumber();
                counter++;
                sendPacket.setPacketNumber(counter);
                /* ACK_RESEND */
            } else if (tmp[0] == ACK_RESEND) {
                // For a resend, the transferring flag is cleared first so that the busy check in
                // sendAgent or sendMsg passes, and the whole transfer restarts from a header using
                // the stored original.
                if (sendPacket.isIsAgent()) {

                    try {
                        sendPacket.setIsTransferring(false);
                        sendPacketHashMap.put(message.getSerialPacket().get_header_src(), sendPacket);
                        sendAgent(message.getSerialPacket().get_header_src(), (AgentMessage) sendPacket.getOrigMess());
                    } catch (DeviceBusyException ex) {
                    }
                } else {

                    try {
                        sendPacket.setIsTransferring(false);
                        sendPacketHashMap.put(message.getSerialPacket().get_header_src(), sendPacket);
                        sendMsg(message.getSerialPacket().get_header_src(), (String) sendPacket.getOrigMess());
                    } catch (DeviceBusyException ex) {
                    }
                }
                return;

            }

            sendPacketHashMap.put(message.getSerialPacket().get_header_src(), sendPacket);

            // The agent flag chooses between RadioClassAgent and RadioClassMessage framing for the
            // next part.
            if (sendPacket.isIsAgent()) {
                sendPart(message.getSerialPacket().get_header_src());
            } else {
                sendMsgPart(message.getSerialPacket().get_header_src());
            }
            /* It is refresh ACK (type 12). */
        } else if (message.amType() == RadioClassRefreshAck.AM_TYPE) {

            System.out.println("----------------");
            System.out.println("Receiving REFRESH ACK...");

            RadioClassRefreshAck msg = (RadioClassRefreshAck) message;
            TransPacket sendPacket = (TransPacket) sendPacketHashMap.get(message.getSerialPacket().get_header_src());
            if (sendPacket == null) {
                System.out.println("No transfer to mote " + message.getSerialPacket().get_header_src() + ", REFRESH ACK ignored.");
                return;
            }
            // A refresh ends with this single acknowledgement rather than per-part ACKs, so it
            // frees the address and reports success.
            sendPacket.setIsTransferring(false);
            sendPacketHashMap.put(message.getSerialPacket().get_header_src(), sendPacket);

            publishReportEvent(Results.SUCC_SENDING);
        }
    }

    /* Send X_ACK packet. */
    private void sendAck(int mote, int code) {
        // Only byte 0 carries the code; the other 27 bytes stay zero.
        RadioClassAck payload = new RadioClassAck();
        try {
            short[] tmp;
            tmp = new short[RadioClassAck.DEFAULT_MESSAGE_SIZE];
            tmp[0] = (short) code;
            payload.set_msg(tmp);
            moteIF.send(mote, payload);
            System.out.println("Sending ACK packet");
            System.out.println("------------------");
        } catch (IOException exception) {
            System.err.println("Exception thrown when sending packets.");
            System.err.println(exception);
        }
    }

    /* Send part of packet. */
    private void sendPart(int address) {

        RadioClassAgent payload = new RadioClassAgent();
        try {

            // An entry always exists here, because the ACK handler checks the map before calling
            // this method.
            TransPacket sendPacket = (TransPacket) sendPacketHashMap.get(address);

            /* This is end. */
            if (sendPacket.getMissingLength() <= 0) {

                sendPacket.setIsTransferring(false);
                sendPacketHashMap.put(address, sendPacket);
                publishReportEvent(Results.SUCC_SENDING);
                return;
            }

            short[] tmp = new short[RadioClassAgent.DEFAULT_MESSAGE_SIZE];

            // The receiver compares this number with the last one it stored to discard duplicates.
            tmp[0] = (short) (sendPacket.getPacketNumber());

            int sendCodeLength = sendPacket.getContent().length();
            for (int i = 1; i <= min(27, sendPacket.getMissingLength()); i++) {
                // Part n carries content indices (n-1)*27 to (n-1)*27+26; for example part 2 with
                // i = 1 gives index 28, which is the char at position 27.
                int index = (i + ((sendPacket.getPacketNumber() - 1) * 27));
                // If the content is shorter than the computed index, the method returns before
                // anything is sent or the missing length changes.
                if (
                        sendCodeLength <= (index - 1)
                    ) {
                    return;
                }
                tmp[i] = (short) (sendPacket.getContent().charAt(index - 1) );
            }
            
            // The missing length drops by a full 27 even when the last part is shorter, so it can
            // go negative: 30 characters leave 3, then -24, and the next ACK ends the transfer
            // through the <= 0 test.
            int missingLength = sendPacket.getMissingLength() - 27;
            sendPacket.setMissingLength(missingLength);

            payload.set_msg(tmp);
            moteIF.send(address, payload);

            sendPacketHashMap.put(address, sendPacket);

        } catch (IOException exception) {
            // The failure is reported, but the transferring flag stays set, so later sends to this
            // address throw DeviceBusyException until setFreeToSend is called.
            publishReportEvent(Results.ERR_SENDING);
            System.err.println("Exception thrown when sending packets.");
            System.err.println(exception);
        }
    }

    /* Send part of packet. */
    private void sendMsgPart(int address) {

        RadioClassMessage payload = new RadioClassMessage();
        // Same part layout as sendPart, but without the content-length guard and with message
        // framing.
        TransPacket sendPacket = (TransPacket) sendPacketHashMap.get(address);
        try {
            // The previous part was the last one, so the text transfer is complete.
            if (sendPacket.getMissingLength() <= 0) {

                System.out.println("Message sent successful");

                sendPacket.setIsTransferring(false);
                sendPacketHashMap.put(address, sendPacket);
                publishReportEvent(Results.SUCC_SENDING);

                return;
            }

            short[] tmp = new short[RadioClassMessage.DEFAULT_MESSAGE_SIZE];

            tmp[0] = (short) (sendPacket.getPacketNumber());
            for (int i = 1; i <= min(27, sendPacket.getMissingLength()); i++) {
                int index = (i + ((sendPacket.getPacketNumber() - 1) * 27));
                tmp[i] = (short) (sendPacket.getContent().charAt(index - 1));
            }
            int missingLength = sendPacket.getMissingLength() - 27;
            sendPacket.setMissingLength(missingLength);

            payload.set_msg(tmp);
            moteIF.send(address, payload);

            sendPacketHashMap.put(address, sendPacket);

        } catch (IOException exception) {

            // The address is freed for a new transfer, but no report event is published.
            sendPacket.setIsTransferring(false);
            System.err.println("Exception thrown when sending packets.");
            System.err.println(exception);

        }

    }

    /**
     * Sending agent to basestation.
     *
     * @param address Address of basestation.
     * @param agent   Agent to send.
     * @throws DeviceBusyException if a transfer to the address is running or the header cannot be sent.
     */
    public synchronized void sendAgent(int address, AgentMessage agent) throws DeviceBusyException {

        // Header layout: byte 0 is the type (0), bytes 1-4 hold length and checksum, bytes 5-12
        // the section offsets, bytes 13-18 reserved values and bytes 19-22 the ids, each as high
        // and low byte.
        short header[] = new short[RadioClassAgent.DEFAULT_MESSAGE_SIZE];
        /* We have to create agent package to string. */

        TransPacket testPacket = (TransPacket) sendPacketHashMap.get(address);
        // Only one transfer per address may be in progress.
        if ((testPacket != null) && (testPacket.isIsTransferring())) {
            throw new DeviceBusyException();
        }

        String code = new String();

        // Konstrukce agenta
        // Dane submoduly
        int planBaseLength = 0;
        // Whitespace is stripped before each offset is measured, so the offsets match the code
        // that is actually sent.
        code += agent.getPlanBase().replaceAll("[\n\t ]", "");
        int planLength = code.length();
        code += agent.getPlan().replaceAll("[\n\t ]", "");
        int beliefBaseLength = code.length();
        code += agent.getBeliefBase().replaceAll("[\n\t ]", "");
        int inputBaseLength = code.length();
        code += agent.getInputBase().replaceAll("[\n\t ]", "");
        int agentLength = code.length();
        // The three reserved slots all carry the total length.
        int reg1 = agentLength;
        int reg2 = agentLength;
        int reg3 = agentLength;
        long agentId = agent.getAgentId();
        long classId = agent.getClassId();
        System.out.print("Comm.java Code: " + code);
        //úprava kódu agenta
        code = code.replaceAll("\n", "").replaceAll("\t", "").replaceAll(" ", "");

        // The NUL terminator is counted in the length and the checksum.
        code += '\0';

        String sendCode = new String(code);
        int length = sendCode.length();
        int checksum = 0;

        // Prvni byte pro zjisteni typu pkt - 0-hlavicka, vic-posilani atd
        header[0] = 0;

        // delka kodu - posila se jako 2 short
        header[1] = (short) (length / 256);
        // Two bytes can encode lengths up to 65535; 300 is sent as 1 and 44.
        header[2] = (short) (length % 256);

        for (int i = 0; i < length; i++) {
            checksum += sendCode.charAt(i);

        }
        // checksum - posila se jako 2 short
        header[3] = (short) (checksum / 256);
        header[4] = (short) (checksum % 256);

        // delka dat v prislusnych submodulech
        header[7] = (short) (planBaseLength / 256);
        header[8] = (short) (planBaseLength % 256);

        header[5] = (short) (planLength / 256);
        header[6] = (short) (planLength % 256);

        header[9] = (short) (beliefBaseLength / 256);
        header[10] = (short) (beliefBaseLength % 256);

        header[11] = (short) (inputBaseLength / 256);
        header[12] = (short) (inputBaseLength % 256);
        // rezerva pro pripadne dalsi submoduly
        header[13] = (short) (reg1 / 256);
        header[14] = (short) (reg1 % 256);

        header[15] = (short) (reg2 / 256);
        header[16] = (short) (reg2 % 256);

        header[17] = (short) (reg3 / 256);
        header[18] = (short) (reg3 % 256);
        // id jedince a tridy
        header[19] = (short) (agentId / 256);
        // Ids are split the same way, high byte and then low byte.
        header[20] = (short) (agentId % 256);

        header[21] = (short) (classId / 256);
        header[22] = (short) (classId % 256);

        System.out.println("Hlavicka:" + header[19] + " " + header[20] + " " + header[21] + " " + header[22]);

        TransPacket sendPacket = new TransPacket();

        sendPacket.setIsAgent(true);
        // Packet number 0 means the first ACK moves the transfer to part 1.
        sendPacket.setPacketNumber(0);
        sendPacket.setCheckSum(checksum);
        sendPacket.setContent(sendCode);
        sendPacket.setMissingLength(length);
        sendPacket.setOrigMess(agent);
        sendPacket.setIsTransferring(true);

        // State is stored before the header is sent, so the ACK handler finds it.
        sendPacketHashMap.put(address, sendPacket);

        RadioClassAgent payload = new RadioClassAgent();

        // Always true, because the packet number was set to 0 just above.
        if (sendPacket.getPacketNumber() == 0) {
            payload.set_msg(header);
            System.out.println(payload.toString());
            try {
                moteIF.send(address, payload);
            } catch (IOException ex) {
                // The stored entry keeps its transferring flag, so further calls for this address
                // throw DeviceBusyException until setFreeToSend is called.
                throw new DeviceBusyException();
            }
            System.out.println("Sending AGENT header packet.");
        }

    }

    /**
     * Sending message to basestation.
     *
     * @param address Address of basestation.
     * @param message Message to send.
     * @throws DeviceBusyException if a transfer to the address is running.
     */
    public synchronized void sendMsg(int address, String message) throws DeviceBusyException {

        TransPacket testPacket = (TransPacket) sendPacketHashMap.get(address);
        if ((testPacket != null) && (testPacket.isIsTransferring())) {
            throw new DeviceBusyException();
        }

        // Text is sent as given, with no whitespace stripping and no NUL terminator.
        String sendCode = new String(message);
        int length = sendCode.length();
        int checksum = 0;

        short header[] = new short[RadioClassMessage.DEFAULT_MESSAGE_SIZE];

        // Only bytes 0-4 of the header are filled; the rest stay zero.
        header[0] = 0;
        header[1] = (short) (length / 256);
        header[2] = (short) (length % 256);

        for (int i = 0; i < length; i++) {
            checksum += sendCode.charAt(i);

        }
        header[3] = (short) (checksum / 256);
        header[4] = (short) (checksum % 256);

        TransPacket sendPacket = new TransPacket();

        sendPacket.setIsAgent(false);
        sendPacket.setPacketNumber(0);
        sendPacket.setCheckSum(checksum);
        sendPacket.setContent(sendCode);
        sendPacket.setMissingLength(length);
        sendPacket.setOrigMess(message);
        sendPacket.setIsTransferring(true);

        sendPacketHashMap.put(address, sendPacket);

        RadioClassMessage payload = new RadioClassMessage();

        if (sendPacket.getPacketNumber() == 0) {
            payload.set_msg(header);
            try {
                moteIF.send(address, payload);
            } catch (IOException ex) {
                // Unlike sendAgent, a send failure frees the address and throws nothing, so the
                // caller gets no signal.
                sendPacket.setIsTransferring(false);
                System.err.println("Exception thrown when sending packets. ");
                System.err.println(ex);

            }
            System.out.println("Sending Message header packet");

        }
    }

    /**
     * Sending refresh message to basestation.
     *
     * @param address Address of basestation.
     * @throws DeviceBusyException if a transfer to the address is running.
     */
    public synchronized void sendRefr(int address) throws DeviceBusyException {

        TransPacket testPacket = (TransPacket) sendPacketHashMap.get(address);
        if ((testPacket != null) && (testPacket.isIsTransferring())) {
            throw new DeviceBusyException();
        }

        // The content is the single character R, whose checksum of 82 is sent as the bytes 0 and
        // 82.
        String sendCode = new String("R");
        int length = sendCode.length();
        int checksum = 0;

        short header[] = new short[RadioClassRefresh.DEFAULT_MESSAGE_SIZE];

        header[0] = 0;
        header[1] = (short) (length / 256);
        header[2] = (short) (length % 256);

        for (int i = 0; i < length; i++) {
            checksum += sendCode.charAt(i);


        }
        header[3] = (short) (checksum / 256);
        header[4] = (short) (checksum % 256);

        TransPacket sendPacket = new TransPacket();

        sendPacket.setIsAgent(false);
        sendPacket.setPacketNumber(0);
        sendPacket.setCheckSum(checksum);
        sendPacket.setContent(sendCode);
        sendPacket.setMissingLength(length);
        sendPacket.setOrigMess("R");
        sendPacket.setIsTransferring(true);

        // Completion is signalled by a RadioClassRefreshAck, which clears this entry's
        // transferring flag.
        sendPacketHashMap.put(address, sendPacket);

        RadioClassRefresh payload = new RadioClassRefresh();

        if (sendPacket.getPacketNumber() == 0) {
            payload.set_msg(header);
            try {
                moteIF.send(address, payload);
            } catch (IOException ex) {
                sendPacket.setIsTransferring(false);
                System.err.println("Exception thrown when sending packets. ");
                System.err.println(ex);
            }
            System.out.println("Sending Refresh message header packet");
        }
    }

    /**
     * Adds listenere for listening sending operation of AA.
     *
     * @param listener The listener of sending operations.
     */
    public void addSendingReportListener(ISendListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        reportListeners.add(listener);
    }

    /**
     * Adds listener for listening receiving operation of AA.
     *
     * @param listener The listener of receiving operations.
     */
    public void addReceivingListener(IReceivingListener listener) {
        receivingListeners.add(listener);
    }

    /* Broadcast data to listeners. */
    private void publishReportEvent(int result) {

        // The action command carries the Results code as decimal text.
        ActionEvent e = new ActionEvent(this, REPORT_READY, Integer.toString(result));

        if (reportListeners != null) {
            Iterator<ISendListener> i = reportListeners.iterator();

            while (i.hasNext()) {
                // Listeners run on the calling thread, and inside the synchronized messageReceived
                // when an ACK triggers the report.
                i.next().actionPerformed(e);
            }
        }
    }

    /* Broadcast data to listeners. */
    private void publishReceivingEvent(String address) {

        // The action command is the source address string, which is the key for getMessage.
        ActionEvent e = new ActionEvent(this, RECEIVED_READY, address);

        if (receivingListeners != null) {


            Iterator<IReceivingListener> i = receivingListeners.iterator();

            while (i.hasNext()) {
                i.next().actionPerformed(e);
            }
        }
    }

    /**
     * Return new received message.
     *
     * @param address Source address.
     * @return Return new received message.
     */
    public synchronized TransPacket getMessage(String address) {
        // Returns null if no header came from this address, and it can return a transfer that is
        // still being assembled; its content is complete only after the receiving event.
        TransPacket message = (TransPacket) recPacketHashMap.get(address);
        return message;
    }

    /**
     * Set status of transferring to false of sendPacket storage.
     *
     * @param address address for which is set status of transferring.
     */
    public synchronized void setFreeToSend(int address) {

        // Assumes a transfer to this address has been started before.
        TransPacket testPacket = (TransPacket) sendPacketHashMap.get(address);
        testPacket.setIsTransferring(false);
        sendPacketHashMap.put(address, testPacket);

    }
}
