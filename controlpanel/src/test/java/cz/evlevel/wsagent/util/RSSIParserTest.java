/*
 * Builds unsaved messages that carry only a mote address, a value and a time, and checks how
 * RSSIParser groups them into intervals and joins the two directions of a link.
 */
package cz.evlevel.wsagent.util;

import static org.junit.Assert.assertEquals;

import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * How RSSIParser cuts the neighbour signal messages into topology intervals.
 */
public class RSSIParserTest {

    /**
     * Nothing is saved; LOGParserTest also builds its input with this helper.
     */
    static Message message(String address, String value, long time) {
        Mote mote = new Mote();
        mote.setAddress(address);
        Message message = new Message();
        message.setMote(mote);
        message.setValue(value);
        message.setDate(new Date(time));
        message.setIsNew(true);
        return message;
    }

    @Test
    public void messagesMoreThanFourSecondsAfterAnIntervalStartANewOne() {
        // 13000 is within four seconds of the start at 10000. 14001 is 4001 ms after it and opens
        // the second interval, and 18000 is 3999 ms after that, so it stays in that interval; each
        // interval is dated by its first message.
        List records = new RSSIParser().getCommonRssiDates(Arrays.asList(
                message("2", "(NB,3,200)", 10000),
                message("3", "(NB,4,180)", 13000),
                message("4", "(NB,2,150)", 14001),
                message("2", "(NB,3,150)", 18000)));
        assertEquals(2, records.size());
        assertEquals(new Date(10000), ((RSSIRecord) records.get(0)).getDate());
        assertEquals(2, ((RSSIRecord) records.get(0)).getRssiObjectList().size());
        assertEquals(new Date(14001), ((RSSIRecord) records.get(1)).getDate());
        assertEquals(2, ((RSSIRecord) records.get(1)).getRssiObjectList().size());
    }

    @Test
    public void bothDirectionsOfALinkBecomeOneWithTheMeanStrength() {
        List records = new RSSIParser().getCommonRssiDates(Arrays.asList(
                message("2", "(NB,3,200)", 10000),
                message("3", "(NB, 2, 100)", 11000)));
        List links = ((RSSIRecord) records.get(0)).getRssiObjectList();
        assertEquals(1, links.size());
        RSSIObject link = (RSSIObject) links.get(0);
        assertEquals("2", link.getSourceAddress());
        assertEquals("3", link.getDestAddress());
        // The link keeps the direction of the first message, 2 to 3; 200 and 100 are expected to
        // give strengths 78 and 39, averaged with integer division to 58.
        assertEquals((78 + 39) / 2, link.getStrength());
    }
}
