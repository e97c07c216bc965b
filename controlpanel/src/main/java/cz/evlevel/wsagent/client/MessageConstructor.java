package cz.evlevel.wsagent.client;

import cz.evlevel.wsagent.entity.Agent;

/**
 * This class implements some of construct message options
 */
public class MessageConstructor implements InternalCommProtocol{


    /**
     * Constructs a new agent message to send
     * @param agent    an object of agent to send
     * @return message string which containing sending data
     */
    public String constructAgentMessage(int address, Agent agent) {
            // Fields are joined in a fixed order, type first, split by DIVIDER. If any field's
            // text contains DIVIDER, the message gains extra fields. A null getter value is
            // written as the text "null". For address 5 the message starts "A;.,WS,-;5;.,WS,-;".
            String message =
                    TYPE_AGENT + DIVIDER +
                    address + DIVIDER +
                    agent.getPlanBase() + DIVIDER +
                    agent.getPlan() + DIVIDER +
                    agent.getBeliefBase() + DIVIDER +
                    agent.getInputBase() + DIVIDER +
                    agent.getAgentId() + DIVIDER +
                    agent.getClassId();
            return message;
    }


    /**
     * Constructs a new simple message to send
     * @param message    message for motes
     * @return message string which containing sending data
     */
    public String  constructSimpleMessage(int address, String message) {
        // The free text goes last, after type and address.
        String inputMessage = TYPE_MESSAGE + DIVIDER + address + DIVIDER + message;
        return inputMessage;
    }
    
    /**
     * Constructs a new refresh message to send
     * @return message string which containing sending data
     */
    public String contructRefreshMessage(int address) {
        // A refresh carries only its type and the address.
        String refreshMessage = TYPE_REFRESH + DIVIDER + address;
        return refreshMessage;
    }

}
