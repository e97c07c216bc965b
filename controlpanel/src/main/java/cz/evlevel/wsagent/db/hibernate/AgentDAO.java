/*
 * Stores and looks up Agent rows through a Hibernate session that each instance takes from
 * DbConnFactory when built; DAOFactory.getAgentDAO builds a new instance on every call. Writes
 * commit in their own transaction, and lookups rethrow any failure as a DatabaseErrorException
 * that carries no cause.
 */
package cz.evlevel.wsagent.db.hibernate;

import cz.evlevel.wsagent.entity.Agent;
import cz.evlevel.wsagent.entity.IAgentDAO;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The class represents DAO for mobile agents
 * 
 */
public class AgentDAO implements IAgentDAO {

    Session session = null;

    /**
     * Creates a new AgentDAO object.
     */
    public AgentDAO() {
        session = DbConnFactory.getSession();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IAgentDAO#save(cz.evlevel.wsagent.entity.Agent)
     */
    public void save(Agent agent) {
        session.beginTransaction();
        session.save(agent);
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IAgentDAO#update(cz.evlevel.wsagent.entity.Agent)
     */
    public void update(Agent agent) {
        session.beginTransaction();
        // merge copies the agent's state onto the persistent instance with the same identifier, so
        // a detached Agent can be passed in; the argument itself does not become attached.
        session.merge(agent);
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IAgentDAO#delete(cz.evlevel.wsagent.entity.Agent)
     */
    public void delete(Agent agent) {
        session.beginTransaction();
        session.delete(agent);
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IAgentDAO#readAll()
     */
    @SuppressWarnings("unchecked")
    public List<Agent> readAll() throws DatabaseErrorException {
        List<Agent> agentList = null;

        try {
            session.beginTransaction();
            Query q = session.createQuery("from Agent");
            agentList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }

        return agentList;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IAgentDAO#read(long)
     */
    public Agent read(long id) throws DatabaseErrorException {
        Agent agent = null;
        try {
            session.beginTransaction();
            Query q = session.createQuery("from Agent where id = :agentId");
            q.setLong("agentId", id);
            // uniqueResult gives null when no row matches and throws when several rows match; that
            // throw is caught below and rethrown as DatabaseErrorException.
            agent = (Agent) q.uniqueResult();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }

        // Callers therefore never get null: a missing id is reported the same way as a failed
        // query.
        if (agent == null) {
            throw new DatabaseErrorException();
        }
        return agent;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IAgentDAO#read(long, long)
     */
    public Agent read(long agentId, long classId) throws DatabaseErrorException {
        Agent agent = null;
        try {
            session.beginTransaction();
            // Matches the pair agentId and classId rather than the id key used by read(long); e.g.
            // read(3, 1) finds only the row with agentId 3 and classId 1, and a missing pair
            // throws as in read(long).
            Query q = session.createQuery("from Agent where agentId = :agentId and classId = :classId");
            q.setLong("agentId", agentId);
            q.setLong("classId", classId);

            agent = (Agent) q.uniqueResult();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        if (agent == null) {
            throw new DatabaseErrorException();
        }

        return agent;
    }

}
