package cz.evlevel.wsagent.client;

/**
 * This interface contains parameters of communication protocol between client
 * and software agent
 *
 */
public interface InternalCommProtocol {

    /**
     * The <code>SENDING_SUCCESS</code> constant - field is result code of sending
     * to software agent, which means that sending was successful.
     */
    int SENDING_SUCCESS = 0;

    /**
     * The <code>SENDING_ERROR</code> constant - field is result code of sending
     * to software agent, which means that sending was fail. This code is part of 
     * error message.
     */
    int SENDING_ERROR = 1;

    /**
     * The <code>SENDING_EXPIRED</code> constant - field is result code of sending
     * to software agent, which means that sending was fail. This code is part of 
     * error message.
     */
    int SENDING_EXPIRED = 2;
    /**
     * Result code of sending to the software agent, after SENDING_SUCCESS 0, SENDING_ERROR 1 and
     * SENDING_EXPIRED 2. All four values must stay distinct, because a result is told apart from
     * the others by its number alone. Changing any of them changes what both sides of the protocol
     * mean by that code.
     */
    int SENDING_DEV_BUSY = 3;

    /**
     * The <code>TYPE_REFRESH</code> constant - field is type of message which means that
     * received message is a notice to the software agent to refresh configuration and
     * has to load it from database
     */
    String TYPE_REFRESH = "R";

    /**
     * The <code>TYPE_AGENT</code> constant - field is type of message which means that
     * received message is a software agent received
     */
    String TYPE_AGENT = "A";

    /**
     * The <code>TYPE_MESSAGE</code> constant - field is type of message which means that
     * received message is a only text message as a notice from working plan in software agent
     */
    String TYPE_MESSAGE = "M";

    /**
     * The <code>DIVIDER</code> constant - field is special-character as a part
     * which splits information in received message
     */
    String DIVIDER = ";.,WS,-;";

    /**
     * The <code>TIME_WAITING</code> constant - field is timeout, 
     * while client wait for response messageof software agent
     */
    int TIME_WAITING = 300;
}
