package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for listing of all saved agents.
 */
public class WSSavedAgents extends ControlPanelAction {

    /** List of agents */
    private List agents;

    public WSSavedAgents() {
    }

    /**
     * Executes listing action of all agents.
     * @return success.
     */
    @Override
    public String execute() {
        // This gives the view an empty, non-null list to iterate when the database read fails.
        initAgentList();
        try {
            List agentList = DAOFactory.getDAOFactory().getAgentDAO().readAll();
            setAgents(agentList);
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
        }
        return SUCCESS;
    }

    /**
     * Creates new list instance if not exists.
     */
    private void initAgentList() {
        if (agents == null) {
            agents = new ArrayList();
        }
    }

    /**
     * Gets all agents to list.
     * @return agents.
     */
    public List getAgents() {
        return agents;
    }

    /**
     * Sets all agents to list.
     * @param agents agents.
     */
    public void setAgents(List agents) {
        this.agents = agents;
    }
}
