package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Message;

/**
 * Controller class implements Struts action for
 * deleting receiving messages from database of control panel
 */
public class WSDeleteMessage extends ControlPanelAction{

    private String moteAddress;
    private long messageId;
    protected String from;

    /**
     * Operation execute page allows to load message
     * object and delete that object from database
     * @return result code of action executation
     */
    public String execute() {
           Message message = null;
                try {
                message = DAOFactory.getDAOFactory().getMessageDAO().read(messageId);
            } catch (DatabaseErrorException ex) {
                setResponseMessage(getText("Db.Error.message"));
                return "input";
            }
            // A missing message is reported like a failed read and nothing is deleted.
            if (message == null) {
                setResponseMessage(getText("Db.Error.message"));
                return "input";

            }
            DAOFactory.getDAOFactory().getMessageDAO().delete(message);
            // Any non-null from is returned as the result name after deleting. It has to be a
            // result defined for this action; otherwise "success" is used.
            if (from != null) {
                return from;
            }
        return "success";
    }

    public String getMoteAddress() {
        return moteAddress;
    }

    public void setMoteAddress(String moteAddress) {
        this.moteAddress = moteAddress;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }


}
