package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.client.ClientSocket;
import cz.evlevel.wsagent.client.CommunicationErrorException;
import cz.evlevel.wsagent.client.DeviceBusyException;
import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.client.TimeExpiredException;
import cz.evlevel.wsagent.controlpanel.exception.InvalidParametersException;
import cz.evlevel.wsagent.controlpanel.exception.SendingMessageException;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Responsible for sending messages to agents.
 */
public class WSMessageSend extends ControlPanelAction {

    /** Message sent to agents */
    private String message;
    /** Agent address */
    private String address;
    /** Tells if user pressed Send button */
    private String paramSend;

    /**
     * Send message to agents.
     * @return success.
     */
    public String execute() {
        // With no paramSend the page is only being shown, so nothing is sent and no response
        // message is set.
        if (paramSend == null) {
            return SUCCESS;
        } else {
            // The success text is set before sending; each catch below overwrites it, so the user
            // sees the error whenever send() throws one of these exceptions.
            setResponseMessage(getText("Comm.Success.message"));
        }
        // Only these checked exceptions become messages; anything else thrown by send() leaves
        // this method.
        try {
            send();
        } catch (InvalidParametersException ex) {
            setResponseMessage(getText("InvalidParameters.message"));
        } catch (ConnectException ex) {
            setResponseMessage(getText("Comm.ConnectError.message"));
        } catch (SendingMessageException ex) {
            setResponseMessage(getText("Comm.SendingError.message"));
        } catch (TimeExpiredException ex) {
            setResponseMessage(getText("Comm.TimeExpired.message"));
        } catch (DeviceBusyException ex) {
            setResponseMessage(getText("Comm.DeviceBusy.message"));
        }
        return SUCCESS;
    }

    /**
     * Creates a client socket and send message to agents.
     * @throws java.net.ConnectException
     * @throws cz.evlevel.wsagent.controlpanel.exception.SendingMessageException
     * @throws cz.evlevel.wsagent.controlpanel.exception.InvalidParametersException
     */
    private void send() throws ConnectException, SendingMessageException, InvalidParametersException, TimeExpiredException, DeviceBusyException {
        // Both the address and the message are required.
        if(message == null || address == null){
            throw new InvalidParametersException();
        }
        // The address must parse as a decimal int, so an empty string or a value such as "12a" is
        // rejected here. The parsed value is thrown away and parsed again below.
        try {
            Integer.valueOf(address);
        } catch (NumberFormatException e){
            throw new InvalidParametersException();
        }
        
        // The port is read from the stored settings on every send, so a changed setting applies to
        // the next message.
        int port = DAOFactory.getDAOFactory().getSettingDAO().read().getPort();

        MessageConstructor messageConstructor = new MessageConstructor();
        String simpleMessage = messageConstructor.constructSimpleMessage(Integer.valueOf(address), message);

        ClientSocket clientSocket = null;
        // Host lookup failures and other I/O failures are both reported to the user as a
        // connection error.
        try {
            clientSocket = new ClientSocket(port);
        } catch (UnknownHostException ex) {
            throw new ConnectException();
        } catch (IOException ex) {
            throw new ConnectException();
        }
        
        if (clientSocket != null) {
            try {
                // close() is reached only when send() returns normally.
                clientSocket.send(simpleMessage);
                clientSocket.close();
            } catch (IOException ex) {
                throw new SendingMessageException();
            } catch (ClassNotFoundException ex) {
                throw new SendingMessageException();
            } catch (CommunicationErrorException ex) {
                throw new SendingMessageException();
            }
        } else {
            throw new ConnectException();
        }
    }

    /**
     * Returns 16-bit address of mote.
     * @return mote address.
    */
    public String getAddress() {
        return address;
    }

    /**
     * Sets 16-bit address of mote.
     * @param address 16-bit address of mote.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns message sent to agents.
     * @return agents message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets message sent to agents.
     * @param message agents message.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets if user pressed Send button.
     * @return If user pressed Send button.
     */
    public String getParamSend() {
        return paramSend;
    }

    /**
     * Sets if user pressed Send button.
     * @param paramSend If user pressed Send button.
     */
    public void setParamSend(String paramSend) {
        this.paramSend = paramSend;
    }
}
