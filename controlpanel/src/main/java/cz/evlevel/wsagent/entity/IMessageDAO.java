/*
 * Declares the persistence operations for Message entities: save and delete; reads of every
 * message, one by id, those for one mote, or only those flagged new; reads keyed by a string
 * address for the topology and log views; and updateNew overloads taking a message, a mote, or
 * nothing.
 */
package cz.evlevel.wsagent.entity;

import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;

import java.util.List;

/**
 * Rozhraní messageDAO
 *
 */

public interface IMessageDAO {
    public void save(Message message);
    public void delete(Message message);
    public List<Message> readAll() throws DatabaseErrorException;
    public List<Message> topologyReadAllBS(String BSAddress) throws DatabaseErrorException;
    public List<Message> readAllForMote(Mote mote) throws DatabaseErrorException;
    public List<Message> readNew() throws DatabaseErrorException;
    public Message read(long id) throws DatabaseErrorException;
    public void updateNew(Message message) throws DatabaseErrorException;
    public void updateNew(Mote mote) throws DatabaseErrorException;
    public void updateNewAll() throws DatabaseErrorException;
    public List<Message> logReadAllBS(String BSAddress) throws DatabaseErrorException;
}
