package cz.evlevel.wsagent.bscomm;

import cz.evlevel.wsagent.comm.AgentMessage;
import cz.evlevel.wsagent.comm.Comm;
import cz.evlevel.wsagent.comm.DeviceBusyException;

import java.io.IOException;

/**
 * Tohle je hlavní servisní třída projektu BSComm. Hlavním úkolem této služby
 * je ne/posílání zpráv mezi web administrátorem (control panelem) a
 * základnovou stanicí. Jedním tokem je komunikace
 * přes základnovou stanici. Druhým tokem je
 * komunikace s webovým klientem (control panelem) zde tudy probíhá connectování
 * přes I/O streamy.
 *
 *
 */
public class Main {

    //Počet parametrů při spouštění aplikace.
    private static final int NUM_OF_PARAM = 2;
    //Řetězec pro vypsání nápovědy
    private static final String HELP_STRING = "--help";
    //Chyba vstupních parametrů
    public static final int ERR_PARAMS = 100;
    //Chyba připojení na socket
    public static final int ERR_SOCKET_CONNECT = 101;

    //Port na kterém naslouchá základnová stanice
    private static String bSPort;
    //Port socketu, přes který komunikuje control panel.
    private static int socketPort;

    /**
     * @return Port základnové stanice.
     */
    public static String getBSPort() {
        return bSPort;
    }

    /**
     * Metoda pro kontrolu parametrů předaných při spouštění aplikace
     * @param args String pole, kam jsou parametry vráceny.
     */
    private static void checkParameters(String[] args) {
        // --help prints usage and exits with status 1, so the checks below run only for other
        // arguments.
        if (args.length == 1 && args[0].compareTo(HELP_STRING) == 0) {
            printUsage();
        }
        // Zkontroluje správný počet vstupních parametrů
        if (args.length == NUM_OF_PARAM) {
            // Only the second argument is checked to be a number. The first is passed to Comm as a
            // port name without any check.
            try {
                // Zkontroluje druhý parametr, port na němž naslouchá control panel (socket).
                Integer.valueOf(args[1]);
            } catch (Exception e) {
                printError(ERR_PARAMS);
            }
        } else {
            // Špatný počet vstupních parametrů
            printError(ERR_PARAMS);
        }

    }

    /**
     *  Metoda vypíše správné použití příkazu při použití špatných parametrů
     */
    private static void printUsage() {
        System.out
                .println("Usage: BSComm port_address_to_basestation control_panel_socket_port");
        System.exit(1);
    }

    /**
     * Metoda vypíše chybu na konzoli.
     * @param error Číselná reprezentace erroru.
     */
    private static void printError(int error) {
        if (error == ERR_PARAMS)
            System.out.println("BSComm Error: Invalid Parameters!");
        if (error == ERR_SOCKET_CONNECT)
            System.out.println("BSComm Error: Unable to Connect to Socket Port!");
        System.out.println("Use " + HELP_STRING);
        System.exit(1);
    }

