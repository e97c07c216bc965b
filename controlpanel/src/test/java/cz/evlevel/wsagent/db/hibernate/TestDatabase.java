package cz.evlevel.wsagent.db.hibernate;

import org.hibernate.Session;

/**
 * Empties the tests' database, which Surefire keeps in the build folder.
 */
public class TestDatabase {

    public static void empty() {
        Session session = DbConnFactory.getSession();
        session.beginTransaction();
        // Messages are deleted before motes because each message refers to its mote.
        for (String entity : new String[] {"Message", "Mote", "Agent", "Setting"}) {
            session.createQuery("delete from " + entity).executeUpdate();
        }
        session.getTransaction().commit();
        session.close();
    }
}
