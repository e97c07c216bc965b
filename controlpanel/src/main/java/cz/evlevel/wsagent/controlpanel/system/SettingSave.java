package cz.evlevel.wsagent.controlpanel.system;

import cz.evlevel.wsagent.controlpanel.ControlPanelAction;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.entity.Setting;

/**
 * The class represents a ControlPanelAction class to save the network
 * configuration for motes
 * 
 */
public class SettingSave extends ControlPanelAction {

    private Setting settingBean;

    /*
     * @see cz.evlevel.wsagent.controlpanel.ControlPanelAction#execute()
     */

    @Override
    public String execute() {
        setResponseMessage(getText("Db.Success.message"));
        // Only the four network fields below are copied onto the stored setting, so its other
        // fields keep their stored values. settingBean must be filled in before execute runs, or
        // this method fails on the first getter.
        Setting newOrUpdateSetting = DAOFactory.getDAOFactory().getSettingDAO().read();

        newOrUpdateSetting.setPort(settingBean.getPort());
        newOrUpdateSetting.setTimePeriodActiveMotes(settingBean.getTimePeriodActiveMotes());
        newOrUpdateSetting.setTimePeriodNewMessages(settingBean.getTimePeriodNewMessages());
        newOrUpdateSetting.setTopologyImgPath(settingBean.getTopologyImgPath());

        // The object saved is the one just read and updated, not settingBean itself.
        DAOFactory.getDAOFactory().getSettingDAO().save(newOrUpdateSetting);

        return "success";
    }

    /**
     * Gets the Setting object that has to be saved for the network
     * configuration.
     * 
     * @return the settingBean
     */
    public Setting getSettingBean() {
        return settingBean;
    }

    /**
     * Sets the Setting object that has to be saved for the network
     * configuration.
     * 
     * @param settingBean
     *            the settingBean to set
     */
    public void setSettingBean(Setting settingBean) {
        this.settingBean = settingBean;
    }

}
