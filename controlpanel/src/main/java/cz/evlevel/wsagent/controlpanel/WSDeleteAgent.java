package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Agent;

/**
 * Controller class implements Struts action for deleting
 * agent from list of registred agets of control panel
 */
public class WSDeleteAgent extends ControlPanelAction{

    /**
     * Stays 0 when the request gives no agentId.
     */
    private long agentId;

    /**
     * Operation execute page allows load agent object
     * and delete that object from database
     * @return result code of action executation
     */
    public String execute() {
        Agent agent = null;
        try {
            agent = DAOFactory.getDAOFactory().getAgentDAO().read(agentId);
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
          return "input";
        }

        // A missing agent is reported with the same database error text and result as a failed
        // read.
        if (agent == null) {
            setResponseMessage(getText("Db.Error.message"));
            return "input";

        }
        DAOFactory.getDAOFactory().getAgentDAO().delete(agent);
        return "success";
    }

    public long getAgentId() {
        return agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

}
