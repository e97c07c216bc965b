package cz.evlevel.wsagent.entity;

import java.util.Date;

/**
 * Entita message
 *
 */

public class Message {

    /**
     * id of the message
     */
    private long id;
    /**
     * date of saving into the database
     */
    private Date date;
    /**
     * text of the message
     */
    private String value;
    /**
     * mote which sent the message
     */
    private Mote mote;
    /**
     * the message was not viewed yet
     */
    private boolean isNew;
    /**
     * address the message was sent to
     */
    private String destAddress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * RSSIParser.getRSSI takes the source address from this mote, so it must be set for messages
     * parsed there.
     */
    public Mote getMote() {
        return mote;
    }

    public void setMote(Mote mote) {
        this.mote = mote;
    }

    /**
     * Named isIsNew after the field isNew; RSSIParser calls it under this name.
     */
    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }
}
