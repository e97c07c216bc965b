/*
 * Declares the persistence operations for Agent entities: save, update and delete, plus reads of
 * every agent, of one agent by id, or by id and class.
 */
package cz.evlevel.wsagent.entity;

import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;

import java.util.List;

/**
 * Rozhraní agentDAO
 *
 */

public interface IAgentDAO {
    public void save(Agent agent);
    public void update(Agent agent);
    public void delete(Agent agent);
    public List<Agent> readAll() throws DatabaseErrorException;
    public Agent read(long agentId) throws DatabaseErrorException;
    public Agent read(long agentId, long agentClass) throws DatabaseErrorException;
}