    /**
     * Hlavní servisní metoda programu BSComm.
     * @param args Vstupní parametry.
     */
    public static void main(String[] args) {
        checkParameters(args);

        bSPort = args[0];
        // This parse cannot fail here, because checkParameters has already exited the process on a
        // non-numeric value.
        socketPort = Integer.valueOf(args[1]);

        // Vytvoří framework třídu Comm pro příjem a odesílání zpráv
        Comm comm = new Comm(bSPort);
        // Vytvoří posluchač pro ukládání příchozích zpráv
        new ReceivingMessageListener(comm);

        // Vytvoří soket server
        BSServerSocket socket = null;
        try {
                socket = new BSServerSocket(socketPort);
        } catch (IOException ex) {
                // printError exits the process, so socket is never null after this block.
                printError(ERR_SOCKET_CONNECT);
        }

        String messageToSend = null;
        // Every branch overwrites this before it is sent back.
        int result = InternalCommProtocol.SENDING_SUCCESS;

        // Clients are served one at a time. Each connection gets exactly one reply: the numeric
        // result as text.
        while (true) {
            messageToSend = socket.Listen();
            // Klient se odpojil nebo neposlal řetězec
            if (messageToSend == null) {
                continue;
            }
            System.out.println("Web Client Connected. Parsing Message...");
            // Vytvoří parser zpráv
            MessageParser messageParser = new MessageParser();

            System.out.println("Parsing Message Successful. Sending Message to the BaseStation...");

            // The agent check wins over the refresh check. Anything that is neither is treated as
            // a plain text message.
            boolean isAgentMessage = messageParser.isMessageAgent(messageToSend);
            boolean isRefreshMessage = messageParser.isRefreshMessage(messageToSend);

            if (isAgentMessage) {
                Messenger messenger = null;
                try {
                    messenger = messageParser.getAgentParsed(messageToSend);
                    // Naslouchač čekající na odeslání zprávy na základnovou stanici.
                    SendingResultListener sendingResultListener = new SendingResultListener();
                    // A new listener is added for every request and none is ever removed.
                    comm.addSendingReportListener(sendingResultListener);
                    comm.sendAgent(messenger.getAddress(), (AgentMessage) messenger.getMessage());

                    // The timeout grows with the raw request length. For 300 characters it is
                    // TIME_WAITING + 300 + 100.
                    sendingResultListener.waitForResponse(InternalCommProtocol.TIME_WAITING + messageToSend.length() + (messageToSend.length() / 3));

                    System.out.println("Transferring Agent Successful.");
                    result = InternalCommProtocol.SENDING_SUCCESS;
                } catch (DeviceBusyException e) {
                    result = InternalCommProtocol.SENDING_DEV_BUSY;
                    System.out.println("Transferring Agent Error. Slot is being used!");
                } catch (TimeExpiredException e) {
                    result = InternalCommProtocol.SENDING_EXPIRED;
                    System.out.println("Transferring Agent Error. Time expired!");
                } catch (Exception e) {
                    result = InternalCommProtocol.SENDING_ERROR;
                    System.out.println("Transferring Agent Error. Unable to Send Agent Message!");
                } finally {
                    // This clears the per-address busy flag even after a timeout or a failed
                    // header send. Without it, later sends to that mote throw DeviceBusyException.
                    // It is skipped when parsing failed, because no address is known then.
                    if (messenger != null) comm.setFreeToSend(messenger.getAddress());
                    // The client is always answered, and answering also closes the connection.
                    socket.sendResponse("" + result);
                }
            } else if (isRefreshMessage) {
                Messenger messenger = null;
                try {
                    messenger = messageParser.getRefreshMessageParsed(messageToSend);
                    SendingResultListener sendingResultListener = new SendingResultListener();
                    comm.addSendingReportListener(sendingResultListener);
                    comm.sendRefr(messenger.getAddress());

                    // A refresh uses a fixed timeout because only a header packet is sent.
                    sendingResultListener.waitForResponse(InternalCommProtocol.TIME_WAITING);

                    System.out.println("Transferring Refresh message Successful.");
                    result = InternalCommProtocol.SENDING_SUCCESS;
                } catch (DeviceBusyException e) {
                    result = InternalCommProtocol.SENDING_DEV_BUSY;
                    System.out.println("Transferring Refresh message Error. Slot is being used!");
                } catch (TimeExpiredException e) {
                    result = InternalCommProtocol.SENDING_EXPIRED;
                    System.out.println("Transferring Refresh message Error. Time expired!");
                } catch (Exception e) {
                    result = InternalCommProtocol.SENDING_ERROR;
                    System.out.println("Transferring Refresh message Error. Unable to Send Message!");
                } finally {
                    if (messenger != null) comm.setFreeToSend(messenger.getAddress());

                    socket.sendResponse("" + result);
                }
            } else {
                Messenger messenger = null;
                try {
                    messenger = messageParser.getMessageParsed(messageToSend);
                    SendingResultListener sendingResultListener = new SendingResultListener();
                    comm.addSendingReportListener(sendingResultListener);
                    comm.sendMsg(messenger.getAddress(), (String) messenger.getMessage());

                    // Plain messages wait TIME_WAITING plus one unit per character, so 120
                    // characters add 120.
                    sendingResultListener.waitForResponse(InternalCommProtocol.TIME_WAITING + messageToSend.length());

                    System.out.println("Transferring Message Successful.");
                    result = InternalCommProtocol.SENDING_SUCCESS;
                } catch (DeviceBusyException e) {
                    result = InternalCommProtocol.SENDING_DEV_BUSY;
                    System.out.println("Transferring Message Error. Slot is being used!");
                } catch (TimeExpiredException e) {
                    result = InternalCommProtocol.SENDING_EXPIRED;
                    System.out.println("Transferring Message Error. Time expired!");
                } catch (Exception e) {
                    result = InternalCommProtocol.SENDING_ERROR;
                    System.out.println("Transferring Message Error. Unable to Send Message!");
                } finally {
                    if (messenger != null) comm.setFreeToSend(messenger.getAddress());

                    socket.sendResponse("" + result);
                }
            }
        }
    }
}
