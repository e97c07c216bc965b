/*
 * Sends the submitted plan to every mote stored in the database, building one agent message per
 * mote and pushing each through a new client socket on the configured port. If reading the mote
 * list fails, nothing is sent. A failure for one mote does not stop the others. The action sets no
 * response message and returns SUCCESS on every path that completes.
 */
package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.client.ClientSocket;
import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.client.TimeExpiredException;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Agent;
import cz.evlevel.wsagent.entity.Mote;

import java.util.Iterator;
import java.util.List;

/**
 * Responsible for creating request for topology agent and sending it to motes
 */
public class WSRequestTopology extends ControlPanelAction {

    /** Topology agent plan */
    private String request;

    /**
     * Executes sending messages action
     * @return success
     */
    @Override
    public String execute() {
        // The port is read once from stored settings and reused for every mote's socket.
        int port = DAOFactory.getDAOFactory().getSettingDAO().read().getPort();
        MessageConstructor messageConstructor = new MessageConstructor();
        List moteList = null;
        try {
            moteList = DAOFactory.getDAOFactory().getMoteDAO().readAll();
        } catch (DatabaseErrorException e) {
            return SUCCESS;
        }
        ClientSocket clientSocket = null;
        for (Iterator it = moteList.iterator(); it.hasNext();) {
            Mote existingMote = (Mote) it.next();
            // Each mote gets a new Agent carrying only the plan.
            Agent agent = new Agent();
            agent.setPlan(request);
            // The stored address must parse as an integer; this parse sits outside the try below.
            String messageToSend = messageConstructor.constructAgentMessage(Integer.valueOf(existingMote.getAddress()), agent);
            try {
                // Each mote gets its own socket, opened and closed around a single send.
                clientSocket = new ClientSocket(port);
                clientSocket.send(messageToSend);
                clientSocket.close();
            } catch (TimeExpiredException e) {
                continue;
            } catch (Exception ex) {
                // Any failure for one mote is dropped so the remaining motes are still tried.
                continue;
            }
        }
        return SUCCESS;
    }

    /**
     * Returns agent plan
     * @return plan
     */
    public String getRequest() {
        return request;
    }

    /**
     * Sets agent plan
     * @param request plan
     */
    public void setRequest(String request) {
        this.request = request;
    }
}
