package cz.evlevel.wsagent.controlpanel.system;

import cz.evlevel.wsagent.client.ClientSocket;
import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.client.TimeExpiredException;
import cz.evlevel.wsagent.controlpanel.ControlPanelAction;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Mote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The class represents a ControlPanelAction class in case of when client wants
 * to check the motes according to the Setting table which are currently online
 * or not, in order to allow the user to exclude from the network the host only
 * when all the motes are not active.
 * 
 */
public class CheckOnlineMotes extends ControlPanelAction {

    private List onlineMotes;

    /*
     * @see cz.evlevel.wsagent.controlpanel.ControlPanelAction#execute()
     */
    @Override
    public String execute() {
        // Reset on every call, so a database error below leaves an empty list rather than null.
        onlineMotes = new ArrayList();

        // One port, read once, is used for every mote.
        int port = DAOFactory.getDAOFactory().getSettingDAO().read().getPort();
        MessageConstructor messageConstructor = new MessageConstructor();

        List moteList = null;
        try {
            moteList = DAOFactory.getDAOFactory().getMoteDAO().readAll();
        } catch (DatabaseErrorException e) {
            // Database error
            return "success";
        }
        Mote existingMote;
        String messageToSend;
        ClientSocket clientSocket = null;
        Iterator it = moteList.iterator();
        while (it.hasNext()) {
            existingMote = (Mote) it.next();
            // Mote addresses must be decimal integer text. Integer.valueOf throws
            // NumberFormatException here, outside the try, which ends execute.
            messageToSend = messageConstructor.contructRefreshMessage(Integer.valueOf(existingMote.getAddress()));

            try {
                // Each mote gets its own socket. A mote counts as online only if send and close
                // finish without an exception.
                clientSocket = new ClientSocket(port);

                clientSocket.send(messageToSend);
                clientSocket.close();
                onlineMotes.add(existingMote);

            } catch (TimeExpiredException e) {
                // Mote is offline
                continue;
            } catch (Exception ex) {
                // Socket error
                continue;
            }
        }

        return "success";
    }

    /**
     * Gets the presence of a online motes for the current configuration.
     * 
     * @return the onlineMotes
     */
    public List<Mote> getOnlineMotes() {
        return onlineMotes;
    }

    /**
     * Sets the presence of a online motes for the current configuration.
     * 
     * @param onlineMotes
     *            the onlineMotes to set
     */
    public void setOnlineMotes(List onlineMotes) {
        this.onlineMotes = onlineMotes;
    }

}
