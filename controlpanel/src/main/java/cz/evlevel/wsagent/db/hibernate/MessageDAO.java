/*
 * Reads and updates Message rows through a Hibernate session taken from DbConnFactory when the
 * instance is built. Messages carry an isnew flag: readNew and logReadAllBS select flagged rows,
 * and the three updateNew variants clear the flag with bulk HQL updates, for one message, for one
 * source mote or for all rows. CheckNewMessages scans the result of readNew for log and end
 * markers. Query failures are rethrown as DatabaseErrorException without the cause.
 */
package cz.evlevel.wsagent.db.hibernate;

import cz.evlevel.wsagent.entity.IMessageDAO;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The class represents DAO for message object
 * 
 */
public class MessageDAO implements IMessageDAO {

    Session session = null;

    /**
     * Creates a new MessageDAO object.
     */
    public MessageDAO() {
        session = DbConnFactory.getSession();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#save(cz.evlevel.wsagent.entity.Message)
     */
    public void save(Message message) {
        session.beginTransaction();
        session.save(message);
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#delete(cz.evlevel.wsagent.entity.Message)
     */
    public void delete(Message message) {
        session.beginTransaction();
        session.delete(message);
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#readAll()
     */
    @SuppressWarnings("unchecked")
    public List<Message> readAll() throws DatabaseErrorException {
        List<Message> messageList = null;

        try {
            session.beginTransaction();
            // Highest id first.
            Query q = session.createQuery("from Message order by id desc");
            messageList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        
        return messageList;
    }

    /**
     * Gets the list of topology messages(from mobile agents) to the BS
     * 
     * @param BSAddress
     * @return
     * @throws DatabaseErrorException
     */
    @SuppressWarnings("unchecked")
    public List<Message> topologyReadAllBS(String BSAddress) throws DatabaseErrorException {
        List<Message> messageList = null;
        try {
            session.beginTransaction();
            // Only LENGTH(value) is descending; date sorts ascending, so among messages with the
            // same date the longest value comes first. E.g. two messages on one date with values
            // of 5 and 12 characters: the 12-character one is listed first.
            Query q = session.createQuery("from Message where destAddress = :destAddress order by date, LENGTH(value) desc");
            q.setString("destAddress", BSAddress);
            messageList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }

        return messageList;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#readAllForMote(cz.evlevel.wsagent.entity.Mote)
     */
    @SuppressWarnings("unchecked")
    public List<Message> readAllForMote(Mote mote) throws DatabaseErrorException {
        List<Message> messageList = null;
        // A null mote fails before any query, with the same exception as a database error.
        if (mote == null) {
            throw new DatabaseErrorException();
        }

        try {
            session.beginTransaction();
            // Matches on the source address, so only messages sent by this mote are returned,
            // highest id first.
            Query q = session.createQuery("from Message where srcAddress= :address order by id desc");
            q.setString("address", mote.getAddress());
            messageList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        
        return messageList;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#readNew()
     */
    @SuppressWarnings("unchecked")
    public List<Message> readNew() throws DatabaseErrorException {
        List<Message> messageList = null;
        try {
            session.beginTransaction();
            // Every flagged message regardless of address, in no set order.
            Query q = session.createQuery("from Message where isnew = true");
            messageList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        
        return messageList;
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#updateNew(cz.evlevel.wsagent.entity.Message)
     */
    public void updateNew(Message message) throws DatabaseErrorException {
        try {
            session.beginTransaction();
            // The isnew = true condition makes a repeated call for the same id change zero rows
            // instead of failing. Bulk updates go straight to the database, so Message objects
            // already loaded in this session keep their old isnew value.
            Query q = session.createQuery("update Message set isnew = false where id = :id and isnew = true");
            // A null message raises inside the try and so also ends as DatabaseErrorException.
            q.setLong("id", message.getId());
            q.executeUpdate();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }

        // Reached only when the update ran; on failure the method has already thrown.
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#updateNew(cz.evlevel.wsagent.entity.Mote)
     */
    public void updateNew(Mote mote) throws DatabaseErrorException {
        try {
            session.beginTransaction();
            // Clears the flag on every new message whose source address is this mote's.
            Query q = session.createQuery("update Message set isnew = false where isnew = true and srcAddress = :srcAddress");
            q.setString("srcAddress", mote.getAddress());

            q.executeUpdate();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#updateNewAll()
     */
    public void updateNewAll() throws DatabaseErrorException {
        try {
            session.beginTransaction();
            // Clears the flag on all messages in one statement.
            Query q = session.createQuery("update Message set isnew = false where isnew = true");
            q.executeUpdate();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#read(long)
     */
    public Message read(long id) throws DatabaseErrorException {
        // The empty Message is replaced by the query result, so an unknown id returns null here
        // rather than throwing, unlike AgentDAO.read.
        Message message = new Message();
        try {
            session.beginTransaction();
            Query q = session.createQuery("from Message where id = ?");
            // Positional parameters are numbered from 0.
            q.setLong(0, id);
            message = (Message) q.uniqueResult();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }
        return message;
    }
    
    /*
     * @see cz.evlevel.wsagent.entity.IMessageDAO#logReadAllBS(java.lang.String)
     */
    @SuppressWarnings("unchecked")
    public List<Message> logReadAllBS(String BSAddress) throws DatabaseErrorException {
        List<Message> messageList = null;
        try {
            session.beginTransaction();
            // Like readNew but limited to messages addressed to BSAddress, in no set order.
            Query q = session.createQuery("from Message where isnew = true and destAddress = :destAddress");
            q.setString("destAddress", BSAddress);
            messageList = q.list();
        } catch (Exception e) {
            throw new DatabaseErrorException();
        }

        return messageList;
    }
}
