package cz.evlevel.wsagent.bscomm;

/**
 * Dekódovaná zpráva od control panelu: adresa zařízení a zpráva
 * (String nebo AgentMessage).
 */
public class Messenger {

    /**
     * message holds a String for plain messages or an AgentMessage for agents, and Main casts it
     * to match.
     */
    private int address;
    private Object message;

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
