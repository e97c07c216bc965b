/*
 * Saves, merges, deletes and looks up Mote rows through a Hibernate session taken from
 * DbConnFactory when the instance is built; each write commits in its own transaction.
 * CheckOnlineMotes uses readAll to pick the motes it probes.
 */
package cz.evlevel.wsagent.db.hibernate;

import cz.evlevel.wsagent.entity.IMoteDAO;
import cz.evlevel.wsagent.entity.Mote;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The class represents a DAO for mote object
 * 
 */
public class MoteDAO implements IMoteDAO {

    Session session = null;

    /**
     * Creates a new MoteDAO object.
     */
    public MoteDAO() {
        session = DbConnFactory.getSession();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMoteDAO#save(cz.evlevel.wsagent.entity.Mote)
     */
    public void save(Mote mote) {
        session.beginTransaction();
        session.save(mote);
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMoteDAO#update(cz.evlevel.wsagent.entity.Mote)
     */
    public void update(Mote mote) {
        session.beginTransaction();
        // merge copies the mote's state onto the persistent instance with the same identifier, so
        // a detached Mote can be passed in.
        session.merge(mote);
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMoteDAO#delete(cz.evlevel.wsagent.entity.Mote)
     */
    public void delete(Mote mote) {
        session.beginTransaction();
        session.delete(mote);
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMoteDAO#readAll()
     */
    @SuppressWarnings("unchecked")
    public List<Mote> readAll() throws DatabaseErrorException {
        List<Mote> moteList = null;
        try {
            session.beginTransaction();
            // Sorted by address; a failure reaches callers as DatabaseErrorException, which
            // CheckOnlineMotes answers by returning with an empty online list.
            Query q = session.createQuery("from Mote order by address");
            moteList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        return moteList;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMoteDAO#read(java.lang.String)
     */
    public Mote read(String address) throws DatabaseErrorException {
        Mote mote = null;
        try {
            session.beginTransaction();
            Query q = session.createQuery("from Mote where address = ?");
            q.setString(0, address);

            // An unknown address returns null rather than throwing, so callers must check; two
            // motes with the same address make uniqueResult throw, which ends as
            // DatabaseErrorException.
            mote = (Mote) q.uniqueResult();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }

        return mote;
    }
}
