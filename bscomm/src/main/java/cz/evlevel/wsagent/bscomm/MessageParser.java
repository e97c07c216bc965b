package cz.evlevel.wsagent.bscomm;

import cz.evlevel.wsagent.comm.AgentMessage;

/**
 * Třída MessageParser implementuje rozhraní InternalCommProtocol. Parser slouží
 * k dekódování zpráv ze stringové reprezentace.
 */
public class MessageParser implements InternalCommProtocol {

    /**
     * Metoda isMessageAgent vrací true pokud je to agentní zpráva, false při normální.
     * @param message Stringová reprezentace zprávy k parsování.
     * @return true, pokud první pole zprávy je typ agenta.
     */
    public boolean isMessageAgent(String message) {
        // Without a limit, split drops trailing empty fields; only field 0, the type code, is
        // compared, and it must match exactly.
        String[] messageArray = message.split(DIVIDER);
        if (messageArray[0].compareTo(TYPE_AGENT) == 0)
            return true;
        return false;
    }

    /**
     * Metoda isRefreshMessage vrací true pokud je to refresh zpráva, false při normální.
     * @param message Stringová reprezentace zprávy k parsování.
     * @return true, pokud první pole zprávy je typ refresh.
     */
    public boolean isRefreshMessage(String message) {
        String[] messageArray = message.split(DIVIDER);
        if (messageArray[0].compareTo(TYPE_REFRESH) == 0)
            return true;
        return false;
    }

    /**
     * Dekóduje zprávu agenta.
     * @param message Stringová reprezentace zprávy k parsování.
     * @return Agentní zpráva
     */
    public Messenger getAgentParsed(String message) {
        // Expected fields: 0 type, 1 address, 2 plan base, 3 plan, 4 belief base, 5 input base, 6
        // agent id, 7 class id. Fewer than eight fields throws ArrayIndexOutOfBoundsException.
        Messenger messenger = new Messenger();

        System.out.println("Message : " + message);
        System.out.println(" ############################ ");

        // Rozsekne příchozí zprávu (v Stringové podobě) na pole
        String[] messageArray = message.split(DIVIDER, -1);

        // Navázaný objekt Messenger dostane z pole Stringů adresu
        messenger.setAddress(Integer.valueOf(messageArray[1]));

        AgentMessage agent = new AgentMessage();

        // Agentní zpráva dostane bázi plánů, plán a bázi znalostí.
        agent.setPlanBase(messageArray[2]);
        agent.setPlan(messageArray[3]);
        agent.setBeliefBase(messageArray[4]);

        // Agentní zpráva dostane vstupní bázi z pole.
        agent.setInputBase(messageArray[5]);

        // Agentní zpráva dostane ID agenta a ID třídy.
        agent.setAgentId(Long.valueOf(messageArray[6]));
        // Address, agent id and class id must be decimal numbers, otherwise NumberFormatException
        // is thrown.
        agent.setClassId(Long.valueOf(messageArray[7]));



        // Messenger dostane nově naplněnou agentní zprávu
        messenger.setMessage(agent);
        return messenger;
    }

    /**
     * Dekóduje Stringovou zprávu
     * @param message Stringová reprezentace zprávy k parsování.
     * @return Messenger s adresou a textem zprávy.
     */
    public Messenger getMessageParsed(String message) {
        Messenger messenger = new Messenger();

        // Limit -1 keeps an empty text as an empty string at index 2; text that contains the
        // divider is cut there and the rest is ignored.
        String[] messageArray = message.split(DIVIDER, -1);

        messenger.setAddress(Integer.valueOf(messageArray[1]));
        messenger.setMessage(messageArray[2]);
        return messenger;
    }

    /**
     * Dekóduje řetězec reprezentující refresh zprávu.
     * @param message Stringová refresh zpráva k zpracování.
     * @return Messenger objekt obsahující adresu zařízení.
     */
    public Messenger getRefreshMessageParsed(String message) {
        Messenger messenger = new Messenger();

        String[] messageArray = message.split(DIVIDER, -1);

        // Only the address is read; fields after index 1 are ignored.
        messenger.setAddress(Integer.valueOf(messageArray[1]));

        return messenger;
    }
}
