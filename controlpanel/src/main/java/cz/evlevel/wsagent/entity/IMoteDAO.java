/*
 * Declares save, update and delete for Mote entities, and reads of every mote or of one mote
 * looked up by its string address.
 */
package cz.evlevel.wsagent.entity;

import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;

import java.util.List;

/**
 * Rozhraní moteDAO
 *
 */

public interface IMoteDAO {
    public void save(Mote mote);
    public void update(Mote mote);
    public void delete(Mote mote);
    public List<Mote> readAll() throws DatabaseErrorException;
    public Mote read(String address) throws DatabaseErrorException;
}
