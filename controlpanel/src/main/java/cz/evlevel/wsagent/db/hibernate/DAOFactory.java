package cz.evlevel.wsagent.db.hibernate;

import cz.evlevel.wsagent.entity.IDAOFactory;
import cz.evlevel.wsagent.entity.IMessageDAO;
import cz.evlevel.wsagent.entity.IMoteDAO;

/**
 * Factory class to get DAO instance
 * 
 */
public class DAOFactory implements IDAOFactory {

    /**
     * One shared factory, created lazily by getDAOFactory and reused afterwards.
     */
    private static DAOFactory daoFactory = null;

    /**
     * Creates a new DAOFactory object.
     */
    private DAOFactory() {
    }

    /**
     * Gets the shared DAOFactory object, creating it on first use.
     * 
     * @return the factory
     */
    public static DAOFactory getDAOFactory() {
        // The factory is created on the first call, and every later call returns that same object.
        if (daoFactory == null) {
            daoFactory = new DAOFactory();
        }
        return daoFactory;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IDAOFactory#getAgentDAO()
     */
    public AgentDAO getAgentDAO() {
        AgentDAO agentDAO = new AgentDAO();
        return agentDAO;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IDAOFactory#getSettingDAO()
     */
    public SettingDAO getSettingDAO() {
        // Each call returns a new DAO. SettingSave calls this twice, so its read and save go
        // through separate SettingDAO objects.
        SettingDAO settingDAO = new SettingDAO();
        return settingDAO;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IDAOFactory#getMoteDAO()
     */
    public IMoteDAO getMoteDAO() {
        MoteDAO moteDAO = new MoteDAO();
        return moteDAO;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IDAOFactory#getMessageDAO()
     */
    public IMessageDAO getMessageDAO() {
        MessageDAO messageDAO = new MessageDAO();
        return messageDAO;
    }
}
