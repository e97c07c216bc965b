/*
 * Serves as the base of the control panel actions, holding the localized response message shown to
 * the user and a Setting loaded on demand.
 */
package cz.evlevel.wsagent.controlpanel;

import com.opensymphony.xwork2.ActionSupport;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.entity.Setting;

/**
 * Controller class implements supertype abstract action.
 * Actions of control panel inherited from this class.
 */
public class ControlPanelAction extends ActionSupport {

    /**
     * Base station address used to select the messages it logged.
     */
    protected static final String BASEST_ADDR = "1";

    private String responseMessage;
    private Setting setting;


    public String getResponseMessage() {
        return this.responseMessage;
    }


    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }


    public Setting getSetting() {
        // Reads the Setting through the DAO only on first access; later calls on the same action
        // return the cached object.
        if (setting == null) {
            setting = DAOFactory.getDAOFactory().getSettingDAO().read();
        }
        return setting;
    }


    public void setSetting(Setting setting) {
        this.setting = setting;
    }
    

}
