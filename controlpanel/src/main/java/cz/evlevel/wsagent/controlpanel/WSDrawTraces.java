/*
 * Builds the trace image of one agent's movements for the page. execute reads the base station's
 * logged messages, extracts log records and the list of traced agents, picks the agent matching
 * the requested class and id, and takes a topology record from the same messages. Only when all of
 * these exist does drawTopologyWithTraces compute topology and trace points, size the picture from
 * their bounding border and write it to a .jpg path under the web root. Handled failures still
 * return "success", with a localized message in place of an image.
 */
package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.util.InvalidInputStrengthsException;
import cz.evlevel.wsagent.util.LOGParser;
import cz.evlevel.wsagent.util.RSSIParser;
import cz.evlevel.wsagent.util.RSSIRecord;
import cz.evlevel.wsagent.util.RectangleObject;
import cz.evlevel.wsagent.util.TopologyMath;
import cz.evlevel.wsagent.util.TraceDrawer;
import cz.evlevel.wsagent.util.TraceMath;
import cz.evlevel.wsagent.util.TracingAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.ServletActionContext;

/**
 * Controller class implements Struts action for generating drawing traces of agent movement
 * 
 */
public class WSDrawTraces extends ControlPanelAction {

    /**
     * Requested agent class and id; both must match a traced agent for anything to be drawn.
     */
    private long agentClass;
    private long agentId;
    private List logsRecords;
    private List tracingAgentList;
    private TracingAgent tracingAgent;
    /**
     * Number of recorded movements of the chosen agent, the size of its trace list.
     */
    private long numberMovement;
    private static final String IMAGE_EXTENSION = ".jpg";
    /**
     * RSSI measurements used for the mote positions.
     */
    private RSSIRecord topologyRecord;
    private String imageSource;

    /**
     * Operation execute page allows to load all information about generating new traces and topology
     * from log of received data from base station with RSSI values measurements
     * @return result code of action executation
     */

    public String execute() {


        List messageList = null;
        try {
            // Only messages logged under the base station address feed both the log parser and the
            // RSSI parser.
            messageList = DAOFactory.getDAOFactory().getMessageDAO().logReadAllBS(BASEST_ADDR);

        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
            return "success";
        }
        LOGParser logParser = new LOGParser();
        setLogsRecords(logParser.getCommonLogDates(messageList));

        // No common log records means no agents to trace, so nothing further is computed.
        if (logsRecords.isEmpty()) {
            return "success";
        }
        setTracingAgentList(logParser.getTracingAgentList(logsRecords));
        // Null when no traced agent has the requested class and id.
        setTracingAgent(determinationTracingAgent());
        if (tracingAgent == null) {
            return "success";
        }

        RSSIParser parser = new RSSIParser();
        setTopologyRecord(parser.getCommonRssiDatesForTraces(messageList));
        // An id of -1 marks a missing topology record, in which case no image is drawn.
        if (topologyRecord.getId() != -1) {
            drawTopologyWithTraces();
        }

        return "success";
    }

    public long getAgentClass() {
        return agentClass;
    }


    public void setAgentClass(long agentClass) {
        this.agentClass = agentClass;
    }


    public long getAgentId() {
        return agentId;
    }


    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }


    public long getNumberMovement() {
        return numberMovement;
    }


    public void setNumberMovement(long numberMovement) {
        this.numberMovement = numberMovement;
    }


    public List getLogsRecords() {
        return this.logsRecords;
    }


    public void setLogsRecords(List logsRecords) {
        this.logsRecords = logsRecords;
    }

    public List getTracingAgentList() {
        return this.tracingAgentList;
    }


    public void setTracingAgentList(List tracingAgentList) {
        this.tracingAgentList = tracingAgentList;
    }


    /**
     * @param topologyRecord the topologyRecord to set
     */
    public void setTopologyRecord(RSSIRecord topologyRecord) {
        this.topologyRecord = topologyRecord;
    }


    /**
     * @return the imageSource
     */
    public String getImageSource() {
        return imageSource;
    }


    /**
     * @param imageSource the imageSource to set
     */
    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }


    /**
     * @return the tracingAgent
     */
    public TracingAgent getTracingAgent() {
        return tracingAgent;
    }


    /**
     * @param tracingAgent the tracingAgent to set
     */
    public void setTracingAgent(TracingAgent tracingAgent) {
        this.tracingAgent = tracingAgent;
    }


    private TracingAgent determinationTracingAgent() {
        TracingAgent newTracingAgent = null;
        // Linear search; the first match wins and also sets numberMovement, e.g. a trace list of 5
        // entries gives 5.
        for (int i = 0; i < this.tracingAgentList.size(); i++) {
            newTracingAgent = (TracingAgent) tracingAgentList.get(i);
            if ((newTracingAgent.getAgentClass() == getAgentClass()) &&
                    (newTracingAgent.getAgentId() == getAgentId())) {
                setNumberMovement(newTracingAgent.getTraceList().size());
                return newTracingAgent;
            }
        }
        return null;
    }

    private void drawTopologyWithTraces() {
        String sourcePath = DAOFactory.getDAOFactory().getSettingDAO().read().getTopologyImgPath();
        String webPath = ServletActionContext.getServletContext().getRealPath("");
        // The image gets a fixed name in the topology image directory, e.g. a setting of "images/"
        // gives "images/traces.jpg" under the web root.
        String imagePath = sourcePath + "traces" + IMAGE_EXTENSION;
        // imageSource is set before drawing, so the page gets the path even when drawing fails.
        setImageSource(imagePath);
        // Removes the image of an earlier request before drawing a new one.
        if (new File(webPath + imagePath).exists()) {
            new File(webPath + imagePath).delete();
        }


        TopologyMath topologyMath = new TopologyMath();
        List objectList = new ArrayList();
        try {
            // On invalid strengths only a message is set and the empty list is kept, so later
            // steps work with no points.
            objectList = topologyMath.getTopologyPoints(topologyRecord.getRssiObjectList());
        } catch (InvalidInputStrengthsException ex) {
            setResponseMessage(getText("UnableLoadImage.messagedrawtraces"));
        }

        TraceMath traceMath = new TraceMath();
        List trackingAgentObjects = new ArrayList();
        try {
            trackingAgentObjects = traceMath.getTracePoints(getTracingAgent(), objectList);
        } catch (InvalidInputStrengthsException ex) {
            setResponseMessage(getText("UnableLoadImage.messagedrawtraces"));
        }

        RectangleObject border = topologyMath.getWindowBorder(objectList);
        // Size comes from the border box, e.g. x1=10 and x2=410 give a width of 400.
        int width = border.getX2() - border.getX1();
        int height = border.getY2() - border.getY1();
        try {
            // Rejected sizes stop here with a message, before any drawing.
            traceMath.checkWidthHeight(width, height);
        } catch (InvalidInputStrengthsException ex) {
            setResponseMessage(getText("UnableLoadImage.messagedrawtraces"));
            return;
        }

        TraceDrawer traceDrawer = new TraceDrawer(width, height, webPath);
        // Drawing and writing share one catch: IO and null-pointer failures both report an invalid
        // image source path.
        try {
            traceDrawer.drawTraces(trackingAgentObjects, border);
            traceDrawer.generateTopologyImage(getImageSource());
        } catch (IOException ex) {
            setResponseMessage(getText("InvalidImagesSourcePath.message"));
        } catch (NullPointerException ex) {
            setResponseMessage(getText("InvalidImagesSourcePath.message"));
        }


    }
}
