/*
 * Saves a Setting and reads one back; read takes no key.
 */
package cz.evlevel.wsagent.entity;

/**
 * Interface pro settingDAO
 *
 */

public interface ISettingDAO {
    public void save(Setting setting);
    public Setting read();
}
