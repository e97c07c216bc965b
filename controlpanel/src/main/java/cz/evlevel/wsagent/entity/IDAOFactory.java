/*
 * Hands out the agent, setting, mote and message DAOs from one factory object.
 */
package cz.evlevel.wsagent.entity;

/**
 * Rozhraní pro FactoryDAO
 *
 */

public interface IDAOFactory {
    public IAgentDAO getAgentDAO();
    public ISettingDAO getSettingDAO();
    public IMoteDAO getMoteDAO();
    public IMessageDAO getMessageDAO();
}
