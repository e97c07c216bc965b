package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;

import java.util.List;

/**
 * Responsible for listing of all motes.
 */
public class WSMotesList extends ControlPanelAction {

    /** List of motes */
    private List motes;

    /**
     * Executes listing all motes.
     * @return success.
     */
    @Override
    public String execute() {
        // The motes list is not initialised first, so after a database error getMotes() returns
        // null unless motes was set earlier.
        try {
            List moteList = DAOFactory.getDAOFactory().getMoteDAO().readAll();
            setMotes(moteList);
        } catch (DatabaseErrorException ex) {
            // The error is shown to the user, and the action still returns SUCCESS.
            setResponseMessage(getText("Db.Error.message"));
        }
        return SUCCESS;
    }

    /**
     * Gets all motes to list.
     * @return motes to list.
     */
    public List getMotes() {
        return motes;
    }

    /**
     * Sets all motes.
     * @param motes all motes.
     */
    public void setMotes(List motes) {
        this.motes = motes;
    }
}
