package cz.evlevel.wsagent.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Client socket class wraps a Socket, besides communication with software agent.
 */
public class ClientSocket {

    /**
     * Each instance carries one message: the constructor opens the socket and send() always closes
     * it, so a second send() on the same instance fails on a closed socket.
     */
    private Socket socket = null;

    /**
     * Constructor load default IP address of local machine and port value and can throw an exception
     * if host could not be found or communication with host fail
     * @param port    port number of communication environment
     * @throws UnknownHostException    if host could not be found
     * @throws IOException if any IO exception on made socket occured
     */
    public ClientSocket(int port) throws UnknownHostException, IOException {
        // Connects to this machine's own host name, so the agent gateway must listen locally on
        // the configured port.
        InetAddress host = InetAddress.getLocalHost();
        this.socket = new Socket(host.getHostName(), port);

    }

    /**
     * Method send message to software agent and can through exceptions if data could not be
     * loaded on socket or msg on receive is an error message of communication environment
     * @param inputMessage    message to send
     * @throws IOException    if any IO exception on made socket occured
     * @throws ClassNotFoundException    if any reading object xclass from socket does not 
     * exist
     * @throws CommunicationErrorException    if is reveived msg an error msg of communication
     * protocol
     * @throws TimeExpiredException    if received msg is the expired code of communication
     * protocol
     * @throws DeviceBusyException    if received msg is the device busy code of communication
     * protocol
     */
    public void send(String inputMessage) throws IOException,
            ClassNotFoundException, CommunicationErrorException, TimeExpiredException,DeviceBusyException {

        ObjectOutputStream objectOutputStream;
        ObjectInputStream objectInputStream;
        String message = null;
        try {
            // The output stream is created and written before the input stream because
            // ObjectInputStream's constructor blocks until it reads the peer's stream header.
            objectOutputStream = new ObjectOutputStream(this.socket.getOutputStream());
            objectOutputStream.writeObject(inputMessage);

            objectInputStream = new ObjectInputStream(this.socket.getInputStream());
            // The reply is always expected to be a String holding a protocol code.
            message = (String) objectInputStream.readObject();
            objectOutputStream.close();
            objectInputStream.close();
        } finally {
            // the socket is closed also when sending or reading fails
            this.socket.close();
        }

        // Reply codes are checked only after the socket is closed; a reply matching none of the
        // three codes counts as success and send() returns normally.
        if (message.compareTo(Integer.toString(InternalCommProtocol.SENDING_ERROR)) == 0) {
            throw new CommunicationErrorException();
        }
        else if (message.compareTo(Integer.toString(InternalCommProtocol.SENDING_EXPIRED)) == 0) {
            throw new TimeExpiredException();
        }
        else if (message.compareTo(Integer.toString(InternalCommProtocol.SENDING_DEV_BUSY)) == 0) {
            throw new DeviceBusyException();
        }
    }

    /**
     * Method close socket and can through IO Exception
     * @throws IOException     if any IO exception oc made socket occured
     */
    public void close() throws IOException {
        // After send() the socket is already closed, and closing a closed Socket again has no
        // effect.
        this.socket.close();
    }
}
