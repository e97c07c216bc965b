package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;
import cz.evlevel.wsagent.util.LOGParser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Responsible for displaying path of agents moving in the network.
 */
public class WSTracingAgents extends ControlPanelAction {

    /**
     * Matches a signal triple such as "(M,12,3,45)". Spaces are allowed inside the number fields.
     */
    private static final String RSSI_PATTERN_FOR_TRACES = "\\(M,[0-9 ]+,[0-9 ]+,[0-9 ]+\\)";
    private List logsRecords;
    private List tracingAgentList;
    private List motesAddress;

    /** Message packet is sent succesfully or not */
    private int sendOk;
    /** Set if drawing image with agents traces has some date to show otherwise draw nothing*/
    private boolean drawOk;
    /** Number signal messages, format: (M,_,_,_)*/
    private long numberSignalMessage;
    /** Number messages in LOG messages*/
    private long numberLogMessage;

    public WSTracingAgents() {
    }

    /**
     * Executes display path of agents moving in the network.
     * @return success.
     */
    @Override
    public String execute() {
        // Reset on every call, so it reflects only the messages read this time.
        drawOk = false;
        // 1 means success, 2 timeout and 3 error. Any other value, including the default 0, sets
        // no message.
        if(sendOk == 1) {
            setResponseMessage(getText("Comm.Success.tracingagentsend"));
        } else if (sendOk == 2) {
            setResponseMessage(getText("Comm.TimeExpired.tracingagent"));
        } else if (sendOk == 3) {
            setResponseMessage(getText("Comm.Error.tracingagent"));
        }

        List messageList = null;
        
        try {
            // Only messages still flagged new and addressed to the base station are returned.
            messageList = DAOFactory.getDAOFactory().getMessageDAO().logReadAllBS(BASEST_ADDR);
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
            return SUCCESS;
        }

        // Returning here leaves the record lists unset and the counters at their previous values.
        if (messageList.isEmpty()) {
            return SUCCESS;
        }

        // check SIGNAL messages
        numberSignalMessage = 0;
        Pattern pattern = Pattern.compile(RSSI_PATTERN_FOR_TRACES);
        for(int i = 0; i < messageList.size(); i++){
            Message message = (Message) messageList.get(i);
            if (message != null && message.getValue()!= null) {
                // removing spaces from message value
                String mess = message.getValue();
                // Spaces are stripped on the message objects themselves, so LOGParser below also
                // sees the stripped values.
                message.setValue(mess.replaceAll(" ", ""));
                Matcher m = pattern.matcher(message.getValue());
                // find() matches anywhere in the value. A message counts once even if it holds
                // several triples.
                if(m.find()){
                    drawOk = true;
                    numberSignalMessage++;
                }
            }            
        }

        LOGParser logParser = new LOGParser();
        setLogsRecords(logParser.getCommonLogDates(messageList));
        // Counts parsed log records, not the raw messages read.
        setNumberLogMessage(logsRecords.size());
        setMotesAddress(logParser.getMotesAddressFromLogs(logsRecords));
        setTracingAgentList(logParser.getTracingAgentList(logsRecords));

        // With no log records, no motes are registered.
        if (logsRecords.isEmpty()) {
            return SUCCESS;
        }

        saveOnlineMotes(motesAddress);
        
        return SUCCESS;
    }

    /**
     * Sets traces records.
     * @param logsRecords records to set.
     */
    public void setLogsRecords(List logsRecords) {
        this.logsRecords = logsRecords;
    }

    /**
     * Sets SIGNAL packets sender addresses.
     * @param motesAddress sender addresses to set.
     */
    public void setMotesAddress(List motesAddress) {
        this.motesAddress = motesAddress;
    }

    /**
     * Gets tracing agent IDs.
     * @return tracing agent IDs.
     */
    public List getTracingAgentList() {
        return tracingAgentList;
    }

    /**
     * Sets tracing agent IDs.
     * @param tracingAgentList tracing agent IDs.
     */
    public void setTracingAgentList(List tracingAgentList) {
        this.tracingAgentList = tracingAgentList;
    }

    /**
     * Returns information whether tracing agent packet is sent succesfully or not.
     * @return information whether tracing agent packet is sent succesfully or not.
     */
    public int getSendOk() {
        return sendOk;
    }

    /**
     * Sets information whether tracing agent packet is sent succesfully or not.
     * @param sendOk information whether tracing agent packet is sent succesfully or not.
     */
    public void setSendOk(int sendOk) {
        this.sendOk = sendOk;
    }

    public boolean getDrawOk() {
        return drawOk;
    }

    public void setDrawOk(boolean drawOk) {
        this.drawOk = drawOk;
    }

    public long getNumberSignalMessage() {
        return numberSignalMessage;
    }

    public void setNumberSignalMessage(long numberSignalMessage) {
        this.numberSignalMessage = numberSignalMessage;
    }

    public long getNumberLogMessage() {
        return numberLogMessage;
    }

    public void setNumberLogMessage(long numberLogMessage) {
        this.numberLogMessage = numberLogMessage;
    }

    /**
     * Creates a Mote for every logged address that has none yet. Existing motes are left
     * unchanged. A failed read sets an error message and skips only that address.
     */
    private void saveOnlineMotes(List motesAddress){
         for(int i = 0; i < motesAddress.size(); i++){
            Mote mote = null;
            try {
                mote = DAOFactory.getDAOFactory().getMoteDAO().read(motesAddress.get(i).toString());
            } catch (DatabaseErrorException ex) {
                setResponseMessage(getText("Db.Error.message"));
                continue;
            }
            if (mote == null) {
                mote = new Mote();
                mote.setAddress(motesAddress.get(i).toString());
                mote.setDescription("added by tracing agents");
                DAOFactory.getDAOFactory().getMoteDAO().save(mote);
            }
        }
    }
}
