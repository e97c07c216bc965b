package cz.evlevel.wsagent.controlpanel.system;

import cz.evlevel.wsagent.controlpanel.ControlPanelAction;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Message;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class represents a ControlPanelAction class in case of when master wants
 * to check the presence of a new message, and eventually the existence of a new
 * trace agents response.
 * 
 */
public class CheckNewMessages extends ControlPanelAction {

    /**
     * True when at least one message is still flagged new.
     */
    private boolean isNewMessage;

    private Message newMessage;
    
    private boolean isEndTracingAgents;
    
    /*
     * Shows whether there is in the database a new message contains and trace
     * agent response.
     */
    private boolean isNewLogInDatabase;

    /**
     * Compiled as a regex, so it matches "endlog" anywhere in a message value.
     */
    private static final String END_TRACINGAGENTS = "endlog";

    /**
     * Matches a log tuple with five number fields, such as "(LOG,1,2,3,4,5)". Spaces are allowed
     * inside fields.
     */
    private static final String LOG_PATTERN = "\\(LOG,[0-9 ]+,[0-9 ]+,[0-9 ]+,[0-9 ]+,[0-9 ]+\\)";

    /*
     * @see cz.evlevel.wsagent.controlpanel.ControlPanelAction#execute()
     */
    @Override
    public String execute() {
        List messages = null;
        Message message = null;
        try {
            messages = DAOFactory.getDAOFactory().getMessageDAO().readNew();

        } catch (DatabaseErrorException ex) {
            // On a database error no flag is changed and newMessage is not set.
            return "success";
        }

        if (messages != null && !messages.isEmpty()) {
            isNewMessage = true;
            // The first message as returned by readNew, whose query sets no order. This action
            // does not clear the new flag, so repeated polls see the same messages.
            setNewMessage((Message) messages.get(0));

            Matcher endMatcher = null;
            Matcher logMatcher = null;
            Pattern endPattern = Pattern.compile(END_TRACINGAGENTS);
            Pattern logPattern = Pattern.compile(LOG_PATTERN);

            isEndTracingAgents = false;
            isNewLogInDatabase = false;
            for (int i = 0; i < messages.size(); i++) {
                message = (Message) messages.get(i);
                if (message != null && message.getValue() != null) {
                    endMatcher = endPattern.matcher(message.getValue());
                    logMatcher = logPattern.matcher(message.getValue());
                    // The end marker is tested before LOG. Finding it clears the log flag even if
                    // an earlier message matched LOG.
                    if (endMatcher.find()) {
                        isEndTracingAgents = true;
                        isNewLogInDatabase = false;
                        // Stops at the first end marker, so later messages are not examined.
                        return "success";
                    } else if (logMatcher.find()) {
                        isNewLogInDatabase = true;
                    }
                }
            }
        } else {
            isNewMessage = false;
            isEndTracingAgents = false;
            isNewLogInDatabase = false;
        }
        return "success";
    }

    /**
     * Gets the presence of new unattended message
     * 
     * @return the isNewMessage
     */
    public boolean isIsNewMessage() {
        return isNewMessage;
    }

    /**
     * Sets the presence of new unattended message
     * 
     * @param isNewMessage
     *            the isNewMessage to set
     */
    public void setIsNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
    }

    /**
     * Gets the presence of end trace agents mission
     * 
     * @return the isEndTracingAgents
     */
    public boolean isIsEndTracingAgents() {
        return isEndTracingAgents;
    }

    /**
     * Sets the presence of end trace agents mission
     * 
     * @param isEndTracingAgents
     *            the isEndTracingAgents to set
     */

    public void setIsEndTracingAgents(boolean isEndTracingAgents) {
        this.isEndTracingAgents = isEndTracingAgents;
    }

    /**
     * Gets the presence of new log in database and notify us that some new
     * agent comeback, in case when algorithm not ended
     * 
     * @return the isNewLogInDatabase
     */

    public boolean isIsNewLogInDatabase() {
        return isNewLogInDatabase;
    }

    /**
     * Sets the presence of new log in database and notify us that some new
     * agent comeback, in case when algorithm not ended
     * 
     * @param isNewLogInDatabase
     *            the isNewLogInDatabase to set
     */
    public void setIsNewLogInDatabase(boolean isNewLogInDatabase) {
        this.isNewLogInDatabase = isNewLogInDatabase;
    }

    /**
     * Gets a new message
     * 
     * @return the newMessage
     */
    public Message getNewMessage() {
        return newMessage;
    }

    /**
     * Sets a new message
     * 
     * @param newMessage
     *            the newMessage to set
     */
    public void setNewMessage(Message newMessage) {
        this.newMessage = newMessage;
    }

}
