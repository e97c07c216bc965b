package cz.evlevel.wsagent.db.hibernate;

import cz.evlevel.wsagent.entity.ISettingDAO;
import cz.evlevel.wsagent.entity.Setting;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The class represents a DAO object of the network configuration.
 * 
 */
public class SettingDAO implements ISettingDAO {
    /**
     * Defaults used by read() when no setting is stored or reading it fails.
     */
    private static final int DEF_PORT = 7777;

    /**
     * Used for both the active-motes and the new-messages period.
     */
    private static final int DEF_TIME_PERIOD = 10000;

    /**
     * The sign contains the default path where are located the topology
     * pictures.
     */
    private static final String DEF_TOPOLOGY_PATH = "/topologyImg/";

    Session session = null;

    /**
     * Creates a new SettingDAO object.
     */
    public SettingDAO() {
        session = DbConnFactory.getSession();
    }

    /*
     * @see cz.evlevel.wsagent.entity.ISettingDAO#save(cz.evlevel.wsagent.entity.Setting)
     */
    public void save(Setting instance) {
        session.beginTransaction();
        session.delete(instance);
        session.saveOrUpdate(instance);
        session.flush();
        session.getTransaction().commit();
    }

    /*
     * If this is the first application launch so the default values have to be
     * set.
     */
    /*
     * @see cz.evlevel.wsagent.entity.ISettingDAO#read()
     */
    public Setting read() {
        Setting setting = null;

        try {
            session.beginTransaction();
            Query q = session.createQuery("from Setting");
            // At most one Setting row is expected; more than one makes uniqueResult throw, and the
            // defaults are then returned.
            setting = (Setting) q.uniqueResult();
        } catch (Exception ex) {
            // Reading failed; the default values are used below.
        }
        // Reached on no row and on a failed read alike; the default Setting is returned but not
        // stored.
        if (setting == null) {
            setting = new Setting();
            // Default values
            setting.setPort(DEF_PORT);
            setting.setTimePeriodActiveMotes(DEF_TIME_PERIOD);
            setting.setTimePeriodNewMessages(DEF_TIME_PERIOD);
            setting.setTopologyImgPath(DEF_TOPOLOGY_PATH);
        }

        return setting;
    }

}
