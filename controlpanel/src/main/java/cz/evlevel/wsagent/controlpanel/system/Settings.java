package cz.evlevel.wsagent.controlpanel.system;

import cz.evlevel.wsagent.controlpanel.ControlPanelAction;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.entity.Setting;

/**
 * The class represents a ControlPanelAction class in case of when client wants
 * to configuration attribute saved in the database for the mote network
 * 
 */
public class Settings extends ControlPanelAction {

    private Setting settingBean;

    /*
     * @see cz.evlevel.wsagent.controlpanel.ControlPanelAction#execute()
     */

    @Override
    public String execute() {
        // The stored setting is read fresh on every call and exposed through getSettingBean.
        // Whatever read returns, including null, is passed on unchanged.
        Setting setting = DAOFactory.getDAOFactory().getSettingDAO().read();
        setSettingBean(setting);
        return "success";
    }

    /**
     * Gets the actual Setting object for the network configuration.
     * 
     * @return the settingBean
     */
    public Setting getSettingBean() {
        return settingBean;
    }

    /**
     * Sets the actual Setting object for the network configuration.
     * 
     * @param settingBean
     *            the settingBean to set
     */
    public void setSettingBean(Setting settingBean) {
        this.settingBean = settingBean;
    }

}
