package cz.evlevel.wsagent.entity;

/**
 * Entita setting
 *
 */

public class Setting {

    /**
     * id settings
     */
    private long id;
    /**
     * port to listen
     */
    private int port;
    /**
     * time period for reading new messages in seconds
     */
    private int timePeriodNewMessages;
    /**
     * time period for reading active motes in seconds
     */
    private int timePeriodActiveMotes;
    /**
     * path to topology image
     */
    private String topologyImgPath;

    /**
     * Identifier of the stored settings row. ISettingDAO.read() takes no id, so callers do not
     * look settings up by this value.
     */
    public long getId() {
        return id;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public int getTimePeriodNewMessages() {
        return timePeriodNewMessages;
    }

    public void setTimePeriodNewMessages(int timePeriodNewMessages) {
        this.timePeriodNewMessages = timePeriodNewMessages;
    }

    public int getTimePeriodActiveMotes() {
        return timePeriodActiveMotes;
    }

    public void setTimePeriodActiveMotes(int timePeriodActiveMotes) {
        this.timePeriodActiveMotes = timePeriodActiveMotes;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * The value is stored as given. A listening socket accepts only 0 to 65535.
     */
    public void setPort(int port) {
        this.port = port;
    }
    
    public String getTopologyImgPath() {
        return topologyImgPath;
    }

    public void setTopologyImgPath(String topologyImgPath) {
        this.topologyImgPath = topologyImgPath;
    }
}
