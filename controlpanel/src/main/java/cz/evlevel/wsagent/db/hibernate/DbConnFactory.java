package cz.evlevel.wsagent.db.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Factory class to get a database session, configured by hibernate.cfg.xml
 * 
 */
public class DbConnFactory {

    private static SessionFactory sessionFactory = null;

    /**
     * Opens a new session, building the session factory on first use.
     * 
     * @return the new session
     */
    public static synchronized Session getSession() {
        // Built lazily once. synchronized ensures concurrent first calls build only one factory.
        // Every call opens a new session that the caller must close.
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory.openSession();
    }
}
