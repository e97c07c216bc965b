package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.util.InvalidInputStrengthsException;
import cz.evlevel.wsagent.util.RSSIParser;
import cz.evlevel.wsagent.util.RSSIRecord;
import cz.evlevel.wsagent.util.RectangleObject;
import cz.evlevel.wsagent.util.TopologyDrawer;
import cz.evlevel.wsagent.util.TopologyMath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.ServletActionContext;

/**
 * Draws a series of topology images
 */
public class WSTopology extends ControlPanelAction {
    /** Image extension */
    private static final String IMAGE_EXTENSION = ".jpg";
    /** Default request string */
    public static final String DEF_REQUEST =
        "$(n)$(m,(1))";

    /** topology ID */
    private String moteId;
    /** Date retrieved from page parameter */
    private long paramDate = 0;
    /** Rssi collection until given date */
    private List topologyRecords;
    /** Image source to image with topology */
    private String imageSource;

    public WSTopology() {
    }

    /**
     * Executes drawing action.
     * @return success.
     */
    @Override
    public String execute() {
        List messageList = null;
        try {
            messageList = DAOFactory.getDAOFactory().getMessageDAO().topologyReadAllBS(BASEST_ADDR);
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
            return SUCCESS;
        }
        RSSIParser parser = new RSSIParser();
        setTopologyRecords(parser.getCommonRssiDates(messageList));
        
        // Returning here keeps the indexed get below off an empty list. paramDate is an index into
        // topologyRecords and must lie in 0..size-1. The default 0 picks the first record.
        if (topologyRecords.isEmpty()) {
            return SUCCESS;
        }

        // Gets date whose topology will be provided
        RSSIRecord rssiRecord = (RSSIRecord) topologyRecords.get((int) paramDate);

        // The image file is named after the record date. For example, sourcePath "img/" and date
        // 1234 give "img/1234.jpg".
        String date = "" + rssiRecord.getDate();
        String sourcePath = DAOFactory.getDAOFactory().getSettingDAO().read().getTopologyImgPath();

        String webPath = ServletActionContext.getServletContext().getRealPath("");
        String imagePath = sourcePath + date + IMAGE_EXTENSION;

        // imageSource is relative to the web root. webPath is prefixed only for the file check on
        // disk.
        setImageSource(imagePath);
        // An image is drawn once per date. Later requests reuse the file already on disk without
        // recomputing the topology.
        if (new File(webPath + imagePath).exists()) {
            return SUCCESS;
        }
        TopologyMath math = new TopologyMath();

        List objectList = new ArrayList();
        try {
            objectList = math.getTopologyPoints(rssiRecord.getRssiObjectList());
        } catch (InvalidInputStrengthsException ex) {
            setResponseMessage(getText("UnableLoadImage.message"));
            return SUCCESS;
        }
        RectangleObject border = math.getWindowBorder(objectList);

        // Size comes from the border corners. For example, X1=10 and X2=250 give a width of 240.
        int width = border.getX2() - border.getX1();
        int height = border.getY2() - border.getY1();

        // A border with zero or negative extent yields no image and no message, but still SUCCESS.
        if (width <= 0 || height <= 0) {
            return SUCCESS;
        }

        TopologyDrawer drawer = new TopologyDrawer(width, height, webPath);
        try {
            drawer.drawTopology(objectList, border);
            drawer.generateTopologyImage(imagePath);
        } catch (IOException ex) {
            setResponseMessage(getText("InvalidImagesSourcePath.message"));
        } catch (NullPointerException ex) {
            setResponseMessage(getText("InvalidImagesSourcePath.message"));
        }

        return SUCCESS;
    }

    /**
     * Returns topology ID.
     * @return topology ID.
     */
    public String getMoteId() {
        return moteId;
    }

    /**
     * Sets topology ID.
     * @param moteId topology ID.
     */
    public void setMoteId(String moteId) {
        this.moteId = moteId;
    }

    /**
     * Gets page cursor position to show proper date.
     * @return page cursor position.
     */
    public long getParamDate() {
        return paramDate;
    }

    /**
     * Sets page cursor position to show proper date.
     * @param paramDate page cursor position.
     */
    public void setParamDate(long paramDate) {
        this.paramDate = paramDate;
    }

    /**
     * Gets RSSI records on current date for drawing values.
     * @return RSSI records on current date.
     */
    public List getTopologyRecords() {
        return topologyRecords;
    }

    /**
     * Sets RSSI records on current date for drawing values.
     * @param topologyRecords RSSI records on current date.
     */
    public void setTopologyRecords(List topologyRecords) {
        this.topologyRecords = topologyRecords;
    }

    /**
     * Gets image source of topology image.
     * @return image source.
     */
    public String getImageSource() {
        return imageSource;
    }

    /**
     * Sets image source for topology image.
     * @param imageSource image source.
     */
    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    /**
     * Exposes the constant to the page as a bean property.
     */
    public String getDEF_REQUEST() {
        return DEF_REQUEST;
    }
}
