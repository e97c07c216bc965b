package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller class implements Struts action for
 * Communication Monitor of control panel
 */
public class WSCommMonitor extends ControlPanelAction{

    private List<Message> messages = null;

    /**
     * Operation execute page allows to receiving messages from database
     * and set that messages to list of receiving messages in page request
     * @return result code of action executation
     */
    public String execute() {
        // Makes sure messages is never null, so the page gets an empty list if readAll fails.
        initMessageList();
        List messagesList = null;
        try {
            messagesList = DAOFactory.getDAOFactory().getMessageDAO().readAll();
            setMessages(messagesList);
            // Runs only after the list has been read and set. If readAll throws, nothing is
            // updated.
            DAOFactory.getDAOFactory().getMessageDAO().updateNewAll();
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
        }
        return "success";
    }

    private void initMessageList() {
        if(messages == null) {
            messages = new ArrayList<Message>();
        }
    }


    public List getMessages() {
        return this.messages;
    }


    public void setMessages(List messages) {
        this.messages = messages;
    }



}
