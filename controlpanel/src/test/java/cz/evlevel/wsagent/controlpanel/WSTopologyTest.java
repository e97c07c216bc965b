/*
 * Saves timed neighbour-signal messages and checks the topology page's interval records and drawn
 * image. It then checks that the topology request goes to each known mote through a BSCommPeer.
 */
package cz.evlevel.wsagent.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.entity.Agent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The topology page draws the image of an interval; its form sends the request agent to every mote.
 */
public class WSTopologyTest extends ImageActions {

    private static final long START = 1700000000000L;

    @Test
    public void drawsTheImageOfTheFirstInterval() throws Exception {
        // The first three messages lie within two seconds of each other; the fourth comes ten
        // seconds after the start and opens a second interval, hence two records.
        message("2", "(NB,3,200)(NB,4,150)", START);
        message("3", "(NB,2,200)(NB,4,180)", START + 1000);
        message("4", "(NB,2,150)(NB,3,180)", START + 2000);
        message("2", "(NB,3,220)(NB,4,120)", START + 10000);

        WSTopology action = run("topology");
        assertEquals(2, action.getTopologyRecords().size());
        assertNull(action.getResponseMessage());
        assertTrue(action.getImageSource().startsWith("/topologyImg/"));
        // The image is written under the web folder's topologyImg and holds the placeholder mote
        // image's colour.
        assertTrue(shows(ImageIO.read(new File(webapp, action.getImageSource())), MOTE));
    }

    @Test
    public void requestGoesToEveryMote() throws Exception {
        mote("2");
        mote("3");
        try (BSCommPeer peer = new BSCommPeer()) {
            run("requestTopology", "request", WSTopology.DEF_REQUEST);
            Agent agent = new Agent();
            agent.setPlan(WSTopology.DEF_REQUEST);
            MessageConstructor constructor = new MessageConstructor();
            // The requests are compared as sets, so the order of sending is not checked; each
            // expected request is what MessageConstructor builds for that mote and an agent with
            // the default plan.
            assertEquals(new HashSet<String>(Arrays.asList(constructor.constructAgentMessage(2, agent),
                    constructor.constructAgentMessage(3, agent))), new HashSet<String>(peer.requests));
        }
        assertEquals("/topology.action", redirect());
    }
}
