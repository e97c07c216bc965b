/*
 * Groups the links measured for one interval under an id and the date the interval starts.
 */
package cz.evlevel.wsagent.util;

import java.util.Date;
import java.util.List;

/**
 * Stav topologie za jeden interval: spojeni namerena od daneho data
 *
 */
public class RSSIRecord {

    private int id;
    private Date date;
    /**
     * A raw List, so the RSSIObject element type is not checked here, and callers must cast what
     * they read.
     */
    private List rssiObjectList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List getRssiObjectList() {
        return rssiObjectList;
    }

    public void setRssiObjectList(List rssiObjectList) {
        this.rssiObjectList = rssiObjectList;
    }
}
