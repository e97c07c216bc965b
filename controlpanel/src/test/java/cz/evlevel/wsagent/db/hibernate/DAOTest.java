/*
 * Runs each DAO from DAOFactory against the emptied test database. The tests cover saving and
 * reading back agents, motes, messages and the setting, reading missing rows, the message queries
 * by mote, base station and new flag, and deletion. The helpers mote and message save a row at
 * once and return the saved object, so its id can be used afterwards.
 */
package cz.evlevel.wsagent.db.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.entity.Agent;
import cz.evlevel.wsagent.entity.IMessageDAO;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;
import cz.evlevel.wsagent.entity.Setting;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The data layer through DAOFactory, each DAO with its own session as the
 * actions and BSComm use them.
 */
public class DAOTest {

    private final DAOFactory factory = DAOFactory.getDAOFactory();

    @Before
    public void emptyDatabase() {
        // Empties the messages, motes, agents and settings before each test, so every count below
        // starts from nothing.
        TestDatabase.empty();
    }

    static Mote mote(String address) {
        Mote mote = new Mote();
        mote.setAddress(address);
        mote.setName("mote " + address);
        DAOFactory.getDAOFactory().getMoteDAO().save(mote);
        return mote;
    }

    /**
     * Saves a message dated now, from the mote to destAddress and flagged new; the queries below
     * select by these fields.
     */
    static Message message(Mote mote, String value, String destAddress) {
        Message message = new Message();
        message.setDate(new Date());
        message.setValue(value);
        message.setMote(mote);
        message.setIsNew(true);
        message.setDestAddress(destAddress);
        DAOFactory.getDAOFactory().getMessageDAO().save(message);
        return message;
    }

    @Test
    public void entitiesAreSavedAndReadBack() throws Exception {
        Agent agent = new Agent();
        agent.setName("topology");
        agent.setAgentId(5);
        agent.setClassId(1);
        agent.setPlan("$(n)$(m,(1))");
        factory.getAgentDAO().save(agent);
        // The agent is found by its agent id and class, 5 and 1, and by its row id, and both give
        // the same row.
        Agent read = factory.getAgentDAO().read(5, 1);
        assertEquals(agent.getId(), read.getId());
        assertEquals("$(n)$(m,(1))", factory.getAgentDAO().read(agent.getId()).getPlan());
        assertEquals("", read.getPlanBase());

        mote("2");
        Mote edited = factory.getMoteDAO().read("2");
        edited.setDescription("edited");
        // The mote is read, changed and updated in separate DAO calls; the next read must show the
        // change.
        factory.getMoteDAO().update(edited);
        assertEquals("edited", factory.getMoteDAO().read("2").getDescription());

        Message message = message(factory.getMoteDAO().read("2"), "(NB,3,200)", "1");
        Message readMessage = factory.getMessageDAO().read(message.getId());
        assertEquals("(NB,3,200)", readMessage.getValue());
        assertEquals("2", readMessage.getMote().getAddress());
        assertTrue(readMessage.isIsNew());

        Setting setting = factory.getSettingDAO().read();
        // No setting row is left after emptying, yet the read still gives port 7777.
        assertEquals(7777, setting.getPort());
        setting.setPort(7000);
        factory.getSettingDAO().save(setting);
        setting = factory.getSettingDAO().read();
        assertEquals(7000, setting.getPort());
        // A second save of the same setting must update it again, so the read gives 7001, not the
        // 7000 saved first.
        setting.setPort(7001);
        factory.getSettingDAO().save(setting);
        assertEquals(7001, factory.getSettingDAO().read().getPort());
    }

    @Test
    public void readsMissingRowsAsNothingOrError() {
        try {
            // An unknown agent id throws DatabaseErrorException instead of giving null, unlike the
            // mote and message reads below.
            factory.getAgentDAO().read(99);
            assertTrue("an unknown agent is an error", false);
        } catch (DatabaseErrorException expected) {
        }
        try {
            assertNull(factory.getMoteDAO().read("99"));
            assertNull(factory.getMessageDAO().read(99));
            // The messages of a null mote are an error; the two null reads above must pass before
            // this line is reached.
            factory.getMessageDAO().readAllForMote(null);
            assertTrue("the messages of no mote are an error", false);
        } catch (DatabaseErrorException expected) {
        }
    }

    @Test
    public void messageQueriesReturnWhatTheyName() throws Exception {
        Mote two = mote("2");
        Mote three = mote("3");
        Message first = message(two, "(NB,3,200)", "1");
        message(two, "(LOG,3,2,5,1,1)", "1");
        message(three, "hello", "2");
        IMessageDAO dao = factory.getMessageDAO();

        assertEquals(3, dao.readAll().size());
        assertEquals(2, dao.readAllForMote(two).size());
        // Mote 2's two messages go to base station 1 and mote 3's goes to 2, so both queries for 1
        // find two while all three are new.
        assertEquals(2, dao.topologyReadAllBS("1").size());
        assertEquals(3, dao.readNew().size());
        assertEquals(2, dao.logReadAllBS("1").size());

        factory.getMessageDAO().updateNew(first);
        assertEquals(2, factory.getMessageDAO().readNew().size());
        assertFalse(factory.getMessageDAO().read(first.getId()).isIsNew());
        // Once first is read, logReadAllBS finds one, the LOG message, which is still new.
        assertEquals(1, factory.getMessageDAO().logReadAllBS("1").size());

        // Marking by mote clears mote 2's LOG message too, leaving only mote 3's hello as new.
        factory.getMessageDAO().updateNew(two);
        List<Message> fresh = factory.getMessageDAO().readNew();
        assertEquals(1, fresh.size());
        assertEquals("hello", fresh.get(0).getValue());

        factory.getMessageDAO().updateNewAll();
        assertTrue(factory.getMessageDAO().readNew().isEmpty());
    }

    @Test
    public void deletedRowsAreGoneForTheNextDAO() throws Exception {
        Mote mote = mote("4");
        Message message = message(mote, "bye", "1");
        // An agent with no fields set can still be saved and deleted.
        Agent agent = new Agent();
        factory.getAgentDAO().save(agent);

        // The message is deleted before the mote it refers to, so no message still points at a
        // deleted mote.
        factory.getMessageDAO().delete(message);
        factory.getMoteDAO().delete(mote);
        factory.getAgentDAO().delete(agent);

        assertNull(factory.getMessageDAO().read(message.getId()));
        assertNull(factory.getMoteDAO().read("4"));
        assertTrue(factory.getAgentDAO().readAll().isEmpty());
    }
}
