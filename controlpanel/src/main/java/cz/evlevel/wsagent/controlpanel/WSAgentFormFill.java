package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Agent;

/**
 * Controller class implements Struts action for fills the
 * form for sending agent of control panel
 */
public class WSAgentFormFill extends ControlPanelAction{

    private int agentId;
    private Agent agentBean;

    /**
     * Operation execute page allows to load agent
     * properties in page request
     * @return result code of action executation
     */
    public String execute() {
        // With agentId 0, the default when no id is submitted, agentBean stays null and the form
        // is shown empty.
        if (agentId > 0) {
            try {
            setAgentBean(DAOFactory.getDAOFactory().getAgentDAO().read(agentId));
        }
        catch (DatabaseErrorException ex) {
            // A database error still returns success, so the page shows the message with an empty
            // form.
            setResponseMessage(getText("Db.Error.message"));
        }
        }
        return "success";

    }

    public Agent getAgentBean() {
        return agentBean;
    }


    public void setAgentBean(Agent agentBean) {
        this.agentBean = agentBean;
    }


    public int getAgentId() {
        return agentId;
    }


    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

}
