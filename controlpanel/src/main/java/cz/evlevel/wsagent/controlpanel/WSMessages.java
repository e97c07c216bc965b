package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Mote;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for displaying messages received by agents.
 */
public class WSMessages extends ControlPanelAction {

    private List messages = null;
    /** Mote address */
    private String moteAddress;
    private Mote mote;

    public WSMessages() {
    }

    /**
     * Executes listing of all messages received by agents to selected mote.
     * @return success.
     */
    @Override
    public String execute() {
        // This ensures getMessages() returns a non-null list even when the database read below
        // fails.
        initMessageList();
        try {
            // A mote supplied through setMote is used as given; only without one is it looked up
            // by moteAddress.
            if (mote == null) {
                mote = DAOFactory.getDAOFactory().getMoteDAO().read(moteAddress);
            }
            List messagesList = DAOFactory.getDAOFactory().getMessageDAO().readAllForMote(mote);
            setMessages(messagesList);
            // This runs after the list is read, so the listed messages reflect the state before
            // this update.
            DAOFactory.getDAOFactory().getMessageDAO().updateNew(mote);
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
        }

        return SUCCESS;
    }

    /**
     * Creates new list instance if not exists.
     */
    private void initMessageList() {
        if (messages == null) {
            messages = new ArrayList();
        }
    }

    /**
     * Gets all messages received by agents to selected mote.
     * @return messages received by agents to selected mote to be listed
     */
    public List getMessages() {
        return messages;
    }

    /**
     * Sets messages received by agents to selected mote.
     * @param messages messages received by agents to selected mote to be listed.
     */
    public void setMessages(List messages) {
        this.messages = messages;
    }

    /**
     * Returns 16-bit selected mote address whose messages will be listed.
     * @return mote address.
     */
    public String getMoteAddress() {
        return moteAddress;
    }

    /**
     * Sets 16-bit selected mote address whose messages will be listed.
     * @param address mote address.
     */
    public void setMoteAddress(String address) {
        this.moteAddress = address;
    }

    public Mote getMote() {
        return mote;
    }

    public void setMote(Mote mote) {
        this.mote = mote;
    }
}
